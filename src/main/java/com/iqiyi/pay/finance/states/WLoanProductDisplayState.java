/*
 * Shows a vertical list of loan products and routes a tapped product to its page, asking for fine
 * location first when the product needs it. On each resume the entry point is read from the
 * arguments and passed to the presenter, which reports back through onProductListLoaded. That
 * callback stores the result, stamps the entry point on it and rebuilds the item list, help icon
 * and adapter. A click that needs a runtime permission parks the item and its event args in
 * fields, and onRequestPermissionsResult opens that parked item. The page and help pingbacks carry
 * the entry point as mcnt.
 */
package com.iqiyi.pay.finance.states;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.adapter.LoanProductAdapter;
import com.iqiyi.pay.finance.contract.LoanProductContract;
import com.iqiyi.pay.finance.models.LoanProductItem;
import com.iqiyi.pay.finance.models.LoanProductListInfo;
import com.iqiyi.pay.finance.presenter.LoanProductPresenterImpl;
import com.iqiyi.pay.finance.router.FinanceRouter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款产品展示页面
 */
public class WLoanProductDisplayState extends WalletBaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener, LoanProductContract.LoanProductView {

    private RecyclerView recyclerView;
    private LoanProductAdapter adapter;
    private LoanProductContract.LoanProductPresenter presenter;
    /**
     * Rebuilt on every load as a header row (viewType 0), then a button row (viewType -1), then
     * the server products; the adapter receives this same list instance.
     */
    private List<LoanProductItem> items = new ArrayList<LoanProductItem>();
    private LoanProductListInfo productInfo;

    private ImageView helpIcon;


    // 定位权限请求码
    private final static int REQUEST_PERMISSIONS = 4567;
    /**
     * Item and event args saved while the location dialog is up; onRequestPermissionsResult opens
     * them, so they are set before requestPermissions is called.
     */
    private LoanProductItem pendingItem;
    private String pendingSource;
    /**
     * Read from the fragment arguments on each resume and reused as mcnt in the pingbacks.
     */
    private String entryPoint;




    @Override
    public void showError(String message) {
        showErrorToast(message);
    }


    @Override
    public void retry() {
        // Only shows the loading indicator; onProductListLoaded is where it gets dismissed.
        showLoading();
    }


    @Override
    public void setPresenter(LoanProductContract.LoanProductPresenter presenter) {
        // A null presenter is replaced by a default implementation bound to this view, so
        // presenter is non-null after any call.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new LoanProductPresenterImpl(getActivity(), this);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_loan_product_display, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the fragment resumes, not just on first
        // display.
        requestProductList();
    }

