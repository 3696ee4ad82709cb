/*
 * Built from a url, then filled through chained addExtras and withParams calls that all write into
 * one Bundle, which getExtras hands out directly.
 */
package org.velreren.video.router.intent;

import android.os.Bundle;

/**
 * A route request: the scheme url, its extras, and whether a biz router (type 1) or an Activity
 * (type 0) handles it.
 */
public class QYIntent {
    private final String mUrl;
    private final Bundle mExtras = new Bundle();
    private int mType;
    private int mFlags;
    private int mRequestCode = -1;

    public QYIntent(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public QYIntent addExtras(Bundle extras) {
        if (extras != null) {
            // putAll copies every key, so an incoming value overwrites one already stored under
            // the same key; a null bundle leaves the extras unchanged.
            mExtras.putAll(extras);
        }
        return this;
    }

    public QYIntent withParams(String key, String value) {
        // A later call with the same key replaces the earlier value, whatever its type.
        mExtras.putString(key, value);
        return this;
    }

    public QYIntent withParams(String key, int value) {
        mExtras.putInt(key, value);
        return this;
    }
}
