/*
 * Maps RecomBean objects to and from table rows and reaches the "recom" table only through the
 * ContentResolver, using RecomContentProvider.createUri. Single queries read a cursor into a list
 * of beans. insert, update and delete turn a list into one operation per bean and send them
 * together through applyBatch, which the provider runs inside one transaction. Each batch method
 * returns a count built from the batch results, or 0 for a null or empty list.
 */
package com.iqiyi.video.download.recom.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.recom.db.bean.RecomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 对于RecommendController中数据的操作
 */
public class RecomOperator {
	public final static String TAG = "RecommendController";

	private final Context mContext;

	public final static String TABLE_NAME = "recom";

	/** 表的所有字段 list **/
	protected final static String[] TABLE_COLUMNS = { "bizId", "bizName", "bizClick", "bizTime" };

	/** 建立Recom中表结构的SQL */
	protected final static String CREATE_RECOM_TABLE = "create table " + TABLE_NAME + "(" + TABLE_COLUMNS[0]
			+ " integer primary key ," + TABLE_COLUMNS[1] + " text not null," + TABLE_COLUMNS[2] + " integer,"
			+ TABLE_COLUMNS[3] + " long);";

	public RecomOperator(Context context) {
		this.mContext = context;
	}

	/**
	 * 将Cursor转化为RecomBean
	 * 
	 * @param cursor
	 * @return
	 */
	public static RecomBean cursorToObject(Cursor cursor) {
		// Reads by position, so it relies on the cursor having the TABLE_COLUMNS order: bizId,
		// bizName, bizClick, bizTime.
		RecomBean recomBean = new RecomBean();
		recomBean.setBizId(cursor.getInt(0));
		recomBean.setBizName(cursor.getString(1));
		recomBean.setBizClick(cursor.getInt(2));
		recomBean.setBizTime(cursor.getLong(3));
		return recomBean;
	}

	/**
	 * RecomBean转化为ContentValues
	 * 
	 * @param recomBean
	 * @return
	 */
	private ContentValues objectToContentValues(RecomBean recomBean) {

		ContentValues BeanValues = new ContentValues();
		BeanValues.put(TABLE_COLUMNS[0], recomBean.getBizId());
		BeanValues.put(TABLE_COLUMNS[1], recomBean.getBizName());
		BeanValues.put(TABLE_COLUMNS[2], recomBean.getBizClick());
		BeanValues.put(TABLE_COLUMNS[3], recomBean.getBizTime());

		return BeanValues;
	}

	public List<RecomBean> query(String selection, String[] selectionArgs, String sortOder) {
		long startTime = System.currentTimeMillis();
		List<RecomBean> list = new ArrayList<RecomBean>();
		Cursor cursor = null;
		try {
			// The projection is TABLE_COLUMNS, which gives the column order cursorToObject
			// expects. A failed query leaves the cursor null and returns an empty list.
			cursor = mContext.getContentResolver().query(RecomContentProvider.createUri(TABLE_NAME), TABLE_COLUMNS,
					selection, selectionArgs, sortOder);
		} catch (Exception e) {
			DlException.printStackTrace(e);
		}
		if (cursor != null) {
			try {
				// If reading a row throws, the beans read so far are kept, and the cursor is still
				// closed in finally.
				while (cursor.moveToNext()) {
					RecomBean recomBean = cursorToObject(cursor);
					list.add(recomBean);
				}
			} catch (Exception e) {
				DlException.printStackTrace(e);
			} finally {
				try {
					cursor.close();
				} catch (Exception e) {
					DlException.printStackTrace(e);
				}
			}
		}
		return list;
	}

	public List<RecomBean> query() {
		return query(null, null, null);
	}

	/**
	 * 按点击数降序取前topN条
	 * 
	 * @param topN
	 * @return
	 */
	public List<RecomBean> queryTopN(int topN) {
		String orderBy = TABLE_COLUMNS[2] + " DESC";
		// The limit rides in the sort text because the provider passes no separate limit. For
		// example, topN 5 gives "bizClick DESC LIMIT 5", which follows ORDER BY in the generated
		// SQL.
		String limitTop = " LIMIT " +String.valueOf(topN);
		return query(null, null, orderBy + limitTop);
	}
	
