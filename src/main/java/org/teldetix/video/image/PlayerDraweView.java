/*
 * An image view that accepts a URL plus options and sends it, with itself as the target, through
 * the ImageLoadTool singleton to whichever loader is bound. Every setImageURI overload returns at
 * once when the URL is empty by StringUtils2.isEmpty or the stored context is null. In that case
 * no listener callback fires and the current drawable stays. onDraw guards the parent's drawing so
 * that an exception is logged in debug builds instead of being thrown.
 */
package org.teldetix.video.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.image.view.FrescoDraweeView;
import org.velreren.android.corejar.debug.DebugLog;

public class PlayerDraweView extends FrescoDraweeView {
    private final static String TAG = "PlayerDraweView";

    /**
     * Captured at construction and used only to reach the ImageLoadTool singleton.
     */
    private final Context mContext;

    public PlayerDraweView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The TargetApi annotation only silences lint API checks and does not limit which Android
     * versions can call this constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayerDraweView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayerDraweView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setImageURI(String url, ImageResultListener listener) {
        // An empty URL skips the load completely, so a caller waiting on listener.success or
        // listener.fail gets neither.
        if (StringUtils2.isEmpty(url) || null == mContext) {
            return;
        }
        ImageLoadTool.getInstance(mContext).setImageUrl(this, url, listener);
    }

    public void setImageURI(String url, ImageResultListener listener, boolean isRound, int dp, boolean dpBorder) {
        if (StringUtils2.isEmpty(url) || null == mContext) {
            return;
        }
        ImageLoadTool.getInstance(mContext).setImageUrl(this, url, listener, isRound, dp, dpBorder);
    }

    /**
     * The objects are handed to the loader as is, and BaseImageLoader and DefaultImageLoader both
     * ignore them.
     */
    public void setImageURI(String url, Object... objects) {
        if (StringUtils2.isEmpty(url) || null == mContext) {
            return;
        }
        ImageLoadTool.getInstance(mContext).setImageUrl(this, url, objects);
    }

    public void setImageURI(String url, Drawable defaultDrawable, Drawable errDrawable) {
        if (StringUtils2.isEmpty(url) || null == mContext) {
            return;
        }
        ImageLoadTool.getInstance(mContext).setImageUrl(this, url, defaultDrawable, errDrawable);
    }

    public void setImageURI(String url, ImageResultListener listener, Drawable defaultDrawable, Drawable errDrawable) {
        if (StringUtils2.isEmpty(url) || null == mContext) {
            return;
        }
        ImageLoadTool.getInstance(mContext).setImageUrl(this, url, listener, defaultDrawable, errDrawable);
    }

    /**
     * roundingRadius is passed through, but BaseImageLoader drops it and DefaultImageLoader does
     * not override that overload, so it ends in the plain listener load.
     */
    public void setImageURI(String coverImage, ImageResultListener listener, float[] roundingRadius) {
        if (StringUtils2.isEmpty(coverImage) || null == mContext) {
            return;
        }
        ImageLoadTool.getInstance(mContext).setImageUrl(this, coverImage, listener, roundingRadius);
    }

    /**
     * Any Exception from the parent's drawing is caught, so a failing frame is skipped rather than
     * propagated. It is logged only when DebugLog.isDebug() is true.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, e.toString());
            }
        }
    }
}
