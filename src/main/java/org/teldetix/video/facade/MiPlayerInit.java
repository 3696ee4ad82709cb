/*
 * Plugin-mode entry that keeps a separate plugin context. It requires that context, runs the
 * common start-up, then sets the strategy for this partner (no auto-play of the next item,
 * advertising strategy 1, volume strategy 1) and initializes the job manager. Libraries load
 * synchronously on the calling thread during the first start-up.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.view.LayoutInflater;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.strategy.PartnerIdentity;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.strategy.ThirdPartnerConfig;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.QyContext;

public class MiPlayerInit extends CommonPlayerInit {
    private Context mPluginContext;

    public MiPlayerInit(IQPlayerInitConfig iqPlayerInitConfig){
        super(iqPlayerInitConfig);
    }

    /**
     * Throws when pluginContext is null. Both contexts are reduced to their application contexts;
     * the global and app context set here are replaced by the common start-up right afterwards.
     */
    @Override
    protected void initContext(Context context, Context pluginContext){
        if(pluginContext == null){
            throw new NullPointerException("cooperation type is plugin, pluginContext can not be null");
        }
        mContext = context.getApplicationContext();
        mPluginContext = pluginContext.getApplicationContext();
        PlayerGlobalStatus.playerGlobalContext = mPluginContext;
        QyContext.sAppContext = mPluginContext;
    }

	@Override
	public void initAppForQiyi(Context context, Context pluginContext, int forWho) {
		super.initAppForQiyi(context, pluginContext, forWho);
		
		setPlayerStrategy(false);
		//关闭播放器自动播放下一个
		PlayerStrategy.getInstance().setAutoPlayNextOnComplete(false);

        ThirdPartnerConfig.initThirdPartnerConfiguration(PartnerIdentity.XiaoMi_PLugin_SDK);
		// 广告策略
		PlayerStrategy.getInstance().setAdvertisingStrategy(1);
		// 是否可以改变音量
		PlayerStrategy.getInstance().setVolumeStrategy(1);
		// 初始化后台任务工具
		JobManagerUtils.init();
	}
	

	@Override
	public void reLoadPlayerSo(int versionCode) {
	}


	/**
	 * Requires a non-null config, since it reads the simple-core option directly; the job runs on
	 * the calling thread rather than through the job manager.
	 */
	@Override
	protected void initLibConfig(){
		LoadLibJob libJob =
			new LoadLibJob(1000, 
						   PlayerGlobalStatus.playerGlobalContext,
						   mIQPlayerInitConfig.isOnlyUseSimpleCore());
		libJob.doInitAndLoadLib();
	}

	@Override
	public Context getContext() {
		return mPluginContext;
	}


	/**
	 * Built once and cached: an inflater from the application context cloned onto the plugin
	 * context, so inflated views use the plugin context.
	 */
	@Override
	public LayoutInflater getLayoutInflater() {
		if(null == mLayoutInflater){
			mLayoutInflater = LayoutInflater.from(mContext).cloneInContext(mPluginContext);
		}
		return mLayoutInflater;
	}

	@Override
	public boolean isPlugin() {
		return true;
	}

}
