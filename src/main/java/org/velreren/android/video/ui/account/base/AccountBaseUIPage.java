/*
 * Base for account pages hosted by the activity in mActivity. On creation it applies the view
 * config and sends a show pingback for getRpage, and a back key press sends a click pingback. It
 * also sets up the top-right register button and account switching, both of which require the host
 * to be a PhoneAccountActivity.
 */
package org.velreren.android.video.ui.account.base;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public abstract class AccountBaseUIPage extends A_BaseUIPage {
    protected View includeView = null;

    protected void onUICreated() {
        PViewConfig.apply(mActivity);
        PassportPingback.show(getRpage());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("psprt_back",getRpage());
        }
        // Returns false even for back, so the key is reported as not consumed and the host still
        // handles it.
        return false;
    }

    protected abstract String getPageTag();

    protected abstract String getRpage();

    protected void initTopRightButton() {
        // Throws ClassCastException if the page is hosted by any other activity.
        final PhoneAccountActivity accountActivity = (PhoneAccountActivity) mActivity;
        TextView registerBtn = accountActivity.getTopRightButton();
        registerBtn.setVisibility(View.VISIBLE);
        registerBtn.setText(R.string.psdk_phone_register);
        registerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hides the keyboard before replacing this page with the register page, which gets
                // null args.
                PassportHelper.hideSoftkeyboard(accountActivity);
                accountActivity.replaceUIPage(PhoneAccountActivity.UiId.REGISTER.ordinal(), null);
            }
        });
    }

    public void changeAccout() {
        PhoneAccountActivity mActivity = (PhoneAccountActivity)this.mActivity;
        // A LoginByMobileUI page tag always leads to SMS login. Otherwise mobile login opens only
        // when its prefetch succeeded, and SMS login is the fallback.
        if ("LoginByMobileUI".equals(LoginFlow.get().getPageTag())) {
            mActivity.openUIPage(PhoneAccountActivity.UiId.LOGIN_SMS.ordinal());
        } else if (LoginFlow.get().isMobilePrefechSuccess()) {
            mActivity.openUIPage(PhoneAccountActivity.UiId.LOGIN_MOBILE.ordinal());
        } else {
            mActivity.openUIPage(PhoneAccountActivity.UiId.LOGIN_SMS.ordinal());
        }
    }
}
