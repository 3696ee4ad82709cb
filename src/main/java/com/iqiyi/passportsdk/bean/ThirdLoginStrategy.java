/*
 * Holds per-channel third-party login rules read from server JSON and decides whether each login
 * entry is shown and whether tapping it may proceed. parse fills the Strategy fields on the shared
 * instance returned by LoginFlow.get().getThirdLoginStrategy(), and the static show and check
 * methods read those same fields. A channel with no Strategy is shown and allowed; otherwise show
 * must be 1, and an action of 1 or 2 shows a toast or dialog and blocks the login by returning
 * false.
 */
package com.iqiyi.passportsdk.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONObject;

public class ThirdLoginStrategy {
    /**
     * Values of Strategy.action; 0 and any other value not listed here fall through the checks and
     * allow the login.
     */
    private static final int NONE = 0;
    private static final int TOAST = 1;
    private static final int DIALOG = 2;

    /**
     * These names match the keys parse reads inside each channel object, though parse uses the
     * literals directly.
     */
    public static final String SHOW = "show";
    public static final String ACTION = "action";
    public static final String MSG = "msg";
    public static final String MSG1 = "msg1";
    public static final String MSG2 = "msg2";

    /**
     * Each field stays null until parse finds the matching channel object, and a null channel
     * counts as shown and unblocked.
     */
    public Strategy wxSdk;
    public Strategy qqSdk;
    public Strategy qqWeb;
    public Strategy wbSdk;
    public Strategy wbWeb;
    public Strategy fbSdk;
    public Strategy fbWeb;
    public Strategy baiduSdk;
    public Strategy xiaomiSdk;

    public static boolean showQQWebLogin() {
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().qqWeb;
        // A missing rule defaults to showing the entry; a parsed rule with show 0, or with show
        // absent from the JSON since optInt gives 0, hides it.
        return strategy == null || strategy.show == 1;
    }

    public static boolean checkQQWebLogin(Activity activity, String resultMsg, String extMsg1, String extMsg2) {
        Strategy s = LoginFlow.get().getThirdLoginStrategy().qqWeb;
        // Both install checks run before the null check, so they happen even when no rule exists.
        boolean installPlugin = isShareLoginPluginInstalled(activity);
        boolean installQQ = isQQAppInstalled(activity);
        if (s != null) {
            String msg = s.msg;
            // Picks the prompt by install state: both installed keeps the caller's resultMsg, only
            // the plugin gives msg1, only the app gives msg2, neither gives msg. Example: plugin
            // installed, app missing and msg1 empty, so resultMsg stays as passed in; with action
            // 2 a dialog shows it and the method returns false.
            if (installPlugin && installQQ) msg = resultMsg;
            else if (installPlugin) msg = s.msg1;
            else if (installQQ) msg = s.msg2;
            // An empty configured message never replaces the caller's text, so a blank server
            // field falls back to what the caller passed.
            if (!TextUtils.isEmpty(msg)) resultMsg = msg;
            if (s.action == DIALOG) {
                PsdkUtils.UI.showDialog(activity, resultMsg, null);
                return false;
            } else if (s.action == TOAST) {
                Passport.basecore().toast(activity, resultMsg);
                return false;
            }
        }
        // Reached with no rule or with an action other than 1 or 2, meaning the login may go
        // ahead.
        return true;
    }

    private static boolean isShareLoginPluginInstalled(Context context) {
        return Passport.client().sdkLogin().isShareLoginPluginInstalled(context);
    }

    public static boolean showQQSdkLogin() {
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().qqSdk;
        return strategy == null || strategy.show == 1;
    }

    /**
     * Same flow as the web check but without install checks: only msg can override the caller's
     * text.
     */
    public static boolean checkQQSdkLogin(Activity activity, String resultMsg) {
        Strategy s = LoginFlow.get().getThirdLoginStrategy().qqSdk;
        if (s != null) {
            String msg = s.msg;
            if (!TextUtils.isEmpty(msg)) resultMsg = msg;
            if (s.action == DIALOG) {
                PsdkUtils.UI.showDialog(activity, resultMsg, null);
                return false;
            } else if (s.action == TOAST) {
                Passport.basecore().toast(activity, resultMsg);
                return false;
            }
        }
        return true;
    }

    public static boolean showWxSdkLogin() {
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().wxSdk;
        return strategy == null || strategy.show == 1;
    }

    public static boolean checkWxSdkLogin(Activity activity, String resultMsg) {
        Strategy s = LoginFlow.get().getThirdLoginStrategy().wxSdk;
        if (s != null) {
            String msg = s.msg;
            if (!TextUtils.isEmpty(msg)) resultMsg = msg;
            if (s.action == DIALOG) {
                PsdkUtils.UI.showDialog(activity, resultMsg, null);
                return false;
            } else if (s.action == TOAST) {
                Passport.basecore().toast(activity, resultMsg);
                return false;
            }
        }
        return true;
    }

