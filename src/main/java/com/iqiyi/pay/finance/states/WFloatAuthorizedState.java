/*
 * Drives a floating variant of the loan authorization page, with the same argument reading,
 * presenter load and agree/protocol handling as the full-screen page. Its root stays invisible
 * until rendering finishes, and the background image loads through a bitmap callback. Unticking
 * the protocol checkbox also disables the submit button. The close icon finishes the host
 * activity. Each navigation callback first calls WFinanceActivity.hideMainContainer, so the host
 * must be that activity with its sub-container already shown. Pingbacks use the loan_authorize_pop
 * page tag.
 */
package com.iqiyi.pay.finance.states;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.iqiyi.basepay.imageloader.ImageCallbacks;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.contract.FinanceContract;
import com.iqiyi.pay.finance.models.LoanProductItem;
import com.iqiyi.pay.finance.models.LoanProductListInfo;
import com.iqiyi.pay.finance.presenter.AuthorizedPresenter;
import com.iqiyi.pay.finance.router.FinanceRouter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;

public class WFloatAuthorizedState extends WalletBaseFragment implements View.OnClickListener, FinanceContract.View2 {


    /**
     * Kept so visibility can be switched on once content is ready.
     */
    private View rootView;
    private ImageView closeImg;
    private ImageView titleImg;
    private TextView protocolTv;
    private TextView loanTv;
    private TextView noticeInfo;

    /**
     * Starts true and mirrors the checkbox; loanTv's enabled state is kept equal to it by the
     * listener.
     */
    private boolean protocolAgreed = true;

    private LoanProductListInfo productInfo;
    private LoanProductItem product;
    private FinanceContract.Presenter presenter;
    private String entryPoint;

    @Override
    public void setPresenter(FinanceContract.Presenter presenter) {
        // A null argument is replaced by a new AuthorizedPresenter bound to this fragment.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new AuthorizedPresenter(getActivity(), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.p_w_loan_float_layout, container, false);
        // A clickable root consumes touches, so taps on the overlay do not reach views beneath it.
        rootView.setClickable(true);
        // Hidden until the product content has been rendered
        rootView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before loading because loadProductInfo needs the entry point.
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
        bindViews();
    }

    /**
     * Besides the widgets shared with the full-screen page, binds the notice text and the close
     * icon.
     */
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
                if (protocolAgreed) {
                    loanTv.setEnabled(true);
                } else {
                    loanTv.setEnabled(false);
                }
            }
        });
        protocolTv = (TextView) findViewSafe(R.id.p_w_loan_protocol_tv);
        protocolTv.setOnClickListener(this);

        noticeInfo = (TextView) findViewSafe(R.id.p_w_notice_info);
        closeImg = (ImageView) findViewSafe(R.id.p_w_close_img);
        closeImg.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int viewId = view.getId();
        if (viewId == R.id.p_w_loan_tv) {
            onAgreeClick();
        } else if (viewId == R.id.p_w_loan_protocol_tv) {
            openProtocolPage();
        } else if (viewId == R.id.p_w_close_img) {
            // The close pingback is sent before the activity finishes, while entryPoint is still
            // available.
            trackCloseClick();
            hostActivity.finish();
        }
    }

    @Override
    public void onProductListLoaded(LoanProductListInfo info) {
        // Sends no exposure pingback itself; renderProduct does that. The fragment's entry point
        // overwrites the one on the loaded info.
        this.productInfo = info;
        this.productInfo.entryPoint = entryPoint;
        renderProduct();
    }


    @Override
    public void onItemClick(LoanProductItem item) {
        // Each navigation callback first dismisses the overlay through returnToActivity and then
        // routes with the stored entry point.
        returnToActivity();
        FinanceRouter.openItemDetail(getActivity(), item, entryPoint);
    }

    @Override
    public void openLoanApply() {
        returnToActivity();
        FinanceRouter.openLoanApply(getActivity(), entryPoint, product);
    }

    @Override
    public void openLoanDetail() {
        returnToActivity();
        FinanceRouter.openLoanDetail(getActivity(), product, entryPoint);
    }

    @Override
    public void showError(String errorMessage) {
        dismissLoading();
        showErrorToast(errorMessage);
    }

    @Override
    public void retry() {
        presenter.loadProductInfo(entryPoint);
    }

    /**
     * Every branch ends by dismissing the loading indicator and revealing the root: after the
     * bitmap arrives, after a load error, or at once when bgImgUrl is empty. The bitmap becomes
     * titleImg's background, not its image source. The null check skips that assignment when the
     * view was never bound.
     */
    private void renderProduct() {
        trackExposure();
        if (!TextUtils.isEmpty(productInfo.bgImgUrl)) {
            ImageLoader.loadImage(getActivity(), productInfo.bgImgUrl, false, new ImageCallbacks.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, String loadingKey) {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    if (titleImg != null) {
                        titleImg.setBackground(drawable);
                    }
                    dismissLoading();
                    rootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(int errorKind) {
                    dismissLoading();
                    rootView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            dismissLoading();
            rootView.setVisibility(View.VISIBLE);
        }
        // Shows noticeText when present; otherwise the view is set GONE so it takes no space.
        if (!TextUtils.isEmpty(productInfo.noticeText)) {
            noticeInfo.setText(productInfo.noticeText);
        } else {
            noticeInfo.setVisibility(View.GONE);
        }
        // Same bracketed label as the full-screen page; an empty protocolName gives 《 + default
        // name + 》.
        String protocolTvTxt = TextUtils.isEmpty(productInfo.protocolName) ? "《" + getString(R.string.p_w_loan_protocol) + "》"
                : "《" + productInfo.protocolName + "》";
        protocolTv.setText(protocolTvTxt);
        loanTv.setText(productInfo.loanText);
    }

    private void openProtocolPage() {
        // Returns early when there is no protocol URL; otherwise logs the click and opens the URL
        // in a web view titled with the default protocol name.
        if (TextUtils.isEmpty(productInfo.protocolUrl)) {
            return;
        }
        trackProtocolClick();
        WebParams params = new WebParams.Builder().url(productInfo.protocolUrl)
                .title(getString(R.string.p_w_loan_protocol)).build();
        BaseInfoUtils.toWebview(getContext(), params);
    }

    private void onAgreeClick() {
        if (protocolAgreed) {
            PingbackManager2.getInstance().put("t", "20")
                    .put("rpage", "loan_authorize_pop")
                    .put("rseat", "agree")
                    .put("mcnt", entryPoint)
                    .send();
            // Uses product.id from the arguments, so the "product" argument must be non-null.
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


    /**
     * Exposure event uses t=22; the click events below use t=20, with rseat naming the tapped
     * control (close or agreement).
     */
    private void trackExposure() {
        PingbackManager2.getInstance().put("t", "22")
                .put("rpage", "loan_authorize_pop")
                .put("mcnt", entryPoint)
                .send();
    }

    private void trackCloseClick() {
        PingbackManager2.getInstance().put("t", "20")
                .put("rpage", "loan_authorize_pop")
                .put("rseat", "close")
                .put("mcnt", entryPoint)
                .send();
    }

    private void trackProtocolClick() {
        PingbackManager2.getInstance().put("t", "20")
                .put("rpage", "loan_authorize_pop")
                .put("rseat", "agreement")
                .put("mcnt", entryPoint)
                .send();
    }

    /**
     * The cast requires the host to be WFinanceActivity. hideMainContainer hides its sub-container
     * and pops the back stack, and it requires showMainContainer to have run.
     */
    private void returnToActivity() {
        ((WFinanceActivity) getActivity()).hideMainContainer();
    }


}
