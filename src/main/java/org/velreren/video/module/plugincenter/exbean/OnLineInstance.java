/*
 * Represents one version of a plugin offered by the plugin center. It holds the server-delivered
 * metadata, the local install paths and the current lifecycle state. Instances are rebuilt from a
 * JSON record by create, which picks the concrete class from a stored class-name key, and are
 * written back by toJsonStr using the same keys, so the two sides must stay in step. Each switchTo
 * method replaces mPluginState with a new state object and then notifies the single registered
 * observer, and the failure transitions also derive a numeric errorCode from the reason text.
 * Sibling versions are reached through certainPlugin, whose mCertainInstances list and version
 * comparison drive the upgrade and installed-version lookups, while update merges a fresh server
 * record into an existing one.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.pluginlibrary.pm.PluginLiteInfo;
import org.velreren.pluginlibrary.utils.PluginDebugLog;
import org.velreren.video.module.plugin.utils.PluginLocalPolicy;
import org.velreren.video.module.plugin.utils.VersionUtils;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;
import org.velreren.video.module.plugincenter.exbean.restore.LegacyInstanceRestorer;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadFailedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadPausedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadingState;
import org.velreren.video.module.plugincenter.exbean.state.InstallFailedState;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;
import org.velreren.video.module.plugincenter.exbean.state.InstallingState;
import org.velreren.video.module.plugincenter.exbean.state.OffLineState;
import org.velreren.video.module.plugincenter.exbean.state.OriginalState;
import org.velreren.video.module.plugincenter.exbean.state.UninstallFailedState;
import org.velreren.video.module.plugincenter.exbean.state.UninstalledState;
import org.velreren.video.module.plugincenter.exbean.state.UninstallingState;

public class OnLineInstance implements Serializable, Comparable<OnLineInstance>, IPluginObservable {

	/**
	 * Origin tags for fromSource; this class only declares them and never assigns fromSource
	 * itself.
	 */
	public static final int FROM_CACHE = 1;
    public static final int FROM_ASSET = 2;
    public static final int FROM_SDCARD = 3;
    public static final int FROM_NET = 4;

	private static final String TAG = "OnLineInstance";

	/**
	 * Multiplied by updateFrequency to get the minimum gap in milliseconds between metered-network
	 * download approvals.
	 */
	private static final long ONE_DAY =  86400000L;  //24 * 60 * 60 * 1000 ms
	/**
	 * Keys of the persisted JSON record: the same constant is used when toJsonStr writes a field
	 * and when the JSON constructor reads it, so changing a string stops older stored records from
	 * filling that field.
	 */
	private static final String PLUGIN_PATH = "plugin_path";
	private static final String APK_VERSION = "apk_version";
	private static final String APK_PKG_NAME = "apk_pkg_name";
	private static final String APK_PATH = "apk_path";
	private static final String SUFFIX_TYPE = "suffix_type";
	/**
	 * Key holding the class name that create dispatches on; toJsonStr can store a caller-chosen
	 * class here, while SELF_CLASS_NAME always records the runtime class.
	 */
	private static final String CLASS_NAME = "class.name";
	private static final String PLUGIN_VISIBLE = "invisible";
	private static final String PLUGIN_REFS = "baseplugins";


	private static final String ID        = "plugin_id";
	private static final String NAME      = "plugin_name";
	private static final String CRC       = "crc";
	private static final String SCRC      = "scrc";
	private static final String TYPE      = "type";
	private static final String VER       = "ver";
	private static final String DESC      = "desc";
	private static final String ICON_URL   = "icon_url";
	private static final String PLUGIN_ICON_URL   = "plugin_icon_url";
	private static final String H5_URL   = "h5_url";
	private static final String URL       = "url";
	private static final String UNINSTALL_FLAG = "remove";
	private static final String AUTOUNINSTALL = "uninstall";
	private static final String PLUGIN_TOTAL_SIZE = "size";
	private static final String LOCAL     = "local";
	private static final String START_ICON = "start_icon";
	private static final String UPGRADE_TYPE = "upgrade_type";
	private static final String PACKAGENAME = "pak_name";
	private static final String IS_BASE = "is_base";

	private static final String PLUGIN_VER = "plugin_ver";
	private static final String GRAY_VER   = "plugin_gray_ver";
	/**
	 * Short server keys: c_dl_mn feeds allowedDownloadNotUnderWifi and c_dl_at feeds
	 * allowedDownloadAuto.
	 */
	private static final String ALLOWED_DOWNLOAD_NOT_UNDER_WIFI = "c_dl_mn";
	/**
	 * Stores the millisecond timestamp of the last metered-network approval, so the waiting
	 * interval survives a save and reload.
	 */
	private static final String PREVIOUS_ALLOWED_DOWNLOAD_NOT_UNDER_WIFI = "PREVIOUS_ALLOWED_DOWNLOAD_NOT_UNDER_WIFI";
	
	private static final String ALLOWED_DOWNLOAD_AUTO = "c_dl_at";

	private static final int ALLOWED_MOBILE_NET_TYPE_ALL = 0;
	private static final int ALLOWED_MOBILE_NET_TYPE_NONE = 1;
	private static final int ALLOWED_MOBILE_NET_TYPE_4G = 2;
	private static final int ALLOWED_MOBILE_NET_TYPE_4G_3G = 3;

	/**
	 * Server key for updateFrequency, the interval in days between metered-network downloads.
	 */
	private static final String UPDATE_FREQUENCY  = "dl_mn_step";
	private static final String IS_DELIEVE_STARTUP = "s_pingback";
	private static final String FROM_SOURCE       = "from_source";
	private static final String PATCHES       = "patch";
	private static final String PRIORITY      = "priority";
	private static final String LOCAL_PRIORITY      = "local_priority";
	private static final String MD5           = "md5";
	private static final String ERRORCODE     = "errorcode";
	private static final String PATCH_URL     = "patch_url";
	private static final String PATCH_MD5     = "patch_md5";
	private static final String PATCH_MERGE_FAILED_VER  = "patch_failed_ver";
	/**
	 * Written by toJsonStr with the runtime class; passing this key to create rebuilds a record by
	 * its real class even when CLASS_NAME was overridden.
	 */
	protected static final String SELF_CLASS_NAME = "self_class.name";
	private static final String SUPPORT_MIN_VERSION = "l_ver";
	//p_r=1 时进行插件Recovery
	private static final String RECOVERY_MODE = "p_r";

	/**
	 * Not part of the record written by toJsonStr, so an instance rebuilt through create starts
	 * with 0 here.
	 */
	public int fromSource;

	/*
	 * 插件中心下发的字段
	 */
	public String id     = "";
	public String name   = "";
	public String desc   = "";
	public String packageName      = "";//插件唯一key
	public String plugin_ver       = "";
	public String plugin_gray_ver  = "";
	public String url    = "";
	public String md5    = "";
	public String crc    = "";
	public String scrc   = "";//签名证书校验码
	public String icon_url  = "";
	public String plugin_icon_url  = "";
	public String h5_url  = "";
	public int    is_base    = 0;   //1:是基础插件，0：非基础插件,默认为0
	/**
	 * Parsed by getPluginRefs; the JSON constructor stores an empty string rather than null when
	 * the key is absent, because optString returns "" for missing keys.
	 */
	public String plugin_refs = null;  //基础插件包名，用逗号分割
	public int    invisible = 0;   // 0：可见 1：不可见
	
	public int    isAllowUninstall  = 0;   //0:不可卸载  1：可卸载 默认值为0
	/**
	 * A positive value makes the JSON constructor force allowedDownloadAuto to 0, and
	 * allowedDownloadAutomatic refuses while this is non-zero.
	 */
	public int	  autoUninstall = 0; // 0: 不可隐藏删除  1：可以隐藏删除 默认值为0
	public int    start_icon           = 0;   // 0 打开app时不自启动 1 打开app时自启动
	public int    type                 = 0;   // 0 客户端升级 1 插件
	public int    upgrade_type         = 0;   // 0 发布必须升级 1 提示升级
	
	/**
	 * Starts at 1, but the JSON constructor reads it without a fallback, so a record lacking the
	 * key yields 0.
	 */
	public int priority     = 1;   //插件优先级;
	public int local_priority     = 1;   //插件本地优先级;
	public int recoveryMode = 0;  //1：进行recovery;
	
	/**
	 * In allowedDownloadNotUnderWifi the values 2 and 3 are handled identically, and 1 leaves only
	 * the path where the caller accepts metered downloads.
	 */
	public int allowedDownloadNotUnderWifi  = 0;   //0：总是，1：不,2. 根据update_frequency来判断 3:根据update_frequency来判断,并且只是在移动网络状态下
	public int allowedDownloadAuto   = 1;   //0：不允许 1：允许
	/**
	 * Fractional days are allowed; 3.0 gives a gap of 3 × 86400000 = 259200000 ms.
	 */
	protected double updateFrequency = 3.0; //升级提示间隔天数
	public int is_deliver_startup  = 0;   // 0 不需要投递 1 需要投递
	public String patches  = "";
	public String patch_url = ""; // 服务器下发的字段
	public String patch_md5 = ""; // 服务器下发的字段
	public String mergeFailedVer = "";

	public String mSuffixType  = "";

	public int ver       = 0;
	public int local     = 0;
	/**
	 * Set from the download path in switchToDownloadedState and handed to PluginLiteInfo.mPath by
	 * toPackageInfo.
	 */
	public String pluginPath;
	public long	pluginTotalSize;
	/**
	 * -1 means no mapped code; only the two failure transitions change it, through
	 * mappingErrorCode.
	 */
	public int errorCode = -1;//error code

	/**
	 * These three are filled or cleared together by combine.
	 */
	public String srcApkPath;// source apk path
	public String srcApkPkgName;
	public String srcApkVersion;
	public CertainPlugin certainPlugin;
	/**
	 * Always set once construction finishes because the base constructor enters OriginalState;
	 * toJsonStr dereferences it without a null check.
	 */
	public BasePluginState mPluginState;
	/**
	 * Null for instances built by the protected constructor until a download transition supplies
	 * one; the byte getters and toJsonStr check for that.
	 */
	public PluginDownloadObject mPluginDownloadObject;

	/**
	 * Wall-clock time in ms of the last metered-network approval; it starts at 0, so the first
	 * interval check passes.
	 */
	protected long previousAllowedDownloadNotUnderWifi;

	public String support_min_version;

	/**
	 * Both observer and proxy are transient, so a Java-deserialized instance has neither until
	 * they are set again.
	 */
	public transient IPluginObserver mPluginObserver;
	protected transient IPluginAppProxy mAppProxy;

	/**
	 * Entering OriginalState first guarantees mPluginState exists before any field is parsed; the
	 * observer is still null here, so no notification fires.
	 */
	protected OnLineInstance(CertainPlugin certainPlugin) {
		this.certainPlugin = certainPlugin;
		switchToOriginalState("initialize");
	}

	/**
	 * Reads every field with opt accessors, so a missing key leaves "" for strings and 0 for
	 * numbers unless a fallback is passed, in which case the field's initial value is kept. The
	 * state is rebuilt from its stored class and reason, and a PluginDownloadObject is always
	 * created, even for records with no download keys.
	 */
	public OnLineInstance(CertainPlugin plugin, JSONObject json) {
		this(plugin);
		this.id    = json.optString(ID);
		this.name  = json.optString(NAME);
		this.crc   = json.optString(CRC);
		this.scrc  = json.optString(SCRC);
		this.type  = json.optInt(TYPE);
		this.ver   = json.optInt(VER);
		this.desc  = json.optString(DESC);
		this.icon_url  = json.optString(ICON_URL);
		this.plugin_icon_url  = json.optString(PLUGIN_ICON_URL);
		this.h5_url  = json.optString(H5_URL);
		this.url                 = json.optString(URL);
		this.isAllowUninstall    = json.optInt(UNINSTALL_FLAG);
		this.autoUninstall    = json.optInt(AUTOUNINSTALL);
		this.pluginTotalSize     = json.optLong(PLUGIN_TOTAL_SIZE);
		this.local               = json.optInt(LOCAL);
		this.start_icon          = json.optInt(START_ICON);
		this.upgrade_type        = json.optInt(UPGRADE_TYPE);
		this.invisible = json.optInt(PLUGIN_VISIBLE, this.invisible);
		this.mSuffixType = json.optString(SUFFIX_TYPE);
		this.packageName         = json.optString(PACKAGENAME);
		this.plugin_gray_ver       = json.optString(GRAY_VER);
		this.plugin_ver            = json.optString(PLUGIN_VER);
		this.plugin_refs           = json.optString(PLUGIN_REFS);
		this.is_base               = json.optInt(IS_BASE, this.is_base);

		this.allowedDownloadNotUnderWifi = json.optInt(ALLOWED_DOWNLOAD_NOT_UNDER_WIFI, this.allowedDownloadNotUnderWifi);
		this.allowedDownloadAuto = json.optInt(ALLOWED_DOWNLOAD_AUTO, this.allowedDownloadAuto);
		this.updateFrequency = json.optDouble(UPDATE_FREQUENCY, this.updateFrequency);
		this.previousAllowedDownloadNotUnderWifi = json.optLong(PREVIOUS_ALLOWED_DOWNLOAD_NOT_UNDER_WIFI, this.previousAllowedDownloadNotUnderWifi);

		this.srcApkPath          = json.optString(APK_PATH);
		this.srcApkPkgName       = json.optString(APK_PKG_NAME);
		this.srcApkVersion       = json.optString(APK_VERSION);
		this.pluginPath          = json.optString(PLUGIN_PATH);
		this.support_min_version = json.optString(SUPPORT_MIN_VERSION);
		this.is_deliver_startup         = json.optInt(IS_DELIEVE_STARTUP, this.is_deliver_startup);

		this.md5   = json.optString(MD5);
		this.patch_url  = json.optString(PATCH_URL);
		this.patch_md5  = json.optString(PATCH_MD5);
		this.patches = json.optString(PATCHES);
		this.mergeFailedVer		= json.optString(PATCH_MERGE_FAILED_VER);
		this.priority          = json.optInt(PRIORITY);
		this.local_priority    = json.optInt(LOCAL_PRIORITY, this.local_priority);
		// Uses -1 as the fallback so a record without the key keeps the "no code" meaning.
		this.errorCode       = json.optInt(ERRORCODE, -1);
		this.recoveryMode = json.optInt(RECOVERY_MODE, recoveryMode);

		// Runs after all fields are read, so it overrides whatever c_dl_at supplied.
		if (autoUninstall > 0) {
			// auto uninstall plugin only allowed downloading manually
			this.allowedDownloadAuto = 0;
		}

		// plugin state
		BasePluginState state = BasePluginState.create(this,
				LegacyInstanceRestorer.restore(json.optString("mPluginState.class_name", null)),
				json.optString("mPluginState.mStateReason"));
		// When BasePluginState.create gives null, the OriginalState set by the base constructor
		// stays.
		if (state != null) {
			this.mPluginState = state;
		}

		// download
		this.mPluginDownloadObject = new PluginDownloadObject();
		// The mFileDownloadStatus keys match those written by toJsonStr; each missing one reads as
		// 0 or an empty string.
		this.mPluginDownloadObject.reason = json.optInt("mFileDownloadStatus.reason");
		this.mPluginDownloadObject.currentStatus = json.optInt("mFileDownloadStatus.status");
		this.mPluginDownloadObject.downloadedBytes = json.optLong("mFileDownloadStatus.bytes_downloaded_so_far");
		this.mPluginDownloadObject.totalSizeBytes = json.optLong("mFileDownloadStatus.total_size_bytes");
		this.mPluginDownloadObject.originalUrl = json.optString("mFileDownloadStatus.originalUrl");
		this.mPluginDownloadObject.downloadUrl = json.optString("mFileDownloadStatus.downloadUrl");
		this.mPluginDownloadObject.errorCode = json.optString("mFileDownloadStatus.errorCode");
	}

	/**
	 * Each switchTo method sets the new state before notifying, so an observer reading
	 * mPluginState in its callback sees the new state.
	 */
	public void switchToOriginalState(String reason) {
		mPluginState = new OriginalState(this, reason);
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	/**
	 * The caller's download object replaces the held one on every call.
	 */
	public void switchToDownloadingState(String reason, PluginDownloadObject downloadObject) {
		mPluginDownloadObject = downloadObject;
		BasePluginState oldState = mPluginState;
		mPluginState = new DownloadingState(this, reason);
		// Carries over the start time of an ongoing download so repeated calls do not reset mTime;
		// toJsonStr reports now minus mTime as the duration.
		if (oldState instanceof DownloadingState) {
			mPluginState.mTime = oldState.mTime;
		}
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToDownloadPausedState(String reason, PluginDownloadObject downloadObject) {
		mPluginDownloadObject = downloadObject;
		mPluginState = new DownloadPausedState(this, reason);
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToDownloadedState(String reason, PluginDownloadObject downloadObject) {
		mPluginDownloadObject = downloadObject;
		// The download object has already been replaced when this check throws, while the state
		// and pluginPath stay unchanged.
		if (TextUtils.isEmpty(downloadObject.downloadPath)) {
			throw new IllegalStateException("downloadObject path is null");
		}
		pluginPath = downloadObject.downloadPath;
		mPluginState = new DownloadedState(this, reason);
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToDownloadFailedState(String reason, PluginDownloadObject downloadObject) {
		mPluginDownloadObject = downloadObject;
		mPluginState = new DownloadFailedState(this, reason);
		// Must follow the state switch: mappingErrorCode reads the download object's error reason
		// only when mPluginState is already a DownloadFailedState.
		errorCode = mappingErrorCode(reason);
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToInstallingState(String reason) {
		mPluginState = new InstallingState(this, reason);
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToInstalledState(String reason) {
		mPluginState = new InstalledState(this, reason);
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToInstallFailedState(String reason) {
		mPluginState = new InstallFailedState(this, reason);
		// The state here is InstallFailedState, so mappingErrorCode parses the code from the
		// reason string itself.
		errorCode = mappingErrorCode(reason);
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToUninstallingState(String reason) {
		mPluginState = new UninstallingState(this,reason);
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToUninstalledState(String reason) {
		mPluginState = new UninstalledState(this, reason);
		// Clearing the byte count makes getDownloadedBytes report 0 once the plugin is removed.
		if (this.mPluginDownloadObject != null) {
			this.mPluginDownloadObject.downloadedBytes = 0;
		}
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToUninstallFailedState(String reason) {
		mPluginState = new UninstallFailedState(this, reason);
		// Same reset as the uninstalled transition, so a failed uninstall also reports no
		// downloaded bytes.
		if (this.mPluginDownloadObject != null) {
			this.mPluginDownloadObject.downloadedBytes = 0;
		}
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	public void switchToOffLineState(String reason) {
		mPluginState = new OffLineState(this, reason);
		if (mPluginObserver != null) {
			mPluginObserver.onPluginStateChanged(this);
		}
	}

	/**
	 * Returns 0 rather than failing when no download object exists.
	 */
	public long getDownloadedBytes() {
		if (this.mPluginDownloadObject == null) {
			return 0;
		}
		return this.mPluginDownloadObject.downloadedBytes;
	}

	/**
	 * Prefers the size the download reported; 0 or less falls back to the server's
	 * pluginTotalSize, e.g. totalSizeBytes 0 and pluginTotalSize 5242880 gives 5242880.
	 */
	public long getDownloadTotalBytes() {
		if (this.mPluginDownloadObject != null && this.mPluginDownloadObject.totalSizeBytes > 0) {
			return this.mPluginDownloadObject.totalSizeBytes;
		}
		return pluginTotalSize;
	}

	/**
	 * installStatus is "installed" only for InstalledState and "uninstall" for every other state;
	 * enableRecovery is true only when recoveryMode is 1.
	 */
	public PluginLiteInfo toPackageInfo() {
		final PluginLiteInfo packageInfo = new PluginLiteInfo();
		packageInfo.mPath = pluginPath;

		packageInfo.packageName = packageName;
		packageInfo.pluginVersion = plugin_ver;
		packageInfo.pluginGrayVersion = plugin_gray_ver;
		packageInfo.id = id;
		packageInfo.srcApkPath = srcApkPath;
		packageInfo.srcApkPkgName = srcApkPkgName;
		packageInfo.srcApkVersion = srcApkVersion;
		packageInfo.installStatus = mPluginState instanceof InstalledState ?
				"installed" : "uninstall";
		packageInfo.mDeliverStartUp = is_deliver_startup;
		packageInfo.plugin_refs = plugin_refs;
		packageInfo.enableRecovery = recoveryMode == 1;
		return packageInfo;
	}

	/**
	 * A null info or any status other than "installed" clears the source APK fields, leaving
	 * srcApkPath null but the package name and version as empty strings.
	 */
	public void combine(PluginLiteInfo pluginLiteInfo) {
		if (pluginLiteInfo == null || !TextUtils.equals(pluginLiteInfo.installStatus, "installed")) {
			srcApkPath = null;
			srcApkPkgName = "";
			srcApkVersion = "";
			return;
		}
		srcApkPath = pluginLiteInfo.srcApkPath;
		srcApkPkgName = pluginLiteInfo.srcApkPkgName;
		srcApkVersion = pluginLiteInfo.srcApkVersion;
	}

	/**
	 * Empty entries are dropped but spaces are kept, so "a,,b" gives [a, b] and "a, b" gives [a, "
	 * b"]. A null or empty plugin_refs yields an empty list, never null.
	 */
	public List<String> getPluginRefs(){
		List<String> refsPluginsList = new ArrayList<String>();
		if (!TextUtils.isEmpty(plugin_refs)){
			String refsPlugins[] = plugin_refs.split(",");
			for (String plugin:refsPlugins){
				if (!TextUtils.isEmpty(plugin)) {
					refsPluginsList.add(plugin);
				}
			}
		}
		return refsPluginsList;
	}

	/**
	 * Known validation reasons map to fixed codes, and an empty reason or the restore fallback
	 * reason gives -1. Any other reason is parsed: the text comes from the download object's error
	 * reason in DownloadFailedState, otherwise from after "code:" or the whole reason; then the
	 * part after the first '#' and before the first '-' is kept.
	 */
	private int mappingErrorCode(String reason) {
		int errorCode = -1;
		if(!TextUtils.isEmpty(reason) && !TextUtils.equals(reason, "fallback state when restore from local")){
			if (TextUtils.equals(reason, "downloaded_plugin_file_not_pass_validate")) {//插件文件校验失败
				errorCode = 2000;
			}  else if (TextUtils.equals(reason, "downloaded_plugin_sign_not_pass_validate")){//没有通过签名包校验插件
				errorCode = 2003;
			} else if (TextUtils.equals(reason, "downloaded_plugin_old_file_not_pass_validate")) {
				//旧文件校验失败
				errorCode = 3001;
			} else if (TextUtils.equals(reason, "downloaded_plugin_patch_file_not_pass_validate")) {
				//下载的patch文件校验失败
				errorCode = 3000;
			} else if (TextUtils.equals(reason, "downloaded_plugin_patch_sign_not_pass_validate")) {
				//下载的patch文件签名校验失败
				errorCode = 3002;
			} else if (TextUtils.equals(reason, "plugin_patch_merge_failed")) {
				//下载的patch文件合并失败
				errorCode = 3003;
			} else {
				String codeStr;
				if (mPluginState instanceof DownloadFailedState && mPluginDownloadObject != null) {
					codeStr = mPluginDownloadObject.getErrorReason().trim();
				} else {
					// reason eg: downloadApk failed, code:#3-35#.
					int errorIndex = reason.indexOf("code:");
					if (errorIndex > 0) {
						codeStr = reason.substring(errorIndex + 5).trim();
					} else {
						codeStr = reason.trim();
					}
				}

				// Trace of "downloadApk failed, code:#3-35#.": after "code:" the text is
				// "#3-35#.", splitting on '#' gives ["", "3-35", "."], so codes[1] is "3-35", and
				// the '-' step below leaves "3", which parses to 3.
				if (codeStr.contains("#")) {
					String[] codes = codeStr.split("#");
					if (codes.length >= 2) {
						codeStr = codes[1];
					} else {
						// With only one piece, e.g. "12#", split drops the trailing empty string
						// and codes[0] is "12".
						codeStr = codes[0];
					}
				}
				if (codeStr.contains("-")){
					codeStr = codeStr.split("-")[0];
				}
				// A non-numeric remainder prints the stack trace and leaves errorCode at -1.
				try {
					errorCode = Integer.parseInt(codeStr.trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else {
			errorCode = -1;
		}
		return errorCode;
	}

	/**
	 * Ordering is delegated entirely to VersionUtils.comparePluginVersion; the lookups below treat
	 * a negative result as this being the lower version.
	 */
	@Override
	public int compareTo(OnLineInstance another) {
		return VersionUtils.comparePluginVersion(this, another);
	}

	/**
	 * The observer is shown only by its class simple name.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(getClass().getSimpleName() + "{");
		sb.append("packageName='").append(packageName).append('\'');
		sb.append(", mPluginState=").append(mPluginState);
		sb.append(", plugin_ver='").append(plugin_ver).append('\'');
		sb.append(", plugin_gray_ver='").append(plugin_gray_ver).append('\'');
		sb.append(", pluginTotalSize=").append(pluginTotalSize);
		sb.append(", pluginPath='").append(pluginPath).append('\'');
		sb.append(", pluginDownloadObject=").append(mPluginDownloadObject);
		sb.append(", mSuffixType='").append(mSuffixType).append('\'');
		sb.append(", id='").append(id).append('\'');
		sb.append(", name='").append(name).append('\'');
		sb.append(", crc='").append(crc).append('\'');
		sb.append(", type=").append(type);
		sb.append(", desc='").append(desc).append('\'');
		sb.append(", icon_url='").append(icon_url).append('\'');
		sb.append(", plugin_icon_url=").append(plugin_icon_url).append('\'');
		sb.append(", isAllowUninstall=").append(isAllowUninstall);
		sb.append(", invisible=").append(invisible);
		sb.append(", scrc='").append(scrc).append('\'');
		sb.append(", url='").append(url).append('\'');
		sb.append(", plugin_refs='").append(plugin_refs).append('\'');
		sb.append(", md5='").append(md5).append('\'');
		sb.append(", patches='").append(patches).append('\'');
		sb.append(", priority='").append(priority).append('\'');
		sb.append(", p_r='").append(recoveryMode).append('\'');
		sb.append(", is_base=").append(is_base);
		sb.append(", allowedDownloadNotUnderWifi=").append(allowedDownloadNotUnderWifi);
		sb.append(", allowedDownloadAuto=").append(allowedDownloadAuto);
		sb.append(", updateFrequency=").append(updateFrequency);
		sb.append(", previousAllowedDownloadNotUnderWifi=").append(previousAllowedDownloadNotUnderWifi);
		sb.append(", mPluginObserver=").append(mPluginObserver == null ? "null" : mPluginObserver.getClass().getSimpleName());
		sb.append(", is_deliver_startup=").append(is_deliver_startup);
		sb.append(", support_min_version=").append(support_min_version);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Only one observer is held; registering replaces any previous one without notice.
	 */
	@Override
	public void registerPluginObserver(IPluginObserver observer) {
		mPluginObserver = observer;
	}

	/**
	 * Clears only if the given observer is the one held, so an old caller cannot detach a newer
	 * observer.
	 */
	@Override
	public void unRegisterPluginObserver(IPluginObserver observer) {
		if (mPluginObserver != null && mPluginObserver == observer) {
			mPluginObserver = null;
		}
	}

	/**
	 * Clears the held observer whichever it is.
	 */
	public void unRegisterPluginObserver() {
		mPluginObserver = null;
	}

	public void setAppProxy(IPluginAppProxy appProxy) {
		mAppProxy = appProxy;
	}

	/**
	 * Without an app proxy the answer is false; otherwise a plugin that is not running, or a
	 * running one the proxy allows killing in the background, can be killed. The result is logged
	 * either way.
	 */
	public boolean canKillPluginProcess() {
		boolean canKill = false;
		if (mAppProxy != null) {
			canKill = !mAppProxy.isPluginRunning(this) || mAppProxy.canKillBackgroundPlugin(this);
		}

		PluginDebugLog.runtimeFormatLog(TAG, "plugin %s canKillPluginProcess %s", packageName, canKill);
		return canKill;
	}

	/**
	 * Returns the highest-version sibling only when it is newer than this and not yet installed;
	 * otherwise null, which includes the case where this is itself the highest.
	 */
	public OnLineInstance getUpgradeInstance() {
		final OnLineInstance otherNewestInstance = certainPlugin.getHighestVersionInstance();
		return otherNewestInstance != null
				&& compareTo(otherNewestInstance) < 0
				&& !(otherNewestInstance.mPluginState instanceof InstalledState)
				? otherNewestInstance : null;
	}

	/**
	 * Walks mCertainInstances backwards from the slot before this one and returns the first
	 * installed entry with a lower version. If this is not in the list, indexOf gives -1, the loop
	 * starts at -2 and null is returned.
	 */
	public OnLineInstance getLowerVersionInstalledInstance() {
		OnLineInstance instance;
		for (int i = certainPlugin.mCertainInstances.indexOf(this) - 1; i >= 0; i--) {
			instance = certainPlugin.mCertainInstances.get(i);
			if (instance.mPluginState instanceof InstalledState
					&& instance.compareTo(this) < 0) {
				return instance;
			}
		}
		return null;
	}

	/**
	 * Scans from the end of the list down to the slot after this one, overwriting on each match,
	 * so the result is the qualifying installed higher version nearest to this in list order. If
	 * this is absent, indexOf gives -1 and the whole list is scanned.
	 */
	public OnLineInstance getHigherVersionInstalledInstance() {
		OnLineInstance instance;
		OnLineInstance installedInstance = null;
		int current = certainPlugin.mCertainInstances.indexOf(this);
		for (int i = certainPlugin.mCertainInstances.size() - 1; i >= current + 1; i--) {
			instance = certainPlugin.mCertainInstances.get(i);
			if (instance.mPluginState instanceof InstalledState
					&& compareTo(instance) < 0) {
				installedInstance = instance;
			}
		}
		return installedInstance;
	}

	/**
	 * Checks this plugin's version against the minimum version reported by the owning
	 * CertainPlugin, through PluginLocalPolicy.isSupportVersion.
	 */
	public boolean isSupportMinVersion() {
		final String hostVersion = certainPlugin.getSupportMinVersion();
		return PluginLocalPolicy.isSupportVersion(this.packageName, this.plugin_ver, hostVersion);
	}

	/**
	 * Only the value 1 counts here, while the JSON constructor treats any positive value as auto
	 * uninstall.
	 */
	public boolean shouldAutoUninstall() {
		return autoUninstall == 1;
	}

	/**
	 * Writes the runtime class under CLASS_NAME.
	 */
	public String toJsonStr() {
		return toJsonStr(null);
	}

	/**
	 * map to json.
	 */
	public String toJsonStr(Class clazz) {
		// A given clazz replaces the runtime class under CLASS_NAME, so create rebuilds the record
		// as that type, while SELF_CLASS_NAME keeps the real class. A JSONException stops filling
		// and returns the keys already put.
		JSONObject json = new JSONObject();
		try {
			json.put(CLASS_NAME, clazz == null ? getClass().getName() : clazz.getName());
			json.put(SELF_CLASS_NAME, getClass().getName());
			json.put(ID, id);
			json.put(NAME, name);
			json.put(CRC, crc);
			json.put(SCRC, scrc);
			json.put(TYPE, type);
			json.put(VER, ver);
			json.put(DESC, desc);
			json.put(ICON_URL, icon_url);
			json.put(PLUGIN_ICON_URL, plugin_icon_url);
			json.put(H5_URL, h5_url);
			json.put(URL, url);
			json.put(UNINSTALL_FLAG, isAllowUninstall);
			json.put(PLUGIN_TOTAL_SIZE, pluginTotalSize);
			json.put(LOCAL, local);
			json.put(START_ICON, start_icon);
			json.put(UPGRADE_TYPE, upgrade_type);
			json.put(PLUGIN_VISIBLE, invisible);
			json.put(SUFFIX_TYPE, mSuffixType);
			json.put(PACKAGENAME, packageName);

			json.put(GRAY_VER, plugin_gray_ver);
			json.put(PLUGIN_VER, plugin_ver);
			json.put(PLUGIN_REFS, plugin_refs);

			json.put(IS_BASE, is_base);

			json.put(ALLOWED_DOWNLOAD_NOT_UNDER_WIFI, allowedDownloadNotUnderWifi);
			json.put(ALLOWED_DOWNLOAD_AUTO, allowedDownloadAuto);
			json.put(UPDATE_FREQUENCY, updateFrequency);
			json.put(PREVIOUS_ALLOWED_DOWNLOAD_NOT_UNDER_WIFI, previousAllowedDownloadNotUnderWifi);

			json.put(APK_PATH, srcApkPath);
			json.put(APK_PKG_NAME, srcApkPkgName);
			json.put(APK_VERSION, srcApkVersion);
			json.put(PLUGIN_PATH, pluginPath);

			json.put(IS_DELIEVE_STARTUP, is_deliver_startup);
			json.put(SUPPORT_MIN_VERSION, support_min_version);
			json.put(MD5, md5);
			json.put(PATCH_URL, patch_url);
			json.put(PATCH_MD5, patch_md5);
			json.put(PATCHES,patches);
			json.put(PATCH_MERGE_FAILED_VER, mergeFailedVer);
			json.put(PRIORITY, priority);
			json.put(LOCAL_PRIORITY, local_priority);

			json.put(ERRORCODE,errorCode);
			json.put(RECOVERY_MODE, recoveryMode);

			// Name, level and duration are written for readers of the record, but the constructor
			// reads back only class_name and mStateReason. Duration is now minus mTime, e.g. a
			// state entered 5000 ms ago stores 5000.
			json.put("mPluginState.name", mPluginState.getName());
			json.put("mPluginState.class_name", mPluginState.getClass().getName());
			json.put("mPluginState.mStateReason", mPluginState.mStateReason);
			json.put("mPluginState.mStateLevel", mPluginState.mStateLevel);
			json.put("mPluginState.mDuration", System.currentTimeMillis() - mPluginState.mTime);

			// Download keys are omitted when there is no download object; the constructor then
			// reads 0 and empty strings for them.
			if (mPluginDownloadObject != null) {
				json.put("mFileDownloadStatus.reason", mPluginDownloadObject.reason);
				json.put("mFileDownloadStatus.status", mPluginDownloadObject.currentStatus);
				json.put("mFileDownloadStatus.bytes_downloaded_so_far", mPluginDownloadObject.downloadedBytes);
				json.put("mFileDownloadStatus.total_size_bytes", mPluginDownloadObject.totalSizeBytes);
				json.put("mFileDownloadStatus.originalUrl", mPluginDownloadObject.originalUrl);
				json.put("mFileDownloadStatus.downloadUrl", mPluginDownloadObject.downloadUrl);
				json.put("mFileDownloadStatus.errorCode", mPluginDownloadObject.errorCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Dispatches on the class name stored under CLASS_NAME.
	 */
	public static OnLineInstance create(CertainPlugin plugin, JSONObject json) {
		return create(plugin, json, CLASS_NAME);
	}

	/**
	 * The stored name passes through LegacyInstanceRestorer.restore and must then equal one of
	 * four class names exactly; any other result throws IllegalArgumentException.
	 */
	public static OnLineInstance create(CertainPlugin plugin, JSONObject json, String className){
		String clazzName = LegacyInstanceRestorer.restore(json.optString(className));
		OnLineInstance instance;
		if (TextUtils.equals(clazzName, OnLineInstance.class.getName())) {
			instance = new OnLineInstance(plugin, json);
			PluginDebugLog.log(TAG,"OnLineInstance create online :" + instance.packageName);
		} else if (TextUtils.equals(clazzName, BuiltInInstance.class.getName())) {
			instance = new BuiltInInstance(plugin, json);
			PluginDebugLog.log(TAG,"OnLineInstance create Builtin :" + instance.packageName);
		} else if (TextUtils.equals(clazzName, RelyOnInstance.class.getName())) {
			instance = new RelyOnInstance(plugin, json);
			PluginDebugLog.log(TAG,"OnLineInstance create RelyOnInstance :" + instance.packageName);
		} else if (TextUtils.equals(clazzName, SdcardInstance.class.getName())) {
			instance = new SdcardInstance(plugin, json);
			PluginDebugLog.log(TAG,"OnLineInstance create SdcardInstance :" + instance.packageName);
		} else {
			throw new IllegalArgumentException("unknown OnLineInstance class: " + clazzName);
		}
		return instance;
	}

	/**
	 * Defaults in this class: not from the SD card, nothing to unload, and going offline is always
	 * permitted.
	 */
	public boolean isFromSdcard() {
		return false;
	}

	/**
	 * Hands the replacement to certainPlugin.replaceOnlineInstance and returns the given instance
	 * rather than this.
	 */
	public OnLineInstance loadSdcardInstance(SdcardInstance instance) {
		certainPlugin.replaceOnlineInstance(this, instance);
		return instance;
	}

	public OnLineInstance unloadSdcardInstance() {
		return null;
	}

	public boolean canOffLine(String reason) {
		return true;
	}

	/**
	 * update certain plugin online instance;
	 *
	 * @param instance new online instance
	 * @return updated online instance, null for nothing to be updated.
	 */
	public OnLineInstance update(OnLineInstance instance) {
		// Copies only the fields checked below, each when it differs; version, package name, id,
		// checksums, patch URL and MD5, paths and state are left as they are. The result is this
		// when anything changed and null otherwise, and instance must not be null.
		boolean updated = false;

		if (!TextUtils.equals(this.name, instance.name)) {
			PluginDebugLog.formatLog(TAG, "update plugin name:%s", instance.name);
			this.name = instance.name;
			updated = true;
		}

		if (!TextUtils.equals(this.desc, instance.desc)) {
			PluginDebugLog.formatLog(TAG, "update plugin desc:%s", instance.desc);
			this.desc = instance.desc;
			updated = true;
		}

		if (!TextUtils.equals(this.support_min_version,instance.support_min_version)){
			PluginDebugLog.formatLog(TAG, "update plugin support_min_version:%s",instance.support_min_version);
			this.support_min_version = instance.support_min_version;
			updated = true;
		}

		if (this.is_deliver_startup != instance.is_deliver_startup) {
			PluginDebugLog.formatLog(TAG, "update plugin is_deliver_startup:%d", instance.is_deliver_startup);
			this.is_deliver_startup = instance.is_deliver_startup;
			updated = true;
		}

		if (this.allowedDownloadNotUnderWifi != instance.allowedDownloadNotUnderWifi) {
			PluginDebugLog.formatLog(TAG, "update plugin allowedDownloadNotUnderWifi:%d", instance.allowedDownloadNotUnderWifi);
			this.allowedDownloadNotUnderWifi = instance.allowedDownloadNotUnderWifi;
			updated = true;
		}

		if (this.allowedDownloadAuto != instance.allowedDownloadAuto) {
			PluginDebugLog.formatLog(TAG, "update plugin allowedDownloadAuto: %d", instance.allowedDownloadAuto);
			this.allowedDownloadAuto = instance.allowedDownloadAuto;
			updated = true;
		}

		// Doubles are compared with a 1e-7 tolerance, so 3.0 against 3.00000001 counts as
		// unchanged; this is the one changed field that is not logged.
		if (Math.abs(this.updateFrequency - instance.updateFrequency) > 0.0000001) {
			this.updateFrequency = instance.updateFrequency;
			updated = true;
		}

		if (this.invisible != instance.invisible) {
			PluginDebugLog.formatLog(TAG, "update plugin invisible:%d", instance.invisible);
			this.invisible = instance.invisible;
			updated = true;
		}

		if (this.isAllowUninstall != instance.isAllowUninstall) {
			PluginDebugLog.formatLog(TAG, "update plugin isAllowUninstall:%d", instance.isAllowUninstall);
			this.isAllowUninstall = instance.isAllowUninstall;
			updated = true;
		}

		if (this.autoUninstall != instance.autoUninstall) {
			PluginDebugLog.formatLog(TAG, "update plugin autoUninstall:%d", instance.autoUninstall);
			this.autoUninstall = instance.autoUninstall;
			updated = true;
		}

		if (this.start_icon != instance.start_icon) {
			PluginDebugLog.formatLog(TAG, "update plugin start_icon:%d", instance.start_icon);
			this.start_icon = instance.start_icon;
			updated = true;
		}

		if (!TextUtils.equals(this.patches, instance.patches)) {
			PluginDebugLog.formatLog(TAG, "update plugin patches:%s", instance.patches);
			this.patches = instance.patches;
			updated = true;
		}

		if (!TextUtils.equals(this.url, instance.url)) {
			PluginDebugLog.formatLog(TAG, "update plugin download url:%s", instance.url);
			this.url = instance.url;
			updated = true;
		}

		if (!TextUtils.equals(this.icon_url, instance.icon_url)) {
			PluginDebugLog.formatLog(TAG, "update plugin icon_url:%s", instance.icon_url);
			this.icon_url = instance.icon_url;
			updated = true;
		}

		if (!TextUtils.equals(this.plugin_icon_url, instance.plugin_icon_url)) {
			PluginDebugLog.formatLog(TAG, "update plugin plugin_icon_url:%s", instance.plugin_icon_url);
			this.plugin_icon_url = instance.plugin_icon_url;
			updated = true;
		}

		if (!TextUtils.equals(this.h5_url, instance.h5_url)) {
			PluginDebugLog.formatLog(TAG, "update plugin plugin_icon_url:%s", instance.h5_url);
			this.h5_url = instance.h5_url;
			updated = true;
		}

		if (!TextUtils.equals(this.plugin_refs, instance.plugin_refs)) {
			PluginDebugLog.formatLog(TAG, "update plugin plugin_refs:%s", instance.plugin_refs);
			this.plugin_refs = instance.plugin_refs;
			updated = true;
		}

		if (this.pluginTotalSize != instance.pluginTotalSize) {
			PluginDebugLog.formatLog(TAG, "update plugin totalSize:%d", instance.pluginTotalSize);
			this.pluginTotalSize = instance.pluginTotalSize;
			updated = true;
		}

		if (!TextUtils.equals(this.md5, instance.md5)) {
			PluginDebugLog.formatLog(TAG, "update plugin md5:%s", instance.md5);
			this.md5 = instance.md5;
			updated = true;
		}

		if (this.priority != instance.priority) {
			PluginDebugLog.formatLog(TAG, "update plugin priority:%d", instance.priority);
			this.priority = instance.priority;
			updated = true;
		}

		if (this.recoveryMode != instance.recoveryMode) {
			PluginDebugLog.formatLog(TAG, "update plugin p_r:%s", instance.recoveryMode);
			this.recoveryMode = instance.recoveryMode;
			updated = true;
		}

		return updated ? this : null;
	}

	/**
	 * Whether or not allow download this plugin automatically.
	 *
	 * @return true for allowed, false for forbidden
	 */
	public boolean allowedDownloadAutomatic() {
		// Both conditions are needed: an auto-uninstall plugin is never downloaded automatically,
		// even when allowedDownloadAuto is 1.
		return this.autoUninstall == 0 && this.allowedDownloadAuto == 1;
	}

	/**
	 * Whether or not allow download not in Wifi.
	 *
	 * @return true for allowed, false for forbidden
	 */
	public boolean allowedDownloadNotUnderWifi(Context context, boolean canAcceptNotUnderWifiDownloadAuto) {
		// When the caller accepts metered downloads and the network is neither off nor WiFi, this
		// returns true at once without recording a timestamp.
		if (canAcceptNotUnderWifiDownloadAuto) {
			if (underMeteredNetwork(context)) {
				// caller accepts downloading on a metered network
				return true;
			}
		}
		// Mode 0 also needs the local policy for this package and an elapsed interval; e.g. with
		// updateFrequency 3.0, the last approval must be more than 259200000 ms ago.
		boolean allowedDirectly =
				//Preposition condition: can plugin downloads direct under non wifi
				allowedDownloadNotUnderWifi == 0
				//LocalPolicy can download and Interval update opportunity
				&& PluginLocalPolicy.allowedDownloadNotUnderWifi(packageName)
				&& (System.currentTimeMillis() - previousAllowedDownloadNotUnderWifi) > updateFrequency * ONE_DAY;

		// Modes 2 and 3 skip the local policy but need the same elapsed interval as mode 0.
		boolean allowedDownloadByUpgradeFrequency =
				//allowedDownloadByUpgradeFrequency condition: can plugin downloads in upgrade by model under non wifi
				allowedDownloadNotUnderWifi == 2
						|| allowedDownloadNotUnderWifi == 3;
		if (allowedDownloadByUpgradeFrequency
				&& (System.currentTimeMillis() - previousAllowedDownloadNotUnderWifi) > updateFrequency * ONE_DAY) {
			//Execute condition
		} else {
			allowedDownloadByUpgradeFrequency = false;
		}

		// Both operands are already computed, so the bitwise OR gives the same result as a logical
		// one.
		boolean allowed = allowedDirectly | allowedDownloadByUpgradeFrequency;
		// Recording the time only on approval means a refused check does not move the next allowed
		// window.
		if (allowed) {
			//remember time for Non Wifi
			previousAllowedDownloadNotUnderWifi = System.currentTimeMillis();
		}
		return allowed;
	}

	/**
	 * 判断是否是计费网络
	 * True when the network is neither off nor WiFi.
	 */
	private boolean underMeteredNetwork(Context context) {
		// Any state other than OFF and WIFI, such as a mobile connection, counts as metered.
		NetworkType networkType = NetworkInfoUtils.getNetworkState(context);
		return NetworkType.OFF != networkType && NetworkType.WIFI != networkType;
	}

}
