/*
 * Manages the native playback core's lifecycle through one lazily created instance: it starts the
 * core, sends follow-up configuration, shuts it down, and reloads libraries after a core download.
 * Most settings reach the core as JSON strings passed to PumaPlayer.SetMctoPlayerState. The data
 * in those strings comes from the device identity, network type, HDR capability, traffic
 * parameters and library paths. Callers run initializeIQiyiPlayer first and initPumaSuccess after
 * it succeeds. Several methods read flags on DLController's play-core status and return early
 * unless isInitializeIQiyiPlayer is set. The reload methods do a full teardown and re-init when
 * nothing is playing, and load extra libraries into the running core otherwise.
 */
package org.velreren.android.coreplayer.bigcore;

import android.content.Context;
import android.text.TextUtils;

import com.norvabex.player.livecontroller.LiveController;
import com.norvabex.player.livecontroller.MctoLiveControllerParams;
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;

import java.util.List;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.util.FingerPrintUtils;
import org.teldetix.video.util.NetworkUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.update.PlayKernelLibrarysMapping;
import org.velreren.android.coreplayer.update.CodecRuntimeStatus;
import org.velreren.android.coreplayer.utils.CupidAdTool;
import org.velreren.android.coreplayer.utils.MobileQosUtils;
import org.velreren.android.coreplayer.utils.PlayerTrafficeTool;
import org.velreren.android.coreplayer.utils.TraceUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.utils.OperatorUtil;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.video.module.action.traffic.ITrafficAction;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

/**
 * big core 模块管理类，包括播放内核的初始化逆初始化和配置模式等
 */
public class BigCoreModuleManager {
    /**
     * Holder idiom: the nested class is initialized only on the first getInstance call, so the
     * instance is created then and exactly once, with the JVM's class initialization handling
     * concurrent first calls.
     */
    private static class BigCoreModuleManagerHolder {
        private static final BigCoreModuleManager INSTANCE = new BigCoreModuleManager();
    }

    public static BigCoreModuleManager getInstance() {
        return BigCoreModuleManagerHolder.INSTANCE;
    }

    /**
     * Private so that the holder's instance is the only one that can exist.
     */
    private BigCoreModuleManager() {

    }

    /**
     * Succeeds only when the native init returns 0; any other code counts as failure, and the code
     * itself is logged only in debug builds.
     */
    public boolean initializeIQiyiPlayer(MctoPlayerParams params, Context context) {
        int code = PumaPlayer.InitializeMctoPlayer(params, context);

        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING","InitializeMctoPlayer = ", code);
        }

