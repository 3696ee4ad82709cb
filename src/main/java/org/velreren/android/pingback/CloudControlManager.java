/*
 * Keeps per-type blacklists of pingback signatures, fetched from a remote switch service and saved
 * in preferences. request first loads the saved lists into the static LOCAL map, then fetches in
 * the background a JSON response whose content.pingback_ctrl object maps each type key to a
 * comma-separated signature list. updateLocal writes those lists into LOCAL and into preferences.
 * isBlackList answers lookups from LOCAL and loads from preferences first if nothing has been
 * loaded yet.
 */
package org.velreren.android.pingback;

import android.os.Build;
import android.text.TextUtils;

import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.PingbackPreferencesHelper;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.StringUtils;

class CloudControlManager {
    private static final String TAG = "PingbackManager.CloudControlManager";

    private static final String URL = "http://iface.example/fusion/3.0/switch/ext";
    /**
     * The same name is sent as the content request parameter and read back as the field that holds
     * the controls in the response.
     */
    private static final String CONTENT_NAME = "pingback_ctrl";

    /**
     * Each entry is both a key in the control JSON and the preference key under which that type's
     * signatures are saved.
     */
    private static final String[] TYPES = {
            "startupexit_pbcldctr",
            "player_pbcldctr",
            "act_pbcldctr",
            "ins_pbcldctr",
            "qos_pbcldctr",
            "evt_pbcldctr"
    };
    /**
     * Only types with a non-empty signature set have an entry here.
     */
    private static final HashMap<String, CloudControl> LOCAL = new HashMap<>(TYPES.length);
    /**
     * Set by both loadFromLocal and updateLocal, even when nothing is found, so isBlackList reads
     * preferences at most once.
     */
    private static boolean sLoaded = false;

    private CloudControlManager() {

    }

    static void request() {
        // Persisted controls are loaded before the request, so isBlackList uses them until the
        // response is applied, or for the whole session if the request fails.
        loadFromLocal();
        // Supplies the platform, user and app identifiers sent as request parameters.
        PingbackContext ctx = PingbackManagerInternal.getPingbackContext();
        new HttpRequest2.Builder<String>()
                .setMethod(HttpRequest2.HttpMethod.GET)
                .setUrl(URL)
                .addParam("content", CONTENT_NAME)
                .addParam("platform_id", ctx.getPlatformId())
                .addParam("qyid", ctx.getQiyiId())
                .addParam("app_k", ctx.getParamKeyPhone())
                .addParam("app_v", ctx.getClientVersion())
                .addParam("dev_os", android.os.Build.VERSION.RELEASE)
                .addParam("dev_ua", StringUtils.urlEncode(android.os.Build.MODEL))
                .setCacheable(false)
                .setResponseClass(String.class)
                .build()
                .enqueue(new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body or unparsable JSON gives null, and the current lists stay
                        // as they are.
                        JSONObject content = parseResponseContent(response);
                        if (content != null) {
                            // optJSONObject gives null when the field is missing or is not an
                            // object; updateLocal then only marks the lists as loaded.
                            updateLocal(content.optJSONObject(CONTENT_NAME));
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        // The error may arrive as null, so a fixed message is logged instead.
                        if (e != null) {
                            PingbackLog.e(TAG, e);
                        } else {
                            PingbackLog.e(TAG, "Failed to request Switch.");
                        }
                    }
                });
    }

    static void updateLocal(JSONObject cloudControls) {
        // Set before the empty check, so even an empty response counts as loaded.
        sLoaded = true;
        // A missing or empty control object keeps the current lists and the saved values.
        if (cloudControls == null || cloudControls.length() <= 0) {
            return;
        }

        for (int i = 0; i < TYPES.length; i++) {
            String type = TYPES[i];
            Set<String> signatures = getControlString(cloudControls, type);
            // In a non-empty response, a type that is absent or empty is cleared from memory and
            // from preferences. Example: {"act_pbcldctr":"a,b"} sets act to {a, b} and clears the
            // other five types.
            if (signatures == null || signatures.isEmpty()) {
                PingbackPreferencesHelper.set(PingbackContextHolder.getContext(), type, Collections.<String>emptySet());
                LOCAL.remove(type);
                continue;
            }

            LOCAL.put(type, new CloudControl(type, signatures));
            PingbackPreferencesHelper.set(PingbackContextHolder.getContext(), type, signatures);
        }
    }

    static boolean isBlackList(String type, String signature) {
        // A null type or signature is never blacklisted.
        if (type == null || signature == null) {
            return false;
        }

        if (!sLoaded) {
            loadFromLocal();
        }

        // A type with no entry, or a signature not in its set, is not blacklisted; matching is
        // exact string equality.
        CloudControl cloudControl = LOCAL.get(type);
        return cloudControl != null && cloudControl.isBlackList(signature);
    }

    private static JSONObject parseResponseContent(String response) {
        JSONObject content = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                // The response is expected to look like {"content":{...}}; without that object the
                // result is null.
                content = new JSONObject(response).optJSONObject("content");
            } catch (JSONException e) {
                PingbackLog.e(TAG, e);
            }
        }
        return content;
    }

    private static Set<String> getControlString(JSONObject cloudControls, String type) {
        String controlString = cloudControls.optString(type);
        Set<String> cloudControl = null;
        if (!TextUtils.isEmpty(controlString)) {
            try {
                // The split does not trim: "a, b" gives "a" and " b", so " b" will not match "b".
                // "a,,b" also adds an empty string.
                cloudControl = new HashSet<>(Arrays.asList(controlString.split(",")));
            } catch (Exception e) {
                PingbackLog.e(TAG, e);
            }
        }
        return cloudControl;
    }

    /**
     * Entries are only added here, never removed; a type with no saved signatures keeps whatever
     * entry LOCAL already holds.
     */
    private static void loadFromLocal() {
        sLoaded = true;
        for (int i = 0; i < TYPES.length; i++) {
            String type = TYPES[i];
            Set<String> signatures = PingbackPreferencesHelper.get(PingbackContextHolder.getContext(), type);
            if (signatures != null && !signatures.isEmpty()) {
                LOCAL.put(type, new CloudControl(type, signatures));
            }
        }
    }

    /**
     * Holds the signature set for one pingback type.
     */
    private static class CloudControl {
        final String name;
        final Set<String> signatures;

        CloudControl(String name, Set<String> signatures) {
            this.name = name;
            this.signatures = signatures;
        }

        boolean isBlackList(String signature) {
            // A null set blacklists nothing.
            return signatures != null && signatures.contains(signature);
        }
    }
}
