package com.velreren.android.ticket.player.listener;

/**
 * What the shared ShortVideoPlayer tells the list row that holds its view.
 */
public interface PlayerListener {

    void onCompletion();

    void showComponent(boolean show);

    void showPlayOrPause(boolean show);

    void showDuration(boolean show);

    void removeFromParent(boolean jump);

    void toLandScape();

    void updatePlayPosition(long position);
}
