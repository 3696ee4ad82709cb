/*
 * Provides a per-device identifier that is computed once, cached in static fields and persisted in
 * three places: an encrypted file in the app's files directory, a system setting, and a shared
 * JSON array on external storage that can hold entries for several packages. The first lookup
 * reads these sources in that order and stops at the first one that yields a valid record;
 * otherwise it collects hardware identifiers through DeviceUtil and builds new IDs. Sources that
 * were missed are written back afterwards. getRID recomputes a runtime ID from current values and
 * persists the record to all three places when any value changed.
 */
package org.velreren.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.security.AESUtil;
import org.velreren.video.security.MD5Util;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.util.FileUtil;
import org.velreren.video.util.StorageUtil;

/**
 * 设备标识获取类
 *
 * @attention  请务必放在非主线程调用
 */
public class DeviceId {

	private static final String TAG = "DeviceId";

	/**
	 * Single worker thread, so background writes submitted from the main thread run one at a time
	 * in submission order.
	 */
	private final ExecutorService mExecutor;

	/**
	 * Set together with sCachedDeviceInfo inside the class lock; getRID relies on it being
	 * non-null once getOrCreateDeviceId has returned.
	 */
	private static volatile DeviceId sDeviceIdInstance;

	private static volatile DeviceIdInfo sCachedDeviceInfo;

    private static final String SDK_VERSION = "0";

    /**
     * Identifier values longer than this are replaced by DEFAULT_VALUE when IDs are generated.
     */
    private static final int MAX_VALIDATE_LEN = 32;

    /**
     * Placeholder for a missing or invalid identifier; isValidate also rejects a real value equal
     * to it.
     */
    private static final String DEFAULT_VALUE = "0";

    private static final String RESERVED_BIT = "0";

    private static final String AES_KEY = "YOUR_AES_KEY_16B";

	/**
	 * Prefixed with the package name and a dot, so each app reads and writes its own system
	 * setting key.
	 */
	private static final String SYSTEM_SETTING_KEY = "device.idv3";

	/**
	 * Relative path used under the files directory and, prefixed with "Download/", under external
	 * storage.
	 */
	private static final String IDS_FILE_NAME = ".config/ids.cfg";

    private static final boolean MUST_WITH_IMEI = true;

	/**
	 * Presence bits OR-ed into the hex digit that follows the hash in generateDeviceId.
	 */
	private static final int FLAG_HAS_ANDROID_ID = 0x01;

	private static final int FLAG_HAS_MAC = 0x02;

	private static final int FLAG_HAS_IMEI = 0x04;

	/**
	 * Bits of saveMask choosing which stores storeDeviceInfo writes to.
	 */
	private static final int FLAG_SAVE_APP_CACHE = 0x01;

	private static final int FLAG_SAVE_SYSTEM_SETTING = 0x02;

	private static final int FLAG_SAVE_EXTERNAL_STORAGE = 0x04;

	private final Context mContext;

	/**
	 * Accumulated by collectDeviceInfo; each source that misses adds the flag of a store to write
	 * later.
	 */
	private int saveMask = 0;

	private DeviceId(Context context){
        // The application context is kept so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        mExecutor = Executors.newFixedThreadPool(1);
    }

	/**
	 * Same value as getIQID.
	 */
	public static String getDeviceId(final Context context){
		return getIQID(context);
	}

	/**
	 * 获取 IQID
	 */
    public static String getIQID(final Context context){
        // The first call runs collectDeviceInfo, which reads files and settings, so it blocks the
        // calling thread.
        DeviceIdInfo info = getOrCreateDeviceId(context);
        return info.deviceId;
    }

    /**
     * 用于获取生成 IQID 的基础信息（base64）
     */
    public static String getBaseIQID(final Context context){
        DeviceIdInfo info = getOrCreateDeviceId(context);
        return info.deviceId_base;
    }

	/**
	 * 获取 RID
	 */
	public static String getRID(final Context context) {
	    DeviceIdInfo info = getOrCreateDeviceId(context);
	    // Live identifiers are compared with the cached record, which may be updated and persisted
	    // again.
	    return sDeviceIdInstance.getRuntimeId(info);
    }

