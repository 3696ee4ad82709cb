/*
 * Binds the header block of a movie detail page and routes its taps. onBind shows the first type
 * label when any types exist and registers the part as listener on the want-see, seen, want-score
 * and poster views. It also wires a tag-driven expand/collapse toggle on the tags text. onClick
 * dispatches on view id: want-see stores or unstores the favourite, the comment entries open the
 * publish screen when commenting is allowed, and the poster opens clips when the movie has any.
 * rebind reruns onBind on the given binding.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.StoreMovieBean;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBinding2;
import com.velreren.android.ticket.moviecomponent.util.MovieFavorites;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.utils.StringUtils2;

public class MovieInfoPart extends BindingItem<MovieDetailBinding2> implements View.OnClickListener{
    private MovieDetailData.DataBean.MovieInfoBean movieInfo;
    /**
     * onClick casts this context to TkBaseActivity for want-see taps and to Activity for the other
     * branches, so it must be an Activity of that kind.
     */
    private Context hostContext;

    public MovieInfoPart(Context context, MovieDetailData.DataBean.MovieInfoBean movieInfo) {
        this.hostContext = context;
        this.movieInfo = movieInfo;
    }

    public MovieDetailData.DataBean.MovieInfoBean getMovieInfo() {
        return movieInfo;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_detail_part_movieinfo;
    }

    @Override
    protected void onBind(final MovieDetailBinding2 binding) {
        binding.seenLayout.setPingbackData(PageTagTable.PingbackKeys.commentEntryPingback());
        // getType() is a list. When it is empty the label is hidden; otherwise only its first
        // entry shows. For example, types [A, B] display A.
        if(StringUtils2.isEmpty(movieInfo.getType())) {
            binding.labelIcon.setVisibility(View.GONE);
        } else {
            binding.labelIcon.setVisibility(View.VISIBLE);
            binding.labelIcon.setText(movieInfo.getType().get(0));
        }
        binding.wantSeeLayout.setOnClickListener(this);
        binding.seenLayout.setOnClickListener(this);
        binding.wantScoreLayout.setOnClickListener(this);
        binding.posterImage.setOnClickListener(this);
        // tag 0 = collapsed to one line, 1 = expanded
        binding.tagsText.setEllipsize(TextUtils.TruncateAt.END);
        binding.tagsText.setMaxLines(1);
        // Each bind resets the tag to 0. A rebind therefore collapses tags that the user had
        // expanded.
        binding.tagsText.setTag(0);
        binding.tagsText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tag was stored as a boxed Integer, so this cast reads it back. A tap at 0
                // expands the text to at most 10 lines with no ellipsis and sets the tag to 1. The
                // next tap returns it to one ellipsized line and tag 0.
                if((int)binding.tagsText.getTag() == 0) {
                    binding.tagsText.setEllipsize(null);
                    binding.tagsText.setSingleLine(false);
                    binding.tagsText.setMaxLines(10);
                    binding.tagsText.setTag(1);
                } else {
                    binding.tagsText.setEllipsize(TextUtils.TruncateAt.END);
                    binding.tagsText.setMaxLines(1);
                    binding.tagsText.setTag(0);
                }
            }
        });
    }

    /**
     * Lets the owner rerun the binding on an existing view, for example after the bean's data has
     * changed. It also resets the tags toggle to collapsed.
     */
    public void rebind(MovieDetailBinding2 binding) {
        onBind(binding);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v.getId() == LayoutIds.DiscountPackageIds.movie_detail_want_see_lay) {
            // The branch is chosen by the bean's current like flag. A liked movie reports the
            // cancel pingback and is unstored; otherwise the want-see pingback is reported and the
            // movie is stored.
            if(movieInfo.isLike()) {
                PingbackSender.getInstance().reportBlockClick(hostContext, PageTagTable.PingbackKeys.cancelWantSeePingback());
                MovieFavorites.unstoreMovieWithCallback((TkBaseActivity) hostContext, movieInfo.getMovieId(), new MovieFavorites.StoreCallback() {
                    @Override
                    public void onStored(StoreMovieBean data) {
                        if(movieInfo != null) {
                            // The flag is taken from the store result returned to the callback
                            // rather than flipped locally, so the next tap picks its branch from
                            // that result.
                            movieInfo.setLike(data.isStore());
                        }
                    }
                });
            } else {
                PingbackSender.getInstance().reportBlockClick(hostContext, PageTagTable.PingbackKeys.wantSeePingback());
                MovieFavorites.storeMovieWithCallback((TkBaseActivity) hostContext, movieInfo.getMovieId(), new MovieFavorites.StoreCallback() {
                    @Override
                    public void onStored(StoreMovieBean data) {
                        if(movieInfo != null) {
                            movieInfo.setLike(data.isStore());
                        }
                    }
                });
            }
        } else if(v.getId() == LayoutIds.DiscountPackageIds.movie_detail_seen_lay) {
            // The publish screen opens only when the bean allows a new comment; otherwise the tap
            // does nothing.
            if(movieInfo.isCanAddComment()) {
                MovieIntentLauncher.openCommentPublish(((Activity) hostContext), movieInfo.getMovieId(), movieInfo.getName(), "");
            }
        } else if(v.getId() == LayoutIds.DiscountPackageIds.movie_detail_my_comment) {
            if(movieInfo.isCanAddComment()) {
                MovieIntentLauncher.openCommentPublish(((Activity) hostContext), movieInfo.getMovieId(), movieInfo.getName(), "");
            }
            // The comment-entry pingback is reported on every tap of this view, even when the
            // publish screen does not open.
            PingbackSender.getInstance().reportBlockClick(((Activity) hostContext), PageTagTable.PingbackKeys.commentEntryPingback());
        } else if(v.getId() == LayoutIds.DiscountPackageIds.movie_detail_poster) {
            // If the movie has no clips, a poster tap does nothing.
            if(movieInfo != null && movieInfo.isHasClip()) {
                MovieIntentLauncher.openMovieClips((Activity) hostContext, movieInfo.getMovieId(), -1, -1);
            }
        }
    }
}
