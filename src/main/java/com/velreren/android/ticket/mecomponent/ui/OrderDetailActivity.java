/*
 * Shows the detail screen for one order and routes the user back out of it. The order id and the
 * "from" origin come from the launching intent and are passed to the presenter built in
 * createPresenter, which the base activity asks for. Tapping the title's right-hand text opens a
 * purchase-notice popup, created once and reused. The back key and the title-bar back button share
 * one routing rule: when "from" is "app:seatmap" or "quickBuy", the order list is opened and this
 * screen finishes, instead of the default back behaviour.
 */
package com.velreren.android.ticket.mecomponent.ui;

import android.view.KeyEvent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.OrderDetailBinding;
import com.velreren.android.ticket.mecomponent.presenter.OrderDetailPresenter;
import com.velreren.android.ticket.mecomponent.view.PurchaseNoticePopup;

import org.velreren.basecore.utils.IntentUtils;

/**
 * 我的订单详情页
 */
public class OrderDetailActivity extends TkFixedTitleBarBaseActivity{
    /**
     * Starts as an empty string but is replaced in setupTitleBar with the raw intent extra, which
     * getOrderId then returns.
     */
    private String orderId = "";
    /**
     * Origin tag from the intent; both back paths compare it with "app:seatmap" and "quickBuy" to
     * choose where back leads.
     */
    private String from;
    /**
     * Created on the first title-right tap and reused afterwards, so onKeyDown can check whether
     * it is showing.
     */
    private PurchaseNoticePopup popup;
    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    /**
     * Runs through createPresenter, so both fields are filled from the intent before the presenter
     * gets them.
     */
    protected OrderDetailPresenter setupTitleBar() {
        from = IntentUtils.getStringExtra(getIntent(), "from");
        orderId = getIntent().getStringExtra("orderId");
        return new OrderDetailPresenter(this, orderId, from);
    }


    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.order_detail_activity;
    }

    @Override
    protected void onRightIconClicked() {
        // do nothing
    }

    @Override
    protected boolean isRightIconVisible() {
        return false;
    }

    @Override
    protected void onTitleRightClicked() {
        // Lazy creation keeps a single popup instance, which the back key relies on to dismiss the
        // one that is showing.
        if (popup == null) {
            popup = new PurchaseNoticePopup(this);
        }
        popup.setOutsideTouchable(false);
        // Attached to the root view of the page's data binding, then a click pingback is sent on
        // every tap.
        popup.bindView(((OrderDetailBinding) binding).getRoot());
        //点击购票须知进行埋点
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.purchaseNoticeClick());
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(ResourceIds.StringIds.order_detail);
    }

    public String getOrderId() {
        return orderId;
    }
    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.orderDetailPageTags();
    }

    @Override
    protected String getLeftTitle(){
        return getResources().getString(ResourceIds.StringIds.order_detail_purchase_notice);
    }

    // 弹窗显示时先关闭弹窗；来自选座页或快速购买时单独处理返回
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Order of checks: an open popup is dismissed first, then the origin rule applies, and
        // anything else falls to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            } else if (from.equals("app:seatmap") || from.equals("quickBuy")) {
                // Back opens the order list and then finishes this screen, so back does not return
                // to the screen below in the stack.
                MeUtils.getMeService().openOrderList(this,4);
                finish();
            }else {
                return super.onKeyDown(keyCode, event);
            }
            // Returning true consumes the back key for both the popup and the origin branches.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onBackClicked() {
        //点击返回按钮的时候进行埋点
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.orderDetailBackClick());
        // Same origin rule as the back key but without the popup check; the back-click pingback is
        // sent before any branch.
        if (from.equals("app:seatmap") || from.equals("quickBuy")){
            MeUtils.getMeService().openOrderList(this,4);
            finish();
        }else {
            super.onBackClicked();
        }
    }

}
