/*
 * Binds the score section and shows an explanation dialog on demand. onBind formats the movie's
 * rank percentage into the label and makes the part the click listener of the score-count view. A
 * click builds the GiftDialog and inflates its content view on first use, then keeps both in
 * fields, so later clicks reuse them. The close image inside that view dismisses the dialog.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailScoreBinding;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.view.GiftDialog;

public class ScorePart extends BindingItem<MovieDetailScoreBinding> implements View.OnClickListener {
    private MovieDetailData.DataBean.ScoreBean score;
    private Context hostContext;
    private GiftDialog explainDialog;
    private View explainView;
    private ImageView closeImage;

    public ScorePart(Context context, MovieDetailData.DataBean.ScoreBean score) {
        this.hostContext = context;
        this.score = score;
    }

    public MovieDetailData.DataBean.ScoreBean getScore() {
        return score;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_detail_part_score;
    }

    @Override
    protected void onBind(MovieDetailScoreBinding binding) {
        // The percentage gets a "%" suffix before it is formatted into the string resource. For
        // example, a getScoreRankPercent of 85 becomes the argument "85%".
        binding.tvScoreLabel.setText(hostContext.getString(LayoutIds.MovieStrings.movie_detail_score_part_better_perscent, String.valueOf(score.getScoreRankPercent()) + "%"));
        binding.tvScoreCount.setOnClickListener(this);
    }

    public void rebind(MovieDetailScoreBinding binding) {
        onBind(binding);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // dialog and its content view are created lazily and reused
        if(explainDialog == null) {
            explainDialog = new GiftDialog(hostContext);
        }
        if(explainView == null) {
            explainView = LayoutInflater.from(hostContext).inflate(LayoutIds.DiscountPackageLayouts.movie_dialog_score_explain, null);
            closeImage = (ImageView) explainView.findViewById(LayoutIds.DiscountPackageIds.movie_dialog_score_explain_close_img);
        }
        // The close listener is set again on every click and replaces the previous one. It reads
        // the explainDialog field when the tap happens.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(explainDialog != null){
                    explainDialog.dismiss();
                }
            }
        });
        // Touches outside the dialog do not cancel it, which leaves the close image as the
        // in-dialog way out.
        explainDialog.setCanceledOnTouchOutside(false);
        explainDialog.setCustomView(explainView);
        explainDialog.show();
        // Reports the shown dialog to the GrowingIO agent after show() has run.
        VdsAgent.showDialog((Dialog) explainDialog);
    }
}
