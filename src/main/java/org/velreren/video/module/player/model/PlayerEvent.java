/*
 * Base player event: an int code set once in the constructor, plus predicates that test it. Most
 * predicates compare the code with one of the constants. Four test the runtime class instead, so a
 * subclass such as AdStateChangedEvent is recognised whatever code it holds, and a plain
 * PlayerEvent built with the matching code is not.
 */
package org.velreren.video.module.player.model;

public class PlayerEvent {
    /**
     * Each code must stay distinct, because the code-based predicates below compare mEventType
     * with these values using ==.
     */
    public final static int ACTIVITY_RESUME = 0xCB;
    public final static int ACTIVITY_PAUSE = 0xCC;
    public final static int MOVIE_START = 0xD3;
    public final static int AD_STATE_CHANGED = 0xD4;
    public final static int FETCH_PLAY_DETAIL_SUCCESS = 0xD5;
    public final static int PRELOAD_SUCCESS = 0xD9;
    public final static int STOP_PLAYBACK = 0xDA;
    public final static int PROGRESS_CHANGED = 0xDB;
    public final static int SPEED_CHANGED = 0xDC;
    public final static int CONTROL_PANLE_SHOW = 0xE6;
    public final static int CONTROL_PANEL_HIDE = 0xE7;
    public final static int RIGHT_PANEL_SHOWING = 0xE8;
    public final static int RIGHT_PANEL_HIDING = 0xE9;
    public final static int PLAYER_PAUSE = 0xEA;
    public final static int PLAYER_RESUME = 0xEB;

    private int mEventType;

    public PlayerEvent(int eventType) {
        mEventType = eventType;
    }

    public boolean isActivityResumeEvent() {
        return mEventType == ACTIVITY_RESUME;
    }

    public boolean isActivityPauseEvent() {
        return mEventType == ACTIVITY_PAUSE;
    }

    public boolean isMovieStartEvent() {
        return mEventType == MOVIE_START;
    }

    /**
     * True for any AdStateChangedEvent whatever its code; new PlayerEvent(AD_STATE_CHANGED)
     * returns false here.
     */
    public boolean isAdStateChangedEvent() {
        return this instanceof AdStateChangedEvent;
    }

    public boolean isFetchPlayDetailSuccessEvent() {
        return mEventType == FETCH_PLAY_DETAIL_SUCCESS;
    }

    public boolean isPreloadSuccessEvent() {
        return mEventType == PRELOAD_SUCCESS;
    }

    public boolean isStopPlaybackEvent() {
        return mEventType == STOP_PLAYBACK;
    }

    public boolean isVideoProgressChangedEvent() {
        return this instanceof VideoProgressChangedEvent;
    }

    public boolean isSpeedChangedEvent() {
        return this instanceof SpeedChangedEvent;
    }

    public boolean isShowControlPanelEvent() {
        return mEventType == CONTROL_PANLE_SHOW;
    }

    public boolean isHideContrlPanelEvent() {
        return mEventType == CONTROL_PANEL_HIDE;
    }

    public boolean isShowingRightPanelEvent() {
        return this instanceof RightPanelShowingEvent;
    }

    public boolean isHidingRightPanelEvent() {
        return mEventType == RIGHT_PANEL_HIDING;
    }

}
