/*
 * Runs a two-step, six-digit payment password setup. The first full entry is saved in firstPwd,
 * the shared pwdBuilder is cleared, and the view switches mode. The second entry must match before
 * it is sent to BankCardApi.setPasswordByOrder with a sign computed from the request values. The
 * keyboard listener created in bindKeyboard owns pwdBuilder and reports completion only when the
 * keyboard is dismissed. Success, or cancelling from the dialog, goes through handleSetResult,
 * which branches on the view's fromPage. The payment branch may query fingerprint status before
 * reporting to BankCardNavigator.callback. Any error resets the state to the first step.
 */
package com.velreren.financesdk.forpay.bankcard.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.finance.api.FingerprintApi;
import com.iqiyi.finance.callback.SupportResultCallback;
import com.iqiyi.finance.config.FingerprintPayUtils;
import com.iqiyi.finance.model.ApiResult;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.bankcard.api.BankCardApi;
import com.velreren.financesdk.forpay.bankcard.contract.SetPwdContract;
import com.velreren.financesdk.forpay.bankcard.model.BankCardBindResult;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.config.PayChannelHelper;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包设置密码  Presenter 层
 */
public class WSetPwdPresenter implements View.OnClickListener, SetPwdContract.SetPwdPresenter {

    private static final String TAG = WSetPwdPresenter.class.getSimpleName();

    private Activity activity;
    private SetPwdContract.SetPwdView view;
    private PayDialog dialog;

    /**
     * Digits typed so far. A new builder is made each time the keyboard shows, so it stays null
     * until bindKeyboard's keyboard has appeared. resetPwd, saveFirstPwd and submitPwd all
     * dereference it without a null check.
     */
    private StringBuilder pwdBuilder;
    /**
     * Holds the first complete entry, which submitPwd compares against the second. resetPwd sets
     * it back to the empty string.
     */
    private String firstPwd;
    private LinearLayout keyboardContainer;
    private EditText pwdEdit;
    /**
     * Selects what a complete entry does: when false it is saved as the first password, when true
     * it is submitted. It becomes true in saveFirstPwd and false on back, reset or error.
     */
    private boolean confirmingPwd;

    /**
     * Registers itself with the view through setPresenter, so the view can fetch the click
     * listener and call bindKeyboard and resetPwd.
     */
    public WSetPwdPresenter(Activity activity, SetPwdContract.SetPwdView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
        ErrorLogger.log(TAG, "WSetPwdPresenter");
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the two title-bar ids are handled; clicks from any other view are ignored.
        int id = v.getId();

        if (id == ResourceIds.IdRes.phoneRightTxt) {
            // 取消
            showCancelDialog();
        } else if (id == ResourceIds.IdRes.phoneTopBack) {
            // 返回
            handleBack();
        }

    }

    /**
     * 处理返回
     */
    private void handleBack() {
        // Going back from the confirm step keeps firstPwd and the builder contents. The next
        // complete entry overwrites firstPwd, because confirmingPwd is false again.
        if (confirmingPwd) {
            // 确认密码环节，返回到设置密码环节
            confirmingPwd = false;
            view.setSixDigitMode(true);
        } else {
            // 设置密码环节
            view.popBack();
        }
    }

