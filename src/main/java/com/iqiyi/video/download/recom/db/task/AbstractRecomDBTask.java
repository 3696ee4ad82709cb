/*
 * Base for the statistics database tasks. process runs the subclass's doInBackground synchronously
 * on the calling thread, which fills mResponseData; the caller then invokes callBack or
 * callBackTimeout. Both methods are synchronized and clear mCallBack after use, so the callback
 * fires at most once and whichever call comes second does nothing.
 */
package com.iqiyi.video.download.recom.db.task;

/**
 * 
 * 数据库的基本操作task
 * 
 * 
 */
public abstract class AbstractRecomDBTask {
	public static final String TAG = "RecommendController";

	private DBCallback mCallBack;

	protected int mResponseCode;

	protected Object mResponseData;

	public AbstractRecomDBTask(DBCallback callback) {
		mCallBack = callback;
	}

	public void process() {
		doInBackground();
	}

	public interface DBCallback {
		abstract void callBack(int responseCode, Object responseData);
	}

	protected abstract void doInBackground();

	/**
	 * 回调
	 */
	public synchronized void callBack() {
		if (mCallBack != null) {
			mCallBack.callBack(mResponseCode, mResponseData);
			mCallBack = null;
		}
	}

	/**
	 * 超时回调。
	 */
	public synchronized void callBackTimeout() {
		if (mCallBack != null) {
			mCallBack.callBack(-1, null);
			mCallBack = null;
		}
	}
}
