/*
 * Renders one movie card and handles its taps. The constructor takes the activity, the movie data
 * and the shared label style table. onBind fills the name, type chips, score area, release date,
 * extra-info rows and action button from that data. It also sets tracking keys chosen by listType
 * and the button status. Taps on the root, poster and button come back to onClick, which opens
 * details or clips or hands the button to handleBuyClick. handleBuyClick toggles want-to-see for
 * status 3, otherwise opens the cinema list, and writes the new button style and count back into
 * the movie so a later bind draws the same state.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.MovieButtons;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MovieHotItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieFavorites;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.HotMovieData;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.magicindicator.buildins.UIUtil;
import com.velreren.android.ticket.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 电影卡片
public class MovieItemView extends BindingItem<MovieHotItemBinding> implements View.OnClickListener{

    /**
     * Used as the context for the extra-info row views and for launching clips.
     */
    private Activity activity;
    private MovieItemData movie;
    /**
     * Style table for extra-info labels; onBind looks up the entry whose JSON property name equals
     * a row's type string.
     */
    private HotMovieData.DataData.ExtInfoStyleData extInfoStyle;
    /**
     * Any value other than 0 selects the second set of tracking keys in onBind, while onClick
     * refreshes the button key only when the value is exactly 1.
     */
    private int listType = 0;   // 0 或 1，决定埋点数据

    /**
     * An empty or blank keyword shows the movie name without colouring.
     */
    private String keyword = "";

    public MovieItemView(Activity activity, MovieItemData movie, HotMovieData.DataData.ExtInfoStyleData extInfoStyle) {
        this.activity = activity;
        this.movie = movie;
        this.extInfoStyle = extInfoStyle;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_item_hot;
    }

    /**
     * Each view that another movie may have changed is set again here, in both branches, so a
     * reused binding keeps no stale visibility, text or extra-info rows.
     */
    @Override
    protected void onBind(final MovieHotItemBinding binding) {

        binding.setMovie(movie);

        // listType 0 uses the hot-list keys, and the poster key depends on whether a clip exists
        // (clip tv id above zero). Otherwise the button key follows the button status: statuses 1,
        // 2 and 3 each get their own key, and for 3 the key also follows whether the movie is
        // stored. Status 4 or any other value sets no button key here.
        if (listType == 0) {
            binding.rootLayout.setPingbackData(PageTagTable.PingbackKeys.getHotRootKey());
            binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getHotBuyKey());
            if (movie.getClips() != null && movie.getClips().getClipTVid() > 0) {
                binding.posterImage.setPingbackData(PageTagTable.PingbackKeys.getHotClipKey());
            } else {
                binding.posterImage.setPingbackData(PageTagTable.PingbackKeys.getHotRootKey());
            }
        } else {
            binding.rootLayout.setPingbackData(PageTagTable.PingbackKeys.getMovieItemKey());
            if (movie.getMovieButton().getStatus() == 1) {
                binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getBookButtonKey());
            } else if (movie.getMovieButton().getStatus() == 2) {
                binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getReleaseRemindKey());
            } else if (movie.getMovieButton().getStatus() == 3) {
                if (movie.isIsStored()) {
                    binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getStoredButtonKey());
                } else {
                    binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getUnstoredButtonKey());
                }
            }
            if (movie.getClips() != null && movie.getClips().getClipTVid() > 0) {
                binding.posterImage.setPingbackData(PageTagTable.PingbackKeys.getClipPosterKey());
            } else {
                binding.posterImage.setPingbackData(PageTagTable.PingbackKeys.getMovieItemKey());
            }
        }

        // Text and colours come straight from the movie's button data; handleBuyClick later
        // overwrites both the view and that data.
        UiUtils.setTouchButtonStyle(binding.buyButton, movie.getMovieButton().getContent(), movie.getMovieButton().getColorFont(),
                movie.getMovieButton().getBackground(), movie.getMovieButton().getBackground(), movie.getMovieButton().getWireframe());
        // 电影类型
        MovieItemView.setMovieTypes(binding.typeOneText, binding.typeTwoText, movie.getMovieType(), context);
        // 片花
        if (movie.getClips() != null && movie.getClips().getClipTVid() > 0) {
            // playIcon's visibility doubles as the clip flag in onClick, so a poster tap opens
            // clips only when this branch has shown the icon.
            binding.playIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the icon's space stays reserved.
            binding.playIcon.setVisibility(View.INVISIBLE);
        }
        // 片分
        if (movie.getScoreBlock() != null) {
            // 评分
            if (movie.getScoreBlock().getType() == 3) {
                // Type 3 shows the score after a "评分 " label. Type 2 shows only the no-score text.
                // Type 1 shows the formatted want-to-see count with the second tip. Any other
                // type, or a missing block, blanks the score and keeps its space.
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
            } else if (movie.getScoreBlock().getType() == 1) {  // 想看
                // handleBuyClick rewrites this same view with the updated count after a toggle.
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
        // 按钮列
        if (movie.getMovieButton().getStatus() == 4) {
            // Status 4 hides the button but keeps its slot in the layout.
            binding.buyButton.setVisibility(View.INVISIBLE);
        } else {
            binding.buyButton.setVisibility(View.VISIBLE);
        }
        // 状态 2 才显示上映日期
        if (movie.getMovieButton().getStatus() == 2) {
            // A blank daysToRelease falls back to the fixed no-date string; otherwise the value is
            // formatted into the release-date string resource.
            if (StringUtils2.isBlank(movie.getDaysToRelease())) {
                binding.releaseDateText.setText(context.getString(R.string.movie_item_no_release_date));
            } else {
                binding.releaseDateText.setText(context.getString(R.string.movie_item_release_date, movie.getDaysToRelease()));
            }
            binding.releaseDateText.setVisibility(View.VISIBLE);
        } else {
            binding.releaseDateText.setVisibility(View.GONE);
        }
        // 电影名
        if (!StringUtils2.isBlank(keyword)) {
            // Only the first occurrence of the keyword is coloured; for example, name "ABCD" with
            // keyword "BC" gives start 1 and end 3.
            int start = movie.getMovieName().indexOf(keyword);
            int end = start + keyword.length();
            SpannableStringBuilder builder = StringUtils2.colorSpan(movie.getMovieName(), context, start, end,
                    R.color.color_red);
            binding.movieNameText.setText(builder);
        } else {
            binding.movieNameText.setText(movie.getMovieName());
        }
        // 标签
        final List<MovieItemData.ExtInfoData> extInfo = movie.getExtInfo();
        if (extInfo != null && extInfo.size() > 0) {
            binding.extinfoLine.setVisibility(View.VISIBLE);
            binding.extinfoLayout.setVisibility(View.VISIBLE);
            // Old rows are removed before new ones are added, and the else branch clears them too,
            // so rows never pile up across rebinds.
            binding.extinfoLayout.removeAllViews();
            for (int i = 0; i < extInfo.size(); i++) {
                final MovieItemData.ExtInfoData extInfoData = extInfo.get(i);
                // A row with a blank type is dropped entirely, title included.
                if (StringUtils2.isBlank(extInfoData.getType())) {
                    continue;
                }
                // Each row is a horizontal layout with 5dp top and bottom padding: the type label
                // on the left, then the title filling the rest on one line, cut with an ellipsis.
                LinearLayout outLayout = new LinearLayout(activity);
                ConstraintLayout.LayoutParams outLayoutParams = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                outLayout.setPadding(0, UIUtil.dip2px(activity, 5), 0, UIUtil.dip2px(activity, 5));
                outLayout.setLayoutParams(outLayoutParams);
                outLayout.setOrientation(LinearLayout.HORIZONTAL);
                outLayout.setGravity(Gravity.CENTER_VERTICAL);

                TextView typeTv = new TextView(activity);
                typeTv.setText(extInfoData.getType());
                typeTv.setTextSize(10f);
                typeTv.setIncludeFontPadding(false);
                typeTv.setPadding(UiUtils.dpToPxFloat(activity, 4), UiUtils.dpToPxFloat(activity, 1),
                        UiUtils.dpToPxFloat(activity, 4), UiUtils.dpToPxFloat(activity, 1));
                // The style object is turned into JSON so its entry can be found by the row's type
                // string. A missing entry leaves the label unstyled, and a parse failure is only
                // logged.
                Gson gson = new Gson();
                String styleObjString = gson.toJson(extInfoStyle);
                if (!StringUtils2.isBlank(styleObjString)) {
                    try {
                        JSONObject styleObj = new JSONObject(styleObjString);
                        JSONObject element = styleObj.optJSONObject(extInfoData.getType());
                        if (element != null) {
                            UiUtils.setLabelStyle(typeTv, element.optString("content"),
                                    element.optString("colorFont"), element.optString("background"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LinearLayout.LayoutParams typeTvParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                typeTvParams.gravity = Gravity.CENTER_VERTICAL;
                typeTv.setLayoutParams(typeTvParams);
                outLayout.addView(typeTv);

                TextView contentTv = new TextView(activity);
                contentTv.setText(extInfoData.getTitle());
                contentTv.setTextSize(12f);
                contentTv.setTextColor(Color.parseColor("#333333"));
                contentTv.setSingleLine(true);
                contentTv.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams contentTvParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentTvParams.setMargins(UiUtils.dpToPxFloat(activity, 4), 0, 0, 0);
                contentTvParams.gravity = Gravity.CENTER_VERTICAL;
                contentTv.setLayoutParams(contentTvParams);
                outLayout.addView(contentTv);

                // extInfoData is captured per row, so each listener opens its own link and share
                // data.
                outLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Links with the qyticket prefix go out as a VIEW intent; everything else
                        // opens in the in-app web page, and a failure there is logged. The click
                        // pingback is sent in both cases.
                        if (extInfoData.getHref().startsWith("qyticket")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(extInfoData.getHref()));
                            context.startActivity(intent);
                        } else {
                            try {
                                WebViewActivity.openPageWithData(context, extInfoData.getHref(), "", extInfoData.getShareId(), extInfoData.getShareType(), "infodetails");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getExtInfoKey());
                    }
                });

                binding.extinfoLayout.addView(outLayout);
            }
        } else {
            binding.extinfoLine.setVisibility(View.GONE);
            binding.extinfoLayout.setVisibility(View.GONE);
            binding.extinfoLayout.removeAllViews();
        }

        // One listener object serves all three views; onClick tells them apart by view id.
        binding.rootLayout.setOnClickListener(this);
        binding.posterImage.setOnClickListener(this);
        binding.buyButton.setOnClickListener(this);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * The root opens the details page. The poster opens clips when playIcon is visible and details
     * otherwise. The button goes through handleBuyClick with position 3.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.movie_hot_item_layout) {
            // 打开影片详情
            MovieIntentLauncher.openMovieDetailFromContext(context, String.valueOf(movie.getMovieId()), 0);
        } else if (v.getId() == R.id.movie_hot_item_poster){
            if (binding.playIcon.getVisibility() == View.VISIBLE) {
                MovieIntentLauncher.openMovieClips(activity, movie.getMovieId(), -1, -1);
            } else {
                // 打开影片详情
                MovieIntentLauncher.openMovieDetailFromContext(context, String.valueOf(movie.getMovieId()), 0);
            }
        } else if (v.getId() == R.id.movie_hot_item_buy_btn) {
            handleBuyClick(activity, movie, binding.buyButton, binding.scoreText, 3);
            // Refreshed after the toggle, because handleBuyClick flips isIsStored and the key set
            // in onBind would now describe the old state.
            if (listType == 1) {
                if (movie.getMovieButton().getStatus() == 3) {
                    if (movie.isIsStored()) {
                        binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getStoredButtonKey());
                    } else {
                        binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getUnstoredButtonKey());
                    }
                }
            }
        }
    }

    /**
     * 设置电影的类型（剧情/爱情）
     */
    public static void setMovieTypes(TextView textViewOne, TextView textViewTwo, List<String> types, Context context) {
        // Both chips start hidden, so with no usable type neither shows. Blank entries are
        // dropped; one type uses the single-chip shape, two or more use the left and right shapes,
        // and anything after the second is ignored. For example, ["剧情", "", "爱情", "动作"] filters to
        // three and shows 剧情 and 爱情.
        textViewOne.setVisibility(View.INVISIBLE);
        textViewTwo.setVisibility(View.INVISIBLE);
        List<String> filtedTypes = new ArrayList<>();
        if (!StringUtils2.isEmpty(types)) {
            for (String type : types) {
                if (StringUtils2.isBlank(type)) {
                    continue;
                }
                filtedTypes.add(type);
            }
        }
        if (filtedTypes.size() == 1) {
            textViewOne.setText(filtedTypes.get(0));
            textViewOne.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.movie_item_type_one_shape));
            textViewOne.setVisibility(View.VISIBLE);
        } else if (filtedTypes.size() >= 2) {
            textViewOne.setText(filtedTypes.get(0));
            textViewOne.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.movie_item_type_two_left_shap));
            textViewOne.setVisibility(View.VISIBLE);
            textViewTwo.setText(filtedTypes.get(1));
            textViewTwo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.movie_item_type_two_right_shape));
            textViewTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For status 3 this toggles want-to-see; any other status opens the cinema list for the movie.
     * With no network the toggle only shows a toast, and while MovieFavorites is not ready it does
     * nothing. Ready is set to false before the store or unstore call, so further taps are ignored
     * until it is marked ready again. On this path context must be a TkBaseActivity; scoreText may
     * be null.
     */
    public static void handleBuyClick(Context context, MovieItemData item, TextView buyBtn, TextView scoreText, int position) {
        if (item.getMovieButton().getStatus() == 3) {
            // 收藏操作
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils2.showToastRes(context, R.string.tk_no_network);
            } else if (MovieFavorites.isReady()) {
                MovieFavorites.setReady(false);
                // oldValue drives every step. A stored movie goes back to the first-button style
                // with "想看" and the count minus one. An unstored movie goes to the second-button
                // style with "我想看" and the count plus one, so 120 becomes 121. The fixed colours
                // apply only when the matching MovieButtons entry is null.
                boolean oldValue = item.isIsStored();
                String content = "";
                String background = "";
                String colorFont = "";
                String wireframe = "";
                if (oldValue) { // 之前是已收藏
                    MovieFavorites.unstoreMovieAt((TkBaseActivity) context, String.valueOf(item.getMovieId()),
                            position);
                    background = MovieButtons.firstButton == null ? "#ffffffff" : MovieButtons.firstButton
                            .getBackground();
                    colorFont = MovieButtons.firstButton == null ? "#559df0" : MovieButtons.firstButton
                            .getColorFont();
                    wireframe = MovieButtons.firstButton == null ? "#559df0" : MovieButtons
                            .firstButton.getWireframe();
                    content = "想看";
                } else {
                    MovieFavorites.storeMovieAt((TkBaseActivity) context, String.valueOf(item.getMovieId()),
                            position);
                    background = MovieButtons.secondButton == null ? "#ffffffff" : MovieButtons.secondButton
                            .getBackground();
                    colorFont = MovieButtons.secondButton == null ? "#999999" : MovieButtons.secondButton
                            .getColorFont();
                    wireframe = MovieButtons.secondButton == null ? "#999999" : MovieButtons.secondButton
                            .getWireframe();
                    content = "我想看";
                }
                UiUtils.setTouchButtonStyle(buyBtn, content, colorFont, background, background, wireframe);
                item.getScoreBlock().setWantToSee(oldValue ? item.getScoreBlock().getWantToSee()-1 : item.getScoreBlock().getWantToSee()+1);
                // Written back into the model so a later bind of this card draws the toggled style
                // instead of the old one.
                item.getMovieButton().setBackground(background);
                item.getMovieButton().setColorFont(colorFont);
                item.getMovieButton().setContent(content);
                item.getMovieButton().setWireframe(wireframe);
                if (scoreText != null) {
                    scoreText.setText(StringUtils2.formatCount(item.getScoreBlock().getWantToSee()));
                }
                // Flipped last; the pingback refresh in onClick reads this new value.
                item.setIsStored(!oldValue);
            }

        } else {
            // 打开影院列表
            MovieIntentLauncher.openCinemaMovies(context, item.getMovieName(),
                    String.valueOf(item.getMovieId()));
        }
    }
}
