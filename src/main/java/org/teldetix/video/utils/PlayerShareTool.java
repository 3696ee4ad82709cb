/*
 * Builds a share URL for a ShareBean: the base URL and a t_pc value are read from a JSON string,
 * then fixed query parameters and fields of the bean are appended, and the result is written back
 * with setUrl. A missing or unparsable JSON string leaves both values empty, so the URL then
 * starts with just '?'.
 */
package org.teldetix.video.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.constants.AppConstants;

public class PlayerShareTool
{
    /**
     * The URL builder below writes literal values equal to these three constants, so editing a
     * constant here does not change the built URL.
     */
    public static final String WEIXIN_PARAM_MSRC = "3_31_56";
    public static final int FROM_TYPE_WEIXIN = 27;
    public static final int FROM_TYPE_SUB_WEIXIN = 1;

    public static void setPlayerObj(ShareBean shareBean, String paramJson)
    {
        String webUrl = "";
        String t_pc = "";
        if (!(TextUtils.isEmpty(paramJson))) {
            try {
                JSONObject json = new JSONObject(paramJson);
                webUrl = json.optString("web_url", "");
                t_pc = json.optString("t_pc", "");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        StringBuilder sb = new StringBuilder(100);
        sb.append(TextUtils.isEmpty(webUrl) ? "" : webUrl);
        if (sb.toString().indexOf('?') < 0) {
            sb.append('?');
        }
        // Values are appended as they are, without URL encoding.
        sb.append("key=").append(AppConstants.param_mkey_phone).append('&');
        sb.append("msrc=").append("3_31_56").append('&');
        sb.append("aid=").append(shareBean.getR()).append('&');
        sb.append("tvid=").append(shareBean.getTvid()).append('&');
        sb.append("cid=").append(shareBean.getC1()).append('&');
        sb.append("identifier=").append("weixinv1").append('&');
        sb.append("ftype=").append(27).append('&');
        sb.append("subtype=").append(1).append('&');
        sb.append("vip_pc=").append(shareBean.get_pc()).append('&');
        sb.append("vip_tpc=").append(t_pc).append('&');
        sb.append("isrd=1");
        shareBean.setUrl(sb.toString());
    }
}
