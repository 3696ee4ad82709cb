/*
 * Plays a stream on QYSystemCore over Robolectric's ShadowMediaPlayer and records in mEvents the
 * name of each IPlayCoreCallback method the core calls. newCore() builds the callback as a dynamic
 * proxy, and play() sets the movie, hands over a surface, starts and runs the main looper. One
 * test registers media info for the address and follows prepare, the seek to the start time, and
 * completion. The other registers none and expects both error callbacks.
 */
package com.iqiyi.video.qyplayersdk.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.debug.DebugInfoStatisticsImpl;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QYSystemCoreTest {

    private static final String ADDRESS = "http://127.0.0.1/movie.mp4";

    private final List<String> mEvents = new ArrayList<>();

    private QYSystemCore newCore() {
        IPlayCoreCallback callback = (IPlayCoreCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPlayCoreCallback.class}, (proxy, method, args) -> {
                    // Answered with a real statistics object and left out of mEvents.
                    if (method.getName().equals("getNonNullDebugInfoStatistics")) {
                        return new DebugInfoStatisticsImpl();
                    }
                    mEvents.add(method.getName());
                    // Boolean methods must get a boolean, since a proxy that returns null for a
                    // primitive return type throws NullPointerException; every other method gets
                    // null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        return new QYSystemCore(RuntimeEnvironment.getApplication(), callback);
    }

    private void play(QYSystemCore core) {
        // Start time 500 ms, which the first test later reads back as the current position.
        core.setVideoPath(new QYPlayerMovie.Builder(0).setAddr(ADDRESS).setStartime(500).build());
        core.onCoreSurfaceCreated(new Surface(new SurfaceTexture(0)), 640, 360);
        core.start();
        // Runs the posted prepare and seek callbacks before the caller checks mEvents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStreamIsPreparedStartedAtItsStartTimeAndCompletedOnTheSystemCore() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(ADDRESS)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        QYSystemCore core = newCore();

        play(core);
        assertEquals(List.of("onPrepared", "onSeekComplete"), mEvents);
        assertEquals(500, core.getCurrentPosition());

        // Advancing the looper clock 2 s covers the remaining 1500 ms from 500 to the 2000 ms end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("onPrepared", "onSeekComplete", "onCompletion"), mEvents);
        assertEquals(2000, core.getDuration());
    }

    @Test
    public void aStreamThatCannotBeOpenedIsReportedAsBothErrorKinds() {
        QYSystemCore core = newCore();

        // No media info is registered for ADDRESS in this test, so opening it fails.
        play(core);

        assertTrue(mEvents.toString(), mEvents.containsAll(List.of("onError", "onErrorV2")));
    }
}