        return code == 0;
    }

    /**
     * 在InitializeMctoPlayer之后调用，所有和puma交互都可以在这里处理
     * @param liveControllerParams
     * @param context
     */
    public void initPumaSuccess(MctoLiveControllerParams liveControllerParams, Context context) {
        // The live controller starts first, then two P2P module inits (type 0, then type 3), then
        // the bulk player state, then the qyid. intPlayerState sends nothing unless
        // isInitializeIQiyiPlayer is already true, so that flag must be set before this call.
        LiveController.InitializeLiveController(liveControllerParams);
        initializeP2P(context);
        initializeLive(context);
        intPlayerState(context);
        setHCDNQyid(context);
    }

    /**
     * Shuts down the P2P module, then the core, then the live controller, and finally clears the
     * initialized flag. While the flag is clear, intPlayerState, setFlowNetworkState and
     * partialoadBigCore return without touching the core.
     */
    public void unInitializeIQiyiPlayer() {
        /* 释放P2P模块 */
        PumaPlayer.UninitializeMctoP2PModule(-1);

        /* 内核反初始化 */
        PumaPlayer.UnInitializeMctoPlayer();

        LiveController.UninitializeLiveController();

        DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer = false;

    }

    /**
     * 重新加载底层库
     *
     * @param context
     */
    public void reLoadSoForPlugin(Context context) {
        // Recorded before the core-type check, so the download is marked finished even when no
        // reload follows.
        DLController.getInstance().setDownloadFinish(true);
        // Only a simplified big core triggers any reload here; any other core type only records
        // the finished download.
        if (DLController.getInstance().checkIsSimplifiedBigCore()) {
            // When idle, the whole core is swapped: native teardown, DLController init, library
            // load, then applyPlayCore. During playback the running core is not torn down; extra
            // libraries are loaded into it through loadExtraSo instead.
            if (!DLController.getInstance().isPlayerRunning()) {
                unInitializeIQiyiPlayer();
                DLController.getInstance().init(context, true);
                DLController.getInstance().loadLib();
                DLController.getInstance().applyPlayCore();
            } else {
                loadExtraSo(context);
            }
        }
    }

    /**
     * 换内核及初始化
     *
     * @param context
     */
    public void reloadSo(Context context) {
        // First case: loadLib has not run yet and the system core is selected, so the libraries
        // are loaded for the first time. Second case: a download has finished, so the same
        // simplified-core swap as reLoadSoForPlugin runs, but through initKernelConfig instead of
        // init. If neither holds, nothing happens.
        if (!DLController.getInstance().hasloadLibExecuted() && DLController.getInstance().checkIsSystemCore()) {
            DLController.getInstance().init(context, PlayerStrategy.getInstance().isOtherProcessPlay());
            DLController.getInstance().loadLib();
        } else if (DLController.getInstance().hasDownloadFinish()) {
            if (DLController.getInstance().checkIsSimplifiedBigCore()) {
                if (!DLController.getInstance().isPlayerRunning()) {
                    unInitializeIQiyiPlayer();
                    DLController.getInstance().initKernelConfig(context, true);
                    DLController.getInstance().loadLib();
                    DLController.getInstance().applyPlayCore();
                } else {
                    loadExtraSo(context);
                }
            }
        }
    }

    /**
     * 播放时加载额外so
     *
     * @param context
     */
    public void loadExtraSo(Context context) {
        // Refreshes the kernel config and pushes partial library paths, which is a no-op unless
        // the core is initialized and paths exist. It then re-runs both P2P inits and the qyid.
        // Unlike initPumaSuccess, it does not restart the live controller or resend the
        // intPlayerState settings.
        DLController.getInstance().initKernelConfig(context, true);
        partialoadBigCore(context);
        initializeP2P(context);
        initializeLive(context);
        setHCDNQyid(context);
    }

    /**
     * 如果使用精简版加载受限内核，不再重复加载
     *
     * @param context
     */
    public void reloadSoExceptSimpleCore(Context context) {
        // When the simplified core is in use it is already loaded, so reloadSo is skipped.
        if (!DLController.getInstance().checkIsSimplifiedBigCore()) {
            reloadSo(context);
        }
    }


    /**
     * Builds P2P parameters of type 0 with a max cache size of 0, plus the platform, platform code
     * and device id. A missing native symbol (UnsatisfiedLinkError) is caught and leaves flag
     * false, which only yields the "Failed" log. Nothing is returned, so callers cannot observe a
     * failure.
     */
    private void initializeP2P(Context context) {
        TraceUtils.beginSection("NativePlayer.initializeP2P");
        MctoPlayerP2PParams p2pParams = new MctoPlayerP2PParams();
        boolean flag = false;
        p2pParams.max_cache_size = 0;
        p2pParams.type = 0;  // 0: default
        // pad类型上报为7，其余上报为6
        p2pParams.platform = 6;
        if ("GPad".equals(Utility.getPlatFormType())) {
            p2pParams.platform = 7;
        }
        p2pParams.platform_code = Utility.getPlatformCode(context);
        p2pParams.device_id = QyContext.getQiyiId(context);

        try {
            flag = PumaPlayer.InitializeMctoP2PModule(p2pParams, context);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        if (!flag) {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING","hcdn InitilizeP2PModule Failed!");
        } else {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING","hcdn InitilizeP2PModule success!");
        }
        TraceUtils.endSection();
    }

    /**
     * 给puma设置QYID
     */
    public void setHCDNQyid(Context context) {
        // Sends {"set_p2p_params":{"key":"qyid","value":<id>}}. If a put fails, the partly built
        // object is still sent after the stack trace is printed.
        JSONObject json = new JSONObject();
        JSONObject p2pParams = new JSONObject();

        try {
            p2pParams.put("key", "qyid");
            p2pParams.put("value", QyContext.getQiyiId(context));
            json.put("set_p2p_params", p2pParams);
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING","setHCDNQyid", json.toString());
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }

        PumaPlayer.SetMctoPlayerState(json.toString());
    }

    /**
     * Same as initializeP2P except for type 3 and the log text; this is a second
     * InitializeMctoP2PModule call with different parameters.
     */
    private void initializeLive(Context context) {
        TraceUtils.beginSection("NativePlayer.initializeLive");
        MctoPlayerP2PParams p2pParams = new MctoPlayerP2PParams();
        boolean flag = false;
        p2pParams.max_cache_size = 0;
        p2pParams.type = 3;
        // pad类型上报为7，其余上报为6
        p2pParams.platform = 6;
        if ("GPad".equals(Utility.getPlatFormType())) {
            p2pParams.platform = 7;
        }
        p2pParams.platform_code = Utility.getPlatformCode(context);
        p2pParams.device_id = QyContext.getQiyiId(context);

        try {
            flag = PumaPlayer.InitializeMctoP2PModule(p2pParams, context);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        if (!flag) {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING","living InitilizeP2PModule Failed!");
        } else {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING","living InitilizeP2PModule success!");
        }
        TraceUtils.endSection();
    }

    /**
     * Sends nothing unless mNeedMptcp is set. A JSON object holds one value per key, so the
     * operator info and the package name each need their own set_p2p_params message and their own
     * native call.
     */
    public void setMptcpState() {
        boolean needMptcp = DLController.getInstance().getPlayCoreStatus().mNeedMptcp;

        if (needMptcp) {
            JSONObject json = new JSONObject();
            JSONObject p2pParams = new JSONObject();

            try {
                p2pParams.put("key", "mptcp_conninfo");
                // Uses the global application context rather than a caller-supplied one, because
                // this method takes no Context.
                p2pParams.put("value", OperatorUtil.getOperatorForMptcp(QyContext.sAppContext));
                json.put("set_p2p_params", p2pParams);
                DebugLog.d("PLAY_SDK_GLOBAL_SETTING","mptcp_conninfo", json.toString());
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }

            PumaPlayer.SetMctoPlayerState(json.toString());

            String packageName = QyContext.sAppContext.getPackageName();
            JSONObject json1 = new JSONObject();
            JSONObject p2pParams1 = new JSONObject();
            try {
                p2pParams1.put("key", "mptcp_package_name");
                p2pParams1.put("value", packageName);
                json1.put("set_p2p_params", p2pParams1);
                DebugLog.d("PLAY_SDK_GLOBAL_SETTING","mptcp_package_name", json1.toString());
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }

            PumaPlayer.SetMctoPlayerState(json1.toString());
        }

    }

    /**
     * Collects every setting into one JSON object and sends it in a single native call. Any
     * Exception or UnsatisfiedLinkError is rethrown as a RuntimeException in debug builds. In
     * release builds it is only printed, and nothing is sent.
     */
    public void intPlayerState(Context context) {
        if (DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer) {

            JSONObject json = new JSONObject();
            try {
                String dfp = FingerPrintUtils.getDfp();
                // The dfp value is appended unescaped to the query-style string
                // "version=9.0&dfp=<dfp>", and both boss keys receive the same string.
                json.put("set_boss_request_param", "version=9.0&dfp=" + dfp);
                json.put("set_boss_live_param", "version=9.0&dfp=" + dfp);
                json.put("open_puma_log_out", DebugLog.isDebug() ? "1" : "0");
                json.put("open_puma_log_to_console", DebugLog.isDebug() ? "1" : "0");

                // put user selected button
                ICommunication<TrafficExBean> trafficModule = ModuleManager.getInstance().getTrafficModule();
                // isFreeNet is true only when the traffic module exists and returns true for
                // direct-flow validity. A null result stays false. A non-Boolean result fails the
                // cast and lands in the catch below.
                boolean isFreeNet = false;
                if (trafficModule != null) {
                    Object freeTrafficStatus = trafficModule.getDataFromModule(new TrafficExBean(ITrafficAction.ACTION_TRAFFIC_IS_DIRECT_FLOW_VALID));
                    isFreeNet = freeTrafficStatus == null ? false : (boolean) freeTrafficStatus;
                }

                int userPreSelectBitrate = -1;
                // A mobile network without free flow reads the mobile rate preference. Every other
                // case, including free-flow mobile, reads the Wi-Fi key. A default of -1 means the
                // user made no choice.
                if (NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkInfo(PlayerGlobalStatus.playerGlobalContext)) && !isFreeNet)
                    userPreSelectBitrate = SharedPreferencesFactory.get(context, "USER_CURRENT_RATE_TYPE", -1);
                else
                    userPreSelectBitrate = SharedPreferencesFactory.get(context, "USER_WIFI_CURRENT_RATE_TYPE", -1);

                // Any stored rate other than -1 yields "1"; for example, a stored 4 gives "1", and
                // an absent value gives "0".
                json.put("set_user_select_bitstream_flag", userPreSelectBitrate == -1 ? "0" : "1");

                // When mPassCopyright is 1 the overseas limit is turned off ("0"); any other value
                // turns it on ("1").
                if (UrlAppendCommonParamTool.mPassCopyright == 1)
                    json.put("open_for_oversea_limit", "0");
                else
                    json.put("open_for_oversea_limit", "1");
                // drm库加载需要配合信任库一起才能校验通过
                String path = DLController.getInstance().getSoPathFromBigCoreJson("libWasabiJni.so");
                // Derives the certificate location from the DRM library's directory. For example,
                // "/data/x/libWasabiJni.so" gives dirPath "/data/x/" and "/data/x/ca-bundle.crt",
                // which both the core and CupidAdTool receive. A path that is empty or lacks the
                // file name adds no CA key.
                if (!StringUtils2.isEmpty(path)) {
                    int idx = path.indexOf("libWasabiJni.so");
                    if (idx > -1) {
                        String dirPath = path.substring(0, idx);
                        DebugLog.d("PLAY_SDK_GLOBAL_SETTING","download so path = ", dirPath, " ; crt file = ", path);
                        json.put("set_ca_path_file", dirPath + "ca-bundle.crt");
                        CupidAdTool.setCaPath(dirPath + "ca-bundle.crt");
                    }
                }
                json.put("set_dolby_end_time", 1);
                json.put("set_support_tennis_vip", 1);
                json.put("set_support_sports_vip", 1);
                json.put("set_support_user_unlock", 1);
                json.put("hevc_flag_live", 1);
                json.put("set_support_hard_watermark", 1);
                json.put("set_support_live_filler", 1);
                // The cache size is capped at 200: a stored 350 sends 200 and 120 sends 120. Zero,
                // a negative value or a missing value (-1) omits the key.
                int adCacheSize = SharedPreferencesFactory.get(context, "ad_cache_size", -1);
                if (adCacheSize > 0) {
                    json.put("set_puma_adcache_size", adCacheSize > 200 ? 200 : adCacheSize);
                }
                // QoS pingback parameters are attached only on a mobile network.
                if (NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkInfo(PlayerGlobalStatus.playerGlobalContext))) {
                    json.put("set_pingback_params", MobileQosUtils.builderMobileQosParams());
                }

                String playerState = json.toString();
                DebugLog.d("PLAY_SDK_GLOBAL_SETTING","NativePlayer:open_puma_log_out-->", playerState);
                PumaPlayer.SetMctoPlayerState(playerState);
            } catch (Exception e) {
                if (DebugLog.isDebug())
                    throw new RuntimeException(e);
                else
                    ExceptionUtils.printStackTrace(e);
            } catch (UnsatisfiedLinkError e) {
                if (DebugLog.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }


    }

    /**
     * Not gated on initialization. A null codec status sends "{}". A positive mDolbyVision sets
     * support to 1. Value 1 maps to provider type 0 and value 2 to provider type 1. Any other
     * positive value, such as 3, sends support without a provider type.
     */
    public void setHdrState() {
        JSONObject json = new JSONObject();

        CodecRuntimeStatus status = DLController.getInstance().getCodecRuntimeStatus();
        if (status != null) {
            try {
                json.put("set_support_hdr10", status.hdr);
                int hdrType = status.mDolbyVision > 0 ? 1 : 0;
                json.put("set_support_dolby_vision", hdrType);
                if (hdrType > 0) {
                    int type = -1;
                    if (status.mDolbyVision == 1) {
                        type = 0;
                    } else if (status.mDolbyVision == 2) {
                        type = 1;
                    }
                    if (type >= 0) {
                        json.put("set_dolby_vision_provider_type", type);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String hdrState = json.toString();
        DebugLog.d("PLAY_SDK_GLOBAL_SETTING","set bigcore hdr state = ", hdrState);
        PumaPlayer.SetMctoPlayerState(hdrState);

    }


    /**
     * set puma network type, when network changed.
     *
     * @param networkType network type
     */
    public void setNetworkState(NetworkType networkType) {
        // Returns until loadLib has run, so no native call is attempted before the library load.
        if (!DLController.getInstance().hasloadLibExecuted())
            return;

        JSONObject json = new JSONObject();
        JSONObject p2pParams = new JSONObject();
        try {
            // A null networkType makes the enum switch throw NullPointerException, which the catch
            // below prints, and nothing is sent.
            switch (networkType) {
                case WIFI:
                    json.put("set_network_type", "1");// -1:No network; 1:WIFI; 2:Mobile
                    // P2P net mode is enabled on Wi-Fi only when close_p2p is 0; otherwise the
                    // message carries no set_p2p_params.
                    if (PlayerGlobalStatus.close_p2p == 0) {
                        p2pParams.put("key", "net_mode");
                        p2pParams.put("value", "p2p");
                        json.put("set_p2p_params", p2pParams);
                    }
                    json.put("set_mcto_network_type", "NT_WIFI2_4G");
                    break;
                case MOBILE_4G:
                case MOBILE_3G:
                case MOBILE_2G:
                    // The case labels admit only the three mobile types, so one branch always
                    // assigns mctoNetType. On mobile, net_mode is sent as an empty value
                    // regardless of close_p2p.
                    String mctoNetType = "";
                    if (networkType == NetworkType.MOBILE_4G) {
                        mctoNetType = "NT_4G";
                    } else if (networkType == NetworkType.MOBILE_3G) {
                        mctoNetType = "NT_3G";
                    } else if (networkType == NetworkType.MOBILE_2G) {
                        mctoNetType = "NT_2G";
                    }
                    json.put("set_mcto_network_type", mctoNetType);

                    json.put("set_network_type", "2");
                    p2pParams.put("key", "net_mode");
                    p2pParams.put("value", "");
                    json.put("set_p2p_params", p2pParams);
                    break;

                case OFF:
                    json.put("set_mcto_network_type", "NT_NONE");
                    json.put("set_network_type", "-1");
                    break;
                // Unlisted types are reported as Wi-Fi ("1") for set_network_type but as
                // NT_UNKNOWN for the core's network type.
                default:
                    json.put("set_mcto_network_type", "NT_UNKNOWN");
                    json.put("set_network_type", "1");
                    break;
            }

            String playerState = json.toString();
            DebugLog.i("PLAY_SDK_GLOBAL_SETTING","set_network_type", playerState);
            PumaPlayer.SetMctoPlayerState(playerState);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * tag is sent to the core as telecom_param, and flowState goes only to traffic statistics. A
     * changed network or a non-mobile network sends "-1" for both. On mobile, the plugin process
     * asks the host process; a null or non-String reply becomes "", and a missing module records
     * "-3". The main process records "-2" when its module is missing.
     */
    public void setFlowNetworkState(boolean isChangedNetWorkType) {
        if (!DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer)
            return;

        JSONObject json = new JSONObject();
        String value = "-1";
        String tag = "-1";
        String flowState = "-1";

        try {
            if (isChangedNetWorkType)
                tag = value;
            else {
                if (!NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkInfo(PlayerGlobalStatus.playerGlobalContext))) {
                    tag = value;
                } else {
                    if(QyContext.isPluginProcess(QyContext
                            .getCurrentProcessName(PlayerGlobalStatus.playerGlobalContext), PlayerGlobalStatus.playerGlobalContext.getPackageName())) {
                        DebugLog.i("PLAY_SDK_GLOBAL_SETTING", "telecom_param", "request  from  plugin  module");
                        ICommunication trafficModuleForPluginModule = ModuleManager.getInstance().getTrafficForPluginModule();
                        if (trafficModuleForPluginModule != null) {
                            Object telecomParam = trafficModuleForPluginModule.getDataFromHostProcessModule(new TrafficExBean(ITrafficAction.ACTION_TRAFFIC_GET_TRAFFIC_PARAMS_FOR_PLAYER));
                            if (telecomParam != null && telecomParam instanceof String) {
                                tag = (String) telecomParam;
                            } else {
                                tag = "";
                            }
                            flowState = tag;

                        } else {
                            flowState = "-3";
                        }
                    } else {
                        DebugLog.i("PLAY_SDK_GLOBAL_SETTING", "telecom_param", "request  from  baseline  module");
                        ICommunication trafficModule = ModuleManager.getInstance().getTrafficModule();
                        if (trafficModule != null) {
                            // The reply is cast to String; any other type throws
                            // ClassCastException, and the catch below prints it with nothing sent.
                            String telecomParam = (String) trafficModule.getDataFromModule(new TrafficExBean(ITrafficAction.ACTION_TRAFFIC_GET_TRAFFIC_PARAMS_FOR_PLAYER));
                            tag = telecomParam;
                            flowState = tag;
                        } else {
                            flowState = "-2";
                        }

                    }
                    // A null or empty tag is sent as "-1", while flowState keeps the raw value,
                    // for example "", for the statistics.
                    if(TextUtils.isEmpty(tag)){
                        tag = "-1";
                    }
                }
            }

            json.put("telecom_param", tag);
            String playerState = json.toString();
            PlayerTrafficeTool.deliverJniActionTrafficeStatistics("", "set_flow_state:" + flowState);
            DebugLog.i("PLAY_SDK_GLOBAL_SETTING","telecom_param", playerState);

            PumaPlayer.SetMctoPlayerState(playerState);
            // For example, a received tag "abc" sets the flag true, while any path that ends with
            // "-1" sets it false.
            DLController.getInstance().getPlayCoreStatus().isSetWoFlowParams = !"-1".equals(tag);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs only after initialization. It looks up library paths for the zip ids mapped to kernel
     * id "610" and returns early when that list is null or empty.
     */
    private void partialoadBigCore(Context mContext) {
        if (!DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer)
            return;

        String[] zipIdList = PlayKernelLibrarysMapping.getZipIdArrayByKernelId("610");
        List<String> list;
        list = DLController.getInstance().getLibVerManager().getPartialLibPath(mContext, zipIdList);
        if (list == null || list.size() == 0)
            return;

        try {
            JSONObject libPaths = new JSONObject();
            JSONObject drmLibPaths = new JSONObject();
            String libPath = null;
            String filename = null;
            int i;
            // The file name is the text after the last "/". The DRM library goes under
            // module_path_drm, and other libraries are keyed by file name. For example,
            // ["/a/libfoo.so","/a/libWasabiJni.so"] gives
            // {"module_path_drm":"/a/libWasabiJni.so","module_path_json":{"libfoo.so":"/a/libfoo.so"}}.
            // module_path_json is written on every pass, so it is present even when every entry is
            // empty.
            for (i = 0; i < list.size(); i++) {
                libPath = list.get(i);
                if (!TextUtils.isEmpty(libPath)) {
                    filename = libPath.substring(libPath.lastIndexOf("/") + 1);
                    if (filename.equals("libWasabiJni.so")) {
                        drmLibPaths.put("module_path_drm", libPath);
                    } else {
                        libPaths.put(filename, libPath);
                    }
                }
                drmLibPaths.put("module_path_json", libPaths);
            }
            String params = drmLibPaths.toString();
            DebugLog.log("PLAY_SDK_GLOBAL_SETTING","partialoadBigCore:", params);
            PumaPlayer.SetMctoPlayerState(params);
            // Set once the paths have been sent, without checking a native result; a JSONException
            // skips both the send and this flag.
            DLController.getInstance().getPlayCoreStatus().mLivepartLoadSoSuccess = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
