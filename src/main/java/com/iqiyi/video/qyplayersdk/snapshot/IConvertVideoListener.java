package com.iqiyi.video.qyplayersdk.snapshot;

/**
 * Told of the progress and result of a video clip capture.
 */
public interface IConvertVideoListener {

    void onConvertError(String err);

    void onConvertProgress(float progress);

    void onConvertCompleted(String url);
}
