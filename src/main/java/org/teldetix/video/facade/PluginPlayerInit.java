/*
 * Plugin-mode entry that sets the strategy with cloud screen off before the common start-up, loads
 * libraries synchronously through a LoadLibJob marked as plugin, and returns the application
 * context from getContext.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.view.LayoutInflater;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * ppsplay以插件方式运行
 */
public class PluginPlayerInit extends CommonPlayerInit {

	public PluginPlayerInit(IQPlayerInitConfig iqPlayerInitConfig) {
		super(iqPlayerInitConfig);
	}

	@Override
	public void initAppForQiyi(Context context, Context pluginContext, int forWho) {
		setPlayerStrategy(false);
		super.initAppForQiyi(context, pluginContext, forWho);
	}

	@Override
	protected void initLibConfig(){
		LoadLibJob libJob =
				new LoadLibJob(1000,
						PlayerGlobalStatus.playerGlobalContext,
						mIQPlayerInitConfig.isOnlyUseSimpleCore());
		libJob.setPlugin();
		libJob.doInitAndLoadLib();
	}

    /**
     * Unlike the base check, a null config here means the pingback manager is set up.
     */
    @Override
    protected boolean needInitPingbackManager() {
        return mIQPlayerInitConfig != null ? mIQPlayerInitConfig.isInitPingbackManager() : true;
    }

    @Override
	public void reLoadPlayerSo(int versionCode) {
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	/**
	 * Cached inflater built from the original context behind mContext, not from the application
	 * context itself.
	 */
	@Override
	public LayoutInflater getLayoutInflater() {
		if(null == mLayoutInflater){
			mLayoutInflater = LayoutInflater.from(ContextUtils.getOriginalContext(mContext));
		}
		return mLayoutInflater;
	}

	@Override
	public boolean isPlugin() {
		return true;
	}
}
