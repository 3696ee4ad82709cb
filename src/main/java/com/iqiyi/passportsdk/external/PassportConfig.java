/*
 * Collects the host adapters the SDK runs on: the context getter, HTTP stack, user cache, client
 * hooks, base core and UI config. The Builder gathers them one at a time, and build() freezes them
 * into final public fields.
 */
package com.iqiyi.passportsdk.external;

import com.iqiyi.passportsdk.external.http.IHttpProxy;

/**
 * The host adapters handed to Passport.init.
 */
public class PassportConfig {
    public final IContext getter;
    public final IHttpProxy httpProxy;
    public final UserCache cache;
    public final IClient client;
    public final IBaseCore baseCore;
    public final IUIConfig uiConfig;

    /**
     * Private, so a config can only come from Builder.build(); each field is copied once and
     * cannot change afterwards.
     */
    private PassportConfig(Builder builder) {
        getter = builder.getter;
        httpProxy = builder.httpProxy;
        cache = builder.cache;
        client = builder.client;
        baseCore = builder.baseCore;
        uiConfig = builder.uiConfig;
    }

    /**
     * Every setter returns the same builder for chaining; calling a setter twice keeps only the
     * last value.
     */
    public static class Builder {
        private IContext getter;
        private IHttpProxy httpProxy;
        private UserCache cache;
        private IClient client;
        private IBaseCore baseCore;
        private IUIConfig uiConfig;

        public Builder setGetter(IContext getter) {
            this.getter = getter;
            return this;
        }

        public Builder setHttpProxy(IHttpProxy httpProxy) {
            this.httpProxy = httpProxy;
            return this;
        }

        public Builder setCache(UserCache cache) {
            this.cache = cache;
            return this;
        }

        public Builder setClient(IClient client) {
            this.client = client;
            return this;
        }

        public Builder setBaseCore(IBaseCore baseCore) {
            this.baseCore = baseCore;
            return this;
        }

        public Builder setUIConfig(IUIConfig uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        /**
         * Nothing is checked here: any adapter whose setter was never called is left as null in
         * the config.
         */
        public PassportConfig build() {
            return new PassportConfig(this);
        }
    }
}
