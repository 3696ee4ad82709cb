/*
 * Gathers device facts for the rest of the app: build strings, a check for a root binary, phone
 * and Wi-Fi identifiers, the process name, memory and low-spec checks, whether a navigation bar is
 * shown, and battery state. The identifier lookups share static fields, so a value found once is
 * reused for the rest of the process's life. getOriginIds drives three layered lookups: memory,
 * then a keyed phone-id store, then a file under Downloads/.ids, then the system API. Any freshly
 * fetched value is written back to both the store and the file, so later launches stop early. Most
 * methods catch exceptions and return "", "0", -1, 0, false or null instead of throwing.
 */
package org.velreren.basecore.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.velreren.baselib.util.permission.PermissionUtil;
import com.velreren.baselib.util.StringUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;

@Deprecated
public class DeviceUtil {
    /**
     * Used by the verbose logs; the error logs pass the same text as a literal.
     */
    private static final String TAG = "DeviceUtil";
    
    /**
     * Shared by getImeiV2 and getIMEIFromCache. Once it is non-empty, both return it without
     * reading storage or the telephony service. It can hold "0" after getImeiV2 found nothing.
     */
    private static String mIMEI;
    /**
     * Memory layer of getMacAddressFromCache. It starts as "" and is set once SharedPreferences or
     * the system lookup yields a usable value.
     */
    private static String mMacAddress = "";
    /**
     * Memory layer of getMacAddrV2, kept apart from mMacAddress. It can hold "0".
     */
    private static String mMacAddr;
    /**
     * Memory layer of getAndroidIdV2. It can hold "0".
     */
    private static String mAndroidId;

    /**
     * Joins manufacturer and model with a hyphen, e.g. "Maker-M1".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    /**
     * Same pattern as getDeviceName, but uses the product name instead of the model.
     */
    public static String getManufactory() {
        return Build.MANUFACTURER + "-" + Build.PRODUCT;
    }

    /**
     * Android OSVersion
     *
     * @return
     */
    public static String getOSVersionInfo() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Mobile Model
     *
     * @return
     */
    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * get the userAgentInfo
     *
     * @return
     */
    public static String getUserAgentInfo() {
        // Example: release "9", manufacturer "Maker", product "p1", model "M1" gives
        // "Android9-Maker-p1(M1)".
        return "Android" + getOSVersionInfo() + '-' + getManufactory() + '(' + getMobileModel() + ')';

    }

    /**
     * if device has been root
     *
     * @return
     */
    public static boolean isJailBreak() {
        // Only tests whether a file named su exists in each directory. It returns on the first hit
        // and executes nothing.
        String[] paths = {"/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection. Returns true only when
     * ro.build.version.emui is non-empty; any reflection failure is logged and reported as false.
     */
    public static boolean isHuaweiEmui() {
        boolean isSupport = false;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            String name = (String) getMethod.invoke(null, "ro.build.version.emui");
            if (!TextUtils.isEmpty(name)) {
                isSupport = true;
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        return isSupport;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        String imei = "";
        // Without READ_PHONE_STATE the telephony service is never queried and "" is returned.
        if (PermissionUtil.hasSelfPermission(context.getApplicationContext(), "android.permission.READ_PHONE_STATE")) {
            try {
                // 获取IMEI
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Exception e) {
                DebugLog.e("DeviceUtil", "getIMEI through system api exception ", e.getMessage());
            }
        }
        // A null from the service becomes "", so this method never returns null and callers can
        // test with isEmpty.
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        // Same permission gate, exception handling and null-to-"" rule as getIMEI, but reads the
        // subscriber id.
        String imsi = "";
        if (PermissionUtil.hasSelfPermission(context.getApplicationContext(), "android.permission.READ_PHONE_STATE")) {
            try {
                // 获取IMSI
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imsi = tm.getSubscriberId();
                }
            } catch (Exception e) {
                DebugLog.e("DeviceUtil", "getIMSI through system api exception ", e.getMessage());
            }
        }
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * Gets the mac address.
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getMacAddress(Context context) {
        String macAddr = "";
        // Without ACCESS_WIFI_STATE the Wi-Fi API is skipped and macAddr stays "", which sends the
        // lookup to the network interfaces below.
        if (PermissionUtil.hasSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_WIFI_STATE")) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null) {
                        macAddr = info.getMacAddress();
                    }
                }
            } catch (Exception e) {
                DebugLog.e("DeviceUtil", "getMacAddress through system api exception ", e.getMessage());
            }
        }

        // An empty result, or one listed in FAILMAC, falls back to reading hardware addresses from
        // the network interfaces, which needs no Wi-Fi permission.
        if (TextUtils.isEmpty(macAddr) || FAILMAC.contains(macAddr)) {
            macAddr = getMacByConfig();
        }
        if (null == macAddr) {
            macAddr = "";
        }
        return macAddr;
    }

