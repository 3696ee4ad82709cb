package com.velreren.financesdk.forpay.pwd.activity;

import android.os.Bundle;

import com.iqiyi.pay.wallet.pwd.states.WResetPwdState;
import com.iqiyi.pay.wallet.pwd.states.WVerifyPhoneState;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.pwd.paycode.BindPhonePresenter;
import com.velreren.financesdk.forpay.pwd.paycode.VerifyOldPwdPresenter;
import com.velreren.financesdk.forpay.util.PwdFlowState;

/**
 * The card-pay SDK's pay-password controller (PayPwdHelper starts it with "actionId"), which is also
 * the flow state the password pages read: 1000 sets a password (phone, ID, password), 1001 modifies it
 * (old password, phone, new password), 1002 finds it again (phone, ID, new password).
 */
public class WPayPwdControllerActivity extends WBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int actionId = getIntent().getIntExtra("actionId", -1);
        PwdFlowState.setState(actionId);
        if (actionId == 1001) {
            WResetPwdState resetState = new WResetPwdState();
            new VerifyOldPwdPresenter(this, resetState);
            replaceFragment(resetState, false, false);
        } else if (actionId == 1000 || actionId == 1002) {
            WVerifyPhoneState phoneState = new WVerifyPhoneState();
            new BindPhonePresenter(this, phoneState);
            Bundle data = new Bundle();
            data.putString("from", getIntent().getStringExtra("from"));
            phoneState.setArguments(data);
            replaceFragment(phoneState, false, false);
        } else {
            ToastUtils2.showToast(this, getString(ResourceIds.StringRes.p_w_req_param_error));
            finish();
        }
    }
}
