/*
 * Exposes download control over a task manager and keeps the full task beans in memory in
 * mAllDownloadData, while mTaskMgr tracks only ids and statuses for scheduling. Subclasses supply
 * loading, saving, local file deletion and field updates through abstract hooks, and may run these
 * asynchronously and report back through the small listener interfaces. Events from mTaskMgr reach
 * InnerListener and are posted as messages to InnerHandler on the main looper, which persists
 * status changes and then notifies every registered listener there. load rebuilds state: a
 * successful load resets mTaskMgr and replaces the in-memory list. Network and storage events
 * become pause, start and auto-running changes on mTaskMgr.
 */
package com.iqiyi.video.download.filedownload.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.download.engine.data.DownloadDataSource;
import com.iqiyi.video.download.engine.downloader.IQiyiDownloader;
import com.iqiyi.video.download.engine.downloader.IQiyiDownloaderListener;
import com.iqiyi.video.download.engine.task.ITaskSchedule;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskListener;
import com.iqiyi.video.download.filedownload.config.IFileAction;
import com.iqiyi.video.download.filedownload.taskmgr.IFileTaskManager;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * FileDownloader基类，继承于FileAction
 * 实现了load, add, start, stop, pause, setAutoRunning, delete, update, getAllDownload,
 * register, unregister业务方法以及网络, SD卡变化处理方法
 * 
 * 子类要做的工作，
 * 1. 实现持久层的加载、保存以及本地文件的删除；
 * 2. 实现更新下载任务的方法 onUpdateDownloadTask()；
 * 3. 设置任务调度器 setTaskSchedule()；
 */
public abstract class BaseFileDownloader<B extends XTaskBean> implements IQiyiDownloader<B>, IFileAction {
	
	private static final String TAG = "BaseFileDownloader";
	
	/**
	 * Guards load; it is set before the asynchronous load starts, cleared again on a non-forced
	 * failure and in stopAndClear.
	 */
	private boolean hasLoaded;
	/**
	 * Read only in sdCardInsert to query the network type; this class never assigns it.
	 */
	protected Context mContext;
	
	/**
	 * Bound to the main looper, so every listener callback runs on the main thread whichever
	 * thread mTaskMgr or the persistence hooks report from.
	 */
	protected Handler mHandler;
	
	/**
	 * Holds only TaskBean entries (id, status, schedule bean); the full beans are looked up by id
	 * in mAllDownloadData.
	 */
	protected IFileTaskManager<B> mTaskMgr;
	/**
	 * Lookups by id in delete, update, getRunningObject and the handler all resolve against this
	 * source, so a task missing here is invisible to those paths even if mTaskMgr still knows it.
	 */
	protected DownloadDataSource<B> mAllDownloadData; // 所有下载任务数据
	
	/**
	 * Copy-on-write lets InnerHandler iterate on the main thread while listeners are registered or
	 * removed from other threads without a ConcurrentModificationException.
	 */
	protected List<IQiyiDownloaderListener<B>> mListeners;
	
	/**
	 * Tells saveToPersistence whether to insert new records, remove them or rewrite them.
	 */
	protected enum PersistenceType {CREATE, DELETE, UPDATE};
	
	protected static interface ILoadFromPersistenceListener<B> {
		
		public abstract void loadSuccess(List<B> all);
		public abstract void loadFail();
	}
	
	/**
	 * Only the CREATE call in addDownloadTasks passes one; every other saveToPersistence call
	 * passes null, so implementations must accept a null listener.
	 */
	protected static interface ISavePersistenceListener<B> {
		
		public abstract void addSuccess(List<B> mAdded);
		public abstract void addFail();
	}

	/**
	 * Both callbacks receive the beans back so the caller can notify or restore them.
	 */
	protected static interface IDeleteFileListener<B>{
		
		public abstract void deleteSuccess(List<B> mBeanList);
		public abstract void deleteFailed(List<B> mBeanList);
	}



	/**
	 * Registers InnerListener so every task event from the manager is routed into mHandler.
	 */
	public BaseFileDownloader(IFileTaskManager<B> mgr)
	{
		this.mTaskMgr = mgr;
		this.mListeners = new CopyOnWriteArrayList<IQiyiDownloaderListener<B>>();
		this.mTaskMgr.registerListener(new InnerListener());
		this.mHandler = new InnerHandler(Looper.getMainLooper());
	}
	
	/**
	 * 加载数据
	 * 如果 force 为 true或还未加载，则强制加载数据，否则Callback onLoad事件
	 */
	@Override
	public final void load(final boolean isForce)
	{
		DlLog.log(TAG, "###load db, isForce:", isForce);
		// Example: a first load(false) reads persistence; a second load(false) skips it and only
		// posts MSG_LOADED, so listeners registered later still get onLoad; load(true) always
		// reads again.
		if (hasLoaded && !isForce)
		{
			Message msg = mHandler.obtainMessage(InnerHandler.MSG_LOADED);
			mHandler.sendMessage(msg);
			return;
		}
		// Set before the asynchronous read so a repeated non-forced call while it is running does
		// not start a second read.
		hasLoaded = true;
		
		loadFromPersistence(new ILoadFromPersistenceListener<B>() {

			@Override
			public void loadSuccess(List<B> all) {
				onLoadSuccess(all);
			}

			@Override
			public void loadFail() {
				onLoadFail(isForce);
			}
		});
	}
	