    /**
     * 从网卡接口(wlan0, 其次eth0)读取MAC地址
     *
     * @return
     */
    private static String getMacByConfig() {
        // Tries wlan0 first and eth0 only when wlan0 yields "". Any exception, including a failure
        // to enumerate interfaces, yields "".
        String address;
        try {
            address = getMacAddrByInterfaceName("wlan0");
            DebugLog.v(TAG, "getMacByConfig:", address);

            if (TextUtils.isEmpty(address)) {
                address = getMacAddrByInterfaceName("eth0");
                DebugLog.v(TAG, "getMacByConfig2:", address);

            }
        } catch (IOException ex) {
            ExceptionUtils.printStackTrace(ex);
            address = "";
        } catch (Exception ex) {
            ExceptionUtils.printStackTrace(ex);
            address = "";
        }
        return address;
    }

    /**
     * Scans every interface for an exact name match. Returns the first match with a non-empty
     * hardware address as colon-separated uppercase hex, or "" if none. Example: bytes {0x02,
     * 0xAB} build "02:AB:", then the trailing colon is dropped, giving "02:AB".
     */
    private static String getMacAddrByInterfaceName(String interfaceName) throws SocketException {
        if (!TextUtils.isEmpty(interfaceName)) {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();
                String name = iF.getName();
                // A matching interface with a null or empty address does not stop the loop;
                // scanning goes on.
                if (!TextUtils.isEmpty(name) && name.equals(interfaceName)) {
                    byte[] addr = iF.getHardwareAddress();
                    if (addr != null && addr.length != 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : addr) {
                            // For a negative byte, %X prints its unsigned value, so 0xAB becomes
                            // "AB" rather than a signed number.
                            buf.append(String.format("%02X:", b));
                        }
                        // Removes the trailing colon left by the last byte.
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Gets the cell id.
     *
     * @param context
     * @return
     */
    public static int getMobileCellId(Context context) {
        // Returns -1 when the permission is missing, there is no telephony service, the cell type
        // is unknown, or the call throws.
        int cellId = -1;
        if (PermissionUtil.hasSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    CellLocation cell = manager.getCellLocation();
                    /** 中国移动和联通 */
                    if (cell instanceof GsmCellLocation) {
                        cellId = ((GsmCellLocation) cell).getCid();
                    } else if (cell instanceof CdmaCellLocation) {
                        /** 获取中国电信基站号 **/
                        cellId = ((CdmaCellLocation) cell).getBaseStationId();
                    }
                }
            } catch (Exception e) {
                DebugLog.e("DeviceUtil", "getMobileCellId through system api exception ", e.getMessage());
            }
        }
        return cellId;
    }

    /**
     * get mem Available
     *
     * @return
     */
    public static long getAvailMemorySize() {
        // Heap headroom in bytes: the largest heap the VM may grow to minus the heap it has
        // already reserved. Space free inside the reserved heap is not added. Example: max 256 MB,
        // total 64 MB gives 192 MB, expressed in bytes.
        return Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
    }

    /**
     * 获取当前的进程的name
     *
     * @param context
     * @return
     */
    public static String getCurrentProcessName(Context context) {
        // Asks ActivityManager first. If no entry matches this pid, or the call throws, it reads
        // the first line of /proc/<pid>/cmdline and trims it. Returns null if both paths fail.
        String currentProcessName = null;

        // 1.系统方法
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Any exception here, including one from a null process list, is ignored so that the
            // /proc path still runs.
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // 2.读取/proc文件系统
        BufferedReader cmdlineReader = null;
        FileReader fileReader = null;
        try {
            // If the file is empty, readLine returns null and trim throws. The exception is caught
            // and logged, and the result stays null.
            fileReader = new FileReader(String.format("/proc/%d/cmdline", android.os.Process.myPid()));
            cmdlineReader = new BufferedReader(fileReader);
            currentProcessName = cmdlineReader.readLine().trim();
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            if (null != cmdlineReader) {
                FileUtils.silentlyCloseCloseable(cmdlineReader);
            }
            if (null != fileReader) {
                FileUtils.silentlyCloseCloseable(fileReader);
            }
        }

        return currentProcessName;
    }

    //生成ids串
    public static String getOriginIds(Context mActivity) {
        // Each V2 lookup may already return "0"; the checks below replace any result that is still
        // empty.
        String imei_str = getImeiV2(mActivity);
        String mac_str = getMacAddrV2(mActivity);
        String android_id = getAndroidIdV2(mActivity);
        StringBuilder idBuffer = new StringBuilder();

        if (TextUtils.isEmpty(imei_str)) {
            imei_str = "0";
        }
        if (TextUtils.isEmpty(mac_str)) {
            mac_str = "0";
        }
        if (TextUtils.isEmpty(android_id)) {
            android_id = "0";
        }

        // Layout: hex(imei) + "2" + hex(android id) + "2" + hex(mac). Example: imei "", android id
        // "9f3c", mac "02:AB" gives "0"+"2"+"9f3c"+"2"+"02ZAB" = "029f3c202ZAB".
        idBuffer.append(getHexString(imei_str))
                .append(2)
                .append(getHexString(android_id))
                .append(2)
                .append(getHexString(mac_str));
        return idBuffer.toString();
    }

    /**
     * One file per identifier, stored in the hidden .ids directory under the public Downloads
     * directory.
     */
    private static final String ANDROIDFILE = "android.txt";
    private static final String MACFILE = "mac.txt";
    private static final String IMEIFILE = "imei.txt";
    private static final String HIDEDIR = ".ids";
    /**
     * Marks an unknown value. Once it is saved to the store, later launches stop at the store
     * instead of querying the system again.
     */
    private static final String DEFAULT_VALUE = "0";
    /**
     * SharedPreferences keys used only by the *FromCache methods; they are separate from the
     * CommonUtils phone-id keys.
     */
    private static final String SP_MAC_ADDRESS_KEY = "VALUE_MAC_ADDRESS_INFO";
    private static final String SP_IMEI_KEY = "VALUE_IMEI_INFO";

    /**
     * Lookup order: memory, then the phone-id store under "android_id", then android.txt, then
     * Settings.Secure. The first non-empty value wins and is kept in memory. Only the last step
     * writes back to the store and the file.
     */
    private static String getAndroidIdV2(Context context) {
        if (!TextUtils.isEmpty(mAndroidId)) {
            DebugLog.v(TAG,"getAndroidIdV2 memory:",mAndroidId);
            return mAndroidId;
        }

        String mAid = CommonUtils.getPhoneId(context, "android_id");
        if (!TextUtils.isEmpty(mAid)) {
            mAndroidId = mAid;
            DebugLog.v(TAG,"getAndroidIdV2 sp:",mAndroidId);
            return mAndroidId;
        }

        String _mAid = getStringFromFile(context, ANDROIDFILE);
        if (!TextUtils.isEmpty(_mAid)) {
            mAndroidId = _mAid;
            DebugLog.v(TAG,"getAndroidIdV2 sd:",mAndroidId);
            return mAndroidId;
        }

        String mId = getAndroidId(context);
        // An empty system id is saved as "0" so that later lookups stop at the store.
        mAndroidId = TextUtils.isEmpty(mId) ? DEFAULT_VALUE : mId;
        CommonUtils.savePhoneId(context, "android_id", mAndroidId);
        saveStringToFile(context, mAndroidId, ANDROIDFILE);
        DebugLog.v(TAG,"getAndroidIdV2 api:",mAndroidId);

        return mAndroidId;
    }

    /**
     * Returns "" instead of null when the lookup throws or yields nothing.
     */
    private static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }

        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * Same layering as getAndroidIdV2, using key "macaddr" and mac.txt. The system step goes
     * through getMacAddressFromCache, which has its own memory and SharedPreferences layers.
     */
    private static String getMacAddrV2(Context context) {
        if (!TextUtils.isEmpty(mMacAddr)) {
            DebugLog.v(TAG,"getMacAddrV2 memory:",mMacAddr);
            return mMacAddr;
        }

        String mMacFromSP = CommonUtils.getPhoneId(context, "macaddr");
        if (!TextUtils.isEmpty(mMacFromSP)) {
            mMacAddr = mMacFromSP;
            DebugLog.v(TAG,"getMacAddrV2 sp:", mMacAddr);

            return mMacAddr;
        }

        String macFromFile = getStringFromFile(context, MACFILE);
        if (!TextUtils.isEmpty(macFromFile)) {
            mMacAddr = macFromFile;
            DebugLog.v(TAG,"getMacAddrV2 sd:", mMacAddr);
            return mMacAddr;
        }

        String apiMacAddr = getMacAddressFromCache(context);
        DebugLog.v(TAG,"apiMacAddr system api:", apiMacAddr);
        // Empty or FAILMAC results are replaced by "0" before being stored.
        if (TextUtils.isEmpty(apiMacAddr) || FAILMAC.contains(apiMacAddr)) {
            apiMacAddr = DEFAULT_VALUE;
            mMacAddr = DEFAULT_VALUE;
        }

        mMacAddr = apiMacAddr;
        DebugLog.v(TAG,"getMacAddrV2 api:", mMacAddr);
        CommonUtils.savePhoneId(context, "macaddr", mMacAddr);
        // apiMacAddr and mMacAddr hold the same value here.
        saveStringToFile(context, apiMacAddr, MACFILE);
        return mMacAddr;
    }

