/*
 * Converts raw pixel bytes into a Bitmap, writes a Bitmap to a file, and scales a Bitmap with a
 * matrix. All four save overloads lead into the File-and-recycle version. That version rejects
 * null or zero-sized bitmaps, replaces any existing file, creates missing parent directories, then
 * compresses at quality 100 through a buffered stream. A path string that is null or all
 * whitespace becomes a null File, so the call returns false without touching disk.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.velreren.android.corejar.debug.DebugLog;

public class ImageUtils
{
    private static final String TAG = "ImageUtils";

    private ImageUtils()
    {
        // Throwing here keeps the class static-only, even if the private constructor is reached by
        // reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Bytes转bitmap
     *
     * @param b
     *            像素数据
     * @return 数据为空时返回null
     */
    public static Bitmap bytes2Bitmap(byte[] b, int width, int height,
                                      Bitmap.Config config)
    {
        if (b == null || b.length == 0) {
            return null;
        }
        // The array must hold at least width times height times the bytes per pixel of config, or
        // copyPixelsFromBuffer throws; for example a 4x2 ARGB_8888 bitmap needs 32 bytes.
        Bitmap bm = Bitmap.createBitmap(width, height, config);
        bm.copyPixelsFromBuffer(ByteBuffer.wrap(b));
        return bm;
    }

    /**
     * 保存图片
     *
     * @param src
     *            源图片
     * @param filePath
     *            要保存到的文件路径
     * @param format
     *            格式
     * @return true: 成功<br>
     *         false: 失败
     */
    public static boolean save(Bitmap src, String filePath,
                               Bitmap.CompressFormat format)
    {
        // A blank path turns into a null File, which the full overload rejects, so this returns
        // false.
        return save(src, getFileByPath(filePath), format, false);
    }

    /**
     * 保存图片
     *
     * @param src
     *            源图片
     * @param file
     *            要保存到的文件
     * @param format
     *            格式
     * @return true: 成功<br>
     *         false: 失败
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format)
    {
        return save(src, file, format, false);
    }

    /**
     * 保存图片
     *
     * @param src
     *            源图片
     * @param filePath
     *            要保存到的文件路径
     * @param format
     *            格式
     * @param recycle
     *            是否回收
     * @return true: 成功<br>
     *         false: 失败
     */
    public static boolean save(Bitmap src, String filePath,
                               Bitmap.CompressFormat format, boolean recycle)
    {
        return save(src, getFileByPath(filePath), format, recycle);
    }

    /**
     * 保存图片
     *
     * @param src
     *            源图片
     * @param file
     *            要保存到的文件
     * @param format
     *            格式
     * @param recycle
     *            是否回收
     * @return true: 成功<br>
     *         false: 失败
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format,
                               boolean recycle)
    {
        // Short-circuiting means an empty bitmap returns false before createFileByDeleteOldFile
        // runs, so an existing file at the path is left untouched.
        if(!isEmptyBitmap(src) && createFileByDeleteOldFile(file)) {
            boolean ret = false;
            OutputStream os = null;
            try {
                os = new BufferedOutputStream(new FileOutputStream(file));
                // ret carries compress's own result, so a false return is possible even without an
                // exception; the file has already been created and stays on disk in that case.
                ret = src.compress(format, 100, os);
                // Recycling happens only when compress returns normally; if an IOException is
                // thrown, the caller still owns an unrecycled bitmap.
                if(recycle && !src.isRecycled()) {
                    src.recycle();
                }
            } catch(IOException e) {
                DebugLog.w(TAG, "save bitmap has exception, reason = ", e.getMessage());
            } finally {
                // Closing flushes the buffered bytes to the file; a failure here is only logged
                // and does not change ret.
                if(os != null) {
                    try {
                        os.close();
                    } catch(IOException e) {
                        DebugLog.w(TAG, "save bitmap and close stream has exception, reason = ",
                                       e.getMessage());
                    }
                }
            }
            return ret;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when a fresh empty file now exists: an undeletable old file, a missing
     * parent, or an unusable parent directory all give false. A bare name such as new
     * File("a.png") has a null parent, so it also fails.
     */
    private static boolean createFileByDeleteOldFile(File file)
    {
        if(file == null) {
            return false;
        }

        if(file.exists() && !file.delete()) {
            return false;
        }

        if(!createOrExistsDir(file.getParentFile())) {
            return false;
        }

        try {
            return file.createNewFile();
        } catch(IOException e) {
            DebugLog.w(TAG, "create new file has exception, reason = ", e.getMessage());
            return false;
        }
    }

    private static boolean createOrExistsDir(File file)
    {
        // A parent path that exists as a plain file counts as failure rather than being replaced.
        return file != null && (file.exists()?file.isDirectory():file.mkdirs());
    }

    private static File getFileByPath(String filePath)
    {
        return isSpace(filePath)?null:new File(filePath);
    }

    /**
     * Null, empty, or whitespace-only strings count as blank; "  \t" gives true, while " a" gives
     * false at its second character.
     */
    private static boolean isSpace(String s)
    {
        if(s == null) {
            return true;
        } else {
            int i = 0;

            for(int len = s.length(); i < len; ++i) {
                if(!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    private static boolean isEmptyBitmap(Bitmap src)
    {
        // Only null and zero width or height count as empty; a recycled bitmap passes this check.
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * 缩放图片到指定宽高
     *
     * @param bmSrc
     *            源图片
     * @param nNewWid
     *            新宽度
     * @param nNewHgt
     *            新高度
     * @return 缩放后的图片
     */
    public static Bitmap resizeBitmap(Bitmap bmSrc, int nNewWid, int nNewHgt)
    {
        int nWid = bmSrc.getWidth();
        int nHgt = bmSrc.getHeight();

        // Float division keeps ratios below one; scaling 1920x1080 to 960x540 gives factors of 0.5
        // and 0.5.
        float scaleWidth = ((float)nNewWid) / nWid;
        float scaleHeight = ((float)nNewHgt) / nHgt;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // The whole source rectangle is transformed by the scale matrix, and filter set to true
        // smooths the resampled pixels.
        return Bitmap.createBitmap(bmSrc, 0, 0, nWid, nHgt, matrix, true);
    }
}
