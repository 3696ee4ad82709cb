/*
 * Shows an order's refund rules in a full-width popup pinned to the bottom of the screen, and
 * animates the screen around it to match. toggleRefundDetail opens it: the content slides up by
 * its measured height, the more-info arrow turns 180°, the gray layout fades in, and the host
 * activity's title bar and its bottom line fade to a dark colour. Every dismissal goes through the
 * dismiss listener, which reverses all of these. The showing flag is written by both
 * toggleRefundDetail and the fade listener, and it decides which way a toggle goes. The context
 * must be a TkFixedTitleBarBaseActivity, because both title-bar methods cast it.
 */
package com.velreren.android.ticket.mecomponent.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.view.ViewCompat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity
import com.velreren.android.ticket.mecomponent.R
import com.velreren.android.ticket.network.bean.me.OrderPayData
import com.velreren.android.ticket.webview.WebViewActivity
import org.velreren.basecore.utils.ExceptionUtils

open class RefundPopupWindow(private val context: Context,
                                      private val refundInfo: OrderPayData.DataBean.RefundInfoBean,
                                      private val gray_layout: View,
                                      private val iv_more_info: ImageView
) : PopupWindow() {
  /**
   * Set when shown. Cleared only when the gray layout's fade-out ends, so it stays true for
   * animDuration ms after dismiss starts.
   * Its setter has its own JVM name: the platform's PopupWindow has a hidden setShowing(boolean).
   */
  @set:JvmName("setRefundShowing")
  var showing = false
  /**
   * This one length, in ms, is shared by the slide, both fades, both rotations and all four colour
   * animators, so opening and closing stay in step.
   */
  private val animDuration = 200
  private val rootView: LinearLayout
  private val closeIcon: ImageView
  private val refundLayout: RelativeLayout
  private val notRefundLayout: RelativeLayout
  private val refundContent: TextView
  private val refundH5Layout: LinearLayout
  private val refundH5Text: TextView
  /**
   * Natural height of rootView. The slide-up starts this many pixels below the resting place, so a
   * measured 600 px starts it 600 px lower and brings it up to 0.
   */
  private var contentHeight: Int = 0
  private var contentWidth: Int = 0
  
  /**
   * contentView must be set before the lookups. Each !! makes a missing id fail here, at
   * construction. bindListeners also binds the refund state and measures, so the popup is ready to
   * show once the constructor returns.
   */
  init {
    contentView = View.inflate(context, R.layout.popwindow_order_pay_refund, null)
    rootView = contentView.findViewById<LinearLayout>(R.id.root_view)!!
    closeIcon = contentView.findViewById<ImageView>(R.id.order_pay_refund_iv_close)!!
    refundLayout = contentView.findViewById<RelativeLayout>(R.id.order_pay_refund_layout)!!
    notRefundLayout = contentView.findViewById<RelativeLayout>(R.id.order_pay_not_refund_layout)!!
    refundContent = contentView.findViewById<TextView>(R.id.order_pay_refund_tv_refund_content)!!
    refundH5Layout = contentView.findViewById<LinearLayout>(R.id.order_pay_refund_layout_refund_h5)!!
    refundH5Text = contentView.findViewById<TextView>(R.id.order_pay_refund_tv_refund_h5)!!
    initPopupAttributes()
    bindListeners()
  }
  
  private fun initPopupAttributes() {
    width = WindowManager.LayoutParams.MATCH_PARENT
    height = WindowManager.LayoutParams.WRAP_CONTENT
    isOutsideTouchable = true
    // The transparent drawable leaves only the inflated layout's own background visible.
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
  }
  
  /**
   * When showing is false this opens the popup. Otherwise it dismisses it and leaves the reverse
   * animations to the dismiss listener.
   */
  fun toggleRefundDetail(anchorView: View) {
    if (!showing) {
      try {
        // The flag is set first, so a second tap during the opening animations dismisses the popup
        // instead of opening it again.
        showing = true
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val offsetY = anchorView.measuredHeight
        // With Gravity.BOTTOM the y offset counts up from the bottom edge, so a 120 px anchor
        // leaves a 120 px gap below the popup.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, offsetY)
        animateContentSlide()
        ViewCompat.animate(iv_more_info)
            .rotation(180f)
            .setDuration(animDuration.toLong())
        fadeView(gray_layout, 0f, 1f)
        darkenTitleBar()
      } catch (e: Exception) {
        // The flag is resynced from the platform's isShowing. If showAtLocation threw, it becomes
        // false and the next tap tries to open again.
        showing = isShowing
        ExceptionUtils.printStackTrace(e)
      }
    } else {
      dismiss()
    }
  }
  
  /**
   * This relies on measureContent having run. With contentHeight still 0, the slide would not move
   * at all.
   */
  private fun animateContentSlide() {
    val slideUp = TranslateAnimation(0f, 0f, contentHeight.toFloat(), 0f)
    slideUp.duration = animDuration.toLong()
    rootView.startAnimation(slideUp)
  }
  
  /**
   * The alpha ends also drive visibility and showing. A fade from 0 makes the view visible and
   * sets showing at its start, and a fade to 0 hides the view as GONE and clears showing at its
   * end. Any other alpha pair touches neither.
   */
  private fun fadeView(view: View, fromAlpha: Float, toAlpha: Float) {
    val fadeInAnim = AlphaAnimation(fromAlpha, toAlpha)
    fadeInAnim.duration = animDuration.toLong()
    fadeInAnim.setInterpolator(AccelerateInterpolator())
    fadeInAnim.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation) {
        if (fromAlpha == 0f) {
          view.visibility = View.VISIBLE
          showing = true
        }
      }
      
      override fun onAnimationEnd(animation: Animation) {
        if (toAlpha == 0f) {
          view.visibility = View.GONE
          showing = false
        }
      }
      
      override fun onAnimationRepeat(animation: Animation) {}
    })
    view.startAnimation(fadeInAnim)
  }
  
  private fun darkenTitleBar() {
    // The unchecked cast throws unless the popup was built with a TkFixedTitleBarBaseActivity as
    // context, and the !! lookup throws if the title bar lacks the bottom-line view.
    val titleBarLayout = (context as TkFixedTitleBarBaseActivity<*, *>).titleBarView
    val titleBottomLine = titleBarLayout.findViewById<View>(R.id.iv_tk_title_bottom_line)!!
    val fromColor = context.getResources().getColor(R.color.white)
    val toColor = Color.parseColor("#cc000000")
    val animator1 = ValueAnimator.ofObject(ArgbEvaluator(),
        fromColor, toColor)
    animator1.addUpdateListener(DarkenTitleColorListener(titleBarLayout))
    animator1.interpolator = AccelerateInterpolator()
    animator1.duration = animDuration.toLong()
    
    val lineFromColor = context.resources.getColor(R.color.color_divider_line)
    val lineToColor = Color.parseColor("#cc000000")
    val animator2 = ValueAnimator.ofObject(ArgbEvaluator(),
        lineFromColor, lineToColor)
    animator2.addUpdateListener(DarkenLineColorListener(titleBottomLine))
    animator2.interpolator = AccelerateInterpolator()
    animator2.duration = animDuration.toLong()
    
    // The centre title colour changes at once and is not animated.
    titleBarLayout.findViewById<TextView>(R.id.tv_tk_title_center)!!
        .setTextColor(Color.parseColor("#151515"))
    
    animator2.start()
    animator1.start()
  }
  
  /**
   * This mirrors darkenTitleBar with the colours swapped. It always starts from the full dark
   * colour, so a dismiss halfway through darkening makes the bar jump to dark before it fades
   * back.
   */
  private fun revertTitleBar() {
    val titleBarLayout = (context as TkFixedTitleBarBaseActivity<*, *>).titleBarView
    val titleBottomLine = titleBarLayout.findViewById<View>(R.id.iv_tk_title_bottom_line)!!
    val fromColor = Color.parseColor("#cc000000")
    val toColor = context.getResources().getColor(R.color.white)
    val animator1 = ValueAnimator.ofObject(ArgbEvaluator(),
        fromColor, toColor)
    animator1.addUpdateListener(RevertTitleColorListener(titleBarLayout))
    animator1.interpolator = AccelerateInterpolator()
    animator1.duration = animDuration.toLong()
    
    val lineFromColor = Color.parseColor("#cc000000")
    val lineToColor = context.getResources().getColor(R.color.color_divider_line)
    val animator2 = ValueAnimator.ofObject(ArgbEvaluator(),
        lineFromColor, lineToColor)
    animator2.addUpdateListener(RevertLineColorListener(titleBottomLine))
    animator2.interpolator = AccelerateInterpolator()
    animator2.duration = animDuration.toLong()
    
    val title = titleBarLayout.findViewById<TextView>(R.id.tv_tk_title_center)!!
    title.setTextColor(context.getResources().getColor(R.color.color_black))
    
    animator1.start()
    animator2.start()
  }
  
  private fun bindListeners() {
    // Taps on the gray layout are consumed here, so views beneath it don't receive them.
    gray_layout.setOnClickListener(NoOpClickListener)
    closeIcon.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        dismiss()
      }
    })
    // The close icon and a second toggle both reach this listener, so each gets the same reverse
    // animations. The gray-layout fade-out it starts is what finally clears showing.
    setOnDismissListener(object : PopupWindow.OnDismissListener {
      override fun onDismiss() {
        fadeView(gray_layout, 1f, 0f)
        revertTitleBar()
        ViewCompat.animate(iv_more_info)
                .rotation(0f)
                .setDuration(animDuration.toLong())
      }
    })
    bindRefundState()
    measureContent()
  }
  
  private fun bindRefundState() {
    // isCanRefund picks the sections. A refundable order shows the refund layout, the H5 link and
    // the rule text. Otherwise it shows the not-refundable layout and the reason, with the link
    // hidden.
    if (refundInfo.isCanRefund) {
      refundLayout.visibility = View.VISIBLE
      notRefundLayout.visibility = View.GONE
      refundH5Layout.visibility = View.VISIBLE
      refundContent.text = refundInfo.rule
    } else {
      refundLayout.visibility = View.GONE
      notRefundLayout.visibility = View.VISIBLE
      refundH5Layout.visibility = View.GONE
      refundContent.text = refundInfo.nonRefundableReason
    }
    
    // The listener is set in both cases, but a GONE link cannot be tapped, so only refundable
    // orders reach the web page.
    refundH5Text.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        WebViewActivity.openPage(context, refundInfo.refundInstructionsURL, "", "qymwebrefund");
      }
    });
    // Measuring after the visibility and text changes keeps contentHeight equal to the sections
    // actually shown.
    measureContent()
  }
  
  private fun measureContent() {
    // UNSPECIFIED lets rootView report its natural size before it is attached to any window.
    rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    contentHeight = rootView.measuredHeight
    contentWidth = rootView.measuredWidth
  }
}
