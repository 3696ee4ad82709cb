/*
 * Plays whole flows through QiyiVideoView after the app's player set-up, with media durations
 * registered on Robolectric's ShadowMediaPlayer so the system core can prepare the files. The play
 * helper builds an activity, starts and resumes the view, sets the play data and waits until the
 * state is MoviePlaying. waitFor polls a condition while draining the main looper. The tests cover
 * play info from a local play server, a play record kept after stop and reloaded, a downloaded
 * file found through the download module, and danmaku pause and resume events that follow the
 * player.
 */
package com.iqiyi.videoview.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.state.MoviePause;
import com.iqiyi.video.qyplayersdk.player.state.MoviePlaying;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.res.R;

import loopback.PlayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.teldetix.video.mode.PlayData;
import org.velreren.context.QyContext;
import org.velreren.video.module.danmaku.external.IDanmakuController;
import org.velreren.video.module.danmaku.external.IDanmakuInvoker;
import org.velreren.video.module.danmaku.external.PanelType;
import org.velreren.video.module.danmaku.external.model.DanmakuEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuViewEvent;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.HostService;
import org.velreren.video.module.playrecord.PlayRecordModule;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.module.player.model.PlayerEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The video view as the ticket screens use it, after the player set-up they run, with the system core over
 * Robolectric's media player; the host hands the view its surface as a device does.
 */
@RunWith(RobolectricTestRunner.class)
public class QiyiVideoViewTest {

    /**
     * The ids the play server is given in the first test, which the view then asks for.
     */
    private static final String ALBUM_ID = "207834001";
    private static final String TV_ID = "1177939300";

    /**
     * Listener callbacks appended in order; each test starts with an empty list because JUnit
     * makes a new instance per test.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void startTheAppOnWifi() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The module host service answers a bind with its own binder, as on a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HostService.class),
                Robolectric.buildService(HostService.class).get().onBind(new Intent()));
        // Sets a connected Wi-Fi network as the active one, so any network check the player makes
        // finds Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // What the app's start sets up (its module manager in the main process, the contexts it
        // hands the SDKs), then the player set-up that the screens run.
        ModuleManager.getInstance().init(app, app.getPackageName(), true, 5, true);
        BaseApplication.sApplicationContext = app;
        QyContext.sAppContext = app;
        // Runs last, after the module manager and both context holders are set.
        SdkInitializer.initPlayer();
    }

    /**
     * Registers a duration for a path under the app's files dir, with a preparation delay of 0, in
     * ShadowMediaPlayer; the helper writes no file, so the shadow answers from the registered
     * info.
     */
    private String mediaFile(String name, int durationMs) {
        String path = app.getFilesDir() + "/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return path;
    }

