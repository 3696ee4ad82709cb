/*
 * Gives one process-wide IQYApp that hands most work to a concrete initializer chosen at the first
 * initialization. Every init overload builds or takes an IQPlayerInitConfig and goes through init,
 * which maps forWho to a client type, creates a QYPlayerInit, PaoPaoPlaySDKInit, SdkPlayerInit or
 * PluginPlayerInit, then calls its initAppForQiyi. Context, inflater and plugin queries delegate
 * to that initializer. Debug, log, reload and the global setters bypass it and act directly on
 * DebugLog, DLController, BigCoreModuleManager and PlayerGlobalStatus.
 */
package org.teldetix.video.facede;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import com.iqiyi.video.qyplayersdk.assist.CooperationType;
import com.iqiyi.video.qyplayersdk.assist.StrategyConfiguration;

import org.teldetix.video.facade.IQPlayerInitConfig;
import org.teldetix.video.facade.PaoPaoPlaySDKInit;
import org.teldetix.video.facade.PluginPlayerInit;
import org.teldetix.video.facade.QYPlayerInit;
import org.teldetix.video.facade.SdkPlayerInit;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.android.coreplayer.bigcore.DLController;

/**
 * Deal with various differences by composition + facade
 */

public class QYAppFacede implements IQYApp {

    private static final String TAG = "QYAppFacede";

    private static class SingleHolder {
        /**
         * Created when the holder class is first touched, which happens in getInstance.
         */
        static IQYApp instance = new QYAppFacede();
    }

    /**
     * Set on the first init whose client type has a case and never replaced; null until then, so
     * the getters below return null and isPlugin falls back to the cooperation type.
     */
    private IQYApp mQYAppInit;

    private QYAppFacede() {

    }

    public static IQYApp getInstance() {
        if (SingleHolder.instance == null) {
            SingleHolder.instance = new QYAppFacede();
        }
        return SingleHolder.instance;
    }

    /**
     * @return The Activity or Application where the player is located
     */
    @Override
    public Context getContext() {
        return mQYAppInit != null ? mQYAppInit.getContext() : null;
    }

    /**
     * Single case, inflater can be used to avoid duplicate loading
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        return mQYAppInit != null ? mQYAppInit.getLayoutInflater() : null;
    }

    /**
     * @return Whether it is the platform env
     */
    @Override
    public boolean isPlugin() {
        // Before initialization, true only when the StrategyConfiguration cooperation type is one
        // of the three plugin types.
        return mQYAppInit != null ? mQYAppInit.isPlugin() : (CooperationType.PLUGIN_LOGIC == StrategyConfiguration.mCooperationType || CooperationType.PLUGIN_LOGIC_UI == StrategyConfiguration.mCooperationType || CooperationType.PLUGIN_SDK == StrategyConfiguration.mCooperationType);
    }

    /**
     * Init application by for who.
     */
    @Override
    public void initAppForQiyi(Context context, Context originalContext, int forWho) {
        // Only forWho is set; every other option keeps the builder's default.
        IQPlayerInitConfig configForBuild = new IQPlayerInitConfig.Builder().forWho(forWho).build();
        init(context, originalContext, configForBuild);
    }

