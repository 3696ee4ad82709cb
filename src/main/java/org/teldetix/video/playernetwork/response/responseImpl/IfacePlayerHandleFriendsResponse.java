/*
 * Turns the JSON reply to an add or delete call into the string "success" or null. It reads
 * "response", looks for "del" first and falls back to "add" only when "del" is absent. Either one
 * counts as a success when its code is A00000 or F00100. A successful add also stores
 * KEY_SUBSCRIBE_FIRST = true in the default shared-preference configuration.
 */
package org.teldetix.video.playernetwork.response.responseImpl;

import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ConfigurationHelper;

public class IfacePlayerHandleFriendsResponse extends BaseResponseAdapter<String> {
    final String IFACE_CODE_A00000;
    final String IFACE_CODE_F00100;

    public IfacePlayerHandleFriendsResponse() {
        this.IFACE_CODE_A00000 = "A00000";
        this.IFACE_CODE_F00100 = "F00100";
    }

    public String parse(JSONObject jobj) {
        return null;
    }

    public String convert(byte[] bytes, String code) {
        return null;
    }

    public String parse(String response) {
        String result = null;
        DebugLog.log("IfacePlayerHandleFriendsResponse", "dev", "result = ", response);
        try {
            // Text that is null or not valid JSON throws inside this try and ends in null, so
            // callers never see an exception.
            JSONObject obj = readObj(new JSONObject(response), "response");
            if (obj != null) {
                JSONObject delObj = readObj(obj, "del");
                // When "del" is present but its code fails, the "add" branch is not tried; for
                // example {"response":{"del":{"code":"X"},"add":{"code":"A00000"}}} yields null.
                if (delObj != null) {
                    String codeSuc = readString(delObj, "code", "");
                    if ("A00000".equals(codeSuc) || "F00100".equals(codeSuc)) {
                        result = "success";
                    }
                } else {
                    JSONObject addObj = readObj(obj, "add");
                    if (addObj != null) {
                        String codeSuc = readString(addObj, "code", "");
                        if ("A00000".equals(codeSuc) || "F00100".equals(codeSuc)) {
                            ConfigurationHelper.getInstance(PlayerGlobalStatus.playerGlobalContext, "default_sharePreference").putBoolean("KEY_SUBSCRIBE_FIRST", true, true);
                            result = "success";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // a malformed response yields null
        }
        return result;
    }

    public boolean isSuccessData(String t) {
        return false;
    }

    private JSONObject readObj(JSONObject jobj, String tag) {
        if (jobj == null) {
            return null;
        }
        JSONObject itemObj = null;
        try {
            return jobj.optJSONObject(tag);
        } catch (Exception e) {
            e.printStackTrace();
            return itemObj;
        }
    }

    private String readString(JSONObject jobj, String tag, String defaultValue) {
        String value = defaultValue;
        // A missing key keeps the default, so an absent "code" compares as "" and fails both
        // success checks. A value that is present passes through StringUtils2.normalize before it
        // is compared.
        if (jobj == null || StringUtils2.isEmpty(tag)) {
            return value;
        }
        try {
            if (jobj.has(tag)) {
                value = jobj.optString(tag, value);
                value = StringUtils2.normalize(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
