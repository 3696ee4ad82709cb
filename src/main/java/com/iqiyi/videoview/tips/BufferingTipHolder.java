/*
 * Holds the loading view of the center buffering tip; TipsManager.onInfo calls reset, which makes
 * that view visible.
 */
package com.iqiyi.videoview.tips;

import android.view.View;

import com.iqiyi.videoview.R;
import com.iqiyi.videoview.tips.model.TipModel;
import com.iqiyi.videoview.widgets.VideoCircleLoadingView;

public class BufferingTipHolder extends TipViewHolder {

    private VideoCircleLoadingView loadingView;

    public BufferingTipHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View view) {
        loadingView = (VideoCircleLoadingView) view.findViewById(R.id.buffer_loading);
    }

    public void showLoading(final TipModel.TipType tipType) {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading(final TipModel.TipType tipType) {
    }

    @Override
    public void refresh(Object model) {
        hideLoading((TipModel.TipType) model);
    }

    @Override
    public void reset(Object model) {
        // The model is cast to TipType, which is what TipsManager.onInfo passes in; any other
        // model type throws a ClassCastException.
        showLoading((TipModel.TipType) model);
    }

}
