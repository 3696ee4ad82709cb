package com.growingio.android.sdk.collection;

/**
 * Stand-in for GrowingIO's start settings (analytics, not served): keeps what the app sets.
 */
public class Configuration {

    private boolean trackAllFragments;
    private String channel;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
