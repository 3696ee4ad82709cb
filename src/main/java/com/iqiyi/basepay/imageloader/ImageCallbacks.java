package com.iqiyi.basepay.imageloader;

import android.graphics.Bitmap;

/** Told when an image that the pay screens asked for has been loaded, or not. */
public interface ImageCallbacks {

    interface BitmapCallback {
        void onSuccess(Bitmap bitmap, String url);

        void onError(int errorCode);
    }

    /** Needs only the loaded bitmap; a failure is dropped. */
    abstract class SimpleBitmapCallback implements BitmapCallback {
        @Override
        public void onError(int errorCode) {
        }
    }

    /** Gets the bitmap, or null when loading failed. */
    abstract class ImageCallback implements BitmapCallback {
        public abstract void onImageLoaded(Bitmap bitmap, String url);

        @Override
        public void onSuccess(Bitmap bitmap, String url) {
            onImageLoaded(bitmap, url);
        }

        @Override
        public void onError(int errorCode) {
            onImageLoaded(null, null);
        }
    }
}
