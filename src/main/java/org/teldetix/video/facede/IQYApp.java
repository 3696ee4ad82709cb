package org.teldetix.video.facede;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import org.teldetix.video.facade.IQPlayerInitConfig;

/**
 * The player initialization entry point. QYAppFacede implements it and delegates to an initializer
 * chosen by client type.
 */
public interface IQYApp {
    /**
     * @return The Activity or Application where the player is located
     */
    public Context getContext();

    /**
     * Single case, inflater can be used to avoid duplicate loading
     */
    public LayoutInflater getLayoutInflater();

    /**
     * @return Whether it is the platform env
     */
    public boolean isPlugin();

    /**
     * Platform initialization (initialization of core parameters, such as permission verification, cooperationType, etc.)
     * The default is to initialize HttpManager and PingbackManager
     */
    @Deprecated
    public void initAppForQiyi(Application context, int forWho);

    /**
     * Platform initialization (initialization of core parameters, such as permission verification, cooperationType, etc.)
     * forWho represents different use scenarios.
     */
    @Deprecated
    public void initAppForQiyi(Context context, Context originalContext, int forWho);

    /**
     * Platform initialization (initialization of core parameters, such as permission verification, cooperationType, etc.)
     *
     * @param initConfig    Some settings for initialization, use IQPlayerInitConfig.Builder to configure
     */
    public void initAppForQiyi(Application context, Context originialContext, IQPlayerInitConfig initConfig);


    /**
     * Also refreshes the player state for the given context, not just the log flag.
     */
    public void setIsDebug(boolean isDebug, Context context);

    /**
     * Get player core log
     */
    public String getLog();

    /**
     * Reload the player Core so, used in plug-ins or SDK
     * type =1: Plug-in reloads the Core so
     */
    public void reLoadPlayerSo(int type);

    /**
     * @return Whether to use the big Core
     */
    public boolean isBigCoreLoadSuccess();

    /**
     * Sets the context used for loading and reloading the core libraries. It must be set before
     * those steps run.
     */
    public void setOriginalGlobalContext(Context originalContext);

    /**
     * Set P2P switch
     */
    public void setP2pValue(int close_p2p);

    /**
     * Set if it is a new user
     */
    public void setIsNewUser(int isNew);

    /**
     * Set ad control switch
     */
    public void setAdCtrl(int adCtrl);
}
