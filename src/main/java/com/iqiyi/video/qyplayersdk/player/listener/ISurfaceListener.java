package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told of the render surface being created, changed and destroyed.
 */
public interface ISurfaceListener {

    void onSurfaceCreate();

    void onSurfaceChanged();

    void onSurfaceDestroy();
}
