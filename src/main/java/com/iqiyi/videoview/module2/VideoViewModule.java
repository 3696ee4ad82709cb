/*
 * Registers a singleton communication module named "videoview" that answers data queries and
 * handles requests and user-account events for the player. getDataFromModule goes through
 * fetchData to resolveData, which answers core, partner, platform and ad queries and passes any
 * other action to PlayerExtraActions. sendDataToModule goes through dispatchRequest to either
 * doAction or handleLoginEvent, depending on the bean's module value. Both paths cast the incoming
 * bean to PlayerExBean and release it in a finally block, so the bean is released on every path,
 * including early returns and exceptions.
 */
package com.iqiyi.videoview.module2;

import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.tools.PlayerTools;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.strategy.ThirdPartnerConfig;
import org.velreren.android.corejar.utils.PlayerVideoLib;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.action.player.IPlayerAction;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.player.exbean.PlayerExBean;

@Module("videoview")
public class VideoViewModule extends BaseCommunication {

    /**
     * The instance is built eagerly at class load, and the private constructor ensures getInstance
     * always returns this one object.
     */
    private static final VideoViewModule INSTANCE = new VideoViewModule();

    @Override
    public String getModuleName() {
        return "videoview";
    }

    @Override
    public Object getDataFromModule(ModuleBean bean) {
        // A ModuleBean that is not a PlayerExBean fails here with a ClassCastException before any
        // module check or release runs.
        return fetchData((PlayerExBean) bean);
    }

    @Override
    public void sendDataToModule(ModuleBean bean, Callback callback) {
        // This casts before delegating, just like getDataFromModule. The callback is forwarded,
        // but none of the actions handled in this class ever invoke it.
        dispatchRequest((PlayerExBean) bean, callback);
    }

    private VideoViewModule() {
        // login, logout and user info change events
        registerEvent(1, "videoview", PlayerExBean.class);
        registerEvent(2, "videoview", PlayerExBean.class);
        registerEvent(3, "videoview", PlayerExBean.class);
    }

    @SingletonMethod(false)
    public static VideoViewModule getInstance() {
        return INSTANCE;
    }

    private boolean isPlayerModule(PlayerExBean chk) {
        // Beans are routed by their module value: this value marks player requests, and the value
        // in isEventModule marks account events. A null bean matches neither.
        return (chk != null && chk.getModule() == 20971520);
    }

    private boolean isEventModule(PlayerExBean chk) {
        return (chk != null && chk.getModule() == 12582912);
    }

    public <V> V fetchData(PlayerExBean chk) {
        Object data;

        try {
            // Beans from any other module, including null, yield null without reaching
            // resolveData; the release still runs in the finally block.
            if (!isPlayerModule(chk)) {
                return null;
            }

            data = resolveData(chk);
            if (data == null) {
                return null;
            }
        } finally {
            PlayerExBean.release(chk);
        }

        // Because of erasure, this unchecked cast cannot fail here. A caller that expects the
        // wrong type gets the ClassCastException at its own assignment.
        return (V) data;
    }

    private <V> V resolveData(PlayerExBean chk) {
        Object dataObj = null;
        int task = chk.hashCode;
        Bundle _bundle = chk.bundle;

        // Actions not listed here fall through to PlayerExtraActions.getPlayerData. That method
        // returns null for actions it does not know either, so fetchData then returns null.
        switch (chk.getAction()) {
            case IPlayerAction.ACTION_IF_SUPPORT_HWDECODE:
                dataObj = DLController.getInstance().getPlayCoreStatus().isSupportHWDecodeUseNative;
                break;

            case IPlayerAction.ACTION_GET_CUPID_VERSION:
                dataObj = DLController.getInstance().getPlayCoreStatus().mAdVersion;
                break;

            case 203:
                dataObj = getPlayerCoreType();
                break;

            case IPlayerAction.ACTION_GET_CURRENT_CORE:
                dataObj = DLController.getInstance().getPlayCoreStatus().mCurrentKernelType;
                break;

            case IPlayerAction.ACTION_IS_THIRD_PARTNER:
                dataObj = PlayerStrategy.getInstance().isThirdPartner();
                break;

            case IPlayerAction.ACTION_GET_THIRD_PARTNER_VERSION:
                dataObj = ThirdPartnerConfig.thirdPartnerVersion;
                break;

            case IPlayerAction.ACTION_GET_THIRD_PARTNER_PLATFORM:
                dataObj = ThirdPartnerConfig.getThirdPartnerPlatform();
                break;

            case IPlayerAction.ACTION_GET_THIRD_PARTNER_SECURITY_CODE_ONE:
                dataObj = ThirdPartnerConfig.getThirdPartnerSecurityCodeOne();
                break;

            case IPlayerAction.ACTION_GET_THIRD_PARTNER_SECURITY_CODE_TWO:
                dataObj = ThirdPartnerConfig.getThirdPartnerSecurityCodeTwo();
                break;

            case IPlayerAction.ACTION_IF_MINI_PLAYER_SHOWING:
                // This always answers false; no mini-player state is consulted.
                dataObj = Boolean.FALSE;
                break;

            case IPlayerAction.ACTION_IS_USER_SKIP_HEAD_AND_TAIL:
                // "-1" is the default when nothing is stored, so any saved setting, even "0",
                // makes this true. Only an unset value or an explicit "-1" gives false.
                String value = SharedPreferencesFactory.get(QyContext.sAppContext, "KEY_SETTING_SKIP", "-1");
                boolean isAdSkip = !"-1".equals(value);
                dataObj = new Boolean(isAdSkip);
                break;

            case IPlayerAction.ACTION_GET_PLATFORM_TYPE:
                dataObj = Utility.getPlatFormType();
                break;

            case IPlayerAction.ACTION_GET_PLATFORM_ID:
                dataObj = Utility.getPlatFormId(PlayerGlobalStatus.playerGlobalContext);
                break;

            case IPlayerAction.ACTION_GET_SECURITY_HEADER_INFO:
                dataObj = Utility.getSecurityHeaderInfor(PlayerGlobalStatus.playerGlobalContext);
                break;

            case IPlayerAction.ACTION_GET_BOSS_CODE:
                dataObj = Utility.getBossPlatformCode(PlayerGlobalStatus.playerGlobalContext);
                break;

            case IPlayerAction.ACTION_GET_PLATFORM_CODE:
                dataObj = Utility.getPlatformCode(PlayerGlobalStatus.playerGlobalContext);
                break;

            case IPlayerAction.ACTION_GET_SERVER_API_VERSION:
                dataObj = PlayerVideoLib.getServerApi();
                break;

            case IPlayerAction.ACTION_GET_CUP_ID:
                dataObj = PlayerVideoLib.getCupId();
                break;

            case IPlayerAction.ACTION_GET_AD_PLAYER_ID:
                dataObj = PlayerVideoLib.getPLAYER_ID();
                break;
            default:
                dataObj = PlayerExtraActions.getPlayerData(chk);
                break;
        }

        return (V) dataObj;
    }

