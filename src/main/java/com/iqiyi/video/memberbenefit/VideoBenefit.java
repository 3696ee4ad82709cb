/*
 * Immutable playback benefit saying whether the VIP-rate tier and Dolby may be used, created only
 * through Builder.
 */
package com.iqiyi.video.memberbenefit;

/**
 * des:播放限制
 */

public class VideoBenefit {

    /**
     * 是否可用高清档位
     */
    public final boolean canUseVipRate;

    /**
     * 是否可用杜比
     */
    public final boolean canUseDolby;

    /**
     * Copies the two flags from the builder; a flag never set there stays false, so a bare new
     * Builder().build() grants neither.
     */
    private VideoBenefit(Builder builder) {
        canUseVipRate = builder.canUseVipRate;
        canUseDolby = builder.canUseDolby;
    }

    @Override
    public String toString() {
        return "VideoBenefit{" +
                "canUseVipRate=" + canUseVipRate +
                ", canUseDolby=" + canUseDolby +
                '}';
    }

    public final static class Builder {

        private boolean canUseVipRate;
        private boolean canUseDolby;

        public Builder canUseDolby(boolean canUseDolby) {
            this.canUseDolby = canUseDolby;
            return this;
        }

        public Builder canUseVipRate(boolean canUseVipRate) {
            this.canUseVipRate = canUseVipRate;
            return this;
        }

        public VideoBenefit build() {
            return new VideoBenefit(this);
        }
    }
}
