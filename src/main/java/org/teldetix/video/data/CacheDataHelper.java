/*
 * Keeps a per-video JSON card list in two layers, a static in-memory LruCache keyed by tvId and a
 * disk cache under the app cache directory, and merges each new response into what is already
 * stored. checkCache drives the flow: fetchCacheCard reads memory first and disk second,
 * checkCacheCard drops cards whose alias_name is not in the allowed list, buildCacheCard merges by
 * alias, and cacheCard writes the result to both layers. The allowed list and the memory map are
 * static, so every instance shares them, while the disk cache and the hit flag belong to one
 * instance until release.
 */
package org.teldetix.video.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.teldetix.video.tools.LruCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.utils.StringUtils;

public class CacheDataHelper {
	private static final String TAG = "CacheHelper";
	private static final String PORTRAIT_CACHE_CARDS = "portrait_cache_cards";
	/**
	 * Static, so entries written by one instance are still visible to later instances after
	 * release; it is built with a capacity argument of 20.
	 */
	private static LruCache<String, String> CACHE_MAP = new LruCache<String, String>(20);
	private ReflactionDataDiskLruCache mDiskLruCache;
	private final String mDiskLruCacheName = "app/player/reflectiondatacache";
	/**
	 * Allowed card aliases; while it is empty, checkCacheCard keeps no cards at all.
	 */
	private static List<String> CACHE_CARDS = new ArrayList<String>();
	//命中情况
	private boolean partHit;
	
	
	public static String getCacheMap(String tvId){
		return CACHE_MAP.get(tvId);
	}
	public static void putCacheMap(String tvId, String json){
		CACHE_MAP.put(tvId, json);
	}
	
	public CacheDataHelper(Context context) {
		initDiskLruCacheIfNeedded(context, mDiskLruCacheName); 
		String cardStr = SharedPreferencesFactory.get(context, PORTRAIT_CACHE_CARDS, "");
		// The list is only replaced when the stored string is longer than four characters, so a
		// shorter value leaves the list loaded by an earlier instance in place. Arrays.asList
		// gives a fixed-size list, which only works because the list is never added to.
		if (!StringUtils.isEmpty(cardStr) && cardStr.length() > 4) {
			CACHE_CARDS = Arrays.asList(cardStr.split(","));
		}
	}

	public void checkCache(String tvId, String json, int part) {
		String cacheJson = fetchCacheCard(tvId);//从内存或硬盘中读取 
		json = checkCacheCard(json);//经过filter处理 卡片json
		// If the filtered response has no cards left, buildCacheCard returns the cached json and
		// it is written back unchanged; with nothing cached it returns null, and the isEmpty check
		// skips storing.
		json = buildCacheCard(cacheJson, json, part);//经过缓存平铺处理 新json
		if (!TextUtils.isEmpty(json)) {
			cacheCard(tvId, json);//map内存、硬盘
		}
		DebugLog.log(TAG, "requestReflactionInfo store cache: ", tvId);
	}
	
