/*
 * Fills a tip slot for any Tip type without drawing anything: bindViews finds no views, and
 * refresh and reset reach empty handlers.
 */
package com.iqiyi.videoview.tips;

import android.view.View;

import com.iqiyi.videoview.tips.model.TipModel.Tip;

public class PlaceholderTipHolder extends TipViewHolder<Tip> {
    @Override public void reset(Tip data) {
        clearEvent(data);
    }

    @Override public void refresh(Tip data) {
        onEvent(data);
    }

    public PlaceholderTipHolder(View itemView) {
        super(itemView);
    }

    @Override protected void bindViews(View itemView) {
    }

    public void onEvent(Tip tip) {
        // do nothing
    }

    public void clearEvent(Tip tip) {
        // do nothing
    }

    /**
     * Left empty, so no close or other callback is wired for this holder.
     */
    @Override public void setListener2(final Callback2 callback) {
    }

}