    private String getPlayerCoreType() {
        String type = "";
        // The checks run in this order and the first match wins; if none matches, the empty string
        // is returned.
        if (DLController.getInstance().checkIsBigCore()) {
            // 1 big core
            type = "1";
        } else if (DLController.getInstance().checkIsSimplifiedBigCore()) {
            // 5 simplified big core
            type = "5";
        } else if (DLController.getInstance().checkIsSystemCore()) {
            // 4 system core
            type = "4";
        }
        return type;
    }

    public <V> void dispatchRequest(PlayerExBean chk, Callback<V> callBack) {
        try {
            // Beans that match neither module are dropped without error, but they are still
            // released.
            if (isPlayerModule(chk)) {
                doAction(chk, callBack);
            } else if (isEventModule(chk)) {
                handleLoginEvent(chk);
            }
        } finally {
            PlayerExBean.release(chk);
        }
    }

    private void handleLoginEvent(PlayerExBean chk) {
        int event = chk.getAction();
        DebugLog.i("VideoViewModule", "onEvent action = ", String.valueOf(event));
        // All three registered events lead to the same refresh of ad member status; any other
        // action value is only logged.
        if (event == 1) {
            DebugLog.i("VideoViewModule", "onEvent event = EVENT_LOGIN");
            refreshMemberStatus();
        } else if (event == 2) {
            DebugLog.i("VideoViewModule", "onEvent event = EVENT_LOGIN_OUT");
            refreshMemberStatus();
        } else if (event == 3) {
            DebugLog.i("VideoViewModule", "onEvent event = EVENT_LOGIN_USERINFO_CHANGE");
            refreshMemberStatus();
        }
    }

    private void refreshMemberStatus() {
        CupidAdUtils.setMemberStatus();
    }

    private <V> void doAction(PlayerExBean chk, Callback<V> callBack) {
        int action = chk.getAction();
        DebugLog.i("VideoViewModule", "doAction action = ", String.valueOf(action));
        // The listed actions are accepted and do nothing, and the download action is handled here.
        // Everything else goes to PlayerExtraActions.applyAction, which itself ignores actions it
        // does not recognize.
        switch (action) {
            // these actions are ignored
            case IPlayerAction.ACTION_PLAY_WITH_QIMO:
            case IPlayerAction.ACTION_PLAY_WITH_DOWNLOAD_OBJECT:
            case IPlayerAction.ACTION_PLAY_USE_ACTIVITY:
            case IPlayerAction.ACTION_PLAY:
            case IPlayerAction.ACTION_RESUME_PLAYER:
            case IPlayerAction.ACTION_SET_FROM_PLUGIN_ACTIVITY:
            case IPlayerAction.ACTION_REWARD_DIALOG_DISMISS_RESUME_PLAYER:
            case IPlayerAction.ACTION_START_VIEW_TIME_COUNTING:
            case IPlayerAction.ACTION_STOP_VIEW_TIME_COUNTING:
            case IPlayerAction.ACTION_PAUSE_PLAYER:
            case IPlayerAction.ACTION_UN_ALLLOW_CHANGE_ORIENT:
            case IPlayerAction.ACTION_SAVE_CUT_VIDEO: {
                break;
            }
            case IPlayerAction.ACTION_DOWNLOAD_BIGCORE_LIB:
                downloadUpdateIfNeeded(chk);
                break;
            default:
                PlayerExtraActions.applyAction(chk);
                break;
        }
    }

    private void downloadUpdateIfNeeded(PlayerExBean chk) {
        // A download is tried only for beans marked as coming from the plugin activity. The
        // wifi-only flag is computed from the bean's own context and passed to the controller.
        if (null != chk && chk.isFromPluginActivity) {
            DLController.getInstance().tryToDownloadDLUpdate(PlayerTools.isOnlyWifiAllow(chk.context));
        }
    }
}
