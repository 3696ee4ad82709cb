/*
 * Shows video through a TextureView that sizes itself to the video's width-to-height ratio and
 * passes SurfaceTexture lifecycle events on to registered render callbacks. setVideoSize turns the
 * container size, the ratio and the scale type into render dimensions and applies them through
 * QYSurfaceTools. onMeasure also trims the measured size to the ratio unless the scale type is 3.
 * The inner listener keeps the current texture, its last size and the reuse and release flags, and
 * replays created and changed events to callbacks added late. With reuse set, a destroyed texture
 * is kept and reattached when the view's texture becomes available again, so callbacks see a size
 * change instead of a new surface.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.R;
import org.velreren.basecore.utils.FloatUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 渲染的View,使用TextureView
 */
public class QYTextureView extends TextureView implements IQYRenderView {
    /**
     * Video width divided by height; while it is zero, setVideoSize and onMeasure skip all
     * ratio-based sizing.
     */
    private float mVideoWHRatio;
    /**
     * Container size last given to setVideoSize; videoSizeChanged falls back to the view's
     * laid-out size while either value is zero.
     */
    private int mOriWidth;
    private int mOriHeight;
    /**
     * Size computed by setVideoSize and written into the layout params; it can exceed the
     * container in fill modes.
     */
    private int mRenderWidth;
    private int mRenderHeight;
    /**
     * Selects the sizing mode: 3 and 200 fill the container, any other value fits inside it.
     */
    private int mScaleType;
    private QYSurfaceTextureCallBack mQYSurfaceTextureCallBack;

    public QYTextureView(Context context) {
        super(context);
        initView();
    }

    public QYTextureView(Context context, int scaleType) {
        super(context);
        mScaleType = scaleType;
        initView();
    }

