/*
 * Requests coupon data for scene codes, parses the response JSON into CouponsData, and keeps each
 * entry in the static cupidData map and in shared preferences under COUPONSDATA_KEY plus its
 * interface code. fetchCouponsData asks for three scenes in one comma-separated request.
 * fetchSingleCouponsData checks memory first, then the stored JSON, and requests the network only
 * when the stored copy yields nothing; in that case it returns null, and the asynchronous callback
 * fills both caches for later calls. getBlockValue and getRseatValue turn a parsed entry into
 * tracking keys.
 */
package com.iqiyi.video.qyplayersdk.coupons;

import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.impl.IfaceCouponsTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class CouponsUtils {

    /**
     * 当前需要用券的场景
     */
    public static final String CODE_BUYVIP = "9bcaefd9692ec2b1";
    public static final String CODE_AD = "81d76cdfa769dc27";
    public static final String CODE_DOWNLOAD = "b8c4f2bb5153dc31";
    public static final String CODE_TRY_SEE_END = "b264a5cc2f3d7d70";
    /**
     * 按接口代码缓存的券数据
     */
    public static Map<String, CouponsData> cupidData = new HashMap<String, CouponsData>(2);
    private static final String TAG = "CouponsUtils";

    public static void fetchCouponsData() {
        DebugLog.log("PLAY_COUPONS", TAG, " fetchCouponsData - check");
        // 注意：如果后续接入的场景不同，那么这里需要修改
        final StringBuffer buffer = new StringBuffer();
        // Builds "AD,BUYVIP,DOWNLOAD" from the constants; CODE_TRY_SEE_END is not part of this
        // batch.
        buffer.append(CODE_AD).append(COMMA).append(CODE_BUYVIP).append(COMMA).append(CODE_DOWNLOAD);
        fetchDataFromNetwork(buffer.toString());
    }

    public static CouponsData fetchSingleCouponsData(final String type /*场景编号*/) {
        DebugLog.log("PLAY_COUPONS", TAG, "fetchCouponsData. type: ", type);
        CouponsData data = cupidData.get(type);
        Calendar instance = Calendar.getInstance();
        // A memory hit counts only when the entry has a validDate that is still in the future;
        // otherwise the stored copy is tried.
        if (data != null && data.getValidDate() != null) {
            if (instance.getTime().before(data.getValidDate())) {
                return data;
            }
        }

        // 1.从本地数据查询 有效时间内的数据
        List<CouponsData> list = parseData(SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, COUPONSDATA_KEY + type, ""), type, false);
        if (!StringUtils2.isEmpty((Collection) list)) {
            // 本地数据可能包含多个场景，只取当前场景的数据
            data = null;
            // A stored response can hold entries for several scenes, since the full JSON is saved
            // under each successful code.
            for (CouponsData item : list) {
                if (item != null && TextUtils.equals(type, item.getCouponsInterfaceCode())) {
                    data = item;
                    break;
                }
            }
            // A missing or expired match ends in null here without a new request; only a stored
            // copy that yields no entries triggers the network.
            if (data != null) {
                if (instance.getTime().before(data.getValidDate())) {
                    return data;
                }
            }
        } else {
            // The request is asynchronous, so its result reaches cupidData and preferences but not
            // this call's return value.
            fetchDataFromNetwork(type);
        }
        return null;
    }

    /**
     * Returns null when the top-level code isn't the success code or "data" is empty, an empty
     * list when the JSON can't be parsed, and otherwise only the entries that pass every check.
     * typeList is used only in the log.
     */
    private static List<CouponsData> parseData(final String json, final String typeList, final boolean needSave) {
        DebugLog.i(TAG, "parseData: ", typeList, ".  ", json);
        List<CouponsData> result = new ArrayList<CouponsData>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            String server_code = jsonObject.optString("code");
            if (!TextUtils.equals(SERVERCODE_SUCCESS, server_code)) {
                return null;
            }

            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }

            // Each entry missing any required piece is skipped on its own; the other entries still
            // parse.
            for (int m = 0; m < jsonArray.length(); m++) {
                jsonObject = jsonArray.optJSONObject(m);
                if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString("interfaceCode"))) {
                    continue;
                }

                String couponsInterfaceCode = jsonObject.optString("interfaceCode");

                JSONObject interfaceData = jsonObject.optJSONObject("interfaceData");
                if (interfaceData == null) {
                    continue;
                }
                String resCode = interfaceData.optString("respCode");
                if (!TextUtils.equals(SERVERCODE_SUCCESS, resCode)) {
                    continue;
                }

                JSONObject respData = interfaceData.optJSONObject("respData");
                if (respData == null) {
                    continue;
                }

                // An entry without validPeriod lasts until the next day.
                int validPeriod = respData.optInt("validPeriod", 1);
                final String strategyCode = respData.optString("strategyCode");

                JSONArray couponArray = respData.optJSONArray("covers");
                if (couponArray == null || couponArray.length() == 0) {
                    continue;
                }

                // Only the first cover is used; any further covers are ignored.
                jsonObject = couponArray.optJSONObject(0);
                if (jsonObject == null) {
                    continue;
                }

                final String coverCode = jsonObject.optString("code");
                JSONObject detailObj = jsonObject.optJSONObject("detail");
                if (detailObj == null) {
                    continue;
                }

                String text1 = detailObj.optString("text1");
                JSONObject linkTypeObj = detailObj.optJSONObject("linkType");
                if (TextUtils.isEmpty(text1) || linkTypeObj == null) {
                    continue;
                }

                CouponsData data = new CouponsData();
                data.setRespCode(resCode);
                data.setCouponsInterfaceCode(couponsInterfaceCode);
                data.setStrategyCode(strategyCode);
                data.setCoverCode(coverCode);
                data.setText(text1);
                data.setText2(detailObj.optString("text2"));

                // fc and fv are read from the cover object, not from detail.
                data.setFc(jsonObject.optString("fc"));
                data.setFv(jsonObject.optString("fv"));
                data.setUrl(linkTypeObj.optString("url"));
                data.setType(linkTypeObj.optInt("type", 0));
                data.setAmount(transferProduct(linkTypeObj.optString("vipProduct")));
                data.setVipPayAutoRenew(transferAutoRenew(linkTypeObj.optString("autoRenew")));

                // 说明这个data是成功的
                Calendar instance = Calendar.getInstance();
                // For example, parsing at 15:42:17 with validPeriod 1 yields 00:00:17 the next
                // day. A validPeriod of 0 yields today's 00:00, which has already passed, so
                // fetchSingleCouponsData never returns that entry.
                instance.add(Calendar.DATE, validPeriod);// validPeriod天后失效
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, 0);

                data.setValidDate(instance.getTime());
                cupidData.put(couponsInterfaceCode, data);
                if (needSave) {
                    // The full response is saved, not just this entry, once under each successful
                    // interface code.
                    SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, COUPONSDATA_KEY + couponsInterfaceCode, json);
                }
                result.add(data);
            }

        } catch (JSONException e) {
            DebugLog.i("PLAY_COUPONS", TAG, "; parse err =", e.getMessage());
        }
        return result;
    }

    public static String transferProduct(final String vipProduct) {
        // A null or empty vipProduct gives the default "12"; any other value passes through
        // unchanged.
        return TextUtils.isEmpty(vipProduct) ? "12" : vipProduct;
    }

    public static String transferAutoRenew(final String autoRenew) {
        // A null or empty autoRenew gives the default "3"; any other value passes through
        // unchanged.
        return TextUtils.isEmpty(autoRenew) ? "3" : autoRenew;
    }

    private static void fetchDataFromNetwork(final String typeList) {

        final IfaceCouponsTask couponsTask = new IfaceCouponsTask();
        final IPlayerRequestCallBack callBack = new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int index, Object object) {
                // Only non-empty responses are parsed, and the object is cast to String. needSave
                // true makes parseData write both caches.
                if (couponsTask != null && object != null && !TextUtils.isEmpty((String) object)) {
                    parseData((String) object, typeList, true);
                    DebugLog.i("PLAY_COUPONS", TAG, "; request content buy success.", (String) object);
                }
            }

            @Override
            public void onFail(int index, Object object) {
                DebugLog.i("PLAY_COUPONS", TAG, "; request content buy fail. reason =", object);
            }
        };
        // typeList is passed to the task as its request argument; the callback runs once the
        // request completes.
        PlayerRequestManager.getInstance().requestWorkThreadCallback(couponsTask).sendRequest(PlayerGlobalStatus.playerGlobalContext, couponsTask,
                callBack, typeList);
    }

    /**
     * 通过{@link CouponsData} 获取该数据在 全域闭包 的key值
     */
    public static String getBlockValue(final CouponsData data) {
        if (data != null) {
            return getBlockOrRseatValueInternal(data, 1);
        }
        return null;
    }

    /**
     * Same composition as getBlockValue, but the key ends in "rseat".
     */
    public static String getRseatValue(final CouponsData data) {
        if (data != null) {
            return getBlockOrRseatValueInternal(data, 2);
        }
        return null;
    }

    private static String getBlockOrRseatValueInternal(final CouponsData data, int flag) {
        if (data != null) {
            // For interface "X", strategy "S" and cover "C", this gives "X_S_C_block" or
            // "X_S_C_rseat". optString yields "" for a missing code, which leaves that segment
            // empty.
            StringBuilder builder = new StringBuilder(data.getCouponsInterfaceCode());
            builder.append("_");
            builder.append(data.getStrategyCode());
            builder.append("_");
            builder.append(data.getCoverCode());
            builder.append("_");

            // Any flag other than 1 or 2 falls through and returns null.
            if (flag == 1)         //为1代表是block值
                return builder.append("block").toString();
            else if (flag == 2)  // 为2代表是rseat值
                return builder.append("rseat").toString();
        }
        return null;
    }

    /**
     * Checked against both the top-level "code" and each entry's respCode.
     */
    public static final String SERVERCODE_SUCCESS = "A00000";
    /**
     * Prefix of the preference key; the full key is this followed by the interface code.
     */
    public static final String COUPONSDATA_KEY = "COUPONSDATA";
    /**
     * Separator between scene codes in a batch request.
     */
    private static final char COMMA = ',';
}
