/*
 * Feeds a ListView with one row per subtitle taken from a SubtitleInfo and highlights the current
 * subtitle. Rows are inflated once and reused through a ViewHolder stored under a keyed tag, which
 * leaves the plain tag free for the row position. The current row gets no click listener; every
 * other row gets the shared listener and its position, which is how the click handler finds the
 * chosen subtitle. setSubtitleInfo must run before the list draws, or the count stays 0.
 */
package com.iqiyi.videoview.panel.subtitle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.PlayerContextUtils;

import java.util.List;

import org.teldetix.video.constants.PlayerConstants;
import org.velreren.android.corejar.debug.DebugLog;

public class SubtitleAdapter extends BaseAdapter {
    private Activity activity;
    private List<Subtitle> subtitles;
    /**
     * Compared by type, not by identity, in getView; it must be set before any row is drawn.
     */
    private Subtitle currentSubtitle;

    private View.OnClickListener itemClickListener;

    private SubtitleInfo subtitleInfo;

    public SubtitleAdapter(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        itemClickListener = listener;
    }

    /**
     * A null info is ignored: any earlier list and current subtitle are kept rather than cleared.
     */
    public void setSubtitleInfo(SubtitleInfo subtitleInfo) {
        this.subtitleInfo = subtitleInfo;
        if (this.subtitleInfo != null) {
            subtitles = this.subtitleInfo.getAllSubtitles();
            setCurrentSubtitle(this.subtitleInfo.getCurrentSubtitle());
        }
    }

    /**
     * Only stores the value; callers must call notifyDataSetChanged for the rows to redraw.
     */
    public void setCurrentSubtitle(Subtitle currentSubtitle) {
        this.currentSubtitle = currentSubtitle;
    }

    @Override
    public int getCount() {
        return (subtitles != null) ? subtitles.size() : 0;
    }

    public Subtitle getSubtitle(int position) {
        // Returns null for a position at or past the end, for example 3 in a list of three.
        if (subtitles != null && getCount() > position) {
            return subtitles.get(position);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getSubtitle(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DebugLog.d("PlayerSubtitleAdapter", "getView position = ", position, " , view = ", view);
        ViewHolder holder;
        Subtitle subtitle = getSubtitle(position);
        if (subtitle == null) {
            // A position past the end gets back the view that was passed in, which may be null.
            return view;
        }
        if (view == null) {
            // Inflated without a parent, so the row is not attached here; the ListView adds it.
            view = View.inflate(PlayerContextUtils.getOriginalContext(activity), PlayerResources.Layout2.player_right_area_subtitle_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(PlayerResources.IdRes.subtitle_item);
            // The holder goes under the keyed tag so the plain tag stays free for the position set
            // below.
            view.setTag(PlayerResources.IdRes.subtitle_tag, holder);
            view.setOnClickListener(itemClickListener);

        } else {
            holder = (ViewHolder) view.getTag(PlayerResources.IdRes.subtitle_tag);
        }

        // The display text comes from subtitleMap when the type is a key there; otherwise the
        // subtitle's own language string is shown.
        if (PlayerConstants.subtitleMap.containsKey(subtitle.getType())) {
            holder.textView.setText(PlayerConstants.subtitleMap.get(subtitle.getType()));
        } else {
            holder.textView.setText(subtitle.getLanguage());
        }

        if (currentSubtitle.getType() == subtitle.getType()) {
            // the current subtitle is shown selected and is not clickable
            view.setOnClickListener(null);
            holder.textView.setSelected(true);
        } else {
            // other subtitles stay clickable and carry their position as tag
            view.setOnClickListener(itemClickListener);
            // A reused row keeps its last position tag. Clickable rows overwrite it here, while
            // the current row keeps the old tag but has no listener to act on it.
            view.setTag(Integer.valueOf(position));
            holder.textView.setSelected(false);
        }

        return view;
    }

    static class ViewHolder {
        TextView textView;
    }
}
