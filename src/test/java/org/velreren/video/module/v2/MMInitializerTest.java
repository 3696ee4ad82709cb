/*
 * Checks how the app's startup wires up the two ModuleManager classes. After activities are
 * created and destroyed, the icommunication manager holds the application as its global context,
 * treats this process as host and uses EventMetro for business events. It also relays
 * SplashActivity's lifecycle and plain events to subscribers, while the v2 manager knows the
 * process name and reports cable enabled. The second test shows that a process name other than the
 * package makes the process a non-host one.
 */
package org.velreren.video.module.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.velreren.android.ticket.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.message.exbean.message.LifecycleMessageEvent;

@RunWith(RobolectricTestRunner.class)
public class MMInitializerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A module that subscribes to EventMetro events. */
    public static class LifecycleModule extends BaseCommunication<ModuleBean> {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onLifecycle(LifecycleMessageEvent event) {
            seen.add(event.getAction() + " " + event.getMessageBundle().getString("activity"));
        }

        @Subscribe
        public void onText(String text) {
            seen.add(text);
        }

        @Override
        public String getModuleName() {
            return "lifecycle";
        }
    }

    @Test
    public void theAppsStartJoinsBothManagersAndPostsTheSplashLifecycle() {
        String process = app.getPackageName();
        org.velreren.video.module.icommunication.ModuleManager mm =
                org.velreren.video.module.icommunication.ModuleManager.getInstance();
        LifecycleModule module = new LifecycleModule();
        // Registering picks up the @Subscribe methods, so both onLifecycle and onText receive
        // events posted from here on.
        mm.registerSubscriber(module);

        // A plain Activity's create and destroy add nothing to seen; only SplashActivity's
        // lifecycle is relayed.
        Robolectric.buildActivity(Activity.class).create().destroy();
        Robolectric.buildActivity(SplashActivity.class).create().destroy();
        mm.sendEvent("hello");

        assertSame(app, mm.getGlobalContext());
        assertTrue(mm.isHostProcess());
        assertTrue(mm.isUseEventMetroForBiz());
        assertEquals(process, ModuleManager.getCurrentProcessName());
        assertTrue(ModuleManager.isCableEnabled());
        String splash = SplashActivity.class.getName();
        // Entries arrive in posting order without idling the looper, so delivery to subscribers
        // happens during the post itself.
        assertEquals("[onCreate " + splash + ", onDestroy " + splash + ", hello]", module.seen.toString());
    }

    @Test
    public void aProcessWhoseNameIsNotThePackageIsNoHost() {
        new MMInitializer.Builder().context(app).processName(app.getPackageName() + ":remote").build().init();

        assertFalse(org.velreren.video.module.icommunication.ModuleManager.getInstance().isHostProcess());
        // Re-initialising with the package name returns the shared singleton to host state for
        // later tests.
        new MMInitializer.Builder().context(app).processName(app.getPackageName()).build().init();
    }
}
