/*
 * Produces the cashier's colour and image settings by starting from built-in defaults and
 * overriding each one whose key appears in a JSON string obtained from BaseInfoUtils.getAppId().
 * loadBasicTheme fills a BasicTheme with five settings and loadFullTheme fills a CashierConfig
 * with nine, both reading the same string. Either falls back to its full set of defaults when that
 * string is empty or cannot be parsed.
 */
package com.iqiyi.commoncashier.service;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.commoncashier.model.BasicTheme;
import com.iqiyi.commoncashier.model.CashierConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeLoader {

    /**
     * 获取某些基本的配置项
     */
    public static BasicTheme loadBasicTheme() {
        String json = BaseInfoUtils.getAppId();
        // Defaults are set first so any key absent from the JSON keeps its default; for example
        // {"commonMainColor":"#000000"} gives mainColor "#000000" and the other four fields from
        // defaultBasicTheme.
        BasicTheme theme = defaultBasicTheme();

        if (!CommonUtil.isEmpty(json)) {
            // Only the JSONObject constructor can throw here, because has and optString do not, so
            // a malformed string leaves every default in place and the error is only logged.
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Checking has first keeps the default when the key is absent, since optString
                // alone would return an empty string instead.
                if (jsonObject.has("commonMainColor")) {
                    theme.mainColor = jsonObject.optString("commonMainColor");
                }

                if (jsonObject.has("commonTextColor")) {
                    theme.textColor = jsonObject.optString("commonTextColor");
                }

                if (jsonObject.has("commonMarketColor")) {
                    theme.marketColor = jsonObject.optString("commonMarketColor");
                }

                if (jsonObject.has("commonLoadingPicName")) {
                    theme.loadingPicName = jsonObject.optString("commonLoadingPicName");
                }

                if (jsonObject.has("commonSuccessPicName")) {
                    theme.successPicName = jsonObject.optString("commonSuccessPicName");
                }

            } catch (JSONException e) {
                PayLog.d(e.getMessage());
            }
        }
        return theme;
    }

    /**
     * Returns a new object on each call, so a caller may change the returned theme without
     * affecting later loads.
     */
    private static BasicTheme defaultBasicTheme() {
        BasicTheme theme = new BasicTheme();

        theme.mainColor = "#ff7e00";
        theme.textColor = "#ffffff";
        theme.marketColor = "#ff7e00";
        theme.loadingPicName = "p_animation_1";
        theme.successPicName = "p_loading_3";
        return theme;
    }

    /**
     * 获取收银台配置项
     */
    public static CashierConfig loadFullTheme() {
        String json = BaseInfoUtils.getAppId();
        // Same defaults-then-override order as loadBasicTheme, with four more keys for the top
        // bar, banner and back image; the five shared keys resolve identically in both results.
        CashierConfig theme = defaultFullTheme();

        if (!CommonUtil.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has("commonMainColor")) {
                    theme.mainColor = jsonObject.optString("commonMainColor");
                }

                if (jsonObject.has("commonTextColor")) {
                    theme.textColor = jsonObject.optString("commonTextColor");
                }

                if (jsonObject.has("commonMarketColor")) {
                    theme.marketColor = jsonObject.optString("commonMarketColor");
                }

                if (jsonObject.has("commonTopBackColor")) {
                    theme.topBackColor = jsonObject.optString("commonTopBackColor");
                }

                if (jsonObject.has("commonTopTextColor")) {
                    theme.topTextColor = jsonObject.optString("commonTopTextColor");
                }

                if (jsonObject.has("commonBannerBackColor")) {
                    theme.bannerBackColor = jsonObject.optString("commonBannerBackColor");
                }

                if (jsonObject.has("commonLoadingPicName")) {
                    theme.loadingPicName = jsonObject.optString("commonLoadingPicName");
                }

                if (jsonObject.has("commonSuccessPicName")) {
                    theme.successPicName = jsonObject.optString("commonSuccessPicName");
                }

                if (jsonObject.has("commonTopBackPicName")) {
                    theme.topBackPicName = jsonObject.optString("commonTopBackPicName");
                }

            } catch (JSONException e) {
                PayLog.d(e.getMessage());
            }
        }
        return theme;
    }

    /**
     * The first three colours and both image names repeat defaultBasicTheme's values, so changing
     * a shared default in only one method makes the two loaders disagree.
     */
    private static CashierConfig defaultFullTheme() {
        CashierConfig theme = new CashierConfig();
        theme.mainColor = "#ff7e00";
        theme.textColor = "#ffffff";
        theme.marketColor = "#ff7e00";
        theme.topBackColor = "#3d3d40";
        theme.topTextColor = "#ffffff";
        theme.bannerBackColor = "#ff6201";
        theme.loadingPicName = "p_animation_1";
        theme.successPicName = "p_loading_3";
        theme.topBackPicName = "p_arrow_12";
        return theme;
    }
}
