/*
 * SurfaceView-based render view that sizes itself to the video's width-to-height ratio and relays
 * surface lifecycle events to registered callbacks. videoSizeChanged and setVideoWHRatio store the
 * ratio. setVideoSize turns a container size, the ratio and a scale type into a render size and
 * centering margins, then applies them through QYSurfaceTools, either at once or after a 500 ms
 * scale animation. onMeasure fits the measured size to the ratio in every mode but crop. A nested
 * SurfaceHolder.Callback caches the latest surface state, wraps the holder in
 * InternalSurfaceHolder and replays that state to callbacks added after the surface exists.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.iqiyi.video.qyplayersdk.R;
import org.velreren.basecore.utils.FloatUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.debug.DebugLog;

public class QYSurfaceView extends SurfaceView implements IQYRenderView
{
    /**
     * Created in initView and registered on the holder; render callbacks are added to and removed
     * from this relay.
     */
    private QYSurfaceCallBack mQYSurfaceCallBack;
    /**
     * 3 crops to cover, 200 covers with only vertical overflow centered, and any other value fits
     * inside; the plain constructor leaves 0, which fits.
     */
    private int mScaleType;
    /**
     * Set by the last setVideoSize call that had a known ratio; it can exceed the container in
     * crop and fill modes.
     */
    private int mRenderWidth;
    private int mRenderHeight;
    /**
     * Video width divided by height; 0 means unknown and makes setVideoSize and onMeasure skip
     * ratio fitting.
     */
    private float mVideoWHRatio;
    private int mOriWidth;//原始宽度
    private int mOriHeight;//原始高度

    public QYSurfaceView(Context context, int scaleType)
    {
        super(context);
        mScaleType = scaleType;
        initView();
    }

    public QYSurfaceView(Context context)
    {
        super(context);
        initView();
    }

    /**
     * Registers the relay on the holder before any surface exists so no surfaceCreated is missed,
     * and gives the view a fixed resource id.
     */
    private void initView()
    {
        mQYSurfaceCallBack = new QYSurfaceCallBack();
        getHolder().addCallback(mQYSurfaceCallBack);
        setId(R.id.qiyi_sdk_core_surfaceview);
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public int getRenderWidth()
    {
        return mRenderWidth;
    }

    @Override
    public int getRenderHeight()
    {
        return mRenderHeight;
    }

    @Override
    public void useSameSurfaceTexture(boolean use)
    {

    }

    @Override
    public void needReleaseSurface4TextureView(boolean isReleaseSurfaceWhenWindowInvisable)
    {

    }

    @Override
    public int getType()
    {
        return 1;
    }

    @Override
    public void setZOrderTop(boolean onTop)
    {
        super.setZOrderOnTop(onTop);
    }

    @Override
    public void videoSizeChanged(int videoWidth, int videoHeight)
    {
        // A zero dimension keeps the previous ratio rather than dividing by zero; 1920x1080 gives
        // about 1.778.
        if (videoWidth != 0 && videoHeight != 0)
            mVideoWHRatio = (float) videoWidth * 1.0f / videoHeight;
        DebugLog.d("PLAY_SDK_CORE", "QYSurfaceView", " videoSizeChanged:videoWidth=", videoWidth, " videoHeight=", videoHeight, " mVideoWHRatio=", mVideoWHRatio, " mOriWidth=", mOriWidth, " mOriHeight=", mOriHeight);
        // Without a container size from an earlier setVideoSize, the view's current laid-out size
        // is used as the container.
        if (mOriHeight == 0 || mOriWidth == 0)
        {
            mOriHeight = getHeight();
            mOriWidth = getWidth();
        }
        // Re-fits with the stored scale type, with no animation (media_width 0).
        setVideoSize(mOriWidth, mOriHeight, 0, mScaleType, false);
    }

    @Override
    public void setVideoWHRatio(float VideoWHRatio)
    {
        DebugLog.d("PLAY_SDK_CORE", "setVideoViewScale: setVideoWHRatio" + VideoWHRatio);
        mVideoWHRatio = VideoWHRatio;
    }

    @Override
    public void setVideoSize(int width, int height, int media_width, int scaleType, boolean enableScaleAnimate)
    {
        mOriWidth = width;
        mOriHeight = height;
        mScaleType = scaleType;
        // With no ratio, only the container size and scale type are stored, and the layout is left
        // unchanged.
        if (FloatUtils.floatsEqual(mVideoWHRatio, 0))
            return;
        mRenderHeight = height;
        mRenderWidth = width;
        int marginLeft = 0;
        int margintTop = 0;
        // Crop grows one side so the video covers the container, then centers it with negative
        // margins. E.g. container 1080x1920 at ratio 1.778: 0.5625 < 1.778, so the width becomes
        // round(1920*1.778)=3413 and marginLeft = -(3413-1080)/2 = -1166.
        if (mScaleType == 3)//裁剪
        {
            if (((double) width / (double) height) < mVideoWHRatio)
            {
                mRenderWidth = Math.round((float) height * mVideoWHRatio);
            } else
            {
                mRenderHeight = Math.round((float) width / mVideoWHRatio);
            }
            if (mOriWidth < mRenderWidth)
                marginLeft = -(mRenderWidth - mOriWidth) / 2;
            if (mOriHeight < mRenderHeight)
                margintTop = -(mRenderHeight - mOriHeight) / 2;
        } else if (mScaleType == 200)//满屏
        {
            // Fill computes the same cover size as crop, but only vertical overflow gets a
            // negative margin; horizontal overflow keeps marginLeft at 0.
            if (((double) width / (double) height) < mVideoWHRatio)
            {
                mRenderWidth = Math.round((float) height * mVideoWHRatio);
            } else
            {
                mRenderHeight = Math.round((float) width / mVideoWHRatio);
            }
            if (mOriHeight < mRenderHeight)
                margintTop = -(mRenderHeight - mOriHeight) / 2;
        } else//按比例缩放
        {
            // Fit shrinks one side so the whole video shows. E.g. container 1920x1080 at ratio
            // 1.333: 1.778 >= 1.333, so the width becomes round(1080*1.333)=1440 and the height
            // stays 1080. Centering comes from QYSurfaceTools.
            if (((double) width / (double) height) < mVideoWHRatio)
            {
                mRenderHeight = Math.round((float) width / mVideoWHRatio);
            } else
            {
                mRenderWidth = Math.round((float) height * mVideoWHRatio);
            }
        }
        // These final copies let the animator listener below capture the computed size and
        // margins.
        final ViewGroup.LayoutParams lp = getLayoutParams();
        final int finalRenderWidth = mRenderWidth;
        final int finalRenderWidth1 = finalRenderWidth;
        final int finalRenderHeight = mRenderHeight;
        final int finalRenderHeight1 = finalRenderHeight;
        final int finalMarginLeft = marginLeft;
        final int finalMarginLeft2 = finalMarginLeft;
        final int finalMarginTop = margintTop;
        final int finalMarginTop2 = finalMarginTop;
        // Without layout params nothing is applied, although mRenderWidth and mRenderHeight have
        // already been updated.
        if (lp != null)
        {
            int width1 = getWidth();
            int height1 = getHeight();

            // The animation needs API 24 or newer, the caller's flag, and a media_width of 2.
            boolean isValid = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            // 仅在 media_width 为 2 时执行缩放动画
            boolean canRunAnimate = isValid && enableScaleAnimate && (media_width == 2);
            // Non-positive render sizes are not applied.
            if (mRenderHeight > 0 && mRenderWidth > 0)
            {
                if (canRunAnimate)
                {
                    // The target scale is relative to the current on-screen size; e.g. growing
                    // from 1440 to 1920 wide gives a scaleX of 1.333.
                    float scaleW = (float) mRenderWidth / width1;
                    float scaleH = (float) mRenderHeight / height1;

                    ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), scaleW);
                    ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), scaleH);

                    AnimatorSet set = new AnimatorSet();
                    set.play(animatorScaleX).with(animatorScaleY);
                    set.setInterpolator(new OvershootInterpolator());

                    // Whether the animation ends or is cancelled, the real layout size is
                    // committed and the scale is reset to 1, so the final size comes from layout
                    // and not from a lingering scale.
                    set.addListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            super.onAnimationEnd(animation);
                            QYSurfaceTools.setSurfaceLayoutParams(QYSurfaceView.this, lp, finalRenderWidth1, finalRenderHeight1, finalMarginLeft2, finalMarginTop2);
                            QYSurfaceView.this.setScaleX(1.0f);
                            QYSurfaceView.this.setScaleY(1.0f);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation)
                        {
                            super.onAnimationCancel(animation);
                            QYSurfaceTools.setSurfaceLayoutParams(QYSurfaceView.this, lp, finalRenderWidth1, finalRenderHeight1, finalMarginLeft2, finalMarginTop2);
                            QYSurfaceView.this.setScaleX(1.0f);
                            QYSurfaceView.this.setScaleY(1.0f);
                        }
                    });
                    // Both scales run together for 500 ms, overshooting before they settle.
                    set.setDuration(500L).start();

                } else
                {
                    // Without animation, the size and margins are applied at once.
                    QYSurfaceTools.setSurfaceLayoutParams(QYSurfaceView.this, lp, finalRenderWidth, finalRenderHeight, marginLeft, margintTop);
                }
                DebugLog.d("PLAY_SDK_CORE", "setVideoViewScale: height=", height, " width=", width, " mRenderWidth=", finalRenderWidth, " mRenderHeight=", finalRenderHeight, " mScaleType=", mScaleType, " mVideoWHRatio=", mVideoWHRatio);
            }
        }
    }

    /**
     * getDefaultSize takes the spec size for EXACTLY or AT_MOST and falls back to the stored
     * container size only when the spec is unspecified. Crop mode keeps that size; other modes
     * shrink one side to the ratio once the ratio and container size are known, e.g. 1920x1080 at
     * 1.333 measures 1440x1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int w = getDefaultSize(mOriWidth, widthMeasureSpec);
        int h = getDefaultSize(mOriHeight, heightMeasureSpec);
        if (mScaleType == 3)
        {
            setMeasuredDimension(w, h);
        } else
        {
            if (!FloatUtils.floatsEqual(mVideoWHRatio, 0) && (mOriWidth > 0 && mOriHeight > 0))
            {
                if (((double) w / (double) h) < mVideoWHRatio)
                {
                    h = Math.round((float) w / mVideoWHRatio);
                } else
                {
                    w = Math.round((float) h * mVideoWHRatio);
                }
            }
            setMeasuredDimension(w, h);
        }
    }

    @Override
    public void addRenderCallback(IRenderCallback callback)
    {
        mQYSurfaceCallBack.addRenderCallback(callback);
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback)
    {
        mQYSurfaceCallBack.removeRenderCallback(callback);
    }

    @Override
    public int getScaleType()
    {
        return mScaleType;
    }

    /**
     * Caches the latest surface state so callbacks added later can be brought up to date. The
     * ConcurrentHashMap is keyed by callback, so adding one twice stores it once, and iteration
     * tolerates adds and removes during dispatch.
     */
    private final static class QYSurfaceCallBack implements SurfaceHolder.Callback
    {
        private SurfaceHolder mSurfaceHolder;
        private int mFormat;
        private int mWidth;
        private int mHeight;
        private boolean mIsFormatChanged;

        private Map<IRenderCallback, Object> mRenderCallbackMap = new ConcurrentHashMap<IRenderCallback, Object>();

        /**
         * Replays the current state to the new callback: onSurfaceCreated if a surface exists,
         * then onSurfaceChanged if a change has arrived since creation, both with the cached
         * format and size.
         */
        public void addRenderCallback(IRenderCallback callback)
        {
            mRenderCallbackMap.put(callback, callback);

            ISurfaceHolder innerHolder = null;
            if (mSurfaceHolder != null)
            {
                if (innerHolder == null)
                {
                    innerHolder = new InternalSurfaceHolder(mSurfaceHolder);
                }
                callback.onSurfaceCreated(innerHolder, mWidth, mHeight);
            }
            if (mIsFormatChanged)
            {
                if (innerHolder == null)
                {
                    innerHolder = new InternalSurfaceHolder(mSurfaceHolder);
                }
                callback.onSurfaceChanged(innerHolder, mFormat, mWidth, mHeight);
            }
        }

        public void removeRenderCallback(IRenderCallback callback)
        {
            mRenderCallbackMap.remove(callback);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            // The size is reset to 0 here, so listeners notified from this method get 0x0; the
            // real dimensions arrive with surfaceChanged.
            mSurfaceHolder = holder;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;

            DebugLog.i("PLAY_SDK_CORE", "surfaceCreated: height=", mHeight, "width=", mWidth);
            ISurfaceHolder innerHolder = new InternalSurfaceHolder(mSurfaceHolder);
            for (IRenderCallback renderCallback : mRenderCallbackMap.keySet())
                renderCallback.onSurfaceCreated(innerHolder, mWidth, mHeight);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            mSurfaceHolder = holder;
            // Marks that a change happened so callbacks added later also receive onSurfaceChanged.
            mIsFormatChanged = true;
            mFormat = format;
            mWidth = width;
            mHeight = height;

            DebugLog.i("PLAY_SDK_CORE", "surfaceChanged: height=", mHeight, "width=", mWidth);

            ISurfaceHolder innerHolder = new InternalSurfaceHolder(mSurfaceHolder);
            for (IRenderCallback renderCallback : mRenderCallbackMap.keySet())
                renderCallback.onSurfaceChanged(innerHolder, mFormat, mWidth, mHeight);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            // Clears the cached state so later addRenderCallback calls replay nothing; current
            // listeners get a holder whose openSurface returns null.
            mSurfaceHolder = null;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;

            ISurfaceHolder innerHolder = new InternalSurfaceHolder(mSurfaceHolder);
            for (IRenderCallback renderCallback : mRenderCallbackMap.keySet())
                renderCallback.onSurfaceDestroyed(innerHolder);
        }
    }

    /**
     * Adapts a SurfaceHolder to ISurfaceHolder; the wrapped holder is null when built after
     * surface destruction.
     */
    private final static class InternalSurfaceHolder implements ISurfaceHolder
    {
        private SurfaceHolder mSurfaceHolder;

        public InternalSurfaceHolder(SurfaceHolder surfaceHolder)
        {
            mSurfaceHolder = surfaceHolder;
        }

        @Override
        public Surface openSurface()
        {
            return mSurfaceHolder == null ? null : mSurfaceHolder.getSurface();
        }

        @Override
        public SurfaceTexture getSurfaceTexture()
        {
            // A SurfaceView-backed holder has no SurfaceTexture to give, so this returns null.
            return null;
        }

        @Override
        public SurfaceHolder getSurfaceHolder()
        {
            return mSurfaceHolder;
        }
    }
}
