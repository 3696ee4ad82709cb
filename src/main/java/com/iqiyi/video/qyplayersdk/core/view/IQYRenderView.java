/*
 * Contract for a video render view. Callers set the size, ratio and scale type, read back the
 * rendered size, and register IRenderCallback listeners. Those listeners receive surface create,
 * change and destroy events with an ISurfaceHolder that exposes the Surface, SurfaceTexture or
 * SurfaceHolder behind it.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public interface IQYRenderView {

    void setZOrderTop(boolean onTop);

    int getRenderWidth();

    int getRenderHeight();

    int getScaleType();

    void addRenderCallback(IRenderCallback callback);

    void removeRenderCallback(IRenderCallback callback);

    int getType();

    View getView();

    void videoSizeChanged(int videoWidth, int videoHeight);

    void needReleaseSurface4TextureView(boolean isReleaseSurfaceWhenWindowInvisable);

    void setVideoWHRatio(float VideoWHRatio);

    /**
     * QYSurfaceView treats scale types 3 and 200 specially and animates only when media_width is
     * 2.
     */
    void setVideoSize(int width, int height, int media_width, int scaleType, boolean enableScaleAnimate);

    void useSameSurfaceTexture(boolean use);

    interface IRenderCallback
    {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        /**
         * @param width      The new width of the surface.
         * @param height     The new height of the surface.
         */
        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder);
    }

    interface ISurfaceHolder
    {
        Surface openSurface();

        SurfaceTexture getSurfaceTexture();

        SurfaceHolder getSurfaceHolder();
    }
}
