package com.velreren.b.a.model;

/**
 * A device fingerprint from the server: the fingerprint (app id), its expiry time (app key) and
 * its time to live in seconds (token).
 */
public class CredentialInfo extends IdentityInfo {
    private final String appId;
    private final String appKey;

    public CredentialInfo(String appId, String appKey, String token) {
        super(token);
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public String toString() {
        return "CredentialInfo{dfp=" + appId + ", expireAt=" + appKey + ", ttl=" + token + '}';
    }
}
