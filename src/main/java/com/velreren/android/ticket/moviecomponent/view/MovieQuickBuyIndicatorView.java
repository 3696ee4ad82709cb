/*
 * Horizontal strip of day and date session tabs that scrolls the chosen tab to the middle and
 * shows a background marker under it. setTitleStrips builds one inflated item per session and tags
 * each with its index; taps on enabled items go to selectItem. selectItem centers the item, hides
 * every other marker, shows the chosen one and notifies the listener. setSelected reuses that
 * click path with programmaticSelect set, so the marker appears without animation and the listener
 * is not told. animateIndicator keeps the current marker and its animator so the previous one can
 * be stopped and hidden.
 */
package com.velreren.android.ticket.moviecomponent.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.moviecomponent.R;

import java.util.List;

import org.velreren.basecore.uiutils.UIUtils;

public class MovieQuickBuyIndicatorView extends HorizontalScrollView {
    private LinearLayout container;

    private OnSessionClickListener listener;
    private List<SessionItem> sessions;

    /**
     * True only during a setSelected call; selectItem reads it to skip the animation and the
     * listener, then clears it.
     */
    private boolean programmaticSelect;

    private View indicatorView;

    private ValueAnimator animator;

    public void setOnItemClickLisenter(OnSessionClickListener l) {
        this.listener = l;
    }

    public MovieQuickBuyIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, layoutParams);
    }

    public void selectItem(View view) {
        if (view.getTag() == null) {
            return;
        }
        // The tag holds the index given in addItem, which is both the child's position in
        // container and the index into sessions.
        int index = (int) view.getTag();
        View item = container.getChildAt(index);
        int itemWidth = item.getWidth();
        int currentWidth = getWidth();

        // Scroll offset that puts the item's center at the strip's center: in a 1080 px strip, a
        // 200 px item at left 900 gives 900 - (540 - 100) = 460, and 460 + 540 = 1000 is the
        // item's center.
        int left = item.getLeft() - (currentWidth / 2 - itemWidth / 2);
        smoothScrollTo(left, 0);

        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemBg = container.getChildAt(i).findViewById(R.id.item_bg);
            if (i == index) {
                animateIndicator(itemBg, !programmaticSelect);
            } else {
                itemBg.setAlpha(0);
            }
        }

        if (listener != null && !programmaticSelect) {
            listener.onSessionClick(sessions.get(index));
        }

        programmaticSelect = false;
    }

    public void addItem(View itemView, int index) {
        itemView.setTag(index);
        container.addView(itemView);
    }

    public void setTitleStrips(List<SessionItem> items) {
        this.sessions = items;

        // Old items are removed so child positions restart at 0 and match the new list.
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final View itemView = View.inflate(getContext(), R.layout.movie_quick_buy_session_indicator_item,
                    null);
            View itemBg = itemView.findViewById(R.id.item_bg);

            addItem(itemView, i);

            // The first item gets extra left padding and starts with its marker shown, without
            // animation.
            if (i == 0) {
                itemView.setPadding(UIUtils.dip2px(19), 0, UIUtils.dip2px(10), 0);
                animateIndicator(itemBg, false);
            } else {
                itemBg.setAlpha(0);
                itemView.setPadding(0, 0, UIUtils.dip2px(10), 0);
            }

            SessionItem item = items.get(i);
            TextView dayView = (TextView) itemView.findViewById(R.id.day);
            TextView dateView = (TextView) itemView.findViewById(R.id.date);
            dateView.setText(item.date);
            dayView.setText(item.day);
            if (item.enabled) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        selectItem(itemView);
                    }
                });
            } else {
                // Disabled items get no click listener, so neither taps nor setSelected can select
                // them; their text is greyed.
                dateView.setTextColor(Color.parseColor("#999999"));
                dayView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    public void setSelected(int index) {
        // A negative index gives no child from getChildAt, so the null check below covers it.
        if (container == null || index >= container.getChildCount()) {
            return;
        }
        View view = container.getChildAt(index);
        if (view != null) {
            programmaticSelect = true;
            view.performClick();
            programmaticSelect = false;
        }
    }

    private void animateIndicator(View indicator, boolean animateable) {
        // If an animator was ever created, it is ended, which snaps the marker it drove to its
        // final values, and that old marker is then hidden before the new one is taken.
        if (animator != null) {
            animator.end();
            indicatorView.setAlpha(0);
        }
        indicatorView = indicator;
        if (animateable) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    // Alpha runs from 0.5 to 1.5 while scale runs from 0 to 1; at value 0.5 the
                    // marker is fully opaque at half size.
                    indicatorView.setAlpha(0.5f + value);
                    indicatorView.setScaleX(value);
                    indicatorView.setScaleY(value);
                }
            });
            animator.start();
        } else {
            indicatorView.setAlpha(1);
            indicatorView.setScaleX(1);
            indicatorView.setScaleY(1);
        }
    }

    public interface OnSessionClickListener {
        void onSessionClick(SessionItem item);
    }

    public static class SessionItem {
        public String date;
        public String day;
        public boolean enabled;
        public Object tag;
    }
}
