/*
 * Manages two native core library configurations: the "current" set in use and the "updatable" set
 * being fetched. Each is persisted through a kernel info repository as serialized items joined by
 * "@@", alongside a kernel id and timestamp. Construction may first wipe everything after a client
 * or SDK version change, then rebuilds both in-memory vectors by checking each stored item against
 * its zip on disk. Vectors hold only unique keys, while the shared mMergedLibHolders map owns the
 * per-library holder and its validation flags. Server config feeds replaceUpdatableKernelConfig,
 * download callbacks mark holders valid until the updatable vector validates, and tryToSwitchLib
 * then promotes it to current.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.velreren.baselib.util.app.ClientVersionUtils;
import com.velreren.baselib.util.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.util.NetworkUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.bigcore.PlayerCoreConfigFromServer;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/***
 * 与update相关的集合类
 * */
public class LibsVerManager
{
    /**
     * Log tag passed to every DebugLog call in this class.
     */
    static final String TAG = "LibsVerManager";

    /***
     * 升级后，当前库所对应的key
     * */
    public static final String CURRENT_KERNEL_CONFIG = "current_kernel_config";

    /***
     * 系统最新库所对应的key
     * */
    public static final String UPDATABLE_KERNEL_CONFIG = "updatable_kernel_config";

    /***
     * 准备升级的文件任务
     * */
    public static final String BIGCORE_FILE_TASK = "bigcore_file_task";

    /***
     * 保存当前库的配置对象
     * */
    private final Map<String, LibraryVector> mKernelConfigs = new ConcurrentHashMap<String, LibraryVector>(
            3);

    /***
     * 无论哪个key(CURRENT_KERNEL_CONFIG/UPDATABLE_KERNEL_CONFIG)需要校验
     * ,统一将List&lt;LibraryItem&gt;的LibraryItem合并到下面的Map中
     */
    private final Map<String, LibraryObjectHolder> mMergedLibHolders = new ConcurrentHashMap<String, LibraryObjectHolder>(
            16);
    /**
     * Used by verifyLibraryItem only when not in plugin mode; in plugin mode a zip of sufficient
     * size counts as valid without calling it.
     */
    final DefaultLibsVerifier mVerifier = new DefaultLibsVerifier();

    /**
     * Shared download manager; its isDownloading state decides whether a new download starts or
     * the caller's callback is only attached to the running one.
     */
    private final DLDownloadManager mDLDownloadWrapper;
    /**
     * Every persisted key in this class is read and written through this repository, so it must be
     * assigned before any other constructor step.
     */
    private final IKernelInfoRepository mKernelInfoRepository;

    /**
     * Stored client version, compared with the running one by checkCompatibility; read as -1 when
     * absent or not a number.
     */
    private static final String PREVIOUS_CLIENT_VERSION = "previous_client_version";
    /**
     * Stored SDK version, compared with the fixed value in checkCompatibility.
     */
    private static final String PREVIOUS_SDK_VERSION = "previous_sdk_version";
    /**
     * Kernel id and timestamps are persisted as separate strings beside the serialized configs;
     * timestamps are written as decimal text and read back with a 0 fallback.
     */
    private static final String CURRENT_READY_KERNELID = "current_ready_kernel_id";
    private static final String UPDATABLE_KERNELID = "updatable_kernel_id";
    private static final String CURRENT_READY_KERNEL_TIMESTAMP = "current_ready_kernel_timestamp";
    private static final String UPDATABLE_KERNEL_TIMESTAMP = "updatable_kernel_timestamp";
    
    /**
     * In plugin mode the version check is skipped and verification trusts file size alone.
     */
    private final boolean mIsPlugin;

    @SuppressWarnings("unchecked")
    public LibsVerManager(final Context context, boolean isPlugin)
    {
        // Set before init, because verifyLibraryItem reads it while init runs.
        mIsPlugin = isPlugin;
        mDLDownloadWrapper = DLDownloadManager.getInstance();
        // The repository depends on the player type, so the two player types keep separate
        // persisted state.
        mKernelInfoRepository = isSdkPlayer()?new SDKKernelInfoRepository():new QYKernelInfoRepositor();
        if(!mIsPlugin){
            // Runs before init so that a wipe on a version change is what init then reads, leaving
            // both vectors empty.
            checkCompatibility(context);
        }
        // Builds the in-memory vectors from persisted state; both keys are present in
        // mKernelConfigs afterwards.
        init(context);
    }

