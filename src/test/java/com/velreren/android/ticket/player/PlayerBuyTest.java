/*
 * Opens movie clips pages on Wi-Fi with local account, pay and play servers and plays paid clips
 * until their trial ends. After that the tests check the buy layer and follow its buttons into the
 * cashiers. playClip builds the clips page from the intent MovieIntentLauncher starts and keeps
 * its controller for teardown. idle moves the main looper's clock forward in one jump, while
 * waitFor moves it a step at a time against a real-time deadline.
 */
package com.velreren.android.ticket.player;

import static com.velreren.android.ticket.pay.PayJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.iqiyi.pay.vip.activity.PhonePayActivity;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.QiyiVideoView;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.MeScreensTest;
import com.velreren.android.ticket.moviecomponent.ui.MovieClipsActivity;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.start.PlayHost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import loopback.AccountServer;
import loopback.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.velreren.net.toolbox.HostSetting;

/**
 * The paid videos of the ticket data on movie 1001's clips page: each plays its trial, then the
 * player's buy layer shows what buys it, and its buttons open the cashiers, where nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerBuyTest {
    private AccountServer account;
    private PayServer pay;
    /**
     * Set by playClip and torn down in stopThem, so every test must call playClip.
     */
    private ActivityController<MovieClipsActivity> clips;
    private Activity page;

    @Before
    public void startTheServers() throws Exception {
        account = new AccountServer();
        pay = PayServer.start();
        // The account and pay servers come before whatever host setting was already there.
        System.setProperty(HostSetting.PROPERTY, account.hostsSetting() + "," + pay.hostsSetting() + "," + System.getProperty(HostSetting.PROPERTY));
        // The play server starts after the host property is set.
        PlayHost.start();
    }

    @After
    public void stopThem() {
        // The clips page is taken through pause, stop and destroy, so its player is released
        // before the servers stop.
        clips.pause().stop().destroy();
        PlayHost.stop();
        // Logout runs even for the test that never signed in.
        com.iqiyi.passportsdk.Passport.logout(false);
        System.clearProperty(HostSetting.PROPERTY);
        account.stop();
        pay.stop();
    }

    @Test
    public void theFilmsTrialEndsInItsBuyLayerWhoseBuyButtonOpensTheSingleCashier() throws Exception {
        // Only this test signs in; the commentary test runs without a user.
        MeScreensTest.signIn("13800001234");
        // Clip order 2 of movie 1001 is opened.
        QYVideoView player = playClip("1001", 2);
        waitFor(player::isPlaying);
        // Thirty seconds of looper time pass at once, enough to carry playback past the trial.
        idle(30);
        waitFor(() -> shown(R.id.play_buy_video_button));
        // Once the buy layer shows, the player has stopped.
        assertFalse(player.isPlaying());
        // The layer offers a purchase for 6 yuan.
        assertTrue(texts(page.getWindow().getDecorView()).contains("6元购买"));

        page.findViewById(R.id.play_buy_video_button).performClick();
        // The buy button opens a confirmation dialog, and the cashier starts only after
        // confirming.
        ShadowDialog.getLatestDialog().findViewById(R.id.buyinfo_confirm).performClick();
        com.iqiyi.pay.common.activity.QYCommonPayActivity cashier = open(com.iqiyi.pay.common.activity.QYCommonPayActivity.class);
        waitFor(() -> texts(cashier.getWindow().getDecorView()).contains("The Long Voyage 点播"));
        assertTrue(texts(cashier.getWindow().getDecorView()).contains("¥6.00"));
    }

    @Test
    public void theCommentarysTrialEndsInTheMembershipLayerWhoseFunButtonOpensTheFunCashier() throws Exception {
        // Clip 0 of movie 1002 ends in the membership layer rather than the single buy button.
        QYVideoView player = playClip("1002", 0);
        waitFor(player::isPlaying);
        idle(30);
        waitFor(() -> shown(R.id.buy_fun));
        assertFalse(player.isPlaying());

        page.findViewById(R.id.buy_fun).performClick();
        PhonePayActivity fun = open(PhonePayActivity.class);
        waitFor(() -> texts(fun.getWindow().getDecorView()).contains("趣味会员"));
    }

    /** a movie's clips page on Wi-Fi, opened at a clip as the movie detail's clips open it */
    private QYVideoView playClip(String movieId, int order) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A plain activity is needed as the context that launches the clips page, so its started
        // intent can be caught.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MovieIntentLauncher.openMovieClips(host, movieId, -1, order);
        // The clips page is built from the intent the launcher started, with the same extras the
        // movie detail page passes.
        clips = Robolectric.buildActivity(MovieClipsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        page = clips.get();
        return ((QiyiVideoView) page.findViewById(R.id.movie_clips_videoview)).getQYVideoView();
    }

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        // The pay screens are started from the application, so the intent is read from the
        // application's shadow.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private boolean shown(int id) {
        // Null-safe: false while the view is not yet inflated.
        return page.findViewById(id) != null && page.findViewById(id).isShown();
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the screen's time pass, 0.1 s a step, until the condition holds: up to a minute, as the stand-ins answer on their own threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time; each round sleeps 10 ms for real while moving the
        // looper 100 ms forward.
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }
}
