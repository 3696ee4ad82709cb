/*
 * Holds three reporting switches, each on by default, as an immutable value built through Builder
 * and compared by value. getDefault hands out one shared all-on instance. The config has no
 * setters, so to switch one report off, copy an existing config into a Builder with copyFrom,
 * change that flag and build. copyFrom ignores null and keeps the defaults.
 */
package com.iqiyi.video.qyplayersdk.model;

import java.util.Arrays;

/**
 *
 * 统计打点的配置信息
 *
 */

public class QYPlayerStatisticsConfig {

    /**
     * Created during class initialization from a fresh Builder, so all three switches are true.
     */
    private static final QYPlayerStatisticsConfig DEFAULT = new Builder().build();

    // 是否上报打点播放VV，默认true
    private boolean mIsNeedUploadVV = true;
    //是否上报IR
    private boolean mIsNeedUploadIR = true;
    //是否上报奇异果
    private boolean mIsNeedUploadQiyi = true;

    private volatile int hashCode = 0;

    private QYPlayerStatisticsConfig(Builder builder){
        mIsNeedUploadVV = builder.isNeedUploadVV ;
        mIsNeedUploadIR  = builder.isNeedUploadIR;
        mIsNeedUploadQiyi = builder.isNeedUploadQiyi;
    }

    public static QYPlayerStatisticsConfig getDefault(){
        return DEFAULT;
    }

    public boolean isNeedUploadVV() {
        return mIsNeedUploadVV;
    }


    public boolean isNeedUploadIR() {
        return mIsNeedUploadIR;
    }

    public boolean isNeedUploadQiyi() {
        return mIsNeedUploadQiyi;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            QYPlayerStatisticsConfig that = (QYPlayerStatisticsConfig) obj;
            return  mIsNeedUploadVV == that.mIsNeedUploadVV
                    && mIsNeedUploadIR  == that.mIsNeedUploadIR
                    && mIsNeedUploadQiyi == that.mIsNeedUploadQiyi ;
        }
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts from 1 and folds in each boolean as 1231 for true or 1237 for
        // false, using result = 31 * result + element. For the all-true default that gives 1262,
        // then 40353, then 1252174. The value is cached after the first call, and the cache stays
        // valid because the flags are only assigned in the constructor.
        int result = hashCode;
        if ( result == 0 ) {
            result = Arrays.hashCode(new boolean[] {mIsNeedUploadVV,mIsNeedUploadIR,mIsNeedUploadQiyi});
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "QYPlayerStatisticsConfig{" +
                "mIsNeedUploadVV=" + mIsNeedUploadVV +
                ", mIsNeedUploadIR=" + mIsNeedUploadIR +
                ", mIsNeedUploadQiyi=" + mIsNeedUploadQiyi +
                '}';
    }

    public static class Builder {

        private boolean isNeedUploadVV = true;
        private boolean isNeedUploadIR = true;
        private boolean isNeedUploadQiyi = true;

        public Builder copyFrom(QYPlayerStatisticsConfig copy) {
            if (copy != null) {
                isNeedUploadVV = copy.mIsNeedUploadVV;
                isNeedUploadIR = copy.mIsNeedUploadIR;
                isNeedUploadQiyi = copy.mIsNeedUploadQiyi;
            }
            return this;
        }

        public Builder isNeedUploadVV(boolean ret) {
            isNeedUploadVV = ret;
            return this;
        }

        public Builder isNeedUploadIR(boolean ret) {
            isNeedUploadIR = ret;
            return this;
        }

        public Builder isNeedUploadQiyi(boolean ret) {
            isNeedUploadQiyi = ret;
            return this;
        }

        public QYPlayerStatisticsConfig build() {
            return new QYPlayerStatisticsConfig(this);
        }
    }
}
