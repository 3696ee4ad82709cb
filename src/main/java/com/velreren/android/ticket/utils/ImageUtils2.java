package com.velreren.android.ticket.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps of views: capture, save to the pictures folder (shown in the gallery) or the app's own
 * folder, delete, and a blurred copy handed to a handler.
 */
public class ImageUtils2 {

    public static final int REQUEST_WRITE_STORAGE = 100;

    /** True when writing is allowed; otherwise asks for the permission and answers false. */
    public static boolean checkWriteStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        return false;
    }

    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG (JPEG for a .jpg name); toGallery puts it in the public pictures
     * folder and tells the media scanner, else it goes to the app's own pictures folder.
     * Answers the file's path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName, boolean toGallery) {
        File dir = toGallery ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (bitmap == null || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return null;
        }
        if (toGallery) {
            scan(context, file);
        }
        return file.getAbsolutePath();
    }

    public static boolean deleteFile(Context context, String path, boolean notifyGallery) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        boolean deleted = file.delete();
        if (deleted && notifyGallery) {
            scan(context, file);
        }
        return deleted;
    }

    private static void scan(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Blurs a copy of the bitmap, scaled by scale, with a box of the given radius (in pixels of
     * the scaled copy), tints it with tintColor (0: none) and sends it as a BitmapDrawable in
     * message {@code what}.
     */
    public static void sendBlurredDrawable(final Handler handler, final int what, final Bitmap bitmap, final int tintColor,
                                           final int radius, final Context context, final float scale) {
        final int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        final int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        final Bitmap copy = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                int[] pixels = new int[width * height];
                copy.getPixels(pixels, 0, width, 0, 0, width, height);
                boxBlur(pixels, width, height, Math.min(radius, Math.max(width, height)));
                copy.setPixels(pixels, 0, width, 0, 0, width, height);
                if (tintColor != 0) {
                    new Canvas(copy).drawColor(tintColor);
                }
                handler.sendMessage(handler.obtainMessage(what, new BitmapDrawable(context.getResources(), copy)));
            }
        });
    }

    /** One horizontal then one vertical pass of a box average (running sums), edges clamped. */
    static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] out = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boolean rows = pass == 0;
            int lines = rows ? height : width;
            int length = rows ? width : height;
            for (int line = 0; line < lines; line++) {
                int[] sum = new int[4];
                for (int k = 0; k <= Math.min(length - 1, radius); k++) {
                    add(sum, pixels[rows ? line * width + k : k * width + line], 1);
                }
                for (int i = 0; i < length; i++) {
                    int n = Math.min(length - 1, i + radius) - Math.max(0, i - radius) + 1;
                    out[rows ? line * width + i : i * width + line] = Color.argb(sum[0] / n, sum[1] / n, sum[2] / n, sum[3] / n);
                    if (i + radius + 1 < length) {
                        add(sum, pixels[rows ? line * width + i + radius + 1 : (i + radius + 1) * width + line], 1);
                    }
                    if (i - radius >= 0) {
                        add(sum, pixels[rows ? line * width + i - radius : (i - radius) * width + line], -1);
                    }
                }
            }
            System.arraycopy(out, 0, pixels, 0, pixels.length);
        }
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * Color.alpha(color);
        sum[1] += sign * Color.red(color);
        sum[2] += sign * Color.green(color);
        sum[3] += sign * Color.blue(color);
    }
}
