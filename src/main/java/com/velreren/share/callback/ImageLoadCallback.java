/*
 * Receives the outcome of one image load: the bitmap with its url, or only the url on failure.
 */
package com.velreren.share.callback;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    void onImageLoaded(String url, Bitmap bitmap);

    void onImageLoadFailed(String url);
}
