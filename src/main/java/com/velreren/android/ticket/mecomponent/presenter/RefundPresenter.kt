/*
 * Drives the order refund screen. loadData fetches refund info for orderId, stores it in
 * refundData, and renders eligibility, the remaining refund count and the fees into the binding.
 * The confirm button asks for confirmation and then calls submitRefund, and the returned status
 * decides what happens next: finish and broadcast success, ask again and resubmit, or show a
 * message. When an attempt does not finish the screen, loadRefundData(false) refreshes the data
 * without loading or error pages.
 */
package com.velreren.android.ticket.mecomponent.presenter

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.text.Html
import android.view.View
import com.velreren.android.ticket.base.BasePresenter
import com.velreren.android.ticket.base.TkBaseActivity
import com.velreren.android.ticket.eventbean.OrderRefundBean
import com.velreren.android.ticket.mecomponent.ResourceIds
import com.velreren.android.ticket.mecomponent.binding.OrderRefundBinding
import com.velreren.android.ticket.network.bean.me.OrderRedundInfoData
import com.velreren.android.ticket.network.bean.me.SubmitRefundData
import com.velreren.android.ticket.network.callback.BaseCallback
import com.velreren.android.ticket.utils.DialogUtils
import com.velreren.android.ticket.utils.LoadingManager
import com.velreren.android.ticket.utils.StringUtils2
import com.velreren.android.ticket.utils.ToastUtils2
import com.velreren.android.ticket.webview.WebViewActivity
import org.greenrobot.eventbus.EventBus

class RefundPresenter(private val activity: Activity, private val orderId: String) : BasePresenter<OrderRefundBinding>(activity) {

    /**
     * The presenter can only be built with a TkBaseActivity; any other Activity throws
     * ClassCastException here.
     */
    private val baseActivity = activity as TkBaseActivity
    /**
     * Set only on a successful load. The click lambdas installed by updateRefundView read the
     * property at click time, so they see the latest refresh.
     */
    private lateinit var refundData: OrderRedundInfoData.DataBean

    override fun initView() {
    }

    override fun loadData() {
        loadRefundData(true)
    }

    /**
     * With showLoading true, this shows the loading page and, on failure, an error page whose
     * retry calls this again with true. With false it is a silent refresh, and a failure leaves
     * the current view unchanged.
     */
    private fun loadRefundData(showLoading: Boolean) {
        if (showLoading) {
            showLoadingPage(null)
        }
        baseActivity.subscribe(baseActivity.networkApi.getRefundInfo(orderId), object : BaseCallback<OrderRedundInfoData>() {
            override fun handleData(data: OrderRedundInfoData?) {
                if (showLoading) {
                    hideLoadingPage(null)
                }
                if (data != null && data.data != null) {
                    refundData = data.data!!
                    updateRefundView()
                } else {
                    if (showLoading) {
                        showLoadErrorPage(View.OnClickListener {
                            loadRefundData(true)
                        }, null)
                    }
                }
            }

            override fun handleError(code: String?, message: String?, extra: String?) {
                if (showLoading) {
                    showLoadErrorPage(View.OnClickListener {
                        loadRefundData(true)
                    }, null)
                }
            }
        })
    }

