/*
 * Both load entry points wrap their arguments in an ImageRequest and pass it to submitRequest,
 * which posts the Glide call to the main thread. Glide decodes the url as a bitmap into a plain
 * target; on success the bitmap is set on the request's ImageView, if it has one, and then passed
 * to the listener with the uri, while failure sends the listener -1. The bitmap-fetch path carries
 * no view, so only its listener hears the result.
 */
package org.velreren.basecore.imageloader.impl.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageRequest;
import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;

/**
 * Loads through Glide: the bitmap goes into the request's view and to its listener.
 */
public class GlideImageLoaderImpl extends AbstractImageLoader {
    /**
     * Main-looper handler, so submitRequest may be called from any thread and Glide is still
     * started on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public GlideImageLoaderImpl(ImageMemoryCache cache, OkHttpClient client) {
        super(cache);
    }

    @Override
    protected void loadImageImpl(Context ctx, ImageView imageView, String url, ImageListener imgListener, boolean fullQuality) {
        submitRequest(new ImageRequest.ImageRequestBuilder().with(ctx).uri(url).into(imageView)
                .listener(imgListener).isFullQuality(fullQuality).build());
    }

    @Override
    protected void fetchBitmapRawDataImpl(Context context, String url, ImageListener imgListener, boolean fullQuality, FetchLevel level) {
        // No view is set, so the result reaches only the listener.
        submitRequest(new ImageRequest.ImageRequestBuilder().with(context).uri(url)
                .listener(imgListener).isFullQuality(fullQuality).fetchLevel(level).build());
    }

    @Override
    protected void submitRequest(final ImageRequest request) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A SimpleTarget instead of the view lets one callback serve requests with and
                // without a view; the view is filled by hand in onResourceReady.
                Glide.with(request.getContext()).asBitmap().load(request.getUri()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        View view = request.getView();
                        // instanceof is false for a null view, so fetch-only requests skip to the
                        // listener.
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                        if (request.getImageListener() != null) {
                            request.getImageListener().onSuccessResponse(bitmap, request.getUri());
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (request.getImageListener() != null) {
                            // Reports -1, while the legacy loader reports -2 for its failures.
                            request.getImageListener().onErrorResponse(-1);
                        }
                    }
                });
            }
        });
    }
}
