/*
 * Shows a try-watch tip line with clickable phrases, plus separate login and operation buttons,
 * all driven by a ConsumeCallback. onTipChanged picks the text by tip type, turns the remaining
 * milliseconds into whole minutes, records in a view tag which action the operation button stands
 * for, and fades the tip in. onRefresh later reads that tag to label the operation button, and
 * shows the login button only to logged-out users. Taps on the operation button or the buy phrase
 * go through the same tag to onLogin or onCoupon, while the login button and login phrase call
 * onVipBuy. The two buttons react to clicks only after setListener2 has run.
 */
package com.iqiyi.videoview.tips.trywatch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.adapter.PassportAdapter;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.tips.TipViewHolder;
import com.iqiyi.videoview.tips.model.TipModel;

import org.velreren.android.coreplayer.util.PlayerPassportUtils;

public class TrySeeTipViewHolder extends TipViewHolder implements View.OnClickListener, TrySeeTipCallbacks.BuyInfoCallback {

    private TextView tipView;

    private TextView loginView;
    private TextView operationView;

    /**
     * Span over the buy, video or coupon phrase; a tap runs the same logic as the operation
     * button, and the phrase is drawn in a fixed color with no underline or shadow.
     */
    private ClickableSpan buyClickSpan = new ClickableSpan() {
        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            onOperationClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF0BBE06);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    /**
     * Span over the login phrase; a tap calls onVipBuy, as the login button does.
     */
    private ClickableSpan loginClickSpan = new ClickableSpan() {
        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            if (callback != null) {
                callback.onVipBuy();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFFD4B27E);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    private TrySeeTipCallbacks.ConsumeCallback callback;

    /**
     * refresh goes to the no-op onTipHidden, so it changes nothing; reset rebinds the tip through
     * bindTip.
     */
    @Override
    public void refresh(Object model) {
        onTipHidden((TipModel.TryWatchTip) model);
    }

    @Override
    public void reset(Object model) {
        bindTip((TipModel.TryWatchTip) model);
    }

    public TrySeeTipViewHolder(View itemView, TrySeeTipCallbacks.ConsumeCallback callback) {
        super(itemView);
        this.callback = callback;
    }

    @Override
    protected void bindViews(View itemView) {
        tipView = (TextView) itemView.findViewById(PlayerResources.IdRes.tipContent);

        loginView = (TextView) itemView.findViewById(PlayerResources.IdRes.login);
        operationView = (TextView) itemView.findViewById(PlayerResources.IdRes.operation);
    }

    /**
     * Reports the tip as shown right away; an auto-hiding tip also schedules a report of false
     * 10000 ms later on the tip view's message queue.
     */
    public void bindTip(final TipModel.TryWatchTip tip) {
        if (tip.isAutoHide()) {
            tipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTipResult(false, tip);
                    }
                }
            }, 10000);
        }

        callback.onTipResult(true, tip);
    }

    public void onTipHidden(TipModel.TryWatchTip tip) {
        // do nothing
    }

    /**
     * This is the only place the login and operation click listeners are installed, after the
     * listener has been handed to the callback.
     */
    @Override
    public void setListener2(TipViewHolder.Callback2 listener) {
        this.callback.setBuyListener(listener);
        loginView.setOnClickListener(this);
        operationView.setOnClickListener(this);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (callback != null) {
            if (v == loginView) {
                callback.onVipBuy();

            } else if (v == operationView) {
                onOperationClick();
            }
        }
    }

    /**
     * The tag is written by setOperationTag under the same numeric key: 1 calls onLogin, 2 and 3
     * call onCoupon, and any other value or no tag does nothing.
     */
    private void onOperationClick() {
        Integer tagObj = (Integer) operationView.getTag(285216804);
        if (tagObj != null && callback != null) {
            if (tagObj == 1) {
                callback.onLogin();
            } else if (tagObj == 2 || tagObj == 3) {
                callback.onCoupon();
            }
        }
    }

    @Override
    public void onTipChanged(int type, int count) {
        dispatchTip(type, count);

        // A transparent highlight color keeps a tapped span from showing a highlight behind it.
        tipView.setHighlightColor(getColor(android.R.color.transparent));
        animateVisibility(tipView, true);
    }

    /**
     * Types outside 1 to 6, 15 and 16 match no case and leave the text and tag of the previous
     * tip, yet onTipChanged still fades the tip in.
     */
    private void dispatchTip(int type, int count) {
        switch (type) {
            case 1:
                showVipAndLoginTip(count);
                break;

            case 2:
                showVideoBuyTip(count);
                break;

            case 3:
                showVipTip(count);
                break;

            case 4:
            case 5:
                showVideoTip(count);
                break;

            case 6:
            case 15:
            case 16:
                showCouponTip(count);
                break;
        }
    }

    private void showVipAndLoginTip(int count) {
        setOperationTag(1);

        // count is in milliseconds and integer division truncates, e.g. 359999 gives 359 seconds
        // and then 5 minutes; anything under 60000 shows 0.
        int minutes = count / 1000 / 60;
        String tip = getText(PlayerResources.StringRes.player_tryseetip_buy_vip_and_login_content, String.valueOf(minutes));

        String subTipBuyVip = getText(PlayerResources.StringRes.player_buy_vip);
        String subTipLogin = getText(PlayerResources.StringRes.player_login);
        // indexOf finds only the first occurrence, so only that one becomes clickable; a phrase
        // absent from the formatted string stays plain text.
        int indexBuyVip = tip.indexOf(subTipBuyVip);
        int indexLogin = tip.indexOf(subTipLogin);

        if (indexBuyVip == -1 && indexLogin == -1) {
            tipView.setText(tip);

        } else {
            SpannableString text = new SpannableString(tip);
            if (indexBuyVip != -1) {
                text.setSpan(buyClickSpan, indexBuyVip, indexBuyVip + subTipBuyVip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (indexLogin != -1) {
                text.setSpan(loginClickSpan, indexLogin, indexLogin + subTipLogin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod is what lets the TextView pass touches to the ClickableSpans.
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
            tipView.setText(text);
        }
    }

    private void showVideoBuyTip(int count) {
        setOperationTag(2);

        int minutes = count / 1000 / 60;
        String tip = getText(PlayerResources.StringRes.player_tryseetip_buy_video_and_login_content, String.valueOf(minutes));

        String subTipBuyVideo = getText(PlayerResources.StringRes.player_buy_current_video);
        int indexBuyVideo = tip.indexOf(subTipBuyVideo);

        if (indexBuyVideo == -1) {
            tipView.setText(tip);

        } else {
            SpannableString text = new SpannableString(tip);

            if (indexBuyVideo != -1) {
                text.setSpan(buyClickSpan, indexBuyVideo, indexBuyVideo + subTipBuyVideo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tipView.setMovementMethod(LinkMovementMethod.getInstance());
            tipView.setText(text);
        }
    }

    private void showVipTip(int count) {
        setOperationTag(1);

        int minutes = count / 1000 / 60;
        String tip = getText(PlayerResources.StringRes.player_tryseetip_buy_vip_content, String.valueOf(minutes));

        String subTipBuyVip = getText(PlayerResources.StringRes.player_buy_vip);
        int indexBuyVip = tip.indexOf(subTipBuyVip);

        if (indexBuyVip == -1) {
            tipView.setText(tip);

        } else {
            SpannableString text = new SpannableString(tip);
            text.setSpan(buyClickSpan, indexBuyVip, indexBuyVip + subTipBuyVip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipView.setMovementMethod(LinkMovementMethod.getInstance());
            tipView.setText(text);
        }
    }

    private void showVideoTip(int count) {
        setOperationTag(2);

        int minutes = count / 1000 / 60;
        String tip = getText(PlayerResources.StringRes.player_tryseetip_buy_video_content, String.valueOf(minutes));

        String subTipBuyVideo = getText(PlayerResources.StringRes.player_buy_current_video);
        int indexBuyVideo = tip.indexOf(subTipBuyVideo);

        if (indexBuyVideo == -1) {
            tipView.setText(tip);

        } else {
            SpannableString text = new SpannableString(tip);

            text.setSpan(buyClickSpan, indexBuyVideo, indexBuyVideo + subTipBuyVideo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipView.setMovementMethod(LinkMovementMethod.getInstance());
            tipView.setText(text);
        }
    }

    private void showCouponTip(int count) {
        setOperationTag(3);

        int minutes = count / 1000 / 60;
        String tip = getText(PlayerResources.StringRes.player_tryseetip_use_coupon_content, String.valueOf(minutes));

        String subTipUseCoupon = getText(PlayerResources.StringRes.player_use_coupon_watch);
        int indexUseCoupon = tip.indexOf(subTipUseCoupon);

        if (indexUseCoupon == -1) {
            tipView.setText(tip);

        } else {
            SpannableString text = new SpannableString(tip);

            text.setSpan(buyClickSpan, indexUseCoupon, indexUseCoupon + subTipUseCoupon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipView.setMovementMethod(LinkMovementMethod.getInstance());
            tipView.setText(text);
        }
    }

    /**
     * The operation action lives on the view rather than in a field, so onOperationClick and
     * updateOperation read whatever the last dispatched tip wrote.
     */
    private void setOperationTag(int tag) {
        operationView.setTag(285216804, tag);
    }

    /**
     * Strings are resolved through the tip view's resources, so bindViews must have run first.
     */
    private String getText(int resId, Object... formatArgs) {
        return tipView.getResources().getString(resId, formatArgs);
    }

    private int getColor(int resId) {
        return ContextCompat.getColor(tipView.getContext(), resId);
    }

    /**
     * Fades out only the tip text; the login and operation buttons are left as they are.
     */
    @Override
    public void onDismiss() {
        if (tipView != null) {
            animateVisibility(tipView, false);
        }
    }

    @Override
    public void onRefresh() {
        // update operation text
        updateOperation();

        // update login button
        final boolean isLogined = PlayerPassportUtils.isLogin();
        // The login button fades out for logged-in users and fades in for logged-out ones.
        animateVisibility(loginView, !isLogined);
    }

    /**
     * Tag 1 shows the buy-VIP label only to non-VIP users, 2 and 3 always show their label, and a
     * missing or other tag hides the button.
     */
    private void updateOperation() {
        boolean showOperation = true;

        Integer tagObj = (Integer) operationView.getTag(285216804);

        if (tagObj != null) {
            switch (tagObj) {
                case 1:
                    operationView.setText(PlayerResources.StringRes.player_buy_vip);
                    showOperation = !new PassportAdapter().isVip();
                    break;

                case 2:
                    operationView.setText(PlayerResources.StringRes.player_buy_current_video);
                    break;

                case 3:
                    operationView.setText(PlayerResources.StringRes.player_use_coupon_watch);
                    break;

                default:
                    showOperation = false;
                    break;
            }

        } else {
            showOperation = false;
        }

        animateVisibility(operationView, showOperation);
    }

    /**
     * Null views are ignored. Showing sets alpha to 0 and fades it to 1 over 250 ms; hiding sets
     * alpha to 1, fades it to 0 and sets GONE when the animation ends.
     */
    private void animateVisibility(final View view, boolean isShow) {
        if (view == null) {
            return;
        }

        if (isShow) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            // Replacing the listener with null keeps the GONE action set by an earlier hide on
            // this view's animator from running on this fade-in.
            view.animate().alpha(1f).setDuration(250).setListener(null);

        } else {
            view.setAlpha(1f);
            view.animate().alpha(0f).setDuration(250).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Hides both buttons at once without animation, and only when both views are bound; the tip
     * text is left as it is.
     */
    @Override
    public void onHide() {
        if (loginView != null && operationView != null) {
            loginView.setVisibility(View.GONE);
            operationView.setVisibility(View.GONE);
        }
    }
}
