/*
 * Turns a favour-query response into ViewPointFavourQueryResults. The string form is reduced to
 * JSON and passed to the JSONObject overload, which delegates to VpFavourQueryParser. Byte
 * conversion returns null, and isSuccessData reports false for every input.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import android.text.TextUtils;

import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPointFavorQueryParser extends BaseResponseAdapter<ViewPointFavourQueryResults> {

    @Override
    public ViewPointFavourQueryResults parse(String data) {
        ViewPointFavourQueryResults result = null;
        // Anything before the first '{' is dropped. Text that doesn't parse leaves dataJson null, and
        // the result is then null.
        if (!TextUtils.isEmpty(data) && data != null) {
            int index = data.indexOf('{');
            // Example: the input abc{"code":"A"} becomes {"code":"A"}. An index of 0 needs no
            // trim, and -1 (no brace) leaves the whole string.
            if (index > 0) {
                data = data.substring(index);
            }
            JSONObject dataJson = null;
            try {
                dataJson = new JSONObject(data);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            result = parse(dataJson);
        }

        return result;
    }

    @Override
    public ViewPointFavourQueryResults parse(JSONObject data) {
        // A null object, which comes from a failed string parse, returns null from the helper.
        return VpFavourQueryParser.parse(data);
    }

    @Override
    public ViewPointFavourQueryResults convert(byte[] data, String charset) {
        return null;
    }

    @Override
    public boolean isSuccessData(ViewPointFavourQueryResults data) {
        return false;
    }

}
