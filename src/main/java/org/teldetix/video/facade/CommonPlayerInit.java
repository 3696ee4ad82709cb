/*
 * Shared base for the player entry classes. initAppForQiyi stores the contexts and sets the client
 * type, then, on the first call in the process, sets up the device id, the optional HTTP and
 * pingback libraries, ads, resources, statistics and device hints, and last calls the subclass's
 * initLibConfig. Subclasses supply initLibConfig, may override initContext, and provide the
 * context and inflater getters. The remaining setters write straight into static
 * PlayerGlobalStatus fields, so all instances share those values.
 */
package org.teldetix.video.facade;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import com.norvabex.ads.AdsClient;
import com.velreren.baselib.util.res.ResourcesTool;

import org.teldetix.video.facede.IQYApp;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.android.statistics.HVTAgentStatistics;
import org.velreren.context.QyContext;
import org.velreren.context.utils.DevHdHelper;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * 初始化的公共代码
 */
abstract class CommonPlayerInit implements IQYApp {

	/**
	 * Static, so it is shared by every subclass and instance: once any of them has finished the
	 * one-time block, later calls from any instance skip it, including initLibConfig.
	 */
	private	   static           boolean    hasInited;

	protected Context mContext;

	protected LayoutInflater mLayoutInflater = null;

    protected final IQPlayerInitConfig mIQPlayerInitConfig;

    /**
     * A null config is allowed here; the play core's mptcp flag is then left as it was, and both
     * needInit checks below return false.
     */
    protected CommonPlayerInit(IQPlayerInitConfig iqPlayerInitConfig) {
        mIQPlayerInitConfig = iqPlayerInitConfig;
        // 保存是否使用mptcp的配置信息
        if (mIQPlayerInitConfig != null) {
            DLController.getInstance().getPlayCoreStatus().mNeedMptcp = mIQPlayerInitConfig.isNeedMptcp();
        }
    }

    /**
     * The base version ignores pluginContext and keeps the application context, so mContext is set
     * before the one-time block reads its package and process name.
     */
    protected void initContext(Context context, Context pluginContext){
		mContext = context.getApplicationContext();
		PlayerGlobalStatus.playerGlobalContext = ContextUtils.getOriginalContext(context);
	}

	@Override
	public void initAppForQiyi(Application context, int forWho) {
	}
	
	@Override
	public void initAppForQiyi(Application context, Context pluginContext, IQPlayerInitConfig config) {
	}

	protected void initResource(Context context){
		PlayerResourcesTool.init(context);
		ResourcesTool.init(context);
	}
	
	protected abstract void initLibConfig();


    /**
     * initContext runs first because the one-time block reads mContext. The next statement sets
     * both the app context and the global context to the original context behind the application
     * context, replacing any value initContext stored, and the ads, resource and statistics setup
     * uses that value.
     */
    @Override
    public void initAppForQiyi(Context context, Context pluginContext, int forWho) {

		DebugLog.i("qiyippsplay", "initAppForQiyi", "forWho = "+forWho);
		initContext(context, pluginContext);
		QyContext.sAppContext = PlayerGlobalStatus.playerGlobalContext = ContextUtils.getOriginalContext(context.getApplicationContext());
		PlayerStrategy.getInstance().setIQIYIClientType(forWho);
		// 公共部分只初始化一次
		if (!hasInited) {
			String packageName = mContext.getPackageName();
			String currentProcessName = QyContext.getCurrentProcessName(mContext);
			QyContext.initOpenUDID(context);
			if (needInitHttpManager()) {
				QYAppInitUtil.initNetWorkLib(packageName, currentProcessName, mContext);
			}
			if (needInitPingbackManager()) {
				QYAppInitUtil.initPingbackManager(mContext);
			}
			AdsClient.initialise(PlayerGlobalStatus.playerGlobalContext);
			initResource(PlayerGlobalStatus.playerGlobalContext);
			HVTAgentStatistics.init(PlayerGlobalStatus.playerGlobalContext);
			DevHdHelper.setTSTypeFormatHF(HelpFunction.getTSTypeFormat());
			DevHdHelper.setCpuClock(HelpFunction.guessCpuClock());
			// Runs last so that networking, resources and device hints are ready before libraries
			// load; hasInited is set only after it returns, so an exception here lets the block
			// run again on the next call.
			initLibConfig();
			hasInited = true;
		}
    }


    /**
     * true gives dlan push on, playback in other processes off and volume strategy 0; false gives
     * the reverse, with volume strategy 1.
     */
    protected void setPlayerStrategy(boolean isCloudScreen){
		// 是否允许dlan推送
		PlayerStrategy.getInstance().setEnableDlan(isCloudScreen);
		// 是否支持在其他进程单独启动qiyiplayer
		PlayerStrategy.getInstance().setOtherProcessPlay(!isCloudScreen);
		// 是否可以改变音量
		PlayerStrategy.getInstance().setVolumeStrategy((isCloudScreen) ? 0 : 1);
    }

    /**
     * 是否启用 PingbackManager 进行初始化
     * @return true if initialize
     */
    protected boolean needInitPingbackManager() {
        return mIQPlayerInitConfig != null ? mIQPlayerInitConfig.isInitPingbackManager() : false;
    }

    /**
     * 是否启用 HttpManager 进行初始化
     * @return true if initialize
     */
    protected boolean needInitHttpManager() {
        return mIQPlayerInitConfig != null ? mIQPlayerInitConfig.isInitHttpManager() : false;
    }
	
	@Override
	public String getLog() {
		return DLController.getInstance().getLog();
	}

	@Override
	public void setIsDebug(boolean isDebug, Context context) {
		DebugLog.setIsDebug(isDebug);
		BigCoreModuleManager.getInstance().intPlayerState(context);
	}

	@Override
	public boolean isBigCoreLoadSuccess() {

		return false;
	}

	@Override
	public void setOriginalGlobalContext(Context playerGlobalContext) {
		PlayerGlobalStatus.playerGlobalContext = playerGlobalContext;

	}

	 @Override
	 public void setP2pValue(int close_p2p) {
		PlayerGlobalStatus.close_p2p=close_p2p;

	 }

	 @Override
	 public void setIsNewUser(int isNew) {
		PlayerGlobalStatus.isNew=isNew;

	 }

	 @Override
	 public void setAdCtrl(int adCtrl) {
		PlayerGlobalStatus.adCtrl=adCtrl;

	 }

}
