/*
 * Snapshot of an ad's state: ad type, state, category, deliver type, a clear-ad flag and an extra
 * map. The private constructor leaves the nested Builder as the only way to create one; build
 * copies the builder's values into final fields. toString turns the type and state codes into
 * names through QYAdType and QYAdState.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

import android.support.v4.util.ArrayMap;

import com.iqiyi.video.qyplayersdk.cupid.QYAdState;
import com.iqiyi.video.qyplayersdk.cupid.QYAdType;

/**
 * 广告状态模型，值对象
 */
public class CupidAdState {
    private final int mAdType;
    private final int mAdState;
    private final int mAdCategory;
    private final boolean mIsClearAd;
    /**
     * Holds the builder's own map object rather than a copy, so entries added later, through
     * getAdExtra or through the builder's map, change this state too.
     */
    private final ArrayMap<String, Object> mAdExtra;
    private final int mDeliverType;

    private CupidAdState(Builder builder) {
        mAdType = builder.adType;
        mAdState = builder.adState;
        mAdCategory = builder.adCategory;
        mIsClearAd = builder.isClearAd;
        mAdExtra = builder.adExtra;
        mDeliverType = builder.deliverType;
    }

    public int getAdType() {
        return mAdType;
    }

    public int getAdState() {
        return mAdState;
    }

    public int getAdCategory() {
        return mAdCategory;
    }

    public boolean isClearAd() {
        return mIsClearAd;
    }

    public int getDeliverType() {
        return mDeliverType;
    }

    public ArrayMap<String, Object> getAdExtra() {
        return mAdExtra;
    }

    /**
     * Leaves out the extra map and the deliver type.
     */
    @Override
    public String toString() {
        return "CupidAdState{" +
                "mAdType=" + QYAdType.adTypeToString(mAdType) +
                ", mAdState=" + QYAdState.adStateToString(mAdState) +
                ", mIsClearAd=" + mIsClearAd +
                ", mAdCategory=" + mAdCategory +
                '}';
    }

    public static class Builder {
        /**
         * Unset int fields stay -1 and isClearAd stays false; adExtra starts as a new empty map,
         * so getAdExtra is non-null unless adExtra(null) was called.
         */
        private int adType = -1;
        private int adState = -1;
        private int adCategory = -1;
        private boolean isClearAd = false;
        private int deliverType = -1;
        private ArrayMap<String, Object> adExtra = new ArrayMap<>();

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder adState(int adState) {
            this.adState = adState;
            return this;
        }

        public Builder adCategory(int adCategory) {
            this.adCategory = adCategory;
            return this;
        }

        public Builder isClearAd(boolean isClearAd) {
            this.isClearAd = isClearAd;
            return this;
        }

        public Builder adExtra(ArrayMap<String, Object> adExtra) {
            this.adExtra = adExtra;
            return this;
        }

        public Builder deliverType(int deliverType) {
            this.deliverType = deliverType;
            return this;
        }

        /**
         * Each call creates a new state from the current builder values; building twice from one
         * builder gives two states that share the same extra map.
         */
        public CupidAdState build() {
            return new CupidAdState(this);
        }
    }
}
