package org.teldetix.video.image.defautimage;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

/**
 * The player's default image loader: loads the URL held in an ImageView's tag through the base
 * image loader, and tells a listener the bitmap with its size and URL, or the error status.
 */
public class DefaultLoader {

    public interface ImageListener {
        void onSuccessResponse(Bitmap bitmap, int width, int height, String loadUrl, boolean isImmediately);

        void onErrorResponse(int status);
    }

    public static void loadImage(ImageView imageView) {
        ImageLoader.loadImage(imageView);
    }

    public static void loadImage(ImageView imageView, final ImageListener listener, boolean fullQuality) {
        ImageLoader.loadImage(imageView, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                listener.onSuccessResponse(bitmap, bitmap.getWidth(), bitmap.getHeight(), url, false);
            }

            @Override
            public void onErrorResponse(int errorCode) {
                listener.onErrorResponse(errorCode);
            }
        }, fullQuality);
    }

    public static void setPauseWork(boolean pause) {
        ImageLoader.setPauseWork(pause);
    }
}
