/*
 * Runs the phone-binding step of the password flow. The view registers this presenter and sends
 * clicks on its widgets back to onClick, which picks an action by view id: send an SMS code,
 * submit the code for verification, cancel, or go back. Both network actions check connectivity
 * first, then build a request through PwdApi and enqueue it. The asynchronous callbacks report
 * only through the view, either with a success callback or with showError. A server failure shows
 * the server's message, while a null result or a transport exception shows an empty message.
 */
package com.velreren.financesdk.forpay.pwd.paycode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.ResourceIds.IdRes;
import com.velreren.financesdk.forpay.ResourceIds.StringRes;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.pwd.contract.BindPhoneContract;
import com.velreren.financesdk.forpay.pwd.model.SendSmsResult;
import com.velreren.financesdk.forpay.pwd.model.VerifyMobileResult;
import com.velreren.financesdk.forpay.pwd.request.PwdApi;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.PwdFlowState;
import com.velreren.financesdk.forpay.util.RsaUtils;
import com.velreren.net.request.ResponseListener;

import java.util.TreeMap;

public class BindPhonePresenter implements View.OnClickListener, BindPhoneContract.IPresenter {

    private Activity activity;
    private BindPhoneContract.IView view;

    /**
     * Registers itself with the view during construction, so the view can call getClickListener as
     * soon as the constructor returns; the view must therefore be non-null here.
     */
    public BindPhonePresenter(Activity activity, BindPhoneContract.IView view) {

        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        // The presenter is its own listener, so every widget wired with this value comes back to
        // the single onClick dispatcher below.
        return this;
    }

    @Override
    public boolean isAvailable() {
        // Returns true in every case; nothing in this presenter can switch it off.
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Forwards the click to the analytics hook before the id dispatch, so each click is
        // recorded even when the id matches none of the branches.
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == IdRes.p_w_get_msg_code_tv) {
            sendSmsCode();
        } else if (i == IdRes.p_w_next_btn) {
            submitBindPhone();
        } else if (i == IdRes.phoneRightTxt) {
            // On cancel, a statistics event is recorded after the view handles the cancel. Back
            // records no event.
            this.view.doCancel();
            PayStatistics.send("20", "verify_bind_phone", null, "cancel");
        } else if (i == IdRes.phoneTopBack) {
            this.view.doBack();
        }
    }

    private void sendSmsCode() {
        // The statistics event goes out before the checks, so taps that then fail the network or
        // length check are still counted.
        PayStatistics.send("20", "verify_bind_phone", null, "send_sms");
        if (!CommonUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringRes.p_network_error));
            return;
        }

        String phone = view.getPhoneNumber();
        // Only the length is checked. Any 11-character entry passes whatever its characters are,
        // while a 10-digit entry or an empty field shows the toast and sends no request.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils2.showToast(activity, activity.getString(StringRes.p_w_input_correct_tel));
            return;
        }
        // The phone is encrypted before it goes into the map, so cellphoneNumber holds the
        // ciphertext, and PwdApi reads that same key back into the request.
        String encodePhone = RsaUtils.encrypt(phone);
        // A TreeMap keeps its keys sorted, so any iteration over it inside PwdApi visits the keys
        // in sorted order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("requestType", "19");
        params.put("cellphoneNumber", encodePhone);
        params.put("authcookie", AuthCookieUtils.getAuthCookie());
        params.put("serviceId", "1");
        params.put("area_code", "86");
        params.put("agenttype", PayBaseInfoUtil.getSource());
        params.put("QC005", PayBaseInfoUtil.getDeviceToken());
        params.put("ptid", PayBaseInfoUtil.getBizId());
        // vcode is empty, so PwdApi's non-empty check leaves the separate vcode parameter off this
        // request, though the key is still in the map that gets encrypted.
        params.put("vcode", "");

        PwdApi.buildSendSmsRequest(activity, params).enqueue(new ResponseListener<SendSmsResult>() {

            @Override
            public void onResponse(SendSmsResult result) {
                if (result != null) {
                    // A00000 is the only code treated as success; in this path onSmsCodeSent
                    // always receives false.
                    if ("A00000".equals(result.code)) {
                        view.onSmsCodeSent(false);
                    } else {
                        view.showError(result.msg);
                    }
                } else {
                    // A null parse result shows an error with an empty message, the same as a
                    // transport failure below.
                    view.showError("");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {

                view.showError("");
            }
        });
    }

    /**
     * Verifies the phone number with the entered sms code.
     */
    private void submitBindPhone() {
        PayStatistics.send("20", "verify_bind_phone", null, "next");
        if (!CommonUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringRes.p_network_error));
            return;
        }

        // Unlike sendSmsCode, no length check is made here; the phone and code go to PwdApi
        // exactly as the view returns them.
        String phone = view.getPhoneNumber();
        String smsCode = view.getSmsCode();
        PwdApi.buildVerifyMobileRequest(activity, phone, smsCode).enqueue(new ResponseListener<VerifyMobileResult>() {
            @Override
            public void onResponse(VerifyMobileResult result) {

                if (result != null) {
                    if ("A00000".equals(result.code)) {
                        // On success, the shared PwdFlowState picks the view callback: flow type
                        // 1001 takes the alternate callback and every other value takes
                        // onMobileVerified. Both callbacks receive the full result.
                        if (PwdFlowState.getFlowType() == 1001) {
                            view.onMobileVerifiedInAlternateFlow(result);
                        } else {
                            view.onMobileVerified(result);
                        }
                    } else {
                        view.showError(result.msg);
                    }
                } else {
                    view.showError("");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {

                view.showError("");
            }
        });
    }
}
