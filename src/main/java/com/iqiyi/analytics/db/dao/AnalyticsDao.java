/*
 * DAO singleton bound to the analyticsData table; BaseDao builds every statement from the name
 * returned here.
 */
package com.iqiyi.analytics.db.dao;

import com.iqiyi.analytics.db.AnalyticsDbHelper;

public class AnalyticsDao extends BaseDao {
    private static final AnalyticsDao INSTANCE = new AnalyticsDao();

    public static AnalyticsDao getInstance() {
        return INSTANCE;
    }

    @Override
    String getTableName() {
        return AnalyticsDbHelper.ANALYTICS_DATA;
    }

}
