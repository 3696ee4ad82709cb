/*
 * Card for an order waiting for payment, with a per-second countdown of the time left to pay. The
 * remaining seconds live in the bean's movie ticket and are decremented there. A java.util.Timer
 * started on attach and cancelled on detach posts message 10000 to a main-thread Handler, which
 * calls updateCountdown to redraw the minutes and seconds. When a tick finds the count already at
 * zero, the timer stops and the presenter reloads the page data. The pay button goes to the common
 * cashier or to the same page as a tap on the card, depending on a ticket flag.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.DisplayBoardWaitPayingBinding;
import com.velreren.android.ticket.mecomponent.presenter.MePresenter;
import com.velreren.android.ticket.network.bean.me.DisplayBoardData;
import com.velreren.android.ticket.utils.PayUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 待支付
 */
public class DisplayBoardWaitPayingView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private DisplayBoardData.DataBean.ResultBean resultBean;
    private DisplayBoardWaitPayingBinding binding;
    /**
     * Used only to reload data once the countdown runs out.
     */
    private MePresenter callback;

    private TimerTask timerTask = null;
    private Timer timer = null;
    /**
     * Bound to the main looper so that updateCountdown, which touches views, runs on the UI thread
     * rather than the Timer thread; messages with any other what code are dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                updateCountdown();
            }
        }
    };

    public DisplayBoardWaitPayingView(Context context, DisplayBoardData.DataBean.ResultBean resultBean, MePresenter callback) {
        super(context);
        this.context = context;
        this.resultBean = resultBean;
        this.callback = callback;
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), ResourceIds.LayoutIds.me_display_board_wait_paying, this, false);
        binding.setResult(resultBean);
        addView(binding.getRoot());
        binding.setClickListener(this);
        // Seconds are split into minutes and seconds, e.g. 754 gives 12 and 34.
        binding.paymentTimeText.setText(Html.fromHtml(getContext().getResources().getString(ResourceIds.StringIds.remainder_payment_time1, resultBean.getMovieTicket().getPayRemainingTime() / 60, resultBean.getMovieTicket().getPayRemainingTime() % 60)));
        // The first text is already set above; the timer starts once the view is attached and
        // its first tick comes one second later.
        binding.payButton.setPingbackData(PageTagTable.PingbackKeys.getMineHomepageB4R2PageTags());
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getMineHomepageB4R1PageTags());
                MeUtils.getMeService().openUserProfile(context, resultBean.getOrderId(), "app:myorder");
            }
        });
    }

    /**
     * Each attach starts a fresh timer, so a card that is detached and reattached resumes from the
     * value stored in the bean.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == ResourceIds.IdIds.my_display_board_wait_paying_tv_pay) {
            // When the ticket allows the common cashier, payment opens there with the order id as
            // a string; otherwise the same page as tapping the card is opened.
            if (resultBean.getMovieTicket().isCanJumpCommonCashier()) {
                PayUtils.startCashier(context, String.valueOf(resultBean.getOrderId()));
            } else {
                MeUtils.getMeService().openUserProfile(context, resultBean.getOrderId(), "app:myorder");
            }
        }
    }

    /**
     * Failures while cancelling are swallowed; timerTask stays set but is replaced by the next
     * startTimer call.
     */
    private void cancelTimer() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels any earlier task and timer first so that only one timer posts ticks; the first tick
     * comes after 1000 ms and then one comes every 1000 ms.
     */
    private void startTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // handleMessage checks only the what code 10000; the second argument is never
                // read.
                Message message = handler.obtainMessage(10000, 1);
                handler.sendMessage(message);
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    private void updateCountdown() {
        int payRemainingTime = resultBean.getMovieTicket().getPayRemainingTime();
        // Example: 61 becomes 60 and shows 1 and 0; at 1 the text shows 0 and 0, and the next tick
        // finds 0 and ends the countdown.
        if (payRemainingTime > 0) {
            resultBean.getMovieTicket().setPayRemainingTime(payRemainingTime - 1);
            binding.paymentTimeText.setText(Html.fromHtml(getContext().getResources().getString(ResourceIds.StringIds.remainder_payment_time1, resultBean.getMovieTicket().getPayRemainingTime() / 60, resultBean.getMovieTicket().getPayRemainingTime() % 60)));
        } else {
            cancelTimer();
            callback.loadMeData();
        }
    }
}
