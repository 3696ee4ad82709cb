/*
 * Static helpers shared across the app: music-stream volume reads and writes through AudioManager,
 * a clock string, URL helpers that add a session parameter or resolve a host, and request-header
 * builders that sign a timestamp. Several methods branch on the same inputs. Player-module query
 * 205 decides cartoon versus phone or pad, getAreaMode picks the ZH or TW region, and ApkInfoUtil
 * package checks separate the builds. getPlatFormType feeds getPlatFormId and getPlatformCode, and
 * getAreaMode feeds getBossPlatformCode and getPlatformCode. Most failures are absorbed: the
 * volume setters, getAddr and getSecurityHeaderInfor catch exceptions and fall back to quiet or
 * empty results.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.velreren.baselib.crypto.Base64Utils;
import com.velreren.baselib.crypto.Md5Utils;
import com.velreren.baselib.util.StringUtils2;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.IParamName;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.context.ProtectWrapper;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.provider.QyContextProvider;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * <h1>通用工具函數類</h1>
 */
public class Utility implements IParamName {
	/**
	 * Log tag used by getCaptureSecurityHeader's debug output.
	 */
	protected static final String TAG = "Utility";
	
	/* 下面为中繁版产品 pcode 的语言关联，以及 CARTOON 关联类型 */
	
	// 手机爱奇艺 中文 
	public static final String ZH_PHONE_QIYI_MODE = "02022001010000000000";
//	手机PPS  中文 
	public static final String ZH_PHONE_PPS_MODE = "02022001020000000000";
//	平板爱奇艺   中文
	public static final String ZH_PAD_QIYI_MODE = "03022001010000000000";
//	平板PPS  中文
	public static final String ZH_PAD_PPS_MODE = "03022001020000000000";
	
// 	手机爱奇艺 繁体 
	public static final String TW_PHONE_QIYI_MODE = "02022001010010000000";
//  	手机PPS 繁体  
	public static final String TW_PHONE_PPS_MODE = "02022001020010000000";
//   	平板爱奇艺 繁体 
	public static final String TW_PAD_QIYI_MODE = "03022001010010000000";
//  	平板PPS 繁体  
	public static final String TW_PAD_PPS_MODE = "03022001020010000000";

//	CARTOON
	public static final String QIYI_CARTOON_MODE = "02023031010000000000";
	
	/**
	 * When this holds a non-empty value, getPlatformCode returns it unchanged instead of computing
	 * one; no method here assigns it.
	 */
	public static String platformCode;
	
