/*
 * Sample single sign-on flow for games, built on the interflow SDK. sso checks whether interflow
 * is supported and asks for user info. If a user is logged in, it exchanges an interflow token for
 * a login through InterflowApi.opt_login and reports the outcome with toasts. When interflow is
 * unsupported or no user is logged in, it opens PhoneAccountActivity; when user info cannot be
 * fetched, it may register the game signature and retry once. subLogin only starts a sub-account
 * login and ignores both outcomes.
 */
package org.velreren.android.video.ui.account.extraapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.callback.GameRegisterSignCallback;
import com.iqiyi.passportsdk.interflow.callback.GetInterflowTokenCallback;
import com.iqiyi.passportsdk.interflow.callback.GetIqiyiUserInfoCallback;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

public class GameDemo {
    /**
     * Private constructor: the class offers only static methods.
     */
    private GameDemo() {
        //empty
    }

    /**
     * registerWhenFail decides what happens when user info cannot be fetched. With true, the game
     * signature is registered and sso retries; with false, nothing happens and no message is
     * shown. Every toast and navigation uses the given activity.
     */
    public static void sso(final boolean registerWhenFail, final Activity activity) {
        if (InterflowSdk.isIqiyiSupport(Passport.getApplicationContext())) {
            InterflowSdk.getIqiyiUserInfo(new GetIqiyiUserInfoCallback() {
                @Override
                public void onGetIqiyiUserInfo(Bundle info) {
                    // The KEY_INFO_ISLOGIN flag chooses between token login and falling back to
                    // the phone account screen.
                    if (info.getBoolean("KEY_INFO_ISLOGIN")) /*表示获取到用户了，已经登录状态*/ {
                        InterflowSdk.getInterflowToken(new GetInterflowTokenCallback() {
                            @Override
                            public void onGetInterflowToken(String token) {
                                // Each of the three outcomes shows its own toast, and no screen is
                                // opened here even on failure.
                                InterflowApi.opt_login(token, new RequestCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Passport.basecore().toast(activity, activity.getString(R.string.psdk_login_success));
                                    }

                                    @Override
                                    public void onFailed(String pcode, String vcode) {
                                        Passport.basecore().toast(activity, activity.getString(R.string.psdk_login_failure));
                                    }

                                    @Override
                                    public void onNetworkError() {
                                        Passport.basecore().toast(activity, activity.getString(R.string.psdk_net_err));
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                                Passport.basecore().toast(activity, activity.getString(R.string.psdk_net_err));
                            }
                        });
                    } else {
                        activity.startActivity(new Intent(activity, PhoneAccountActivity.class));
                    }
                }

                @Override
                public void onFail() {/*没有获取到用户信息*/
                    if (registerWhenFail) {
                        InterflowSdk.gameRegisterSign(new GameRegisterSignCallback() {
                            @Override
                            public void onSuccess() {
                                // The retry passes false, so a second failure to fetch user info
                                // ends silently. This limits the recursion to a single retry.
                                sso(false, activity);
                            }

                            @Override
                            public void onFail(String msg) {
                                // If registration fails, the flow falls back to the phone account
                                // screen, as in the unsupported case.
                                activity.startActivity(new Intent(activity, PhoneAccountActivity.class));
                            }
                        });
                    }
                }
            });
        } else {
            activity.startActivity(new Intent(activity, PhoneAccountActivity.class));
        }
    }

    /**
     * Both callbacks are empty, so nothing is done with the response or with a failure.
     */
    public static void subLogin() {
        PassportExtraApi.subLogin(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
            }

            @Override
            public void onFailed(Object obj) {

            }
        });
    }
}