	/**
	 * 加载持久化数据成功后，初始化，保存状态到内存，触发onLoad事件
	 */
	private void onLoadSuccess(List<B> all)
	{
		// The manager is reset first so no task keeps running against beans that are about to be
		// replaced.
		mTaskMgr.stopAndReset();
		mAllDownloadData.clear();
		mAllDownloadData.addAll(all);
		
		List<TaskBean<B>> tasklist = new ArrayList<TaskBean<B>>();
		for (B task : all)
		{
			// Beans with status 2 (the status MSG_COMPLETED writes) or needdel 1 stay in
			// mAllDownloadData but are never handed to the manager.
			if (task.getStatus() != 2 && task.getNeeddel() != 1)
			{
				// Status 4 is always reset to 0, status 3 only when recoverToDoStatus returns
				// true; a status-3 bean whose check returns false is scheduled with status 3.
				if ((task.getStatus() == 3 && task.recoverToDoStatus())
					|| task.getStatus() == 4)
				{
					task.setStatus(0);
				}
				// Unlike addDownloadTasks, no schedule bean is attached here.
				tasklist.add(new TaskBean<B>(task.getId(), task.getStatus()));
			}
		}
		mTaskMgr.addTasks(tasklist);
		
		// Posted only after the manager and data are rebuilt, so onLoad listeners see the loaded
		// list.
		Message msg = mHandler.obtainMessage(InnerHandler.MSG_LOADED);
		mHandler.sendMessage(msg);
	}

	/**
	 * 加载数据失败时，修改loaded状态
	 */
	private void onLoadFail(boolean force)
	{
		// A failed forced reload leaves hasLoaded true, so a later load(false) does not retry; a
		// failed non-forced load clears it so the next call reads again.
		if (!force)
		{
			hasLoaded = false;
		}
	}
	
	/**
	 * Add all tasks to mTaskMgr, and save all tasks, non-block
	 * 添加所有任务到 mTaskMgr，并保存所有任务，不阻塞
	 */
	@Override
	public final boolean addDownloadTasks(List<B> tasks) 
	{
		DlLog.log(TAG, "###addDownloadTasks(), tasks:", tasks);
		
		// 预处理
		List<B> added = onPreAddDownloadTask(tasks);
		// onPreAddDownloadTask returns null for empty input and for input made only of known
		// tasks; nothing is touched then.
		if (added == null)
		{
			return false;
		}
		
		// 添加到 mTaskMgr
		final List<TaskBean<B>> tempL = new ArrayList<TaskBean<B>>();
		for (B taskInfo : added) {
			
			// Status-2 beans are still stored and persisted below, just not scheduled.
			if (taskInfo.getStatus() == 2) {
				continue;
			}
			// Unlike onLoadSuccess, status 4 here is also reset only when recoverToDoStatus
			// returns true.
			if (taskInfo.getStatus() == 3 || taskInfo.getStatus() == 4) {
				if (taskInfo.recoverToDoStatus()) {
					taskInfo.setStatus(0);
				}
			}
			DlLog.log(TAG, "add task:", taskInfo.getId(), taskInfo.getStatus());
			TaskBean<B> bean = new TaskBean<B>(taskInfo.getId(), taskInfo.getStatus());
			// 关联task info与task配置信息
			bean.setScheduleBean(taskInfo.getScheduleBean());
			tempL.add(bean);
		}
		// Manager and memory are updated before persistence, so tasks are schedulable at once; if
		// the save fails addFail only logs, the tasks stay in memory and no MSG_ADDED is sent.
		mTaskMgr.addTasks(tempL);
		mAllDownloadData.addAll(added);
		
		// 添加到持久化存储层
		saveToPersistence(added, PersistenceType.CREATE, new ISavePersistenceListener<B>() {
            @Override
            public void addSuccess(List<B> mAdded) {
                DlLog.log(TAG, "###saveToPersistence addSuccess");
                Message message = mHandler.obtainMessage(InnerHandler.MSG_ADDED);
                // Listeners get the filtered list, so duplicates of known tasks are not reported.
                message.obj = added;
                mHandler.sendMessage(message);
            }

            @Override
            public void addFail() {
                DlLog.log(TAG, "###saveToPersistence addFail");
            }
        });
		
		// True means the tasks were accepted in memory, not that the save succeeded.
		return true;
	}
	
	/**
	 * start下载
	 */
	@Override
	public boolean startDownload()
	{
		DlLog.log(TAG, "###startDownload()");
		return mTaskMgr.start();
	}
	
	/**
	 * start指定id的任务下载
	 */
	@Override
	public boolean startDownload(String itemId) 
	{
		DlLog.log(TAG, "###startDownload(), taskId:", itemId);
		return mTaskMgr.start(itemId);
	}

    @Override
    public boolean startAllDownload() {
        DlLog.log(TAG, "###startAllDownload()");
        return mTaskMgr.startAll();
    }
	
