/*
 * Stores QoS measurements in the pingback_qos_data table through the content provider, one row per
 * QosData. The start and end times are kept as columns and the full record as JSON text. save
 * returns the row id the provider assigned, and load rebuilds every row from its JSON in
 * start-time order and sets each object's id field. delete removes a row by that id field, so it
 * works only on objects whose id was set, as load does.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosData;

public class QosSQLiteDataSource extends BaseSQLiteDataSource implements QosDataSource {

    private static final String TAG = "PingbackManager.QosSQLiteDataSource";

    static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS pingback_qos_data (" +
                    "_id INTEGER PRIMARY KEY," +
                    "start_time INTEGER," +
                    "end_time INTEGER," +
                    "content_json TEXT" +
                    ")";

    /**
     * end_time is not read back; load restores every value from the JSON instead.
     */
    private static final String[] COLUMNS = {"_id", "start_time", "content_json"};

    public QosSQLiteDataSource(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "pingback_qos_data";
    }

    @Override
    public long save(QosData data) {
        // Stays -1 for null data, an unavailable source, a missing URI or a failed insert.
        long id = -1;
        if (data == null) {
            return id;
        }
        if (!mDataSourceAvailable) {
            return id;
        }
        ContentValues values = dataToValues(data);
        try {
            Uri uri = mContext.getContentResolver().insert(mContentUri, values);
            if (uri != null) {
                id = ContentUris.parseId(uri);
            }
            PingbackLog.v(TAG, "RunData saved with id: ", id);
        } catch (Exception e) {
            handleDatabaseException(e, "PM_db_insert_failure", String.valueOf(data));
        }
        return id;
    }

    @Override
    public List<QosData> load() {
        // Rows whose JSON does not parse are skipped but stay in the table.
        List<QosData> datas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(mContentUri,
                    COLUMNS, null, null, "start_time ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    QosData data = cursor2RunData(cursor);
                    if (data != null) {
                        datas.add(data);
                    }
                }
            }
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
            handleDatabaseException(e, "PM_DB_load_run_data", "");
        } finally {
            closeCursor(cursor);
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "loaded runData: ", datas.size(), " pingbacks");
        }
        return datas;
    }

    @Override
    public void delete(QosData data) {
        // An id of -1 marks an object not read from the table, so there is no row to delete.
        if (data == null || data.id == -1) {
            return;
        }
        try {
            mContext.getContentResolver().delete(mContentUri, "_id=?", new String[]{String.valueOf(data.id)});
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
            handleDatabaseException(e, "PM_DB_delete_run_data", "");
        }
    }

    private ContentValues dataToValues(QosData data) {
        ContentValues values = new ContentValues();
        values.put("start_time", data.getStartTime());
        values.put("end_time", data.getEndTime());
        values.put("content_json", data.toJson());
        return values;
    }

    private QosData cursor2RunData(Cursor cursor) {
        try {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            String json = cursor.getString(cursor.getColumnIndexOrThrow("content_json"));
            PingbackLog.v(TAG, "Converts RunData id: ", id);
            // A null result from fromJson drops the row, and parse exceptions are logged and also
            // give null.
            QosData data = QosData.fromJson(json);
            if (data != null) {
                data.id = id;
                return data;
            }
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
        return null;
    }
}
