/*
 * Bundles the values a Cupid client is initialised with: client id and type, user ids, a database
 * path, app and OS versions, screen size and dpi, a mobile key and a user agent. The private
 * constructor leaves the nested Builder as the only way to create one. build copies each builder
 * field into the instance, which then exposes getters only and validates nothing.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * CupidClient 初始化参数模型，值对象
 */
public class CupidClientInitParam {
    private int mClient;
    private int mClientType;
    private String mCupidUserId;
    private String mUaaUserId;
    private String mDbPath;
    private String mAppVersion;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mDpi;
    private String mOsVersion;
    private String mMobileKey;
    private String mUserAgent;

    /**
     * Copies field by field at build time; every field is a primitive or a String, so changing the
     * builder afterwards does not affect an instance already built.
     */
    private CupidClientInitParam(Builder builder) {
        this.mClient = builder.client;
        this.mClientType = builder.clientType;
        this.mCupidUserId = builder.cupidUserId;
        this.mUaaUserId = builder.uaaUserId;
        this.mDbPath = builder.dbPath;
        this.mAppVersion = builder.appVersion;
        this.mScreenWidth = builder.screenWidth;
        // The builder stores this value in a field named screenheight in lower case; the builder's
        // screenHeight(int) setter is what fills it.
        this.mScreenHeight = builder.screenheight;
        this.mDpi = builder.dpi;
        this.mOsVersion = builder.osVersion;
        this.mMobileKey = builder.mobileKey;
        this.mUserAgent = builder.userAgent;
    }

    public int getClient() {
        return mClient;
    }

    public int getClientType() {
        return mClientType;
    }

    public String getCupidUserId() {
        return mCupidUserId;
    }

    public String getUaaUserId() {
        return mUaaUserId;
    }

    public String getDbPath() {
        return mDbPath;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getDpi() {
        return mDpi;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getMobileKey() {
        return mMobileKey;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Each setter returns the builder for chaining and may be called in any order or more than
     * once; the last value wins, for example dpi(320).dpi(480) builds with dpi 480.
     */
    public static class Builder {
        /**
         * No defaults are assigned: unset ints stay 0 and unset strings stay null, and build
         * passes them through unchanged.
         */
        private int client;
        private int clientType;
        private String cupidUserId;
        private String uaaUserId;
        private String dbPath;
        private String appVersion;
        private int screenWidth;
        private int screenheight;
        private int dpi;
        private String osVersion;
        private String mobileKey;
        private String userAgent;

        public Builder client(int client) {
            this.client = client;
            return this;
        }

        public Builder clientType(int clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder cupidUserId(String cupidUserId) {
            this.cupidUserId = cupidUserId;
            return this;
        }

        public Builder uaaUserId(String uaaUserId) {
            this.uaaUserId = uaaUserId;
            return this;
        }

        public Builder dbPath(String dbPath) {
            this.dbPath = dbPath;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder screenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public Builder screenHeight(int screenheight) {
            this.screenheight = screenheight;
            return this;
        }

        public Builder dpi(int dpi) {
            this.dpi = dpi;
            return this;
        }

        public Builder osVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate instance holding the builder's
         * values at that moment.
         */
        public CupidClientInitParam build() {
            return new CupidClientInitParam(this);
        }
    }
}