	/**
	 * 停止taskmgr设置状态
	 */
	@Override
	public boolean stopDownload()
	{
		DlLog.log(TAG, "###stopDownload()");
		return mTaskMgr.stop();
	}
	
	/**
	 * 停止taskmgr中指定id的task
	 */
	@Override
	public boolean stopDownload(String itemId)
	{
		DlLog.log(TAG, "###stopDownload(), taskId:", itemId);
		return mTaskMgr.stop(itemId);
	}

    @Override
    public boolean stopAllDownload() {
        DlLog.log(TAG, "###stopAllDownload()");
        return mTaskMgr.stopAll();
    }

    /**
	 * Stop and pause downloading task in taskmgr
	 * 暂停正在下载的任务
	 */
	@Override
	public boolean pauseDownload()
	{
		DlLog.log(TAG, "###pauseDownload()");
		return mTaskMgr.pause();
	}
	
	/**
	 * Stop and pause downloading task in taskmgr
	 * 暂停正在下载的任务
	 */
	@Override
	public boolean pauseDownload(final String taskId)
	{
		DlLog.log(TAG, "###pauseDownload(), taskId:", taskId);
		return mTaskMgr.pause(taskId);
	}
	
	/**
	 * 删除下载队列中的任务
	 * 保存状态值到持久层，删除本地文件，发出删除消息，更新ui
	 */
	@Override
	public final boolean deleteDownloadTasks(List<String> tasksIds)
	{
		DlLog.log(TAG, "###deleteDownloadTasks(), tasksIds:", tasksIds);
		// Null or empty input returns false before any work.
		if (tasksIds == null || tasksIds.size() == 0)
		{
			return false;
		}
		
		List<B> tasks = new ArrayList<B>();
		// Unknown ids are skipped; if none is known the call returns false.
		for (String taskId : tasksIds)
		{
			B task = mAllDownloadData.getById(taskId);
			if (task != null)
			{
				tasks.add(task);
			}
		}
		if (tasks.size() == 0)
		{
			return false;
		}
		
		// 从 mTaskMgr 中删除
		mTaskMgr.removeTasksById(tasksIds);
		// 从 downloadtask data 中删除
		mAllDownloadData.deleteAllById(tasksIds);
		
		IDeleteFileListener<B> deleteListener = new IDeleteFileListener<B>() {
			@Override
			public void deleteSuccess(List<B> mBeanList) {
				
				// The DELETE record is written only once the files are gone, before listeners are
				// told.
				DlLog.log(TAG, "###deleteSuccess");
				//update db first,notify listener 
				saveToPersistence(mBeanList, PersistenceType.DELETE,null);
                //delete success notify ui
				Message message = mHandler.obtainMessage(InnerHandler.MSG_DELETED);
				message.obj = mBeanList;
				mHandler.sendMessage(message);
			}

			@Override
			public void deleteFailed(List<B> mBeanList) {
				DlLog.log(TAG, "###deleteFailed");
				// On failure the beans are put back into mAllDownloadData only; the manager
				// entries removed above are not restored.
				mAllDownloadData.addAll(mBeanList);
				Message message = mHandler.obtainMessage(InnerHandler.MSG_DELETED);
				// On success arg1 keeps the obtained message's default 0, so listeners tell the
				// two outcomes apart by arg1.
				message.arg1 = InnerHandler.ARG1_DELETED_FAILED;
				message.obj = mBeanList;
				mHandler.sendMessage(message);
			}
		};
		// Records are rewritten with UPDATE before file deletion starts; the hook reports through
		// deleteListener.
		saveToPersistence(tasks, PersistenceType.UPDATE, null);
		deleteLocalFile(tasks, deleteListener);
		
		return true;
	}

	/**
	 * 从 mTaskMgr 和下载数据中删除指定任务，不删除本地文件
	 */
	@Override
	public final boolean deleteDownloadTask(String taskId) 
	{
		// Removes the task from the manager and memory only: no persistence call, no file deletion
		// and no listener message.
		DlLog.log(TAG, "###deleteDownloadTask(), taskid:", taskId);
		if (taskId == null)
		{
			return false;
		}

		List<B> tasks = new ArrayList<B>();
		B task = mAllDownloadData.getById(taskId);
		if(task != null){
		    tasks.add(task);
		}
		if (tasks.size() == 0)
		{
			return false;
		}
		
		// 从 mTaskMgr 中删除
		List<String> tasksIds = new ArrayList<String>();
		tasksIds.add(taskId);
		mTaskMgr.removeTasksById(tasksIds);
		// 从 downloadtask data 中删除
		mAllDownloadData.deleteAllById(tasksIds);

		return true;
	}

