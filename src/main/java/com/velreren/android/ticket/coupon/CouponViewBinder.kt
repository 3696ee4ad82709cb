/*
 * Fills one coupon item from a CouponsBean: getLayoutId supplies the layout, and onBind writes the
 * name, an optional expiry date and the amount into the binding, doing nothing if the binding is
 * null.
 */
package com.velreren.android.ticket.coupon

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.velreren.android.ticket.R
import com.velreren.android.ticket.base.binding.BindingItem
import com.velreren.android.ticket.main.databinding.AdapterSendCouponsBinding
import com.velreren.android.ticket.network.bean.PopResourceData

class CouponViewBinder(private val context: Context,
                       private val data: PopResourceData.DataBean.CouponPopBean.CouponsBean) : BindingItem<AdapterSendCouponsBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.adapter_send_coupons
    }

    override fun onBind(binding: AdapterSendCouponsBinding?) {
        binding?.tvTitle?.text = data.couponName
        // An empty or null expiry date hides the tip view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(data.couponExpireDate)) {
            binding?.tvTip?.text = data.couponExpireDate
            binding?.tvTip?.visibility = View.VISIBLE
        } else {
            binding?.tvTip?.visibility = View.GONE
        }
        // Integer division truncates: a couponAmount of 1999 shows as "19".
        binding?.tvPrice?.text = (data.couponAmount.toInt() / 100).toString() + ""
    }
}
