/*
 * The page decides in onViewCreated whether it can show at all: the last login way must be "29"
 * and a new OtherWayView must manage to show WeChat, or else it swaps itself for SMS login before
 * binding any view. If it stays, it fills the avatar and account name from the current user, hides
 * help, and hands itself to the embedded OtherWayView. A submit click records a WeChat login call
 * on LoginFlow and then starts WeChat login. Any other click changes account.
 */
package org.velreren.android.video.ui.account.login;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;

/**
 * Re-login page for an account that last signed in through WeChat (login way 29): one button
 * starts that way again. When it is not available the page goes on to SMS login.
 */
public class LoginByResnsUI extends AccountBaseUIPage implements View.OnClickListener {

    public static final String PAGE_TAG = "LoginByResnsUI";

    @Override
    protected int getContentLayoutId() {
        // Besides giving the layout, this records the page tag on LoginFlow each time the layout
        // is asked for.
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_resms;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // The checks short-circuit, so showWeixin only runs when the last way is "29". If either
        // check fails, the page is replaced and returns, leaving every view below unbound and
        // onUICreated uncalled.
        if (!"29".equals(UserBehavior.getLastLoginWay()) || !new OtherWayView(mActivity).showWeixin(true)) {
            mActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_SMS.ordinal(), null);
            return;
        }
        UserInfo user = Passport.getCurrentUser();
        PDraweeView avatar = (PDraweeView) view.findViewById(R.id.phone_avatar_icon);
        // An empty or missing last icon falls back to the default login drawable instead of
        // loading a URI.
        if (!PsdkUtils.isEmpty(user.getLastIcon())) {
            avatar.setImageURI(Uri.parse(user.getLastIcon()));
        } else {
            avatar.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        ((TextView) view.findViewById(R.id.tv_relogin_name)).setText(user.getUserAccount());
        TextView submit = (TextView) view.findViewById(R.id.tv_submit);
        submit.setText(R.string.psdk_resns_wx);
        submit.setOnClickListener(this);
        // The change-login button shares this listener, and onClick treats every id other than
        // tv_submit as a change of account.
        view.findViewById(R.id.tv_chg_login).setOnClickListener(this);
        // Help and its divider are always hidden here, unlike on the SMS page where uiconfig
        // decides.
        view.findViewById(R.id.line_help).setVisibility(View.GONE);
        view.findViewById(R.id.tv_help).setVisibility(View.GONE);
        PassportHelper.buildDefaultProtocolText(mActivity, (TextView) view.findViewById(R.id.psdk_tv_protocol));
        ((OtherWayView) view.findViewById(R.id.other_way_view)).setFragment(this);
        initTopRightButton();
        onUICreated();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.tv_submit) {
            PassportPingback.click("ol_rego_wx", getRpage());
            // The WeChat login call (kind 1) is stored on LoginFlow before doWeixinLogin starts,
            // so it is already set when that login begins.
            LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(1));
            PassportHelper.doWeixinLogin(mActivity);
        } else {
            PassportPingback.click("psprt_other", getRpage());
            // Reached for any clicked view that is not tv_submit; here that is only tv_chg_login.
            changeAccout();
        }
    }

    @Override
    protected String getRpage() {
        // This rpage tags both click pingbacks above.
        return "re_sns_login";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }
}