    public static boolean showWbWebLogin() {
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().wbWeb;
        return strategy == null || strategy.show == 1;
    }

    /**
     * Mirrors checkQQWebLogin, with isSinaAppInstalled in place of isQQAppInstalled.
     */
    public static boolean checkWbWebLogin(Activity activity, String resultMsg, String extMsg1, String extMsg2) {
        Strategy s = LoginFlow.get().getThirdLoginStrategy().wbWeb;
        boolean installPlugin = isShareLoginPluginInstalled(activity);
        boolean installWb = isSinaAppInstalled(activity);
        if (s != null) {
            String msg = s.msg;
            if (installPlugin && installWb) msg = resultMsg;
            else if (installPlugin) msg = s.msg1;
            else if (installWb) msg = s.msg2;
            if (!TextUtils.isEmpty(msg)) resultMsg = msg;
            if (s.action == DIALOG) {
                PsdkUtils.UI.showDialog(activity, resultMsg, null);
                return false;
            } else if (s.action == TOAST) {
                Passport.basecore().toast(activity, resultMsg);
                return false;
            }
        }
        return true;
    }

    public static boolean showWbSdkSdkLogin() {
        Strategy strategy = LoginFlow.get().getThirdLoginStrategy().wbSdk;
        return strategy == null || strategy.show == 1;
    }

    public static boolean checkWbSdkLogin(Activity activity, String resultMsg) {
        Strategy s = LoginFlow.get().getThirdLoginStrategy().wbSdk;
        if (s != null) {
            String msg = s.msg;
            if (!TextUtils.isEmpty(msg)) resultMsg = msg;
            if (s.action == DIALOG) {
                PsdkUtils.UI.showDialog(activity, resultMsg, null);
                return false;
            } else if (s.action == TOAST) {
                Passport.basecore().toast(activity, resultMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces only the channels whose objects are present; a missing key leaves the earlier
     * Strategy, or null, untouched. Inside an object, missing ints become 0 and missing strings
     * become empty through optInt and optString, so {"show":1} yields show 1, action 0 and empty
     * messages.
     */
    public static void parse(JSONObject data) {
        JSONObject qqWeb = data.optJSONObject("qqweb");
        if (qqWeb != null) {
            Strategy qq = new Strategy();
            qq.show = qqWeb.optInt("show");
            qq.action = qqWeb.optInt("action");
            qq.msg = qqWeb.optString("msg");
            qq.msg1 = qqWeb.optString("msg1");
            qq.msg2 = qqWeb.optString("msg2");
            LoginFlow.get().getThirdLoginStrategy().qqWeb = qq;
        }

        JSONObject qqSdk = data.optJSONObject("qqsdk");
        if (qqSdk != null) {
            // The SDK channels read only msg, leaving msg1 and msg2 null.
            Strategy qq = new Strategy();
            qq.show = qqSdk.optInt("show");
            qq.action = qqSdk.optInt("action");
            qq.msg = qqSdk.optString("msg");
            LoginFlow.get().getThirdLoginStrategy().qqSdk = qq;
        }


        // This channel's key is wx, not a name ending in sdk like the other SDK channels.
        JSONObject wxSdk = data.optJSONObject("wx");
        if (wxSdk != null) {
            Strategy wx = new Strategy();
            wx.show = wxSdk.optInt("show");
            wx.action = wxSdk.optInt("action");
            wx.msg = wxSdk.optString("msg");
            LoginFlow.get().getThirdLoginStrategy().wxSdk = wx;
        }

        JSONObject wbWeb = data.optJSONObject("wbweb");
        if (wbWeb != null) {
            Strategy wb = new Strategy();
            wb.show = wbWeb.optInt("show");
            wb.action = wbWeb.optInt("action");
            wb.msg = wbWeb.optString("msg");
            wb.msg1 = wbWeb.optString("msg1");
            wb.msg2 = wbWeb.optString("msg2");
            LoginFlow.get().getThirdLoginStrategy().wbWeb = wb;
        }

        JSONObject wbSdk = data.optJSONObject("wbsdk");
        if (wbSdk != null) {
            Strategy wb = new Strategy();
            wb.show = wbSdk.optInt("show");
            wb.action = wbSdk.optInt("action");
            wb.msg = wbSdk.optString("msg");
            LoginFlow.get().getThirdLoginStrategy().wbSdk = wb;
        }

    }

    public static boolean isSinaAppInstalled(Context ctx) {
        try {
            // Any package info found counts as installed; a missing package throws
            // NameNotFoundException, which is caught and gives false.
            if (ctx.getPackageManager().getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isQQAppInstalled(Context ctx) {
        try {
            if (ctx.getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Plain holder of one channel's rule; the check methods read show, action and the message
     * fields directly.
     */
    public static class Strategy {
        public int show;//0不显示，1显示
        public int action;//0不显示，1toast，2dialog
        public String msg;
        public String msg1;
        public String msg2;

        public Strategy() {

        }
    }
}
