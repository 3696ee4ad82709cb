/*
 * Binds the header of an actor detail page from the ActorInfoData in actorInfo, which must be set
 * before binding. onBind loads the photo and builds a horizontal list of related movies from data
 * already in hand. It then joins the related people's entity ids into one comma-separated string
 * and requests those actors from the network, and the reply feeds bindRelatedActors, which builds
 * a second horizontal list and shows its section. Each list keeps its divider decoration in a
 * field so a rebind swaps it instead of stacking another. The description's expanded or collapsed
 * state lives in the expand icon's tag.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.ActorInfoBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.ActorInfoData;
import com.velreren.android.ticket.network.bean.RelatedActorInfoData;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

import java.util.ArrayList;
import java.util.List;

public class ActorHeaderItem extends BindingItem<ActorInfoBinding> {

    /**
     * Source of every value this item shows; onBind and the runnable posted by updateExpandArrow
     * read its data and base info without null checks, so it must be set with both before binding.
     */
    private ActorInfoData actorInfo;

    /**
     * Divider added to the movies list on the last bind, kept so the next bind can remove it
     * before adding a new one; without it each rebind would draw one more divider per gap.
     */
    private DividerItemDecoration moviesDecoration;

    /**
     * Same role as moviesDecoration, for the related artists list filled in by bindRelatedActors.
     */
    private DividerItemDecoration artistsDecoration;

    public ActorInfoData getActorInfo() {
        return actorInfo;
    }

    public void setActorInfo(ActorInfoData actorInfo) {
        this.actorInfo = actorInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_activity_artist_detail_header;
    }

    @Override
    protected void onBind(ActorInfoBinding binding) {
        // The photo url comes from the base info and goes through loadImage, which hands it to the
        // shared TicketImageLoader.
        loadImage(binding.photoImage, actorInfo.getData().getBaseInfo().getPic());

        bindRelatedMovies();

        // An empty id string (no related people) makes loadRelatedActors skip the request, so the
        // artists section keeps the visibility the layout gives it.
        loadRelatedActors(getRelatedPeopleIds());

        binding.actorLayout.setPingbackData(PageTagTable.PingbackKeys.artistDetailHeader());
    }

    // Comma-separated entity ids of the related people
    private String getRelatedPeopleIds() {
        List<ActorInfoData.DataBean.RelatedPeopleBean> relatedPeople = actorInfo.data.relatedPeople;
        // Null and empty lists both give an empty string, which loadRelatedActors treats as
        // nothing to load.
        if (relatedPeople == null || relatedPeople.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < relatedPeople.size(); ++i) {
            builder.append(relatedPeople.get(i).entity_id);
            // The separator goes only between entries: ids 7, 9 and 12 give "7,9,12" with no
            // trailing comma.
            if (i < relatedPeople.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private void bindRelatedMovies() {
        List<MovieItemData> movieList = null;
        // relatedMovies may itself be null, in which case movieList stays null and the section is
        // hidden, the same as for an empty list.
        if (actorInfo.data.relatedMovies != null) {
            movieList = actorInfo.data.relatedMovies.movieList;
        }
        if (movieList == null || movieList.size() == 0) {
            binding.moviesLayout.setVisibility(View.GONE);
        } else {
            binding.moviesLayout.setVisibility(View.VISIBLE);

            int size = movieList.size();
            // The count fills a format string resource; three movies pass size 3 into it.
            binding.moviesNum.setText(String.format(context.getString(R.string.movie_relative_movies_num), size));

            List<RelativeMovieItem> items = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                RelativeMovieItem item = new RelativeMovieItem();
                item.setMovieData(movieList.get(i));
                // first and last items are flagged separately
                if (i == 0) {
                    // With one movie, index 0 takes only this branch, so no item gets setFlagged;
                    // with two, the first gets setBusy and the second setFlagged.
                    item.setBusy(true);
                } else if (i == size - 1) {
                    item.setFlagged(true);
                }
                items.add(item);
            }
            DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
            decoration.setDrawable(context.getResources().getDrawable(R.drawable.movie_detail_recyclev_item_common_divider));
            // Removing the previous decoration before adding the new one keeps a single divider
            // per gap across repeated binds.
            if (moviesDecoration != null) {
                binding.moviesRecyclerView.removeItemDecoration(moviesDecoration);
            }
            moviesDecoration = decoration;
            binding.moviesRecyclerView.addItemDecoration(decoration);
            // A new horizontal layout manager and adapter are installed on each bind, replacing
            // the previous ones.
            binding.moviesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            binding.moviesRecyclerView.setAdapter(new ListTicketAdapter<>(items));
        }
    }

    /**
     * Click handler. A non-zero tag means the text is expanded, so it collapses to three lines and
     * stores 0. A null or 0 tag means collapsed, so it lifts the line limit and stores 1. The tag
     * starts unset, so the first click expands.
     */
    public void toggleDescription(View view) {
        if (getBinding().expandIcon.getTag() != null && (int) getBinding().expandIcon.getTag() != 0) {
            getBinding().expandView.setMaxLines(3);
            getBinding().expandIcon.setImageResource(R.drawable.tk_arrow_down);
            getBinding().expandIcon.setTag(0);
        } else {
            getBinding().expandView.setMaxLines(Integer.MAX_VALUE);
            getBinding().expandIcon.setImageResource(R.drawable.tk_arrow_up);
            getBinding().expandIcon.setTag(1);
        }
    }

    /**
     * Returns the base info description directly, without the blank check that updateExpandArrow
     * applies.
     */
    public String getDescription2() {
        return actorInfo.getData().getBaseInfo().getDescription();
    }

    /**
     * Defers the check with post so it runs after the pending layout pass, when the TextView has a
     * Layout; run earlier, isEllipsized would see a null Layout and report false. The return value
     * is always true and carries no result.
     */
    public boolean updateExpandArrow() {
        getBinding().getRoot().post(new Runnable() {
            @Override
            public void run() {
                ActorInfoBinding binding = getBinding();
                boolean hasMore = !StringUtils2.isBlank(actorInfo.getData().getBaseInfo().getDescription());
                // The arrow shows only for a non-blank description whose last visible line is
                // ellipsized, so a short text that fits keeps the icon hidden.
                boolean showExpandArrow = hasMore && isEllipsized(binding.expandView);
                if (showExpandArrow) {
                    binding.expandIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.expandIcon.setVisibility(View.GONE);
                }
            }
        });
        return true;
    }

    // True when the last laid-out line of the text is cut off
    private boolean isEllipsized(TextView textView) {
        // A null Layout (text not yet laid out) or zero lines both leave the result false.
        boolean isEllipsized = false;
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // Only the last line is checked; an ellipsis on any earlier line would not count.
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    isEllipsized = true;
                }
            }
        }
        return isEllipsized;
    }

    public void loadImage(TicketBaseImageView imageView, String imageUrl) {
        TicketImageLoader.getInstance().loadImage(imageView, imageUrl);
    }

    /**
     * Called from the network callback in loadRelatedActors. Null or empty input does nothing and
     * leaves the artists section as it was. Otherwise the first item gets setExpanded and the last
     * setFollowed, a single item gets only setExpanded, and the section is made visible after its
     * list is in place.
     */
    public void bindRelatedActors(List<RelatedActorInfoData.Data> items) {
        if (items != null && items.size() != 0) {
            int size = items.size();

            List<RelatedArtistItem> actorItems = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                RelatedArtistItem item = new RelatedArtistItem();
                item.setData(items.get(i));
                if (i == 0) {
                    item.setExpanded(true);
                } else if (i == size - 1) {
                    item.setFollowed(true);
                }
                actorItems.add(item);
            }
            DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
            decoration.setDrawable(context.getResources().getDrawable(R.drawable.movie_detail_recyclev_item_common_divider));
            if (artistsDecoration != null) {
                binding.artistsRecyclerView.removeItemDecoration(artistsDecoration);
            }
            artistsDecoration = decoration;
            binding.artistsRecyclerView.addItemDecoration(decoration);
            binding.artistsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Tapping a related artist opens that artist's detail page by the entity id in the
            // clicked item's data.
            binding.artistsRecyclerView.setAdapter(new ListTicketAdapter<>(actorItems, new ViewClickListener<RelatedArtistItem>() {
                @Override
                public void onClick(View view, RelatedArtistItem data) {
                    MovieIntentLauncher.openArtistDetail(view.getContext(), data.getData().entity_id);
                }
            }));
            binding.artistsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The request runs through applySchedulers and its result goes to bindRelatedActors; errors
     * are ignored, so on failure the artists section stays as it was.
     */
    private void loadRelatedActors(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().getRelatedActors(ids))
                    .subscribe(new BaseCallback<RelatedActorInfoData>() {
                        @Override
                        protected void handleData(RelatedActorInfoData response) {
                            // A null response is skipped; a response whose data is null also ends
                            // as a no-op in bindRelatedActors.
                            if (response != null) {
                                bindRelatedActors(response.data);
                            }
                        }

                        @Override
                        protected void handleError(String code, String msg, String exception) {
                        }
                    });
        }
    }

}