    /**
     * Double-checked locking on volatile fields: only the first caller builds the instance, and
     * later callers skip the lock.
     */
    private static DeviceIdInfo getOrCreateDeviceId(final Context context){
        if (sCachedDeviceInfo == null) {

            synchronized (DeviceId.class) {

                if (sCachedDeviceInfo == null) {

                    sDeviceIdInstance = new DeviceId(context);
                    sCachedDeviceInfo = sDeviceIdInstance.collectDeviceInfo();
                }
            }
        }

        return sCachedDeviceInfo;
    }

	/**
	 * 设备信息
	 */
	private static class DeviceIdInfo implements Comparable<DeviceIdInfo> {

		@Override
		public String toString() {
			return new StringBuilder("[imei: ").append(imei)
					.append(", mac_addr: ")
					.append(mac_addr)
					.append(", androidId: ")
					.append(androidId)
					.append(", serial: ")
					.append(serial)
					.append(", cuid: ")
					.append(cuid)
					.append(", deviceId: ")
					.append(deviceId)
					.append(", base64 deviceId: ")
					.append(deviceId_base)
					.append(", version: ")
					.append(version)
					.append(", pkgName: ")
					.append(pkgName)
					.append(", timestamp: ")
					.append(timeStamp)
					.append("]")
					.toString();
		}

		private String deviceId;
		private String deviceId_base;
		private String imei;
		private String mac_addr;
		private String androidId;
		private String serial;
		private String cuid;
		/**
		 * Format version of the record; createFromJson sets it to 0 when the "ver" key is missing.
		 */
		private int version = 3;
		private String pkgName;
		private long timeStamp;