	/**
	 * 根据biz的id获取data数据
	 * 
	 * @param bizId
	 * @return
	 */
	public RecomBean queryBizInfo(int bizId) {
		RecomBean recomBean = null;
		// For example, bizId 7 gives the selection "bizId=7". The result is the first matching
		// bean, or null when none matches.
		List<RecomBean> list = query(TABLE_COLUMNS[0] + "=" + bizId, null, null);
		if (list != null && list.size() >= 1) {
			recomBean = list.get(0);
		}
		return recomBean;
	}

	/**
	 * biz 删除数据
	 */
	public int delete(List<RecomBean> list) {
		if (list == null || list.size() == 0) {
			return 0;
		}

		long startTime = System.currentTimeMillis();
		int deleteNum = 0;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < list.size(); i++) {
			// Each bean gives its own delete, for example "bizId='7'". Beans that share an id all
			// produce operations, and the repeats count 0.
			operations.add(ContentProviderOperation.newDelete(RecomContentProvider.createUri(TABLE_NAME))
					.withSelection(TABLE_COLUMNS[0] + "=" + "'" + list.get(i).getBizId() + "'", null).build());
		}
		try {
			ContentProviderResult[] results = mContext.getContentResolver().applyBatch(RecomContentProvider.AUTHORITY,
					operations);
			for (ContentProviderResult result : results) {
				// The result is the sum of the rows each operation deleted. If applyBatch throws,
				// the method returns 0.
				deleteNum += result.count;
			}
		} catch (Exception e) {
			DlException.printStackTrace(e);
		}

		return deleteNum;
	}

	/**
	 * 插入多条数据
	 */
	public int insert(List<RecomBean> list) {
		if (list == null || list.size() == 0) {
			return 0;
		}
		long startTime = System.currentTimeMillis();
		int insertNum = 0;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (RecomBean recomBean : list) {
			// Each insert goes through the provider's upsert, so a bean whose bizId already exists
			// updates that row instead of adding one.
			operations.add(ContentProviderOperation.newInsert(RecomContentProvider.createUri(TABLE_NAME))
					.withValues(objectToContentValues(recomBean)).build());
		}
		try {
			ContentProviderResult[] results = mContext.getContentResolver().applyBatch(RecomContentProvider.AUTHORITY,
					operations);
			if (results == null) {
				return 0;
			}
			int length = results.length;
			for (int i = 0; i < length; i++) {
				// The provider's returned id is -1 only when both the update and the insert
				// failed. This counts inserted rows and updated rows alike: an updated row comes
				// back as the id 1. A bean with a null bizName breaks the not-null column and is
				// not counted.
				if (ContentUris.parseId(results[i].uri) != -1) {
					insertNum += 1;
				}
			}
		} catch (Exception e) {
			DlException.printStackTrace(e);
		}

		return insertNum;
	}

	/**
	 * 更新多条数据
	 */
	public int update(List<RecomBean> list) {
		if (list == null || list.size() == 0) {
			return 0;
		}

		long startTime = System.currentTimeMillis();
		int updateNum = 0;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		for (RecomBean b : list) {
			// Rows are matched by bizId, and the values written include the same bizId, so the key
			// does not change.
			operations.add(ContentProviderOperation.newUpdate(RecomContentProvider.createUri(TABLE_NAME))
					.withSelection(TABLE_COLUMNS[0] + "=" + "'" + b.getBizId() + "'", null)
					.withValues(objectToContentValues(b)).build());

		}
		try {
			ContentProviderResult[] results = mContext.getContentResolver().applyBatch(RecomContentProvider.AUTHORITY,
					operations);
			for (ContentProviderResult result : results) {
				// Adds up the rows changed by each operation; a bean that matches no row adds 0.
				updateNum += result.count;
			}
		} catch (Exception e) {
			DlException.printStackTrace(e);
		}

		return updateNum;
	}
}