	/**
	 * Delete all and delete local record file, non-block
	 */
	@Override
	public final void clearAllDownloadTask()
	{
		DlLog.log(TAG, "###clearAllDownloadTask()");
		// With no tasks it returns without notifying anyone.
		if (mAllDownloadData.size() == 0)
		{
			return;
		}
		
		// The snapshot is taken before clear so persistence and file deletion still get every
		// bean.
		List<B> allTasks = mAllDownloadData.copyAll();

		mTaskMgr.stopAndReset();
		mAllDownloadData.clear();
		
		IDeleteFileListener<B> deleteListener = new IDeleteFileListener<B>() {
			@Override
			public void deleteSuccess(List<B> mBeanList) {
				saveToPersistence(mBeanList, PersistenceType.DELETE,null);
				Message message = mHandler.obtainMessage(InnerHandler.MSG_DELETED);
                message.obj = mBeanList;
                mHandler.sendMessage(message);
			}

			@Override
			public void deleteFailed(List<B> mBeanList) {
				// On failure memory stays cleared and no message is sent.
				DlLog.log(TAG, "deleteFailed");
			}
		};
		
		saveToPersistence(allTasks, PersistenceType.UPDATE, null);
		deleteLocalFile(allTasks, deleteListener);
	}
	
	/**
	 * 更新指定id的task的key为value的状态, non-block
	 */
	@Override
	public final boolean updateDownloadTasks(List<String> itemIds, int key, Object value)
	{
		DlLog.log(TAG, "###updateDownloadTasks(), tasksIds:", itemIds, ", key:", key, ", value:", value);
		// A null value is rejected, as is an empty data source.
		if (mAllDownloadData.size() == 0 || itemIds == null || itemIds.size() == 0 || value == null)
		{
			return false;
		}
		
		List<B> tasks = new ArrayList<B>();
		for (String itemId : itemIds)
		{
			B task = mAllDownloadData.getById(itemId);
			if (task != null)
			{
				tasks.add(task);
			}
		}
		if (tasks.size() == 0)
		{
			return false;
		}
		
		// The subclass applies key and value; false stops before any save or message.
		if (!onUpdateDownloadTask(tasks, key, value))
		{
			return false;
		}
		
		saveToPersistence(tasks, PersistenceType.UPDATE, null);
		Message message = mHandler.obtainMessage(InnerHandler.MSG_UPDATED);
		message.obj = tasks;
		// arg1 carries the key so listeners know which field changed; the other overload leaves
		// arg1 at 0.
		message.arg1 = key;
		mHandler.sendMessage(message);
		
		return true;
	}

	/**
	 * 更新task信息到下载容器和持久化容器中
	 */
	@Override
	public boolean updateDownloadTasks(List<B> mBeanList, int key) 
	{
		DlLog.log(TAG, "###updateDownloadTasks()");
		if (mAllDownloadData.size() == 0 || mBeanList == null || mBeanList.size() == 0)
		{
			return false;
		}
		
		List<B> tasks = new ArrayList<B>();
		for (B task : mBeanList)
		{
			// Collects the stored bean under the same id, so the hook updates the in-memory
			// instances rather than the caller's copies.
			if (mAllDownloadData.contains(task))
			{
				tasks.add(mAllDownloadData.getById(task.getId()));
			}
		}
		if (tasks.size() == 0)
		{
			return false;
		}
		
		if (!onUpdateDownloadTask(tasks, key))
		{
			return false;
		}

		saveToPersistence(tasks, PersistenceType.UPDATE, null);
		Message message = mHandler.obtainMessage(InnerHandler.MSG_UPDATED);
		message.obj = tasks;
		mHandler.sendMessage(message);
		
		return true;
	}
	
	/**
	 * 获取所有的下载任务
	 */
	@Override
	public List<B> getAllDownloadTask() 
	{
		DlLog.log(TAG, "###getAllDownloadTask()");
		return mAllDownloadData.copyAll();
	}

	/**
	 * 注册回调监听器
	 */
	@Override
	public void registerListener(IQiyiDownloaderListener<B> listener)
	{
		DlLog.log(TAG, "###registerListener(), listener:", listener);
		// The check keeps a listener from being added twice, so it gets each event once.
		if (!mListeners.contains(listener))
		{
			mListeners.add(listener);
		}
	}
	
	/**
	 * 注销回调监听器
	 */
	@Override
	public void unregisterListener(IQiyiDownloaderListener<B> listener)
	{
		DlLog.log(TAG, "###unregisterListener(), listener:", listener);
		mListeners.remove(listener);
	}

	
	/**
	 * 网络状态改变的处理
	 * 0: 无网络, 1: wifi, 2: 移动网络
	 */
	@Override
	public void handleNetWorkChange(int networkType) 
	{
		// Any other value is ignored.
		switch (networkType) {
		case 1:
			netWorkToWifi();
			break;
			
		case 2:
			netWorkToMobile();
			break;
			
		case 0:
			netWorkOff();
			break;
		}
	}
	
	/**
	 * 无网络
	 * <ul>
	 * <li>暂停下载
	 * <li>设置为手动状态
	 * <li>返回消息->NETWORK_OFF
	 * </ul>
	 */
	protected void netWorkOff()
	{
		DlLog.log(TAG, "netWorkOff");
		// Auto-running is turned off after pausing so the manager does not resume on its own.
		mTaskMgr.pause();
		mTaskMgr.setAutoRunning(false);
		
		mHandler.obtainMessage(InnerHandler.MSG_NETWORK_OFF).sendToTarget();
	}

