/*
 * Pulls the server error code out of a JSON string whose "server_json" field holds a second,
 * serialized JSON object, and wraps it in a PlayerError or PlayerErrorV2. Both methods take the
 * same steps: null for empty input or an empty or missing server_json, otherwise an error object
 * carrying whatever code was read.
 */
package com.iqiyi.video.qyplayersdk.player.data.parser;

import android.text.TextUtils;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class PlayerErrorParser
{
    private static final String TAG = "PlayerErrorParser";
    public static PlayerError parse(String json){
        PlayerError result = null;

        if (TextUtils.isEmpty(json)) {
            return result;
        }

        String code = "";
        JSONObject json_jsonObject;
        try {
            json_jsonObject = new JSONObject(json);
            String innerJson = json_jsonObject.optString("server_json");
            // Returns null from inside the try, so a message without server_json yields no error
            // object at all.
            if (TextUtils.isEmpty(innerJson)) return null;
            JSONObject jsonObject = new JSONObject(innerJson);
            code = jsonObject.optString("code");
        } catch (JSONException e) {
            // When either level fails to parse, code stays "" and an error object with an empty
            // code is still returned.
            e.printStackTrace();
        }

        result = PlayerError.createCustomError(0, "");
        result.setServerCode(code);
        DebugLog.i("PLAY_SDK", TAG, "; parse PlayerErrorParser ; result = ", code);
        return result;
    }

    public static PlayerErrorV2 parseV2Error(String json){
        PlayerErrorV2 playerError = null;

        if (TextUtils.isEmpty(json)) {
            return playerError;
        }

        String code = "";
        JSONObject json_jsonObject;
        try {
            json_jsonObject = new JSONObject(json);
            String innerJson = json_jsonObject.optString("server_json");
            if (TextUtils.isEmpty(innerJson)) return null;
            JSONObject jsonObject = new JSONObject(innerJson);
            code = jsonObject.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        playerError = PlayerErrorV2.createCustomError();
        // The V2 error keeps the code as its details rather than as a server code.
        playerError.setDetails(code);
        DebugLog.i("PLAY_SDK", TAG, "; parse PlayerErrorParser ; result = ", code);
        return playerError;
    }
}