    /**
     * Installs the listener at construction so no texture event from the view is missed.
     */
    private void initView() {
        mQYSurfaceTextureCallBack = new QYSurfaceTextureCallBack();
        this.setSurfaceTextureListener(mQYSurfaceTextureCallBack);
        this.setId(R.id.qiyi_sdk_core_textureview);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getRenderWidth() {
        return mRenderWidth;
    }

    @Override
    public int getRenderHeight() {
        return mRenderHeight;
    }

    @Override
    public void setVideoWHRatio(float whRatio) {
        mVideoWHRatio = whRatio;
    }

    @Override
    public void useSameSurfaceTexture(boolean isUseSame) {
        mQYSurfaceTextureCallBack.setUseSameSurfaceTexture(isUseSame);
    }

    @Override
    public void needReleaseSurface4TextureView(boolean isNeed) {
        mQYSurfaceTextureCallBack.setNeedReleaseSurface4TextureView(isNeed);
    }

    @Override
    public void setZOrderTop(boolean onTop) {

    }


    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void videoSizeChanged(int width, int height) {
        // A zero height gives Infinity or NaN in float arithmetic instead of throwing.
        mVideoWHRatio = 1f * width / height;
        DebugLog.d("PLAY_SDK_CORE", "QYSurfaceView", " videoSizeChanged:videoWidth=", width, " videoHeight=", height,
                " mVideoWHRatio=", mVideoWHRatio, " mOriWidth=", mOriWidth, " mOriHeight=", mOriHeight);
        if (mOriHeight == 0 || mOriWidth == 0) {
            mOriHeight = getHeight();
            mOriWidth = getWidth();
        }
        // Mode and zoomReset are passed as fixed values; setVideoSize reads neither.
        setVideoSize(mOriWidth, mOriHeight, 0, mScaleType, false);
    }

    /**
     * The inputs are stored even while the ratio is still zero, so a later videoSizeChanged can
     * resize against them.
     */
    @Override
    public void setVideoSize(int width, int height, int mode, int scaleType, boolean zoomReset) {
        mOriWidth = width;
        mOriHeight = height;
        mScaleType = scaleType;

        if (!FloatUtils.floatsEqual(mVideoWHRatio, 0f)) {
            int scaleWidth = 0;
            int scaleHeight = 0;

            mRenderWidth = width;
            mRenderHeight = height;
            // 3: fill the window, centered on both axes; 200: fill, centered vertically only; otherwise fit inside
            if (scaleType == 3) {
                // Example: container 1080x1920 (ratio 0.5625) and video ratio 1.778; since 0.5625
                // < 1.778, width becomes round(1920*1.778)=3413 and height stays 1920, giving
                // scaleWidth = -2333/2 = -1166, which centers the overflow so both sides are
                // cropped equally.
                if (((double) width) / ((double) height) < (double) mVideoWHRatio) {
                    mRenderWidth = Math.round(height * mVideoWHRatio);
                } else {
                    mRenderHeight = Math.round(width / mVideoWHRatio);
                }
                if (mOriWidth < mRenderWidth) {
                    scaleWidth = -(mRenderWidth - mOriWidth) / 2;
                }
                if (mOriHeight < mRenderHeight) {
                    scaleHeight = -(mRenderHeight - mOriHeight) / 2;
                }
            } else if (scaleType == 200) {
                // Same enlargement as type 3, but only a vertical overflow gets a centering
                // offset; a horizontal overflow keeps offset 0 and extends past one edge.
                if (((double) width) / ((double) height) < (double) mVideoWHRatio) {
                    mRenderWidth = Math.round(height * mVideoWHRatio);
                } else {
                    mRenderHeight = Math.round(width / mVideoWHRatio);
                }
                if (mOriHeight < mRenderHeight) {
                    scaleHeight = -(mRenderHeight - mOriHeight) / 2;
                }
            } else {
                // Example: container 1920x1080 (1.778) and video ratio 1.333; since 1.778 is not
                // below 1.333, width becomes round(1080*1.333)=1440 with height 1080 and no
                // offsets, leaving bars at the sides.
                if (((double) width) / ((double) height) < (double) mVideoWHRatio) {
                    mRenderHeight = Math.round(width / mVideoWHRatio);
                } else {
                    mRenderWidth = Math.round(height * mVideoWHRatio);
                }
            }
            // Before the view has a parent there are no layout params, so only the render fields
            // change and nothing is applied.
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (layoutParams != null) {
                QYSurfaceTools.setSurfaceLayoutParams(this, layoutParams, mRenderWidth, mRenderHeight, scaleWidth, scaleHeight);
                DebugLog.i("PLAY_SDK_CORE", "QYTextureView setVideoViewScale: height=", height, "width=", width,
                        " mRenderWidth=", mRenderWidth, " mRenderHeight=", mRenderHeight, " mScaleType=", mScaleType,
                        " mVideoWHRatio=", mVideoWHRatio);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the stored container
        // size only for UNSPECIFIED.
        int measuredWidth = getDefaultSize(mOriWidth, widthMeasureSpec);
        int measuredHeight = getDefaultSize(mOriHeight, heightMeasureSpec);
        // Other scale types shrink one axis so the measured box keeps the video ratio; type 3
        // keeps the enlarged size it was given.
        if (mScaleType != 3 && !FloatUtils.floatsEqual(mVideoWHRatio, 0f) && mOriWidth > 0
                && mOriHeight > 0) {
            // 设置过宽高比后需要重新计算
            if (((double) measuredWidth) / ((double) measuredHeight) < (double) mVideoWHRatio) {
                measuredHeight = Math.round(measuredWidth / mVideoWHRatio);
            } else {
                measuredWidth = Math.round(measuredHeight * mVideoWHRatio);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void addRenderCallback(IQYRenderView.IRenderCallback callback) {
        mQYSurfaceTextureCallBack.addRenderCallback(callback);
    }

    @Override
    public void removeRenderCallback(IQYRenderView.IRenderCallback callback) {
        mQYSurfaceTextureCallBack.removeRenderCallback(callback);
    }

    @Override
    protected void onDetachedFromWindow() {
        // On KitKat and earlier, exceptions from the framework's detach are caught and printed
        // only in debug builds.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                super.onDetachedFromWindow();
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        } else {
            super.onDetachedFromWindow();
        }
    }

    @Override
    public int getScaleType() {
        return mScaleType;
    }

    /**
     * Wraps a SurfaceTexture for callbacks; getSurfaceHolder returns null because this view has no
     * SurfaceHolder, and each openSurface call builds a new Surface.
     */
    private final static class InternalSurfaceHolder implements IQYRenderView.ISurfaceHolder {
        private SurfaceTexture mSurfaceTexture;

        public InternalSurfaceHolder(SurfaceTexture surfaceTexture) {
            mSurfaceTexture = surfaceTexture;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return null;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return mSurfaceTexture;
        }

        @Override
        public Surface openSurface() {
            return new Surface(mSurfaceTexture);
        }
    }

    private final class QYSurfaceTextureCallBack implements TextureView.SurfaceTextureListener {
        /**
         * Used as a set keyed by callback: registering twice keeps one entry, iteration tolerates
         * concurrent add and remove, and a null callback throws.
         */
        private Map<IQYRenderView.IRenderCallback, Object> mRenderCallbackMap = new ConcurrentHashMap<IQYRenderView.IRenderCallback, Object>();
        /**
         * Texture currently reported to callbacks; null before the first availability and after a
         * destroy that was not kept for reuse.
         */
        private SurfaceTexture mSurfaceTexture;
        private boolean mIsUseSameSurfaceTexture;
        private boolean mNeedReleaseSurface4TextureView;
        /**
         * Set once a size change has arrived for the current texture, so callbacks added
         * afterwards also receive onSurfaceChanged with the latest size.
         */
        private boolean mIsFormatChanged;
        private int mHeight;
        private int mWidth;
        private int mFormat;

        public QYSurfaceTextureCallBack() {

        }

        public void setUseSameSurfaceTexture(boolean isUseSame) {
            mIsUseSameSurfaceTexture = isUseSame;
        }
        public void setNeedReleaseSurface4TextureView(boolean isNeed) {
            mNeedReleaseSurface4TextureView = isNeed;
        }

        /**
         * Late registration replay: if a texture exists the new callback gets onSurfaceCreated at
         * once, then onSurfaceChanged if a size change has already happened.
         */
        public void addRenderCallback(IQYRenderView.IRenderCallback callback) {
            mRenderCallbackMap.put(callback, callback);
            ISurfaceHolder surfaceHolder = null;
            if (mSurfaceTexture != null) {
                if (surfaceHolder == null)
                    surfaceHolder = new InternalSurfaceHolder(mSurfaceTexture);
                callback.onSurfaceCreated(surfaceHolder, mWidth, mHeight);
            }

            if (mIsFormatChanged) {
                if (surfaceHolder == null)
                    surfaceHolder = new InternalSurfaceHolder(mSurfaceTexture);
                callback.onSurfaceChanged(surfaceHolder, mFormat, mWidth, mHeight);
            }
        }

        public void removeRenderCallback(IQYRenderView.IRenderCallback callback) {
            mRenderCallbackMap.remove(callback);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A new availability clears the state of the previous size change before deciding
            // which path to take.
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = width;
            mHeight = height;
            
            DebugLog.i("PLAY_SDK_CORE", "onSurfaceTextureAvailable: mIsUseSameSurfaceTexture=", mIsUseSameSurfaceTexture);
            
            // Reuse path: the kept texture is reattached to the view in place of the new one
            // (setSurfaceTexture needs Jelly Bean), and callbacks get onSurfaceChanged with format
            // 0 instead of onSurfaceCreated.
            if (mSurfaceTexture != null && mIsUseSameSurfaceTexture && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                QYTextureView.this.setSurfaceTexture(mSurfaceTexture);
                ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(mSurfaceTexture);
                for (IQYRenderView.IRenderCallback renderCallback : mRenderCallbackMap.keySet()) {
                    renderCallback.onSurfaceChanged(surfaceHolder, 0, width, height);
                }
            }
            else {
                mSurfaceTexture = surface;
                ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(mSurfaceTexture);
                for (IQYRenderView.IRenderCallback renderCallback : mRenderCallbackMap.keySet()) {
                    renderCallback.onSurfaceCreated(surfaceHolder, width, height);
                }
            }
            // Reuse is one-shot: it is cleared after every availability, so the next destroy tears
            // down normally unless it is set again.
            mIsUseSameSurfaceTexture = false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            mWidth = width;
            mHeight = height;
            mIsFormatChanged = true;
            // The holder wraps the stored texture, which the reuse path may have kept in place of
            // the one passed in.
            ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(mSurfaceTexture);
            DebugLog.i("PLAY_SDK_CORE", "onSurfaceTextureSizeChanged: height=", mHeight, "width=", mWidth);
            for (IQYRenderView.IRenderCallback renderCallback : mRenderCallbackMap.keySet()) {
                renderCallback.onSurfaceChanged(surfaceHolder,0,  width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            DebugLog.i("PLAY_SDK_CORE", "onSurfaceTextureDestroyed: mIsUseSameSurfaceTexture=", mIsUseSameSurfaceTexture);
            // While reuse is set, state is kept and callbacks are not told; returning false tells
            // TextureView not to release the texture, but true is returned when none is stored.
            if (mIsUseSameSurfaceTexture)
                return mSurfaceTexture != null ? false : true;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;

            // The holder wraps the texture being destroyed, not the stored field, which is cleared
            // only after every callback has run.
            ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(surface);
            for (IQYRenderView.IRenderCallback renderCallback : mRenderCallbackMap.keySet()) {
                renderCallback.onSurfaceDestroyed(surfaceHolder);
            }

            mSurfaceTexture = null;
            // True lets TextureView release the texture; false leaves releasing it to other code.
            return mNeedReleaseSurface4TextureView ? true : false;
        }

        /**
         * Called for each new frame; no frame-level handling is needed here.
         */
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            
        }

    }
}
