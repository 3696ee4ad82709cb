/*
 * Immutable per-video download data that MemberStrategy evaluates, assembled through a fluent
 * Builder. Fields never set on the Builder arrive as 0 or null.
 */
package com.iqiyi.video.memberbenefit.videosource;

public class DownloadSource {
    private static final String TAG = "DownloadSource";
    /**
     * JSON text whose "type" and "msg" are used when download is refused and the VIP status is
     * unchanged.
     */
    public final String dlHint;
    /**
     * Only 1 permits download when the status is unchanged or dlUser is empty.
     */
    public final int dl;
    /**
     * Must equal 1 for dlUser to be consulted after the VIP status changes.
     */
    public final int dlCtrl;
    /**
     * Level 40 blocks download after a status change; the sports and tennis levels block Gold
     * VIP-rate download.
     */
    public final int dlLevel;
    /**
     * JSON object keyed by user type, with "1000" meaning everyone; each value is JSON text
     * holding type and msg.
     */
    public final String dlUser;
    /**
     * Compared as a whole string with the current VIP types to detect a status change.
     */
    public final String ut;



    private DownloadSource(Builder builder) {
        dlCtrl = builder.dlCtrl;
        dlLevel = builder.dlLevel;
        dlUser = builder.dlUser;
        dl = builder.dl;
        dlHint = builder.dlHint;

        ut = builder.ut;
    }

    @Override
    public String toString() {
        return "DownloadSource{" +
                "dlCtrl=" + dlCtrl +
                ", dlLevel=" + dlLevel +
                ", dlUser='" + dlUser + '\'' +
                ", dl=" + dl +
                ", dlHint='" + dlHint + '\'' +
                ", ut='" + ut + '\'' +
                '}';
    }

    public static final class Builder {
        private int dlCtrl;
        private int dlLevel;
        private String dlUser;
        private int dl;
        private String dlHint;

        private String ut;

        public Builder() {
        }

        public Builder ut(String val) {
            ut = val;
            return this;
        }

        public Builder dl(int val) {
            dl = val;
            return this;
        }

        public Builder dlUser(String val) {
            dlUser = val;
            return this;
        }

        public Builder dlLevel(int val) {
            dlLevel = val;
            return this;
        }

        public Builder dlCtrl(int val) {
            dlCtrl = val;
            return this;
        }

        public Builder dlHint(String val) {
            dlHint = val;
            return this;
        }

        public DownloadSource build() {
            return new DownloadSource(this);
        }
    }
}
