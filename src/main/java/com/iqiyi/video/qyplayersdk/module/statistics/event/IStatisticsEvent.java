/*
 * The common contract for statistics events: each implementation returns one of these codes so a
 * consumer can dispatch on type and then cast to the concrete class.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

public interface IStatisticsEvent {
    int EVENT_SEND_NOT_YET_UPLOAD_STATISTICS = 100;
    int EVENT_BEGIN_PLAY_VIDEO = 200;
    int EVENT_BEGIN_REQUEST_VPLAY = 300;
    int EVENT_FETCH_VPLAY_SUCCESS = 400;
    int EVENT_BEGIN_REQUEST_PLAY_ADDRESS = 500;
    int EVENT_FETCH_PLAY_ADDRESS_SUCCESS = 600;
    int EVENT_ONPREPARED = 700;
    int EVENT_MOVIE_START = 800;
    int EVENT_PLAYING = 900;
    int EVENT_PAUSED = 1000;
    int EVENT_BUFFER = 1100;
    int EVENT_USER_SEEK = 1200;
    int EVENT_AD_STATE_CHANGE = 1300;
    int EVENT_ACTIVITY_PAUSE = 1400;
    int EVENT_ACTIVITY_STOP = 1500;
    int EVENT_STOPPED = 2000;
    int EVENT_UPDATE_VV = 2200;
    int EVENT_END_PLAY_VIDEO = 2300;

    /**
     * Codes go up in steps of 100 but skip 1600 to 1900 and 2100; a new event type needs a code
     * distinct from every listed one.
     */
    int getStatisticsEventType();
}
