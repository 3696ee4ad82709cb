/*
 * Extends the React Native image view with a switch for spinning the loading indicator, a
 * nine-patch background and a blurred rendering of the image. Setters record their input and mark
 * the view dirty. maybeUpdateView then takes one of three paths: with a nine-patch name it loads
 * no image; with blur params it builds its own Fresco request, whose CardBlurProcess postprocessor
 * downsamples, blurs and tints the source that best fits the view; otherwise it defers to the base
 * view. The blur path waits until the view is both dirty and laid out.
 */
package com.velreren.qyreact.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.fresco.ReactNetworkImageRequest;
import com.facebook.react.views.image.ReactImageView;
import com.facebook.react.views.imagehelper.ImageSource;
import com.facebook.react.views.imagehelper.MultiSourceHelper;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.velreren.baselib.utils.graphics.BitmapUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QYReactImageView extends ReactImageView {

    /**
     * Keys of the blur parameter map, read by CardBlurProcess and checked by the view manager
     * before it accepts a map.
     */
    public static final String BLUR_RADIUS = "radius";
    public static final String BLUR_SCALE = "scale";
    public static final String BLUR_TINT_COLOR = "tintColor";

    private String mLoadingIndicatorSource;
    private String mNinePatchImage;
    /**
     * Kept because the blur path builds its controller with the same builder and caller context
     * the base view was given.
     */
    private AbstractDraweeControllerBuilder mDraweeControllerBuilder;
    private Object mCallerContext;
    // The served ReactImageView keeps its dirty flag and loading drawable private: this view keeps
    // its own and hands the drawable to the hierarchy itself.
    private boolean mIsDirty;
    private Drawable mLoadingImageDrawable;

    private boolean mDisableRotate;

    private ReadableMap mBlurParams;
    private final List<ImageSource> mBlurSources = new ArrayList<>();

    public QYReactImageView(Context context, AbstractDraweeControllerBuilder draweeControllerBuilder, Object callerContext) {
        super(context, draweeControllerBuilder, null, callerContext);
        mDraweeControllerBuilder = draweeControllerBuilder;
        mCallerContext = callerContext;
    }

    @Override
    public void setLoadingIndicatorSource(String name) {
        // The name is kept so disableRotate can rebuild the drawable later, whichever of the two
        // props arrives first.
        mLoadingIndicatorSource = name;
        updateLoadingImageDrawable();
        mIsDirty = true;
    }

    /**
     * 是否显示的图片加载过程中的旋转loading动画
     */
    public void disableRotate(boolean disableRotate) {
        mDisableRotate = disableRotate;
        updateLoadingImageDrawable();
    }

    private void updateLoadingImageDrawable() {
        // Without an indicator name nothing changes, so toggling rotation first has no effect
        // until a name is set.
        if (mLoadingIndicatorSource != null) {
            Drawable currentDrawable = ResourceDrawableIdHelper.getInstance()
                    .getResourceDrawable(getContext(), mLoadingIndicatorSource);
            if (mDisableRotate) {
                mLoadingImageDrawable = currentDrawable;
                return;
            }
            // The drawable turns once per 1000 ms; a name that resolves to nothing clears the
            // loading drawable.
            mLoadingImageDrawable = currentDrawable != null ? new AutoRotateDrawable(currentDrawable, 1000) : null;
        }
    }

    /**
     * 图片加载时优先显示9.png，如果9.png加载完成，则不再显示loading图
     */
    public void setNinePatchImage(String fileName) {
        mNinePatchImage = fileName;
        // An unresolved name gives id 0, which removes the background, while the stored name still
        // makes maybeUpdateView skip loading the image.
        setBackgroundResource(getResourceDrawableId(fileName));
    }

    private Integer getResourceDrawableId(String name) {
        int drawableId = 0;
        if (name != null && !name.isEmpty()) {
            // Names are matched as resource names, e.g. Card-Bg becomes card_bg; a null or empty
            // name gives 0.
            String sources = name.toLowerCase().replace("-", "_");
            drawableId = getResources().getIdentifier(
                    sources,
                    "drawable",
                    getContext().getPackageName());
        }
        return drawableId;
    }

    @Override
    public void setSource(ReadableArray sources) {
        super.setSource(sources);
        mIsDirty = true;
        // The blur keeps the sources as the image view does: one as given, several with their
        // sizes. Without a source the previous ones stay.
        if (sources != null && sources.size() != 0) {
            mBlurSources.clear();
            for (int i = 0; i < sources.size(); i++) {
                ReadableMap map = sources.getMap(i);
                String uriString = map.getString("uri");
                mBlurSources.add(sources.size() == 1 ? new ImageSource(getContext(), uriString)
                        : new ImageSource(getContext(), uriString, map.getDouble("width"), map.getDouble("height")));
            }
        }
    }

    public void setBlurParams(ReadableMap blurParams) {
        // The map is read when maybeUpdateView builds the postprocessor, so its contents at that
        // moment are what count.
        mBlurParams = blurParams;
        mIsDirty = true;
    }

    @Override
    public void maybeUpdateView() {
        if (mLoadingImageDrawable != null) {
            // The loading drawable is handed to the hierarchy on every call, on all three paths.
            getHierarchy().setProgressBarImage(mLoadingImageDrawable);
        }
        if (!TextUtils.isEmpty(mNinePatchImage)) {
            // 如果有ninePatchImage时，不更新View
            mIsDirty = false;
        } else if (mBlurParams != null) {
            // Before layout the size is 0, so the call returns with the flag still set, and the
            // request is built on a later call once the view has been measured.
            if (!mIsDirty || getWidth() <= 0 || getHeight() <= 0) {
                return;
            }

            GenericDraweeHierarchy hierarchy = getHierarchy();
            // FIT_XY stretches the small blurred bitmap over the whole view, and a zero fade shows
            // it at once.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            hierarchy.setFadeDuration(0);
            // Of several sources the one that fits the view's size best is blurred, as the image
            // view picks it.
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(
                    MultiSourceHelper.getBestSourceForSize(getWidth(), getHeight(), mBlurSources).getBestResult().getUri())
                    .setPostprocessor(new CardBlurProcess(this, mBlurParams));

            // No extra headers are attached to the blur request.
            ReactNetworkImageRequest imageRequest = ReactNetworkImageRequest.fromBuilderWithHeaders(
                    requestBuilder,
                    null);

            // This builder is reused
            mDraweeControllerBuilder.reset();

            mDraweeControllerBuilder.setCallerContext(mCallerContext)
                    .setOldController(getController())
                    .setImageRequest(imageRequest);
            setController(mDraweeControllerBuilder.build());

            mIsDirty = false;
            // Resetting again leaves no request or old controller in the shared builder for its
            // next user.
            mDraweeControllerBuilder.reset();
        } else {
            super.maybeUpdateView();
        }
    }

    /**
     * Postprocessor for the blur path. It reads its settings from the map once, at construction,
     * so later changes to the map do not reach it.
     */
    static class CardBlurProcess extends BasePostprocessor {
        private WeakReference<QYReactImageView> viewRef;
        int blurRadius;
        int color;
        double scaleRatio;
        CacheKey mCacheKey;

        public CardBlurProcess(QYReactImageView view, ReadableMap params) {
            this.viewRef = new WeakReference<QYReactImageView>(view);
            this.color = params.getInt(BLUR_TINT_COLOR);
            this.scaleRatio = params.getDouble(BLUR_SCALE);
            this.blurRadius = params.getInt(BLUR_RADIUS);
        }

        @Override
        public CloseableReference<Bitmap> process(Bitmap sourceBitmap,
                PlatformBitmapFactory bitmapFactory) {

            // The output is the source scaled by the ratio and truncated, e.g. 400x300 at 0.1
            // gives 40x30.
            CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(
                    (int) (sourceBitmap.getWidth() * scaleRatio),
                    (int) (sourceBitmap.getHeight() * scaleRatio));
            try {
                Bitmap dstBitmap = bitmapRef.get();
                Canvas canvas = new Canvas(dstBitmap);
                Rect dest = new Rect(0, 0, dstBitmap.getWidth(), dstBitmap.getHeight());
                // A null source rect draws the whole source, scaled down into the smaller bitmap.
                canvas.drawBitmap(sourceBitmap, null, dest, null);

                // The iteration count is radius times scale, at least one, e.g. 20 * 0.1 = 2
                // passes of radius 20.
                NativeBlurFilter.iterativeBoxBlur(dstBitmap, Math.max(1, (int) (blurRadius * scaleRatio)),
                        blurRadius);
                BitmapUtil.applyTint(dstBitmap, color);
                // A clone goes to the caller while finally closes this method's own reference, so
                // only the returned reference keeps the bitmap.
                return CloseableReference.cloneOrNull(bitmapRef);
            } finally {
                CloseableReference.closeSafely(bitmapRef);
            }
        }

        @Override
        public CacheKey getPostprocessorCacheKey() {
            // The key is built once and reused, because the settings never change after
            // construction; e.g. radius 20 and scale 0.1 give i2r20c followed by the tint value
            // and then s0.1.
            if (mCacheKey == null) {
                // Iterations, radius, tint and scale all go into the key, so the same source blurred with
                // different params is not served from one cache entry. A null Locale keeps the
                // digits unlocalised.
                String key = String.format((Locale) null, "i%dr%dc%ds%s",
                        (int) (blurRadius * scaleRatio), blurRadius, color,
                        Double.toString(scaleRatio));
                mCacheKey = new SimpleCacheKey(key);
            }
            return mCacheKey;
        }
    }
}
