/*
 * Decides whether to show a mobile-number login guide dialog, and reports the user's current
 * preferred login way as JSON to external callers. The guide path runs in order:
 * showMobileLoginDialogAsync moves work off the caller thread, and showMobileLoginDialog applies
 * the stored switch, upgrade adjustment, 7-day interval and show-count limits. checkExitSwitch
 * handles the case after three shows. onShowMobileDialog then asks getCurrentLoginWayAsync for the
 * login way and opens the dialog only for selected codes. All counters, timestamps and switches
 * are read from and written to PassportSpUtils. Every result is built as a JSON object in
 * onCallback and delivered through ThreadHelper.
 */
package org.velreren.android.video.ui.account.login.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.cable.process.ThreadHelper;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.constant.PassportConstants;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 外部获取自动登陆方式 Helper
 */

public class PassportLoginTypeOuterHelper {

    public static final String TAG = "PassportLoginTypeOuterHelper:";

    /**
     * Created eagerly when the class loads; the private constructor prevents other instances.
     */
    private static final PassportLoginTypeOuterHelper ourInstance = new PassportLoginTypeOuterHelper();

    /**
     * TOAL_SHOW_NUM caps ordinary shows; after that, checkExitSwitch decides. DURATION is the
     * minimum number of days between shows.
     */
    private static final int TOAL_SHOW_NUM = 3;
    private static final int DURATION = 7;

    public static PassportLoginTypeOuterHelper getInstance() {
        return ourInstance;
    }

    private PassportLoginTypeOuterHelper() {}

