/*
 * Runs a membership checkout screen. It turns launch query parameters into request fields, asks a
 * presenter to load page data, and binds that data into the title bar, user panel, tip labels,
 * product list, auto-renew switch, coupon, pay types, goods, privileges, agreements and price
 * card. Presenter callbacks (onDataLoaded, updatePayTypes, showMoreVips, showEmptyView,
 * showLoadError) drive the view. Fragment fields keep appId, cashierType, region, the auto-renew
 * mode and separate product and pay-type choices for each mode, so they can be restored after a
 * reload or a login round-trip. A pay click runs ordered checks and then routes to an H5 page, a
 * contract page, a wallet balance check or the PayTaskController.
 */
package com.iqiyi.pay.vip.fragments;

import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.client.PayClientBridge;
import com.iqiyi.basepay.api.client.PayClientUtils;
import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.loading.LoadingUtils;

import com.iqiyi.basepay.user.LoginLauncher;
import com.iqiyi.basepay.user.LoginState;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.basepay.util.PayInfoUtils;
import com.iqiyi.pay.core.models.PayResult;
import com.iqiyi.pay.common.pay.PayManager;
import com.iqiyi.pay.common.pay.PayTask;
import com.iqiyi.pay.common.pay.PayTaskController;
import com.iqiyi.pay.common.pay.PayViewCallback;
import com.iqiyi.paywidget.paytype.model.PayType;
import com.iqiyi.pay.paytype.view.PayTypesView;
import com.iqiyi.pay.vip.adapters.VipPayTypeAdapter;
import com.iqiyi.pay.vip.contracts.VipPayContract;
import com.iqiyi.pay.vip.jump.VipJumpHelper;
import com.iqiyi.pay.vip.models.VipCoupon;
import com.iqiyi.payment.model2.LocationItem;
import com.iqiyi.pay.vip.models.VipMoreData;
import com.iqiyi.pay.vip.models.VipProduct;
import com.iqiyi.pay.vip.models.VipRetainData;
import com.iqiyi.pay.vip.models.VipTipLabel;
import com.iqiyi.pay.vip.models.VipUserInfo;
import com.iqiyi.pay.vip.pingback.VipPingback;
import com.iqiyi.pay.vip.presenter.VipPayPresenter;
import com.iqiyi.pay.vip.request.params.VipPayParams;
import com.iqiyi.pay.vip.views.VipAgreeView;
import com.iqiyi.pay.vip.views.VipAutoRenewView;
import com.iqiyi.pay.vip.views.VipCommodityView;
import com.iqiyi.pay.vip.views.VipCouponView;
import com.iqiyi.pay.vip.views.VipMoreAdapter;
import com.iqiyi.pay.vip.views.VipPriceCard;
import com.iqiyi.pay.vip.views.VipPrivilegeAdapter;
import com.iqiyi.pay.vip.views.VipPrivilegeView;
import com.iqiyi.pay.vip.views.VipProductAdapter;
import com.iqiyi.pay.vip.views.VipProductTitleView;
import com.iqiyi.pay.vip.views.VipTipLabelView;
import com.iqiyi.pay.vip.views.VipTitleBar;
import com.iqiyi.pay.vip.views.VipUserView;
import com.iqiyi.pay.vip.views.VipYouthView;

import java.util.List;

import org.velreren.android.video.pay.R;

public class VipPayFragment extends VipBaseFragment implements PayViewCallback, VipPayContract.IView {

    private RecyclerView productRecycler;
    private VipTitleBar titleBar;
    private VipUserView userView;
    private VipTipLabelView tipLabelView;
    private VipProductAdapter productAdapter;
    private VipProductTitleView productTitleView;
    private PayTypesView payTypesView;
    private VipPayTypeAdapter payTypeAdapter;
    private VipCouponView couponView;
    private VipPrivilegeView privilegeView;
    private VipAgreeView agreeView;
    private VipCommodityView downGoods;
    private VipCommodityView upGoods;
    private VipPriceCard priceCard;
    private PayManager payManager;
    /**
     * Set only by checkOverseaRegion. When true, the pay-type title can switch between the cn and
     * oversea cashiers, and product prices are refreshed on pay-type changes.
     */
    private boolean isOversea = false;//可以跳转的海外用户
    /**
     * Sent in every request and pingback. It moves from "cn" to "oversea" in checkOverseaRegion
     * and is toggled by the pay-type title click.
     */
    private String region ="cn";//地区 cn-国内 oversea-海外
    /**
     * Chosen in onCreate from the cashier type. The presenter's page data overwrites it in
     * bindData, and a choice in the all-members panel replaces it together with appSecret.
     */
    protected String appId = "";
    protected String appSecret = "";
    protected String titleLeft = "";
    /**
     * Sent as vipType in every request. updateTitleBar overwrites it with the page data's vipType,
     * and onPayClick compares it with "7".
     */
    protected String cashierType = "1"; //收银台type
    public String test = "";
    public String expCard = "";
    private RelativeLayout morePanel;
    private RecyclerView moreRecycler;
    private VipMoreAdapter moreAdapter;
    /**
     * While true, the back button finishes the activity directly and refreshPage hides the panel
     * instead of showing the retain dialog.
     */
    private boolean morePanelShown = false;
    /**
     * Public flag that marks the end of the loading phase rather than only fragment destruction.
     * It is set by onDestroy, showEmptyView, showLoadError, the scan dialog's back key and the
     * delayRefresh handler. While false, handleDialogState shows the scan dialog; afterwards it
     * shows the plain loading dialog.
     */
    public boolean destroyed = false;
    /**
     * Set just before a reload that this fragment starts itself, so the onResume that follows does
     * not reload or rebind again. onResume clears it every time.
     */
    private boolean skipRefresh = false;
    private int selectedProductIndex = -1;//当前选中产品index
    private PayTaskController payController;
    /**
     * Kept from getPhoneNumber in onResume unless it equals "-111". In landscape, buildRequest
     * sends it as the amount whenever it is non-empty.
     */
    private String lastPhoneNumber = null;
    private VipAutoRenewView autoRenewView;
    private VipPayContract.IPresenter presenter;
    /**
     * False only while refreshSelectedPayType runs, so updatePayTypes then reselects the pay type
     * stored for the current renew mode. Otherwise it passes an empty type and lets the view pick
     * its default.
     */
    private boolean keepSelection = true;
    private VipYouthView youthView;
    /**
     * The switch toggles this between "1" and "3". resetSelection clears it to "", and
     * initAutoRenewType fills it once per load.
     */
    private String renewType;
    /**
     * Each renew mode keeps its own product index and pay type, so switching back and forth
     * restores each side's earlier choice. All four are reset to -1 or "" on every loadData.
     */
    private int autoRenewIndex = -1;
    private String normalPayType = "";
    private int normalIndex = -1;
    private String autoRenewPayType = "";
    /**
     * pendingRenewType and pendingIndex are recorded in onPayClick when the user must log in
     * first. They are consumed and cleared by initAutoRenewCallback and initProductList, and
     * cleared on logout.
     */
    private String pendingRenewType;//登陆前记录的连续包月类型
    /**
     * Baseline user id that onResume compares with the current one to detect an account switch
     * made on another screen.
     */
    private String loginUid = "";//账号
    private int pendingIndex = -1;//登陆前记录的选中位置

