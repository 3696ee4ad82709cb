/*
 * Maps UserLogData entities to the 15-column USER_LOG_DATA table and back. createTable and
 * dropTable hold the table statements that DaoMaster calls. Both bindValues overloads write an
 * entity into an insert or update statement. readKey and the two readEntity overloads turn cursor
 * rows back into keys and entities. Column order is the shared rule: property ordinal N is cursor
 * column offset+N and bind index N+1, so the DDL, Properties, the binders and the readers must
 * change together. The log type enum is stored as text, going through LogTypeConverter in both
 * directions.
 */
package com.velreren.android.ticket.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velreren.android.ticket.log.LogTypeConverter;
import com.velreren.android.ticket.network.bean.UserLogData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_LOG_DATA".
*/
public class UserLogDataDao extends AbstractDao<UserLogData, Long> {

    public static final String TABLENAME = "USER_LOG_DATA";

    /**
     * Properties of entity UserLogData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key maps to column "_id", and Long allows null so a new entity can get its
         * row id when inserted.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property moduleName = new Property(1, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property subModuleName = new Property(2, String.class, "subModuleName", false, "SUB_MODULE_NAME");
        public final static Property currentPageName = new Property(3, String.class, "currentPageName", false, "CURRENT_PAGE_NAME");
        public final static Property currentFragmentName = new Property(4, String.class, "currentFragmentName", false, "CURRENT_FRAGMENT_NAME");
        public final static Property prePageName = new Property(5, String.class, "prePageName", false, "PRE_PAGE_NAME");
        public final static Property logContent = new Property(6, String.class, "logContent", false, "LOG_CONTENT");
        /**
         * The type is String because the enum is stored as the converter's text form, not as the
         * enum itself.
         */
        public final static Property logType = new Property(7, String.class, "logType", false, "LOG_TYPE");
        public final static Property timeFormatStamp = new Property(8, String.class, "timeFormatStamp", false, "TIME_FORMAT_STAMP");
        public final static Property session = new Property(9, String.class, "session", false, "SESSION");
        /**
         * The primitive types here match the NOT NULL columns in createTable, and the boxed types
         * match the nullable ones.
         */
        public final static Property timeStamp = new Property(10, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property customServiceFlag = new Property(11, int.class, "customServiceFlag", false, "CUSTOM_SERVICE_FLAG");
        public final static Property developerFlag = new Property(12, int.class, "developerFlag", false, "DEVELOPER_FLAG");
        public final static Property bizCode = new Property(13, String.class, "bizCode", false, "BIZ_CODE");
        public final static Property netStatus = new Property(14, int.class, "netStatus", false, "NET_STATUS");
    }

    /**
     * One converter instance is shared by both bindValues overloads and both readEntity overloads
     * for the LOG_TYPE column.
     */
    private final LogTypeConverter logTypeConverter = new LogTypeConverter();

