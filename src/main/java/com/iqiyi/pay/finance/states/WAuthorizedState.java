/*
 * Drives the full-screen loan authorization page. It reads an entry point and one LoanProductItem
 * from its arguments, asks the presenter for product info, and renders the returned title image,
 * protocol link and button text. Tapping the button submits authorization for the item's id when
 * the protocol checkbox is ticked, and otherwise shows a toast. The presenter answers through the
 * FinanceContract.View2 callbacks, which route onward via FinanceRouter using the stored entry
 * point and item. Pingback events tagged loan_authorize record page exposure and clicks.
 */
package com.iqiyi.pay.finance.states;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.contract.FinanceContract;
import com.iqiyi.pay.finance.models.LoanProductItem;
import com.iqiyi.pay.finance.models.LoanProductListInfo;
import com.iqiyi.pay.finance.presenter.AuthorizedPresenter;
import com.iqiyi.pay.finance.router.FinanceRouter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;

public class WAuthorizedState extends WalletBaseFragment implements View.OnClickListener, FinanceContract.View2 {

    private ImageView titleImg;
    private TextView protocolTv;
    private TextView loanTv;

    /**
     * Starts true, so the button works before the checkbox is ever toggled; only the checkbox
     * listener changes it.
     */
    private boolean protocolAgreed = true;

    /**
     * Null until onProductListLoaded runs; openProtocolPage checks for that.
     */
    private LoanProductListInfo productInfo;
    private LoanProductItem product;
    private FinanceContract.Presenter presenter;
    private String entryPoint;

    /**
     * A null argument is replaced by a new AuthorizedPresenter bound to this fragment, so
     * presenter is non-null after any call.
     */
    @Override
    public void setPresenter(FinanceContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new AuthorizedPresenter(getActivity(), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_loan_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first because loadProductInfo takes the entry point; presenter
        // must already be set when the view is created.
        readArguments();
        presenter.loadProductInfo(entryPoint);
    }

    private void readArguments() {
        entryPoint = getArguments().getString("entryPoint");
        product = (LoanProductItem) getArguments().getSerializable("product");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getString(R.string.p_w_loan_money));
        // bindViews must run before renderProduct, which writes into titleImg, protocolTv and
        // loanTv.
        bindViews();
    }

    private void bindViews() {
        titleImg = (ImageView) findViewSafe(R.id.p_w_loan_title_img);
        loanTv = (TextView) findViewSafe(R.id.p_w_loan_tv);
        loanTv.setOnClickListener(this);
        CheckBox protocolCb = (CheckBox) findViewSafe(R.id.p_w_loan_protocol_cb);
        protocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                protocolAgreed = isChecked;
            }
        });
        protocolTv = (TextView) findViewSafe(R.id.p_w_loan_protocol_tv);
        protocolTv.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int viewId = view.getId();
        // The top back button finishes the whole host activity rather than popping this fragment;
        // ids not listed here are ignored.
        if (viewId == R.id.phoneTopBack) {
            getActivity().finish();
        } else if (viewId == R.id.p_w_loan_tv) {
            onAgreeClick();
        } else if (viewId == R.id.p_w_loan_protocol_tv) {
            openProtocolPage();
        }
    }

    @Override
    public void onProductListLoaded(LoanProductListInfo info) {
        // Exposure pingback (t=22) is sent before the loading indicator is dismissed.
        PingbackManager2.getInstance().put("t", "22")
                .put("rpage", "loan_authorize")
                .put("mcnt", entryPoint)
                .send();
        dismissLoading();
        this.productInfo = info;
        // The fragment's own entry point overwrites whatever the loaded info carried.
        productInfo.entryPoint = entryPoint;
        renderProduct();
        // When the server reports the user as not authorized and the item's channel matches one
        // specific channel string, the phone-binding flow is opened after rendering.
        boolean needResetMobile = info.authorized == false
                && "baidu".equals(product.channel);
        if (needResetMobile) {
            BaseInfoUtils.bindPhone(getActivity());
            return;
        }
    }


    @Override
    public void onItemClick(LoanProductItem item) {
        FinanceRouter.openItemDetail(getActivity(), item, entryPoint);
    }

    /**
     * The apply and detail routes use the item from the arguments, not anything from the loaded
     * info, and every route carries the stored entryPoint.
     */
    @Override
    public void openLoanApply() {
        FinanceRouter.openLoanApply(getActivity(), entryPoint, product);
    }

    @Override
    public void openLoanDetail() {
        FinanceRouter.openLoanDetail(getActivity(), product, entryPoint);
    }

    @Override
    public void showError(String errorMessage) {
        dismissLoading();
        showErrorToast(errorMessage);
    }

    @Override
    public void retry() {
        // Repeats the same load that onViewCreated starts.
        presenter.loadProductInfo(entryPoint);
    }

    /**
     * The image URL is set as the view's tag right before the loader is called with only the view.
     * The protocol label falls back to the localized default name when protocolName is empty, and
     * either way is wrapped in 《》; for example, protocolName "X" shows 《X》.
     */
    private void renderProduct() {
        if (!TextUtils.isEmpty(productInfo.titleImgUrl)) {
            titleImg.setTag(productInfo.titleImgUrl);
            ImageLoader.loadImage(titleImg);
        }
        String protocolTvTxt = TextUtils.isEmpty(productInfo.protocolName) ? "《" + getString(R.string.p_w_loan_protocol) + "》"
                : "《" + productInfo.protocolName + "》";
        protocolTv.setText(protocolTvTxt);
        loanTv.setText(productInfo.loanText);
    }

    /**
     * Does nothing before info has loaded or when it has no protocol URL. The web view is titled
     * with the default protocol name, not with protocolName.
     */
    private void openProtocolPage() {
        if (productInfo == null || TextUtils.isEmpty(productInfo.protocolUrl)) {
            return;
        }
        trackAgreementClick();
        WebParams params = new WebParams.Builder().url(productInfo.protocolUrl)
                .title(getString(R.string.p_w_loan_protocol)).build();
        BaseInfoUtils.toWebview(getContext(), params);
    }

    /**
     * Submits product.id from the arguments, so the "product" argument must be non-null.
     */
    private void onAgreeClick() {
        if (protocolAgreed) {
            PingbackManager2.getInstance().put("t", "20")
                    .put("rpage", "loan_authorize")
                    .put("rseat", "agree")
                    .put("mcnt", entryPoint)
                    .send();
            presenter.submitAuthorization(product.id, entryPoint);
        } else {
            ToastUtils2.showToast(getActivity(), getString(R.string.p_w_select_protocol));
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void handleBack() {
        // Hands off to the activity's back handling only while isActiveUi() is true.
        if (isActiveUi()) {
            hostActivity.onBackPressed();
        }
    }

    private void trackAgreementClick() {
        PingbackManager2.getInstance().put("t", "20")
                .put("rpage", "loan_authorize")
                .put("rseat", "agreement")
                .put("mcnt", entryPoint)
                .send();
    }

}
