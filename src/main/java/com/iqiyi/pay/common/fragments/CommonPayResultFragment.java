/*
 * Shows the outcome of a cashier payment as a sheet that slides up over a dimmed top strip, then
 * closes through finishWithState. The arguments carry the parcelled result and a URI string.
 * onViewCreated unpacks them and builds a CashierInfoPresenter, which onResume asks for ad info.
 * The presenter answers through updateAdInfo: with ad items the ads list is filled, and without
 * them the page closes itself after two seconds. The complete button, onTimeout and the no-ads
 * delay all end in the same finishWithState call, and pingbacks record when the result is shown,
 * finished and left.
 */
package com.iqiyi.pay.common.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ArgumentUtils;
import com.iqiyi.basepay.util.PayAmountFormatter;
import com.iqiyi.commoncashier.contract.PayResultContract;
import com.iqiyi.commoncashier.model.AdInfo;
import com.iqiyi.commoncashier.presenter.CashierInfoPresenter;

import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.common.models.CashierPayResultInternal;

public class CommonPayResultFragment extends CommonBaseFragment implements PayResultContract.View2 {
    private CashierPayResultInternal payResult;
    private Uri uri;
    private PayResultContract.PayResultPresenter presenter;
    private com.iqiyi.pay.common.adapter.AdSpaceAdapter adapter;
    private LinearLayout transparentLayout;

    /**
     * The result is read back in onViewCreated under the same key. The URI string is stored as
     * plain text and turned back into a Uri there through BundleUtil.
     */
    public static CommonPayResultFragment newInstance(CashierPayResultInternal payResult, String uriData) {
        CommonPayResultFragment payResultFragment = new CommonPayResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg.common.pay.result", payResult);
        args.putString("uri_data", uriData);
        payResultFragment.setArguments(args);
        return payResultFragment;
    }

    @Override
    public boolean interceptsBackPress() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_common_pay_result_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments payResult stays null, which the pingback and price code treat as
        // nothing to report.
        if (arguments == null) return;

        payResult = arguments.getParcelable("arg.common.pay.result");
        uri = BundleUtil.getUriFromBundle(arguments);
        presenter = new CashierInfoPresenter(getActivity(), this, uri);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Offsets are fractions of the fragment's own height. Entering moves from 1.0, one full
        // height below, up to 0.0. Leaving moves from 0.0 down to 1.0. Each slide takes 500 ms.
        TranslateAnimation translateAnimation;
        if (enter) {
            translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        } else {
            // On exit the dim overlay is cleared at once so it does not linger behind the sliding
            // sheet. The overlay is looked up here if fadeInTopLayout has not done so yet.
            if (transparentLayout == null) {
                transparentLayout = getActivity().findViewById(R.id.p_top_transparent_layout);
            }
            transparentLayout.setBackgroundColor(Color.TRANSPARENT);
            translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        }
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the presenter for ad info again and redraws the result, so the result
        // pingback is sent once per resume.
        presenter.loadInfo();
        fadeInTopLayout();
        showResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sending the exit pingback from onDestroy means it fires however the page closes.
        sendExitPingback();
    }

    protected void showResult() {
        sendResultPingback();
        TextView tvPayPrice = getActivity().findViewById(R.id.p_pay_money_tv);
        // A missing result or an empty fee hides the price line instead of showing an empty
        // amount.
        if (payResult == null || TextUtils.isEmpty(payResult.getFee())) {
            tvPayPrice.setVisibility(View.GONE);
        } else {
            tvPayPrice.setText(PayAmountFormatter.format(payResult.getFee(), 100.0) + getString(R.string.p_rmb_yuan));
            tvPayPrice.setVisibility(View.VISIBLE);
        }

        TextView tvComplete = getActivity().findViewById(R.id.p_complete_tv);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendFinishPingback();
                // 610001 is passed on unchanged. The no-ads delay and onTimeout pass the same
                // value, so every exit path reports the same state.
                finishWithState(payResult, 610001);
            }
        });
    }

    @Override
    public void updateAdInfo(AdInfo data) {
        // Null data and an empty item list both count as no ads.
        boolean needAds = data != null && !data.items.isEmpty();
        if (needAds) {
            showAds(data);
        } else {
            // Without ads the page closes itself 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithState(payResult, 610001);
                }
            }, 2000);
        }
    }

    @Override
    public String getOrderCode() {
        if (payResult != null) {
            return payResult.getOrder_code();
        }
        // With no result the order code is an empty string, not null.
        return "";
    }

    @Override
    public void setPresenter(PayResultContract.PayResultPresenter presenter) {
        // A null presenter is ignored, so the one built in onViewCreated is kept.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    public void onTimeout() {
        finishWithState(payResult, 610001);
    }

    private void showAds(AdInfo data) {
        // The layout manager and the result-page settings are applied on every call. The adapter
        // is created once and reused with fresh data.
        RecyclerView adSpaceRv = getActivity().findViewById(R.id.ad_space_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adSpaceRv.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new com.iqiyi.pay.common.adapter.AdSpaceAdapter(getActivity());
        }
        adapter.setAdData(data);
        adapter.setResultPage(true);
        adapter.setPayResult(payResult);

        adSpaceRv.setAdapter(adapter);
    }

    private void fadeInTopLayout() {
        // The fade runs only when transparentLayout has not been looked up yet, so normally once
        // per fragment. It waits 500 ms, the length of the enter slide, then dims the strip and
        // fades it in over another 500 ms.
        if (transparentLayout == null) {
            transparentLayout = getActivity().findViewById(R.id.p_top_transparent_layout);
            transparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can run after the view is gone, and isViewAlive skips it in
                    // that case.
                    if (isViewAlive()) {
                        transparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                        animation.setDuration(500);
                        transparentLayout.startAnimation(animation);
                    }
                }
            }, 500);
        }
    }

    protected void sendExitPingback() {
        if (payResult == null) {
            return;
        }
        // Uses the same t value as the result pingback but a separate rpage. It also adds rtime,
        // taken from the inherited startTime.
        PingbackManager2.getInstance().put("t", "22")
            .put("rpage", "common_cashier_result_out")
            .put("rtime", String.valueOf(startTime))
            .put("bzid", payResult.getPartner())
            .put("pay_type", payResult.getPay_type())
            .send();
    }

    private void sendResultPingback() {
        if (payResult == null) {
            return;
        }
        PingbackManager2.getInstance().put("t", "22")
            .put("rpage", "common_cashier_result")
            .put("bzid", payResult.getPartner())
            .put("mcnt", payResult.getOrder_status())
            .put("pay_type", payResult.getPay_type())
            .send();
    }

    private void sendFinishPingback() {
        if (payResult == null) {
            return;
        }
        // Sent from the complete button's click. It differs from the result pingback by t 20 and
        // the rseat finish field.
        PingbackManager2.getInstance().put("t", "20")
            .put("rpage", "common_cashier_result")
            .put("rseat", "finish")
            .put("mcnt", payResult.getOrder_status())
            .put("bzid", payResult.getPartner())
            .put("pay_type", payResult.getPay_type())
            .send();
    }
}
