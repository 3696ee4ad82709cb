/*
 * Runs the balance payment behind the password page: collects a six-digit PIN from a custom
 * keyboard, builds and encrypts the request, sends it and routes the response. pinBuilder is
 * shared by the keyboard callbacks and buildRequestBody and is recreated each time the keyboard
 * shows. Response codes lead to a success callback and finish, a frozen-account dialog, a
 * wrong-password dialog or a generic error on the view. A single dialog field is dismissed before
 * each new dialog, so replaced dialogs do not stay on screen.
 */
package com.velreren.financesdk.forpay.oldsmallchange.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.oldsmallchange.contract.OldSmallChangeContract;
import com.velreren.financesdk.forpay.oldsmallchange.models.OldSmallChangePayModel;
import com.velreren.financesdk.forpay.oldsmallchange.request.OldSmallChangeApi;
import com.velreren.financesdk.forpay.pwd.PayPwdHelper;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.net.request.ResponseListener;

import org.json.JSONObject;

public
class OldSmallChangePresenter implements View.OnClickListener, OldSmallChangeContract.IOldSmallChangePresenter {
    private OldSmallChangeContract.IOldSmallChangeView view;
    private Activity activity;

    private PayDialog dialog;
    /**
     * Despite its name, this counts taps on the page title for countTitleClick.
     */
    private int failCount = 0;

    /**
     * Null until the keyboard first calls onShow.
     */
    private StringBuilder pinBuilder;

