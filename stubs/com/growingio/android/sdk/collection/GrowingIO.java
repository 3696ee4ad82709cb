package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

/**
 * Stand-in for GrowingIO's SDK entry (analytics, not served): it starts nothing and sends nothing.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private Configuration configuration;

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.configuration = configuration;
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /** Page tracking is off, so there is nothing to leave out. */
    public GrowingIO ignoreFragment(Activity activity, Object fragment) {
        return this;
    }

    /** Nothing is sent: page names, variables, the user and events are dropped. */
    public GrowingIO setPageName(Object page, String name) {
        return this;
    }

    public GrowingIO setPageVariable(Activity activity, String key, String value) {
        return this;
    }

    public GrowingIO setPeopleVariable(String key, Object value) {
        return this;
    }

    public GrowingIO setUserId(String userId) {
        return this;
    }

    public GrowingIO clearUserId() {
        return this;
    }

    public GrowingIO track(String event, JSONObject variables) {
        return this;
    }
}