    private void init(Context context, Context originalContext, IQPlayerInitConfig configForBuild) {
        final int forWho = configForBuild.forWho();

        // The concrete initializer is chosen once, by client type
        if (mQYAppInit == null) {
            // A client type with no case leaves mQYAppInit null, so nothing is initialized and the
            // next call tries the selection again.
            switch (IQIYIClientType.getClientType(forWho)) {
                case BASELINE:
                    mQYAppInit = new QYPlayerInit(configForBuild);
                    break;
                case PAOPAO:
                    mQYAppInit = new PaoPaoPlaySDKInit(configForBuild);
                    break;
                case CLIENT_TOUTIAO:
                case CLIENT_DONGHUAWU:
                case CLIENT_QIXIU:
                case CLIENT_A71_TVGUO:
                case GAMELIVE:
                case ANIME:
                case MOVIE_TICKET_APP:
                case CLIENT_QYKNOWLEDGE:
                    mQYAppInit = new SdkPlayerInit(configForBuild);
                    break;
                case PLUGIN_DIANYINGPIAO:
                case PLUGIN_DONGMAN:
                case PLUGIN_QIXIU:
                case PLUGIN_PAOPAO:
                case PLUGIN_SHANGCHENG:
                case PLUGIN_GAMELIVE:
                case PLUGIN_MOVIE_PARTY:
                case PLUGIN_GAME_CENTER:
                case PLUGIN_QYKNOWLEDGE:
                    mQYAppInit = new PluginPlayerInit(configForBuild);
                    break;
            }
        }

        if (mQYAppInit != null) {
            // Only forWho reaches this call; the config itself reaches the initializer just
            // through its constructor, so a later call with a different config changes nothing but
            // forWho.
            mQYAppInit.initAppForQiyi(context, originalContext, forWho);
        }
    }

    @Override
    public void initAppForQiyi(Application application, int forWho) {
        // Unlike the int-only overload with two contexts, HTTP and pingback managers are requested
        // explicitly and no original context is passed.
        IQPlayerInitConfig configForBuild = new IQPlayerInitConfig.Builder().forWho(forWho).initHttpManager(true).initPingbackManager(true).build();
        init(application, null, configForBuild);
    }

    /**
     * Through init config to init application
     *
     * @param initConfig    Some settings for initialization, use IQPlayerInitConfig.Builder to configure
     */
    @Override
    public void initAppForQiyi(Application application, Context originalContext, IQPlayerInitConfig initConfig) {
        init(application, originalContext, initConfig);
    }

    /**
     * @param isDebug Passed on to DebugLog.setIsDebug
     */
    @Override
    public void setIsDebug(boolean isDebug, Context context) {
        DebugLog.setIsDebug(isDebug);
        // Besides the log flag, the context is handed to BigCoreModuleManager for its player
        // state.
        BigCoreModuleManager.getInstance().intPlayerState(context);
    }

    /**
     * Get player core log
     */
    @Override
    public String getLog() {
        return DLController.getInstance().getLog();
    }

    /**
     * Reload the player Core so.
     * Type 1 indicates that the plug-in reloads the Core so, other types are not handled.
     */
    @Override
    public void reLoadPlayerSo(int type) {
        switch (type) {
            case 1:
                // Uses the shared global context, which setOriginalGlobalContext writes.
                BigCoreModuleManager.getInstance().reLoadSoForPlugin(PlayerGlobalStatus.playerGlobalContext);
                break;
        }
    }

    /**
     * @return Whether to use the big Core
     */
    @Override
    public boolean isBigCoreLoadSuccess() {

        boolean isBigCore = DLController.getInstance().checkIsBigCore();
        // The kernel-type string is only built when debug logging is on.
        if (DebugLog.isDebug()) {
            DebugLog.d("DLController", "isBigCoreLoadSuccess currentKernelType = " + DLController.getInstance().getPlayCoreStatus().mCurrentKernelType + " isBigCore = " + isBigCore);
        }
        return isBigCore;
    }

    @Override
    public void setOriginalGlobalContext(Context originalContext) {
        // Written straight into PlayerGlobalStatus, independent of the chosen initializer; the
        // three setters below work the same way.
        PlayerGlobalStatus.playerGlobalContext = originalContext;
    }

    /**
     * Set P2P switch
     */
    @Override
    public void setP2pValue(int close_p2p) {
        PlayerGlobalStatus.close_p2p = close_p2p;
    }

    /**
     * Set if it is a new user
     */
    @Override
    public void setIsNewUser(int isNew) {
        PlayerGlobalStatus.isNew = isNew;
    }

    /**
     * Set ad control switch
     */
    @Override
    public void setAdCtrl(int adCtrl) {
        PlayerGlobalStatus.adCtrl = adCtrl;
    }
}
