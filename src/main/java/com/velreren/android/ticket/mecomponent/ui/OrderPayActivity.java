/*
 * Order-payment and order-confirmation screen whose work is done by an OrderPayPresenter. The
 * presenter is built from the intent's "orderId" and "from" extras and kept in a field so back
 * handling can query it. The title-bar back button is ignored while the presenter's pay button is
 * disabled, and hardware keys go to the presenter before the base activity.
 */
package com.velreren.android.ticket.mecomponent.ui;

import android.view.KeyEvent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.OrderPayPresenter;

import org.velreren.basecore.utils.IntentUtils;

/**
 * 订单支付模块和确认订单界面入口
 */
public class OrderPayActivity extends TkFixedTitleBarBaseActivity {
    /**
     * Kept so onBackClicked and onKeyDown can reach the presenter and its binding.
     */
    private OrderPayPresenter payPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isTitleBarOverlay() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.order_pay_activity;
    }

    /**
     * Called from createPresenter; assigns the field and returns the same instance, so both refer
     * to one presenter.
     */
    protected OrderPayPresenter setupTitleBar(){
        payPresenter = new OrderPayPresenter(this,
                IntentUtils.getStringExtra(getIntent(), "orderId"),
                IntentUtils.getStringExtra(getIntent(), "from"));
        return payPresenter;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(ResourceIds.StringIds.order_pay_confirm_order);
    }

    @Override
    protected void onRightIconClicked() {
        //如果是支付界面还有右侧图标，则重载这个方法
    }

    @Override
    protected void onBackClicked() {
        //点击返回按钮的时候进行埋点
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.orderPayBackClick());
        // Back is swallowed while the pay button is disabled; the pingback above is still sent for
        // that tap.
        if (payPresenter != null && payPresenter.getBinding() != null && !payPresenter.getBinding().payButton.isEnabled()) {
            //按钮不可用时不响应返回
            return;
        }
        super.onBackClicked();
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.orderPayPageTags();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
       // The presenter handles the key first; the base class sees it only when the presenter
       // returns false.
       return payPresenter.onKeyDown(keyCode,event) || super.onKeyDown(keyCode, event);
    }
}
