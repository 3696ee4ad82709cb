/*
 * Configures the player for SDK hosts on top of CommonPlayerInit. The constructor copies a
 * non-empty platform code and business user into static fields of Utility and BigCoreLibLoader.
 * initAppForQiyi installs a URL parameter getter if none exists, stores the key, runs the base
 * initialization, then turns the player strategy and other-process play off. Libraries load
 * through LoadLibJob, reload requests are ignored, and the HTTP and pingback checks follow the
 * config.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.SdkPlayerCommonParamGetter;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.BigCoreLibLoader;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * Special handling for SDK
 */

public class SdkPlayerInit extends CommonPlayerInit {

    private static final String TAG = "SdkPlayerInit";

    public SdkPlayerInit (IQPlayerInitConfig config) {
        super(config);

        // Empty or null values are skipped, so any static value already set stays in place rather
        // than being cleared.
        String platformCode = config.getPlatformCode();
        if (!TextUtils.isEmpty(platformCode)) {
            Utility.platformCode = platformCode;
            DebugLog.d(TAG, "set platformCode = ", platformCode);
        }

        String businessUser = config.getBusinessUser();
        if (!TextUtils.isEmpty(businessUser)) {
            BigCoreLibLoader.business_user = businessUser;
            DebugLog.d(TAG, "set business_user = ", businessUser);
        }
    }

    @Override
    public void initAppForQiyi(Context context, Context originalContext, int forWho) {
        // A getter registered earlier by the host is kept; this one is only a fallback.
        if (UrlAppendCommonParamTool.getCommonParamGetter() == null) {
            UrlAppendCommonParamTool.setCommonParamGetter(new SdkPlayerCommonParamGetter());
        }

        String mKey = mIQPlayerInitConfig.getMKey();
        // When the config gives no key, a fixed literal is stored instead, so the static field is
        // always set after this call.
        AppConstants.param_mkey_phone = TextUtils.isEmpty(mKey) ? "YOUR_MKEY" : mKey;
        super.initAppForQiyi(context, originalContext, forWho);

        // Runs after super, so these settings are the ones left in place when the call returns,
        // whatever the base step set.
        setPlayerStrategy(false);
        if (PlayerStrategy.getInstance().isOtherProcessPlay()) {
            PlayerStrategy.getInstance().setOtherProcessPlay(false);
        }
    }

    @Override
    public void reLoadPlayerSo(int type) {
    }

    @Override
    protected void initLibConfig() {
        LoadLibJob loadLibJob =
                new LoadLibJob(1000, PlayerGlobalStatus.playerGlobalContext, mIQPlayerInitConfig.isOnlyUseSimpleCore());
        loadLibJob.doInitAndLoadLib();
    }

    /**
     * @return The Activity or Application where the player is located
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Single case, inflater can be used to avoid duplicate loading
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        // Created once from mContext on the first call; a later change of mContext does not
        // replace the cached inflater.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        return mLayoutInflater;
    }

    /**
     * @return Whether it is the platform env
     */
    @Override
    public boolean isPlugin() {
        return false;
    }

    @Override
    protected boolean needInitHttpManager() {
        // With no config, both this check and the pingback check default to true.
        return mIQPlayerInitConfig != null ? mIQPlayerInitConfig.isInitHttpManager() : true;
    }

    @Override
    protected boolean needInitPingbackManager() {
        return mIQPlayerInitConfig != null ? mIQPlayerInitConfig.isInitPingbackManager() : true;
    }
}