    /**
     * 获取MacAddress
     * 从内存和SharedPreferences中获取
     */
    public static String getMacAddressFromCache(Context context) {
        // Order: memory, then SharedPreferences under SP_MAC_ADDRESS_KEY (skipped if empty or in
        // FAILMAC), then getMacAddress. Only a non-empty system result is cached. An empty result
        // is returned uncached, so the next call tries the system again.
        if (!StringUtils2.isEmpty(mMacAddress)) {
            return mMacAddress;
        }

        String macAddress = SharedPreferencesFactory.get(context, SP_MAC_ADDRESS_KEY, "");
        if (StringUtils2.isEmpty(macAddress) || FAILMAC.contains(macAddress)) {
            macAddress = getMacAddress(context);
            if (!StringUtils2.isEmpty(macAddress)) {
                mMacAddress = macAddress;
                SharedPreferencesFactory.set(context, SP_MAC_ADDRESS_KEY, macAddress);
            }
        } else {
            mMacAddress = macAddress;
        }
        return macAddress;
    }

    /**
     * Values that the MAC checks treat as giving no usable address. The list is public and
     * mutable, and is filled by the static block when the class loads. Including "0" lets the same
     * check also reject DEFAULT_VALUE.
     */
    public static final List<String> FAILMAC = new ArrayList<String>();