    public void requestProductList() {
        // getArguments() must be non-null here; a missing key yields a null entryPoint that is
        // passed on as is.
        entryPoint = getArguments().getString("entryPoint");

        this.presenter.loadProductList(entryPoint);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getString(R.string.p_w_loan_money));
        // setupRecyclerView later uses the RecyclerView found here, so views must be initialised
        // before the first list arrives.
        bindRecyclerView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after a successful load, hence the null check.
        if (adapter != null)
            adapter.release();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only the top back view finishes the host activity; other ids are ignored.
        if (view.getId() == R.id.phoneTopBack) {
            getActivity().finish();
        }
    }


    private void bindRecyclerView() {
        recyclerView = (RecyclerView) findViewSafe(R.id.p_w_recyclerview);
    }



    @Override
    public void onProductListLoaded(LoanProductListInfo productInfo) {
        dismissLoading();
        this.productInfo = productInfo;
        // A null result skips the stamp and falls into the error branch of renderProducts.
        if (this.productInfo != null)
            this.productInfo.entryPoint = entryPoint;
        renderProducts();
    }

    private void renderProducts() {
        if (productInfo != null) {
            showHelpIcon();
            // Clearing first keeps repeated loads from stacking rows; e.g. three products always
            // give five items: header, button and the three products.
            items.clear();
            LoanProductItem item = new LoanProductItem();
            item.headerTitle = productInfo.headerTitle;
            item.headerSubtitle = productInfo.headerSubtitle;
            item.viewType = 0;
            items.add(item);
            item = new LoanProductItem();
            item.buttonText = productInfo.buttonText;
            item.viewType = -1;
            items.add(item);
            // products must be non-null, as addAll on a null collection throws.
            items.addAll(productInfo.products);
            setupRecyclerView();
        } else {
            showErrorToast("");
            ToastUtils2.showToast(getActivity(), getString(R.string.p_getdata_error));
        }
    }



    private void showHelpIcon() {

        // Both the icon URL and the target page URL must be present; otherwise the icon is left as
        // the layout sets it.
        boolean isAvailable = productInfo != null
                && !TextUtils.isEmpty(productInfo.helpIconUrl)
                && !TextUtils.isEmpty(productInfo.helpUrl);

        if (isAvailable) {

            reportHelpShow();

            helpIcon = (ImageView) findViewSafe(R.id.phoneRightImg);
            helpIcon.setVisibility(View.VISIBLE);
            // The tag holds the icon URL, set before ImageLoader.loadImage is called with the
            // view.
            helpIcon.setTag(productInfo.helpIconUrl);

            ImageLoader.loadImage(helpIcon);

            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);

                    reportHelpClick();

                    String helpTitle = getActivity().getString(R.string.p_w_loan_money);
                    // productInfo is read at click time, so the most recently loaded help URL is
                    // used.
                    WebParams params = new WebParams.Builder()
                            .url(productInfo.helpUrl)
                            .title(helpTitle)
                            .build();
                    BaseInfoUtils.toWebview(getActivity(), params);
                }
            });
        }

    }

    private void setupRecyclerView() {
        reportPageView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is created once and reused across reloads, receiving the fresh info and
        // rebuilt items each time.
        if (adapter == null)
            adapter = new LoanProductAdapter(getActivity());
        adapter.setProductInfo(productInfo);
        adapter.setItems(items);
        adapter.setFragment(this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new LoanProductAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String eventArgs, LoanProductItem item) {
                // Only a needLocation of "true", ignoring case, triggers the location check; any
                // other value opens the product directly.
                if (item.needLocation.equalsIgnoreCase("true")) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Runtime permission requests exist only from API 23; below that the
                        // product opens without asking.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            pendingSource = eventArgs;
                            pendingItem = item;
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS);
                            return;
                        } else {
                            FinanceRouter.openProduct(getActivity(), eventArgs, item);
                        }
                    } else {
                        FinanceRouter.openProduct(getActivity(), eventArgs, item);
                    }
                } else {
                    FinanceRouter.openProduct(getActivity(), eventArgs, item);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted with this request code opens the parked item; granted with any other code does
        // nothing. A denial, or an empty result from a cancelled dialog, still opens the parked
        // item whatever the code.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case REQUEST_PERMISSIONS:
                    FinanceRouter.openProduct(getActivity(), pendingSource, pendingItem);
                    break;
                default:
                    break;
            }
        } else {
            FinanceRouter.openProduct(getActivity(), pendingSource, pendingItem);
        }

    }



    /**
     * Called on each render from setupRecyclerView, so every successful load sends one page
     * pingback.
     */
    private void reportPageView() {
        if (productInfo != null) {

            // Falls back to "0" when the entry point is empty; e.g. entryPoint "home" gives mcnt
            // "home", while null or "" gives "0".
            String mCount = "0";

            if (!TextUtils.isEmpty(productInfo.entryPoint)) {
                mCount = productInfo.entryPoint;
            }

            ((PingbackManager2.getInstance().put("t", "22")
                    .put("rpage", "loan_product_list"))
                    .put("mcnt", mCount))
                    .send();
        }
    }

    /**
     * Sent each time the help icon is shown; unlike reportPageView, mcnt is the raw entryPoint and
     * may be null.
     */
    private void reportHelpShow() {

        (((PingbackManager2.getInstance().put("t", "21")
                .put("rpage", "loan_product_list"))
                .put("block", "help"))
                .put("mcnt", entryPoint))
                .send();
    }

    private void reportHelpClick() {

        ((((PingbackManager2.getInstance().put("t", "20")
                .put("rpage", "loan_product_list"))
                .put("block", "help"))
                .put("rseat", "help"))
                .put("mcnt", entryPoint))
                .send();
    }
    

}
