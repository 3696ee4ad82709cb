/*
 * Builds an order payment summary panel that slides up over the activity, filling the screen from
 * the top down to the top of an anchor view, and turns an arrow icon alongside it. The constructor
 * inflates the bound layout and wires its clicks. initLayout then attaches the panel to the
 * activity content, fills in the price text from the order data and hides it. show() and hide()
 * run three 200 ms animations together: an arrow rotation, a fade of the backdrop and a vertical
 * slide of the inner pay section. The slide's end callback clears the animating flag and, when
 * hiding, sets the root GONE, which is the state isShowing() reads.
 */
package com.velreren.android.ticket.showcomponent.view;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.databinding.ShowOrderPayBinding;
import com.velreren.android.ticket.utils.StringUtils2;

public class PayPopWindow {
    private Activity activity;
    private ShowOrderConfirmationData.DataBean orderData;
    private ImageView arrowView;
    private View slideView;
    private ShowOrderPayBinding binding;

    // animation
    private int animDuration = 200;
    /**
     * Guards the close clicks so a second tap during a slide does not start another hide. It is
     * set right after hide() starts and cleared when the slide ends.
     */
    private boolean animating = false;
    /** True while the panel is closing; the root is hidden when the slide-out ends. */
    private boolean hiding = false;
    private ViewGroup.LayoutParams layoutParams;


    public PayPopWindow(Activity activity, ShowOrderConfirmationData.DataBean orderData, ImageView arrowView, View slideView) {
        this.activity = activity;
        this.orderData = orderData;
        this.arrowView = arrowView;
        this.slideView = slideView;
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), ShowComponentResources.Layout2.show_order_pay_popwindow, null, false);
        bindClickListeners();
        initLayout();
    }

    private void bindClickListeners() {
        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag is checked before hide() so only the first tap of a running close
                // counts.
                if (!animating) {
                    hide();
                    animating = true;
                }
            }
        });

        // Tapping the dimmed backdrop also closes the panel.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!animating) {
                    hide();
                    animating = true;
                }
            }
        });

        // Registering a listener makes the pay section clickable, so it handles its own taps.
        binding.payLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // do nothing
            }
        });
    }

    private void initLayout() {
        // layout: the pop covers the screen down to the top of slideView
        int[] location = new int[2];
        // The panel height is the anchor's on-screen y; e.g. an anchor top at 1700 px gives a 1700
        // px tall panel. It is read once here, so slideView must already be laid out or the height
        // is 0.
        slideView.getLocationOnScreen(location);
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, location[1]);
        binding.rootLayout.setLayoutParams(layoutParams);
        activity.addContentView(binding.getRoot(), layoutParams);
        // With a deduction, shows the discount and the order total; otherwise shows the unit price
        // times the count. Every amount is in cents and goes through formatPrice.
        int deductValue = orderData.getDeductValue();
        if (deductValue > 0) {
            String discountAmout=formatPrice(deductValue);
            binding.priceAllDiscountTv.setText("（已优惠¥" + discountAmout+"）");
            String priceAll = formatPrice(orderData.getTotalTicketPrice());
            binding.priceAllTv.setText("¥" + priceAll);
        } else {
            String price = formatPrice(orderData.getPrice());

            binding.priceAllTv.setText("¥" + price + "*" + orderData.getCount());
        }

        String priceExpress = formatPrice(orderData.getExpressPrice());
        binding.priceExpressTv.setText("+¥" + priceExpress);
        // The panel starts hidden, so isShowing() is false until show().
        binding.getRoot().setVisibility(View.GONE);
    }

    /**
     * 打开pop
     */
    public void show() {
        hiding = false;
        binding.getRoot().setVisibility(View.VISIBLE);
        // measure
        binding.payLinear.measure(0, 0);

        rotateArrow(180);
        fadeBackground(0, 1);
        // Slides up from one content height below its place to its resting position.
        slideContent(binding.payLinear.getMeasuredHeight(), 0);
    }

    /**
     * 隐藏pop
     */
    public void hide() {
        hiding = true;
        rotateArrow(0);
        fadeBackground(1, 0);
        // Slides back down by the height measured in the last show().
        slideContent(0, binding.payLinear.getMeasuredHeight());
    }

    private void rotateArrow(float degree) {
        // The ViewCompat animator is never started explicitly; it starts on its own at the next
        // frame. The angle is 180 when open and 0 when closed.
        ViewCompat.animate(arrowView).rotation(degree).setDuration(animDuration);
    }

    private void fadeBackground(float fromAlpha, float toAlpha) {
        Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(animDuration);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        binding.rootLayout.startAnimation(alphaAnimation);
    }

    private void slideContent(float from, float to) {
        Animation translateAnimation = new TranslateAnimation(0, 0,
            from, to);
        translateAnimation.setDuration(animDuration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the slide has a listener, so its end alone finishes an open or close.
                animating = false;
                if (hiding) {
                    binding.getRoot().setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.payLinear.startAnimation(translateAnimation);
    }

    public boolean isShowing() {
        // Stays true during the hide animation, because the root goes GONE only when the slide
        // ends.
        return binding.getRoot().getVisibility() == View.VISIBLE;
    }

    // prices are in cents
    private String formatPrice(int price) {
        // e.g. 1250 cents becomes 12.5 before formatting; the exact text depends on formatDouble.
        return StringUtils2.formatDouble(price / 100.0);
    }

    public void setLoadingState(boolean isLoading) {
        // true shows the express fee row and its divider, false hides both.
        binding.priceExpressLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        binding.priceAllDiviImage.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
