/*
 * Decides a user's playback and download benefits from server-supplied source data and the
 * comma-separated VIP types that PassportTool reports. generateVipRateBenefit combines a VIP-rate
 * check and a Dolby check into a VideoBenefit. generateDownloadBenefit works out three things:
 * whether download is allowed, whether the VIP rate may be downloaded, and, when download is
 * refused, a type and message pair read from JSON hints. Whether the VIP status has changed is
 * decided by comparing the current VIP types with the source's ut. Subclasses change behaviour
 * only through appendExtraDlUserKey, canDownloadVipRateByAllVipTypes and canDownloadVipRate.
 */
package com.iqiyi.video.memberbenefit.strategy;

import android.text.TextUtils;

import com.iqiyi.video.memberbenefit.DownloadBenefit;
import com.iqiyi.video.memberbenefit.PassportTool;
import com.iqiyi.video.memberbenefit.VideoBenefit;
import com.iqiyi.video.memberbenefit.videosource.DownloadSource;
import com.iqiyi.video.memberbenefit.videosource.VipRateSource;
import com.velreren.baselib.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.ExceptionUtils;

public class MemberStrategy {

    private static final String KEY_ALL_CANT_DOWNLOAD = "1000";
    protected static final int DL_LEVEL_FUN = 110;
    protected static final int DL_LEVEL_TENNIS = 100;
    protected static final int DL_LEVEL_SPORTS = 120;
    protected static final String DL_USER_KEY_LOGIN = "999";
    protected static final String DL_USER_KEY_LOGOUT = "0";
    private static final int CANT_DOWNLOAD_MSG_DEFAULT = -1;
    private static final int CANT_DOWNLOAD_TYPE_TOAST = 1;

    /**
     * The VIP types are read once here and passed to both checks, so the two flags are judged
     * against the same value.
     */
    public VideoBenefit generateVipRateBenefit(VipRateSource source) {
        String allVipTypes = PassportTool.getAllVipTypes();
        boolean canUseVipRate = canUseVipRate(source, allVipTypes);
        boolean canUseDolby = canUseDolby(source, allVipTypes);
        return new VideoBenefit.Builder()
                .canUseDolby(canUseDolby)
                .canUseVipRate(canUseVipRate)
                .build();
    }

    /**
     * Dolby ignores ctype and s and depends only on whether the user's types fall inside vut.
     */
    private boolean canUseDolby(VipRateSource source, String allVipTypes) {
        return canUseVipRateByVut(source.vut, allVipTypes);
    }

    private boolean canUseVipRate(VipRateSource source, String allVipTypes) {
        return canUseVipRate(source.ctype, source.s, source.ut, source.vut, allVipTypes);
    }


    /**
     * When download is allowed, the toast type and the message -1 are kept as placeholders, and
     * getCantDownloadOperation is not called.
     */
    public DownloadBenefit generateDownloadBenefit(DownloadSource source) {
        boolean canDownload = canDownload(source);
        boolean canDownloadVipRate = canDownloadVipRateByAllVipTypes(source);
        int operation = CANT_DOWNLOAD_TYPE_TOAST;
        int msg = CANT_DOWNLOAD_MSG_DEFAULT;
        if (!canDownload) {
            int[] cantDownloadOperation = getCantDownloadOperation(source);
            operation = cantDownloadOperation[0];
            msg = cantDownloadOperation[1];
        }
        return new DownloadBenefit.Builder()
                .canDownload(canDownload)
                .canDownloadVipRate(canDownloadVipRate)
                .cantDownloadType(operation)
                .cantDownloadMsgId(msg)
                .build();
    }

