/*
 * Runs the identity verification step. The user enters a real name and ID card number, and the
 * Next button sends them, signed and encrypted, to the wallet validateIdentity endpoint through
 * PwdApi. Separately, validateIdentity fetches security info using an encrypted bundle of auth
 * cookie, device token and version, and passes a successful result to the view. Clicks reach
 * onClick, which can also clear either input field, cancel, or go back. Both requests read the
 * auth cookie and device data from shared utilities, and the identity request also reads the
 * shared PwdFlowState.
 */
package com.velreren.financesdk.forpay.pwd.paycode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.ResourceIds.IdRes;
import com.velreren.financesdk.forpay.ResourceIds.StringRes;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.config.PayChannelHelper;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.pwd.contract.VerifyIdContract;
import com.velreren.financesdk.forpay.pwd.model.PwdResult;
import com.velreren.financesdk.forpay.pwd.model.SecurityInfoResult;
import com.velreren.financesdk.forpay.pwd.request.PwdApi;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.ParamEncoder;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.PwdFlowState;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the identity verification step.
 */
public class VerifyIdPresenter implements View.OnClickListener, VerifyIdContract.IPresenter {

    private VerifyIdContract.IView view;

    private Activity activity;

    /**
     * As in the phone step, the presenter attaches itself to the view inside the constructor.
     */
    public VerifyIdPresenter(Activity activity, VerifyIdContract.IView view) {

        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to the analytics hook before the id dispatch, so unmatched ids are
        // recorded too.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == IdRes.phoneTopBack) {
            view.doBack();
        } else if (id == IdRes.phoneRightTxt) {
            // The cancel event is recorded before the view handles the cancel, the reverse of the
            // order in the phone step.
            PayStatistics.send("20", "verify_identity", null, "cancel");
            view.doCancel();
        } else if (id == IdRes.p_w_name_close_img) {
            view.clearRealName();
        } else if (id == IdRes.p_w_id_close_img) {
            view.clearIdCard();
        } else if (id == IdRes.p_w_next_btn) {
            submitVerify();
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void validateIdentity() {

        // This fetch fails silently. With no network, incomplete auth data, a non-success code or
        // a transport error, the view is never updated; errors are only logged.
        if (!CommonUtils2.isNetworkAvailable(this.activity)) {
            return;
        }

        String params = encryptAuthParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }

        PwdApi.buildGetInfoRequest(params).enqueue(new ResponseListener<SecurityInfoResult>() {
            @Override
            public void onResponse(SecurityInfoResult result) {
                // Only SUC00000 counts as success here, a different code from the A00000 used by
                // the passport calls in the phone step.
                if (result != null && "SUC00000".equals(result.code)) {
                    view.showSecurityInfo(result);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.logException(e);
            }
        });
    }

    private String encryptAuthParams() {
        String authcookie = AuthCookieUtils.getAuthCookie();
        String device_id = PayBaseInfoUtil.getDeviceToken();
        String version = PayBaseInfoUtil.getVersion();
        // enc_response is fixed to false and travels with the other fields inside the encrypted
        // content.
        String enc_response = "false";
        // the auth cookie itself is never written to the log
        ErrorLogger.log("WVerifyIdPresenter", "authcookie: ", TextUtils.isEmpty(authcookie) ? "" : "******",
                "  device_id: ", device_id, "  version: ", version, "  enc_response: ", enc_response);
        // If any field is empty the method returns an empty string, which validateIdentity takes
        // as the signal to skip the request.
        boolean valid = true;
        if (TextUtils.isEmpty(authcookie) || TextUtils.isEmpty(device_id) || TextUtils.isEmpty(version) || TextUtils.isEmpty(enc_response)) {
            valid = false;
        }
        // A HashMap is used here, so ParamEncoder receives the entries in no particular order.
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", authcookie);
        params.put("device_id", device_id);
        params.put("version", version);
        params.put("enc_response", enc_response);

        // The map is encoded by ParamEncoder and encrypted into one string, which PwdApi sends as
        // the content parameter.
        return valid ? CryptoToolbox.encryptData(ParamEncoder.encode(params)) : "";
    }

    private void submitVerify() {
        // Counted before the network check, as in the phone step.
        PayStatistics.send("20", "verify_identity", null, "next");

        if (!CommonUtils2.isNetworkAvailable(this.activity)) {
            ToastUtils2.showToast(this.activity, this.activity.getString(StringRes.p_network_error));
            return;
        }

        String params = buildVerifyParams();
        // An empty string from buildVerifyParams shows a parameter-error toast and returns before
        // the loading indicator appears.
        if (TextUtils.isEmpty(params)) {
            ToastUtils2.showToast(this.activity, this.activity.getString(StringRes.p_w_req_param_error));
            return;
        }
        // Loading is shown only after all early returns have passed, just before the request is
        // enqueued.
        view.showLoading();

        PwdApi.buildValidateIdentityRequest(params).enqueue(new ResponseListener<PwdResult>() {
            @Override
            public void onResponse(PwdResult result) {

                if (result != null && "SUC00000".equals(result.code)) {
                    view.onVerifySuccess();
                } else {
                    // A null result falls back to an empty message; otherwise the server's message
                    // field is shown.
                    view.showError(result != null ? result.message : "");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Transport errors are logged and then also shown to the user, unlike the silent
                // security-info fetch.
                ErrorLogger.logException(e);
                view.showError("");
            }
        });
    }

    private String buildVerifyParams() {
        Map<String, String> params = new HashMap<>();
        params.put("real_name", this.view.getRealName());
        params.put("card_id", this.view.getIdCardNumber());
        params.put("authcookie", AuthCookieUtils.getAuthCookie());
        params.put("version", PayBaseInfoUtil.getVersion());
        // operation_type is 0 when the shared flow type is 1000 and 1 for any other value,
        // including 1001.
        params.put("operation_type", PwdFlowState.getFlowType() == 1000 ? "0" : "1");
        params.put("platform", PayChannelHelper.getChannelCode(this.activity));

        // The signature is computed over the six fields before sign is added, so sign is not part
        // of its own input.
        String sign = SignUtils.sign(params, "1234567890");
        params.put("sign", sign);

        // The signed map is encoded and encrypted the same way as the security-info bundle in
        // encryptAuthParams.
        return CryptoToolbox.encryptData(ParamEncoder.encode(params));
    }
}
