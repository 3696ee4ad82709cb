/*
 * Expandable order price breakdown shown as a popup: the constructor inflates the layout, sets a
 * full-width, content-high transparent window, wires listeners, fills rows from payData and
 * measures the content. show(target) places the popup so its bottom meets the target's top,
 * centered over it, slides it up and turns the arrow to 180 degrees; when a mask is given it also
 * fades the mask in and darkens the title bar. The dismiss listener reverses the mask, title bar
 * and arrow. A shown flag makes show act as a toggle, and popupWidth and popupHeight from
 * measureContent drive both placement and slide distance.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.OrderPayDetailBinding;
import com.velreren.android.ticket.network.bean.me.CouponTypeEnum;
import com.velreren.android.ticket.network.bean.me.OrderPayData;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 订单信息详情展开
 *
 */
public class OrderPayDetailPopup  extends PopupWindow{
    private Context context;
    /**
     * Duration in milliseconds for every animation here: slide, fade, arrow turn and title bar
     * color changes.
     */
    private final int animDuration = 200;
    private OrderPayData.DataBean payData;
    /**
     * Measured content size, refreshed by measureContent after each rebind; show() and animateIn
     * read them.
     */
    private int popupHeight;
    private int popupWidth;
    private OrderPayDetailBinding binding;
    /**
     * Optional overlay; when null, show skips the fade and the title bar darkening, yet dismissal
     * still lightens the title bar.
     */
    private View maskView;
    private ImageView arrowView;
    /**
     * Toggle state: set true by show() and by a fade-in start, and cleared only when a fade to
     * zero ends, which happens only for the mask on dismissal.
     */
    private boolean shown = false;
    private boolean plusCardEnabled = false;

