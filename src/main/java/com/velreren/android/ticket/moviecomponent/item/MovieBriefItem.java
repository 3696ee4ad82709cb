/*
 * Shows a movie's synopsis in an ExpandableTextView and sends a block-click pingback each time the
 * text is expanded. rebind runs onBind again on a given binding, setting the text and a new
 * listener. onClick only forwards to VdsAgent.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBriefBinding;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.view.ExpandableTextView;

public class MovieBriefItem extends BindingItem<MovieDetailBriefBinding> implements View.OnClickListener {
    private MovieDetailData.DataBean.DescBean desc;
    private Context pageContext;

    public MovieBriefItem(Context pageContext, MovieDetailData.DataBean.DescBean desc) {
        this.pageContext = pageContext;
        this.desc = desc;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_detail_part_moviebrief;
    }

    @Override
    protected void onBind(MovieDetailBriefBinding binding) {
        binding.briefText.setText(desc.getText());

        // Only expanding reports; collapsing sends nothing. The pingback uses pageContext, not the
        // text view's context.
        binding.briefText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean expand) {
                if (expand) {
                    PingbackSender.getInstance().reportBlockClick(pageContext, PageTagTable.PingbackKeys.movieBriefExpand());
                }
            }
        });
    }

    /**
     * Lets a holder apply this item to another binding, setting its text and expand listener
     * again.
     */
    public void rebind(MovieDetailBriefBinding binding) {
        onBind(binding);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