		/**
		 * A JSONException is only printed, so the result holds whatever keys were put before the
		 * failure.
		 */
		public String toJson() {
			JSONObject object = new JSONObject();
			try {
				object.put("deviceId", deviceId);
				object.put("deviceId_base", deviceId_base);
				object.put("imei", imei);
				object.put("mac_addr", mac_addr);
				object.put("androidId", androidId);
				object.put("serial", serial);
				object.put("cuid", cuid);
				object.put("ver", version);
				object.put("pkgName", pkgName);
				object.put("timestamp", timeStamp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return object.toString();
		}
		
		/**
		 * 根据传入的对象信息更新实例相关字段
		 * attention 此方法内会将非空的info中的imei、MAC、androidID、serial 覆盖之前
		 */
		private DeviceIdInfo update(DeviceIdInfo info) {
			// Identifier fields are copied only when non-empty, so a blank value never erases a
			// stored one.
			if (!TextUtils.isEmpty(info.imei)) {
				this.imei = info.imei;
			}
			if (!TextUtils.isEmpty(info.mac_addr)) {
				this.mac_addr = info.mac_addr;
			}
			if (!TextUtils.isEmpty(info.androidId)) {
				this.androidId = info.androidId;
			}
			if (!TextUtils.isEmpty(info.serial)) {
				this.serial = info.serial;
			}
			
			// The remaining fields are copied unconditionally, even when empty.
			this.cuid = info.cuid;
			this.deviceId = info.deviceId;
			this.deviceId_base = info.deviceId_base;
			this.version = info.version;
			this.pkgName = info.pkgName;
			this.timeStamp = info.timeStamp;
			return this;
		}
		
		/**
		 * Returns null for empty input, unparsable JSON, or a record missing pkgName, deviceId or
		 * deviceId_base; optString yields "" for absent keys.
		 */
		static DeviceIdInfo createFromJson(final String json) {
			DeviceIdInfo info = null;
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject object = new JSONObject(json);
					String deviceId = object.optString("deviceId");
					String deviceIdBase = object.optString("deviceId_base");
					String imei = object.optString("imei");
					String mac = object.optString("mac_addr");
					String androidId = object.optString("androidId");
					String serial = object.optString("serial");
					String cuid = object.optString("cuid");
					int ver = object.optInt("ver");
					String pkgName = object.optString("pkgName");
					long timeStamp = object.optLong("timestamp");
					if (!TextUtils.isEmpty(pkgName)
							&& !TextUtils.isEmpty(deviceId)
							&& !TextUtils.isEmpty(deviceIdBase)) {
						info = new DeviceIdInfo();
						info.deviceId = deviceId;
						info.deviceId_base = deviceIdBase;
						info.imei = imei;
						info.mac_addr = mac;
						info.androidId = androidId;
						info.serial = serial;
						info.cuid = cuid;
						info.version = ver;
						info.pkgName = pkgName;
						info.timeStamp = timeStamp;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return info;
		}
		
		/**
		 * 判断此设备信息是否有效
		 * @return pkgName 与两种设备ID（base64和非base64的）都存在时才认为是有效的
		 */
		public boolean isValidated() {
			// Same test createFromJson applies before building an instance.
			return !TextUtils.isEmpty(pkgName)
					&& !TextUtils.isEmpty(deviceId)
					&& !TextUtils.isEmpty(deviceId_base);
		}
		
		/**
		 * Ascending by timestamp, so after sorting the oldest record comes first.
		 */
		@Override
		public int compareTo(DeviceIdInfo another) {
			return Long.compare(this.timeStamp, another.timeStamp);
		}
	}
	
	/**
	 * 获取当前设备信息
	 */
	private DeviceIdInfo collectDeviceInfo() {
		DeviceIdInfo info = null;
		// 1、优先从缓存文件中获取
        File file = new File(mContext.getFilesDir(), IDS_FILE_NAME);
        // The app-private file is tried first; if it yields a record, saveMask stays 0 and nothing
        // is written back.
        if (file.exists()) {
        	String data = decryptData(FileUtil.getFileContent(file));
			info = DeviceIdInfo.createFromJson(data);
        }
        
        // 2、从系统配置中获取
		if (info == null) {
			// A hit in system settings causes only the app file to be rewritten.
			saveMask |= FLAG_SAVE_APP_CACHE;
			String data = decryptData(getSystemSettingValue(mContext.getPackageName() + "." + SYSTEM_SETTING_KEY));
			info = DeviceIdInfo.createFromJson(data);
		}
		
		// 3、从总的配置数据获取
		if (info == null) {
            // A hit on external storage causes both the app file and the system setting to be
            // rewritten.
            saveMask |= FLAG_SAVE_SYSTEM_SETTING;
            info = getInfoFromStorage();
        }

		// 根据缓存的信息重组。没有缓存则重新获取
		if (info == null) {
			// A newly generated record is written to all three stores.
			saveMask |= FLAG_SAVE_EXTERNAL_STORAGE;
			info = gatherDeviceInfo();
		} else {
			// A stored record keeps its IDs; only empty identifier fields and a missing timestamp
			// are filled from the system.
			info = fixCorruptData(info);
		}

		// Overwritten because a record taken from shared storage may carry another package's name.
		info.pkgName = mContext.getPackageName();

		storeDeviceInfoAsync(mContext, info, saveMask);

		return info;
	}

    /**
     * 存储当前设备号信息，在主线程调用时交给后台线程执行
     */
    private void storeDeviceInfoAsync(final Context context, final DeviceIdInfo info, final int saveMask) {

        // Only calls made on the main thread are queued; other callers write synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    storeDeviceInfo(context, info, saveMask);
                }
            });
        } else {
            storeDeviceInfo(context, info, saveMask);
        }
    }

    private void storeDeviceInfo(final Context context, final DeviceIdInfo info, final int saveMask) {
        // Locks on the record itself, the same monitor getRuntimeId holds, so a write never sees a
        // half-updated record.
        synchronized (info) {
        String data = encryptData(info.toJson());
		if ((saveMask & FLAG_SAVE_APP_CACHE) != 0) {

			File file = new File(context.getFilesDir(), IDS_FILE_NAME);
			if (!TextUtils.isEmpty(data)) {
				FileUtil.writeToFile(file, data);
			}
		}

        // 写系统配置
        if ((saveMask & FLAG_SAVE_SYSTEM_SETTING) != 0) {

			// Writing system settings needs WRITE_SETTINGS; without it that store is skipped
			// silently.
			boolean hasSettingPermission =
					(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED);
			if (hasSettingPermission && !TextUtils.isEmpty(data)) {

            try {

                String key = context.getPackageName() + "." + SYSTEM_SETTING_KEY;
                Settings.System.putString(context.getContentResolver(), key, data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        }

        // 写存储卡
		if ((saveMask & FLAG_SAVE_EXTERNAL_STORAGE) != 0) {

			// Permission is checked here and again inside storeInfoToStorage.
			boolean hasExternalStoragePermission =
					(ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
			if (hasExternalStoragePermission && !TextUtils.isEmpty(data)) {
            storeInfoToStorage(info);
        }
        }
        if (Log.isLoggable(TAG, Log.INFO)) {
	        Log.i(TAG, "deviceInfo: " + info.toString());
        }
        }
    }

    /**
     * Gets infos from storage(sdcard or portable sdcard)
     */
    private DeviceIdInfo getInfoFromStorage() {
	    // 1、获取SD卡权限
	    String readSDCardPermission;
	    // Below API 16 READ_EXTERNAL_STORAGE does not exist, so the write permission is checked
	    // instead.
	    if (Build.VERSION.SDK_INT >= 16){
		    readSDCardPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
	    } else {
		    readSDCardPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	    }

        boolean hasSDCardPermission =
		        (ContextCompat.checkSelfPermission(mContext, readSDCardPermission) == PackageManager.PERMISSION_GRANTED);

        DeviceIdInfo info = null;
        // The non-removable volume reported by StorageUtil is tried first.
        if (hasSDCardPermission) {
            // 2、获取存储卡路径等信息
			StorageUtil.StorageItem item = StorageUtil.getUnRemovableStorage(mContext);
	        if (item != null) {
				File file = new File(item.mPath, "Download/" + IDS_FILE_NAME);
		        if (file.exists()) {
		        	info = getInfoFromSD(file);
		        }
			}
        }

		// Falls back to the primary external storage directory only when it is mounted.
		if (info == null) {
			boolean isSDCardReady = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
			if (hasSDCardPermission && isSDCardReady) {
				File path = Environment.getExternalStorageDirectory();
				if (path != null && path.isDirectory()) {
					File file = new File(path, "Download/" + IDS_FILE_NAME);
					if (file.exists()) {
						info = getInfoFromSD(file);
					}
				}
	        }
		}

		return info;
	}

	/**
	 * 从文件中读取存储的 ID 数据进行检测，优先返回与当前应用的包名相同的对象
	 */
	private DeviceIdInfo getInfoFromSD(File file) {

		// Records are already filtered and sorted by timestamp, oldest first.
		List<DeviceIdInfo> infoList = parseFromFile(file);

		DeviceIdInfo info = null;
		if (infoList != null && !infoList.isEmpty()) {
			String pkgName = mContext.getPackageName();
			for (DeviceIdInfo deviceInfo : infoList) {
				if (TextUtils.equals(pkgName, deviceInfo.pkgName)) {
					info = deviceInfo;
					break;
				}
			}

			// Without an entry for this package, the oldest record from another package is used,
			// so apps sharing the file end up with the same IDs.
			if (info == null) {
				info = infoList.get(0);
			}
		}

		return info;
	}

    /**
     * Writes to the non-removable volume when StorageUtil finds one and returns at once; the
     * primary external directory is used only when no such volume is found.
     */
    private void storeInfoToStorage(DeviceIdInfo info) {
	    // 1、获取SD卡权限
	    boolean hasSDCardPermission =
			    (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (hasSDCardPermission) {
            // 2、获取存储卡路径等信息
			StorageUtil.StorageItem item = StorageUtil.getUnRemovableStorage(mContext);
	        if (item != null) {
				File file = new File(item.mPath, "Download/" + IDS_FILE_NAME);
		        storeInfoToSD(file, info);

		        return;
	        }
        }

		boolean isSDCardReady = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (hasSDCardPermission && isSDCardReady) {
			File path = Environment.getExternalStorageDirectory();
			if (path != null && path.isDirectory()) {
				File file = new File(path, "Download/" + IDS_FILE_NAME);
				storeInfoToSD(file, info);
			}
        }
	}

	private void storeInfoToSD(final File file, final DeviceIdInfo info) {
		// 1、先读取文件已存在的内容
		List<DeviceIdInfo> list = parseFromFile(file);

		// parseFromFile already returns an empty list when it fails, so this branch is for a null
		// result alone.
		if (list == null) {
			list = new ArrayList<>();
		}

		// 2、相同包名进行替换
		boolean hasSamePkg = false;
		// Every entry with a matching package name is merged, not just the first.
		for (DeviceIdInfo deviceInfo : list) {
			if (TextUtils.equals(deviceInfo.pkgName, info.pkgName)) {
				hasSamePkg = true;
				deviceInfo.update(info);
			}
		}

		// A new package is appended after the sorted entries.
		if (!hasSamePkg) {
			list.add(info);
		}

		// 保存
		JSONArray array = new JSONArray();
		// Each entry wraps the record's JSON as a string under "deviceInfo", next to a copy of
		// pkgName that parseFromFile checks against the inner one.
		for (DeviceIdInfo deviceInfo : list) {
			JSONObject object = new JSONObject();
			try {
				object.put("pkgName", deviceInfo.pkgName);
				object.put("deviceInfo", deviceInfo.toJson());
				array.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The whole array is encrypted and replaces the file contents.
		String data = encryptData(array.toString());
		if (!TextUtils.isEmpty(data)) {
			FileUtil.writeToFile(file, data);
		}
	}

	/**
	 * 从 存储卡的文件中获取设备ID列表
	 * 内部会对每个ID检测是否合法
	 * @return 有效的设备信息列表，读取或解析失败时为空列表
	 */
	private static List<DeviceIdInfo> parseFromFile(File file) {

		String data = null;
		data = FileUtil.getFileContent(file);
		// 解密
		data = decryptData(data);
		// An empty list is returned on read, decrypt or parse failure, never null.
		List<DeviceIdInfo> list = new ArrayList<>();

		if (!TextUtils.isEmpty(data)) {

			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "data from sdcard: " + data);
			}
			try {
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					String pkg = object.optString("pkgName");
					DeviceIdInfo info = DeviceIdInfo.createFromJson(object.optString("deviceInfo"));
					// Entries whose outer and inner package names differ, or that fail
					// isValidated, are dropped.
					if (info != null && TextUtils.equals(pkg, info.pkgName) && info.isValidated()) {
						list.add(info);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (list.size() > 0) {
				// 按时间戳排序
				Collections.sort(list);
			}
		}

		return list;
	}

	/**
	 * some corrupt impl may cause null device info
	 */
	private DeviceIdInfo fixCorruptData(DeviceIdInfo info) {
		// Each missing field is filled from the live system value; deviceId and deviceId_base are
		// left unchanged.
		if (TextUtils.isEmpty(info.imei)) {
			info.imei = DeviceUtil.getIMEIFromSystem(mContext);
		}

		if (TextUtils.isEmpty(info.mac_addr)) {
			info.mac_addr = DeviceUtil.getMacAddrFromSystem(mContext);
		}

		if (TextUtils.isEmpty(info.androidId)) {
			info.androidId = DeviceUtil.getAndroidIdFromSystem(mContext);
		}

		if (TextUtils.isEmpty(info.serial)) {
			info.serial = DeviceUtil.getBuildSerial(mContext);
		}

		if (TextUtils.isEmpty(info.cuid)) {
			info.cuid = DeviceUtil.getBaiduCuid(mContext);
		}

		// A timestamp of 0, which createFromJson yields when the key is missing, is replaced by
		// the current time.
		if (info.timeStamp <= 0l) {
			info.timeStamp = System.currentTimeMillis();
		}

		return info;
	}

	private DeviceIdInfo gatherDeviceInfo() {
		DeviceIdInfo info = new DeviceIdInfo();
		String imei = DeviceUtil.getIMEIFromSystem(mContext);
		String mac = DeviceUtil.getMacAddrFromSystem(mContext);
		String androidId = DeviceUtil.getAndroidIdFromSystem(mContext);
		String serial = DeviceUtil.getBuildSerial(mContext);
		String cuid = DeviceUtil.getBaiduCuid(mContext);
		info.imei = imei;
		info.mac_addr = mac;
		info.androidId = androidId;
		info.serial = serial;
		info.cuid = cuid;
		// Serial and cuid are stored but take no part in either ID.
		info.deviceId = generateDeviceId(imei, mac, androidId);
		info.deviceId_base = generateDeviceIdBase(imei, mac, androidId);
		info.timeStamp = System.currentTimeMillis();

		return info;
	}

	private String getRuntimeId(final DeviceIdInfo info) {
		synchronized (info) {

		boolean isInfoChanged = false;
		// For each of the four values the live value wins; if it is empty the stored value is
		// used, and if that is empty too, "" is used.
		String imei = DeviceUtil.getIMEIFromSystem(mContext);
		if (TextUtils.isEmpty(imei)) {
			if (!TextUtils.isEmpty(info.imei)) {
				imei = info.imei;
			} else {
				imei = "";
			}
		} else if (!TextUtils.equals(imei, info.imei)) {
			// Only a non-empty live value that differs from the stored one counts as a change.
			isInfoChanged = true;
			info.imei = imei;
		}

		String macAddr = DeviceUtil.getMacAddrFromSystem(mContext);
		if (TextUtils.isEmpty(macAddr)) {
			if (!TextUtils.isEmpty(info.mac_addr)) {
				macAddr = info.mac_addr;
			} else {
				macAddr = "";
			}
		} else if (!TextUtils.equals(macAddr, info.mac_addr)) {
			isInfoChanged = true;
			info.mac_addr = macAddr;
		}

		String androidID = DeviceUtil.getAndroidIdFromSystem(mContext);
		if (TextUtils.isEmpty(androidID)) {
			if (!TextUtils.isEmpty(info.androidId)) {
				androidID = info.androidId;
			} else {
				androidID = "";
			}
		} else if (!TextUtils.equals(androidID, info.androidId)) {
			isInfoChanged = true;
			info.androidId = androidID;
		}

		String cuid = DeviceUtil.getBaiduCuid(mContext);
		if (TextUtils.isEmpty(cuid)) {
			if (!TextUtils.isEmpty(info.cuid)) {
				cuid = info.cuid;
			} else {
				cuid = "";
			}
		} else if (!TextUtils.equals(cuid, info.cuid)) {
			isInfoChanged = true;
			info.cuid = cuid;
		}

		// Unlike deviceId, this uses live values and includes cuid, so it can change between
		// calls.
		String runtimeId = generateRuntimeId(imei, macAddr, androidID, cuid);

		/*
		 * runtime 若有发现变化则视为可更新
		 */
		if (isInfoChanged) {
			// A change rewrites all three stores whatever the initial lookup did.
			storeDeviceInfoAsync(mContext, info,  FLAG_SAVE_APP_CACHE | FLAG_SAVE_SYSTEM_SETTING
                    | FLAG_SAVE_EXTERNAL_STORAGE);
		}

		return runtimeId;
		}
	}

	/**
	 * Empty parts become DEFAULT_VALUE, then they are joined with "_" and encrypted; for example
	 * an empty mac gives "imei_0_androidId_cuid" before encryption.
	 */
	private static String generateRuntimeId(String imei, String mac_addr, String androidId, String cuid) {
		String[] infos = {imei, mac_addr, androidId, cuid};
		for (int i = 0; i < infos.length; i++) {
			if (TextUtils.isEmpty(infos[i])) {
				infos[i] = DEFAULT_VALUE;
			}
		}

		String data = infos[0] + "_" + infos[1] + "_" + infos[2] + "_" + infos[3];
		return encryptData(data);
	}
	
	/**
	 * Same inputs and validation as generateDeviceId, but the joined string is encrypted, not
	 * hashed, so it can be decrypted back to the raw identifiers.
	 */
	private static String generateDeviceIdBase(String imei, String mac_addr, String androidId) {
		if (!isValidate(imei)) {
			imei = DEFAULT_VALUE;
		}
		
		if (!isValidate(mac_addr)) {
			mac_addr = DEFAULT_VALUE;
		}
		
		if (!isValidate(androidId)) {
			androidId = DEFAULT_VALUE;
		}
		
		String data = imei + "_" + mac_addr + "_" + androidId;
		return encryptData(data);
	}

	/**
	 * 判断变量是否合法即非空、非默认保留字、且长度不超过预设
	 * @param value 输入值
	 * @return 合法还是非法
	 */
	private static boolean isValidate(String value) {
		// For example null, "" and "0" are invalid, and so is any value of 33 characters or more.
		return !TextUtils.isEmpty(value)
				&& !TextUtils.equals(value, DEFAULT_VALUE)
				&& value.length() <= MAX_VALIDATE_LEN;
	}
	
	/**
	 * generate device ID
	 *
	 * @param imei 长度限制32位，如果超出则视为非法字符串
	 * @param macAddr 长度限制32位，如果超出则视为非法字符串
	 * @param androidId 长度限制32位，如果超出则视为非法字符串
	 */
	private static String generateDeviceId(String imei, String macAddr, String androidId) {
		
		// Bits: 4 for IMEI, 2 for MAC, 1 for Android ID.
		int instructions = 0;
		if (!isValidate(imei)) {
			imei = DEFAULT_VALUE;
		} else {
			instructions |= (FLAG_HAS_IMEI);
		}
		
		if (!isValidate(macAddr)) {
			macAddr = DEFAULT_VALUE;
		} else {
			instructions |= FLAG_HAS_MAC;
		}
		
		if (!isValidate(androidId)) {
			androidId = DEFAULT_VALUE;
		} else {
			instructions |= FLAG_HAS_ANDROID_ID;
		}
		
		String combineStr = imei + "_" + macAddr + "_" + androidId;
		String dataPrefix = MD5Util.toMd5(combineStr);
		String crc = generateCrc(dataPrefix);
		// The layout is hash, one hex digit of flags, reserved "0", SDK version "0", then the
		// check digit; for example a valid IMEI and Android ID with no MAC give 4|1=5, so the flag
		// digit is toHexString(5).
		String extraData = MD5Util.toHexString(instructions % 8) + RESERVED_BIT + SDK_VERSION + crc;
		return dataPrefix + extraData;
	}

	/**
	 * 根据传入的字符串生成对应的 CRC 字符串
	 * @param input 输入值
	 */
	private static String generateCrc(String input) {

		// Characters are weighted 2, 7, 1 in a repeating cycle; for example "ab" gives 97*2 + 98*7
		// = 880.
		int[] factors = new int[]{2, 7, 1};
		long crc = 0L;
		int idx = 0;
		for (int i = 0; i < input.length(); i++) {
			char ch = input.charAt(i);
			crc += (long) (ch * factors[idx++]);
			if (idx >= factors.length) {
				idx = 0;
			}
		}

		// Takes the sum modulo 16 and subtracts it from 15, giving 0..15; for 880 that is 15 - 0 =
		// 15.
		return MD5Util.toHexString((int) (15L - (crc % 16L)));
	}

	/**
	 * 根据 key 值获取系统配置数据
	 */
	private String getSystemSettingValue(String key) {
        // Any exception from the settings provider is swallowed, and null is returned.
        String value = null;

        try {
            value = Settings.System.getString(mContext.getContentResolver(), key);
        } catch (Exception e) {

        }

        return value;
    }

    private static String encryptData(String data) {
        String result = null;

        // Empty input returns null, and storeDeviceInfo then skips its writes.
        if (!TextUtils.isEmpty(data)) {
            try {
	            // The same key string serves as both key and IV; the Base64 flags must match those
	            // in decryptData.
	            byte[] enData = Base64.encode(AESUtil.encrypt(AES_KEY, AES_KEY, data.getBytes()),
			            Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                result = new String(enData);
            } catch (Exception e) {
                e.printStackTrace();
                // 加密失败时返回原始数据
                result = data;
            }
        }

        return result;
    }

    private static String decryptData(String data) {
        String result = null;

        if (!TextUtils.isEmpty(data)) {
            try {
	            // Returns null on empty input or any decode or decrypt failure, and createFromJson
	            // turns that into a null record.
	            byte[] plain = AESUtil.decrypt(AES_KEY, AES_KEY, Base64.decode(data,
			            Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                result = new String(plain);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
