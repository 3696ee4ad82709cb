/*
 * SQLite helper for two tables with identical columns, analyticsData and activitiesData, where
 * each row is a queued event with an autoincrement id and a times counter starting at 0.
 * getInstance serves one shared instance. The SQLiteOpenHelper callbacks create the tables and
 * migrate version 1 to 2 in place. Any other upgrade, and every downgrade, drops and rebuilds both
 * tables, discarding the stored rows.
 */
package com.iqiyi.analytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AnalyticsDbHelper extends SQLiteOpenHelper {

    public static final String ANALYTICS_DATA = "analyticsData";

    public static final String ACTIVITIES_DATA = "activitiesData";

    private static volatile AnalyticsDbHelper instance;

    /**
     * Throws IllegalStateException while no instance is set, so callers such as DbExecutor fail at
     * once instead of working with null.
     */
    public static AnalyticsDbHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call init(Context) first!");
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade and recreateTables reuse this statement without error when
        // a table is already present.
        String createSql = "CREATE TABLE IF NOT EXISTS `"
                + ANALYTICS_DATA
                + "` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote` TEXT, `url` TEXT, `urlAppend` TEXT, `info` TEXT, `times` INTEGER DEFAULT(0))";
        db.execSQL(createSql);

        createSql = "CREATE TABLE IF NOT EXISTS `"
                + ACTIVITIES_DATA
                + "` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote` TEXT, `url` TEXT, `urlAppend` TEXT, `info` TEXT, `times` INTEGER DEFAULT(0))";
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact 1→2 step keeps data: it creates activitiesData if absent and adds
        // urlAppend to analyticsData. Any other pair, such as 1→3, falls through to a full
        // rebuild.
        if (oldVersion == 1 && newVersion == 2) {
            // 添加urlAppend字段
            String createSql = "CREATE TABLE IF NOT EXISTS `"
                    + ACTIVITIES_DATA
                    + "` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote` TEXT, `url` TEXT, `urlAppend` TEXT, `info` TEXT, `times` INTEGER DEFAULT(0))";
            db.execSQL(createSql);

            String alterSql = "ALTER TABLE `" + ANALYTICS_DATA + "` ADD COLUMN `urlAppend` TEXT";
            db.execSQL(alterSql);
            return;
        }
        recreateTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateTables(db);
    }

    private void recreateTables(SQLiteDatabase db) {
        // Dropping both tables loses every queued row; onCreate then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + ANALYTICS_DATA);
        db.execSQL("DROP TABLE IF EXISTS " + ACTIVITIES_DATA);

        onCreate(db);
    }

    protected AnalyticsDbHelper() {
        super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
    }

}
