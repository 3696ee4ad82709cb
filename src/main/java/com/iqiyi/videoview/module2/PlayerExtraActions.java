/*
 * Answers and carries out player-level requests that the module dispatcher does not handle itself.
 * getPlayerData maps a bean's action to a value read from the core controller, play tools, shared
 * status or a string store, and returns null for any other action. applyAction parses the bean's
 * ext_info JSON and either pushes a hardware-decode setting or delivers a traffic-statistics
 * event. Neither method keeps any state of its own.
 */
package com.iqiyi.videoview.module2;

import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.videoview.util.PlayTools;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.player.CommonStatus;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.utils.PlayerTrafficeTool;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.video.module.action.player.IPlayerAction;
import org.velreren.video.module.player.exbean.PlayerExBean;

public class PlayerExtraActions {
    public static Object getPlayerData(PlayerExBean chk) {
        Object playData = null;

        switch (chk.getAction()) {
            case IPlayerAction.ACTION_GET_PLAYER_CORE_INFO:
                playData = DLController.getInstance().getPlayerCoreInfo();
                break;

            case IPlayerAction.ACTION_GET_MCTO_PLAYER_LOG:
                playData = DLController.getInstance().getLog();
                break;

            case IPlayerAction.ACTION_IS_SUPPORT_HARDWARE_DECODE:
                boolean isSupport = false;
                // Support is reported only when a non-system core is in use and the core status
                // says native hardware decoding works; in every other case the answer is false.
                if (PlayTools.isNotSystemCore() && DLController.getInstance().getPlayCoreStatus().isSupportHWDecodeUseNative) {
                    isSupport = true;
                }
                playData = isSupport;
                break;

            case IPlayerAction.ACTION_GET_HARDWARE_DECODE_SWITCH:
                playData = PlayTools.isHardwareDecodeEnabled();
                break;

            case IPlayerAction.ACTION_GET_CODEC_INFO:
                playData = getCodecInfo();
                break;

            case IPlayerAction.ACTION_GET_STATUS_WH:
                playData = new Pair<>(CommonStatus.getInstance().getPortHeight(), CommonStatus.getInstance().getLandWidth());
                break;
        }

        return playData;
    }

    private static String getCodecInfo() {
        // This is a synchronous read of the stored codec string; an empty string comes back when
        // nothing is stored under this key.
        return SPBigStringFileFactory.getInstance(PlayerGlobalStatus.playerGlobalContext).getKeySync("codec_info_sp_key", "");
    }

    public static void applyAction(PlayerExBean chk) {
        // Both handled actions expect ext_info to hold a JSON string; any other action is ignored.
        String value = chk.ext_info;
        switch (chk.getAction()) {
            case IPlayerAction.ACTION_SET_HARDWARE_DECODE_SWITCH:
                applyHardwareDecodeSwitch(value);
                break;
            case IPlayerAction.ACTION_DELIVER_ACTION_TRAFFIC_STATISTICS:
                sendTrafficStatistics(value);
                break;
        }
    }

    private static void sendTrafficStatistics(String extInfo) {
        String tvid, type;
        // Both values default to empty, so the statistic is still delivered when ext_info is empty
        // or malformed. For {"tvid":"123","action":"play"} the call gets tvid "123" and type
        // "play".
        tvid = type = "";
        if (!TextUtils.isEmpty(extInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(extInfo);
                tvid = jsonObject.optString("tvid", "");
                type = jsonObject.optString("action", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PlayerTrafficeTool.deliverUserActionTrafficeStatistics(tvid, type);
    }

    private static void applyHardwareDecodeSwitch(String extInfo) {
        // Empty, malformed or key-less input leaves this false, so the call below turns hardware
        // decoding off rather than leaving it unchanged. Input of {"hardware_decode_switch":true}
        // turns it on.
        boolean isSwitch = false;
        if (!TextUtils.isEmpty(extInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(extInfo);
                isSwitch = jsonObject.optBoolean("hardware_decode_switch", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PlayTools.setHardwareDecode(isSwitch);
    }
}
