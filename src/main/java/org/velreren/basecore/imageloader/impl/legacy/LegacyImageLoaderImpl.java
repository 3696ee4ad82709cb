/*
 * Both entry points build an ImageRequest and go through submitRequest, which tags the view with
 * its url, shows any placeholder, then tries the memory cache unless the level is NETWORK_ONLY. On
 * a miss it either parks the request while the network is paused or starts a download whose
 * callback decodes, caches and delivers. Resuming resubmits parked requests in arrival order, so
 * they check the cache again. Results and errors are posted to the main thread.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.imageloader.ImageDownloader;
import org.velreren.basecore.imageloader.ImageLoaderTracker;
import org.velreren.basecore.imageloader.ImageRequest;
import org.velreren.basecore.imageloader.impl.OkHttpImageDownloader;

/**
 * The app's own loader: memory cache first, else fetch with OkHttp and decode; the bitmap goes into
 * the view (while the view still asks for that url) and to the listener, on the main thread.
 * While paused, requests that need the network wait until it resumes.
 */
public class LegacyImageLoaderImpl extends AbstractImageLoader {
    private static final String TAG = "LegacyImageLoaderImpl";
    /** The listener's error code when the image can't be fetched or decoded. */
    public static final int ERROR_LOAD_FAILED = -2;

    private final ImageDownloader mDownloader;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests that missed the cache while paused; the list also serves as the lock for
     * mPauseNetwork.
     */
    private final List<ImageRequest> mPaused = new ArrayList<>();
    /**
     * Read and written only while holding the mPaused lock.
     */
    private boolean mPauseNetwork;

    public LegacyImageLoaderImpl(ImageMemoryCache cache, OkHttpClient client) {
        super(cache);
        mDownloader = new OkHttpImageDownloader(client);
    }

    @Override
    protected void setPauseNetwork(boolean pause) {
        List<ImageRequest> resumed;
        synchronized (mPaused) {
            mPauseNetwork = pause;
            // Pausing keeps the parked requests; pausing twice changes nothing.
            if (pause) {
                return;
            }
            // The copy is taken under the lock and resubmitted outside it, because submitRequest
            // takes the same lock; if a pause comes in between, those requests are parked again.
            resumed = new ArrayList<>(mPaused);
            mPaused.clear();
        }
        for (ImageRequest request : resumed) {
            submitRequest(request);
        }
    }

    @Override
    protected void loadImageImpl(Context ctx, ImageView imageView, String url, ImageListener imgListener, boolean fullQuality) {
        submitRequest(new ImageRequest.ImageRequestBuilder().with(ctx).uri(url).into(imageView)
                .listener(imgListener).isFullQuality(fullQuality).build());
    }

    @Override
    protected void fetchBitmapRawDataImpl(Context context, String url, ImageListener imgListener, boolean fullQuality, FetchLevel level) {
        submitRequest(new ImageRequest.ImageRequestBuilder().with(context).uri(url)
                .listener(imgListener).isFullQuality(fullQuality).fetchLevel(level).build());
    }

    @Override
    protected void submitRequest(final ImageRequest request) {
        final String url = request.getUri();
        View view = request.getView();
        if (view != null) {
            // The tag marks the url this view last asked for. Example: a view asks for A, then B;
            // when A's bitmap arrives late the tag is B, so deliver leaves the view alone but
            // still calls A's listener.
            view.setTag(url);
            // Shown even on a cache hit, until the posted delivery replaces it.
            if (request.getPlaceholderId() > 0 && view instanceof ImageView) {
                ((ImageView) view).setImageResource(request.getPlaceholderId());
            }
        }
        // NETWORK_ONLY skips this cache read and, in the callback, the cache write too.
        Bitmap cached = request.getFetchLevel() == FetchLevel.NETWORK_ONLY ? null : mImageCache.get(url);
        if (cached != null) {
            deliver(request, cached);
            return;
        }
        synchronized (mPaused) {
            if (mPauseNetwork) {
                // Parked before the tracker and counter are touched, so a request counts as a
                // network load only when resubmitted and downloaded.
                mPaused.add(request);
                return;
            }
        }
        mImgLoaderTracker.onLoadStart(url, ImageLoaderTracker.LOADER_BY_LEGACY);
        // Counts network loads started, across instances since the field is static.
        ++sLoadImageFromNetCount;
        mDownloader.downloadImage(url, new ImageDownloader.Callback() {
            @Override
            public void onResponse(InputStream inputStream, int contentLength) {
                // Runs on the downloader's callback thread; the stream is closed once onResponse
                // returns, so decoding must finish here. A stream that decodes to null counts as a
                // failed load.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                mImgLoaderTracker.onLoadComplete(url, bitmap != null, ImageLoaderTracker.LOADER_BY_LEGACY);
                if (bitmap == null) {
                    fail(request);
                    return;
                }
                if (request.getFetchLevel() != FetchLevel.NETWORK_ONLY) {
                    mImageCache.put(url, bitmap);
                }
                deliver(request, bitmap);
            }

            @Override
            public void onFailure(Exception e) {
                ILog.e(TAG, "load failed, url=", url, ", error=", e);
                mImgLoaderTracker.onLoadComplete(url, false, ImageLoaderTracker.LOADER_BY_LEGACY);
                fail(request);
            }
        });
    }

    private void deliver(final ImageRequest request, final Bitmap bitmap) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                View view = request.getView();
                // Sets the bitmap only while the view's tag still equals this request's url.
                if (view instanceof ImageView && request.getUri().equals(view.getTag())) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
                if (request.getImageListener() != null) {
                    request.getImageListener().onSuccessResponse(bitmap, request.getUri());
                }
            }
        });
    }

    private void fail(final ImageRequest request) {
        // Without a listener nothing is posted and the view keeps its placeholder.
        if (request.getImageListener() == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Download failures and undecodable data both report ERROR_LOAD_FAILED.
                request.getImageListener().onErrorResponse(ERROR_LOAD_FAILED);
            }
        });
    }
}
