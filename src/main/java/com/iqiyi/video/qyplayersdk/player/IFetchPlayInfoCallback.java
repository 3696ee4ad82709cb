package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * Gets the result of play-condition and play-detail requests for the current and the next video.
 */
public interface IFetchPlayInfoCallback {

    void fetchCurrentPlayConditionSuccess(PlayerInfo playerInfo);

    void fetchCurrentPlayConditionFail(int errorCode, String errorMsg);

    void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo);

    void fetchCurrentPlayDetailFail(int errorCode, String errorMsg);

    void fetchNextPlayDetailSuccess(PlayerInfo playerInfo);

    void fetchNextPlayDetailFail(int errorCode, String errorMsg);
}
