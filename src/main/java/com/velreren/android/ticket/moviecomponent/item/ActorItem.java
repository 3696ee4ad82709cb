/*
 * Holds the data for one actor entry and hands itself to its layout binding. onBind passes this
 * item to the binding through setActorItem and sets the item as the root's click listener. onClick
 * reports the click to VdsAgent before opening the artist detail for the parsed id. All fields are
 * final and set once in the constructor.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.ActorItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;

/**
 * One actor of the movie detail's horizontal actor list: avatar, name and role. The first and last
 * items get the page edges as margins. A click opens the actor's detail page.
 */
public class ActorItem extends BindingItem<ActorItemBinding> implements View.OnClickListener {
    private final String loadingAvatarUrl;
    private final String name;
    private final String itemSubTitle;
    private final boolean firstInList;
    private final boolean lastInList;
    private final String actorId;

    public ActorItem(String loadingAvatarUrl, String name, String itemSubTitle,
                     boolean firstInList, boolean lastInList, String actorId) {
        this.loadingAvatarUrl = loadingAvatarUrl;
        this.name = name;
        this.itemSubTitle = itemSubTitle;
        this.firstInList = firstInList;
        this.lastInList = lastInList;
        this.actorId = actorId;
    }

    public String getLoadingAvatarUrl() {
        return loadingAvatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getItemSubTitle() {
        return itemSubTitle;
    }

    public boolean isFirstInList() {
        return firstInList;
    }

    public boolean isLastInList() {
        return lastInList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_detail_recyclev_item_actor;
    }

    @Override
    protected void onBind(ActorItemBinding binding) {
        binding.setActorItem(this);
        // The listener is set on every bind, so a recycled view always clicks through to the item
        // bound last.
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported first, so it is recorded before the detail page opens.
        VdsAgent.onClick(this, v);
        // actorId must hold a decimal long, and null or any other text makes Long.parseLong throw
        // NumberFormatException here.
        MovieIntentLauncher.openArtistDetail(context, Long.parseLong(actorId));
    }
}
