/*
 * Renders one movie row (poster, name, tags, score or want-to-see count, release text and an
 * action button) and routes taps on the row, poster and button. onBind reads everything from the
 * movie field and picks pingback tags by itemType and button status. onClick dispatches by view id
 * and reads the play icon's visibility, set during bind, to choose between clips and the detail
 * page. toggleWantToSee changes the MovieItemData in place, so a later rebind shows the toggled
 * state.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import static com.velreren.android.ticket.analytics.PageTagTable.PingbackKeys;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.MovieButtons;
import com.velreren.android.ticket.moviecomponent.databinding.HotMovieItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieFavorites;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieHotItem extends BindingItem<HotMovieItemBinding> implements View.OnClickListener {

    /**
     * Row variants compared against itemType; itemType defaults to 0, the value TYPE_COMMON holds.
     */
    public static int TYPE_COMMON = 0;
    public static int TYPE_BUY = 1;
    private int itemType;

    /**
     * Must be non-null, with a non-null movie button, before onBind runs, since onBind
     * dereferences both on every path.
     */
    private MovieItemData movie;
    /**
     * When non-blank, its first occurrence in the movie name is coloured in onBind.
     */
    private String keyword;
    private Activity activity;

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_recyclev_item_hotmovie_info;
    }

    @Override
    protected void onBind(HotMovieItemBinding binding) {
        // Any itemType other than TYPE_COMMON takes the buy-page pingbacks; only button statuses
        // 1, 2 and 3 set a button pingback here, so other statuses leave whatever the button
        // already carried.
        if (itemType!=TYPE_COMMON){
            binding.rootLayout.setPingbackData(PingbackKeys.buyMovieItem());
            if (movie.getMovieButton().getStatus()==1){
                binding.buyButton.setPingbackData(PingbackKeys.buyMovieBuyButton());
            }else if (movie.getMovieButton().getStatus()==2){
                binding.buyButton.setPingbackData(PingbackKeys.buyMovieUpcomingButton());
            }else if (movie.getMovieButton().getStatus()==3){
                if (movie.isIsStored()){
                    binding.buyButton.setPingbackData(PingbackKeys.buyMovieUnwantButton());
                }else{
                    binding.buyButton.setPingbackData(PingbackKeys.buyMovieWantButton());
                }
            }
            // A clip counts as present only when clips exist and the clip id is positive; the same
            // test drives playIcon below.
            if (movie.getClips() != null && movie.getClips().getClipTVid() > 0) {
                binding.posterImage.setPingbackData(PingbackKeys.buyMovieClip());
            }else{
                binding.posterImage.setPingbackData(PingbackKeys.buyMovieItem());
            }
        }else{
            binding.rootLayout.setPingbackData(PingbackKeys.hotMovieItem());
            binding.buyButton.setPingbackData(PingbackKeys.hotMovieButton());
            if (movie.getClips() != null && movie.getClips().getClipTVid() > 0) {
                binding.posterImage.setPingbackData(PingbackKeys.hotMovieClip());
            }else{
                binding.posterImage.setPingbackData(PingbackKeys.hotMovieItem());
            }

        }
        // The button's text, font colour, background (passed twice) and wireframe colour all come
        // from the movie's button data.
        UiUtils.setTouchButtonStyle(binding.buyButton, movie.getMovieButton().getContent(), movie.getMovieButton().getColorFont(),
                movie.getMovieButton().getBackground(), movie.getMovieButton().getBackground(), movie.getMovieButton().getWireframe());
        bindTags(binding.typeOneText, binding.typeTwoText, movie.getMovieType(), context);
        // INVISIBLE rather than GONE keeps the icon's space; onClick later reads this visibility
        // to choose the poster action.
        if (movie.getClips() != null && movie.getClips().getClipTVid() > 0) {
            binding.playIcon.setVisibility(View.VISIBLE);
        } else {
            binding.playIcon.setVisibility(View.INVISIBLE);
        }
        // Score block type 3 shows the score after a tip text, type 2 shows only the no-score
        // text, and type 1 shows the formatted want-to-see count with the second tip; any other
        // type, or a null block, blanks the score and hides both tips.
        if (this.movie.getScoreBlock() != null) {
            if (movie.getScoreBlock().getType() == 3) {
                binding.scoreText.setText(movie.getScoreBlock().getScore());
                binding.scoreText.setVisibility(View.VISIBLE);
                binding.scoreTip1Text.setText("评分 ");
                binding.scoreTip1Text.setVisibility(View.VISIBLE);
                binding.scoreTip2Text.setVisibility(View.GONE);
            } else if (movie.getScoreBlock().getType() == 2) {
                binding.scoreText.setVisibility(View.GONE);
                binding.scoreTip1Text.setText(movie.getScoreBlock().getNoScoreStr());
                binding.scoreTip1Text.setVisibility(View.VISIBLE);
                binding.scoreTip2Text.setVisibility(View.GONE);
            } else if (movie.getScoreBlock().getType() == 1) {
                binding.scoreText.setText(StringUtils2.formatCount(movie.getScoreBlock().getWantToSee()));
                binding.scoreText.setVisibility(View.VISIBLE);
                binding.scoreTip1Text.setVisibility(View.GONE);
                binding.scoreTip2Text.setVisibility(View.VISIBLE);
            } else {
                binding.scoreText.setText("");
                binding.scoreText.setVisibility(View.INVISIBLE);
                binding.scoreTip1Text.setVisibility(View.GONE);
                binding.scoreTip2Text.setVisibility(View.GONE);
            }
        } else {
            binding.scoreText.setText("");
            binding.scoreText.setVisibility(View.INVISIBLE);
            binding.scoreTip1Text.setVisibility(View.GONE);
            binding.scoreTip2Text.setVisibility(View.GONE);
        }
        if (movie.getMovieButton().getStatus() == 4) {
            binding.buyButton.setVisibility(View.INVISIBLE);
        } else {
            binding.buyButton.setVisibility(View.VISIBLE);
        }
        // Only status 2 shows release text: the days-to-release string is formatted into a
        // resource template, or a fixed no-date string is used when it is blank.
        if (movie.getMovieButton().getStatus() == 2) {
            if (StringUtils2.isBlank(movie.getDaysToRelease())) {
                binding.releaseDateText.setText(context.getString(LayoutIds.MovieStrings.movie_item_no_release_date));
            } else {
                binding.releaseDateText.setText(context.getString(LayoutIds.MovieStrings.movie_item_release_date,movie.getDaysToRelease()));
            }
            binding.releaseDateText.setVisibility(View.VISIBLE);
        } else {
            binding.releaseDateText.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils2.isBlank(this.keyword)) {
            // indexOf finds only the first, case-sensitive match: for the name "Avatar Returns"
            // and keyword "tar" the span is 3 to 6. A missing keyword gives -1, and that range is
            // passed to colorSpan unchanged.
            int colorIndex = movie.getMovieName().indexOf(keyword);
            SpannableStringBuilder nameText = StringUtils2.colorSpan(movie.getMovieName(),
                    context, colorIndex, colorIndex + keyword.length(), LayoutIds.MovieColorRes.color_red);
            binding.movieNameText.setText(nameText);
        } else {
            binding.movieNameText.setText(movie.getMovieName());
        }
        binding.rootLayout.setOnClickListener(this);
        binding.posterImage.setOnClickListener(this);
        binding.buyButton.setOnClickListener(this);
    }

    public MovieItemData getMovie() {
        return movie;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == LayoutIds.DiscountPackageIds.movie_hot_item_layout) {
            MovieIntentLauncher.openMovieDetailFromContext(context, String.valueOf(movie.getMovieId()), 0);
        } else if (v.getId() == LayoutIds.DiscountPackageIds.movie_hot_item_poster) {
            if (binding.playIcon.getVisibility() == View.VISIBLE) {
                // A visible play icon means onBind found a clip, so the poster opens clips,
                // passing -1 for both remaining arguments.
                MovieIntentLauncher.openMovieClips(activity, movie.getMovieId(), -1, -1);
            } else {
                MovieIntentLauncher.openMovieDetailFromContext(context, String.valueOf(movie.getMovieId()), 0);
            }
        } else if (v.getId() == LayoutIds.DiscountPackageIds.movie_hot_item_buy_btn) {
            // Fragment index 3 is passed through to the favourites call; the stored flag has
            // flipped by now, so the TYPE_BUY pingback is chosen again to match the button's new
            // state.
            toggleWantToSee(activity, movie, binding.buyButton, binding.scoreText, 3);
            if (itemType==TYPE_BUY&&movie.getMovieButton().getStatus()==3){
                if (movie.isIsStored()){
                    binding.buyButton.setPingbackData(PingbackKeys.buyMovieUnwantButton());
                }else{
                    binding.buyButton.setPingbackData(PingbackKeys.buyMovieWantButton());
                }
            }
        }
    }

    /**
     * Hides both tags first, so a rebind with fewer types clears the old ones, then drops blank
     * entries and shows either one tag with the single-tag shape or two with the left and right
     * shapes. Example: ["", "Action", "Comedy", "Drama"] keeps three entries and shows Action and
     * Comedy; Drama is not shown.
     */
    public static void bindTags(TextView tagText1, TextView tagText2, List<String> typeStrs, Context context) {
        tagText1.setVisibility(View.INVISIBLE);
        tagText2.setVisibility(View.INVISIBLE);
        List<String> finalStrs = new ArrayList<>();
        if (!StringUtils2.isEmpty(typeStrs)) {
            for (String temp : typeStrs) {
                if (!StringUtils2.isBlank(temp)) {
                    finalStrs.add(temp);
                }
            }
        }
        if (finalStrs.size() == 1) {
            tagText1.setText(finalStrs.get(0));
            tagText1.setBackgroundDrawable(context.getResources().getDrawable(LayoutIds.DrawableIds.movie_item_type_one_shape));
            tagText1.setVisibility(View.VISIBLE);
        } else if (finalStrs.size() >= 2) {
            tagText1.setText(finalStrs.get(0));
            tagText1.setBackgroundDrawable(context.getResources().getDrawable(LayoutIds.DrawableIds.movie_item_type_two_left_shap));
            tagText1.setVisibility(View.VISIBLE);
            tagText2.setText(finalStrs.get(1));
            tagText2.setBackgroundDrawable(context.getResources().getDrawable(LayoutIds.DrawableIds.movie_item_type_two_right_shape));
            tagText2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 3 toggles the want-to-see state; any other status opens the cinema list for the movie
     * instead. The toggle needs a network, a ready MovieFavorites and a context that is a
     * TkBaseActivity, because of the casts below.
     */
    public static void toggleWantToSee(Context context, MovieItemData movieItem,
                                       TextView buyBtn, TextView scoreTextView, int fragmentIndex) {
        if (movieItem.getMovieButton().getStatus() == 3) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils2.showToastRes(context, LayoutIds.MovieStrings.tk_no_network);
                return;
            }
            // When not ready, the tap does nothing; this method sets the flag to false before
            // storing and never sets it back itself, so later taps are ignored until it is set
            // ready again.
            if (MovieFavorites.isReady()) {
                MovieFavorites.setReady(false);
                String bkColor;
                String textColor;
                String wireColor;
                String text;
                // Colours come from the shared MovieButtons first or second button when present,
                // otherwise from fixed hex defaults; a stored movie switches to the first style
                // and an unstored one to the second.
                if (movieItem.isIsStored()) { // 想看 状态
                    MovieFavorites.unstoreMovieAt((TkBaseActivity)context, String.valueOf(movieItem.getMovieId()), fragmentIndex);
                    bkColor = (MovieButtons.firstButton != null) ? MovieButtons.firstButton.getBackground() : "#ffffffff";
                    textColor = (MovieButtons.firstButton != null) ? MovieButtons.firstButton.getColorFont() : "#559df0";
                    wireColor = (MovieButtons.firstButton != null) ? MovieButtons.firstButton.getWireframe() : "#559df0";
                    text = "想看";
                } else {
                    MovieFavorites.storeMovieAt((TkBaseActivity)context, String.valueOf(movieItem.getMovieId()), fragmentIndex);
                    bkColor = (MovieButtons.secondButton != null) ? MovieButtons.secondButton.getBackground() : "#ffffffff";
                    textColor = (MovieButtons.secondButton != null) ? MovieButtons.secondButton.getColorFont() : "#999999";
                    wireColor = (MovieButtons.secondButton != null) ? MovieButtons.secondButton.getWireframe() : "#999999";
                    text = "我想看";
                }
                UiUtils.setTouchButtonStyle(buyBtn, text, textColor, bkColor, bkColor, wireColor);
                // Must run before setIsStored below, because the sign depends on the old flag: a
                // stored movie with a count of 1200 gives 1199, an unstored one gives 1201. The
                // score block must be non-null here.
                movieItem.getScoreBlock().setWantToSee(movieItem.isIsStored() ? movieItem.getScoreBlock().getWantToSee() - 1 : movieItem.getScoreBlock().getWantToSee() + 1);
                movieItem.getMovieButton().setBackground(bkColor);
                movieItem.getMovieButton().setColorFont(textColor);
                movieItem.getMovieButton().setContent(text);
                movieItem.getMovieButton().setWireframe(wireColor);
                if (scoreTextView != null) {
                    scoreTextView.setText(StringUtils2.formatCount(movieItem.getScoreBlock().getWantToSee()));
                }
                movieItem.setIsStored(!movieItem.isIsStored());
            }
        } else {
            MovieIntentLauncher.openCinemaMovies(context, movieItem.getMovieName(), String.valueOf(movieItem.getMovieId()));
        }
    }
}