	/**
	 * 存在wifi网络
	 * <ul>
	 * <li>设置为自动状态
	 * <li>开始下载
	 * <li>返回消息->NETWORK_WIFI
	 * </ul>
	 */
	protected void netWorkToWifi()
	{
		DlLog.log(TAG, "netWorkToWifi");
		// Auto-running is enabled before start so scheduling continues after the current task.
		mTaskMgr.setAutoRunning(true);
		mTaskMgr.start();
		
		mHandler.obtainMessage(InnerHandler.MSG_NETWORK_WIFI).sendToTarget();
	}
	
	/**
	 * 存在移动网络
	 * <ul>
	 * <li>暂停下载
	 * <li>设置为手动状态
	 * <li>返回消息->NETWORK_NOT_WIFI
	 * </ul>
	 */
	protected void netWorkToMobile()
	{
		DlLog.log(TAG, "netWorkToMobile");
		mTaskMgr.pause();
		mTaskMgr.setAutoRunning(false);
		
		mHandler.obtainMessage(InnerHandler.MSG_NETWORK_NOT_WIFI).sendToTarget();
	}

	
	/**
	 * 处理SD卡改变事件
	 * 0: 插入, 1: 移除
	 */
	@Override
	public void handleSdCardChange(int state) 
	{	    
		// Any other state is ignored.
		switch (state) {
		case 0: 
			sdCardInsert();
			break;
			
		case 1:
			sdCardRemove();
			break;
		}
	}
	
