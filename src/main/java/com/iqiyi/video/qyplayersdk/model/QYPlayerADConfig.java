/*
 * Carries the player's ad settings: which ad slot kinds to add and which to remove, as bitmasks of
 * the C_SLOT_TYPE_* flags, plus a UI strategy, a flag for ignoring the saved play preference, and
 * whether to show the corner slot tip. Instances come from getDefault(), which uses the field
 * initializers, or from Builder, whose copyFrom lets a caller start from an existing config and
 * change some values. No setters exist, so a config never changes after construction, and that is
 * what lets hashCode cache its value.
 */
package com.iqiyi.video.qyplayersdk.model;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class QYPlayerADConfig {

    /**
     * Each constant is a single bit, so slot kinds combine with | or + without overlap; for
     * example PRE_ROLL | POST_ROLL = 0x000A.
     */
    public static final int C_SLOT_TYPE_PAGE = 0x0001;
    public static final int C_SLOT_TYPE_PRE_ROLL = 0x0002;
    public static final int C_SLOT_TYPE_MID_ROLL = 0x0004;
    public static final int C_SLOT_TYPE_POST_ROLL = 0x0008;
    public static final int C_SLOT_TYPE_CORNER = 0x0010;
    public static final int C_SLOT_TYPE_MARK = 0x0020;
    public static final int C_SLOT_TYPE_PAUSE = 0x0040;
    public static final int C_SLOT_TYPE_TOOLBAR = 0x0080;
    public static final int C_SLOT_TYPE_VIEWPOINT = 0x0100;
    public static final int C_SLOT_TYPE_OVERLAY = 0x0200;
    public static final int C_SLOT_TYPE_COMMON_OVERLAY = 0x0400;
    public static final int C_SLOT_TYPE_COMMON_OVERLAY_INNER = 0x0800;
    public static final int C_SLOT_TYPE_CACHE_BANNER = 0x1000;
    /**
     * 0x001F covers the five bits from PAGE to CORNER; with the other flags ORed in, the value is
     * 0x1FDF, so MARK (0x0020) is not part of it.
     */
    public static final int C_SLOT_TYPE_ALL = 0x001F| C_SLOT_TYPE_PAUSE| C_SLOT_TYPE_TOOLBAR| C_SLOT_TYPE_VIEWPOINT| C_SLOT_TYPE_OVERLAY| C_SLOT_TYPE_COMMON_OVERLAY | C_SLOT_TYPE_COMMON_OVERLAY_INNER | C_SLOT_TYPE_CACHE_BANNER;


    /**
     * Defaults: nothing removed, every slot kind in C_SLOT_TYPE_ALL added, UI strategy 0.
     */
    private int mRemoveAdPolicy = 0, mAddAdPolicy = C_SLOT_TYPE_ALL, mAdUIStrategy;
    private boolean mIgnoreFetchLastTimeSave = false;
    /**
     * Read from SharedPreferences every time an instance is created; builder-built ones then take
     * the builder's value, which is also read from there unless set. Defaults to true when the key is unset.
     */
    private boolean mShowSlotTip = SharedPreferencesFactory.get(QyContext.sAppContext, "SP_KEY_SLOT_TIP", true);

    public int getAdUIStrategy() {
        return mAdUIStrategy;
    }

    private QYPlayerADConfig() {
    }

    private QYPlayerADConfig(Builder builder) {
        mShowSlotTip = builder.showSlotTip;
        mAddAdPolicy = builder.addAdPolicy;
        mRemoveAdPolicy = builder.removeAdPolicy;
        mIgnoreFetchLastTimeSave = builder.ignoreFetchLastTimeSave;
        mAdUIStrategy = builder.adUIStrategy;
    }

    public int getRemoveAdPolicy() {
        return mRemoveAdPolicy;
    }

    public int getAddAdPolicy() {
        return mAddAdPolicy;
    }

    public boolean isIgnoreFetchLastTimeSave() {
        return mIgnoreFetchLastTimeSave;
    }

    public boolean isShowSlotTip() {
        return mShowSlotTip;
    }

    /**
     * Returns a new instance on each call, so the slot-tip preference is read afresh each time.
     */
    public static QYPlayerADConfig getDefault() {
        return new QYPlayerADConfig();
    }

    public static class Builder {

        private int removeAdPolicy = 0, addAdPolicy = C_SLOT_TYPE_ALL, adUIStrategy;
        private boolean ignoreFetchLastTimeSave;
        /**
         * Read when the builder is created; copyFrom or showSlotTip override it.
         */
        private boolean showSlotTip = SharedPreferencesFactory.get(QyContext.sAppContext, "SP_KEY_SLOT_TIP", true);

        public Builder() {
        }

        /**
         * A null config leaves the builder's defaults in place instead of failing.
         */
        public Builder copyFrom(QYPlayerADConfig config) {
            if (config != null) {
                this.removeAdPolicy = config.getRemoveAdPolicy();
                this.addAdPolicy = config.getAddAdPolicy();
                this.adUIStrategy = config.getAdUIStrategy();
                this.ignoreFetchLastTimeSave = config.isIgnoreFetchLastTimeSave();
                this.showSlotTip = config.isShowSlotTip();
            }
            return this;
        }

        /**
         * 移除广告策略,多个相加，如下.
         * 默认为0.
         *        C_SLOT_TYPE_PRE_ROLL;
         *        C_SLOT_TYPE_POST_ROLL;
         *        C_SLOT_TYPE_COMMON_OVERLAY;
         */
        public Builder removeAdPolicy(int removeAdPolicy) {
            this.removeAdPolicy = removeAdPolicy;
            return this;
        }

        /**
         * adUI场景策略
         */
        public Builder adUIStrategy(int adUIStrategy) {
            this.adUIStrategy = adUIStrategy;
            return this;
        }

        /**
         * 忽略播完后设置的播放偏好.
         */
        public Builder ignoreFetchLastTimeSave(boolean ignoreFetchLastTimeSave) {
            this.ignoreFetchLastTimeSave = ignoreFetchLastTimeSave;
            return this;
        }
        /**
         * 是否显示挂角广告位提示语.
         */
        public Builder showSlotTip(boolean showSlotTip) {
            this.showSlotTip = showSlotTip;
            return this;
        }



        public QYPlayerADConfig build() {
            return new QYPlayerADConfig(this);
        }

    }

    @Override
    public String toString() {
        return "QYPlayerADConfig{" +
                "mRemoveAdPolicy=" + mRemoveAdPolicy +
                ", mAddAdPolicy=" + mAddAdPolicy +
                ", mIgnoreFetchLastTimeSave=" + mIgnoreFetchLastTimeSave +
                ", mAdUIStrategy=" + mAdUIStrategy +
                '}';
    }

    /**
     * Cached hash, where 0 means not yet computed; volatile so a value written by one thread is
     * seen by others, and racing threads compute the same number, so the repeated work does no
     * harm.
     */
    private volatile int hashCode;

    @Override
    public int hashCode() {
        // The hash draws on a subset of the fields that equals compares, so equal configs always
        // hash alike.
        int result = hashCode;
        if (result == 0) {
            result = 17;
            // Using a common multiplier prime number 31
            result = 31 * result + mRemoveAdPolicy;
            result = 31 * result + mAddAdPolicy;
            result = 31 * result + mAddAdPolicy;
            result = 31 * result + (mIgnoreFetchLastTimeSave ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Return quickly if comparing to self
        if (o == this) {
            return true;
        }
        if (null == o || !(o instanceof QYPlayerADConfig)) {
            return false;
        }
        QYPlayerADConfig l = (QYPlayerADConfig) o;
        // mShowSlotTip plays no part in equality, so configs that differ only in the slot tip
        // compare equal.
        return l.mAdUIStrategy == mAdUIStrategy
                && l.mIgnoreFetchLastTimeSave == mIgnoreFetchLastTimeSave
                && l.mAddAdPolicy == mAddAdPolicy
                && l.mRemoveAdPolicy == mRemoveAdPolicy;
    }
}
