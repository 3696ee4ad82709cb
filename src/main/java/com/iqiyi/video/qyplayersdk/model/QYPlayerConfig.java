/*
 * Holds the player configuration as six sub-configs (ad, control, download, statistics, function,
 * player record) in one object that has no setters. Callers fill a Builder, or start it from an
 * existing config with copyFrom, and then call build. The constructor stores the builder's
 * references as they are, so a built config shares its sub-config objects with the builder and
 * with any config it was copied from. equals compares all six parts, while hashCode is computed
 * once from five of them and then kept in a volatile field.
 */
package com.iqiyi.video.qyplayersdk.model;

public class QYPlayerConfig {
    /**
     * These deprecated constants have the same values as the constants of the same names in
     * QYPlayerControlConfig.
     */
    @Deprecated
    public static final  int    ORI_PORT    = 1;//竖屏
    @Deprecated
    public static final  int    ORI_LAND    = 2;//横屏
    @Deprecated
    public static final  int    TYPE_SURFACEVIEW    = 1;//SurfaceView
    @Deprecated
    public static final  int    TYPE_TEXTUREVIEW    = 2;//TextureView
    /**
     * Each Builder field starts from one of these UNSET_* objects. They are built when this class
     * loads, so UNSET_CTRL keeps whatever preference-based values the control Builder read at that
     * moment.
     */
    public static final QYPlayerControlConfig UNSET_CTRL = new QYPlayerControlConfig.Builder().build();
    public static final QYPlayerADConfig UNSET_AD = new QYPlayerADConfig.Builder().build();
    public static final QYPlayerDownloadConfig UNSET_DOWNLOAD = new QYPlayerDownloadConfig.Builder().build();
    public static final QYPlayerStatisticsConfig UNSET_STATISTICS = new QYPlayerStatisticsConfig.Builder().build();
    public static final QYPlayerFunctionConfig UNSET_FUNCTION = new QYPlayerFunctionConfig.Builder().build();
    public static final QYPlayerRecordConfig UNSET_PLAYER_RECORD = new QYPlayerRecordConfig.Builder().build();

    /**
     * DEFAULT sets all six parts explicitly through the getDefault methods, so it does not depend
     * on the UNSET_* placeholders.
     */
    public static final QYPlayerConfig DEFAULT = new QYPlayerConfig.Builder()
            .adConfig(QYPlayerADConfig.getDefault())
            .downloadConfig(QYPlayerDownloadConfig.getDefault())
            .controlConfig(QYPlayerControlConfig.getDefault())
            .functionConfig(QYPlayerFunctionConfig.getDefault())
            .statisticsConfig(QYPlayerStatisticsConfig.getDefault())
            .playerRecordConfig(QYPlayerRecordConfig.getDefault())
            .build();
    /**
     * Only the constructor assigns these fields, and no method in this class changes them later.
     * This is what allows the cached hashCode to stay valid.
     */
    private QYPlayerControlConfig mControlConfig;
    private QYPlayerADConfig	mAdConfig;
    private QYPlayerStatisticsConfig mStatisticsConfig;
    private final QYPlayerRecordConfig mPlayerRecordConfig;
    private QYPlayerDownloadConfig mDownloadConfig;
    private QYPlayerFunctionConfig mFunctionConfig;

    /**
     * Assigns references only. A null that was passed to the Builder is stored as null.
     */
    private QYPlayerConfig(QYPlayerConfig.Builder builder) {
        mAdConfig               = builder.adConfig;
        mControlConfig          = builder.controlConfig;
        mDownloadConfig         = builder.downloadConfig;
        mStatisticsConfig       = builder.statisticsConfig;
        mFunctionConfig         = builder.functionConfig;
        mPlayerRecordConfig     = builder.playerRecordConfig;
    }

    public QYPlayerADConfig getAdConfig() {
        return mAdConfig;
    }

    public QYPlayerControlConfig getControlConfig() {
        return mControlConfig;
    }

    public QYPlayerDownloadConfig getDownloadConfig() {
        return mDownloadConfig;
    }

    public QYPlayerRecordConfig getPlayerRecordConfig() {
        return mPlayerRecordConfig;
    }

    public QYPlayerStatisticsConfig getStatisticsConfig() {
        return mStatisticsConfig;
    }

    public QYPlayerFunctionConfig getFunctionConfig() {
        return mFunctionConfig;
    }