	/**
	 * sd卡不可用时的处理
	 * <ul>
	 * <li>空间不足时暂停下载
	 * <li>返回消息->SDCARD_UNMOUNT
	 * </ul>
	 */
	protected void sdCardRemove()
	{
		TaskBean<B> task = mTaskMgr.getRunningTask();
		// With no running task no unmount message is sent at all.
		if (task == null)
		{
			return;
		}
		XTaskBean downloadInfo = null;
		if (task.mDownloadTask != null) {
			downloadInfo = task.mDownloadTask.getBean();
		}
		
		boolean mountedSdAvailable = false;
		// A missing bean counts as available; only when checkSpaceEnough fails for the save
		// directory is the task paused and arg1 set to not available.
		if (downloadInfo == null || StorageCheckor.checkSpaceEnough(downloadInfo.getSaveDir()))
		{
			mountedSdAvailable = true;
		}
		
		if (!mountedSdAvailable)
		{
			// Listeners are notified before the manager pauses.
			Message message = mHandler.obtainMessage(InnerHandler.MSG_SDCARD_UNMOUNT);
			message.arg1 = InnerHandler.ARG1_SDCARD_UNMOUNT_NOT_AVAILABLE;
			mHandler.sendMessage(message);
			mTaskMgr.pause();
		}
		else
		{
			Message message = mHandler.obtainMessage(InnerHandler.MSG_SDCARD_UNMOUNT);
			message.arg1 = InnerHandler.ARG1_SDCARD_UNMOUNT_AVAILABLE;
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * sd卡插入时的处理
	 * <ul>
	 * <li>返回消息->SDCARD_MOUNTED
	 * <li>如果是wifi状态，则start继续下载
	 * </ul>
	 */
	protected void sdCardInsert()
	{
		mHandler.obtainMessage(InnerHandler.MSG_SDCARD_MOUNTED).sendToTarget();
		// Only a Wi-Fi connection restarts downloads; otherwise tasks stay as they were.
		if (NetworkInfoUtils.getNetworkState(mContext) == NetworkType.WIFI)
		{
			mTaskMgr.start();
		}
	}
	
	/**
	 * 根据taskId查找相应任务，在开发需求中应该赋予外界查找某下载任务数据的情形
	 */
	@Override
	public B findDownloadTaskById(String taskId)
	{
		B taskInfo = null ;
		// Null or empty ids return null without a lookup.
		if (!TextUtils.isEmpty(taskId)) {
			DlLog.log(TAG, "findDownloadTaskById:",  taskId);
			taskInfo = mAllDownloadData.getById(taskId) ;
		} else {
			DlLog.log(TAG, "taskId is empty,can not find download task");
		}
		return taskInfo;
	}
	
	/**
	 * 停止任务管理器
	 * 重置所有的状态
	 * 清空数据列表
	 */
	@Override
	public void stopAndClear() {
		DlLog.log(TAG, "###stopAndClear()");
		mTaskMgr.stopAndReset();
		mAllDownloadData.clear();
		// Cleared so the next load(false) reads persistence again.
		hasLoaded = false;
	}
	
	/**
	 * 设置任务管理器是否自动运行
	 */
	@Override
	public void setAutoRunning(boolean isAuto)
	{
		DlLog.log(TAG, "###setAutoRunning(), auto:", isAuto);
		mTaskMgr.setAutoRunning(isAuto);
	}

	@Override
	public boolean hasTaskRunning() {
		return mTaskMgr.hasTaskRunning();
	}

	@Override
	public B getRunningObject() {
		B task = null;
		// The manager's entry is resolved back to the full bean; null when nothing runs or the id
		// is not in memory.
		TaskBean<B> runningTask = mTaskMgr.getRunningTask();
		if (runningTask != null)
		{
			task = mAllDownloadData.getById(runningTask.getId());
		}
		
		return task;
	}

	@Override
	public List<B> getRunningObjectList() {
		List<B> task = new ArrayList<B>();
		
		try {
			// Iterates a copy of the manager's list; entries can be null when an id is not in
			// memory, and on an exception the list built so far is returned.
			ArrayList<TaskBean<B>> tasks = new ArrayList<TaskBean<B>>(mTaskMgr.getRunningTaskList());
			for(TaskBean<B> bean : tasks) {
				task.add(mAllDownloadData.getById(bean.getId()));
			}
		}catch(Exception e) {
			DlException.printStackTrace(e);
		}
		
		return task;
	}


	/**
	 * 从持久层加载数据，初始化对象。实现BaseFileDownloader子类都必须实现这个。
	 * non-block, call back ILoadFromPersistenceListener->loadSuccess/loadFail
	 */
	protected abstract void loadFromPersistence(ILoadFromPersistenceListener<B> listener);

	/**
	 * 保存task到持久层。实现BaseFileDownloader子类都必须实现这个。如果下载列表发生改变，需要对其同步到持久层。
	 * new task after onPreAddDownloadTask method, non-block
	 */
	protected abstract boolean saveToPersistence(List<B> tasks, PersistenceType type, ISavePersistenceListener<B> listener);

	/**
     * 删除下载任务的本地文件，结果通过IDeleteFileListener回调。实现BaseFileDownloader子类都必须实现这个。
     */
	protected abstract boolean deleteLocalFile(final List<B> mDeleted, IDeleteFileListener<B> _listener);

	/**
	 * 更新下载任务的key为value。实现BaseFileDownloader子类都必须实现这个。
	 */
	protected abstract boolean onUpdateDownloadTask(List<B> tasks, int key, Object value);
	
	/**
	 * 更新下载任务
	 */
	protected abstract boolean onUpdateDownloadTask(List<B> tasks, int key);
	
	/**
	 * 预处理，筛选已存在的任务，得到新的任务
	 */
	public List<B> onPreAddDownloadTask(List<B> tasks)
	{			
		// Public and non-final, so subclasses can change the filter; null means nothing to add.
		DlLog.log(TAG, "onPreAddDownloadTask");
		if (tasks == null || tasks.size() == 0)
		{
			return null;
		}
		
		// 过滤掉已存在的任务
		List<B> newTasks = new ArrayList<B>();
		for (B taskinfo : tasks) 
		{
			// Only tasks already in mAllDownloadData are filtered out.
			if (!mAllDownloadData.contains(taskinfo))
			{
				DlLog.e("FileDownloadController","add download task");
				newTasks.add(taskinfo);
			}
			else{
				DlLog.e("FileDownloadController","duplicated download task>>", taskinfo.getId());
			}
		}
		if (newTasks.size() == 0)
		{
			return null;
		}
	
		return newTasks;
	}

	/**
	 * 设置ITaskSchedule
	 */
	protected abstract void setTaskSchedule(ITaskSchedule<B> taskSchedule);
	
	/**
	 * 内部回调监听器，主要实现callback动作
	 */
	protected class InnerListener implements IDownloadTaskListener<B>
	{
		public InnerListener()
		{
		}
		
		/**
		 * The add and remove events only log; listeners learn of adds and deletes from this
		 * class's own messages instead.
		 */
		@Override
		public void onAdd(B task) {
			DlLog.log(TAG, "###onAdd(), task:", task);
		}

		@Override
		public void onAddAll(List<B> tasks) {
			DlLog.log(TAG, "###onAddAll(), task:", tasks);
		}

		@Override
		public void onRemove(B task) {
			DlLog.log(TAG, "###onRemove(), task:", task);
		}

		@Override
		public void onRemoveAll(List<B> tasks) {
			DlLog.log(TAG, "###onRemoveAll(), task:", tasks);
		}

		@Override
		public void onNoDowningTask() {
			DlLog.log(TAG, "###onNoDowningTask()");
			mHandler.obtainMessage(InnerHandler.MSG_NO_DOWNING_TASK).sendToTarget();
		}

		@Override
		public void onFinishAll() {
			DlLog.log(TAG, "###onFinishAll()");
			mHandler.obtainMessage(InnerHandler.MSG_FINISHED_ALL).sendToTarget();
		}

		@Override
		public void onStart(B task) {
			// 注意: 除了返回通知以外，handler还会保存下载任务状态到数据库
			DlLog.log(TAG, "###onStart(), task:", task.getId());
			Message msg = mHandler.obtainMessage(InnerHandler.MSG_START);
			try 
			{
				// A clone freezes the bean's state at the event, so the handler persists and
				// reports that state even if the live bean keeps changing; without clone support
				// the live bean is sent.
				msg.obj = task.clone();
			} catch (CloneNotSupportedException e) {
				msg.obj = task;
			}
			mHandler.sendMessage(msg);
		}

		@Override
		public void onPause(B task) {
			DlLog.log(TAG, "###onPause(), task:", task);
			Message msg = mHandler.obtainMessage(InnerHandler.MSG_PAUSE);
			try 
			{
				msg.obj = task.clone();
			} catch (CloneNotSupportedException e) {
				msg.obj = task;
			}
			mHandler.sendMessage(msg);
		}

		@Override
		public void onPauseAll() {
			DlLog.log(TAG, "###onPauseAll()");
			mHandler.obtainMessage(InnerHandler.MSG_PAUSE_ALL).sendToTarget();
		}
		
		@Override
		public void onDoing(B task, long curLength) {
			DlLog.log(TAG, "###onDoing(), task:", task, ", completeSize:", curLength);
			Message msg = mHandler.obtainMessage(InnerHandler.MSG_DOING);
			// Unlike the other events this sends the live bean, so the handler persists its values
			// as of handling time.
			msg.obj = task;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onComplete(B task) {
			DlLog.log(TAG, "###onComplete(), task Status:", task.getStatus());
			Message msg = mHandler.obtainMessage(InnerHandler.MSG_COMPLETED);
			try {
            
				msg.obj = task.clone();
			} catch (CloneNotSupportedException e) {
				msg.obj = task;
			}
			mHandler.sendMessage(msg);
			
		}

		@Override
		public void onError(B task, String errorMsg) {
			DlLog.log(TAG, "###onError(), task:", task, ", errorCode:", errorMsg);
			// The error code is set on the live bean before cloning, so both carry it.
			task.setErrorCode(errorMsg);
			Message msg = mHandler.obtainMessage(InnerHandler.MSG_ERROR);
			try {
				msg.obj = task.clone();
	        } catch (CloneNotSupportedException e) {
	            msg.obj = task;
	        }
			mHandler.sendMessage(msg);
		}
		
        @Override
        public void onPrepare() {
            DlLog.log(TAG, "###onPrepare()");
            mHandler.obtainMessage(InnerHandler.MSG_PREPARE).sendToTarget();
        }

        @Override
        public void onSDFull(B task) {
            DlLog.log(TAG, "###onSDFull()");
            Message msg = mHandler.obtainMessage(InnerHandler.MSG_SD_FULL);
            try {
                msg.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                msg.obj = task;
            }
            mHandler.sendMessage(msg);
        }
	}

	/**
	 * 下载监听器Handler, 在主线程中回调各监听器
	 */
	private class InnerHandler extends Handler
	{
		/**
		 * what codes for InnerHandler; the obj of list messages is the list the operation worked
		 * on.
		 */
		public static final int MSG_LOADED 					= 1;							// obj: NULL
		public static final int MSG_ADDED 					= 2;							// obj: added list
		public static final int MSG_DELETED					= 3;							// obj: deleted list
		public static final int MSG_UPDATED					= 4;							// obj: updated list
		public static final int MSG_START					= 5;							// msg: start, obj: XTaskBean
		public static final int MSG_PAUSE					= 6;							// msg: pause, obj: XTaskBean
		public static final int MSG_NO_DOWNING_TASK			= 7;							// msg: NULL, obj: NULL
		public static final int MSG_DOING					= 8;							// msg: download doing
		public static final int MSG_COMPLETED 				= 9;							// msg: download successed
		public static final int MSG_ERROR					= 10;						// msg: download failed
		public static final int MSG_FINISHED_ALL			= 11;						// msg: download all finished
		public static final int MSG_NETWORK_OFF				= 12;						// msg: NULL, obj: NULL
		public static final int MSG_NETWORK_NOT_WIFI		= 13;						// msg: NULL, obj: NULL
		public static final int MSG_NETWORK_WIFI			= 14;						// msg: NULL, obj: NULL
		public static final int MSG_SDCARD_MOUNTED			= 15;						// msg: NULL, obj: NULL
		public static final int MSG_SDCARD_UNMOUNT			= 16;						// msg: arg1->NOT_AVAILABLE? obj: null
		/**
		 * Used as arg1 of MSG_DELETED, so its equal value with MSG_SDCARD_UNMOUNT does not
		 * collide.
		 */
		public static final int ARG1_DELETED_FAILED			= 16;						// arg1 of MSG_DELETED when deleting failed
		public static final int MSG_PREPARE                 = 17;                        // msg: NULL, obj: NULL
        public static final int MSG_PAUSE_ALL               = 18;                        // msg: NULL, obj: NULL
        public static final int MSG_SD_FULL                 = 19;                        // msg: NULL, obj: XTaskBean
		
		/**
		 * arg1 values of MSG_SDCARD_UNMOUNT.
		 */
		public static final int ARG1_SDCARD_UNMOUNT_AVAILABLE		= 0;
		public static final int ARG1_SDCARD_UNMOUNT_NOT_AVAILABLE	= 1;
		
		public InnerHandler(Looper looper)
		{
			super(looper);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main looper; events that change a task's status are persisted here
			// before listeners are notified.
			switch (msg.what) 
			{
			case MSG_LOADED:
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onLoad();
				}
				break;

			case MSG_ADDED:
				List<B> added = (List<B>) msg.obj;
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onAdd(added);
				}
				break;
				
			case MSG_DELETED:
				List<B> deleted = (List<B>) msg.obj;
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					// arg1 is 0 for a successful delete and ARG1_DELETED_FAILED otherwise.
					listener.onDelete(deleted, msg.arg1);
				}
				
				break;
				
			case MSG_UPDATED:
				
				List<B> updated = (List<B>) msg.obj;
				for (IQiyiDownloaderListener<B> listener : mListeners)
				  {
					// arg1 is the updated key, or 0 from the overload without a value.
					listener.onUpdate(updated, msg.arg1);
				  }
				break;
			case MSG_NO_DOWNING_TASK:
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onNoDowningTask();
				}
				break;
				
			case MSG_FINISHED_ALL:
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onFinishAll();
				}
				break;
				
			case MSG_START:
				B taskBean = (B)msg.obj;
                List<B> tempList =new ArrayList<B>();
                tempList.add(taskBean);
                // Persisted before listeners run so they see the stored state.
                saveToPersistence(tempList, PersistenceType.UPDATE, null);
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onStart(taskBean);
				}
				break;
				
