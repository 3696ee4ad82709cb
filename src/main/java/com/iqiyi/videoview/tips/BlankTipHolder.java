/*
 * Keeps a tip row that shows nothing. bindViews looks up no views, and refresh and reset forward
 * to onEvent and clearEvent, which are both empty, so the holder only holds itemView.
 */
package com.iqiyi.videoview.tips;

import android.view.View;

import com.iqiyi.videoview.tips.model.TipModel.ViewTip;

public class BlankTipHolder extends TipViewHolder<ViewTip> {
    @Override public void reset(ViewTip data) {
        clearEvent(data);
    }

    @Override public void refresh(ViewTip data) {
        onEvent(data);
    }

    public BlankTipHolder(View itemView) {
        super(itemView);
    }

    @Override protected void bindViews(View itemView) {
    }

    public void onEvent(ViewTip tip) {
        // do nothing
    }

    public void clearEvent(ViewTip tip) {
        // do nothing
    }

}
