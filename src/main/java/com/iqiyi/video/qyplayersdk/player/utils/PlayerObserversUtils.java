/*
 * Static helpers that pass one event to a list of observers. Each helper walks the list in order,
 * skips any observer whose isCare check rejects the event, and calls the single callback that
 * matches it. getPlayStateObservers can first narrow a list by module name, so a caller can notify
 * only a subset. Nothing is kept between calls.
 */
package com.iqiyi.video.qyplayersdk.player.utils;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Buffer;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tells the player's observers of a state, a business event or an activity lifecycle step; each
 * observer is told only of what it says it cares for.
 */
public final class PlayerObserversUtils {

    /**
     * Private so that the class is used only through its static methods.
     */
    private PlayerObserversUtils() {
    }

    /**
     * The observers whose module is one of the given ones, in their order.
     */
    public static List<IPlayStateObserver> getPlayStateObservers(List<IPlayStateObserver> observers, String... modules) {
        // Wraps the varargs so contains() can test each module. With no modules given, the result
        // is empty. Example: asking for module "a" among observers from modules a, b and a returns
        // both "a" observers in their original order.
        List<String> wanted = Arrays.asList(modules);
        List<IPlayStateObserver> result = new ArrayList<>();
        for (IPlayStateObserver observer : observers) {
            if (wanted.contains(observer.getModule())) {
                result.add(observer);
            }
        }
        return result;
    }

    public static void notifyPlayStateObservers(List<IPlayStateObserver> observers, BaseState state) {
        for (IPlayStateObserver observer : observers) {
            // The care check runs per observer, so one state can reach some observers and skip
            // others.
            if (!observer.isCareState(state)) {
                continue;
            }
            // Only the first test that holds chooses the callback, so a state that passed two
            // tests would get only the earlier one. A state that passes none reaches no callback,
            // even for an observer that cares about it.
            if (state.isOnPrepared()) {
                observer.onPrepared();
            } else if (state.isOnPlaying()) {
                // These casts require that isOnPlaying, isOnPaused, isOnBuffer and isOnStopped
                // hold only for instances of the cast class; otherwise a ClassCastException is
                // thrown.
                observer.onPlaying((Playing) state);
            } else if (state.isOnPaused()) {
                observer.onPaused((Pause) state);
            } else if (state.isOnBuffer()) {
                observer.onBuffer((Buffer) state);
            } else if (state.isOnPreloadSuccess()) {
                observer.onPreloadSuccess();
            } else if (state.isOnStopped()) {
                observer.onStop((Stopped) state);
            }
        }
    }

    /**
     * Event 1: the movie started; 2: a seek began (data false) or completed (data true); 3: the ad
     * state changed (data the CupidAdState).
     */
    public static void notifyBusinessEventObservers(List<IPlayerBusinessEventObserver> observers, int event, Object data) {
        for (IPlayerBusinessEventObserver observer : observers) {
            // An observer that does not care about the event number is skipped before any cast of
            // data.
            if (!observer.isCareEvent(event)) {
                continue;
            }
            if (event == IPlayerBusinessEventObserver.EVENT_ON_MOVIE_START) {
                observer.onMovieStart();
            } else if (event == IPlayerBusinessEventObserver.EVENT_SEEK) {
                // Boolean.TRUE.equals does not throw on null, so data that is null, false or not a
                // Boolean counts as a seek begin and only an actual true counts as completion.
                if (Boolean.TRUE.equals(data)) {
                    observer.onSeekComplete();
                } else {
                    observer.onSeekBegin();
                }
            } else if (event == IPlayerBusinessEventObserver.EVENT_AD_STATE_CHANGE) {
                // data must be a CupidAdState or null here, or the cast throws.
                observer.onAdStateChange((CupidAdState) data);
            }
        }
    }

    /**
     * State 1: create, 2: start, 3: resume, 4: pause, 5: stop, 6: destroy.
     */
    public static void notifyActivityLifecycleObservers(List<IActivityLifecycleObserver> observers, int state) {
        for (IActivityLifecycleObserver observer : observers) {
            if (!observer.isCareActivityState(state)) {
                continue;
            }
            // The care check above runs first, so even a caring observer gets no callback for a
            // number outside 1 to 6, which falls to default.
            switch (state) {
                case 1:
                    observer.onActivityCreate();
                    break;
                case 2:
                    observer.onActivityStart();
                    break;
                case 3:
                    observer.onActivityResume();
                    break;
                case 4:
                    observer.onActivityPause();
                    break;
                case 5:
                    observer.onActivityStop();
                    break;
                case 6:
                    observer.onActivityDestory();
                    break;
                default:
                    break;
            }
        }
    }
}
