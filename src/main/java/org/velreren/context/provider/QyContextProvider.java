/*
 * Lets other processes read the main process's context values and report activity counts through
 * one content provider. A caller asks with obtain, which goes through ContentResolver.call to call
 * in the process that hosts the provider; call builds the value for the key and wraps it in a
 * Bundle under "value". Activity counts arrive through update on the "appstatus" path and go to
 * AppStatusMonitor. Query, insert, delete and getType do nothing.
 */
package org.velreren.context.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.context.back.BackPopLayerManager;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.monitor.AppStatusMonitor;
import org.velreren.context.utils.DeviceUtils;

/**
 * Hands the main process's context values to other processes (authority
 * "&lt;package&gt;.qycontext"): "areamode", "backpop_info" and "common/qyidv2" through
 * {@link #obtain}, and takes activity counts for "appstatus" through update.
 */
public class QyContextProvider extends ContentProvider {
    /**
     * The method name that obtain sends and call accepts; any other method name gets a null Bundle
     * back.
     */
    private static final String METHOD_OBTAIN = "obtain";
    private static final String KEY_VALUE = "value";

    /**
     * The key goes in both the URI path and the call's arg, but call reads only the arg.
     */
    public static Uri buildUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".qycontext/" + path);
    }

    /** The main process's value for the key, or null when it has none or can't be reached. */
    public static Object obtain(Context context, String key) {
        // Any RuntimeException, such as the one ContentResolver.call throws when it finds no
        // provider for the URI, becomes null, so callers must handle null.
        try {
            Bundle result = context.getContentResolver().call(buildUri(context, key), METHOD_OBTAIN, key, null);
            return result == null ? null : result.get(KEY_VALUE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Bundle call(String method, String key, Bundle extras) {
        // Only "obtain" calls are served; the resolver then returns null to the caller.
        if (!METHOD_OBTAIN.equals(method)) {
            return null;
        }
        // An unknown key leaves value null, which is stored as a null Serializable, so obtain
        // returns null for it.
        Object value = null;
        if ("areamode".equals(key)) {
            value = new AreaMode(ModeContext.getAreaMode(), ModeContext.getSysLang());
        } else if ("backpop_info".equals(key)) {
            value = BackPopLayerManager.getInstance().getBackPopupInfo();
        } else if ("common/qyidv2".equals(key)) {
            value = DeviceUtils.getQyIdV2(getContext());
        }
        Bundle result = new Bundle();
        // Parcelable values go in as Parcelable and all others, AreaMode among them, as
        // Serializable.
        if (value instanceof Parcelable) {
            result.putParcelable(KEY_VALUE, (Parcelable) value);
        } else {
            result.putSerializable(KEY_VALUE, (Serializable) value);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Counts 1 changed row only for the "appstatus" path with values present; any other URI or
        // null values changes nothing and returns 0.
        if ("appstatus".equals(uri.getLastPathSegment()) && values != null) {
            AppStatusMonitor.getInstance().updateProcessActivity(getContext(), values);
            return 1;
        }
        return 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