    /**
     * Returns {type, msg}. If the VIP status is unchanged, they come from the dlHint JSON.
     * Otherwise they come from dlUser: the entry under "1000" applies to everyone, and failing
     * that the first of the user's keys present is used. For example, types "3,1" with dlUser
     * {"1":"{\"type\":2,\"msg\":5}"} skip 3, match 1, and give {2,5}. Missing or malformed JSON
     * leaves {1,-1}.
     */
    private int[] getCantDownloadOperation(DownloadSource source) {
        int operation = CANT_DOWNLOAD_TYPE_TOAST, msg = CANT_DOWNLOAD_MSG_DEFAULT;
        if (!isVipStatusChanged(source)) {
            // 使用用户升级前见的提示信息
            String dlHint = source.dlHint;
            JSONObject hintJson = null;
            if (!TextUtils.isEmpty(dlHint)) {
                try {
                    hintJson = new JSONObject(dlHint);
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
            if (null != hintJson) {
                operation = hintJson.optInt("type", CANT_DOWNLOAD_TYPE_TOAST);
                msg = hintJson.optInt("msg", CANT_DOWNLOAD_MSG_DEFAULT);
            }
            return new int[]{operation, msg};
        }
        // 使用用户升级后的用户身份信息
        String dlUser = source.dlUser;
        JSONObject dlJson = null;
        if (!TextUtils.isEmpty(dlUser)) {
            try {
                dlJson = new JSONObject(dlUser);
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        String statusInfo = null;
        if (null != dlJson) {
            // optString gives an empty string for a missing key, and that empty string is what
            // sends the code on to the per-type lookup.
            statusInfo = dlJson.optString(KEY_ALL_CANT_DOWNLOAD);
            if (TextUtils.isEmpty(statusInfo)) {
                // Keys come through appendExtraDlUserKey, so the login and logout strategies look
                // up "999" or "0" instead of the VIP types.
                String[] dlUserKeys = appendExtraDlUserKey(PassportTool.getAllVipTypes()).split(",");
                for (String userKey : dlUserKeys) {
                    if (dlJson.has(userKey)) {
                        statusInfo = dlJson.optString(userKey);
                        break;
                    }
                }
            }
        }
        // The matched value is itself JSON text, so it is parsed a second time. If that parse
        // fails, the defaults survive.
        if (!TextUtils.isEmpty(statusInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(statusInfo);
                operation = jsonObject.optInt("type", CANT_DOWNLOAD_TYPE_TOAST);
                msg = jsonObject.optInt("msg", CANT_DOWNLOAD_MSG_DEFAULT);
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return new int[]{operation, msg};
    }

    /**
     * With unchanged VIP status, the server's dl flag decides on its own. With changed status,
     * dlUser is consulted only when dlCtrl is 1 and dlLevel is not 40; every other combination
     * refuses.
     */
    private boolean canDownload(DownloadSource source) {
        boolean canDownload = false;
        if (!isVipStatusChanged(source)) {
            canDownload = (1 == source.dl);
        } else if (source.dlCtrl == 1 && source.dlLevel != 40) {
            canDownload = canDownloadByDLUser(source);
        }
        return canDownload;
    }

    /**
     * dlUser lists the user types that cannot download. The user may download if any of their keys
     * is absent from it. For example, types "1,3" with dlUser {"1":...} find 3 absent and allow
     * download. A "1000" key or unparsable JSON refuses; an empty dlUser falls back to dl.
     */
    private boolean canDownloadByDLUser(DownloadSource source) {
        boolean canDownload = false;
        String dlUser = source.dlUser;
        if (TextUtils.isEmpty(dlUser)) {
            canDownload = (source.dl == 1);
        } else {
            // 去掉不能下载的用户身份，剩下的用户身份，只要包含当前用户身份，就可下载
            JSONObject dlJson = null;
            try {
                dlJson = new JSONObject(dlUser);
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
            if (dlJson != null && !dlJson.has(KEY_ALL_CANT_DOWNLOAD)) {
                String[] allVipTypesArray = appendExtraDlUserKey(PassportTool.getAllVipTypes()).split(",");
                for (String element : allVipTypesArray) {
                    if (!dlJson.has(element)) {
                        canDownload = true;
                        break;
                    }
                }
            }
        }
        return canDownload;
    }

    /**
     * Hook for the key list used against dlUser; the default uses the VIP types unchanged.
     */
    protected String appendExtraDlUserKey(String userKeys) {
        return userKeys;
    }

    /**
     * True if the strategy built for any one of the user's VIP types allows it. An empty type
     * string splits to a single empty element, which maps through the factory's default branch to
     * UnLoginStrategy, and that strategy keeps the base answer of false.
     */
    protected boolean canDownloadVipRateByAllVipTypes(DownloadSource source) {
        String[] allVipTypes = PassportTool.getAllVipTypes().split(",");
        boolean canDownloadVipRate = false;
        for (String vip : allVipTypes) {
            MemberStrategy strategy = StrategyFactory.createStrategy(vip);
            if (strategy.canDownloadVipRate(source)) {
                canDownloadVipRate = true;
                break;
            }
        }
        return canDownloadVipRate;
    }

    /**
     * Base rule for a single VIP type: no VIP-rate download unless a subclass says otherwise.
     */
    protected boolean canDownloadVipRate(DownloadSource source) {
        return false;
    }

    /**
     * ctype 1 needs only a login. ctype 0 uses s while ut still matches the current types, and vut
     * once they differ. Any other ctype uses s. In every s check, 0 or -1 grants and any other
     * value refuses.
     */
    private boolean canUseVipRate(int ctype, int s, int[] ut, int[] vut, String allVipTypes) {
        boolean canUseVipRate = false;
        if (ctype == 1) {
            canUseVipRate = PassportTool.isLogin();
        } else if (ctype == 0) {
            if (!userStateChanged(ut, allVipTypes)) {
                boolean status = s == 0 || s == -1;
                canUseVipRate = status;
            } else {
                canUseVipRate = canUseVipRateByVut(vut, allVipTypes);
            }
        } else {
            boolean status = s == 0 || s == -1;
            canUseVipRate = status;
        }
        return canUseVipRate;
    }

    /**
     * For example, vut {1,4} with types "3,4" matches 4 and returns true. Type text that does not
     * parse becomes -1, which matches only a -1 entry in vut.
     */
    private boolean canUseVipRateByVut(int[] vut, String allVipTypes) {
        // 未限制会员类型时可用
        if (null == vut || vut.length <= 0) {
            return true;
        }
        if (TextUtils.isEmpty(allVipTypes)) {
            return false;
        }
        String[] allVipTypesArray = allVipTypes.split(",");
        // A string made only of commas, such as ",", splits to an empty array, so this is
        // reachable even after the emptiness check.
        if (allVipTypesArray.length <= 0) {
            return false;
        }
        boolean result = false;
        for (String vipType : allVipTypesArray) {
            if (isInclude(vut, StringUtils2.toInt((Object) vipType, -1))) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Reports a change when the counts differ or when a current type is missing from ut. The order
     * of entries does not matter: ut {1,3} with "3,1" is unchanged, while "1" alone differs in
     * count and is a change. A null ut or empty types count as unchanged.
     */
    private boolean userStateChanged(int[] ut, String allVipTypes) {
        if (null == ut || TextUtils.isEmpty(allVipTypes)) {
            return false;
        }
        String[] allVipTypesArray = allVipTypes.split(",");
        if (allVipTypesArray.length <= 0) {
            return false;
        }
        if (allVipTypesArray.length != ut.length) {
            return true;
        }
        boolean result = false;
        for (String allVipType : allVipTypesArray) {
            if (!isInclude(ut, StringUtils2.toInt((Object) allVipType, -1))) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isInclude(int[] ut, int allVipType) {
        boolean state = false;
        for (int user: ut) {
            if (user == allVipType) {
                return true;
            }
        }
        return state;
    }

    /**
     * Compares whole strings, so unlike userStateChanged it depends on order and spacing: "1,3"
     * against "3,1" counts as changed. A null value and an empty one on both sides count as
     * unchanged.
     */
    private boolean isVipStatusChanged(DownloadSource source) {
        String allVipTypes = PassportTool.getAllVipTypes();
        boolean isVipStatusChanged = (TextUtils.isEmpty(allVipTypes) &&
                TextUtils.isEmpty(source.ut) ? false :
                !TextUtils.equals(allVipTypes, source.ut));
        return isVipStatusChanged;
    }

}
