/*
 * Holds one lazily created, process-wide instance that pairs a RecomOperator, built from the first
 * Context given, with a RecomDBController created and initialised in the constructor.
 */
package com.iqiyi.video.download.recom.db;

import android.content.Context;

import com.iqiyi.video.download.recom.db.task.RecomDBController;

public class RecomDBFactory {
	private static volatile RecomDBFactory mInstance;
	private RecomOperator operator;
	private RecomDBController dBController;
	private boolean mIsInited;

	public static RecomDBFactory getInstance(Context context) {
		if (mInstance == null) {
			// Double-checked locking on a volatile field, so only one thread builds the instance
			// and runs init.
			synchronized (RecomDBFactory.class) {
				if (mInstance == null) {
					mInstance = new RecomDBFactory();
					mInstance.init(context);
				}
			}
		}
		return mInstance;
	}

	private RecomDBFactory() {
		dBController = new RecomDBController();
		dBController.init();
	}

	public void init(Context context) {
		// The flag makes init run once, so later Contexts do not replace the operator.
		if (!mIsInited) {
			mIsInited = true;
			operator = new RecomOperator(context);
		}
	}

	public RecomOperator getOperator() {
		return operator;
	}

	public RecomDBController getdBController() {
		return dBController;
	}

	public void clear() {
		// Drops the shared instance, so the next getInstance call builds a new factory, controller
		// and operator.
		mInstance = null;
		mIsInited = false;
	}
}
