/*
 * Builds StarInfoMap objects and keeps a list of recently viewed stars in shared preferences. The
 * two map builders fill a map from an API JSON object or from a downloaded key-to-name map,
 * creating a new map when given null, so callers should keep the returned reference. The
 * preference value under SP_KEY_ONLY_YOU_RC is a set of records of the form idName#starId#starName
 * joined by ";". saveRC rewrites that value, and getStarIdFromRC and getStarNameFromRC read the
 * second and third fields back by splitting on the same separators.
 */
package org.teldetix.video.mode.util;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.StarInfoMap;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class StarInfoUtils {
    private final static String SP_KEY_ONLY_YOU_RC = "only_you_rc";

    private StarInfoUtils() {
        throw new UnsupportedOperationException("StarInfoUtils can't be initialized");
    }

    /**
     * 接口返回明星CDN地址
     */
    public static StarInfoMap updateStarInfoMap(StarInfoMap starInfoMap, String jsonData) {
        if (starInfoMap == null) {
            starInfoMap = new StarInfoMap();
        }
        if (TextUtils.isEmpty(jsonData)) {
            return starInfoMap;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<String> iterator = jsonObject.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each value must be a JSON object; otherwise getJSONObject throws, the catch
                    // ends the loop, and stars added before that point stay in the map.
                    JSONObject valueJson = jsonObject.getJSONObject(key);
                    StarInfo starInfo = new StarInfo();
                    String iconUrl = valueJson.optString("img");
                    String id = valueJson.optString("id");
                    String name = valueJson.optString("name");
                    starInfo.setIconUrl(iconUrl);
                    starInfo.setId(id);
                    starInfo.setName(name);
                    // Entries are keyed by the "id" field, not by the JSON key, so two values with
                    // the same id keep only the later one.
                    starInfoMap.getMap().put(id, starInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return starInfoMap;
    }

    /**
     * 拼CDN地址获取的明星信息
     */
    public static StarInfoMap updateStarInfoMapFromDownload(StarInfoMap starInfoMap, HashMap<String, String> map, String ids) {
        if (starInfoMap == null) {
            starInfoMap = new StarInfoMap();
        }
        if (StringUtils2.isEmpty(ids) || StringUtils2.isEmpty(map)) {
            return starInfoMap;
        }

        // ids is a "##"-separated list; for example, "a##b" gives two ids, and each is checked
        // against every map key.
        String[] idArray = ids.split("##");
        for (String id : idArray) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey() == null ? "" : entry.getKey();
                // Matching is by substring, so a key such as an icon URL matches whenever it
                // contains the id anywhere. When several keys match one id, the key met last in
                // the map's iteration order replaces the earlier ones.
                if (key.contains(id)) {
                    StarInfo starInfo = new StarInfo();
                    starInfo.setIconUrl(key);
                    starInfo.setId(id);
                    // The map value is taken as a URL-encoded display name and is decoded with the
                    // platform default charset.
                    starInfo.setName(URLDecoder.decode(entry.getValue()));

                    starInfoMap.getMap().put(starInfo.getId(), starInfo);
                }
            }
        }
        return starInfoMap;
    }


    /**
     * With an empty starId, deletes the record whose first field equals idName. Otherwise, drops
     * any older record for idName, keeps at most nine older records and appends
     * idName#starId#starName at the end, so the list holds at most ten. Fields must not contain
     * "#" or ";", because reads split on them. An empty idName leaves the stored value untouched.
     */
    public static void saveRC(Context context, String idName, String starId, String starName) {
        if (TextUtils.isEmpty(idName)) {
            return;
        }
        String oldRC = SharedPreferencesFactory.get(context, SP_KEY_ONLY_YOU_RC, "");
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(starId)) {
            if (!oldRC.equals("")) {
                // 解析oldRC，并删除idName对应的一条id缓存
                String[] idList = oldRC.split(";");
                int length = idList.length;

                if (length < 1) {
                    return;
                } else if (length == 1) {
                    String id = idList[0];
                    if (id.split("#").length > 0) {
                        String oldIdName = id.split("#")[0];
                        if (idName.equals(oldIdName)) {
                            // 如果列表中只要一个元素，直接删除它
                            SharedPreferencesFactory.set(context, SP_KEY_ONLY_YOU_RC, "");
                            return;
                        }
                    }
                    return;
                } else {
                    // With two or more records, each record whose first field differs from idName
                    // is rejoined with ";" in its old order. The result, possibly empty, is saved
                    // after the branches.
                    builder = new StringBuilder();
                    // 循环，添加id到最近浏览的明星id缓存中
                    for (int i = 0; i < length; i++) {
                        // 将idList[i]除了idName对应的那个外其他都追加到字符串中
                        if (idList[i] != null && idList[i].split("#").length > 0) {
                            String idName2 = idList[i].split("#")[0];
                            if (!idName.equals(idName2)) {
                                if (builder.length() > 0) {
                                    builder.append(";");
                                }
                                builder.append(idList[i]);
                            }
                        }
                    }
                }
            }
        } else {
            if (!oldRC.equals("")) {
                // 解析oldRC
                String[] idList = oldRC.split(";");
                int length = idList.length;
                int i = 0;
                // Keeps only the nine newest old records. For 12 records, the builder starts at
                // index 3 and the loop continues from index 4 through 11, giving ten records once
                // the new one is appended.
                if (length >= 10) {
                    builder = new StringBuilder(idList[length - 9]);
                    i = length - 8;
                } else {
                    builder = new StringBuilder(idList[0]);
                    i++;
                }
                // The first kept record is dropped if it already belongs to idName, so the new
                // record replaces it instead of duplicating it.
                if (builder.toString().split("#").length > 0) {
                    String oldIdName = builder.toString().split("#")[0];
                    if (idName.equals(oldIdName)) {
                        builder = new StringBuilder();
                    }
                }
                // 循环，添加id到最近浏览的明星id缓存中
                for (; i < length; i++) {
                    if (idList[i] != null && idList[i].split("#").length > 1) {
                        String idName2 = idList[i].split("#")[0];
                        if (!idName.equals(idName2)) {
                            builder.append(";").append(idList[i]);
                        }
                    }
                }
                // The new record always goes last, so the end of the string holds the most recent
                // star.
                if (TextUtils.isEmpty(builder)) {
                    builder = new StringBuilder(idName).append("#").append(starId).append("#")
                            .append(starName);
                } else {
                    builder.append(";").append(idName).append("#").append(starId).append("#")
                            .append(starName);
                }
            } else {
                builder = new StringBuilder(idName).append("#").append(starId).append("#")
                        .append(starName);
            }
        }

        // 拼接好了的字符串保存
        SharedPreferencesFactory.set(context, SP_KEY_ONLY_YOU_RC, builder.toString());
    }

    /**
     * Returns the second field of the first record whose first field equals idName. Returns ""
     * when idName is empty, nothing is stored, or no such record has at least two fields.
     */
    public static String getStarIdFromRC(Context context, String idName) {
        String starId = "";
        if (TextUtils.isEmpty(idName)) {
            return starId;
        }
        String oldRC = SharedPreferencesFactory.get(context, SP_KEY_ONLY_YOU_RC, "");
        if (!oldRC.equals("")) {
            String[] idList = oldRC.split(";");
            for (String id : idList) {
                if (id != null && id.split("#").length > 1) {
                    String idNameValue = id.split("#")[0];
                    if (idName.equals(idNameValue)) {
                        starId = id.split("#")[1];
                        break;
                    }
                }
            }
        }
        return starId;
    }

    public static String getStarNameFromRC(Context context, String idName) {
        String starName = "";
        if (TextUtils.isEmpty(idName)) {
            return starName;
        }
        String oldRC = SharedPreferencesFactory.get(context, SP_KEY_ONLY_YOU_RC, "");
        if (!"".equals(oldRC)) {
            String[] idList = oldRC.split(";");
            for (String id : idList) {
                // Requires three fields. Because String.split drops trailing empty strings, a
                // record saved with an empty name, such as "a#1#", splits into two parts and
                // yields "".
                if (id != null && id.split("#").length > 2) {
                    String idNameValue = id.split("#")[0];
                    if (idName.equals(idNameValue)) {
                        starName = id.split("#")[2];
                        break;
                    }
                }
            }
        }
        return starName;
    }

}
