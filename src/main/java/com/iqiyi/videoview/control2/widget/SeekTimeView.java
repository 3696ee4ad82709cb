/*
 * A text-only seek overlay: current time, separator and duration, centered in a RelativeLayout
 * parent. Duration and position are formatted with StringUtils2.formatTime into their own text
 * views.
 */
package com.iqiyi.videoview.control2.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.PlayerContextUtils;
import com.velreren.baselib.util.StringUtils2;

public class SeekTimeView extends GestureOverlay {

    private TextView currentTimeText;

    private TextView splitText;

    private TextView durationText;

    public SeekTimeView(ViewGroup parent) {
        super(parent);

        initView();
    }

    private void initView() {
        Context aContext = PlayerContextUtils.getOriginalContext(parent.getContext());
        // Inflating against parent without attaching gives the view layout parameters from parent,
        // which the cast below needs to be RelativeLayout parameters.
        contentView = LayoutInflater.from(aContext)
                .inflate(PlayerResources.Layout2.player_module_gesture_seek, parent, false);
        currentTimeText = (TextView) contentView.findViewById(PlayerResources.IdRes.play_progress_time);
        splitText = (TextView) contentView.findViewById(PlayerResources.IdRes.play_progress_time_split);
        durationText = (TextView) contentView.findViewById(PlayerResources.IdRes.play_progress_time_duration);

        // 加载新的定制字体
        Typeface typeface = loadTypeface("avenirnext-medium");
        currentTimeText.setTypeface(typeface);
        splitText.setTypeface(typeface);
        durationText.setTypeface(typeface);

        // This cast fails unless parent is a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        parent.addView(contentView, lp);

    }

    @Override
    public void setDuration(int duration) {
        // Only text is updated; this overlay has no progress bar.
        durationText.setText(StringUtils2.formatTime(duration));
    }

    @Override
    public void setPosition(int position, boolean forward) {
        currentTimeText.setText(StringUtils2.formatTime(position));
    }
}
