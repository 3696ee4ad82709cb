/*
 * Immutable result describing what a user may download: whether download is allowed, whether the
 * VIP-rate tier may be downloaded, and, when it is not allowed, a type code and a message id.
 * Instances come only from Builder, because the constructor is private.
 */
package com.iqiyi.video.memberbenefit;

/**
 * des: 会员下载优惠
 */
public class DownloadBenefit {

    /**
     * 是否可下载
     */
    public final boolean canDownload;

    /**
     * 是否可下载会员档
     */
    public final boolean canDownloadVipRate;

    /**
     * 不可下载类型
     */
    public final int cantDownloadType;

    /**
     * 不可下载文案id
     */
    public final int cantDownloadMsgId;

    /**
     * Copies the builder's values, so later builder changes don't affect this instance; any field
     * never set on the builder keeps Java's default of false or 0.
     */
    private DownloadBenefit(Builder builder) {
        canDownload = builder.canDownload;
        canDownloadVipRate = builder.canDownloadVipRate;
        cantDownloadType = builder.cantDownloadType;
        cantDownloadMsgId = builder.cantDownloadMsgId;
    }

    @Override
    public String toString() {
        return "DownloadBenefit{" +
                "canDownload=" + canDownload +
                ", canDownloadVipRate=" + canDownloadVipRate +
                ", cantDownloadType=" + cantDownloadType +
                ", cantDownloadMsgId=" + cantDownloadMsgId +
                '}';
    }

    public static final class Builder {

        private boolean canDownload;
        private boolean canDownloadVipRate;
        private int cantDownloadType;
        private int cantDownloadMsgId;

        public Builder canDownload(boolean canDownload) {
            this.canDownload = canDownload;
            return this;
        }

        public Builder canDownloadVipRate(boolean canDownloadVipRate) {
            this.canDownloadVipRate = canDownloadVipRate;
            return this;
        }

        public Builder cantDownloadType(int cantDownloadType) {
            this.cantDownloadType = cantDownloadType;
            return this;
        }

        public Builder cantDownloadMsgId(int cantDownloadMsgId) {
            this.cantDownloadMsgId = cantDownloadMsgId;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several results.
         */
        public DownloadBenefit build() {
            return new DownloadBenefit(this);
        }
    }
}
