/*
 * Covers several basecore and baselib helpers under Robolectric. Network type and status are read
 * from the ConnectivityManager's active network, which connect replaces through its shadow.
 * Network-change callbacks are fed by sending the connectivity broadcast and idling the main
 * looper. Preferences are read across processes through Cable, and the file, URL and
 * content-provider helpers are checked against the app's own storage. The network helpers read
 * whatever network was set last, so each test sets the one it needs first.
 */
package org.velreren.basecore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.velreren.baselib.net.NetworkChangeListener;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;
import com.velreren.baselib.net.NetworkStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import com.iqiyi.cable.Cable;

import org.velreren.basecore.ipc.SharedPreferencesFactoryCable;
import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.basecore.io.FileUtils;
import org.velreren.context.utils.UrlAppendCommonParamTool;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs a connected network of the given type and mobile subtype as the active one; later
     * queries read it until it is replaced.
     */
    private void connect(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void networkKindIsReadFromTheActiveConnection() {
        connect(ConnectivityManager.TYPE_WIFI, 0);
        // Wi-Fi is reported as the string "1" and as NetworkStatus.WIFI.
        assertEquals("1", NetworkInfoUtils.getNetworkType(app));
        assertEquals(NetworkStatus.WIFI, NetworkInfoUtils.getNetworkStatus(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        // An EDGE subtype on mobile maps to 2G.
        assertEquals(NetworkStatus.MOBILE_2G, NetworkInfoUtils.getNetworkStatus(app));
        assertTrue(NetworkInfoUtils.isMobileNetwork(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // An LTE subtype maps to "4".
        assertEquals("4", NetworkInfoUtils.getNetworkType(app));
        // the deprecated wrapper reports 4G as 3G
        assertEquals(org.velreren.basecore.utils.NetworkStatus.MOBILE_3G, NetWorkTypeUtils.getNetworkStatus(app));
        // With no active network the type becomes "-1" and the network counts as unavailable.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("-1", NetworkInfoUtils.getNetworkType(app));
        assertFalse(NetworkInfoUtils.isNetAvailable(app));
    }

    @Test
    public void networkChangeCallbacksHearOnlyChangesOfTheKind() {
        connect(ConnectivityManager.TYPE_WIFI, 0);
        final List<String> heard = new ArrayList<>();
        NetworkChangeReceiver.getInstance(app).registerCallback("test", new NetworkChangeListener() {
            @Override
            public void onNetworkChange(NetworkType type) {
                heard.add(type.name());
            }
        }, true);
        // Each broadcast is handled on the main looper, so it is idled before the network changes
        // again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // After unregistering, the switch back to Wi-Fi is not heard, so the list holds only the
        // two changes made while registered.
        NetworkChangeReceiver.getInstance(app).unregisterCallback("test");
        connect(ConnectivityManager.TYPE_WIFI, 0);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("WIFI", "MOBILE_4G"), heard);
    }

    @Test
    public void preferencesOfTheMainProcessAreReadThroughCable() {
        // Written through the plain preferences helper, then read back through Cable's
        // main-process view once Cable is initialised.
        SharedPreferencesFactory.set(app, "KEY_SETTING_GPS_LOC_OFF", "1");
        Cable.init(app, null);
        assertEquals("1", SharedPreferencesFactoryCable.mainProcess().get("KEY_SETTING_GPS_LOC_OFF", "-1"));
    }

    @Test
    public void filesAreWrittenAppendedAndReadBackFromTheirTail() {
        String path = new File(app.getFilesDir(), "logs/a.txt").getPath();
        assertTrue(FileUtils.string2File("0123456789", path));
        // The true flag appends to the file instead of overwriting it.
        FileUtils.string2File("abc", path, true);
        assertEquals("0123456789abc", FileUtils.fileToString(path));
        // Reads the last 4 characters: "0123456789abc" ends in "9abc".
        assertEquals("9abc", FileUtils.readRandomAccessFile(path, 4));
        // Deleting the directory also removes the file in it, so the later read returns null.
        assertTrue(FileUtils.deleteFile(new File(app.getFilesDir(), "logs")));
        assertNull(FileUtils.fileToString(path));
    }

    @Test
    public void commonParamsStartTheQueryOnceAndLaterOnesAreJoined() {
        String url = UrlAppendCommonParamTool.appendCommonParams(new StringBuffer("http://iface.example/a"), app, 3).toString();
        // Splitting on "?" with a limit of -1 keeps empty trailing parts, so the result counts the
        // "?" signs; exactly one means the query was started once.
        assertEquals(1, url.split("\\?", -1).length - 1);
        // The third argument shows up as app_t, followed by further parameters.
        assertTrue(url.contains("app_t=3&"));
        String withQuery = UrlAppendCommonParamTool.appendCommonParamsToUrl(app, "http://iface.example/a?x=1", 3);
        // When a query is already there, the common parameters join it with "&", app_k first.
        assertTrue(withQuery.startsWith("http://iface.example/a?x=1&app_k="));
        // Setting "a" drops its old value and puts the new pair at the end: "a=1&b=2" becomes
        // "b=2&a=9".
        assertEquals("http://h/p?b=2&a=9", UrlAppendCommonParamTool.appendUrlQueryParam("http://h/p?a=1&b=2", "a", "9"));
    }

    @Test
    public void appDatabaseUpdatesTheRowATableSelectsAndInsertsOtherwise() {
        // the app's start registers the user table (selecting rows by account) and ends the registration
        ContentValues user = new ContentValues();
        user.put("userAccount", "13800001234");
        user.put("uname", "first");
        app.getContentResolver().insert(QiyiContentProvider.createUri("user_tbl"), user);
        user.put("uname", "second");
        // Both inserts carry the same account, and the second updates uname in the existing row
        // instead of adding one, so one row holding "second" remains.
        app.getContentResolver().insert(QiyiContentProvider.createUri("user_tbl"), user);
        Cursor cursor = app.getContentResolver().query(QiyiContentProvider.createUri("user_tbl"),
                new String[]{"uname"}, "userAccount = ?", new String[]{"13800001234"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("second", cursor.getString(0));
        cursor.close();
    }
}
