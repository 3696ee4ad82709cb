/*
 * Writes reduced-size copies of image files for the album grid and prepares where they go.
 * saveThumbnail measures the source, picks a sample factor from its larger side, decodes at that
 * size and compresses into the target file, logging rather than throwing any failure.
 * getThumbnailDir gives the folder, and createThumbnailFile makes the folder and an empty target
 * file. All members are static, and the private constructor throws so no instance exists.
 */
package com.velreren.feedback.album.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class ThumbnailUtils {

    private ThumbnailUtils() {
        throw new IllegalStateException("Utility class");
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void saveThumbnail(File thumbFile, String path, int inSampleSize) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        OutputStream ops = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the header: with inJustDecodeBounds set, the decoder fills
            // outWidth and outHeight and returns no pixels.
            options.inJustDecodeBounds = true;

            inputStream = new BufferedInputStream(new FileInputStream(path));
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmap != null) {
                bitmap.recycle();
            }

            inputStream.close();

            // The larger side picks a multiplier for the caller's base. With base 2, a 2500-pixel
            // side gives 8, 1600 gives (int) 5.0 = 5, 1200 gives (int) 2.6 = 2, and 800 stays 2.
            int maxNumOfPixels = Math.max(options.outWidth, options.outHeight);
            if (maxNumOfPixels > 3000) {
                options.inSampleSize = inSampleSize * 5;
            } else if (maxNumOfPixels > 2000) {
                options.inSampleSize = inSampleSize * 4;
            } else if (maxNumOfPixels > 1500) {
                options.inSampleSize = (int) (inSampleSize * 2.5);
            } else if (maxNumOfPixels > 1000) {
                options.inSampleSize = (int) (inSampleSize * 1.3);
            } else {
                options.inSampleSize = inSampleSize;
            }

            options.inJustDecodeBounds = false;
            // The first decode consumed the stream, so the file is opened again for the real
            // decode.
            inputStream = new BufferedInputStream(new FileInputStream(path));
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            // A file the decoder cannot read yields null, and no thumbnail is written.
            if (bitmap == null) {
                return;
            }

            String extension = FileNameUtils.getExtension(path);
            // mkdirs returns true only when it created folders, so the log line appears only then.
            if (thumbFile.getParentFile().mkdirs()) {
                DebugLog.d(ThumbnailUtils.class.getSimpleName(), "the directory was created,along with all necessary parent directories");
            }
            ops = new FileOutputStream(thumbFile);
            // The output format follows the source extension, lowercased with Locale.US so the
            // match does not change with the device language. No extension or any other extension
            // falls to PNG, which is lossless and so unaffected by quality 50.
            if (TextUtils.equals(extension.toLowerCase(Locale.US), "jpg") || TextUtils.equals(extension.toLowerCase(Locale.US), "jpeg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, ops);
            } else if (TextUtils.equals(extension.toLowerCase(Locale.US), "webp") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 50, ops);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, ops);
            }

        } catch (Exception e) {
            // Any failure, including a missing source file, is logged and the method returns
            // normally, so callers cannot tell whether a thumbnail was written.
            ExceptionUtils.printStackTrace(e);
        } finally {
            StreamUtils.closeQuietly(inputStream);
            // Output is flushed and closed, and the bitmap recycled to free its pixel memory,
            // whether or not the steps above succeeded.
            StreamUtils.flushQuietly(ops);
            StreamUtils.closeQuietly(ops);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static String getThumbnailDir(Context context) {
        // Thumbnails live in a thumb subfolder of the directory StorageUtils returns.
        return StorageUtils.getStorageDir(context).getAbsolutePath() + "/thumb";
    }

    /**
     * Creates the folder if needed and an empty file if none exists, and returns null if creating
     * it throws. That empty file has length 0, which AlbumAdapter's full bind treats as a
     * thumbnail still to be built.
     */
    public static File createThumbnailFile(String dirPath, String fileName) {
        File thumbFile = null;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            DebugLog.d("createThumbnailSmallFileName: mkdirs = ", dir.mkdirs());
        }
        try {
            thumbFile = new File(dir, fileName);
            if (!thumbFile.exists()) {
                DebugLog.d("thumbFile.createNewFile = ", thumbFile.createNewFile());
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
            thumbFile = null;
        }
        return thumbFile;
    }

}
