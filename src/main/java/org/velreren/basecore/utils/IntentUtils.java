/*
 * Deprecated wrapper that reads typed extras, data URIs and activity availability by forwarding
 * each call unchanged to the same-named IntentHelper method. No state is kept and calls may come
 * in any order, and every result, including what null or missing input yields, is decided by
 * IntentHelper. Intent and Bundle overloads exist for boolean, string and int reads, while the
 * other getters accept only an Intent.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.velreren.baselib.utils.app.IntentHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类待被废除, 请使用 {@link IntentHelper}
 *
 */
@Deprecated
public class IntentUtils {
    private static final String TAG = "IntentUtils";
    
    /**
     * The Intent and Bundle overloads forward to matching IntentHelper overloads, so a value read
     * from either source goes through the same helper code, and defaultValue is passed on
     * unchanged.
     */
    public final static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        return IntentHelper.getBooleanExtra(intent, key, defaultValue);
    }
    
    public final static boolean getBooleanExtra(Bundle bundle, String key, boolean defaultValue) {
        return IntentHelper.getBooleanExtra(bundle, key, defaultValue);
    }
    
    /**
     * No default is taken here, so what a missing key yields is left to IntentHelper.
     */
    public final static String getStringExtra(Intent intent, String key) {
        return IntentHelper.getStringExtra(intent, key);
    }

    public final static String getStringExtra(Bundle bundle, String key) {
        return IntentHelper.getStringExtra(bundle, key);
    }
    
    public final static int getIntExtra(Intent intent, String key, int defaultValue) {
        return IntentHelper.getIntExtra(intent, key, defaultValue);
    }
    
    public final static int getIntExtra(Bundle bundle, String key, int defaultValue) {
        return IntentHelper.getIntExtra(bundle, key, defaultValue);
    }
    
    public final static Serializable getSerializableExtra(Intent intent, String key) {
        return IntentHelper.getSerializableExtra(intent, key);
    }

    public final static Parcelable getParcelableExtra(Intent intent, String key) {
        return IntentHelper.getParcelableExtra(intent, key);
    }
    
    public final static long getLongExtra(Intent intent, String key, long defaultValue) {
        return IntentHelper.getLongExtra(intent, key, defaultValue);
    }
    
    public final static byte[] getByteArrayExtra(Intent intent, String key) {
        return IntentHelper.getByteArrayExtra(intent, key);
    }
    
    public final static ArrayList<String> getStringArrayListExtra(Intent intent, String key) {
        return IntentHelper.getStringArrayListExtra(intent, key);
    }
    
    public final static Bundle getBundleExtra(Intent intent, String key) {
        return IntentHelper.getBundleExtra(intent, key);
    }
    
    /**
     * getData returns the Uri object and getDataString its string form, and both are read through
     * IntentHelper.
     */
    public final static Uri getData(Intent intent) {
        return IntentHelper.getData(intent);
    }

    public final static String getDataString(Intent intent) {
        return IntentHelper.getDataString(intent);
    }

    /**
     * 判断设置的intent能否跳转到页面
     */
    public static boolean checkActivityExist(Context context, Intent intent) {
        return IntentHelper.checkActivityExist(context, intent);
    }
}
