/*
 * SDK entry whose library loading runs on a new background thread named PlayerLoadLib, so
 * initAppForQiyi returns before loading ends.
 */
package org.teldetix.video.facade;

import com.iqiyi.video.qyplayersdk.core.PumaPlayerSynchronizedPool;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

/**
 * ppsdk 初始化 
 */
public class PaoPaoPlaySDKInit extends SdkPlayerInit {

	public PaoPaoPlaySDKInit(IQPlayerInitConfig iqPlayerInitConfig) {
		super(iqPlayerInitConfig);
	}

	@Override
	protected void initLibConfig() {
		Thread initThread = new Thread("PlayerLoadLib"){
			@Override
			public void run() {
				// The init lock is released in finally, so it is freed even when loading throws;
				// unlike QYPlayerInit this uses mContext and does not set the download path.
				try {
					//在做初始化操作之前先加锁
					DLController.getInstance().lockInit();
					DLController.getInstance().setOnlyUseSimpleCore(mIQPlayerInitConfig.isOnlyUseSimpleCore());
					DLController.getInstance().init(mContext, false);
					DebugLog.i("qiyippsplay", "动态加载", "库加载开始");
					DLController.getInstance().loadLib();
					DLController.getInstance().applyPlayCore();
					if (DLController.getInstance().checkIsBigCore()) {
						PumaPlayerSynchronizedPool.initPool(2, 1);
					}
				}finally{
					DLController.getInstance().unLockInit();
				}
				
			}
		};
		
		initThread.start();
	}
}
