/*
 * Shows a movie's box office block from a MovieBoxBean, picking a trend icon and which sub-layouts
 * are visible, and opens the box office list in WebViewActivity when the list link is clicked. The
 * constructor fills blank ybox and tbox values with a fixed string on the bean it receives, so the
 * caller's object changes too. rebind lets a holder run the same binding again on another binding
 * object.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBoxOfficeBinding;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.webview.WebViewActivity;

public class BoxOfficeItem extends BindingItem<MovieDetailBoxOfficeBinding> implements View.OnClickListener {
    private MovieDetailData.DataBean.MovieBoxBean movieBox;
    private Context pageContext;

    public BoxOfficeItem(Context pageContext, MovieDetailData.DataBean.MovieBoxBean movieBox) {
        this.pageContext = pageContext;
        this.movieBox = movieBox;
        // Filled once at construction rather than in onBind, so every later bind sees the same
        // non-blank values.
        if (StringUtils2.isBlank(this.movieBox.getYbox())) {
            this.movieBox.setYbox("\u6682\u65e0");
        }
        if (StringUtils2.isBlank(this.movieBox.getTbox())) {
            this.movieBox.setTbox("\u6682\u65e0");
        }
    }

    public MovieDetailData.DataBean.MovieBoxBean getMovieBox() {
        return movieBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_detail_part_box_office;
    }

    @Override
    protected void onBind(MovieDetailBoxOfficeBinding binding) {
        binding.boxListLink.setPingbackData(PageTagTable.PingbackKeys.boxOfficeListClick());
        // Made visible first so that a rebind can show the icon again after an unknown trend hid
        // it. Only "up", "down" and "nochange" pick an icon; anything else, including null, hides
        // it.
        binding.trendImage.setVisibility(View.VISIBLE);
        if (TextUtils.equals(movieBox.getRankTrend(), "up")) {
            binding.trendImage.setImageResource(R.drawable.tk_movie_box_office_up_icon);
        } else if (TextUtils.equals(movieBox.getRankTrend(), "down")) {
            binding.trendImage.setImageResource(R.drawable.tk_movie_box_office_down_icon);
        } else if (TextUtils.equals(movieBox.getRankTrend(), "nochange")) {
            binding.trendImage.setImageResource(R.drawable.tk_movie_box_office_keep_icon);
        } else {
            binding.trendImage.setVisibility(View.GONE);
        }
        // Type 1 shows only the title and info layouts. Type 2 shows only the forecast layout,
        // filled with the box office text. Any other type shows the title, the info and the
        // forecast box layout together with divider3.
        if (movieBox.getType() == 1) {
            binding.boxOfficeTitle.setVisibility(View.VISIBLE);
            binding.boxOfficeInfoLayout.setVisibility(View.VISIBLE);
            binding.forecastLayout.setVisibility(View.GONE);
            binding.forecastBoxLayout.setVisibility(View.GONE);
            binding.divider3.setVisibility(View.GONE);
        } else if (movieBox.getType() == 2) {
            binding.boxOfficeTitle.setVisibility(View.GONE);
            binding.boxOfficeInfoLayout.setVisibility(View.GONE);
            binding.forecastLayout.setVisibility(View.VISIBLE);
            binding.forecastBoxLayout.setVisibility(View.GONE);
            binding.divider3.setVisibility(View.GONE);
            binding.forecastText.setText(movieBox.getBoxOffice());
        } else {
            binding.boxOfficeTitle.setVisibility(View.VISIBLE);
            binding.boxOfficeInfoLayout.setVisibility(View.VISIBLE);
            binding.forecastBoxLayout.setVisibility(View.VISIBLE);
            binding.divider3.setVisibility(View.VISIBLE);
            binding.forecastLayout.setVisibility(View.GONE);
        }
        // The listener is set again on each bind; the click opens the page with pageContext, not
        // with the view's context.
        binding.boxListLink.setOnClickListener(this);
    }

    public void rebind(MovieDetailBoxOfficeBinding binding) {
        onBind(binding);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Passes the list url, a fixed title string, the bean's share id and share type, and a
        // fixed page tag.
        WebViewActivity.openPageWithData(pageContext, movieBox.getBoxListUrl(), "\u7968\u623f\u699c", movieBox.getShareId(), movieBox.getShareType(), "boxofficeList");
    }
}