    public UserLogDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling again leaves an existing table and its rows alone; with
        // false, the statement fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing row ids of deleted rows, and each column here
        // must line up with its Properties ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LOG_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MODULE_NAME\" TEXT," + // 1: moduleName
                "\"SUB_MODULE_NAME\" TEXT," + // 2: subModuleName
                "\"CURRENT_PAGE_NAME\" TEXT," + // 3: currentPageName
                "\"CURRENT_FRAGMENT_NAME\" TEXT," + // 4: currentFragmentName
                "\"PRE_PAGE_NAME\" TEXT," + // 5: prePageName
                "\"LOG_CONTENT\" TEXT," + // 6: logContent
                "\"LOG_TYPE\" TEXT," + // 7: logType
                "\"TIME_FORMAT_STAMP\" TEXT," + // 8: timeFormatStamp
                "\"SESSION\" TEXT," + // 9: session
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 10: timeStamp
                "\"CUSTOM_SERVICE_FLAG\" INTEGER NOT NULL ," + // 11: customServiceFlag
                "\"DEVELOPER_FLAG\" INTEGER NOT NULL ," + // 12: developerFlag
                "\"BIZ_CODE\" TEXT," + // 13: bizCode
                "\"NET_STATUS\" INTEGER NOT NULL );"); // 14: netStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LOG_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLogData entity) {
        // Statements are reused, and a null field skips its bind, so without clearing, that index
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, index 1 stays NULL and SQLite assigns the next row id on insert,
            // which updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(2, moduleName);
        }
 
        String subModuleName = entity.getSubModuleName();
        if (subModuleName != null) {
            stmt.bindString(3, subModuleName);
        }
 
        String currentPageName = entity.getCurrentPageName();
        if (currentPageName != null) {
            stmt.bindString(4, currentPageName);
        }
 
        String currentFragmentName = entity.getCurrentFragmentName();
        if (currentFragmentName != null) {
            stmt.bindString(5, currentFragmentName);
        }
 
        String prePageName = entity.getPrePageName();
        if (prePageName != null) {
            stmt.bindString(6, prePageName);
        }
 
        String logContent = entity.getLogContent();
        if (logContent != null) {
            stmt.bindString(7, logContent);
        }
 
        com.velreren.android.ticket.network.bean.UserLogData.LogType logType = entity.getLogType();
        if (logType != null) {
            // The enum is written as the converter's name string; a null logType leaves index 8
            // NULL.
            stmt.bindString(8, logTypeConverter.toLogTypeName(logType));
        }
 
        String timeFormatStamp = entity.getTimeFormatStamp();
        if (timeFormatStamp != null) {
            stmt.bindString(9, timeFormatStamp);
        }
 
        String session = entity.getSession();
        if (session != null) {
            stmt.bindString(10, session);
        }
        // Primitive fields are bound without a null check, so these NOT NULL columns always get a
        // value, and an unset int field writes 0.
        stmt.bindLong(11, entity.getTimeStamp());
        stmt.bindLong(12, entity.getCustomServiceFlag());
        stmt.bindLong(13, entity.getDeveloperFlag());
 
        String bizCode = entity.getBizCode();
        if (bizCode != null) {
            stmt.bindString(14, bizCode);
        }
        // netStatus has ordinal 14, so it binds at index 15, the last placeholder.
        stmt.bindLong(15, entity.getNetStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLogData entity) {
        // Does the same binding as the DatabaseStatement overload but for Android's
        // SQLiteStatement, so the two bodies must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(2, moduleName);
        }
 
        String subModuleName = entity.getSubModuleName();
        if (subModuleName != null) {
            stmt.bindString(3, subModuleName);
        }
 
        String currentPageName = entity.getCurrentPageName();
        if (currentPageName != null) {
            stmt.bindString(4, currentPageName);
        }
 
        String currentFragmentName = entity.getCurrentFragmentName();
        if (currentFragmentName != null) {
            stmt.bindString(5, currentFragmentName);
        }
 
        String prePageName = entity.getPrePageName();
        if (prePageName != null) {
            stmt.bindString(6, prePageName);
        }
 
        String logContent = entity.getLogContent();
        if (logContent != null) {
            stmt.bindString(7, logContent);
        }
 
        com.velreren.android.ticket.network.bean.UserLogData.LogType logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(8, logTypeConverter.toLogTypeName(logType));
        }
 
        String timeFormatStamp = entity.getTimeFormatStamp();
        if (timeFormatStamp != null) {
            stmt.bindString(9, timeFormatStamp);
        }
 
        String session = entity.getSession();
        if (session != null) {
            stmt.bindString(10, session);
        }
        stmt.bindLong(11, entity.getTimeStamp());
        stmt.bindLong(12, entity.getCustomServiceFlag());
        stmt.bindLong(13, entity.getDeveloperFlag());
 
        String bizCode = entity.getBizCode();
        if (bizCode != null) {
            stmt.bindString(14, bizCode);
        }
        stmt.bindLong(15, entity.getNetStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset rather than at column 0 because this entity's columns can
        // start partway through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserLogData readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a NULL id as null rather than the 0 that getLong would return,
        // and keep parseLogType from running on a missing value. The NOT NULL columns are read
        // directly; for example, with offset 5 netStatus comes from cursor column 19.
        UserLogData entity = new UserLogData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // moduleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subModuleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // currentPageName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // currentFragmentName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // prePageName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logContent
            cursor.isNull(offset + 7) ? null : logTypeConverter.parseLogType(cursor.getString(offset + 7)), // logType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // timeFormatStamp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // session
            cursor.getLong(offset + 10), // timeStamp
            cursor.getInt(offset + 11), // customServiceFlag
            cursor.getInt(offset + 12), // developerFlag
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bizCode
            cursor.getInt(offset + 14) // netStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserLogData entity, int offset) {
        // Refills an existing instance in the same column order, overwriting every field,
        // including setting fields to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModuleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubModuleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentPageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrentFragmentName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrePageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // LOG_TYPE text is turned back into the enum only when present, mirroring the null check
        // in bindValues.
        entity.setLogType(cursor.isNull(offset + 7) ? null : logTypeConverter.parseLogType(cursor.getString(offset + 7)));
        entity.setTimeFormatStamp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSession(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTimeStamp(cursor.getLong(offset + 10));
        entity.setCustomServiceFlag(cursor.getInt(offset + 11));
        entity.setDeveloperFlag(cursor.getInt(offset + 12));
        entity.setBizCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNetStatus(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserLogData entity, long rowId) {
        // The SQLite row id becomes the entity's key, so later updates or deletes on the same
        // object target that row; in a table that has never held rows, the first insert gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserLogData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(UserLogData entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite this entity's row by its key.
        return true;
    }
    
}
