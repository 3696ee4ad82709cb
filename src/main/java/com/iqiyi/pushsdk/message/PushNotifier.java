/*
 * Reports push events back to the push server through one shared instance. onNotificationClicked
 * and onImPushReceived both build a feedback URL carrying the action, push id and type. That URL
 * is passed through HostSetting.map and sent asynchronously, and the result is only logged.
 * getPushId is a separate static helper that pulls the id out of a JSON message.
 */
package com.iqiyi.pushsdk.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.pushsdk.PushHttpClient;
import com.iqiyi.pushsdk.log.PushLogger;

import org.json.JSONObject;
import org.velreren.net.toolbox.HostSetting;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Tells the push server that a message was clicked or that an IM push arrived, by its push id.
 * The server address goes through the hosts setting (HostSetting).
 */
public class PushNotifier {

    public static final String PUSH_SERVER = "https://push.example";

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final PushNotifier INSTANCE = new PushNotifier();

    /**
     * Created lazily inside the synchronized report method, so only one client is made even with
     * concurrent reports.
     */
    private PushHttpClient httpClient;

    public static PushNotifier getInstance() {
        return INSTANCE;
    }

    /** The "id" of a JSON message (top level, or in its "message" object); null if it has none. */
    public static String getPushId(String msg) {
        // Null or empty text has no id.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(msg);
            String id = json.optString("id");
            JSONObject message = json.optJSONObject("message");
            // A top-level id wins; the nested "message" id is read only when the top-level one is
            // missing or empty.
            if (TextUtils.isEmpty(id) && message != null) {
                id = message.optString("id");
            }
            // An empty id is returned as null, so callers check only for null.
            return TextUtils.isEmpty(id) ? null : id;
        } catch (Exception e) {
            // Text that is not a JSON object yields null instead of an exception.
            return null;
        }
    }

    public void onNotificationClicked(Context context, PushMessage message) {
        report(context, "click", message);
    }

    public void onImPushReceived(Context context, PushMessage message) {
        report(context, "arrive", message);
    }

    private synchronized void report(Context context, String action, PushMessage message) {
        if (httpClient == null) {
            httpClient = new PushHttpClient();
        }
        // For example, action "click" with id "a1" and type "5" builds the feedback path with
        // query action=click&id=a1&type=5.
        String url = Uri.parse(PUSH_SERVER).buildUpon()
                .appendPath("feedback").appendQueryParameter("action", action)
                .appendQueryParameter("id", message.pushId).appendQueryParameter("type", message.type)
                .build().toString();
        // Sent asynchronously; report returns before the server answers.
        httpClient.send(context, HostSetting.map(url), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PushLogger.log("PushNotifier", "report failed: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                PushLogger.log("PushNotifier", "report ", action, ": ", response.code());
                // The body is never read, but the response is closed so its connection is
                // released.
                response.close();
            }
        });
    }
}
