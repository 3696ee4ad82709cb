/*
 * Process-wide holder of the providers that the info utility classes query. init validates a
 * PayConfig, copies its providers into this singleton, runs the host's init callback, then starts
 * logging and SDK setup. The getters hand the stored providers back to callers. A getter that
 * finds its provider null calls SdkReleaser.release before returning null, so callers must still
 * null-check.
 */
package com.iqiyi.basepay.api;

import android.content.Context;

import com.iqiyi.basepay.api.init.SdkInitializer;
import com.iqiyi.basepay.api.provider.AccountProvider;
import com.iqiyi.basepay.api.provider.BaiduProvider;
import com.iqiyi.basepay.api.provider.PayExtension;
import com.iqiyi.basepay.api.provider.PayFeature;
import com.iqiyi.basepay.api.provider.PayMarker;
import com.iqiyi.basepay.api.provider.PingbackProvider;
import com.iqiyi.basepay.api.provider.VipProvider;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.toast.ToastUtil;

public class PayManager {
    public Context context;
    private VipProvider vipProvider;
    private AccountProvider accountProvider;
    private PingbackProvider pingbackProvider;
    private BaiduProvider baiduProvider;

    private PayMarker marker;
    private PayFeature feature;
    private PayExtension extension;
    private InitCallback initCallback;

    private PayManager() {
    }


    /**
     * The instance is built when getInstance first touches this holder class, not when PayManager
     * itself loads.
     */
    private static class SingletonHolder {
        static final PayManager instance = new PayManager();
    }

    /**
     * get PayManager instance
     *
     * @return
     */
    public static PayManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Calling init again replaces every stored provider and the context with those of the new
     * config.
     */
    public void init(Context context, final PayConfig config) {

        boolean result = config.getAccountProvider() != null;

        // Without an account provider nothing is stored, so every later getter still returns null.
        if (!result) {
            ToastUtil.showToast(context, "please init sdk firstly");
            return;
        }

        if (config.getInitCallback() == null) {

            ToastUtil.showToast(context, "please init IQYPayInitCallback firstly");

            return;
        }

        this.context = context;

        vipProvider = config.getVipProvider();
        accountProvider = config.getAccountProvider();
        baiduProvider = config.getBaiduProvider();
        feature = config.getFeature();
        pingbackProvider = config.getPingbackProvider();

        marker = config.getMarker();
        extension = config.getExtension();
        initCallback = config.getInitCallback();

        // onInit runs before PayLog.init and SdkInitializer.init, so the callback cannot rely on
        // either having run.
        if (initCallback != null) {
            initCallback.onInit(context);
        }


        PayLog.init();

        SdkInitializer.init(context);


    }

    public VipProvider getVipProvider() {
        // A missing provider triggers release on every call; the null is still returned.
        if (vipProvider == null) {
            SdkReleaser.release();
        }
        return vipProvider;
    }

    public AccountProvider getAccountProvider() {
        if (accountProvider == null) {
            SdkReleaser.release();
        }
        return accountProvider;
    }

    public BaiduProvider getBaiduProvider() {
        if (baiduProvider == null) {
            SdkReleaser.release();
        }
        return baiduProvider;
    }

    public PingbackProvider getPingbackProvider() {
        if (pingbackProvider == null) {
            SdkReleaser.release();
        }
        return pingbackProvider;
    }

}
