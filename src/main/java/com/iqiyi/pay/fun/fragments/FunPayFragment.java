/*
 * Shows a membership purchase page and drives its payment flow through a presenter. onViewCreated
 * reads query parameters from the launch uri, wires the views, creates the presenter and asks it
 * to load data. The presenter answers through showPageData or showLoadError. Picking a product or
 * flipping the auto-renew switch updates the shared selectedProduct and renewType fields, which
 * decide the list shown and what the pay button buys. A pay tap checks the network and login, then
 * has the presenter create an order; startPay opens the cashier, and onActivityResult either
 * reloads the page or checks that order.
 */
package com.iqiyi.pay.fun.fragments;

import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.user.LoginLauncher;

import com.iqiyi.basepay.view.LinearTextView;
import com.iqiyi.pay.fun.contract.FunPayContract.FunPayPresenter;
import com.iqiyi.pay.fun.contract.FunPayContract.FunPayView;
import com.iqiyi.pay.fun.model.FunOrderInfo;
import com.iqiyi.pay.fun.model.FunPageData;
import com.iqiyi.pay.fun.presenter.FunPayPresenterImpl;
import com.iqiyi.pay.fun.statistics.FunStatistics;
import com.iqiyi.basepay.util.PayNavigator;
import com.iqiyi.pay.vip.model.RenewInfo;
import com.iqiyi.pay.vip.model.SellProduct;
import com.iqiyi.pay.vip.model.SellTitleData;
import com.iqiyi.pay.vip.statistics.VipStatistics;
import com.iqiyi.pay.vip.views.VipAgreeView;
import com.iqiyi.pay.vip.views.VipAutoRenewView;
import com.iqiyi.pay.vip.views.VipPrivilegeAdapter.VipPrivilegeItemCallback;
import com.iqiyi.pay.vip.views.VipPrivilegeView;
import com.iqiyi.pay.vip.views.VipProductAdapter;
import com.iqiyi.pay.vip.views.VipProductTitleView;
import com.iqiyi.pay.vip.views.VipUserView;

import java.util.Collections;
import java.util.List;

import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.configuration.PayConfiguration;

public class FunPayFragment extends PayBaseFragment implements FunPayView{
    private LinearTextView titleView;
    private View buttonLayout;
    private View scrollView;

    private VipUserView userView;
    private VipPrivilegeView privilegeView;
    private VipProductTitleView productTitleView;
    private RecyclerView productRecyclerView;
    private TextView payButton;
    private VipAgreeView agreeView;
    private VipAutoRenewView autoRenewView;
    /**
     * Holds "1" for the auto-renew list or "3" for the other list. It is set once from the page
     * data and then changed only by the switch and by what the auto-renew view returns.
     */
    private String renewType ;

    private VipProductAdapter productAdapter;

    private FunPayPresenter presenter;
    private SellProduct selectedProduct;
    private FunPageData pageData;

    private String platform;
    private String channelCode;
    private String fromVersion;
    private String rPage;
    private String rSeat;
    /**
     * Passed unchanged to the product adapter and to the auto-renew click statistics.
     */
    private String pid = "81d3d3c4a2ec32e5";
    /**
     * Remembered from the last created order so onActivityResult can ask the presenter to check it
     * after the cashier returns.
     */
    private String partnerOrderNo;

    // Set when a login page was opened, so the data is reloaded on resume
    private boolean loginPending = false;

    public FunPayFragment() {
    }

