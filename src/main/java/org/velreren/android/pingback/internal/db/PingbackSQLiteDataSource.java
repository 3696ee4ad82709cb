/*
 * Persists Pingback objects through the app's content provider into the pingback_storage table.
 * Each row holds the serialized object as a blob, next to its send-policy ordinal and target send
 * time, so rows can be filtered without decoding them. Saves turn a Pingback into ContentValues,
 * insert either one row or a single applyBatch, and report the number saved to QosMonitor. Every
 * read goes through the four-argument getPingbacks, which builds the selection, decodes each row
 * and then deletes rows that decoded into incomplete objects. Each public call except saveRawData
 * returns an empty or zero result when mDataSourceAvailable is false.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;

class PingbackSQLiteDataSource extends BaseSQLiteDataSource implements PingbackDataSource {

    private static final String TAG = "PingbackManager.PingbackSQLiteDataSource";

    /**
     * The type column stores the PbSendPolicy ordinal and target_timestamp the send target time in
     * milliseconds; the db helper runs this statement when it creates its tables.
     */
    static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS pingback_storage (" +
                    "_id INTEGER PRIMARY KEY," +
                    "type INTEGER," +
                    "target_timestamp INTEGER," +
                    "object BLOB" +
                    ")";

    /**
     * Projection used by every query here; cursor2Pingback reads only _id and object from it.
     */
    private static final String[] COLUMNS = {"_id", "type", "target_timestamp", "object"};

    PingbackSQLiteDataSource(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "pingback_storage";
    }

    @Override
    public long saveOrUpdateOne(Pingback pingback) {
        // A null pingback or an unavailable source gives 0, while a failed insert gives -1, so the
        // two values separate a skipped call from a failed one.
        if (pingback == null) {
            return 0L;
        }
        if (!mDataSourceAvailable) {
            return 0L;
        }
        // Stays -1 when the provider returns no URI or the insert throws.
        long id = -1L;
        ContentValues values = pingbackToValues(pingback);
        try {
            Uri uri = mContext.getContentResolver().insert(mContentUri, values);
            if (uri != null) {
                id = ContentUris.parseId(uri);
            }
            PingbackLog.d(TAG, "Pingback inserted with id: ", id);
            // Only a parsed non-negative id counts as one saved pingback for QoS.
            if (id >= 0) {
                QosMonitor.getInstance().onSaveToDb(1);
            }
        } catch (Exception e) {
            handleDatabaseException(e, "PM_db_insert_failure", String.valueOf(pingback));
        }
        return id;
    }

    @Override
    public int saveOrUpdateAll(List<Pingback> pingbacks) {
        int pingbackCount = 0;
        if (!mDataSourceAvailable) {
            return 0;
        }
        if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        }
        // Builds one insert per pingback and sends them all to the provider's authority in a
        // single applyBatch call.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(pingbacks.size());
        try {
            for (Pingback pingback : pingbacks) {
                ContentProviderOperation operation = ContentProviderOperation
                        .newInsert(mContentUri)
                        .withValues(pingbackToValues(pingback))
                        .build();
                operations.add(operation);
            }
            ContentProviderResult[] results = mContext
                    .getContentResolver()
                    .applyBatch(PingbackContentProvider.sAuthority, operations);
            // Counts results whose URI parses to a non-negative id and reports the total to QoS
            // once, not per row; if anything throws, the count reached so far is returned.
            for (ContentProviderResult result : results) {
                long id = ContentUris.parseId(result.uri);
                if (id >= 0) {
                    pingbackCount++;
                }
            }
            if (pingbackCount > 0) {
                QosMonitor.getInstance().onSaveToDb(pingbackCount);
            }
        } catch (Exception e) {
            handleDatabaseException(e, "PM_db_insert_multiple_failure", pingbacks);
        }
        return pingbackCount;
    }

    @Override
    public int deletePingbacksById(List<Long> pingbackIds) {
        int deleted = 0;
        if (!mDataSourceAvailable) {
            return 0;
        }
        if (pingbackIds == null || pingbackIds.isEmpty()) {
            return 0;
        }
        // Ids of -1 belong to pingbacks that were never stored and are left out of the clause;
        // each kept id is quoted, so ids 3 and 7 give _id IN ('3','7').
        String[] idStringArray = new String[pingbackIds.size()];
        int count = 0;
        for (Long id : pingbackIds) {
            if (id != -1L) {
                idStringArray[count++] = "'" + id + "'";
            }
        }
        final StringBuilder queryBuilder = new StringBuilder()
                .append("_id").append(" IN (")
                .append(TextUtils.join(",", idStringArray)).append(")");
        try {
            deleted = mContext.getContentResolver().delete(mContentUri, queryBuilder.toString(), null);
            // The deleted count goes to QoS even when it is zero.
            QosMonitor.getInstance().onDeleteFromDb(deleted);
        } catch (Exception e) {
            handleDatabaseException(e, "PM_db_deleteById_failure", pingbackIds);
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "deletePingbacks, affected: ", deleted, " Ids: ", Arrays.toString(idStringArray));
        }
        return deleted;
    }

    @Override
    public int deletePingbacks(List<Pingback> pingbacks) {
        if (!mDataSourceAvailable) {
            return 0;
        }
        if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        }
        // Removes pingbacks whose id is -1 from the caller's own list, so the list passed in is
        // changed; only the remaining ids are deleted.
        List<Long> pingbackIds = new ArrayList<>();
        for (Iterator<Pingback> iterator = pingbacks.iterator(); iterator.hasNext();) {
            Pingback pingback = iterator.next();
            if (pingback.getId() == -1L) {
                iterator.remove();
                continue;
            }
            pingbackIds.add(pingback.getId());
        }
        // Returns 0 without calling the provider when no stored ids remain.
        return pingbackIds.isEmpty() ? 0 : deletePingbacksById(pingbackIds);
    }

    @Override
    public List<Pingback> getAll() {
        // A policy of -1 turns off the type filter and a target of 0 turns off the time filter;
        // Integer.MAX_VALUE still adds a LIMIT clause.
        return getPingbacks(-1, Integer.MAX_VALUE, null, 0L);
    }

    @Override
    public List<Pingback> getAllDelayed(long sendTargetTimeMillis) {
        // Returns only DELAY rows whose target time is at or before the given time.
        return getPingbacks(PbSendPolicy.DELAY.ordinal(), Integer.MAX_VALUE, sendTargetTimeMillis);
    }

    @Override
    public List<Pingback> getPingbacks(int sendPolicy, int maxCount) {
        return getPingbacks(sendPolicy, maxCount, null, 0L);
    }

    @Override
    public List<Pingback> getPingbacks(int sendPolicy, int maxCount, long sendTargetTimeMillis) {
        return getPingbacks(sendPolicy, maxCount, null, sendTargetTimeMillis);
    }

    @Override
    public List<Pingback> getPingbacks(int sendPolicy, int maxCount, List<String> excludeIds, long sendTargetTimeMillis) {
        List<Pingback> results = new ArrayList<>();
        if (!mDataSourceAvailable) {
            return results;
        }
        Cursor cursor = null;
        List<Long> invalidPersistentPingbackIds = null;
        try {
            final StringBuilder queryBuilder = new StringBuilder();
            final List<String> queryParams = new ArrayList<>();
            if (sendPolicy >= 0) {
                queryBuilder.append("type").append("=?");
                queryParams.add(String.valueOf(sendPolicy));
            }
            // Exclude ids are joined straight into the NOT IN clause instead of being bound as
            // arguments, so each must already be a numeric id string.
            if (excludeIds != null && !excludeIds.isEmpty()) {
                if (queryBuilder.length() > 0) {
                    queryBuilder.append(" AND ");
                }
                queryBuilder.append("_id")
                        .append(" NOT IN (").append(TextUtils.join(",", excludeIds)).append(")");
            }
            // Without a target time the newest rows by _id come first. The LIMIT rides on the
            // sort-order string because ContentResolver.query takes no separate limit argument.
            String sortOrder = "_id DESC";
            if (sendTargetTimeMillis > 0L) {
                if (queryBuilder.length() > 0) {
                    queryBuilder.append(" AND ");
                }
                queryBuilder.append("target_timestamp").append("<=?");
                queryParams.add(String.valueOf(sendTargetTimeMillis));
                sortOrder = "target_timestamp DESC";
            }
            if (maxCount > 0) {
                sortOrder += " LIMIT " + maxCount;
            }
            cursor = mContext.getContentResolver().query(mContentUri,
                    COLUMNS, queryBuilder.toString(), queryParams.toArray(new String[0]), sortOrder);
            if (cursor != null) {
                // The list of rows to delete exists only when a cursor came back, which the check
                // after the finally block relies on.
                invalidPersistentPingbackIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Pingback pingback = cursor2Pingback(cursor, invalidPersistentPingbackIds);
                    if (pingback != null) {
                        results.add(pingback);
                    }
                }
            }
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
            // The failure report includes the query inputs so the failed filter can be rebuilt.
            handleDatabaseException(e, "PM_db_getPingbacks",
                    String.format(Locale.SIMPLIFIED_CHINESE, "type: %d, limit: %d, excludedIds: %s, targetTime: %d",
                            sendPolicy, maxCount, excludeIds == null ? "EMPTY" : TextUtils.join(",", excludeIds),
                            sendTargetTimeMillis));
        } finally {
            closeCursor(cursor);
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "getPingbacks: ", results.size(), " pingbacks");
        }
        // Rows that decoded to null or incomplete pingbacks are deleted only after the cursor has
        // been closed.
        if (invalidPersistentPingbackIds != null && !invalidPersistentPingbackIds.isEmpty()) {
            int deleteResult = deletePingbacksById(invalidPersistentPingbackIds);
            PingbackLog.v(TAG, "Failed to convert persistent Pingback: ",
                    String.valueOf(invalidPersistentPingbackIds.size()), "; Deleted ", String.valueOf(deleteResult));
        }
        return results;
    }

    /**
     * Decodes the object blob of the current row. Decoded but incomplete rows have their _id added
     * to invalidPingbackIds, and a null blob yields null.
     */
    private Pingback cursor2Pingback(Cursor cursor, List<Long> invalidPingbackIds) {
        Pingback pingback = null;
        int objIndex = cursor.getColumnIndexOrThrow("object");
        byte[] byteArray = cursor.getBlob(objIndex);
        if (byteArray != null) {
            long id = -1L;
            try {
                pingback = (Pingback) ObjectUtils.byteArray2Object(byteArray);
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                // A missing batch type, send policy or method marks the row for deletion by the
                // caller.
                if (pingback == null || !isValid(pingback)) {
                    pingback = null;
                    if (invalidPingbackIds != null) {
                        invalidPingbackIds.add(id);
                    }
                    return null;
                }
                // Copies the row id onto the object so later deletes can target that row.
                pingback.setId(id);
            } catch (Exception e) {
                PingbackLog.e(TAG, e);
            }
        }
        return pingback;
    }

    @Override
    public int getPingbackCount() {
        return getPingbackCount(-1);
    }

    @Override
    public int getPingbackCount(int sendPolicy) {
        // A policy below 0 counts every row. The count comes from getCount on a full query, and
        // any failure gives 0.
        int count = 0;
        StringBuilder queryBuilder = null;
        String[] queryParams = null;
        if (!mDataSourceAvailable) {
            return count;
        }
        if (sendPolicy >= 0) {
            queryBuilder = new StringBuilder()
                    .append("type").append("=?");
            queryParams = new String[]{String.valueOf(sendPolicy)};
        }
        Cursor cursor = null;
        try {
            cursor = mContext
                    .getContentResolver()
                    .query(mContentUri,
                            COLUMNS,
                            queryBuilder == null ? null : queryBuilder.toString(),
                            queryParams,
                            null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    @Override
    public void saveRawData(int id, PbSendPolicy sendPolicy, byte[] pingbackData) {
        // Stores bytes that are already serialized. A target of 0 means any getPingbacks call with
        // a positive target time matches the row, since 0 <= target.
        int target = 0;
        ContentValues values = new ContentValues();
        // An id of 0 or less leaves _id out so SQLite assigns one.
        if (id > 0) {
            values.put("_id", id);
        }
        values.put("type", sendPolicy.ordinal());
        values.put("target_timestamp", target);
        values.put("object", pingbackData);
        try {
            mContext.getContentResolver().insert(mContentUri, values);
        } catch (Exception e) {
            PingbackLog.e(TAG, e);
        }
    }

    private static ContentValues pingbackToValues(Pingback pingback) {
        ContentValues values = new ContentValues();
        // Without a valid id, _id is omitted and the INTEGER PRIMARY KEY column gets the next
        // rowid.
        if (pingback.hasValidId()) {
            values.put("_id", pingback.getId());
        }
        values.put("type", pingback.getSendPolicy().ordinal());
        values.put("target_timestamp", pingback.getSendTargetTimeMillis());
        values.put("object", ObjectUtils.object2ByteArray(pingback));
        return values;
    }

    /**
     * Only pingbacks with a batch type, send policy and method count as valid; cursor2Pingback
     * deletes rows that fail this check.
     */
    private static boolean isValid(Pingback pingback) {
        return pingback != null && pingback.getBatchType() != null
                && pingback.getSendPolicy() != null && pingback.getMethod() != null;
    }
}
