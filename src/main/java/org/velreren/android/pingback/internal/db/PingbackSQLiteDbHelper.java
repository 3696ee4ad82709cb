/*
 * Opens and versions pingback.db, which holds the pingback_storage and pingback_qos_data tables,
 * using the CREATE statements of the two data source classes. One lazily created instance is
 * shared through getInstance. open must run before insert, update, delete, query or the
 * transaction calls. If opening fails, each of these returns -1, 0 or null, or does nothing, and
 * database exceptions inside them are logged rather than thrown.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.velreren.android.pingback.internal.logger.PingbackLog;

class PingbackSQLiteDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "PingbackManager.SQLiteHelper";

    // If you change the database schema, you must update DB version and implement the data migration.
    // If you declare downgradable, you might need to clean up or rebuild necessary table.
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "pingback.db";

    private SQLiteDatabase mDataBase;
    private static volatile PingbackSQLiteDbHelper sInstance = null;

    /**
     * The method lock and the inner double check both guard creation; the context of the first
     * caller is the one the helper keeps.
     */
    public static synchronized PingbackSQLiteDbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PingbackSQLiteDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new PingbackSQLiteDbHelper(context);
                }
            }
        }
        return sInstance;
    }

    private PingbackSQLiteDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        String sql = "DROP TABLE IF EXISTS ";
        db.execSQL(sql + tableName);
    }

    private void createAllTables(SQLiteDatabase db) {
        db.execSQL(PingbackSQLiteDataSource.SQL_CREATE_ENTRIES);
        db.execSQL(QosSQLiteDataSource.SQL_CREATE_ENTRIES);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 or older database gets only the QoS table created; existing pingback_storage
        // rows are kept.
        if (oldVersion <= 1) {
            db.execSQL(QosSQLiteDataSource.SQL_CREATE_ENTRIES);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrading drops both tables and recreates them empty, discarding every stored pingback
        // and QoS record; separate try blocks let the tables be recreated even if a drop fails.
        try {
            dropTable(db, "pingback_storage");
            dropTable(db, "pingback_qos_data");
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
        try {
            createAllTables(db);
        } catch (SQLException e) {
            PingbackLog.e(TAG, e);
        }
    }

    public void open(boolean isReadOnly) {
        try {
            // On failure the handle is null, so isOpen is false and every wrapper below returns
            // its empty result.
            mDataBase = isReadOnly ? getReadableDatabase() : getWritableDatabase();
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
            mDataBase = null;
        }
    }

    public boolean isOpen() {
        return mDataBase != null && mDataBase.isOpen();
    }

    /**
     * Each begin must be matched by endTransaction; the work commits only if
     * setTransactionSuccessful ran between them, otherwise it rolls back.
     */
    protected void beginTransaction() {
        try {
            if (mDataBase != null) {
                mDataBase.beginTransaction();
            }
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
    }

    protected void setTransactionSuccessful() {
        try {
            if (mDataBase != null) {
                mDataBase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
    }

    protected void endTransaction() {
        try {
            if (mDataBase != null) {
                mDataBase.endTransaction();
            }
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
    }

    public long insert(String tableName, ContentValues values) {
        if (!isOpen()) {
            return -1;
        }
        long id = -1;
        try {
            // CONFLICT_REPLACE makes an insert with an existing _id replace that row instead of
            // failing; the new row id is returned, or -1.
            id = mDataBase.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
        return id;
    }

    public int update(String tableName, ContentValues values, String where, String[] whereArgs) {
        int count = 0;
        // Empty values return 0 without touching the database.
        if (!isOpen() || tableName == null || values == null || values.size() <= 0) {
            return 0;
        }
        try {
            count = mDataBase.update(tableName, values, where, whereArgs);
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
        return count;
    }

    public int delete(String tableName, String where, String[] whereArgs) {
        int count = 0;
        if (!isOpen() || tableName == null) {
            return 0;
        }
        try {
            count = mDataBase.delete(tableName, where, whereArgs);
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
        return count;
    }

    public Cursor query(String tableName, String[] cols, String where, String[] whereArgs, String groupBy, String sortOrder) {
        if (!isOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Passes distinct as true, so duplicate rows are collapsed.
            cursor = mDataBase.query(true, tableName, cols, where, whereArgs, null, null, groupBy, sortOrder);
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
        return cursor;
    }

    @Override
    public void close() {
        // The handle from open stays assigned after closing, but isOpen then reports false until
        // open is called again.
        if (isOpen()) {
            try {
                mDataBase.close();
            } catch (Exception e) {
                PingbackLog.e(TAG, e);
            }
        }
    }
}
