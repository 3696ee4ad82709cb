/*
 * Builds and shows the toast that warns about playing over cellular data. showMobileDataTip is the
 * entry point: it reads the player's current bit rate and picks one message from the
 * traffic-package state, the playback core and cellularTipMode. The size text comes from the
 * video's PlayerDataSizeInfo list, matched by rate. buildSizeText can also fall back to an
 * estimate from duration and album cid. One lazily created instance holds cellularTipMode, which
 * is read once from preferences.
 */
package com.iqiyi.videoview.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.util.QYPlayerRateUtils;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;
import com.iqiyi.videoview.R;
import com.iqiyi.videoview.player.PlayerApi;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.ui.DimenUtils;

import java.util.List;

import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.player.QYAPPStatus;
import org.teldetix.video.utils.PlayerVideoRateDataSizeUtil;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;

/**
 * 播放器流量播放提示条类
 */
public class MobileDataTips {
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile MobileDataTips instance;
    /**
     * 流量播放提示方式，取自 cellular_data_tip 配置
     */
    private int cellularTipMode;

    private MobileDataTips() {
        // Read only here, so a later change to the cellular_data_tip preference is not seen by
        // this instance; 0 when the key is absent.
        cellularTipMode = SharedPreferencesFactory.get(QyContext.sAppContext, "cellular_data_tip", 0);
    }

