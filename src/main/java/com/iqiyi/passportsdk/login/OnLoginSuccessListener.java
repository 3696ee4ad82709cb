package com.iqiyi.passportsdk.login;

import android.os.SystemClock;

/**
 * Told once when the pending login completes. With a timeout, a login that comes later than
 * that no longer reaches it.
 */
public abstract class OnLoginSuccessListener {
    protected final Object tag;
    private final long expireAt;

    public OnLoginSuccessListener() {
        this(null);
    }

    public OnLoginSuccessListener(Object tag) {
        this(tag, 0);
    }

    public OnLoginSuccessListener(Object tag, long timeoutMillis) {
        this.tag = tag;
        this.expireAt = timeoutMillis > 0 ? SystemClock.elapsedRealtime() + timeoutMillis : Long.MAX_VALUE;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() > expireAt;
    }

    public abstract void onLoginSuccess();
}
