/*
 * Starts the app's activities from the manifest and follows, through the shadows'
 * getNextStartedActivity, the intents each one starts: the first run through consent and the city
 * choice to the main screen, the start-up's SDK, network, passport and router, links and actions,
 * the main screen's sign-in pop-up, the foreground/background events and the re-login prompt. Work
 * that answers on other threads is awaited by polling: a real sleep, then running the paused main
 * looper, until a condition holds or about 30 s pass. Tests share the application, the EventBus
 * default bus, system properties and the passport's sign-in, so a test that changes one of these
 * restores it.
 */
package com.velreren.android.ticket.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.android.ticket.HandleSchemaActivity;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.SplashActivity;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.UserPrivacyProtocolActivity;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.location.city.CityActivity;
import com.velreren.android.ticket.mecomponent.MeScreensTest;
import com.velreren.android.ticket.eventbean.AppFrontBackBean;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.server.TicketServer;
import com.velreren.android.ticket.ui.SignPopDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.net.toolbox.HostSetting;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * The app's start from the manifest: the Application's start-up, the launcher's first-run consent
 * and the way on to the main screen, and the foreground/background events the Application posts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the class of the next activity the given one started; it throws when none was started,
     * because the intent is then null.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theFirstRunGoesThroughConsentAndTheCityToTheMainScreensFiveTabs() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // On the first run, the splash screen goes to the consent screen first.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserPrivacyProtocolActivity.class.getName(), next.getComponent().getClassName());

        Activity consent = Robolectric.buildActivity(UserPrivacyProtocolActivity.class, next).setup().get();
        consent.findViewById(R.id.user_privacy_agree_btn).performClick();
        next = shadowOf(consent).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());

        Activity city = Robolectric.buildActivity(CityActivity.class, next).setup().get();
        TextView beijing = city.findViewById(R.id.city_left);
        // Up to 3000 rounds of 10 ms (about 30 s), running the main looper each time, until the
        // first city view shows text.
        for (int i = 0; i < 3000 && (beijing == null || beijing.getText().length() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            beijing = city.findViewById(R.id.city_left);
        }
        assertEquals("Beijing", beijing.getText().toString());
        beijing.performClick();
        // the city screen hands on to the main screen by its route (ARouter starts it from the application)
        assertTrue(city.isFinishing());
        // No started intent can be read from the city screen's shadow, so the main screen is built
        // from an explicit intent.
        next = new Intent(app, TicketMainActivity.class);
        TicketMainActivity main = Robolectric.buildActivity(TicketMainActivity.class, next).setup().get();
        for (int id : new int[]{R.id.activity_main_movie_linear, R.id.activity_main_cinema_linear, R.id.activity_main_chat_rela,
                R.id.activity_main_show_linear, R.id.activity_main_my_linear}) {
            assertTrue(main.findViewById(id).isShown());
        }

        // A second launch, after consent and a city choice in this same run, skips both and goes
        // straight to the main screen.
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(TicketMainActivity.class.getName(), started(splash));
    }

    @Test
    public void theStartSetsUpTheNetworkPassportAndRouter() {
        assertTrue(SdkInitializer.isSdkReady());
        // blockingFirst waits for the first response of the Rx call; its code must be A00000.
        assertEquals("A00000", RxNetwork.getInstance().getApiService().getHotMovies().blockingFirst().getCode());
        assertEquals(Boolean.FALSE, ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The route path must resolve to TicketMainActivity, which is then started from the given
        // activity.
        ARouter.getInstance().build("/app/TicketMainActivity").navigation(activity);
        assertEquals(TicketMainActivity.class.getName(), started(activity));
    }

    @Test
    public void aQyticketLinkAndTheMainScreensActionResolveThroughTheManifest() throws Exception {
        // The tabIndex query value is expected to come out as the main_tab_index extra; the
        // default of -1 makes a missing extra fail.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qyticket://mainpage?tabIndex=3"));
        String handler = app.getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name;
        assertEquals(HandleSchemaActivity.class.getName(), handler);
        // buildActivity needs an explicit component, so the resolved handler is set on the link.
        link.setClassName(app, handler);
        Activity activity = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("main_tab_index", -1));
        // The handler only passes the link on and then finishes.
        assertTrue(activity.isFinishing());

        Intent action = new Intent("com.android.ticket.category.ticketMainActivity");
        assertEquals(TicketMainActivity.class.getName(), app.getPackageManager().resolveActivity(action, 0).activityInfo.name);

        // the movie tab's show tile links to the main screen (singleTask), which takes it itself: no second main screen
        Activity main = StartApp.open(new Intent(app, TicketMainActivity.class));
        // steps follows every screen a click starts, so getting the same instance back proves that
        // no new main screen was made.
        assertSame(main, StartApp.steps(main, "movie_common_kingkong_linear4"));
        assertTrue(main.findViewById(R.id.activity_main_show_linear).isSelected());
    }

    @Test
    public void theMainScreenInTheFrontShowsTheServersSignInPopUpOncePerDay() throws Exception {
        TicketServer.reset();
        ActivityController<TicketMainActivity> main = Robolectric.buildActivity(TicketMainActivity.class).setup();
        // Polls, as for the city list, until a SignPopDialog has been shown.
        for (int i = 0; i < 3000 && signPops() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, signPops());

        // Sends the screen to the background and brings it back to the front.
        main.pause().stop();
        main.start().resume();
        // Here the wait is for nothing to happen, so it runs a fixed 1 s of sleeps and looper
        // idles, not a poll.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, signPops());
    }

    /**
     * Counts every SignPopDialog Robolectric recorded as shown, whether or not it is still
     * showing, so a second pop-up would raise the count.
     */
    private static int signPops() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog instanceof SignPopDialog ? 1 : 0;
        }
        return count;
    }

    public static class FrontBack {
        final List<Boolean> background = new ArrayList<>();

        @Subscribe
        public void onEvent(AppFrontBackBean bean) {
            background.add(bean.isBackground());
        }
    }

    @Test
    public void theAppTellsWhenItComesToTheFrontAndGoesToTheBack() {
        FrontBack events = new FrontBack();
        // Registered before the activity starts, so the foreground event of its start is caught
        // too.
        EventBus.getDefault().register(events);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        // Unregistered before the assertions, so the default bus keeps no hold on this subscriber
        // after the test.
        EventBus.getDefault().unregister(events);
        // First the foreground (false) on setup, then the background (true) after pause and stop.
        assertEquals("[false, true]", events.background.toString());
    }

    @Test
    public void aSignInTheAccountServerNoLongerKnowsAsksToSignInAgainWhenTheMainScreenStarts() throws Exception {
        // The first server issues the auth cookie at sign-in; the second has never seen it.
        loopback.AccountServer first = new loopback.AccountServer();
        loopback.AccountServer second = new loopback.AccountServer();
        // The host setting points the app's requests at the first server for the sign-in.
        System.setProperty(HostSetting.PROPERTY, first.hostsSetting());
        try {
            MeScreensTest.signIn("13800004321");
            // the account server that the app now reaches has never issued the app's auth cookie
            System.setProperty(HostSetting.PROPERTY, second.hostsSetting());
            Robolectric.buildActivity(TicketMainActivity.class).setup();
            // Polls until the passport's prompt shows a message.
            for (int i = 0; i < 3000 && reLoginMessage() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("authcookie is invalid, log in again", reLoginMessage());
        } finally {
            // Signs out, clears the host setting and stops both servers even when an assertion
            // fails, so later tests start signed out with the default hosts.
            com.iqiyi.passportsdk.Passport.logout(false);
            System.clearProperty(HostSetting.PROPERTY);
            first.stop();
            second.stop();
        }
    }

    /** The message of the passport's prompt shown, if one is. */
    private static String reLoginMessage() {
        // Gives the text of the first shown dialog that holds the account UI's message view; other
        // dialogs are skipped, and null means no such dialog was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(org.velreren.android.video.ui.account.R.id.message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }
}