			case MSG_PAUSE:
			    B beanTask = (B)msg.obj;
                List<B> Templist =new ArrayList<B>();
                Templist.add(beanTask);
                saveToPersistence(Templist, PersistenceType.UPDATE, null);
                for (IQiyiDownloaderListener<B> listener : mListeners)
                 {
                     listener.onPause(beanTask);
                 }
                break;
            case MSG_PAUSE_ALL:
                {
                    int size = mAllDownloadData.size();
                    for (int i = 0; i < size; i++) {
                        B b = mAllDownloadData.get(i);
                        // Every bean whose status is not 2 or 3 gets -1; statuses [1, 2, 3, 0]
                        // become [-1, 2, 3, -1], then the whole list is saved.
                        if (b != null && (b.getStatus() != 2 && b.getStatus() != 3)) {
                            b.setStatus(-1);
                        }
                    }
                    saveToPersistence(mAllDownloadData.getAll(), PersistenceType.UPDATE, null);
                    for (IQiyiDownloaderListener<B> listener : mListeners)
                    {
                        listener.onPauseAll();
                    }
                }
                break;
			case MSG_DOING:
				B btask = (B)msg.obj;
				List<B> tmpList = new ArrayList<B>();
				tmpList.add(btask);
				saveToPersistence(tmpList, PersistenceType.UPDATE, null);
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onDownloading(btask);
				}
				break;
				
			case MSG_COMPLETED:
			    B mTask = (B)msg.obj;
                List<B> mList = new ArrayList<B>();
                mList.add(mTask);
                // Forced to 2 so the saved record and listeners carry it even if the manager
                // reported another status.
                if (mTask.getStatus() != 2) {
                    mTask.setStatus(2);
                }
                saveToPersistence(mList, PersistenceType.UPDATE, null);
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onComplete(mTask);
				}

				break;
				
			case MSG_ERROR:
			    B eTask = (B)msg.obj;
                List<B> eList = new ArrayList<B>();
                eList.add(eTask);
                saveToPersistence(eList, PersistenceType.UPDATE, null);
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onError(eTask);
				}
				break;
			
			case MSG_NETWORK_OFF:
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onNoNetwork();
				}
				break;
				
			case MSG_NETWORK_NOT_WIFI:
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onNetworkNotWifi();
				}
				break;
				
			case MSG_NETWORK_WIFI:
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onNetworkWifi();
				}
				break;
				
			case MSG_SDCARD_MOUNTED:
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					listener.onMountedSdCard();
				}
				break;
				
			case MSG_SDCARD_UNMOUNT:
				for (IQiyiDownloaderListener<B> listener : mListeners)
				{
					// The flag is true unless arg1 is ARG1_SDCARD_UNMOUNT_AVAILABLE; arg1 1 gives
					// true, 0 gives false.
					listener.onUnmountedSdCard(msg.arg1 != ARG1_SDCARD_UNMOUNT_AVAILABLE);
				}
				break;
				
			case MSG_PREPARE:
			    {
			        int size = mAllDownloadData.size();
                    for (int i = 0; i < size; i++) {
                        B b = mAllDownloadData.get(i);
                        // Every bean whose status is not 1 or 2 is reset to 0; statuses [-1, 1, 2,
                        // 3] become [0, 1, 2, 0], then the whole list is saved.
                        if (b != null && (b.getStatus() != 2 && b.getStatus() != 1)) {
                            b.setStatus(0);
                        }
                    }
                    saveToPersistence(mAllDownloadData.getAll(), PersistenceType.UPDATE, null);
                    for (IQiyiDownloaderListener<B> listener : mListeners)
                    {
                        listener.onPrepare();
                    }
			    }
                break;
			case MSG_SD_FULL:
			    // Unlike start, pause and error, this event is not persisted here.
			    B fullTask = (B)msg.obj;
			    for (IQiyiDownloaderListener<B> listener : mListeners)
	            {
	                listener.onSDFull(fullTask);
	            }
	            break;
			}
		}
		
	}


}
