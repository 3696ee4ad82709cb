package com.velreren.b.a.model;

/**
 * A refusal of the fingerprint server; the token is its message.
 */
public class TokenInfo extends IdentityInfo {
    public TokenInfo(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return "TokenInfo{" + token + '}';
    }
}
