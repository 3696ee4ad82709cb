/*
 * Shows the outcome of a QiDou recharge: it reads a pay result and a URI from its arguments, lists
 * the account and fee, then fetches ad-space data for the order and fills a RecyclerView when
 * items come back. onCreate copies the URI's partner and platform into statS1/statS5, and
 * requestOrderResult later sends them, so arguments must be read before onResume. The back arrow,
 * the system back press and the submit button all end in finishWithResult, which sends a click
 * pingback and finishes with a fixed state. Page-view and exit pingbacks are sent from onResume
 * and onDestroy.
 */
package com.iqiyi.pay.qidou.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.util.ChannelUtil;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ArgumentUtils;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.pay.common.adapter.AdSpaceAdapter;
import com.iqiyi.pay.common.fragments.CommonBaseFragment;
import com.iqiyi.commoncashier.api.CashierApi;
import com.iqiyi.commoncashier.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.common.models.CashierPayResultInternal;

public class QiDouRechargeResultFragment extends CommonBaseFragment {

    /**
     * Parcelled result from newInstance. Its fee, order code, pay type, status and partner feed
     * the rows, the ad request and every pingback.
     */
    private CashierPayResultInternal payResult;
    /**
     * Built on the first ad response and reused afterwards, so each resume refills the same
     * adapter.
     */
    private AdSpaceAdapter adapter;
    private Uri uri;
    private Bundle arguments;
    private ScrollView scrollView;

    /**
     * The result goes under "arg.qidou.pay.result" and the uri string under "uri_data". onCreate
     * reads the result by key and passes the whole bundle to BundleUtil.getUriFromBundle.
     */
    public static QiDouRechargeResultFragment newInstance(CashierPayResultInternal result, String uri) {
        QiDouRechargeResultFragment fragment = new QiDouRechargeResultFragment();
        Bundle b = new Bundle();
        b.putParcelable("arg.qidou.pay.result", result);
        b.putString("uri_data", uri);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // Without arguments, payResult and uri stay null and statS1/statS5 keep their base-class
        // values.
        if (arguments == null) {
            return;
        }
        payResult = (CashierPayResultInternal) arguments.getParcelable("arg.qidou.pay.result");
        uri = BundleUtil.getUriFromBundle(arguments);
        if (uri != null) {
            statS1 = uri.getQueryParameter("partner");
            statS5 = uri.getQueryParameter("platform");
            // A URI without a platform parameter, or with an empty one, falls back to the
            // ChannelUtil channel.
            if (TextUtils.isEmpty(statS5)) {
                statS5 = ChannelUtil.getChannelOrDefault("");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.p_qd_recharge_result, container, false);
        // Cached here because onResume hides and shows the page before any data arrives.
        scrollView = (ScrollView) v.findViewById(R.id.pageview);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The info rows are rebuilt, the page view is reported and the ad
        // request is sent each time the fragment returns.
        setTopTitle(getString(R.string.p_qd_title));
        setBackListener(new SubmitClickListener());
        setPageVisible(false);
        showPayInfo();
        trackPageView();
        requestOrderResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exit pingback reports visibleDuration, which the base class keeps.
        trackPageExit();
    }

    private void requestOrderResult() {
        // With no network, a toast is shown and no ad request is made, so only the pay info is
        // shown.
        if (!CommonUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.p_network_error));
            return;
        }
        // These parameters are gathered only to compute the signature with SignUtils.sign. The
        // request itself gets the values as positional arguments of CashierApi.marketRequest.
        Map<String, String> params = new HashMap<>();
        String uid = BaseInfoUtils.getUserId();
        params.put("uid", uid);

        params.put("partner", statS1);

        params.put("version", "1.0");

        params.put("platform", statS5);

        String appVersion = BaseInfoUtils.getUserType();
        params.put("client_version", appVersion);

        String cashierType = "";
        params.put("cashier_type", cashierType);

        String orderCode = payResult.getOrder_code();
        params.put("order_code", orderCode);

        String sdkToken = "";
        String sign = SignUtils.sign(params, sdkToken);

