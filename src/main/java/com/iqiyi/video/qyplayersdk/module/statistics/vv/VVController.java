/*
 * Collects statistics for one playback into a VV object and sends them in two forms, VV and VV2,
 * when that playback ends. initVVDataOnBeginPlayVideo must run first: it creates the VV that every
 * later callback writes into through updateVVData, and writes are dropped while no VV exists.
 * Player callbacks fill keys from PlayerInfo, timing fields from wall-clock deltas, and buffer
 * durations from begin times kept in mVVRecord. On activity pause both forms are saved to
 * VVSPRepository. At the end of playback the VV is detached and uploaded, VV2 is posted on a
 * serial job, and the saved copies are deleted.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.text.TextUtils;
import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.utils.TraceUtils;
import org.velreren.android.pingback.contract.PlayerPingbackModel;
import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * VV控制中心类，包括 VV和 VV2数据的收集和发送
 */
public final class VVController implements IVV {

    private static final String TAG = "{VVController}";
    private VV mVVData;/* VV数据，每次视频播放时生成*/
    /**
     * Set by onBuffer to the latest start/end flag; onSeek reads it so that a seek during an
     * ongoing buffer does not change who the buffer is blamed on.
     */
    private boolean mIsBuffering = false;/* 是否正在Buffering */
    /**
     * True between a seek start (made while not buffering) and the next buffer end or seek end; it
     * routes the next buffer to the seek load-time key and keeps it out of the buffer count.
     */
    private boolean isBufferCauseByUser = false;/* 是否由于用户拖动进度条产生的Buffer */
    /**
     * Keyed by the load-time key (seek or nature), holding the wall-clock start of the open buffer
     * of that kind; a key is present only while its buffer is open.
     */
    private SparseArray<Long> mVVRecord = new SparseArray<>(5);/* 记录缓冲开始时间，用于计算缓冲时长 */
    /* 记录开始通知上层去获取视频信息的时间*/
    private long mBeginRequestVPlayDetailTime = -1;
    /* 开始去获取视频URL的时间*/
    private long mBeginRequestPlayAddressTime = -1;
    /**
     * A null config makes both save and upload skip, because each path checks it before use.
     */
    private QYPlayerStatisticsConfig mConfig;

    public VVController() {
        mConfig = QYPlayerStatisticsConfig.getDefault();
    }

    @Override
    public void release() {
        // Only open buffer start times are dropped; mVVData and the request timestamps are kept.
        mVVRecord.clear();
    }

    @Override
    public String retrieve(int key) {
        // Callers get an empty string, not null, when no playback has been initialised or the last
        // one was already uploaded.
        String value = "";
        if (mVVData != null) {
            value = mVVData.retrieve(key);
            DebugLog.i("PLAY_SDK_VV", TAG, "; retrieve vvData, key=", key, ", value=", value);
        }
        return value;
    }

    /**
     * 发送 SP里未上传的VV统计 和 VV2统计
     */
    @Override
    public void sendNotYetUploadStatisticsIfNecessary() {
        VVSPRepository.uploadMemoryUnsaveVVIfNeeded();
    }

    @Override
    public void initVVDataOnBeginPlayVideo(boolean needSetJumpType, IDeviceInfoAdapter deviceInfoAdapter,
                                           IPassportAdapter passportAdapter) {
        // Each playback gets a fresh VV, replacing any earlier one; its id is registered in memory
        // so unsaved data can be tracked until upload removes it.
        mVVData = new VV();
        VVMemoryRepository.addVVId(mVVData.getVVId());
        mVVData.initCommonValue(PlayerGlobalStatus.playerGlobalContext, deviceInfoAdapter, passportAdapter);
        // Lets the caller mark the response code as 200 up front when no detail request will run,
        // the same value onFetchVPlayDetailSuccess would set.
        if (needSetJumpType) {
            updateVVData(KEY_API_RESPONSE_CODE, "200");
        }
    }

