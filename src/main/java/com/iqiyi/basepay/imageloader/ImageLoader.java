package com.iqiyi.basepay.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.velreren.basecore.imageloader.AbstractImageLoader;

/** The pay screens' image loading, done by the base image loader. */
public class ImageLoader {

    /** Loads the URL that the view carries as its tag into it. */
    public static void loadImage(ImageView imageView) {
        org.velreren.basecore.imageloader.ImageLoader.loadImage(imageView);
    }

    public static void loadImage(Context context, String url, boolean fullQuality, final ImageCallbacks.BitmapCallback callback) {
        org.velreren.basecore.imageloader.ImageLoader.loadImage(context, url, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String bizTag) {
                callback.onSuccess(bitmap, bizTag);
            }

            @Override
            public void onErrorResponse(int errorCode) {
                callback.onError(errorCode);
            }
        }, fullQuality);
    }
}
