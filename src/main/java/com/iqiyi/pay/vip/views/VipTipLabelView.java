/*
 * Rotates a list of tips through one TextView on a main-looper Handler. setContentList shows the
 * first tip, and start schedules the next runnable after INTERVAL ms (3 s). The runnable advances
 * index, redraws and reposts itself until stop removes it. The click listener reads index at tap
 * time, so it reports whichever tip is on screen.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pay.vip.models.VipTipLabel;

import java.util.ArrayList;
import java.util.List;

/** Tip lines shown one after another; a tap opens the shown tip's link. */
public class VipTipLabelView extends TextView {

    private static final long INTERVAL = 3000;

    public interface TipClickListener {
        void onClick(String url, String title);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<VipTipLabel> tips = new ArrayList<>();
    private int index;
    private TipClickListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!tips.isEmpty()) {
                // Wraps to the start: with three tips, index 2 becomes (2 + 1) % 3 = 0.
                index = (index + 1) % tips.size();
                show();
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public VipTipLabelView(Context context) {
        this(context, null);
    }

    public VipTipLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && index < tips.size()) {
                    listener.onClick(tips.get(index).url, tips.get(index).title);
                }
            }
        });
    }

    public void setClickListener(TipClickListener listener) {
        this.listener = listener;
    }

    public void setContentList(List<VipTipLabel> list) {
        // Keeps the caller's list itself and resets to the first tip without touching the timer,
        // so start has to be called again to reschedule.
        tips = list == null ? new ArrayList<VipTipLabel>() : list;
        index = 0;
        show();
    }

    public void start() {
        // Removing first means repeated start calls leave a single pending runnable; a list of 0
        // or 1 tips gets no rotation.
        handler.removeCallbacks(next);
        if (tips.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void stop() {
        handler.removeCallbacks(next);
    }

    private void show() {
        setText(tips.isEmpty() ? "" : tips.get(index).text);
    }
}
