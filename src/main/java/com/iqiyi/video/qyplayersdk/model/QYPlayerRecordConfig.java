/*
 * Wraps one switch, whether playback records are saved, as an immutable value with value-based
 * equals and a cached hashCode. Builder defaults the switch to true, and getDefault returns a
 * fresh object on each call rather than a shared one.
 */
package com.iqiyi.video.qyplayersdk.model;

/**
 *
 * 播放记录的配置
 *
 */

public class QYPlayerRecordConfig {

    //是否保存播放记录
    private boolean mIsSavePlayerRecord = true;

    private volatile int hashCode = 0;

    private QYPlayerRecordConfig(){

    }

    private QYPlayerRecordConfig(Builder builder) {
        mIsSavePlayerRecord = builder.isSavePlayerRecord;
    }

    public boolean isSavePlayerRecord() {
        return mIsSavePlayerRecord;
    }

    public static QYPlayerRecordConfig getDefault() {
        // Uses the no-argument constructor, so the switch keeps its field initializer of true.
        return new QYPlayerRecordConfig();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof QYPlayerRecordConfig) {
            QYPlayerRecordConfig that = (QYPlayerRecordConfig) obj;
            return mIsSavePlayerRecord == that.mIsSavePlayerRecord;
        }

        return false;
    }

    //哈希值缓存在 hashCode 字段中
    @Override
    public int hashCode() {
        // Worked values: true gives 31 * 17 + 1 = 528 and false gives 527. Neither is 0, so the
        // cache is filled on the first call and reused afterwards. The cache stays valid because
        // the field is only set in a constructor.
        int result = hashCode;
        if (result == 0) {
            result = 17;
            result = 31 * result  + (mIsSavePlayerRecord ? 1 : 0);
            hashCode = result;
        }
        return result;
    }


    @Override
    public String toString() {
        return "QYPlayerRecordConfig{" +
                "mIsSavePlayerRecord=" + mIsSavePlayerRecord +
                '}';
    }

    public static class Builder {
        private boolean isSavePlayerRecord = true;

        public Builder copyFrom(QYPlayerRecordConfig copy) {
            if (copy != null) {
                this.isSavePlayerRecord = copy.mIsSavePlayerRecord;
            }
            return this;
        }

        public Builder isSavePlayerRecord(boolean isSave) {
            this.isSavePlayerRecord = isSave;
            return this;
        }

        public QYPlayerRecordConfig build() {
            return new QYPlayerRecordConfig(this);
        }
    }
}
