/*
 * Common report fields set by field initializers, so uid, OS version, app version, network type,
 * brand and model are read from QyApm once, when each report object is constructed, and stay fixed
 * after; the getters only return them.
 */
package com.velreren.qyapm.agent.android.model;

import com.velreren.qyapm.agent.android.QyApm;

/**
 * The fields every report carries: user, app and device, read from the agent's state when the
 * report is built.
 */
public class BaseInfo {

    /**
     * platform, puid, patchVersion and mkey start empty and are protected, so only subclasses or
     * this package can fill them in.
     */
    protected String platform = "";
    protected String uid = QyApm.getUid();
    protected String puid = "";
    protected String osVersion = QyApm.getOsVersion();
    protected String version = QyApm.getAppVersion();
    protected String patchVersion = "";
    protected String mkey = "";
    /**
     * Captured at construction, so a report built before a network change keeps the old type.
     */
    protected String network = QyApm.getNetworkType();
    protected String brand = QyApm.getBrand();
    protected String uaModel = QyApm.getUaModel();

    public String getPlatform() {
        return platform;
    }

    public String getUid() {
        return uid;
    }

    public String getPuid() {
        return puid;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public String getMkey() {
        return mkey;
    }

    public String getNetwork() {
        return network;
    }

    public String getBrand() {
        return brand;
    }

    public String getUaModel() {
        return uaModel;
    }
}
