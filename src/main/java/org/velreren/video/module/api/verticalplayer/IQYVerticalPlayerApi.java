/*
 * Defines the vertical_player module API, id 117440512: a GET call builds a Fragment for a
 * playFrom string, and SEND calls take a Context to set up the SO library or preload a video by
 * aid and tvid.
 */
package org.velreren.video.module.api.verticalplayer;

import android.content.Context;
import android.support.v4.app.Fragment;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;

@ModuleApi(id = 117440512, name = "vertical_player")
public interface IQYVerticalPlayerApi {

    /**
     * Two source codes kept as interface constants; no method in this interface reads them.
     */
    public static final int SOURCE_HOME_CHANNEL = 1;
    public static final int SOURCE_HOTSPOT = 2;


    /**
     * 获取创建竖版播放容器的fragment
     */
    @Method(id = 101, type = MethodType.GET)
    Fragment newVerticalVideoFragment(String playFrom);

    /**
     * 初始化SoLib
     */
    @Method(id = 102, type = MethodType.SEND)
    void initSOLibrary(Context context);

    /**
     * 视频预加载
     */
    @Method(id = 103, type = MethodType.SEND)
    void preloadVideo(Context context, String aid, String tvid);
}
