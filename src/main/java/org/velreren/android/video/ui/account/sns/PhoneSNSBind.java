/*
 * Hosts a web view that binds a third-party account to the signed-in user. onViewCreated takes an
 * SNSType from the activity's transform data and titles the page from its login_type. findView
 * then wires the back button and a bind callback, and starts the bind with bind_type. The callback
 * shows a loading bar before the request. On success or failure it dismisses the bar, toasts the
 * outcome, destroys the web view and sends a back key to leave the page. When the transform data
 * is not an SNSType, the page stays empty and no bind starts.
 */
package org.velreren.android.video.ui.account.sns;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyBindCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyWebView;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneSNSBind extends A_BaseUIPage {

    public final String TAG = getClass().getSimpleName();
    private ThirdpartyWebView mSNSLoginWebView;
    private View includeView;
    private SNSType mSnsType;
    /**
     * Stops and destroys the web view, then opens the SNSBINDLIST page; the null check covers a
     * cancel that arrives before findView has assigned the web view.
     */
    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mSNSLoginWebView != null) {
                mSNSLoginWebView.stopLoading();
                mSNSLoginWebView.destroy();
            }
            mActivity.openUIPage(PhoneAccountActivity.UiId.SNSBINDLIST.ordinal());
        }

    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        includeView = contentView;
        // The opening page supplies this value, for example PhoneSNSBindList passes the SNSType it
        // built; null or any other type skips all setup and leaves mSnsType null.
        Object obj = mActivity.getTransformData();
        if (obj instanceof SNSType) {
            mSnsType = (SNSType) obj;
            setTopTitle(mActivity.getString(PassportHelper.getNameByLoginType(mSnsType.login_type)));
            findView();
            PViewConfig.apply(mActivity);
        }
    }

    public void setTopTitle(String title) {
        ((TextView) includeView.findViewById(R.id.phoneTitle)).setText(title);
    }

    @SuppressLint("StringFormatInvalid")
    private void doSuccess() {
        // Formats the provider display name, looked up from login_type, into the success message;
        // the web view is destroyed before the back key is sent, so it is torn down before the
        // page leaves.
        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_bind_success,
                mActivity.getString(PassportHelper.getNameByLoginType(mSnsType.login_type))));
        mSNSLoginWebView.destroy();
        mActivity.sendBackKey();
    }

    @SuppressLint("StringFormatInvalid")
    private void doFail() {
        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_bind_fail,
                mActivity.getString(PassportHelper.getNameByLoginType(mSnsType.login_type))));
        mSNSLoginWebView.destroy();
        mActivity.sendBackKey();
    }

    public boolean findView() {
        ((TextView) includeView.findViewById(R.id.phoneTopMyAccountBack)).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mActivity.sendBackKey();
            }
        });

        mSNSLoginWebView = (ThirdpartyWebView) includeView.findViewById(R.id.thirdpartyWebView);
        mSNSLoginWebView.setThirdpartyBindCallback(new ThirdpartyBindCallback() {
            @Override
            public void onBefore() {
                mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            }

            @Override
            public void onSuccess() {
                mActivity.dismissLoadingBar();
                doSuccess();
            }

            @Override
            public void onFailed() {
                mActivity.dismissLoadingBar();
                doFail();
            }
        });

        // The bind starts only after the callback is set, so onBefore, onSuccess and onFailed are
        // all delivered to this page.
        mSNSLoginWebView.bind(mSnsType.bind_type);

        return true;
    }

}
