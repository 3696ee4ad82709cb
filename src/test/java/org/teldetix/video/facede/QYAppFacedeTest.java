/*
 * Starts the player through QYAppFacede with the ticket app's config and checks the global state
 * it leaves: the contexts, the mKey, the debug flag, the core loader's fallback to the system
 * core, and the process-play strategy. A second test sends one player request to a loopback
 * collector and checks that its query carries the key and platform parameters. A third starts
 * through SdkPlayerInit with no key.
 */
package org.teldetix.video.facede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import loopback.Collector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.teldetix.video.facade.IQPlayerInitConfig;
import org.teldetix.video.facade.SdkPlayerInit;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.impl.QueryCutVideoTaskStatusRequest;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.stubs.SwitchDnsServer;

/**
 * The player's start changes process-wide state (the HTTP manager's interceptors, the pingback
 * manager): the extra instrumented package gives these tests a class loader of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.teldetix.video.facede")
public class QYAppFacedeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theTicketAppStartsThePlayerWhichFallsBackToTheSystemCore() {
        // as the ticket app's BaseApplication.initPlayerConfig does
        IQPlayerInitConfig config = new IQPlayerInitConfig.Builder().forWho(17).initPingbackManager(true)
                .initHttpManager(true).mKey("ticket-mkey").build();
        QYAppFacede.getInstance().initAppForQiyi(app, null, config);
        // Debug is switched off after the start; DebugLog.isDebug shows the result below.
        QYAppFacede.getInstance().setIsDebug(false, app);

        assertSame(app, QYAppFacede.getInstance().getContext());
        assertNotNull(QYAppFacede.getInstance().getLayoutInflater());
        assertFalse(QYAppFacede.getInstance().isPlugin());
        assertSame(app, QyContext.sAppContext);
        assertSame(app, PlayerGlobalStatus.playerGlobalContext);
        assertEquals("ticket-mkey", AppConstants.param_mkey_phone);
        assertFalse(DebugLog.isDebug());
        // loadLib already ran during the start; with no big core on the device the system core is
        // chosen, and the big-core load counts as unsuccessful.
        assertTrue(DLController.getInstance().hasloadLibExecuted());
        assertTrue(DLController.getInstance().checkIsSystemCore());
        assertFalse(QYAppFacede.getInstance().isBigCoreLoadSuccess());
        assertFalse(PlayerStrategy.getInstance().isOtherProcessPlay());
    }

    @Test
    public void afterTheStartPlayerRequestsCarryTheCommonAndSdkParameters() throws Exception {
        Collector collector = Collector.start();
        try {
            // Routes this host to the collector; the finally block clears the net.hosts property
            // so the routing does not outlast the test.
            SwitchDnsServer.point(collector.url(), "iface2.video-service.example");
            // The start comes after the routing is in place, so the HTTP manager it sets up
            // reaches the collector.
            QYAppFacede.getInstance().initAppForQiyi(app, null, new IQPlayerInitConfig.Builder().forWho(17)
                    .initPingbackManager(true).initHttpManager(true).mKey("ticket-mkey").build());
            final AtomicReference<String> result = new AtomicReference<>();
            // The callbacks record "success" or "fail <code>" in an AtomicReference, since they
            // may run on another thread.
            PlayerRequestManager.getInstance().sendRequest(app, new QueryCutVideoTaskStatusRequest(),
                    new IPlayerRequestCallBack<Object>() {
                        @Override
                        public void onSuccess(int code, Object response) {
                            result.set("success");
                        }

                        @Override
                        public void onFail(int code, Object response) {
                            result.set("fail " + code);
                        }
                    }, "task7");
            // Up to 300 polls, 20 ms apart, idling the main looper so that callbacks posted there
            // run.
            for (int i = 0; i < 300 && result.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("success", result.get());
            String query = collector.received().get(0).query;
            // Only the presence of platform_code is checked, not its value.
            assertTrue(query, query.contains("app_k=ticket-mkey") && query.contains("platform_code="));
        } finally {
            System.clearProperty("net.hosts");
            collector.stop();
        }
    }

    @Test
    public void anSdkStartWithoutKeyUsesThePlaceholderKey() {
        // No mKey is set on this builder.
        new SdkPlayerInit(new IQPlayerInitConfig.Builder().forWho(17).build()).initAppForQiyi(app, null, 17);

        // Without a key, the placeholder value is stored.
        assertEquals("YOUR_MKEY", AppConstants.param_mkey_phone);
    }
}
