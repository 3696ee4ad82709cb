/*
 * Non-plugin entry: runs the common start-up, then enables the cloud-screen strategy, and loads
 * libraries on a background PlayerLoadLib thread so the caller is not blocked.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.view.LayoutInflater;

import com.iqiyi.video.qyplayersdk.core.PumaPlayerSynchronizedPool;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

/**
 * 非插件方式运行的播放器初始化，库在后台线程加载
 */
public class QYPlayerInit extends CommonPlayerInit {

	public QYPlayerInit(IQPlayerInitConfig iqPlayerInitConfig) {
		super(iqPlayerInitConfig);
	}

	@Override
	public void initAppForQiyi(Context context , Context pluginContext, int forWho) {
		super.initAppForQiyi(context, pluginContext, forWho);

		// true means dlan push on, playback in other processes off and volume strategy 0.
		setPlayerStrategy(true);
	}

	@Override
	public void reLoadPlayerSo(int versionCode) {
	}

	@Override
	public void initLibConfig(){


		Thread initThread = new Thread("PlayerLoadLib"){
			@Override
			public void run() {
				// The init lock is held for the whole load and released in finally, even on
				// failure. The load uses the global context set by the common start-up, and sets
				// the download library path after the core is applied.
				try {
					//在做初始化操作之前先加锁
					DLController.getInstance().lockInit();
					DebugLog.i("qiyippsplay", "动态加载", "库加载开始");
					DLController.getInstance().setOnlyUseSimpleCore(mIQPlayerInitConfig.isOnlyUseSimpleCore());
					DLController.getInstance().init(PlayerGlobalStatus.playerGlobalContext, false);
					DLController.getInstance().loadLib();
					DLController.getInstance().applyPlayCore();
					DLController.getInstance().setDownloadSoPath();
					if (DLController.getInstance().checkIsBigCore()) {
						PumaPlayerSynchronizedPool.initPool(2, 1);
					}
				} finally {
					DLController.getInstance().unLockInit();
				}
			}
		};
		initThread.start();
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		// Created once from the application context and reused.
		if(null == mLayoutInflater){
			mLayoutInflater = LayoutInflater.from(mContext);
		}
		return mLayoutInflater;
	}

	@Override
	public boolean isPlugin() {
		return false;
	}
}