    static {
        FAILMAC.add("02:00:00:00:00:00");
        FAILMAC.add("0");
    }

    /**
     * Same layering as getAndroidIdV2, using key "imei" and imei.txt; the system step goes through
     * getIMEIFromCache. mIMEI is still empty when that call is made, so it goes straight to
     * SharedPreferences or telephony.
     */
    private static String getImeiV2(Context context) {
        if (!TextUtils.isEmpty(mIMEI)) {
            DebugLog.v(TAG,"getImeiV2 memory:",mIMEI);
            return mIMEI;
        }

        String mIMEI_SP = CommonUtils.getPhoneId(context, "imei");
        if (!TextUtils.isEmpty(mIMEI_SP)) {
            mIMEI = mIMEI_SP;
            DebugLog.v(TAG,"getImeiV2 sp:",mIMEI);
            return mIMEI;
        }

        String _mIMEI = getStringFromFile(context, IMEIFILE);
        if (!TextUtils.isEmpty(_mIMEI)) {
            mIMEI = _mIMEI;
            DebugLog.v(TAG,"getImeiV2 sd:",mIMEI);
            return mIMEI;
        }

        String imei = getIMEIFromCache(context);
        if (TextUtils.isEmpty(imei)) {
            // An empty result is stored as "0" in memory, the phone-id store and the file. Later
            // calls in this process then return "0" from memory.
            imei = DEFAULT_VALUE;
        }

        mIMEI = imei;
        CommonUtils.savePhoneId(context, "imei", mIMEI);
        saveStringToFile(context, mIMEI, IMEIFILE);
        DebugLog.v(TAG,"getImeiV2 api:",mIMEI);

        return mIMEI;
    }

    /**
     * 获取IMEI
     * 从内存和SharedPreferences中获取
     */
    public static String getIMEIFromCache(Context context) {
        // Order: memory, then SharedPreferences under SP_IMEI_KEY, then getIMEI. Only a non-empty
        // telephony result is cached, so a missing permission means the next call tries again.
        if (!StringUtils2.isEmpty(mIMEI)) {
            return mIMEI;
        }
        String imei = SharedPreferencesFactory.get(context, SP_IMEI_KEY, "");
        if (!StringUtils2.isEmpty(imei)) {
            mIMEI = imei;
            return imei;
        } else {
            imei = getIMEI(context);
            if (!StringUtils2.isEmpty(imei)) {
                mIMEI = imei;
                SharedPreferencesFactory.set(context, SP_IMEI_KEY, imei);
            }
            return imei;
        }
    }

