/*
 * Filters player errors before they reach callers. Both entry points read the current PlayerInfo
 * and map the error code to a jump type. They then either stop the player and start the purchase
 * flow, returning null so the error is swallowed, or attach a message description and return the
 * error. Free-flow errors also stop playback, release the core, and switch the flow network state
 * on before the error is returned. Without player info, both entry points return null.
 */
package com.iqiyi.video.qyplayersdk.util;

import com.iqiyi.video.qyplayersdk.adapter.PassportAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayer;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayHelper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.data.PlayErrorMessageMgr;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;

/**
 * 播放器错误码处理
 */
public class PlayerErrorProcessor {
    private static final String TAG = "PlayerErrorProcessor";
    private static final int LIVE = 3;
    private QYMediaPlayer mQYMediaPlayer;

    public PlayerErrorProcessor(QYMediaPlayer player) {
        mQYMediaPlayer = player;
    }

    /**
     * 错误处理入口
     */
    public PlayerError onErrorCallback(PlayerError e) {
        // Without player info the error is dropped and null is returned.
        PlayerInfo info = mQYMediaPlayer.getNullablePlayerInfo();
        if (info != null) {
            String v2ErrorCode = e.getV2ErrorCode();
            int jumpType = PlayErrorJumpUtils.getJumpType(v2ErrorCode);

            DebugLog.i(TAG, "onErrorCallback. error: ", e, " jumpType is ", jumpType, "");

            // Purchase flow runs for jump type 1, or for type 2 only with the exact zone-limit
            // code; type 2 with any other code takes the description path.
            if (jumpType == PlayErrorJumpUtils.ERROR_JUMP_REQUEST_BUY || (jumpType == PlayErrorJumpUtils.ERROR_JUMP_ZONE_LIMIT && StringUtils2.equals(v2ErrorCode, PlayErrorJumpUtils.ZONE_LIMIT_ERROR_CODE))) {
                // 请求购买
                onVipLayerShow(info);
                return null;
            } else {
                // Even after the player is stopped for a free-flow error, the error is still
                // returned with its description.
                if (PlayErrorMessageMgr.isWoFlowError(v2ErrorCode)) { // wo 免流检测
                    onWoFLowError();
                }
                e.setDesc(getDesc(v2ErrorCode));
                return e;
            }

        }
        return null;
    }

    /**
     * 错误V2处理入口
     */
    public PlayerErrorV2 onErrorV2Callback(PlayerErrorV2 e) {
        PlayerInfo info = mQYMediaPlayer.getNullablePlayerInfo();
        if (info != null) {
            // The virtual error code is the key for the jump type, the free-flow test and the
            // description.
            String v2ErrorCode = e.getVirtualErrorCode();
            int jumpType = PlayErrorJumpUtils.getJumpType(v2ErrorCode);

            DebugLog.i(TAG, "onErrorV2Callback. error: ", e, " jumpType is ", jumpType, "");

            if (jumpType == PlayErrorJumpUtils.ERROR_JUMP_REQUEST_BUY || (jumpType == PlayErrorJumpUtils.ERROR_JUMP_ZONE_LIMIT && StringUtils2.equals(v2ErrorCode, PlayErrorJumpUtils.ZONE_LIMIT_ERROR_CODE))) {
                // 请求购买
                onVipLayerShow(info);
                return null;
            } else {
                if (PlayErrorMessageMgr.isWoFlowError(v2ErrorCode)) { // wo 免流检测
                    onWoFLowError();
                }
                e.setDesc(getDesc(v2ErrorCode));
                return e;
            }

        }
        return null;
    }

    /**
     * 请求购买
     *
     * @param info
     */
    private void onVipLayerShow(PlayerInfo info) {
        // 停止播放
        mQYMediaPlayer.stopPlayback();
        // 释放播放器内核
        mQYMediaPlayer.releasePlayerCore();
        // Playback is already stopped and the core released before this check, so incomplete info
        // leaves the player stopped and onTrySeeCompletion is never called.
        if (info != null && info.getAlbumInfo() != null && info.getVideoInfo() != null) {
            String drm = info.getAlbumInfo().getId();     // 专辑ID
            String dfp = info.getVideoInfo().getId();    // 当前视频ID
            // When cid is -1, the VPlay request is made first; both callbacks call
            // onTrySeeCompletion, so completion fires whether the request succeeds or fails, and
            // the response content is not used.
            if (info.getAlbumInfo().getCid() == -1) {
                // cid 为 -1 时先请求 VPlay，结束后再回调试看完成
                IVPlay ivPlay = new VPlayHelper(1);
                // The album id is sent as albumId and the video id as tvId.
                VPlayParam vPlayParam = new VPlayParam.Builder().albumId(drm).tvId(dfp).
                        contentType("1,2,3").needCommonParam(true).passportAdapter(new PassportAdapter()).build();
                ivPlay.requestVPlay(PlayerGlobalStatus.playerGlobalContext, vPlayParam, new IVPlay.IVPlayCallback() {
                    @Override
                    public void onSuccess(VPlayResponse vPlayResponse) {
                        mQYMediaPlayer.onTrySeeCompletion();
                    }

                    @Override
                    public void onFail(int i, Object o) {
                        mQYMediaPlayer.onTrySeeCompletion();
                    }
                });
            } else {
                mQYMediaPlayer.onTrySeeCompletion();
            }
        }

    }

    /**
     * WO免流
     */
    private void onWoFLowError() {
        // 停止播放并释放内核
        mQYMediaPlayer.stopPlayback();
        // The core is released only after playback stops, and the flow network state is set only
        // after both.
        mQYMediaPlayer.releasePlayerCore();
        // 开启免流网络状态
        BigCoreModuleManager.getInstance().setFlowNetworkState(true);
    }

    private String getDesc(String v2ErrorCode) {
        return PlayErrorMessageMgr.getInstance().getErrorMsgByV2ErrCode(v2ErrorCode);
    }
}
