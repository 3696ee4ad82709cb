/*
 * Card for an order waiting to be used, built once from the result bean. If the ticket description
 * contains "#", the segment after the first "#" is parsed as seconds and counted down in a field,
 * shown in hour, minute or second form; otherwise the description is shown as is. Up to two
 * pick-up entries fill the number and password rows, and the QR image shows only when the QR code
 * text is non-empty. The timer is started from initView and cancelled on detach, and it ticks
 * through a main-thread Handler. At zero the presenter, if set, reloads the data.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.DisplayBoardBinding;
import com.velreren.android.ticket.mecomponent.presenter.MePresenter;
import com.velreren.android.ticket.network.bean.me.DisplayBoardData;
import com.velreren.android.ticket.utils.ParseUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 待使用
 */
public class DisplayBoardWaitUsingView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private DisplayBoardData.DataBean.ResultBean resultBean;
    private DisplayBoardBinding binding;
    /**
     * Counted down here only; the bean's description is never rewritten.
     */
    private int remainingSeconds = 0;
    private MePresenter callback;

    private TimerTask timerTask = null;
    private Timer timer = null;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                updateCountdown();
            }
        }
    };

    public DisplayBoardWaitUsingView(Context context, DisplayBoardData.DataBean.ResultBean resultBean, MePresenter callback) {
        super(context);
        this.context = context;
        this.resultBean = resultBean;
        this.callback = callback;
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), ResourceIds.LayoutIds.me_display_board_wait_using, this, false);
        binding.setResult(resultBean);
        addView(binding.getRoot());

        // For a description such as "x#3725", descArr[1] is "3725". If nothing follows the "#",
        // split drops the trailing empty string, the index fails, and the catch leaves the top tip
        // unset.
        if (resultBean.getMovieTicket().getDesc().contains("#")) {
            try {
                String[] descArr = resultBean.getMovieTicket().getDesc().split("#");
                remainingSeconds = ParseUtils.parseInt(descArr[1]);
                // Taken before updateCountdown because that call decrements the field. With 1
                // second left, counting stays true, the text shows 1 second, the field drops to 0,
                // and the first tick one second later ends the countdown. With 0 or less, no timer
                // starts and updateCountdown reloads the data at once, still inside the
                // constructor.
                boolean counting = remainingSeconds > 0;
                updateCountdown();
                if (counting) {
                    startTimer();
                }
            } catch (Exception ignored) {
            }
        } else {
            binding.waitUsingTopTip.setText(resultBean.getMovieTicket().getDesc());
        }

        //取票号
        if (resultBean.getMovieTicket().getPickUpInfo().size() > 0) {
            // Reached when at least one pick-up entry exists, and the size check needs
            // getPickUpInfo() to be non-null. The first entry fills the number row; an empty title
            // or content is made INVISIBLE so the row keeps its spacing, while an empty list makes
            // the whole row GONE.
            binding.ticketNumberLayout.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(resultBean.getMovieTicket().getPickUpInfo().get(0).getTitle())) {
                binding.ticketNumberTip.setText(resultBean.getMovieTicket().getPickUpInfo().get(0).getTitle());
                binding.ticketNumberTip.setVisibility(VISIBLE);
            } else {
                binding.ticketNumberTip.setVisibility(INVISIBLE);
            }
            if (!TextUtils.isEmpty(resultBean.getMovieTicket().getPickUpInfo().get(0).getContent())) {
                binding.ticketNumberText.setText(resultBean.getMovieTicket().getPickUpInfo().get(0).getContent());
                binding.ticketNumberText.setVisibility(VISIBLE);
            } else {
                binding.ticketNumberText.setVisibility(INVISIBLE);
            }
        } else {
            binding.ticketNumberLayout.setVisibility(GONE);
        }

        //取票口令
        if (resultBean.getMovieTicket().getPickUpInfo().size() > 1) {
            // The second entry fills the password row in the same way; with fewer than two entries
            // the row is GONE.
            binding.ticketPasswordLayout.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(resultBean.getMovieTicket().getPickUpInfo().get(1).getTitle())) {
                binding.ticketPasswordTip.setText(resultBean.getMovieTicket().getPickUpInfo().get(1).getTitle());
                binding.ticketPasswordTip.setVisibility(VISIBLE);
            } else {
                binding.ticketPasswordTip.setVisibility(INVISIBLE);
            }
            if (!TextUtils.isEmpty(resultBean.getMovieTicket().getPickUpInfo().get(1).getContent())) {
                binding.ticketPasswordText.setText(resultBean.getMovieTicket().getPickUpInfo().get(1).getContent());
                binding.ticketPasswordText.setVisibility(VISIBLE);
            } else {
                binding.ticketPasswordText.setVisibility(INVISIBLE);
            }
        } else {
            binding.ticketPasswordLayout.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(resultBean.getMovieTicket().getQrCode())) {
            binding.qrCodeImage.setVisibility(GONE);
        } else {
            binding.qrCodeImage.setVisibility(VISIBLE);
        }

        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getMineHomepageB4R1PageTags());
                MeUtils.getMeService().openFeedback(context, String.valueOf(resultBean.getOrderId()), "app:myorder");
            }
        });
    }

    /**
     * Nothing is handled here beyond the VdsAgent report.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    /**
     * The timer is started only from initView, so a card that is detached and later reattached
     * does not resume counting.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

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
     * Cancels any previous task, then schedules a new Timer whose first tick comes after 1000 ms
     * and then one comes every 1000 ms.
     */
    private void startTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The handler checks only the what code 10000.
                Message message = handler.obtainMessage(10000, 1);
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * The value is shown before it is decremented. Example: 3725 gives h 1, m 2, s 5 and the hour
     * form; 125 gives m 2, s 5 and the minute form; 45 uses the seconds-only form.
     */
    private void updateCountdown() {
        if (remainingSeconds > 0) {
            int h = (remainingSeconds / 60) / 60;
            int m = (remainingSeconds / 60) % 60;
            int s = remainingSeconds % 60;
            if (h > 0) {
                binding.waitUsingTopTip.setText(Html.fromHtml(context.getResources().getString(ResourceIds.StringIds.movie_play_time_left1, h, m, s)));
            } else {
                if (m > 0) {
                    binding.waitUsingTopTip.setText(Html.fromHtml(context.getResources().getString(ResourceIds.StringIds.movie_play_time_left2, m, s)));
                } else {
                    binding.waitUsingTopTip.setText(Html.fromHtml(context.getResources().getString(ResourceIds.StringIds.movie_play_time_left3, s)));
                }
            }
            remainingSeconds = remainingSeconds - 1;
        } else {
            // Reached on the tick after the count hits 0, or at once when parsing gives 0 or less.
            cancelTimer();
            if (callback != null) {
                callback.loadMeData();
            }
        }
    }
}