    /**
     * Registering with the view here is what lets the fragment's setPresenter(null) path end up
     * holding this instance.
     */
    public OldSmallChangePresenter(Activity activity, OldSmallChangeContract.IOldSmallChangeView view) {
        this.activity = activity;
        this.view = view;

        this.view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean canSubmit() {
        // Always true, which makes the fragment intercept every back press.
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dispatch is by view id: the top back button asks to cancel, the forget-password link
        // opens the password page with action 1002, and the title counts taps.
        int id = v.getId();
        if (id == ResourceIds.IdRes.phoneTopBack) {
            showCancelDialog();
        } else if (id == ResourceIds.IdRes.p_w_order_pwdforget) {
            PayPwdHelper.startPwdActivity(activity, 1002);
        } else if (id == ResourceIds.IdRes.phoneTitle) {
            countTitleClick();
        }
    }

    @Override
    public void bindKeyboard(final LinearLayout layout, final EditText pwdHolderView) {
        // The 6 passed here matches the six-digit length that onDismiss checks before submitting.
        KeyboardManager.showKeyboard(activity, pwdHolderView, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int keyType, Object value) {
                KeyboardManager.handleKeyInput(layout, OldSmallChangePresenter.this.pinBuilder, keyType, value);
            }

            @Override
            public void onShow() {
                // A fresh builder on every show means reopening the keyboard discards any partly
                // typed digits.
                OldSmallChangePresenter.this.pinBuilder = new StringBuilder();
                KeyboardManager.updateBoxes(layout, OldSmallChangePresenter.this.pinBuilder);
            }

            @Override
            public void onDismiss() {
                // Only a full six-digit entry submits; for example, closing the keyboard after
                // four digits sends nothing.
                if (OldSmallChangePresenter.this.pinBuilder != null &&
                    OldSmallChangePresenter.this.pinBuilder.length() == 6) {

                    submitPayment();
                }
            }
        });
    }

    @Override
    public void showCancelDialog() {
        // Any dialog already showing is closed so that only this one stays up.
        dismissDialog();
        dialog = PayDialog.create(activity, null);
        dialog.setSubMessage(activity.getString(ResourceIds.StringRes.p_w_dialog_pay_cancel_msg))
            .setPositiveButton(activity.getString(ResourceIds.StringRes.p_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // Result 0 with null data reports a cancelled payment to the caller before
                        // the activity closes.
                        if (BankCardNavigator.callback != null) {
                            BankCardNavigator.callback.onResult(0, null);
                        }
                        ActivityUtil.finish(activity);
                    }
                }).setNegativeButton(activity.getString(ResourceIds.StringRes.p_cancel),
            new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            })
            .show();
    }

    private void submitPayment() {
        // Without a network connection only a toast is shown, and the loading state is never
        // entered.
        if (!CommonUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_network_error));
            return;
        }

        String body = buildRequestBody();
        // An empty body means the payData argument could not be parsed into JSON, reported as a
        // parameter error without a request.
        if (!TextUtils.isEmpty(body)) {
            view.hideLoading();
            OldSmallChangeApi.createPayRequest(body).enqueue(new ResponseListener<OldSmallChangePayModel>() {
                @Override
                public void onResponse(OldSmallChangePayModel response) {
                    // Every response first dismisses the loading state, whatever its outcome.
                    OldSmallChangePresenter.this.view.buildViewState();
                    if (response != null) {
                        // Success needs both values; for example, code SUC00000 with status "0"
                        // falls through to the generic error branch.
                        if ("SUC00000".equals(response.code)
                            && "1".equals(response.status)) {

                            // 成功
                            if (BankCardNavigator.callback != null) {
                                // On success the response's data is passed to the caller with
                                // result 1, and the activity finishes.
                                BankCardNavigator.callback.onResult(1, response.data);
                            }
                            ActivityUtil.finish(activity);
                        } else if ("ACC00001".equals(response.code)) {
                            // 被冻结
                            showFrozenDialog(response.msg);
                        } else if ("ERR00004".equals(response.code)) {
                            // A wrong-password response keeps the page open so the user can
                            // re-enter or reset the password.
                            showPwdErrorDialog(response.msg);
                        } else {
                            OldSmallChangePresenter.this.view.showPayError(response.msg);
                        }
                    } else {
                        // A null response is shown as an error with an empty message.
                        OldSmallChangePresenter.this.view.showPayError("");
                    }
                }

                @Override
                public void onErrorResponse(Exception ex) {
                    // Transport or parse failures are logged and reported to the view with an
                    // empty message.
                    ErrorLogger.log(ex);
                    OldSmallChangePresenter.this.view.showPayError("");
                }
            });
        } else {
            view.showPayError(activity.getString(ResourceIds.StringRes.p_w_req_param_error));
        }
    }

    private String buildRequestBody() {
        // Merges the PIN, auth cookie, device token, nonce, timestamp and version fields into the
        // JSON from the fragment's payData, then encrypts the result.
        String payData = view.saveViewState();
        String pwd = pinBuilder.toString();
        String authCookie = AuthCookieUtils.getAuthCookie();
        String deviceId = PayBaseInfoUtil.getDeviceToken();
        JSONObject obj = null;

        try {
            obj = new JSONObject(payData);
            obj.put("pay_security_code", pwd);
            obj.put("authcookie", authCookie);
            obj.put("device_id", deviceId);
            // nounce and timestamp come from separate clock reads, so they can differ by a
            // millisecond; nounce is a string and timestamp a number.
            obj.put("nounce", String.valueOf(System.currentTimeMillis()));
            obj.put("timestamp", System.currentTimeMillis());
            obj.put("version", "1.0.0");

            if (activity != null) {
                obj.put("cversion", PayBaseInfoUtil.getVersion());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // CryptoToolbox encrypts the JSON text, and the API sends it as the "content" parameter.
        return obj != null ? CryptoToolbox.encryptData(obj.toString()) : "";
    }

    /**
     * 显示帐号冻结的弹框
     */
    private void showFrozenDialog(final String msg) {
        dismissDialog();
        dialog = PayDialog.create(activity);
        dialog.setSubMessage(msg)
            .setPositiveButton(activity.getString(ResourceIds.StringRes.p_i_know), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface di, int which) {
                    VdsAgent.onClick(this, di, which);
                    // Statistics type "20" records which button was tapped, and "21" at the end
                    // records that the dialog was shown.
                    PayStatistics.send("20", null, "paycode_frozen", "close");
                    di.dismiss();
                    if (BankCardNavigator.callback != null) {
                        BankCardNavigator.callback.onResult(0, null);
                    }
                    ActivityUtil.finish(activity);
                }
            }).setNegativeButton(activity.getString(ResourceIds.StringRes.p_w_retrieve_pwd), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface di, int which) {
                VdsAgent.onClick(this, di, which);
                PayStatistics.send("20", null, "paycode_frozen", "find_paycode");
                di.dismiss();
                // Going to password recovery leaves this activity open underneath, unlike the
                // close button, which reports result 0 and finishes.
                PayPwdHelper.startPwdActivity(activity, 1002);
            }
        }).show();
        PayStatistics.send("21", null, "paycode_frozen", null);
    }

    /**
     * 显示密码错误的弹框
     */
    private void showPwdErrorDialog(String msg) {
        dismissDialog();
        dialog = PayDialog.create(activity, null);
        dialog.setSubMessage(msg)
            .setPositiveButton(activity.getString(ResourceIds.StringRes.p_w_reinput), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface di, int which) {
                    VdsAgent.onClick(this, di, which);
                    // Re-input only closes the dialog; this code does not reopen the keyboard,
                    // which clears the digits the next time it is shown.
                    di.dismiss();
                }
            }).setNegativeButton(activity.getString(ResourceIds.StringRes.p_w_retrieve_pwd), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface di, int which) {
                VdsAgent.onClick(this, di, which);
                di.dismiss();
                PayPwdHelper.startPwdActivity(activity, 1002);
            }
        }).show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 统计点主题10次点击事件
     */
    private void countTitleClick(){
        // For example, taps 1 to 9 do nothing, and the tenth shows the version toast and resets
        // the count, so the twentieth shows it again.
        failCount++;
        if (failCount == 10){
            failCount = 0;
            String v = activity.getString(ResourceIds.StringRes.p_wallet_vern);
            String vc = activity.getString(ResourceIds.StringRes.p_wallet_verc);
            ToastUtils2.showToast(activity, new StringBuilder().append("v:").append(v).append("   vc:").append(vc).toString());
        }
    }
}
