package com.iqiyi.video.qyplayersdk.interceptor;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * Lets the app take over playing a video once its play info is known: true stops the player
 * from playing it.
 */
public interface IDoPlayInterceptor {

    boolean intercept(PlayerInfo playerInfo);
}
