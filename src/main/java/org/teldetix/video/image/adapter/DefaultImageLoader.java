/*
 * A BaseImageLoader backed by DefaultLoader. Each overload first stores the URL as the view's tag
 * and then calls DefaultLoader.loadImage with that view, so the URL is passed on only through the
 * tag. DefaultLoader.ImageListener callbacks are adapted to ImageResultListener, and failures
 * always report status -1 together with the requested URL. cancel pauses DefaultLoader work
 * through setPauseWork(true), and nothing in this class turns the pause off again.
 */
package org.teldetix.video.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.teldetix.video.image.BaseImageLoader;
import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.defautimage.DefaultLoader;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.image.view.CircleDrawable;
import org.teldetix.video.image.view.RoundDrawable;

public class DefaultImageLoader extends BaseImageLoader {
    /**
     * Setting mContext here makes later isInit calls with any context skip init, as long as this
     * context is non-null.
     */
    public DefaultImageLoader(Context context) {
        this.mContext = context;
    }

    @Override
    public void init() {

    }

    @Override
    public void setImageUrl(final PlayerDraweView imageView, String url, Object... objects) {
        // The objects are ignored and no listener is attached, so the caller gets no callback.
        imageView.setTag(url);
        DefaultLoader.loadImage(imageView);
    }

    @Override
    public void setImageUrl(final PlayerDraweView imageView, final String url, final ImageResultListener listener) {
        imageView.setTag(url);
        // The isImmediately flag in the callback is ignored, and the reported width and height are
        // forwarded unchanged.
        DefaultLoader.loadImage(imageView, new DefaultLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, int width, int height, String loadUrl, boolean isImmediately) {
                if (listener != null) {
                    listener.success(bitmap, width, height, loadUrl);
                }
            }

            @Override
            public void onErrorResponse(int status) {
                if (listener != null) {
                    // Reports the requested url rather than a loaded one, and the DefaultLoader
                    // status is replaced by -1.
                    listener.fail(-1, url);
                }
            }
        }, false);
    }

    @Override
    public void setImageUrl(PlayerDraweView imageView, final String url, final ImageResultListener listener, final boolean isRound, final int dp, final boolean isBorder) {
        imageView.setTag(url);
        DefaultLoader.loadImage(imageView, new DefaultLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, int width, int height, String loadUrl, boolean isImmediately) {
                if (isRound) {
                    imageView.setImageDrawable(new RoundDrawable(bitmap, 0xFFE1E1E1, isBorder ? 3 : 0, true));
                } else {
                    imageView.setImageDrawable(new CircleDrawable(bitmap, dp * 2, 0));
                }

                if (listener != null) {
                    listener.success(bitmap, width, height, loadUrl);
                }
            }

            @Override
            public void onErrorResponse(int status) {
                if (listener != null) {
                    listener.fail(-1, url);
                }
            }
        }, false);
    }

    @Override
    public void setImageUrl(final PlayerDraweView imageView, final String url, Drawable defaultDrawable, final Drawable errDrawable) {
        imageView.setTag(url);
        // Applied without a null check, unlike the base class, so a null defaultDrawable is passed
        // straight to the view.
        imageView.setImageDrawable(defaultDrawable);
        DefaultLoader.loadImage(imageView, new DefaultLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, int width, int height, String loadUrl, boolean isImmediately) {
                // empty
            }

            @Override
            public void onErrorResponse(int status) {
                // Failure here changes only the drawable, because this overload has no listener to
                // notify.
                imageView.setImageDrawable(errDrawable);
            }
        }, false);
    }

    @Override
    public void setImageUrl(final PlayerDraweView imageView, final String url, final ImageResultListener listener, final Drawable defaultDrawable, final Drawable errDrawable) {
        imageView.setTag(url);
        imageView.setImageDrawable(defaultDrawable);
        DefaultLoader.loadImage(imageView, new DefaultLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, int width, int height, String loadUrl, boolean isImmediately) {
                if (listener != null) {
                    listener.success(bitmap, width, height, loadUrl);
                }
            }

            @Override
            public void onErrorResponse(int status) {
                // Unlike the base class, failure here both applies errDrawable (even when it is
                // null) and calls listener.fail with -1.
                imageView.setImageDrawable(errDrawable);
                if (listener != null) {
                    listener.fail(-1, url);
                }
            }
        }, false);
    }

    @Override
    public void cancel() {
        // Pauses DefaultLoader globally rather than one view's request, so it affects every load
        // that goes through DefaultLoader.
        DefaultLoader.setPauseWork(true);
    }

    @Override
    public void onDestroy() {

    }
}
