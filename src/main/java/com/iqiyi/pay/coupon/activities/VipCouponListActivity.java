/*
 * Lets the user pick a coupon for a VIP payment and returns the choice to the caller. The intent's
 * pid, amount and auto-renew flag drive every request. loadCoupons fetches the list, and
 * setCoupons orders it with VIP coupons first. updateView then shows either the list or an empty
 * layout with an exchange entry. The exchange dialog redeems a code and password, after which a
 * success dialog reloads the list. Back, the top back button and the use button all leave through
 * finishWithResult.
 */
package com.iqiyi.pay.coupon.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.net.callback.INetworkCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.pay.coupon.models.CouponInfo;
import com.iqiyi.pay.coupon.models.CouponListResult;
import com.iqiyi.pay.coupon.models.ExchangeCouponResult;
import com.iqiyi.pay.coupon.request.CouponRequestBuilder;
import com.iqiyi.pay.coupon.views.CouponPopupWindow;
import com.iqiyi.pay.coupon.views.ExchangeCouponDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.video.pay.R;

public class VipCouponListActivity extends PayBaseActivity {
    /**
     * Sent in the unUseCoupon extra when the use button is pressed. The back paths send
     * Activity.RESULT_OK (-1) there instead, so the caller can tell the two apart.
     */
    private static final int USE_COUPON = 100;

