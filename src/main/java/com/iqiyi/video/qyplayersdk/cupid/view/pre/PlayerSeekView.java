/*
 * Builds a full-size overlay that shows a playback time, a total duration and a progress bar, and
 * attaches it to a parent container. The constructor inflates the layout, empties the parent, adds
 * the overlay and leaves it hidden. Callers set the duration before pushing positions, because the
 * bar's maximum comes only from setDuration. show and hidden switch visibility and keep isShow in
 * step with it.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.velreren.baselib.util.StringUtils;

public class PlayerSeekView {

    /**
     * Mirrors the overlay's visibility; show does nothing while this is true.
     */
    private boolean isShow;
    private Context mContext;
    private ViewGroup mParentView;
    private View rootView;
    private TextView play_progress_time;
    private TextView play_progress_time_duration;
    private ProgressBar mSeekBar;

    public PlayerSeekView(ViewGroup parentView){
        mContext = parentView.getContext();
        mParentView = parentView;
        initUI();
    }

    private void initUI(){

        rootView = View.inflate(mContext, R.layout.qiyi_sdk_player_module_popup_seek, null);
        play_progress_time = rootView.findViewById(R.id.play_progress_time);
        play_progress_time_duration = rootView.findViewById(R.id.play_progress_time_duration);
        mSeekBar = rootView.findViewById(R.id.gesture_seekbar_progress);

        // Whatever the parent held before is discarded, so afterwards the parent holds only this
        // overlay.
        mParentView.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(rootView, lp);

        rootView.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A tap hides the view and clears isShow, so a later show() displays it
                // again.
                hidden();
            }
        });

        // The overlay starts hidden with isShow false, so the first show() call makes it visible.
        rootView.setVisibility(View.GONE);
    }

    /**
     * Duration and position must use the same unit, since both are formatted by stringForTime and
     * drive the bar. For example, a duration of 90000 followed by a position of 45000 fills half
     * the bar.
     */
    public void setDuration(int duration){

        play_progress_time_duration.setText(StringUtils.stringForTime(duration));
        if(mSeekBar != null){
            mSeekBar.setMax(duration);
        }

    }

    public void updatePosition(int position) {

        if(play_progress_time != null) {
            play_progress_time.setText(StringUtils.stringForTime(position));
        }

        if(mSeekBar != null){
            mSeekBar.setProgress(position);
        }

    }

    public void show() {

        if(rootView != null && !isShow){
            rootView.setVisibility(View.VISIBLE);
            isShow = true;
        }
    }

    public void hidden() {
        if(rootView != null){
            rootView.setVisibility(View.GONE);
            isShow = false;
        }

    }

    public boolean isShow() {
        return isShow;
    }
}
