package com.velreren.android.ticket.showcomponent.html;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * What HtmlBuilder asks of its caller: the drawables shown while an image of the HTML loads and
 * when it fails, the width images are scaled to, and the loader that fetches them.
 */
public interface HtmlConfig {

    Drawable getLoadingDrawable();

    Drawable getFailDrawable();

    boolean isClickable();

    int getImageWidth();

    void loadImage(String url, ImageResultListener2 listener2, int placeHolder);

    /**
     * Told once per image whether it loaded.
     */
    interface ImageResultListener2 {
        void onImageLoaded(Bitmap bitmap);

        void onImageFailed();
    }
}
