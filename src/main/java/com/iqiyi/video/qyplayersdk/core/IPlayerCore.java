/*
 * Joins the base and big-core contracts and adds the hooks a rendering host calls: attach a parent
 * view, report surface creation, change and destruction, and read back surface size and scale
 * type.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.content.Context;
import android.view.Surface;
import android.view.ViewGroup;

public interface IPlayerCore extends IBaseCore, IBigCore {

    /**
     * 设置父view
     */
    void setParentView(ViewGroup parentView, Context context);

    void onCoreSurfaceCreated(Surface surface, int width, int height);

    void onCoreSurfaceChanged(Surface surface, int width, int height, int color);

    void onCoreSurfaceDestroy();

    void resetInterceptor();

    /*返回surface大小*/
    int getSurfaceWidth();

    int getSurfaceHeight();

    int getScaleType();

    void useSameSurfaceTexture(boolean flag);
}
