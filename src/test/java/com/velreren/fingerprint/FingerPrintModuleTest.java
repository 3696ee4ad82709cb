/*
 * Checks the fingerprint module that ModuleManager hands out, working on what FingerprintStore has
 * persisted. Each request is a FingerPrintExBean whose number picks the answer: 101 gives the
 * stored fingerprint, 103 the device data, 105 a JSON object with dfp, dim and sig, and 104
 * fetches a fingerprint from the server through a callback. forgetCache clears FingerPrintConfig's
 * static cache after the store is written, so the module reads the store and not a value kept from
 * an earlier call. ask points the hosts at an AccountServer for one fetch and stops that server
 * afterwards.
 */
package com.velreren.fingerprint;

import android.app.Application;

import com.velreren.b.a.fingerprint.FingerPrintConfig;
import com.velreren.b.a.fingerprint.FingerPrintUtils2;
import com.velreren.b.a.model.CredentialInfo;
import com.velreren.fingerprint2.FingerprintStore;

import android.os.Looper;

import java.util.Arrays;

import loopback.AccountServer;

import org.json.JSONObject;
import org.velreren.net.toolbox.HostSetting;
import org.velreren.video.module.fingerprint.exbean.FingerPrintCallBack;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "fingerprint" module as the app's start registers it: the stored fingerprint,
 * the device info signed with it, and the expiry rule.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintModuleTest {

    /**
     * The Robolectric application that every FingerprintStore and module call in these tests uses.
     */
    private Application app;

    @Before
    public void setUp() {
        // the module is registered by the app's start (BaseApplication.initPassportConfig)
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * These statics outlive a single call, so without clearing them a value from an earlier test
     * would be served instead of the store's.
     */
    private static void forgetCache() {
        FingerPrintConfig.fingerPrint = null;
        FingerPrintConfig.fingerPrintJson = null;
        FingerPrintConfig.fallback = null;
    }

    @Test
    public void registeredModuleServesTheStoredFingerprintAndSignsTheDeviceInfo() throws Exception {
        long now = System.currentTimeMillis();
        FingerprintStore store = new FingerprintStore(app);
        // The expiry string is now plus 3,600,000 ms, one hour ahead, so the fingerprint counts as
        // fresh.
        store.saveFingerprint(new CredentialInfo("dfp-ok", String.valueOf(now + 3_600_000L), "3600"), now);
        store.saveDevEnvInfo("device-data");
        forgetCache();

        ICommunication<FingerPrintExBean> module = ModuleManager.getInstance().getFingerPrintModule();
        assertEquals("dfp-ok", module.getDataFromModule(new FingerPrintExBean(101)));
        assertEquals("device-data", module.getDataFromModule(new FingerPrintExBean(103)));
        // 105 answers a JSONObject, so the result is assigned to that type, while 101 and 103
        // answer strings.
        JSONObject all = module.getDataFromModule(new FingerPrintExBean(105));
        assertEquals("dfp-ok", all.getString("dfp"));
        // Worked case: sig is hmacSha1 of dfp, then dim, then "ANDROID6.0" joined, here
        // "dfp-okdevice-dataANDROID6.0".
        assertEquals(FingerPrintUtils2.hmacSha1("dfp-okdevice-dataANDROID6.0"), all.getString("sig"));
    }

    @Test
    public void deviceInfoAskedBeforeTheDeviceDataIsStoredCarriesItOnceCollected() throws Exception {
        long now = System.currentTimeMillis();
        FingerprintStore store = new FingerprintStore(app);
        store.saveFingerprint(new CredentialInfo("dfp-ok", String.valueOf(now + 3_600_000L), "3600"), now);
        forgetCache();

        ICommunication<FingerPrintExBean> module = ModuleManager.getInstance().getFingerPrintModule();
        // the first ask finds no device data: it goes without, and the data is collected behind it
        assertEquals("", ((JSONObject) module.getDataFromModule(new FingerPrintExBean(105))).getString("dim"));
        // Polls the store for up to 3000 × 10 ms, thirty seconds, while the background collection
        // the first ask started finishes.
        for (int i = 0; i < 3000 && store.loadDevEnvInfo().isEmpty(); i++) {
            Thread.sleep(10);
        }
        String dim = store.loadDevEnvInfo();
        assertTrue(!dim.isEmpty());
        JSONObject later = module.getDataFromModule(new FingerPrintExBean(105));
        assertEquals(dim, later.getString("dim"));
        // The signature covers the device data collected later, so it changes once dim is filled
        // in.
        assertEquals(FingerPrintUtils2.hmacSha1("dfp-ok" + dim + "ANDROID6.0"), later.getString("sig"));
    }

    @Test
    public void anExpiredFingerprintIsNotServed() {
        long dayAgo = System.currentTimeMillis() - 86_400_000L;
        // Saved a day ago with a one-day-old expiry, so 101 answers an empty string and not
        // "dfp-old".
        new FingerprintStore(app).saveFingerprint(new CredentialInfo("dfp-old", String.valueOf(dayAgo), "60"), dayAgo);
        forgetCache();

        assertEquals("", ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(new FingerPrintExBean(101)));
        // Even with an expiry a minute ahead, a save time a day ago with "60" still counts as
        // expired.
        assertTrue(FingerPrintUtils2.isCacheExpired("60", String.valueOf(System.currentTimeMillis() + 60_000), dayAgo));
        // Values that aren't numbers count as expired, not as an error.
        assertTrue(FingerPrintUtils2.isCacheExpired("x", "y", 0));
    }

    /** Asks the module for the fingerprint (104) with the hosts pointed at server; its answer, or null. */
    private String ask(AccountServer server) throws Exception {
        // The property is set only for this fetch and cleared in finally, together with stopping
        // the server, so a failed wait still leaves no hosts setting or running server behind.
        System.setProperty(HostSetting.PROPERTY, server.hostsSetting());
        final String[] answer = new String[1];
        try {
            FingerPrintExBean ask = new FingerPrintExBean(104);
            ask.context = app;
            ask.callBack = new FingerPrintCallBack() {
                @Override
                public void onSuccess(String fingerPrint) {
                    answer[0] = fingerPrint;
                }

                @Override
                public void onFailed(String reason) {
                    // The prefix lets callers tell a failure from a fingerprint, since both arrive
                    // as one string.
                    answer[0] = "failed " + reason;
                }
            };
            ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(ask);
            // Up to 3000 rounds of 10 ms, each idling the paused main looper so anything the
            // module posts to it runs.
            for (int i = 0; i < 3000 && answer[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.clearProperty(HostSetting.PROPERTY);
            server.stop();
        }
        return answer[0];
    }

    @Test
    public void withoutAFingerprintOneIsAskedForBySignedPostAndKept() throws Exception {
        forgetCache();
        String answer = ask(new AccountServer());

        // The answer is the message, so a failure shows what came back.
        assertTrue(String.valueOf(answer), answer != null && !answer.startsWith("failed"));
        forgetCache();
        // With the cache cleared again, 101 must read the fetched fingerprint from the store,
        // which shows it was kept.
        assertEquals(answer, ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(new FingerPrintExBean(101)));
    }

    @Test
    public void withBackupAddressesStoredAnUnansweredAskTriesThemAndFails() throws Exception {
        forgetCache();
        // an earlier run stored the server's backup address (this machine); the server is down
        FingerPrintUtils2.saveDnsIpList(app, Arrays.asList("127.0.0.1"));
        FingerPrintUtils2.setDnsIpCount(app, 1);
        AccountServer down = new AccountServer();
        // Stopped before the ask, so both the main host and the backup address go unanswered and
        // the callback reports a failure.
        down.stop();

        String answer = ask(down);
        assertTrue(String.valueOf(answer), answer != null && answer.startsWith("failed"));
    }
}
