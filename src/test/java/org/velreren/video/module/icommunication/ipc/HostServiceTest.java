/*
 * Tests module calls made from a ":remote" process into the host's modules through HostService.
 * Setup registers a "host" module and answers binds to HostService with the binder of a freshly
 * built service. It then initialises ModuleManager under a ":remote" process name, so module calls
 * go through the service. One test checks that a synchronous get and an asynchronous send reach
 * HostModule and carry its answers back. The other checks that a result which can't cross
 * processes is refused, and that calls return null once disconnected. Teardown puts the shared
 * singletons back into host state.
 */
package org.velreren.video.module.icommunication.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl;

/**
 * A ":remote" process reaches the host's modules through HostService, bound from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class HostServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static class HostModule extends BaseCommunication<ModuleBean> {
        @Override
        public <V> V getDataFromModule(ModuleBean bean) {
            // Action 9 returns a plain Object, which the second test uses to make the service
            // refuse the result; any other action returns a string.
            return bean.getAction() == 9 ? (V) new Object() : (V) ("host answer " + bean.getAction());
        }

        @Override
        public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
            callback.onSuccess((V) ("done " + bean.getAction()));
        }

        @Override
        public String getModuleName() {
            return "host";
        }
    }

    @Before
    public void bindFromRemoteProcess() {
        ModuleManager.getInstance().registerModule("host", new HostModule());
        // Any bindService for HostService's component is answered with this binder, so the remote
        // side talks to a service running in this same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HostService.class),
                Robolectric.buildService(HostService.class).get().onBind(new Intent()));
        // Naming the process with ":remote" makes this process a non-host one, which is why
        // teardown sets host state back.
        ModuleManager.getInstance().init(app, app.getPackageName() + ":remote", false, 5, true);
        // Idling the main looper lets the bind's connection callback run before the tests call
        // through it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbindAndBackToHost() {
        // Disconnecting, unregistering and restoring the host flag and process name keep the next
        // test from starting connected and non-host.
        HostServiceManager.getInstance().disConnectHostProcess();
        ModuleManager.getInstance().unregisterModule("host");
        ModuleManager.getInstance().setIsHostProcess(true);
        ModuleManager.getInstance().setProcessName(app.getPackageName());
    }

    @Test
    public void remoteCallsReachTheHostModuleAndAnswerBack() {
        final Object[] result = {null};
        ModuleManager.getInstance().getModule("host", false).sendDataToHostProcessModule(new ClientExBean(3),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object answer) {
                        result[0] = answer;
                    }
                });

        assertTrue(HostServiceManager.getInstance().checkHostServiceContected());
        assertEquals("host answer 2",
                ModuleManager.getInstance().getModule("host", false).getDataFromHostProcessModule(new ClientExBean(2)));
        // The callback has already run by this point, so in this setup the asynchronous answer
        // arrives before sendDataToHostProcessModule returns.
        assertEquals("done 3", result[0]);
    }

    @Test
    public void resultThatCannotCrossProcessesIsRefusedAndUnboundCallsGiveNull() throws Exception {
        IllegalArgumentException refused = null;
        try {
            // Goes straight to the AIDL stub over an in-process binder, bypassing ModuleManager,
            // so the exception thrown by the service surfaces here.
            ModuleManagerAidl.Stub.asInterface(Robolectric.buildService(HostService.class).get().onBind(new Intent()))
                    .getDataFromModule(new IPCRequest<>(new ClientExBean(9), "host"));
        } catch (IllegalArgumentException e) {
            refused = e;
        }
        // Disconnecting before the final check means getDataFromHostProcessModule finds no service
        // and returns null.
        HostServiceManager.getInstance().disConnectHostProcess();

        assertEquals("getDataFromModule not support result...", refused.getMessage());
        assertNull(ModuleManager.getInstance().getModule("host", false).getDataFromHostProcessModule(new ClientExBean(2)));
    }
}
