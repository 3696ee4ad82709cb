/*
 * Sets a drawable resource as a view's background, decoded at reduced size. A bounds-only decode
 * reads the image dimensions, calculateSampleSize turns them into a scale factor, and a second
 * decode builds the bitmap that is wrapped in a BitmapDrawable.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

public final class CompactUtils
{
    public static void setViewBackground(final View view, final int resId, int reqWidth, int reqHeight) {
        // A zero limit means no limit: with MAX_VALUE, that dimension's ratio rounds to 0, so the
        // other dimension decides.
        if (reqWidth == 0) {
            reqWidth = Integer.MAX_VALUE;
        }
        if (reqHeight == 0) {
            reqHeight = Integer.MAX_VALUE;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(view.getResources(), resId, options);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resId, options);
        final BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        // setBackground exists from API 16; older releases need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        }
        else {
            view.setBackground(drawable);
        }
    }

    private static int calculateSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int SampleSize = 1;
        // Scaling happens only when the image exceeds a limit. Example: a 1000x1000 image with a
        // 400 width limit and no height limit gives round(2.5)=3 against 0, so the sample size is
        // 3.
        if (width > reqWidth || height > reqHeight) {
            final int SampleSizeWidth = Math.round(width * 1.0f / reqWidth);
            final int SampleSizeHeight = Math.round(height * 1.0f / reqHeight);
            SampleSize = Math.max(SampleSizeWidth, SampleSizeHeight);
        }
        return SampleSize;
    }
}
