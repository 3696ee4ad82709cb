/*
 * Shared data access for the event-queue tables. Each subclass supplies a table name, from which
 * the SQL strings are built once per instance and then run through DbExecutor. Events are
 * inserted, read in id order per URL and deleted by id range. A times counter is raised per URL,
 * and deleteFailed drops rows counted more than three times. Public methods are synchronized on
 * the DAO instance, and DbExecutor serializes across all DAOs as well.
 */
package com.iqiyi.analytics.db.dao;

import android.database.Cursor;

import com.iqiyi.analytics.db.DbExecutor;
import com.iqiyi.e.statistics.QyStatisticsInfo;
import com.iqiyi.statistics.util.DesCipher;

import java.util.Collections;
import java.util.List;

public abstract class BaseDao {

    private final String insertSql;
    private final String selectSql;
    private final String countSql;
    private final String distinctUrlSql;
    private final String deleteByIdRangeSql;
    private final String deleteFailedSql;
    private final String updateTimesSql;
    private final String resetSequenceSql;

    {
        String table = getTableName();
        insertSql = "insert into " + table + " (remote, url, urlAppend, info) values (?, ?, ?, ?)";
        selectSql = "select * from " + table + " where id>=? and url=? order by id asc limit ?";
        countSql = "select count(*) from " + table;
        distinctUrlSql = "select distinct url from " + table;
        deleteByIdRangeSql = "delete from " + table + " where id>=? and id<=? and url=?";
        deleteFailedSql = "delete from " + table + " where times>3";
        updateTimesSql = "update " + table + " set times = times + 1 where url=?";
        resetSequenceSql = "UPDATE sqlite_sequence SET seq = 0 WHERE name='" + table + "'";
    }

    abstract String getTableName();

    /**
     * Each row is inserted in its own transaction, and the loop continues past failures. The
     * result is true only if every insert succeeded, true for an empty list and false for null.
     * The info field passes through DesCipher with the default key before storage, and
     * recordMapper applies the opposite routine on read. extra is stored in the urlAppend column.
     */
    public synchronized boolean insert(List<QyStatisticsInfo> list) {
        boolean result = false;
        if (list != null) {
            result = true;
            for (QyStatisticsInfo info : list) {
                String encryptInfo = DesCipher.decryptWithDefaultKey(info.info);
                result &= DbExecutor.execute(insertSql, new String[]{info.remote, info.url, info.extra, encryptInfo});
            }
        }
        return result;
    }

    /**
     * Returns up to count rows for one url with id at or above index, in ascending order; for
     * example, index 10 and count 50 give at most 50 rows starting from id 10. A count of zero or
     * less skips the query and returns an immutable empty list.
     */
    public synchronized List<QyStatisticsInfo> select(int index, int count, String url) {
        List<QyStatisticsInfo> list = Collections.emptyList();
        if (count > 0) {
            String[] params = {String.valueOf(index), url, String.valueOf(count)};
            list = DbExecutor.query(selectSql, params, recordMapper);
        }
        return list;
    }

    /**
     * Both bounds are inclusive and the delete is limited to url, so rows of other URLs inside the
     * range survive.
     */
    public synchronized boolean delete(int firstIndex, int lastIndex, String url) {
        return DbExecutor.execute(deleteByIdRangeSql, new String[]{String.valueOf(firstIndex), String.valueOf(lastIndex), url});
    }

    /**
     * Sets the AUTOINCREMENT counter back to 0. On an empty table the next id is therefore 1; if
     * rows remain, SQLite still assigns an id above the largest existing one.
     */
    public synchronized boolean resetSequence() {
        return DbExecutor.execute(resetSequenceSql);
    }

    /**
     * Increments times on every row for url, not just the last batch read. Since times starts at
     * 0, a row reaches 4 after four calls and is then removed by deleteFailed.
     */
    public synchronized boolean updateTimes(String url) {
        return DbExecutor.execute(updateTimesSql, new String[]{url});
    }

    public synchronized boolean deleteFailed() {
        return DbExecutor.execute(deleteFailedSql);
    }

    /**
     * A failed count query yields an empty list, which is also reported as empty.
     */
    public synchronized boolean isEmpty() {
        List<Integer> result = DbExecutor.query(countSql, new String[0], countMapper);
        return result.isEmpty() || result.get(0) == 0;
    }

    public synchronized List<String> getDistinctUrls() {
        return DbExecutor.query(distinctUrlSql, new String[0], urlMapper);
    }

    private final DbExecutor.RowMapper<QyStatisticsInfo> recordMapper = new DbExecutor.RowMapper<QyStatisticsInfo>() {
        @Override
        public QyStatisticsInfo mapRow(Cursor cursor) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String remote = cursor.getString(cursor.getColumnIndex("remote"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String extra = cursor.getString(cursor.getColumnIndex("urlAppend"));
            String info = DesCipher.encryptWithDefaultKey(cursor.getString(cursor.getColumnIndex("info")));
            return new QyStatisticsInfo(id, remote, url, extra, info);
        }
    };

    private final DbExecutor.RowMapper<Integer> countMapper = new DbExecutor.RowMapper<Integer>() {
        @Override
        public Integer mapRow(Cursor cursor) {
            return cursor.getInt(0);
        }
    };

    private final DbExecutor.RowMapper<String> urlMapper = new DbExecutor.RowMapper<String>() {
        @Override
        public String mapRow(Cursor cursor) {
            return cursor.getString(0);
        }
    };

}
