package com.velreren.b.a.model;

/**
 * The fingerprint server's answer: a CredentialInfo (the fingerprint) or a TokenInfo (an error).
 */
public abstract class IdentityInfo {
    protected final String token;

    protected IdentityInfo(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
