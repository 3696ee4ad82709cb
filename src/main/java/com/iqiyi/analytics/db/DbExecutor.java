/*
 * Runs every statement and query for the analytics database through the AnalyticsDbHelper
 * instance, opening the database for each call and closing it afterwards. Both entry points are
 * static synchronized, so they share the class lock and never overlap. Failures are logged through
 * StatLog instead of thrown. Writes then report false, and queries return whatever rows were
 * mapped before the failure.
 */
package com.iqiyi.analytics.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iqiyi.statistics.util.IoUtils;
import com.iqiyi.statistics.util.StatLog;

import java.util.ArrayList;
import java.util.List;

public class DbExecutor {

    private static SQLiteDatabase getWritableDb() {
        AnalyticsDbHelper helper = AnalyticsDbHelper.getInstance();
        return helper.getWritableDatabase();
    }

    private static SQLiteDatabase getReadableDb() {
        AnalyticsDbHelper helper = AnalyticsDbHelper.getInstance();
        return helper.getReadableDatabase();
    }

    public static boolean execute(String sql) {
        return execute(sql, null);
    }

    /**
     * The single statement runs in a transaction. setTransactionSuccessful is reached only if
     * execSQL did not throw, so endTransaction in finally commits on success and rolls back
     * otherwise. A null params array selects the no-argument execSQL.
     */
    public static synchronized boolean execute(String sql, String[] params) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDb();
            sqLiteDatabase.beginTransaction();
            if (null == params) {
                sqLiteDatabase.execSQL(sql);
            } else {
                sqLiteDatabase.execSQL(sql, params);
            }
            sqLiteDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            StatLog.logThrowable(e);
        } finally {
            if (null != sqLiteDatabase) {
                try {
                    // inTransaction covers the case where beginTransaction itself threw, so no
                    // transaction is open to end.
                    if (sqLiteDatabase.inTransaction()) {
                        sqLiteDatabase.endTransaction();
                    }
                } catch (Exception e) {
                    StatLog.logThrowable(e);
                }
                try {
                    sqLiteDatabase.close();
                } catch (Throwable th) {
                    StatLog.logThrowable(th);
                }
            }
        }
        return false;
    }

    /**
     * Each row goes to the mapper, and a mapper exception or a null result skips only that row;
     * with five rows where the third throws, the list holds four. Errors are caught as well as
     * exceptions, and the returned list is never null.
     */
    public static synchronized <V> List<V> query(String sql, String[] selectionArgs, RowMapper<V> mapper) {
        List<V> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getReadableDb();
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                try {
                    V item = mapper.mapRow(cursor);
                    if (item != null) {
                        list.add(item);
                    }
                } catch (Exception e) {
                    StatLog.logThrowable(e);
                }
            }
        } catch (Exception | Error e) {
            StatLog.logThrowable(e);
        } finally {
            IoUtils.closeCursor(cursor);
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Throwable th) {
                    StatLog.logThrowable(th);
                }
            }
        }
        return list;
    }

    /**
     * Turns the cursor's current row into one item; DbExecutor advances the cursor between calls.
     */
    public interface RowMapper<V> {
        V mapRow(Cursor cursor);
    }

}
