/*
 * Loads a player image into a PlayerDraweView through the base image loader. It relays the outcome
 * to an optional ImageResultListener, adding the bitmap's width and height and passing back the
 * requested url.
 */
package org.teldetix.video.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import org.teldetix.video.image.BaseImageLoader;
import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

/**
 * The player's default image loader: the app's image loader shows the url in the drawee view and
 * hands the bitmap to the listener.
 */
public class FrescoLoader extends BaseImageLoader {

    /**
     * mContext is inherited from BaseImageLoader; the load itself uses the view's own context.
     */
    public FrescoLoader(Context context) {
        mContext = context;
    }

    @Override
    public void setImageUrl(PlayerDraweView imageView, final String url, final ImageResultListener listener) {
        // The url is stored in the view's tag before loading, so later code can read which url the
        // view was last asked to show.
        imageView.setTag(url);
        ImageLoader.loadImage(imageView.getContext(), url, imageView, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String bizTag) {
                if (listener != null) {
                    // Reports the url that was passed in, not the bizTag from the loader. With a
                    // null listener, the loader still gets the view, but no result is passed on.
                    listener.success(bitmap, bitmap.getWidth(), bitmap.getHeight(), url);
                }
            }

            @Override
            public void onErrorResponse(int errorCode) {
                if (listener != null) {
                    listener.fail(errorCode, url);
                }
            }
        }, false);
    }
}
