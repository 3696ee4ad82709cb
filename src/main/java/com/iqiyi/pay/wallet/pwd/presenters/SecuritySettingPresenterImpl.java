/*
 * Fetches the user's security info when loadData is called and answers the settings page from the
 * cached reply. A SUC00000 reply is stored in info before the view is told to show content; until
 * then the getters return empty or false. Taps are handled here too, because getClickListener
 * returns this presenter: back closes the activity, and next starts the set-password flow from the
 * security page.
 */
package com.iqiyi.pay.wallet.pwd.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.pwd.contracts.SecuritySettingContract;
import com.iqiyi.pay.wallet.pwd.f.PwdFlowNavigator;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.pwd.model.SecurityInfoResult;
import com.velreren.financesdk.forpay.pwd.request.PwdApi;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.ParamEncoder;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the user's security information (security/info/get, its parameters encrypted like the ID
 * check's) for the security settings page; completing it is the set-password flow (1000).
 */
public class SecuritySettingPresenterImpl implements View.OnClickListener, SecuritySettingContract.SecuritySettingPresenter {
    private final Activity activity;
    private final SecuritySettingContract.SecuritySettingView view;
    /**
     * Null until a successful load. A null, failed or non-success reply leaves any earlier value
     * in place.
     */
    private SecurityInfoResult info;

    public SecuritySettingPresenterImpl(Activity activity, SecuritySettingContract.SecuritySettingView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phoneTopBack) {
            activity.finish();
        } else if (v.getId() == R.id.p_w_next_tv) {
            PwdFlowNavigator.startPwdFlow(activity, 1000, "pageSecurity");
        }
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", AuthCookieUtils.getAuthCookie());
        params.put("device_id", PayBaseInfoUtil.getDeviceToken());
        params.put("version", PayBaseInfoUtil.getVersion());
        params.put("enc_response", "false");
        // The parameter map is encoded, then encrypted as a single value for the request.
        PwdApi.buildGetInfoRequest(CryptoToolbox.encryptData(ParamEncoder.encode(params)))
                .enqueue(new ResponseListener<SecurityInfoResult>() {
                    @Override
                    public void onResponse(SecurityInfoResult result) {
                        // A null result and a network error both show the empty view; a reply with
                        // any other code shows its message.
                        if (result == null) {
                            view.showEmptyView();
                        } else if ("SUC00000".equals(result.code)) {
                            info = result;
                            view.showContent();
                        } else {
                            view.showError(result.message);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        view.showEmptyView();
                    }
                });
    }

    @Override
    public String getPhone() {
        return info != null ? info.phone : "";
    }

    @Override
    public boolean hasPayPwd() {
        return info != null && info.hasPassword;
    }

    @Override
    public String getIdNumber() {
        return info != null ? info.idNumber : "";
    }

    @Override
    public boolean needCompleteInfo() {
        // True when anything is missing: no pay password, an empty phone or an empty ID. Before a
        // successful load info is null, so this is true.
        return !hasPayPwd() || TextUtils.isEmpty(getPhone()) || TextUtils.isEmpty(getIdNumber());
    }
}
