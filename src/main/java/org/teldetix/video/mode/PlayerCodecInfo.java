/*
 * Parses a codec-capability JSON payload into the shared CodecRuntimeStatus held by DLController,
 * then hands a decoder configuration to the native player. parseCodeInfo copies the top-level
 * flags and then takes one of two paths. If "kernel_rate" is present, only an ordered rate list is
 * built. Otherwise the big-core path fills the description maps, builds ordered normal and
 * panorama rate lists, records download rates, stores 1080p and H.265 support flags in
 * preferences, and sends the JSON from buildDecoderInfo to PumaPlayer. The static fields keep
 * their values between calls and are read through the getters at the end.
 */
package org.teldetix.video.mode;

import com.norvabex.player.mctoplayer.PumaPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.update.CodecRuntimeStatus;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class PlayerCodecInfo {
    /**
     * Comma-terminated list of "rate" keys that had an hevc entry, in key iteration order, e.g.
     * "512,16,8,2048,". It is set only by buildDecoderInfo when "rate" is present, and stays null
     * until then.
     */
    private static String sH265SupportedRate;
    /**
     * Maps a rate code to the "desc" of the first entry under that key. It is never cleared, so
     * codes missing from a later payload keep their earlier text.
     */
    private static HashMap<Integer, String> sRateDescMap = new HashMap<>();
    private static HashMap<Integer, String> sRateSimpleDescMap = new HashMap<>();
    /**
     * Sample payload in the shape parseCodeInfo reads: "rate" and "pano_rate" map rate codes to
     * arrays of decoder entries, "dl_res" lists codes, and the flags and "audio_decoder" sit at
     * top level. It has no "kernel_rate", so parsing it takes the big-core path.
     */
    public static final String DEBUG_CODEC_INFO_JSON = "{\"code\":0,\"rate\":{\"512\":[{\"bid\":600,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"},{\"bid\":600,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"}],\"128\":[{\"bid\":100,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"省流\",\"v_flag\":0,\"short_desc\":\"省流\"}],\"4\":[{\"bid\":200,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"流畅360P\",\"v_flag\":0,\"short_desc\":\"流畅\"}],\"16\":[{\"bid\":500,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"},{\"bid\":500,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"}],\"8\":[{\"bid\":300,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"},{\"bid\":300,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"}],\"2048\":[{\"bid\":800,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"蓝光4K\",\"v_flag\":0,\"short_desc\":\"蓝光4K\"},{\"bid\":800,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"蓝光4K\",\"v_flag\":0,\"short_desc\":\"蓝光4K\"}]},\"pano_rate\":{\"512\":[{\"bid\":600,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"}],\"128\":[{\"bid\":100,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"省流\",\"v_flag\":0,\"short_desc\":\"省流\"}],\"4\":[{\"bid\":200,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"流畅360P\",\"v_flag\":0,\"short_desc\":\"流畅\"}],\"16\":[{\"bid\":500,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"}],\"8\":[{\"bid\":300,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"}]},\"dl_res\":[128,4,8,16,512,2048],\"dolby\":1,\"live_dolby\":1,\"hdr\":1,\"audio_decoder\":[{\"aac_decoder_type\":0,\"a_flag\":0},{\"ac3_decoder_type\":1,\"a_flag\":0}],\"media_player\":1}";

    /**
     * Missing flag keys become 0. Malformed JSON raises a JSONException that is caught and
     * printed, and the status is left unchanged.
     */
    public static void parseCodeInfo(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            CodecRuntimeStatus codecRunTimeStatus = DLController.getInstance()
                    .getCodecRuntimeStatus();
            // These flags are written before the branch, so both paths update them.
            codecRunTimeStatus.dolbyShow = json.optInt("dolby", 0);
            codecRunTimeStatus.liveDolbyShow = json.optInt("live_dolby", 0);
            codecRunTimeStatus.hdr = json.optInt("hdr", 0);
            codecRunTimeStatus.mDolbyVision = json.optInt("dobly_vision", 0);
            codecRunTimeStatus.mediaplayer = json.optInt("media_player", 0);
            codecRunTimeStatus.zoom_ai = json.optInt("zoom_ai", 0);

            JSONArray dlResArray = json.optJSONArray("dl_res");
            // Only the key's presence is checked. If its value is not an array, optJSONArray gives
            // null and getResMap falls back to DEFAULT_RATE.
            if (json.has("kernel_rate")) { //播放器SDK使用系统内核解码
                initSystemCoreCodecInfo(json.optJSONArray("kernel_rate"));
            } else {
                JSONObject rateJson = json.optJSONObject("rate");
                // Any of these arguments may be null; each callee checks for null before use.
                initBigCoreCodecInfo(json.optJSONArray("audio_decoder"), rateJson, json.optJSONObject("pano_rate"), dlResArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "kernel_rate" as a plain array of rate codes and uses DEFAULT_RATE when it is missing
     * or empty. It does not touch the description maps, the download rate, the support flags or
     * the decoder config.
     */
    private static void initSystemCoreCodecInfo(JSONArray kernelRateArray) {
        CodecRuntimeStatus codecRunTimeStatus = DLController.getInstance()
                .getCodecRuntimeStatus();
        HashMap<Integer, PlayerRate> rateMap = getResMap(kernelRateArray, CodecRuntimeStatus.DEFAULT_RATE);
        sortRateList(rateMap, codecRunTimeStatus.mRateList);
        DLController.getInstance().getPlayCoreStatus().mCurrentKernelType = "4";
    }

    /**
     * Rebuilds rateList from highest to lowest rank, matching descending
     * PlayerRate.generateOrderByRate values. Codes outside these thirteen are dropped. Example: a
     * map with 4, 8, 128 and 512 gives [512, 8, 4, 128].
     */
    private static void sortRateList(HashMap<Integer, PlayerRate> rateMap, List<PlayerRate> rateList) {
        // A null or empty map returns before clear, so the previous list stays in place.
        if (rateMap == null || rateMap.size() == 0 || rateList == null) {
            return;
        }
        rateList.clear();
        if (rateMap.containsKey(2048)) {
            rateList.add(rateMap.get(2048));
        }
        if (rateMap.containsKey(1034)) {
            rateList.add(rateMap.get(1034));
        }
        if (rateMap.containsKey(1024)) {
            rateList.add(rateMap.get(1024));
        }
        if (rateMap.containsKey(552)) {
            rateList.add(rateMap.get(552));
        }
        if (rateMap.containsKey(542)) {
            rateList.add(rateMap.get(542));
        }
        if (rateMap.containsKey(532)) {
            rateList.add(rateMap.get(532));
        }
        if (rateMap.containsKey(522)) {
            rateList.add(rateMap.get(522));
        }
        if (rateMap.containsKey(512)) {
            rateList.add(rateMap.get(512));
        }
        if (rateMap.containsKey(17)) {
            rateList.add(rateMap.get(17));
        }
        if (rateMap.containsKey(16)) {
            rateList.add(rateMap.get(16));
        }
        if (rateMap.containsKey(8)) {
            rateList.add(rateMap.get(8));
        }
        if (rateMap.containsKey(4)) {
            rateList.add(rateMap.get(4));
        }
        if (rateMap.containsKey(128)) {
            rateList.add(rateMap.get(128));
        }
    }

    /**
     * Runs in this order: description maps, normal rate list, download rates, panorama list, the
     * 1080p flag, then the decoder config. A JSONException at any step skips every step after it.
     */
    private static void initBigCoreCodecInfo(JSONArray audioDecoderArray, JSONObject rateJson, JSONObject panoRateJson, JSONArray dlResArray) {
        boolean isSupport1080P = false;
        CodecRuntimeStatus codecRunTimeStatus = DLController.getInstance()
                .getCodecRuntimeStatus();
        updateRateDesMap(rateJson);
        try {
            HashMap<Integer, PlayerRate> rateMap;
            if (rateJson != null) {
                // names() returns the keys as strings; getResMap's getInt parses numeric strings,
                // so "512" becomes 512.
                rateMap = getResMap(rateJson.names(), CodecRuntimeStatus.DEFAULT_RATE);
            } else {
                rateMap = getResMap(null, CodecRuntimeStatus.DEFAULT_RATE);
            }
            // With "rate" missing, this tests the DEFAULT_RATE codes instead.
            isSupport1080P = rateMap.containsKey(512);
            sortRateList(rateMap, codecRunTimeStatus.mRateList);
            // mDownloadRate is reset only for a non-empty array; otherwise the earlier value
            // remains. Example: [128, 4, 8] gives "128,4,8,".
            if (dlResArray != null && dlResArray.length() > 0) {
                codecRunTimeStatus.mDownloadRate = "";
                for (int i = 0; i < dlResArray.length(); i++) {
                    codecRunTimeStatus.mDownloadRate += dlResArray.getInt(i) + ",";
                }
            }
            // Without "pano_rate", mPanoRateList keeps whatever it held before.
            if (panoRateJson != null) {
                rateMap = getResMap(panoRateJson.names(), CodecRuntimeStatus.DEFAULT_RATE);
                sortRateList(rateMap, codecRunTimeStatus.mPanoRateList);
            }
            // Writes 1 or 0 using PlayerGlobalStatus.playerGlobalContext, while the read below
            // uses QyContext.sAppContext.
            SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, "spt_1080p", isSupport1080P ? 1 : 0, true);

            // 在全局上设置json
            DLController.getInstance().getCodecRuntimeStatus().setDecoderInfo(buildDecoderInfo(rateJson, panoRateJson, audioDecoderArray));
            // 强制软硬解
            String decoderInfo = "";
            // The preference value 0 selects getDecoderInfo(0); any other value, including the
            // default -1 when unset, selects the no-argument form.
            if (SharedPreferencesFactory.get(QyContext.sAppContext,
                    "USER_DECODE_TYPE",
                    -1) == 0) {
                decoderInfo = DLController.getInstance().getCodecRuntimeStatus()
                        .getDecoderInfo(0);
            } else {
                decoderInfo = DLController.getInstance().getCodecRuntimeStatus()
                        .getDecoderInfo();
            }
            // The decoder info goes in as a string value, so it reaches the player quoted and
            // escaped rather than as a nested object.
            JSONObject object = new JSONObject();
            object.put("set_decoder_config", decoderInfo);
            PumaPlayer.SetMctoPlayerState(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析码率和清晰度 简短 描述
     * @param rateJson
     */
    private static void updateRateDesMap(JSONObject rateJson) {
        // Only the first entry of each array supplies the texts. A non-numeric key makes
        // Integer.valueOf throw NumberFormatException, which parseCodeInfo does not catch.
        if (null == rateJson) {
            return;
        }

        Iterator<String> iterator = rateJson.keys();

        if (null == iterator) {
            return;
        }

        while (iterator.hasNext()) {
            String rateKey = iterator.next();

            JSONArray array = rateJson.optJSONArray(rateKey);

            // Empty or non-array values are skipped, and their old map entries remain.
            if (null == array || array.length() < 1) {
                continue;
            }

            JSONObject object = array.optJSONObject(0);

            if (null != object) {
                sRateDescMap.put(Integer.valueOf(rateKey), object.optString("desc", ""));
                sRateSimpleDescMap.put(Integer.valueOf(rateKey), object.optString("short_desc", ""));
            }
        }
    }

    /**
     * Builds {"video_decoder":[...],"audio_decoder":[...]} with one object per entry in every
     * array. Example: "16" in the sample yields two objects with bid 500, encoder_type 0 and 1,
     * and pano_type 1. A JSONException inside the loops returns "{}", because the array is
     * attached only after both loops finish.
     */
    private static String buildDecoderInfo(JSONObject rateJson, JSONObject panoRateJson, JSONArray audioDecoderArray) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        boolean isSupportH265 = false;
        StringBuilder sb = new StringBuilder();
        try {

            if (null != rateJson) {
                Iterator<String> iterator = rateJson.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String rateKey = iterator.next();
                        JSONArray jsonArray = rateJson.getJSONArray(rateKey);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            JSONObject codecObject = new JSONObject();
                            codecObject.put("bid", jsonObject.optInt("bid"));
                            codecObject.put("decoder_type", jsonObject.optInt("codectype"));
                            if ("hevc".equals(jsonObject.optString("decoder"))) {
                                if (!isSupportH265) {
                                    isSupportH265 = true;
                                }
                                // A key is appended once per hevc entry, so a key with two hevc
                                // entries appears twice.
                                sb.append(rateKey).append(",");
                                codecObject.put("encoder_type", 1);
                            } else {
                                codecObject.put("encoder_type", 0);
                            }

                            // Only normal-rate entries can set this flag, and nothing here sets it
                            // back to false.
                            if (DLController.getInstance().isHardwareCodec(jsonObject.optInt("codectype"))) {
                                DLController.getInstance().getPlayCoreStatus().isSupportHWDecodeUseNative = true;
                            }
                            codecObject.put("v_flag", jsonObject.optInt("v_flag"));
                            codecObject.put("pano_type", 1);
                            array.put(codecObject);
                        }
                    }
                }
                // Panorama hevc entries do not count toward this flag or the rate string.
                SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, "spt_h265", isSupportH265 ? 1 : 0, true);
                sH265SupportedRate = sb.toString();
            }
            if (null != panoRateJson) {
                Iterator<String> iterator = panoRateJson.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String rateKey = iterator.next();
                        JSONArray jsonArray = panoRateJson.getJSONArray(rateKey);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            JSONObject codecObject = new JSONObject();
                            codecObject.put("bid", jsonObject.optInt("bid"));
                            codecObject.put("decoder_type", jsonObject.optInt("codectype"));
                            if ("hevc".equals(jsonObject.optString("decoder"))) {
                                codecObject.put("encoder_type", 1);
                            } else {
                                codecObject.put("encoder_type", 0);
                            }
                            codecObject.put("v_flag", jsonObject.optInt("v_flag"));
                            // Panorama entries are marked 2, normal entries 1, in the same output
                            // array.
                            codecObject.put("pano_type", 2);
                            array.put(codecObject);
                        }
                    }
                }
            }
            object.put("video_decoder", array);
            // The audio array is passed through unchanged.
            if (null != audioDecoderArray) {
                object.put("audio_decoder", audioDecoderArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK", "buildDecoderInfo -->", object.toString());
        }
        return object.toString();
    }

    /**
     * Each code becomes a PlayerRate from the no-argument constructor with rt set directly, so
     * order stays 0. Duplicate codes collapse into one entry. A non-integer element ends parsing
     * with the entries read so far.
     */
    private static HashMap<Integer, PlayerRate> getResMap(JSONArray resArray, int[] defaultRate) {
        HashMap<Integer, PlayerRate> rateMap = new HashMap<Integer, PlayerRate>();
        try {
            if (resArray == null || resArray.length() <= 0) {
                for (int i = 0; i < defaultRate.length; i++) {
                    PlayerRate rate = new PlayerRate();
                    rate.rt = defaultRate[i];
                    rateMap.put(rate.rt, rate);
                }
            } else {
                PlayerRate rate;
                for (int i = 0; i < resArray.length(); i++) {
                    rate = new PlayerRate();
                    rate.rt = resArray.getInt(i);
                    rateMap.put(rate.rt, rate);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rateMap;
    }

    public static String getH265SupportedRate(){
        return sH265SupportedRate;
    }

    /**
     * Returns the static map itself, so changes made by a caller show up for every other reader.
     */
    public static HashMap<Integer, String> getRateDescMap() {
        return sRateDescMap;
    }

    public static HashMap<Integer, String> getRateSimpleDescMap() {
        return sRateSimpleDescMap;
    }
}
