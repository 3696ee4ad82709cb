package com.velreren.android.ticket.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.player.state.MoviePause;
import com.iqiyi.video.qyplayersdk.player.state.MoviePlaying;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.player.utils.PlayerController;
import com.velreren.android.ticket.res.R;

import loopback.PlayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.HostService;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private PlayServer server;

    @Before
    public void startThePlayerOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HostService.class),
                Robolectric.buildService(HostService.class).get().onBind(new Intent()));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ModuleManager.getInstance().init(app, app.getPackageName(), true, 5, true);
        BaseApplication.sApplicationContext = app;
        QyContext.sAppContext = app;
        SdkInitializer.initPlayer();
        server = PlayServer.start();
        System.setProperty("net.hosts", "iface2.example=" + server.address() + ",cache.m.video.example=" + server.address());
        for (String tvId : new String[]{"1177939300", "731171100"}) {
            String address = "http://" + server.address() + "/media/" + tvId + ".mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(address)),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        server.addVideo("207834001", "1177939300", "Sample", 60, "http://" + server.address() + "/media/1177939300.mp4");
        server.addVideo("731171100", "731171100", "Sample clip", 60, "http://" + server.address() + "/media/731171100.mp4");
    }

    @After
    public void stopIt() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    @Test
    public void theStartButtonPlaysTheControllersVideoAndThePauseButtonPausesIt() throws Exception {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();

        activity.findViewById(R.id.activity_player_start_btn).performClick();
        PlayerController controller = ReflectionHelpers.getField(activity, "playerController");
        waitFor(() -> controller.getState() instanceof MoviePlaying);
        activity.findViewById(R.id.activity_player_pause_btn).performClick();

        // The pause button toasts the controller's state: paused, which only a playing movie reaches.
        TextView stateText = find((ViewGroup) ShadowToast.getLatestToast().getView(), TextView.class);
        assertTrue(stateText.getText().toString(), stateText.getText().toString().startsWith(MoviePause.class.getName()));
    }

    @Test
    public void theCoverPictureComesFromTheHostTheSettingPointsAt() throws Exception {
        loopback.Collector pictures = loopback.Collector.start();
        org.velreren.stubs.SwitchDnsServer.point(pictures.url(), "images.example");
        Robolectric.buildActivity(PlayerActivity.class).setup();
        waitFor(() -> !pictures.received().isEmpty());
        assertTrue(pictures.received().get(0).path, pictures.received().get(0).path.startsWith("/image/"));
        pictures.stop();
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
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
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
