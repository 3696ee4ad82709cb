/*
 * Opens the player screen with the player SDK set up the way the app starts it, on Wi-Fi and with
 * a local play server. The tests check that the page's video plays, that the start, pause and mute
 * buttons act on the controller's video, and that the cover picture is requested from the host a
 * DNS setting points at. Private player fields are reached by reflection to read the controller's
 * state and the system media player's volume.
 */
package com.velreren.android.ticket.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.player.state.MoviePause;
import com.iqiyi.video.qyplayersdk.player.state.MoviePlaying;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.QiyiVideoView;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.player.utils.PlayerController;
import com.velreren.android.ticket.res.R;
import com.velreren.android.ticket.start.PlayHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.HostService;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void startThePlayerOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to HostService returns the binder of a built HostService, so the module
        // communication connects within this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HostService.class),
                Robolectric.buildService(HostService.class).get().onBind(new Intent()));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ModuleManager.getInstance().init(app, app.getPackageName(), true, 5, true);
        BaseApplication.sApplicationContext = app;
        QyContext.sAppContext = app;
        // ModuleManager and both static app contexts are set up before the player SDK is
        // initialised.
        SdkInitializer.initPlayer();
        // the play server as the start command starts it: the page's videos are in its catalog
        PlayHost.start();
    }

    @After
    public void stopIt() {
        PlayHost.stop();
        // Cleared so that the next test does not start with this host setting.
        System.clearProperty("net.hosts");
    }

    @Test
    public void thePagesVideoPlaysAndTheStartButtonPlaysTheControllersVideoAndThePauseButtonPausesIt() throws Exception {
        // setup runs create, start and resume, so the page's own video starts loading at once.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // the page's own video (album 207834001, tv 1177939300), from the play server's catalog
        QYVideoView pageVideo = ((QiyiVideoView) activity.findViewById(R.id.video_view)).getQYVideoView();
        waitFor(pageVideo::isPlaying);

        activity.findViewById(R.id.activity_player_start_btn).performClick();
        // The controller is private to the activity, so it is read by reflection.
        PlayerController controller = ReflectionHelpers.getField(activity, "playerController");
        waitFor(() -> controller.getState() instanceof MoviePlaying);
        activity.findViewById(R.id.activity_player_pause_btn).performClick();

        // The pause button toasts the controller's state: paused, which only a playing movie reaches.
        TextView stateText = find((ViewGroup) ShadowToast.getLatestToast().getView(), TextView.class);
        // The actual text is the assertion message, so a failure shows which state was toasted.
        assertTrue(stateText.getText().toString(), stateText.getText().toString().startsWith(MoviePause.class.getName()));
    }

    @Test
    public void theMuteButtonSilencesTheControllersVideo() throws Exception {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        activity.findViewById(R.id.activity_player_start_btn).performClick();
        PlayerController controller = ReflectionHelpers.getField(activity, "playerController");
        waitFor(() -> controller.getState() instanceof MoviePlaying);

        activity.findViewById(R.id.activity_player_mute_btn).performClick();

        // the system core's media player under the controller's video view
        Object core = field(field(field(field(field(controller, "videoView"), "mQYMediaPlayer"), "mProxy"),
                "mPlayerCore"), "playerCore");
        MediaPlayer player = field(field(core, "player"), "mMediaPlayer");
        // A delta of 0 means both channels must be exactly silent.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);
    }

    private static <T> T field(Object owner, String name) {
        // The cast to T is unchecked; a wrong type shows up only where the value is used.
        return ReflectionHelpers.getField(owner, name);
    }

    @Test
    public void theCoverPictureComesFromTheHostTheSettingPointsAt() throws Exception {
        loopback.Collector pictures = loopback.Collector.start();
        // Requests for images.example are pointed at the collector, so any cover picture request
        // is recorded there.
        org.velreren.stubs.SwitchDnsServer.point(pictures.url(), "images.example");
        Robolectric.buildActivity(PlayerActivity.class).setup();
        waitFor(() -> !pictures.received().isEmpty());
        // The first recorded request path must start with /image/, and it is shown as the message
        // if not.
        assertTrue(pictures.received().get(0).path, pictures.received().get(0).path.startsWith("/image/"));
        pictures.stop();
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        // Each child is checked before its subtree, so a match at a shallower level beats deeper
        // ones inside earlier siblings only where order allows; null when none match.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 3000 rounds of 10 ms, about 30 seconds, running the main looper's due tasks each
        // round.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
