/*
 * Static readers for intent and bundle extras that turn failures into defaults. Each extra getter
 * first checks for a null intent or bundle, then asks the platform inside a try that catches
 * RuntimeException, so an exception while unparcelling the extras gives the default. Primitive
 * readers return the caller's default, and object readers return null. getData, getDataString and
 * checkActivityExist only guard against null and catch nothing.
 */
package com.velreren.baselib.utils.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads intent extras without failing: a null intent or bundle, a missing key, or extras that can't
 * be unparcelled give the default (null for objects).
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            // An intent unparcels its extras on first access, and that is where a malformed or
            // unknown Parcelable throws; the catch turns it into defaultValue.
            return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Bundle bundle, String key, boolean defaultValue) {
        try {
            // The same guard for a Bundle the caller already holds, such as one from
            // getBundleExtra.
            return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        try {
            // A missing key or a value stored as another type both give null; the platform logs
            // the type mismatch instead of throwing.
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getStringExtra(Bundle bundle, String key) {
        try {
            return bundle == null ? null : bundle.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        try {
            // A value stored as another type, such as a long, also comes back as defaultValue from
            // the platform.
            return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getIntExtra(Bundle bundle, String key, int defaultValue) {
        try {
            return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        // An int extra is not widened: a value put as int reads back here as defaultValue.
        try {
            return intent == null ? defaultValue : intent.getLongExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static Serializable getSerializableExtra(Intent intent, String key) {
        try {
            // Reading a Serializable can need a class that can't be loaded; that surfaces as a
            // RuntimeException and gives null.
            return intent == null ? null : intent.getSerializableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Parcelable getParcelableExtra(Intent intent, String key) {
        try {
            // Returned as a plain Parcelable; the caller's cast happens outside this try.
            return intent == null ? null : intent.getParcelableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static byte[] getByteArrayExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getByteArrayExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static ArrayList<String> getStringArrayListExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringArrayListExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getBundleExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Uri getData(Intent intent) {
        // No try here, since the data URI is a field of the intent and not part of the extras
        // bundle.
        return intent == null ? null : intent.getData();
    }

    public static String getDataString(Intent intent) {
        return intent == null ? null : intent.getDataString();
    }

    /** Whether some activity can be started with the intent. */
    public static boolean checkActivityExist(Context context, Intent intent) {
        // resolveActivity asks the package manager for a matching activity and gives null when
        // none exists; a null context or intent gives false without asking.
        return context != null && intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }
}
