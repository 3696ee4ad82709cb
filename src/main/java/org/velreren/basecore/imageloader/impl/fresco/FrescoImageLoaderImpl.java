/*
 * Implements the AbstractImageLoader contract on top of the Fresco image pipeline. init sets up
 * Fresco once per process with the given OkHttp client as its network fetcher, using
 * QYNetworkRetryFetcher when a fallback SSL socket factory is configured. Both load entry points
 * build an ImageRequest for submitRequest. submitRequest normalises the URI, tags the view with
 * it, shows the placeholder, and then takes one of two routes. A SimpleDraweeView with no listener
 * gets a Drawee controller. Everything else checks mImageCache first, then fetches a decoded image
 * whose bitmap is copied on a background pool and delivered on the main thread, where the view tag
 * decides whether it is still shown.
 */
package org.velreren.basecore.imageloader.impl.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.imageloader.ImageRequest;
import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;

public class FrescoImageLoaderImpl extends AbstractImageLoader {

    private static final String TAG = "FrescoImageLoaderImpl";
    private final OkHttpClient mOkHttpClient;
    /**
     * A fixed pool of two background-priority threads on which the DataSource subscriber callbacks
     * run, so bitmap extraction and copying stay off the main thread. Each loader instance creates
     * its own pool.
     */
    private final Executor mBackgroundExecutor;
    private static final int NUM_BACKGROUND_THREADS = 2;
    /**
     * Caches the reflective lookup for all instances. It stays null when the class is missing, so
     * in that case the lookup is repeated on every call.
     */
    private static Class<?> sDraweeViewClazz = null;
    private static final String QYDRAWEEVIEW_CLASS_NAME = "org.velreren.basecore.widget.QiyiDraweeView";


    public FrescoImageLoaderImpl(ImageMemoryCache memoryCache) {
        // With this constructor, Fresco fetches over a freshly built OkHttpClient with default
        // settings.
        this(memoryCache, new OkHttpClient());
    }

    public FrescoImageLoaderImpl(ImageMemoryCache memoryCache, OkHttpClient okHttpClient) {
        super(memoryCache);
        this.mOkHttpClient = okHttpClient;
        mBackgroundExecutor = Executors.newFixedThreadPool(
                NUM_BACKGROUND_THREADS, new PriorityThreadFactory(
                        Process.THREAD_PRIORITY_BACKGROUND));
    }

    /**
     * 通过反射获取getDraweeViewClass
     */
    private Class<?> getDraweeViewClass() {
        // This unsynchronised fast path means concurrent first callers may each run forName. Each
        // run stores the same Class object.
        if (sDraweeViewClazz != null) {
            return sDraweeViewClazz;
        }
        synchronized (FrescoImageLoaderImpl.class) {
            try {
                sDraweeViewClazz = Class.forName(QYDRAWEEVIEW_CLASS_NAME);
            } catch (ClassNotFoundException e) {
                ILog.e(TAG, "cannot find class ", QYDRAWEEVIEW_CLASS_NAME);
            }
            return sDraweeViewClazz;
        }
    }

    @Override
    public synchronized void init(ImageLoaderConfig config) {
        super.init(config);
        // initFresco does nothing once Fresco is initialised, so a second init, or an earlier
        // direct call to initFresco, keeps the first client and socket factory.
        initFresco(config.getGlobalContext(), mOkHttpClient, config.getFallbackSSLSocketFactory());

    }