    /***
     * 用于初始化一些集合对象
     * */
    @SuppressWarnings("unchecked")
    private void init(final Context context)
    {
    	// LibraryItem 大对象优先初始化，Vector 是一个数组对象，若上一步验证不过,
		// 清空此对象。
    	mKernelConfigs.clear();
    	// Clearing mKernelConfigs matters because getKernelConfig serves from that cache when an
    	// entry exists; with it empty, both configs below are read from storage.
    	mMergedLibHolders.clear();
		final List<LibraryItem> current = getKernelConfig(context,CURRENT_KERNEL_CONFIG);
		// 初始化当前库配置对象
		LibraryVector vector = new LibraryVector();
		// The current set is all-or-nothing: a single item that fails verification empties the
		// whole vector.
		boolean needClear = false;
        if (!StringUtils2.isEmpty(current))
        {
            for(LibraryItem lib : current)
            {
            	String key = lib.generateUniqueKey();
                // checkAll is false, so the verifier is asked for a light check at startup rather
                // than a full check of the package contents.
                LibraryObjectHolder verLib = verifyLibraryItem(context, lib, false);//当前库，不进行全盘校验
                if (verLib != null && verLib != null)
                {
                	mMergedLibHolders.put(key, verLib);
                	vector.addLib(verLib);
                }
                else
                {
                	// Stopping at the first failure leaves earlier holders in mMergedLibHolders
                	// even though the vector itself is cleared below.
                	needClear = true;
                    break;
                }
            }
        }
        if(needClear)
        {
        	vector.clear();
        }
        
        // Kernel id and timestamp come from their own stored keys and are attached after the
        // items, so the validity check sees the complete vector.
        vector.mKernelId = getCurrentReadyKernelId(context);
        vector.timeStamp = getCurrentReadyKernelTimestamp(context);
        if(vector.isValidate())
        {
        	mKernelConfigs.put(CURRENT_KERNEL_CONFIG, vector);
        }
        else
        {
			// An invalid current config is replaced by an empty vector and the stored config, id
			// and timestamp are reset to empty, "" and 0, so the next start does not verify the
			// same data again.
			LibraryVector tmpCurrentVector = new LibraryVector();
            mKernelConfigs.put(CURRENT_KERNEL_CONFIG, tmpCurrentVector);
            setKernelConfig(context, CURRENT_KERNEL_CONFIG, tmpCurrentVector, false);
            setCurrentReadyKernelId(context, "");
            setCurrentReadyKernelTimestamp(context, 0); 
        }
		// Read after the current set so that items shared by both configs reuse the holder already
		// verified above rather than checking the zip twice.
		final List<LibraryItem> toUpdate = getKernelConfig(context,UPDATABLE_KERNEL_CONFIG);
        LibraryVector tmpVector = new LibraryVector();
        tmpVector.mKernelId = getUpdatableKernelid(context);
        tmpVector.timeStamp = getUpdatableKernelTimestamp(context);
        if (!StringUtils2.isEmpty(toUpdate))
        {//初始化要升级的配置对象
            for (LibraryItem lib : toUpdate)
            {
                String key = lib.generateUniqueKey();
                // Keys come from generateUniqueKey, the same keys the vectors store, so both
                // configs point at one shared holder.
                LibraryObjectHolder verLib = mMergedLibHolders.get(key);//验证过的，直接取
                if (verLib == null)
                {
                    verLib = verifyLibraryItem(context, lib, false);
                    if(verLib != null)
                    {
                        mMergedLibHolders.put(key, verLib);//校验后，放入验证过的集合
                    }
                }
                tmpVector.addLib(verLib);
            }
        }
        // Stored even when empty, so later code that reads the updatable entry finds a vector
        // after init.
        mKernelConfigs.put(UPDATABLE_KERNEL_CONFIG, tmpVector);
    }

    /***
     * 根据校验结果，切换当前全局的kernel配置信息
     * */
    public synchronized Pair<String, LibraryVector> tryToSwitchLib(Context context)
    {
        // Promotion happens only when every library of the updatable set has been marked valid;
        // otherwise the caller keeps the current set.
        LibraryVector canSwitch = mKernelConfigs.get(UPDATABLE_KERNEL_CONFIG);
        //升级库有效则替换当前库，否则返回当前库
        if (canSwitch != null && canSwitch.isValidate())
        {//更改全局配置对象的引用 
        	// Drops holders of current libraries that the new set does not use; holders shared
        	// with the new set stay, which the serialization at the end of this branch depends on.
        	removeObseleteLibs(context, mKernelConfigs.get(CURRENT_KERNEL_CONFIG),
					canSwitch, null);
            // The updatable slot is reset to an empty vector in memory and storage, and its id and
            // timestamp to "" and 0, before the promoted vector is written as current.
            mKernelConfigs.remove(UPDATABLE_KERNEL_CONFIG);
			LibraryVector tmpUpdVector = new LibraryVector();
            mKernelConfigs.put(UPDATABLE_KERNEL_CONFIG, tmpUpdVector);
            setKernelConfig(context, UPDATABLE_KERNEL_CONFIG, tmpUpdVector, false);
            setUpdatableKernelId(context, "");
            setUpdatableKernelTimestamp(context, 0);
            setCurrentReadyKernelId(context, canSwitch.mKernelId);
            setCurrentReadyKernelTimestamp(context, canSwitch.timeStamp);
            // setKernelConfig both caches the vector under the current key and serializes it, so
            // memory and storage agree after the switch.
            setKernelConfig(context, CURRENT_KERNEL_CONFIG, canSwitch, false);
        }
        else 
        {
            // init always stores a current vector, possibly empty, so this fallback has a value
            // after construction.
            canSwitch = mKernelConfigs.get(CURRENT_KERNEL_CONFIG);
        }
        
        // The returned pair is the kernel id of whichever vector is now current, plus that vector.
        return new Pair<String, LibraryVector>(canSwitch.mKernelId, canSwitch);
    }
    
