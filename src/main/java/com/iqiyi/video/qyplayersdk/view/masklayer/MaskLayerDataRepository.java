/*
 * In-memory data source holding one value of each kind in fields. Each save overwrites the earlier
 * value, and each get returns the last value saved.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

public class MaskLayerDataRepository implements IMaskLayerDataSource {

    /**
     * Both error fields and mEPGLiveData read as null until saved.
     */
    private PlayerError mPlayerError;
    private PlayerErrorV2 mPlayerErrorV2;
    /**
     * Reads as 0 until saveEpisodeMessageType is called.
     */
    private int mEpisodeMessageType;
    private EPGLiveData mEPGLiveData;

    @Override
    public void savePlayerErrorData(PlayerError error) {
        mPlayerError = error;
    }

    @Override
    public void savePlayerErrorV2Data(PlayerErrorV2 errorV2) {
        mPlayerErrorV2 = errorV2;
    }

    @Override
    public PlayerError getPlayerErrorData() {
        return mPlayerError;
    }

    @Override
    public PlayerErrorV2 getPlayerErrorV2Data() {
        return mPlayerErrorV2;
    }

    @Override
    public void saveEpisodeMessageType(int messageType) {
        mEpisodeMessageType = messageType;
    }

    @Override
    public int getEpisodeMessageType() {
        return mEpisodeMessageType;
    }

    @Override
    public void saveEpgLiveData(EPGLiveData epgLiveData) {
        mEPGLiveData = epgLiveData;
    }

    @Override
    public EPGLiveData getEpgLiveData() {
        return mEPGLiveData;
    }
}
