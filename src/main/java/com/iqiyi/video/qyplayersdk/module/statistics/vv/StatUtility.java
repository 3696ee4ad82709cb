/*
 * Converts playback statistics between three shapes: a PlayerStatistics object, a JSON string and
 * a positional Object array. The array overloads read a fixed slot order (fromType, fromSubType,
 * categoryId, leafCategoryId, card info, fromCategoryId, pos, rtype, an extra JSON string). They
 * fold pos, rtype and the extra JSON into one albumExtInfo string. getPlayerStatisticsStr writes
 * the same keys that the String-parsing methods read back, so an array can be stored as text and
 * later rebuilt. Every method is static and keeps no state, and JSON errors are caught and turned
 * into null, empty or partly filled results instead of being thrown.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;

import org.teldetix.video.mode.PlayData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.StringUtils;

/**
 * 统计工具方法
 */
public class StatUtility {

    /**
     * Returns null for a null input. Only fromType, fromSubType and the VV statistics string (as
     * albumExtInfo) go through the builder; every other field is left as the builder produces it.
     */
    public static PlayerStatistics getPlayerStatistics(PlayData.QYStatistics qyStatistics) {
        if (qyStatistics == null) {
            return null;
        }

        return new PlayerStatistics.Builder()
                .fromType(qyStatistics.fromType)
                .fromSubType(qyStatistics.fromSubType)
                .albumExtInfo(qyStatistics.mVVStatistics)
                .build();
    }

