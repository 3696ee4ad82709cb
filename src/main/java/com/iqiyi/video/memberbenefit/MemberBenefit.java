/*
 * Immutable pair combining a playback benefit and a download benefit, built only through Builder
 * because the constructor is private.
 */
package com.iqiyi.video.memberbenefit;

/**
 * des:会员优惠
 */
public class MemberBenefit {

    /**
     * 播放优惠
     */
    public final VideoBenefit videoBenefit;

    /**
     * 下载优惠
     */
    public final DownloadBenefit downloadBenefit;

    /**
     * Either field is null if its builder setter was never called, and toString then prints null
     * for it.
     */
    private MemberBenefit(Builder builder) {
        downloadBenefit = builder.downloadBenefit;
        videoBenefit = builder.videoBenefit;
    }

    @Override
    public String toString() {
        return "MemberBenefit{" +
                "downloadBenefit=" + downloadBenefit +
                ", videoBenefit=" + videoBenefit +
                '}';
    }

    /**
     * Setters return the builder so calls chain; build may be called repeatedly, each time giving
     * a new instance.
     */
    public final static class Builder {

        private VideoBenefit videoBenefit;
        private DownloadBenefit downloadBenefit;

        public Builder videoBenefit(VideoBenefit videoBenefit) {
            this.videoBenefit = videoBenefit;
            return this;
        }

        public Builder downloadBenefit(DownloadBenefit downloadBenefit) {
            this.downloadBenefit = downloadBenefit;
            return this;
        }

        public MemberBenefit build() {
            return new MemberBenefit(this);
        }
    }
}
