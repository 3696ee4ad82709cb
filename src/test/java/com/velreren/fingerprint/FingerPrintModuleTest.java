package com.velreren.fingerprint;

import android.app.Application;

import com.velreren.b.a.fingerprint.FingerPrintConfig;
import com.velreren.b.a.fingerprint.FingerPrintUtils2;
import com.velreren.b.a.model.CredentialInfo;
import com.velreren.fingerprint2.FingerprintStore;

import org.json.JSONObject;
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

/**
 * The "fingerprint" module as the app's start registers it: the stored fingerprint,
 * the device info signed with it, and the expiry rule.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintModuleTest {

    private Application app;

    @Before
    public void setUp() {
        // the module is registered by the app's start (BaseApplication.initPassportConfig)
        app = RuntimeEnvironment.getApplication();
    }

    private static void forgetCache() {
        FingerPrintConfig.fingerPrint = null;
        FingerPrintConfig.fingerPrintJson = null;
        FingerPrintConfig.fallback = null;
    }

    @Test
    public void registeredModuleServesTheStoredFingerprintAndSignsTheDeviceInfo() throws Exception {
        long now = System.currentTimeMillis();
        FingerprintStore store = new FingerprintStore(app);
        store.saveFingerprint(new CredentialInfo("dfp-ok", String.valueOf(now + 3_600_000L), "3600"), now);
        store.saveDevEnvInfo("device-data");
        forgetCache();

        ICommunication<FingerPrintExBean> module = ModuleManager.getInstance().getFingerPrintModule();
        assertEquals("dfp-ok", module.getDataFromModule(new FingerPrintExBean(101)));
        assertEquals("device-data", module.getDataFromModule(new FingerPrintExBean(103)));
        JSONObject all = module.getDataFromModule(new FingerPrintExBean(105));
        assertEquals("dfp-ok", all.getString("dfp"));
        assertEquals(FingerPrintUtils2.hmacSha1("dfp-okdevice-dataANDROID6.0"), all.getString("sig"));
    }

    @Test
    public void anExpiredFingerprintIsNotServed() {
        long dayAgo = System.currentTimeMillis() - 86_400_000L;
        new FingerprintStore(app).saveFingerprint(new CredentialInfo("dfp-old", String.valueOf(dayAgo), "60"), dayAgo);
        forgetCache();

        assertEquals("", ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(new FingerPrintExBean(101)));
        assertTrue(FingerPrintUtils2.isCacheExpired("60", String.valueOf(System.currentTimeMillis() + 60_000), dayAgo));
        assertTrue(FingerPrintUtils2.isCacheExpired("x", "y", 0));
    }
}
