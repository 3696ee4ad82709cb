/*
 * Binds one card of a hot-movies list from a MovieItemData: a poster with an optional play icon,
 * the name, type labels, a score area, a buy button and a list of extra info rows. onBind fills
 * each part from the movie and tags views for analytics. The extra info rows are built in code,
 * each styled from the shared ExtInfoStyleData by its type. One click handler serves the buy
 * button, the card and the poster: the buy button goes to MovieItemView.handleBuyClick, and the
 * card or poster open detail or clips through MovieIntentLauncher.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BaseListItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieHotItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.HotMovieData;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.magicindicator.buildins.UIUtil;
import com.velreren.android.ticket.webview.WebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotMovieItem extends BaseListItem<MovieHotItemBinding> implements View.OnClickListener {

    public enum CardSection {
        IN_CARD_HEADER,
        IN_CARD_BODY,
        IN_CARD_BOTTOM
    }

    private CardSection listener = null;
    private Activity activity;
    private MovieItemData movie;
    private String source;
    private HotMovieData.DataData.ExtInfoStyleData extInfoStyle;

    /**
     * activity builds the extra info views and is passed to handleBuyClick. source is only
     * returned by getSource. extInfoStyle supplies the label style for each extra info type.
     */
    public HotMovieItem(Activity ctx, MovieItemData movie, CardSection cardSection, String source, HotMovieData.DataData.ExtInfoStyleData extInfoStyle) {
        this.activity = ctx;
        this.movie = movie;
        this.listener = cardSection;
        this.source = source;
        this.extInfoStyle = extInfoStyle;
    }

    @Override
    public boolean isHorizontal() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_item_hot;
    }

    @Override
    protected void onBind(MovieHotItemBinding binding) {
        binding.setMovie(movie);

        binding.rootLayout.setPingbackData(PageTagTable.instance.hotMovieItemPingback());

        // Status 2 and status 3 choose different analytics tags for the buy button, and for 3 the
        // tag also follows the stored flag. Any other status leaves the button's tag as it was.
        if (movie.getMovieButton().getStatus() == 2) {
            binding.buyButton.setPingbackData(PageTagTable.instance.hotMovieBuyPingback());
        } else if (movie.getMovieButton().getStatus() == 3) {
            if (movie.isIsStored()){
                binding.buyButton.setPingbackData(PageTagTable.instance.hotMovieStoredPingback());
            } else {
                binding.buyButton.setPingbackData(PageTagTable.instance.hotMovieUnstoredPingback());
            }
        }

        // Styles the buy button from the content, colors and frame in movie.getMovieButton().
        updateBuyButton();

        MovieItemView.setMovieTypes(binding.typeOneText, binding.typeTwoText, movie.getMovieType(), context);

        // A clip id above 0 marks a playable clip, so the play icon shows and the poster gets the
        // clip tag. onClick later reads the icon's visibility to choose between clips and detail.
        if (movie.getClips() != null && movie.getClips().getClipTVid() > 0) {
            binding.posterImage.setPingbackData(PageTagTable.instance.hotMovieClipPingback());
            binding.playIcon.setVisibility(View.VISIBLE);
        } else {
            binding.posterImage.setPingbackData(PageTagTable.instance.hotMovieItemPingback());
            binding.playIcon.setVisibility(View.INVISIBLE);
        }

        if (movie.getScoreBlock() != null) {
            // Every score type sets all three score views, so nothing left over from another type
            // stays visible. Type 3 shows the score with a label, and type 2 shows only the
            // no-score text. Type 1 shows the want-to-see count in scoreText with the second tip.
            // Any other type, or a missing block, blanks scoreText and hides both tips.
            if(movie.getScoreBlock().getType() == 3){
                binding.scoreText.setText(movie.getScoreBlock().getScore());
                binding.scoreText.setVisibility(View.VISIBLE);
                binding.scoreTip1Text.setText("评分 ");
                binding.scoreTip1Text.setVisibility(View.VISIBLE);
                binding.scoreTip2Text.setVisibility(View.GONE);
            }else if(movie.getScoreBlock().getType() == 2){
                binding.scoreText.setVisibility(View.GONE);
                binding.scoreTip1Text.setText(movie.getScoreBlock().getNoScoreStr());
                binding.scoreTip1Text.setVisibility(View.VISIBLE);
                binding.scoreTip2Text.setVisibility(View.GONE);
            }
            else if(movie.getScoreBlock().getType() == 1){
                // Puts the formatted want-to-see count into scoreText; the lines after it only
                // switch visibility.
                showWantToSeeCount();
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

        binding.movieNameText.setText(movie.getMovieName());

        final List<MovieItemData.ExtInfoData> extInfo = movie.getExtInfo();
        if (extInfo != null&&extInfo.size()>0) {
            binding.extinfoLine.setVisibility(View.VISIBLE);
            binding.extinfoLayout.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch on each bind, so binding the card again does not
            // duplicate them.
            binding.extinfoLayout.removeAllViews();

            for ( int i = 0; i < extInfo.size(); i++ ) {
                final MovieItemData.ExtInfoData info = extInfo.get(i);
                // Entries with a blank type get no row, so the row count can be lower than
                // extInfo.size().
                if (StringUtils2.isBlank(info.getType())) {
                    continue;
                }
                LinearLayout extinfoSubLayout = new LinearLayout(activity);

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                extinfoSubLayout.setPadding(0, UIUtil.dip2px(activity, 5), 0, UIUtil.dip2px(activity, 5));
                extinfoSubLayout.setLayoutParams(layoutParams);
                extinfoSubLayout.setOrientation(LinearLayout.HORIZONTAL);
                extinfoSubLayout.setGravity(Gravity.CENTER_VERTICAL);

                TextView typeTV = new TextView(activity);
                typeTV.setText(info.getType());
                typeTV.setTextSize(10);
                typeTV.setIncludeFontPadding(false);
                typeTV.setPadding(UiUtils.dpToPxFloat(activity, 4), UiUtils.dpToPxFloat(activity, 1),
                        UiUtils.dpToPxFloat(activity, 4), UiUtils.dpToPxFloat(activity, 1));

                // The style object is serialized to JSON so it can be looked up with the entry's
                // type as the key. For example, type "X" reads the object under "X" for its
                // content, colorFont and background strings. A null extInfoStyle serializes to
                // "null", which JSONObject rejects, so the label keeps its default look.
                Gson gson = new Gson();
                String extStyleStr =  gson.toJson(extInfoStyle);
                if (!StringUtils2.isBlank(extStyleStr)) {
                    try {
                        JSONObject extStyleJson = new JSONObject(extStyleStr);
                        JSONObject styleOne = extStyleJson.optJSONObject(info.getType());
                        // A type with no style entry keeps a plain label with only its text and
                        // padding.
                        if (styleOne != null) {
                            UiUtils.setLabelStyle(
                                    typeTV,
                                    styleOne.optString("content"),
                                    styleOne.optString("colorFont"),
                                    styleOne.optString("background"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                typeParams.gravity = Gravity.CENTER_VERTICAL;

                typeTV.setLayoutParams(typeParams);
                extinfoSubLayout.addView(typeTV);

                // The title takes one line and is ellipsized at the end. Its 4dp left margin
                // separates it from the type label.
                TextView titleTV = new TextView(activity);
                titleTV.setText(info.getTitle());
                titleTV.setTextSize(12);
                titleTV.setTextColor(Color.parseColor("#333333"));
                titleTV.setSingleLine(true);
                titleTV.setEllipsize(TextUtils.TruncateAt.END);

                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                titleParams.setMargins(UiUtils.dpToPxFloat(activity, 4), 0, 0, 0);
                titleParams.gravity = Gravity.CENTER_VERTICAL;

                titleTV.setLayoutParams(titleParams);

                extinfoSubLayout.addView(titleTV);

                // The listener captures this entry, so each row opens its own href.
                extinfoSubLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Links with the "qyticket" prefix open as a view intent. Any other link
                        // goes to the web page, and exceptions from that call are logged.
                        if (info.getHref().startsWith("qyticket")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(info.getHref()));
                            context.startActivity(intent);
                        } else {
                            try {
                                WebViewActivity.openPageWithData(context, info.getHref(), "", info.getShareId(), info.getShareType(), "infodetails");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                binding.extinfoLayout.addView(extinfoSubLayout);
            }
        } else {
            // Without entries, the divider and container are hidden and emptied, so rows added by
            // an earlier bind do not remain.
            binding.extinfoLine.setVisibility(View.GONE);
            binding.extinfoLayout.setVisibility(View.GONE);
            binding.extinfoLayout.removeAllViews();
        }

        // All three views share this item's onClick, which tells them apart by view id.
        binding.buyButton.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);
        binding.posterImage.setOnClickListener(this);
    }

    public String getSource() {
        return source;
    }

    public MovieItemData getMovie() {
        return movie;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == LayoutIds.DiscountPackageIds.movie_hot_item_buy_btn) {
            // handleBuyClick gets the activity, the movie, the button and scoreText views, and a
            // 1. The status 3 tag is chosen after that call, from the stored flag as it stands
            // then.
            MovieItemView.handleBuyClick(activity, movie, binding.buyButton, binding.scoreText, 1);
            if (movie.getMovieButton().getStatus() == 3) {
                if (movie.isIsStored()){
                    binding.buyButton.setPingbackData(PageTagTable.instance.hotMovieStoredPingback());
                } else {
                    binding.buyButton.setPingbackData(PageTagTable.instance.hotMovieUnstoredPingback());
                }
            }
        } else if (v.getId() == LayoutIds.DiscountPackageIds.movie_hot_item_layout) {
            MovieIntentLauncher.openMovieDetailFromContext(context, String.valueOf(movie.getMovieId()), 0);
        } else if (v.getId() == LayoutIds.DiscountPackageIds.movie_hot_item_poster) {
            // The play icon's visibility, set in onBind from the clip id, decides between opening
            // clips and opening the detail page.
            if (binding.playIcon.getVisibility() == View.VISIBLE) {
                MovieIntentLauncher.openMovieClips(context, movie.getMovieId(), -1, -1);
            } else {
                MovieIntentLauncher.openMovieDetailFromContext(context, String.valueOf(movie.getMovieId()), 0);
            }
        }
    }

    /**
     * Returns without effect while unbound or when the movie has no score block. Otherwise it
     * shows the count as formatted by StringUtils2.formatCount.
     */
    public void showWantToSeeCount() {
        if (binding == null || movie == null || movie.getScoreBlock() == null) {
            return;
        }

        binding.scoreText.setText(StringUtils2.formatCount(movie.getScoreBlock().getWantToSee()));
    }

    /**
     * Can be called again after the movie's button data changes to restyle the button. It returns
     * without effect while binding or movie is null.
     */
    public void updateBuyButton() {
        if (binding == null || movie == null) {
            return;
        }

        UiUtils.setTouchButtonStyle(binding.buyButton, movie.getMovieButton().getContent(), movie.getMovieButton().getColorFont(), movie.getMovieButton().getBackground(),
                movie.getMovieButton().getBackground(), movie.getMovieButton().getWireframe());
    }
}
