/*
 * Drives the clips screen and its player under Robolectric against the play server that PlayHost
 * starts before each test and stops after each one. The tests cover a trailer playing to its end
 * and the next one starting, pause, seek and the landscape controls, the error layer for an
 * unknown video, the mobile-data tip, the view pingback sent on leaving, and a feed video.
 * openClips sets the active network, opens the clips page through MovieIntentLauncher from a
 * throwaway host activity and keeps its controller in screen, which the teardown closes. Every
 * wait goes through waitFor, which sleeps and advances the main looper in turns so that answers
 * coming from server threads get delivered.
 */
package com.velreren.android.ticket.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.player.state.MoviePause;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.MaskLayerType;
import com.iqiyi.videoview.player.PlayerSizeListener;
import com.iqiyi.videoview.player.QiyiVideoView;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.ui.MovieClipsActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieShorVideoActivity;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.player.utils.ShortVideoPlayer;
import com.velreren.android.ticket.start.PlayHost;
import com.velreren.android.ticket.utils.SchemaRouter;

import loopback.Collector;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.teldetix.video.mode.PlayData;
import org.velreren.stubs.SwitchDnsServer;

/**
 * Trailers as the app plays them: movie 1001's clips page as MovieIntentLauncher opens it, on the
 * play-info server stand-in that the start command starts (PlayHost), through the system core.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailerPlayTest {
    /**
     * Holds the controller of the page under test and is set by each test. The teardown reads it,
     * so a test that builds a page must store its controller here.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void startThePlayServer() throws Exception {
        PlayHost.start();
    }

    @After
    public void closeThePageAndClearHosts() {
        // The pingback test destroys the page itself, so the teardown skips destroying it again
        // once the activity reports it is destroyed.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        PlayHost.stop();
        // Clears the net.hosts property so that no host mapping left under it reaches the next
        // test.
        System.clearProperty("net.hosts");
    }

    @Test
    public void a_trailer_plays_to_its_end_and_the_next_one_starts() throws Exception {
        QYVideoView player = openClips(ConnectivityManager.TYPE_WIFI);
        // title returns null until player info exists, so this check stays false while the trailer
        // loads instead of throwing.
        waitFor(() -> player.isPlaying() && "Trailer".equals(title(player)));

        // The controls test shows the trailer is 02:10 long. Idling the main looper for 131 s of
        // its clock therefore moves playback just past the end, which lets the next clip, Making
        // of, start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(131));
        waitFor(() -> player.isPlaying() && "Making of".equals(title(player)));
    }

    @Test
    public void the_controls_pause_resume_seek_and_turn_the_player_to_landscape() throws Exception {
        QYVideoView player = openClips(ConnectivityManager.TYPE_WIFI);
        Activity page = screen.get();
        // the controls are built once the movie starts
        waitFor(() -> player.isPlaying() && page.findViewById(R.id.btn_pause) != null);
        // they show as it starts, with the trailer's length
        TextView length = page.findViewById(R.id.durationTime);
        waitFor(() -> length.isShown() && "02:10".equals(length.getText().toString()));

        ImageButton pause = page.findViewById(R.id.btn_pause);
        pause.performClick();
        waitFor(() -> player.getCurrentState() instanceof MoviePause);
        // the shown button turns to the play icon
        waitFor(() -> pause.isShown() && shadowOf(pause.getDrawable()).getCreatedFromResId() == R.drawable.player_play_default);
        pause.performClick();
        waitFor(player::isPlaying);

        SeekBar progress = page.findViewById(R.id.play_progress);
        // A down and an up at the bar's centre seek to that point. Half of the 130 s trailer is 65
        // s, so a position of at least 60000 ms shows the seek took effect, with some slack.
        touch(progress, MotionEvent.ACTION_DOWN);
        touch(progress, MotionEvent.ACTION_UP);
        waitFor(() -> player.getCurrentPosition() >= 60000);

        page.findViewById(R.id.btn_tolandscape).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // Robolectric does not rotate the screen on a requested orientation. The land qualifier
        // and a configuration change apply it by hand before the landscape layout is checked.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(page.getResources().getConfiguration());
        // a tap on the video shows the landscape controls, with the trailer's title
        View video = page.findViewById(R.id.movie_clips_videoview);
        touch(video, MotionEvent.ACTION_DOWN);
        touch(video, MotionEvent.ACTION_UP);
        TextView title = page.findViewById(R.id.video_title);
        waitFor(() -> title.isShown() && "Trailer".equals(title.getText().toString()));
        // In landscape the video view must span the full display width.
        assertEquals(page.getResources().getDisplayMetrics().widthPixels, video.getWidth());
        // the landscape controls' button pauses it too
        page.findViewById(R.id.land_video_controller).findViewById(R.id.btn_pause).performClick();
        waitFor(() -> player.getCurrentState() instanceof MoviePause);
    }

    @Test
    public void a_video_the_play_server_does_not_have_shows_the_error_layer() throws Exception {
        // The player screen's view, given an unknown movie's clip, which the play server doesn't have.
        screen = Robolectric.buildActivity(PlayerActivity.class).setup();
        Activity page = screen.get();
        // This is an array because the anonymous listener can only write through an effectively
        // final local. Slot 0 takes the layer and slot 1 the button, as onSizeChanged passes them.
        int[] tapped = new int[2];
        ((QiyiVideoView) page.findViewById(R.id.video_view)).setMaskLayerComponentListener(new PlayerSizeListener() {
            public void onStateChanged(int layer) { }
            public void onSizeChanged(int layer, int button) { tapped[0] = layer; tapped[1] = button; }
            public void onAudioModeChanged(int mode) { }
        });
        ((QiyiVideoView) page.findViewById(R.id.video_view)).setPlayData(new PlayData.Builder().albumId("9999").tvId("9999001").ctype(0).build());
        waitFor(() -> page.findViewById(R.id.player_msg_layer_tip) != null
                && page.findViewById(R.id.player_msg_layer_tip).isShown());
        // the play server's answer, {"code":1}, gives the error its code
        assertEquals("播放失败，请稍后重试 [1]", ((TextView) page.findViewById(R.id.player_msg_layer_tip)).getText().toString());
        // its back tap reaches the page as the error layer's back
        page.findViewById(R.id.player_msg_layer_tip_back).performClick();
        // The back tap arrives as onSizeChanged with the error layer type and button code 1.
        assertEquals(MaskLayerType.LAYER_ONERROR, tapped[0]);
        assertEquals(1, tapped[1]);
    }

    @Test
    public void on_mobile_data_the_tip_shows_its_text_and_a_tap_plays_on() throws Exception {
        QYVideoView player = openClips(ConnectivityManager.TYPE_MOBILE);
        Activity page = screen.get();
        // On mobile data the page shows a data-usage tip instead of playing. net_size_tv_b is
        // checked for null first because that layer is built late.
        waitFor(() -> page.findViewById(R.id.net_size_tv_b) != null && page.findViewById(R.id.net_size_tv_b).isShown());
        TextView tip = page.findViewById(R.id.net_size_tv_b);
        assertEquals(page.getString(R.string.default_net_data_tips), tip.getText().toString());
        // Playback must be held until the tip is tapped.
        assertFalse(player.isPlaying());

        page.findViewById(R.id.net_size_layout).performClick();
        waitFor(player::isPlaying);
        assertFalse(tip.isShown());
    }

    @Test
    public void a_trailer_left_sends_its_view_pingback_to_the_collector() throws Exception {
        Collector collector = Collector.start();
        // Maps the host log.example to the collector's address, so requests the app sends to that
        // host arrive at the collector.
        SwitchDnsServer.point(collector.url(), "log.example");
        QYVideoView player = openClips(ConnectivityManager.TYPE_WIFI);
        waitFor(player::isPlaying);

        // Leaving the page is what sends the view pingback, so the page is destroyed here and the
        // teardown then skips it.
        screen.pause().stop().destroy();
        // The pingback is matched by its path and a vv= field in the body; any other requests the
        // collector records are ignored.
        waitFor(() -> collector.received().stream().anyMatch(r -> r.path.equals("/api/vvlog.jsp") && r.body.contains("vv=")));
        collector.stop();
    }

    @Test
    public void a_feed_video_plays_in_its_row() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router starts the feed screen on the host. Robolectric does not launch started
        // activities, so the started intent is replayed into MovieShorVideoActivity.
        SchemaRouter.handleUri(host, Uri.parse("qyticket://videofeed"));
        screen = Robolectric.buildActivity(MovieShorVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> screen.get().findViewById(R.id.movie_short_video_item_play_imgv) != null);

        screen.get().findViewById(R.id.movie_short_video_item_play_imgv).performClick();
        // The feed plays through the ShortVideoPlayer singleton rather than a view looked up on
        // the page, so that player's QYVideoView is the one checked.
        waitFor(() -> ShortVideoPlayer.getInstance().getVideoView().getQYVideoView().isPlaying());
    }

    private static void touch(View view, int action) {
        // Down time, event time and meta state are all 0. The point is the view's centre, which
        // needs the view to be laid out, or the touch lands at 0,0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** movie 1001's clips page, opened as the app opens it, on the given network */
    private QYVideoView openClips(int network) throws Exception {
        // The network is set before the page is built so that the page starts on that connection
        // type.
        network(network);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MovieIntentLauncher.openMovieClips(host, "1001", -1, -1);
        // MovieIntentLauncher only starts an activity. The intent it started on host is taken from
        // the shadow and used to build the real clips page.
        Intent intent = shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(MovieClipsActivity.class, intent).setup();
        QiyiVideoView view = screen.get().findViewById(R.id.movie_clips_videoview);
        return view.getQYVideoView();
    }

    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected, available network of the given type, with subtype 0, the active one
        // for the app's ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String title(QYVideoView player) {
        return player.getNullablePlayerInfo() == null ? null : player.getNullablePlayerInfo().getVideoInfo().getTitle();
    }

    /** Lets the screen's time pass, 0.1 s a step, until the condition holds: up to a minute, as the stand-ins answer on their own threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 60 s of wall clock. Each step sleeps 10 ms of real time so that other
        // threads can answer, then advances the main looper clock by 100 ms, so looper time runs
        // about ten times faster than real time.
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked once more after the loop so that a timeout fails with an
        // assertion instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }
}
