/*
 * Sends a vendor push token to the push server's token endpoint, tagged with its numeric type and
 * an optional extra value. The last token reported successfully for each type is kept in
 * PushPrefs. A later call with the same token is skipped unless forced.
 */
package com.iqiyi.pushsdk.token;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.pushsdk.PushHttpClient;
import com.iqiyi.pushsdk.PushPrefs;
import com.iqiyi.pushsdk.log.PushLogger;
import com.iqiyi.pushsdk.message.PushNotifier;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.velreren.net.toolbox.HostSetting;

/**
 * Sends a vendor's push token to the push server when it is new or when forced, and keeps the last
 * one reported per token type.
 */
public final class PushTokenReporter {

    /**
     * Shared by all calls and created on first use under the class lock.
     */
    private static PushHttpClient httpClient;

    private PushTokenReporter() {
    }

    public static synchronized void reportToken(final Context context, int tokenType, final String token,
                                                boolean force, String extra) {
        // Null or empty tokens are never sent or stored.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // One stored value per type; for example, type 3 uses the key "push_token_3".
        final String key = "push_token_" + tokenType;
        // Skips the call when the token matches the stored one; force sends it anyway.
        if (!force && token.equals(PushPrefs.getString(context, key, null))) {
            return;
        }
        if (httpClient == null) {
            httpClient = new PushHttpClient();
        }
        Uri.Builder builder = Uri.parse(PushNotifier.PUSH_SERVER).buildUpon().appendPath("token")
                .appendQueryParameter("type", String.valueOf(tokenType))
                .appendQueryParameter("token", token);
        // The extra parameter is added only when it is non-empty.
        if (!TextUtils.isEmpty(extra)) {
            builder.appendQueryParameter("extra", extra);
        }
        httpClient.send(context, HostSetting.map(builder.build().toString()), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PushLogger.log("PushTokenReporter", "report token failed: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The token is stored only on an HTTP success, so after a failure the same token
                // is sent again on the next call.
                if (response.isSuccessful()) {
                    PushPrefs.putString(context, key, token);
                }
                response.close();
            }
        });
    }
}
