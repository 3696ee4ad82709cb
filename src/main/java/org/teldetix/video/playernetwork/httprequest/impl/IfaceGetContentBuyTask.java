/*
 * Builds the GET request for a content purchase query and turns its JSON reply into a BuyInfo.
 * buildRequestUrl takes the album id from args[0]. It reads the channel id stored by setChannleId,
 * so that setter has to run first for the category parameters to be anything but 0.
 * getRequestHeader writes a Cookie entry into a header table shared across calls. updateBuyInfo
 * handles two reply shapes: a reply with a "common" object goes through parseBuyCommonData and its
 * two array helpers, while any other reply fills the flat BuyInfo fields, the price list through
 * json2_buy_data and the promotion tips through parsePromotionTips.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyCommonData;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.ContentArea;
import org.velreren.android.corejar.model.VipTypeDisplay;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.ApkInfoUtil;

public class IfaceGetContentBuyTask extends PlayerRequestImpl {
    private static final String TAG = "IfaceGetContentBuyTask";
    private static final String URL = "http://serv.vip.example/services/contentBuy.action";

    /**
     * Sent as both categoryId and fromCategoryId; it stays 0 until setChannleId is called.
     */
    private int mChannleId = 0;

    public void setChannleId(int channleId) {
        mChannleId = channleId;
    }

    public IfaceGetContentBuyTask() {
        // Registers String as this request's generic type through the base class, which matches
        // updateBuyInfo parsing its argument from its string form.
        setGenericType(String.class);
    }

    /**
     * Returns "" when no album id is passed. A new random UUID is drawn on every call, so
     * messageId differs per request, for example "mainapp_" followed by the UUID for the main
     * package.
     */
    @Override
    public String buildRequestUrl(Context context, Object... args) {
        if (StringUtils2.isArgsShorterThan(args, 1)) {
            return "";
        }
        UUID uuid = UUID.randomUUID();
        String p_key = "";
        String platform = "";
        // Both branches choose p_key the same way; only the platform value depends on the area
        // mode and on whether this is the main package.
        if (Utility.getAreaMode() == AreaMode.Mode.TW) {
            boolean isQiyiPackage = ApkInfoUtil.isQiyiPackage(context);
            p_key = isQiyiPackage ? "mainapp" : "liteapp";
            platform = isQiyiPackage ? "<PLATFORM_ID_TW_MAIN>" : "<PLATFORM_ID_TW_LITE>";
        } else {
            boolean isQiyiPackage = ApkInfoUtil.isQiyiPackage(context);
            p_key = isQiyiPackage ? "mainapp" : "liteapp";
            platform = isQiyiPackage ? "<PLATFORM_ID_MAIN>" : "<PLATFORM_ID_LITE>";
        }
        // The query is opened with '?' and every parameter, the first one included, is prefixed by
        // '&', so it begins "?&aid=".
        StringBuffer sb = new StringBuffer(URL).append('?');
        sb.append('&').append("aid").append('=').append(args[0]);// @NonNull
        sb.append('&').append("platform").append('=').append(platform);
        sb.append('&').append("messageId").append('=').append(p_key + "_" + uuid.toString());
        sb.append('&').append("platformType").append('=').append("app");
        // The raw auth cookie goes into the query as P00001. The logged copy replaces exactly
        // "P00001=" plus this same string with "P00001=***", so the masking depends on the cookie
        // being appended unchanged.
        String authCookie = PlayerPassportUtils.getAuthCookie();
        sb.append('&').append("P00001").append('=')
                .append(authCookie);
        sb.append('&').append("categoryId").append('=').append(mChannleId);
        sb.append('&').append("fromCategoryId").append('=').append(mChannleId);
        sb.append('&').append("device_id").append('=')
                .append(QyContext.getIMEI(context));
        // The double 6.0 is appended, so the parameter text is "6.0".
        sb.append('&').append("version").append('=').append(6.0);
        // the auth cookie is masked in the log
        DebugLog.log("IfaceGetContentBuyTask", "requestUrl = ",
                sb.toString().replace("P00001=" + authCookie, "P00001=***"));
        return sb.toString();
    }

    /**
     * Never returns null: the BuyInfo is created before parsing, and a JSONException is printed
     * and swallowed. The caller then gets whatever was set before the failure, for example code
     * and msg but no data list.
     */
    public BuyInfo updateBuyInfo(Object object) {
        BuyInfo packageInfo = new BuyInfo();
        ArrayList<BuyData> msg = new ArrayList<BuyData>();
        try {
            DebugLog.log("IfaceGetContentBuyTask", "BuyInfo = ", object);
            // object + "" uses the response's string form, so a null response becomes "null". The
            // JSONObject constructor rejects that, and the caller gets an empty BuyInfo.
            JSONObject json = new JSONObject(object + "");
            packageInfo.code = json.optString("code", "");
            packageInfo.msg = json.optString("msg", "");
            // The two shapes exclude each other. With "common" present, only code, msg and
            // buyCommonData are set, and every flat field below keeps its default.
            if (json.has("common")) {
                BuyCommonData buyCommonData = parseBuyCommonData(json);
                packageInfo.buyCommonData = buyCommonData;
            } else {
                packageInfo.personalTip = json.optString("personalTip", "");
                // optString without a default yields "" for a missing key, so parsePromotionTips
                // runs only for a non-empty value. That value is itself JSON text and is parsed a
                // second time.
                String promotionTipsStr = json.optString("promotionTip");
                if (!TextUtils.isEmpty(promotionTipsStr)) {
                    packageInfo.newPromotionTips = parsePromotionTips(promotionTipsStr);
                }
                packageInfo.supportVodCoupon = json.optString("supportVodCoupon", "");

                packageInfo.couponType = json.optString("couponType", "");
                packageInfo.contentChannel = json.optInt("contentChannel", 0);
                packageInfo.hasValidCoupon = json.optBoolean("hasValidCoupon", false);
                packageInfo.contentCategory = json.optInt("contentCategory", 0);
                // vipContentType defaults to the string "0", unlike the other string fields, which
                // default to "".
                packageInfo.vipContentType = json.optString("vipContentType", "0");
                packageInfo.vipType = json.optInt("vipType", 0);
                packageInfo.vodCouponCount = json.optString("vodCouponCount", "");
                packageInfo.leftCoupon = json.optString("leftCoupon", "");
                packageInfo.useUrl = json.optString("useUrl", "");
                packageInfo.preSaleFlag = json.optString("preSaleFlag", "");
                packageInfo.vipTestCode = json.optString("vipTestCode", "");
                packageInfo.testGroup = json.optString("testGroup", "");
                packageInfo.groupInfo = json.optString("groupInfo", "");
                packageInfo.pictureUrl = json.optString("pictureUrl", "");
                packageInfo.videoUrl = json.optString("videoUrl", "");
                packageInfo.audioUrl = json.optString("audioUrl", "");
                packageInfo.copy = json.optString("copy", "");
                // getJSONArray and getJSONObject throw when "data" is not an array of objects. The
                // exception skips vipTypeDisplayGroup and c_areas as well, because they are parsed
                // after this block.
                if (json.has("data")) {
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        BuyData floatView = json2_buy_data(obj);
                        msg.add(floatView);
                    }
                    // Assigned only when "data" exists; otherwise mBuyDataList keeps whatever
                    // BuyInfo starts with.
                    packageInfo.mBuyDataList = msg;
                }
                if (json.has("vipTypeDisplayGroup")) {
                    ArrayList<VipTypeDisplay> typeDisplayList = new ArrayList<VipTypeDisplay>();
                    JSONArray typeDisplayGroup = json.getJSONArray("vipTypeDisplayGroup");
                    if (typeDisplayGroup != null) {
                        for (int j = 0; j < typeDisplayGroup.length(); j++) {
                            JSONObject typeDisplayJson = typeDisplayGroup.getJSONObject(j);
                            typeDisplayList.add(VipTypeDisplay.parse(typeDisplayJson));
                        }
                        packageInfo.vipTypeDisplayArrayList = typeDisplayList;
                    }
                }
                // Each element is handed to ContentArea.parse. The list is built in full before it
                // is assigned, so a parse failure part way through leaves contentAreaList unset.
                if (json.has("c_areas")) {
                    ArrayList<ContentArea> contentAreas = new ArrayList<ContentArea>();
                    JSONArray areas = json.getJSONArray("c_areas");
                    for (int j = 0; j < areas.length(); j++) {
                        JSONObject obj = areas.getJSONObject(j);
                        contentAreas.add(ContentArea.parse(obj));
                    }
                    packageInfo.contentAreaList = contentAreas;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Returns null when "common" is not an object. Otherwise returns a BuyCommonData whose
     * contentInfo, userRights and purchases are set only when the matching key holds the right
     * JSON type.
     */
    private BuyCommonData parseBuyCommonData(JSONObject json) {
        JSONObject common = json.optJSONObject("common");
        if (common == null) {
            return null;
        }
        BuyCommonData data = new BuyCommonData();
        JSONObject contentInfo = common.optJSONObject("contentInfo");
        if (contentInfo != null) {
            BuyCommonData.ContentInfo info = new BuyCommonData.ContentInfo();
            info.info = contentInfo.optString("info");
            data.contentInfo = info;
        }
        JSONArray userRightsArray = common.optJSONArray("userRights");
        if (userRightsArray != null) {
            parserUserRightArray(data, userRightsArray);
        }
        JSONArray purchaseArray = common.optJSONArray("purchase");
        if (purchaseArray != null) {
            parsePurchaseArray(data, purchaseArray);
        }
        return data;
    }

    /**
     * Array entries that are not objects are skipped, so the list can be shorter than the array.
     * Missing ints read as 0 and missing strings as "". An empty array still assigns an empty
     * list.
     */
    private void parserUserRightArray(BuyCommonData data, JSONArray array) {
        List<BuyCommonData.UserRight> userRights = new ArrayList<>();
        BuyCommonData.UserRight userRight;
        JSONObject jsonObject;
        for (int i = 0; i < array.length(); i++) {
            jsonObject = array.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            userRight = new BuyCommonData.UserRight();
            userRight.usable = jsonObject.optInt("usable");
            userRight.exchange = jsonObject.optString("exchange");
            userRight.exchangeType = jsonObject.optInt("exchangeType");
            userRight.info = jsonObject.optString("info");
            userRight.url = jsonObject.optString("url");
            userRight.rightsType = jsonObject.optInt("rightsType");
            userRight.imgUrl = jsonObject.optString("imgUrl");
            userRights.add(userRight);
        }
        data.userRights = userRights;
    }

    /**
     * Follows the same skipping and default rules as parserUserRightArray; copyWriting comes from
     * the lowercase key "copywriting".
     */
    private void parsePurchaseArray(BuyCommonData data, JSONArray array) {
        List<BuyCommonData.Purchase> purchases = new ArrayList<>();
        BuyCommonData.Purchase purchase;
        JSONObject jsonObject;
        for (int i = 0; i < array.length(); i++) {
            jsonObject = array.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            purchase = new BuyCommonData.Purchase();
            purchase.info = jsonObject.optString("info");
            purchase.copyWriting = jsonObject.optString("copywriting");
            purchase.type = jsonObject.optInt("type");
            purchase.url = jsonObject.optString("url");
            purchase.imgUrl = jsonObject.optString("imgUrl");
            purchases.add(purchase);
        }
        data.purchases = purchases;
    }

    /**
     * Returns tips only when the outer code is "A00000", the data array is non-empty, and an entry
     * passes every check down to its linkType. The first such entry in array order wins.
     */
    private BuyInfo.NewPromotionTips parsePromotionTips(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        BuyInfo.NewPromotionTips newTips = null;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String code = jsonObject.optString("code");
            if (!TextUtils.equals("A00000", code)) {
                return null;
            }
            newTips = new BuyInfo.NewPromotionTips();
            newTips.code = code;
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }
            // An entry that fails a check is skipped with continue. Fields it already wrote into
            // newTips may be left behind, but the winning entry sets respCode, strategyCode and
            // interfaceCode again before it is returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObj = jsonArray.optJSONObject(i);
                if (dataObj == null) {
                    continue;
                }
                String interfaceCode = dataObj.optString("interfaceCode");
                // Only entries whose interfaceCode equals this fixed code are considered.
                if (!TextUtils.equals("b264a5cc2f3d7d70", interfaceCode)) {
                    continue;
                }
                JSONObject interfaceData = dataObj.optJSONObject("interfaceData");
                if (interfaceData == null) {
                    continue;
                }
                String respCode = interfaceData.optString("respCode");
                if (!TextUtils.equals("A00000", respCode)) {
                    continue;
                }
                newTips.respCode = respCode;
                JSONObject respData = interfaceData.optJSONObject("respData");
                if (respData == null) {
                    continue;
                }
                String strategyCode = respData.optString("strategyCode");
                newTips.strategyCode = strategyCode;
                newTips.interfaceCode = interfaceCode;
                JSONArray coversArray = respData.optJSONArray("covers");
                if (coversArray == null || coversArray.length() == 0) {
                    continue;
                }
                // Only the first element of covers is read; any later covers are ignored.
                JSONObject coverJson = coversArray.optJSONObject(0);
                if (coverJson == null) {
                    continue;
                }
                String coverCode = coverJson.optString("code");
                JSONObject detail = coverJson.optJSONObject("detail");
                String fc = coverJson.optString("fc");
                String fv = coverJson.optString("fv");
                // fc and fv are read before this check, but a cover without a detail object is
                // still rejected.
                if (detail == null) {
                    continue;
                }
                BuyInfo.Cover cover = new BuyInfo.Cover();
                cover.coverCode = coverCode;
                cover.fc = fc;
                cover.fv = fv;
                String text1 = detail.optString("text1");
                cover.text1 = text1;
                JSONObject linkType = detail.optJSONObject("linkType");
                if (linkType == null) {
                    continue;
                }
                cover.type = linkType.optInt("type");
                cover.url = linkType.optString("url");
                cover.vipProduct = linkType.optString("vipProduct");
                cover.autoRenew = linkType.optString("autoRenew");
                newTips.cover = cover;
                return newTips;
            }
        } catch (Exception e) {
            // Any exception, including a malformed promotionTip string, is only logged, and
            // control falls through to return null.
            DebugLog.i("IfaceGetContentBuyTask", "; parse err =", e.getMessage());
        }
        // tips are only returned once a complete cover was found
        return null;
    }

    /**
     * One table per task instance, reused across getRequestHeader calls; the Cookie key is only
     * ever put, never removed.
     */
    private final Hashtable<String, String> header = new Hashtable<String, String>();

    @Override
    public Hashtable<String, String> getRequestHeader() {
        // cookie_qencry stays "" when the login response or its field is null, which gives
        // "P00001=;". The entry is written only when getAuthCookie is non-null, and the value put
        // is cookie_qencry from the login response.
        UserInfo userInfo = PlayerPassportUtils.getUserInfo();
        String cookie_qencry = "";
        if (null != userInfo.getLoginResponse()
                && null != userInfo.getLoginResponse().cookie_qencry) {
            cookie_qencry = userInfo.getLoginResponse().cookie_qencry;
        }
        if (PlayerPassportUtils.getAuthCookie() != null) {
            header.put("Cookie", "P00001=" + cookie_qencry + ";");
        }
        return header;
    }

    /**
     * Returns null for a null object. Otherwise returns a BuyData where missing strings become ""
     * and missing numbers become 0; all price fields are read as ints.
     */
    private BuyData json2_buy_data(JSONObject json) {
        BuyData buydata = null;
        if (json != null) {
            buydata = new BuyData();
            buydata.code = json.optString("code", "");
            buydata.name = json.optString("name", "");
            buydata.period = json.optString("period", ""); // 开通时长
            buydata.periodUnit = json.optString("periodUnit", ""); // 时长单位
            buydata.price = json.optInt("price", 0);  // 原价
            buydata.vipPrice = json.optInt("vipPrice", 0); // 会员价
            buydata.originPrice = json.optInt("originPrice", 0);  // 打折前价
            buydata.halfPrice = json.optInt("halfPrice", 0); // 半价
            buydata.type = json.optInt("type", 0);
            buydata.payUrl = json.optString("payUrl", "");
            buydata.pid = json.optString("pid", "");
            buydata.serviceCode = json.optString("serviceCode", "");
            buydata.discountPrice = json.optInt("discountPrice", 0);
            buydata.packageType = json.optInt("packageType", 0); // 包类型
        }
        return buydata;
    }

}
