package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnSeekListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Player business events observer.
 */
public interface IPlayerBusinessEventObserver extends IOnMovieStartListener, IOnSeekListener {
    /**
     * Player ad state changed event
     */
    int EVENT_AD_STATE_CHANGE = 3;
    /**
     * Player request seek event
     */
    int EVENT_SEEK = 2;
    /**
     * Player play movie event
     */
    int EVENT_ON_MOVIE_START = 1;

    /**
     * All player event from outside should be describe in this annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerEventType {
    }

    /**
     * Called when ad state changed.
     *
     * @param adState current state of ad
     */
    void onAdStateChange(CupidAdState adState);

    /**
     * Judge observer care which Event.
     *
     * @param eventType player event type
     * @return care or not
     */
    boolean isCareEvent(@PlayerEventType int eventType);

}
