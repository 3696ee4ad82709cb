/*
 * Loads the native player core and its ad library, and records each outcome on a shared
 * PlayerCoreRuntimeStatus. loadBigCoreSo is the entry point. It builds a JSON map from library
 * file names to paths with initBigCoreJson, then loads the curl and Cupid libraries through
 * loadAndInitCup. It then initialises the player through BigCoreModuleManager and pushes cache
 * paths and device parameters to PumaPlayer with SetMctoPlayerState. A failed load or init clears
 * the status flags, reports the reason, and switches the kernel type to "4". The other helpers
 * work out client identifiers, member status and storage directories, and the two
 * storage-directory helpers fall back to internal data directories.
 */
package org.velreren.android.coreplayer.bigcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.Client;
import com.norvabex.cupid.constant.CupidClientType;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidMemberParam;
import com.norvabex.player.livecontroller.MctoLiveControllerParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.LogBridge;
import com.velreren.baselib.util.StringUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.PlayerExceptionTools;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.codecInfo.MediaCodecInfoCollection;
import org.velreren.android.coreplayer.update.VideoCodecInfoCtl;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.android.coreplayer.utils.CupidAdTool;
import org.velreren.android.coreplayer.utils.DrmInfoUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.video.module.action.plugincenter.IPluginCenterAction;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

/**
 *  加载bigCore（业务库）
 */
public class BigCoreLibLoader {

    private static final String TAG = "BigCoreLibLoader";
    /**
     * Public and mutable; it is copied into params.business_user each time loadBigCoreSo runs the
     * initialisation block.
     */
    public static String business_user = "mobile_android_player";
    /**
     * Shared-preferences key whose stored int becomes mCodecType after a successful player init,
     * defaulting to 0 when nothing is stored.
     */
    private static final String KEY_V_CODEC_TYPE = "KEY_V_CODEC_TYPE";
    private static final  String GET_LIVENET6_FROM_PLUGIN_CENTER_EMPTY = "get_livenet6_from_plugin_center_empty";

