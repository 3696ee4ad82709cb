/*
 * Tests StateManager transitions with an invoker built as a dynamic proxy that logs each called
 * method's name in order. This lets a test check both the new current state and which player
 * callbacks fired, and in what order, for each transition.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iqiyi.video.qyplayersdk.player.IStateIMachineInvoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateManagerTest {

    /**
     * JUnit makes a new instance for each test method, so the call log starts empty in every test
     * and never carries over.
     */
    private final List<String> mCalls = new ArrayList<>();

    private StateManager newStateManager() {
        // Every interface call is logged and answers null; that suits void methods, while a method
        // returning a primitive would fail when the null is unboxed.
        return new StateManager((IStateIMachineInvoker) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IStateIMachineInvoker.class}, (proxy, method, args) -> {
                    mCalls.add(method.getName());
                    return null;
                }));
    }

    @Test
    public void thePlayingStateFollowsTheVideoTypeFromThePreRollToTheMovie() {
        StateManager stateManager = newStateManager();
        // The video type set before the switch picks which playing state is created; here it is
        // the pre-roll one.
        stateManager.updateVideoType(BaseState.VIDEO_TYPE_PRE_AD);

        assertTrue(stateManager.transformStateToPlaying() instanceof PreAdPlaying);
        assertTrue(BaseState.isPlayingPreAd(stateManager.getCurrentState()));

        // Changing the type while playing swaps the current state to the movie's playing state
        // without another transform call.
        stateManager.updateVideoType(BaseState.VIDEO_TYPE_MOVIE);
        assertTrue(stateManager.getCurrentState() instanceof MoviePlaying);
        assertTrue(BaseState.isPlayingMovie(stateManager.getCurrentState()));
    }

    @Test
    public void stoppingAndReleasingTellThePlayerOnceTheNewStateIsCurrent() {
        StateManager stateManager = newStateManager();

        BaseState stopped = stateManager.transformStateToStopped();
        assertTrue(stopped instanceof MovieStopped);
        // Stopping logs exactly one callback, onStopped, and releasing then appends
        // onCoreReleasing after it.
        assertEquals(List.of("onStopped"), mCalls);

        stateManager.transformStateToReleasing();
        assertEquals(List.of("onStopped", "onCoreReleasing"), mCalls);
        assertTrue(stateManager.getCurrentState().isOnCoreReleasing());
        assertFalse(stateManager.getCurrentState().isBeforeStopped());
    }
}