    public static MobileDataTips getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (MobileDataTips.class) {
                if (instance == null) {
                    instance = new MobileDataTips();
                }
            }
        }
        return instance;
    }

    /**
     * A nextRateDataType of 0 or less is replaced by QYPlayerRateUtils.getSavedCodeRate for
     * currentBitRateDataType. The rate is then sized by buildSizeText, so unlike
     * getRateSizeTextOfType it can fall back to a duration estimate.
     */
    public String getRateSizeText(final PlayerApi playerApi, int currentBitRateDataType, int nextRateDataType) {
        if (nextRateDataType <= 0) {
            nextRateDataType = QYPlayerRateUtils.getSavedCodeRate(QyContext.sAppContext, currentBitRateDataType);
        }
        return buildSizeText(playerApi, nextRateDataType);
    }

    /**
     * With a non-empty sizeText, shows prefix + size + suffix with a separate color span on each
     * part; otherwise it shows cellularDataTip unstyled. Both toasts are long, centered at the
     * bottom and raised 75dp.
     */
    private void showDataSizeToast(Activity activity, String sizeText, String cellularDataTip) {
        if (!TextUtils.isEmpty(sizeText)) {
            String showStr = QyContext.sAppContext.getString(R.string.video_view_player_tips_net_data_toast);
            int category_name_size = showStr.length();
            String show_data_size = showStr + sizeText + QyContext.sAppContext.getString(R.string.player_tips_net_data_size);

            SpannableStringBuilder styledText = new SpannableStringBuilder(show_data_size);
            // Span bounds, e.g. a 6-char prefix and size "120MB": [0,6) for the prefix, [6,11) for
            // the size and [11,13) for the first two suffix characters.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, category_name_size,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("")), category_name_size,
                    (category_name_size + ("" + sizeText).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // EXCLUSIVE_INCLUSIVE lets text inserted at the end of this last span take on its
            // color.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("")), (category_name_size + ("" + sizeText).length()),
                    (category_name_size + ("" + sizeText).length()) + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ToastUtils.baseToast(activity, R.layout.player_video_view_player_common_color_text_toast_layout,
                    0, 0, 0,
                    styledText, R.id.content, Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    DimenUtils.dip2px(75f));
        } else {
            ToastUtils.baseToast(activity, R.layout.player_video_view_player_common_color_text_toast_layout,
                    0, 0, 0, cellularDataTip,
                    R.id.content, Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    DimenUtils.dip2px(75f));
        }
    }

    /**
     * Same saved-rate substitution as getRateSizeText, but sized by findSizeText, which has no
     * duration-based estimate.
     */
    private String getRateSizeTextOfType(final PlayerApi playerApi, int currentBitRateDataType, int nextRateDataType) {
        if (nextRateDataType <= 0) {
            nextRateDataType = QYPlayerRateUtils.getSavedCodeRate(QyContext.sAppContext, currentBitRateDataType);
        }
        return findSizeText(playerApi, nextRateDataType);
    }

    /**
     * Returns "" when player info or video info is missing, or when a lookup throws, since the
     * exception is only printed. An entry matches when its mDataType string equals the decimal
     * index, e.g. index 4 matches "4". Its size is mLen + mDolbyLen, formatted by
     * PlayerVideoRateDataSizeUtil.buildSizeText.
     */
    public String findSizeText(final PlayerApi playerApi, int index) {
        String sizeText = "";
        if (playerApi == null || playerApi.getPlayerInfo() == null) {
            return sizeText;
        }
        try {
            PlayerVideoInfo videoInfo = playerApi.getPlayerInfo().getVideoInfo();
            if (videoInfo == null) {
                return sizeText;
            }
            List<PlayerDataSizeInfo> playerDataSizeInfos = videoInfo.getPlayerDataSizeInfos();
            if (playerDataSizeInfos != null && !playerDataSizeInfos.isEmpty()) {
                for (PlayerDataSizeInfo playerDataSizeInfo : playerDataSizeInfos) {
                    // A null mDataType throws here; the catch below turns that into an empty
                    // result.
                    if (playerDataSizeInfo.mDataType.equals("" + index)) {
                        sizeText = PlayerVideoRateDataSizeUtil.buildSizeText(playerDataSizeInfo.mLen + playerDataSizeInfo.mDolbyLen);
                        return sizeText;
                    }
                }

                // 未找到当前码率时，按顺序查找其后的码率
                int[] dataTypes = {};
                int currentParamIndex = -1;
                for (int i = 0; i < dataTypes.length; i++) {
                    if (index == dataTypes[i]) {
                        currentParamIndex = i;
                        break;
                    }
                }

                PlayerDataSizeInfo validDataSizeInfo = null;
                if (currentParamIndex >= 0) {
                    for (int i = 0; i < dataTypes.length; i++) {
                        if (i > currentParamIndex) {
                            validDataSizeInfo = findDataSizeInfo(dataTypes[i], playerDataSizeInfos);
                            if (validDataSizeInfo != null) {
                                break;
                            }
                        }
                    }
                }

                if (validDataSizeInfo == null) {
                    int[] defaultDataTypes = {};
                    int defaultParamIndex = -1;
                    for (int i = 0; i < defaultDataTypes.length; i++) {
                        if (index == defaultDataTypes[i]) {
                            defaultParamIndex = i;
                            break;
                        }
                    }

                    if (defaultParamIndex >= 0) {
                        for (int i = 0; i < defaultDataTypes.length; i++) {
                            if (i > defaultParamIndex) {
                                validDataSizeInfo = findDataSizeInfo(defaultDataTypes[i], playerDataSizeInfos);
                                if (validDataSizeInfo != null) {
                                    break;
                                }
                            }
                        }
                    }
                }

                if (validDataSizeInfo != null) {
                    sizeText = PlayerVideoRateDataSizeUtil.buildSizeText(validDataSizeInfo.mLen + validDataSizeInfo.mDolbyLen);
                    return sizeText;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizeText;
    }

    /**
     * Returns the first entry whose mDataType parses to type, or null. An unparsable mDataType
     * counts as 0, so it can only match type 0.
     */
    private PlayerDataSizeInfo findDataSizeInfo(int type, List<PlayerDataSizeInfo> dataSizeInfoList) {
        PlayerDataSizeInfo validDataSizeInfo = null;
        for (PlayerDataSizeInfo dataSizeInfo : dataSizeInfoList) {
            int dataType = StringUtils2.toInt(dataSizeInfo.mDataType, 0);
            if (dataType == type) {
                validDataSizeInfo = dataSizeInfo;
                break;
            }
        }
        return validDataSizeInfo;
    }

    /**
     * Unlike findSizeText, when the list is null, empty or has no match, this estimates the size
     * from the video duration, the rate index and the album's cid. An unparsable duration counts
     * as 0. It returns "" if album info is missing.
     */
    public String buildSizeText(final PlayerApi playerApi, int index) {
        String sizeText = "";
        if (playerApi == null || playerApi.getPlayerInfo() == null) {
            return sizeText;
        }
        try {
            PlayerVideoInfo videoInfo = playerApi.getPlayerInfo().getVideoInfo();
            if (videoInfo == null) {
                return sizeText;
            }
            List<PlayerDataSizeInfo> playerDataSizeInfos = videoInfo.getPlayerDataSizeInfos();
            if (playerDataSizeInfos != null && !playerDataSizeInfos.isEmpty()) {
                for (PlayerDataSizeInfo playerDataSizeInfo : playerDataSizeInfos) {
                    if (playerDataSizeInfo.mDataType.equals("" + index)) {
                        sizeText = PlayerVideoRateDataSizeUtil.buildSizeText(playerDataSizeInfo.mLen + playerDataSizeInfo.mDolbyLen);
                        return sizeText;
                    }
                }
            }
            long duration = StringUtils2.toLong(videoInfo.getDuration(), 0L);
            if (playerApi.getPlayerInfo().getAlbumInfo() == null) {
                return sizeText;
            }
            sizeText = PlayerVideoRateDataSizeUtil.getDataSize(duration, index, playerApi.getPlayerInfo().getAlbumInfo().getCid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizeText;
    }

    /**
     * Shows at most one toast per call. A pending hidden-net-layer toast comes first; otherwise a
     * tip is shown only when currentBitRateDataType is 1.
     */
    public void showMobileDataTip(Activity activity, PlayerApi playerApi, int currentBitRateDataType, boolean isTrailers) {
        if (activity == null || playerApi == null) {
            return;
        }
        BitRateInfo bitRateInfo = playerApi.getBitRateInfo();
        if (bitRateInfo == null) {
            return;
        }
        PlayerRate currentBitRate = bitRateInfo.getCurrentBitRate();
        if (currentBitRate == null) {
            return;
        }
        int currentBitRateType = currentBitRate.getRate();
        if (QYAPPStatus.getInstance().isNeedShowHideNetLayerToast()) {
            ToastUtils.defaultToast(activity, R.string.video_view_net_layer_hot_show_toast_msg);
            // Clearing the flag makes that toast appear once; this call then skips the cellular
            // tip.
            QYAPPStatus.getInstance().setNeedShowHideNetLayerToast(false);
        } else if (currentBitRateDataType == 1) {
            // 流量播放相关逻辑
            boolean mobileFlowAvailable = VideoTrafficUtil.getInstance().isMobileFlowAvailable();
            boolean openMobileFreeNetData = VideoTrafficUtil.getInstance().isOpenMobileFreeNetData();
            String defaultText = activity.getResources().getString(R.string.player_tips_net_data_common_tips);
            // Computed up front but used only on the showDataSizeToast path. For trailers the rate
            // is sized without the duration estimate, and a rate of 0 or less is swapped for the
            // saved rate.
            String sizeText = isTrailers ? getRateSizeTextOfType(playerApi, currentBitRateDataType, currentBitRateType) :
                    buildSizeText(playerApi, currentBitRateType);
            String cellularDataTip = null;
            // With mobile flow available, the system-core check picks the not-supported text over
            // the normal one; otherwise free net data, then cellularTipMode, decide the message.
            if (mobileFlowAvailable) {
                if (DLController.getInstance().checkIsSystemCore()) {
                    cellularDataTip = VideoTrafficUtil.getInstance().getPlayNotSupportToast();
                } else {
                    cellularDataTip = VideoTrafficUtil.getInstance().getPlayNormalToast();
                }
            } else if (openMobileFreeNetData && !mobileFlowAvailable) {
                String tip = VideoTrafficUtil.getInstance().getPlayNormalToast();
                // Falls back to the common tips string when the traffic util gives no text.
                cellularDataTip = !TextUtils.isEmpty(tip) ? tip : defaultText;
            } else {
                // 提示方式为 1 时提示播放所需流量
                if (cellularTipMode == 1) {
                    // Once playback has completed, the tip embeds the size for the fixed rate 4,
                    // which is positive and so skips the saved-rate lookup.
                    if (playerApi != null && playerApi.isCompleted()) {
                        String speed = getRateSizeText(playerApi, currentBitRateDataType, 4);
                        cellularDataTip = activity.getResources().getString(R.string.video_view_player_tips_mobile_data_auto_rate_tip, speed);
                    } else {
                        // showDataSizeToast shows its own toast, so the return prevents a second
                        // one below; an empty sizeText there falls back to defaultText.
                        showDataSizeToast(activity, sizeText, defaultText);
                        return;
                    }
                } else {
                    cellularDataTip = activity.getResources().getString(R.string.player_tips_net_data_common_tips);
                }
            }
            // Shared toast for every branch that set cellularDataTip.
            ToastUtils.baseToast(activity, R.layout.player_video_view_player_common_color_text_toast_layout,
                    0, 0, 0, cellularDataTip,
                    R.id.content, Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    DimenUtils.dip2px(75f));
        }
    }
}
