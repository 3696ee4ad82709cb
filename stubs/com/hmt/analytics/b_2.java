// Stand-in for the HVT video agent of the HMT analytics SDK (not served); see the class comment.
package com.hmt.analytics;

import android.content.Context;

import com.hmt.analytics.b.c_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the HVT video agent of the HMT analytics SDK (can't be had), under the names the
 * app calls: a(context, mode) = global init, new b_2(context, appId), a(msg, options) = init a
 * video, a(event, options, callback) = send an event. It sends nothing: every call is kept in
 * EVENTS and the callback hears code 0 (sent).
 */
public class b_2 {

    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private final String appId;

    public b_2(Context context, String appId) {
        this.appId = appId;
    }

    public static void a(Context context, int mode) {
        EVENTS.add("hvt init " + mode);
    }

    public void a(JSONObject msg, JSONObject options) {
        EVENTS.add("hvt video " + appId + " " + msg + " " + options);
    }

    public void a(int event, JSONObject options, c_2 callback) {
        EVENTS.add("hvt event " + event + " " + options);
        if (callback != null) {
            callback.callback(0);
        }
    }
}
