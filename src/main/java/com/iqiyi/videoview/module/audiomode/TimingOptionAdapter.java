/*
 * Lists the five sleep-timer choices in the timing popup. Each is a label paired with milliseconds
 * in the encoding used by setAudioFormat and getPanelType: -1 for off, 0 for until the episode
 * ends, and fixed 30, 60 and 90 minute values. Tapping an unselected row sends its duration to the
 * presenter, moves the single selection flag to that row and reports a statistics event.
 * selectTiming lets the panel set the highlight from the presenter's state before the list is
 * redrawn.
 */
package com.iqiyi.videoview.module.audiomode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.PlayerResources;

import java.util.ArrayList;

import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;

public class TimingOptionAdapter extends RecyclerView.Adapter<TimingOptionAdapter.TimingViewHolder> {

    private Context context;
    /**
     * Row order is fixed by buildItems, and adapter positions index straight into this list.
     */
    private ArrayList<TimingItem> items = new ArrayList<>();
    private AudioModeContract.AudioModePresenter callback;

    public TimingOptionAdapter(Context context, AudioModeContract.AudioModePresenter callback) {
        this.context = context;
        this.callback = callback;
        buildItems();
    }

    /**
     * With a null context the list stays empty and getItemCount returns 0.
     */
    private void buildItems() {
        if (context == null) {
            return;
        }
        TimingItem item;
        item = new TimingItem();
        item.label = context.getString(PlayerResources.StringRes.player_audion_timing_not_open);
        item.durationMs = -1;
        items.add(item);
        item = new TimingItem();
        item.label = context.getString(PlayerResources.StringRes.player_audio_timing_play_compelet);
        item.durationMs = 0;
        items.add(item);
        item = new TimingItem();
        item.label = context.getString(PlayerResources.StringRes.player_audio_timing_play_30min);
        // 1800 × 1000 = 1800000 ms, the same value that toSleepMode maps to MINITES30.
        item.durationMs = 1800 * 1000;
        items.add(item);
        item = new TimingItem();
        item.label = context.getString(PlayerResources.StringRes.player_audio_timing_play_60min);
        item.durationMs = 60 * 60 * 1000;
        items.add(item);
        item = new TimingItem();
        item.label = context.getString(PlayerResources.StringRes.player_audio_timing_play_90min);
        item.durationMs = 90 * 60 * 1000;
        items.add(item);
    }

    @Override
    public TimingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view.
        View view = LayoutInflater.from(context).inflate(PlayerResources.LayoutRes.player_video_view_audio_mode_timing_close_recycle_item, null);
        return new TimingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TimingViewHolder holder, final int position) {
        // The item and position are captured at bind time. This holds because the list never
        // changes after construction.
        final TimingItem item = items.get(position);
        holder.labelView.setText(item.label);
        holder.labelView.setSelected(item.selected);
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the row that is already selected does nothing.
                if (!item.selected) {
                    if (callback != null) {
                        // The presenter applies the choice first. For the portrait panel that also
                        // closes the popup.
                        callback.setAudioFormat(item.durationMs);
                    }
                    if (v != null) {
                        // Only the tapped view is updated here. The other rows show their cleared
                        // flags on their next bind, which happens through notifyDataSetChanged
                        // when the popup reopens.
                        v.setSelected(true);
                    }
                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            items.get(i).selected = true;
                        } else {
                            items.get(i).selected = false;
                        }
                    }
                    // Each listed duration reports its own statistics event. A duration not listed
                    // here reports nothing.
                    if (item.durationMs == -1) {
                        //“音频模式的定时关闭”中关闭定时
                        QYPlayerSDKPingBackTool.onStatisticAudioModeTimingCloseClick();
                    } else if (item.durationMs == 0) {
                        //音频模式的定时关闭”中点击‘播完本集’
                        QYPlayerSDKPingBackTool.onStatisticAudioModeTimingVideoCompleteClick();
                    } else if (item.durationMs == 1800 * 1000) {
                        //音频模式的定时关闭”中点击“30分钟”
                        QYPlayerSDKPingBackTool.onStatisticAudioModeTiming30MinClick();
                    } else if (item.durationMs == 60 * 60 * 1000) {
                        //音频模式的定时关闭”中点击“60分钟”
                        QYPlayerSDKPingBackTool.onStatisticAudioModeTiming60MinClick();
                    } else if (item.durationMs == 90 * 60 * 1000) {
                        //“音频模式的定时关闭”中点击“90分钟”
                        QYPlayerSDKPingBackTool.onStatisticAudioModeTiming90MinClick();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Marks the row whose duration equals the argument and clears all others. Every value
     * getPanelType returns matches one row, and any other value leaves no row selected.
     */
    public void selectTiming(int durationMs) {
        for (int i = 0; items != null && items.size() > i; i++) {
            if (items.get(i).durationMs == durationMs) {
                items.get(i).selected = true;
            } else {
                items.get(i).selected = false;
            }
        }
    }

    /**
     * One timing row. selected drives both the text view's selected state and the skip-on-retap
     * check.
     */
    private static class TimingItem {
        public String label;
        public int durationMs;
        public boolean selected;
    }

    public static class TimingViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public TimingViewHolder(View itemView) {
            super(itemView);
            // The row's only bound view. It carries the label, the selected state and the click
            // listener.
            labelView = (TextView) itemView.findViewById(PlayerResources.IdRes.auto_close_time);
        }
    }
}
