/*
 * Holds the player's codec runtime state: the supported rate list, seeded with four defaults on
 * construction, a pano rate list, feature flags and an optional decoder-info JSON string.
 * getDecoderInfo returns that string, or, when it is empty, a default built from the rate list of
 * the status held by DLController. Its overload rewrites each video entry's decoder_type. The
 * isSupport checks treat an empty list as allowing every rate.
 */
package org.velreren.android.coreplayer.update;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.mode.PlayerRate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class CodecRuntimeStatus {

	public int mediaplayer = 0;
	public int dolbyShow;
	public int liveDolbyShow;
	public int hdr;
	public int zoom_ai = 0;

	 public String mDownloadRate = "128,4,8,16";
	 /**
	  * This order becomes the order of mRateList, and so of the entries in the default decoder
	  * info: 16, 8, 4, 128.
	  */
	 public static final int[] DEFAULT_RATE = new int[]{
			16,
			8,
			4,
			128
	 };
	//支持码率
	 public final CopyOnWriteArrayList<PlayerRate> mRateList = new CopyOnWriteArrayList<PlayerRate>();
	 public ArrayList<PlayerRate> mPanoRateList = new ArrayList<PlayerRate>();
	 /**
	  * Static, so one value is shared by every instance; it is used as decoder_type in default
	  * entries.
	  */
	 public static int defaultCodecType = 0;
	 public int mDolbyVision;
	 private String decoderInfo;




	public CodecRuntimeStatus(){
		initRateList();
	}

	public void setDecoderInfo(String info){
		this.decoderInfo = info;
	}

	/**
	 * The built default is cached in decoderInfo, so later rate-list changes don't alter it until
	 * setDecoderInfo is called.
	 */
	public String getDecoderInfo(){
		if(TextUtils.isEmpty(decoderInfo)){
			decoderInfo = buildDefaultDecoderInfo();
		}
		return decoderInfo;
	}
	/**
	 * Parses a fresh copy on each call and leaves the stored string unchanged; type 2 sets
	 * "decoder_type":2 on every video_decoder entry. Unparseable text is returned as is. When the
	 * string is null, the default is built but not cached.
	 */
	public String getDecoderInfo(int type){
		String info ;
		if(decoderInfo != null) {
			try {
				JSONObject object = new JSONObject(decoderInfo);
				JSONArray array = object.optJSONArray("video_decoder");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						array.getJSONObject(i).put("decoder_type", type);
					}
				}
				info = object.toString();
			} catch (JSONException e) {
				info = decoderInfo;
				e.printStackTrace();
			}
		}else{
			info = buildDefaultDecoderInfo();
		}
		return info;
	}

	/**
	 * Reads the rate list of DLController's status rather than this object's, and refills it if
	 * empty. Each rate becomes an entry with its mapped bid, defaultCodecType, v_flag 0 and
	 * pano_type "normal". A JSONException yields an empty string.
	 */
	private String buildDefaultDecoderInfo(){
		String info ;
		JSONObject object = new JSONObject();
		JSONArray video_decoder = new JSONArray();
		JSONArray aac_decoder = new JSONArray();
		JSONObject aac = new JSONObject();
		try {
			CodecRuntimeStatus status = DLController.getInstance().getCodecRuntimeStatus();
			if(status.mRateList == null || status.mRateList.isEmpty()){
				status.initRateList();
			}
			for (PlayerRate rate : status.mRateList){
				JSONObject object1 = new JSONObject();
				object1.put("bid",RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(rate.rt));
				object1.put("decoder_type",defaultCodecType);
				object1.put("v_flag",0);
				object1.put("pano_type","normal");
				video_decoder.put(object1);
			}
			aac.put("aac_decoder_type",0);
			aac.put("a_flag",0);
			aac_decoder.put(aac);
			object.putOpt("video_decoder",video_decoder);
			object.put("audio_decoder",aac_decoder);
			info = object.toString();
		} catch (JSONException e) {
			info = "";
			e.printStackTrace();
		}
		return info;
	}

	public void initRateList() {
		mRateList.clear();
		PlayerRate rate;
		for (int i : DEFAULT_RATE){
			rate = new PlayerRate();
			rate.rt = i;
			mRateList.add(rate);
		}
	}



	public boolean isSupportPanoRate(int dolby) {
		if (mPanoRateList == null || mPanoRateList.size() <= 0 || dolby <= 0) {
			return true;
		}
		for (PlayerRate rate : mPanoRateList) {
			if (rate.rt == dolby) {
				return true;
			}
		}
		return false;

	}

	/**
	 * An empty list or a non-positive value counts as supported; otherwise rt must match. With the
	 * defaults, 8 gives true and 32 gives false.
	 */
	public boolean isSupportRate(int dolby) {
		if (mRateList == null || mRateList.size() <= 0 || dolby <= 0) {
			return true;
		}
		for (PlayerRate rate : mRateList) {
			if (rate.rt == dolby) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the stored flag, or -1 when it was never saved.
	 */
	public int isSupport1080P(Context context){
		return SharedPreferencesFactory.get(context,"spt_1080p",-1);
	}

	public int isSupportH265(Context context){
		return SharedPreferencesFactory.get(context,"spt_h265",-1);
	}
}