    /**
     * 所有个阶段初始化可调用
     * 初始化Fresco将okHttpClient添加进入
     * @param context
     * @param client
     * @param socketFactory
     */
    public static synchronized void initFresco(Context context, OkHttpClient client, SSLSocketFactory socketFactory) {
        // Only the first call that reaches initialisation decides the context, client and fetcher
        // that the pipeline uses.
        if (!Fresco.hasBeenInitialized()) {
            try {
                FLog.setMinimumLoggingLevel(ILog.getLogLevel());

                // 自定义请求监听器，用于Fresco 调试
                Set<RequestListener> requestListeners = new HashSet<>();
                // The listener's output goes through FLog, which is gated by the minimum level set
                // just above from ILog.
                requestListeners.add(new RequestLoggingListener());
                OkHttpNetworkFetcher networkFetcher;
                // A fallback socket factory selects the retrying fetcher. Without one, the plain
                // OkHttp fetcher is used with the same client.
                if (socketFactory != null) {
                    networkFetcher = new QYNetworkRetryFetcher(client, socketFactory);
                } else {
                    networkFetcher = new OkHttpNetworkFetcher(client);
                }
                // Downsampling is enabled, so the ResizeOptions built in getResizeOption shrink
                // images at decode time. ARGB_8888 keeps 4 bytes per pixel.
                ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                        .setRequestListeners(requestListeners)
                        .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                        .setNetworkFetcher(networkFetcher)
                        .setDownsampleEnabled(true)
                        .build();
                Fresco.initialize(context, config);
            } catch (Throwable e) {
                // Any Throwable during setup is only logged, and nothing reaches the caller.
                ILog.e(TAG, "fresco init failed with exception");
            }
        }
    }

    @Override
    protected void loadImageImpl(Context context, ImageView view, String uri, ImageListener listener, boolean isFullQuality) {
        // Only this entry point reports the load start. Completion is reported by the listeners
        // built in loadImageInternal and loadImageWithDataSubscribers.
        mImgLoaderTracker.onLoadStart(uri, 512);
        ILog.i(TAG, "loadImageImpl(), image loaded by fresco loader, url=", uri);

        // View loads always use FULL_FETCH, so the NETWORK_ONLY disk-cache bypass never applies to
        // them.
        submitRequest(new ImageRequest.ImageRequestBuilder()
                .with(context)
                .uri(uri)
                .listener(listener)
                .fetchLevel(FetchLevel.FULL_FETCH)
                .isFullQuality(isFullQuality)
                .into(view)
                .build());
    }

    @Override
    protected void fetchBitmapRawDataImpl(Context context, String uri, ImageListener listener, boolean isFullQuality, FetchLevel fetchLevel) {
        ILog.i(TAG, "fetchBitmapRawDataImpl(), url=", uri, ", isFullQuality=", isFullQuality, ", fetchLevel=", fetchLevel.name());
        // No view is set, so submitRequest always sends this request down the data-subscriber
        // route.
        submitRequest(new ImageRequest.ImageRequestBuilder()
                .with(context)
                .uri(uri)
                .listener(listener)
                .isFullQuality(isFullQuality)
                .fetchLevel(fetchLevel)
                .build());
    }

    @Override
    protected void submitRequest(ImageRequest imageRequest) {
        View view = imageRequest.getView();
        String url = getCompactUri(imageRequest.getUri());
        ImageListener listener = imageRequest.getImageListener();
        boolean isFullQuality = imageRequest.isFullQuality();
        FetchLevel fetchLevel = imageRequest.getFetchLevel();
        int placeholderId = imageRequest.getPlaceholderId();
        if (view != null) {
            // The tag always holds the latest normalised URL for this view. InnerDataSubscriber
            // compares against it so that a late result for an older URL does not overwrite the
            // view.
            view.setTag(url);
        }
        loadPlaceholderImage(view, placeholderId);
        // A SimpleDraweeView that has a listener still goes down the data-subscriber route, as an
        // ImageView, so the listener receives a Bitmap. A null view also takes that route.
        if (listener == null && (view instanceof SimpleDraweeView)) {
            loadImageInternal((SimpleDraweeView) view, Uri.parse(url), isFullQuality, fetchLevel);
        } else {
            loadImageWithDataSubscribers((ImageView) view, Uri.parse(url), listener, isFullQuality, fetchLevel);
        }
    }

