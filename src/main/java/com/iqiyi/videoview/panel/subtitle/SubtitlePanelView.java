/*
 * Shows the subtitle list. onShow inflates the subtitle layout into the container, reads the
 * SubtitleInfo from the presenter and attaches a SubtitleAdapter that uses this object as its row
 * click listener. A click on a row with an Integer tag reads that tag as a position, applies the
 * subtitle through the presenter, marks it current in the adapter, redraws the list and hides the
 * panel. onHide clears the container.
 */
package com.iqiyi.videoview.panel.subtitle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.PlayerContextUtils;

import java.util.List;

public class SubtitlePanelView implements View.OnClickListener, SubtitleContract.SubtitleView {

    private SubtitleContract.SubtitlePresenter presenter;
    private Activity activity;
    private ViewGroup container;

    private SubtitleInfo subtitleInfo;
    /**
     * Read from the presenter's info on each onShow, so a click can turn a row position into a
     * Subtitle.
     */
    private List<Subtitle> subtitles;
    private Subtitle currentSubtitle;

    private SubtitleAdapter adapter;
    private ListView listView;
    private View rootView;

    @Override
    public void onSelect(Object presenter) {
        setPresenter((SubtitleContract.SubtitlePresenter) presenter);
    }

    public SubtitlePanelView(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onShow() {
        rootView = View.inflate(PlayerContextUtils.getOriginalContext(activity), PlayerResources.Layout2.player_right_area_subtitle, container);
        listView = (ListView) rootView.findViewById(PlayerResources.IdRes.subtitleListView);
        // The info must be loaded before the adapter is built, because setupAdapter hands it to
        // the adapter in one step.
        loadSubtitleInfo();
        setupAdapter();
    }

    @Override
    public void onHide() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setPresenter(SubtitleContract.SubtitlePresenter presenter) {
        this.presenter = presenter;
    }

    private void loadSubtitleInfo() {
        if (presenter != null) {
            subtitleInfo = presenter.getSubtitleInfo();
            if (subtitleInfo != null) {
                subtitles = subtitleInfo.getAllSubtitles();
                currentSubtitle = subtitleInfo.getCurrentSubtitle();
            }
        }
    }

    private void setupAdapter() {
        // A new adapter is built on each show, so selection state from an earlier show is not
        // carried over.
        adapter = new SubtitleAdapter(activity, this);
        adapter.setSubtitleInfo(subtitleInfo);
        listView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The adapter sets an Integer tag only on rows that have the click listener, so a view
        // with any other tag is ignored.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            int position = ((Integer) v.getTag()).intValue();
            if (presenter != null) {
                // The position indexes this view's list, which comes from the same SubtitleInfo
                // the adapter was given; for example, the row tagged 2 selects subtitles.get(2).
                presenter.selectSubtitle(this.subtitles.get(position));
            }

            if (adapter != null) {
                // The adapter is updated before notifyDataSetChanged, so on redraw the tapped row
                // shows as selected and loses its listener.
                adapter.setCurrentSubtitle(subtitles.get(position));
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // hide the subtitle panel
            if (presenter != null) {
                presenter.hidePanel();
            }
        }
    }
}