    /**
     * Below API 15 nothing native is loaded: codec type 1 and a false Cupid flag are recorded
     * instead. When isInitializeIQiyiPlayer is already true, the initialisation block is skipped
     * and only the net doctor step runs. Because isLoadBigCoreSoSuccess then starts true,
     * mLoadCupidLibSuccess is set to true at the end.
     */
    public static void loadBigCoreSo(Context context, PlayerCoreRuntimeStatus playerCoreRuntimeStatus) {
        if (Build.VERSION.SDK_INT < 15) {
            DebugLog.i(TAG, "loadBigCoreSo", "SDK_INT<15 use system_core");
            playerCoreRuntimeStatus.mCodecType = 1;
            playerCoreRuntimeStatus.mLoadCupidLibSuccess = false;
        } else {
            //true when load cupid big core so success. default: true only if the player is already initialised
            boolean isLoadBigCoreSoSuccess = playerCoreRuntimeStatus.isInitializeIQiyiPlayer;
            // Both checked exceptions and linkage errors from native loading end up in the catches
            // below, which clear the player flag and, through isLoadBigCoreSoSuccess, the Cupid
            // flag.
            try {
                MctoPlayerParams params = new MctoPlayerParams();
                if (!playerCoreRuntimeStatus.isInitializeIQiyiPlayer) {
                    // initBigCoreJson writes into playerCoreRuntimeStatus.mBigCoreJson and returns
                    // its string form, or null on a JSONException, so later reads of mBigCoreJson
                    // see the added entries.
                    params.module_path_json = initBigCoreJson(context,playerCoreRuntimeStatus);//初始化so地址
                    DebugLog.i(TAG, "loadBigCoreSo  sopath:" + params.module_path_json);

                    String coreInfo = null;
                    // For kernel type "5", the entries from PlayerStrategy's mHasMap are merged
                    // into mBigCoreJson. The merged string replaces module_path_json only when it
                    // is non-empty; otherwise the paths from initBigCoreJson stay.
                    if ("5".equals(playerCoreRuntimeStatus.mCurrentKernelType)) {
                        coreInfo = setOuterSo(playerCoreRuntimeStatus.mBigCoreJson);
                        if(!StringUtils2.isEmpty(coreInfo)){
                            params.module_path_json = coreInfo;
                        }
                    }

                    // Platform 7 for the "GPad" platform type, 6 otherwise; getP1ID makes the same
                    // check.
                    params.platform = "GPad".equals(Utility.getPlatFormType()) ? 7 : 6;
                    params.business_user = business_user;
                    params.platform_code = Utility.getPlatformCode(context);
                    // The area mode ordinal is kept on the status object; params does not carry
                    // it.
                    playerCoreRuntimeStatus.mCurrentCoreAreaMode = Utility.getAreaMode().ordinal();
                    params.print_in_console = true;
                    params.device_id = QyContext.getQiyiId();
                    params.app_version = QyContext.getClientVersion(context);
                    params.extend_info = getMod();
                    // logPath ends with a separator, so "puma.log" lands inside the puma
                    // directory, which is also used as the config and data root.
                    String logPath = getPlayerExternalFilesDir(context, "puma");
                    params.log_path_file = logPath + "puma.log";
                    params.config_root_directory = logPath;
                    params.data_root_directory = logPath;
                    params.p1_id = getP1ID();
                    params.p2_id = getP2ID();

                    //初始化mptcp
                    playerCoreRuntimeStatus.mLoadMptcpLibSuccess = loadMptcpLib();

                    DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "mLoadMptcpLibSuccess", playerCoreRuntimeStatus.mLoadMptcpLibSuccess);
                    // Cupid must load before the player is initialised. Because setOuterSo writes
                    // into mBigCoreJson itself, any overriding paths from kernel type "5" also
                    // reach loadAndInitCup.
                    isLoadBigCoreSoSuccess = loadAndInitCup(context, playerCoreRuntimeStatus.mBigCoreJson);

                    String cuPidCacheDir = getCacheExternalFilesDir(context, "cupid_cache");
                    // The cube cache directory already ends with a separator, so this yields a
                    // nested "ad_cache/" directory.
                    String cubeCacheDir = getCacheExternalFilesDir(context, "cube_cache") + "ad_cache/";


                    if (isLoadBigCoreSoSuccess) {
                        // Player init is attempted only after Cupid loaded. On success, the cached
                        // codec type is restored and the live controller is started with fields
                        // copied from the same params.
                        playerCoreRuntimeStatus.isInitializeIQiyiPlayer = BigCoreModuleManager.getInstance().initializeIQiyiPlayer(params, context);
                        DebugLog.i(TAG, "initializeIQiyiPlayer init result = ", playerCoreRuntimeStatus.isInitializeIQiyiPlayer);
                        if(playerCoreRuntimeStatus.isInitializeIQiyiPlayer) {
                            // 获取已存储的编码器优化信息
                            playerCoreRuntimeStatus.mCodecType = SharedPreferencesFactory.get(context, KEY_V_CODEC_TYPE , 0);
                            DebugLog.i(TAG, " application init codec type local cache = " + playerCoreRuntimeStatus.mCodecType);
                            BigCoreModuleManager.getInstance().initPumaSuccess(getLiveControllerParams(params),context);
                        }
                    }
                    // A single gate covers both a Cupid load failure and a player init failure.
                    // The early return skips the net doctor step and the final assignment, so the
                    // false Cupid flag set here is what remains.
                    if (!isLoadBigCoreSoSuccess || !playerCoreRuntimeStatus.isInitializeIQiyiPlayer) {
                        playerCoreRuntimeStatus.isInitializeIQiyiPlayer = false;
                        playerCoreRuntimeStatus.mLoadCupidLibSuccess = false;
                        reportBigCoreFailure("BigCore Failure: isInitializeIQiyiPlayer=false");
                        playerCoreRuntimeStatus.mCurrentKernelType = "4";
                        return;
                    }
                    // Reached only when both the Cupid load and the player init succeeded.
                    CupidAdTool.setAdPath(logPath, cuPidCacheDir, cubeCacheDir);

                    // 获取视频编码信息
                    VideoCodecInfoCtl ctl = new VideoCodecInfoCtl();
                    ctl.getVideoCodecInfo();

                    //配置ad缓存路径
                    JSONObject state = new JSONObject();
                    // The three keys are sent in one state call; the phone-type parameter is
                    // nested as a JSON object under set_p2p_params.
                    state.put("set_cube_cache_path", cubeCacheDir);
                    state.put("set_cupid_cache_path", cuPidCacheDir);
                    state.put("set_p2p_params", getSetP2PPhoneTypeParams());
                    PumaPlayer.SetMctoPlayerState(state.toString());

                    //设置系统版本的p2p参数
                    JSONObject setStaticPhoneParam = new JSONObject();
                    // The OS parameter needs its own call because a JSONObject holds one value per
                    // key, and putting it under set_p2p_params above would replace the phone-type
                    // object.
                    setStaticPhoneParam.put("set_p2p_params", getSetP2PPhoneOSParams());
                    PumaPlayer.SetMctoPlayerState(setStaticPhoneParam.toString());

                    DebugLog.i(TAG, "loadBigCoreSo SetMctoPlayerState-set_cube_cache_path = ",logPath," set_p2p_params =" ,getSetP2PPhoneTypeParams().toString(),"; ",getSetP2PPhoneOSParams());

                    // 收集机型编码器信息
                    if(playerCoreRuntimeStatus.isInitializeIQiyiPlayer){
                        collectMediaCodecInfo(context);
                        // 收集DRM支持信息
                        DrmInfoUtils.collectDrmInfo();
                    }
                    // Sends the cube cache path again, this time in a state of its own.
                    setMctoAdPath(context, cubeCacheDir);
                }
                // Runs on both the fresh and the already-initialised path. The entry exists only
                // if initBigCoreJson or setOuterSo put it into mBigCoreJson, and initNetDoctor
                // ignores it unless the kernel type is "1".
                String net_doc_path = StringUtils2.getJsonString(playerCoreRuntimeStatus.mBigCoreJson,"libnetdoc.so") ;
                initNetDoctor(context,net_doc_path,playerCoreRuntimeStatus);
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "MctoPlayerParams" + "{" +
                            "platform=" + params.platform +
                            ", platform_code='" + params.platform_code + '\'' +
                            ", print_in_console=" + params.print_in_console +
                            ", log_path_file='" + params.log_path_file + '\'' +
                            ", config_root_directory='" + params.config_root_directory + '\'' +
                            ", data_root_directory='" + params.data_root_directory + '\'' +
                            ", module_path_json='" + params.module_path_json + '\'' +
                            ", global_domain='" + params.global_domain + '\'' +
                            ", max_memory_size=" + params.max_memory_size +
                            ", app_version='" + params.app_version + '\'' +
                            ", device_id='" + params.device_id + '\'' +
                            ", p1_id=" + params.p1_id +
                            ", p2_id=" + params.p2_id +
                            ", extend_info='" + params.extend_info + '\'' +
                            '}');
                }
            } catch (UnsatisfiedLinkError | Exception e) {
                // Clearing isLoadBigCoreSoSuccess makes the assignment after the try clear
                // mLoadCupidLibSuccess too, even if Cupid had already loaded before the failure.
                playerCoreRuntimeStatus.isInitializeIQiyiPlayer = false;
                DebugLog.i(TAG, "loadBigCoreSo" + e.getMessage());
                isLoadBigCoreSoSuccess = false;
            } catch (NoSuchFieldError | NoSuchMethodError r) {
                playerCoreRuntimeStatus.isInitializeIQiyiPlayer = false;
                DebugLog.i(TAG, "loadBigCoreSo " + r.getMessage());
                isLoadBigCoreSoSuccess = false;
            }
            //加载cupidlib标记
            playerCoreRuntimeStatus.mLoadCupidLibSuccess = isLoadBigCoreSoSuccess;
        }
    }

    //mptcp加载标记
    private static boolean loadMptcpLib()  {
        // Returns true only when DLController's status asks for mptcp and loading "mp" throws
        // nothing. Any Throwable, including a link error, is caught and gives false, and so does
        // not needing mptcp.
        boolean loadMptcpSuccess = false;
        if (DLController.getInstance().getPlayCoreStatus().mNeedMptcp) {
            try {
                System.loadLibrary("mp");
                loadMptcpSuccess = true;
            } catch (Throwable t){
                DebugLog.e(TAG, "load mptcp Lib error!");
                loadMptcpSuccess = false;
            }
        }
        return loadMptcpSuccess;
    }

    /**
     * For kernel "1", each entry in mCurrentLoadLib is either a bare name or a path containing
     * ".so". A bare name "foo" becomes key "libfoo.so" with value "<nativeLibraryDir>/libfoo.so".
     * A path "/a/b/libbar.so" becomes key "libbar.so" with the full path as its value. For kernel
     * "5", only bare names are used. Entries accumulate in the status object across calls, and
     * null is returned on a JSONException.
     */
    public static String initBigCoreJson(Context context,PlayerCoreRuntimeStatus playerCoreRuntimeStatus) {
        try {
            if ("1".equals(playerCoreRuntimeStatus.mCurrentKernelType)) {
                for (String lib : playerCoreRuntimeStatus.mCurrentLoadLib) {
                    DebugLog.i(TAG, "initBigCoreJson:" + lib);
                    if (!lib.contains(".so")) {
                        String soName = "lib" + lib + ".so";
                        playerCoreRuntimeStatus.mBigCoreJson.put(soName,context.getApplicationInfo().nativeLibraryDir + "/" + soName);
                    } else {
                        String soName = lib.substring(lib.lastIndexOf("/") + 1);
                        playerCoreRuntimeStatus.mBigCoreJson.put(soName, lib);
                    }
                }
            } else if ("5".equals(playerCoreRuntimeStatus.mCurrentKernelType)) {
                for (String lib : playerCoreRuntimeStatus.mCurrentLoadLib) {
                    DebugLog.i(TAG, "initBigCoreJson:" + lib);
                    // Under kernel "5", entries that already contain ".so" are ignored; outer
                    // paths arrive later through setOuterSo instead.
                    if (!lib.contains(".so")) {
                        String soName = "lib" + lib + ".so";
                        playerCoreRuntimeStatus.mBigCoreJson.put(soName,context.getApplicationInfo().nativeLibraryDir + "/" + soName);
                    }
                }

                String livenet6Path = getLiveNet6PathFromPluginCenter();
                // An empty or non-string answer from the plugin center falls back to the copy in
                // the app's native library directory.
                if (TextUtils.isEmpty(livenet6Path)) {
                    DebugLog.d(TAG, "getLiveNet6PathFromPluginCenter empty");
                    livenet6Path = context.getApplicationInfo().nativeLibraryDir + "/" + "liblivenet6.so";
                }
                playerCoreRuntimeStatus.mBigCoreJson.put("liblivenet6.so", livenet6Path);
            }
            // Written for every kernel type and last, so it replaces any libmp.so path listed in
            // mCurrentLoadLib.
            playerCoreRuntimeStatus.mBigCoreJson.put("libmp.so",context.getApplicationInfo().nativeLibraryDir + "/" + "libmp.so");
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
            return null;
        }
        return playerCoreRuntimeStatus.mBigCoreJson.toString();
    }

    //获取liblivenet6
    private static String getLiveNet6PathFromPluginCenter() {
        String livenet6Path = "";
        // Asks the plugin-center module in the host process for the liblivenet6.so path inside the
        // given package. A non-String answer, including null, leaves the empty string that the
        // caller treats as missing.
        ICommunication<PluginCenterExBean> cm = ModuleManager.getInstance().getPluginCenterModule();
        PluginCenterExBean exbean = PluginCenterExBean.obtain(IPluginCenterAction.ACTION_GET_PLUGIN_LIB_PATH);
        exbean.packageName = "com.velreren.live.base";
        exbean.sValue1 = "liblivenet6.so";

        Object libPath = cm.getDataFromHostProcessModule(exbean);
        if (libPath instanceof String) {
            livenet6Path = (String) libPath;
        }
        return livenet6Path;
    }

    /**
     * 生成上报机型（品牌_型号）的p2p参数
     */
    private static JSONObject getSetP2PPhoneTypeParams() throws JSONException {
        // Builds {"key":"phone_type","value":"phone_<brand>_<model>"}; for example, brand "BrandA"
        // and model "M1" give "phone_BrandA_M1".
        JSONObject params = new JSONObject();
        String model = android.os.Build.MODEL;
        String brand = android.os.Build.BRAND;
        StringBuilder value = new StringBuilder();

        value.append("phone_").append(brand).append("_").append(model);
        params.put("key", "phone_type");
        params.put("value", value.toString());
        return params;
    }

    /**
     * Same key/value shape as the phone-type parameter, with the OS release string (for example
     * "10") as the value.
     */
    private static JSONObject getSetP2PPhoneOSParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("key", "phone_os");
        params.put("value", android.os.Build.VERSION.RELEASE);
        return params;
    }

    /**
     * Acts only for kernel "1" with a non-empty path. Linkage errors are logged and swallowed, so
     * they never change the load flags. Other exceptions propagate to loadBigCoreSo's catch, which
     * clears them.
     */
    private static void initNetDoctor(Context context, String net_doc_path,PlayerCoreRuntimeStatus playerCoreRuntimeStatus) {
        if ("1".equals(playerCoreRuntimeStatus.mCurrentKernelType) && !StringUtils2.isEmpty(net_doc_path)) {
            try {
                NetDoctorManager.getInstance().initNetDoctor(net_doc_path, context);
            } catch (UnsatisfiedLinkError e) {
                DebugLog.i(TAG, "initNetDoctor ", e.getMessage());
            } catch (NoSuchFieldError | NoSuchMethodError r) {
                DebugLog.i(TAG, "initNetDoctor ", r.getMessage());
            }
        }
    }

    /**
     * Steps run in order: load curl, load the three Cupid libraries, create the Cupid client, set
     * member status, then set the SDK status (2 on tablets, 0 otherwise). Returns true only if
     * every step completes. Load and member-status failures are reported through
     * reportBigCoreFailure, while thrown errors are only logged.
     */
    public static boolean loadAndInitCup(Context context, JSONObject jsonSoObject) {
        //check cupid lib
        boolean isLoadSuccess = false;
        try {
            DebugLog.i(TAG, "loadAndInitCup", "libmctocurl.so path:" + StringUtils2.getJsonString(jsonSoObject, "libmctocurl.so"));
            boolean isLoadCurlSuccess = Cupid.loadLibCurl(StringUtils2.getJsonString(jsonSoObject,"libmctocurl.so"));
            DebugLog.i(TAG, "loadAndInitCup", "isLoadCurlSuccess: " + isLoadCurlSuccess);
            HashMap<String, String> sopaths = new HashMap<>();
            sopaths.put("libqtpclient.so", StringUtils2.getJsonString(jsonSoObject,"libqtpclient.so"));
            sopaths.put("libcupid.so", StringUtils2.getJsonString(jsonSoObject,"libcupid.so"));
            sopaths.put("libgnustl_shared.so", StringUtils2.getJsonString(jsonSoObject,"libgnustl_shared.so"));
            // Both library loads are attempted before either result is checked, so a curl failure
            // does not skip the Cupid load.
            boolean isCurpidSuccess = Cupid.loadAllLibCupid(sopaths);
            DebugLog.i(TAG, "loadAndInitCup", "loadAllLibCupid:" + isCurpidSuccess);
            if (!isCurpidSuccess || !isLoadCurlSuccess) {
                reportBigCoreFailure("BigCore Failure: load cupid so: isLoadCurlSuccess=" + isLoadCurlSuccess + " loadSuccess=" + isCurpidSuccess + " isLoadCurlSuccess=" + isLoadCurlSuccess);
                return isLoadSuccess;
            }

            DebugLog.i(TAG, "loadAndInitCup", " Start");
            initCupidClient(context.getApplicationContext());
            DebugLog.i(TAG, "loadAndInitCup", " End");
            boolean isSetMemberStatus = setMemberStatus();
            if (!isSetMemberStatus) {
                reportBigCoreFailure("BigCore Failure:Cupid:isSetMemberStatus= false");
                return isLoadSuccess;
            }

            DebugLog.i(TAG, "setCupidSdkStatus", " start");
            CupidAdTool.setCupidSdkStatus(ActivityUtils.isTablet(context) ? 2 : 0);

            DebugLog.i(TAG, "setCupidSdkStatus", " end");
            isLoadSuccess = true;
        }catch (final UnsatisfiedLinkError e){
            // Copied into a final local so the anonymous IGetLog can return it.
            final String mes = e.getMessage();
            LogBridge.log(new DebugLog.IGetLog() {
                @Override
                public String getLog() {
                    return mes;
                }
            });
            DebugLog.i(TAG, "loadAndInitCup:", e.getMessage());
        } catch (NoSuchFieldError r) {
            DebugLog.i(TAG, "loadAndInitCup:", r.getMessage());
        } catch (NoSuchMethodError r) {
            DebugLog.i(TAG, "loadAndInitCup:", r.getMessage());
        } catch (Exception e) {
            DebugLog.i(TAG, "loadAndInitCup:", e.getMessage());
        }
        return isLoadSuccess;
    }

    @SuppressLint("SdCardPath")
    private static void initCupidClient(Context context) {
        Cupid.initialise(context);
        int client = getClient(context);
        DebugLog.i(TAG, "initCupidClient() ### getClient ", client);
        int clientType = getClientType(context);
        DebugLog.i(TAG, "initCupidClient() ### getClientType ", clientType);
        String userId = getCupidUserId(context);
        DebugLog.i(TAG, "initCupidClient() ### getCupidUserId ", userId);
        String qiyiId = QyContext.getQiyiId();
        DebugLog.i(TAG, "initCupidClient() ### QYVideoLib.getQiyiId ", qiyiId);
        // The hard-coded path is used only if reading the files directory throws; otherwise the
        // path is the databases directory beside the app's files directory.
        String dbPath = "/data/data/com.velreren.video/databases/";
        try {
            dbPath = context.getFilesDir().getParent() + "/databases/";
        } catch (Exception e) {}
        DebugLog.i(TAG, "dbPath: ", dbPath);

        String version = QyContext.getClientVersion(context);
        int screen_height = ActivityUtils.getScreenHeight(context);
        int screen_width = ActivityUtils.getScreenWidth(context);
        int dpi = ActivityUtils.getScreenDpi(context);
        String os_version = UserAgentUtils.getOsVersion();
        String mkey = AppConstants.param_mkey_phone;
        String ua = UserAgentUtils.getUserAgent();
        String toString =
                "AdsCupidClient" +
                        "{" +
                        "appVersion='" + version + '\'' +
                        ", client=" + client +
                        ", clientType=" + clientType +
                        ", cupidUserId='" + userId + '\'' +
                        ", dbPath='" + dbPath + '\'' +
                        ", dpi=" + dpi +
                        ", mobileKey='" + mkey + '\'' +
                        ", osVersion='" + os_version + '\'' +
                        ", screenHeight=" + screen_height +
                        ", screenWidth=" + screen_width +
                        ", uaaUserId='" + qiyiId + '\'' +
                        ", userAgent='" + ua + '\'' +
                        '}';
        DebugLog.i(TAG, toString);
        // The last two constructor arguments are passed as null.
        CupidInitParam initParam = new CupidInitParam(client, clientType, userId,
                qiyiId,dbPath, version, screen_width, screen_height, dpi,
                os_version, mkey, ua, null, null);
        Cupid.createCupid(initParam);
    }
    
    /**
     * 设置广告存储路径
     */
    public static void setMctoAdPath(Context mContext, String cubeCacheDir) {
        // A JSONException is only printed, and the state is still sent, possibly as an empty
        // object.
        JSONObject state = new JSONObject();
        try {
            state.put("set_cube_cache_path", cubeCacheDir);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.i(TAG, "SetMctoPlayerState{", "set_cube_cache_path=",cubeCacheDir);
        PumaPlayer.SetMctoPlayerState(state.toString());
    }

    /**
     * Empty passport values become null, and a missing cookie also nulls the id, so an id is never
     * sent without a cookie. For example, id "123" with an empty cookie sends both as null.
     */
    private static boolean setMemberStatus() {
        short vip = getVipInfo();
        String passportId = PlayerPassportUtils.getUserId();
        if (TextUtils.isEmpty(passportId)) {
            passportId = null;
        }
        String passportCookie = PlayerPassportUtils.getAuthCookie();
        if (TextUtils.isEmpty(passportCookie)) {
            passportCookie = null;
        }
        if (passportCookie == null) {
            passportId = null;
        }
        DebugLog.d(TAG, "setMemberStatus() ###  vip =", vip + " passport id = ",
                passportId, " passport cookie =", passportCookie);
        return Cupid.setMemberStatus(new CupidMemberParam(vip, passportId, passportCookie));
    }

    /**
     * Copies every mHasMap entry into json, overwriting keys that already exist, and returns the
     * merged string. It returns null when the map is null or empty, when json is null, or on the
     * first JSONException; entries put before that failure stay in json.
     */
    private static String setOuterSo(JSONObject json) {
        String result = null;
        if (PlayerStrategy.getInstance().mHasMap != null && PlayerStrategy.getInstance().mHasMap.size() > 0 && json != null) {
            Iterator iterator = PlayerStrategy.getInstance().mHasMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                try {
                    json.put(key, PlayerStrategy.getInstance().mHasMap.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return result;
                }
            }
            result = json.toString();
        }
        return result;
    }

    private static MctoLiveControllerParams getLiveControllerParams(MctoPlayerParams params) {
        // Copies only the fields the live controller shares with the player and fixes os to
        // "Android"; paths and business_user are not carried over.
        MctoLiveControllerParams liveParams = new MctoLiveControllerParams();
        liveParams.app_version = params.app_version;
        liveParams.device_id = params.device_id;
        liveParams.extend_info = params.extend_info;
        liveParams.global_domain = params.global_domain;
        liveParams.p1_id = params.p1_id;
        liveParams.p2_id = params.p2_id;
        liveParams.platform = params.platform;
        liveParams.platform_code = params.platform_code;
        liveParams.os = "Android";
        return liveParams;
    }

    // vip member
    private static short getVipInfo() {
        // Full VIP is checked first, so a user who matches both checks gets 2; silver gives 1 and
        // anyone else 0.
        if (PlayerPassportUtils.isVip()) {
            return 2;
        } else if (PlayerPassportUtils.isSilverVip()) {
            return 1;
        }
        return 0;
    }

    // user id
    private static String getCupidUserId(Context context) {
        // Tries the IMEI, then the Android ID, each only when non-empty. The MAC address is
        // returned as the last fallback without an emptiness check.
        if (!TextUtils.isEmpty(QyContext.getIMEI(context))) {
            return QyContext.getIMEI(context);
        } else if (!TextUtils.isEmpty(QyContext.getAndroidId(context))) {
            return QyContext.getAndroidId(context);
        }
        return QyContext.getMacAddress(context);
    }

    /**
     * Defaults to the phone client type. Only the four platform codes in the first branch switch
     * it to the pad type; the second branch sets the same value as the default, so any unlisted
     * code gives the phone type.
     */
    private static int getClientType(Context context) {
        int type = CupidClientType.CLIENT_TYPE_GPHONE.value();
        String platformCode = Utility.getPlatformCode(context);
        if (platformCode.equals("03022001010000000000")
                || platformCode.equals("03022001010010000000")
                || platformCode.equals("03022001020000000000")
                || platformCode.equals("03022001020010000000")
                ) {
            type = CupidClientType.CLIENT_TYPE_GPAD.value();
        } else if (platformCode.equals("02022001010000000000") || platformCode.equals("02022001010010000000")
                || platformCode.equals("02022001020000000000") || platformCode.equals("02022001020010000000")) {
            type = CupidClientType.CLIENT_TYPE_GPHONE.value();
        }
        return type;
    }

    /**
     * The first eight listed platform codes select A71 or PPS, and any other code keeps the PPS
     * default.
     */
    private static int getClient(Context context) {
        int client = Client.CLIENT_PPS.value();
        String platformCode = Utility.getPlatformCode(context);
        if (platformCode.equals("02022001010000000000") || platformCode.equals("02022001010010000000")
                || platformCode.equals("03022001010000000000")
                || platformCode.equals("03022001010010000000")
                ) {
            client = Client.CLIENT_A71.value();

        } else if (platformCode.equals("02022001020000000000") || platformCode.equals("02022001020010000000")
                || platformCode.equals("03022001020000000000")
                || platformCode.equals("03022001020010000000")
                ) {
            client = Client.CLIENT_PPS.value();
        }

        // The strategy's client type is applied after the platform code and overrides it for the
        // six listed cases; other values keep the platform-based client.
        IQIYIClientType clientType = PlayerStrategy.getInstance().getIQIYIClientType();
        switch (clientType){
            case CLIENT_DONGHUAWU://动画屋
                client = Client.CLIENT_A71_CARTOON.value();
                break;
            case CLIENT_A71_TVGUO://电视果app
                client = Client.CLIENT_A71_TVGUO.value();
                break;
            case ANIME:
                client = Client.CLIENT_A71_COMIC.value();
                break;
            case CLIENT_TOUTIAO://头条app
                client = Client.CLIENT_A71_HEADLINES.value();
                break;
            case PAOPAO://泡泡
                client = Client.CLIENT_A71_PAOPAO.value();
                break;
            case MOVIE_TICKET_APP://电影票app
                client = Client.CLIENT_A71_MOVIE_TICKET.value();
                break;
            default:
                break;
        }
        return client;
    }

    /**
     * Builds {"longyuan_mod": area + lang}, where the area part is "tw_" for the TW area mode and
     * "cn_" otherwise, and the language part is "s" for CN and "t" otherwise. A non-TW area with
     * CN language gives "cn_s". Returns "" if building the JSON throws.
     */
    private static String getMod() {
        try {
            JSONObject mod = new JSONObject();
            mod.put("longyuan_mod", (Utility.getAreaMode().ordinal() == AreaMode.Mode.TW.ordinal() ? "tw_" : "cn_") + (
                    Utility.getAreaLang().ordinal() == AreaMode.Lang.CN.ordinal() ? "s" : "t"));
            return mod.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // p2ID
    private static int getP2ID() {
        // Fixed value, the same on every platform.
        return 3000;
    }

    private static int getP1ID() {
        // 212 for the "GPad" platform type and 222 otherwise, following the same check as
        // params.platform.
        return "GPad".equals(Utility.getPlatFormType()) ? 212 : 222;
    }

    private static void reportBigCoreFailure(String exceptionString) {
        // The reason is stored on DLController before being reported, so both see the same
        // message.
        DLController.getInstance().setReason(exceptionString);
        PlayerExceptionTools.report(0, "2", exceptionString);
    }

    private static void collectMediaCodecInfo(Context context) {
        // Collection runs on each successful load until the stored marker equals 4; this method
        // only reads the marker.
        int savedVersion = SharedPreferencesFactory.get(context, "collected_media_codec_info_update", 0);
        DebugLog.i(TAG, "Collected media codec info = ", savedVersion);
        if (savedVersion != 4) {
            //采集机型信息
            MediaCodecInfoCollection mdcol = new MediaCodecInfoCollection();
            mdcol.collectMediaCodecInfo(context);
        }
    }

    /**
     * Resolves "app/player/puma/<dirName>/" in internal storage, or the puma root when dirName is
     * empty. When that returns null, it falls back to getCacheFilesDir under "app/download/puma/".
     * The returned path ends with a separator in both cases.
     */
    private static String getCacheExternalFilesDir(Context context, String dirName) {
        File f;
        if (!TextUtils.isEmpty(dirName)) {
            f = StorageCheckor.getInternalStorageFilesDir(context, "app/player/puma/" + dirName + "/");
        } else {
            f = StorageCheckor.getInternalStorageFilesDir(context, "app/player/puma/");
        }
        return (f != null) ? f.getAbsolutePath() + File.separator : getCacheFilesDir(context, dirName);
    }

    /**
     * Has no fallback of its own; it uses the File that getInternalDataFilesDir returns directly
     * and appends a separator.
     */
    public static String getCacheFilesDir(Context context, String dirName) {
        File f;
        if (!TextUtils.isEmpty(dirName)) {
            f = StorageCheckor.getInternalDataFilesDir(context, "app/download/puma/" + dirName + "/");
        } else {
            f = StorageCheckor.getInternalDataFilesDir(context, "app/download/puma/");
        }
        return f.getAbsolutePath() + File.separator;
    }
    
    /**
     * Same pattern as getCacheExternalFilesDir, one level up: "app/player/<dirName>/" in internal
     * storage, falling back to getFilesDir under "app/download/".
     */
    private static String getPlayerExternalFilesDir(Context context, String dirName) {
        File f;
        if (!TextUtils.isEmpty(dirName)) {
            f = StorageCheckor.getInternalStorageFilesDir(context, "app/player/" + dirName + "/");
        } else {
            f = StorageCheckor.getInternalStorageFilesDir(context, "app/player/");
        }
        return (f != null) ? f.getAbsolutePath() + File.separator : getFilesDir(context, dirName);
    }

    /**
     * Data-directory counterpart used as the fallback by getPlayerExternalFilesDir; the returned
     * path ends with a separator.
     */
    public static String getFilesDir(Context context, String dirName) {
        File f;
        if (!TextUtils.isEmpty(dirName)) {
            f = StorageCheckor.getInternalDataFilesDir(context, "app/download/" + dirName + "/");
        } else {
            f = StorageCheckor.getInternalDataFilesDir(context, "app/download/");
        }
        return f.getAbsolutePath() + File.separator;
    }
}
