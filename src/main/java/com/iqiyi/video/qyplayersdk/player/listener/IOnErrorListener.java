package com.iqiyi.video.qyplayersdk.player.listener;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

/**
 * Told of playback errors, in the old and the new error form.
 */
public interface IOnErrorListener {

    void onError(PlayerError playerError);

    void onErrorV2(PlayerErrorV2 playerErrorV2);
}