    @Override
    public void setPresenter(VipPayContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new VipPayPresenter(getActivity(), this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (presenter != null) {
            presenter.init();
        }
        // Records the user id at creation so the first onResume does not treat it as an account
        // change.
        if (BaseInfoUtils.isLogin()) {
            loginUid = BaseInfoUtils.getUserId();
        }else {
            loginUid = "";
        }
        // Query keys map to request fields as follows: fc to productName, fv to payChannel (with a
        // default when empty), aid to userName, fr to orderCode, amount to phoneNumber and
        // vippayautorenew to extraInfo. Without a uri, none of these are set and only the pay
        // controller is created.
        Uri uri = BundleUtil.getUriFromBundle(getArguments());
        if (uri != null) {
            productName = uri.getQueryParameter("fc");
            payChannel = uri.getQueryParameter("fv");
            if (CommonUtil.isEmpty(payChannel)) {
                payChannel = PayInfoUtils.getDefaultFv();
            }
            expCard = uri.getQueryParameter("expCard");
            userName = uri.getQueryParameter("aid");
            orderCode = uri.getQueryParameter("fr");
            test = uri.getQueryParameter("test");
            phoneNumber = uri.getQueryParameter("amount");
            extraInfo = uri.getQueryParameter("vippayautorenew");
            // Must run before the appId block below, because that block reads isOversea and
            // region.
            checkOverseaRegion();
            String type = uri.getQueryParameter("vipCashierType");//打开全部会员列表需传allvips
            // "allvips" keeps type "1" keys but opens the all-members panel in onResume instead of
            // loading the cashier. "tennis" selects type "7". Landscape selects type "6", and
            // every other case selects type "1".
            if ("allvips".equals(type)) {
                cashierType = "1";
                appId = "a0226bd958843452";
                appSecret = "lyfeh7jy54ogokdz";
                morePanelShown = true;
            } else {
                morePanelShown = false;
                if ("tennis".equals(type)) {
                    cashierType = "7";
                    appId = "8f1952f47854f13b";
                    appSecret = "b3cb0279675b4cff";
                } else {
                    if (PayClientUtils.isLandscape()) {
                        cashierType = "6";
                        appId = "af7de4c61c0a1805";
                        appSecret = "lyfeh7jy54ogokdz";
                    } else {
                        cashierType = "1";
                        appId = "a0226bd958843452";
                        appSecret = "lyfeh7jy54ogokdz";
                    }
                }
            }

            // checkOverseaRegion sets region to "oversea" whenever isOversea is true, so at this
            // point only the oversea branch can apply. The cn branch matters only after the title
            // toggle changes region.
            if(isOversea) {//处理appid逻辑
                if (region.equals("cn")) {
                    appId = "a0226bd958843452";
                } else if (region.equals("oversea")){
                    appId = "a3888a40254e0dd5";
                }
            }

        }
        // Runs whether or not a uri was present, so onResume can always call payController.resume.
        initPayController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.p_vip_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The title bar is set up first because it also looks up the all-members panel view, and
        // showMorePanel does nothing until that view is found.
        initTitleBar();
        initAutoRenew();
        initPayTypes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the logged-in id differs from loginUid, onLoginChanged(1060) reloads and sets
        // skipRefresh. The refresh block below is then skipped for this resume only.
        if (BaseInfoUtils.isLogin()) {
            //登陆状态时检查uid变化
            if (!BaseInfoUtils.getUserId().equals(loginUid)) {
                onLoginChanged(1060);
            }
            loginUid = BaseInfoUtils.getUserId();
        }else{
            loginUid = "";
        }

        // A non-empty getPhoneNumber value shows the cancel-success toast, is stored in
        // lastPhoneNumber unless it equals "-111", is cleared, and triggers a reload without a
        // spinner. Otherwise an empty product list causes a load, or the panel when it was
        // requested, and existing products are simply rebound.
        if (!skipRefresh) {
            if (BaseInfoUtils.isLogin()) {
                LoginLauncher.checkAccountState();
            } else {
                pendingRenewType = "";
                pendingIndex = -1;
            }
            if (presenter != null) {
                if (!TextUtils.isEmpty(getPhoneNumber())) {
                    ToastUtil.showToast(getActivity(), getString(R.string.p_vip_month_cancle_success));
                    if(!"-111".equals(getPhoneNumber())) {
                        lastPhoneNumber = getPhoneNumber();
                    }
                    clearPhoneNumber();
                    onLoginChanged(1091);
                } else if (presenter.getProducts() == null || presenter.getProducts().size() <= 0) {//数据为空请求
                    setViewVisible(R.id.sview, false);
                    if (morePanelShown){
                        showMorePanel();
                    }else {
                        loadData("yes", false, expCard, true);
                    }
                } else {//请求过会员数据
                    setViewVisible(R.id.sview, true);
                    onDataLoaded();
                }
            }
        }
        // Cleared after the check so that only the single resume following a self-started reload
        // is skipped.
        skipRefresh = false;
        payController.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The custom back handler is installed only in portrait. In landscape, refreshPage's
        // finish branch handles leaving.
        if (!PayClientUtils.isLandscape()) {
            setBackListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!morePanelShown) {
                        showRetainDialog();
                    } else {
                        finishActivity();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the loading phase as over and releases the auto-renew view, the pay controller and
        // the tip label rotation. startPay recreates the controller if a pay happens later.
        dismissDialogs();
        destroyed = true;
        LoadingUtils.cancel();
        if (autoRenewView != null) {
            autoRenewView.release();
        }
        if (payController != null) {
            payController.release();
            payController = null;
        }
        if (tipLabelView != null) {
            tipLabelView.stop();
        }
    }

    @Override
    public void refreshPage() {
        super.refreshPage();
        if (morePanelShown) {
            hideMorePanel();
            if (presenter == null || presenter.getProducts() == null || presenter.getProducts().size() <= 0) {
                setViewVisible(R.id.sview, false);
                loadData("yes", false, expCard, true);
            }else{
                onDataLoaded();
            }
        }else {
            if (!PayClientUtils.isLandscape()){
                showRetainDialog();
            }else {
                finishActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // Request code 1050 is the one passed to toCouponPage in openCouponPage.
        if (req == 1050) {//优惠券页面返回
            handleCouponResult(data);
        }
    }

    private void checkOverseaRegion() {
        // Only a supported client bridge with client code 1 in portrait can be oversea, and only
        // when the mainland_ip flag reads "false" in any case. Region is never moved back to "cn"
        // here.
        if (PayClientBridge.isSupported() && PayClientBridge.getClientCode() == 1 && !PayClientUtils.isLandscape()) {
            String isMailand = PayInfoUtils.getFlag(getActivity(), "mainland_ip", true, true);
            if ("false".equalsIgnoreCase(isMailand)) {//大陆以外
                isOversea = true;
            } else {
                isOversea = false;
            }
        } else {
            isOversea = false;
        }
        if(isOversea){
            region = "oversea";
        }
    }

    /**
     * Three outcomes: a returned couponKey reloads with that coupon; no key and no unUseCoupon
     * extra (read as -1) reloads with style "yes" and an empty key; any other unUseCoupon value
     * reloads with style "no". Each path sets skipRefresh because the resume that follows the
     * return would otherwise reload again.
     */
    private void handleCouponResult(Intent data) {
        if (data != null && data.getExtras() != null) {
            String couponKey = data.getStringExtra("couponKey");
            int unUseCoupon = data.getIntExtra("unUseCoupon", -1);
            if (!TextUtils.isEmpty(couponKey)) {
                skipRefresh = true;
                loadData("yes", true, couponKey, false);
            } else if (unUseCoupon == -1) {
                skipRefresh = true;
                loadData("yes", true, "", false);
            } else {//不使用券
                skipRefresh = true;
                loadData("no", true, "", false);
            }
        }
    }

    /**
     * Code 1060 comes from the account-switch check and reloads with a spinner; it alone is
     * checked against a blocked account. Other codes (1091 from onResume) reload without a
     * spinner. A logged-out state only drops the pending selection.
     */
    private void onLoginChanged(int req){
        if (BaseInfoUtils.isLogin()) {
            if(req == 1060 && LoginState.isBlocked()) {
                PayClientUtils.handleBlockedAccount();
                skipRefresh = false;
            }else{
                skipRefresh = true;
                if (req == 1060) {
                    loadData("yes", false, "", true);
                }else{
                    loadData("yes", false, "", false);
                }
                if (morePanelShown){
                    showMorePanel();
                }
            }
        }else{
            pendingRenewType = "";
            pendingIndex = -1;
        }
    }

    private void initPayController() {
        payManager = new PayManager(hostActivity);
        payController = PayTaskController.create(1, getActivity(), this, payManager);
    }

    /**
     * Landscape always hides the vip-center entry. Portrait shows it only for self-operated
     * clients outside the oversea region, and updateTitleBar later repeats this choice using page
     * data.
     */
    private void initTitleBar() {
        morePanel = (RelativeLayout)getActivity().findViewById(R.id.moreVipPannel);
        titleBar = (VipTitleBar) (getActivity().findViewById(R.id.phone_pay_title));
        titleBar.init();
        if (PayClientUtils.isLandscape()) { //横屏
            titleBar.setLeftText(getString(R.string.p_pay_vip_title));
            titleBar.setTitleClickable(true);
            titleBar.hideVipCenter();

        }else{//竖屏
            if(PayClientUtils.isSelfOperated() && !region.equals("oversea")) {
                titleBar.showVipCenter();
                titleBar.setLeftText(getString(R.string.p_vipmember));
                titleBar.setTitleClickable(true);
            }else{
                titleBar.setLeftText(getString(R.string.p_vipmember));
                titleBar.setTitleClickable(true);
                titleBar.hideVipCenter();
            }
        }
        titleBar.setOnClickListener(new VipTitleBar.TitleBarCallback() {
            @Override
            public void onTitleClick() {
                hideMorePanel();
                if (presenter == null || presenter.getProducts() == null || presenter.getProducts().size() <= 0) {
                    setViewVisible(R.id.sview, false);
                    loadData("yes", false, expCard, true);
                }else{
                    onDataLoaded();
                }
            }

            @Override
            public void onVipCenterClick() {
                showMorePanel();
                VipPingback.clickVipCenter(appId, cashierType, region);
            }

            @Override
            public void onLinkClick(String url) {
                PayClientUtils.openUrl(getActivity(), url);
                VipPingback.clickTitleLink(appId, cashierType, region);
            }
        });
    }

    private void initProductTitle() {
        productTitleView = (VipProductTitleView)(getActivity().findViewById(R.id.product_title));
        productTitleView.init();
        // A type-1 click opens the exchange page. Any other type goes to handlePayClick, where
        // type 2 opens a web page with exchangeText as its url and scoreAmount as its title; other
        // types only send the pingback.
        productTitleView.setExpcodeCallback(new VipProductTitleView.ExpcodeCallback() {
            @Override
            public void onClick(String scoreAmount, String exchangeText) {
                if (productTitleView.getType() == 1) {
                    handlePayClick(productTitleView.getType(), "", "");
                } else {
                    handlePayClick(productTitleView.getType(), scoreAmount, exchangeText);
                }
            }
        });

        if (presenter != null) {
            if (presenter.getPageData() != null) {
                productTitleView.setData(titleLeft, presenter.getPageData().expCodeTitle, presenter.getPageData().expCodeUrl);
            }
        }
    }

    private void initYouthView() {
        // The three youth items come straight from page data in left, middle, right order.
        if (presenter != null) {
            if (presenter.getPageData() != null) {
                youthView = (VipYouthView)getActivity().findViewById(R.id.youth_title);
                LocationItem privilege1 = presenter.getPageData().youthLeft;
                LocationItem privilege2 = presenter.getPageData().youthMiddle;
                LocationItem privilege3 = presenter.getPageData().youthRight;
                youthView.setData(privilege1, privilege2, privilege3);
            }
        }
    }

    private void initPayTypes() {
        payTypesView = (PayTypesView) (getActivity().findViewById(R.id.paymethod_line));
        payTypeAdapter = new VipPayTypeAdapter();
        payTypesView.setPayTypeItemAdapter(payTypeAdapter);
        payTypesView.setOnPayTypeSelectedCallback(new PayTypesView.PayTypeSelectedCallback() {

            @Override
            public boolean onPayTypeSelected(PayType payType, int position) {
                boolean isFake = checkPayType(payType);
                if (isFake) {
                    return false;
                } else {
                    presenter.setSelectedPayType(payType);
                    if (renewType.equals("1")) {
                        autoRenewPayType = payType.payType;
                    }else{
                        normalPayType = payType.payType;
                    }
                    onProductChanged(payType.payType);
                    updatePriceCard(); //更新pricecard
                    return true;
                }
            }
        });

        // Only oversea-capable users get the title toggle. It flips region and appId between the
        // two cashiers, clears every launch parameter so the new request is not tied to the
        // original entry, and reloads with a spinner.
        if (isOversea) {//海外点击支付方式标题切换收银台
            payTypesView.setOnPayTitleClickCallback(new PayTypesView.PayTitleClickListener() {
                @Override
                public boolean onClick() {
                    if (region.equals("cn")) {
                        region = "oversea";
                        appId = "a3888a40254e0dd5";
                    } else if (region.equals("oversea")) {
                        region = "cn";
                        appId = "a0226bd958843452";
                    }
                    setViewVisible(R.id.sview, false);
                    //清空之前的入参
                    orderCode = "";
                    productName = "";
                    phoneNumber = "";
                    extraInfo = "";
                    userName = "";
                    test = "";
                    expCard = "";
                    loadData("yes", false, "", true);
                    return true;
                }
            });
        }
    }

    private void initAutoRenew() {
        autoRenewView = (VipAutoRenewView) (getActivity().findViewById(R.id.auto_renew_line));
        autoRenewView.init();
    }

    /**
     * 仅在未赋值时记录连续包月类型
     *
     * @param type
     */
    public void initAutoRenewType(String type) {
        // Because resetSelection clears renewType on each loadData, the page data's autoRenewType
        // is applied once per load and then kept while the user toggles the switch.
        if (CommonUtil.isEmpty(renewType)) {
            renewType = type;
        }
    }

    /**
     * 赋值连续包月
     *
     * @param type
     */
    public void setAutoRenewType(String type) {
        renewType = type;
    }


    private void handleDialogState() {
        // Before the loading phase ends the scan dialog is shown; afterwards a plain loading
        // dialog is shown.
        if (!destroyed) {
            showScanDialog();
        }else {
            showLoading();
        }
    }

    @Override
    public void showEmptyView() {
        //展示空布局
        dismissDialogs();
        // Ends the loading phase so later loads use the plain dialog. Retry reloads only when the
        // network is available and the panel is closed.
        destroyed = true;
        LoadingUtils.cancel();
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (CommonUtil.isNetworkAvailable(getActivity())) {//重新加载数据
                    hideEmptyView();
                    if(!morePanelShown) {
                        loadData("yes", false, "", true);
                    }
                }
            }
        });
    }

    private void showScanDialog() {
        if (isViewAlive()) {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.p_vip_scan_security_dialog, null);
            dialog = PayDialog.createWithView(getActivity(), customView);
            // The back key closes the scan dialog, ends the loading phase and finishes the
            // activity, so a user can leave during the first load.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        destroyed = true;
                        LoadingUtils.cancel();
                        finishActivity();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showLoadError(String msg) {
        // Uses the generic load error text when the message is empty, then closes the checkout.
        dismissDialogs();
        destroyed = true;
        LoadingUtils.cancel();
        setViewVisible(R.id.sview, false);
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(getActivity(), getString(R.string.p_getdata_error));
        } else {
            ToastUtil.showToast(getActivity(), msg);
        }
        finishActivity();
    }

    /**
     * 重新加载整页
     *
     * @param style    是否使用券，yes或no
     * @param hasCoupon 是否从优惠券页面返回
     * @param couponKey 选中的券
     * @param needShowLoading 是否需要转圈
     */
    private void loadData(String style, boolean hasCoupon, String couponKey, boolean needShowLoading) {
        // Selections are reset before the request is built, so indices from the old data are not
        // applied to the new product list. The pending login selection is not reset here and
        // survives the reload.
        resetSelection();
        handleDialogState();
        if (presenter != null) {
            VipPayParams params = buildRequest(style, hasCoupon, couponKey);
            presenter.loadData(params, needShowLoading);
        }
    }

    private VipPayParams buildRequest(String style, boolean hasCoupon, String couponKey) {
        VipPayParams request = new VipPayParams();
        request.appId = appId;
        request.serviceCode = appSecret;
        request.aid = userName;
        request.fc = productName;
        request.fr = orderCode;
        request.fv = payChannel;
        request.test = test;
        request.vipType = cashierType;
        request.couponCode = couponKey;

        // A chosen coupon clears the launch amount and auto-renew fields, so later non-coupon
        // requests no longer send them.
        if (!CommonUtil.isEmpty(couponKey)) {
            phoneNumber = "";
            extraInfo = "";
        }
        request.useCoupon = style;
        // A return from the coupon page reuses the selected product's autoRenew and the
        // presenter's amount. Otherwise the launch values are sent only as a pair: amount "3" with
        // vippayautorenew "2" sends both, while amount "3" alone sends two empty strings.
        if (hasCoupon) {
            if (presenter != null && presenter.getSelectedProduct() != null) {
                request.payAutoRenew = presenter.getSelectedProduct().autoRenew;
            }
            if(presenter != null && !TextUtils.isEmpty(presenter.getAmount())) {
                request.amount = presenter.getAmount(); //当前产品
            }
        } else {
            if (!CommonUtil.isEmpty(phoneNumber) && !CommonUtil.isEmpty(extraInfo)) {
                request.amount = phoneNumber;
                request.payAutoRenew = extraInfo;
            } else {
                request.amount = "";
                request.payAutoRenew = "";
            }
        }
        // In landscape a stored lastPhoneNumber overrides whatever amount was chosen above and
        // blanks payAutoRenew.
        if (PayClientUtils.isLandscape()) {
            if (!TextUtils.isEmpty(lastPhoneNumber)) {
                request.amount = lastPhoneNumber;
                request.payAutoRenew = "";
            }
        }
        request.region = region;
        return request;
    }

    /**
     * 重新加载页面时重置选中状态
     */
    private void resetSelection() {
        autoRenewIndex = -1;
        normalIndex = -1;
        normalPayType = "";
        autoRenewPayType = "";
        renewType = "";
        selectedProductIndex = -1;
    }

    @Override
    public void onDataLoaded() {
        // Only the first data arrival in the loading phase schedules the delayed dialog close.
        // Binding happens every time.
        if (!destroyed) {
            delayRefresh();
        }
        bindData();

    }

    private void bindData() {
        if (isViewAlive()) {
            // Empty products or missing page data switch to the empty view instead of binding.
            if (presenter == null || presenter.getPageData() == null || presenter.getProducts() == null || presenter.getProducts().size() <= 0) {
                showEmptyView();
            } else {
                appId = presenter.getPageData().appId;
                setViewVisible(R.id.sview, true);
                updateTitleBar();
                if (presenter.getUserInfo() != null) {
                    initUserView(presenter.getUserInfo());
                }
                updateTipLabels(presenter.getPageData().tipLabels);
                // Order matters. renewType must be set before initProductList picks an index for
                // its mode, and initProductList selects a product in the presenter before the
                // auto-renew view, coupon, pay types and price card read it.
                initAutoRenewType(presenter.getPageData().autoRenewType);//连续包月标识
                initProductTitle();
                initYouthView();
                initProductList();
                initAutoRenewCallback();
                if(autoRenewView != null && presenter.getSelectedProduct() != null) {
                    autoRenewView.setData(presenter.getSelectedProduct().autoRenewInfo);
                }
                updateCoupon(presenter.getCoupon());
                refreshSelectedPayType();
                initUpGoods();
                initPrivilege();
                initAgree();
                initDownGoods();
                updatePriceCard();
                // Refreshes only the first row of the open panel so it reflects the newly loaded
                // cashier.
                if (morePanelShown && moreAdapter != null) {
                    moreAdapter.notifyItemChanged(0, "payload");
                }
            }
        }
    }

    private void updateTitleBar() {
        if (presenter != null && presenter.getPageData() != null) {
            // The server's vipTypeName and vipType replace the local title and cashierType, so
            // later requests and pingbacks follow the loaded data.
            titleLeft = presenter.getPageData().vipTypeName;
            cashierType = presenter.getPageData().vipType;
            titleBar.setTitleInfo(presenter.getPageData().titleInfo);
        }
        if (!PayClientUtils.isLandscape()) {//竖屏
            if(!PayClientUtils.isSelfOperated()){
                titleBar.setLeftText(titleLeft);
            }else{
                if (region.equals("oversea")) {
                    titleBar.setLeftText(titleLeft);
                    titleBar.setTitleClickable(!morePanelShown);
                    titleBar.hideVipCenter();
                }else {
                    titleBar.setLeftText(titleLeft);
                    titleBar.setTitleClickable(!morePanelShown);
                    if (!morePanelShown) {
                        titleBar.showVipCenter();
                    }
                }
            }
        }
    }

    /**
     * Each passport action sends a pingback with its own action name. The unlogged click goes
     * through VipJumpHelper.toLoginPage instead.
     */
    protected void initUserView(VipUserInfo data) {
        userView = (VipUserView) (getView().findViewById(R.id.user_pannel));
        userView.setOnUserViewCallback(new VipUserView.UserViewCallback() {
            @Override
            public void onUnLoginClick() {
                openLogin();
                VipPingback.clickUnLoginUser();
            }

            @Override
            public void onFeedbackClick() { //点击问题反馈
                PayClientUtils.openUrl(getActivity(),
                        "https://support.example/mobile/app.html?app=video&bu=vip&entry=vip_cashier");
            }

            @Override
            public void onChangeAccountClick() { //点击切换账号
                LoginLauncher.toChangeAccount(getActivity());
                VipPingback.clickPassport(appId, "passport_change", productName, orderCode, cashierType, region);
            }

            @Override
            public void onLoginClick() { //点击登陆
                LoginLauncher.toLogin(getActivity());
                VipPingback.clickPassport(appId, "passport_signin", productName, orderCode, cashierType, region);
            }

            @Override
            public void onRegisterClick() {//点击注册
                LoginLauncher.toRegister(getActivity());
                VipPingback.clickPassport(appId, "passport_register", productName, orderCode, cashierType, region);
            }
        });
        userView.setData(data,titleLeft);
    }

    protected void updateTipLabels(List<VipTipLabel> tiplabels) {
        // An empty list stops the rotation and hides the view. The view is looked up lazily on the
        // first non-empty list and then reused.
        if (tiplabels == null || tiplabels.size() == 0) {
            if (tipLabelView != null) {
                tipLabelView.stop();
                tipLabelView.setVisibility(View.GONE);
            }
        } else {
            if (tipLabelView == null) {
                tipLabelView = (VipTipLabelView) (getView().findViewById(R.id.tip_label));
            }
            tipLabelView.setVisibility(View.VISIBLE);
            tipLabelView.setContentList(tiplabels);
            tipLabelView.setClickListener(new VipTipLabelView.TipClickListener() {
                @Override
                public void onClick(String url, String title) {
                    // Labels without a url are not clickable. Landscape and portrait send
                    // different pingbacks.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    WebParams params = new WebParams.Builder()
                            .url(url).title(title).build();
                    BaseInfoUtils.toWebview(getActivity(), params);
                    if (PayClientUtils.isLandscape()) {
                        VipPingback.clickLandscapeTip(appId, region);
                    } else {
                        VipPingback.clickTipLabel(appId, cashierType, region);
                    }
                }
            });
            tipLabelView.start();
        }
    }

    private void openLogin() {
        VipJumpHelper.toLoginPage(this);
    }

    private void handlePayClick(int type, String activityId, String consume) {
        // A logged-out user is sent to login, and a blocked account is handled before any jump.
        // The exp-code pingback is sent in every case.
        if (BaseInfoUtils.isLogin()) {
            if (LoginState.isBlocked()) {
                PayClientUtils.handleBlockedAccount();
            } else {
                if (type == 1) {
                    launchPayJump();
                } else if (type == 2) {
                    WebParams params = new WebParams.Builder()
                            .url(consume).title(activityId).build();//activityId标题 consume跳转链接
                    BaseInfoUtils.toWebview(getActivity(), params);
                }
            }
        } else {
            LoginLauncher.toLogin(getActivity());
        }
        VipPingback.clickExpCode(appId, cashierType, region);
    }

    private void launchPayJump() {
        if (presenter != null) {
            if (presenter.getPageData() != null) {
                VipJumpHelper.toExchangePage(this, presenter.getPageData().partnerCode,
                        appId, userName, "PAY-JMP-0102", productName);
            }
        }
    }

    private void initProductList() {
        if (isViewAlive()) {
            if (presenter != null && presenter.getPageData() != null) {
                List<VipProduct> products = presenter.getProducts();
                //找到恢复位置
                int new_selected = 0;
                // The pending index from before login wins only when it is in range: with 4
                // products, pendingIndex 2 is used, but 5 falls back to the index stored for the
                // current mode. After a loadData both stored indices are -1, and the adapter's
                // getSelectedIndex decides the actual selection.
                if (pendingIndex >= 0 && pendingIndex < products.size()) { //登陆前有记录时优先恢复
                    new_selected = pendingIndex;
                }else{
                    if ("3".equals(renewType)) {
                        new_selected = autoRenewIndex;
                    } else {
                        new_selected = normalIndex;
                    }
                }
                // Cleared so the pre-login position is restored only once.
                pendingIndex = -1;

                productRecycler = (RecyclerView) getActivity().findViewById(R.id.productRecyleView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                productRecycler.setLayoutManager(linearLayoutManager);
                // The adapter is rebuilt on every call, so the click listener below must be set
                // again each time.
                productAdapter = new VipProductAdapter(getContext(), products, new_selected, presenter.getPageData().productStyle, appId, cashierType, region);
                productRecycler.setAdapter(productAdapter);
                selectedProductIndex = productAdapter.getSelectedIndex();
                presenter.selectProduct(selectedProductIndex);
                productAdapter.setOnProductClickListener(new VipProductAdapter.OnProductClickListener() {
                    @Override
                    public void onProductSelected(VipProduct product, int position) {
                        // Stores the index for the current mode and selects it in the presenter,
                        // then refreshes the auto-renew info, pay types, price, price card and
                        // coupon for the new product.
                        setSelectedIndex(position);//设置当前位置
                        if (presenter.getSelectedProduct() != null) {
                            autoRenewView.setData(presenter.getSelectedProduct().autoRenewInfo);
                        }
                        refreshPresenter();
                        if (presenter.getSelectedPayType() != null) {
                            onProductChanged(presenter.getSelectedPayType().payType);
                        }
                        updatePriceCard(); //更新pricecard
                        updateCoupon(presenter.getCoupon());
                    }
                    @Override
                    public void onProductPay(VipProduct product, int position) {
                        if (presenter != null) {
                            // Pay-from-item selects the product, replaces productName with a fixed
                            // value and then goes through the normal pay checks.
                            presenter.selectProduct(position);
                            productName = "a34bd61b4fcc67c1";
                            onPayClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * 横屏或海外时根据支付方式更新当前产品
     *
     * @param payTypeId
     */
    public void onProductChanged(String payTypeId) {
        // Only landscape or oversea sessions reprice. Types "326" and "327" call
        // updateProductPrice(true), every other non-empty type calls it with false, and only the
        // selected row is redrawn.
        if (!CommonUtil.isEmpty(payTypeId) && (PayClientUtils.isLandscape() ||isOversea)) {
            if (payTypeId.equals("326") || payTypeId.equals("327")) {
                presenter.updateProductPrice(true);
                productAdapter.notifyItemChanged(selectedProductIndex, "payload");
            } else {
                presenter.updateProductPrice(false);
                productAdapter.notifyItemChanged(selectedProductIndex, "payload");
            }
        }
    }

    /**
     * 记录当前选中位置
     *
     * @param index
     */
    private void setSelectedIndex(int index) {
        // Renew type "3" stores into autoRenewIndex and every other value into normalIndex,
        // matching the lookup in initProductList.
        if ("3".equals(renewType)) {
            autoRenewIndex = index;
        } else {
            normalIndex = index;
        }
        selectedProductIndex = index;
        presenter.selectProduct(selectedProductIndex);
    }

    private void refreshSelectedPayType() {
        // keepSelection is false only during refreshPayTypes, so only an updatePayTypes call made
        // inside that call restores the stored pay type.
        keepSelection = false;
        refreshPresenter();
        keepSelection = true;
    }

    private void refreshPresenter() {
        presenter.refreshPayTypes();
    }

    @Override
    public void updatePayTypes(List<PayType> data) {
        if (isViewAlive()) {
            String payType = "";
            // With keepSelection true an empty type is passed and the view chooses. Otherwise the
            // type stored for mode "1" or for the other mode is reselected.
            if (!keepSelection) {
                if (renewType.equals("1")) {
                    payType = autoRenewPayType;
                } else {
                    payType = normalPayType;
                }
            }

            if (presenter != null) {
                payTypeAdapter.setCouponCode(presenter.getCoupon().couponCode);
            }

            String aboveText = "";
            // The text above the list names the cashier the user can switch to: cn offers oversea
            // and oversea offers cn.
            if (isOversea) {
                if (region.equals("cn")) {//国内可跳海外
                    aboveText = getString(R.string.p_oversea_paytype_list);
                } else if (region.equals("oversea")) {//海外可跳国内
                    aboveText = getString(R.string.p_dalu_paytype_list);
                }
            }
            payTypesView.setPayTypesWithTitle(data, payType, true, aboveText);

            if (presenter != null && payTypesView.getSelectedPayType() != null) {
                // The view's final selection is written back to the presenter and to the pay type
                // stored for the current mode, so both stay in step with what is shown.
                presenter.setSelectedPayType(payTypesView.getSelectedPayType());

                //同步选中位置
                if (renewType.equals("1")) {
                    autoRenewPayType = payTypesView.getSelectedPayType().payType;
                }else {
                    normalPayType = payTypesView.getSelectedPayType().payType;
                }
            }
        }
    }

    @Override
    public void onRequestFinished() {
        // Dialogs are closed here only after the loading phase has ended, so a request that
        // finishes during the first load leaves the scan dialog to delayRefresh.
        if (destroyed) {
            dismissDialogs();
        }
    }

    /**
     * 判断当前券下是否不能使用该支付方式
     *
     * @param payType
     * @return
     */
    private boolean checkPayType(final PayType payType) {
        // With a coupon applied, "302" is rejected when it is unavailable, and "326" or "327" are
        // rejected in any case, each with its own toast. For example, "326" with coupon code "X"
        // returns true, while "326" with no coupon returns false.
        boolean isFake = false;
        if ("302".equals(payType.payType) && !payType.available && !TextUtils.isEmpty(presenter.getCoupon().couponCode)) {
            isFake = true;
            ToastUtil.showToast(getActivity(),
                    getString(R.string.p_tw_store_title));
        } else if (("326".equals(payType.payType) || "327".equals(payType.payType)) && !TextUtils.isEmpty(presenter.getCoupon().couponCode)) {
            ToastUtil.showToast(getActivity(),
                    getString(R.string.p_tw_store_title2));
            isFake = true;
        }
        return isFake;
    }

    private void initAutoRenewCallback() {
        // A mode recorded before login wins. Otherwise the view derives the mode from the selected
        // product's autoRenewInfo and the current renewType. The pending value is then cleared,
        // and the result is pushed to the presenter.
        if (autoRenewView != null && isViewAlive()) {
            //恢复登陆前记录的状态
            if (!CommonUtil.isEmpty(pendingRenewType)) {
                renewType = pendingRenewType;
            }else if (presenter.getSelectedProduct() != null) {
                renewType = autoRenewView.initAutoRenewType(presenter.getSelectedProduct().autoRenewInfo, renewType);
            }
            pendingRenewType = "";

            presenter.setAutoRenewType(renewType);

            autoRenewView.setmOnAutoRenewCallback(new VipAutoRenewView.OnAutoRenewCallback() {
                @Override
                public void onSwitch() {
                    // The switch flips "1" and "3". Any other value stays as it is, but the reload
                    // below still runs.
                    if ("1".equals(renewType)) {
                        setAutoRenewType("3");
                    } else if("3".equals(renewType)){
                        setAutoRenewType("1");
                    }
                    onAutoRenewChanged();
                }

                @Override
                public void onInfoClick() {
                    showAutoRenewDialog();
                }
            });
        }
    }

    /**
     * 切换连续包月后重新显示套餐列表、券和支付方式
     */
    private void onAutoRenewChanged() {
        // An empty mode does nothing. Otherwise the callback is re-registered, and the list is
        // rebuilt with the index stored for the new mode, followed by the auto-renew info, coupon,
        // pay types restored for that mode, and the price card.
        if (!TextUtils.isEmpty(renewType)) {
            initAutoRenewCallback();

            //重新显示套餐列表
            selectedProductIndex = -1;
            initProductList();

            if (presenter.getSelectedProduct() != null) {
                autoRenewView.setData(presenter.getSelectedProduct().autoRenewInfo);
            }
            updateCoupon(presenter.getCoupon());
            refreshSelectedPayType(); //更新支付方式
            updatePriceCard();//更新pricecard
            VipPingback.clickAutoRenew(appId, cashierType, region);
        }
    }

    /**
     * 展示连续包月说明弹窗，文案第一行为标题
     */
    private void showAutoRenewDialog() {
        View customView = View.inflate(getActivity(), R.layout.p_vip_auto_renew_dialog, null);
        if (customView != null && presenter != null && presenter.getSelectedProduct() != null && presenter.getSelectedProduct().autoRenewInfo != null && !CommonUtil.isEmpty(presenter.getSelectedProduct().autoRenewInfo.description)) {
            TextView dialogTitle= (TextView) customView.findViewById(R.id.autodialog_title);
            TextView dialogContent = (TextView) customView.findViewById(R.id.content_txt_1);
            // The description splits at its first newline: "Title\nBody" gives title "Title" and
            // body "Body". Without a newline, start is -1, so the title is empty and the body is
            // the whole text.
            int start = presenter.getSelectedProduct().autoRenewInfo.description.indexOf("\n");
            if(dialogTitle != null) {
                dialogTitle.setText(start >= 0 ? presenter.getSelectedProduct().autoRenewInfo.description.substring(0,start) : "");
            }
            if (dialogContent != null) {
                dialogContent.setText(presenter.getSelectedProduct().autoRenewInfo.description.substring(start + 1));
            }
            TextView closeView = (TextView) customView.findViewById(R.id.close_button);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dialog.dismiss();
                }
            });
            dialog = PayDialog.createWithView(getActivity(), customView);
            dialog.show();
        }
    }

    protected void updateCoupon(VipCoupon coupon) {
        if (isViewAlive() && presenter != null && presenter.getPageData() != null) {
            couponView = (VipCouponView) getActivity().findViewById(R.id.coupon_pannel);
            if (couponView != null) {
                couponView.init();
                // The coupon panel is hidden when there is no coupon or when page data sets
                // hideCoupon to "1".
                if (coupon == null || "1".equals(presenter.getPageData().hideCoupon)) {
                    couponView.hide();
                } else {
                    couponView.setCouponInfo(coupon);
                    couponView.show();
                    couponView.setOnCouponCallback(new VipCouponView.OnCouponCallback() {
                        @Override
                        public void onClick() {
                            openCouponPage();
                        }
                    });
                }
            }
        }

    }

    private void openCouponPage() {
        if (BaseInfoUtils.isLogin()) {
            if (LoginState.isBlocked()) {
                PayClientUtils.handleBlockedAccount();
            } else {
                // The coupon page opens only with an appId, an amount and a selected product. It
                // returns through onActivityResult with code 1050.
                if (presenter != null && !TextUtils.isEmpty(appId)) {
                    if(!TextUtils.isEmpty(presenter.getAmount()) && presenter.getSelectedProduct() != null) {
                        VipJumpHelper.toCouponPage(getActivity(), this, appId, presenter.getAmount(), presenter.getCoupon().couponCode, presenter.getSelectedProduct().autoRenew, 1050);
                    }
                }
            }
        } else {
            LoginLauncher.toLogin(getActivity());
        }
    }

    /**
     * 初始化权益，权益点击
     */
    protected void initPrivilege() {
        privilegeView = (VipPrivilegeView) (getActivity().findViewById(R.id.privilege_pannel));
        privilegeView.setCallbacks(new VipPrivilegeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LocationItem item, int position) {
                if (item != null) {
                    openWebPage(item.url, item.text);
                }
            }
        }, new VipPrivilegeView.OnMoreClickListener() {
            @Override
            public void onMoreClick(LocationItem rights, String url) {
                openWebPage(url, rights.text);
                VipPingback.clickPrivilege(appId, cashierType, region);
            }
        });

        // Builds the more-privileges title by appending a string resource to titleLeft, which
        // updateTitleBar sets from page data.
        String title = titleLeft.concat(getContext().getString(R.string.more_privilege2));
        if (presenter != null) {
            if (presenter.getPageData() != null) {
                privilegeView.setData(title, presenter.getPageData().privileges, presenter.getPageData().privilegeUrl);
            }
        }
    }

    private void initAgree() {
        if (presenter != null) {
            if (presenter.getPageData() != null) {
                // Agreement links open as web pages. Only the tip link also sends a pingback.
                List<LocationItem> guides = presenter.getPageData().agreements;
                LocationItem openPhone = presenter.getPageData().agreementTip;
                agreeView = (VipAgreeView) getActivity().findViewById(R.id.agree_pannel);
                agreeView.setData(guides, openPhone);
                agreeView.setOnClickListener(new VipAgreeView.OnAgreeClickListener() {
                    @Override
                    public void onClick(String url, String title) {
                        openWebPage(url, title);
                    }

                    @Override
                    public void onTipClick(String url, String title) {
                        openWebPage(url, title);
                        VipPingback.clickAgreement(appId, cashierType, region);
                    }
                });
            }
        }
    }

    private void openWebPage(String url, String title) {
        WebParams params = new WebParams.Builder().url(url).title(title).build();
        BaseInfoUtils.toWebview(getActivity(), params);
    }

    /**
     * 上下方商品加载
     */
    private void initUpGoods() {
        // Both goods panels are filled only when their views exist in the layout. The panel above
        // the privileges and the one below read separate page data fields.
        if (isViewAlive()) {
            if (presenter != null && presenter.getPageData() != null) {
                upGoods = (VipCommodityView) (getActivity().findViewById(R.id.up_goods));
                if (upGoods != null) {
                    upGoods.setData(presenter.getPageData().upGoods, presenter.getPageData().upGoodsTitle);
                }
            }
        }
    }

    private void initDownGoods() {
        if (isViewAlive()) {
            if (presenter != null && presenter.getPageData() != null) {
                downGoods = (VipCommodityView) (getActivity().findViewById(R.id.down_goods));
                if (downGoods != null) {
                    downGoods.setData(presenter.getPageData().downGoods, presenter.getPageData().downGoodsTitle);
                }
            }
        }
    }

    private void updatePriceCard() {
        if (isViewAlive()) {
            // Nothing is shown until both a product and a pay type are selected. The pay callback
            // is re-registered on every update.
            if (presenter != null && presenter.getSelectedProduct() != null && presenter.getSelectedPayType() != null) {
                priceCard = (VipPriceCard) getActivity().findViewById(R.id.price_card);
                if (priceCard != null) {
                    priceCard.init();
                    priceCard.setOnPriceCallback(new VipPriceCard.OnPriceCallback() {
                        @Override
                        public void onPayClick() {
                            VipPayFragment.this.onPayClick();
                        }
                    });
                    // Exchange-mode products show exchange data, with the adapter's exchange text
                    // only when the adapter reports exchange as available. Other products show
                    // price, original price, pay-type promotion and discount.
                    if (presenter.getSelectedProduct().exchangeMode) {
                        String productTitle = "";
                        if (productAdapter.isExchangeAvailable(presenter.getSelectedProduct())) {
                            productTitle = productAdapter.getExchangeText(presenter.getSelectedProduct());
                        }
                        priceCard.setExchangeData(presenter.getSelectedPayType().payType, presenter.getSelectedProduct().exchangeInfo, productTitle);
                    } else {
                        priceCard.setPriceData(presenter.getSelectedPayType().payType, presenter.getSelectedProduct().price, presenter.getSelectedProduct().originalPrice, presenter.getSelectedPayType().promotion,
                                presenter.getSelectedPayType().discount, presenter.getSelectedProduct().discountText, titleLeft, presenter.getSelectedProduct().promotionText);
                    }
                }
            }
        }

    }

    /**
     * 支付点击处理
     */
    private void onPayClick() {
        // Checks run in order and the first failure stops the pay: cashier "7" with the vip_sports
        // flag "1", no network, not logged in, blocked account, invalid price, landscape
        // verification, empty pay type id.
        if (cashierType.equals("7") && "1".equals(PayInfoUtils.getValue(
                getActivity(), "vip_sports", "0", false))) {
            ToastUtil.showToast(getActivity(), getString(R.string.p_no_tennis));
            return;
        }
        if (!CommonUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.p_loading_data_not_network));
            return;
        }
        // Before the login jump, the current mode and product index are saved when the mode is "1"
        // or "3", so the list and switch come back the same after login reloads the page.
        if (!BaseInfoUtils.isLogin()) {
            if (renewType.equals("1") || renewType.equals("3")) { //登陆前记录选中
                pendingRenewType = renewType;
                pendingIndex = selectedProductIndex;
            }
            LoginLauncher.toLogin(getActivity()); //先登陆，再调启支付
            ToastUtil.showToast(getActivity(), getString(R.string.p_login_toast));
            VipPingback.clickPassport(appId, "passport_pay_un", productName, orderCode, cashierType, region);
            return;
        }
        //黑名单逻辑
        if (LoginState.isBlocked()) {
            PayClientUtils.handleBlockedAccount();
            return;
        }
        VipPingback.clickPassport(appId, "passport_pay",productName,orderCode, cashierType, region);

        if (presenter != null && presenter.getSelectedProduct() != null) {
            if (PayClientUtils.isLandscape()) {
                // Landscape rejects any price of zero or less. Portrait rejects it only when
                // payAmount is above zero, so a zero-price product with zero payAmount can
                // proceed.
                if (presenter.getSelectedProduct().price <= 0) {
                    ToastUtil.showToast(getActivity(), getString(R.string.p_need_fee_0));
                    return;
                }
            } else {
                if (presenter.getSelectedProduct().price <= 0 && presenter.getSelectedProduct().payAmount > 0) {
                    ToastUtil.showToast(getActivity(), getString(R.string.p_need_fee_0));
                    return;
                }
            }
            // In landscape, auto-renew values "2" or "3" require a verified user. A verified value
            // of "false" sends the user to the verify page.
            if (PayClientUtils.isLandscape()) {
                if (presenter.getUserInfo() != null && ("2".equals(presenter.getSelectedProduct().autoRenew) || "3".equals(presenter.getSelectedProduct().autoRenew)) && "false".equalsIgnoreCase(presenter.getUserInfo().verified)) {
                    LoginLauncher.toVerifyPage(getActivity());
                    return;
                }
            }
            if (presenter.getSelectedPayType() != null) {
                if(TextUtils.isEmpty(presenter.getSelectedPayType().payType)){
                    ToastUtil.showToast(getActivity(), getString(R.string.p_select_paymethod));
                    return;
                }
            }
            doPay();
        }
    }

    private void doPay() {
        if (presenter != null && presenter.getPageData() != null && presenter.getSelectedPayType() != null) {
            if (!PayClientUtils.isLandscape()) {
                VipPingback.clickPay(appId, presenter.getPageData().vipCode, presenter.getSelectedPayType().payType, cashierType, region);
            }

            // Types "310" and "312" go to an H5 page, "70" to the contract page, and "88" through
            // a balance check. All other types go straight to startPay.
            if ("310".equals(presenter.getSelectedPayType().payType) || "312".equals(presenter.getSelectedPayType().payType)) {
                String param = presenter.buildPayParams(userName, orderCode, productName, payChannel, test);
                VipJumpHelper.toH5Pay(this, param);
            } else if ("70".equals(presenter.getSelectedPayType().payType)) {
                VipJumpHelper.toContractPay(this, presenter.getAmount(), presenter.getPayExtra(),
                        presenter.getSelectedPayType().payParams, userName, orderCode, productName, appId, presenter.getPageData().partnerCode);
            }else if ("88".equals(presenter.getSelectedPayType().payType)) {
                String purchaseAmount = MoneyFormat.formatFee(presenter.getSelectedProduct().price, 1);
                if (!TextUtils.isEmpty(purchaseAmount) && !"0".equals(purchaseAmount)) {//防止为null为0
                    // A formatted price that is empty or "0" leaves the "88" branch silently.
                    // Otherwise a price formatting to "30" against a balance of "25" shows the
                    // insufficient-balance toast and does not pay.
                    double purAmout = Double.valueOf(purchaseAmount);
                    //钱包余额不足时提示
                    if (purAmout > DimenUtils.parseDouble(presenter.getSelectedPayType().balance)) {
                        ToastUtil.showToast(getActivity(), getString(R.string.p_qd_wallet_insufficient_balance));
                        return;
                    }
                    startPay();
                }
            } else {
                startPay();
            }
        }
    }

    private void startPay() {
        // onDestroy nulls the controller, so it is recreated if needed and registered as current
        // before the pay is started.
        if (payController == null) {
            initPayController();
        }
        PayTaskController.setCurrent(payController);
        payController.pay(presenter.getSelectedPayType().payType,
                presenter.buildPayParams(userName, orderCode, productName, payChannel, test),
                new PayTask.PayCallback() {
                    @Override
                    public void onSuccess(Object tag, Object result) {
                        handlePayResult(result);
                    }

                    @Override
                    public void onError(Object tag, PayResult error) {
                        showPayError(error);
                    }
                });
    }

    /**
     * 延迟500ms关闭加载状态
     */
    private void delayRefresh() {
        // After 500 ms on the main thread, dialogs close and the loading phase is marked finished,
        // so the scan dialog stays up for at least that long after data arrives.
        LoadingUtils.schedule(500, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dismissDialogs();
                destroyed = true;
                LoadingUtils.finish();
            }
        });
    }

