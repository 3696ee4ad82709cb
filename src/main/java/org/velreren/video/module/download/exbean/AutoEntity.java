/*
 * Holds auto-download settings for one album: an album id and optional variety name, two flags,
 * dates, a set of strings in lastEpisode and a set of _SD reserves. It moves between components as
 * a Parcelable and can be turned into and rebuilt from a JSON string through toJson and fromJson.
 * Those two methods must agree on key names and on how lastEpisode and reserves are encoded. The
 * copy constructor and unparceling build fresh sets, so changing a copy's sets leaves the source
 * untouched. equals and hashCode match entries by album id or by a non-empty variety name.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class AutoEntity implements Parcelable {

	public static final String TAG = "AutoEntity";
	public String albumId = "";
	public boolean isOpen = false;
	public boolean hasReserve = false;
	public String mSuccessDate = "";
	public String mVariName = "";
	public String mUpdateTime = "1970-01-01";
	/**
	 * Both sets start empty and non-null, so fromJson and jsonToReserves can add to them directly.
	 */
	public Set<String> lastEpisode = new HashSet<String>();
	public Set<_SD> reserves = new HashSet<_SD>();

	public static final Creator<AutoEntity> CREATOR = new Creator<AutoEntity>() {
		@Override
		public AutoEntity createFromParcel(Parcel in) {
			return new AutoEntity(in);
		}

		@Override
		public AutoEntity[] newArray(int size) {
			return new AutoEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor. The sets are
		// written as ArrayLists because Parcel writes lists, not sets.
		dest.writeString(albumId);
		dest.writeByte((byte) (isOpen ? 1 : 0));
		dest.writeByte((byte) (hasReserve ? 1 : 0));
		dest.writeList(new ArrayList<String>(lastEpisode));
		dest.writeString(mSuccessDate);
		dest.writeString(mVariName);
		dest.writeString(mUpdateTime);
		dest.writeList(new ArrayList<_SD>(reserves));
	}

	public AutoEntity() {

	}

	public AutoEntity(String albumid) {
		this.albumId = albumid;
	}

	public AutoEntity(String id, String variName) {
		this.albumId = id;
		this.mVariName = variName;
	}

	protected AutoEntity(Parcel in) {
		albumId = in.readString();
		isOpen = in.readByte() != 0;
		hasReserve = in.readByte() != 0;

		@SuppressWarnings("unchecked")
		ArrayList<String> list = in.readArrayList(String.class.getClassLoader());
		// A null list becomes an empty set, so neither set is ever null after unparceling.
		lastEpisode = list == null ? new HashSet<String>() : new HashSet<String>(list);
		mSuccessDate = in.readString();
		mVariName = in.readString();
		mUpdateTime = in.readString();

		@SuppressWarnings("unchecked")
		ArrayList<_SD> list2 = in.readArrayList(_SD.class.getClassLoader());
		reserves = list2 == null ? new HashSet<_SD>() : new HashSet<_SD>(list2);
	}

	/**
	 * A null target leaves every field at its declared default instead of throwing.
	 */
	public AutoEntity(AutoEntity target) {
		if (target != null) {
			this.albumId = target.albumId;
			this.isOpen = target.isOpen;
			this.hasReserve = target.hasReserve;
			this.mSuccessDate = target.mSuccessDate;
			this.lastEpisode = new HashSet<String>(target.lastEpisode);
			this.mVariName = target.mVariName;
			this.mUpdateTime = target.mUpdateTime;
			this.reserves = new HashSet<_SD>(target.reserves);
		}

	}

	public String toJson() {

		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("albumId", albumId);
			json.put("isOpen", isOpen);
			json.put("hasReserve", hasReserve);
			json.put("lastEpisode", lastEpisode);
			json.put("mSuccessDate", mSuccessDate);
			json.put("mVariName", mVariName);
			json.put("mUpdateTime", mUpdateTime);
			// reserves is stored as a string holding a JSON array rather than as a nested array,
			// which is why fromJson reads it back with optString.
			json.put("reserves", reservesToJson());
			// If any put fails, result stays "", so callers get an empty string instead of an
			// exception.
			result = json.toString();
		} catch (Exception e) {
		}
		return result;

	}

	public static AutoEntity fromJson(String jsonStr) {

		AutoEntity result = null;
		try {
			// Null or empty input returns null before any parsing is attempted.
			if (TextUtils.isEmpty(jsonStr)) {
				DebugLog.log(TAG, "from Json use a empty str!");
				return null;

			}
			result = new AutoEntity();
			JSONObject json = new JSONObject(jsonStr);
			// optString and optBoolean give "" and false for missing keys, so old or partial JSON
			// still produces an entity.
			result.albumId = json.optString("albumId");
			result.isOpen = json.optBoolean("isOpen");
			result.hasReserve = json.optBoolean("hasReserve");
			result.mSuccessDate = json.optString("mSuccessDate");
			result.mVariName = json.optString("mVariName");
			result.mUpdateTime = json.optString("mUpdateTime");
			String lastEpisodeStr = json.optString("lastEpisode");
			// lastEpisode is read as a bracketed, comma-separated string. For example, "[12, 13]"
			// is cut to "12, 13", split on commas and trimmed to {"12","13"}. "[]" has length 2
			// and is skipped, leaving the set empty.
			if (lastEpisodeStr != null && lastEpisodeStr.length() > 2) {
				String desStr = lastEpisodeStr.substring(1, lastEpisodeStr.length() - 1);
				if (!TextUtils.isEmpty(desStr)) {
					String[] strs = desStr.split(",");
					for (int i = 0; i < strs.length; i++) {
						result.lastEpisode.add(strs[i].trim());
					}
				}

			}
			// Reserve parse errors are caught inside jsonToReserves, so they leave the set partly
			// filled instead of making fromJson return null.
			jsonToReserves(json.optString("reserves"), result.reserves);

		} catch (Exception e) {

			// Any other parse failure returns null rather than a half-filled entity.
			DebugLog.log(TAG, "from Json Exception:", e.getMessage());
			return null;
		}
		return result;
	}

	private String reservesToJson() {

		// Stays "" if building the array fails. jsonToReserves cannot parse "", so those reserves
		// read back as empty.
		String result = "";

		try {
			JSONArray array = new JSONArray();
			for (_SD bean : reserves) {
				JSONObject json = new JSONObject();
				json.put("aid", bean.aid);
				json.put("imgurl", bean.imgurl);
				json.put("order", bean.order);
				json.put("title", bean.title);
				json.put("tvid", bean.tvid);
				json.put("variety_last_id", bean.variety_last_id);
				json.put("reserveType", bean.reserveType);
				array.put(json);
			}
			result = array.toString();
		} catch (JSONException e) {
			ExceptionUtils.printStackTrace(e);
		}

		return result;
	}

	/**
	 * Items are added to the caller's set as they are parsed, so items read before a JSONException
	 * stay in the set.
	 */
	private static void jsonToReserves(String reservesStr, Set<_SD> reserves) {

		try {
			JSONArray array = new JSONArray(reservesStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject reserveJson = array.optJSONObject(i);
				_SD item = new _SD();
				item.aid = reserveJson.optString("aid");
				;
				item.imgurl = reserveJson.optString("imgurl");
				;
				item.order = reserveJson.optInt("order");
				item.title = reserveJson.optString("title");
				item.tvid = reserveJson.optString("tvid");
				item.variety_last_id = reserveJson.optString("variety_last_id");
				item.reserveType = reserveJson.optInt("reserveType");

				reserves.add(item);

			}
		} catch (JSONException e) {
			ExceptionUtils.printStackTrace(e);
		}

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AutoEntity->albumid:" + albumId);
		sb.append(" isOpen:" + isOpen);
		sb.append(" hasReserve:" + hasReserve);
		sb.append(" lastEpisode:").append(lastEpisode).append("mSuccessDate:").append(mSuccessDate);
		sb.append(" mVariName:").append(mVariName);
		sb.append(" reserves:").append(reserves);
		sb.append(" mUpdateTime:").append(mUpdateTime);
		return sb.toString();
	}

	@Override
	public boolean equals(Object object) {
		boolean sameSame = false;
		if (object != this) {
			AutoEntity mAutoEntity = (AutoEntity) object;
			// Two entries are equal when their album ids match, or when both variety names are
			// non-empty and equal. For example, ids "1" and "2" that both have the name "x"
			// compare equal.
			sameSame = (mAutoEntity.albumId.equals(albumId))
					|| (!TextUtils.isEmpty(mVariName) && !TextUtils.isEmpty(mAutoEntity.mVariName) && mVariName.equals(mAutoEntity.mVariName));
		} else {
			sameSame = true;
		}
		return sameSame;
	}

	@Override
	public int hashCode() {

		int result = 0;

		// The hash comes from the variety name when it is set and from albumId otherwise.
		if (TextUtils.isEmpty(mVariName)) {
			result = albumId.hashCode();
		} else {
			result = mVariName.hashCode();
		}

		return result;
	}

}
