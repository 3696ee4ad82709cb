/*
 * Contract for storing what a mask layer displays: the last player error in two formats, an
 * episode message type and live EPG data, each with a save and a matching get.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

public interface IMaskLayerDataSource {
    void savePlayerErrorData(PlayerError error);

    void savePlayerErrorV2Data(PlayerErrorV2 errorV2);

    PlayerError getPlayerErrorData();

    PlayerErrorV2 getPlayerErrorV2Data();

    void saveEpisodeMessageType(int messageType);

    int getEpisodeMessageType();

    void saveEpgLiveData(EPGLiveData epgLiveData);

    EPGLiveData getEpgLiveData();
}