    private RecyclerView couponList;
    private ViewGroup listEmptyLayout = null;
    private com.iqiyi.pay.coupon.adapter.CouponListAdapter couponAdapter = null;
    private List<CouponInfo> coupons = null;
    private CouponPopupWindow couponPopup;
    private ExchangeCouponDialog exchangeDialog;
    private TextView useCouponButton;
    /**
     * pid, amount and autoRenew come from the launching intent. loadCoupons finishes the activity
     * without the first two, and showExchangeDialog does nothing without them.
     */
    private String pid = "";
    private String amount = "";
    private String autoRenew = "";
    /**
     * Chosen in initViews by display mode and opened by the help button.
     */
    private String guideUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_vip_coupon_list);

        readIntentExtras();
        initViews();
        loadCoupons();
    }

    /**
     * When present, the expCard extra is handed to the adapter before each data refresh in
     * updateView.
     */
    private void applyExpCard() {
        String expCupon = getIntent().getStringExtra("expCard");
        if (!TextUtils.isEmpty(expCupon)) {
            couponAdapter.setExpCard(expCupon);
        }
    }

    private void readIntentExtras() {
        // These are null if an extra is absent. The TextUtils.isEmpty checks in loadCoupons and
        // showExchangeDialog catch that case.
        pid = getIntent().getStringExtra("pid");
        amount = getIntent().getStringExtra("amount");
        autoRenew = getIntent().getStringExtra("vippayautorenew");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-display pingback is sent on every resume, not only the first.
        PingbackManager2.getInstance().put("t", "22")
                .put("rpage", "select_coupon")
                .send();
        // The top back button returns the current selection with the back flag, just as the
        // hardware back key does.
        View backButton = findViewById(R.id.phoneTopBack);
        if (null != backButton) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    finishWithResult(couponAdapter.getSelectedCouponKey(), Activity.RESULT_OK);
                }
            });
        }
        // Being offline on resume shows the retry layout at once instead of waiting for the
        // request to fail.
        if (!CommonUtil.isNetworkAvailable(this)) {
            showEmptyState();
        }
    }

    /**
     * Hides the list, the use button and the no-coupon layout, so only the retry layout from
     * showEmptyLayout remains visible.
     */
    private void showEmptyState() {
        couponList.setVisibility(View.GONE);
        useCouponButton.setVisibility(View.GONE);
        listEmptyLayout.setVisibility(View.GONE);
        showEmptyLayout();
    }

    private View emptyLayout;

    /**
     * The text tells being offline apart from a failed load. Tapping the layout hides it and
     * retries loadCoupons.
     */
    public void showEmptyLayout() {
        if (emptyLayout == null || emptyLayout.getId() != -1) {
            emptyLayout = findViewById(R.id.tk_empty_layout);
        }
        if (emptyLayout != null) {
            TextView emptyText = emptyLayout.findViewById(R.id.phoneEmptyText);
            if (!CommonUtil.isNetworkAvailable(this)) {
                emptyText.setText(this.getString(R.string.p_loading_data_not_network));
            } else {
                emptyText.setText(this.getString(R.string.p_loading_data_fail));
            }
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    loadCoupons();
                }
            });
        }
    }

    private void initViews() {
        initHelpButton();
        useCouponButton = findViewById(R.id.use_coupon);
        // Returns the selected key with USE_COUPON so the caller knows the user confirmed.
        useCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishWithResult(couponAdapter.getSelectedCouponKey(), USE_COUPON);
            }
        });

        listEmptyLayout = findViewById(R.id.list_empty_layout);
        couponList = findViewById(R.id.couponlist);
        couponList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        couponAdapter = new com.iqiyi.pay.coupon.adapter.CouponListAdapter(this);
        couponList.setAdapter(couponAdapter);

        // In TW mode the title, exchange text, empty text, button label and guide URL all switch
        // to their TW forms.
        if (VipInfoUtils2.isTwMode()) {
            setTitleText(getString(R.string.p_vip_pay_couponlist_title_tw));
            TextView changeAddTv = findViewById(R.id.exchange_coupon_tv);
            changeAddTv.setText(getString(R.string.p_vipcoupon_addcoupon_tw));
            TextView emptyTv = findViewById(R.id.txt_ept_p2);
            emptyTv.setText(getString(R.string.p_vipcoupon_nocoupon_tw));
            useCouponButton.setText(R.string.p_ok);

            guideUrl = "http://vip-tw.example/coupon-use-guide.html";
        } else {
            setTitleText(getString(R.string.p_vip_pay_couponlist_title));
            guideUrl = "https://vip.example/coupon-use-guide.html";
        }
    }

    public void setTitleText(String text) {
        TextView titleText = findViewById(R.id.phoneTitle);
        if (null != titleText) {
            titleText.setText(text);
        }
    }

    private void initHelpButton() {
        ImageView rightButton = findViewById(R.id.phoneRightImg);
        if (rightButton != null) {
            rightButton.setBackgroundResource(R.drawable.p_question_1);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    WebParams webViewConfiguration = new WebParams
                            .Builder().title(VipCouponListActivity.this.getString(R.string.p_vipcoupon_user_guide))
                            .url(guideUrl).build();
                    BaseInfoUtils.toWebview(VipCouponListActivity.this, webViewConfiguration);
                    PingbackManager2.getInstance().put("t", "22")
                .put("rpage", "coupon_guide")
                            .send();
                }
            });
        }
    }

    /**
     * When the popup reports a selection, the whole list is reloaded from the server. The reported
     * code itself is not used.
     */
    private CouponPopupWindow.OnCouponListener popupListener = new CouponPopupWindow.SimpleCouponListener() {
        @Override
        public void onCouponSelected(String couponCode) {
            loadCoupons();
        }
    };

    /**
     * Does nothing for an empty code or while the popup is already showing. The popup is created
     * once and anchored to the list.
     */
    public void showCouponPopup(String couponCode) {
        if (TextUtils.isEmpty(couponCode)) {
            return;
        }

        if (couponPopup != null && couponPopup.isShowing()) {
            return;
        }

        if (couponPopup == null) {
            couponPopup = new CouponPopupWindow(this, popupListener);
        }

        couponPopup.show(couponList, couponCode);
    }

    private void loadCoupons() {
        // Without pid or amount no request can be made, so the activity finishes. This also
        // applies to retries from the empty layout and to reloads after adding a coupon.
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(amount)) {
            this.finish();
            return;
        }

        showLoading();

        CouponRequestBuilder.getCouponListRequest(pid, amount, autoRenew).sendRequest(new INetworkCallback<CouponListResult>() {
            @Override
            public void onSuccess(CouponListResult result) {
                if (result != null) {
                    // A null result is treated as a failure and shows the retry layout. A result
                    // with no coupons is a valid empty state that shows the exchange entry.
                    if (result.couponList != null && !result.couponList.isEmpty()) {
                        setCoupons(result.couponList);
                    } else {
                        clearCoupons();
                    }
                    updateView();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    showEmptyState();
                }
            }

            @Override
            public void onError(PayHttpException error) {
                dialog.dismiss();
                showEmptyState();
            }
        });
    }

    /**
     * Rebuilds this.coupons from scratch, with VIP coupons first and common ones after, each group
     * sorted by sortCoupons. For example, VIP 10 plus common 5 and 20 gives VIP 10, common 20,
     * common 5. An empty input leaves coupons null, which updateView shows as the empty layout.
     */
    private void setCoupons(List<CouponInfo> coupons) {
        clearCoupons();
        if (coupons == null || coupons.isEmpty()) {
            return;
        }

        List<CouponInfo> vipCoupons = new ArrayList<>();
        List<CouponInfo> commonCoupons = new ArrayList<>();
        Iterator<CouponInfo> iterator = coupons.iterator();
        CouponInfo coupon;
        while (iterator.hasNext()) {
            coupon = iterator.next();
            if (coupon.isVipCoupon()) {
                vipCoupons.add(coupon);
            } else {
                commonCoupons.add(coupon);
            }
        }

        if (!vipCoupons.isEmpty()) {
            // this.coupons becomes the sorted vipCoupons list itself, so the common coupons are
            // appended to that same list.
            this.coupons = sortCoupons(vipCoupons);
        }
        if (!commonCoupons.isEmpty()) {
            if (this.coupons != null) {
                this.coupons.addAll(sortCoupons(commonCoupons));
            } else {
                this.coupons = sortCoupons(commonCoupons);
            }
        }
    }

    /**
     * The list is emptied before the field is dropped, so any other holder of the same list also
     * sees it empty.
     */
    private void clearCoupons() {
        if (coupons != null) {
            coupons.clear();
            coupons = null;
        }
    }

    /**
     * The add button's listener is set only when there are no coupons to show.
     */
    private void updateView() {
        if (coupons == null || coupons.isEmpty()) {
            couponList.setVisibility(View.GONE);
            useCouponButton.setVisibility(View.GONE);
            listEmptyLayout.setVisibility(View.VISIBLE);

            View exchange = findViewById(R.id.add);
            if (exchange != null) {
                exchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        showExchangeDialog();
                    }
                });
            }
        } else {
            couponList.setVisibility(View.VISIBLE);
            useCouponButton.setVisibility(View.VISIBLE);
            listEmptyLayout.setVisibility(View.GONE);

            // applyExpCard runs before setData so the adapter already has the exp card when it
            // rebinds.
            applyExpCard();
            couponAdapter.setData(coupons);
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts in place and returns the same list, with higher getValue first and, for equal values,
     * earlier expireTime first. Values 30, 50, 50 with expire times 9, 7, 3 become 50 (3), 50 (7),
     * 30 (9). A null input gives a new empty list, and a single-item list is returned untouched.
     */
    private List<CouponInfo> sortCoupons(List<CouponInfo> coupons) {
        if (coupons == null) {
            return new ArrayList<>();
        } else if (coupons.size() == 1) {
            return coupons;
        } else {
            Collections.sort(coupons, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareCoupons((CouponInfo) o1, (CouponInfo) o2);
                }

                public int compareCoupons(CouponInfo o1, CouponInfo o2) {
                    // The arguments are swapped so that larger values sort first.
                    int c = Double.compare(o2.getValue(), o1.getValue());
                    if (c != 0) {
                        return c;
                    }

                    // Only the sign of the time difference is used, mapped to 1 or -1.
                    long t = (o1.expireTime - o2.expireTime);
                    if (t != 0) {
                        return t > 0 ? 1 : -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        return coupons;
    }

    /**
     * The activity result is always RESULT_OK. The flag goes into unUseCoupon and the selected key
     * into couponKey.
     */
    private void finishWithResult(String couponCode, int flag) {
        Intent data = new Intent();
        data.putExtra("couponKey", couponCode);
        data.putExtra("unUseCoupon", flag);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        //返回键由 onKeyDown 处理
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the exchange dialog open, back only closes it and returns false. Otherwise the
        // current dialog is dismissed and the selection is returned, as with the top back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exchangeDialog != null && exchangeDialog.getVisibility() == View.VISIBLE) {
                exchangeDialog.hideDialog();
                return false;
            } else {
                dialog.dismiss();
                finishWithResult(couponAdapter.getSelectedCouponKey(), Activity.RESULT_OK);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showExchangeDialog() {
        // Requires pid and amount because the exchange request sends them.
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(amount)) {
            return;
        }

        // The dialog is a view in this layout. It is looked up again on each call, and its
        // callback is replaced each time.
        exchangeDialog = findViewById(R.id.exchangedialog);
        exchangeDialog.showDialog();
        exchangeDialog.setExchangeCallback(new ExchangeCouponDialog.ExchangeCallback() {

            @Override
            public void onExchange(String couponCode, String pwd) {
                exchangeCoupon(couponCode, pwd);
            }

            @Override
            public void onCancel() {
                // On cancel this callback only toggles the soft keyboard.
                DimenUtils.toggleSoftInput(VipCouponListActivity.this);
            }
        });
    }

    private void exchangeCoupon(String couponCode, String pwd) {
        showLoading();
        CommonUtil.hideKeyboard(this);
        CouponRequestBuilder.getExchangeCouponRequest(pid, amount, couponCode, pwd, autoRenew).sendRequest(new INetworkCallback<ExchangeCouponResult>() {
            @Override
            public void onSuccess(ExchangeCouponResult result) {
                dialog.dismiss();
                if (result != null) {
                    // Both A00000 and Q00302 count as success. Any other code shows the server
                    // message, or a generic error when that is empty, and clears the input for
                    // another try.
                    if (!"A00000".equals(result.getCode()) && !"Q00302".equals(result.getCode())) {
                        if (!CommonUtil.isEmpty(result.getMessage())) {
                            ToastUtil.showToast(VipCouponListActivity.this, result.getMessage());
                        } else {
                            ToastUtil.showToast(VipCouponListActivity.this, VipCouponListActivity.this.getString(R.string.p_coupon_change_error));
                        }
                        if (exchangeDialog != null) {
                            exchangeDialog.resetInput();
                        }
                    } else {
                        if (exchangeDialog != null) {
                            exchangeDialog.hideDialog();
                        }
                        CommonUtil.hideKeyboard(VipCouponListActivity.this);
                        showAddSuccessDialog(result);
                    }
                } else {
                    ToastUtil.showToast(VipCouponListActivity.this, VipCouponListActivity.this.getString(R.string.p_coupon_change_error));
                    if (exchangeDialog != null) {
                        exchangeDialog.resetInput();
                    }
                }
            }

            @Override
            public void onError(PayHttpException error) {
                // On a network error the exchange dialog and its input are left as they are, so
                // the user can resend.
                dialog.dismiss();
                ToastUtil.showToast(VipCouponListActivity.this, VipCouponListActivity.this.getString(R.string.p_network_error));
            }

        });
    }

    private void showAddSuccessDialog(final ExchangeCouponResult result) {
        View view = View.inflate(this, R.layout.p_vip_coupon_add_coupon_success, null);
        if (view == null) return;
        // The success dialog replaces the loading dialog in its field, so back and later loads act
        // on it. Any dismissal runs onCouponAdded once.
        dialog = PayDialog.createWithView(this, view);
        dialog.show();
        TextView message = view.findViewById(R.id.p_vipcoupon_success_message);
        TextView button = view.findViewById(R.id.p_vipcoupon_success_btn);
        if (!TextUtils.isEmpty(result.getMessage())) {
            message.setText(result.getMessage());
        }
        // Clearing the dismiss listener before dismissing stops a button tap from running
        // onCouponAdded a second time through the listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                onCouponAdded(result);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onCouponAdded(result);
            }
        });

    }

    /**
     * Shows the server message and reloads the list only when a coupon key came back, so an empty
     * key leaves the list unchanged. The parameter is typed Object, but both callers in
     * showAddSuccessDialog pass an ExchangeCouponResult.
     */
    private void onCouponAdded(Object result) {
        ExchangeCouponResult couponResult = (ExchangeCouponResult) result;
        ToastUtil.showToast(this, couponResult.getMessage());
        if (!CommonUtil.isEmpty(couponResult.getCouponData().couponKey)) {
            loadCoupons();
        }
    }
}
