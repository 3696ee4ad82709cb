package com.velreren.android.ticket.moviecomponent.item;

import android.graphics.Color;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailTitleBinding;

/**
 * One line of text whose background colour is applied on bind.
 */
public class OneLineTextPart extends BindingItem<MovieDetailTitleBinding> {
    private String leftText;
    private String rightText;
    private String backgroundColor;

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_detail_part_one_line_text;
    }

    @Override
    protected void onBind(MovieDetailTitleBinding binding) {
        // Color.parseColor throws IllegalArgumentException for an unparseable value, so a
        // backgroundColor that is set must hold a form like "#RRGGBB". None set leaves the
        // background transparent.
        binding.titleText.setBackgroundColor(backgroundColor == null ? Color.TRANSPARENT : Color.parseColor(backgroundColor));
    }
}
