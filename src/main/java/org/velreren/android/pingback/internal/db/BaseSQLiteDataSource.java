/*
 * Gives subclasses access to one pingback table through a content URI made from the provider's
 * authority and the subclass's table name. Database errors pass through handleDatabaseException,
 * which spends a failure budget and can switch the source off. Subclasses read
 * mDataSourceAvailable to decide whether to keep using the provider.
 */
package org.velreren.android.pingback.internal.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

public abstract class BaseSQLiteDataSource {
    private static final String TAG = "PingbackManager.DataSource";

    protected Context mContext;
    protected Uri mContentUri;
    protected boolean mDataSourceAvailable = true;

    /**
     * SQL查询出错时的容忍次数
     */
    private int mContentProviderAccessFailCount = 10;

    public BaseSQLiteDataSource(Context context) {
        mContext = context;
        // This must run before the URI is built, because init is what sets sAuthority; without it
        // the URI would hold "null" as its authority.
        PingbackContentProvider.init(context);
        mContentUri = Uri.parse("content://" + PingbackContentProvider.sAuthority + "/" + getTableName());
    }

    protected abstract String getTableName();

    protected void handleDatabaseException(Exception e, String key, Object extraInfo) {
        PingbackLog.e(TAG, e);
        // The budget only turns the source off on an IllegalArgumentException. For example,
        // starting at 10, ten reported failures bring the count to 0, and the next
        // IllegalArgumentException sets the flag without being reported.
        if (e instanceof IllegalArgumentException && mContentProviderAccessFailCount <= 0) {
            //容忍次数用完后仍是IllegalArgument，标记数据源不可用
            mDataSourceAvailable = false;
        } else {
            // Other exception types keep counting down past zero and are always reported.
            mContentProviderAccessFailCount--;
            PingbackBizExceptionUtils.report(key, String.valueOf(extraInfo), e, true);
        }
    }

    public void close() {
    }

    static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
            }
        }
    }
}
