/*
 * Holds the host-supplied providers and the init callback that PayManager.init reads and copies
 * into its own fields. The fields are package-private, so code outside this package fills them
 * only through Builder. Builder's setters write into one PayConfig created in its constructor and
 * return the builder for chaining, and build hands back that same object.
 */
package com.iqiyi.basepay.api;

import com.iqiyi.basepay.api.provider.AccountProvider;
import com.iqiyi.basepay.api.provider.BaiduProvider;
import com.iqiyi.basepay.api.provider.PayExtension;
import com.iqiyi.basepay.api.provider.PayFeature;
import com.iqiyi.basepay.api.provider.PayMarker;
import com.iqiyi.basepay.api.provider.PingbackProvider;
import com.iqiyi.basepay.api.provider.VipProvider;

public class PayConfig {
    /**
     * Each field stays null until set; PayManager.init requires accountProvider and initCallback
     * to be non-null and stops otherwise.
     */
    AccountProvider accountProvider;
    PingbackProvider pingbackProvider;
    VipProvider vipProvider;
    BaiduProvider baiduProvider;
    PayMarker marker;
    PayFeature feature;
    PayExtension extension;
    InitCallback initCallback;

    public AccountProvider getAccountProvider() {
        return accountProvider;
    }

    public BaiduProvider getBaiduProvider() {
        return baiduProvider;
    }

    public PayFeature getFeature() {
        return feature;
    }

    public PingbackProvider getPingbackProvider() {
        return pingbackProvider;
    }

    public VipProvider getVipProvider() {
        return vipProvider;
    }

    public PayMarker getMarker() {
        return marker;
    }

    public PayExtension getExtension() {
        return extension;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public final static class Builder {

        private PayConfig config;

        public Builder() {
            config = new PayConfig();
        }

        public Builder setAccountProvider(AccountProvider accountProvider) {
            config.accountProvider = accountProvider;
            return this;
        }

        public Builder setPingbackProvider(PingbackProvider pingbackProvider) {
            config.pingbackProvider = pingbackProvider;
            return this;
        }

        public Builder setBaiduProvider(BaiduProvider baiduProvider) {
            config.baiduProvider = baiduProvider;
            return this;
        }

        public Builder setInitCallback(InitCallback initCallback){
            config.initCallback = initCallback;
            return this;
        }

        /**
         * Returns the same instance on every call, so setter calls made after build still change a
         * config already handed out.
         */
        public PayConfig build() {
            if (config == null) {
                config = new PayConfig();
            }
            return config;
        }
    }

}
