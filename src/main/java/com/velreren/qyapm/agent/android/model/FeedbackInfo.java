/*
 * An immutable feedback report that adds the user's choice, contact and text and the app's extra
 * data to the common fields, plus the plugin name and version read from QyApm when it is
 * constructed.
 */
package com.velreren.qyapm.agent.android.model;

import com.velreren.qyapm.agent.android.QyApm;

import java.util.Map;

/**
 * One user feedback report: what the user chose and wrote, with the app's extra data.
 */
public class FeedbackInfo extends BaseInfo {

    private final String type;
    private final String subtype;
    private final String contact;
    private final String content;
    /**
     * Stored as the caller's map, not a copy, so later changes to that map show in the report.
     */
    private final Map<String, String> appData;
    /**
     * Always empty; nothing in this class sets it.
     */
    private final String crpo = "";
    private final String plugin = QyApm.getPluginName();
    private final String pluginVersion = QyApm.getPluginVersion();

    /**
     * Arguments are stored as given, with no null or empty checks; the BaseInfo fields are already
     * filled before this body runs.
     */
    public FeedbackInfo(String type, String subtype, String contact, String content, Map<String, String> appData) {
        this.type = type;
        this.subtype = subtype;
        this.contact = contact;
        this.content = content;
        this.appData = appData;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getAppData() {
        return appData;
    }

    public String getCrpo() {
        return crpo;
    }

    public String getPlugin() {
        return plugin;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }
}