    /**
     * The uri is kept as a string argument, so it survives fragment re-creation and is parsed
     * again in onViewCreated.
     */
    public static FunPayFragment newInstance(Uri uri) {
        FunPayFragment fragment = new FunPayFragment();
        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(BaseInfoUtils.isLogin()){
            LoginLauncher.refreshUserInfo();
        }
        if (loginPending && presenter != null) {
            loginPending = false;
            presenter.loadData(fromVersion, channelCode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_vip_fun, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are parsed before the presenter loads, because loadData and every statistics
        // call use fromVersion and channelCode. A missing or empty uri leaves all five fields
        // null.
        parseArguments();
        initViews(view);
        presenter = new FunPayPresenterImpl(this);
        // Content stays hidden until showPageData or showLoadError makes one of the two states
        // visible.
        hideContent();
        presenter.loadData(fromVersion,channelCode);
    }

    private void parseArguments() {
        Uri uri = null;
        if (getArguments() != null) {
            String uriData = getArguments().getString("uri_data");
            if (!CommonUtil.isEmpty(uriData)) {
                uri = Uri.parse(uriData);
            }
        }

        if (uri != null) {
            platform = uri.getQueryParameter("platform");
            channelCode = uri.getQueryParameter("fc");
            fromVersion = uri.getQueryParameter("fv");
            rPage = uri.getQueryParameter("rpage");
            rSeat = uri.getQueryParameter("rseat");
        }
    }

    private void initViews(View v) {
        View titleContainer = v.findViewById(R.id.phone_pay_title);
        titleView = (LinearTextView) titleContainer.findViewById(R.id.phoneTitle);
        titleView.setGradientColors("#ffe9ca", "#e6af64");
        titleView.setText(getString(R.string.p_vipmember));
        titleContainer.findViewById(R.id.titleWhiteLine1).setVisibility(View.GONE);

        buttonLayout = v.findViewById(R.id.button_layout);
        // The listener only reports the tap to the analytics agent. Setting it also makes the
        // layout clickable, so taps on its empty area stop there.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        scrollView = v.findViewById(R.id.sview);

        privilegeView = (VipPrivilegeView) v.findViewById(R.id.privilege_pannel);
        privilegeView.setCallbacks(new VipPrivilegeItemCallback() {
            @Override
            public void onItemClick(SellTitleData sellTitleData, int position) {
                // Statistics positions are 1-based, while the adapter passes a 0-based position.
                FunStatistics.sendPrivilegeClick(fromVersion, channelCode, getRequestId(), position + 1);
                openPrivilegeLink(sellTitleData);
            }
        }, new VipPrivilegeView.VipPrivilegeCallback() {
            @Override
            public void onLinkClick(SellTitleData sellTitleData, String url) {
                if(sellTitleData != null){
                    openWebPage(url, sellTitleData.title);
                }
            }
        });

        userView = (VipUserView) v.findViewById(R.id.user_pannel);
        userView.setOnUserViewCallback(new VipUserView.VipUserCallback() {
            @Override
            public void onRegisterClick() {
                // Each login-related action raises loginPending, so the page reloads with the new
                // account's data in onResume.
                loginPending = true;
                LoginLauncher.toRegister(getActivity());
            }

            @Override
            public void onLoginClick() {
                loginPending = true;
                LoginLauncher.toLogin(getActivity());
            }

            @Override
            public void onChangeAccountClick() {
                loginPending = true;
                LoginLauncher.toChangeAccount(getActivity());
            }

            @Override
            public void onAvatarClick() {

            }

            @Override
            public void onNameClick() {

            }
        });

        productTitleView = (VipProductTitleView) v.findViewById(R.id.product_title);
        productRecyclerView = (RecyclerView) v.findViewById(R.id.productRecyleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productRecyclerView.setLayoutManager(layoutManager);

        // Starts with an empty list; real products arrive through setProducts in updateProductList
        // once the page data is shown.
        productAdapter = new VipProductAdapter(getActivity(), Collections.<SellProduct>emptyList()
                , 0, "1", pid, null, "");
        productRecyclerView.setAdapter(productAdapter);

        productAdapter.setCallback(new VipProductAdapter.VipProductItemCallback() {
            @Override
            public void onItemSelected(SellProduct sellProduct, int position) {
                // Selection happens in this order: store the product, show its renew text, then
                // rebind the auto-renew view, which reads selectedProduct.renewInfo.
                selectedProduct = sellProduct;
                updateRenewInfo();
                bindAutoRenew();
                FunStatistics.sendProductClick(fromVersion, channelCode, getRequestId(), position + 1);
            }

            @Override
            public void onPayClick(SellProduct sellProduct, int position) {
                // The item's own pay action bypasses selectedProduct and pays for the tapped
                // product directly.
                startPayment(sellProduct);
            }
        });

        payButton = (TextView) v.findViewById(R.id.do_pay_btn);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses whatever product was last selected or defaulted. startPayment ignores a
                // null product, so nothing happens before data loads.
                startPayment(selectedProduct);
            }
        });

        initAutoRenewView();
    }

