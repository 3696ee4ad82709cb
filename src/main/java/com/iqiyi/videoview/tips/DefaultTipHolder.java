/*
 * Shows a plain text tip with a close button. The base constructor calls bindViews, which finds
 * the text and close views inside itemView. refresh then writes the tip's text, reset leaves it
 * untouched, and setListener2 routes close clicks to the callback's onCloseClick.
 */
package com.iqiyi.videoview.tips;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.tips.model.TipModel.TextTip;

public class DefaultTipHolder extends TipViewHolder<TextTip> {
    private TextView text;
    private View closeView;

    @Override public void reset(TextTip data) {
        clearTipEvent(data);
    }

    @Override public void refresh(TextTip data) {
        onTipEvent(data);
    }

    public DefaultTipHolder(View itemView) {
        super(itemView);
    }

    /**
     * Runs from the TipViewHolder constructor, so text and closeView are set before refresh or
     * setListener2 can use them.
     */
    @Override protected void bindViews(View itemView) {
        text = (TextView) itemView.findViewById(PlayerResources.IdRes.player_default_tip_text);
        closeView = itemView.findViewById(PlayerResources.IdRes.player_default_tip_close);
    }

    /**
     * Shows tip.getText() as it is. clearTipEvent is empty, so the text stays after reset.
     */
    public void onTipEvent(TextTip tip) {
        text.setText(tip.getText());
    }

    public void clearTipEvent(TextTip tip) {
        // do nothing
    }

    /**
     * Each click is first handed to VdsAgent.onClick and then forwarded to onCloseClick; no other
     * Callback2 method is called from here.
     */
    @Override public void setListener2(final Callback2 callback) {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callback.onCloseClick();
            }
        });
    }
}
