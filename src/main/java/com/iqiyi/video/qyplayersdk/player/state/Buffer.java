package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Buffering started or ended while a video of the given type plays; only told to observers.
 */
public final class Buffer extends BaseState {

    private final int mVideoType;
    private final boolean mIsBuffering;

    public Buffer(int videoType, boolean isBuffering) {
        mVideoType = videoType;
        mIsBuffering = isBuffering;
    }

    @Override
    public int getStateType() {
        return BUFFER;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public boolean isBuffering() {
        return mIsBuffering;
    }

    @Override
    public String toString() {
        return "Buffer{videoType=" + mVideoType + ", isBuffering=" + mIsBuffering + "}";
    }
}
