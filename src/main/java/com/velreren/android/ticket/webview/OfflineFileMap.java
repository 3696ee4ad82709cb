/*
 * Loads a JSON index of offline H5 files in the background and exposes it as a map from each file
 * key to an absolute path under the cache directory. The first getInstance call creates the single
 * instance, and its constructor queues the load on a thread pool. Until the load finishes, or if
 * the index is missing or malformed, getFileMap returns an empty map. The parse builds a fresh map
 * and swaps it in with one volatile write, so a reader sees either the old map or the complete new
 * one.
 */
package com.velreren.android.ticket.webview;

import com.velreren.android.ticket.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class OfflineFileMap {
	private volatile HashMap<String, String> fileMap = new HashMap<String, String>();
	private static OfflineFileMap occInstance;

	private OfflineFileMap(final String cacheDir) {
		loadFileMap(cacheDir);
	}

	private void loadFileMap(final String cacheDir) {
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				File mapFile = new File(cacheDir + "/h5offline/fnmap.json");
				if (mapFile.exists()) {
					InputStream in = null;
					try {
						in = new FileInputStream(mapFile);
						int size = in.available();
						byte[] buffer = new byte[size];
						in.read(buffer);
						String json = new String(buffer, "UTF-8");
						parseFileMap(new JSONObject(json), cacheDir);
					} catch (Exception e) {
					} finally {
						try {
							in.close();
						} catch (Throwable t) {
						}
					}
				}
			}
		});
	}

	private void parseFileMap(JSONObject srcObj, String cacheDir) throws Exception {
		JSONObject filesObj = srcObj.getJSONObject("files");
		Iterator<String> iterator = filesObj.keys();
		HashMap<String, String> map = new HashMap<String, String>();
		while (iterator.hasNext()) {
			String fileName = iterator.next();
			JSONObject fileObj = filesObj.getJSONObject(fileName);
			StringBuffer sb = new StringBuffer(cacheDir);
			// Example: cacheDir /data/c and entry {"name":"a1.js"} map the key to
			// /data/c/h5offline/a1.js.
			map.put(fileName, sb.append("/h5offline/").append(fileObj.getString("name")).toString());
		}
		fileMap = map;
	}

	/**
	 * Only the first call's cacheDir is used; later calls return the same instance whatever
	 * directory they pass.
	 */
	public synchronized static OfflineFileMap getInstance(final String cacheDir) {
		if (occInstance == null) {
			occInstance = new OfflineFileMap(cacheDir);
		}
		return occInstance;
	}

	/**
	 * @return 离线文件Map
	 */
	public HashMap<String, String> getFileMap() {
		return fileMap;
	}

}
