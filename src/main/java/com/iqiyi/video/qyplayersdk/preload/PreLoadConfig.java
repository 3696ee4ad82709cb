package com.iqiyi.video.qyplayersdk.preload;

/**
 * Whether the next video is preloaded, and how many seconds before the end of this one.
 */
public final class PreLoadConfig {

    private final boolean mNeedPreLoad;
    private final int mTime2Preload;

    public PreLoadConfig(boolean needPreLoad, int time2Preload) {
        mNeedPreLoad = needPreLoad;
        mTime2Preload = time2Preload;
    }

    public boolean isNeedPreLoad() {
        return mNeedPreLoad;
    }

    public int getTime2Preload() {
        return mTime2Preload;
    }
}