	private void initDiskLruCacheIfNeedded(Context context,String key) {
		if (mDiskLruCache == null) {
			try {
				File cacheDir = getDiskCacheDir(context, key);
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				// If open throws an IOException, the error is only printed and mDiskLruCache stays
				// null.
				mDiskLruCache = ReflactionDataDiskLruCache.open(cacheDir, getAppVersion(context), 1, 2 * 1024 * 1024);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private File getDiskCacheDir(Context context, String uniqueName) {
		String cachePath = context.getCacheDir().getPath();
		return new File(cachePath + File.separator + uniqueName);
	}

	private int getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to 1 when the package lookup fails.
		return 1;
	}

	public void writeDataToFile(String key,String value) {
		ReflactionDataDiskLruCache.Editor editor = null;
		OutputStream os = null;
		try {
			editor = mDiskLruCache.edit(key);
			if (editor != null) {
				os = editor.newOutputStream(0);
				writeString(os, value);
				editor.commit();
			}
			// flush runs even when edit returned no editor, and any exception here is printed and
			// swallowed, so callers get no signal that the write failed.
			mDiskLruCache.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}

	private void cacheCard(String tvId, String json) {
		// Filters a second time so that the stored json only holds aliases from the current
		// allowed list, even if the merged old cards were kept under an earlier list.
		json = checkCacheCard(json);
		putCacheMap(tvId, json);
		writeDataToFile(tvId, json);
	}

	private void writeString(OutputStream out,String json) {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			writer.write(json);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new RuntimeException(ioe);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
			}
		}
	}

	public String fetchCacheCard(String tvId) {
		String card = getCacheMap(tvId);
		try {
			// Disk is only read on a memory miss, and a disk hit is returned without being put
			// back into the memory map.
			if (StringUtils.isEmpty(card)) {
				ReflactionDataDiskLruCache.Snapshot snapshot = mDiskLruCache.get(tvId);
				if (snapshot != null) {
					card = readString(snapshot.getInputStream(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return card;
	}

	private String readString(InputStream is) {
		String str = null;
		InputStreamReader in = null;
		StringWriter out = new StringWriter();

		try {
			in = new InputStreamReader(is, "UTF-8");
			char[] buffer = new char[2048];
			// Reads 2048 chars at a time until read returns -1; if an exception occurs, the method
			// returns null instead of partial text.
			for (int got; (-1 != (got = in.read(buffer)));) {
				out.write(buffer, 0, got);
			}
			str = out.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	
	/**
	 * 构建缓存至map和disk中的新json字符串
	 * @param oldJson	旧json
	 * @param newJson	新json
	 * @param part	请求part
	 * @return 合并后的json
	 */
	private String buildCacheCard(String oldJson, String newJson, int part) {
		try {
			// An empty new json keeps the old one. With nothing cached, every new card is tagged
			// with part and ignorePingback "1". Otherwise, each new card replaces the old card
			// with the same alias_name in place or is appended. Example: old aliases [A, B] and
			// new [B, C] give [A, new B, C].
			if (StringUtils.isEmpty(newJson)) {
				return oldJson;
			}
			JSONObject newObject = new JSONObject(newJson);
			JSONArray newCards = newObject.getJSONArray("cards");
			if (newCards == null || newCards.length() == 0) {
				return oldJson;
			}
			List<String> cardAliasList = new ArrayList<String>();
			JSONObject tempObject = null;
			JSONObject oldObject = null;
			if (StringUtils.isEmpty(oldJson)) {
				for (int i = 0; i < newCards.length(); i++) {
					tempObject = newCards.optJSONObject(i);
					tempObject.put("ignorePingback", "1");
					tempObject.put("part", part);
				}
				newObject.put("cards", newCards);
				return newObject.toString();
			}

			oldObject = new JSONObject(oldJson);
			JSONArray oldCards = oldObject.getJSONArray("cards");
			// An old json whose cards array is empty gets the new json back as given, without part
			// or ignorePingback tags. A missing "cards" key makes getJSONArray throw, and the
			// catch then returns newJson unchanged.
			if (oldCards == null || oldCards.length() <= 0) {
				return newJson;
			}

			for (int j = 0; j < oldCards.length(); j++) {
				tempObject = oldCards.optJSONObject(j);
				cardAliasList.add(tempObject.optString("alias_name"));
			}

			for (int i = 0; i < newCards.length(); i++) {
				tempObject = newCards.optJSONObject(i);
				String aliasName = tempObject.optString("alias_name");
				tempObject.put("part", part);
				tempObject.put("ignorePingback", "1");
				if (cardAliasList.contains(aliasName)) {
					// indexOf finds the first match, so if an alias appears twice in the old list
					// only the first copy is replaced. Appended cards are not added to
					// cardAliasList, so two new cards sharing an unseen alias are both appended.
					int index = cardAliasList.indexOf(aliasName);
					oldCards.put(index, tempObject);
				} else {
					// 追加到旧卡片末尾
					oldCards.put(oldCards.length(), tempObject);
				}
			}

			// base and kv_pair come from the new json when it has them; otherwise the old values
			// stay.
			JSONObject base_object = newObject.optJSONObject("base");
			if(base_object!=null){
				oldObject.put("base", base_object);
			}
			oldObject.put("cards", oldCards);
			JSONObject kv_pair = newObject.optJSONObject("kv_pair");
			if (kv_pair != null) {
				oldObject.put("kv_pair", kv_pair);
			}
			newJson = oldObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newJson;
	}
	
	/**
	 * 过滤json中的卡片
	 */
	private String checkCacheCard(String json) {
		JSONObject newObject;
		try {
			// Json that fails to parse or has no "cards" array yields "", which buildCacheCard
			// treats as no new data.
			newObject = new JSONObject(json);
			JSONArray newCards = newObject.getJSONArray("cards");
			// 经过处理后 得到最新数据
			JSONArray array = new JSONArray();
			if (newCards != null && newCards.length() > 0) {
				JSONObject oldCard = null;
				String aliasName = "";
				for (int i = 0; i < newCards.length(); i++) {
					oldCard = newCards.optJSONObject(i);
					aliasName = oldCard.optString("alias_name");
					if(isCacheCard(aliasName)){
						array.put(oldCard);
					}
				}
			}
			
			// Always writes an array, possibly empty, so the returned json keeps its other fields
			// and holds only allowed cards.
			newObject.put("cards", array);
			json = newObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			json = "";
		}
		return json;
	}

	private boolean isCacheCard(String aliasName){
		return CACHE_CARDS.contains(aliasName);
	}
	
	/**
	 * Callers set the hit flag here and release clears it; nothing else in this class reads or
	 * changes it.
	 */
	public void updateHitStat(boolean hit){
		this.partHit = hit;
	}
	public boolean isHitCache(){
		return partHit;
	}
	private void releasHitStat(){
		partHit = false;
	}
	
	/**
	 * Clears the hit flag and closes the disk cache. The static memory map and the alias list are
	 * untouched, and this class never reopens the closed disk cache.
	 */
	public void release() {
		releasHitStat();
       if(mDiskLruCache != null){
    	   try {
				mDiskLruCache.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 
    	   mDiskLruCache = null;
       }
    }
	
	
}
