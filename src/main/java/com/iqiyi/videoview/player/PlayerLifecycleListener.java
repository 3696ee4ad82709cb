/*
 * Lifecycle callbacks that the player view forwards to its presenter.
 */
package com.iqiyi.videoview.player;

public interface PlayerLifecycleListener {
    void onStart();
    void onPause();
    void onResume();
    void onStop();
    void onDestroy();
}
