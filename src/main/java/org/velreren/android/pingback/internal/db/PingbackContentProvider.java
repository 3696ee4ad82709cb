/*
 * Serves the pingback and QoS tables to ContentResolver calls by mapping each URI path to a table
 * name and forwarding the operation to the shared SQLite helper. The URI mapping is static and is
 * filled only by init, which data sources call before building their URIs. Until init has run, no
 * URI matches. In that case query and insert return null, and delete and update return 0.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.SparseArrayCompat;

/**
 * <p>
 * 用于数据共享的ContentProvider. 可以通过ContentResolver进行如下操作：
 * <ul>
 * <li>query</li>
 * <li>insert</li>
 * <li>delete</li>
 * <li>update</li>
 * </ul>
 * Authority由包名加上固定后缀组成.
 * </p>
 */

public class PingbackContentProvider extends ContentProvider {
    private static final String AUTHORITY_SUFFIX = ".pingback.provider";
    /**
     * This is set by init and read by BaseSQLiteDataSource to build the content URIs; it stays
     * null until then.
     */
    static String sAuthority;
    /**
     * This guards against registering the same paths twice when several data sources each call
     * init.
     */
    private static boolean sInitialized = false;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * This maps each URI code from the matcher to its table name. An unmatched URI gives NO_MATCH
     * (-1), for which get returns null.
     */
    private static final SparseArrayCompat<String> TABLES = new SparseArrayCompat<>(2);


    private PingbackSQLiteDbHelper mDbHelper;
    /**
     * A null result means the URI is not one of the registered tables, and every operation below
     * checks for it.
     */
    private String getTableName(Uri uri) {
        return TABLES.get(URI_MATCHER.match(uri));
    }

    private static void addTable(String table, int uriCode) {
        URI_MATCHER.addURI(sAuthority, table, uriCode);
        TABLES.put(uriCode, table);
    }

    /**
     * init需要手动调用
     * @param context Context
     */
    public static void init(Context context) {
        if (!sInitialized) {
            // The authority is the package name with the suffix added. For example, a package
            // named com.example.app gives com.example.app.pingback.provider.
            setAuthority(context.getPackageName() + AUTHORITY_SUFFIX);
            addTable(PingbackPersistentContract.PingbackEntity.TABLE_NAME, PingbackPersistentContract.PingbackEntity.URI_CODE);
            addTable(PingbackPersistentContract.QosEntity.TABLE_NAME, PingbackPersistentContract.QosEntity.URI_CODE);
            sInitialized = true;
        }
    }

    private static void setAuthority(String authority) {
        sAuthority = authority;
    }

    @Override
    public boolean onCreate() {
        boolean createOk = false;
        // With no context the helper is never created and onCreate reports failure by returning
        // false.
        if (getContext() != null) {
            mDbHelper = PingbackSQLiteDbHelper.getInstance(getContext());
            mDbHelper.open(false);
            createOk = true;
        }
        return createOk;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] columns,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        final String tableName = getTableName(uri);
        return null == tableName ? null : mDbHelper.query(tableName, columns, selection, selectionArgs, sortOrder, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final String tableName = getTableName(uri);
        // The new row's id from the helper is appended to the request URI. For example, id 42 on
        // .../pingback_storage gives .../pingback_storage/42.
        return null == tableName ? null : ContentUris.withAppendedId(uri, mDbHelper.insert(tableName, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final String tableName = getTableName(uri);
        // An unknown table reports zero deleted rows instead of throwing.
        return null == tableName ? 0 : mDbHelper.delete(tableName, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        final String tableName = getTableName(uri);
        // An unknown table reports zero updated rows, as delete does.
        return null == tableName ? 0 : mDbHelper.update(tableName, values, selection, selectionArgs);
    }
}
