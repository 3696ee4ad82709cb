/*
 * Binds the short-comment block of a movie detail page. The block has a nested vertical
 * RecyclerView of comment items, a top bar of tab actions and two write-comment entries. onBind
 * builds or refreshes the list adapter from the part's comments, shows the top-bar actions only
 * when comments exist, and points every clickable view at one shared listener. That listener
 * dispatches on view id to open the comment list at a tab, or the publish screen, using the movie
 * id, the name and the showAll flag.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentListBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ShortCommentPart extends BindingItem<MovieCommentListBinding> {
    private Context hostContext;
    private ListTicketAdapter adapter;
    /**
     * The initializer is overwritten in the constructor, so this holds the list reference the
     * caller passed in.
     */
    private List<BindingItem> comments = new ArrayList<>();
    private String movieId;
    private String movieName;
    /**
     * Defaults to true. It is read when a tap opens the comment list and when the top bar's
     * actions are bound, so setShowAll takes effect on the next bind or tap.
     */
    private boolean showAll = true;
    // last argument of openMovieComments selects the tab: 0 all, 1 new, 2 good, 3 bad, 4 buy
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // See-more and the "all" tab both open the comment list at tab 0.
            if(v.getId() == LayoutIds.DiscountPackageIds.movie_short_comment_see_more) {
                MovieIntentLauncher.openMovieComments(((Activity) hostContext), movieId, movieName, showAll, 0);
            } else if(v.getId() == LayoutIds.DiscountPackageIds.movie_shot_comment_write_top) {
                // Both write entries, the top one and the button, share this id check only if they
                // carry this id. Any other id that matches no branch is ignored.
                MovieIntentLauncher.openCommentPublish(((Activity) hostContext), movieId, movieName, null);
            } else if(v.getId() == LayoutIds.DiscountPackageIds.movie_comment_topbar_all_tv) {
                MovieIntentLauncher.openMovieComments(((Activity) hostContext), movieId, movieName, showAll, 0);
            } else if(v.getId() == LayoutIds.DiscountPackageIds.movie_comment_topbar_new_tv) {
                MovieIntentLauncher.openMovieComments(((Activity) hostContext), movieId, movieName, showAll, 1);
            } else if(v.getId() == LayoutIds.DiscountPackageIds.movie_comment_topbar_good_tv) {
                MovieIntentLauncher.openMovieComments(((Activity) hostContext), movieId, movieName, showAll, 2);
            } else if(v.getId() == LayoutIds.DiscountPackageIds.movie_comment_topbar_bad_tv) {
                MovieIntentLauncher.openMovieComments(((Activity) hostContext), movieId, movieName, showAll, 3);
            } else if(v.getId() == LayoutIds.DiscountPackageIds.movie_comment_topbar_buy_tv) {
                MovieIntentLauncher.openMovieComments(((Activity) hostContext), movieId, movieName, showAll, 4);
            }
        }
    };
    private String tag;

    public ShortCommentPart(Context context, List<BindingItem> comments, String tag, String movieId, String movieName) {
        this.hostContext = context;
        this.movieId = movieId;
        this.movieName = movieName;
        this.comments = comments;
        this.tag = tag;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_short_comment_layout;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    protected void onBind(MovieCommentListBinding binding) {
        binding.commentWriteTop.setPingbackData(PageTagTable.PingbackKeys.commentWriteTopPingback());
        binding.commentWriteButton.setPingbackData(PageTagTable.PingbackKeys.commentWriteButtonPingback());
        // A bind onto a recycler view that does not hold this adapter creates the layout manager
        // and the adapter. Later binds reuse the adapter, hand it the current list and refresh every row.
        if(adapter == null || binding.commentRecyclerView.getAdapter() != adapter) {
            // context here is the inherited BindingItem field, not hostContext.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.commentRecyclerView.setLayoutManager(manager);
            adapter = new ListTicketAdapter<BindingItem>(comments);
            binding.commentRecyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(comments);
            adapter.notifyDataSetChanged();
        }
        // With nested scrolling off, the inner list does not take scroll gestures for itself, and
        // scrolling is left to the enclosing page.
        binding.commentRecyclerView.setNestedScrollingEnabled(false);
        // An empty list hides the tab actions, but the write entries are still bound and
        // clickable.
        if(!StringUtils2.isEmpty(comments)) {
            binding.commentTopBarBinding.actionsLayout.setVisibility(View.VISIBLE);
        } else {
            binding.commentTopBarBinding.actionsLayout.setVisibility(View.GONE);
        }
        binding.commentTopBarBinding.setClickHandler(clickListener);
        binding.commentTopBarBinding.setShowActions(showAll);
        binding.commentWriteTop.setOnClickListener(clickListener);
        binding.commentWriteButton.setOnClickListener(clickListener);
    }

    public void rebind(MovieCommentListBinding binding) {
        onBind(binding);
    }

    /**
     * Returns the tag given to the constructor; nothing in this class reads it.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Uses the same emptiness test that onBind uses to decide whether the tab actions are visible.
     */
    public boolean hasComments() {
        return !StringUtils2.isEmpty(comments);
    }
}
