/*
 * Shows a fixed message when subtitles change, with a close button. bindViews finds the text and
 * close image, and refresh writes the same string resource whatever the tip holds. reset does
 * nothing, and setListener2 sends close clicks to onCloseClick.
 */
package com.iqiyi.videoview.tips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.tips.model.TipModel.SubtitleTip;

public class SubtitleTipHolder extends TipViewHolder<SubtitleTip> {
    private TextView text;
    private ImageView closeImg;

    @Override public void reset(SubtitleTip data) {
        clearSubtitleEvent(data);
    }

    @Override public void refresh(SubtitleTip data) {
        onSubtitleEvent(data);
    }

    public SubtitleTipHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called from the base constructor, before any refresh.
     */
    @Override protected void bindViews(View itemView) {
        text = (TextView) itemView.findViewById(PlayerResources.IdRes.player_subtitle_tip);
        closeImg = (ImageView) itemView.findViewById(PlayerResources.IdRes.player_subtitle_close);
    }

    public void onSubtitleEvent(SubtitleTip tip) {
        // TextView.setText with a resource id loads the string from resources, so none of the
        // tip's fields are read.
        text.setText(PlayerResources.StringRes.play_control_subtitle_changed);
    }

    public void clearSubtitleEvent(SubtitleTip tip) {
    }

    @Override public void setListener2(final Callback2 callback) {
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callback.onCloseClick();
            }
        });
    }
}
