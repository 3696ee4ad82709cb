/*
 * Immutable set of start-up options built through the nested Builder: each builder method stores
 * one value and returns the builder for chaining, and build copies every field into a new config.
 * Options left unset keep Java defaults, so the booleans are false, forWho is 0 and the strings
 * are null.
 */
package org.teldetix.video.facade;

/**
 * 初始化配置
 */
public final class IQPlayerInitConfig {

    // 是否初始化 HttpManager，默认false
    private final boolean isInitHttpManager;
    // 是否初始化 PingbackManager，默认false
    private final boolean isInitPingbackManager;
    // 初始化场景
    private final int forWho;
    private final String mKey;
    //　是否只使用simpleCore，默认false
    private final boolean onlyUseSimpleCore;
    //　平台号
    private final String platformCode;
    //　业务用户号
    private final String businessUser;
    //是否使用mptcp
    private final boolean needMptcp;

    /**
     * Read by the library loaders and passed to the dynamic load controller before it is
     * initialized.
     */
    public boolean isOnlyUseSimpleCore(){
        return this.onlyUseSimpleCore;
    }

    /**
     * Copies the builder's current values, so later changes to the builder do not affect configs
     * already built, and one builder can produce several configs.
     */
    private IQPlayerInitConfig(Builder builder) {
        isInitHttpManager = builder.isInitHttpManager;
        isInitPingbackManager = builder.isInitPingbackManager;
        forWho = builder.forWho;
        mKey = builder.mKey;
        onlyUseSimpleCore = builder.onlyUseSimpleCore;
        platformCode = builder.platformCode;
        businessUser = builder.businessUser;
        this.needMptcp = builder.needMptcp;
    }

    public int forWho() {
        return forWho;
    }

    public boolean isInitHttpManager() {
        return isInitHttpManager;
    }

    public boolean isInitPingbackManager() {
        return isInitPingbackManager;
    }

    public String getMKey() {
        return mKey;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getBusinessUser() {
        return businessUser;
    }

    /**
     * Read by the CommonPlayerInit constructor to set the play core's mptcp flag.
     */
    public boolean isNeedMptcp() {
        return needMptcp;
    }

    /**
     * forWho and mKey are public fields, so they can also be assigned directly instead of through
     * the fluent methods.
     */
    public static final class Builder {
        // 是否初始化 HttpManager，默认false
        private boolean isInitHttpManager;
        // 是否初始化 PingbackManager，默认false
        private boolean isInitPingbackManager;
        public int forWho;
        public String mKey;
        //　是否只使用simpleCore，默认false
        private boolean onlyUseSimpleCore;
        //　平台号
        private String platformCode;
        //　业务用户号
        private String businessUser;
        //是否使用mptcp
        private boolean needMptcp = false;

        public Builder forWho(int forWho) {
            this.forWho = forWho;
            return this;
        }

        public Builder initHttpManager(boolean isInitHttpManager) {
            this.isInitHttpManager = isInitHttpManager;
            return this;
        }

        public Builder initPingbackManager(boolean isInitPingbackManager) {
            this.isInitPingbackManager = isInitPingbackManager;
            return this;
        }

        public Builder mKey(String mKey) {
            this.mKey = mKey;
            return this;
        }

        public Builder onlyUseSimpleCore(boolean onlyUseSimpleCore) {
            this.onlyUseSimpleCore = onlyUseSimpleCore;
            return this;
        }

        public Builder platformCode(String platformCode) {
            this.platformCode = platformCode;
            return this;
        }

        public Builder businessUser(String businessUser) {
            this.businessUser = businessUser;
            return this;
        }

        public Builder mptcp(boolean needMptcp) {
            this.needMptcp = needMptcp;
            return this;
        }

        /**
         * No validation takes place; null strings and a zero forWho pass through unchanged.
         */
        public IQPlayerInitConfig build() {
            return new IQPlayerInitConfig(this);
        }
    }
}
