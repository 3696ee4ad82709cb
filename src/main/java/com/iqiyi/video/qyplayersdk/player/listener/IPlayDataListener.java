package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.core.data.model.CommonUserData;

/**
 * Told of user data that the core finds in the stream.
 */
public interface IPlayDataListener {

    void onGotCommonUserData(CommonUserData data);
}