    public static class Builder {
        /**
         * Any part the caller does not set keeps its UNSET_* placeholder. A built config therefore
         * has no null part unless a setter was given null.
         */
        private QYPlayerADConfig adConfig              = UNSET_AD;
        private QYPlayerControlConfig controlConfig    = UNSET_CTRL;
        private QYPlayerStatisticsConfig statisticsConfig = UNSET_STATISTICS;
        private QYPlayerDownloadConfig downloadConfig = UNSET_DOWNLOAD;
        private QYPlayerFunctionConfig functionConfig = UNSET_FUNCTION;
        private QYPlayerRecordConfig playerRecordConfig = UNSET_PLAYER_RECORD;

        public Builder() {
        }

        /**
         * Copies the six sub-config references from config. If config is null, the builder is left
         * as it was. Setters called after this replace single parts.
         */
        public QYPlayerConfig.Builder copyFrom(QYPlayerConfig config) {
            if (config != null) {
                adConfig(config.getAdConfig());
                controlConfig(config.getControlConfig());
                statisticsConfig(config.getStatisticsConfig());
                downloadConfig(config.getDownloadConfig());
                playerRecordConfig(config.getPlayerRecordConfig());
                functionConfig(config.getFunctionConfig());
            }
            return this;
        }

        /**
         * The argument is stored without a check. Keep it non-null, because equals and hashCode
         * call methods on every part and would throw on a null one.
         */
        public QYPlayerConfig.Builder adConfig(QYPlayerADConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        public QYPlayerConfig.Builder controlConfig(QYPlayerControlConfig controlConfig){
            this.controlConfig = controlConfig;
            return this;
        }

        public QYPlayerConfig.Builder statisticsConfig(QYPlayerStatisticsConfig statisticsConfig){
            this.statisticsConfig = statisticsConfig;
            return this;
        }

        public QYPlayerConfig.Builder downloadConfig(QYPlayerDownloadConfig downloadConfig) {
            this.downloadConfig = downloadConfig;
            return this;
        }

        public QYPlayerConfig.Builder playerRecordConfig(QYPlayerRecordConfig playerRecordConfig) {
            this.playerRecordConfig = playerRecordConfig;
            return this;
        }

        public QYPlayerConfig.Builder functionConfig(QYPlayerFunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public QYPlayerConfig build() {
            return new QYPlayerConfig(this);
        }

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QYPlayerConfig{");
        sb.append("mControlConfig="); sb.append(mControlConfig);
        sb.append(", mAdConfig="); sb.append(mAdConfig);
        sb.append(", mStaticsConfig="); sb.append(mStatisticsConfig);
        sb.append(", mPlayerRecordConfig="); sb.append(mPlayerRecordConfig);
        sb.append(", mDownloadConfig="); sb.append(mDownloadConfig);
        sb.append(", mFunctionConfig=");sb.append(mFunctionConfig);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Cache for hashCode, where 0 means not computed yet. If the real hash is 0, it is simply
     * computed again on each call. Threads that race here store the same value.
     */
    private volatile int hashCode;

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Starts at 51 and folds in each part as result = 31 * result + part.hashCode(), in
            // the order ad, control, download, statistics, record.
            result = 51;
            // The function config is not part of the hash. Equal configs still hash equally, and
            // configs that differ only in that part share a hash.
            result = 31 * result + mAdConfig.hashCode();
            result = 31 * result + mControlConfig.hashCode();
            result = 31 * result + mDownloadConfig.hashCode();
            result = 31 * result + mStatisticsConfig.hashCode();
            result = 31 * result + mPlayerRecordConfig.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // instanceof is also false for null, so this check rejects null arguments too.
        if (!(obj instanceof QYPlayerConfig)) {
            return false;
        }

        QYPlayerConfig config = (QYPlayerConfig)obj;
        // Two configs are equal only when all six parts are equal, each compared with that part's
        // own equals.
        if (!config.mStatisticsConfig.equals(this.mStatisticsConfig)
                || !config.mDownloadConfig.equals(this.mDownloadConfig)
                || !config.mControlConfig.equals(this.mControlConfig)
                || !config.mPlayerRecordConfig.equals(this.mPlayerRecordConfig)
                || !config.mAdConfig.equals(this.mAdConfig)
                || !config.mFunctionConfig.equals(this.mFunctionConfig)) {
            return false;
        }
        return true;
    }

}
