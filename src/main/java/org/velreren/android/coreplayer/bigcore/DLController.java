/*
 * Chooses which player kernel the process uses and keeps its dynamically delivered native
 * libraries current, as one shared instance. init builds a LibsVerManager and runs
 * initKernelConfig, which picks a kernel id and fills the runtime status's mCurrentLoadLib list
 * with library paths. loadLib then hands that list to BigCoreLibLoader for kernel types "1" and
 * "5", or falls back to type "4". applyPlayCore broadcasts the resulting type and saves the
 * version string. Server updates that arrive before init wait in mPendingTask and are posted to
 * the job queue once init finishes.
 */
package org.velreren.android.coreplayer.bigcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.norvabex.cupid.Cupid;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.update.DLDownloadManager;
import org.velreren.android.coreplayer.bigcore.update.LibraryItem;
import org.velreren.android.coreplayer.bigcore.update.LibraryPersistenceOperator;
import org.velreren.android.coreplayer.bigcore.update.LibraryVector;
import org.velreren.android.coreplayer.bigcore.update.LibsVerManager;
import org.velreren.android.coreplayer.bigcore.update.Tools;
import org.velreren.android.coreplayer.update.CodecRuntimeStatus;
import org.velreren.basecore.io.multiprocess.ConsistencyDataUtils;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class DLController {
    /**
     * Key under which savePlayKernelAndHCDNSoVersion stores the version string through
     * ConsistencyDataUtils; the value can be null when the current kernel is neither "1" nor "5".
     */
    public static final String KERNEL_AND_HCDNVERSION = "com.velreren.video.KERNEL_AND_HCDNVERSION";
    public static final String KEY_MOBILE_NETWORK_DOWNLOAD = "com.velreren.video.MOBILE_NETWORK_DOWNLOAD";
    public static final String MOBILE_NETWORK_DOWNLOAD_OPEN = "1";
    public static final String TAG = "DLController";
    /**
     * Keys in the "song_download" preferences under which setDownloadSoPath stores the resolved
     * paths of four libraries.
     */
    public static final String PATH_LIBCURL = "PATH_LIBCURL";
    public static final String PATH_LIBHCDNCLIENTNET = "PATH_LIBHCDNCLIENTNET";
    public static final String PATH_LIBHCDNDOWNLOADER = "PATH_LIBHCDNDOWNLOADER";
    public static final String PATH_CUPID = "PATH_CUPID";

    // 未初始化时挂起的更新配置任务的tag
    private static final String UPDATE_LIB_TASK_TAG = "update_dynamic_core_config";

    /**
     * Counts players between onEnterPlayer and onQuitPlayer; any value above zero makes
     * isPlayerRunning true, which blocks applyPlayCore from changing or broadcasting the kernel.
     */
    private final AtomicInteger mNativePlayerCount = new AtomicInteger();
    private final PlayerCoreRuntimeStatus mPlayerCoreRuntimeStatus = new PlayerCoreRuntimeStatus();
    private final CodecRuntimeStatus mCodecRuntimeStatus = new CodecRuntimeStatus();
    /**
     * Keyed by tag, so a second server update that arrives before init replaces the first instead
     * of queuing both.
     */
    private final ConcurrentMap<String, Runnable> mPendingTask = new ConcurrentHashMap<String, Runnable>();
    /**
     * Held both while init sets mHasInit and while an update checks it, so an update either lands
     * in mPendingTask before init drains the map or runs directly after init; it cannot fall
     * between the two.
     */
    private final Object mInitLock = new Object();
    /**
     * When true, updateKernelInfoFromServer and checkAndUpdateLibs return early without touching
     * the library manager.
     */
    private boolean onlyUseSimpleCore;

    /**
     * Written only at the end of initKernelConfig; loadLib needs it true, together with a
     * non-empty load list, before it tries to load anything.
     */
    private boolean isInitKernelConfigSuccess = false;

    private LibsVerManager mDLLibVersionManager;
    private Context mContext;

    private volatile boolean mHasInit = false;
    /**
     * Cleared at the start of loadLib and set at its end, so applyPlayCore ignores calls made
     * before a load pass has finished.
     */
    private volatile boolean mHasloadLibExecuted;
    private volatile boolean mHasDownloadFinished;

    /**
     * Separate from mInitLock and driven only by callers through tryLockInit, lockInit and
     * unLockInit; it is reentrant, so each successful lock needs a matching unLockInit on the same
     * thread.
     */
    private final ReentrantLock mLoadlibReentrantLock = new ReentrantLock();
    private String mLoadBigCoreFailReason;

    private DLController() {
    }

    public void setOnlyUseSimpleCore(boolean onlyUseSimpleCore) {
        this.onlyUseSimpleCore = onlyUseSimpleCore;
    }

    /**
     * The nested holder class is initialized on the first getInstance call, and JVM class
     * initialization makes that single construction thread-safe without explicit locking.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final DLController CONTROLLER = new DLController();
    }

    public static DLController getInstance() {
        return Holder.CONTROLLER;
    }

    /**
     * Returns false once the timeout passes without the lock; the caller should call unLockInit
     * only after a true result. An interrupt while waiting surfaces as InterruptedException.
     */
    public boolean tryLockInit(long timeout, TimeUnit unit) throws InterruptedException {
        DebugLog.d(TAG, " tryLockInit timeout = ", String.valueOf(timeout));
        boolean lockAcquired = mLoadlibReentrantLock.tryLock(timeout, unit);
        DebugLog.d(TAG, " tryLockInit timeout = ", String.valueOf(timeout), " lockAcquired = ", lockAcquired);
        return lockAcquired;
    }

    public void lockInit() {
        DebugLog.d(TAG, " lockInit ");
        mLoadlibReentrantLock.lock();
    }

    public void unLockInit() {
        DebugLog.d(TAG, " unLockInit ");
        mLoadlibReentrantLock.unlock();
    }

    public boolean isHardwareCodec(int currentCodecType) {
        // True only for codec types 3, 4 and 5; every other value, including 0 and 1, counts as
        // not hardware.
        return currentCodecType == 4
            || currentCodecType == 3
            || currentCodecType == 5;
    }

    public String getPlayerCoreInfo() {
        // For example, type "4" with reason "x" gives "core:4,reason:x"; any other type appends
        // the version returned by PumaPlayer instead.
        String coreName = "core:" + mPlayerCoreRuntimeStatus.mCurrentKernelType;
        if (checkIsSystemCore()) {
            coreName += ",reason:" + mLoadBigCoreFailReason;
        } else {
            coreName += ",kernel:" + PumaPlayer.GetMctoPlayerVersion();
        }
        return coreName;
    }

    public void setReason(String mLoadBigCoreFailReason) {
        this.mLoadBigCoreFailReason = mLoadBigCoreFailReason;
    }

    public void removeDownloadCallback(DLDownloadManager.IPlayCoreDownloadCallback downloadCallback) {
        // Valid only after init, because mDLLibVersionManager is assigned there.
        mDLLibVersionManager.removeDownloadCallback(downloadCallback);
    }

    /**
     * 判断是否支持H.265，未记录时返回-1
     */
    public int isSupportH265(Context context) {
        // Returns -1 when the "spt_h265" key has never been written.
        return SharedPreferencesFactory.get(context, "spt_h265", -1);
    }

    public boolean isCodecSupportZoomAI() {
        // True only for codec types 5 and 0.
        return mPlayerCoreRuntimeStatus.mCodecType == 5
            || mPlayerCoreRuntimeStatus.mCodecType == 0;
    }

    public LibsVerManager getLibVerManager() {
        return mDLLibVersionManager;
    }

    /**
     * The manager and application context are rebuilt on the first call or whenever
     * clearVersionInfoFile is true, but initKernelConfig runs on every call. Pending tasks are
     * drained after mInitLock is released, so they do not run under it.
     */
    public synchronized void init(Context context, boolean clearVersionInfoFile) {
        synchronized (mInitLock) {
            if (!hasInit() || clearVersionInfoFile) {
                mContext = context.getApplicationContext();
                mDLLibVersionManager = new LibsVerManager(mContext, clearVersionInfoFile);
                mHasInit = true;
            }
            // Receives the context as passed in, not the application context stored above.
            initKernelConfig(context, true);
        }

        handlePendingTask();
    }

    private boolean hasInit() {
        return mHasInit;
    }

    /**
     * Each parked task is posted to JobManagerUtils under its own tag and then removed; the
     * ConcurrentHashMap iterator allows removal during iteration and tolerates puts from other
     * threads.
     */
    private void handlePendingTask() {
        Iterator<Map.Entry<String, Runnable>> iterator = mPendingTask.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Runnable> next = iterator.next();
            JobManagerUtils.postPriority(next.getValue(), 500, next.getKey());
            iterator.remove();
        }
    }

    public PlayerCoreRuntimeStatus getPlayCoreStatus() {
        return mPlayerCoreRuntimeStatus;
    }

    public CodecRuntimeStatus getCodecRuntimeStatus() {
        return mCodecRuntimeStatus;
    }

    public boolean hasloadLibExecuted() {
        return mHasloadLibExecuted;
    }

    public void switchToSystemCore() {
        // Clearing mLoadCupidLibSuccess together with the type makes later applyPlayCore calls
        // skip their broadcast branch.
        mPlayerCoreRuntimeStatus.mCurrentKernelType = "4";
        mPlayerCoreRuntimeStatus.mLoadCupidLibSuccess = false;
    }


    /**
     * Parses the JSON into a PlayerCoreConfigFromServer; autoDl becomes startDownload and
     * onlyWifiAllow is passed through.
     */
    public void updateKernelInfoFromServer(JSONObject kernelJsonFromServer, boolean autoDl, boolean onlyWifiAllow) {
        if (onlyUseSimpleCore) {
            DebugLog.d(TAG, "onlyUseSimpleCore = true");
            return;
        }
        PlayerCoreConfigFromServer config = new PlayerCoreConfigFromServer(kernelJsonFromServer);

        updateKernelInfoFromServer(config, autoDl, onlyWifiAllow);
    }

    private void updateKernelInfoFromServer(final PlayerCoreConfigFromServer config, final boolean startDownload, final boolean isOnlyWifiAllow) {
        if (config == null) {
            DebugLog.i(TAG, "updateKernelInfoFromServer with" + " invalidate config is null");
            return;
        }
        // A config that fails isValidate is logged with its kernel id and library list and
        // dropped.
        if (!config.isValidate()) {
            DebugLog.i(TAG, "updateKernelInfoFromServer with" + " invalidate params[kernel_id: ",
                    config.mKernelIdFromServer, ", ", "libSoList: ", config.mLibSoListFromServer, "]");
            return;
        }

        // The task captures config; a new DownloadFinishCallback is built only when it runs, from
        // the mContext that init stored.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mDLLibVersionManager.replaceUpdatableKernelConfig(mContext, config.mKernelIdFromServer, config.mLibSoListFromServer, startDownload, new DownloadFinishCallback(mContext), isOnlyWifiAllow, config.timeStamp);
            }
        };
        synchronized (mInitLock) {
            if (!hasInit()) {
                mPendingTask.put(UPDATE_LIB_TASK_TAG, task);
                return;
            }
        }
        // Runs on the caller's thread once mInitLock is released.
        task.run();
    }

    /**
     * In simple-core mode the callback, if given, is told of failure at once. Otherwise init must
     * already have run, since the manager is used directly.
     */
    public void checkAndUpdateLibs(IPlayerRequestCallBack playerRequestCall, DLDownloadManager.IPlayCoreDownloadCallback callBack, boolean onlyWifiAllow) {
        if (onlyUseSimpleCore) {
            if (callBack != null) {
                callBack.downloadCoreFailure();
            }
            DebugLog.d(TAG, "onlyUseSimpleCore = true");
            return;
        }
        mDLLibVersionManager.checkAndUpdateLibs(mContext, playerRequestCall, callBack, onlyWifiAllow);
    }

    public void tryToDownloadDLUpdate(boolean onlyWifiAllow) {
        // Does nothing before init, because the manager is still null.
        if (mDLLibVersionManager != null) {
            mDLLibVersionManager.tryToDownloadDLUpdate(mContext, new DownloadFinishCallback(mContext), onlyWifiAllow);
        }
    }

    public void loadLib() {
        DebugLog.i(TAG, "loadLib start");
        // Reset first so hasloadLibExecuted reads false for the whole load.
        mHasloadLibExecuted = false;
        if (isInitKernelConfigSuccess && !StringUtils2.isNullOrEmpty((Object) mPlayerCoreRuntimeStatus.mCurrentLoadLib)) {
            DebugLog.i(TAG, "loadLib begin");
            //这里根据当前的类型来加载内核，如果是bigCore类型。就加载bigCore.
            if ("1".equals(mPlayerCoreRuntimeStatus.mCurrentKernelType) ||
                    "5".equals(mPlayerCoreRuntimeStatus.mCurrentKernelType)) {
                // A type other than "1" or "5" with a valid config loads nothing here but still
                // ends the pass as executed.
                BigCoreLibLoader.loadBigCoreSo(mContext, mPlayerCoreRuntimeStatus);
            }
        } else {
            /**
             * 配置的时侯出现了异常，则切内核到系统
             */
            DebugLog.i(TAG, "loadLib fail use system_core");
            // Reached when initKernelConfig failed or left an empty load list.
            switchToSystemCore();
        }
        // Set on the fallback path too, so applyPlayCore can act after either branch.
        mHasloadLibExecuted = true;
        DebugLog.i(TAG, "loadLib end");
    }

    /**
     * Returns true only when a loaded type "1" or "5" with codec type 1 is switched to "4". For
     * example, type "5", codec 1, no running player and a loaded cupid library give "4", a
     * broadcast, a saved version and true. If the preconditions hold but the codec differs, the
     * current type is broadcast and false returned; if they fail, no broadcast is sent.
     */
    public boolean applyPlayCore() {
        DebugLog.i(TAG, "applyPlayCore start");

        if (mHasloadLibExecuted && !isPlayerRunning() && mPlayerCoreRuntimeStatus.mLoadCupidLibSuccess && mPlayerCoreRuntimeStatus.mCurrentKernelType != null) {
            if (("1".equals(mPlayerCoreRuntimeStatus.mCurrentKernelType) ||
                    "5".equals(mPlayerCoreRuntimeStatus.mCurrentKernelType)) &&
                    mPlayerCoreRuntimeStatus.mCodecType == 1) {
                DebugLog.i(TAG, "applyPlayCore", "coreType=SYSTEM_CORE");
                mPlayerCoreRuntimeStatus.mCurrentKernelType = "4";
                sendCoreChangeBroadcast(mContext);
                savePlayKernelAndHCDNSoVersion();
                return true;
            }
            DebugLog.i(TAG, "applyPlayCore", "mCurrentKernelType = ", mPlayerCoreRuntimeStatus.mCurrentKernelType);
            sendCoreChangeBroadcast(mContext);
        }
        DebugLog.i(TAG, "applyPlayCore", "Ignore;also use coreType = ", mPlayerCoreRuntimeStatus.mCurrentKernelType);
        DebugLog.i(TAG, "applyPlayCore end");
        // Every false path saves the version, whether or not a broadcast was sent.
        savePlayKernelAndHCDNSoVersion();
        return false;
    }

    /**
     * The parameter shadows the mContext field, so the broadcast goes through whatever context the
     * caller passes.
     */
    public void sendCoreChangeBroadcast(Context mContext) {
        Intent intent = new Intent();
        intent.putExtra("mCurrentPlayCore", mPlayerCoreRuntimeStatus.mCurrentKernelType);
        intent.setAction("qy.player.core.type");
        mContext.sendBroadcast(intent);
    }


    /**
     * Builds zipId-to-paths entries in insertion order from the libraries that passed validation,
     * then flattens them into mCurrentLoadLib. The list is cleared before the new entries are
     * added.
     */
    void initKernelConfig(Context context, boolean checkNativeLibsInApk) {

        // Depends on init having created mDLLibVersionManager, since tryToSwitchLib is called on
        // it immediately.
        DebugLog.i(TAG, "initKernelConfig start");
        // A LinkedHashMap keeps the holders' order, which becomes the order of mCurrentLoadLib and
        // thus decides which path getLibPathBySoName matches first.
        Map<String, String[]> libraryPaths = new LinkedHashMap<String, String[]>(8);
        Pair<String, LibraryVector> kernelIdAndLibs = mDLLibVersionManager.tryToSwitchLib(context);
        String lastKernelID = kernelIdAndLibs.first;
        LibraryVector libraryVector = kernelIdAndLibs.second;
        List<LibraryItem> validatedLibs = new ArrayList<LibraryItem>(8);
        boolean initSuccess = true;

        // A null or invalid vector leaves libraryPaths empty, which triggers the fallback to
        // kernel id "5" below.
        if (libraryVector != null && libraryVector.isValidate()) {
            List<LibsVerManager.LibraryObjectHolder> libraryHolderFromVector = mDLLibVersionManager.getLibraryHolderFromVector(libraryVector);
            for (LibsVerManager.LibraryObjectHolder libraryObjectHolder : libraryHolderFromVector) {
                String zipDirName = Tools.zipPath2ZipDir(libraryObjectHolder.mZipPath);
                libraryPaths.put(libraryObjectHolder.mLib.zipId, LibraryPersistenceOperator.getLibsArrayFullPathByZipId(libraryObjectHolder.mLib.zipId, zipDirName));
                validatedLibs.add(libraryObjectHolder.mLib);
            }
        }

        //没有通过校验的DL库时，使用内核类型5
        if (StringUtils2.isEmpty(libraryPaths)) {
            lastKernelID = "5";
            // This entry lets getNeedLoadNativeLibsNameListByKernelId see the kernel id; it is
            // removed again before the flattening so it never reaches mCurrentLoadLib.
            libraryPaths.put("_KERNEL_ID", new String[]{"5"});
        }

        DebugLog.i(TAG, " [initKernelConfig]", "当前DL库验证通过的部分lastKernelId: ", lastKernelID, ",", " ", validatedLibs);
        //记录当前内核
        mPlayerCoreRuntimeStatus.mCurrentKernelType = lastKernelID;
        // 按照kernelid获得一份需要的nativeLibs
        String[] needLoadNativeLibsNameList = LibraryPersistenceOperator.getNeedLoadNativeLibsNameListByKernelId(lastKernelID, libraryPaths);
        DebugLog.i(TAG, " [initKernelConfig]", "当前DL库的缺少的部分: ", Arrays.toString(needLoadNativeLibsNameList));
        // An empty native list fails the config only for kernel id "5"; for any other id it keeps
        // initSuccess true.
        if (StringUtils2.isEmpty(needLoadNativeLibsNameList)) {
            if (TextUtils.equals(lastKernelID, "5")) {
                DebugLog.i(TAG, " [initKernelConfig]", "系统内核，且拿不到配置信息！");
                initSuccess = false;
            }
        } else {
            if (checkNativeLibsInApk) {
                boolean nativeLibsExist = Tools.checkExistNativeLibsOfAPK(context, needLoadNativeLibsNameList);
                DebugLog.i(TAG, " [initKernelConfig]", "Tools.checkExistNativeLibsOfAPK:", nativeLibsExist);
                if (!nativeLibsExist) {
                    //抛弃当次需要用的config
                    libraryPaths.clear();
                    DebugLog.i(TAG, " [initKernelConfig]", "部分库在APK中，但是验证不通过：", Arrays.toString(needLoadNativeLibsNameList));
                    initSuccess = false;
                }
            }
            // The native library names are appended as one more entry, so they are flattened into
            // mCurrentLoadLib after the library paths.
            libraryPaths.put("_NATIVE_LIBS", needLoadNativeLibsNameList);
        }

        // remove kernel id, 避免跟接下来的遍历冲突
        libraryPaths.remove("_KERNEL_ID");
        // Cleared first so a repeated init replaces the previous list instead of appending to it.
        mPlayerCoreRuntimeStatus.mCurrentLoadLib.clear();
        for (String[] librariesPath : libraryPaths.values()) {
            Collections.addAll(mPlayerCoreRuntimeStatus.mCurrentLoadLib, librariesPath);
        }
        DebugLog.i(TAG, " [initKernelConfig]", "完成所有需要库的检查，并检查通过",
                "，更新kernel type和各个库的path,lastKernelId: ", lastKernelID, " mCurrentLoadLib: ", mPlayerCoreRuntimeStatus.mCurrentLoadLib);

        //记录校验状态
        isInitKernelConfigSuccess = initSuccess;
        DebugLog.i(TAG, "initKernelConfig end");
    }

    public boolean checkIsBigCore() {
        return "1".equals(mPlayerCoreRuntimeStatus.mCurrentKernelType);
    }

    public boolean checkIsSimplifiedBigCore() {
        return "5".equals(mPlayerCoreRuntimeStatus.mCurrentKernelType);
    }

    public boolean checkIsSystemCore() {
        return "4".equals(mPlayerCoreRuntimeStatus.mCurrentKernelType);
    }

    /**
     * An empty name returns mBigCoreJson as a string, or null. Otherwise the first entry
     * containing the name as a substring wins; for example, "libcupid.so" matches any path that
     * contains that text.
     */
    public String getLibPathBySoName(String libSoName) {
        if (TextUtils.isEmpty(libSoName)) {
            return mPlayerCoreRuntimeStatus.mBigCoreJson == null ? null : mPlayerCoreRuntimeStatus.mBigCoreJson.toString();
        }
        for (String libPath : mPlayerCoreRuntimeStatus.mCurrentLoadLib) {
            if (!TextUtils.isEmpty(libPath) && libPath.contains(libSoName)) {
                return libPath;
            }
        }
        return null;
    }

    /**
     * @param soName 需要获取路径的so名称
     * @return 指定so名称对应的全路径
     */
    public String getSoPathFromBigCoreJson(String soName) {
        // An empty name returns "" here rather than the JSON text that getLibPathBySoName would
        // give.
        return TextUtils.isEmpty(soName) ? "" : getLibPathBySoName(soName);
    }

    /***
     * 获取当前的kernelVer + SdkVer
     * @return kernelVersion + SdkVer
     */
    public String getPlayKernelAndHCDNSoVersion() {
        // Native calls are wrapped so linkage errors are logged and null is returned instead of
        // crashing; other kernel types also return null.
        if (checkIsBigCore() || checkIsSimplifiedBigCore()) {
            try {
                return PumaPlayer.GetMctoPlayerVersion() + " " + Cupid.getSdkVersion();
            } catch (UnsatisfiedLinkError e) {
                DebugLog.i(TAG, "getPlayKernelAndHCDNSoVersion", e.getMessage());
            } catch (NoSuchFieldError | NoSuchMethodError e1) {
                DebugLog.i(TAG, "getPlayKernelAndHCDNSoVersion", e1.getMessage());
            }
        }
        return null;
    }

    /**
     * 此方法用来存so文件特定的路径
     */
    public void setDownloadSoPath() {
        // Writes paths only for kernel "1" or "5" after the cupid library loaded; a name with no
        // match stores null under its key.
        boolean soLoadSuccess = (getInstance().checkIsSimplifiedBigCore() || getInstance().checkIsBigCore()) && getInstance().getPlayCoreStatus().mLoadCupidLibSuccess;
        DebugLog.i(TAG, "setDownloadSoPath() = ", soLoadSuccess);
        if (soLoadSuccess) {
            String HCDNClient_LibSoName = "libHCDNClientNet.so";
            String curl_LibSoName = "libmctocurl.so";
            String libCube_SoName = "libCube.so";
            String libcupid_SoName = "libcupid.so";

            String HCDNClient = getSoPathFromBigCoreJson(HCDNClient_LibSoName);
            String curl = getSoPathFromBigCoreJson(curl_LibSoName);
            String libCube = getSoPathFromBigCoreJson(libCube_SoName);
            String libCupid = getSoPathFromBigCoreJson(libcupid_SoName);

            SharedPreferencesFactory.set(mContext, PATH_LIBHCDNCLIENTNET, HCDNClient, "song_download", true);
            SharedPreferencesFactory.set(mContext, PATH_LIBCURL, curl, "song_download", true);
            SharedPreferencesFactory.set(mContext, PATH_LIBHCDNDOWNLOADER, libCube, "song_download", true);
            SharedPreferencesFactory.set(mContext, PATH_CUPID, libCupid, "song_download", true);

            DebugLog.i(TAG, "HCDNClient = ", HCDNClient);
            DebugLog.i(TAG, "curl = ", curl);
            DebugLog.i(TAG, "libCube = ", libCube);
            DebugLog.i(TAG, "libcupid = ", libCupid);
        }
    }

    public boolean isHardwareCodec() {
        int currentCodecType = mPlayerCoreRuntimeStatus.mCodecType;
        return isHardwareCodec(currentCodecType);
    }

    public boolean isSupportHardwareCodec() {
        // Requires both a non-system kernel and native hardware-decode support.
        return !checkIsSystemCore() && mPlayerCoreRuntimeStatus.isSupportHWDecodeUseNative;
    }

    public String getSupportedRates() {
        return mCodecRuntimeStatus.mDownloadRate;
    }

    public boolean isPlayerRunning() {
        return mNativePlayerCount.get() > 0;
    }

    public boolean isLivepartLoadSoSuccess() {
        return mPlayerCoreRuntimeStatus.mLivepartLoadSoSuccess;
    }

    public void onEnterPlayer() {
        DebugLog.i(TAG, "onEnterPlayer");
        mNativePlayerCount.getAndIncrement();
    }

    public void onQuitPlayer() {
        DebugLog.i(TAG, "onQuitPlayer");
        mNativePlayerCount.getAndDecrement();
    }

    public String getLog() {
        String log = "";
        // Returns "" for other kernel types and when the native call fails with a linkage error.
        if (checkIsBigCore() || checkIsSimplifiedBigCore()) {
            try {
                log = PumaPlayer.GetMctoPlayerLog();
            } catch (UnsatisfiedLinkError e) {
                DebugLog.i(TAG, "getLog", e.getMessage());
            } catch (NoSuchFieldError | NoSuchMethodError e1) {
                DebugLog.i(TAG, "getLog", e1.getMessage());
            }
        }
        return log;
    }

    public boolean hasDownloadFinish() {
        return mHasDownloadFinished;
    }

    public void setDownloadFinish(boolean downloadFinish) {
        mHasDownloadFinished = downloadFinish;
    }

    private void savePlayKernelAndHCDNSoVersion() {
        ConsistencyDataUtils.setValue(mContext, KERNEL_AND_HCDNVERSION, getPlayKernelAndHCDNSoVersion());
    }

    /**
     * Acts only on success: it posts a serial job tagged "LoadBigCoreLib" that checks the kernel
     * type when the job runs, not when the callback was built. A null context leaves mLoadContext
     * null.
     */
    private static class DownloadFinishCallback implements DLDownloadManager.IPlayCoreDownloadCallback {

        Context mLoadContext;

        DownloadFinishCallback(Context loadContext) {
            if (loadContext != null) {
                mLoadContext = loadContext.getApplicationContext();
            }
        }

        @Override
        public void downloadCoreSuccess() {
            JobManagerUtils.postSerial(new Runnable() {
                @Override
                public void run() {
                    if (DLController.getInstance().checkIsSimplifiedBigCore()) {
                        BigCoreModuleManager.getInstance().loadExtraSo(mLoadContext);
                    }
                }
            }, "LoadBigCoreLib");
        }

        @Override
        public void downloadCoreFailure() {

        }

        @Override
        public void onPartCoreDownloadSuccess(LibraryItem libraryItem) {

        }

        @Override
        public void onDownloadProgressChange(float progress) {

        }
    }
}