        new PayRequest<>(CashierApi.marketRequest(uid, statS1, "", statS5, appVersion, cashierType, orderCode, sign))
                .sendRequest(new IHttpCallback<AdInfo>() {
                   @Override
                   public void onResponse(AdInfo adInfo) {
                       // The response is applied only when its code matches and the view still
                       // exists, because the callback can arrive after the view is gone.
                       if (adInfo != null && "".equals(adInfo.code) && isViewAlive()) {
                           handleResult(adInfo);
                       }
                   }

                    @Override
                    public void onErrorResponse(PayHttpException errorModel) {
                        // Failures are only logged, and the page keeps just the info rows.
                        PayLog.logError(errorModel);
                    }
                });
    }

    private void handleResult(AdInfo adInfo) {
        // An empty items list shows nothing. The items list itself must be non-null.
        boolean hasAd = adInfo != null && !adInfo.items.isEmpty();
        if (hasAd) {
            showAdSpace(adInfo);
        }
    }

    private void setPageVisible(boolean visible) {
        // INVISIBLE keeps the scroll view's space in the layout while it is hidden.
        scrollView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void showPayInfo() {
        setPageVisible(true);
        // Looked up through the activity, so the layout must be attached. removeAllViews drops
        // rows from an earlier resume so they are not doubled.
        LinearLayout pageLinear = (LinearLayout) getActivity().findViewById(R.id.page_linear_p1);
        pageLinear.removeAllViews();
        // The user name is shown only when logged in. The fee is the result's fee followed by the
        // p_qd_qd text, so a fee of 100 reads as 100 plus that label.
        String account = BaseInfoUtils.isLogin() ? BaseInfoUtils.getUserName() : "";
        String fee = payResult != null
                ? (payResult.getFee() + getString(R.string.p_qd_qd))
                : "";
        // A maxSize of 0 turns ellipsizing off for both rows.
        addInfoRow(pageLinear, getString(R.string.p_qd_recharge_result_account), account, true, 0f);
        addInfoRow(pageLinear, getString(R.string.p_qd_recharge_result_fee), fee, false, 0f);

        TextView txtSubmit = (TextView) getActivity().findViewById(R.id.submit);
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishWithResult();
            }
        });
    }

    /**
     * The parameter shadows the field. this.payResult below is the pay result from the arguments,
     * not the ad data.
     */
    private void showAdSpace(AdInfo payResult) {
        RecyclerView adSpaceRV = (RecyclerView) getActivity().findViewById(R.id.ad_space_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adSpaceRV.setLayoutManager(manager);
        if (adapter == null) {
            adapter = new AdSpaceAdapter(getActivity());
        }
        adapter.setAdData(payResult);
        adapter.setPayResult(this.payResult);
        adSpaceRV.setAdapter(adapter);
    }

    private void finishWithResult() {
        trackFinishClick();
        // Hands the pay result and state 610001 to the base class's finishWithState.
        finishWithState(payResult, 610001);
    }

    /**
     * Public listener given to setBackListener, so the toolbar back arrow goes through the same
     * finish path as the submit button.
     */
    public class SubmitClickListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
             VdsAgent.onClick(this, v);
             finishWithResult();
        }
    }

    /**
     * When maxSize is positive, the value is cut to that many pixels using the value view's paint,
     * with an ellipsis at the end. Otherwise it is set whole.
     */
    private void addInfoRow(LinearLayout pageLinear, String label, CharSequence value, boolean firstRow, float maxSize) {
        RelativeLayout infoLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.p_qd_recharge_result_item, null);
        ((TextView) infoLayout.findViewById(R.id.txt_p1)).setText(label);
        TextView valueView = (TextView) infoLayout.findViewById(R.id.txt_p3);
        if (maxSize > 0) {
            CharSequence result = TextUtils.ellipsize(value, valueView.getPaint(), maxSize, TextUtils.TruncateAt.END);
            valueView.setText(result);
        } else {
            valueView.setText(value);
        }
        if (firstRow) {
            // The first row gets 19dp of top padding and later rows 26dp. The dv1 divider is
            // hidden in both cases.
            infoLayout.setPadding(0, CommonUtil.dpToPx(getContext(), 19), 0, 0);
            infoLayout.findViewById(R.id.dv1).setVisibility(View.INVISIBLE);
        } else {
            infoLayout.setPadding(0, CommonUtil.dpToPx(getContext(), 26), 0, 0);
            infoLayout.findViewById(R.id.dv1).setVisibility(View.INVISIBLE);
        }

        pageLinear.addView(infoLayout);
    }

    @Override
    public boolean interceptsBackPress() {
        return true;
    }

    @Override
    public void onBackIntercepted() {
        finishWithResult();
    }

    /**
     * Needs payResult to be set. It sends the page view with pay type, order status and the
     * partner as bzid.
     */
    private void trackPageView(){
        ((((PingbackManager2.getInstance().put("", "22").put("rpage", "qidou_cashier_result")).put("pay_type", payResult.getPay_type())).put("", payResult.getOrder_status())).put("bzid", payResult.getPartner() )).send();
    }

    private void trackPageExit(){
        //        ******22-rpage(页面名)-rtime(本页驻留时长)-pay_type（支付方式）********
        (((PingbackManager2.getInstance().put("", "22").put("rpage", "qidou_cashier_result_out")).put("pay_type", payResult.getPay_type() )).put("rtime", String.valueOf(visibleDuration))).send();
    }

    /**
     * Click pingback with rseat "finish", sent before the fragment finishes.
     */
    private void trackFinishClick(){
        (((((PingbackManager2.getInstance().put("", "20").put("rpage", "qidou_cashier_result")).put("rseat", "finish")).put("", payResult.getOrder_status())).put("pay_type", payResult.getPay_type())).put("bzid", payResult.getPartner())).send();
    }
}
