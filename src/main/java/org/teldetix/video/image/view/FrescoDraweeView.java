/*
 * Extends Fresco's SimpleDraweeView so that XML-inflated views honor ImageView's android:src and
 * android:scaleType and get a usable wrap_content size, and initializes Fresco on demand. The
 * superclass constructor first calls inflateHierarchy, which sets up Fresco if needed. Then each
 * constructor that takes attributes calls fixWrapContent, which reads the framework's ImageView
 * and ViewGroup_Layout attributes through a static helper, sets the scale type and placeholder,
 * and sets minimum dimensions. getResizeOption builds decode sizes from the layout params, falling
 * back to a screen width that all instances share in a static cache.
 */
package org.teldetix.video.image.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;

import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class FrescoDraweeView extends SimpleDraweeView {

    /**
     * fixWrapContent indexes this array with the raw android:scaleType integer, so the order must
     * match the framework enum values; for example, 6 selects CENTER_CROP.
     */
    private final static ImageView.ScaleType[] SCALE_TYPES = new ImageView.ScaleType[]{
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE};

    private Paint mPaint;
    /**
     * -1 means not read yet. getScreenWidth fills it on first use, and every instance shares it.
     */
    private static int sScreenWidth = -1;
    /**
     * Created the first time an attribute-taking constructor needs it, then reused so the by-name
     * lookups are not repeated for each view.
     */
    private static volatile ImageViewAttributeHelper sImageViewAttributeHelper;

    public FrescoDraweeView(Context context) {
        super(context);
    }

    public FrescoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fixWrapContent(context, attrs);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fixWrapContent(context, attrs);
    }

    @TargetApi(21)
    public FrescoDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        fixWrapContent(context, attrs);
    }

    /**
     * Non-positive widths, such as MATCH_PARENT (-1), WRAP_CONTENT (-2) or 0, fall back to the
     * screen width, and such heights fall back to 1. A 200px-high view with a match_parent width
     * gives (screenWidth, 200), and a view with no layout params gives (screenWidth, 1).
     */
    public ResizeOptions getResizeOption() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int width = (lp == null || lp.width <= 0) ? getScreenWidth() : lp.width;
        int height = (lp == null || lp.height <= 0) ? 1 : lp.height;
        return new ResizeOptions(width, height);
    }

    private void fixWrapContent(Context context, AttributeSet attrs) {
        try {
            // The lock is taken only when the helper is still null.
            if (sImageViewAttributeHelper == null) {
                synchronized (FrescoDraweeView.class) {
                    sImageViewAttributeHelper = new ImageViewAttributeHelper(context);
                }
            }
            TypedArray a = context.obtainStyledAttributes(attrs, sImageViewAttributeHelper.imageViewAttrs);

            Drawable drawable = a.getDrawable(sImageViewAttributeHelper.imageViewSrc);

            // -1 when the XML sets no scaleType. This gives a null type, which transformScaleType
            // turns into FIT_CENTER.
            int index = a.getInt(sImageViewAttributeHelper.imageViewScaleType, -1);
            ImageView.ScaleType scaleType = index >= 0 ? SCALE_TYPES[index] : null;

            // Recycled before the second obtainStyledAttributes call reuses the variable.
            a.recycle();

            ScalingUtils.ScaleType scaleTYpe = transformScaleType(scaleType);

            // Set even when the XML has no scaleType, so the actual image then uses FIT_CENTER.
            getHierarchy().setActualImageScaleType(scaleTYpe);
            if (drawable != null) {
                getHierarchy().setPlaceholderImage(drawable, scaleTYpe);
            }

            a = context.obtainStyledAttributes(attrs, sImageViewAttributeHelper.layoutAttrs);
            // Returns a pixel size or the MATCH_PARENT/WRAP_CONTENT constants. The name string
            // only labels the exception thrown when the attribute is missing.
            int w = a.getLayoutDimension(sImageViewAttributeHelper.viewGroupLayoutWidth, "layout_width");
            int h = a.getLayoutDimension(sImageViewAttributeHelper.viewGroupLayoutHeight, "layout_height");
            a.recycle();

            // Only a declared src gives a size to measure by. For a 48x48 drawable with both
            // dimensions set to wrap_content, the minimums become 48 and 48, while an explicit
            // 100px width stays 100.
            if (drawable != null) {
                if (w == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    w = drawable.getMinimumWidth();
                }
                if (h == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    h = drawable.getMinimumHeight();
                }
                // The drawee's own drawable has no size, so wrap_content measures to these.
                setMinimumWidth(w);
                setMinimumHeight(h);
            }
        } catch (Throwable e) {
            // With verbose logging, which initFresco enables in debug builds, a failure here is
            // rethrown. Otherwise it is silently dropped and the view keeps its default hierarchy.
            if (FLog.isLoggable(FLog.VERBOSE)) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts from FIT_CENTER, so a null type, or MATRIX when verbose logging is off, returns
     * FIT_CENTER. Every other ImageView type maps to the ScalingUtils type of the same name.
     */
    private ScalingUtils.ScaleType transformScaleType(ImageView.ScaleType type) {
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_CENTER;
        if (type != null) {
            switch (type) {
                case MATRIX:
                    // MATRIX has no mapping. Under verbose logging it throws, and the exception
                    // propagates to fixWrapContent's catch, which then rethrows it.
                    if (FLog.isLoggable(FLog.VERBOSE)) {
                        throw new RuntimeException("transformScaleType: unsupported ImageView ScaleType");
                    }
                    break;
                case FIT_XY:
                    scaleType = ScalingUtils.ScaleType.FIT_XY;
                    break;
                case FIT_START:
                    scaleType = ScalingUtils.ScaleType.FIT_START;
                    break;
                case FIT_CENTER:
                    scaleType = ScalingUtils.ScaleType.FIT_CENTER;
                    break;
                case FIT_END:
                    scaleType = ScalingUtils.ScaleType.FIT_END;
                    break;
                case CENTER:
                    scaleType = ScalingUtils.ScaleType.CENTER;
                    break;
                case CENTER_CROP:
                    scaleType = ScalingUtils.ScaleType.CENTER_CROP;
                    break;
                case CENTER_INSIDE:
                    scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                    break;
            }
        }

        return scaleType;
    }

    private int getScreenWidth() {
        // Read once. Later calls return the cached value, even if the display metrics change
        // afterward.
        if (sScreenWidth == -1) {
            try {
                sScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
                // Stored before any rethrow, so debug builds also cache 720 and do not retry.
                sScreenWidth = 720;
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }
        return sScreenWidth;
    }

    @Override
    protected void inflateHierarchy(Context context, AttributeSet attrs) {
        // The superclass constructor calls inflateHierarchy before SimpleDraweeView builds the
        // drawee controller, so Fresco must be initialized here, not in this class's constructors.
        if (!Fresco.hasBeenInitialized()) {
            // Checked here as well as inside initFresco, so the synchronized method is skipped
            // once Fresco is running.
            initFresco(context);
        }
        super.inflateHierarchy(context, attrs);
    }

    /**
     * Being static synchronized, together with the inner hasBeenInitialized check, keeps
     * concurrent callers from initializing Fresco twice through this method. Any failure is
     * printed and swallowed, which can leave Fresco uninitialized and let later view construction
     * fail.
     */
    public static synchronized void initFresco(Context context) {
        try {
            if (!Fresco.hasBeenInitialized()) {
                // The pipeline is built from the application context rather than from whatever
                // context the view was inflated with.
                Context appContext = context.getApplicationContext();
                // level 8 is above every log priority, so release builds log nothing
                FLog.setMinimumLoggingLevel(DebugLog.isDebug() ? FLog.VERBOSE : 8);

                Set<RequestListener> requestListeners = new HashSet<>();
                requestListeners.add(new RequestLoggingListener());
                // Images decode as ARGB_8888, and downsampling is enabled so that ResizeOptions,
                // such as those from getResizeOption, can reduce the decoded size. Network loads
                // go through a new OkHttpClient.
                ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(appContext)
                        .setRequestListeners(requestListeners)
                        .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                        .setNetworkFetcher(new OkHttpNetworkFetcher(new OkHttpClient()))
                        .setDownsampleEnabled(true)
                        .build();

                Fresco.initialize(appContext, imagePipelineConfig);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the framework's internal ImageView and ViewGroup_Layout styleable arrays and indices.
     * These are looked up by name from the system Resources under the com.android.internal
     * package, because they are not part of the public android.R.
     */
    private static class ImageViewAttributeHelper {
        private final int[] imageViewAttrs;
        private final int imageViewSrc;
        private final int imageViewScaleType;

        private final int[] layoutAttrs;
        private final int viewGroupLayoutWidth;
        private final int viewGroupLayoutHeight;

        public ImageViewAttributeHelper(Context context) {
            Resources androidRes = Resources.getSystem();
            // Looks names up in the system Resources through the app's class loader. Each field
            // below is then final and read by every later fixWrapContent call.
            ResourcesToolForPlugin rtp = new ResourcesToolForPlugin(androidRes, "com.android.internal", context.getClassLoader(), true);
            imageViewAttrs = rtp.getResourceForStyleables("ImageView");
            imageViewSrc = rtp.getResourceForStyleable("ImageView_src");
            imageViewScaleType = rtp.getResourceForStyleable("ImageView_scaleType");

            layoutAttrs = rtp.getResourceForStyleables("ViewGroup_Layout");
            viewGroupLayoutWidth = rtp.getResourceForStyleable("ViewGroup_Layout_layout_width");
            viewGroupLayoutHeight = rtp.getResourceForStyleable("ViewGroup_Layout_layout_height");
        }
    }
}
