/*
 * Keeps a static map from player error-code strings to display details (message, whether to show
 * the code, jump value) and answers lookups on it. Each synchronized lookup first calls
 * loadLocalFileIfNeed, which fills the map for the current area language from the
 * SharedPreferences cache or, failing that, from a bundled assets JSON file. updateErrorMsgVersion
 * compares a server-announced version with the loaded and cached versions and downloads only when
 * the server's is newer, then parses the reply, caches it per language and records the version.
 * Error codes are dash-separated strings, and message and jump lookups fall back from the full
 * code to "business-type", then to "business".
 */
package org.teldetix.video.data;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.velreren.baselib.util.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.impl.IfaceGetErrorMsgTask;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;

public class PlayErrorMessageMgr {

    /**
     * Which language's messages are in the map; it is MODE_NONE until a load succeeds, and
     * currentIsCorrectMode treats MODE_NONE as a mismatch, so the first lookup always loads.
     */
    public enum LanguageMode {
        MODE_NONE,
        MODE_CN,
        MODE_TW
    }

    private static final String TAG = "PlayErrorMessageMgr";

    /**
     * Simplified and traditional messages and their versions are cached under separate
     * SharedPreferences keys, chosen by isTraditionalLanguage.
     */
    private static final String SP_KEY_ERROR_MSG_VERSION = "error_msg_version";
    private static final String SP_KEY_ERROR_MSG_VALUE = "error_msg_value";
    private static final String SP_KEY_ERROR_MSG_VERSION_TW = "error_msg_version_tw";
    private static final String SP_KEY_ERROR_MSG_VALUE_TW = "error_msg_value_tw";

    /**
     * Version recorded after a bundled asset load, so any server version above -1 counts as newer;
     * it is also the fallback when the cached version string fails to parse.
     */
    private static final int ERROR_MSG_VERSION_NONE = -1;
    // the version of the loaded error messages
    private static long ERROR_MSG_CURRENT_VERSION = ERROR_MSG_VERSION_NONE;

    /**
     * Lazily created by getInstance; the map, version and language mode are static, so they
     * outlive release() and a new instance sees them.
     */
    private static PlayErrorMessageMgr mInstance;
    // the JSON of local default value
    private static final String PLAYER_ERROR_CODE_MSG_LOCAL_FILE_NAME = "player_error_code_msg.json";
    /**
     * Read instead of the file above when the area language is TW or HK.
     */
    private static final String PLAYER_ERROR_CODE_MSG_LOCAL_FILE_NAME_TW = "player_error_code_msg_tw.json";
    /**
     * Set together with ERROR_MSG_CURRENT_VERSION whenever a parse from cache, asset or network
     * succeeds.
     */
    private static LanguageMode ERROR_MSG_CURRENT_LANGUAGE_MODE = LanguageMode.MODE_NONE;

    /**
     * Returned by the business and type parsers when the code is empty, lacks that part or the
     * part is not an integer; for example "abc" gives business -1 and type -1.
     */
    private static final int ERROR_BUSINESS_OR_TYPE_UNKNOW = -1;

    /**
     * Map key whose msg getDefaultErrorMsg uses before the string resource when no code-specific
     * entry has a message.
     */
    private static final String KEY_DEFAULT_ERROR_MSG = "default";

    /**
     * One map entry; errorCode is the map key, show_code 1 shows the code in brackets, and msg and
     * jump are "" when absent in the JSON.
     */
    public static class ErrorMsgDetail {
        public String errorCode;
        public int show_code;
        public String msg;
        public String jump;
    }

    /**
     * Static and shared by every instance. Parsing only adds or overwrites entries and never
     * removes any; the map is cleared only before a local load of messages.
     */
    private static final Map<String, ErrorMsgDetail> ERROR_MSG_MAP = new HashMap<String, ErrorMsgDetail>(500);

    private PlayErrorMessageMgr() {
    }

