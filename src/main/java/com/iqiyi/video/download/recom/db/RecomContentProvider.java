/*
 * Gives callers a content-provider interface to one SQLite table, "recom", kept in "recom.db". The
 * provider accepts only the URI that createUri builds for that table. It passes query, insert,
 * update and delete to the private RecomDBAdapter, which holds the single database handle opened
 * in onCreate. When that handle could not be opened, every operation returns its empty default
 * instead of throwing. insert works as an upsert keyed on the first table column: it tries an
 * update and inserts only when no row changed. applyBatch runs a list of operations inside one
 * adapter transaction.
 */
package com.iqiyi.video.download.recom.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.util.ArrayList;

/**
 * 为RecommendController提供访问SQldatabase
 */
public class RecomContentProvider extends ContentProvider {
	protected final static String AUTHORITY = "com.velreren.video.recom";
	/**
	 * Base of every URI this provider accepts; createUri appends "/" and a table name to it.
	 */
	private final static String CONTENT_URI = "content://" + AUTHORITY + "/provider";
	private final static int OPERATOR_DB_RECOM = 1;
	/**
	 * Only the path "provider/recom" under AUTHORITY is registered, with code 1; any other URI
	 * matches nothing, so getTableName returns null for it.
	 */
	private final static UriMatcher URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private RecomDBAdapter mAppAdapter;
	public final static String DB_NANE = "recom.db";
	public final static int DATABASE_VERSION = 1;
	public final static String TAG = "RecommendController";
	static {
		URL_MATCHER.addURI(AUTHORITY, "provider/" + RecomOperator.TABLE_NAME, OPERATOR_DB_RECOM);
	}

	@Override
	public boolean onCreate() {
		mAppAdapter = new RecomDBAdapter(getContext());
		// The writable database is opened at once. If that fails, the adapter keeps a null handle,
		// and from then on query returns null, insert returns -1, and update and delete return 0.
		mAppAdapter.openWithWriteMethod();
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// tableName is null for an unmatched URI, so the cursor stays null and the log reports it
		// as null.
		String tableName = getTableName(uri);
		if (tableName != null) {
			cursor = mAppAdapter.query(tableName, projection, selection, selectionArgs, sortOrder);
		}
		DlLog.log(TAG, "query, currentThread: " + Thread.currentThread().getName() + 
				" cursor: " + (cursor != null ? cursor.getCount() : null) + 
				" tableName: " + tableName);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String tableName = null;

		String selectionItem = null;
		String[] selectionItemValues = null;
		Class<?> cls = null;

		long rowId = -1;
		int updatedRowId = 0;

		// Only the registered URI sets cls. For it the row key is the bizId column, and its value
		// is taken from the incoming values.
		switch (URL_MATCHER.match(uri)) {
		case OPERATOR_DB_RECOM:
			tableName = RecomOperator.TABLE_NAME;
			cls = RecomOperator.class;
			selectionItem = RecomOperator.TABLE_COLUMNS[0] + " = ?";
			// If values has no bizId, String.valueOf turns the missing value into the text "null",
			// and that text is used as the selection argument.
			selectionItemValues = new String[] { String.valueOf(values.get(RecomOperator.TABLE_COLUMNS[0])) };
			break;
		default:
			break;
		}
		if (cls != null) {

			// Locking on RecomOperator.class keeps the update-then-insert pair in this process
			// from interleaving with another insert.
			synchronized (cls) {

				// This goes through this provider's own update. Empty values, or a key that
				// matches no row, give 0 and fall through to the insert.
				updatedRowId = update(createUri(tableName), values, selectionItem, selectionItemValues);

				if (updatedRowId == 0) {
					// The adapter inserts with CONFLICT_REPLACE, so a row with the same primary
					// key is replaced, not rejected.
					rowId = mAppAdapter.insert(tableName, values);
				}

				DlLog.log(TAG, "insert," + 
						" currentThread: " + Thread.currentThread().getName() + 
						" rowID: " + rowId + " tableName: " + tableName + " updatedRowId: " + updatedRowId);
			}

		} else if (tableName != null) {

			rowId = mAppAdapter.insert(tableName, values);
			
			DlLog.log(TAG, "insert," + " currentThread: " + Thread.currentThread().getName() + 
					" rowID: " + rowId + " tableName: "  + tableName);

		}

		// The id in the returned URI depends on which path ran. A fresh insert returns its row id,
		// for example 42. An update that changed one row returns 1, the updated count. If both
		// fail, the URI ends in -1.
		if (rowId == -1 && updatedRowId != 0) {
			rowId = updatedRowId;
		}

		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);