    @Override
    public void bindKeyboard(final LinearLayout container, EditText hiddenEdit) {
        // These are stored so that resetPwd and saveFirstPwd can redraw the digit boxes later,
        // outside the listener.
        this.keyboardContainer = container;
        this.pwdEdit = hiddenEdit;
        KeyboardManager.showKeyboard(activity, hiddenEdit, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int keyCode, Object value) {
                // Each key press is handed to KeyboardManager together with the shared builder and
                // the box container.
                KeyboardManager.handleKeyInput(container, pwdBuilder, keyCode, value);
            }

            @Override
            public void onShow() {
                // A fresh builder on every show throws away any partial digits from an earlier
                // showing, and the boxes are redrawn empty.
                pwdBuilder = new StringBuilder();
                KeyboardManager.updateBoxes(container, pwdBuilder);
            }

            @Override
            public void onDismiss() {
                // Completion is detected only here. Dismissing with fewer or more than six
                // characters does nothing and keeps the typed digits.
                if (pwdBuilder != null && pwdBuilder.length() == 6) {
                    onPwdComplete();
                }
            }
        });
        hiddenEdit.requestFocus();
    }

    @Override
    public void resetPwd() {
        // 清空密码输入框内容
        KeyboardManager.updateBoxes(keyboardContainer, pwdBuilder.delete(0, pwdBuilder.length()));
        view.setSixDigitMode(true);
        confirmingPwd = false;
        firstPwd = "";
    }

    @Override
    public void showCancelDialog() {
        // Any dialog still referenced by the field is dismissed first, so the field points only at
        // the newly created one.
        dismissDialog();

        String cancelMsg = activity.getString(ResourceIds.StringRes.p_w_cancel_pay_pwd);
        dialog = PayDialog.create(activity, null);
        dialog.setSubMessage(cancelMsg)
                .setSubMessageSize(16f)
                .setNegativeButton(activity.getString(ResourceIds.StringRes.p_w_cancel_set_pay_pwd),
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                // 取消
                                handleSetResult(null);
                            }
                        })
                .setNegativeButtonSize(18f)
                .setPositiveButton(activity.getString(ResourceIds.StringRes.p_w_continue_set),
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        })
                .setPositiveButtonSize(18f)
                .setPositiveButtonColor(ContextCompat.getColor(view.getHostContext(), ResourceIds.ColorRes.p_color_FF7E00))
                .setPositiveButtonBackground(ContextCompat.getDrawable(view.getHostContext(), ResourceIds.DrawableRes.p_draw_10dp_rb_white))
                .show();
    }

    /**
     * 密码输入完毕
     */
    private void onPwdComplete() {
        // Reached only from the keyboard's onDismiss with six characters, so this branch decides
        // between saving and submitting.
        if (confirmingPwd) {
            // 确认密码环节，立即提交密码
            submitPwd();
        } else {
            // 设置密码环节，保存第一次输入的密码
            if (saveFirstPwd()) {
                // 进入确认密码环节，禁止输入
                view.setSixDigitMode(false);
            }
        }
    }

    /**
     * 保存第一次输入的密码
     *
     * @return true表示保存成功，可以进行第二次输入，否则false
     */
    private boolean saveFirstPwd() {
        // For example, "123456" sets firstPwd to "123456", turns confirmingPwd on, and empties the
        // builder and boxes. Any length other than six returns false and changes nothing.
        if (TextUtils.isEmpty(pwdBuilder.toString())
                || pwdBuilder.length() != 6) {
            return false;
        } else {
            // 进入确认密码环节
            confirmingPwd = true;
            firstPwd = pwdBuilder.toString();
            // 清空密码输入框内容
            KeyboardManager.updateBoxes(keyboardContainer, pwdBuilder.delete(0, pwdBuilder.length()));
            return true;
        }
    }

    /**
     * 提交密码
     */
    private void submitPwd() {
        // With no network, a toast is shown and the method returns. confirmingPwd, firstPwd and
        // the typed digits are left untouched.
        if (!CommonUtils2.isNetworkAvailable((Context) activity)) {
            ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_network_error));
            return;
        }

        final String pwd = pwdBuilder.toString();
        if (pwd.length() != 6) {
            showError(activity.getString(ResourceIds.StringRes.p_w_pwd_not_enough));
            return;
        }

        // For example, a first entry of "123456" and a second of "123465" fail here, and showError
        // sends the user back to the first step.
        if (!pwd.equals(firstPwd)) {
            showError(activity.getString(ResourceIds.StringRes.p_w_pwd_not_same));
            return;
        }

        // The map is used only to compute the sign. The same four values are also passed to the
        // request as separate arguments.
        Map<String, String> postMap = new HashMap<>();
        String authcookie = AuthCookieUtils.getAuthCookie();
        postMap.put("authcookie", authcookie);
        String orderCode = view.getOrderCode();
        postMap.put("order_code", orderCode);
        String password = pwdBuilder.toString();
        postMap.put("password", password);
        String platform = PayChannelHelper.getChannelCode(activity);
        postMap.put("platform", platform);
        // The sign covers authcookie, order_code, password and platform, with the auth cookie
        // passed as the second argument.
        String sign = SignUtils.sign(postMap, authcookie);

        HttpRequest2<BankCardBindResult> request = BankCardApi.setPasswordByOrder(authcookie, orderCode, password, platform, sign);
        view.showLoading();
        request.enqueue(new ResponseListener<BankCardBindResult>() {

            @Override
            public void onErrorResponse(Exception exception) {
                ErrorLogger.logError(exception);
                // An empty message still resets the entry through showError.
                showError("");
            }

            @Override
            public void onResponse(BankCardBindResult result) {
                // Only a non-null result hides the loading indicator here. Only the code SUC00000
                // counts as success; any other code shows the server message and resets.
                if (result != null) {
                    view.hideLoading();
                    if ("SUC00000".equals(result.code)) {
                        handleSetResult(result);
                    } else {
                        showError(result.message);
                    }
                } else {
                    showError("");
                }
            }
        });
    }

    /**
     * 处理设置密码的结果  支付/绑卡
     */
    private void handleSetResult(BankCardBindResult result) {
        // A null or empty fromPage selects the payment flow; any other value selects the
        // card-binding flow.
        if (TextUtils.isEmpty(view.getFromPage())) {
            showPaySuccess(result);
        } else {
            showBindSuccess();
        }
    }

    /**
     * 密码设置成功后，显示支付成功弹框
     */
    private void showPaySuccess(final BankCardBindResult result) {
        dismissDialog();
        dialog = PayDialog.create(activity, null);
        dialog.setSubMessage(activity.getString(ResourceIds.StringRes.p_pay_success))
                .setPositiveButton(activity.getString(ResourceIds.StringRes.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // The OK button has three outcomes. With a callback and a result, the
                        // fingerprint check decides. With a callback but a null result (the cancel
                        // path), it reports code 1 with a null signState and finishes. Without a
                        // callback, it just finishes.
                        if (BankCardNavigator.callback != null) {
                            if (result != null) {
                                checkSignState(result != null ? result.signState : null);
                            } else {
                                if (BankCardNavigator.callback != null) {
                                    BankCardNavigator.callback.onResult(1, result != null ? result.signState : null);
                                }
                                ActivityUtil.finishActivity(activity);
                            }
                        } else {
                            ActivityUtil.finishActivity(activity);
                        }
                    }
                }).show();
        // The statistic is recorded when the dialog is shown, not when OK is tapped.
        PayStatistics.record("21", null, "pay_success", null);
    }

    /**
     * 绑卡成功界面
     */
    private void showBindSuccess() {
        dismissDialog();
        dialog = PayDialog.create(activity, null);
        dialog.setSubMessage(activity.getString(ResourceIds.StringRes.p_w_bind_success))
                .setPositiveButton(activity.getString(ResourceIds.StringRes.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();

                        // The binding flow finishes without invoking BankCardNavigator.callback.
                        ActivityUtil.finishActivity(activity);
                    }
                }).show();
        PayStatistics.record("21", null, "bind_success", null);
    }

    /**
     * 显示错误信息，并跳转回设置密码环节
     */
    private void showError(String errorMsg) {
        // resetPwd also clears confirmingPwd, firstPwd and the builder, so every error returns the
        // user to the first entry before the message is shown.
        confirmingPwd = false;
        resetPwd();

        view.showError(errorMsg);
    }

    /**
     * Reports code 1 with the sign state, then finishes. In this class it is reached only through
     * checkSignState, which showPaySuccess calls after checking that BankCardNavigator.callback is
     * set.
     */
    private void finishWithResult(String signState) {
        BankCardNavigator.callback.onResult(1, signState);
        ActivityUtil.finishActivity(activity);
    }

    /**
     * 销毁Dialog
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 查询指纹开通情况,若未开通，则弹框引导,否则，返回结果至上流程
     */
    public void checkSignState(final String signState) {
        // Decision table: device unsupported, request error, null response or an unlisted code all
        // finish with the result. SUC00000 with data "true" also finishes. SUC00000 with any other
        // data, or ERR00025, opens the fingerprint recommendation with signState and 2.
        FingerprintPayUtils.checkFingerprintSupport(new SupportResultCallback() {
            @Override
            public void onSupportResult(boolean supported, int authType) {
                if (supported) {
                    FingerprintApi.fingerprintStatus(String.valueOf(authType))
                            .enqueue(new ResponseListener<ApiResult>() {
                                @Override
                                public void onErrorResponse(Exception exception) {
                                    finishWithResult(signState);
                                }

                                @Override
                                public void onResponse(ApiResult result) {
                                    if (result != null) {
                                        if ("SUC00000".equals(result.code)) {
                                            //返回true表示已开通指纹,直接返回结果,若为false,显示弹框
                                            if (!Boolean.parseBoolean(result.data)) {
                                                view.openFingerprintRecommend(signState, 2);
                                            } else {
                                                finishWithResult(signState);
                                            }
                                        } else if ("ERR00025".equals(result.code)) {
                                            view.openFingerprintRecommend(signState, 2);
                                        } else {
                                            finishWithResult(signState);
                                        }

                                    } else {
                                        finishWithResult(signState);
                                    }
                                }
                            });
                } else {
                    finishWithResult(signState);
                }
            }
        });
    }

}
