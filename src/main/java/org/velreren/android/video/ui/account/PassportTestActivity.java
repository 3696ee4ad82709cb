/*
 * Builds a debug screen for the passport SDK: a grid of test actions plus one login button whose
 * label and click target follow the login state. onCreate binds the views first, then installs a
 * UserTracker whose onCurrentUserChanged reruns updateUI, and draws the state at start once
 * directly. It then chains an auth check into a cookie renewal, where either rejection opens the
 * re-login guide, and fires switch, fingerprint and silent-login requests without waiting on their
 * results. onDestroy calls stopTracking on the tracker made in onCreate.
 */
package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.mdevice.SwitchApi;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.extraapi.GameDemo;
import org.velreren.android.video.ui.account.util.PassportApiTest;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.event.passport.UserTracker;

public class PassportTestActivity extends Activity {
    private GridView gv_main;
    private Button bt_login;
    private UserTracker userTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psdk_activity_test_passport);
        // initView must run before updateUI, because updateUI sets the text and the listener on
        // bt_login.
        initView();
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo newUserInfo, UserInfo oldUserInfo) {
                updateUI(newUserInfo);
            }
        };
        // Draws the state at start directly, since the tracker callback only redraws when
        // onCurrentUserChanged fires later.
        updateUI(Passport.getCurrentUser());
        updateUserInfo();
        SwitchApi.requestSwitch();
        Passport.client().getFingerPrint();
        InterflowSdk.silentLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userTracker.stopTracking();
    }

    private void initView() {
        bt_login = (Button) findViewById(R.id.bt_login);
        gv_main = (GridView) findViewById(R.id.gv_main);
        // Labels match the switch cases by index: position 1 opens the account page, 8 logs out,
        // and so on. Reordering this array moves the label but not the action.
        gv_main.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, new String[]{
                "换肤",
                "账号与安全页",
                "最近的passport接口log",

                "wiki",
                "清除主设备",
                "清除每日续租上限",
                "清除实名验证手机",
                "亚账号登录",
                "退登",

        }));
        gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the instrumentation agent before acting on it. Every
                // listener in this file does the same as its first step.
                VdsAgent.onItemClick(this, parent, view, position, id);
                switch (position) {
                    case 1:
                        PassportHelper.toAccountActivity(getActivity(), 0, false, -1);

                        break;
                    case 2:
                        // Opens the log viewer by a class name string, so renaming that activity
                        // is not caught at compile time. The "text" extra carries this class's
                        // name.
                        Intent intent = new Intent();
                        intent.setClassName(getPackageName(),
                                "org.velreren.android.video.activitys.SearchLogActivity");
                        intent.putExtra("text", PassportTestActivity.class.getName());
                        startActivity(intent);
                        break;
                    case 3:
                        // Copies the wiki link to the clipboard and toasts the same text, so the
                        // user can see what was copied.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText(null, "http://wiki.example/pages/viewpage.action?pageId=74089992");
                        cm.setPrimaryClip(mClipData);
                        Passport.basecore().toast(getActivity(), "已复制:" + "http://wiki.example/pages/viewpage.action?pageId=74089992");
                        break;
                    case 4:
                        // Positions 4 to 6 delete server-side or stored data, so each one waits
                        // behind a confirm dialog. Only "y" runs the action; "n" has no listener.
                        ConfirmDialog.show(getActivity(), "really?", "y", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                PassportApiTest.delMdevice();
                            }
                        }, "n", null);
                        break;
                    case 5:
                        ConfirmDialog.show(getActivity(), "really?", "y", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The key is per user: with user id 123 it becomes
                                // "Last_RenewAuthcookie_Time_123", and it is removed from the
                                // SDK's named preference file.
                                String key = "Last_RenewAuthcookie_Time_" + PassportUtil.getUserId();
                                Passport.basecore().removeKeyValue(key, "com.iqiyi.passportsdk.SharedPreferences");

                            }
                        }, "n", null);
                        break;
                    case 6:
                        ConfirmDialog.show(getActivity(), "really?", "y", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                PassportApiTest.clear_verify_phone();
                            }
                        }, "n", null);
                        break;
                    case 7:
                        GameDemo.subLogin();
                        break;
                    case 8:
                        Passport.logout();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Chooses the branch by Passport.isLogin(), not by the userInfo argument. The logged-in
     * listener captures userInfo, so its dialog shows whatever object was passed in the most
     * recent call.
     */
    private void updateUI(final UserInfo userInfo) {

        if (Passport.isLogin()) {
            bt_login.setText("查看用户信息");
            bt_login.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ConfirmDialog.show(getActivity(), userInfo.toString(), null, "");
                }
            });

        } else {
            bt_login.setText("未登录");
            bt_login.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // When not logged in, the button opens the account activity with 1 as the
                    // second argument, where grid item 1 passes 0.
                    PassportHelper.toAccountActivity(getActivity(), 1, false, -1);
                }
            });
        }
    }

    /**
     * Verifies the session and refreshes the user info. Only on success does it go on to
     * renewAuthcookie, so the two requests always run in that order.
     */
    private void updateUserInfo() {
        Passport.authAndUpdateUserInfo(new RequestCallback() {
            @Override
            public void onSuccess() {
                renewAuthcookie();
            }

            @Override
            public void onFailed(String code, String msg) {
                // A rejected session sends the user to the re-login guide with the server's
                // message and code. Network errors are silently ignored here and in
                // renewAuthcookie.
                GuideReLoginActivity.show(getActivity(), msg, code);

            }

            @Override
            public void onNetworkError() {

            }
        });
    }


    private void renewAuthcookie() {
        // Sends the current auth cookie for renewal. Success needs no action; a failure opens the
        // same re-login guide as updateUserInfo.
        Passport.renewAuthcookie(PassportUtil.getAuthcookie(), new RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String code, String msg) {
                GuideReLoginActivity.show(getActivity(), msg, code);
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    /**
     * Returns this, so the anonymous listeners can pass the activity without writing
     * PassportTestActivity.this.
     */
    private Activity getActivity() {
        return this;
    }
}
