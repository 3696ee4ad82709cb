/*
 * Shows the outcome of a coin recharge. onCreate reads the order parcel and URI from the
 * arguments, takes partner, platform and cashier type from the URI query, and loads the theme.
 * onResume draws the title bar, a Complete button, the account and fee rows and the success icon.
 * When the network is up, each resume then sends a signed request for follow-up offers built from
 * those fields and the order code, and fills the ad list only on a matching response code. The
 * back arrow, the Complete button and the back key all close the page through finishWithResult,
 * which hands the order back with one fixed state.
 */
package com.iqiyi.commoncashier.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.facade.AppInfoFacade;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ChannelUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.ResourceUtil;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.adapter.AdSpaceAdapter;
import com.iqiyi.commoncashier.model.AdInfo;
import com.iqiyi.commoncashier.model.CashierConfig;
import com.iqiyi.commoncashier.pingback.CashierPingback;
import com.iqiyi.commoncashier.api.CashierApi;
import com.iqiyi.commoncashier.service.ThemeLoader;
import com.iqiyi.payment.model2.PayResultParcel;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 奇豆充值结果页
 */
public class QiDouRechargeResultFragment extends CommonBaseFragment {

    /**
     * Scroll container of the whole page; onResume hides it and shows it again through
     * setPageVisible.
     */
    private ScrollView pageView;
    private Bundle arguments;
    /**
     * Order outcome passed in by newInstance; the pingbacks, the fee row, the offer request and
     * the ad adapter all read it, so the arguments must carry it.
     */
    private PayResultParcel rechargeOrder;
    private Uri uri;
    /**
     * Stays empty unless the URI has a cashierType parameter; sent to the server as cashier_type.
     */
    private String cashierType2 = "";
    /**
     * Created once and kept, so a later resume that loads ads again only swaps the adapter's data.
     */
    private AdSpaceAdapter adListAdapter;
    /**
     * Theme colours and picture names, loaded in onCreate and read from onResume onward.
     */
    private CashierConfig config;

