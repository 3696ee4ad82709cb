/*
 * Checks that DeviceId builds its id as an MD5 digest of a fixed prefix, the MAC address and the
 * ANDROID_ID, and that getIQID and getDeviceId agree. It also checks that the same id is written,
 * encrypted, to a JSON cache file by a background worker, which the test polls until it can be
 * read.
 */
package org.velreren.video;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;
import android.util.Base64;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.security.AESUtil;
import org.velreren.video.security.MD5Util;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.util.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void idIsTheDigestOfTheDeviceIdsAndIsCachedEncrypted() throws Exception {
        // a fresh process: nothing read yet (other tests of this JVM may have asked for the id)
        Field cached = DeviceId.class.getDeclaredField("sCachedDeviceInfo");
        cached.setAccessible(true);
        // Clearing the static field makes getIQID compute the id again from the values set below,
        // instead of returning one cached by an earlier test.
        cached.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        String mac = DeviceUtil.getMacAddrFromSystem(app);
        // A null or empty MAC contributes "0", so with no MAC the digest input is "0_0_a1b2c3d4".
        String macPart = mac == null || mac.isEmpty() ? "0" : mac;

        String id = DeviceId.getIQID(app);
        // Only the first 32 characters are compared, the length of a hex MD5 digest; anything
        // after them is not checked.
        assertEquals(MD5Util.toMd5("0_" + macPart + "_a1b2c3d4"), id.substring(0, 32));
        assertEquals(id, DeviceId.getDeviceId(app));

        File cache = new File(app.getFilesDir(), ".config/ids.cfg");
        // the cache is written by a worker: wait until it holds the whole record
        String cachedId = null;
        // Up to 600 tries 50 ms apart, about 30 seconds in all; a missing, partial or
        // undecryptable file throws and counts as not yet written.
        for (int i = 0; i < 600 && cachedId == null; i++) {
            try {
                byte[] plain = AESUtil.decrypt("YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B", Base64.decode(
                        FileUtil.getFileContent(cache), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                cachedId = new JSONObject(new String(plain)).getString("deviceId");
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        assertEquals(id, cachedId);
    }
}