    private fun updateRefundView() {
        // When refunds are not allowed, the price rows, tip and confirm area are hidden and the
        // server's reason is shown instead.
        if (refundData.isCanRefund) {
            binding.layoutNotSupport.visibility = View.GONE
            binding.tvRefundTip.visibility = View.VISIBLE
            binding.layoutConfirm.visibility = View.VISIBLE
        } else {
            binding.layoutNotSupport.visibility = View.VISIBLE
            binding.layoutServicePrice.visibility = View.GONE
            binding.layoutRefundPrice.visibility = View.GONE
            binding.tvRefundTip.visibility = View.GONE
            binding.layoutConfirm.visibility = View.GONE
            binding.tvReason.text = refundData.nonRefundableReason
        }
        binding.tvH5.setOnClickListener {
            WebViewActivity.openPage(activity, refundData.refundInstructionsURL, "", "qymwebrefund")
        }
        binding.tvRefundTipIcon.setOnClickListener {
            WebViewActivity.openPage(activity, refundData.refundInstructionsURL, "", "qymwebrefund")
        }
        // Html.fromHtml with a flags argument exists from API 24 (N); older devices use the
        // one-argument overload. The string is filled with leftRefundTimes and totalRefundTimes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvRefundCount.text = Html.fromHtml(activity.resources.getString(ResourceIds.StringIds.order_refund_count1, refundData.leftRefundTimes, refundData.totalRefundTimes), Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding.tvRefundCount.text = Html.fromHtml(activity.resources.getString(ResourceIds.StringIds.order_refund_count1, refundData.leftRefundTimes, refundData.totalRefundTimes))
        }
        // Each fee is divided by 100, passed to formatDouble, and placed into the order_pay_price
        // string.
        binding.tvOrderPrice.text = activity.resources.getString(ResourceIds.StringIds.order_pay_price, StringUtils2.formatDouble(refundData.orderFee / 100))
        binding.tvServicePrice.text = activity.resources.getString(ResourceIds.StringIds.order_pay_price, StringUtils2.formatDouble(refundData.serviceFee / 100))
        binding.tvRefundPrice.text = activity.resources.getString(ResourceIds.StringIds.order_pay_price, StringUtils2.formatDouble(refundData.realRefundFee / 100))
        binding.tvConfirm.setOnClickListener {
            // The positive 继续 button submits with serviceFee converted to Long; the negative
            // button gets NoOpDialogClickListener, so it sends no request.
            DialogUtils.showDoubleButtonDialog(activity, null, activity.resources.getString(ResourceIds.StringIds.order_refund_double_confirm), "继续", DialogInterface.OnClickListener { _, _ ->
                submitRefund(refundData.serviceFee.toLong())
            }, null, NoOpDialogClickListener, null, false)
        }
    }

    private fun submitRefund(refundFee: Long) {

        // The loading indicator is dismissed in both callbacks, whatever the outcome.
        LoadingManager.getInstance().showLoading(activity)

        baseActivity.subscribe(baseActivity.networkApi.applyTicketRefund(orderId, refundFee), object : BaseCallback<SubmitRefundData>() {
            override fun handleData(response: SubmitRefundData?) {
                LoadingManager.getInstance().dismissLoading()
                // With a null response or payload, the indicator is dismissed and nothing else
                // happens.
                if (response != null && response.data != null) {
                    // status 3: the server asks for confirmation before going on
                    if (response.data!!.status == 3) {
                        // Choosing 继续 resubmits with the serviceFee the server returned and
                        // silently reloads the refund info at the same time; the other button only
                        // reloads.
                        DialogUtils.showDoubleButtonDialog(activity, null, response.data!!.msg + "，是否继续？", "继续", DialogInterface.OnClickListener { _, _ ->
                            submitRefund(response.data!!.serviceFee.toLong())
                            loadRefundData(false)
                        }, null, DialogInterface.OnClickListener { _, _ ->
                            loadRefundData(false)
                        }, null, false)
                    } else if (response.data!!.status == 0) {
                        // Status 0 closes the screen and posts OrderRefundBean(orderId, true) on
                        // the default EventBus.
                        activity.finish()
                        EventBus.getDefault().post(OrderRefundBean(orderId, true))
                    } else {
                        // Any other status shows the server message in a single-button dialog
                        // whose button reloads the data silently.
                        DialogUtils.showSingleButtonDialog(activity, null, response.data!!.msg, null, DialogInterface.OnClickListener { _, _ ->
                            loadRefundData(false)
                        }, null, false)
                    }
                }
            }

            override fun handleError(code: String?, message: String?, extra: String?) {
                LoadingManager.getInstance().dismissLoading()
                // Errors only show the message as a short toast, and the screen stays as it was.
                ToastUtils2.showShortToast(activity, message)
            }
        })
    }
}
