/*
 * Binds one still image in a movie detail list. The constructor keeps the image URL and a label,
 * which the getters expose. onBind tags the image for pingback and sets a click listener that
 * opens the stills screen with the title and URL given through the setters. The listener reads
 * those fields when the tap happens, so setTitle and setUrl still take effect after binding; if
 * they were never set, it passes null.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.StillItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;

public class StillPart extends BindingItem<StillItemBinding> {

    private String imageUrl;
    private String label;
    private String url;
    private String title;

    public StillPart(String imageUrl, String label) {
        this.imageUrl = imageUrl;
        this.label = label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_detail_recyclev_item_still;
    }

    @Override
    protected void onBind(StillItemBinding binding) {
        binding.stillImage.setPingbackData(PageTagTable.PingbackKeys.stillPingback());
        binding.stillImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // context is the inherited BindingItem field, cast to Activity, so the part has to
                // be bound with an Activity context or the tap throws ClassCastException.
                MovieIntentLauncher.openMovieStills((Activity) context, title, url);
            }
        });
    }
}
