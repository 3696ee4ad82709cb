/*
 * Exercises the shared ModuleManager singleton: registering a module by name and fetching it back,
 * and event delivery that is posted to the main looper. It also covers the empty module returned
 * for an unknown name, and how ModuleBean splits a module code from an action and recycles
 * instances through a pool. Tests unregister what they register, because every test sees the same
 * manager.
 */
package org.velreren.video.module.icommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.danmaku.exbean.DanmakuExBean;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {
    private final ModuleManager manager = ModuleManager.getInstance();

    /** A module as the app's modules are written: registers for login event 1 as "player". */
    static class PlayerModule extends BaseCommunication<ModuleBean> {
        final List<ModuleBean> received = new ArrayList<>();

        PlayerModule() {
            // Asks for event 1 under the name "player", with events delivered as ClientExBean
            // instances, as the first test's assertions show.
            registerEvent(1, "player", ClientExBean.class);
        }

        @Override
        public <V> V getDataFromModule(ModuleBean bean) {
            return (V) ("action " + bean.getAction());
        }

        @Override
        public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
            received.add(bean);
        }

        @Override
        public String getModuleName() {
            return "player";
        }
    }

    @Test
    public void registeredModuleAnswersByNameAndGetsItsEventsOnTheMainThread() {
        PlayerModule player = new PlayerModule();
        manager.registerModule("player", player);
        Bundle data = new Bundle();
        data.putString("uid", "42");

        // getPlayerModule looks the module up under "player", so the registration above must use
        // exactly that name.
        assertEquals("action 7", manager.getPlayerModule().getDataFromModule(new ClientExBean(7)));
        manager.notifyEvent(1, data);
        // notifyEvent only posts the delivery; nothing reaches the module until the main looper
        // runs its queue.
        assertTrue(player.received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        ModuleBean event = player.received.get(0);
        assertTrue(event instanceof ClientExBean);
        // The delivered bean carries ClientExBean's module code in getModule and the event id in
        // getAction, and passes the Bundle through as the same object.
        assertEquals(0xC00000, event.getModule());
        assertEquals(1, event.getAction());
        assertSame(data, event.getEventData());
        manager.unregisterModule("player");
    }

    @Test
    public void missingModuleIsAnEmptyOneOrNull() {
        final Object[] failure = {null};
        // With false, an unknown name yields an empty module that answers null, reports "module
        // not registered" through the callback's onFail and keeps the requested name; with true
        // the manager returns null.
        ICommunication<ModuleBean> missing = manager.getModule("nothing", false);
        missing.sendDataToModule(new ClientExBean(1), new Callback<Object>() {
            @Override
            public void onFail(Object error) {
                failure[0] = error;
            }
        });

        assertNull(missing.getDataFromModule(new ClientExBean(1)));
        assertEquals("module not registered", failure[0]);
        assertEquals("nothing", missing.getModuleName());
        assertNull(manager.getModule("nothing", true));
    }

    @Test
    public void beanSplitsModuleBitsFromActionAndReleaseGoesToTheBeansOwnPool() {
        ClientExBean bean = new ClientExBean(5);
        // Module code and action come apart: new ClientExBean(5) reports 0x2400000 as its module
        // and 5 as its action.
        assertEquals(0x2400000, bean.getModule());
        assertEquals(5, bean.getAction());

        DanmakuExBean danmaku = DanmakuExBean.obtain(3);
        ModuleBean.release(danmaku);
        // Releasing through the base class returns the instance to DanmakuExBean's own pool, so
        // the next obtain hands back the same object rather than a new one.
        assertSame(danmaku, DanmakuExBean.obtain(4));
    }
}
