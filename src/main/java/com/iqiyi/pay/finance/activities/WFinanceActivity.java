/*
 * Reads a JSON product payload from the launching intent's "productData" extra, parses it with
 * Gson into a LoanProductListInfo, and picks which fragment to show: the authorization screen when
 * authStatus is 1, otherwise the product display screen. Each fragment gets a Bundle of arguments
 * and has a presenter constructed against it before replaceFragment attaches it. Fragments can
 * reveal a secondary container through showMainContainer. That container is cleared again by
 * hideMainContainer or, after a delay, by the back key.
 */
package com.iqiyi.pay.finance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.models.LoanProductListInfo;
import com.iqiyi.pay.finance.presenter.AuthorizedPresenter;
import com.iqiyi.pay.finance.presenter.LoanProductPresenterImpl;
import com.iqiyi.pay.finance.states.WAuthorizedState;
import com.iqiyi.pay.finance.states.WLoanProductDisplayState;
import com.velreren.financesdk.forpay.base.WBaseActivity;

public class WFinanceActivity extends WBaseActivity {

    /**
     * Raw JSON from the intent, kept so the product display fragment can receive it unparsed.
     */
    String productData;

    private LinearLayout mainContainer;
    /**
     * Parsed form of productData, replaced on every dispatch.
     */
    LoanProductListInfo product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productData = getIntent().getStringExtra("productData");
        if (TextUtils.isEmpty(productData)) {
            showErrorAndFinish(getString(R.string.p_getdata_error));
        }
        dispatchProduct();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // The activity may be reused for a new launch, so the payload is read again and the screen
        // is dispatched afresh.
        productData = intent.getStringExtra("productData");
        if (TextUtils.isEmpty(productData)) {
            showErrorAndFinish(getString(R.string.p_getdata_error));
        }
        dispatchProduct();
    }

    /**
     * authStatus 1 routes to the authorization state and any other value to the product list; a
     * null parse result shows the error toast and finishes.
     */
    private void dispatchProduct() {
        Gson gson = new Gson();
        product = gson.fromJson(productData, LoanProductListInfo.class);
        if (product != null) {
            if (product.authStatus == 1) {
                showAuthorizedState();
            } else {
                showLoanProductState();
            }
        } else {
            showErrorAndFinish(getString(R.string.p_getdata_error));
        }
    }

    /**
     * Only the first entry of product.products is handed over, together with the entry point. The
     * presenter is built against the fragment before the fragment is attached.
     */
    private void showAuthorizedState() {
        WAuthorizedState authorizedState = new WAuthorizedState();
        Bundle bundle = new Bundle();
        bundle.putString("entryPoint", product.entryPoint);
        bundle.putSerializable("product", product.products.get(0));
        new AuthorizedPresenter(this, authorizedState);
        authorizedState.setArguments(bundle);
        replaceFragment(authorizedState, true, false);
    }

    /**
     * Assigns mainContainer, makes it visible and returns its id for use as a fragment container.
     */
    public int showMainContainer() {
        mainContainer = (LinearLayout) findViewById(R.id.mainContainerSub);
        mainContainer.setVisibility(View.VISIBLE);
        return R.id.mainContainerSub;
    }

    /**
     * mainContainer is assigned only in showMainContainer, so that method must have run first;
     * this also pops the top back-stack entry.
     */
    public void hideMainContainer() {
        mainContainer.setVisibility(View.GONE);
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Unlike the authorization path, this fragment receives the whole unparsed JSON string rather
     * than a single item.
     */
    private void showLoanProductState() {
        WLoanProductDisplayState productDisplayState = new WLoanProductDisplayState();
        Bundle bundle = new Bundle();
        bundle.putString("productData", productData);
        bundle.putString("entryPoint", product.entryPoint);
        productDisplayState.setArguments(bundle);
        new LoanProductPresenterImpl(this, productDisplayState);
        replaceFragment(productDisplayState, true, false);
    }

    private void showErrorAndFinish(String msg) {
        ToastUtils2.showToast(this, msg);
        finish();
    }


    /**
     * After the default back handling, the sub-container is emptied and hidden 500 ms later; this
     * is skipped when showMainContainer never ran.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mainContainer != null) {
            mainContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainContainer.removeAllViews();
                    mainContainer.setVisibility(View.GONE);
                }
            }, 500L);
        }
    }
}
