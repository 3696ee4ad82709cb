/*
 * Holds the table and column names, and the provider URI codes, for the two tables served by the
 * pingback content provider.
 */
package org.velreren.android.pingback.internal.db;

import android.provider.BaseColumns;

final class PingbackPersistentContract {

    private PingbackPersistentContract() {

    }

    static class PingbackEntity implements BaseColumns {

        /**
         * PingbackContentProvider.init registers this code for the table. It must differ from
         * QosEntity's 2 and from UriMatcher.NO_MATCH (-1), or lookups would hit the wrong table or
         * none.
         */
        static final int URI_CODE = 1;

        static final String TABLE_NAME = "pingback_storage";

        /**
         * The saved pingback object is kept in this column.
         */
        static final String COLUMN_NAME_OBJECT = "object";

        static final String COLUMN_NAME_TYPE = "type";

        static final String COLUMN_NAME_TARGET_TIMESTAMP = "target_timestamp";

        private PingbackEntity() {

        }
    }

    static class QosEntity implements BaseColumns {

        /**
         * This code is matched by the provider to pingback_qos_data.
         */
        static final int URI_CODE = 2;

        static final String TABLE_NAME = "pingback_qos_data";

        static final String CONTENT = "content_json";

        static final String START_TIME = "start_time";

        static final String END_TIME = "end_time";

        private QosEntity() {

        }
    }

}
