/*
 * Extends NavigationConfig with eight page settings and carries them in the same parcel. The
 * parcel form is the parent's fields followed by these eight, so both the parcel constructor and
 * writeToParcel call super first and then keep one fixed order. The Builder fills only the url,
 * title and auto-add flag, leaving the other fields at their defaults.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Parcel;

import com.iqiyi.webcontainer.interactive.NavigationConfig;

/**
 * A NavigationConfig for a web page with the page's own settings: common url parameters on or
 * off, full screen, the ad and play-source tags it reports, and whether JS errors are caught and
 * videos go to the native player.
 */
public class WebViewConfig extends NavigationConfig {
    public boolean disableAutoAddParams;
    public boolean fullScreen;
    public String serverId = "";
    public String playsource = "";
    public String adAppName = "";
    public String adMonitorExtra = "";
    /**
     * These two flags default to true, while the other two booleans default to false.
     */
    public boolean catchJSError = true;
    public boolean filterToNativePlayer = true;

    public WebViewConfig() {
    }

    protected WebViewConfig(Parcel in) {
        // Must come first because the parent's fields sit before this class's fields in the
        // parcel.
        super(in);
        // Booleans travel as ints written as 1 or 0; any nonzero int reads back as true.
        disableAutoAddParams = in.readInt() != 0;
        fullScreen = in.readInt() != 0;
        serverId = in.readString();
        playsource = in.readString();
        adAppName = in.readString();
        adMonitorExtra = in.readString();
        catchJSError = in.readInt() != 0;
        filterToNativePlayer = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(disableAutoAddParams ? 1 : 0);
        dest.writeInt(fullScreen ? 1 : 0);
        dest.writeString(serverId);
        dest.writeString(playsource);
        dest.writeString(adAppName);
        dest.writeString(adMonitorExtra);
        dest.writeInt(catchJSError ? 1 : 0);
        dest.writeInt(filterToNativePlayer ? 1 : 0);
    }

    /**
     * This field hides NavigationConfig.CREATOR, so a parcel holding a WebViewConfig comes back as
     * this type with its extra fields.
     */
    public static final Creator<WebViewConfig> CREATOR = new Creator<WebViewConfig>() {
        @Override
        public WebViewConfig createFromParcel(Parcel in) {
            return new WebViewConfig(in);
        }

        @Override
        public WebViewConfig[] newArray(int size) {
            return new WebViewConfig[size];
        }
    };

    /**
     * Holds one config for its whole life: build() returns that same instance every time, so
     * setter calls after build() change an object already handed out.
     */
    public static class Builder {
        private final WebViewConfig config = new WebViewConfig();

        public Builder setLoadUrl(String url) {
            config.loadUrl = url;
            return this;
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setDisableAutoAddParams(boolean disable) {
            config.disableAutoAddParams = disable;
            return this;
        }

        public WebViewConfig build() {
            return config;
        }
    }
}