    @Override
    protected void setPauseNetwork(boolean isPause) {
        super.setPauseNetwork(isPause);
        if (isPause) {
            // Pausing holds back pipeline work until resume is called.
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }


    /**
     * 获取完整 URI
     * 字符串路径转换为字符串文件协议格式
     * 自定义 Scheme (如，"android.resource://......") 转换为 Fresco 资源的 URI 路径格式 (即，"res://")
     */
    private String getCompactUri(String compactUri) {
        if (compactUri.startsWith("/")) {
            File file = new File(compactUri);
            if (file.exists() && file.isFile()) {
                compactUri = Uri.fromFile(file).toString();
            }
        } else if (compactUri.startsWith("android.resource://")) {
            Uri uri = Uri.parse(compactUri);
            Uri.Builder builder = new Uri.Builder();
            compactUri = builder.scheme("res")
                    .authority(uri.getAuthority())
                    .path(uri.getPath())
                    .build().toString();
        }
        return compactUri;
    }

    private void loadPlaceholderImage(View view, int placeholderId) {
        if (view == null)
            return;

        // A placeholderId of 0 or less means no placeholder, since 0 is never a valid Android
        // resource id.
        if (placeholderId > 0) {
            if (view instanceof SimpleDraweeView) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
                GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
                hierarchy.setPlaceholderImage(placeholderId);
                // A drawee view shows the placeholder until its controller sets the final image. A
                // plain ImageView gets the resource directly, and setImageBitmap replaces it
                // later.
                simpleDraweeView.setHierarchy(hierarchy);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(placeholderId);
            }
        }
    }