    /**
     * The listener is set and onStart and onResume are called before setPlayDataWithConfig; the
     * helper returns only once the state is MoviePlaying, or else fails inside waitFor.
     */
    private QiyiVideoView play(PlayData data) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QiyiVideoView view = new QiyiVideoView(activity, null);
        activity.setContentView(view);
        view.setVideoViewListener(new PlayerStateListener() {
            @Override
            public void onPlaying() {
                events.add("playing");
            }

            @Override
            public void onPaused() {
                events.add("paused");
            }
        });
        view.onStart();
        view.onResume();
        QYPlayerConfig config = new QYPlayerConfig.Builder()
                .controlConfig(new QYPlayerControlConfig.Builder().surfaceType(2).build())
                .build();
        view.setPlayDataWithConfig(data, config);
        waitFor(() -> view.getQYVideoView().getCurrentState() instanceof MoviePlaying);
        return view;
    }

    /**
     * Polls at most 3000 times, 10 ms apart (about 30 seconds), draining the main looper each
     * round, then asserts, so a timeout fails with the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aVideoPlaysByItsIdsFromThePlayInfoServerAndPauses() throws Exception {
        PlayServer server = PlayServer.start();
        // Maps both host names to the local server so that requests to either reach it; the
        // finally block clears the mapping and stops the server even if an assert fails.
        System.setProperty("net.hosts", "iface2.example=" + server.address() + ",cache.m.video.example=" + server.address());
        try {
            String address = "http://" + server.address() + "/media/trailer.mp4";
            // The address the server hands out is registered with a 90000 ms duration so the core
            // can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(address)),
                    new ShadowMediaPlayer.MediaInfo(90000, 0));
            // The server's entry uses the same ids, the title Trailer, 90 seconds and the
            // registered address.
            server.addVideo(ALBUM_ID, TV_ID, "Trailer", 90, address);

            QiyiVideoView view = play(new PlayData.Builder().albumId(ALBUM_ID).tvId(TV_ID).ctype(0).build());

            assertEquals("Trailer", view.getQYVideoView().getNullablePlayerInfo().getVideoInfo().getTitle());
            assertTrue(view.getQYVideoView().isPlaying());
            view.getQYVideoView().pause();
            // Drains the main looper so the paused state and the listener callback are delivered
            // before the asserts.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(view.getQYVideoView().getCurrentState() instanceof MoviePause);
            assertFalse(view.getQYVideoView().isPlaying());
            assertTrue(events.toString(), events.contains("paused"));
        } finally {
            System.clearProperty("net.hosts");
            server.stop();
        }
    }

    @Test
    public void aStoppedVideoIsRecordedAndTheRecordOutlivesTheCache() throws Exception {
        String path = mediaFile("movie.mp4", 60000);
        QiyiVideoView view = play(new PlayData.Builder().albumId("300100").tvId("300101").ctype(0)
                .playAddr(path).playAddressType(4).build());
        // Advances the main looper by 20 seconds of play, which the record later holds as its
        // 20-second position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        view.getQYVideoView().stopPlayback(false);
        // The record may appear after stopPlayback returns, so it is polled by album id.
        waitFor(() -> PlayRecordModule.getInstance().getPlayRecordByKey("300100") != null);

        assertEquals("300101", PlayRecordModule.getInstance().getPlayRecordByKey("300100").tvId);
        // After initCache the record is read again and must still carry the same tvId, a positive
        // add time and the 20-second position.
        PlayRecordModule.getInstance().initCache();
        RC reloaded = PlayRecordModule.getInstance().getPlayRecordByKey("300100");
        assertEquals("300101", reloaded.tvId);
        assertTrue(reloaded.addtime > 0);
        // the play info gave no duration: the record keeps where the video stopped
        assertEquals(20, reloaded.videoPlayTime);
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFile() throws Exception {
        String path = mediaFile("downloaded.mp4", 30000);
        String albumId = "400100";
        String tvId = "400101";
        DownloadObject video = new DownloadObject();
        // The key pairs the album and tv ids; the same pair joined with ~ keys the cache map
        // below.
        video.setDownloadKey(albumId, tvId);
        video.setStatus(2);
        video.downloadFileDir = app.getFilesDir().getPath();
        video.fileName = "downloaded.mp4";
        Map<String, Object> list = new HashMap<>();
        list.put(albumId + "~" + tvId, video);
        DownloadExBean bean = new DownloadExBean(804);
        bean.mVideoCache = list;
        // The cache map reaches the download module before playing, so playing by ids alone can
        // find the file.
        ModuleManager.getInstance().getDownloadModule().sendDataToModule(bean);

        QiyiVideoView view = play(new PlayData.Builder().albumId(albumId).tvId(tvId).ctype(0).build());

        // The play address equals the files dir plus the file name, the path mediaFile registered,
        // and the 30000 ms duration comes from that registration.
        assertEquals(path, view.getQYVideoView().getNullablePlayerInfo().getExtraInfo().getPlayAddress());
        assertEquals(30000, view.getQYVideoView().getDuration());
        // Playing the download once raises the object's clicked count from its default 0 to 1.
        assertEquals(1, video.clicked);
    }

    @Test
    public void openDanmakuPausesWithTheVideoAndGoesOnWhenItPlaysAgain() throws Exception {
        String path = mediaFile("danmaku.mp4", 60000);
        QiyiVideoView view = play(new PlayData.Builder().albumId("500100").tvId("500101").ctype(0)
                .playAddr(path).playAddressType(6).build());
        List<Integer> danmaku = new ArrayList<>();
        // Records the operator type of each view event and ignores other events; the remaining
        // methods report danmaku as enabled and open.
        view.setDanmakuController(new IDanmakuController() {
            @Override public void setDanmakuInvoker(IDanmakuInvoker invoker) { }
            @Override public void notifyEvent(DanmakuEvent event) {
                if (event instanceof DanmakuViewEvent) {
                    danmaku.add(((DanmakuViewEvent) event).getOperatorType());
                }
            }
            @Override public void notifyEvent(PlayerEvent event) { }
            @Override public boolean isEnableDanmakuModule() { return true; }
            @Override public boolean isOpenDanmaku() { return true; }
            @Override public boolean onKeyBackEvent() { return false; }
            @Override public boolean onTouchEvent(MotionEvent event) { return false; }
            @Override public View getDanmakuRightPanel(PanelType panelType) { return null; }
            @Override public void release() { }
        });

        view.getQYVideoView().pause();
        // Waits for the pause state, then drains the looper so the danmaku event arrives; the last
        // recorded operator must be pause, and after start it must be resume.
        waitFor(() -> view.getQYVideoView().getCurrentState() instanceof MoviePause);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DanmakuViewEvent.OPERATOR_PAUSE, (int) danmaku.get(danmaku.size() - 1));
        view.getQYVideoView().start();
        waitFor(() -> view.getQYVideoView().getCurrentState() instanceof MoviePlaying);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DanmakuViewEvent.OPERATOR_RESUME, (int) danmaku.get(danmaku.size() - 1));
    }
}
