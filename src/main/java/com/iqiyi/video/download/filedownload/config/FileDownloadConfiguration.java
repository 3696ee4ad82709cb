package com.iqiyi.video.download.filedownload.config;

/**
 * Parallel limits of the universal task manager: at least min tasks run (at most 4), at most max,
 * and more start while loadFactor * running is below running + waiting.
 */
public class FileDownloadConfiguration {

    private final int mMinConsumerCount;
    private final int mMaxConsumerCount;
    private final int mLoadFactor;

    public FileDownloadConfiguration(int minConsumerCount, int maxConsumerCount, int loadFactor) {
        this.mMinConsumerCount = minConsumerCount;
        this.mMaxConsumerCount = maxConsumerCount;
        this.mLoadFactor = loadFactor;
    }

    public int getMinConsumerCount() {
        return mMinConsumerCount;
    }

    public int getMaxConsumerCount() {
        return mMaxConsumerCount;
    }

    public int getLoadFactor() {
        return mLoadFactor;
    }
}
