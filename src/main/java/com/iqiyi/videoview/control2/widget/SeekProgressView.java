/*
 * A seek overlay showing current time, a separator, total duration and a progress bar. The
 * constructor inflates the layout, applies a font from assets and adds the view to parent, filling
 * it. setDuration sets both the duration text and the bar maximum, and setPosition sets the time
 * text and bar progress. Both values pass through StringUtils2.formatTime, so they must use the
 * same unit for the bar ratio to be right.
 */
package com.iqiyi.videoview.control2.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.PlayerContextUtils;
import com.velreren.baselib.util.StringUtils2;

public class SeekProgressView extends GestureOverlay {

    private TextView currentTimeText;

    private TextView splitText;

    private TextView durationText;
    private ProgressBar progressBar;

    public SeekProgressView(ViewGroup parent) {
        super(parent);

        initView();
    }

    private void initView() {
        Context aContext = PlayerContextUtils.getOriginalContext(parent.getContext());
        // With a null root the layout's own root parameters are discarded, so explicit
        // MATCH_PARENT parameters are supplied when adding it.
        contentView = View.inflate(aContext, PlayerResources.Layout2.player_module_gesture_seek, null);
        currentTimeText = (TextView) contentView.findViewById(PlayerResources.IdRes.play_progress_time);
        splitText = (TextView) contentView.findViewById(PlayerResources.IdRes.play_progress_time_split);
        durationText = (TextView) contentView.findViewById(PlayerResources.IdRes.play_progress_time_duration);

        // The bar is null-checked before each use below; the three text views are not.
        progressBar = (ProgressBar) contentView.findViewById(PlayerResources.IdRes.gesture_seekbar_progress);

        // 加载新的定制字体
        Typeface typeface = loadTypeface("avenirnext-medium");
        // If the font fails to load, the typeface here is null.
        currentTimeText.setTypeface(typeface);
        splitText.setTypeface(typeface);
        durationText.setTypeface(typeface);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is attached as soon as the object is built, so it appears with its layout's
        // visibility before show or hide is called.
        parent.addView(contentView, layoutParams);
    }

    @Override
    public void setDuration(int duration) {
        durationText.setText(StringUtils2.formatTime(duration));
        if (null != progressBar) {
            // Set the duration first: ProgressBar clamps progress to its maximum, so an earlier
            // position over the old maximum would be cut down.
            progressBar.setMax(duration);
        }
    }

    @Override
    public void setPosition(int position, boolean forward) {
        currentTimeText.setText(StringUtils2.formatTime(position));
        if (null != progressBar) {
            progressBar.setProgress(position);
        }
    }
}
