package com.velreren.android.ticket;

import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.main.databinding.ActivityUserPrivacyProtocolBinding;
import com.velreren.android.ticket.presenter.UserPrivacyPresenter;

/**
 * First-run consent to the user agreement and privacy policy; UserPrivacyPresenter records the
 * consent and goes on to the main screen or the city picker.
 */
public class UserPrivacyProtocolActivity extends TkFixedTitleBarBaseActivity<UserPrivacyPresenter, ActivityUserPrivacyProtocolBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_privacy_protocol;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected UserPrivacyPresenter createPresenter() {
        return new UserPrivacyPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {
    }

    @Override
    protected String getTitleText() {
        return "";
    }
}
