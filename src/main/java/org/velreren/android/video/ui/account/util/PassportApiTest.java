/*
 * Static helpers that fire passport test-server requests for the current user id and show toasts
 * through the passport base core. The two request methods build a JSONObject HttpRequest with a
 * null callback and hand it to the passport HTTP proxy, so no response is handled here. toast
 * picks its thread depending on whether the caller has a Looper.
 */
package org.velreren.android.video.ui.account.util;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;

import org.json.JSONObject;

public class PassportApiTest {

    public final static boolean TRUE = true;
    public final static boolean FALSE = false;

    public static void todo() {

        // Repeats a 4-character chunk 50 times, giving a 200-character string that is shown as one
        // toast.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            sb.append("hfvc");
        }
        Passport.basecore().toast(Passport.getApplicationContext(), sb.toString());

    }

    public static void delMdevice() {
        // The user id is concatenated unencoded as the only query parameter, and the null callback
        // means the result is dropped.
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .disableAddOtherParams()
                .url("http://passport-test.example/apis/dev/del_master_device.action?key=" + PassportUtil.getUserId())
                .callback(null);
        Passport.getHttpProxy().request(request);
    }

    public static void clear_verify_phone() {
        // Same request shape as delMdevice, but the user id goes in the uid parameter of a
        // different action.
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .disableAddOtherParams()
                .url("http://passport-test.example/apis/dev/clear_verify_phone.action?uid=" + PassportUtil.getUserId())
                .callback(null);
        Passport.getHttpProxy().request(request);
    }

    public static void toast(final String string) {
        // Toasts need a Looper thread, so a caller without one has the toast posted to the main
        // looper's Handler; a caller with a Looper shows it inline.
        if (Looper.myLooper() == null) {
            // means this is not the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Passport.basecore().toast(Passport.getApplicationContext(), string);
                }
            });
        } else {
            Passport.basecore().toast(Passport.getApplicationContext(), string);
        }
    }

}
