/*
 * Registers a table named end_fake_tbl with QiyiContentProvider on construction; its callbacks
 * create and upgrade nothing, give no update selection, and endRegister returns true.
 */
package org.velreren.basecore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EndRegister implements QiyiContentProvider.ITable {
    private static final String TABLE_NAME = "end_fake_tbl";
    private Context mContext;

    @Override
    public String getSelectionForUpdate(ContentValues contentValues) {
        return null;
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues contentValues) {
        // With a null selection there are no placeholders, so the argument array is empty.
        return new String[0];
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.BaseDBHelper dbHelper) {
    }

    public EndRegister(Context context) {
        this.mContext = context;
        // Registration happens in the constructor, so each new instance calls register again with
        // the same table name.
        QiyiContentProvider.register(this.mContext, TABLE_NAME, this);
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.BaseDBHelper dbHelper) {
    }

    @Override
    public boolean endRegister() {
        return true;
    }
}
