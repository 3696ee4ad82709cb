/*
 * Lazily creates and holds the download database, built by reflection from a class name with the
 * application context. It can be replaced through a setter.
 */
package com.iqiyi.video.download.database;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.constant.ApplicationContext;

public class DownloadDatabaseHolder {

	private static final String TAG = "DownloadDatabaseHolder";
	private volatile IDownloadDatabase downloadDatabase;

	public static DownloadDatabaseHolder getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Nested holder class: the instance is created the first time getInstance touches it.
	 */
	private static class SingletonHolder {

		private static DownloadDatabaseHolder instance = new DownloadDatabaseHolder();
	}

	private DownloadDatabaseHolder() {
	}

	public IDownloadDatabase getDownloadDatabase(){
		// Double-checked: the volatile read skips the lock once set, and the synchronized method
		// checks again so only one thread builds it.
		if (downloadDatabase == null) {
			initDownloadDatabaseLocked();
		}
		return downloadDatabase;
	}

	private synchronized void initDownloadDatabaseLocked(){
		if(downloadDatabase == null){
			try {
				// Needs a public constructor taking a Context; any step that fails lands in a
				// catch below.
				Class downloadDBClass = Class.forName("org.velreren.android.video.download.DownloadRecordOperatorExt");
				Constructor constructor = downloadDBClass.getConstructor(Context.class);
				downloadDatabase = (IDownloadDatabase) constructor.newInstance(ApplicationContext.app);
				DebugLog.d(TAG, "init by reflect");
			} catch (InstantiationException exception) {
				// Failures are only logged and leave the field null, so getDownloadDatabase
				// returns null and the next call tries the reflection again.
				DebugLog.e(TAG, exception.getMessage());
			} catch (InvocationTargetException exception) {
				DebugLog.e(TAG, exception.getMessage());
			} catch (NoSuchMethodException exception) {
				DebugLog.e(TAG, exception.getMessage());
			} catch (IllegalAccessException exception) {
				DebugLog.e(TAG, exception.getMessage());
			} catch (ClassNotFoundException exception){
				DebugLog.e(TAG, exception.getMessage());
			} 
		}
	}

	/**
	 * Setting a value first means the reflective build is skipped.
	 */
	public void setDownloadDatabase(IDownloadDatabase downloadDatabase) {
		this.downloadDatabase = downloadDatabase;
	}
}
