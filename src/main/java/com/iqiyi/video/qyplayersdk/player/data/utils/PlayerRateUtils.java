/*
 * Builds one sorted list of PlayerRate objects from several bit-rate sources and answers lookups
 * on it. retrieveAllBitRates runs the main path: it converts the free rates, parses VIP rates from
 * a playback response, merges the two with VIP entries winning, keeps only values also in a second
 * list, and copies HDR and Dolby Vision flags back from the free rates. Live responses are told
 * apart by a "liveType" key under "data", and each kind is laid out differently. Other public
 * helpers map single rates between PlayerRate and BigCoreBitRate, build display text from the
 * global context, read VIP types and Dolby streams, rebuild a PlayerRate from JSON, and look up a
 * downloaded rate in the download cache. The class keeps no state of its own; everything is passed
 * in or read from global holders.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.core.data.model.BigCoreBitRate;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.teldetix.video.mode.BitRateConstants;
import org.teldetix.video.mode.PlayerCodecInfo;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.utils.DownloadModuleHelper;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.video.module.download.exbean.DownloadObject;

public class PlayerRateUtils {
	private static final String TAG = "PlayerRateUtils";
	
	private PlayerRateUtils() {
	}

	/**
	 * Accepts the VIP response as a string. A blank string, or one that fails to parse, is
	 * replaced by an empty object, which parseVipBitRates reads as no VIP rates. The result then
	 * holds only free rates that also appear in downloadRates.
	 */
	public static List<PlayerRate> retrieveAllBitRates(List<BigCoreBitRate> freeRates, String vipRates,
			List<PlayerRate> downloadRates) {
		JSONObject jsonObject;
		if (StringUtils2.isEmpty(vipRates)) {
			jsonObject = new JSONObject();
		} else {
			try {
				jsonObject = new JSONObject(vipRates);
			} catch (JSONException e) {
				ExceptionUtils.printStackTrace("PlayerRateUtils", e);
				jsonObject = new JSONObject();
			}
		}
		return retrieveAllBitRates(freeRates, jsonObject, downloadRates);
	}

	/**
	 * downloadRates is iterated without a null check and decides which rate values survive before
	 * the final sort, so an empty list gives an empty result. vipRates must be non-null because
	 * parseVipBitRates reads it directly.
	 */
	public static List<PlayerRate> retrieveAllBitRates(List<BigCoreBitRate> freeRates, JSONObject vipRates,
			List<PlayerRate> downloadRates) {
		List<PlayerRate> haveRates = convertToPlayerRate(freeRates);
		List<PlayerRate> vipPlayRates = parseVipBitRates(vipRates);
		List<PlayerRate> allRates = union(haveRates, vipPlayRates);
		// 求交集
		allRates = intersect(allRates, downloadRates);
		// For every surviving value the free rates also hold, the flags are overwritten from the
		// free rates. Flags parsed from VIP data therefore last only for values absent from the
		// free list.
		allRates = updatePlayerRateHdrState(allRates, haveRates);
		DebugLog.i("PLAY_SDK_CORE", TAG, "; all bit Rates=", allRates);
		// The order comes from PlayerRate's own compareTo.
		Collections.sort(allRates);
		return allRates;
	}

	/**
	 * A null list gives an empty list. A null element becomes a null entry, which union and
	 * intersect later skip.
	 */
	private static List<PlayerRate> convertToPlayerRate(List<BigCoreBitRate> rates) {
		List<PlayerRate> result;

		if (rates == null) {
			result = new ArrayList<PlayerRate>();
		} else {
			result = new ArrayList<PlayerRate>(rates.size());
			for (int i = 0, size = rates.size(); i < size; i++) {
				result.add(convert(rates.get(i)));
			}
			DebugLog.d("PLAY_SDK_CORE", TAG, "; convertToPlayerRate free rate: " ,result);
		}

		return result;
	}
	
	// 解析VIP档位
	private static List<PlayerRate> parseVipBitRates(JSONObject jsonData) {
		// With "liveType" present, the live parser reads data.ctl; otherwise the non-live parser
		// needs both data.program and data.ctl. A missing "data" yields an empty list.
		JSONObject dataObj = jsonData.optJSONObject("data");

		List<PlayerRate> result = new ArrayList<PlayerRate>();
		if (dataObj != null) {
			if (dataObj.has("liveType")) {//live
				result = parseVipBitRatesFromLive(dataObj);
			} else {
				result = parseVipBitRatesFromUnLive(dataObj);
			}
		}
		return result;
	}

	/**
	 * 从直播返回数据解析vip档位
	 * 
	 * @param response 直播返回数据
	 * @return
	 */
	private static List<PlayerRate> parseVipBitRatesFromLive(JSONObject response) {
		List<PlayerRate> rates = null;
		
		if (response == null) {
			rates = new ArrayList<PlayerRate>();
			return rates;
		}

		JSONObject ctlObject = response.optJSONObject("ctl");

		if (ctlObject == null) {
			rates = new ArrayList<PlayerRate>();
			return rates;
		}

		// The ctl-level "vut" and "ut" arrays are read once, and the same arrays are attached to
		// every live rate. An absent or empty array leaves null.
		JSONArray vutArray = ctlObject.optJSONArray("vut");
		int[] vut = null;
		if (vutArray != null && vutArray.length() > 0) {
			vut = new int[vutArray.length()];
			for (int i = 0; i < vutArray.length(); i++) {
				vut[i] = vutArray.optInt(i);
			}
		}
		JSONArray utArray = ctlObject.optJSONArray("ut");
		int[] ut = null;
		if (utArray != null && utArray.length() > 0) {
			ut = new int[utArray.length()];
			for (int i = 0; i < utArray.length(); i++) {
				ut[i] = utArray.optInt(i);
			}
		}
		
		JSONObject vipObject = ctlObject.optJSONObject("vip");

		rates = new ArrayList<PlayerRate>();
		SparseArray<PlayerRate> rate_map = new SparseArray<PlayerRate>();

		if(vipObject != null){
			// vip.types lists names of further ctl children, and each named child maps core rate
			// ids, as string keys, to items. Only items carrying "s" become rates. Example: types
			// ["x"] with ctl.x = {"4": {"s": 1}} gives one rate for id 4, mapped through
			// BIGCORE_RATE_TO_V_CTRL_CODEC_RATE, with ctype -1 since it is absent.
			JSONArray typesArray = vipObject.optJSONArray("types");
			if(typesArray != null){
				int size = typesArray.length();
				for (int index = 0; index < size; index++) {
					String typeStr = typesArray.optString(index);
					if (ctlObject.has(typeStr)) {
						JSONObject rateObjects;
						try {
							rateObjects = ctlObject.getJSONObject(typeStr);
							Iterator<String> keys = rateObjects.keys();

							while (keys.hasNext()) {
								String key = keys.next();

								JSONObject item = rateObjects.optJSONObject(key);
								if (item.has("s")) {
									int rate = BitRateConstants.BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.get(Integer
											.parseInt(key));
									
									PlayerRate prate = new PlayerRate(rate, 1);
									prate.setDescription(getDefaultPlayerRateDescription(prate));
									prate.setSimpleDesc(getPlayerRateSimpleDescription(prate));
									prate.setVut(vut);
									prate.setUt(ut);
									prate.setS(item.optInt("s"));
									prate.setCtype(item.optInt("ctype",-1));

									rates.add(prate);

									rate_map.put(rate, prate);
								}
							}
						} catch (JSONException e) {
							// A named child that is not an object fails getJSONObject, and only
							// that type is skipped before the loop moves to the next.
							ExceptionUtils.printStackTrace("PlayerRateUtils", e);
						}
					}
				}
			}
		}

		DebugLog.d("PLAY_SDK_CORE", TAG, "; parse vip rate from live: ", rates);

		return rates;
	}
	// 直播判断是否是杜比
	public static boolean isSupportDolbyForLive(String response) {
		// Malformed JSON yields false instead of an exception.
		boolean isSupportDolby = false;
		try {
			isSupportDolby = isSupportDolbyForLive(new JSONObject(response));
		} catch (JSONException e) {
			ExceptionUtils.printStackTrace("PlayerRateUtils", e);
		}
		return isSupportDolby;
	}

	public static boolean isSupportDolbyForLive(JSONObject response) {
		// True only when data.ctl.vip.formats is a non-empty array. A missing "data" throws inside
		// the try and also yields false.
		boolean isSupportDolby = false;
		try {
			JSONObject data = response.getJSONObject("data");
			JSONObject ctlObject = data.optJSONObject("ctl");
			if (ctlObject != null) {
				JSONObject vipObject = ctlObject.optJSONObject("vip");
				if (vipObject != null) {
					JSONArray formats = vipObject.optJSONArray("formats");
					if (formats != null && formats.length() > 0) {
						isSupportDolby = true;
					}
				}
			}
		} catch (JSONException e) {
			ExceptionUtils.printStackTrace("PlayerRateUtils", e);
		}
		return isSupportDolby;
	}
	// 解析直播杜比档位
	public static List<PlayerRate> parseDolbyRatesFromLive(String response) {
		// Unparsable input returns an empty list.
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			ExceptionUtils.printStackTrace("PlayerRateUtils", e);
			return new ArrayList<PlayerRate>();
		}
		return parseDolbyRatesFromLive(jsonObject);
	}

	public static List<PlayerRate> parseDolbyRatesFromLive(JSONObject response) {
		// Only streams whose formatType, upper-cased, is DOLBY_5.1 or DOLBY_ATMOS are kept, so
		// "dolby_atmos" matches too. Each becomes a rate from its "bid" mapped to the player
		// value, with audio track type 2 for 5.1 and 4 for Atmos. A missing "bid" is read as 0.
		JSONObject data = response.optJSONObject("data");
		JSONArray streamsArray = data != null ? data.optJSONArray("streams") : null;
		List<PlayerRate> playerRateList = new ArrayList<PlayerRate>();
		if (streamsArray != null && streamsArray.length() > 0) {
			for (int i = 0, len = streamsArray.length(); i < len; i++) {
				JSONObject jsonObject = streamsArray.optJSONObject(i);
				if (jsonObject != null) {
					String formatType = jsonObject.optString("formatType");
					if (!TextUtils.isEmpty(formatType)) {
						String formatTypeUpDate = formatType.toUpperCase();
						if (TextUtils.equals("DOLBY_5.1", formatTypeUpDate)
								|| TextUtils.equals("DOLBY_ATMOS", formatTypeUpDate)) {
							int rate = jsonObject.optInt("bid");
							PlayerRate playerRate = new PlayerRate(BitRateConstants.BIGCORE_RATE_TO_V_CTRL_CODEC_RATE
									.get(rate), 1);
							playerRate.setAudioTrackType(TextUtils.equals("DOLBY_5.1", formatTypeUpDate) ? 2
									: 4);
							playerRateList.add(playerRate);
						}
					}
				}
			}
		}
		DebugLog.i("PLAY_SDK_CORE", TAG, "; parse dolby rate from live: ", playerRateList);
		return playerRateList;
	}
	/**
	 * 从非直播数据解析VIP档位
	 * @param response 非直播返回数据
	 * @return
	 */
	private static List<PlayerRate> parseVipBitRatesFromUnLive(JSONObject response) {
		// Both program and ctl must be present under data, or the list is empty. "ut" comes from
		// ctl and is shared by every rate, while "vut" comes from each video entry.
		List<PlayerRate> rates = null;
		if (response == null) {
			rates = new ArrayList<PlayerRate>();
			return rates;
		}
		
		JSONObject programObject = response.optJSONObject("program");
		if (programObject == null) {
			rates = new ArrayList<PlayerRate>();
			return rates;
		}
		JSONObject ctlObject = response.optJSONObject("ctl");
		if (ctlObject == null) {
			rates = new ArrayList<PlayerRate>();
			return rates;
		}
		JSONArray utArray = ctlObject.optJSONArray("ut");
		int[] ut = null;
		if (utArray != null && utArray.length() > 0) {
			ut = new int[utArray.length()];
			for (int i = 0; i < utArray.length(); i++) {
				ut[i] = utArray.optInt(i);
			}
		}
		JSONArray videoArray = programObject.optJSONArray("video");
		rates = new ArrayList<PlayerRate>();
		if (videoArray != null && videoArray.length() > 0) {
			JSONObject bit = null;
			PlayerRate rate = null;
			int bid = 0;
			int s = 0;
			int dr = -1;
			int ctype = 0;
			int[] vut = null;
			// Entries lacking "bid" or "s" are skipped. Any exception while reading one entry,
			// such as a non-object element or a vut element that fails the Integer cast, skips
			// just that entry.
			for (int i = 0, len = videoArray.length(); i < len; i++) {
				try {
					bit = videoArray.getJSONObject(i);
					if (!bit.has("bid") || !bit.has("s")) {
						continue;
					}
					bid = bit.getInt("bid");
					s = bit.optInt("s");
					// dr defaults to -1, so an entry without it supports neither Dolby Vision nor
					// HDR.
					dr = bit.optInt("dr",-1);
					ctype = bit.optInt("ctype");
					// vut is reset on each pass, so an entry without its own "vut" does not
					// inherit the previous entry's array.
					vut = null;
					if (bit.has("vut")) {
						JSONArray  vutArray = bit.getJSONArray("vut");
						vut = new int[vutArray.length()];
						for (int j = 0; j < vutArray.length(); j++) {
							vut[j] = (Integer) vutArray.get(j);
						}
					}
				} catch (Exception e) {
					continue;
				}
				int cRate = BitRateConstants.BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.get(bid);
				rate = new PlayerRate(cRate, 1);
				rate.setDescription(getDefaultPlayerRateDescription(rate));
				rate.setSimpleDesc(getPlayerRateSimpleDescription(rate));
				rate.setVut(vut);
				rate.setUt(ut);
				rate.setS(s);
				// dr 1 marks Dolby Vision and dr 2 marks HDR; any other value sets both false.
				// ctype defaults to 0 here, unlike the live parser's -1.
				rate.setIsSupportDolbyVision(dr == 1);
				rate.setIsSupportHdr(dr == 2);
				rate.setCtype(ctype);
				rates.add(rate);
			}
		}
		DebugLog.i("PLAY_SDK_CORE", TAG, "; parse vip rate from unlive: ", rates);
		return rates;
	}

	/**
	 * @param all
	 * @param endRates
	 * @return endRates 以及 all 中档位不在 endRates 里的项
	 */
	private static List<PlayerRate> union(List<PlayerRate> all, List<PlayerRate> endRates) {
		// The result lists every endRates entry in order, nulls included, then each non-null entry
		// of all whose rate value no endRates entry has. Example: all values [4, 8] and endRates
		// [8, 16] give [8 from endRates, 16, 4].
		SparseArray<PlayerRate> tmpMap = new SparseArray<PlayerRate>();

		for (PlayerRate rate : endRates) {
			if (rate != null)
				tmpMap.put(rate.getRate(), rate);
		}

		List<PlayerRate> result = new ArrayList<PlayerRate>();
		
		result.addAll(endRates);

		int size = all.size();
		for (int i = 0; i < size; i++) {
			PlayerRate record = all.get(i);

			if (record == null) {
				continue;
			}

			PlayerRate target = tmpMap.get(record.getRate());

			if (target == null) {
				result.add(record);
			}
		}

		return result;
	}

	/**
	 * 此处为一档清晰度的支持多种规格设置
	 * @param allRates
	 * @param haveRates
	 * @return
	 */
	private static List<PlayerRate> intersect(List<PlayerRate> allRates, List<PlayerRate> haveRates) {
		// The first entry per rate value in allRates is kept and mutated in place; later
		// duplicates can only switch its Dolby Vision or HDR flag on, never off. The result
		// follows haveRates order, one merged entry per matching item, so a value repeated there
		// yields the same object twice. Example: allRates [A(8), B(8, HDR)] with haveRates [8]
		// gives [A] with HDR set.
		SparseArray<PlayerRate> tmpMap = new SparseArray<PlayerRate>();

		for (PlayerRate rate : allRates) {
			if (rate != null) {
				PlayerRate temp = tmpMap.get(rate.getRate());
				if (temp != null) {
					if(rate.isSupportDolbyVision()) temp.setIsSupportDolbyVision(true);
					if(rate.isSupportHdr()) temp.setIsSupportHdr(true);
				}else{
					tmpMap.put(rate.getRate(), rate);
				}
			}
		}

		List<PlayerRate> result = new ArrayList<PlayerRate>();
		for (int i = 0 ,l = haveRates.size(); i < l; i++) {
			PlayerRate rate = haveRates.get(i);
			if (rate != null) {
				PlayerRate target = tmpMap.get(rate.getRate());

				if (target == null) {
					continue;
				}
				result.add(target);
			}
		}
		return result;
	}
	
	private static List<PlayerRate> updatePlayerRateHdrState(List<PlayerRate> allRates, List<PlayerRate> haveRates) {
		//同一个ratId有多个can保留can有hdr的
		SparseArray<PlayerRate> tmpMap = new SparseArray<PlayerRate>();

		// Among free rates sharing a value, the first is kept unless a later one has HDR and the
		// kept one does not. Example: free [X(8), Y(8, HDR), Z(8)] picks Y.
		for (int i = 0, size = haveRates.size(); i < size; i++) {
			PlayerRate rate = haveRates.get(i);
			if (rate != null) {
				if(tmpMap.get(rate.getRate()) == null){
					tmpMap.put(rate.getRate(), rate);
				}else if (!tmpMap.get(rate.getRate()).isSupportHdr() && rate.isSupportHdr()) {
						tmpMap.put(rate.getRate(), rate);
					}
			}
		}

		// Flags are assigned, not OR-ed, so a free rate lacking HDR clears HDR on the matching
		// entry. Entries whose value is not among the free rates are untouched, and the list is
		// changed in place and returned.
		for (int i = 0, size = allRates.size(); i < size; i++) {
			PlayerRate rate = allRates.get(i);
			if (rate != null) {
				PlayerRate target = tmpMap.get(rate.getRate());
				if (target != null) {
					rate.setIsSupportHdr(target.isSupportHdr());
					rate.setIsSupportDolbyVision(target.isSupportDolbyVision());
				}
			}
		}
		return allRates;
	}

	public static boolean videoIsSupportHdr(List<PlayerRate> LocalAllRates) {
		// A null list, or one holding only nulls, gives false.
		for (int i = 0; LocalAllRates != null && i < LocalAllRates.size(); i++) {
			PlayerRate rate = LocalAllRates.get(i);
			if (rate != null) {
				if (rate.isSupportHdr()) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static BigCoreBitRate convert(PlayerRate rate) {
		if (rate == null) {
			return null;
		}
		
		// Maps the player value back to the core id before building the core object.
		int bid = BitRateConstants.V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.get(rate.getRate());
		return new BigCoreBitRate(bid, rate.getType(), checkHdrType(rate));
	}

	private static int checkHdrType(PlayerRate rate) {
		// The result is 2 when HDR is turned on, else 1 when Dolby Vision is on, else -1, so HDR
		// wins when both are on.
		int type = -1;

		if (rate != null) {
			if (rate.isOpenHdr()) {
				type = 2;
			} else if (rate.isDolbyVisionOpen()) {
				type = 1;
			}
		}

		return type;
	}
	
	private static PlayerRate convert(BigCoreBitRate bigCoreBitRate) {
		if (bigCoreBitRate == null) {
			return null;
		}

		// This is the reverse direction. HDR type 2 marks HDR support and 1 marks Dolby Vision
		// support, the same codes checkHdrType produces; any other code sets neither.
		int rv = BitRateConstants.BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.get(bigCoreBitRate.getRate());

		PlayerRate rate = new PlayerRate(rv, bigCoreBitRate.getType());

		rate.setDescription(getDefaultPlayerRateDescription(rate));
		rate.setSimpleDesc(getPlayerRateSimpleDescription(rate));
		rate.setIsSupportHdr(bigCoreBitRate.getHDRType() == 2);
		rate.setIsSupportDolbyVision(bigCoreBitRate.getHDRType() == 1);

		return rate;
	}
	
	public static PlayerRate retrievePlayerRate(int rateValue, List<PlayerRate> rates) {
		// A linear search returns the first non-null entry with the given value. A null or empty
		// list, or no match, gives null.
		if (rates == null || rates.isEmpty()) {
			DebugLog.w("PLAY_SDK_CORE", TAG, "; retrievePlayerRate, rates = ", rates);
			return null;
		}

		for (int i = 0, size = rates.size(); i < size; i++) {
			PlayerRate rate = rates.get(i);

			if (rate == null) {
				continue;
			}

			if (rate.getRate() == rateValue) {
				return rate;
			}
		}
		DebugLog.w("PLAY_SDK_CORE", TAG, "; retrievePlayerRate, rateValue isn't in rates, rateValue=", rateValue, ",rates=",rates);
		return null;
	}
	
	public static PlayerRate retrievePlayerRate(BigCoreBitRate bigCoreBitRate, List<PlayerRate> rates) {
		if (bigCoreBitRate == null) {
			DebugLog.w("PLAY_SDK_CORE", TAG, "; retrievePlayerRate from BigCoreBitRate, " +
					"but bigCoreBitRate == null.");
			return null;
		}
		// The core id is mapped to the player value before the search.
		return retrievePlayerRate(BitRateConstants.BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.get(bigCoreBitRate.getRate()), rates);
	}
	
	/**
	 * 获取清晰度描述
	 *
	 */
	
	private static String getDefaultPlayerRateDescription(PlayerRate rate) {
		// Returns an empty string when the global context or the rate is null. Otherwise the
		// PlayerCodecInfo map wins, and only a missing or empty entry falls back to a string
		// resource found by name through RateConstants.
		String desc = "";
		Context app = PlayerGlobalStatus.playerGlobalContext;
		HashMap<Integer, String> descMap = PlayerCodecInfo.getRateDescMap();
		if(app != null && rate != null){
			desc = descMap.get(rate.getRate());
			if (TextUtils.isEmpty(desc)) {
				desc = app.getString(PlayerResourcesTool.getResourceIdForString(RateConstants.getRateResId(rate)));
			}
		}
		
		return desc;
	}
	
	/**
	 * 获取精简清晰度描述
	 *
	 */
	public static String getPlayerRateSimpleDescription(PlayerRate rate) {
		String desc = "";
		Context app = PlayerGlobalStatus.playerGlobalContext;
		HashMap<Integer, String> descMap = PlayerCodecInfo.getRateSimpleDescMap();
		if (app != null && rate != null) {
			desc = descMap.get(rate.getRate());
			if (TextUtils.isEmpty(desc)) {
				// This switch is the fallback when the map has no text. Several values share a
				// label: 1 and 128, 2 and 8, 4 and 32, and 17, 552 and 1034. An unlisted value
				// returns whatever the map held, which may be null instead of empty.
				switch (rate.getRate()) {
				case 1:
					desc = app.getString(R.string.player_rate_simple_js);
					break;
				case 128:
					desc = app.getString(R.string.player_rate_simple_js);
					break;
				case 2:
					desc = app.getString(R.string.player_rate_simple_gq);
					break;
				case 8:
					desc = app.getString(R.string.player_rate_simple_gq);
					break;
				case 16:
					desc = app.getString(R.string.player_rate_simple_cq);
					break;
				case 17:
					desc = app.getString(R.string.player_rate_orig);
					break;
				case 552:
					desc = app.getString(R.string.player_rate_orig);
					break;
				case 4:
					desc = app.getString(R.string.player_rate_simple_lc);
					break;
				case 32:
					desc = app.getString(R.string.player_rate_simple_lc);
					break;
				case 512:
					desc = app.getString(R.string.player_rate_simple_1080);
					break;
				case 542:
					desc = app.getString(R.string.player_rate_simple_1080_8M);
					break;
				case 532:
					desc = app.getString(R.string.player_rate_simple_1080_6M);
					break;
				case 522:
					desc = app.getString(R.string.player_rate_simple_1080_50);
					break;
				case 1024:
					desc = app.getString(R.string.player_rate_simple_2k);
					break;
				case 2048:
					desc = app.getString(R.string.player_rate_simple_4k);
					break;
				case 1034:
					desc = app.getString(R.string.player_rate_orig);
				default:
					break;
				}
			} 
		}
		return desc;
	}
	
	public static BitRateInfo createLocalBitRateInfo(Context context) {
		// A single rate with value 0 and the "player_rate_bd" text serves as both the current rate
		// and the only list entry. context must be non-null.
		PlayerRate rate = new PlayerRate(0);
		rate.setDescription(context.getString(PlayerResourcesTool.getResourceIdForString("player_rate_bd")));
		List<PlayerRate> rates = new ArrayList<PlayerRate>();
		rates.add(rate);
		return new BitRateInfo(rate, rates);
	}
	
	public static void updateVideoDataSize2PlayRate(PlayerInfo playerInfo, List<PlayerRate> rates) {
		if(rates == null || rates.isEmpty()) {
			DebugLog.w("PLAY_SDK_CORE", TAG, "; can not update video data size to PlayRate, becase rates is empty.");
			return ;
		}
		// Each rate takes its size from PlayerInfoUtils.calculateVideoDataSize, and entries must
		// be non-null because each is dereferenced.
		for(PlayerRate rate :rates) {
			rate.setLength(PlayerInfoUtils.calculateVideoDataSize(playerInfo, rate));
		}
		
		DebugLog.i("PLAY_SDK_CORE", TAG, "; after update video size; rates=", rates);
	}
	
	public static int[] getVipTypes(JSONObject response) {
		int[] vipTypes = null;

		// Live responses read data.program.vipTypes and others read data.content.vipTypes;
		// elements that are not ints become -1. A missing key gives null, and so does any
		// exception, a null response included.
		try {
			JSONObject data = response.optJSONObject("data");
			if (data != null) {
				// 直播
				if (data.has("liveType")) {
					vipTypes = parseVipTypesFromLive(data);
				}
				// 非直播
				else {
					vipTypes = parseVipTypesFromUnLive(data);
				}
			}
		} catch (Exception e) {
			ExceptionUtils.printStackTrace("PlayerRateUtils", e);
		}
		return vipTypes;
	}
	
	/**
	 * 从非直播数据解析VIP类型
	 * 
	 * @param response 非直播返回数据
	 * @return
	 */
	private static int[] parseVipTypesFromUnLive(JSONObject response) {
		try {
			if (response.has("content")) {
				JSONObject content = response.getJSONObject("content");
				if (content.has("vipTypes")) {
					JSONArray vipTypesArray = content.getJSONArray("vipTypes");
					int[] vipTypes = null;
					if (vipTypesArray != null) {
						vipTypes = new int[vipTypesArray.length()];
						for (int i = 0; i < vipTypesArray.length(); i++) {
							vipTypes[i] = vipTypesArray.optInt(i, -1);
						}
					}
					return vipTypes;
				}
			}
		} catch (Exception e) {
			ExceptionUtils.printStackTrace("PlayerRateUtils", e);
		}
		return null;
	}

	/**
	 * 从直播返回数据解析vip类型
	 * 
	 * @param response 直播返回数据
	 * @return
	 */
	private static int[] parseVipTypesFromLive(JSONObject response) {
		int[] vipTypes = null;
		try {
			if (response.has("program")) {
				JSONObject program = response.getJSONObject("program");
				if (program != null && program.has("vipTypes")) {
					JSONArray vipTypesArray = program.getJSONArray("vipTypes");
					if (vipTypesArray != null) {
						vipTypes = new int[vipTypesArray.length()];
						for (int i = 0; i < vipTypesArray.length(); i++) {
							vipTypes[i] = vipTypesArray.optInt(i, -1);
						}
					}
				}
			}
		} catch (Exception e) {
			ExceptionUtils.printStackTrace("PlayerRateUtils", e);
		}
		return vipTypes;
	}
	
	/**
	 * 将json字符串转换为PlayerRate
	 * @param json
	 * @return
	 */
	public static PlayerRate convertJsonToPlayerRate(String json){
		// Null or empty input returns null. Malformed JSON also gives null, because the JSONObject
		// constructor throws before a PlayerRate exists. Missing keys take defaults: rt -1, mType
		// 0, mCtype -1, mS -1, isSupportHdr false.
		if(TextUtils.isEmpty(json)){
			return null;
		}
		DebugLog.d("PlayerRateUtils", "convertJsonToPlayerRate --> json : " + json);
		PlayerRate playerRate = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			playerRate = new PlayerRate(jsonObject.optInt("rt",-1));
			playerRate.setType(jsonObject.optInt("mType", 0));
			// mUt and mVut are expected as bracketed comma lists, in the form generateIntArray
			// parses.
			playerRate.setUt(generateIntArray(jsonObject.optString("mUt", "")));
			playerRate.setVut(generateIntArray(jsonObject.optString("mVut", "")));
			playerRate.setDescription(jsonObject.optString("desc", ""));
			playerRate.setCtype(jsonObject.optInt("mCtype", -1));
			playerRate.setS(jsonObject.optInt("mS", -1));
			playerRate.setSimpleDesc(jsonObject.optString("simpleDesc", ""));
			playerRate.setIsSupportHdr(jsonObject.optBoolean("isSupportHdr", false));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return playerRate;
	}
	
	private static int[] generateIntArray(String maskcode){
		DebugLog.d("PlayerRateUtils", "generateIntArray --> input : " + maskcode);
		int[] tagArr = null;
		// Drops the first and last characters and parses each comma-separated piece as-is, so
		// "[3,5]" becomes "3,5" and then {3, 5}. Empty input or the literal "null" gives null. A
		// piece that is not a plain integer throws NumberFormatException, which propagates out of
		// convertJsonToPlayerRate, since that method catches only JSONException.
		if(!TextUtils.isEmpty(maskcode) && !maskcode.equals("null")){
			maskcode = maskcode.substring(1, maskcode.length()-1);
			String[] currentTags = maskcode.split(",");
			tagArr = new int[currentTags.length];
			for(int i = 0; i < currentTags.length; i++){
				tagArr[i] = Integer.parseInt(currentTags[i]);
			}
		}
		return tagArr;
	}
	
	/**
	 * 检测占前清晰度对应的下载内容存在与否
	 * @param albumId：专辑ID
	 * @param tv_id : 视频ID
	 * @return 当前选中的，在下载列表中，没有返回-1，已经下载了，返回当前对应的清晰度
	 */
	public static int checkRateHasInDownload(String albumId, String tv_id) {
		// The cache key is "albumId~tv_id", or "albumId~albumId" when tv_id is empty or "0"; album
		// "a1" with tv_id "0" looks up "a1~a1". Returns the cached DownloadObject's res_type, or
		// -1 when the key is absent or maps to another type.
		int result = -1;
		String key = null;
		if(!TextUtils.isEmpty(tv_id) && !tv_id.equals("0")) {
			key = albumId + "~" + tv_id;
		} else {
			key = albumId + "~" + albumId; 
		}
		
		Object object = DownloadModuleHelper.getObjectFromCache("DOWNLOAD", key);
		
		DownloadObject downloadObject = null;
		
		if(object instanceof DownloadObject) {
			downloadObject = (DownloadObject) object;
		}
		
		if (downloadObject != null) {
			result = downloadObject.res_type;
		}
		return result;
	}
}