    /**
     * Puts the order under the same key that onCreate reads back, and the URI string under
     * "uri_data".
     */
    public static QiDouRechargeResultFragment newInstance(PayResultParcel order, String uri) {
        QiDouRechargeResultFragment f = new QiDouRechargeResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg.qidou.pay.result", order);
        args.putString("uri_data", uri);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if(arguments != null){
            rechargeOrder = arguments.getParcelable("arg.qidou.pay.result");

            uri = BundleUtil.getUriFromBundle(arguments);
            if (uri != null) {
                partner = uri.getQueryParameter("partner");
                // partnerOrderNo takes the "platform" query value; if that is missing or empty,
                // the channel lookup below fills it, so a URI with only partner set ends up with
                // the default channel.
                partnerOrderNo = uri.getQueryParameter("platform");
                cashierType2 = uri.getQueryParameter("cashierType");

                if(TextUtils.isEmpty(partnerOrderNo)) {
                    partnerOrderNo = ChannelUtil.getChannelOrDefault("");
                }
            }

            // Must run before onResume, which reads title and button colours from config.
            loadConfig();
            // Reports the page view once per creation, with pay type, status and partner from the
            // order.
            CashierPingback.reportResultShow(rechargeOrder.getPayType(), rechargeOrder.getOrderStatus(), rechargeOrder.getPartner());
        }
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_qd_recharge_result, container, false);
        pageView = view.findViewById(R.id.pageview);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title bar and back listener are set again each time the
        // page comes back.
        setTitleBar(getString(R.string.p_qd_result_title), config.topTextColor, config.topBackColor, config.topBackPicName);
        setBackListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishWithResult();
            }
        });

        setupCompleteButton();
        // Hidden first, then shown again at once by showResultItems on the next line.
        setPageVisible(false);
        showResultItems();
        // Issued on every resume, so returning to the page fetches the offers again.
        requestOrderInfo();
    }

    private void loadConfig() {
        // init sdk config
        config = ThemeLoader.loadFullTheme();
    }

    private void setupCompleteButton() {
        TextView view = (TextView) findView(R.id.phoneRightTxt);
        view.setText(getString(R.string.p_complete));
        view.setTextColor(ParseUtil.parseColor(config.textColor));
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishWithResult();
                CashierPingback.reportResultClick(rechargeOrder.getPayType(), rechargeOrder.getOrderStatus(), rechargeOrder.getPartner());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CashierPingback.reportResultExit(rechargeOrder.getPayType(), String.valueOf(visibleDuration));
    }

    /**
     * 请求消费信息
     */
    private void requestOrderInfo(){
        // Offline only shows a toast and sends nothing, leaving any ad list already shown as it
        // is.
        if(!CommonUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.p_network_error));
        }else {
            // The parameters go into a map only to be signed; the same values are passed one by
            // one to marketRequest together with the signature.
            Map<String, String> ret = new HashMap<>();
            String uid = AppInfoFacade.getUserId();
            ret.put("uid", uid);
            ret.put("partner", partner);
            ret.put("version", "1.0");
            ret.put("platform", partnerOrderNo);
            String client_version = BaseInfoUtils.getUserType();
            ret.put("client_version", client_version);

            ret.put("cashier_type", cashierType2);
            String orderCode = rechargeOrder.getOrderCode();
            ret.put("order_code", orderCode);
            String sign = SignUtils.sign(ret, "");
            CashierApi.marketRequest(uid, partner, "", partnerOrderNo, client_version, cashierType2, orderCode, sign)
              .enqueue(new ResponseListener<AdInfo>() {
                  @Override
                  public void onErrorResponse(Exception error) {
                      // Failures are only logged; the result rows stay on screen and no ad area
                      // appears.
                      PayLog.logError(error);
                  }

                  @Override
                  public void onResponse(AdInfo response) {
                      handleInfo(response);
                  }

                  public void handleInfo(AdInfo adInfo){
                      // A null response or any code other than "A00000" shows nothing.
                      if(adInfo != null && "A00000".equals(adInfo.code)) {
                          showConsumeInfo(adInfo);
                      }
                  }
              });
        }
    }
    /**
     * 显示消费信息
     */
    private void showConsumeInfo(AdInfo adInfo){

        // The ad block needs at least one item; an empty item list keeps it hidden.
        boolean hasAdList = adInfo != null && !adInfo.items.isEmpty();
        if(hasAdList){
            RelativeLayout adRel = (RelativeLayout) findView(R.id.get_from_this_consume_rel);
            adRel.setVisibility(View.VISIBLE);

            // 显示消费广告模块
            showAdList(adInfo);
        }
    }
    /**
     * 主页面是否显示，默认不显示
     * @param visible
     */
    private void setPageVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the page keeps its layout space while hidden.
        pageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 显示结果页的结果项
     */
    private void showResultItems() {
        setPageVisible(true);
        // The container is looked up through the activity, not through this fragment's view.
        LinearLayout llContainer = (LinearLayout) getActivity().findViewById(R.id.page_linear_p1);
        // Old rows are removed first because this runs on each resume; otherwise the account and
        // fee rows would be added again every time.
        llContainer.removeAllViews();
        // Logged-out users get an empty account value.
        String account = AppInfoFacade.isLogin() ? AppInfoFacade.getUserIcon() : "";

        // The fee is followed by the coin unit string, so a fee of 10 shows as 10 plus that unit;
        // with no order the row is empty.
        String fee = rechargeOrder != null?rechargeOrder.getFee()+getString(R.string.p_qd_qd):"";
        // 账号项
        addResultItem(llContainer, getString(R.string.p_qd_recharge_result_account), account, true, 0);
        // 奇豆数送
        addResultItem(llContainer, getString(R.string.p_qd_recharge_result_fee), fee, false, 0);

        ImageView ivSuccess = getActivity().findViewById(R.id.success_icon);
        // A picture name that resolves to 0 or less falls back to the built-in drawable below.
        int iconId = ResourceUtil.getDrawableId(config.successPicName);
        if(ivSuccess != null) {
            if(iconId > 0) {
                ivSuccess.setImageResource(iconId);
            }else {
                ivSuccess.setImageResource(R.drawable.p_loading_3);
            }
        }
    }

    /**
     * A positive ellipsizeWith cuts the right text to that pixel width with a trailing ellipsis;
     * the callers here pass 0, so the full text is shown.
     */
    private void addResultItem(LinearLayout ll, String leftText, CharSequence rightText, boolean hasDivider, float ellipsizeWith) {
        RelativeLayout item = (RelativeLayout) View.inflate(getActivity(), R.layout.p_qd_recharge_result_item, null);
        TextView tvLeft = item.findViewById(R.id.txt_p1);
        tvLeft.setText(leftText);
        TextView tvRight = item.findViewById(R.id.txt_p3);
        if(ellipsizeWith > 0) {
            tvRight.setText(TextUtils.ellipsize(rightText, tvRight.getPaint(), ellipsizeWith, TextUtils.TruncateAt.END));
        }else {
            tvRight.setText(rightText);
        }
        if(!hasDivider){
            item.setPadding(0, CommonUtil.dpToPx(getContext(), 5), 0, 0);
            item.findViewById(R.id.dv1).setVisibility(View.INVISIBLE);
        }else{
            item.setPadding(0, CommonUtil.dpToPx(getContext(), 5), 0, 0);
            item.findViewById(R.id.dv1).setVisibility(View.INVISIBLE);
        }
        ll.addView(item);
    }
    /**
     * 显示广告模块
     */
    private void showAdList(AdInfo data) {
        // A new vertical layout manager is set on each call, while the adapter below is reused.
        RecyclerView adList = getActivity().findViewById(R.id.ad_space_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adList.setLayoutManager(linearLayoutManager);
        if(adListAdapter == null) {
            adListAdapter = new AdSpaceAdapter(getActivity());
        }
        adListAdapter.setResult(data);
        // The adapter receives both the offer data and the order.
        adListAdapter.setPayInfo(rechargeOrder);
        adList.setAdapter(adListAdapter);
    }


    private void finishWithResult() {
        // Every exit path from this page goes through here with state 610001 and the order.
        finishWithState(rechargeOrder, 610001);
    }

    @Override
    public boolean interceptsBackPress() {
        // Returning true sends the back key to onBackIntercepted instead of the default back
        // handling.
        return true;
    }

    @Override
    public void onBackIntercepted() {
        finishWithResult();
    }
}
