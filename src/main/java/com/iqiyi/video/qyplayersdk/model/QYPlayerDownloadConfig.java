/*
 * Holds a single download-check flag, which defaults to true. Instances come either from
 * getDefault or from the Builder, and both give true unless isCheckDownload(false) is called.
 * equals compares the flag, and hashCode caches a hash derived from it.
 */
package com.iqiyi.video.qyplayersdk.model;

public class QYPlayerDownloadConfig {
    /**
     * The constructor that takes a Builder overwrites this initializer. Only the no-argument
     * constructor leaves it at true.
     */
    private boolean mIsCheckDownload = true;
    private volatile int hashCode;

    private QYPlayerDownloadConfig() {
        super();
    }

    private QYPlayerDownloadConfig(Builder builder) {
        this.mIsCheckDownload = builder.isCheckDownload;
    }

    public boolean isCheckDownload() {
        return mIsCheckDownload;
    }

    /**
     * Returns a new instance on each call, with mIsCheckDownload true. It equals new
     * Builder().build().
     */
    public static QYPlayerDownloadConfig getDefault() {
        return new QYPlayerDownloadConfig();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null || !(obj instanceof QYPlayerDownloadConfig)) {
            return false;
        }

        QYPlayerDownloadConfig config = (QYPlayerDownloadConfig)obj;
        if (this.mIsCheckDownload != config.mIsCheckDownload) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 * 17 + 1 = 528 when the flag is true, and 527 when it is false. Neither
        // value is 0, so the cache is filled on the first call.
        int result = hashCode;
        if (result == 0) {
            result = 17;
            result = 31 * result + (mIsCheckDownload ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    public static class Builder {
        private boolean isCheckDownload = true;

        public Builder() {
        }

        /**
         * Reads the private field directly, which the nested class is allowed to do. A null config
         * leaves the builder unchanged.
         */
        public Builder copyFrom(QYPlayerDownloadConfig config) {
            if (config != null) {
                isCheckDownload(config.mIsCheckDownload);
            }
            return this;
        }

        public Builder isCheckDownload(boolean isCheckDownload) {
            this.isCheckDownload = isCheckDownload;
            return this;
        }

        public QYPlayerDownloadConfig build() {
            return new QYPlayerDownloadConfig(this);
        }

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QYPlayerDownloadConfig{");
        sb.append("mIsCheckDownload="); sb.append(mIsCheckDownload);
        sb.append("}");
        return sb.toString();
    }
}