    @Override
    public void showPageData(FunPageData pageData) {
        if (!isViewAlive()) {
            return ;
        }
        this.pageData = pageData;
        FunStatistics.sendPageShow(fromVersion, channelCode, getRequestId());
        dismissDialogs();
        scrollView.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);

        titleView.setText(pageData.title == null ? "" : pageData.title);
        userView.setUserInfo(pageData.userInfo, pageData.title);
        // The first list comes from the page's defaultRenewType, not from the renewType field.
        updateProductList(getProductsByType(this.pageData.defaultRenewType));

        // With no auto-renew products the switch is hidden, and renewType and the renew views stay
        // untouched.
        if(!(pageData.autoRenewProducts == null || pageData.autoRenewProducts.isEmpty())) {
            // initRenewType keeps a renewType already chosen, so a reload after login doesn't undo
            // the user's switch.
            initRenewType(this.pageData.defaultRenewType);
            updateRenewInfo();
            bindAutoRenew();
        }else {
            autoRenewView.setVisibility(View.GONE);
        }
        // The privilege panel heading is the page title followed by a fixed suffix string.
        String planDesc = pageData.title + getString(R.string.more_privilege2);
        privilegeView.setPrivileges(planDesc, pageData.privileges, pageData.privilegeConfig);

        // The button label follows the user's current auto-renew status string, which must equal
        // "true" exactly.
        updatePayButtonText("true".equals(pageData.userInfo.autoRenew));
        initAgreement();
    }

    private void updateProductList(List<SellProduct> products) {
        if (!isViewAlive()) {
            return ;
        }
        // Reads pageData, so this must only run after showPageData has stored it.
        productTitleView.setTitle(pageData.title, pageData.subtitle, null);
        productAdapter.setProducts(products);
        // The adapter's selected index comes from findDefaultProductIndex. For an empty list that
        // index is 0, which fails the bounds check below, so selectedProduct keeps its old value.
        productAdapter.setSelectedIndex(findDefaultProductIndex(products));
        productAdapter.setRequestId(getRequestId());
        productAdapter.notifyDataSetChanged();
        int index = productAdapter.getSelectedIndex();
        if (products != null && index >= 0 && index < products.size()) {
            selectedProduct = products.get(productAdapter.getSelectedIndex());
        }
    }

    private int findDefaultProductIndex(List<SellProduct> products) {
        // Returns the first product whose defaultSelect is "1", or 0 when none matches. For
        // example, flags [null, "1", "1"] give 1, and a null or empty list gives 0.
        int index = 0;
        if (products != null && !products.isEmpty()) {
            for (int i = 0; i < products.size(); i++) {
                SellProduct product = products.get(i);
                if ("1".equals(product.defaultSelect)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    private void initAgreement() {

        List<SellTitleData> agreements = pageData.agreements;
        SellTitleData renewAgreement = pageData.renewAgreement;
        // The agreement panel, like the auto-renew view, is looked up in the activity's view tree
        // rather than in the fragment's view.
        agreeView =  (VipAgreeView) getActivity().findViewById(R.id.agree_pannel);

        agreeView.setAgreements(
                agreements,
                renewAgreement
        );

        agreeView.setOnClickListener(new VipAgreeView.VipAgreeCallback() {
            @Override
            public void onClick(String url, String title) {
                // Both callbacks open the same in-app web page for the given url and title.
                openWebPage(url, title);
            }

            @Override
            public void onAgreementClick(String url, String title) {
                openWebPage(url, title);
            }
        });
    }
    private void updatePayButtonText(boolean isAutoRenew) {
        if (!isViewAlive()) {
            return ;
        }
        if(isAutoRenew){
            payButton.setText(R.string.p_vip_autorenew_panel_btn2);
        }else{
            payButton.setText(R.string.p_vip_autorenew_panel_btn);
        }

    }
    private void openPrivilegeLink(SellTitleData sellTitleData) {
        if(sellTitleData == null){
            return ;
        }
        openWebPage(sellTitleData.url, sellTitleData.title);
    }

    private void openWebPage(String url, String title) {
        if (!isViewAlive()) {
            return ;
        }
        // The url and title are passed as given; a privilege item with no url still reaches this
        // builder.
        WebParams params = new WebParams.Builder().url(url).title(title).build();
        BaseInfoUtils.toWebview(getActivity(), params);
    }

    @Override
    public void showLoadError() {
        if (!isViewAlive()) {
            return ;
        }
        buttonLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        // Replaces the hidden content with an empty view whose tap retries the same load the
        // fragment started with.
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (presenter != null) {
                    presenter.loadData(fromVersion, channelCode);
                }
            }
        });
    }

    public void hideContent() {
        if (!isViewAlive()) {
            return ;
        }
        dismissDialogs();
        buttonLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
    }

    private String getRequestId() {
        // Null before any page data arrives. Otherwise the request id is turned into a string by
        // concatenation.
        return pageData == null ? null : pageData.requestId + "";
    }

    @Override
    public void startPay(SellProduct sellProduct, FunOrderInfo orderInfo) {
        // Called by the presenter after it creates an order. The order number is stored so the
        // result handler can check this same order.
        this.partnerOrderNo = orderInfo.orderNo;
        PayConfiguration payConfiguration = new PayConfiguration.Builder()
                .setCommonCashierType("common")
                .setPackageName(com.iqiyi.basepay.api.PayManager.getInstance().context.getPackageName())
                .setAmount(sellProduct.amount + "")
                .setPartnerOrderNo(orderInfo.orderNo)
                .setFromtype(1100)
                .setPartner(pageData.partner)
                .setPlatform(platform)
                .setRpage(rPage)
                .setRseat(rSeat)
                .build();

        PayNavigator.startCommonCashier(getActivity(), this, payConfiguration);
    }

    private void startPayment(SellProduct product) {
        // Checks run in this order: presenter and product first, then network, then login, so an
        // offline user sees the network toast and isn't sent to login.
        if (presenter == null || product == null) {
            return;
        }

        if (!CommonUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.p_loading_data_not_network));
            return;
        }

        if (!BaseInfoUtils.isLogin()) {
            // Sends the user to login instead of ordering and raises loginPending, so the page
            // reloads on return. The user must tap pay again afterwards.
            LoginLauncher.toLogin(getActivity());
            loginPending = true;
            ToastUtil.showToast(getActivity(), getString(R.string.p_login_toast));
            return;
        }

        FunStatistics.sendPayClick(fromVersion, channelCode, getRequestId());
        presenter.createOrder(fromVersion, channelCode, product);
    }

    @Override
    public void refreshPage() {
        if (isViewAlive()) {
            showLoading();
        }
    }

    @Override
    public void setPresenter(FunPayPresenter presenterInterface) {
        presenter = presenterInterface;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data is handled. Status 610001 reloads the whole page;
        // any other status, including a missing extra (read as 0), checks the stored order number.
        if (requestCode == 1100 && resultCode == Activity.RESULT_OK && data != null) {
            int statusCode = data.getIntExtra("PAY_RESULT_STATE",0);
            if(statusCode == 610001){
                if (presenter != null) {
                    presenter.loadData(fromVersion, channelCode);
                }
            }else{
                if (presenter != null) {
                    presenter.checkOrder(partnerOrderNo);
                }
            }
        }
    }
    private void initAutoRenewView(){
        // init() must run before showPageData calls showRenewInfo or updateRenewType on this view.
        autoRenewView = (VipAutoRenewView) getActivity().findViewById(R.id.auto_renew_line);
        autoRenewView.init();
    }
    private void initRenewType(String renewType){
        // Sets the type only the first time, when no type has been chosen yet.
        if(CommonUtil.isEmpty(this.renewType)){
            this.renewType = renewType;
        }
    }
    private void  bindAutoRenew(){
        if(autoRenewView != null
                && isViewAlive()){
            // The view takes the selected product's renew info and the current type and returns
            // the type to keep; that result replaces renewType.
            renewType = autoRenewView.updateRenewType(selectedProduct.renewInfo, renewType);
            // A fresh callback is attached on every bind. Each switch tap flips the type and
            // rebuilds the list.
            autoRenewView.setmOnAutoRenewCallback(new VipAutoRenewView.VipAutoRenewCallback() {
                @Override
                public void onSwitchClick() {
                    toggleRenewType();
                    onRenewChanged();
                }

                @Override
                public void onTipsClick() {
                    showAutoRenewDialog();
                }
            });
        }
    }

    // Switches between the auto-renew ("1") and the other ("3") product list
    private void toggleRenewType(){
        // Any value other than "1" or "3", including null, is left unchanged, so the list then
        // stays the same.
        if("1".equals(renewType)){
            renewType="3";
        }else if("3".equals(renewType)){
            renewType="1";
        }
    }
    private void onRenewChanged(){
        // Rebuilding the list resets the selection to the new list's default product before the
        // renew info and switch are refreshed for it.
        updateProductList(getProductsByType(renewType));
        updateRenewInfo();
        bindAutoRenew();
        VipStatistics.sendAutoRenewClick(pid, getRequestId(), "cn");
    }
    private void showAutoRenewDialog() {
        View autoView= View.inflate(getActivity(), R.layout.p_vip_auto_renew_dialog,null);
        if(autoView != null
                && getSelectedProduct() != null ){
            if(!CommonUtil.isEmpty(getSelectedProduct().tips)){
                TextView autoDialogTitle = (TextView)autoView.findViewById(R.id.autodialog_title);
                TextView autoDialogContent = (TextView)autoView.findViewById(R.id.content_txt_1);
                // The first line is the title, the rest is the content
                int index=getSelectedProduct().tips.indexOf("\n");
                if(autoDialogTitle != null){
                    autoDialogTitle.setText(getSelectedProduct().tips.substring(0,Math.max(index,0)));
                }
                if(autoDialogContent != null){
                    autoDialogContent.setText(getSelectedProduct().tips.substring(index+1));
                }
                TextView autoDialogClose = (TextView)autoView.findViewById(R.id.close_button);
                autoDialogClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        dialog.dismiss();
                    }
                });
                // The dialog is created after the close listener is set; that listener reads the
                // same dialog reference when the user taps it.
                dialog = PayDialog.createWithView(getActivity(),autoView);
                dialog.show();
            }
        }
    }

    /**
     * Despite its name, returns the selected product's renew info, or null when there is no
     * product or no renew info.
     */
    private RenewInfo getSelectedProduct(){
        if(selectedProduct != null
                && selectedProduct.renewInfo != null){
            return selectedProduct.renewInfo;
        }
        return null;
    }
    private List<SellProduct> getProductsByType(String type){
        // Only "1" picks the auto-renew list; "3", null and any other type get the regular
        // products.
        if("1".equals(type)){
            return pageData.autoRenewProducts;
        }
        return pageData.products;
    }
    private void updateRenewInfo(){
        // When renew info or its text is missing, the auto-renew view keeps whatever it showed
        // before.
        if(selectedProduct.renewInfo != null
                && !CommonUtil.isEmpty(selectedProduct.renewInfo.text)){
            autoRenewView.showRenewInfo(selectedProduct.renewInfo);
        }
    }
}
