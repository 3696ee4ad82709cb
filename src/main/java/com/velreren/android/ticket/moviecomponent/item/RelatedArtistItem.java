/*
 * A row for one related artist. It holds an actor record plus expanded and followed flags that
 * only the getters and setters read and write. Binding tags the root layout with the actor-detail
 * pingback data and loads the actor's thumbnail into the image view.
 */
package com.velreren.android.ticket.moviecomponent.item;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.ActorItemBinding2;
import com.velreren.android.ticket.network.bean.RelatedActorInfoData;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.utils.TicketImageLoader;

public class RelatedArtistItem extends BindingItem<ActorItemBinding2> {
    private boolean expanded;
    private boolean followed;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Must be set before the row is bound, because onBind reads data.thumbnail directly and a null
     * record would throw there.
     */
    private RelatedActorInfoData.Data data;

    public RelatedActorInfoData.Data getData() {
        return data;
    }

    public void setData(RelatedActorInfoData.Data data) {
        this.data = data;
    }

    @Override
    protected void onBind(ActorItemBinding2 actorItem2Binding) {
        // The pingback data is set again on every bind, so a recycled view always carries this
        // page's tag rather than the one from its previous row.
        actorItem2Binding.rootLayout.setPingbackData(PageTagTable.instance.getActorDetailB4R1());
        TicketImageLoader.getInstance().loadImage(actorItem2Binding.imageView, data.thumbnail);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_relative_artist_item;
    }
}
