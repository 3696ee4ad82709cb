/*
 * Wraps the passport module and the pay module behind static calls. Each getter builds a
 * PassportExBean with a numeric action code, asks ModuleManager's passport module for data, and
 * casts or type-checks the reply. Actions such as login, logout and phone verification send a bean
 * instead, sometimes with a Callback for the asynchronous reply. Composite checks like isVip and
 * doUpdateUserInfo chain these single calls, and the login helpers start an intent whose action is
 * built from the caller's package name. Nothing is cached here, so every call reaches a module
 * afresh.
 */
package org.velreren.android.coreplayer.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayerPassportUtils {
    /**
     * These hold the same values that toLoginActivity writes as literals into the "plug" extra.
     */
    private static final String PTID_DEMAND = "211";
    private static final String PTID_LIVE = "212";
    private static final String TAG = "PlayerPassportUtils";

    /**
     * Sends action 200 carrying the auth cookie. With a null callback the one-argument send is
     * used and no reply is delivered; otherwise the reply arrives through callback.
     */
    public static void loginByAuth(String authcookie, Callback<UserInfo.LoginResponse> callback) {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean obtain = PassportExBean.obtain(200);
        obtain.authcookie = authcookie;
        if (callback == null) {
            passportModule.sendDataToModule(obtain);
        } else {
            passportModule.sendDataToModule(obtain, callback);
        }
    }

    public static void logout() {
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(201));
    }

    /**
     * A null or non-Boolean reply counts as logged out, so a missing answer gives false instead of
     * throwing.
     */
    public static boolean isLogin() {
        Object obj = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        return false;
    }

    /**
     * The reply is cast without a type check, so a null reply yields null and a reply of another
     * type throws ClassCastException. The String getters below work the same way.
     */
    public static UserInfo getUserInfo() {
        return (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
    }

    public static String getAuthCookie() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    }

    public static String getUserId() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
    }

    public static String getUserName() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(104));
    }

    public static String getUserIcon() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(105));
    }

    public static String getVipDeadline() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(119));
    }

    /**
     * Unlike the other getters this reads through getDataFromHostProcessModule, and any reply that
     * is not an Integer gives 0.
     */
    public static int getLoginType() {
        Object dataFromHostProcessModule = ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(122));
        if (dataFromHostProcessModule instanceof Integer) {
            return ((Integer) dataFromHostProcessModule).intValue();
        }
        return 0;
    }

    /**
     * A null or non-String reply becomes the empty string rather than null.
     */
    public static String getAllVipTypes() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(258));
        return dataFromModule instanceof String ? (String) dataFromModule : "";
    }

    /**
     * This is a short-circuit OR, so once one tier returns true the later module queries are
     * skipped; for example, a gold member costs one query. isSilverVip is not part of this set.
     */
    public static boolean isVip() {
        return isGoldVip() || isTennisVip() || isPlatinumVip() || isFunVip() || isSportsVip() || isStudentVip();
    }

    /**
     * True routes only to isTaiwanVip and false only to the combined isVip, so the two regions
     * never mix.
     */
    public static boolean isAreaValidVip(boolean isTaiWan) {
        return isTaiWan ? isTaiwanVip() : isVip();
    }

    /**
     * This uses the same action 109 as isTWVip but unboxes the reply directly, so a null reply
     * throws NullPointerException instead of returning false.
     */
    public static boolean isTaiwanVip() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(109))).booleanValue();
    }

    /**
     * isValidVip and isVipValid both query action 107 and treat a non-Boolean reply as false.
     */
    public static boolean isValidVip() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    /**
     * Each Boolean check from here on follows the isLogin pattern with its own action code: a
     * non-Boolean or null reply yields false.
     */
    public static boolean isTennisVip() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(227));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    public static boolean isTWVip() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(109));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    public static boolean isFunVip() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(241));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    public static boolean isSportsVip() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(250));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    public static boolean isGoldVip() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(108));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    public static boolean isSilverVip() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(111));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    public static boolean isPlatinumVip() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(112));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    public static boolean isStudentVip() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(133));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    public static boolean isVipSuspended() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(113));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    public static boolean isVipValid() {
        Object dataFromModule = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
        if (dataFromModule instanceof Boolean) {
            return ((Boolean) dataFromModule).booleanValue();
        }
        return false;
    }

    /**
     * Logs in again with the cookie currently stored. Only onSuccess is implemented, so the
     * passport screen opens and the given activity finishes only after a successful reply. Any
     * exception while starting it is printed and swallowed.
     */
    public static void doUpdateUserInfo(final Activity activity) {
        loginByAuth(getAuthCookie(), new Callback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse loginResponse) {
                try {
                    Intent intent = new Intent();
                    // The action is derived from the activity's own package name, the same scheme
                    // that toLoginActivity uses.
                    intent.setAction("com.iqiyi.intent.action.passport." + activity.getPackageName());
                    activity.startActivity(intent);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends action 222 with the callback. The bean's isStatic field is set to false only when the
     * argument is true; otherwise it keeps whatever obtain gave it.
     */
    public static void handleMustVerifyPhone(Callback<Object> callback, boolean isStatic) {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean obtain = PassportExBean.obtain(222);
        if (isStatic) {
            obtain.isStatic = false;
        }
        passportModule.sendDataToModule(obtain, callback);
    }

    /**
     * Issues action 201, the same one logout sends, and then opens the login screen with the same
     * tracking arguments.
     */
    public static void switchAccountActivity(Context context, String rpage, String block, String rseat, boolean isLive) {
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(201));
        toLoginActivity(context, rpage, block, rseat, isLive);
    }

    /**
     * A null context does nothing. An ActivityNotFoundException, raised when no activity handles
     * the action, is printed and swallowed, while other exceptions propagate to the caller.
     */
    public static void toLoginActivity(Context mContext, String rpage, String block, String rseat, boolean isLive) {
        if (mContext != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("com.iqiyi.intent.action.passport." + mContext.getPackageName());
                intent.putExtra("actionid", 1);
                intent.putExtra("snhm", true);
                intent.putExtra("rpage", rpage);
                intent.putExtra("block", block);
                intent.putExtra("rseat", rseat);
                String plug;
                // Live selects "212" and anything else selects "211".
                if (isLive) {
                    plug = "212";
                } else {
                    plug = "211";
                }
                intent.putExtra("plug", plug);
                DebugLog.d(TAG, " toLoginActivity rpage = ", rpage, " block = ", block, " rseat = ", rseat, " plug = ", plug);
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(268435456);
                }
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands action 110 to the pay module with the caller's context, fixed partner and source
     * fields, and fromtype passed through unchanged; nothing is returned.
     */
    public static void jumpToCouponNative(Context context, int fromtype) {
        ICommunication payModule = ModuleManager.getInstance().getPayModule();
        PayExBean obtain = PayExBean.obtain(110);
        obtain.context = context;
        obtain.isFromMyTab = false;
        obtain.partner = "player";
        obtain.fromtype = fromtype;
        obtain.fr = "W-VIP-0002";
        obtain.fc = "a38a0fc3dcfde5dd";
        payModule.sendDataToModule(obtain);
    }
}
