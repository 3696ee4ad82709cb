// Stand-in for the HMT analytics agent (not served); see the class comment.
package com.hmt.analytics;

import android.content.Context;

import com.hmt.analytics.b.b_2;

import java.util.List;

/**
 * Stand-in for the HMT analytics agent (a third-party analytics SDK that can't be had), under the
 * names the app calls: f = init, a = set the send callback, e = fragment trigger, g = push data,
 * d = activity resume, b = activity pause. It sends nothing; each call is kept in b_2.EVENTS and
 * reported to the send callback as sent.
 */
public class a_2 {

    private static b_2 sCallback;

    public static void f(Context context) {
        record("init");
    }

    public static void a(b_2 callback) {
        sCallback = callback;
    }

    public static void e(Context context) {
        record("fragment");
    }

    public static void g(Context context) {
        record("push");
    }

    public static void d(Context activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void b(Context activity) {
        record("pause " + activity.getClass().getSimpleName());
    }

    private static void record(String event) {
        List<String> events = com.hmt.analytics.b_2.EVENTS;
        events.add("hmt " + event);
        if (sCallback != null) {
            sCallback.preSend(event);
            sCallback.sendSuccess(event);
        }
    }
}
