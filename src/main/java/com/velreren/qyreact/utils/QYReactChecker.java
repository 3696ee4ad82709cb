package com.velreren.qyreact.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.soloader.SoLoader;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.core.BizId;
import com.velreren.qyreact.core.QYReactConstants;
import com.velreren.qyreact.exception.ReactExceptionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 存放环境监测、业务功能监测、开关判断
 *
 */
public class QYReactChecker {

    private static final String X86_ARCH = "x86";
    private static final String REACT_NATIVE_LIB = "reactnativejni";

    /**
     * Maps bizId to its switch; an absent key means enabled.
     */
    private static HashMap<String, Boolean> switchMap = new HashMap<>();
    private static boolean isSwitchOn = true;
    /**
     * Built lazily on the first isInPreloadBlackList call.
     */
    private static HashSet<String> preloadBlackList;

    private QYReactChecker() {
    }

    /*************************************
     *  业务开启条件
     *************************************/

    // 是否可以启动ReactContent
    public static boolean isEnable(Context context, HostParamsParcel params) {
        return isEnable(context, params.getBizId(), params.getBundlePath(), params.getDebugMode());
    }

    public static boolean isEnable(Context context, String bizId) {
        return isEnable(context, bizId, null, false);
    }

    public static boolean isEnable(Context context, String bizId, String bundlePath) {
        return isEnable(context, bizId, bundlePath, false);
    }

    /**
     * All three checks run before branching, so the native library load is attempted on every
     * call. The bundle check is skipped when debugMode is set in a debug build, or when bundlePath
     * is empty, which is how the two-argument overload behaves. In that branch, bundle existence
     * is reported to the monitor as true.
     */
    public static boolean isEnable(Context context, String bizId, String bundlePath, boolean debugMode) {
        boolean enable = true;
        boolean globalEnable = isGlobalEnable();
        boolean bizEnable = isBizEnable(bizId);
        boolean bundleExist = isBundleExist(context, bundlePath);
        QYReactLog.i("checker result: ", "isGlobalEnable = ", globalEnable, ". if it return false, Maybe the device is in " +
                "the blackdevice list or the api is under 16");
        QYReactLog.i("checker result: ", "isBizEnable = ", bizEnable, ". if it return false, Please check your biz switch");
        QYReactLog.i("checker result: ", "isBundleExist = ", bundleExist, ". if it return false, the file path your pass is ",
                bundlePath, ", please check your download path in your device. ");
        if ((debugMode && DebugLog.isDebug()) || TextUtils.isEmpty(bundlePath)) {
            // 测试时不判断Bundle是否存在
            QYReactPerfMonitor.postStartUpFail(context, bizId, globalEnable, bizEnable, true, true);
            enable = globalEnable && bizEnable;
        } else {
            QYReactPerfMonitor.postStartUpFail(context, bizId, globalEnable, bizEnable, bundleExist, true);
            enable = globalEnable && bizEnable && bundleExist;
        }
        return enable;
    }

    /**
     * React Native 总开关.
     */
    public static void initGlobalSwitch(boolean switchOn) {
        isSwitchOn = switchOn;
    }

    /**
     * Unlike isEnable, this ignores per-business switches and needs the base bundle, either
     * downloaded or packaged.
     */
    public static boolean isPreloadEnable(Context context) {
        return isGlobalEnable() && isBaseBundleExist(context) && !isInPreloadBlackList();
    }

    // 动态库是否能够加载
    private static boolean reactSoEnable() {
        try {
            SoLoader.loadLibrary(REACT_NATIVE_LIB);
            return true;
        } catch (UnsatisfiedLinkError e) {
            QYReactLog.e("SoLoader loadLibrary fail", e.getMessage());
            ReactExceptionUtil.report("react_so_load_fail", null, e, true);
        } catch (RuntimeException e) {
            QYReactLog.e("SoLoader loadLibrary fail", e.getMessage());
            ReactExceptionUtil.report("react_so_load_fail", null, e, true);
        }
        return false;
    }

    // 是否符合最基本的执行条件
    private static boolean isAPIWork() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Matches Build.MODEL exactly against the listed model strings, and any x86 device counts as
     * listed too.
     */
    private static boolean isInPreloadBlackList() {
        if (preloadBlackList == null) {
            preloadBlackList = new HashSet<>();
            preloadBlackList.add("1107");
            preloadBlackList.add("vivo Y19t");
            preloadBlackList.add("vivo Y35");
            preloadBlackList.add("vivo Y923");
            preloadBlackList.add("vivo Y23L");
            preloadBlackList.add("1105");
        }
        return preloadBlackList.contains(Build.MODEL) || isX86Arch();
    }

    /**
     * Either ABI starting with "x86" counts, so "x86_64" matches as well.
     */
    private static boolean isX86Arch() {
        String cpu = Build.CPU_ABI;
        String cpu2 = Build.CPU_ABI2;
        boolean isX86 = (!TextUtils.isEmpty(cpu) && cpu.startsWith(X86_ARCH)) || (!TextUtils.isEmpty(cpu2) && cpu2
                .startsWith(X86_ARCH));
        QYReactLog.d("isX86Arch:", isX86, ",abi1:" + cpu + ",abi2:" + cpu2);
        return isX86;
    }

    private static boolean isGlobalEnable() {
        return isSwitchOn && isAPIWork() && reactSoEnable();
    }

    private static boolean isBizEnable(String bizId) {
        // A stored false disables the business; any other bizId, including null (HashMap allows a
        // null key), is enabled.
        return switchMap.containsKey(bizId) ? switchMap.get(bizId) : true;
    }

    public static void setBizSwitch(String bizId, boolean enable) {
        switchMap.put(bizId, enable);
    }

    public static boolean isBundleExist(Context context, String bundlePath) {
        if (!TextUtils.isEmpty(bundlePath)) {
            boolean exist;
            if (bundlePath.startsWith("assets://")) {
                exist = assetExists(context, bundlePath.substring("assets://".length()));
            } else if (bundlePath.startsWith("file://")) {
                exist = new File(bundlePath.substring("file://".length())).exists();
            } else {
                exist = false;
                QYReactLog.e("File format error.Should start with assets:// or file://, but it is ", bundlePath);
            }

            return exist;
        }

        return false;
    }

    /**
     * Checks the downloaded file before the packaged asset, but either one is enough.
     */
    private static boolean isBaseBundleExist(Context context) {
        final String path = QYReactPatchManager.getInstance(context).getFilePath(BizId.base.name(), context);
        if (new File(path).exists()) {
            return true;
        }

        return assetExists(context, QYReactConstants.BUNDLE_BASE);
    }

    /**
     * Opening and closing the asset proves it exists; any IOException, including
     * FileNotFoundException, gives false.
     */
    public static boolean assetExists(Context context, String filename) {
        try {
            AssetManager assets = context.getAssets();
            InputStream in = assets.open(filename);
            in.close();
            return true;
        } catch (FileNotFoundException e) {
            QYReactLog.e("assetExists error:", e.getMessage());
            return false;
        } catch (IOException e) {
            QYReactLog.e("assetExists error:", e.getMessage());
            return false;
        }
    }

}
