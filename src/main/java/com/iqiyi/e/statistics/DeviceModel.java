/*
 * A plain data holder with public, mutable String fields and no behaviour, validation or defaults.
 * Each field is null until a caller assigns it, and both filling and reading happen by direct
 * field access.
 */
package com.iqiyi.e.statistics;

/**
 * One statistics event and the device it comes from; every value is kept URL-encoded as text.
 */
public class DeviceModel {
    public String actName;
    public String aid;
    public String androidId;
    public String appVersion;
    public String brand;
    public String btMac;
    public String cellId;
    public String channel;
    public String cid;
    public String deviceId;
    public String deviceModel;
    public String duration;
    public String event;
    public String extraInfo;
    public String flag;
    public String gpsLat;
    public String gpsLon;
    public String imei;
    public String ipi;
    public String key;
    public String lang;
    public String language;
    public String latitude;
    public String longitude;
    public String mac;
    public String macAddress;
    public String network;
    public String networkType;
    /**
     * openUdid and openudid are two distinct fields, because Java names are case-sensitive, so
     * setting one leaves the other null.
     */
    public String openUdid;
    public String openudid;
    public String osType;
    public String osVersion;
    public String packageName;
    public String pageTitle;
    public String pageUrl;
    public String pid;
    public String pkg;
    public String resolution;
    public String screenResolution;
    public String sessionId;
    public String sid;
    public String startFlag;
    public String sttime;
    /**
     * subType and subtype are likewise separate fields, as are lang and language.
     */
    public String subType;
    public String subtype;
    public String tvid;
    public String type;
    public String uaModel;
    public String version;
    public String vid;
}
