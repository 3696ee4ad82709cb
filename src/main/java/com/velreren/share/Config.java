/*
 * Holds the share library's setup in final fields, filled once from a Builder. Each setter stores
 * one value and returns the builder for chaining, and build copies the values into a new Config.
 * Nothing is checked, so any delegate or id left unset stays null, and ShareManager tests each one
 * for null before using it.
 */
package com.velreren.share;

import com.velreren.share.delegate.ShareImageDelegate;
import com.velreren.share.delegate.ShareLogDelegate;
import com.velreren.share.delegate.ShareToastDelegate;
import com.velreren.share.listener.ShareResultListener;

/**
 * The share library's setup: the app's logger, toaster, image loader and result callback, and the
 * app ids the QQ and WeChat SDKs know the app by.
 */
public class Config {

    public final ShareLogDelegate logger;
    public final ShareToastDelegate toaster;
    public final ShareImageDelegate imageLoader;
    public final ShareResultListener callback;
    public final String qqAppId;
    public final String wxAppId;

    /**
     * Private, so a Config can only come from Builder.build. The values are copied here, so later
     * builder changes do not reach a Config that is already built.
     */
    private Config(Builder builder) {
        logger = builder.logger;
        toaster = builder.toaster;
        imageLoader = builder.imageLoader;
        callback = builder.callback;
        qqAppId = builder.qqAppId;
        wxAppId = builder.wxAppId;
    }

    public static class Builder {
        private ShareLogDelegate logger;
        private ShareToastDelegate toaster;
        private ShareImageDelegate imageLoader;
        private ShareResultListener callback;
        private String qqAppId;
        private String wxAppId;

        public Builder setLogger(ShareLogDelegate logger) {
            this.logger = logger;
            return this;
        }

        public Builder setToaster(ShareToastDelegate toaster) {
            this.toaster = toaster;
            return this;
        }

        public Builder setImageLoader(ShareImageDelegate imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setCallback(ShareResultListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        /**
         * Can be called more than once; each call gives a separate Config holding the builder's
         * current values.
         */
        public Config build() {
            return new Config(this);
        }
    }
}
