/*
 * Card for an order waiting for a comment, drawn once from the result bean passed to the
 * constructor. The data-bound layout receives the bean and this view as its click listener.
 * Tapping anywhere on the card reports a block click and opens the feedback page for the order.
 * The comment button, matched by id in onClick, opens the movie's showtime page.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.DisplayBoardWaitCommentBinding;
import com.velreren.android.ticket.network.bean.me.DisplayBoardData;

/**
 * 待评论
 */
public class DisplayBoardWaitCommentView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private DisplayBoardData.DataBean.ResultBean resultBean;
    private DisplayBoardWaitCommentBinding binding;

    public DisplayBoardWaitCommentView(Context context, DisplayBoardData.DataBean.ResultBean resultBean) {
        super(context);
        this.context = context;
        this.resultBean = resultBean;
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and then added by hand, so the root becomes this
        // LinearLayout's only child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), ResourceIds.LayoutIds.me_display_board_wait_comment, this, false);
        binding.setResult(resultBean);
        addView(binding.getRoot());
        binding.setClickListener(this);
        binding.commentButton.setPingbackData(PageTagTable.PingbackKeys.getMineHomepageB4R3PageTags());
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

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks that the layout routes here from any other view are ignored.
        if (v.getId() == ResourceIds.IdIds.my_display_board_wait_comment_tv_comment) {
            // The cast requires the view to have been built with a TkBaseActivity context; any
            // other Context throws ClassCastException here.
            MeUtils.getMovieService().openShowtime((TkBaseActivity) context, resultBean.getMovieTicket().getMovieId(), resultBean.getMovieTicket().getMovieName(), resultBean.getOrderId());
        }
    }
}