    @Override
    public void onPrepared(PlayerInfo playerInfo, int playingPlayerType) {
        updateVVData(KEY_TVID, PlayerInfoUtils.getTvId(playerInfo));
        updateVVData(KEY_ALBUM_ID, PlayerInfoUtils.getAlbumId(playerInfo));
        updatePlayerStatistics(PlayerInfoUtils.getPlayerStatistics(playerInfo));
        // Play type rule: ctype 3 gives "3" whatever the source; otherwise online gives "0", local
        // or downloaded gives "1", and anything else keeps the default "0".
        String playType = "0";
        if (PlayerInfoUtils.getCtype(playerInfo) == 3) {
            playType = "3";
        } else {
            if (PlayerInfoUtils.isOnlineVideo(playerInfo)) {
                playType = "0";
            } else if (PlayerInfoUtils.isLocalVideo(playerInfo) || PlayerInfoUtils.isDownLoadVideo(playerInfo)) {
                playType = "1";
            }
        }
        updateVVData(KEY_TYPE, playType);
        updateVideoDecodeType(playerInfo, playingPlayerType);
    }

    /**
     * 跟 PlayerStatistics 相关的
     *
     * @param playerStatistics 从playerInfo里解析出来的
     */
    private void updatePlayerStatistics(PlayerStatistics playerStatistics) {
        // updateVVData is null-safe by itself, but mergeJsonStr and setBstp below call mVVData
        // directly, so the early return keeps them from running on a null VV.
        if (mVVData == null || playerStatistics == null) {
            return;
        }
        TraceUtils.beginSection("{VVController}.updatePlayerStatistics");
        updateVVData(KEY_FROM_TYPE, playerStatistics.getFromType() + "");
        updateVVData(KEY_FROM_SUB_TYPE, playerStatistics.getFromSubType() + "");
        updateVVData(KEY_LEAF_CATEGORY_ID, playerStatistics.getLeafCategoryId());
        updateVVData(KEY_YS, playerStatistics.getYsData());
        updateVVData(KEY_CARD_INFO, playerStatistics.getCardInfo());
        updateVVData(KEY_FROM_CATEGORY_ID, playerStatistics.getFromCategoryId());
        // The album extra info is merged into the existing JSON for this key rather than replacing
        // it, and is then parsed a second time for the stat ext value.
        mVVData.mergeJsonStr(KEY_ALBUM_EXT_INFO, playerStatistics.getAlbumExtInfo());
        updateStatExt(playerStatistics.getAlbumExtInfo());
        updateVVData(KEY_ISFAN, playerStatistics.getIsfan());
        mVVData.setBstp(playerStatistics.getBstp());
        TraceUtils.endSection();
    }

    /**
     * 更新视频解码类型，在onPrepared和onMovieStart时更新
     *
     * @param videoInfo 视频信息对象
     * @param playType  当前播放器类型
     */
    private void updateVideoDecodeType(PlayerInfo videoInfo, int playType) {
        // Decode code is playType*10 plus a digit: type 4 always adds 3 (43); otherwise codec 0
        // adds 2 and any other codec adds 1, so type 1 with codec 0 gives 12 and with codec 5
        // gives 11. A null PlayerInfo counts as codec 0.
        int codecType = videoInfo != null ? videoInfo.getCodecType() : 0;
        int decodeType;
        if (playType == 4) {
            decodeType = playType * 10 + 3;
        } else {
            if (codecType == 0) {
                decodeType = playType * 10 + 2;
            } else {
                decodeType = playType * 10 + 1;
            }
        }
        updateVVData(KEY_PLAYER, "" + decodeType);
    }

