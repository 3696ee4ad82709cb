/*
 * Binds one showtime cell in a quick-buy strip and tracks its selection. setSelected stores the
 * flag and redraws through refreshView, which returns at once until a binding exists. onBind then
 * redraws, reads the colours and seat threshold, and sets edge padding. For a session that is
 * unavailable or low on seats, it greys the text and hides the selection background. Selection
 * animates once each time shouldAnimate is set; showSelectedView clears the flag after use.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.QuickBuySessionItemBinding;
import com.velreren.android.ticket.network.bean.MovieQuickBuySessionData;
import com.velreren.android.ticket.utils.UiUtils;

public class QuickBuySessionViewModel extends BindingItem<QuickBuySessionItemBinding> {

    private int disabledColor;
    private int enabledColor;

    private boolean selected;
    private boolean unavailable;
    private boolean lowSeats;

    /**
     * Replaced in onBind by getModel().getColumns(), so the default of 2 matters only before the
     * first bind.
     */
    private int minSeats = 2;

    /**
     * When set before a selection, the background gets one 300 ms fade-and-scale; it is cleared
     * after running.
     */
    public boolean shouldAnimate;

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    private long timeOffset = 0l;

    /**
     * Also caches the result in lowSeats, which onBind reads; with a threshold of 2, a balance of
     * 1 is low and 2 is not.
     */
    public boolean isLowSeats() {
        lowSeats = session.getSeatBalance() < minSeats;
        return lowSeats;
    }

    // 已禁用或距开场不足 10 分钟
    public boolean isUnavailable() {
        // Example with zero offset and a 20:00 start: at 19:55, 19:55 + 10 min − 20:00 = +5 min,
        // so the session is unavailable; at 19:45 the sum is −5 min and it stays available.
        unavailable = session.isDisabled() || System.currentTimeMillis()+timeOffset+10*60*1000-session.getStartTimeMill() > 0;
        return unavailable;
    }

    public MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean getSession() {
        return session;
    }

    public void setSession(MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean session) {
        this.session = session;
    }

    private MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean session;

    /**
     * Before bind this only records the flag; the redraw then happens in onBind.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        refreshView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_quick_buy_session_item;
    }

    @Override
    protected void onBind(final QuickBuySessionItemBinding binding) {

        // Runs first, so the low-seat/unavailable branch below wins over the selected look and
        // hides the background and end time even for a selected cell.
        refreshView();

        disabledColor = context.getResources().getColor(R.color.color_gray_light);
        enabledColor = context.getResources().getColor(R.color.color_black);

        minSeats = getModel().getColumns();

        // The first cell gets 9dp of left padding, the last (position span − 1) 9dp of right
        // padding, and all others none.
        if (position == 0) {
            binding.getRoot().setPadding(UiUtils.dpToPxFloat(context, 9), 0, 0, 0);
        } else if (position == span - 1){
            binding.getRoot().setPadding(0, 0, UiUtils.dpToPxFloat(context, 9), 0);
        } else {
            binding.getRoot().setPadding(0, 0, 0, 0);
        }

        // Called for their side effect of filling lowSeats and unavailable before the branch reads
        // them.
        isUnavailable();
        isLowSeats();

        if (lowSeats || unavailable) {
            if (unavailable) {
                binding.leftPercentText.setText("");
            } else {
                binding.leftPercentText.setText("余票不足");
            }
            binding.leftPercentText.setTextColor(disabledColor);
            binding.startTimeText.setTextColor(disabledColor);
            binding.typeText.setTextColor(disabledColor);

            binding.leftPercentText.setVisibility(View.VISIBLE);

            binding.itemBg.setAlpha(0f);
            binding.itemBg.setVisibility(View.INVISIBLE);
            binding.endTimeLayout.setVisibility(View.GONE);
        } else {
            binding.leftPercentText.setTextColor(enabledColor);
            binding.startTimeText.setTextColor(enabledColor);
            binding.typeText.setTextColor(enabledColor);
        }
    }
    private ValueAnimator alphaAnimator;
    private void refreshView() {

        if (binding == null) {
            return;
        }

        if (selected) {
            showSelectedView();
        } else {
            binding.leftPercentText.setVisibility(View.INVISIBLE);
            binding.endTimeLayout.setVisibility(View.GONE);
            if (alphaAnimator != null){
                // end() jumps the animation to its final state; the alpha is then forced to 0 so
                // an unselected cell never keeps a visible background.
                alphaAnimator.end();
                alphaAnimator = null;
            }
            binding.itemBg.setAlpha(0f);
            binding.itemBg.setVisibility(View.INVISIBLE);
        }

        updateBeyondOneDayFlag();
    }

    private void showSelectedView() {

        if (shouldAnimate) {
            alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            alphaAnimator.setDuration(300);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    binding.itemBg.setAlpha(value);
                    binding.itemBg.setScaleX(value);
                    binding.itemBg.setScaleY(value);
                }
            });
            alphaAnimator.start();
            showSeatRate();
            shouldAnimate = false;
        } else {
            // Without animation, the seat-rate text shows only when the rate is non-empty; the
            // animated path goes through showSeatRate instead.
            if (TextUtils.isEmpty(session.getSeatRate())) {
                binding.leftPercentText.setVisibility(View.INVISIBLE);
            } else {
                binding.leftPercentText.setText(context.getString(R.string.seat_rate) + session.getSeatRate());
                binding.leftPercentText.setVisibility(View.VISIBLE);
            }
            binding.itemBg.setAlpha(1.0f);
            binding.itemBg.setScaleX(1.0f);
            binding.itemBg.setScaleY(1.0f);
        }

        binding.itemBg.setVisibility(View.VISIBLE);
        binding.endTimeLayout.setVisibility(View.VISIBLE);
    }

    public void showSeatRate() {
        binding.leftPercentText.setText(context.getString(R.string.seat_rate) + session.getSeatRate());
        binding.leftPercentText.setVisibility(View.VISIBLE);
    }

    private void updateBeyondOneDayFlag() {
        // Set on every refresh, so a reused cell never keeps the cross-day flag of a previous
        // session.
        if (session.isCrossDay()){
            binding.beyondOneDayFlag.setVisibility(View.VISIBLE);
        } else {
            binding.beyondOneDayFlag.setVisibility(View.GONE);
        }
    }
}