		// An unmatched URI gives a null table, and the adapter then deletes nothing and returns 0.
		int deletedNum = mAppAdapter.delete(tableName, selection, selectionArgs);
		
		DlLog.log(TAG, "delete," + "currentThread:" + Thread.currentThread().getName() + " tableName: " + tableName +
				" deletedNum: " + deletedNum);

		return deletedNum;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);

		int updateNum = mAppAdapter.update(tableName, values, selection, selectionArgs);
		
		DlLog.log(TAG, "update," + "currentThread:" + Thread.currentThread().getName() +  " tableName: " + tableName + 
				" updateNum: " + updateNum);
		
		return updateNum;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		int operationSize = operations.size();
		ContentProviderResult[] results = new ContentProviderResult[operationSize];
		mAppAdapter.beginTransaction();
		for (int i = 0; i < operationSize; i++) {
			// The results array is passed to each operation so it can read back references to
			// results of earlier operations in the same batch.
			results[i] = operations.get(i).apply(this, results, i);
		}
		// The transaction is marked successful only after every apply call has returned.
		mAppAdapter.setTransactionSuccessful();
		mAppAdapter.endTransaction();
		return results;
	}

	/**
	 * 用于创建所操作所对应表的URL
	 * 
	 * @param table
	 *            操作所对应的表
	 * @return
	 */
	public static Uri createUri(String table) {
		StringBuilder strB = new StringBuilder(CONTENT_URI);
		strB.append("/");
		strB.append(table);
		return Uri.parse(strB.toString());
	}

	private String getTableName(Uri uri) {
		String tableName = null;
		switch (URL_MATCHER.match(uri)) {
		case OPERATOR_DB_RECOM:
			tableName = RecomOperator.TABLE_NAME;
			break;
		default:
			break;
		}
		return tableName;
	}

	/**
	 * Owns the single SQLiteDatabase handle. Each data method checks that the handle is non-null
	 * and open, and catches its own exceptions.
	 */
	private class RecomDBAdapter {

		private SQLiteDatabase mDatabase;
		private RecomDBHelper mHelper;
		private Context mContext;
		private final static String TAG = "RecommendController";

		public RecomDBAdapter(Context context) {
			this.mContext = context;
			mHelper = new RecomDBHelper(this.mContext, RecomContentProvider.DB_NANE, null, RecomContentProvider.DATABASE_VERSION);
		}

		public boolean isOpen() {
			// Opens the writable database lazily when no handle exists yet; a handle that exists
			// but has been closed is not reopened here.
			if (mDatabase == null) {
				open(false);
			}
			return mDatabase != null && mDatabase.isOpen();
		}

		/**
		 * true requests the readable database and false the writable one. On any failure the
		 * handle is set to null.
		 */
		protected void open(boolean reportError) {
			try {
				if (reportError) {
					mDatabase = mHelper.getReadableDatabase();
				} else {
					mDatabase = mHelper.getWritableDatabase();
				}
			} catch (Exception e) {
				DlException.printStackTrace(e);
				mDatabase = null;
			}
		}

		protected void beginTransaction() {
			try {
				// The transaction methods do nothing without a handle, so a batch run while the
				// database is unavailable has no transaction around it.
				if (mDatabase != null) {
					mDatabase.beginTransaction();
				}
			} catch (Exception e) {
				DlException.printStackTrace(e);
			}
		}

		protected void setTransactionSuccessful() {
			try {
				if (mDatabase != null) {
					mDatabase.setTransactionSuccessful();
				}
			} catch (Exception e) {
				DlException.printStackTrace(e);
			}
		}

		protected void endTransaction() {
			try {
				if (mDatabase != null) {
					mDatabase.endTransaction();
				}
			} catch (Exception e) {
				DlException.printStackTrace(e);
			}
		}

		public long insert(String table, ContentValues values) {
			long rowID = -1;
			if (mDatabase != null && mDatabase.isOpen()) {
				try {
					// The call returns the new row id, or -1 when it fails or throws.
					rowID = mDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
				} catch (Exception e) {
					DlException.printStackTrace(e);
				}
			}
			return rowID;
		}

		public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
			int updatedRows = 0;
			// A null table, or null or empty values, gives 0 without touching the database.
			if (mDatabase != null && mDatabase.isOpen() && (table != null) && (values != null)
					&& (values.size() > 0)) {
				try {
					updatedRows = mDatabase.update(table, values, whereClause, whereArgs);
				} catch (Exception e) {
					DlException.printStackTrace(e);
				}

			}
			return updatedRows;
		}

		public int delete(String table, String whereClause, String[] whereArgs) {
			int deletedRows = 0;
			if (mDatabase != null && mDatabase.isOpen() && (table != null)) {
				try {
					deletedRows = mDatabase.delete(table, whereClause, whereArgs);
				} catch (Exception e) {
					DlException.printStackTrace(e);
				}
			}
			return deletedRows;
		}

		public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
			Cursor cursor = null;
			if (mDatabase != null && mDatabase.isOpen()) {
				try {
					// The first argument requests a DISTINCT query. No group, having or limit
					// clause is passed, so any limit has to come in the orderBy text.
					cursor = mDatabase.query(true, table, columns, selection, selectionArgs, null, null, orderBy, null);
				} catch (Exception e) {
					DlException.printStackTrace(e);
					cursor = null;
				}
			}
			return cursor;
		}

		public void close() {
			if (mDatabase != null && mDatabase.isOpen()) {
				try {
					mDatabase.close();
				} catch (Exception e) {
					DlException.printStackTrace(e);
				}
			}
		}

		/**
		 * Creates the table the first time the database file is made.
		 */
		private class RecomDBHelper extends SQLiteOpenHelper {

			public RecomDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
				super(context, name, factory, version);
			}

			private void execSQL(SQLiteDatabase db, String sql) {
				execSQL(db, sql, null);
			}

			/**
			 * Runs up to two statements in order, skipping any that is null or empty, and does
			 * nothing for a null db.
			 */
			private void execSQL(SQLiteDatabase db, String sql1, String sql2) {
				if (db != null) {
					if (!TextUtils.isEmpty(sql1)) {
						db.execSQL(sql1);
					}
					if (!TextUtils.isEmpty(sql2)) {
						db.execSQL(sql2);
					}
				}
			}

			@Override
			public void onOpen(SQLiteDatabase db) {
				super.onOpen(db);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				execSQL(db, RecomOperator.CREATE_RECOM_TABLE);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Only logs the change, so raising DATABASE_VERSION leaves the existing table as
				// it was.
				DlLog.log(TAG, "onUpgrade from version " + oldVersion + " to " + newVersion);
			}
		}

		private boolean existsColumnInTable(SQLiteDatabase db, String inTable, String columnToFind) {
			boolean result = false;
			Cursor cursor = null;
			try {
				// LIMIT 0 returns no rows, but the cursor still carries the column names.
				// getColumnIndex returns -1 for a name that is not among them.
				cursor = db.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);
				int columnIndex = cursor.getColumnIndex(columnToFind);
				if (columnIndex != -1) {
					result = true;
				}
			} catch (Exception e) {
				// the column is treated as missing
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return result;
		}

		public void openWithWriteMethod() {
			open(false);
		}

		public void release(Cursor cursor) {
			release(cursor, true);
		}

		/**
		 * Closes the cursor if it is still open. With shutdown true, which is what the
		 * one-argument form passes, it also closes the database, and the data methods then return
		 * their defaults.
		 */
		public void release(Cursor cursor, boolean shutdown) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (shutdown) {
				close();
			}
		}
	}

}