    /**
     * Synchronized so two threads cannot both see a null mInstance and create two instances.
     */
    public synchronized static PlayErrorMessageMgr getInstance() {
        if (mInstance == null) {
            mInstance = new PlayErrorMessageMgr();
        }
        return mInstance;
    }

    /**
     * True only when the loaded mode matches the current area language; MODE_NONE always yields
     * false.
     */
    private boolean currentIsCorrectMode() {
        boolean isTraditionalLan = isTraditionalLanguage();
        switch (ERROR_MSG_CURRENT_LANGUAGE_MODE) {
            case MODE_CN:
                if (!isTraditionalLan) {
                    return true;
                }
                break;
            case MODE_TW:
                if (isTraditionalLan) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * TW and HK count as traditional; every other area language uses the simplified keys and
     * asset.
     */
    private boolean isTraditionalLanguage() {
        return Utility.getAreaLang() == AreaMode.Lang.TW || Utility.getAreaLang() == AreaMode.Lang.HK;
    }

    /**
     * Reloads when the map is empty or holds another language; clearing first keeps the previous
     * language's entries from surviving. If cache and asset both fail, mode and version stay
     * unchanged and the map stays empty, so the next call tries again.
     */
    private void loadLocalFileIfNeed() {
        boolean isTraditionalLan = isTraditionalLanguage();
        if (!currentIsCorrectMode() || StringUtils2.isEmptyMap(ERROR_MSG_MAP)) {
            ERROR_MSG_MAP.clear();
            String cachedMsg = getCachedErrorMsg();
            // parseErrorMsg has already set the version from the JSON "version" field; it is
            // replaced by the version saved next to the cached string.
            if (!StringUtils2.isEmpty(cachedMsg) && parseErrorMsg(cachedMsg)) {
                ERROR_MSG_CURRENT_VERSION = getCachedErrorMsgVersion();
                ERROR_MSG_CURRENT_LANGUAGE_MODE = isTraditionalLan ? LanguageMode.MODE_TW : LanguageMode.MODE_CN;
                return;
            }
            String defaultFileName = PLAYER_ERROR_CODE_MSG_LOCAL_FILE_NAME;
            if (isTraditionalLan) {
                defaultFileName = PLAYER_ERROR_CODE_MSG_LOCAL_FILE_NAME_TW;
            }
            String defaultMsg = FileUtils.readAssetsFile(QyContext.sAppContext, defaultFileName);
            if (!StringUtils2.isEmpty(defaultMsg) && parseErrorMsg(defaultMsg)) {
                // The asset has no saved version, so -1 is set, overriding any "version" in the
                // file, which makes the next server announcement trigger a download.
                ERROR_MSG_CURRENT_VERSION = ERROR_MSG_VERSION_NONE;
                ERROR_MSG_CURRENT_LANGUAGE_MODE = isTraditionalLan ? LanguageMode.MODE_TW : LanguageMode.MODE_CN;
            }
        }
    }

    /**
     * A missing key yields "-1", and a value Long.valueOf cannot parse also yields -1 after
     * logging.
     */
    private long getCachedErrorMsgVersion() {
        boolean isTraditionalLan = isTraditionalLanguage();
        String spKey = SP_KEY_ERROR_MSG_VERSION;
        if (isTraditionalLan) {
            spKey = SP_KEY_ERROR_MSG_VERSION_TW;
        }
        String cachedErrorMsgVersion = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, spKey, "-1");
        long longCachedErrorMsgVersion = ERROR_MSG_VERSION_NONE;
        try {
            longCachedErrorMsgVersion = Long.valueOf(cachedErrorMsgVersion);
        } catch (NumberFormatException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return longCachedErrorMsgVersion;
    }

    private String getCachedErrorMsg() {
        boolean isTraditionalLan = isTraditionalLanguage();
        String spKey = SP_KEY_ERROR_MSG_VALUE;
        if (isTraditionalLan) {
            spKey = SP_KEY_ERROR_MSG_VALUE_TW;
        }
        return SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, spKey, "");
    }

    /**
     * Entry point for server-announced versions; a null info is ignored. At most it starts a
     * request and returns; the map changes later in the callback.
     */
    public synchronized void updateErrorMsgVersion(final VPlayResponse.ErrorMsgInfo info) {
        if (info == null) {
            return;
        }
        // Loads this language's messages first, so none of another language's stay in the map.
        loadLocalFileIfNeed();
        final boolean isTraditionalLan = isTraditionalLanguage();
        final long serverErrorMsgVersion = info.errorMsgVerson;
        // Example: loaded version 7 in the right mode with server version 7 or lower means nothing
        // to do; server version 8 continues.
        if (currentIsCorrectMode() && serverErrorMsgVersion <= ERROR_MSG_CURRENT_VERSION) {
            return;
        }
        long cachedErrorMsgVersion = getCachedErrorMsgVersion();
        // When the cache already holds the server's version or a newer one, the cached string is
        // parsed into the map instead of downloading; a failed parse returns without a request.
        if (serverErrorMsgVersion <= cachedErrorMsgVersion) {
            String cachedErrorMsg = getCachedErrorMsg();
            boolean isSuccess = parseErrorMsg(cachedErrorMsg);
            if (isSuccess) {
                ERROR_MSG_CURRENT_VERSION = cachedErrorMsgVersion;
                ERROR_MSG_CURRENT_LANGUAGE_MODE = isTraditionalLan ? LanguageMode.MODE_TW : LanguageMode.MODE_CN;
            }
            return;
        }

        // The request carries the announced version and URL; the cache keys used on success are
        // fixed by isTraditionalLan captured at this call.
        IfaceGetErrorMsgTask task = new IfaceGetErrorMsgTask(info.errorMsgVerson, info.errorMsgUrl);
        IPlayerRequestCallBack callback = new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int respCode, Object respMsg) {
                // Locks the manager instance like the synchronized methods, because the callback
                // writes the static map, version and mode.
                synchronized (PlayErrorMessageMgr.this) {
                    if (respMsg instanceof String) {
                        boolean isSuccess = parseErrorMsg((String) respMsg);
                        if (isSuccess) {
                            String spKey = SP_KEY_ERROR_MSG_VALUE;
                            String spKeyVersion = SP_KEY_ERROR_MSG_VERSION;
                            if (isTraditionalLan) {
                                spKey = SP_KEY_ERROR_MSG_VALUE_TW;
                                spKeyVersion = SP_KEY_ERROR_MSG_VERSION_TW;
                            }
                            SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, spKey, (String) respMsg);
                            // String and version are stored only after a successful parse, so a
                            // reply that fails to parse never replaces the cache.
                            SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, spKeyVersion, serverErrorMsgVersion);
                            ERROR_MSG_CURRENT_VERSION = serverErrorMsgVersion;
                            ERROR_MSG_CURRENT_LANGUAGE_MODE = isTraditionalLan ? LanguageMode.MODE_TW : LanguageMode.MODE_CN;
                        }
                    }
                }
            }

            // A failed download changes nothing; the current map and version stay, and a later
            // announcement retries.
            @Override
            public void onFail(int respCode, Object respMsg) {
            }
        };
        PlayerRequestManager.getInstance()
                .requestWorkThreadCallback(task)
                .sendRequest(PlayerGlobalStatus.playerGlobalContext, task, callback);
    }

    /**
     * Invalid JSON, including an empty string, is logged and reported as false, leaving the map
     * untouched.
     */
    private boolean parseErrorMsg(String errorMsg) {
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(errorMsg);
            isSuccess = parseErrorMsgJson(jsonObject);
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return isSuccess;
    }

    /**
     * Returns false for a JSON object without "data". Items that are not objects are
     * skipped. A missing show_code becomes 0, which hides the code in needShowErrorCode.
     */
    private boolean parseErrorMsgJson(JSONObject root) {
        if (root == null) {
            return false;
        }
        // optString gives "" for a missing "version", and Long.valueOf then throws, so a missing
        // or non-numeric version leaves ERROR_MSG_CURRENT_VERSION unchanged; successful callers
        // overwrite it afterwards.
        String version = root.optString("version");
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject item = data.optJSONObject(key);
                if (item != null) {
                    ErrorMsgDetail detail = new ErrorMsgDetail();
                    detail.errorCode = key;
                    detail.show_code = item.optInt("show_code", 0);
                    detail.msg = item.optString("msg", "");
                    detail.jump = item.optString("jump", "");
                    ERROR_MSG_MAP.put(key, detail);
                }
            }
            try {
                ERROR_MSG_CURRENT_VERSION = Long.valueOf(version);
            } catch (NumberFormatException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return data != null;
    }

    /**
     * Only drops the singleton reference; the static map and versions stay loaded.
     */
    public void release() {
        PlayErrorMessageMgr.mInstance = null;
    }

    /**
     * Accepts the business-type pairs 1-1, 1-2, 5-1 and 6-1; for example "1-2-05" returns true and
     * "5-2-01" returns false.
     */
    public static boolean needCheckSolleTor(String errorCode) {
        int business = getBusinessFromErrorCode(errorCode);
        int type = getTypeFromErrorCode(errorCode);
        return (business == 1 && type == 1)
                || (business == 1 && type == 2)
                || (business == 5 && type == 1)
                || (business == 6 && type == 1);
    }

    /**
     * True for codes whose first part parses to 15, such as "15-3-01".
     */
    public static boolean isWoFlowError(String errorCode) {
        int business = getBusinessFromErrorCode(errorCode);
        return business == 15;
    }

    /**
     * Same test on an already parsed error; null gives false.
     */
    public static boolean isWoFlowError(PlayerErrorV2 errorV2) {
        if (errorV2 == null || (errorV2.getBusiness() != 15)) {
            return false;
        }
        return true;
    }

    /**
     * Leading zeros are accepted, so "05-1" gives business 5.
     */
    public static int getBusinessFromErrorCode(String errorCode) {
        int business = ERROR_BUSINESS_OR_TYPE_UNKNOW;
        String businessStr = getSplitByIndex(errorCode, 0, 3);
        if (StringUtils2.isNotEmpty(businessStr)) {
            try {
                business = Integer.valueOf(businessStr);
            } catch (NumberFormatException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return business;
    }

    public static int getTypeFromErrorCode(String errorCode) {
        int type = ERROR_BUSINESS_OR_TYPE_UNKNOW;
        String typeStr = getSplitByIndex(errorCode, 1, 3);
        if (StringUtils2.isNotEmpty(typeStr)) {
            try {
                type = Integer.valueOf(typeStr);
            } catch (NumberFormatException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return type;
    }

    public static String getDetailsFromErrorCode(String errorCode) {
        return getSplitByIndex(errorCode, 2, 3);
    }

    /**
     * The split limit of 3 keeps further dashes in the last part: "1-2-01-9" gives "1", "2" and
     * "01-9". An empty code or a missing part gives "".
     */
    private static String getSplitByIndex(String errorCode, int index, int limit) {
        String value = "";
        if (!StringUtils2.isEmpty(errorCode)) {
            String[] result = errorCode.split("-", limit);
            if (result.length > index) {
                value = result[index];
            }
        }
        return value;
    }

    /**
     * Codes not in the map default to shown; a present entry shows the code only when show_code is
     * exactly 1.
     */
    public synchronized boolean needShowErrorCode(String errorCode) {
        boolean needShowErrorCode = true;
        loadLocalFileIfNeed();
        if (ERROR_MSG_MAP.containsKey(errorCode)) {
            ErrorMsgDetail detail = ERROR_MSG_MAP.get(errorCode);
            if (detail != null) {
                // show_code 1 means the code is shown
                needShowErrorCode = detail.show_code == 1;
            }
        }
        return needShowErrorCode;
    }

    /**
     * Example for "1-2-05": tries key "1-2-05", then "1-2", then "1", then the default message
     * with " [1-2-05]" appended. Entries with an empty msg are skipped, and an unparseable code
     * falls back through "-1--1" and "-1".
     */
    public synchronized String getErrorMsgByV2ErrCode(String errorCode) {
        String errorMessage;
        loadLocalFileIfNeed();

        // 1. get error message of accurate error code
        errorMessage = getErrorMsgByAccurateCode(errorCode);
        if (TextUtils.isEmpty(errorMessage)) {
            // 2. get error message of business and type
            int business = getBusinessFromErrorCode(errorCode);
            int type = getTypeFromErrorCode(errorCode);
            // Built from the parsed ints, so "01-02-x" looks up "1-2", not "01-02".
            String newErrorCode = business + "-" + type;
            errorMessage = getErrorMsgByAccurateCode(newErrorCode);

            if (TextUtils.isEmpty(errorMessage)) {
                // 3. get error message of business only
                newErrorCode = business + "";
                errorMessage = getErrorMsgByAccurateCode(newErrorCode);

                // 4. get default error message
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = getDefaultErrorMsg(errorCode);
                }
            }
        }

        return errorMessage;
    }

    /**
     * Always appends the original code in brackets, whatever show_code says.
     */
    private String getDefaultErrorMsg(String errorCode) {
        String errorMessage;
        ErrorMsgDetail detail = ERROR_MSG_MAP.get(KEY_DEFAULT_ERROR_MSG);
        if (detail != null && !TextUtils.isEmpty(detail.msg)) {
            errorMessage = detail.msg + " [" + errorCode + "]";
        } else {
            errorMessage = PlayerGlobalStatus.playerGlobalContext.getResources()
                    .getString(com.velreren.baselib.util.res.ResourcesTool.getResourceIdForString("default_play_error_msg"))
                    + " [" + errorCode + "]";
        }
        return errorMessage;
    }

    /**
     * Returns "" when the key is absent or its msg is empty, letting the caller fall through to
     * the next key.
     */
    private String getErrorMsgByAccurateCode(String errorCode) {
        String errorMessage = "";
        if (ERROR_MSG_MAP.containsKey(errorCode)) {
            ErrorMsgDetail detail = ERROR_MSG_MAP.get(errorCode);
            if (detail != null && !TextUtils.isEmpty(detail.msg)) {
                errorMessage = detail.msg;
                // Reenters a synchronized method on the same instance, which the lock allows; its
                // loadLocalFileIfNeed finds mode and map already set unless the area language
                // changed.
                if (needShowErrorCode(errorCode)) {
                    errorMessage += " [" + errorCode + "]";
                }
            }
        }
        return errorMessage;
    }

    /**
     * Same three-level key order as the message lookup but with no default: the first key present
     * wins even when its jump is "", and "" is returned when none is present.
     */
    public synchronized String getJumpValueByV4ErrorCode(String errorCode) {
        String jumpValue = "";
        loadLocalFileIfNeed();
        int business = getBusinessFromErrorCode(errorCode);
        int type = getTypeFromErrorCode(errorCode);
        String errorCodePrefixBusinessAndType = business + "-" + type;
        String errorCodePrefixBusinessOnly = business + "";
        if (ERROR_MSG_MAP.containsKey(errorCode)) {
            ErrorMsgDetail detail = ERROR_MSG_MAP.get(errorCode);
            if (detail != null) {
                jumpValue = detail.jump;
            }
        } else if (ERROR_MSG_MAP.containsKey(errorCodePrefixBusinessAndType)) {
            ErrorMsgDetail detail = ERROR_MSG_MAP.get(errorCodePrefixBusinessAndType);
            if (detail != null) {
                jumpValue = detail.jump;
            }
        } else if (ERROR_MSG_MAP.containsKey(errorCodePrefixBusinessOnly)) {
            ErrorMsgDetail detail = ERROR_MSG_MAP.get(errorCodePrefixBusinessOnly);
            if (detail != null) {
                jumpValue = detail.jump;
            }
        }
        return jumpValue;
    }


}
