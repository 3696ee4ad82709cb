/*
 * Hosts the order refund screen: it supplies the layout, a title read from string resources, and a
 * RefundPresenter built from the intent's "orderId" extra, or an empty string when that extra is
 * absent.
 */
package com.velreren.android.ticket.mecomponent.ui

import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity
import com.velreren.android.ticket.mecomponent.R
import com.velreren.android.ticket.mecomponent.binding.OrderRefundBinding
import com.velreren.android.ticket.mecomponent.presenter.RefundPresenter

class OrderRefundActivity : TkFixedTitleBarBaseActivity<RefundPresenter, OrderRefundBinding>() {

    override fun createPresenter(): RefundPresenter =
            setupTitleBar()

    /**
     * createPresenter delegates here, so this is where the single presenter is built.
     */
    protected fun setupTitleBar(): RefundPresenter =
            RefundPresenter(this, intent.getStringExtra("orderId") ?: "")

    override fun getLayoutId() = R.layout.order_refund_activity

    override fun getTitleText(): String = resources.getString(R.string.order_refund_title)

    override fun onRightIconClicked() {

    }
}