    private static String getStringFromFile(Context context, String filename) {
        // Reading also requires WRITE_EXTERNAL_STORAGE to be granted; without it the method
        // returns "".
        int permission = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        boolean isRequested = (permission == PackageManager.PERMISSION_GRANTED);
        String content = "";
        try {

            if (isRequested) {
                // A missing storage directory, .ids directory or file each returns "" without
                // creating anything. Failures are logged and "" is kept.
                File dir_down = StorageCheckor.getStoragePublicDir(context,
                        Environment.DIRECTORY_DOWNLOADS);
                if (dir_down == null) {
                    return "";
                }
                File ids_dir = new File(dir_down, HIDEDIR);
                if (!ids_dir.exists()) {
                    return "";
                }
                File android_ids = new File(ids_dir, filename);
                if (!android_ids.exists()) {
                    return "";
                }
                content = FileUtils.fileToString(android_ids.getAbsolutePath());
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        return content;
    }

    /**
     * Writes only when WRITE_EXTERNAL_STORAGE is granted, creating .ids if needed. If the public
     * directory is null or anything throws, the write is skipped, and the value lives only in
     * memory and the phone-id store.
     */
    private static void saveStringToFile(Context context, String content, String filename) {
        int permission = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        boolean isRequested = (permission == PackageManager.PERMISSION_GRANTED);
        try {

            if (isRequested) {
                File dir_down = StorageCheckor.getStoragePublicDir(context,
                        Environment.DIRECTORY_DOWNLOADS);
                if (null == dir_down) {
                    return;
                }
                File ids_dir = new File(dir_down, HIDEDIR);//以.开头的目录会被隐藏
                if (!ids_dir.exists()) {
                    ids_dir.mkdirs();
                }
                File file = new File(ids_dir, filename);

                DebugLog.v(TAG,"saveStringToFile:", file.toString());
                FileUtils.string2File(content, file.toString());
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * Keeps the characters 0-9, a-f and A-F in their original case and replaces every other
     * character with 'Z', so the length is unchanged. Example: "02:AB" becomes "02ZAB" and "3g"
     * becomes "3Z".
     */
    private static String getHexString(String value) {
        char c, vv;
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            c = value.charAt(i);
            vv = 'Z';
            switch (c) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                case 'A':
                case 'a':
                case 'B':
                case 'b':
                case 'C':
                case 'c':
                case 'D':
                case 'd':
                case 'E':
                case 'e':
                case 'F':
                case 'f':
                    vv = c;
                    break;
                default:
                    vv = 'Z';
                    break;
            }
            out.append(vv);
        }
        return out.toString();
    }

	/**
	 * 获取系统总内存
	 * mb
	 * @param context 可传入应用程序上下文。
	 * @return 系统总内存单位为MB。
	 */
	public static long getTotalMemory(Context context) {
		long total = 0;

		// From JELLY_BEAN on, uses MemoryInfo.totalMem in bytes, divided twice by 1024 to give MB.
		// Example: 3,221,225,472 bytes gives 3072. Older versions fall back to /proc/meminfo.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityManager.MemoryInfo memInfo = getMemoryInfo(context);
			if (null != memInfo) {
				total = memInfo.totalMem / 1024 / 1024;
				return total;
			}
		}

		String path = "/proc/meminfo";

		String firstLine = null;

		int totalMemorySize = 0;

		BufferedReader bi = null;

		FileReader fr = null;

		try {

			fr = new FileReader(path);

			bi = new BufferedReader(fr, 8 * 1024);

			firstLine = bi.readLine();

			if (null != firstLine) {

				// The first line looks like "MemTotal:   2048000 kB". Splitting on whitespace puts
				// the number at index 1, and 2048000 / 1024 = 2000 MB. Any parse failure is logged
				// and 0 is returned.
				String[] totalMemorySize1 = firstLine.split("\\s+");

				long ks = Long.valueOf(totalMemorySize1[1]);

				ks = ks / 1024;

				totalMemorySize = (int) ks;
			}

		} catch (Exception e) {

			ExceptionUtils.printStackTrace(e);

		} finally {

			if (null != bi) {

				try {

					bi.close();
					bi = null;

				} catch (IOException e) {

					ExceptionUtils.printStackTrace(e);

				}

			}

			if (null != fr) {

				try {

					fr.close();
					fr = null;

				} catch (IOException e) {

					ExceptionUtils.printStackTrace(e);

				}

			}

		}

		return totalMemorySize;

	}
	
    /**
     * 获取系统是不是处于低内存状态
     */
    public static boolean isLowMemStatus(Context context) {
        // Reports the system-wide lowMemory flag from a fresh MemoryInfo snapshot.
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        if (info != null) {
            return info.lowMemory;
        }

        return false;
    }

	/**
	 * 获取进程可用内存量。
	 * @param context 可传入应用程序上下文。
	 * @return 进程可用内存量，计量单位是MB。
     */
	private static int getHeapSize(Context context) {
		// getMemoryClass gives the per-app heap limit in MB. An exception yields 0, which callers
		// treat as unknown.
		int heapSize;
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			heapSize = activityManager.getMemoryClass();
		} catch (Exception ex) {
			heapSize = 0;
			ExceptionUtils.printStackTrace(ex);
		}
		return heapSize;

	}
	
	/**
	 * A threshold of 0 turns the check off, and an unknown heap size (0) counts as not low.
	 * Example: threshold 128 with memory class 96 gives true; with 256 it gives false.
	 */
	private static boolean isLowHeapSize(Context context, int lowHeapSize) {
		if (lowHeapSize == 0) {
			return false;
		}
		
		int heapSize = getHeapSize(context);
		return heapSize != 0 && heapSize <= lowHeapSize;
	}
	
	/**
	 * Same rules as isLowHeapSize, applied to total memory in MB. Example: threshold 2048 with
	 * 1900 MB total gives true.
	 */
	private static boolean isLowMem(Context context, final int lowMemSize) {
		if (lowMemSize == 0) {
			return false;
		}
		
		long memSize = getTotalMemory(context);
		return memSize != 0 && memSize <= lowMemSize;
	}
	
	/**
	 * 0 turns the check off; otherwise the result is true when the device SDK is at or below
	 * lowSdk. Example: lowSdk 21 with device 21 gives true; with device 23 it gives false.
	 */
	private static boolean isLowSdk(final int lowSdk) {
		if (lowSdk == 0) {
			return false;
		}
		
		return lowSdk >= android.os.Build.VERSION.SDK_INT;
	}
    
    /**
     * 机器是够是低配机
     */
    public static boolean isLowSpecificationDevice(Context context, 
    		final int lowSdk,
    		final int lowMemSize,
    		final int lowHeapSize) { 
    	// Short-circuits: the memory lookups run only when the checks before them are false. Any
    	// single passing check marks the device as low-spec.
    	return isLowSdk(lowSdk)
    			|| isLowMem(context, lowMemSize)
    			|| isLowHeapSize(context, lowHeapSize);
    }

    /**
     * Builds a new MemoryInfo and has the system fill it. Nothing is cached, so every call sees
     * current values.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return outInfo;
    }

    /**
     * True only when the SIM state is READY; a null context or missing service gives false.
     */
    public static boolean hasSimCard(Context context) {
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        return false;
    }

    /**
     * 判断是否有虚拟导航栏
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // Looks up the framework bool by name in the "android" package. A resource id of 0 means
        // the value does not exist.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // The qemu.hw.mainkeys property overrides the config: "1" means no navigation bar, "0"
            // means there is one, and any other value or null keeps the config value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads the property only on KITKAT and later. Any Throwable from reflection gives null, which
     * means no override.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                sNavBarOverride = null;
            }
        }
        return sNavBarOverride;
    }

    /**
     * Raw extras from the battery intent, with 0 when an extra is missing. The charge fraction is
     * level divided by scale; for example, level 45 with scale 100 is 45%.
     */
    public static class BatteryInfo {
        public int level;
        public int scale;
        public int status;

        @Override
        public String toString() {
            // Compact form for logs, e.g. "l=45,sc=100,st=2".
            return "l=" + level + ",sc=" + scale + ",st=" + status;
        }
    }

    public static BatteryInfo getBatteryInfo(Context context) {
        try {
            // With a null receiver, the call returns the last sticky ACTION_BATTERY_CHANGED intent
            // without registering anything, so there is nothing to unregister.
            Intent res = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (res != null) {
                BatteryInfo batteryInfo = new BatteryInfo();
                batteryInfo.level = res.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryInfo.scale = res.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                batteryInfo.status = res.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                return batteryInfo;
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace("getBatteryInfo", e);
        }
        // Null when there is no sticky intent or the call threw, so callers must check for it.
        return null;
    }
}
