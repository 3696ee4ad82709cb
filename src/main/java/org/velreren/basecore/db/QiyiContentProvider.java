/*
 * Serves query, insert, update and delete on one SQLite database, taking the table name from the
 * uri's last path segment. Tables join through the static register before any provider call:
 * register records the authority that createUri uses, and when a table that ends registration
 * arrives it builds the adapter whose helper creates or upgrades the registered tables in
 * registration order. database() throws until then. On insert, the table's ITable can supply an
 * update selection, so an existing row is updated in place and its rowid returned.
 */
package org.velreren.basecore.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's SQLite database ("qyapp.db") behind a provider (authority "&lt;package&gt;.qiyicontent").
 * Each table registers an {@link ITable} that creates and upgrades it; a table whose endRegister()
 * is true closes the registration, and the database opens then. An insert first updates the row
 * that the table's update selection names, and inserts only when there is none (in place of a row
 * with the same key).
 */
public class QiyiContentProvider extends ContentProvider {
    /** Above the highest version that a registered table upgrades from (86). */
    private static final int DB_VERSION = 87;
    private static final String DB_NAME = "qyapp.db";

    /**
     * LinkedHashMap keeps registration order, so onCreate and onUpgrade visit the tables in that
     * order; registering a name again replaces its ITable but keeps its first position.
     */
    private static final Map<String, ITable> sTables = new LinkedHashMap<>();
    private static String sAuthority;
    /**
     * Built only once, by the first table whose endRegister() is true; later ending tables reuse
     * it.
     */
    private static AppAdapter sAdapter;

    public interface ITable {
        /**
         * Null makes insert skip the update attempt and insert directly.
         */
        String getSelectionForUpdate(ContentValues values);

        String[] getSelectionArgsForUpdate(ContentValues values);

        void onCreate(SQLiteDatabase db, AppAdapter.BaseDBHelper dbHelper);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, AppAdapter.BaseDBHelper dbHelper);

        /** True for the table that closes the registration. */
        boolean endRegister();
    }

    public static synchronized void register(Context context, String table, ITable tableImpl) {
        sAuthority = context.getPackageName() + ".qiyicontent";
        sTables.put(table, tableImpl);
        // The helper reads sTables only when the database is first opened, so tables registered
        // after the adapter exists but before the first database() call are still created or
        // upgraded.
        if (tableImpl.endRegister() && sAdapter == null) {
            sAdapter = new AppAdapter(context.getApplicationContext());
        }
    }

    public static Uri createUri(String table) {
        return Uri.parse("content://" + sAuthority + "/" + table);
    }

    /**
     * Shares the class lock with register, so a call made after registration sees the adapter.
     */
    private static synchronized SQLiteDatabase database() {
        if (sAdapter == null) {
            throw new IllegalStateException("tables not registered yet");
        }
        // The first call opens the file and runs onCreate, or onUpgrade when the stored version is
        // below DB_VERSION.
        return sAdapter.helper.getWritableDatabase();
    }

    /** Holds the database of the registered tables. */
    public static class AppAdapter {
        final BaseDBHelper helper;

        AppAdapter(Context context) {
            helper = new BaseDBHelper(context);
        }

        public static class BaseDBHelper extends SQLiteOpenHelper {
            BaseDBHelper(Context context) {
                super(context, DB_NAME, null, DB_VERSION);
            }

            /**
             * Passed to each ITable so its create and upgrade statements run through the helper.
             */
            public void execSQL(SQLiteDatabase db, String sql) {
                db.execSQL(sql);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ITable table : sTables.values()) {
                    table.onCreate(db, this);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (ITable table : sTables.values()) {
                    table.onUpgrade(db, oldVersion, newVersion, this);
                }
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the database opens on the first data call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getLastPathSegment();
        ITable tableImpl = sTables.get(table);
        SQLiteDatabase db = database();
        // A table with no registered ITable gets a plain insert.
        String selection = tableImpl == null ? null : tableImpl.getSelectionForUpdate(values);
        if (selection != null) {
            String[] args = tableImpl.getSelectionArgsForUpdate(values);
            // When the selection matches rows, all of them are updated but only the first rowid
            // the query returns goes into the uri; if the update matches nothing, or the follow-up
            // query finds no row, control falls through to the insert.
            if (db.update(table, values, selection, args) > 0) {
                Cursor cursor = db.query(table, new String[]{"rowid"}, selection, args, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        return ContentUris.withAppendedId(uri, cursor.getLong(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // CONFLICT_REPLACE deletes a row that clashes on a unique key before inserting; a result
        // of -1 (failure) becomes a null uri.
        long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database().update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