    public OrderPayDetailPopup(Context context, OrderPayData.DataBean payData,
                               View maskView, ImageView arrowView,
                               boolean plusCardEnabled) {
        super(context);
        this.context = context;
        this.payData = payData;
        this.maskView = maskView;
        this.arrowView = arrowView;
        this.plusCardEnabled = plusCardEnabled;
        // Order matters: content must exist before initWindow and setListeners, since setListeners
        // binds rows into binding.detailLayout and measures them.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                ResourceIds.LayoutIds.popwindow_order_pay_detail, null, false);
        setContentView(binding.getRoot());
        initWindow();
        setListeners();
    }


    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touchable plus a non-null background lets taps outside the popup dismiss it,
        // which then runs the dismiss listener.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View targetView) {
        // A second call while shown dismisses instead, so the same target click opens and closes
        // the popup.
        if (!getShown()) {
            try {
                // Flagged before positioning; any exception below is only printed, and the flag
                // stays true.
                setShown(true);
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                // Worked example: target left 0, width 1080 and content width 600 give x = 0 + 540
                // - 300 = 240; target top 1800 with content height 500 gives y = 1300, so the
                // popup ends where the target begins.
                int x = location[0] + targetView.getWidth() / 2 - popupWidth / 2;
                int y = location[1] - popupHeight;
                showAtLocation(targetView, Gravity.NO_GRAVITY, x, y);
                animateIn();
                // Rotation is absolute, so repeated shows leave the arrow at 180 and dismissal
                // returns it to 0.
                ViewCompat.animate(arrowView).rotation(180f).setDuration(animDuration);
                if (maskView != null) {
                    fadeView(maskView, 0f, 1f);
                    // Needs context to be a TkFixedTitleBarBaseActivity; a failed cast here is
                    // caught by the surrounding try.
                    animateTitleBarDark();
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        } else {
            dismiss();
        }
    }

    private void animateIn() {
        // Starts the content offset down by its own measured height and moves it back to rest, so
        // it slides up into place.
        Animation animation = new TranslateAnimation(0, 0, popupHeight, 0);
        animation.setDuration(animDuration);
        binding.getRoot().startAnimation(animation);
    }

    //渐变的显示和隐藏view
    private void fadeView(final View view, final float from, final float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(animDuration);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The float checks are exact, matching the literal 0f and 1f that callers pass.
                if (from == 0f) {
                    view.setVisibility(View.VISIBLE);
                    setShown(true);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A fade out ends with the view GONE and the popup flagged not shown, which
                // re-arms show().
                if (to == 0f) {
                    view.setVisibility(View.GONE);
                    setShown(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    //标题栏变灰动画
    private void animateTitleBarDark() {
        if (context != null) {
            // Requires context to be a TkFixedTitleBarBaseActivity that returns its title bar
            // view; any other type throws ClassCastException.
            final View titleBar = ((TkFixedTitleBarBaseActivity)
                    context).getTitleBarView();
            final View titleBottomLine = titleBar.findViewById(ResourceIds.IdIds.iv_tk_title_bottom_line);
            Integer colorFrom = context.getResources().getColor(ResourceIds.ColorIds.white);
            Integer colorTo = Color.parseColor("#cc000000");
            // ArgbEvaluator blends each channel, alpha included, from the white resource to
            // #cc000000 over 200 ms.
            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    titleBar.setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.setDuration(animDuration);

            Integer colorFrom2 = context.getResources().getColor(ResourceIds.ColorIds.color_divider_line);
            Integer colorTo2 = Color.parseColor("#cc000000");
            final ValueAnimator valueAnimator2 = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom2, colorTo2);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    titleBottomLine.setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            valueAnimator2.setInterpolator(new AccelerateInterpolator());
            valueAnimator2.setDuration(animDuration);

            TextView title = (TextView) titleBar.findViewById(ResourceIds.IdIds.tv_tk_title_center);
            // The title text changes color at once, not through an animator.
            title.setTextColor(Color.parseColor("#151515"));

            valueAnimator2.start();
            valueAnimator.start();
        }
    }
    //标题栏变白动画
    private void animateTitleBarLight() {
        if (context != null) {
            // Mirror of animateTitleBarDark, called from the dismiss listener whether or not a
            // mask exists, with the same cast requirement.
            final View titleBar = ((TkFixedTitleBarBaseActivity)
                    context).getTitleBarView();
            final View titleBottomLine = titleBar.findViewById(ResourceIds.IdIds.iv_tk_title_bottom_line);

            Integer colorFrom = Color.parseColor("#cc000000");
            Integer colorTo = context.getResources().getColor(ResourceIds.ColorIds.white);
            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    titleBar.setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.setDuration(animDuration);

            Integer colorFrom2 = Color.parseColor("#cc000000");
            Integer colorTo2 = context.getResources().getColor(ResourceIds.ColorIds.color_divider_line);
            final ValueAnimator valueAnimator2 = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom2, colorTo2);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    titleBottomLine.setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            valueAnimator2.setInterpolator(new AccelerateInterpolator());
            valueAnimator2.setDuration(animDuration);

            TextView title = (TextView) titleBar.findViewById(ResourceIds.IdIds.tv_tk_title_center);
            // Title color returns to the color_black resource rather than the #151515 set on
            // darkening.
            title.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.color_black));

            valueAnimator.start();
            valueAnimator2.start();

        }
    }

    private void setListeners() {
        // 拦截遮罩层的点击
        if (maskView != null) {
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs on every dismissal route: close image, outside touch, or a second show() call.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (maskView != null) {
                    fadeView(maskView, 1f, 0f);
                }
                animateTitleBarLight();
                ViewCompat.animate(arrowView).rotation(0f).setDuration(animDuration);
            }
        });

