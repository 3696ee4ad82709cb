package com.iqiyi.videoview.feed;

/**
 * Where a feed ad's bottom bar reads its progress: the position and the duration played, in ms.
 */
public interface AdProgressSource {

    long getProgress();

    long getMax();
}
