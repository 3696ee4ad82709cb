/*
 * Control-panel contract for the player view: show and hide the panel, loading view and tips,
 * query screen, lock, ad, mute and buffering state, and set aspect ratio, progress and lock state.
 */
package com.iqiyi.videoview.control2;

import android.view.View;

public interface PlayerUi {

    void hideControlPanel();

    void showControlPanel();

    void hideLoadingView();

    boolean isFullScreen();

    boolean isLocked();

    void toggleLock();

    boolean isAdShowing();

    void showLoadingView();

    void dismissVideoTips();

    boolean isPortrait();

    boolean isMuted();

    boolean isBuffering();

    void release();

    void setAspectRatio(double scale);

    View findViewById(int id);

    void showTip(int tip);

    void hideTip(int tip);

    void setProgress(int progress);

    void setSeekEnabled(boolean enabled);

    void setLockState(boolean locked);

    void setMuted(boolean muted);

}