    public void showMobileLoginDialogAsync(final Context context) {
        // The throttling checks and SharedPreferences reads run on Passport's background executor;
        // the dialog itself is posted back to the UI thread later.
        Passport.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                showMobileLoginDialog(context);
            }
        });
    }

    public void removeMobileLoginDialog(Context context) {
        // The context must be an Activity, because it is cast without a check.
        Passport.client().showTipsDialog((Activity)context, "", PassportConstants.DIALOG_REMOVE_MOBILE_LOGIN);
    }

    private void showMobileLoginDialog(Context context) {
        if (!(context instanceof Activity)) {//防止没有activity就可以弹框
            PassportLog.d(TAG, "context not a activity so return");
            return;
        }

        // With the guide switch off, nothing else is evaluated.
        boolean flag = PassportSpUtils.getGuideMobileLogin();
        if (!flag) {
            PassportLog.d(TAG, "guide switch 1 is off, so return");
            return;
        }
        long currentVersionUpdateTime = PsdkUtils.getAppUpdateTime(context);
        long lastVersionUpdateTime = PassportSpUtils.getAppLastUpdateTime();
        int showNum = PassportSpUtils.getMobileGuideShowNum();
        long lastMobileShowTime = PassportSpUtils.getLastMobileShowTime();

        // An update time of 0 is treated as unknown, so the upgrade adjustment is skipped; a
        // changed nonzero time means the app was reinstalled or upgraded.
        if (currentVersionUpdateTime != 0 && currentVersionUpdateTime != lastVersionUpdateTime) {//表示app进行了升级
            // 升级后显示次数最多保留1次，上次显示时间最晚记为7天前
            if (showNum > 1) {
                showNum = 1;
                PassportSpUtils.setMobileGuideShowNum(showNum);
            }

            // 7 * 24 * 3600 fits in an int, and the final 1000L makes the product a long:
            // 604,800,000 ms. Example: last shown 2 days ago, so it is pulled back to 7 days ago,
            // and the interval check below passes at once.
            long sevenDaysAgo = System.currentTimeMillis() - DURATION * 24 * 3600 * 1000l;
            if (lastMobileShowTime > sevenDaysAgo) {
                lastMobileShowTime = sevenDaysAgo;
                PassportSpUtils.setMobileLastShowTime(lastMobileShowTime);
            }
            // Storing the new update time ensures the upgrade adjustment runs only once per
            // update.
            PassportSpUtils.setAppLastUpdateTime(currentVersionUpdateTime);
        }

        // A stored last-show time of 0 means never shown, so the dialog path starts regardless of
        // showNum.
        if (lastMobileShowTime == 0) {//第一次登陆
            onShowMobileDialog((Activity)context);
            PassportLog.d(TAG, "first enter，so showDialog");
        } else {
            long now = System.currentTimeMillis();
            // If less than 7 days have passed since the last show, nothing happens.
            if (now - lastMobileShowTime >= DURATION * 24 * 3600 * 1000l) {
                if (showNum < TOAL_SHOW_NUM) {
                    onShowMobileDialog((Activity)context);
                    PassportLog.d(TAG, "first enter or now - lastshowTime  duration >= 7天 & show num < 3次，so showDialog");
                } else {
                    // 已显示满3次，由退出激励开关决定是否再次提示
                    checkExitSwitch(context);
                }
            }
        }

    }

    private void checkExitSwitch(Context context) {
        boolean exitSwtich = PassportSpUtils.getGuideMobileLoginExit();
        boolean exitSign = PassportSpUtils.getGuideMobileLoginExitSign();
        if (exitSwtich) {
            if (exitSign) {
                // 重置记录，调用展示
                PassportSpUtils.setGuideMobileLoginExitSign(false);
                // Resetting both values to 0 makes the next call take the first-show branch above.
                PassportSpUtils.setMobileLastShowTime(0);
                PassportSpUtils.setMobileGuideShowNum(0);

                // 因为显示过3次了，在这里不用判断显示次数了
                onShowMobileDialog((Activity) context);
            } else { // exit sign 不可用、判断关闭次数是否少于3次
                // When the exit switch is on but its sign is clear, the close count alone gates
                // the dialog: values 0 to 2 show it, and 3 or more suppress it.
                int closeTime = PassportSpUtils.getMobileGuideCloseNum();
                if (closeTime < 3) {
                    PassportLog.d(TAG, "close time < 3, show dialog");
                    onShowMobileDialog((Activity) context);
                }
            }
        } else {
            // 保存当前退出激励sign，并直接显示
            PassportSpUtils.setGuideMobileLoginExitSign(true);
            // When the exit switch is off, the sign is stored as true and the dialog path runs.
            onShowMobileDialog((Activity) context);
        }
    }

    private void onShowMobileDialog(final Activity activity) {

        // Whether a dialog appears depends on the login way computed asynchronously; onSuccess
        // arrives on a ThreadHelper thread.
        getCurrentLoginWayAsync(activity, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // 根据登录方式判断是否弹框
                checkCanShowDialog(activity, object);
            }
        });
    }

    private void checkCanShowDialog(final Activity activity, JSONObject object) {
        boolean canShowDialog;
        // Only the five codes listed below open the dialog. For example, 10, which
        // checkOtherLoginWay returns when no third-party login applies, falls to default and shows
        // nothing; so does -1.
        int loginAction = PsdkJsonUtils.readInt(object, "loginAction");
        // 27 微信，28 QQ，35 指纹，40 手机号取号登录
        switch (loginAction) {
            case 27:
            case 28:
            case 33:
            case 35:
            case 40:
                canShowDialog = true;
                break;
            default:
                canShowDialog = false;
                break;
        }

        if (canShowDialog) {
            // The whole JSON object is passed to the dialog as its text payload.
            showMobileLoginDialog(activity, String.valueOf(object), loginAction);
        }
    }

    private void preMobilePhoneNum(Context context, final Callback callback){

        // Uses a 3000 ms deadline for the prefetch.
        preMobilePhoneNum(context, 3000, callback); // 异步请求移动取号的超时时间为3秒
    }

    private void preMobilePhoneNum(Context context, final long maxTiem, final Callback callback){

        ICommunication<PassportExBean> passportModule = ModuleManager.getInstance()
                .getPassportModule();
        PassportExBean bean = PassportExBean.obtain(IPassportPrivateAciton.ACTION_PASSPORT_PREFETCH_MOBILE_PHONE);
        bean.context = context;
        // The timestamp is taken before the request, so the deadline covers the full round trip.
        // Example: maxTiem 4000 and success after 4500 ms, so the result is routed to onFail.
        final long startTime = System.currentTimeMillis();
        passportModule.sendDataToModule(bean, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // 超过最大等待时间则按失败处理
                if ((System.currentTimeMillis()) - startTime <= maxTiem) {
                    if (callback != null) {
                        callback.onSuccess(null);
                        PassportLog.d(TAG, "preMobilePhoneNum success");
                    }
                } else {
                    // This calls this anonymous callback's own onFail, so the caller sees the late
                    // success as a failure.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Object data) {
                if (callback != null) {
                    callback.onFail(null);
                    PassportLog.d(TAG, "preMobilePhoneNum failed");
                }
            }
        });

    }

    private void showMobileLoginDialog(final Activity activity, final String result, final int loginAction) {
        // Skips a finishing activity; runOnUiThread is required because this is reached from a
        // ThreadHelper thread.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Passport.client().showTipsDialog(activity, result, 2);
                }
            });
        }
    }

    /**
     * 异步获取手机号登录信息
     */
    public void getMobileLoginInfoAsync(final Context context, final Callback callback) {
        Passport.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                getMobileLoginInfo(context, callback);
            }
        });
    }

    private void getMobileLoginInfo(Context context, Callback callback) {
        if (context == null) {
            context = Passport.getApplicationContext();
        }
        // If an earlier prefetch succeeded, the stored number is tried first;
        // checkMobileNumAndCallback has already answered the caller when it returns true. Only
        // otherwise is a fresh 4000 ms prefetch made, or, without the mobile SDK, an empty answer
        // given.
        if (!LoginFlow.get().isMobilePrefechSuccess() || !checkMobileNumAndCallback(context, callback)) {
            if (PassportHelper.isMobileSdkEnable(context)) {
                final Context finalContext = context;
                preMobilePhoneNum(context, 4000l, new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (!checkMobileNumAndCallback(finalContext, callback)) {
                            // An empty userName with loginAction -1 is the "no mobile login info"
                            // answer.
                            onCallback(finalContext, "", -1, "", callback);
                        }
                    }

                    @Override
                    public void onFail(Object data) {
                        onCallback(finalContext, "", -1, "", callback);
                    }
                });
            } else {
                onCallback(context, "", -1, "", callback);
            }
        }
    }

    /**
     * 异步获取当前登陆方式
     */
    public void getCurrentLoginWayAsync(final Context context, final Callback callback) {
        Passport.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                getCurrentLoginWay(context, callback);
            }
        });
    }
    // 检查移动手机号是否有效，并返回给外部调用
    private boolean checkMobileNumAndCallback(Context context, Callback callback) {
        // Returns true only after it has invoked the callback; callers rely on this to avoid
        // answering twice or not at all.
        boolean checkSuccess = false;
        UserInfo currentUser = Passport.getCurrentUser();
        String phoneNum = currentUser.getUserPhoneNum();
        String prePhoneNum = LoginFlow.get().getSecurityphone();
        // When isNotPhoneNum flags the stored value, the prefetched number is reported without
        // comparing the two.
        if (PsdkUtils.isNotPhoneNum(phoneNum)) {
            onMobileCallback(context, prePhoneNum, callback);
            checkSuccess = true;
        } else if (FormatStringUtils.getFormatNumber(currentUser.getAreaCode(), phoneNum).equals(prePhoneNum)
                || (!TextUtils.isEmpty(phoneNum) && phoneNum.contains("@"))) {
            // Reached when the area-code-formatted stored number equals the prefetched one, or
            // when the stored phone field contains "@".
            onMobileCallback(context, prePhoneNum, callback);
            checkSuccess = true;
        }
        return checkSuccess;
    }

    private void getCurrentLoginWay(Context context, Callback<JSONObject> callback) {
        if (context == null) {
            context = Passport.getApplicationContext();
        }
        UserInfo currentUser = Passport.getCurrentUser();
        String userPhoneNum = currentUser.getUserPhoneNum();
        String areaCode = currentUser.getAreaCode();
        // Priority runs from fingerprint (35), to an already prefetched matching number (40), to a
        // fresh 3-second prefetch, and finally to the last third-party login.
        if (FingerSDKLoginHelper.matchFingerLogin()) {
            String userInput = (!TextUtils.isEmpty(areaCode) && !PsdkUtils.isNotPhoneNum(userPhoneNum)) ?
                    FormatStringUtils.getFormatNumber(areaCode, userPhoneNum) : userPhoneNum;
            // Passing a null protocol makes onCallback substitute the default protocol string.
            onCallback(context, userInput, 35, null, callback);
            PassportLog.d(TAG, "return finger login");
        } else if (LoginFlow.get().isMobilePrefechSuccess() &&  checkMobileNumAndCallback(context, callback)) {
            // 此时已被checkMobileNumAndCallback处理完结果，直接返回即可

            PassportLog.d(TAG, "return mobile login");
        } else if (PassportHelper.isMobileSdkEnable(context)) {
            // Captured as a final copy so the anonymous callback can use the possibly replaced
            // context.
            final Context finalContext = context;
            preMobilePhoneNum(finalContext, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (checkMobileNumAndCallback(finalContext, callback)) {
                        PassportLog.d(TAG, "pre phoneNum success, return mobile login");
                    } else {
                        // The prefetch worked but the number did not match the current user, so
                        // the flow falls back to other login ways.
                        checkOtherLoginWay(finalContext, callback);
                    }
                }

                @Override
                public void onFail(Object data) {
                    checkOtherLoginWay(finalContext, callback);
                }
            });
        } else {
            // Without the mobile SDK, the flow goes straight to the last third-party login.
            checkOtherLoginWay(context, callback);
        }
    }

    // 检查其他登录方式并返回给外部调用
    private void checkOtherLoginWay(Context context, Callback callback) {
        PassportLog.d(TAG, "checkOtherLoginWay");
        IClient.ISdkLogin iSdkLogin = Passport.client().sdkLogin();
        String userAccount = Passport.getCurrentUser().getUserAccount();
        String userInput = userAccount;
        // loginAction stays 10 unless the last third-party code matches a case and that login is
        // usable. For example, last code 4 with isQQLoginEnable false still yields 10.
        int lastThirdLogin = UserBehavior.getLastThirdLogin();
        int loginAction = 10;
        switch (lastThirdLogin){
            case 4:
                if (iSdkLogin.isQQLoginEnable() && iSdkLogin.isQQSdkEnable(context)) {
                    loginAction = 28;
                    PassportLog.d(TAG, "checkOtherLoginWay, return QQ");
                }
                break;
            case 29:
                // Requires both the package to be installed and isWxLoginEnable to be true.
                if(PsdkUtils.isAppInstalled(context, "com.tencent.mm") && iSdkLogin.isWxLoginEnable()){
                    loginAction = 27;
                    PassportLog.d(TAG, "checkOtherLoginWay, return wechat");
                }
                break;
        }
        onCallback(context, userInput, loginAction, null, callback);
    }

    private void onMobileCallback(Context context, String userName, Callback callback) {
        int loginAction = 40;
        String protocol = "";
        // loginAction is always 40 here; SIM operator codes 1 to 3 choose an operator-specific
        // protocol string, and any other code leaves it empty for onCallback to default.
        switch (LoginFlow.get().getSimOperator()){
            case 1:
                protocol = Passport.getApplicationContext().getString(R.string.psdk_default_protocol_witi_cmcc_single);
                PassportLog.d(TAG, "mobile callback return 中国移动");
                break;
            case 2:
                protocol = Passport.getApplicationContext().getString(R.string.psdk_default_protocol_witi_cucc_single);
                PassportLog.d(TAG, "mobile callback return 中国联通");
                break;
            case 3:
                protocol = Passport.getApplicationContext().getString(R.string.psdk_default_protocol_witi_ctcc_single);
                PassportLog.d(TAG, "mobile callback return 中国电信");
                break;
            default:
                PassportLog.d(TAG, "mobile callback return nono");
                break;
        }
        onCallback(context, userName, loginAction, protocol, callback);
        PassportLog.d(TAG, "mobile login type : ");
    }

    private void onCallback(Context context, String userName, int loginAction, String protocol, Callback callback) {
        // otherLoginAction is fixed at 10 in every result.
        int otherLoginAction = 10;
        // Both null and empty protocols are replaced with the default string.
        if (TextUtils.isEmpty(protocol)) {
            protocol = Passport.getApplicationContext().getString(R.string.psdk_default_protocol);
        }
        PassportLog.d(TAG, "return loginaction is " + loginAction);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("loginAction", loginAction);
            jsonObject.put("protocol", protocol);
            jsonObject.put("otherLoginAction", otherLoginAction);
        } catch (JSONException e) {
            // A JSONException is only logged, and the partly filled object is still delivered.
            PassportLog.d(TAG, e.getMessage());
        }
        if (callback != null) {
            // Delivered on a ThreadHelper thread rather than the calling thread; with a null
            // callback the JSON is built and discarded.
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(jsonObject);
                }
            });
        }
    }

}
