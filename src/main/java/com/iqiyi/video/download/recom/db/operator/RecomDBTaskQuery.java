/*
 * Reads all statistics records through the operator from RecomDBFactory and stores query's result
 * as response data; any exception is logged and leaves the response data null, which callBack then
 * delivers.
 */
package com.iqiyi.video.download.recom.db.operator;

import android.content.Context;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.recom.db.RecomDBFactory;
import com.iqiyi.video.download.recom.db.task.AbstractRecomDBTask;

public class RecomDBTaskQuery extends AbstractRecomDBTask {
	private Context mContext = null;

	public RecomDBTaskQuery(Context context, DBCallback callback) {
		super(callback);
		mContext = context;
	}

	@Override
	protected void doInBackground() {
		try {
			mResponseData = RecomDBFactory.getInstance(mContext).getOperator().query();
		} catch (Exception e) {
			DlException.printStackTrace(e);
			mResponseData = null;
		}

	}

}
