/*
 * Insert task for statistics records: doInBackground passes the copied batch to the operator from
 * RecomDBFactory and keeps insert's return value as the response data that callBack later
 * delivers.
 */
package com.iqiyi.video.download.recom.db.operator;

import android.content.Context;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.recom.db.RecomDBFactory;
import com.iqiyi.video.download.recom.db.bean.RecomBean;
import com.iqiyi.video.download.recom.db.task.AbstractRecomDBTask;

import java.util.ArrayList;
import java.util.List;

public class RecomDBTaskAdd extends AbstractRecomDBTask {
	private Context mContext = null;
	private List<RecomBean> mList = null;

	public RecomDBTaskAdd(Context context, List<RecomBean> addList, DBCallback callback) {
		super(callback);
		mContext = context;
		// Copying means later changes to the caller's list don't alter the batch; a null addList
		// throws NullPointerException here.
		mList = new ArrayList<RecomBean>(addList);
	}

	@Override
	protected void doInBackground() {
		if (mList != null) {
			try {
				mResponseData = RecomDBFactory.getInstance(mContext).getOperator().insert(mList);
			} catch (Exception e) {
				DlException.printStackTrace(e);
				mResponseData = null;
			}
		}
	}

}
