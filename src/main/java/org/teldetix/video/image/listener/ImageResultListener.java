package org.teldetix.video.image.listener;

import android.graphics.Bitmap;

/**
 * Result of loading a player image: the bitmap with its size, or a failure status, with the URL
 * that was loaded.
 */
public interface ImageResultListener {

    void success(Bitmap bitmap, int width, int height, String loadUrl);

    void fail(int status, String loadUrl);
}
