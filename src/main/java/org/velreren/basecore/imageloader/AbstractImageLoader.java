/*
 * Base for image loader back ends. It checks the arguments of each public loadImage overload,
 * picks the context and URL, counts requests, and hands the rest to the abstract loadImageImpl,
 * fetchBitmapRawDataImpl or submitRequest. The ImageView overloads read the URL from the view's
 * tag when none is given. Raw network fetches take a separate path from ordinary loads. Subclasses
 * share a tracker and an in-memory cache that are set at construction.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;

public abstract class AbstractImageLoader {

    private final String TAG = "AbstractImageLoader";

    /**
     * Static, so the counts add up over every loader instance. Only the total is incremented in
     * this class.
     */
    protected volatile static long sTotalLoadImageCount = 0;
    protected volatile static long sLoadImageFromNetCount = 0;
    protected volatile static long sLoadImageFromDiskCount = 0;
    protected ImageLoaderTracker mImgLoaderTracker = null;
    protected ImageMemoryCache mImageCache;

    /**
     * Display metrics of the system resources, read once when the class loads.
     */
    protected static DisplayMetrics sDm = Resources.getSystem().getDisplayMetrics();

    public enum ImageLoaderType {

        LEGACY_LOADER,

        FRESCO_LOADER,

        GLIDE_LOADER,
    }

    public enum ImageType {
        PNG,
        JPG,
        CIRCLE,
        GIF,
    }

    public enum FetchLevel {
        FULL_FETCH,

        DISK_CACHE,
        ENCODED_MEMORY_CACHE,
        BITMAP_MEMORY_CACHE,

        NETWORK_ONLY,
        NETWORK_AND_CACHE,
    }

    /**
     * Empty adapter, so callers override only the callbacks they need.
     */
    public static class SimpleImageListener implements ImageListener {
        @Override
        public void onSuccessResponse(Bitmap bitmap, String bizTag) {

        }

        @Override
        public void onErrorResponse(int errorCode) {

        }
    }

    public AbstractImageLoader() {
        // Each loader built this way gets its own cache instance instead of sharing one.
        this(new ImageMemoryCache(5, true));
    }

    public AbstractImageLoader(ImageMemoryCache cache) {
        mImgLoaderTracker = new ImageLoaderTracker();
        mImageCache = cache;
    }

    public void setImageLoaderTracker(ImageLoaderTracker tracker) {
        mImgLoaderTracker = tracker;
    }

    public interface BitmapProcessor {
        Bitmap process(Bitmap bitmap);
    }

    public interface ImageListener {
        void onSuccessResponse(Bitmap bitmap, String bizTag);
        void onErrorResponse(int errorCode);
    }

    /**
     * Does nothing by default; subclasses that need the config override it.
     */
    public void init(ImageLoaderConfig config) {
        return;
    }

    /**
     * Set if network is paused; does nothing by default.
     */
    protected void setPauseNetwork(boolean pause) {
    }

    /**
     * Asynchronously load the image whose url is stored in the view's tag.
     */
    public void loadImage(ImageView imageView) {
        loadImage(imageView, 0);
    }

    public void loadImage(ImageView imageView, int placeholderImgId) {
        if (null == imageView || imageView.getContext() == null) {
            return;
        }

        // Zero or a negative id means no placeholder, so the view keeps whatever it already shows.
        if (placeholderImgId > 0) {
            imageView.setImageResource(placeholderImgId);
        }

        // A null URL makes the main overload take the address from the view's tag.
        loadImage(imageView.getContext(), imageView, null, null, false);
    }

    public void loadImage(Context context, String url, ImageListener listener) {
        loadImage(context, url, listener, false);
    }

    public void loadImage(Context context, String url, ImageListener listener, boolean fullQuality) {
        loadImage(context, null, url, listener, fullQuality);
    }

    public void loadImage(Context context, String url, ImageListener listener, boolean fullQuality, FetchLevel fetchLevel) {
        // Only the two network levels take the raw-data path, and that path needs all three
        // arguments. Any other level, including null, falls back to an ordinary load and the level
        // is dropped.
        if (fetchLevel == FetchLevel.NETWORK_ONLY || fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            if (context == null || TextUtils.isEmpty(url) || listener == null) {
                ILog.e(TAG, "param context==null or url==null or imgListener==null");
                return;
            }

            fetchBitmapRawDataImpl(context.getApplicationContext(), url, listener, fullQuality, fetchLevel);
        } else {
            loadImage(context, null, url, listener, fullQuality);
        }
    }

    /**
     * Asynchronously load image. If url is empty, the url stored in the view's tag is used.
     */
    public void loadImage(Context context, ImageView imageView, String url, ImageListener imgListener, boolean fullQuality) {
        // The caller's context takes precedence over the view's. Either one is reduced to its
        // application context before it reaches the implementation.
        Context ctx = null;
        if (context != null) {
            ctx = context.getApplicationContext();
        } else if (imageView != null && imageView.getContext() != null){
            ctx = imageView.getContext().getApplicationContext();
        }

        String urlToLoad = "";
        if (!TextUtils.isEmpty(url)) {
            urlToLoad = url;
        } else if (imageView != null && imageView.getTag() instanceof String) {
            urlToLoad = (String) imageView.getTag();
        }

        // Error code -1 is reported to the listener, if there is one, when no context or no
        // address can be found.
        if (ctx == null || TextUtils.isEmpty(urlToLoad)) {
            ILog.e(TAG, "param context==null or url==null");
            if (imgListener != null) {
                imgListener.onErrorResponse(-1);
            }
            return;
        }

        // With no view to fill and no listener to call, the result has nowhere to go, so nothing
        // is counted or loaded.
        if (imageView == null && imgListener == null) {
            ILog.e(TAG, "param imageView==null and imgListener==null, abort this request");
            return; // nothing need to do.
        }

        // The count is taken only after validation, so rejected calls never reach the total.
        ++sTotalLoadImageCount;
        ILog.v(TAG, "total load image count=", sTotalLoadImageCount);
        loadImageImpl(ctx, imageView, urlToLoad, imgListener, fullQuality);
    }

    /**
     * Submit a request carrying extra information for the implementation to execute.
     *
     * @param request {@link ImageRequest} to execute
     */
    protected abstract void submitRequest(ImageRequest request);

    protected abstract void loadImageImpl(Context ctx, ImageView imageView, String url, ImageListener imgListener, boolean fullQuality);

    protected abstract void fetchBitmapRawDataImpl(Context context, String url, ImageListener imgListener, boolean fullQuality, FetchLevel level);
}
