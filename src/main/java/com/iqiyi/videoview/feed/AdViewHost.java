package com.iqiyi.videoview.feed;

/**
 * The video view that hosts a feed ad's bottom bar: the bar's mute button mutes it.
 */
public interface AdViewHost {

    void setMute(boolean mute);
}
