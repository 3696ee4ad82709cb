/*
 * Tests the v2 ModuleManager and its IPC pieces. It covers typed lookup of modules registered by
 * name, and the DispatcherProvider cursor that hands out an AIDL binder forwarding calls to named
 * modules. It also covers DispatcherReceiver broadcasts that record in ModuleCenter which process
 * hosts each module. Every test first calls init with the host package name, and broadcasts take
 * effect only once the main looper is idled.
 */
package org.velreren.video.module.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.v2.internal.ModuleCenter;
import org.velreren.video.module.v2.ipc.IPCRequest;
import org.velreren.video.module.v2.ipc.IPCResponse;
import org.velreren.video.module.v2.ipc.ModuleManagerAidl;
import org.velreren.video.module.v2.provider.DispatcherCursor;
import org.velreren.video.module.v2.provider.DispatcherProvider;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {
    private static final String HOST = "com.velreren.android.ticket";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        // init records HOST as the current process, so the registrations below are logged against
        // it in ModuleCenter's module-to-process map.
        ModuleManager.init(app, HOST);
    }

    @Test
    public void typedModuleIsFoundByNameAndTypeOnly() {
        // A dynamic proxy whose every method returns null is enough, since only the identity of
        // the registered object is checked.
        IDownloadApi download = (IDownloadApi) Proxy.newProxyInstance(IDownloadApi.class.getClassLoader(),
                new Class<?>[] {IDownloadApi.class}, (proxy, method, args) -> null);
        ModuleManager.registerModule("download", download);

        assertSame(download, ModuleManager.getDownloadModule());
        assertSame(download, ModuleManager.getModule("download", IDownloadApi.class));
        // a module of another type, or no module, gives null
        assertNull(ModuleManager.getModule("download", Runnable.class));
        assertNull(ModuleManager.getModule("qypage", IDownloadApi.class));
        // Registering a module also adds the current process to that module's entry in the process
        // map.
        assertTrue(ModuleCenter.getInstance().getModuleProcessMap().get("download").contains(HOST));
    }

    @Test
    public void providerHandsOutTheDispatcherWhichCallsTheNamedModule() throws Exception {
        ModuleManager.registerModule("echo", new EchoModule());
        // The provider's binder URI answers with a DispatcherCursor whose extras hold the
        // dispatcher's binder under KEY_BINDER.
        Cursor cursor = app.getContentResolver().query(DispatcherProvider.getContentUriBinder(app),
                null, null, null, null);
        ModuleManagerAidl dispatcher = ModuleManagerAidl.Stub.asInterface(
                cursor.getExtras().getBinder(DispatcherCursor.KEY_BINDER));

        ModuleBean bean = new ModuleBean();
        bean.setModuleName("echo");
        // The dispatcher finds the module by the bean's module name and wraps its answer in an
        // IPCResponse; a new bean's action is 0, as the echoed text shows.
        IPCResponse response = dispatcher.getDataFromModule(new IPCRequest<>(bean));

        assertEquals("echo got action 0", response.getData());
    }

    @Test
    public void registrationsOfOtherProcessesArriveByBroadcastButOwnEchoesAreIgnored() {
        // Sent from ":remote" about a module that lives in ":remote", so this process records the
        // mapping.
        app.sendBroadcast(new Intent(DispatcherReceiver.ACTION_MM_REGISTER)
                .putExtra("PARAM_MODULE_NAME", "player").putExtra("PARAM_PROCESS", HOST + ":remote")
                .putExtra("PARAM_FROM", HOST + ":remote"));
        // PARAM_FROM names this very process, so the receiver drops the broadcast as its own echo,
        // and "echo" is never recorded for "player".
        app.sendBroadcast(new Intent(DispatcherReceiver.ACTION_MM_REGISTER)
                .putExtra("PARAM_MODULE_NAME", "player").putExtra("PARAM_PROCESS", "echo")
                .putExtra("PARAM_FROM", HOST));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[" + HOST + ":remote]",
                ModuleCenter.getInstance().getModuleProcessMap().get("player").toString());
        // findRemoteProcess gives the other process recorded for the module.
        assertEquals(HOST + ":remote", ModuleCenter.getInstance().findRemoteProcess("player"));
    }

    @Test
    public void batchOfAnotherProcessAppliesOnlyInTheProcessItIsAddressedTo() {
        HashMap<String, Set<String>> map = new HashMap<>();
        map.put("share", new LinkedHashSet<>(Collections.singleton(HOST + ":web")));
        map.put("not-here", new LinkedHashSet<>(Collections.singleton(HOST + ":web")));
        // PARAM_TO names a process other than this one, so the whole batch is skipped here, which
        // the null for "not-here" confirms.
        app.sendBroadcast(new Intent(DispatcherReceiver.ACTION_MM_REGISTER_BATCH).putExtra("PARAM_PROCESS_MAP",
                map).putExtra("PARAM_TO", HOST + ":other").putExtra("PARAM_FROM", HOST + ":web"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ModuleCenter.getInstance().getModuleProcessMap().get("not-here"));

        map.remove("not-here");
        // Addressed to HOST this time, so the batch is applied and "share" maps to the web
        // process.
        app.sendBroadcast(new Intent(DispatcherReceiver.ACTION_MM_REGISTER_BATCH).putExtra("PARAM_PROCESS_MAP",
                map).putExtra("PARAM_TO", HOST).putExtra("PARAM_FROM", HOST + ":web"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOST + ":web", ModuleCenter.getInstance().findRemoteProcess("share"));
    }

    /**
     * A minimal ICommunication whose only real answer comes from getDataFromModule, which is all
     * the dispatcher test calls.
     */
    private static class EchoModule implements ICommunication<ModuleBean> {
        @Override
        public <V> V getDataFromModule(ModuleBean bean) {
            return (V) ("echo got action " + bean.getAction());
        }

        @Override
        public void sendDataToModule(ModuleBean bean) {
        }

        @Override
        public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
        }

        @Override
        public String getModuleName() {
            return "echo";
        }

        @Override
        public <V> V getDataFromHostProcessModule(ModuleBean bean) {
            return null;
        }

        @Override
        public void sendDataToHostProcessModule(ModuleBean bean) {
        }

        @Override
        public <V> void sendDataToHostProcessModule(ModuleBean bean, Callback<V> callback) {
        }
    }
}
