/*
 * Publishes a content provider whose one recognized URI, ending in "/binder", answers a query with
 * a DispatcherCursor wrapping Dispatcher's binder, so a caller holding only a ContentResolver can
 * obtain that binder. The authority and URI are built lazily from the package name and cached in
 * static fields. onCreate adds the binder path to the shared UriMatcher, so matching works only
 * after the provider has been created. insert and delete only match the URI. Unmatched URIs in
 * query, insert and delete are reported through APMUtils and yield null or 0.
 */
package org.velreren.video.module.v2.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.v2.dispatcher.Dispatcher;
import org.velreren.video.module.v2.exception.MMIllegalStateException;

@Keep
public class DispatcherProvider extends ContentProvider {

    private static final int URI_CODE_BINDER = 1;
    private static Map<String, Set<String>> sModuleProcess = new ConcurrentHashMap<>();
    /**
     * Static and shared. match returns NO_MATCH for every URI except the one added in onCreate.
     */
    private static UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Volatile so a value cached on one thread is seen by others. Two threads racing here compute
     * the same string, so the race only repeats work.
     */
    private static volatile String sAuthority;
    private static volatile Uri sContentUriBinder;

    private static String getAuthority(Context context) {
        if (TextUtils.isEmpty(sAuthority)) {
            // For example, package "com.example.app" gives authority
            // "com.example.app.module.dispatcher".
            sAuthority = context.getPackageName() + ".module.dispatcher";
        }
        return sAuthority;
    }

    public static Uri getContentUriBinder(Context context) {
        if (sContentUriBinder == null) {
            sContentUriBinder = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(context) + "/binder");
        }
        return sContentUriBinder;
    }

    @Override
    public boolean onCreate() {
        // query, insert and delete can match this code only after this registration.
        sMatcher.addURI(getAuthority(getContext()), "binder", URI_CODE_BINDER);
        sModuleProcess.clear();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int code = sMatcher.match(uri);
        switch (code) {
            case URI_CODE_BINDER:
                // Every matching query builds a new cursor around the same Dispatcher binder.
                // Projection, selection and sort order are ignored.
                return DispatcherCursor.generateCursor(Dispatcher.getInstance().asBinder());
            default:
                // An unmatched URI is reported with its match code (NO_MATCH), and query returns
                // null.
                APMUtils.reportBizException(new MMIllegalStateException("Invalid Uri = " + uri + ", code=" + code), "query");
                break;
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int code = sMatcher.match(uri);
        switch (code) {
            case URI_CODE_BINDER:
                break;
            default:
                APMUtils.reportBizException(new MMIllegalStateException("Invalid Uri = " + uri + ", code=" + code), "insert");
                break;
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int code = sMatcher.match(uri);
        switch (code) {
            case URI_CODE_BINDER:
                break;
            default:
                APMUtils.reportBizException(new MMIllegalStateException("Invalid Uri = " + uri + ", code=" + code), "delete");
                break;
        }
        return 0;
    }
}
