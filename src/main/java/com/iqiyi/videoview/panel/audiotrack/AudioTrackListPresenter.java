/*
 * Fills a container with a list of audio tracks while the panel is shown and empties it on hide.
 * The view bound through onSelect supplies the track info on each show and receives the tapped
 * track, so it must be bound before onShow.
 */
package com.iqiyi.videoview.panel.audiotrack;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.videoview.R;
import com.iqiyi.videoview.panel.ValueCallback2;
import com.iqiyi.videoview.util.PlayerContextUtils;

public class AudioTrackListPresenter implements AudioTrackContract.AudioTrackPresenter {
    private Activity activity;

    private AudioTrackAdapter adapter;
    private AudioTrackContract.AudioTrackView view;
    private View rootView;
    private ListView trackList;
    private AudioTrackInfo trackInfo;
    private ValueCallback2<AudioTrack> selectListener;
    private ViewGroup container;

    public AudioTrackListPresenter(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onShow() {
        // With a non-null root, inflate attaches the layout and returns the container itself, so
        // the list is found within it.
        rootView = View.inflate(PlayerContextUtils.getOriginalContext(activity), R.layout.player_right_area_audio_track, container);
        trackList = (ListView) rootView.findViewById(R.id.audio_track_list);
        loadTrackInfo();
        // Track info is read once per show, and a new adapter is built each time.
        setupList();
    }

    @Override
    public void onHide() {
        if (container != null) {
            // Removing all container views also discards anything else placed in it. The
            // references are dropped so the next show inflates afresh.
            container.removeAllViews();
        }
        rootView = null;
        adapter = null;
        trackList = null;
    }

    @Override
    public void onSelect(AudioTrackContract.AudioTrackView view) {
        bindView(view);
    }

    public void bindView(AudioTrackContract.AudioTrackView view) {
        this.view = view;
    }

    private void loadTrackInfo() {
        if (view != null) {
            trackInfo = view.getTrackInfo();
        }
    }

    private void setupList() {
        selectListener = new ValueCallback2<AudioTrack>() {
            @Override
            public void onSelected(AudioTrack t) {
                if (view != null) {
                    view.selectTrack(t);
                }
            }
        };
        adapter = new AudioTrackAdapter(activity, trackInfo, selectListener);
        trackList.setAdapter(adapter);
    }
}
