/*
 * Short-video feed fragment driven by the MovieShortVideoFragment presenter. It sets its page
 * name, reports video-feed tags and turns off base page tracking. A top video id can arrive before
 * or after the presenter exists: before, it is kept in videoId, and once the presenter is built it
 * is passed on and cleared.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieShortVideoFragment;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.StringUtils2;

public class MovieShorVideoFragment extends TkBaseFragment {
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    /**
     * Holds an id only while no presenter exists to take it, and is cleared again once the id is
     * forwarded.
     */
    private String videoId = null;

    protected MovieShortVideoFragment initTitleBar() {
        AnalyticsTracker.setFragmentPageName(this, "去看看视频列表页");
        // Assigned first so that setVideoId below sees a presenter and forwards the id at once.
        videoPresenter = new MovieShortVideoFragment(this);
        // An id that StringUtils2.isBlank rejects is not forwarded at creation, so a null pending
        // id does nothing.
        if (!StringUtils2.isBlank(videoId)) {
            setVideoId(videoId);
        }
        return videoPresenter;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_short_video;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getVideoFeedRoot();
    }

    @Override
    protected boolean isPageTrackingEnabled() {
        return false;
    }

    private MovieShortVideoFragment videoPresenter;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        // Without a presenter, the id only stays pending; a blank id is still forwarded when a
        // presenter exists.
        if (videoPresenter != null) {
            videoPresenter.setTopVideoId(videoId);
            // Cleared after the handoff so a later presenter rebuild does not apply the same id
            // again.
            this.videoId = null;
        }
    }
}
