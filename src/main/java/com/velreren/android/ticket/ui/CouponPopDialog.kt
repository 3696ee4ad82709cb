/*
 * Shows a popup that cannot be cancelled and lists the coupons from a CouponPopBean, with its
 * colors parsed from hex strings in the bean. Construction runs setupView, then bindData, then
 * setContentHeight. If any of these steps throws, the dialog closes itself as soon as it is shown.
 * The send button opens comments through the router's MeService when the user is logged in, or
 * starts login otherwise, and closes the dialog either way. Each coupon becomes one
 * CouponViewBinder row in a ListTicketAdapter, and the number of coupons picks the height of the
 * content area.
 */
package com.velreren.android.ticket.ui

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.velreren.android.ticket.R
import com.velreren.android.ticket.base.adapter.ListTicketAdapter
import com.velreren.android.ticket.base.app.RouterHolder
import com.velreren.android.ticket.base.binding.BindingItem
import com.velreren.android.ticket.me.MeService
import com.velreren.android.ticket.main.databinding.ActivitySendCouponsBinding
import com.velreren.android.ticket.main.databinding.AdapterSendCouponsBinding
import com.velreren.android.ticket.coupon.CouponViewBinder
import com.velreren.android.ticket.login.PassportUtil2 as LoginManager
import com.velreren.android.ticket.network.bean.PopResourceData
import com.velreren.android.ticket.utils.TicketImageLoader
import com.velreren.android.ticket.utils.UiUtils
import com.velreren.android.ticket.view.GiftDialog
import com.velreren.android.ticket.view.SpaceItemDecoration

@SuppressLint("InflateParams")
class CouponPopDialog(private val context: Context, private var couponPopData: PopResourceData.DataBean.CouponPopBean) : GiftDialog(context) {

    /**
     * Assigned once in setupView, and bindData reaches every view through safe calls on it.
     */
    private var binding: ActivitySendCouponsBinding? = null
    private lateinit var adapter: ListTicketAdapter<BindingItem<AdapterSendCouponsBinding>>
    private lateinit var itemList: ArrayList<BindingItem<AdapterSendCouponsBinding>>
    private lateinit var itemDecoration: RecyclerView.ItemDecoration

    /**
     * The constructor property couponPopData is set before this block runs, so the dialog is fully
     * styled and filled by the time a caller can call show.
     */
    init {
        setupView()
    }

    private fun setupView() {
        // Back and outside touches do nothing, and the close image is hidden when logged out, so
        // then the send button is the only way to close the dialog.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        // A null parent is passed, so the root's layout params from XML are not applied, which is
        // why InflateParams is suppressed on the class.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_send_coupons, null, false)
        setContentView(view)
        binding = DataBindingUtil.bind(view)
        // A malformed color string makes Color.parseColor throw, and so does a failed
        // layout-params cast; the dialog is then dismissed as soon as it is shown instead of being left half-styled.
        try {
            bindData()
        } catch (e: Exception) {
            // Set only on the failure path, so a dialog whose binding failed closes right after
            // show instead of staying on screen.
            setOnShowListener { dismiss() }
            e.printStackTrace()
        }
    }

    private fun bindData() {
        binding?.closeImage?.setOnClickListener { dismiss() }
       TicketImageLoader.getInstance().loadImage(binding?.headImage,couponPopData.windowHeadUrl)
        // The same windowBgColor is parsed again for the list decoration below, so the gaps
        // between rows match the content background.
        binding?.contentLayout?.setBackgroundColor(Color.parseColor(couponPopData.windowBgColor))

        var gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // GradientDrawable limits the radius to half the shorter side, so a 1000px radius always
        // draws a pill shape at any button height.
        gradientDrawable.cornerRadius = 1000f
        gradientDrawable.setColor(Color.parseColor(couponPopData.windowButtonColor))
        binding?.sendButton?.background = gradientDrawable

        gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.cornerRadii = cornerRadii(0F, 0F, 4F, 4F)
        gradientDrawable.setColor(Color.parseColor(couponPopData.windowMaskColor))
        binding?.bottomLayout?.background = gradientDrawable

        binding?.sendButton?.setTextColor(Color.parseColor(couponPopData.windowButtonTextColor))

        // The label and close visibility are fixed when the dialog is built, but the click handler
        // below checks login again, so it follows the state at the moment of the tap.
        if (LoginManager.isLogin()) {
            binding?.sendButton?.text = "查看"
            binding?.closeImage?.visibility = View.VISIBLE
            binding?.closeImage?.visibility = View.VISIBLE
        } else {
            binding?.sendButton?.text = "去领取"
            binding?.closeImage?.visibility = View.GONE
            binding?.closeImage?.visibility = View.GONE
        }

        binding?.sendButton?.setOnClickListener {
            if (LoginManager.isLogin()) {
                val meService = RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation() as MeService
                meService.openComments(context)
            } else {
                LoginManager.startLogin(context)
            }
            dismiss()
        }

        var layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding?.contentList?.layoutManager = layoutManager
        // The space between rows is 10dp, converted to pixels for SpaceItemDecoration.
        var itemDecorationWidth = UiUtils.dpToPxFloat(context, 10F)
        var color = Color.parseColor(couponPopData.windowBgColor)
        itemDecoration = SpaceItemDecoration(context, 0, itemDecorationWidth, color, true, true)
        binding?.contentList?.addItemDecoration(itemDecoration)
        itemList = ArrayList()

        // An empty coupon list gives an empty adapter, and the height then falls to the else
        // branch at 212dp.
        couponPopData.coupons.forEach { bean ->
            val item = CouponViewBinder(context, bean)
            itemList.add(item)
        }
        adapter = ListTicketAdapter(itemList)
        binding?.contentList?.adapter = adapter

        // Heights are in dp: one coupon gives 88, two give 165, and three or more share 212, so
        // any extra rows scroll inside the list.
        var height = when (couponPopData.coupons.size) {
            1 -> 88
            2 -> 165
            else -> 212
        }
        setContentHeight(height.toFloat())
    }

    private fun setContentHeight(height: Float) {
        // The cast needs the parent of contentLayout to be a LinearLayout. If it is not, the
        // exception reaches the try in setupView, because this is called from bindData.
        val localLayoutParams = binding?.contentLayout?.layoutParams as LinearLayout.LayoutParams
        // For example, 165dp at density 2 gives a height of 330px.
        localLayoutParams.height = UiUtils.dpToPxFloat(context, height)
        binding?.contentLayout?.layoutParams = localLayoutParams
    }

    // Radii in dp, one for each corner
    private fun cornerRadii(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float): FloatArray {
        // GradientDrawable reads x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so bottomRight comes before bottomLeft. For example (0,0,4,4) at density 2 gives
        // [0,0,0,0,8,8,8,8] px.
        val floats: FloatArray = floatArrayOf(
                UiUtils.dpToPxFloat(context, topLeft).toFloat(), UiUtils.dpToPxFloat(context, topLeft).toFloat(),
                UiUtils.dpToPxFloat(context, topRight).toFloat(), UiUtils.dpToPxFloat(context, topRight).toFloat(),
                UiUtils.dpToPxFloat(context, bottomRight).toFloat(), UiUtils.dpToPxFloat(context, bottomRight).toFloat(),
                UiUtils.dpToPxFloat(context, bottomLeft).toFloat(), UiUtils.dpToPxFloat(context, bottomLeft).toFloat()
        )
        return floats
    }

}
