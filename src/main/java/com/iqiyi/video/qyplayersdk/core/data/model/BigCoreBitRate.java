/*
 * Describes one bit rate choice as a fixed rate plus a type and an HDR marker. The three
 * constructors fill progressively more fields, and only the HDR value can change later, through
 * setHDRType.
 */
package com.iqiyi.video.qyplayersdk.core.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BigCoreBitRate {

    public static final int TYPE_FREE = 0;
    public static final int TYPE_VIP = 1;

    public static final int HDR_CLOSE = -1;
    public static final int HDR_OPEN = 2;

    // 杜比视界
    public static final int DOLBY_VISION = 1;

    private final int mRate;
    private int mType;
    private int mHDRType;

    /**
     * Type falls back to TYPE_FREE here; in this constructor and the two-argument one, mHDRType
     * keeps Java's default 0, which matches neither HDR_CLOSE nor HDR_OPEN.
     */
    public BigCoreBitRate(int rate) {
        mRate = rate;
        mType = TYPE_FREE;
    }

    public BigCoreBitRate(int rate, int type) {
        mRate = rate;
        mType = type;
    }

    public BigCoreBitRate(int rate, int type, int hdrType) {
        mRate = rate;
        mType = type;
        mHDRType = hdrType;
    }

    public int getRate() {
        return mRate;
    }

    public int getType() {
        return mType;
    }

    public int getHDRType() {
        return mHDRType;
    }

    public void setHDRType(int mHDRType) {
        this.mHDRType = mHDRType;
    }

    @Override
    public String toString() {
        return "BigCoreBitRate{" +
                "mRate=" + mRate +
                ", mType=" + mType +
                ", mHDTTYpe=" + mHDRType +
                '}';
    }

    /**
     * Both annotations have source retention only and serve to tag int values for tools.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface bigCoreBitRate {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HdrType {
    }
}
