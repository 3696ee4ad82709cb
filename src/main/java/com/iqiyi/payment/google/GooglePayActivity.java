/*
 * Runs one Google Play purchase started from a deep-link URI. The flow starts billing setup, reads
 * the URI from the intent and hands it to processUri. processUri needs both vippayautorenew and
 * googleappid, picks a wap pay code and builds a PayRequest from the other query parameters. It
 * then passes that request to a PayManager, which is created once and kept in payController. Every
 * pay outcome, a back press and the progress view's hide all finish the activity. Billing results
 * reach BillingService through onActivityResult.
 */
package com.iqiyi.payment.google;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.app.PayContextHolder;
import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ConfigHolder;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.payment.R;
import com.iqiyi.payment.billing.BillingService;
import com.iqiyi.payment.interceptor.PayDialogImpl;
import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.interceptor.PayManager;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayRequest;

public class GooglePayActivity extends PayBaseActivity {

    private PayDialogImpl payLoader;
    private PayManager payController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Billing setup starts on every create, before the intent or URI is checked, so it also
        // runs when the activity closes at once.
        BillingService.getInstance().startSetup(this);
        setContentView(R.layout.p_base_trans_maincontainer);
        CommonUtil.hideKeyboard(this);

        Intent intent = getIntent();
        // With no intent the activity closes silently; with no URI it shows a toast first.
        if (intent == null) {
            finish();
            return;
        }
        final Uri uri = CommonUtil.getIntentData(intent);
        if (uri == null) {
            ToastUtil.showToastSafely(this, "URI not found in intent.getData()");
            finish();
            return;
        }
        handleUri(uri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the base class's dialogs once the activity is gone.
        dialog = null;
        toastDialog = null;
        // payController is created lazily, so it is still null here if no URI ever carried both
        // required parameters.
        if (payController != null) {
            payController.reset();
            payController = null;
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Reports the new intent to the GrowingIO agent before the normal handling.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // A relaunch reuses the existing controller, and a null URI is ignored by handleUri.
        handleUri(CommonUtil.getIntentData(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the billing service, whatever its request code.
        BillingService.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    public void handleUri(Uri uri) {
        if (uri != null) {
            processUri(uri);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through hide() and returns true, so the default back handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void processUri(Uri uri) {
        String vipPayType = uri.getQueryParameter("vippayautorenew");
        final String googleAppId = uri.getQueryParameter("googleappid");
        String wapPayCode = "";
        // If either parameter is null or empty, nothing is paid and the activity is not finished
        // here.
        if (!CommonUtil.isEmpty(vipPayType) && !CommonUtil.isEmpty(googleAppId)) {
            if (payController == null) {
                initPayController();
            }
            // "3" selects the auto-renew pay code
            if ("3".equals(vipPayType)) {
                // For example, vippayautorenew=3 gives "327", and any other non-empty value such
                // as "1" gives "326".
                wapPayCode = "327";
            } else {
                wapPayCode = "326";
            }
            // The controller is registered as the shared PayManager instance before the pay call.
            PayManager.setInstance(payController);
            // Each callback finishes the activity; a failure first shows the configured p_pay_err
            // text.
            payController.pay(wapPayCode, buildPayRequest(wapPayCode, uri), new PayInterceptor.InterceptorCallback() {
                @Override
                public void onSuccess(Object o, Object o2) {
                    finish();
                }

                @Override
                public void onSuccessWithExtra(Object o, Object o2, String extra) {
                    finish();
                }

                @Override
                public void onFailure(Object o, PayError error) {
                    ToastUtil.showToast(PayContextHolder.getInstance().context, ConfigHolder.getInstance().getParam("p_pay_err"));
                    finish();
                }
            });
        }

    }

    private void initPayController() {
        // The dialog helper is kept in a field and passed to the controller as its loader.
        payLoader = new PayDialogImpl(GooglePayActivity.this);
        // Activity.setProgress is final, so the progress view is this screen behind an adapter.
        payController = PayManager.create(3, GooglePayActivity.this, new PayProgressView() {
            @Override
            public void setProgress(int progress) {
                showLoading(progress);
            }

            @Override
            public void dismissDialogs() {
                GooglePayActivity.this.dismissDialogs();
            }

                public void hide() {
                GooglePayActivity.this.hide();
            }
        }, payLoader);
    }

    /**
     * A missing amount leaves request.amount at its default, and -1 is passed as the fallback for
     * a value that does not parse. vipType is always "twvip".
     */
    private PayRequest buildPayRequest(String payType, Uri uri) {
        PayRequest request = new PayRequest();
        request.payType = payType;
        String amount = uri.getQueryParameter("amount");
        if (!CommonUtil.isEmpty(amount)) {
            request.amount = ParseUtil.parseInt(amount, -1);
        }
        request.aid = uri.getQueryParameter("aid");
        request.fc = uri.getQueryParameter("fc");
        request.fr = uri.getQueryParameter("fr");
        request.fv = uri.getQueryParameter("fv");
        request.googleAppId = uri.getQueryParameter("googleappid");
        request.vipType = "twvip";
        return request;
    }

    /**
     * The progress value is not used; the dialog always shows the two configured lines p_pay_ing1
     * and p_pay_ing2.
     */
    public void showLoading(int progress) {
        showCommonDialog(ConfigHolder.getInstance().getParam("p_pay_ing1") + "\n" +
                        ConfigHolder.getInstance().getParam("p_pay_ing2"),
                R.drawable.loading_style_ten, 0, 0);
    }

    /**
     * Finishes the activity; the back key and the controller's progress view both use it.
     */
    public void hide() {
        finish();
    }
}
