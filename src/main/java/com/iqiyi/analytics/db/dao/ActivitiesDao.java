/*
 * DAO singleton bound to the activitiesData table; BaseDao builds every statement from the name
 * returned here.
 */
package com.iqiyi.analytics.db.dao;

import com.iqiyi.analytics.db.AnalyticsDbHelper;

public class ActivitiesDao extends BaseDao {
    private static final ActivitiesDao INSTANCE = new ActivitiesDao();

    public static ActivitiesDao getInstance() {
        return INSTANCE;
    }

    @Override
    String getTableName() {
        return AnalyticsDbHelper.ACTIVITIES_DATA;
    }

}
