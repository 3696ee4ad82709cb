/*
 * Feeds a ListView with one row per audio language in the player's track info and reports a tapped
 * row through a ValueCallback2. updateTrackInfo rebuilds the deduplicated track list and remembers
 * the current track's language. getView marks that language's row as selected and makes only the
 * other rows clickable. Each clickable row stores its position as its plain tag so onClick can map
 * the tap back to a track.
 */
package com.iqiyi.videoview.panel.audiotrack;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.videoview.R;
import com.iqiyi.videoview.panel.ValueCallback2;
import com.iqiyi.videoview.util.PlayerContextUtils;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.teldetix.video.constants.PlayerConstants;
import org.velreren.android.corejar.debug.DebugLog;

public class AudioTrackAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Caches the row's label so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView label;
    }

    private Activity activity;
    private AudioTrackInfo trackInfo;
    private List<AudioTrack> uniqueTracks;
    /**
     * Language code of the current track; rows with this code are shown as selected.
     */
    private int selectedLanguage;
    private ValueCallback2<AudioTrack> listener;

    public AudioTrackAdapter(Activity context, AudioTrackInfo trackInfo, ValueCallback2<AudioTrack> listener) {
        this.activity = context;
        this.trackInfo = trackInfo;
        this.listener = listener;

        updateTrackInfo(trackInfo);
    }

    public void updateTrackInfo(AudioTrackInfo track) {
        // Null info is ignored, which keeps the previous list and selection. If the new info has
        // no current track, the previous language stays selected.
        if (track != null) {
            this.trackInfo = track;
            rebuildUniqueTracks();
            AudioTrack selected = track.getCurrentAudioTrack();
            if (selected != null) {
                selectedLanguage = selected.getLanguage();
            }
        }
    }

    // keeps only the first track of each language
    private void rebuildUniqueTracks() {
        List<AudioTrack> originalTracks = trackInfo.getAllAudioTracks();
        // If the track list is null, the previous unique list is kept; before any list exists,
        // getCount returns 0.
        if (originalTracks != null) {
            HashSet<Integer> usedLanguages = new HashSet<>();

            if (uniqueTracks == null) {
                uniqueTracks = new ArrayList<>();
            } else {
                uniqueTracks.clear();
            }
            for (AudioTrack track : originalTracks) {
                // Set.add returns false for a language already seen. For example, tracks with
                // languages 1, 2, 1 give a list of the first two tracks.
                boolean success = usedLanguages.add(track.getLanguage());
                if (success) {
                    uniqueTracks.add(track);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return (uniqueTracks != null) ? uniqueTracks.size() : 0;
    }

    public AudioTrack getTrack(int position) {
        return (uniqueTracks != null) ? uniqueTracks.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getTrack(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.d("PlayerAudioTrackAdapter", "getView position ", position, " , view = ", convertView);
        AudioTrack track = getTrack(position);
        // When no list exists there is no track, so convertView is returned unchanged, possibly
        // null.
        if (track != null) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(PlayerContextUtils.getOriginalContext(activity), R.layout.player_right_area_audio_track_item, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.audio_track_item);
                // The holder uses a keyed tag so it does not collide with the plain position tag
                // set below.
                convertView.setTag(R.id.audio_track_tag, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.audio_track_tag);
            }
            // Looks up the display name for the language code in languagesMap, passing an empty
            // string as the fallback.
            String language = StringUtils2.toStr((Object) PlayerConstants.languagesMap.get(track.getLanguage()), "");
            holder.label.setText(language);
            if (selectedLanguage == track.getLanguage()) {
                // The selected row gets no click listener, so tapping it does nothing, and a
                // recycled row that was clickable loses its listener here.
                convertView.setOnClickListener(null);
                holder.label.setSelected(true);
            } else {
                convertView.setOnClickListener(this);
                // the plain tag carries the position for onClick
                convertView.setTag(Integer.valueOf(position));
                holder.label.setSelected(false);
            }
        }
        return convertView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (listener != null) {
            // Only non-selected rows carry this Integer tag and this listener. The index refers to
            // uniqueTracks as it was when the row was bound.
            int index = (Integer) v.getTag();
            listener.onSelected(uniqueTracks.get(index));
        }
    }
}
