/*
 * Routes requests sent to the passport module through BaseCommunication on to the IPassportApiV2
 * methods. A caller hands over a ModuleBean that carries a module id, an action code and arguments
 * stored by position under the keys arg0 to arg4. getDataFromModule answers queries by passing the
 * bean to getData, which picks one getter by action code and returns its value as an Object.
 * sendDataToModule runs commands by passing the bean to doAction, which unpacks the arguments and
 * forwards them, with the caller's Callback where the target takes one. Both entry points check
 * the module id first, log any exception and rethrow it only in debug builds, and release the bean
 * in a finally block once dispatch returns.
 */
package com.iqiyi.passportsdk;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.TreeMap;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class BasepassportModule extends BaseCommunication<ModuleBean> implements IPassportApiV2 {
    /**
     * Log tag passed as the first argument to every LogUtils call in this class, so debug and
     * error lines from both dispatchers can be filtered together.
     */
    protected static final String TAG = "passportModule";

    protected Context mContext;

    /**
     * Name this module reports to BaseCommunication; it is a fixed literal and does not depend on
     * any bean or field.
     */
    @Override
    public String getModuleName() {
        return "passport";
    }

    /**
     * Gate for both entry points: true only when the bean exists and its module id equals 8388608
     * exactly. A null bean short-circuits before getModule is called, so it yields false rather
     * than a NullPointerException. It is protected, so a subclass may override it.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 8388608;
    }

    /**
     * Query entry point. Example: a bean with the matching module id and action
     * ACTION_PASSPORT_GET_ISLOGIN runs isLogin(), and the result comes back boxed and cast to the
     * caller's V. A wrong module id, an action with no case, or an exception in a release build
     * all give null, so a null result alone does not tell the caller which of these happened.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            // A rejected bean returns at once, but the finally block still runs, so the bean is
            // released on this path too.
            if (!checkActionModule(moduleBean)) {
                return null;
            }
            // The (V) cast is unchecked and erased at runtime. If the caller expects a type other
            // than what the chosen getter returns, the ClassCastException is raised at the
            // caller's assignment, outside this try.
            return (V) getData(moduleBean);
        } catch (Exception e) {
            // Catches anything thrown by dispatch or by the argument casts in getData, such as a
            // ClassCastException for a wrongly typed arg0 or a NullPointerException from unboxing
            // a missing boolean.
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            // Debug builds rethrow the same exception so the failure is visible. Release builds
            // swallow it and fall through to the null return. The plain rethrow compiles without a
            // throws clause because the try body can only throw unchecked exceptions.
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            // 请在最后不要忘记【回收】moduleBean实例
            ModuleBean.release(moduleBean);
        }
        // Reached only after a swallowed exception, because both paths inside the try return
        // directly.
        return null;
    }

    /**
     * Maps one action code to one getter. Each case logs the action, reads any argument it needs,
     * stores the getter's result in data and breaks. Any primitive result is autoboxed into the
     * Object that is returned.
     */
    private Object getData(ModuleBean moduleBean) {
        // Stays null when no case matches, which is how an unknown action reaches
        // getDataFromModule as a null result.
        Object data = null;
        // Constants from IPassportAction and IPassportPrivateAciton share this one switch. The
        // language therefore requires every label to be a compile-time constant and no two to have
        // the same value; a clash between the two interfaces would not compile.
        switch (moduleBean.getAction()) {
            // Cases without input follow one pattern: log only the action code, then call a
            // zero-argument method.
            case IPassportAction.ACTION_PASSPORT_GET_ISLOGIN:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isLogin();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_USERINFO:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getCurrentUser();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_AUTHCOOKIE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getAuthcookie();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_USERID:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getUserId();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_USERNAME:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getUserName();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_USERICON:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getUserIcon();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_USERPHONE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getUserPhone();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISVIPVALID:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isVipValid();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISHUANGJINVIP:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isHuangjinVip();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISTAIWANVIP:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isTaiwanVip();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISMAINLANDVIP:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isMainlandVip();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISBAIYINVIP:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isBaiyinVip();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISBAIJINVIP:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isBaijinVip();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISVIPSUSPENDED:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isVipSuspended();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISVIPSUSPENDEDNOW:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isVipSuspendedNow();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISVIPSUSPENDEDFOREVER:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isVipSuspendedForever();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISVIPEXPIRED:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isVipExpired();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISNEEDBINDPHONE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isNeedBindPhone();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_ISEMAILACTIVITE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isEmailActivite();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_VIPDEADLINE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getVipDeadline();
                break;
            // Cases that take input read it from the bean under key arg0 before logging, so the
            // debug line shows both the action and the argument value.
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_PWDLOGINVCODEURL:
                // The (boolean) cast unboxes the stored object. A Boolean works; a missing arg0
                // throws NullPointerException and any other type throws ClassCastException. Both
                // are handled by getDataFromModule's catch, and the caller gets null in release
                // builds.
                boolean isuseSMS = (boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(),
                        ", arg0=", isuseSMS);
                data = getPwdLoginVcodeUrl(isuseSMS);
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_SENDSMSVCODEURL:
                boolean isValcodeSms = (boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(),
                        ", arg0=", isValcodeSms);
                data = getSendSmsVcodeUrl(isValcodeSms);
                break;
            case IPassportAction.ACTION_PASSPORT_GET_LOGINTYPE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getLoginType();
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_LOGIN_REQUEST_CODE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getRequestCode();
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_VERIFICATION_STATE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getVerificationState();
                break;
            // A String cast accepts null, so unlike the boolean cases a missing arg0 is passed on
            // to ifgoAuthrization as null instead of failing here.
            case IPassportPrivateAciton.ACTION_GET_IFGO_AUTHRIZATION:
                String activeKey = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(),
                        ", arg0=", activeKey);
                data = ifgoAuthrization(activeKey);
                break;
            case IPassportPrivateAciton.ACTION_GET_ISINSECURE_ACCOUNT:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isInsecure_account();
                break;
            case IPassportPrivateAciton.ACTION_GET_LOGOUTCODE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getLogoutCode();
                break;
            // Same String pattern: arg0 may be null and goes to appendForH5 unchanged, and
            // whatever appendForH5 returns becomes the query result.
            case IPassportPrivateAciton.ACTION_GET_TAUTHCOOKIE_URL:
                String params = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(),
                        ", arg0=", params);
                data = appendForH5(params);
                break;
            case IPassportPrivateAciton.ACTION_GET_LOGS:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getLogs();
                break;
            case IPassportPrivateAciton.ACTION_GET_LOG_QUEUE:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getLogQueue();
                break;
            case IPassportPrivateAciton.ACTION_GET_PTID:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getPtid();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_BAIDU_ISLOGIN:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isBaiduSdkLogin();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_IS_STUDENT_VIP:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isStudentVip();
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_LOGINVCODEURL:
                boolean isImg = (boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(),
                        ", arg0=", isImg);
                data = getLoginVcodeUrl(isImg);

                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_GET_REGISTERVCODEURL:
                boolean isImageRes = (boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(),
                        ", arg0=", isImageRes);
                data = getRegisterVcodeUrl(isImageRes);

                break;
            case IPassportAction.ACTION_GET_IS_TENNIS_VIP:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isTennisVip();
                break;
            case IPassportAction.ACTION_GET_IS_TENNIS_VIP_EXPIRED:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isTennisVipExpired();
                break;
            case IPassportAction.ACTION_GET_TENNIS_VIP_EXPIRATIONE_DATA:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getTennisVipDeadline();
                break;
            case IPassportAction.ACTION_GET_IS_TENNIS_VIP_SUSPENDED:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isTennisVipSuspended();
                break;
            case IPassportAction.ACTION_GET_IS_TENNIS_VIP_SUSPENDED_TEM:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isTennisVIPSuspendedTem();
                break;
            case IPassportAction.ACTION_GET_IS_TENNIS_VIP_SUSPENDED_FOR:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isTennisVipSuspendedForever();
                break;
            case IPassportAction.ACTION_GET_IS_VIP_FAILED:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isGetVipFailed();
                break;
            case IPassportAction.ACTION_PASSPORT_GET_GENDER:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getGender();
                break;
            case IPassportAction.ACTION_GET_IS_FUN_VIP:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isFunVip();
                break;
            case IPassportAction.ACTION_GET_IS_FUN_VIP_EXPIRED:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isFunVipExpired();
                break;
            case IPassportAction.ACTION_GET_FUN_VIP_EXPIRATIONE_DATA:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getFunVipDeadline();
                break;
            case IPassportAction.ACTION_GET_IS_FUN_VIP_SUSPENDED:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isFunVipSuspended();
                break;
            case IPassportAction.ACTION_GET_IS_FUN_VIP_SUSPENDED_TEM:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isFunVIPSuspendedTem();
                break;
            case IPassportAction.ACTION_GET_IS_FUN_VIP_SUSPENDED_FOR:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isFunVipSuspendedForever();
                break;
            case IPassportAction.ACTION_GET_IS_RESNSLOGIN_LAST:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isReThirdLoginLast();
                break;
            case IPassportAction.ACTION_GET_IS_SPORT_VIP:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isSportVip();
                break;
            case IPassportAction.ACTION_GET_IS_SPORT_VIP_EXPIRED:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isSportVipExpired();
                break;
            case IPassportAction.ACTION_GET_SPORT_VIP_EXPIRATIONE_DATA:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getSportVipDeadline();
                break;
            case IPassportAction.ACTION_GET_IS_SPORT_VIP_SUSPENDED:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isSportVipSuspended();
                break;
            case IPassportAction.ACTION_GET_IS_SPORT_VIP_SUSPENDED_TEM:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isSportVIPSuspendedTem();
                break;
            case IPassportAction.ACTION_GET_IS_SPORT_VIP_SUSPENDED_FOR:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isSportVipSuspendedForever();
                break;
            case IPassportAction.ACTION_GET_SPORT_VIP_SURPLUS:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getSportVipSurplus();
                break;
            case IPassportAction.ACTION_GET_SPORT_VIP_IS_AUTORENEW:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = isSportVipAutoRenew();
                break;
            // Returns whatever cloneUserInfo produces; this dispatcher adds no copying of its own.
            case IPassportPrivateAciton.ACTION_PASSPORT_CLONE_USERINFO:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = cloneUserInfo();
                break;
            case IPassportPrivateAciton.ACTION_GET_QC005:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getQC005();
                break;
            case IPassportAction.ACTION_IS_FINGER_FUPPORT_PAY:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = checkFingerSupportPay();
                break;
            case IPassportPrivateAciton.ACTION_GET_PASSPORT_API:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getApi();
                break;
            case IPassportPrivateAciton.ACTION_GET_GETFROMPLUG:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getFromPlug();
                break;
            case IPassportAction.ACTION_GET_ALL_VIP_TYPES:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                data = getAllVipTypes();
                // The switch has no default branch. An action code that is not listed falls out
                // with data still null, and no log line is written for it.
                break;
        }
        return data;
    }

    /**
     * Command entry point, built like getDataFromModule but returning nothing. Results can reach
     * the caller only through the Callback, and only for actions whose target accepts one.
     */
    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            // A rejected bean returns without touching the callback, so the caller gets no notice
            // that the command was ignored. The finally block still releases the bean.
            if (!checkActionModule(moduleBean)) {
                return;
            }
            // doAction is called directly, so the dispatch and the start of each target method run
            // on the calling thread. Any later callback invocation is up to the target.
            doAction(moduleBean, callback);
        } catch (Exception e) {
            // Errors are logged, rethrown only in debug builds and otherwise dropped. This
            // dispatcher never invokes the callback on the error path.
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            // 请在最后不要忘记【回收】moduleBean实例
            ModuleBean.release(moduleBean);
        }
    }

    /**
     * Maps one action code to one command. Each case copies the arguments it needs out of the bean
     * into locals before the call, so the targets never receive the bean, which sendDataToModule
     * releases as soon as this method returns.
     */
    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        // All cases share one switch block, and Java gives case labels no scope of their own.
        // Every local declared below therefore needs a distinct name, which is why similar values
        // appear as context, context1, comContext, mobileContext and so on.
        switch (moduleBean.getAction()) {
            case IPassportAction.ACTION_PASSPORT_LOGINBYAUTH:
                String userLoginKey = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", userLoginKey);
                // The raw (Callback) cast drops the V type argument, so the caller's callback can
                // be handed to a target whose parameter has a different type argument. The
                // mismatch is unchecked and shows only when the target passes back a value of a
                // type the caller did not expect.
                loginByAuth(userLoginKey, (Callback) callback);
                break;
            case IPassportAction.ACTION_PASSPORT_LOGOUT:
                // arg0 must be stored as a Boolean; unboxing throws NullPointerException when it
                // is missing.
                boolean isL008 = (boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", isL008);
                // logout takes no callback, so a callback sent with this action is never invoked
                // by this dispatcher.
                logout(isL008);
                break;
            case IPassportAction.ACTION_PASSPORT_AUTHENTICATION:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                authentication((Callback) callback);
                break;
            case IPassportAction.ACTION_PASSPORT_AUTH_UPDATEUSERINFO:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                authAndUpdateUserInfo((Callback) callback);
                break;
            case IPassportAction.ACTION_PASSPORT_VERIFYSTRANGELOGIN:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                verifyStrangeLogin((Callback) callback);
                break;
            case IPassportAction.ACTION_PASSPORT_IMPORTCONTACTS:
                String uid = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", uid);
                importContacts(uid, (Callback) callback);
                break;
            case IPassportAction.ACTION_PASSPORT_UPDATEUSERINFO:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                // ACTION_PASSPORT_UPDATEUSERINFO calls the no-argument loginByAuth overload rather
                // than the one used for ACTION_PASSPORT_LOGINBYAUTH. It ignores both the bean's
                // arguments and the callback.
                loginByAuth();
                break;
            case IPassportAction.ACTION_PASSPORT_GETBINDINFO:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                getBindInfo((Callback) callback);
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_RENEW_AUTHCOOKIE:
                String bdussDomain = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", bdussDomain);
                renewAuthcookie(bdussDomain, (Callback) callback);
                break;
            case IPassportAction.ACTION_UPDATE_USERINFO_AFTERPAY:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                updateUserInfoAfterPay();
                break;
            case IPassportAction.ACTION_BAIDU_BIND:
                // Bundle cast: a missing arg0 reaches baiduBind as null, while a value of another
                // type throws ClassCastException before any call is made.
                Bundle bundle = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", bundle);
                baiduBind(bundle, (Callback) callback);
                break;
            case IPassportAction.ACTION_BAIDU_LOGIN_BIND:
                String userName = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", userName);
                loginAndBind(userName, (Callback) callback);
                break;
            case IPassportAction.ACTION_BAIDU_SAPI_INIT:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                initBaiduSapi();
                break;
            case IPassportAction.ACTION_SHOW_LOGOUT_DIALOG:
                Context context = (Context) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", context);
                showLogoutDialog(context, (Callback) callback);
                break;
            case IPassportAction.ACTION_QUERY_VERIFICATION_STATE:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                queryVerificationState((Callback) callback);
                break;
            case IPassportAction.ACTION_OPTLOGIN:
                String phoneNumber = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", phoneNumber);
                // ACTION_OPTLOGIN goes to doOPTLoginDirect. ACTION_PASSPORT_SCAN_SUCCESS further
                // down uses a different target, doOptLogin, even though both take one String token
                // plus the callback.
                doOPTLoginDirect(phoneNumber, (Callback) callback);
                break;
            case IPassportAction.ACTION_NIO_OPTBIND:
                String token = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", token);
                ott_token_bind(token, (Callback) callback);

                break;
            case IPassportPrivateAciton.ACTION_GOTO_AUTHORIZATION:
                // This local mContext shadows the protected field of the same name for the rest of
                // the switch block. It is read from arg0 and only passed on; the field is neither
                // read nor written here.
                Context mContext = (Context) moduleBean.getArg("arg0");
                // Multi-argument cases read arg0 upward in the same order as the target's
                // parameters. Here the caller must fill the bean as arg0 context, arg1 api_key,
                // arg2 url, arg3 int and arg4 scopes.
                String api_key = (String) moduleBean.getArg("arg1");
                String url = (String) moduleBean.getArg("arg2");
                // arg3 must be stored as an Integer. A Long or Short box throws
                // ClassCastException, even when the number would fit in an int.
                int no_refression = (int) moduleBean.getArg("arg3");
                String scopes = (String) moduleBean.getArg("arg4");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", mContext,
                        ", arg1=", api_key,
                        ", arg2=", url,
                        ", arg3=", no_refression,
                        ", arg4=", scopes);
                gotoAuthorization(mContext, api_key, url, no_refression, scopes);
                break;
            case IPassportPrivateAciton.ACTION_ON_AUTHORIZATION_RESULT:
                // The request code is unboxed from an Integer in arg0 and forwarded, with the
                // callback, to onAuthorizationResult.
                int requestCode = (int) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", requestCode);
                onAuthorizationResult(requestCode, (Callback) callback);

                break;
            case IPassportAction.ACTION_GEN_ATOKEN_PHONE:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                getAtokenAndPhone((Callback) callback);

                break;
            case IPassportAction.ACTION_GET_VIPINFO_BOSS:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                getVipInfoFromBoss((Callback) callback);

                break;
            case IPassportAction.ACTION_BAIDU_CUSTOM_LOGIN:
                Bundle args = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", args);
                customLogin(args, (Callback) callback);

                break;
            case IPassportAction.ACTION_PASSPORT_SCAN_SUCCESS:
                String opttoken = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", opttoken);
                doOptLogin(opttoken, (Callback) callback);


                break;
            case IPassportAction.ACTION_PASSPORT_IS_MDEVICE:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                isMdevice((Callback) callback);
                break;
            case IPassportAction.ACTION_PASSPORT_APPEND_COMMONPARAMS:
                // At runtime the cast checks only the raw TreeMap type, not the String key and
                // value types. A map holding other types passes here and fails only where an entry
                // is used as a String.
                TreeMap<String, String> param = (TreeMap<String, String>) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", param);
                appendForPost(param);

                break;

            case IPassportAction.ACTION_GUIDE_RELOGIN:
                // arg0 is cast to Context, not a narrower class, even though the local is named
                // activity; show receives it exactly as stored.
                Context activity = (Context) moduleBean.getArg("arg0");
                String logoutToken = (String) moduleBean.getArg("arg1");
                String guideListKeyVal = (String) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", activity,
                        ", arg1=", logoutToken,
                        ", arg2=", guideListKeyVal);
                show(activity, logoutToken, guideListKeyVal);

                break;

            case IPassportPrivateAciton.ACTION_CANCEL_AUTH_FROM_QR:
                String key = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", key);
                // cancelAuthFromScan takes only the key, so a callback sent with this action is
                // not passed on.
                cancelAuthFromScan(key);

                break;
            case IPassportAction.ACTION_GET_DEVICE_PROTECT_STATUS:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                getDeviceProtectStatus((Callback) callback);

                break;
            case IPassportAction.ACTION_QUERY_VERIFICATION_STATE_LOGIC:
                boolean queryFlag = (boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", queryFlag);
                queryVerificationStateLogic(queryFlag, (Callback) callback);

                break;
            case IPassportPrivateAciton.ACTION_REQUEST_KEY_VALUE:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                // requestKeyValue here, and handleLogoutInfo in the next case, take nothing from
                // the bean and receive no callback.
                requestKeyValue();
                break;
            case IPassportPrivateAciton.ACTION_HANDLE_LOGOUT_INFO:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                handleLogoutInfo();
                break;
            // Listener-registration actions hand the caller's callback to the target and return at
            // once; whether and when it fires is decided by the target.
            case IPassportAction.ACTION_SET_ONLOGINSUCCESSLISTENER:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                setOnLoginSuccessListener((Callback) callback);

                break;
            case IPassportAction.ACTION_SET_ONLOGINSUCCESSLISTENER_FOR_SCAN:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                setOnLoginSuccessListenerForScan((Callback) callback);
                break;
            case IPassportPrivateAciton.ACTION_GOTO_AUTHORIZATION_FOR_RESULT:
                Context context1 = (Context) moduleBean.getArg("arg0");
                // The layout differs from ACTION_GOTO_AUTHORIZATION: the int comes from arg1 and
                // the strings from arg2 and arg3. Callers must match each action's own positions.
                int requestCode1 = (int) moduleBean.getArg("arg1");
                String authCode = (String) moduleBean.getArg("arg2");
                String token1 = (String) moduleBean.getArg("arg3");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", context1,
                        ", arg1=", requestCode1,
                        ", arg2=", authCode,
                        ", arg3=", token1);
                startAuthorizaActivityForResult(context1, requestCode1, authCode, token1);
                break;
            case IPassportPrivateAciton.ACTION_GEN_ATOKEN_SEND_BAIDUBOX:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                sendBaiduAtoken();
                break;
            case IPassportAction.ACTION_CHECK_SELFINFO_FOR_PAOPAO_AND_CALLBACK:
                // arg0 is cast to PassportExBean and passed on with the callback; a missing arg0
                // is forwarded as null.
                PassportExBean exBean = (PassportExBean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", exBean);
                checkIfNeedGuidForPaopaoAndCallback(exBean, (Callback) callback);
                break;
            case IPassportAction.ACTION_CHECK_HAS_SET_PASSPORT_FINGER:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                checkCanGuideRegisterFigner((Callback) callback);
                break;
            case IPassportAction.ACTION_PASSPORT_REGISTER_FINGER_AND_LOGOUT:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                passportFingerLoginActivityStart();
                break;
            case IPassportAction.ACTION_SET_ONSELFINFO_GUIDE_LISTENER:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                registerCallbackForPaopaoPublic((Callback) callback);
                break;
            case IPassportAction.ACTION_LOGIN_AND_SUCCESS_CALLBACK:
                Context comContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", comContext);
                loginAndSuccessCallback(comContext, (Callback) callback);
                break;
            case IPassportAction.ACTION_GET_MOBILE_LOGIN_INFO:
                Context mobileContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", mobileContext);
                getMobileLoginInfoAsync(mobileContext, (Callback) callback);
                break;
            case IPassportAction.ACTION_SHOW_MOBILE_LOGIN_DIALOG:
                Context showContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", showContext);
                // showMobileLoginDialogAsync gets only the context. Unlike
                // ACTION_GET_MOBILE_LOGIN_INFO just above, the callback sent with this action is
                // not forwarded.
                showMobileLoginDialogAsync(showContext);
                break;
            case IPassportAction.ACTION_GET_CURRENT_LOGIN_WAY:
                Context mobileLoginContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", mobileLoginContext);
                getCurrentLoginWayAsync(mobileLoginContext, (Callback) callback);
                break;
            case IPassportAction.ACTION_OPEN_URL:
                // For ACTION_OPEN_URL, arg0 holds the pingback string and arg1 the URL, matching
                // the order of openH5Url's parameters.
                String pingback = (String) moduleBean.getArg("arg0");
                String opUrl = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", pingback,
                        ", arg1=", opUrl);
                openH5Url(pingback, opUrl);
                break;
            case IPassportAction.ACTION_SET_MOBILE_PINGBACK:
                String xuid = (String) moduleBean.getArg("arg0");
                String the_key = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", xuid,
                        ", arg1=", the_key);
                sendMobilePingback(xuid, the_key);
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_PREFETCH_MOBILE_PHONE:
                Context pContext = (Context) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", pContext);
                prefetchMobilePhone(pContext, (Callback) callback);
                break;
            case IPassportAction.ACTION_REFRESH_PASSPORT_SWITCH_INFO:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                refreshPassportSwitchInfo();
                break;
            case IPassportAction.ACTION_OPEN_MAIN_DEVICE_PAGE:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                openMainDevice((Callback) callback);
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_SEND_HTTP_REQUEST:
                // The HttpRequest object is forwarded as-is to request(), and no callback is
                // passed to it from this dispatcher.
                HttpRequest request = (HttpRequest) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", request);
                request(request);
                break;
            case IPassportAction.ACTION_CHECK_PASSPORT_AUTHCOOKIE:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                checkAuthCookieAvailable((Callback) callback);
                break;
            case IPassportAction.ACTION_REG_FINGER_FOR_PAY:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                regFingerForPay((Callback) callback);
                break;
            case IPassportAction.ACTION_AUTH_FINGER_FOR_PAY:
                String content = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", content);
                authFingerForPay(content, (Callback) callback);
                break;
            case IPassportAction.ACTION_SET_MOBILE_ACCESSCODE:
                String accessCode = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", accessCode);
                setMobileAccessCode(accessCode);
                break;
            case IPassportAction.ACTION_SET_MOBILE_PREFETCH_PHONE_SUCCESS:
                // arg0 must be a Boolean. A missing value fails unboxing and is handled by
                // sendDataToModule's catch without reaching setPrefetchPhoneNumSuccess.
                boolean loginSucc = (boolean) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", loginSucc);
                setPrefetchPhoneNumSuccess(loginSucc);
                break;
            case IPassportAction.ACTION_SET_MOBILE_PREFETCH_PHONE_NUM:
                String prePhone = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", prePhone);
                setPrefetchPhoneNum(prePhone);
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_SET_USERINFO:
                // setCurrentUser receives the same UserInfo object that was stored in arg0, since
                // a reference cast makes no copy.
                UserInfo userInfo = (UserInfo) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", userInfo);
                setCurrentUser(userInfo);
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_SET_VIPSUSPENDNORMAL:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                setVipSuspendNormal();
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_SET_INSECURE:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                setInsecure_account();
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_UPGRADE_AUTHCOOKIE:
                String authcookie = (String) moduleBean.getArg("arg0");
                // the auth cookie itself is kept out of the log
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                // A missing arg0 reaches upgradeAuthcookie as null, because a String cast never
                // fails on null.
                upgradeAuthcookie(authcookie);
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_SET_VERIFY_STATUS:
                // The verification state must arrive boxed as an Integer, or the unboxing cast
                // fails before setVerificationState runs.
                int verificationState = (int) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", verificationState);
                setVerificationState(verificationState);
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_SET_SKIPCHECKSIGN:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                setSkipCheckSign();
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_SET_HITLIBRARY:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                setModifyPwdCall();
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_SILENT_LOGIN:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                silentLogin();
                break;
            case IPassportPrivateAciton.ACTION_PASSPORT_INIT:
                // Init takes three positional arguments: the context in arg0, the PassportConfig
                // in arg1 and the PassportCallback in arg2. The PassportCallback travels inside
                // the bean, and the Callback parameter of sendDataToModule is not used for this
                // action.
                Context appContext = (Context) moduleBean.getArg("arg0");
                PassportConfig config = (PassportConfig) moduleBean.getArg("arg1");
                PassportCallback callback1 = (PassportCallback) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", appContext,
                        ", arg1=", config,
                        ", arg2=", callback1);
                init(appContext, config, callback1);
                break;
            case IPassportPrivateAciton.ACTION_ADD_LOG:
                String log = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", log);
                addLog(log);
                break;
            case IPassportPrivateAciton.ACTION_ABNORMAL_PINGBACK:
                // Five String arguments are read in abnormalPingback's parameter order. Each may
                // be null, because String casts accept null, and all five are written to the debug
                // log.
                String response = (String) moduleBean.getArg("arg0");
                String host = (String) moduleBean.getArg("arg1");
                String path = (String) moduleBean.getArg("arg2");
                String token2 = (String) moduleBean.getArg("arg3");
                String abnormalCode = (String) moduleBean.getArg("arg4");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(),
                        ", arg0=", response,
                        ", arg1=", host,
                        ", arg2=", path,
                        ", arg3=", token2,
                        ", arg4=", abnormalCode);
                abnormalPingback(response, host, path, token2, abnormalCode);
                break;
            case IPassportAction.ACTION_FINGER_LOGOUT:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                logoutFinger();
                break;
            case IPassportPrivateAciton.ACTION_CHECK_FINGER_LOGIN_ENABLE:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                // No default branch follows. An unlisted action code is ignored without a log
                // line, and the bean is still released by sendDataToModule's finally block.
                checkFingerLogin();
                break;
        }
    }
}