    private void loadImageInternal(SimpleDraweeView view, Uri uri, boolean isFullQuality, FetchLevel fetchLevel) {
        ILog.i(TAG, "loadImageInternal(), this is a SimpleDraweeView, ", view.getClass().getName(), ", url=", uri);
        Class<?> draweeViewClazz = getDraweeViewClass();
        // isInstance also matches subclasses. When the class cannot be loaded, every drawee view
        // takes the controller branch.
        boolean isQiyiDraweeView = draweeViewClazz != null && draweeViewClazz.isInstance(view);
        if (!isQiyiDraweeView) {
            final String finalUrl = uri.toString();
            ControllerListener listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // Animated results start playing as soon as they are set.
                    if (anim != null) {
                        anim.start();
                    }
                    mImgLoaderTracker.onLoadComplete(finalUrl, true, 512);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    mImgLoaderTracker.onLoadComplete(finalUrl, false, 512);
                    ILog.e(TAG, "loadImageInternal() onFailure url=", finalUrl, throwable);
                }
            };
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(getResizeOption(view, isFullQuality))
                    .setProgressiveRenderingEnabled(finalUrl.endsWith(".jpg"))
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                            //解码预览帧
                            .setDecodePreviewFrame(true)
                            .build());

            // NETWORK_ONLY makes this request skip the disk cache.
            if (fetchLevel == FetchLevel.NETWORK_ONLY) {
                imageRequestBuilder.disableDiskCache();
            }

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequestBuilder.build())
                    .setControllerListener(listener)
                    .setOldController(view.getController())
                    .build();
            view.setController(controller);
        } else {
            ILog.v(TAG, "loadImageInternal(), this is a QiyiDraweeView or subclass");
            view.setImageURI(uri);
        }

    }

    private void loadImageWithDataSubscribers(ImageView view, Uri uri, ImageListener listener, boolean isFullQuality, FetchLevel fetchLevel) {
        if (view == null) {
            ILog.i(TAG, "loadImageWithDataSubscribers(), this has a listener and no view, url=", uri);
        } else {
            ILog.i(TAG, "loadImageWithDataSubscribers(), this is a view, ", view.getClass().getName());
        }
        // The normalised URL is both the mImageCache key and the subscriber's mUrl, so the lookup
        // here and the put on success use the same key.
        String cacheKey = uri.toString();
        //获取内存中缓存对象
        Bitmap cachedBitmap = mImageCache.get(cacheKey);
        // A recycled cached bitmap cannot be drawn, so it is treated as a miss and fetched again.
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            InnerDataSubscriber dataSubscriber = new InnerDataSubscriber(view, cacheKey, listener) {
                @Override
                protected void onNewResultImplOnUiThread(Bitmap bitmap) {
                    if (bitmap != null) {
                        // The copied bitmap stored here is the same object that is shown in the
                        // view and passed to the listener.
                        mImageCache.put(cacheKey, bitmap);
                    }
                    super.onNewResultImplOnUiThread(bitmap);
                    mImgLoaderTracker.onLoadComplete(mUrl, bitmap != null, 512);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    super.onFailureImpl(dataSource);
                    mImgLoaderTracker.onLoadComplete(mUrl, false, 512);
                    // This runs on a background executor thread. The listener's error callback is
                    // posted to the main thread by the super call.
                    ILog.e(TAG, "loadImageWithDataSubscribers() onFailure url=", cacheKey, dataSource.getFailureCause());
                }

            };
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(getResizeOption(view, isFullQuality))
                    .setProgressiveRenderingEnabled(false)
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                            .setDecodePreviewFrame(true)
                            .build());
            if (fetchLevel == FetchLevel.NETWORK_ONLY) {
                imageRequestBuilder.disableDiskCache();
            }
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(imageRequestBuilder.build(), null);
            // Subscriber callbacks run on mBackgroundExecutor and not on the thread that finishes
            // the fetch.
            dataSource.subscribe(dataSubscriber, mBackgroundExecutor);
        } else {
            if (view != null) {
                // A cache hit is delivered synchronously on the caller's thread, with no tracker
                // completion call and no tag check.
                view.setImageBitmap(cachedBitmap);
            }
            if (listener != null) {
                listener.onSuccessResponse(cachedBitmap, cacheKey);
            }
            ILog.d(TAG, "loadImageWithDataSubscribers() ImageMemoryCache hit, key=", cacheKey);
        }
    }


    private ResizeOptions getResizeOption(ImageView view, boolean isFullQuality) {
        ResizeOptions resizeOptions;
        if (view == null) {
            // With no view, full quality targets the screen size. Otherwise the target is the
            // screen width with a height of 1, and the third argument is the maximum bitmap size
            // for ResizeOptions.
            resizeOptions = isFullQuality ?
                    new ResizeOptions(sDm.widthPixels, sDm.heightPixels) :
                    new ResizeOptions(sDm.widthPixels, 1, 384000.0F);
        } else {
            //ImageView 有 wrap_content 属性，为其设置最小高度
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            //需要设置MaxWidth MaxHeight 们可以得到
            int maxWidth;
            int maxHeight;
            // getMaxWidth and getMaxHeight need API 16. Below that, the limits are treated as
            // unbounded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                maxWidth = view.getMaxWidth();
                maxHeight = view.getMaxHeight();
            } else {
                maxWidth = Integer.MAX_VALUE;
                maxHeight = Integer.MAX_VALUE;
            }

            // A positive layout width wins. For wrap_content, match_parent or missing params,
            // maxWidth is used, capped at the screen width. Example: wrap_content and an unbounded
            // max on a 1080-pixel-wide screen gives 1080.
            int width = layoutParams != null && layoutParams.width > 0 ? layoutParams.width :
                    maxWidth > sDm.widthPixels ? sDm.widthPixels : maxWidth;
            // Height follows the same rule, except that a max height above the screen height
            // becomes 1 rather than the screen height. Example: wrap_content with an unbounded max
            // gives 1.
            int height = layoutParams != null && layoutParams.height > 0 ? layoutParams.height :
                    maxHeight > sDm.heightPixels ? 1 : maxHeight;

            resizeOptions = new ResizeOptions(width, height);
        }

        return resizeOptions;
    }

    private static class InnerDataSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

        /**
         * Shared by all subscribers. Every listener and view update is posted through it to the
         * main thread.
         */
        static Handler sMainHandler = new Handler(Looper.getMainLooper());
        /**
         * A weak reference, so a pending request does not keep the view alive. It is null when the
         * request has no view.
         */
        WeakReference<ImageView> mViewRef = null;
        ImageListener mImgListener = null;
        String mUrl = "";

        InnerDataSubscriber(ImageView view, String url, ImageListener listener) {
            if (view != null) {
                mViewRef = new WeakReference<ImageView>(view);
            }
            mImgListener = listener;
            mUrl = url;
        }

        @Override
        protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            //DataSource 使用完需要关闭
            if (!dataSource.isFinished()) {
                // Intermediate results are skipped, so only the final result is processed.
                return;
            }
            //获取图片结果，可能为 null
            CloseableReference<CloseableImage> imageReference = dataSource.getResult();
            CloseableImage image = null;
            CloseableReference<Bitmap> bitmapReference = null;
            Bitmap bitmapCopy = null;
            // For a static image, the bitmap is borrowed from imageReference and is valid only
            // until that reference is closed below.
            if (imageReference != null && (imageReference.get() instanceof CloseableBitmap)) {

                image = imageReference.get();

                Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                // Despite the variable name, no copy has been made yet. The real copy is made in
                // onNewResultImpl(Bitmap) before the finally block closes the references.
                bitmapCopy = bitmap;

            } else if (imageReference != null && (imageReference.get() instanceof CloseableAnimatedImage)) {
                image = imageReference.get();

                CloseableAnimatedImage animatedImage = (CloseableAnimatedImage) image;
                // The preview bitmap is null if no preview frame was decoded. The
                // setDecodePreviewFrame(true) option on the request is what asks for it.
                bitmapReference = animatedImage.getImageResult().getPreviewBitmap();

                bitmapCopy = bitmapReference != null ? bitmapReference.get() : null;
            }
            try {
                onNewResultImpl(bitmapCopy);
            } finally {
                //一定要释放图片，放置内存泄露
                CloseableReference.closeSafely(imageReference);
                // closeSafely accepts null, so it covers the case of no animated image or no
                // result.
                CloseableReference.closeSafely(bitmapReference);
            }
        }

        protected void onNewResultImpl(final Bitmap bitmap) {

            if (bitmap == null || bitmap.isRecycled()) {
                // Trace: an animated image without a preview frame leaves the bitmap null. That
                // leads to onFailureOnUiThread(null) and error code 2, and the subclass's tracker
                // completion is not called on this path.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureOnUiThread(null);
                    }
                });
                return;
            }
            // 在后台线程复制图片
            final Bitmap copyBm = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());

            // copyBm does not depend on Fresco's references, so it stays valid after they are
            // closed and can be cached and shown. Bitmap.copy can return null, which is reported
            // later as error -3.
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onNewResultImplOnUiThread(copyBm);
                }
            });
        }

        protected void onNewResultImplOnUiThread(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                if (mViewRef != null && mViewRef.get() != null) {
                    //只有设置的 View 和 url 一致时才显示
                    ImageView view = mViewRef.get();
                    // Example: if the view was reused for URL B before URL A finished, the tag is
                    // "B", so A's bitmap is not shown, but the listener still receives it.
                    if (view != null && view.getTag() instanceof String && mUrl.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                }
                if (mImgListener != null) {
                    mImgListener.onSuccessResponse(bitmap, mUrl);
                }
            } else if (mImgListener != null) {
                // -3 means the copied bitmap was null or already recycled by the time it reached
                // the main thread.
                mImgListener.onErrorResponse(-3);
            }
        }

        @Override
        protected void onFailureImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The failure cause is read later, on the main thread, from the captured
                    // DataSource.
                    onFailureOnUiThread(dataSource.getFailureCause());
                }
            });
        }

        protected void onFailureOnUiThread(Throwable cause) {
            if (mImgListener != null) {
                // Code 3 is a pipeline failure with a cause. Code 2 is a result that had no usable
                // bitmap.
                mImgListener.onErrorResponse(cause != null ?
                        3 : 2);
            }
        }
    }

}
