/*
 * Shows a sheet that offers to turn on fingerprint payment after a card payment has finished, and
 * every way out of it reports the same stored payment result. onCreate reads the result JSON and
 * an entry code from the arguments. The close and skip buttons go straight to finishFlow. Confirm
 * first registers a fingerprint locally through FingerprintPayUtils, and only on callback code 1
 * asks the server through FingerprintApi. Server and network failures go through showResultDialog,
 * whose button also ends in finishFlow, which passes the JSON to the static
 * BankCardNavigator.callback and closes screens as the entry code chooses.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.finance.api.FingerprintApi;
import com.iqiyi.finance.callback.ResultCallback;
import com.iqiyi.finance.config.FingerprintPayUtils;
import com.iqiyi.finance.model.ApiResult;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.bankcard.contract.FingerprintPayContract;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.base.webview.request.WebviewRequest;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.HighlightSpanUtils;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.net.request.ResponseListener;

import java.util.List;

/**
 * 指纹支付推荐界面
 *
 */
public class WFingerprintPayRecommandState extends WalletBaseFragment implements View.OnClickListener,
        FingerprintPayContract.FingerprintPayView {

    /**
     * 不录入指纹
     */
    private TextView jumpPassTv;
    /**
     * 顶部透明layout界面
     */
    private LinearLayout topTransparentLayout;

    //来自哪里
    private int recommandFromPage = 0;

    private FingerprintPayContract.FingerprintPayPresenter presenter;
    /**
     * Created on the first call to showResultDialog and reused after that, so repeated failures
     * update one dialog instead of stacking new ones.
     */
    private PayDialog resultDialog;

    private TextView protocolTv;

    private TextView confirmBtn;

    private ImageView closeBtn;

    /**
     * Result of the finished payment, handed unchanged to BankCardNavigator.callback by finishFlow
     * and closeAndNotify; it stays null when the arguments lack the key.
     */
    private String payResultJson;



    @Override
    public void setPresenter(FingerprintPayContract.FingerprintPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: without them the JSON stays null and the entry code stays 0,
        // which finishFlow handles in its default branch.
        if (getArguments() != null) {
            payResultJson = getArguments().getString("pay_result_json_data");
            recommandFromPage = getArguments().getInt("to_recommand_from_page");
        }
        // Closes any keyboard still open from the page that opened this sheet, so it does not
        // cover the sheet as it slides in.
        KeyboardManager.dismissKeyboard();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // On entry the sheet slides up from one full height below its place (Y from 1.0 to 0.0 of
        // its own height); on exit it slides back down the same distance (Y from 0.0 to 1.0).
        if (enter) {
            //进入的时候
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        } else {
            //返回或者关闭当前界面的时候
            if (topTransparentLayout == null) {
                topTransparentLayout = (LinearLayout) findViewSafe(R.id.p_top_transparent_layout);
            }
            // The dim backdrop is cleared first so the grey overlay vanishes at once instead of
            // sliding out with the sheet.
            topTransparentLayout.setBackgroundColor(Color.TRANSPARENT);
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        }
        // Both directions last 500 ms, the same as the delay in fadeInTransparentLayout, so the
        // backdrop dims just as the entry slide ends.
        animation.setDuration(500);
        return animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_w_recommand_view, container, false);
    }

    @Override
    protected boolean shouldDismissOnPause() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeBtn = (ImageView) findViewSafe(R.id.close_btn);
        jumpPassTv = (TextView) findViewSafe(R.id.jump_pass_tv);
        confirmBtn = (TextView) findViewSafe(R.id.confirm_btn);
        topTransparentLayout = (LinearLayout) findViewSafe(R.id.f_f_top_transparent_layout);
        protocolTv = (TextView) findViewSafe(R.id.protocol_tv);

        closeBtn.setOnClickListener(this);
        jumpPassTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Called after the views are found, because the delayed runnable is posted on
        // topTransparentLayout.
        fadeInTransparentLayout();

        // The description string is converted to half-width characters before HighlightSpanUtils
        // marks its spans in the description colour and attaches the click listener below.
        protocolTv.setText(HighlightSpanUtils.highlight(HighlightSpanUtils.toHalfWidth(getString(R.string.f_w_fingerprint_desc)), ContextCompat.getColor(getContext(), R.color.f_w_fingerprint_desc_oriangec), new HighlightSpanUtils.OnSpanClickListener() {
            @Override
            public void onClick(HighlightSpanUtils.SpanRange spanRange) {
                String url = "";
                if (!TextUtils.isEmpty(url)) {
                    WebviewRequest joinPlusRequest = new WebviewRequest.Builder()
                            .url(url)
                            .build();
                    PayBaseInfoUtil.openWebview(getContext(), joinPlusRequest);
                }
            }

            @Override
            public void onClick(HighlightSpanUtils.SpanRange spanRange, List<String> contentList) {

            }
        }));
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans, so
        // the span listener above would never be called.
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    /**
     * 开始渐显顶部透明layout
     */
    private void fadeInTransparentLayout() {
        if (topTransparentLayout == null) {
            topTransparentLayout = (LinearLayout) findViewSafe(R.id.f_f_top_transparent_layout);
        }
        topTransparentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable fires 500 ms later; if the fragment is no longer active by then,
                // its views and resources are left alone.
                if (!isActiveUi()) {
                    return;
                }
                // Sets a half-transparent black backdrop and fades it in from alpha 0 to 1 over
                // 500 ms.
                topTransparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(500);
                topTransparentLayout.startAnimation(alphaAnimation);
            }
        }, 500L);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        // Close and skip end the flow the same way, without turning fingerprint payment on.
        if (view.getId() == R.id.close_btn || view.getId() == R.id.jump_pass_tv) {
            finishFlow();
        } else if (view.getId() == R.id.confirm_btn) {
            // The loading indicator stays up through both the local registration and the server
            // call; each path below dismisses it.
            showLoading();
            FingerprintPayUtils.registerFingerprintPay(new ResultCallback() {
                @Override
                public void onResult(final int code) {
                    // Only code 1 from the local registration goes on to the server; any other
                    // code just dismisses loading and leaves the sheet open.
                    if (code == 1) {
                        FingerprintApi.openFingerprint()
                                .enqueue(new ResponseListener<ApiResult>() {
                                    @Override
                                    public void onResponse(ApiResult apiResult) {
                                        handleResult(apiResult);
                                    }

                                    // A null result only dismisses loading. When the code equals
                                    // the compared value, the flow ends only if data is the string
                                    // "true"; any other code shows the server message in the
                                    // result dialog.
                                    public void handleResult(ApiResult apiResult) {
                                        dismissLoading();
                                        if (apiResult != null) {
                                            if ("".equals(apiResult.code)) {
                                                if (apiResult.data.equals("true")) {
                                                    //开通支付成功
                                                    finishFlow();
                                                    // finishFlow has already run, so the toast is
                                                    // guarded by isActiveUi and shown only for a
                                                    // non-empty server message.
                                                    if (isActiveUi() && !CommonUtils2.isEmptyString(apiResult.message)) {
                                                        ToastUtils2.showToast(getActivity(), apiResult.message);
                                                    }
                                                }
                                            } else {
                                                showResultDialog(apiResult.message);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(Exception e) {
                                        dismissLoading();
                                        // Network failures pass null, so showResultDialog falls
                                        // back to its default message.
                                        showResultDialog(null);
                                    }
                                });
                    } else {
                        dismissLoading();
                    }
                }
            });
        }
    }

    @Override
    public void showError(String errorMsg) {
    }

    public void showResultDialog(String message) {
        // A null or empty message, as from the network-error path, is replaced by the default
        // result text.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.f_w_fingerprint_result_content);
        }
        if (resultDialog == null) {
            resultDialog = PayDialog.create(getActivity(), null);
        }
        // Each call replaces the message and button on the shared dialog before showing it.
        resultDialog.setSubMessage(message)
                .setPositiveButton(getString(R.string.f_w_fingerprint_result_tips), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // Confirming the dialog always ends the flow, so a failed attempt still
                        // returns the payment result to the caller.
                        finishFlow();
                    }
                })
                .show();
    }

    /**
     * Every branch first reports code 1 with the stored JSON to BankCardNavigator.callback when
     * one is registered; the entry code only decides how screens close. Codes 1 and any unlisted
     * value finish this activity, 2 finishes back to the root, and 3 broadcasts
     * "receiver_action_finish_list" and "receiver_action_finish_pay" before finishing to the root.
     */
    private void finishFlow() {
        switch (recommandFromPage) {
            case 1:
                if (BankCardNavigator.callback != null) {
                    BankCardNavigator.callback.onResult(1, payResultJson);
                }
                getActivity().finish();
                break;
            case 2:
                if (BankCardNavigator.callback != null) {
                    BankCardNavigator.callback.onResult(1, payResultJson);
                }
                ActivityUtil.finishToRoot(getActivity());
                break;
            case 3:
                if (BankCardNavigator.callback != null) {
                    BankCardNavigator.callback.onResult(1, payResultJson);
                }
                Intent listIntent = new Intent("receiver_action_finish_list");
                getActivity().sendBroadcast(listIntent);
                Intent payIntent = new Intent("receiver_action_finish_pay");
                getActivity().sendBroadcast(payIntent);
                ActivityUtil.finishToRoot(getActivity());
                break;
            default:
                if (BankCardNavigator.callback != null) {
                    BankCardNavigator.callback.onResult(1, payResultJson);
                }
                getActivity().finish();
                break;
        }
    }

    /**
     * Back on this page (WBankCardPayActivity) keeps it open: the payment is done, and only the
     * page's own buttons end the flow.
     */
    public void saveViewState() {
    }

    /**
     * Reports the result and closes only this activity, matching the default branch of finishFlow
     * whatever the entry code is.
     */
    public void closeAndNotify() {
        if (BankCardNavigator.callback != null) {
            BankCardNavigator.callback.onResult(1, payResultJson);
        }
        getActivity().finish();
    }

    @Override
    public void onRetry() {
        // A retry here only shows the loading indicator and issues no request of its own.
        showLoading();
    }
}