    /**
     * 从 albumExtInfo 中取 houyi_ab，作为 statext 的 abtest
     */
    private void updateStatExt(String albumExtInfo) {
        if (!TextUtils.isEmpty(albumExtInfo)) {
            try {
                JSONObject albumExtJson = new JSONObject(albumExtInfo);
                // optString returns an empty string when the key is absent, so abtest is then set
                // to "" rather than left unchanged; malformed JSON is caught and leaves stat ext
                // untouched.
                String abValue = albumExtJson.optString("houyi_ab");
                mVVData.updateStatExt("abtest", abValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告状态发生变化
     */
    @Override
    public void onAdStateChange(CupidAdState state) {
        // The ISVIDEO1 flag is only ever set to "1" here and never cleared, so one played ad marks
        // the whole playback.
        if (state.getAdState() == 1) {
            /* 播放了广告 */
            updateVVData(KEY_ISVIDEO1, "1");
        }
        updateKeyIsVideo3WhenAdStateChanged(state);
    }

    /**
     * 根据 广告状态和广告类型 更新字段24
     */
    private void updateKeyIsVideo3WhenAdStateChanged(CupidAdState state) {
        int adState = state.getAdState();
        int adType = state.getAdType();
        // Mapping: ad state 1 with ad type 0, 2 or 4 gives "2", "3" or "4"; state 1 with any other
        // type, or any state other than 0 and 1, writes "". State 0 gives "1", which onMovieStart
        // also writes unconditionally.
        String value = "";
        if (adState == 1) {
            if (adType == 0) {
                value = "2";
            } else if (adType == 2) {
                value = "3";
            } else if (adType == 4) {
                value = "4";
            }
        } else if (adState == 0) {
            value = "1";
        }
        updateVVData(KEY_ISVIDEO3, value);
    }

    @Override
    public void onBeginRequestVPlayDetail() {
        mBeginRequestVPlayDetailTime = System.currentTimeMillis();
    }

    @Override
    public void onFetchVPlayDetailSuccess(PlayerInfo playerInfo) {
        /* 请求VPlay_Detail的耗时 */
        if (mBeginRequestVPlayDetailTime > 0) {
            updateVVData(KEY_API_LOAD_TIME, (System.currentTimeMillis() - mBeginRequestVPlayDetailTime) + "");
        }
        updateVVData(KEY_API_RESPONSE_CODE, "200");/* 设置跳转类型 */
        /* 节目类型 */
        updateVVData(KEY_CATEGORY_ID,
                PlayerInfoUtils.getCid(playerInfo) < 0 ? "0" : (PlayerInfoUtils.getCid(playerInfo) + ""));
        /* 是否是付费视频*/
        updateIsFeeVideo(playerInfo);
    }

    private void updateIsFeeVideo(PlayerInfo videoInfo) {
        // Fee is "1" only when album info exists and its pc value is positive; a null PlayerInfo
        // or album gives "0".
        boolean isFee = videoInfo != null && videoInfo.getAlbumInfo() != null
                && videoInfo.getAlbumInfo().getPc() > 0;
        updateVVData(KEY_ISFEE, isFee ? "1" : "0");
    }

    @Override
    public void onBeginRequestPlayAddress() {
        mBeginRequestPlayAddressTime = System.currentTimeMillis();
    }

    @Override
    public void onFetchRealAddressSuccess(String fetchAddress) {
        /* 获取真实视频地址耗时*/
        if (mBeginRequestPlayAddressTime > 0) {
            updateVVData(KEY_ADDR_LOAD_TIME, (System.currentTimeMillis() - mBeginRequestPlayAddressTime) + "");
        }
        updateVideoFileType(fetchAddress);
        updatePlayType(fetchAddress);
    }

    /**
     * 更新视频后缀名，根据URL后缀判断
     */
    private void updateVideoFileType(String fetchAddress) {
        String type = "";
        if (!TextUtils.isEmpty(fetchAddress)) {
            // Checks run in order on the lowercased URL, so ".../a.M3U8" gives m3u8, and a URL
            // containing both ".m3u8" and ".mp4" is m3u8. ".php" also counts as m3u8. An empty
            // address writes "", and any other non-empty one writes "other".
            if (fetchAddress.toLowerCase().indexOf(".m3u8") > -1
                    || fetchAddress.toLowerCase().indexOf(".php") > -1) {
                type = "m3u8";
            } else if (fetchAddress.toLowerCase().indexOf(".mp4") > -1) {
                type = "mp4";
            } else if (fetchAddress.toLowerCase().indexOf(".pfv") > -1) {
                type = "pfv";
            } else {
                type = "other";
            }
        }
        updateVVData(KEY_CODEC_TYPE, type);
    }

    /**
     * 更新播放方式，根据视频url是否是127.0.0.1判断
     *
     * @param fetchAddress 视频地址
     */
    private void updatePlayType(String fetchAddress) {
        // Only a loopback address writes a value; any other address leaves the play type as it
        // was.
        if (!TextUtils.isEmpty(fetchAddress) && fetchAddress.indexOf("127.0.0.1") > -1) {
            updateVVData(KEY_PLAY_TYPE, "1");
        }/* 不是本地地址时不修改playMode，保持原来的值*/
    }

    /**
     * 视频开播回调，这里需要更新的是码流、字段24等
     */
    @Override
    public void onMovieStart(PlayerInfo playerInfo, BitRateInfo bitRateInfo, int playingPlayerType) {
        // The rate is written only when both the bitrate info and its current rate are present;
        // otherwise the earlier value stays.
        if (bitRateInfo != null) {
            PlayerRate curBitRate = bitRateInfo.getCurrentBitRate();
            if (curBitRate != null) {
                updateVVData(KEY_RES_TYPE, curBitRate.getRate() + "");
            }
        }
        /* 节目类型 */
        updateVVData(KEY_CATEGORY_ID,
                PlayerInfoUtils.getCid(playerInfo) < 0 ? "0" : (PlayerInfoUtils.getCid(playerInfo) + ""));
        updateVVData(KEY_ISVIDEO3, "1");
        updateIsFeeVideo(playerInfo);
        updateVideoDecodeType(playerInfo, playingPlayerType);
    }

    /**
     * 缓冲开始/结束 回调
     *
     * @param isBufferStart 开始/结束
     */
    @Override
    public void onBuffer(boolean isBufferStart) {
        // Only buffers not caused by a seek are counted; seek buffers are still timed below under
        // their own key.
        if (isBufferStart && !isBufferCauseByUser && mVVData != null) {
            mVVData.append(KEY_BUFFER_CNT, 1L);
        }
        if (isBufferCauseByUser) {
            if (isBufferStart) {
                recordBufferBegin(KEY_SEEK_LOAD_TIMES, "seekCause");
            } else {/* 缓冲结束 */
                recordBufferEnd(KEY_SEEK_LOAD_TIMES, "seekCause");
            }
        } else {
            if (isBufferStart) {
                recordBufferBegin(KEY_NATURE_LOAD_TIMES, "natureCause");
            } else {
                recordBufferEnd(KEY_NATURE_LOAD_TIMES, "natureCause");
            }
        }
        // The flag is cleared only after the end has been recorded, so the end is attributed to
        // the same key as the begin. Example: seek at 1000, buffer 1200 to 1700 appends "500," to
        // the seek load times.
        mIsBuffering = isBufferStart;
        if (!isBufferStart) {
            DebugLog.v("PLAY_SDK_VV", TAG, " onBuffer, set BufferCauseByUser is false.");
            isBufferCauseByUser = false;
        }
    }

    /**
     * 开始/结束seek
     *
     * @param isSeekBegin 开始/结束
     */
    @Override
    public void onSeek(boolean isSeekBegin) {
        if (isSeekBegin) {
            /* 正在缓冲时不打开此标识 */
            if (!mIsBuffering) {
                isBufferCauseByUser = true;
            }
        } else {
            /* 正在缓冲时不清除此标识，由缓冲结束时清除 */
            if (!mIsBuffering) {
                DebugLog.v("PLAY_SDK_VV", TAG, " onSeek, set BufferCauseByUser is false.");
                isBufferCauseByUser = false;
            }
        }
    }

    /**
     * 记录 开始缓冲，如果已经记录了开始，则忽略
     *
     * @param type   要记录的类型
     * @param source 调用该方法的类型：seekCause or natureCause
     */
    private void recordBufferBegin(int type, String source) {
        Long saveBeginTime = mVVRecord.get(type);
        // A second begin before its end keeps the first start time, so repeated start callbacks do
        // not shorten the measured wait.
        if (saveBeginTime == null) {
            mVVRecord.put(type, System.currentTimeMillis());
            if (DebugLog.isDebug()) {
                DebugLog.i("PLAY_SDK_VV", TAG, " record buffer begin; source = ", source);
            }
        }
    }

    /**
     * 记录 缓冲结束，将缓冲时长追加到VV对应字段
     *
     * @param type   要记录的类型
     * @param source 调用该方法的类型：seekCause or natureCause
     */
    private void recordBufferEnd(int type, String source) {
        Long saveBeginTime = mVVRecord.get(type);
        // An end with no recorded begin is ignored. Durations are appended with a trailing comma,
        // so three buffers of 500, 80 and 1200 ms build "500,80,1200,".
        if (saveBeginTime != null) {
            long endTime = System.currentTimeMillis();
            long waitTime = endTime - saveBeginTime;
            if (DebugLog.isDebug()) {
                DebugLog.i("PLAY_SDK_VV", TAG, " record buffer end; buffer time = ", waitTime, ", source = ", source);
            }
            if (mVVData != null) {
                mVVData.append(type, waitTime + ",");
            }
            // Deleting the key closes the buffer so the next begin of this kind records a new
            // start.
            mVVRecord.delete(type);
        }
    }

    @Override
    public void updateVVData(int key, String value) {
        // The gate returns true for every key, so at present every update reaches the VV.
        if (!checkIsNeedUpdate(key)) {
            return;
        }
        if (mVVData != null) {
            mVVData.update(key, value);
            if (DebugLog.isDebug()) {
                DebugLog.v("PLAY_SDK_VV", String.format("%s key = %d, value = %s", TAG, key, value));
            }
        }
    }

    /**
     * 检查是否需要更新某个VV字段
     *
     * @return true 是
     */
    private boolean checkIsNeedUpdate(int key) {
        return true;/* 目前都需要更新*/
    }

    @Override
    public void updateVVData(SparseArray<String> dataMap) {
        if (dataMap != null) {
            int len = dataMap.size();
            for (int i = 0; i < len; i++) {
                int key = dataMap.keyAt(i);
                String value = dataMap.valueAt(i);
                // Key 61 is merged into the existing JSON value instead of overwriting it; every
                // other key goes through the single-key update.
                if (key == 61) {
                    if (mVVData != null) {
                        mVVData.mergeJsonStr(key, value);
                    }
                } else {
                    updateVVData(key, value);
                }
            }
        }
    }

    /**
     * 在Activity onPause时调用，将VV和VV2数据保存到SP
     */
    @Override
    public void saveVVDataOnActivityPause(long gotoSid, long enterTime) {
        // The VV and VV2 copies are each stored under their own id, so the end-of-play upload can
        // delete each one by id.
        boolean isNeedUploadVV = mVVData != null && mConfig != null && mConfig.isNeedUploadVV();
        if (isNeedUploadVV) {
            // Duration and rpt fields are written before the param string is built, so the saved
            // copy carries them.
            updateVVData(KEY_PLAY_DURATION, gotoSid + "");
            updateVVData(KEY_RPT, enterTime + "");
            DebugLog.log("AppLaunchPingback", ">>VV saveVVDataOnActivityPause:" + enterTime);

            String param = mVVData.generateParam("ActivityPause");
            String vvId = mVVData.getVVId();
            boolean success = VVSPRepository.savePauseVV2SP(vvId, param);
            DebugLog.d("PLAY_SDK_VV", TAG, "; save pauseVV onActivityPause, success=", success, ", vvId=", vvId, ", vvInfo=", param);
        } else {
            DebugLog.d("PLAY_SDK_VV", TAG, " doesn't save pauseVV onActivityPause, reason = {isNeedUploadVV=",
                    isNeedUploadVV, ", mVVData=", mVVData, "}.");
        }

        // VV2 is saved only under the same condition as VV; its map is serialised to a JSON string
        // before storing.
        if(isNeedUploadVV) {
            ConcurrentHashMap<String, String> parameters = mVVData.generateVV2Map("ActivityPause");
            String vv2Id = mVVData.getVV2Id();
            JSONObject jobject = new JSONObject(parameters);
            boolean success2 = VVSPRepository.savePauseVV2SP(vv2Id, jobject.toString());
            DebugLog.d("PLAY_SDK_VV", TAG, "; save pauseVV2 onActivityPause, success=", success2, ", vvId=", vv2Id, ", vvInfo=", jobject.toString());
        } else {
            DebugLog.d("PLAY_SDK_VV", TAG, " doesn't save pauseVV2 onActivityPause, reason = {isNeedUploadVV2=",
                    isNeedUploadVV, ", mVVData=", mVVData, "}.");
        }
    }

    /**
     * 停止一部视频播放时，更新字段后发送VV和VV2
     */
    @Override
    public void uploadVVDataOnEndPlayVideo(PlayerInfo playerInfo, long gotoSid, long enterTime) {
        // Fields are written while mVVData is still attached, because updateVVData drops writes
        // once it is null.
        updateVVData(KEY_PLAY_DURATION, gotoSid + "");
        updateVVData(KEY_RPT, enterTime + "");
        DebugLog.log("AppLaunchPingback", " >>VV uploadVVDataOnEndPlayVideo:" + enterTime);
        // Detaching the VV before uploading makes a second call find null and only log, so one
        // playback is not uploaded twice.
        VV vvData = mVVData;
        mVVData = null;
        if (vvData != null) {
            boolean isNeedUploadVV = mConfig != null && mConfig.isNeedUploadVV();
            if (isNeedUploadVV) {
                String vvId = vvData.getVVId();
                String param = vvData.generateParam("uploadVV");
                VVStatController.getInstance(PlayerGlobalStatus.playerGlobalContext).uploadVVdata(PlayerGlobalStatus.playerGlobalContext, param);
                // After the VV upload its id leaves the memory set and its saved pause copy is
                // removed; VV2 clears its own id in the background job.
                VVMemoryRepository.removeVVId(vvId);
                VVSPRepository.deletePauseVV(vvId);/*删除该 保存过的SP VV统计*/

                uploadVV2log(vvData);
            } else {
                DebugLog.w("PLAY_SDK_VV", TAG, "sdk user doesn't need upload vvData.");
            }
        } else {
            DebugLog.e("PLAY_SDK_VV", TAG, "vvData had been upload.");
        }
    }

    private void uploadVV2log(VV vp) {
        // The map and id are built on the calling thread, before the job is queued, from the
        // detached VV.
        ConcurrentHashMap<String, String> vv2Map = vp.generateVV2Map("uploadVV2");
        final String vv2Id = vp.getVV2Id();
        DebugLog.d("PLAY_SDK_VV", "begin to post vv2 request, vvString");

        //串行执行vv2上报
        JobManagerUtils.postSerial(new Runnable() {
            @Override
            public void run() {
                PlayerPingbackModel model = PlayerPingbackModel.obtain();
                // Each map entry becomes one extra parameter of the pingback, which is sent with t
                // set to "13".
                for (Map.Entry<String, String> entry : vv2Map.entrySet()) {
                    model.extraParam(entry.getKey(), entry.getValue());
                }
                model.t("13");
                model.send();

                // Cleanup runs only after send returns, so the saved VV2 copy is kept until this
                // job has run.
                VVMemoryRepository.removeVVId(vv2Id);
                VVSPRepository.deletePauseVV(vv2Id);
            }
        }, "VV2LogPingback");
    }

    @Override
    public void updateConfig(QYPlayerStatisticsConfig config) {
        // Takes effect at the next pause save or end-of-play upload; a null config turns both off.
        mConfig = config;
    }

}
