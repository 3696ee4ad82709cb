/*
 * Gathers the device's decoder capabilities and CPU details, packs them into a key=value request
 * body and sends it with MediaCodecCollectionTask, only logging the outcome. collectMediaCodecInfo
 * stores an update marker and then builds the body through collectMediaCodecInfos. There,
 * getSupportedCodecInfo walks the decoders into JSON and appends each kept codec's name and
 * capabilities to mCodecInfoArray, setCpuInfo fills mCpuInfoStr, and calculateMd5 hashes both
 * fields plus the user agent. The two fields carry state between these calls, so the hash has to
 * come after both are filled.
 */
package org.velreren.android.coreplayer.codecInfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;

import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.baselib.crypto.Md5Utils;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.StringUtils;

import java.util.LinkedHashMap;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class MediaCodecInfoCollection {

	public static final String TAG = "MediaCodecInfoCollection";
	/**
	 * Set by setCpuInfo and read by calculateMd5, which would append the text "null" if it ran
	 * first.
	 */
	private String mCpuInfoStr = null;
	/**
	 * Cleared only when codec collection throws; calculateMd5 appends to it in place.
	 */
	private StringBuilder mCodecInfoArray = new StringBuilder();

	private static final String EQ = "=";
	private static final String AND = "&";
	private static final String USER_AGENT = "ua";
	private static final String APP_VERSION = "version";
	private static final String MEDIA_CODEC_INFO = "result";
	private static final String LENGTH = "length";
	private static final String MD5 = "md5";
	public static final String COLLECTED_MEDIA_CODEC_INFO_UPDATE = "collected_media_codec_info_update";
	public static final int COLLECTED_MEDIA_CODEC_INFO_UPDATE_VAL = 4;

	public void collectMediaCodecInfo(final Context context) {
		// The marker is written before any collection starts, so it is stored even if the upload
		// later fails.
		SharedPreferencesFactory.set(context,COLLECTED_MEDIA_CODEC_INFO_UPDATE,COLLECTED_MEDIA_CODEC_INFO_UPDATE_VAL);

		IPlayerRequestCallBack callBack = new IPlayerRequestCallBack() {
			@Override
			public void onSuccess(int what, Object obj) {
				if(DebugLog.isDebug()){
					DebugLog.d(TAG,"Upload success code : ",what);
				}
			}
			@Override
			public void onFail(int what, Object obj) {
				if(DebugLog.isDebug()){
					DebugLog.v(TAG,"Upload fail code :",what);
				}

			}
		};
		doGetRequest(callBack,context);
	}

	/**
	 * Codec and CPU collection runs on the calling thread while the body is built, before the
	 * request is handed to PlayerRequestManager.
	 */
	private void doGetRequest(IPlayerRequestCallBack callBack,Context context) {
		MediaCodecCollectionTask request = new MediaCodecCollectionTask();
		request.setGenericType(String.class);
		request.setBodyContentType("application/json");
		// The body is the key=value text from collectMediaCodecInfos, with the JSON report as the
		// value of result.
		request.setJsonBody(collectMediaCodecInfos(context));
		PlayerRequestManager
				.getInstance()
				.requestWorkThreadCallback(request)
				.sendRequest(null, request, callBack);
	}


	private String collectMediaCodecInfos(Context context){
		// The builder starts with the ua key, so the first EQ appended below completes that pair.
		StringBuilder sb = new StringBuilder(USER_AGENT);
		String ua = StringUtils.encode(UserAgentUtils.getUserAgent());
		String MediaCodecInfos = "";
		// On failure, result stays "" and length is 0, and the MD5 covers no codecs.
		try {
			MediaCodecInfos = getSupportedCodecInfo();
		} catch (Exception e) {
			mCodecInfoArray.setLength(0);
			DebugLog.v(TAG,e.getMessage());
		}
		// Must run before calculateMd5, because the hash includes mCpuInfoStr.
		setCpuInfo();
		String md5 = calculateMd5();
		sb.append(EQ).append(ua).append(AND)
				.append(APP_VERSION).append(EQ).append(QyContext.getClientVersion(context)).append(AND)
				.append(MEDIA_CODEC_INFO).append(EQ).append(MediaCodecInfos).append(AND)
				.append(MD5).append(EQ).append(md5).append(AND)
				.append(LENGTH).append(EQ).append(MediaCodecInfos.length());
		String requestBody = sb.toString();
		if(DebugLog.isDebug()){
			DebugLog.d(TAG,"codec info length = " , requestBody , " md5 = " , md5);
		}
		return requestBody;
	}

	/*
	* 获取设备支持的所有解码器
	* limit： api 大于 21 的。 无法获取 support profiles
	*
	* */
	private String getSupportedCodecInfo() throws org.json.JSONException, IllegalArgumentException{
		// Returns {"cpuInfo":{...},"codeInfo":[{"name":...,"supportType":[...]},...]}. Only API
		// 19–20 (getCodecCount/getCodecInfoAt) and 21+ (ALL_CODECS list) are walked, and encoders
		// are skipped in both branches. Below 19, codeInfo stays empty while cpuInfo is still
		// filled.
		JSONObject result = new JSONObject();
		JSONArray codecArray = new JSONArray();
		JSONObject supportType;
		JSONArray array;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			final int numCodecs = MediaCodecList.getCodecCount();
			for (int i = 0; i < numCodecs; i++) {
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

				if (codecInfo.isEncoder()) {
					continue;
				}
				supportType = new JSONObject();

				array = collectSupportCodecInfo(codecInfo);
				// A JSONArray with no elements serializes as "[]", 2 characters, so this test
				// drops codecs for which no type yielded capabilities; those codecs are also left
				// out of the MD5 text.
				if(TextUtils.isEmpty(array.toString()) || array.toString().length() < 3){
					//对于不支持的解码器，过滤掉
					continue;
				}
				supportType.put("name",codecInfo.getName());
				supportType.put("supportType",array);
				codecArray.put(supportType);
				// Adds the name directly followed by the array text, so codec "c" with [x] adds
				// "c[x]". The MD5 covers this string, not the JSON report.
				mCodecInfoArray.append(codecInfo.getName() + array.toString());
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// ALL_CODECS lists every codec, including those a REGULAR_CODECS list would leave out.
			MediaCodecList mediaCodecList = new MediaCodecList(
					MediaCodecList.ALL_CODECS);
			MediaCodecInfo[] mediaCodecInfo = mediaCodecList.getCodecInfos();
			final int numCodecs = mediaCodecInfo.length;
			for (int i = 0; i < numCodecs; i++) {
				MediaCodecInfo codecInfo = mediaCodecInfo[i];

				if (codecInfo.isEncoder()) {
					continue;
				}
				supportType = new JSONObject();
				array = collectSupportCodecInfo(codecInfo);
				if(TextUtils.isEmpty(array.toString()) || array.toString().length() < 3){
					continue;
				}
				supportType.put("name",codecInfo.getName());
				supportType.put("supportType",array);
				codecArray.put(supportType);
				mCodecInfoArray.append(codecInfo.getName() + array.toString());
			}

		}
		result.put("cpuInfo",collectCpuInfo());
		result.put("codeInfo",codecArray);
		return result.toString();
	}

	/*
	* 收集cpu信息
	* */
	private JSONObject collectCpuInfo(){
		// A JSONException stops filling at the failing key, and the partly filled object is still
		// returned. The 32-bit and 64-bit ABI arrays are added only on API 21+.
		JSONObject cpuInfo = new JSONObject();
		try {
			cpuInfo.put("cpu_platform",CpuInfos.GetPlatform());
			cpuInfo.put("model",Build.MODEL);
			cpuInfo.put("cpu_abi",Build.CPU_ABI);
			cpuInfo.put("hardware",Build.HARDWARE);
			cpuInfo.put("cpu_freq",CpuInfos.GetCpuFreq());
			cpuInfo.put("cpu_count",CpuInfos.GetCpuCount());
			cpuInfo.put("manufacturer",Build.MANUFACTURER);
			cpuInfo.put("cpu_ram_size",CpuInfos.GetRamSize());
			cpuInfo.put("is_support_neon",CpuInfos.ifSupprotNeon());
			cpuInfo.put("is_support_vfp",CpuInfos.ifSupprotVfp());
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				JSONArray array = new JSONArray(Build.SUPPORTED_32_BIT_ABIS);
				cpuInfo.put("supported_32_bit_abis",array);
				array = new JSONArray(Build.SUPPORTED_64_BIT_ABIS);
				cpuInfo.put("supported_64_bit_abis",array);
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		return cpuInfo;
	}

	/*
	* 收集cpu信息的字符串，用于后续的唯一标示手机
	*
	* 包含字段：
	*  platform
	*  abi
	*  hardware
	*  manufacture
	*  is support neon
	*  is support vfp
	*  api 21 :
	*      32bit abis
	*      64bit abis
	* */
	private void setCpuInfo(){
		// Values are concatenated with no separators. Unlike collectCpuInfo, this string leaves
		// out model, frequency, core count and RAM size.
		StringBuilder sb = new StringBuilder();
		sb.append(CpuInfos.GetPlatform())
			.append(Build.CPU_ABI)
			.append(Build.HARDWARE)
			.append(Build.MANUFACTURER)
			.append(CpuInfos.ifSupprotNeon())
			.append(CpuInfos.ifSupprotVfp());
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			for(String abi :Build.SUPPORTED_32_BIT_ABIS){
				sb.append(abi);
			}
			for(String abi :Build.SUPPORTED_64_BIT_ABIS){
				sb.append(abi);
			}
		}
		 mCpuInfoStr = sb.toString();
	}

	/*
	* 收集解码器支持的各种参数
	* */

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) private JSONArray collectSupportCodecInfo(MediaCodecInfo info)
			throws org.json.JSONException, IllegalArgumentException {
		// Produces one {type: capabilities} object per MIME type reported by the codec. Types
		// whose capability array is "[]" are skipped, so the result may itself be empty.
		JSONArray codecInfoArray = new JSONArray();
		String[] supportedTypes = info.getSupportedTypes();
		for (String type : supportedTypes) {
			JSONObject subObject = new JSONObject();
			// Any exception here, such as the declared IllegalArgumentException, propagates up to
			// collectMediaCodecInfos and ends the whole walk, not just this codec.
			MediaCodecInfo.CodecCapabilities c = info.getCapabilitiesForType(type);
			JSONArray array = collectVideoCapabilities(info.getName(), type, c);
			if(TextUtils.isEmpty(array.toString()) || array.toString().length() < 3){
				continue;
			}
			subObject.put(type,array);
			codecInfoArray.put(subObject);
		}
		return codecInfoArray;

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private JSONArray collectVideoCapabilities(String codecName, String type, MediaCodecInfo.CodecCapabilities c)
			throws org.json.JSONException{
		JSONArray profiles = new JSONArray();
		// On API 21+, only the upper width and height bounds are recorded, as "max
		// resolution":"W-H"; 4096 and 2176 give "4096-2176". Audio types have null video
		// capabilities and yield an empty array. Below 21, every profile/level pair is copied
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MediaCodecInfo.VideoCapabilities videoCapabilities = c.getVideoCapabilities();
			if (null != videoCapabilities) {
				Range<Integer> widthSize = videoCapabilities.getSupportedWidths();
				Range<Integer> heightSize = videoCapabilities.getSupportedHeights();
				JSONObject resolution = new JSONObject();
				resolution.put("max resolution", widthSize.getUpper() + "-" + heightSize.getUpper());
				DebugLog.i(TAG, "codec: " + "name: ", codecName, " type: ", type,
						" max resolution: ", widthSize.getUpper(), "-", heightSize.getUpper());
				profiles.put(resolution);
			}
		} else {
			for (int index = 0; index < c.profileLevels.length; index++) {
				LinkedHashMap<String, Integer> profileAndLevel;
				profileAndLevel = new LinkedHashMap<String, Integer>();
				profileAndLevel.put("profile", c.profileLevels[index].profile);
				profileAndLevel.put("level", c.profileLevels[index].level);
				JSONObject object = new JSONObject(profileAndLevel);
				DebugLog.i(TAG, "codec: " + "name: ", codecName, " type: ", type,
						" profile and level: ",object.toString());
				profiles.put(object);
			}
		}
		return profiles;
	}

	private String calculateMd5() {
		// Hashes the codec text, then the CPU string, then the raw user agent, which is not
		// URL-encoded. Because append mutates mCodecInfoArray itself, the field afterwards also
		// holds the CPU string and the user agent.
		String hashedText = mCodecInfoArray.append(mCpuInfoStr).append(UserAgentUtils.getUserAgent()).toString();
		DebugLog.d(TAG,hashedText);
		DebugLog.d(TAG, Md5Utils.md5(hashedText));
		return Md5Utils.md5(hashedText);
	}

}
