/*
 * Handles the bound-card screen. Back finishes the activity, and the right title button opens a
 * full-screen popup offering unbind or cancel. Choosing unbind checks the network and queries the
 * card's sign status: a signed card gets a dialog and the screen closes on OK, while an unsigned
 * card is passed to view.confirmUnbind. The public unbindBankCard sends a signed unbind request
 * and finishes the activity whatever comes back. The dialog field is shared by showSignedDialog
 * and dismissDialog.
 */
package com.velreren.financesdk.forpay.bankcard.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.bankcard.api.BankCardApi;
import com.velreren.financesdk.forpay.bankcard.contract.UnbindBankCardContract;
import com.velreren.financesdk.forpay.bankcard.model.SignStatusResult;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.config.PayChannelHelper;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.pwd.model.PwdResult;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class WUnbindBankCardPresenter implements View.OnClickListener, UnbindBankCardContract.UnbindBankCardPresenter {


    private Activity activity;
    private UnbindBankCardContract.UnbindBankCardView view;
    private PayDialog dialog;

    /**
     * Registers itself through bindPresenter so the view can reach the click listener and
     * unbindBankCard.
     */
    public WUnbindBankCardPresenter(Activity activity, UnbindBankCardContract.UnbindBankCardView view) {
        this.activity = activity;
        this.view = view;
        this.view.bindPresenter(this);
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
        int id = v.getId();
        if (id == ResourceIds.IdRes.phoneTopBack) {
            // 返回
            ActivityUtil.finishActivity(activity);
        } else if (id == ResourceIds.IdRes.phoneRightTxt) {
            // 编辑
            showUnbindPopup();
            // This statistic is recorded when the popup opens; the popup buttons record their own.
            PayStatistics.record("20", "binded_card", null, "manage");
        }
    }

    private void showUnbindPopup() {
        View unbindView = LayoutInflater.from(activity)
                .inflate(ResourceIds.LayoutRes.p_w_unbind_bank_card_pop, null);
        // The popup fills the screen, and the last argument makes it focusable so it receives key
        // events.
        final PopupWindow popupWindow = new PopupWindow(
                unbindView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets setOutsideTouchable dismiss the popup on older Android
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // VdsAgent is given the same anchor, gravity and offsets as the real showAtLocation call
        // above it.
        VdsAgent.showAtLocation(popupWindow, activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView unbindTxt = (TextView) unbindView.findViewById(ResourceIds.IdRes.p_w_unbind_bank_card_unbind);
        unbindTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The popup closes before the query starts, so the loading indicator and any later
                // dialog are not covered by it.
                popupWindow.dismiss();
                querySignStatus();
                PayStatistics.record("20", "binded_card", "manage", "unbind");
            }
        });

        TextView cancelTxt = (TextView) unbindView.findViewById(ResourceIds.IdRes.p_w_unbind_bank_card_cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
                PayStatistics.record("20", "binded_card", "manage", "cancel");
            }
        });
    }

    @Override
    public void unbindBankCard() {
        // The sign covers card_id, authcookie, uid and platform. querySignStatus instead signs
        // user_id and no platform, so the two requests use different key sets.
        Map<String, String> params = new HashMap<>();
        String cardId = view.getCardId();
        params.put("card_id", cardId);
        String authcookie = AuthCookieUtils.getAuthCookie();
        params.put("authcookie", authcookie);
        String uId = AuthCookieUtils.getUid();
        params.put("uid", uId);
        String platform = PayChannelHelper.getChannelCode(activity);
        params.put("platform", platform);
        String sign = SignUtils.sign(params, authcookie);

        // Both callbacks finish the activity. An error shows an empty message; a response shows
        // its message, or an empty one when the result is null.
        BankCardApi.unbindCard(authcookie, cardId, uId, platform, sign)
                .enqueue(new ResponseListener<PwdResult>() {
                    @Override
                    public void onErrorResponse(Exception exception) {
                        ErrorLogger.logError("WUnbindBankCardPresenter", "unbindBankCard:" + activity.getString(ResourceIds.StringRes.p_getdata_error));
                        view.showError("");
                        ActivityUtil.finishActivity(activity);
                    }

                    @Override
                    public void onResponse(PwdResult result) {
                        if (result != null) {
                            view.showError(result.message);
                        } else {
                            view.showError("");
                        }
                        ActivityUtil.finishActivity(activity);
                    }
                });
    }

    /**
     * 查询银行卡的签约情况
     */
    private void querySignStatus() {
        // The network check comes before the request, so with no connection only a toast appears
        // and no loading indicator is shown.
        if (!CommonUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        String cardId = view.getCardId();
        params.put("card_id", cardId);
        String authcookie = AuthCookieUtils.getAuthCookie();
        params.put("authcookie", authcookie);
        String uId = AuthCookieUtils.getUid();
        params.put("user_id", uId);
        String sign = SignUtils.sign(params, authcookie);

        HttpRequest2<SignStatusResult> request = BankCardApi.querySign(cardId, uId, authcookie, sign);

        // Loading is shown before enqueueing, and each callback hides it before branching.
        view.showLoading();
        request.enqueue(new ResponseListener<SignStatusResult>() {
            @Override
            public void onErrorResponse(Exception exception) {
                view.hideLoading();
                ErrorLogger.logError("WUnbindBankCardPresenter", "querySign" + exception);
                view.showError("");
            }

            @Override
            public void onResponse(SignStatusResult result) {
                view.hideLoading();
                if (result != null) {
                    // This endpoint's success code is A00000. Any other code shows the server
                    // message and leaves the screen open.
                    if ("A00000".equals(result.code)) {
                        if (result.signed) {
                            // 已签约，弹框提示
                            showSignedDialog(result.signedMessage);
                        } else {
                            // 未签约，直接解绑
                            view.confirmUnbind();
                        }
                    } else {
                        view.showError(result.message);
                    }
                } else {
                    view.showError("");
                }
            }
        });
    }

    /**
     * 显示已签约的信息
     */
    private void showSignedDialog(String signedMsg) {
        // A null or empty server message falls back to the built-in card-has-sign text.
        if (TextUtils.isEmpty(signedMsg)) {
            signedMsg = activity.getString(ResourceIds.StringRes.p_w_card_has_sign);
        }

        // Any earlier dialog in the field is dismissed, so only the new one remains referenced.
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setSubMessage(signedMsg)
                .setPositiveButton(activity.getString(ResourceIds.StringRes.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();

                        ActivityUtil.finishActivity(activity);
                    }
                });
        // Back only closes the dialog and keeps the activity open, while OK also finishes the
        // activity. Returning true consumes the back event.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * 销毁Dialog
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
