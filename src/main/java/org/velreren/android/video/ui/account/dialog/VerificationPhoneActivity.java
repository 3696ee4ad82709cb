/*
 * Runs a single requested UI action chosen by an integer "which" extra. The actions are showing or
 * hiding a loading spinner, showing one of two confirm dialogs, showing a toast, opening another
 * account screen, or simply closing. doAction runs from both onCreate and onNewIntent, so an
 * already running instance can take a later intent, such as which 1 hiding the spinner that an
 * earlier which 0 showed. Dismiss listeners on the dialog and spinner finish the activity, and
 * isDismissNormal tells a spinner closed by code apart from one closed by the back key. The
 * overridden finish removes the transition animation on every exit path.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class VerificationPhoneActivity extends Activity {
    private LoadingProgressDialog loadingProgressDialog;
    private Dialog dialog;
    private String m_msg;
    /**
     * Set by dismissLoadingProgress and cleared when which 0 shows a spinner, so only a back-key
     * dismissal of that spinner closes the activity.
     */
    private boolean isDismissNormal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doAction(getIntent());
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        doAction(intent);
    }

    private void doAction(Intent intent) {
        // A missing extra gives -1 and closes the activity at once; values other than -1 and 0 to
        // 6 match no branch in showConcreteDialogOrToast.
        int which = PsdkUtils.getIntExtra(intent,"which", -1);
        // Stored in a field because the which 4 branch reads the message from here, not from the
        // intent.
        m_msg = PsdkUtils.getStringExtra(intent,"msg");

        if (which == -1) {
            finish();
        } else {
            showConcreteDialogOrToast(this, which);
            // Listeners are attached after the show call, so they depend on
            // showConcreteDialogOrToast having stored the dialog in these fields; a dialog field
            // kept from an earlier intent gets its listener set again.
            if(dialog != null){
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //dialog点击空白退出VerificationPhoneActivity界面，不显示过渡效果
                        finish();
                    }
                });
            }
            // After which 1 the spinner field has normally just been set to null, so no listener
            // is attached in that case.
            if(loadingProgressDialog != null) {
                loadingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //转圈框显示完后，点击返回键退出VerificationPhoneActivity界面，不显示过渡效果
                        if (!isDismissNormal) finish();
                    }
                });
            }

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to the account SDK listener with this activity.
        Passport.client().listener().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Passport.client().listener().onActivityPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        //去除动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A spinner still showing at destroy time is dismissed here so its window does not outlive
        // the activity.
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
            loadingProgressDialog.dismiss();
        }
        dialog = null;
        loadingProgressDialog = null;
        m_msg = null;
    }

    @SuppressWarnings("deprecation")
    public void showConcreteDialogOrToast(final Activity activity, int which) {
        // 0: 显示加载框, 1: 关闭加载框, 2: 验证手机号弹框, 3: 操作频繁弹框, 4: 提示消息, 5: 直接退出, 6: 半屏验证手机号
        if (which == 0) {
            String msg = activity.getString(R.string.psdk_loading_wait);
            try{
                // A repeated which 0 reconfigures and reshows the same spinner rather than
                // creating a second one.
                if (loadingProgressDialog == null) {
                    loadingProgressDialog = new LoadingProgressDialog(activity);
                }
                loadingProgressDialog.getWindow().setGravity(Gravity.CENTER);
                loadingProgressDialog.setIsLoginStyle(true);
                loadingProgressDialog.setMessage(msg);
                // Cancelable with outside touches disabled means only the back key can close the
                // spinner from the user's side, and that path finishes the activity.
                loadingProgressDialog.setCancelable(true);
                loadingProgressDialog.setCanceledOnTouchOutside(false);
                if(!PsdkUtils.isEmpty(msg)){
                    loadingProgressDialog.setDisplayedText(msg);
                }
                // Reset before every show, so a back-key dismissal after an earlier code dismissal
                // still closes the activity.
                isDismissNormal = false;
                loadingProgressDialog.show();
            }catch(Exception e){
                PassportLog.d("VerificationPhonectivity",e.toString());
            }
        } else if (1 == which) {
            dismissLoadingProgress();
        } else if (2 == which) {
			// The confirm action clears the login flow flag and opens the account screen with
			// request 16; dismissing the dialog finishes this activity through the listener.
			dialog = ConfirmDialog.showdialogWhenVerifyPhone(activity, activity.getString(
					R.string.psdk_verification_phone_entrance_title),
					activity.getString(R.string.psdk_verify_phone_by_law),
                    activity.getString(R.string.psdk_phone_my_account_cancel),
                    activity.getString(R.string.psdk_please_verify_phone),
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            LoginFlow.get().setFromPassport(false,0);
                            PassportHelper.toAccountActivity(activity,
                                                             16, false, -1);
                        }
                    }, true);
        } else if (3 == which) {
			// Single OK button with no click listener, so closing it only goes through the dismiss
			// listener.
			dialog = ConfirmDialog.showdialogWhenVerifyPhone(activity, activity.getString(
					R.string.psdk_frequent_operation_tip),
                    activity.getString(R.string.psdk_frequent_operation_try_later),
                    activity.getString(R.string.psdk_btn_OK), null, null,false);
        } else if (4 == which) {
        	// Falls back to the network error text when the intent carried no msg extra.
        	if(m_msg != null){
        		Passport.basecore().toast(activity, m_msg);
        	}else{
				Passport.basecore().toast(activity, activity.getString(R.string.psdk_net_err));
        	}
			finish();
        } else if (5 == which) {
            finish();
        }else if (6 == which) {
            // Opens the lite account screen with 16 and then closes this activity.
            LiteAccountActivity.show(this, 16);
            finish();
        }
    }
    
    private void dismissLoadingProgress() {
        // 关闭加载圆圈对话框
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
            // Set before dismiss so the dismiss listener sees it and leaves the activity open.
            isDismissNormal = true;
            loadingProgressDialog.dismiss();
            // Cleared so the next which 0 builds a fresh spinner.
            loadingProgressDialog = null;
        }
    }

}
