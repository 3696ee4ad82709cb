/*
 * A square thumbnail for one movie still. Tapping it opens the still detail screen with the image
 * URL and this row's index. Binding sizes the image so that four fit in a row with three 3 dp gaps
 * between them.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieImageBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.utils.UiUtils;

/**
 * 剧照
 */
public class StillItem extends BindingItem<MovieImageBinding> implements View.OnClickListener {

    /**
     * Both fields start as empty strings. If setImageUrl is never called, the detail screen is
     * opened with an empty URL.
     */
    private String videoId = "";
    private String imageUrl = "";

    public StillItem(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setImageUrl(String iamgeUrl) {
        this.imageUrl = iamgeUrl;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_still_item;
    }

    @Override
    protected void onBind(MovieImageBinding binding) {
        binding.image.setOnClickListener(this);

        // 设置layout的大小
        int width = (UiUtils.getScreenWidth(context) - (3 * UiUtils.dpToPxFloat(context, 3)))
                / 4;
        // With a 1080 px screen and 3 dp as 9 px, the width is (1080 - 27) / 4, about 263 px, for
        // width and height alike.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
        binding.image.setLayoutParams(params);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The cast requires the bound context to be an Activity. getPosition() tells the detail
        // screen which still in the list was tapped.
        MovieIntentLauncher.openMovieStillDetail((Activity) context, imageUrl, getPosition());
    }
}
