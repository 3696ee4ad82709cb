/*
 * Receives integer-coded player events, optionally with data, and error codes.
 */
package com.iqiyi.videoview.player;

public interface PlayerEventListener {
    void onEvent(int event);

    void onEventWithData(int event, Object arg);

    void onError(int error);
}