    /**
     * Only the two config keys are accepted; any other type is ignored. needCommit is passed
     * straight to the repository.
     */
    void setKernelConfig(Context context, String type, LibraryVector vector, boolean needCommit)
    {
        if (TextUtils.equals(type, CURRENT_KERNEL_CONFIG) || TextUtils.equals(type, UPDATABLE_KERNEL_CONFIG))
        {
            // The cache is updated before serializing, so readers see the new vector even if
            // persisting is slow.
            mKernelConfigs.put(type, vector);
            StringBuilder sb = new StringBuilder();
            // Only keys that still have a holder with a library in mMergedLibHolders are
            // serialized; keys without one are dropped from the stored string.
            List<LibraryItem> itemArray = getLibraryItemFromVector(vector);
            for (LibraryItem item : itemArray)
            {
                // Each item is turned into text by Tools.libObject2String, with an empty fallback,
                // and followed by the "@@" separator.
                sb.append(StringUtils2.toStr(Tools.libObject2String(item), "")).append("@@");
            }
            
        	// An empty vector is persisted as the empty string, which getKernelConfig later reads
        	// back as no items.
        	String config = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1)
					.toString() : "";
			mKernelInfoRepository.put(context, type, config,
					needCommit);
        } 
    }
    
    /**
	 * 找出当前库中不在升级库里的lib，并从缓存中移除；
	 * 其中在zipItems里没有的lib，加入任务删除其zip文件。
	 */
	private void removeObseleteLibs(Context context, LibraryVector currVec,
			LibraryVector updVec, List<LibraryItem> zipItems) {
		// Three cases: no current libraries means nothing is obsolete; an empty or missing second
		// vector makes every current library obsolete; otherwise only keys absent from the second
		// vector are.
		List<String> obsoleteLib = new ArrayList<String>();
		if (currVec == null || StringUtils2.isEmpty(currVec.mLibrarys)) {
			// do nothing.
		} else if (updVec != null && !StringUtils2.isEmpty(updVec.mLibrarys)) {
			// Comparison is by unique key string, so an item whose key differs (for example a
			// changed zip id) counts as obsolete even if the rest matches.
			for (String l : currVec.mLibrarys) {
				if (!updVec.mLibrarys.contains(l)) {
					obsoleteLib.add(l);
				}
			}
		} else {
			obsoleteLib.addAll(currVec.mLibrarys);
		}

		List<LibraryItem> toDelete = new ArrayList<LibraryItem>();
		for (String lib : obsoleteLib) {
			// The holder leaves the registry whether or not its zip is later deleted.
			LibraryObjectHolder lobj = mMergedLibHolders.remove(lib);
			// 只删除zipItems中没有的item，避免删除新下载的zip
			if (lobj != null && lobj.mLib != null
					&& !StringUtils2.isEmpty((Collection<?>) zipItems)
					&& !zipItems.contains(lobj.mLib)) {
				// Zips listed in zipItems are kept, so a file just chosen for the new
				// configuration is not deleted.
				toDelete.add(lobj.mLib);
			}
		}

		if (toDelete.size() != 0) {// 如果有要删除的引用，加入任务删除旧文件。

			// Deletion works on zip file name prefixes under the libs base directory, so each
			// prefix may cover more than one file.
			String baseDir = LibraryPersistenceOperator
					.getLibsBaseDir(context);
			List<String> zipNames = new ArrayList<String>(8);

			for (LibraryItem l : toDelete) {
				String name = LibraryPersistenceOperator.getZipFileNamePreFix(l);
				zipNames.add(name);
			}

			// The file deletion runs as a background job, so this method returns before the files
			// are gone.
			JobManagerUtils.addJob(new DeleteObsoleteLibsTask(baseDir,
					zipNames));
		}
	}
	
	/**
	 * Resets both configs, both ids and both timestamps, plus the combined version key, then
	 * removes the whole libs directory from disk.
	 */
	private void deleteAllLibs(Context context) {
		// needCommit is true for the two config writes only; the id and timestamp writes pass
		// false.
		setKernelConfig(context,CURRENT_KERNEL_CONFIG,new LibraryVector(), true);
		setKernelConfig(context,UPDATABLE_KERNEL_CONFIG,new LibraryVector(), true);
		setUpdatableKernelId(context, "");
		setUpdatableKernelTimestamp(context, 0);
		setCurrentReadyKernelId(context, "");	
		setCurrentReadyKernelTimestamp(context, 0);
		resetKernelAndHcdnVersion(context);
        //delete all lib files
        String libZipBasePath = LibraryPersistenceOperator.getLibsBaseDir(context);
        // Skipped when the base directory path is empty, so an unresolved path never turns into
        // deleting the working directory.
        if (!TextUtils.isEmpty(libZipBasePath))
        {
            File file = new File(libZipBasePath);
            DebugLog.i(TAG, "deleteDirectory start");
            Tools.deleteDirectory(file);
            DebugLog.i(TAG, "deleteDirectory end");
        }
    }

	private void resetKernelAndHcdnVersion(Context context) {
		// Clears the combined kernel and network version entry so it is not read back after a
		// wipe.
		mKernelInfoRepository.put(context, "com.velreren.video.KERNEL_AND_HCDNVERSION", "", false);
    }
    /**
     * 版本兼容性检查，如果有变化，那么删除相关文件
     * */
    private void checkCompatibility(Context context){
        // A missing or unparsable stored value yields -1, so the first run on a device always
        // looks like a version change and starts from a clean slate.
        int playerVer = getPreviousClientVersion(context, PREVIOUS_CLIENT_VERSION );
        int sdkVer =  getPreviousClientVersion(context, PREVIOUS_SDK_VERSION);
        int currentClientVer = ClientVersionUtils.getVersionCode(context);
        // The SDK version is a fixed constant here; the stored value is compared against it.
        int currentSdkVer = 176;
        // Any difference in either number triggers a wipe, for example stored client 100 against
        // running 101, even when the SDK value matches.
        if( sdkVer != currentSdkVer || playerVer != currentClientVer )
        {//版本变化时，重置下载路径并删除所有核心库
            resetPathForDownload(context);
            deleteAllLibs(context);
            // The new versions are stored only after the wipe, so an interrupted wipe is repeated
            // on the next start.
            setPreviousClientVersion(context, currentClientVer, PREVIOUS_CLIENT_VERSION );
            setPreviousClientVersion(context, currentSdkVer, PREVIOUS_SDK_VERSION);
        }
        
    }
    
    /**
     * Blanks four stored download paths in the "song_download" preferences; only the last call
     * passes true for its final flag.
     */
    private void resetPathForDownload(final Context context) {
		SharedPreferencesFactory.set(context, "PATH_LIBHCDNCLIENTNET", "",
				"song_download", false);
		SharedPreferencesFactory.set(context, "PATH_LIBCURL", "",
				"song_download", false);
		SharedPreferencesFactory.set(context, "PATH_LIBHCDNDOWNLOADER", "",
				"song_download", false);
		SharedPreferencesFactory.set(context, "PATH_CUPID", "", "song_download",
				true);
	}

    /***
     * 获取当前正在管理的可替换的libray
     * */
    public synchronized LibraryVector getUpdableLibsVector()
    {
        // May be an empty vector but, after init, not null.
        return mKernelConfigs.get(UPDATABLE_KERNEL_CONFIG);
    }

    /***
     * 获取当前正在管理的当前的核心引用
     * */
    public synchronized LibraryVector getCurrentLibsVector()
    {
        return mKernelConfigs.get(CURRENT_KERNEL_CONFIG);
    }

    /**
     * Cache-first: returns the items of the cached vector when one exists and only parses storage
     * otherwise.
     */
    private List<LibraryItem> getKernelConfig(Context context, String configKey)
    {
        List<LibraryItem> result = null;
		// A null context or empty key yields an empty list instead of null.
		if (context == null || TextUtils.isEmpty(configKey)) {
			result = new ArrayList<LibraryItem>(2);
		} else {
			LibraryVector vector = mKernelConfigs.get(configKey);

			// 如果内存cache已经保存了，则从cache中取出
			if (vector != null) {
				result = getLibraryItemFromVector(vector);
				// 如果没有保存，则从存储中读取
			} else {
	            // An empty stored string leaves result null, which callers test with
	            // StringUtils2.isEmpty.
	            String current = mKernelInfoRepository.get(context, configKey, "");
                if (!StringUtils2.isEmpty(current))
                {
                    // Items are separated by "@@", the separator setKernelConfig writes.
                    String[] config = current.split("@@");
                    if (!StringUtils2.isEmpty(config))
                    {
                    	result = new ArrayList<LibraryItem>();
                        for (final String item : config)
                        {
                            LibraryItem libraryItem = Tools.str2libObject(item);
							// One unparsable item discards the whole config, matching the
							// all-or-nothing rule used for the current set.
							if (libraryItem == null) {
								return new ArrayList<LibraryItem>(2);
							}
							result.add(libraryItem);
						}
					}
                }
			}
		}
        
        return result;
    }

    /**检查并更新核心库*/
	public void checkAndUpdateLibs(final Context context,
			final IPlayerRequestCallBack requestCallBack,
			final DLDownloadManager.IPlayCoreDownloadCallback callback,
			final boolean isOnlyWifi) {
		// 获取到本地保存的核心库信息
		final LibraryVector verVector = getUpdableLibsVector();
		// Pending items are computed before the request and captured by the callback, so later
		// fallbacks download this snapshot.
		final List<LibraryItem> needDLItem = getNeedDownloadLibItem();

		// When an updatable set already exists, the server is not asked and the pending download
		// resumes; requestCallBack is not called on this path.
		if (verVector != null && !StringUtils2.isEmpty(verVector.mLibrarys)) {
			downloadDLUpdate(context, needDLItem, callback, isOnlyWifi);
			return;
		}

        //发起获取kernel信息的server请求
        GetKernelInfoTask task = new GetKernelInfoTask();
        // The response is parsed by KernelInfoResponse into a PlayerCoreConfigFromServer.
        PlayerRequestManager.getInstance().sendRequest(context, task, new IPlayerRequestCallBack<PlayerCoreConfigFromServer>() {
            @Override
            public void onSuccess(int code, PlayerCoreConfigFromServer response)
            {
                //download kernel so from server
                if (200 == code) {
					// A 200 reply without a kernel id or library list is treated like a failure,
					// falling back to the stored updatable set when it has libraries.
					if (TextUtils.isEmpty(response.mKernelIdFromServer)
							|| StringUtils2.isEmpty((Collection<?>) response.mLibSoListFromServer)) {
						if (verVector != null
								&& !StringUtils2.isEmpty(verVector.mLibrarys)) {
							downloadDLUpdate(context, needDLItem, callback,
									isOnlyWifi);
							requestCallBack.onSuccess(code, response);
						} else {
							requestCallBack.onFail(code, response);
						}
					}else
					{
						// replace updatableKernelConfig , download libs
						replaceUpdatableKernelConfig(context, response.mKernelIdFromServer, response.mLibSoListFromServer, 
								true, callback, isOnlyWifi, response.timeStamp);
						requestCallBack.onSuccess(code, response);
					}
	            }else if (verVector != null && !StringUtils2.isEmpty(verVector.mLibrarys)) {
					downloadDLUpdate(context, needDLItem, callback, isOnlyWifi);
					requestCallBack.onSuccess(code, response);
				}else{
                	requestCallBack.onFail(code, response);
                }
            }

            @Override
            public void onFail(int errorCode, Object response) {
				// On a request failure with a stored set, only the download resumes and
				// requestCallBack is not called.
				if (verVector != null && !StringUtils2.isEmpty(verVector.mLibrarys)) {
					downloadDLUpdate(context, needDLItem, callback, isOnlyWifi);
				}else
				{
					requestCallBack.onFail(errorCode, response);
				}
            }
        }, new KernelInfoResponse(), new Object[0]);
    }

	/**
	 * Public entry that resumes downloading whatever the updatable set still lacks, without asking
	 * the server.
	 */
	public void tryToDownloadDLUpdate(final Context context,
			DLDownloadManager.IPlayCoreDownloadCallback callback, boolean isOnlyWifi) {
		List<LibraryItem> needDLItem = getNeedDownloadLibItem();
		downloadDLUpdate(context, needDLItem, callback, isOnlyWifi);
	}

	/**
	 * Guards run in order: playback in another process returns silently, wifi-only on a mobile
	 * network reports failure, and a running download only gains the callback.
	 */
	private synchronized void downloadDLUpdate(final Context context,
			List<LibraryItem> needDLItem,
			final DLDownloadManager.IPlayCoreDownloadCallback clientCallback,
			final boolean isOnlyWifi) {
		if (PlayerStrategy.getInstance().isOtherProcessPlay()) {
			DebugLog.i(TAG,
					"updatelib from other process, should ignore !");
			return;
		}
        
        if (isOnlyWifi && NetworkUtils.isMobileNetWork(context))
        {
            if (clientCallback != null)
            {
                clientCallback.downloadCoreFailure();
            }
            return;
        }
        
		final DLDownloadManager.IPlayCoreDownloadCallback callback = clientCallback;
		if (mDLDownloadWrapper.isDownloading()) {
			DebugLog.i(TAG, "isRunningUpdateLibs true");
			if (callback != null) {
				mDLDownloadWrapper.addPlayerCoreDownloadCallback(callback);
			}
			return;
		}

		// Items already validated in the registry or failing their own validity check are dropped;
		// nothing starts when none remain.
		List<LibraryItem> toDowload = filterNeedDownloadItems(needDLItem);
		if (!StringUtils2.isEmpty((Collection<?>) toDowload)) {
			mDLDownloadWrapper.downloadLib(context, toDowload, isOnlyWifi,
					new DLDownloadManager.IPlayCoreDownloadCallback() {

						// Only forwards the failure; holder flags and vector validity are left as
						// they were.
						public void downloadCoreFailure() {
							if (callback != null) {
								callback.downloadCoreFailure();
							}
						}

						// On overall success the download-finished flag is set, the updatable
						// vector's validity is recomputed, the client is told, and a broadcast
						// announces the kernel id.
						public void downloadCoreSuccess() {
							DLController.getInstance().setDownloadFinish(true);
							updateUpdatableLibraryVectorStatus(true);
							if (callback != null) {
								callback.downloadCoreSuccess();
							}

							DebugLog.i(TAG, " [operationUpdateLibs]",
									"save Ready Kconfig and Kid SP: done.");
							sendCoreDownLoadFinishBroadcast(context);
						}

						// Progress is logged and forwarded; the value is passed through unchanged.
						public void onDownloadProgressChange(float progress) {
							DebugLog.i(TAG, " [operationUpdateLibs]",
									"onDownloadProgressChange: " + progress);
							if (callback != null) {
								callback.onDownloadProgressChange(progress);
							}
						}

						@Override
						public void onPartCoreDownloadSuccess(
								LibraryItem soItem) {
							// Each finished part marks its holder valid at once, so the updatable
							// vector can become valid as soon as its last part completes.
							changeLibObjToValidate(soItem);
							updateUpdatableLibraryVectorStatus(true);
							DebugLog.i(TAG, " [operationUpdateLibs]",
									"onPartCoreDownloadSuccess: " + soItem);
						}
					});
		}
	}

	public synchronized void replaceUpdatableKernelConfig(final Context context,
			String kId, List<LibraryItem> list, boolean autoDownload,
			final DLDownloadManager.IPlayCoreDownloadCallback clientCallback,
			boolean isOnlyWifi, long timeStamp) {
		// An empty list or missing kernel id leaves the current updatable config untouched.
		if (StringUtils2.isEmpty(list) || TextUtils.isEmpty(kId)) {
			return;
		}
		LibraryVector preUpdatableVector = mKernelConfigs.get(UPDATABLE_KERNEL_CONFIG);
		// A config older than the stored updatable one is ignored; equal timestamps pass. Example:
		// stored 1000, incoming 900 is rejected, incoming 1000 continues.
		if (timeStamp < preUpdatableVector.timeStamp) {
			DebugLog.d(TAG, " do not replaceUpdatableKernelConfig timeStamp = ", Long.valueOf(timeStamp), " preUpdatableVector.timeStamp = ", Long.valueOf(preUpdatableVector.timeStamp));
			return;
		}
		
		LibraryVector currentKernelVector = mKernelConfigs.get(CURRENT_KERNEL_CONFIG);
		// The same rule against the current set, so the server cannot roll the device back to an
		// older kernel.
		if (timeStamp < currentKernelVector.timeStamp) {
			DebugLog.d(TAG, " do not replaceUpdatableKernelConfig timeStamp = ", Long.valueOf(timeStamp), " currentKernelVector.timeStamp = ", Long.valueOf(currentKernelVector.timeStamp));
			return;
		}
		
		// When every incoming key is already registered, nothing is replaced: only download URLs
		// are refreshed and the download resumed if requested.
		if (isSameConfig(context, kId, list)) {
			updateLibItemDownloadUrl(list);
			if (autoDownload) {
				if (mDLDownloadWrapper.isDownloading()) {
					if (clientCallback != null)
						mDLDownloadWrapper.addPlayerCoreDownloadCallback(clientCallback);
				} else{
					downloadDLUpdate(context, list, clientCallback, isOnlyWifi);
				}
			}
			return;
		}
		// New holders start unverified, with their zip save path filled in for later checks.
		List<LibraryObjectHolder> lobjs = new ArrayList<LibraryObjectHolder>(8);
		for (final LibraryItem item : list) {
			LibraryObjectHolder lobj = new LibraryObjectHolder(item, false);
			lobj.mZipPath = LibraryPersistenceOperator.getZipFileSavePath(
					context, item);
			lobjs.add(lobj);
		}

		// Arguments are swapped on purpose: this drops old updatable libraries that the current
		// set does not use, and keeps their zips when they appear in the new list.
		removeObseleteLibs(context, mKernelConfigs.get(UPDATABLE_KERNEL_CONFIG),
				mKernelConfigs.get(CURRENT_KERNEL_CONFIG), list);

		LibraryVector tmpUpdateVector = new LibraryVector(lobjs);
		tmpUpdateVector.mKernelId = kId;
		tmpUpdateVector.timeStamp = timeStamp;
		// The new vector replaces the cached updatable entry before the holders are registered,
		// and is persisted further below.
		mKernelConfigs.put(UPDATABLE_KERNEL_CONFIG, tmpUpdateVector);

		/*
		 * 只放未被缓存过的kernelholder，已缓存过的直接更新引用；
		 */
		for (LibraryObjectHolder l : lobjs) {
			// containsValue matches holders by their LibraryItem via equals, so an existing holder
			// keeps its state and only takes the new download URL.
			if (mMergedLibHolders.containsValue(l)) {
				mMergedLibHolders.get(l.mLib.generateUniqueKey()).mLib.downloadUrl = l.mLib.downloadUrl;
			} else {
				// Only unverified holders with a library are added; all holders built above start
				// unverified.
				if (l != null && !l.mIsValidate && l.mLib != null)
					mMergedLibHolders.put(l.mLib.generateUniqueKey(), l);
			}
		}

		// Id and timestamp are stored before the config itself, and the download starts only after
		// everything is persisted.
		setUpdatableKernelId(context, kId);
		setUpdatableKernelTimestamp(context, timeStamp);
		// save
		saveUpdatableKernelConfig(context);
		
		if (autoDownload) {
			downloadDLUpdate(context, list, clientCallback, isOnlyWifi);
		}
	}
    /**
     * 如果要更新的Lib已缓存，直接更新内存中此Lib库的url引用
     * */
    private void updateLibItemDownloadUrl(List<LibraryItem> list)
    {
        // Matches cached holders by item equality and copies the new download URL into the
        // registered holder's library.
        for (final LibraryItem item : list)
        {
            LibraryObjectHolder lobj = new LibraryObjectHolder(item, false);
            if (mMergedLibHolders.containsValue(lobj))
            {
                mMergedLibHolders.get(lobj.mLib.generateUniqueKey()).mLib.downloadUrl = lobj.mLib.downloadUrl;
            }
        }
    }

    /**
     * True only when every item's unique key is already in the registry; kernelId and context are
     * not consulted.
     */
    private boolean isSameConfig(Context context,String kernelId, List<LibraryItem> list)
    {
    	boolean ret = true;
    	for(LibraryItem item:list)
    	{
    		if(!mMergedLibHolders.containsKey(item.generateUniqueKey()))
    		{
    			ret = false;
    			break;
    		}
    	}
    	return ret;
    }
    
    private synchronized List<LibraryItem> getNeedDownloadLibItem()
    {
		// Collects the libraries of the updatable set whose holders are not yet valid; keys with
		// no holder are skipped.
		LibraryVector updblVec = mKernelConfigs.get(UPDATABLE_KERNEL_CONFIG);
		List<LibraryItem> needDLItem = new ArrayList<LibraryItem>(8);
		for (String lib : updblVec.mLibrarys) {
			LibraryObjectHolder holder = mMergedLibHolders.get(lib);
			if (holder != null) {
				if (!holder.mIsValidate)
					needDLItem.add(holder.mLib);
			}

		}
		return needDLItem;
    }
    
    /**
     * Persists the cached updatable vector without forcing a commit.
     */
    private void saveUpdatableKernelConfig(Context context)
    {
    	setKernelConfig(context,UPDATABLE_KERNEL_CONFIG,mKernelConfigs.get(UPDATABLE_KERNEL_CONFIG),false);
    }
    /**
     * Resolves vector keys to holders, skipping empty keys and holders without a library; a null
     * or empty vector yields an empty list.
     */
    public List<LibraryObjectHolder> getLibraryHolderFromVector(LibraryVector vector)
    {
    	List<LibraryObjectHolder> libs = null;
    	if (vector != null && !StringUtils2.isEmpty(vector.mLibrarys)) {
			libs = new ArrayList<LibraryObjectHolder>(8);
			for (String k : vector.mLibrarys) {
				if (!TextUtils.isEmpty(k)) {
					LibraryObjectHolder l = mMergedLibHolders.get(k);
					if (l != null && l.mLib != null) {
						libs.add(l);
					}
				}
			}
		} else {
			libs = new ArrayList<LibraryObjectHolder>(2);
		}
    	return libs;
    }
    /**
     * Same resolution as above but returns the LibraryItem of each holder, in the vector's key
     * order.
     */
    public List<LibraryItem> getLibraryItemFromVector(LibraryVector vector)
    {
    	List<LibraryItem> libs = null;
    	if (vector != null && !StringUtils2.isEmpty(vector.mLibrarys)) {
			libs = new ArrayList<LibraryItem>(8);
			for (String k : vector.mLibrarys) {
				if (!TextUtils.isEmpty(k)) {
					LibraryObjectHolder l = mMergedLibHolders.get(k);
					if (l != null && l.mLib != null) {
						libs.add(l.mLib);
					}
				}
			}
		} else {
			libs = new ArrayList<LibraryItem>(2);
		}
    	return libs;
    }
    

	/**
	 * 获取完整的Lib路径列表
	 * 
	 * @param zipIds
	 *            要获取路径的zip id，核心包按zip id作为包标识保存
	 * @return 路径列表，当前库为空时返回null
	 */
	public List<String> getPartialLibPath(final Context context,
			String[] zipIds) {
		// Reads only the current set; a library still being downloaded in the updatable set is
		// never returned.
		LibraryVector vector = getCurrentLibsVector();
		List<LibraryItem> libs = getLibraryItemFromVector(vector);

		// Null, not an empty list, signals that no current libraries exist; callers must tell it
		// apart from no matching zip ids.
		if (libs == null || libs.size() == 0)
			return null;

		List<String> libsPaths = new ArrayList<String>();
		for (LibraryItem lib : libs) {
			for (String zipId : zipIds) {
				// Each current library is checked against every requested zip id, so a zip id
				// matching several libraries adds paths from each.
				if (lib.zipId.equals(zipId)) {
					String zipPath = LibraryPersistenceOperator
							.getZipFileSavePath(context, lib);
					// The zip save path is mapped to its unpack directory, and the library paths
					// for that zip id are resolved inside it.
					String zipdir = Tools.zipPath2ZipDir(zipPath);
					String[] paths = LibraryPersistenceOperator
							.getLibsArrayFullPathByZipId(zipId, zipdir);
					if (paths != null)
						libsPaths.addAll(Arrays.asList(paths));
				}
			}
		}
		return libsPaths;
	}
    
    /***
     * 用于将一个下载完成的lib设置为验证过，并且准许使用
     * */
    private void changeLibObjToValidate(LibraryItem item)
    {
        // A null item is ignored. A known key is marked both valid and downloaded, then the
        // vector's validity is recomputed.
        if (item != null)
        {
            String key = item.generateUniqueKey();
            //将xx lib的校验位设置为true
            LibraryObjectHolder tmpVerObj = mMergedLibHolders.get(key);
            if (tmpVerObj != null)
            {
                DebugLog.i(TAG, "changeLibObjToValidate: " + key);
                tmpVerObj.mIsValidate = true;
                tmpVerObj.mHasFinishDownload = true;
                updateUpdatableLibraryVectorStatus(true);
            }
            else if (DebugLog.isDebug())
            {
                // A key missing from the registry throws only in debug builds; release builds
                // ignore it.
                throw new NullPointerException("changeLibObjToValidate shouldn't change a NULL's status, key = "
                        + key + " LibraryObjectHolder = " + tmpVerObj);
            }
        }
    }
    
	/**
	 * Recomputes whether the updatable vector is usable: with success true and the vector already
	 * valid it returns early; with false it first marks the vector invalid.
	 */
	private void updateUpdatableLibraryVectorStatus(boolean success) {
		LibraryVector updblVec = mKernelConfigs.get(UPDATABLE_KERNEL_CONFIG);
		boolean tag = true;
		if (updblVec == null || (success && updblVec.isValidate()))
			return;

		if (!success) {
			updblVec.updateValidate(false);
		}

		// Any non-empty key without a holder, or with an unvalidated one, makes the vector
		// invalid. Example: three keys with two valid holders leave tag false.
		for (String lib : updblVec.mLibrarys) {
			if (TextUtils.isEmpty(lib))
				continue;

			LibraryObjectHolder holder = mMergedLibHolders.get(lib);
			if (holder == null || (holder != null && !holder.mIsValidate)) {
				tag = false;
				break;
			}
		}
		updblVec.updateValidate(tag);
	}
    
    /**
     * 验证LibraryObjectHolder的正确性
     * lib有效且zip保存路径不为空时返回holder，并标记其下载与校验状态
     * @param checkAll 是否对包内文件进行全面检查，包含是否存在，是否有效性等等
     * */
    private LibraryObjectHolder verifyLibraryItem(Context context, final LibraryItem lib, boolean checkAll)
    {
        LibraryObjectHolder result = null;
		// Returns null for a null or invalid item, or when no zip path can be derived; otherwise a
		// holder whose flags reflect the file on disk.
		if (lib != null && lib != null ? lib.isValidate() : false) {
			// check if zip file exists and is complete
			final String zip = LibraryPersistenceOperator.getZipFileSavePath(context, lib);
			if (!TextUtils.isEmpty(zip)) {
				result = new LibraryObjectHolder();
				result.mLib = lib;
				result.mZipPath = zip;
				File f = new File(zip);
				// A zip at least as long as the expected size counts as fully downloaded; a
				// shorter or missing file is marked not downloaded and invalid, so it is
				// downloaded again.
				if (f.exists() && f.length() >= lib.fileSize) {
					result.mHasFinishDownload = true;
					if (mIsPlugin) {
						result.mIsValidate = true;
					}
					else {
						// The verifier decides validity, with checkAll asking for the fuller check
						// of the package contents.
						result.mIsValidate = mVerifier.verify(zip, lib, checkAll);
					}
				} else {
					result.mIsValidate = false;
					result.mHasFinishDownload = false;
				}
			}
		}
        return result;
    }

    /**
     * @param context the application context
     * @return 当前正在使用的 获取的核心id
     */
    private String getCurrentReadyKernelId(Context context)
    {
		return mKernelInfoRepository.get(context, CURRENT_READY_KERNELID, "");
    }

    private void setCurrentReadyKernelId(Context context, String kid)
	{
		mKernelInfoRepository.put(context, CURRENT_READY_KERNELID, kid, false);
    }
    
    private void setCurrentReadyKernelTimestamp(Context context, long tstp)
    {
		mKernelInfoRepository.put(context, CURRENT_READY_KERNEL_TIMESTAMP, "" + tstp, false);
	}

	private long getCurrentReadyKernelTimestamp(Context context)
	{
		// A missing or non-numeric stored timestamp reads as 0, which any newer server timestamp
		// passes in replaceUpdatableKernelConfig.
		return StringUtils2.toLong(
				mKernelInfoRepository.get(context, CURRENT_READY_KERNEL_TIMESTAMP, ""), 0L);
	}
	
    private long getUpdatableKernelTimestamp(Context context)
    {
		return StringUtils2.toLong(
				mKernelInfoRepository.get(context, UPDATABLE_KERNEL_TIMESTAMP, ""), 0L);
    }
    
    private void setUpdatableKernelTimestamp(Context context, long timestamp)
	{
		mKernelInfoRepository.put(context, UPDATABLE_KERNEL_TIMESTAMP, "" + timestamp, false);

	}
    
	private String getUpdatableKernelid(Context context) {
		return mKernelInfoRepository.get(context, UPDATABLE_KERNELID, "");
    }
    
    private void setUpdatableKernelId(Context context, String kid) {
		mKernelInfoRepository.put(context, UPDATABLE_KERNELID, kid, false);
    }
    
    //-------------------version compability code
    private int getPreviousClientVersion(Context context, String key)
    {
		// Versions are stored as decimal text; any parse failure, including the empty default,
		// gives -1.
		String ver = mKernelInfoRepository.get(context, key, "");

        int result = -1;
        try {
            result = Integer.parseInt(ver);
        } catch (Exception e) {
        }
        return result;
    }

    public void setPreviousClientVersion(Context context, int code, String key)
    {
		mKernelInfoRepository.put(context, key, "" + code, false);
    }
    //-------------------version compability code end-----------------------------------
    private void sendCoreDownLoadFinishBroadcast(Context context) 
    {
        // The broadcast carries the updatable kernel id, since it is sent right after that set
        // finishes downloading and before any switch.
        LibraryVector verVector =  mKernelConfigs.get(UPDATABLE_KERNEL_CONFIG);
        if (verVector != null)
        {
            Intent intent = new Intent();
            intent.putExtra("mCurrentPlayCore", verVector.mKernelId);
            intent.setAction("qy.player.core.dwonload.finish");
            context.sendBroadcast(intent);
        }
    }
    /**
     * Keeps items that pass their own validity check and are not already validated in the
     * registry; items missing from the registry count as not downloaded.
     */
    private List<LibraryItem> filterNeedDownloadItems(List<LibraryItem> needDLItem) 
    {
		List<LibraryItem> toDowload = new ArrayList<LibraryItem>(8);
        if (needDLItem != null)
		{
            for (LibraryItem item : needDLItem)
            {
                if (item != null && item.isValidate())
                {
                    boolean downloaded = false;
                    //在全局配置中查找
                    LibraryObjectHolder objHolder = mMergedLibHolders.get(item.generateUniqueKey());
                    if (objHolder != null)
                    {
                        downloaded = objHolder.mIsValidate;
                    }
                    if (!downloaded)
                    {
                        toDowload.add(item);
                    }
                }
            }
		}
		return toDowload;
    }

    /**
     * Detaches a callback added while a download was running, so it stops receiving progress and
     * results.
     */
    public void removeDownloadCallback(DLDownloadManager.IPlayCoreDownloadCallback callback) {
    	
    	mDLDownloadWrapper.removePlayerCoreDownloadCallback(callback);
	}
    
    /**
     * Per-library state shared by both vectors through mMergedLibHolders, so marking a holder
     * valid affects every vector that lists its key.
     */
    public static class LibraryObjectHolder
    {//用来表明单个的lib是否有效
        /**
         * lib 配置内容
         * */
        public LibraryItem mLib = null;
        
        /**
         * 用来标识当前该LibraryItem是否有效
         * 如果此项为true，就不进行下载操作
         * */
        public boolean mIsValidate = false;

        /***
         * 标识是否下载成功
         * */
        public boolean mHasFinishDownload = false;
        
        /***
         * 当前zip的保存路径
         * */
        public String mZipPath;
        
        public LibraryObjectHolder()
        {       
        }
        
        /**
         * A single flag sets both validity and download completion, so a holder created as valid
         * also counts as downloaded.
         */
        public LibraryObjectHolder(final LibraryItem lib, boolean isValidate)
        {
            mLib = lib;
            mIsValidate = isValidate;
            mHasFinishDownload = isValidate;
        }
        
        /**
         * Holders with a library compare equal when their libraries are equal, which the
         * containsValue lookups in this class rely on; without a library, identity is used.
         */
        public boolean equals(Object object)
        {
            boolean result = false;
            if (object != null && this.mLib != null && object instanceof LibraryObjectHolder)
            {
                result = this.mLib.equals(((LibraryObjectHolder)object).mLib);;
            }
            else
            {
                result = super.equals(object);
            }
            return result;
        }
        
        /**
         * Matches equals: the library's hash when present, identity hash otherwise.
         */
        public int hashCode()
        {
            return mLib != null ? mLib.hashCode() : super.hashCode();
        }
        
    }

    /**
     * Decides which kernel info repository the constructor creates.
     */
    private boolean isSdkPlayer() {
		return PlayerStrategy.getInstance().isSdkPlayer();
    }

}