	/**
	 * Shared Time reused by getCurrentTimeBy24Hour; created on first call and reset to the current
	 * moment on each call.
	 */
	protected static Time mDefaultTime = null;

	
    /**
     * 获得AudioManager service
     * 
     * @param context
     * @return
     */
    private static AudioManager getAudioManager(Context context) {
        // Each call looks the service up again from the given context; a null context throws here,
        // before any AudioManager call.
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

	/**
	 * 获取设备支持的最大音量
	 * 
	 * @param context
	 * @return 最大音量
	 */
	public static int getMaxVolume(Context context) {
		// Upper bound for setVolume's targetVolume on the music stream; not wrapped in a try, so a
		// failing lookup reaches the caller.
		return getAudioManager(context)
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 获取当前设备的音量
	 * 
	 * @param context
	 * @return 当前音量
	 */
	public static int getCurrentVolume(Context context) {
		// Reads the same music stream that both setVolume overloads write.
		return getAudioManager(context)
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

    /**
     * 设置当前音量
     * 
     * @param context
     * @param targetVolume
     *            音量
     */
    public static void setVolume(Context context, int targetVolume) {
        // Any exception, including one from a null context, is swallowed; the stack trace prints
        // only with debug logging on, so callers get no sign of failure.
        try {
            getAudioManager(context).setStreamVolume(
                    AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FX_KEY_CLICK);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置当前音量
     * 
     * @param context
     * @param targetVolume
     *            音量
     * @param hasVoice
     *            为true时显示系统音量界面
     */
    public static void setVolume(Context context, int targetVolume,
            boolean hasVoice) {
        try {
            AudioManager audioManager = getAudioManager(context);
            // True passes FLAG_SHOW_UI so the system volume panel appears; false passes no flags
            // and changes the level without any UI.
            if (hasVoice) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        targetVolume, AudioManager.FLAG_SHOW_UI);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        targetVolume, 0);
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前24小时制时间
     * 
     * @return 当前24小时制时间
     */
    public static String getCurrentTimeBy24Hour() {
        // Created lazily on first use and kept for later calls.
        if (mDefaultTime == null) {
            mDefaultTime = new Time();
        }
        mDefaultTime.setToNow();
        // Only the minute is zero-padded: 9:05 gives "9:05", 14:30 gives "14:30", and the hour is
        // never padded.
        if (mDefaultTime.minute >= 10) {
            return mDefaultTime.hour + ":" + mDefaultTime.minute;
        } else {
            return mDefaultTime.hour + ":0" + mDefaultTime.minute;
        }
    }


	/**
	 * 在视频链接中添加msessionid
	 * @param content 视频链接
	 * @return 拼装好msessionid的视频链接
	 */
	public static String playAddrAddSid(String content){
		// Empty content is returned unchanged.
		if(StringUtils2.isEmpty(content)){
			return content;
		}

		// Only URLs starting with http, in any letter case, get the parameter; anything else is
		// returned unchanged.
		if(content.toLowerCase().startsWith("http")){
			// An existing msessionid anywhere in the URL prevents adding a second one.
			if(content.indexOf("msessionid")>-1){
				return content;
			}else{
				// The separator is added before the IMEI is checked, so with no IMEI the result
				// ends in a bare ? or &.
				if(content.indexOf("?")>-1){
					content += "&";
				}else{
					content += "?";
				}
				String imei = QyContext.getIMEI(QyContext.sAppContext);
				if(StringUtils2.isEmpty(imei)){
					return content ;
				}else{
					return content + "msessionid=" + Base64Utils.encode(imei.getBytes(), 0).replace("\n", "").trim();
				}
			}
		}
		return content ;
	}

	/**
	 * Returns the IP address text for the host of an http URL, or "" when content is empty or has
	 * no http in it; InetAddress.getByName may block on a DNS lookup.
	 */
	public static String getAddr(String content){
		String addr = "";
		boolean isdebug = DebugLog.isDebug();
		if(!StringUtils2.isEmpty(content) && content.indexOf("http") != -1){
			String host = content.substring(content.indexOf("://") + 3);
			String[] hosts = host.split("/");
			try {
				InetAddress address =InetAddress.getByName(hosts[0]);
				if(isdebug) DebugLog.log("getAddr", content, "===...", hosts[0], "<<===", address.getHostAddress(), "====");
				addr = address.getHostAddress();
			} catch (Exception e) {
				if(isdebug) DebugLog.log("getAddr", " PlayerUtils.getAddr()  exception !!,host :",content);
				// If the lookup fails, the host name itself is returned instead of an address.
				addr = hosts[0];
				e.printStackTrace();
			}
		}
		return addr;
	}


    /**
     * 获取设备类型
     * @return 设备类型	卡通版时为播放器模块返回的类型；
     *                  "GPhone":phone，"GPad":pad
     */
    public static String getPlatFormType(){
        // The answer to player-module query 205 is read as the cartoon flag; anything other than
        // Boolean true counts as not cartoon.
        ICommunication playerModule = ModuleManager.getInstance().getPlayerModule();
        Object cartoonFlag = playerModule
                .getDataFromModule(PlayerExBean.obtain(205));
        boolean isCartoon = cartoonFlag instanceof Boolean && (Boolean) cartoonFlag;
        String ipadCarton = "";
        if (isCartoon) {

            Object cartoonType = playerModule
                    .getDataFromModule(PlayerExBean.obtain(207));
            // In cartoon mode the type string comes from query 207; a non-String answer becomes
            // "", which neither getPlatFormId nor getPlatformCode maps.
            ipadCarton = cartoonType instanceof String ? (String) cartoonType : "";

        } else {
            // Outside cartoon mode, the pad client property alone picks GPad or GPhone.
            ipadCarton = QYProperties.isClientPad() ? "GPad"
                    : "GPhone";
        }
        return ipadCarton ;

    }

	/**
	 * 获取pageCode，按设备类型和包名区分
     * @return
	 */
    public static String getPlatFormId(Context context) {
        String platFormType = getPlatFormType();
        // Only GPad and GPhone are mapped, so any cartoon type string falls through to ""; each
        // mapped type then splits on whether the package is the QIYI one.
        if(platFormType.equals("GPad")){
            return  ApkInfoUtil.isQiyiPackage(context) ? "2_21_212" : "202_21_212";
        }else if(platFormType.equals("GPhone")){
            return  ApkInfoUtil.isQiyiPackage(context) ? "2_22_222" : "202_22_222";
        }
        return "";
    }

	/**
	 * 获取请求抓包头信息
	 * @param context
	 * @return
	 */
	public static Map<String, String> getCaptureSecurityHeader(Context context){
		// A null context gives null rather than an empty map, so callers must check the result
		// before use.
		if(context == null){
			if(DebugLog.isDebug())
			DebugLog.log("D", "context == null");
			return null;
		}
		
		String key = null;
		String version = null;
		String device = null;
		Map<String, String> capMap = new HashMap<String, String>();
		long t = System.currentTimeMillis();
		key = AppConstants.param_mkey_phone ;
		version = QyContext.getClientVersion(context);
		device = QyContext.getIMEI(context);
		// The device id falls back to getQiyiId when the IMEI is empty.
		if(StringUtils2.isEmpty(device)){
			device = QyContext.getQiyiId();
		}
		// The sign is the MD5 of the plain concatenation of time, key, version and device: t=1000,
		// key k, version 1.0 and device d hash "1000k1.0d". Only t and sign go into the map.
		String sign = Md5Utils.md5(t+key+version+device,true);
		if(DebugLog.isDebug()){
			DebugLog.log(TAG, "capture creat header t = " , t , " ; app_k = " , key , " ; app_v = " , version , " ; device_id = ", device , " ; sign = ", sign);
		}
		capMap.put("t", t+"");
		capMap.put("sign", sign);
		return capMap;
	}
	
	/**
	 * 获取请求安全头信息
	 * @param context
	 * @return
	 */
	public static Map<String, String> getSecurityHeaderInfor(Context context) {
		if (context == null) {
			if (DebugLog.isDebug()) {
				DebugLog.log("D", "context == null");
			}
			return null;
		}
		Map<String, String> map = new HashMap<String, String>(4);
		String ret = null;
		// Linkage errors and other Errors are caught along with exceptions; each failure leaves
		// ret null, so the method returns an empty map.
		try {
			ICommunication playerModule = ModuleManager.getInstance()
					.getPlayerModule();
			Object cartoonFlag = playerModule
					.getDataFromModule(PlayerExBean
							.obtain(205));
			boolean isCartoon = cartoonFlag instanceof Boolean && (Boolean) cartoonFlag;
			// Cartoon mode fetches two extra strings through queries 208 and 209 and calls
			// getContent2; other modes call getContent with 2 for pad clients and 0 otherwise.
			if (isCartoon) {
				Object callSValue = playerModule
						.getDataFromModule(PlayerExBean
								.obtain(208));
				String callS = callSValue instanceof String ? (String) callSValue : "";
				Object vValue = playerModule
						.getDataFromModule(PlayerExBean
								.obtain(209));
				String v = vValue instanceof String ? (String) vValue : "";

				ret = ProtectWrapper.getContent2(context, callS, v,
						AppConstants.param_mkey_phone,
						QyContext.getClientVersion(context));

			} else {
				ret = ProtectWrapper.getContent(context,
						QYProperties.isClientPad() ? 2 : 0,
						AppConstants.param_mkey_phone,
						QyContext.getClientVersion(context));
			}

		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			ret = null;
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		} catch (Error e) {
			e.printStackTrace();
			ret = null;
		}

		if (StringUtils2.isEmpty(ret)) {
			return map;
		}
		// ret is split as two &-separated pairs: "t=123&sign=ABC" yields t "123" and sign "abc".
		// Any other number of parts leaves both keys out.
		String[] rets = ret.split("&");
		if (DebugLog.isDebug()) {
			DebugLog.log("D", "rets:", Arrays.toString(rets));
		}

		if (rets.length == 2) {
			map.put("t",
					rets[0] == null ? "" : rets[0].replace("t=", "")
							.toLowerCase());
			map.put("sign",
					rets[1] == null ? "" : rets[1].replace("sign=", "")
							.toLowerCase());
		}
		// The gubed entry is added whenever PlayerVideoLib.gubed is 1, even if the split did not
		// yield two parts.
		if (PlayerVideoLib.gubed == 1) {
			map.put("gubed", "gubed");
		}
		return map;
	}
	
    /**
     * 返回boss平台 code，区分语言
     * 
     * @param context
     * @return
     */
    public static String getBossPlatformCode(Context context) {
        String code = "";
        // The cartoon package is checked first and wins regardless of area; otherwise the TW area
        // and the PPS package check pick one of four codes.
        if (TextUtils.equals(ApkInfoUtil.QIYI_CARTOON_PACKAGE_NAME, context.getPackageName())) {
            return "<BOSS_PLATFORM_CODE_CARTOON>";
        } else if (getAreaMode() == AreaMode.Mode.TW) {
            code = ApkInfoUtil.isPpsPackage(context) ?
                    "<BOSS_PLATFORM_CODE_PPS_TW>" : "<BOSS_PLATFORM_CODE_QIYI_TW>";
        } else {
            code = ApkInfoUtil.isPpsPackage(context) ?
                    "<BOSS_PLATFORM_CODE_PPS>" : "<BOSS_PLATFORM_CODE_QIYI>";
        }
        return code;
    }

    /**
     * 获取当前区域
     *
     * @return
     */
    public static AreaMode.Mode getAreaMode() {
        // With no app context yet, ZH is returned as the default.
        Context appcontext = ContextUtils.getOriginalContext(QyContext.sAppContext);
        if (appcontext == null) {
            return AreaMode.Mode.ZH;
        }
        AreaMode.Mode areaMode = null;
        // 插件进程通过 provider 获取区域信息
        if (QyContext.isPluginProcess(QyContext.getCurrentProcessName(appcontext), appcontext.getPackageName())) {
            // If the provider returns nothing, the mode is null, and getPlatformCode treats null
            // as neither ZH nor TW.
            AreaMode areaModeHolder = (AreaMode) QyContextProvider.obtain(appcontext, "areamode");
            areaMode = areaModeHolder != null ? areaModeHolder.getMode() : null;
        } else {
            areaMode = ModeContext.getAreaMode();
        }
        return areaMode;
    }

    /**
     * 获取当前Lang
     * @return
     */
    public static AreaMode.Lang getAreaLang() {
        // Mirrors getAreaMode: it defaults to CN without a context, reads getSysLang from the same
        // provider object in plugin processes, and may return null.
        Context appcontext = ContextUtils.getOriginalContext(QyContext.sAppContext);
        if (appcontext == null) {
            return AreaMode.Lang.CN;
        }
        AreaMode.Lang lang = null;
        if (QyContext.isPluginProcess(QyContext.getCurrentProcessName(appcontext), appcontext.getPackageName())) {
            AreaMode areaModeHolder = (AreaMode) QyContextProvider.obtain(appcontext, "areamode");
            lang = areaModeHolder != null ? areaModeHolder.getSysLang() : null;
        } else {
            lang = ModeContext.getSysLang();
        }
        return lang;
    }

    /**
     * 获取平台 pcode，按区域、设备类型和包名区分
     * 参照 getPlatFormId(Context context)
     *
     * @param context
     * @return
     */
    public static String getPlatformCode(Context context){
        // A non-empty static platformCode skips the whole lookup.
        if (!TextUtils.isEmpty(Utility.platformCode)) {
            return Utility.platformCode;
        }
        AreaMode.Mode currentMode = getAreaMode();
        // Kept when the area is neither ZH nor TW (null included) or the platform type matches
        // none of the three strings; equals ZH_PHONE_QIYI_MODE.
        String platformCode = "02022001010000000000";

        // The ZH and TW branches map types the same way, each to its own constant set;
        // GPhone_comic is the only cartoon type mapped, and other cartoon types keep the default.
        if (currentMode == AreaMode.Mode.ZH) {      //普通简体版
            String platFormType = getPlatFormType();
            if (TextUtils.equals(platFormType, "GPhone")) {
                platformCode = ApkInfoUtil.isQiyiPackage(context) ? ZH_PHONE_QIYI_MODE : ZH_PHONE_PPS_MODE;
            } else if (TextUtils.equals(platFormType, "GPad")) {
                platformCode = ApkInfoUtil.isQiyiPackage(context) ? ZH_PAD_QIYI_MODE : ZH_PAD_PPS_MODE;
            } else if (TextUtils.equals(platFormType, "GPhone_comic")) {
                platformCode = QIYI_CARTOON_MODE;
            }
        } else if (currentMode == AreaMode.Mode.TW) {//繁体版
            String platFormType = getPlatFormType();
            if (TextUtils.equals(platFormType, "GPhone")) {
                platformCode = ApkInfoUtil.isQiyiPackage(context) ? TW_PHONE_QIYI_MODE : TW_PHONE_PPS_MODE;
            } else if (TextUtils.equals(platFormType, "GPad")) {
                platformCode = ApkInfoUtil.isQiyiPackage(context) ? TW_PAD_QIYI_MODE : TW_PAD_PPS_MODE;
            } else if (TextUtils.equals(platFormType, "GPhone_comic")) {
                platformCode = QIYI_CARTOON_MODE;
            }
        }
        // The local variable shadows the static field, so the computed code is not stored in it.
        return platformCode;
    }
}
