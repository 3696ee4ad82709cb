/*
 * A base class for image loaders that put a URL's image into a PlayerDraweView. In this class
 * every convenience overload wraps the caller's options in an ImageResultListener and funnels into
 * the three-argument setImageUrl. That method only throws, so a subclass must override it, or
 * override the overloads themselves. The listeners set round, circle, default or error drawables
 * on the view and forward the results. isInit hands out mContext once and triggers init, while
 * init, cancel and onDestroy are empty hooks for subclasses.
 */
package org.teldetix.video.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.image.view.CircleDrawable;
import org.teldetix.video.image.view.RoundDrawable;

public class BaseImageLoader {
    protected Context mContext;

    /**
     * Only the first call made while mContext is null stores the context and runs init, and later
     * contexts are ignored. If a null context is passed, mContext stays null and the next call
     * tries again.
     */
    public void isInit(Context context) {
        if (null == mContext) {
            this.mContext = context;
            init();
        }
    }

    public void init() {

    }

    /**
     * The varargs objects are not passed on, and the listener is empty, so neither the outcome nor
     * the bitmap reaches the caller.
     */
    public void setImageUrl(PlayerDraweView imageView, String url, Object... objects) {
        setImageUrl(imageView, url, new ImageResultListener() {
            @Override
            public void success(Bitmap bitmap, int width, int height, String loadUrl) {
                // empty
            }

            @Override
            public void fail(int status, String loadUrl) {
                // empty
            }
        });
    }

    /**
     * The Chinese message asks for this exact method to be implemented, so every base overload
     * fails with this exception unless a subclass overrides it.
     */
    public void setImageUrl(PlayerDraweView imageView, String url, final ImageResultListener listener) {
        throw new RuntimeException("请实现 setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener)");
    }

    /**
     * Loads the image and shows it as a rounded or a circular drawable.
     */
    public void setImageUrl(PlayerDraweView imageView, final String url, final ImageResultListener listener, final boolean isRound, final int dp, final boolean dpBorder) {

        // On success the view gets a RoundDrawable with the fixed colour 0xFF76BA00 and a width
        // argument of 3 or 0 depending on dpBorder, or else a CircleDrawable given dp * 2 (dp 20
        // passes 40). The listener then receives the bitmap's own width and height instead of the
        // reported ones. On failure the status is always replaced by -1.
        setImageUrl(imageView, url, new ImageResultListener() {
            @Override
            public void success(Bitmap bitmap, int width, int height, String loadUrl) {
                if (isRound) {
                    imageView.setImageDrawable(new RoundDrawable(bitmap, 0xFF76BA00, dpBorder ? 3 : 0, true));
                } else {
                    imageView.setImageDrawable(new CircleDrawable(bitmap, dp * 2, 0));
                }

                if (listener != null) {
                    listener.success(bitmap, bitmap.getWidth(), bitmap.getHeight(), loadUrl);
                }
            }

            @Override
            public void fail(int status, String loadUrl) {
                if (listener != null) {
                    listener.fail(-1, loadUrl);
                }
            }
        });
    }

    /**
     * roundingRadius is dropped here, so this behaves exactly like the three-argument overload.
     */
    public void setImageUrl(PlayerDraweView imageView, final String coverImage, ImageResultListener listener, float[] roundingRadius) {
        this.setImageUrl(imageView, coverImage, listener);
    }

    public void setImageUrl(PlayerDraweView imageView, final String url, final Drawable defaultDrawable, final Drawable errDrawable) {
        // The default drawable is shown before the load starts, and only when it is non-null. On
        // failure errDrawable is applied even when it is null.
        if (defaultDrawable != null) {
            imageView.setImageDrawable(defaultDrawable);
        }
        setImageUrl(imageView, url, new ImageResultListener() {
            @Override
            public void success(Bitmap bitmap, int width, int height, String loadUrl) {
                // empty
            }

            @Override
            public void fail(int status, String loadUrl) {
                imageView.setImageDrawable(errDrawable);
            }
        });
    }

    /**
     * Success goes to the listener, while failure only swaps in errDrawable (when it is non-null)
     * and never calls listener.fail.
     */
    public void setImageUrl(PlayerDraweView imageView, final String url, final ImageResultListener listener, final Drawable defaultDrawable, final Drawable errDrawable) {
        if (defaultDrawable != null) {
            imageView.setImageDrawable(defaultDrawable);
        }
        setImageUrl(imageView, url, new ImageResultListener() {
            @Override
            public void success(Bitmap bitmap, int width, int height, String loadUrl) {
                if (listener != null) {
                    listener.success(bitmap, bitmap.getWidth(), bitmap.getHeight(), loadUrl);
                }
            }

            @Override
            public void fail(int status, String loadUrl) {
                if (errDrawable != null) {
                    imageView.setImageDrawable(errDrawable);
                }
            }
        });
    }

    /**
     * 取消加载
     */
    public void cancel() {

    }

    /**
     * ImageLoadTool.bindAdapter calls this on the outgoing loader before replacing it.
     */
    public void onDestroy() {

    }
}
