package com.iqiyi.video.qyplayersdk.player;

/**
 * Something that can be cut off from further events.
 */
public interface IDisposable {

    void dispose();

    boolean isDisposed();
}
