/*
 * Static entry point that routes image requests to one of several loader back ends. init builds an
 * ImageLoaderSelector and registers the legacy loader every time, plus the Glide and Fresco
 * loaders when the config enables them; all of them share one memory cache, one OkHttp client and
 * one tracker. Each call wraps its arguments in an ImageRequest, asks the selector for a loader
 * and forwards to it. If init has not run, the selector is created on first use from a config with
 * Fresco enabled, and no loaders are registered on that path.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.widget.ImageView;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.impl.fresco.FrescoImageLoaderImpl;
import org.velreren.basecore.imageloader.impl.glide.GlideImageLoaderImpl;
import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;
import org.velreren.basecore.imageloader.impl.legacy.LegacyImageLoaderImpl;

public class ImageLoader {

    private static ImageLoaderSelector sLoaderSelector;

    /**
     * One tracker is handed to every loader that init creates, so their statistics land in one
     * place.
     */
    public static final ImageLoaderTracker sImageLoaderTracker = new ImageLoaderTracker();

    public static void setLogLevel(int logLevel) {
        ILog.setLogLevel(logLevel);
    }

    public static void init(ImageLoaderConfig config) {

        // Calling init again replaces the selector and every loader registered with it.
        sLoaderSelector = new ImageLoaderSelector(config);

        // This single cache instance is shared by all the loaders created below.
        ImageMemoryCache memCache = new ImageMemoryCache(5, true);
        OkHttpClient okHttpClient = OkHttpClientFactory.createDefaultOkHttpClient(config);

        LegacyImageLoaderImpl legacyLoader = new LegacyImageLoaderImpl(memCache, okHttpClient);
        legacyLoader.setImageLoaderTracker(sImageLoaderTracker);
        legacyLoader.init(config);
        sLoaderSelector.setLoader(AbstractImageLoader.ImageLoaderType.LEGACY_LOADER, legacyLoader);

        // Sets the field directly instead of calling ILog.setDebug, so the log level itself is not
        // changed here.
        ILog.sDebug = config.debug();

        if (config.glideEnable()) {
            GlideImageLoaderImpl glideLoader = new GlideImageLoaderImpl(memCache, okHttpClient);
            glideLoader.setImageLoaderTracker(sImageLoaderTracker);
            glideLoader.init(config);
            sLoaderSelector.setLoader(AbstractImageLoader.ImageLoaderType.GLIDE_LOADER, glideLoader);
        }

        if (config.frescoEnable()) {
            FrescoImageLoaderImpl frescoLoader = new FrescoImageLoaderImpl(memCache, okHttpClient);
            frescoLoader.setImageLoaderTracker(sImageLoaderTracker);
            frescoLoader.init(config);
            sLoaderSelector.setLoader(AbstractImageLoader.ImageLoaderType.FRESCO_LOADER, frescoLoader);
        }
    }

    @Deprecated
    public static void initFresco(Context context) {
        // Configures Fresco alone with a default client. No selector or loader is set up here.
        ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context)
                .frescoEnable(true)
                .build();

        if (config.frescoEnable()) {
            OkHttpClient okHttpClient = OkHttpClientFactory.createDefaultOkHttpClient(config);
            FrescoImageLoaderImpl.initFresco(context, okHttpClient, null);
        }
    }

    public static void loadImage(ImageView imageView) {
        // -1 means no placeholder, since only positive ids are applied.
        loadImage(imageView, -1);
    }

    public static void loadImage(ImageView imageView, int placeholderImgId) {
        if (null == imageView) {
            return;
        }

        if (placeholderImgId > 0) {
            imageView.setImageResource(placeholderImgId);
        }

        String url = "";
        if (imageView.getTag() instanceof String) {
            url = (String) imageView.getTag();
        }

        // Unlike the listener overloads, this one carries the placeholder in the request and goes
        // through submitRequest rather than a loader's loadImage.
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .with(imageView.getContext())
                .uri(url)
                .listener(null)
                .isFullQuality(false)
                .placeholder(placeholderImgId)
                .into(imageView)
                .build();
        submitRequest(request);
    }

    public static void loadImage(ImageView imageView, AbstractImageLoader.ImageListener listener) {
        loadImage(imageView, listener, false);
    }

    public static void loadImage(ImageView imageView, AbstractImageLoader.ImageListener listener, boolean fullQuality) {
        if (null == imageView) {
            return;
        }

        String url = "";
        if (imageView.getTag() instanceof String) {
            url = (String) imageView.getTag();
        }

        // A view whose tag is not a String passes an empty URL.
        loadImage(imageView.getContext(), url, imageView, listener, fullQuality);
    }

    public static void loadImage(Context context, String url, AbstractImageLoader.ImageListener listener) {
        loadImage(context, url, listener, false);
    }

    public static void loadImage(Context context, String url, AbstractImageLoader.ImageListener listener, boolean fullQuality) {
        loadImage(context, url, null, listener, fullQuality);
    }

    public static void loadImage(Context context, String url, ImageView imageView,
                                 AbstractImageLoader.ImageListener listener, boolean fullQuality) {
        // The request is used only to let the selector choose a loader. The loader then receives
        // the original arguments, not the request.
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .with(context)
                .uri(url)
                .listener(listener)
                .isFullQuality(fullQuality)
                .into(imageView)
                .build();

        // Fallback when init was never called: the selector gets a Fresco-enabled config built
        // from the caller's context.
        if (sLoaderSelector == null) {
            ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context)
                    .frescoEnable(true)
                    .build();
            sLoaderSelector = new ImageLoaderSelector(config);
        }

        AbstractImageLoader loader = sLoaderSelector.selectLoader(request);
        if (loader != null) {
            loader.loadImage(context, imageView, url, listener, fullQuality);
        }
    }

    /**
     * Needs init or an earlier load to have created the selector; before that the field is null
     * and this call throws a NullPointerException.
     */
    public static void setPauseWork(boolean pause) {
        sLoaderSelector.setPauseLoad(pause);
    }

    public static void getBitmapRawData(Context context, String url, boolean fullQuality, AbstractImageLoader.ImageListener listener) {
        // Defaults to NETWORK_ONLY, which sends the fetch down the loader's raw-data path.
        getBitmapRawData(context, url, fullQuality, listener, AbstractImageLoader.FetchLevel.NETWORK_ONLY);
    }

    public static void getBitmapRawData(Context context, String url, boolean fullQuality,
                                        AbstractImageLoader.ImageListener listener, AbstractImageLoader.FetchLevel fetchLevel) {
        // There is no view here, so the listener is the only place the result is delivered.
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .with(context)
                .uri(url)
                .isFullQuality(fullQuality)
                .listener(listener)
                .build();

        if (sLoaderSelector == null) {
            ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context)
                    .frescoEnable(true)
                    .build();

            sLoaderSelector = new ImageLoaderSelector(config);
        }

        AbstractImageLoader loader = sLoaderSelector.selectLoader(request);
        if (loader != null) {
            loader.loadImage(context, url, listener, fullQuality, fetchLevel);
        }
    }

    public static void submitRequest(ImageRequest request) {
        if (sLoaderSelector == null) {
            // Same lazy fallback as the other entry points, using the context carried by the
            // request.
            ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(request.getContext())
                    .frescoEnable(true)
                    .build();
            sLoaderSelector = new ImageLoaderSelector(config);
        }

        AbstractImageLoader loader = sLoaderSelector.selectLoader(request);
        if (loader != null) {
            loader.submitRequest(request);
        }
    }
}