    /**
     * 获取 tunetype
     */
    public static String getTuneType(String albumExtInfo) {
        // Returns null both for empty input and for text that is not valid JSON. A valid object
        // without tunetype gives the empty string from optString, so "{\"a\":1}" yields "" while
        // "" yields null.
        if (!StringUtils.isEmpty(albumExtInfo)) {
            try {
                JSONObject mVVStatisticsJson = new JSONObject(albumExtInfo);
                return mVVStatisticsJson.optString(("tunetype"));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 向albumInfo中加tunetype，如果已有，则不覆盖
     *
     * @param albumExtInfo albumInfo
     */
    public static String addTuneType(String albumExtInfo, String tuneType) {
        try {
            JSONObject mVVStatisticsJson;
            // An empty input starts a fresh object, so addTuneType("", "x") yields a one-key
            // object holding tunetype "x".
            if (StringUtils.isEmpty(albumExtInfo)) {
                mVVStatisticsJson = new JSONObject();
            } else {
                mVVStatisticsJson = new JSONObject(albumExtInfo);
            }

            // For example, {"tunetype":"a"} with tuneType "b" comes back still holding "a".
            if (!mVVStatisticsJson.has("tunetype")) {
                mVVStatisticsJson.put("tunetype", tuneType);
            }

            return mVVStatisticsJson.toString();
        } catch (Exception e) {
            // Unlike getTuneType, which returns null on a parse failure, this returns "". The
            // caller's input text is not passed through.
            return "";
        }
    }

    /**
     * 统计的统一方法
     * @param fromType -> getFromType
     * @param args -> getFromSubType  getVVStatistic
     */
    public static PlayerStatistics getPlayerStatistics(int fromType, Object... args) {
        // Fields are set directly on a new object, with no builder.
        PlayerStatistics playerStatistics = new PlayerStatistics();
        playerStatistics.fromType = fromType;
        // Each guard with count n comes before a read of args[n-1], so a short array leaves the
        // later fields untouched. Calling with fromType 3 and no args sets only fromType.
        if (!StringUtils.isEmptyArray(args, 1)) {
            playerStatistics.fromSubType = StringUtils.toInt(args[0], 0);
        }
        if (!StringUtils.isEmptyArray(args, 2)) {
            playerStatistics.albumExtInfo = StringUtils.toStr(args[1], "");
        }


        return playerStatistics;
    }

    /**
     * @param args fromType fromSubType categoryId leafCategoryId getCardRecomState
     *             getFromCategoryId pos rtype getVVStatistic
     */
    public static PlayerStatistics getPlayerStatistics(Object[] args) {
        // An empty args array yields null here. The JSON-string overload instead returns a fresh
        // object for empty input.
        if (StringUtils.isEmptyArray(args)) {
            return null;
        }

        PlayerStatistics playerStatistics = new PlayerStatistics();

        if (!StringUtils.isEmptyArray(args, 1)) {
            playerStatistics.fromType = StringUtils.toInt(args[0], 0);
        }

        if (!StringUtils.isEmptyArray(args, 2)) {
            playerStatistics.fromSubType = StringUtils.toInt(args[1], 0);
        }

        if (!StringUtils.isEmptyArray(args, 3)) {
            playerStatistics.categoryId = StringUtils.toInt(args[2], 0);
        }

        if (!StringUtils.isEmptyArray(args, 4)) {
            playerStatistics.leafCategoryId = StringUtils.toStr(args[3], "");
        }

        if (!StringUtils.isEmptyArray(args, 5)) {
            playerStatistics.cardInfo = StringUtils.toStr(args[4], "");
        }

        if (!StringUtils.isEmptyArray(args, 6)) {
            playerStatistics.fromCategoryId = StringUtils.toStr(args[5], "");
        }

        // pos and rtype are collected into a small JSON object that becomes albumExtInfo. With
        // eight args where pos is "2" and rtype is "r", albumExtInfo holds exactly those two keys.
        JSONObject extObj = new JSONObject();
        if (!StringUtils.isEmptyArray(args, 7)) {
            try {
                extObj.put("pos", StringUtils.toStr(args[6], ""));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        if (!StringUtils.isEmptyArray(args, 8)) {
            try {
                extObj.put("rtype", StringUtils.toStr(args[7], ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A ninth element replaces the object built above with its parsed JSON. pos and rtype are
        // then written again from args[6] and args[7], so they override any pos or rtype inside
        // args[8]. For example, args[8] {"pos":"9","a":1} with args[6] "2" ends with pos "2" and
        // still keeps a.
        if (!StringUtils.isEmptyArray(args, 9)) {
            try {
                extObj = new JSONObject(StringUtils.toStr(args[8], ""));
                extObj.put("pos", StringUtils.toStr(args[6], ""));
                extObj.put("rtype", StringUtils.toStr(args[7], ""));
            } catch (JSONException e) {
                e.printStackTrace();
                // If args[8] is not valid JSON, the assignment never happens, so extObj still
                // holds pos and rtype and they are kept in albumExtInfo.
                playerStatistics.albumExtInfo = extObj.toString();
                return playerStatistics;
            }
        }

        // With fewer than seven args, extObj is still empty here, so albumExtInfo becomes "{}"
        // instead of staying unset.
        playerStatistics.albumExtInfo = extObj.toString();

        return playerStatistics;
    }

    /**
     * @param args fromType fromSubType categoryId leafCategoryId getCardRecomState
     *             getFromCategoryId pos rtype getVVStatistic
     */
    public static String getPlayerStatisticsStr(Object[] args) {

        // Mirrors getPlayerStatistics(Object[]) but writes each slot under a JSON key. The result
        // is the text that getPlayerStatistics(String) and generatePlayerStatisticsNew(String)
        // parse back. Empty args give "{}" instead of null.
        JSONObject result = new JSONObject();
        if (StringUtils.isEmptyArray(args)) {
            return result.toString();
        }

        try {

            if (!StringUtils.isEmptyArray(args, 1)) {
                // fromType is stored as a number. The readers take it with optString and convert
                // it back, so 3 becomes "3" and then 3 again.
                result.put("fromType", StringUtils.toInt(args[0], 0));
            }

            if (!StringUtils.isEmptyArray(args, 2)) {
                result.put("fromSubType", StringUtils.toInt(args[1], 0));
            }
            if (!StringUtils.isEmptyArray(args, 3)) {
                result.put("categoryId", StringUtils.toInt(args[2], 0));
            }

            if (!StringUtils.isEmptyArray(args, 4)) {
                result.put("leafCategoryId", StringUtils.toStr(args[3], ""));
            }
            if (!StringUtils.isEmptyArray(args, 5)) {
                result.put("cardInfo", StringUtils.toStr(args[4], ""));
            }
            if (!StringUtils.isEmptyArray(args, 6)) {
                result.put("fromCategoryId", StringUtils.toStr(args[5], ""));
            }

            JSONObject extObj = new JSONObject();

            if (!StringUtils.isEmptyArray(args, 7)) {
                try {
                    extObj.put("pos", StringUtils.toStr(args[6], ""));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            if (!StringUtils.isEmptyArray(args, 8)) {
                try {
                    extObj.put("rtype", StringUtils.toStr(args[7], ""));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            // Applies the same override as the object version. If args[8] fails to parse, the
            // inner catch keeps the pos/rtype object and execution still reaches the albumExtInfo
            // put below.
            if (!StringUtils.isEmptyArray(args, 9)) {
                try {
                    extObj = new JSONObject(StringUtils.toStr(args[8], ""));
                    extObj.put("pos", StringUtils.toStr(args[6], ""));
                    extObj.put("rtype", StringUtils.toStr(args[7], ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // albumExtInfo is stored as a string that holds JSON, not as a nested object, so
            // readers get it back as text through optString.
            result.put("albumExtInfo", extObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return result.toString();
        }
        return result.toString();
    }

    /**
     * @param playerStatisticsJson fromType fromSubType categoryId leafCategoryId getCardRecomState
     *                             getFromCategoryId  getVVStatistic
     */
    public static PlayerStatistics getPlayerStatistics(String playerStatisticsJson) {
        // An empty input returns a fresh PlayerStatistics instead of null. Only the JSONObject
        // constructor here can throw, because has and optString do not. Invalid JSON therefore
        // also returns the fresh object with no fields set.
        PlayerStatistics playerStatistics = new PlayerStatistics();
        if (StringUtils.isEmpty(playerStatisticsJson)) {
            return playerStatistics;
        }
        try {
            JSONObject result = new JSONObject(playerStatisticsJson);
            if (result.has("fromType")) {
                // The fallback passed to toInt for fromType is 1, unlike the 0 used for
                // fromSubType and categoryId.
                playerStatistics.fromType = StringUtils.toInt(result.optString("fromType"), 1);
            }
            if (result.has("fromSubType")) {
                playerStatistics.fromSubType = StringUtils.toInt(result.optString("fromSubType"), 0);
            }
            if (result.has("categoryId")) {
                playerStatistics.categoryId = StringUtils.toInt(result.optString("categoryId"), 0);
            }
            if (result.has("leafCategoryId")) {
                playerStatistics.leafCategoryId = result.optString("leafCategoryId");
            }
            if (result.has("cardInfo")) {
                playerStatistics.cardInfo = result.optString("cardInfo");
            }
            if (result.has("fromCategoryId")) {
                playerStatistics.fromCategoryId = result.optString("fromCategoryId", "");
            }
            if (result.has("albumExtInfo")) {
                playerStatistics.albumExtInfo = result.optString("albumExtInfo");
            }
            if (result.has("bstp")) {
                // Reads bstp with "0" as the optString fallback.
                playerStatistics.bstp = (result.optString("bstp", "0"));
            }
            // fv is read only by this parser. generatePlayerStatisticsNew(String) ignores the key.
            if (result.has("fv")) {
                playerStatistics.fv = (result.optString("fv"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playerStatistics;
    }

    /**
     * Unlike getPlayerStatistics(int, Object...), this takes fromSubType as text and never touches
     * albumExtInfo. "12" gives 12, and 0 is the fallback passed to toInt.
     */
    public static PlayerStatistics getForStatistics(int fromType, String getFromSubType) {
        PlayerStatistics playerStatistics = new PlayerStatistics();
        playerStatistics.fromType = fromType;
        playerStatistics.fromSubType = StringUtils.toInt(getFromSubType, 0);

        return playerStatistics;
    }

    /**
     * Produces the fromType/fromSubType pair that getPlayerStatistics(String) reads. For example,
     * (2, "5") round-trips to fromType 2 and fromSubType 5.
     */
    public static String getPlayerStatisticsStr(int fromType, String getFromSubType) {
        JSONObject result = new JSONObject();
        try {
            result.put("fromType", fromType);
            result.put("fromSubType", StringUtils.toInt(getFromSubType, 0));
        } catch (JSONException e) {
            e.printStackTrace();
            return result.toString();
        }
        return result.toString();
    }

    /**
     * Same as the String overload, but fromSubType arrives as an int, so no conversion is done.
     */
    public static String getPlayerStatisticsStr(int fromType, int getFromSubType) {
        JSONObject result = new JSONObject();
        try {
            result.put("fromType", fromType);
            result.put("fromSubType", getFromSubType);
        } catch (JSONException e) {
            e.printStackTrace();
            return result.toString();
        }
        return result.toString();
    }

    public static PlayerStatistics generatePlayerStatisticsNew(String playerStatisticsJson) {
        // Builder-based twin of getPlayerStatistics(String) with the same keys and fallbacks,
        // except that fv is skipped. Empty or invalid input builds with no fields passed to the
        // builder.
        PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
        if (StringUtils.isEmpty(playerStatisticsJson)) {
            return builder.build();
        }
        try {
            JSONObject result = new JSONObject(playerStatisticsJson);
            if (result.has("fromType")) {
                builder.fromType(StringUtils.toInt(result.optString("fromType"), 1));
            }
            if (result.has("fromSubType")) {
                builder.fromSubType(StringUtils.toInt(result.optString("fromSubType"), 0));
            }
            if (result.has("categoryId")) {
                builder.categoryId(StringUtils.toInt(result.optString("categoryId"), 0));
            }
            if (result.has("leafCategoryId")) {
                builder.leafCategoryId(result.optString("leafCategoryId"));
            }
            if (result.has("cardInfo")) {
                builder.cardInfo(result.optString("cardInfo"));
            }
            if (result.has("fromCategoryId")) {
                builder.fromCategoryId(result.optString("fromCategoryId", ""));
            }
            if (result.has("albumExtInfo")) {
                builder.albumExtInfo(result.optString("albumExtInfo"));
            }
            if (result.has("bstp")) {
                builder.bstp(result.optString("bstp", "0"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * 统计的统一方法
     *
     * @param args -> getFromSubType  getVVStatistic
     */
    public static PlayerStatistics generatePlayerStatisticsNew(int fromType, Object... args) {
        // Builder-based twin of getPlayerStatistics(int, Object...). args[0] supplies fromSubType
        // and args[1] supplies albumExtInfo, each only when the array is long enough.
        PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
        builder.fromType(fromType);
        if (!StringUtils.isEmptyArray(args, 1)) {
            builder.fromSubType(StringUtils.toInt(args[0], 0));
        }
        if (!StringUtils.isEmptyArray(args, 2)) {
            builder.albumExtInfo(StringUtils.toStr(args[1], ""));
        }

        return builder.build();
    }
}
