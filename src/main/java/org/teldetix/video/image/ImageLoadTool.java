/*
 * A process-wide singleton that forwards each setImageUrl overload and cancel to the single
 * BaseImageLoader it holds. It starts with a FrescoLoader built on
 * PlayerGlobalStatus.playerGlobalContext and initialised at once. bindAdapter replaces that
 * loader, calling onDestroy on the old one and init on the new one. Every forward is skipped while
 * mImageLoader is null, which is the state after bindAdapter(null, ...).
 */
package org.teldetix.video.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.teldetix.video.image.adapter.FrescoLoader;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.mode.PlayerGlobalStatus;

public class ImageLoadTool {

    private BaseImageLoader mImageLoader;
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static ImageLoadTool sInstance;

    private ImageLoadTool(Context context) {
        mImageLoader = new FrescoLoader(PlayerGlobalStatus.playerGlobalContext);
        mImageLoader.init();
    }

    /**
     * Only the first call's context reaches the constructor, and later calls return the same
     * instance whatever context they pass.
     */
    public static ImageLoadTool getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoadTool(context);
        }
        return sInstance;
    }

    /**
     * The old loader is destroyed and cleared before the new one is checked. A null argument
     * therefore leaves no loader, and all calls become no-ops until another non-null bind. init is
     * called on the new loader even if it was already initialised.
     */
    public void bindAdapter(BaseImageLoader baseImageLoader, int loadMode) {
        if(mImageLoader != null){
            mImageLoader.onDestroy();
            mImageLoader = null;
        }
        if (baseImageLoader != null) {
            mImageLoader = baseImageLoader;
            mImageLoader.init();
        }
    }

    public void setImageUrl(PlayerDraweView imageView, String url, Object... objects) {
        if (mImageLoader != null) {
            mImageLoader.setImageUrl(imageView, url, objects);
        }
    }

    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener) {
        if (mImageLoader != null) {
            mImageLoader.setImageUrl(imageView, url, listener);
        }
    }

    public void setImageUrl(PlayerDraweView imageView, String url, ImageResultListener listener, boolean isRound, int dp, boolean dpBorder) {
        if (mImageLoader != null) {
            mImageLoader.setImageUrl(imageView, url, listener, isRound, dp, dpBorder);
        }
    }

    public void setImageUrl(PlayerDraweView imageView, String coverImage, ImageResultListener listener, float[] roundingRadius) {
        if (mImageLoader != null) {
            mImageLoader.setImageUrl(imageView, coverImage, listener, roundingRadius);
        }
    }

    public void setImageUrl(PlayerDraweView imageView, String url, Drawable defaultDrawable, Drawable errDrawable) {
        if (mImageLoader != null) {
            mImageLoader.setImageUrl(imageView, url, defaultDrawable, errDrawable);
        }
    }

    public void setImageUrl(PlayerDraweView imageView, String url, final ImageResultListener listener, Drawable defaultDrawable, Drawable errDrawable) {
        if (mImageLoader != null) {
            mImageLoader.setImageUrl(imageView, url, listener, defaultDrawable, errDrawable);
        }
    }

    /**
     * 取消加载
     */
    public void cancel() {
        if (mImageLoader != null) {
            mImageLoader.cancel();
        }
    }
}
