/*
 * Wraps a stroked text view, found by name inside the container, and exposes text and size setters
 * for the presenter.
 */
package com.iqiyi.videoview.viewcomponent.subtitle;

import android.content.Context;
import android.view.ViewGroup;

import com.iqiyi.videoview.util.ViewFinder;

import org.velreren.basecore.widget.StrokeTextView;

/**
 * 字幕view
 */

public class SubtitleView implements SubtitleContract.View2 {

    private Context context;
    private ViewGroup container;
    private SubtitleContract.Presenter presenter;
    private StrokeTextView subtitleView;


    /**
     * Delegates to attachPresenter, which only stores the reference.
     */
    @Override
    public void setPresenter(SubtitleContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    public SubtitleView(Context context,ViewGroup container){
        this.context = context;
        this.container = container;

        findViews();
    }


    private void findViews() {
        // Looked up once, by resource name rather than by id. While the field is null, setText and
        // setTextSize skip the update instead of failing.
        subtitleView = (StrokeTextView)ViewFinder.findViewByName(container,"qiyi_sdk_video_subtitle");
    }

    @Override
    public void setText(String text) {
        if (subtitleView != null){
            subtitleView.setText(text);
        }
    }

    @Override
    public void setTextSize(int textSize) {
        if(subtitleView != null){
            subtitleView.setTextSize(textSize);
        }
    }

    public void attachPresenter(SubtitleContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
