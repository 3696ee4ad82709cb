/*
 * Deprecated lazy singleton that caches the database object from DownloadDatabaseHolder on the
 * first initDB call.
 */
package com.iqiyi.video.download.database;

@Deprecated
public class DownloadDBFactory {

	private IDownloadDatabase downloadOperator;
	@Deprecated
	private boolean init;
	private static DownloadDBFactory mInstance;

	@Deprecated
	public IDownloadDatabase getDownloadOperator() {
		return downloadOperator;
	}

	@Deprecated
	public static synchronized DownloadDBFactory getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadDBFactory();
		}
		return mInstance;
	}

	@Deprecated
	public void initDB() {
		if (!init) {
			// The flag is set before the fetch, so only the first call ever fetches; a later
			// setDownloadDatabase on the holder is not picked up here.
			init = true;
			downloadOperator = DownloadDatabaseHolder.getInstance().getDownloadDatabase();
		}
	}
}