    @Override
    public void showLoading(int stringRes) {
        if (isViewAlive()) {
            // Shows the verifying dialog through the host activity, but only while the view is
            // alive.
            payActivity.showCommonDialog(getActivity().getString(R.string.pay_verifying), R.drawable.loading_style_ten, 0, 0);
        }
    }

    @Override
    public void finishActivity() {
        if (isViewAlive()) {
            getActivity().finish();
        }
    }

    /**
     * 展示全部会员面板并请求数据
     */
    private void showMorePanel(){
        // Does nothing until initTitleBar has found the panel view. Otherwise it disables the
        // title click, shows the loading dialog and requests the list for the current cashierType.
        if (morePanel != null) {
            morePanelShown = true;
            titleBar.setTitleClickable(!morePanelShown);
            handleDialogState();
            morePanel.setVisibility(View.VISIBLE);
            presenter.loadMoreVips(cashierType); //加载面板
        }
    }

    @Override
    public void showMoreVips(VipMoreData moreData) {
        // An empty result resets the flag and shows the generic error toast. The panel view is not
        // hidden here.
        if (moreData == null || moreData.vipTypes == null || moreData.vipTypes.size() <= 0) {
            morePanelShown = false;
            dismissDialogs();
            ToastUtil.showToast(getActivity(), getString(R.string.p_getdata_error));
        } else {
            morePanelShown = true;
            moreRecycler = (RecyclerView) getActivity().findViewById(R.id.moreView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            moreRecycler.setLayoutManager(linearLayoutManager);
            dismissDialogs();
            moreAdapter = new VipMoreAdapter(getActivity(), moreData);
            moreRecycler.setAdapter(moreAdapter);
            moreAdapter.setOnVipTypeClickListener(new VipMoreAdapter.OnVipTypeClickListener() {
                @Override
                public void onVipTypeClick(String type, String id, String secrte) {
                    // Choosing a member type switches cashier type, appId and appSecret, clears
                    // all launch parameters and reloads that cashier with a spinner.
                    hideMorePanel();
                    showLoadingMessage(getString(R.string.p_vipmember));
                    setViewVisible(R.id.sview, false);
                    cashierType = type;
                    appId = id;
                    appSecret = secrte;
                    //清空之前的入参
                    orderCode = "";
                    productName = "";
                    phoneNumber = "";
                    extraInfo = "";
                    userName = "";
                    test = "";
                    expCard = "";
                    loadData("yes", false, "", true);
                    VipPingback.clickVipType(id, type, region);//全部会员类表
                }
            });
        }
    }

    public void hideMorePanel(){
        if (morePanel != null) {
            // The title becomes clickable again once the panel is gone.
            morePanelShown = false;
            titleBar.setTitleClickable(!morePanelShown);
            morePanel.setVisibility(View.GONE);
        }
    }

    /**
     * 退出收银台时的挽留弹窗，无挽留数据时直接退出
     */
    public void showRetainDialog() {
        View customView = View.inflate(getActivity(), R.layout.p_vip_retain_dialog, null);
        // Without retain data or a popup the activity finishes at once. With a popup but no
        // content, the dialog is still shown with only its layout defaults.
        if (customView != null && presenter.getRetainData() != null && presenter.getRetainData().popup != null) {
            final VipRetainData.RetainPopup.Content retainPopup = presenter.getRetainData().popup.content;

            if (retainPopup != null) {
                ImageView imageView = (ImageView) customView.findViewById(R.id.xiaolu_icon);
                if (imageView != null && !CommonUtil.isEmpty(retainPopup.iconUrl)) {
                    imageView.setTag(retainPopup.iconUrl);
                    ImageLoader.loadImage(imageView);
                }
                TextView yesView = (TextView) customView.findViewById(R.id.ok_button);
                if (yesView != null) {
                    // Confirm closes the dialog and leaves. Decline stores the popup's fc as
                    // productName, asks for login if needed and loads the retain product.
                    yesView.setText(retainPopup.okText);
                    yesView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            dismissDialogs();
                            finishActivity();
                        }
                    });
                }
                TextView noView = (TextView) customView.findViewById(R.id.no_button);
                if (noView != null) {
                    noView.setText(retainPopup.noText);
                    noView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            dismissDialogs();
                            VipPingback.clickRetainTry(cashierType, retainPopup.fc, region);
                            productName = retainPopup.fc;
                            if (!BaseInfoUtils.isLogin()) {
                                LoginLauncher.toLogin(getActivity());
                            }
                            presenter.loadRetainProduct();
                        }
                    });
                }
                //初始化content
                TextView titleOne = (TextView) customView.findViewById(R.id.content_title1);
                // Each of the three titles is shown only when it has text, and it takes its color
                // only when a color string is given.
                if (titleOne != null) {
                    if (!CommonUtil.isEmpty(retainPopup.title1)) {
                        titleOne.setText(retainPopup.title1);
                        if (!CommonUtil.isEmpty(retainPopup.title1Color)) {
                            titleOne.setTextColor(Color.parseColor(retainPopup.title1Color));
                        }
                        titleOne.setVisibility(View.VISIBLE);
                    }else{
                        titleOne.setVisibility(View.GONE);
                    }
                }
                TextView titleTwo = (TextView) customView.findViewById(R.id.content_title2);
                if (titleTwo != null) {
                    if (!CommonUtil.isEmpty(retainPopup.title2)) {
                        titleTwo.setText(retainPopup.title2);
                        if (!CommonUtil.isEmpty(retainPopup.title2Color)) {
                            titleTwo.setTextColor(Color.parseColor(retainPopup.title2Color));
                        }
                        titleTwo.setVisibility(View.VISIBLE);
                    }else{
                        titleTwo.setVisibility(View.GONE);
                    }
                }
                TextView titleThree = (TextView) customView.findViewById(R.id.content_title3);
                if (titleThree != null) {
                    if (!CommonUtil.isEmpty(retainPopup.title3)) {
                        titleThree.setText(retainPopup.title3);
                        if (!CommonUtil.isEmpty(retainPopup.title3Color)) {
                            titleThree.setTextColor(Color.parseColor(retainPopup.title3Color));
                        }
                        titleThree.setVisibility(View.VISIBLE);
                    }else{
                        titleThree.setVisibility(View.GONE);
                    }
                }
                VipPingback.showRetain(cashierType, retainPopup.fc, region);
            }
            dialog = PayDialog.createWithView(getActivity(), customView);
            // The dialog cannot be dismissed by back or outside taps, so the user must pick one of
            // the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }else{
            finishActivity();
        }
    }

    @Override
    public boolean isValidPage() {
        // The page always reports itself as valid.
        return true;
    }
}