        // Rows are built here, in the constructor; measureContent runs again because bindData
        // skips everything, including measuring, for null payData.
        bindData(payData, plusCardEnabled);
        measureContent();
    }


    public boolean getShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Rebuilds the rows in a fixed order, each followed by a divider: ticket price (indented,
     * header divider); plus card only when its use type is 2 and plusCardShown; discount only for
     * the ACTIVITY, COUPONS or EXCHANGE coupon types; then balance when it has a discount. Null
     * payData leaves the old rows and the stored data as they were.
     */
    public void bindData(OrderPayData.DataBean payData, boolean plusCardShown) {
        if (payData != null) {
            this.payData = payData;
            binding.detailLayout.removeAllViews();
            if (payData.getTicketPriceInfo() != null) {
                binding.detailLayout.addView(createPriceRow(payData.getTicketPriceInfo().getName(),
                        payData.getTicketPriceInfo().getPriceMsg(),
                        payData.getTicketPriceInfo().getDetailMsg(), true));
                binding.detailLayout.addView(createDivider(true));
            }
            if (payData.getPlusCardInfo() != null &&
                    payData.getPlusCardInfo().getUseType() == 2
                    && plusCardShown) {
                binding.detailLayout.addView(createPriceRow(payData.getPlusCardInfo().getName(),
                        payData.getPlusCardInfo().getPriceMsg(),
                        payData.getPlusCardInfo().getDetailMsg(), false));
                binding.detailLayout.addView(createDivider(false));
            }
            if (payData.getDiscountInfo() != null && (
                    payData.getDiscountInfo().getUseType() == CouponTypeEnum.ACTIVITY.getKey()
                            || payData.getDiscountInfo().getUseType() == CouponTypeEnum.COUPONS.getKey()
                            || payData.getDiscountInfo().getUseType() == CouponTypeEnum.EXCHANGE.getKey())) {
                // The discount tip joins the detail message and its suffix into one string.
                binding.detailLayout.addView(createPriceRow(payData.getDiscountInfo().getName(),
                        payData.getDiscountInfo().getPriceMsg(), payData.getDiscountInfo().getDetailMsg()
                                + payData.getDiscountInfo().getDetailSuffixMsg(), false));
                binding.detailLayout.addView(createDivider(false));
            }

            if (payData.getBalanceInfo() != null && payData.getBalanceInfo().isHasDiscount()) {
                binding.detailLayout.addView(createPriceRow(payData.getBalanceInfo().getName(),
                        payData.getBalanceInfo().getPriceMsg(),
                        payData.getBalanceInfo().getDetailMsg(), false));
                binding.detailLayout.addView(createDivider(false));
            }
            // 去掉最后一条分割线
            if (binding.detailLayout.getChildCount() > 0) {
                // Drops the trailing divider so dividers only separate rows: ticket and balance
                // give row, divider, row, divider, and this removes the last, leaving row,
                // divider, row.
                binding.detailLayout.removeViewAt(binding.detailLayout.getChildCount() - 1);
            }
            // Re-measure so the next show() uses the new height for placement and slide.
            measureContent();
        }
    }

    /**
     * Inflates one row with detailLayout as parent only for its layout params, not attached; the
     * caller adds it.
     */
    private View createPriceRow(String name, String priceMsg, String text, boolean marginLeftEnabled) {
        View view = LayoutInflater.from(context)
                .inflate(ResourceIds.LayoutIds.popwindow_order_pay_detail_item, binding.detailLayout, false);
        TextView title = (TextView) view.findViewById(ResourceIds.IdIds.popwindow_order_pay_item_tv_title);
        TextView desc = (TextView) view.findViewById(ResourceIds.IdIds.popwindow_order_pay_item_tv_desc);
        TextView tip = (TextView) view.findViewById(ResourceIds.IdIds.popwindow_order_pay_item_tv_tip);
        if (marginLeftEnabled) {
            // Assumes the row's title sits in a RelativeLayout; indents it 14 dp for the ticket
            // price row.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            params.leftMargin = UiUtils.dpToPxFloat(context, 14.0F);
            title.setLayoutParams(params);
        }
        title.setText(name);
        // Price text and tip both go through highlightHashtags with the color_black resource.
        desc.setText(StringUtils2.
                highlightHashtags(priceMsg, context.getResources().getColor(ResourceIds.ColorIds.color_black), true));

        // An empty or null tip is hidden rather than left blank.
        if (!TextUtils.isEmpty(text)) {
            tip.setText(StringUtils2.highlightHashtags(text,
                    context.getResources().getColor(ResourceIds.ColorIds.color_black), true));
        } else {
            tip.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * One dp tall full-width rule; the header divider starts 14 dp in, the others 34 dp, and all
     * stop 14 dp short of the right edge.
     */
    private View createDivider(boolean headerMarginLeftEnabled) {
        View view = new View(context);
        view.setBackgroundResource(ResourceIds.ColorIds.color_divider_line);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, UiUtils.dpToPxFloat(context, 1.0F));
        if (headerMarginLeftEnabled) {
            layoutParams.leftMargin = UiUtils.dpToPxFloat(context, 14.0F);
        } else {
            layoutParams.leftMargin = UiUtils.dpToPxFloat(context, 34.0F);
        }
        layoutParams.rightMargin = UiUtils.dpToPxFloat(context, 14.0F);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private void measureContent() {
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the root reports its natural
        // content size, not the MATCH_PARENT window width.
        binding.getRoot().measure(0, 0);
        popupHeight = binding.getRoot().getMeasuredHeight();
        popupWidth = binding.getRoot().getMeasuredWidth();
    }


}
