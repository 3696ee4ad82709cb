/*
 * Binds one cinema row. The name is shown either plain or with the keyword marked. A divider
 * appears above every row except the first. The tag strip is rebuilt from the entity's tags on
 * each bind. In highlight mode the name carries the keyword marking but no tags are drawn, so the
 * tag strip ends up hidden.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.text.TextUtils;
import android.view.View;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaItemBinding2;
import com.velreren.android.ticket.moviecomponent.util.TagTextViewFactory;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class CinemaItem extends BindingItem<CinemaItemBinding2>{

    private String keyword;
    private boolean highlight;
    private CinemasEntity cinema;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHighlight(boolean highlightText) {
        this.highlight = highlightText;
    }

    public CinemasEntity getCinema() {
        return cinema;
    }

    public void setCinema(CinemasEntity cinema) {
        this.cinema = cinema;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_quick_buy_cinema_item;
    }

    @Override
    protected void onBind(final CinemaItemBinding2 binding) {
        // highlight and keyword are read only here, at bind time, so both must be set before the
        // row is bound.
        if (highlight) {
            StringUtils2.highlightText(binding.cinemaNameText, cinema.cinemaName, keyword);
        } else {
            binding.cinemaNameText.setText(cinema.cinemaName);
        }
        binding.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Cleared first because a reused binding still holds the tag views of the cinema it showed
        // before.
        binding.tagLayout.removeAllViews();
        // Title tags win when present; otherwise tags is used, and a null one draws no tag.
        List<CinemasEntity.TagEntity> tags = cinema.titleTags != null && cinema.titleTags.size() > 0 ? cinema.titleTags : cinema.tags;
        for (CinemasEntity.TagEntity tag : tags != null ? tags : new ArrayList<CinemasEntity.TagEntity>()) {
            // A tag is drawn only when its name, wireframe, font colour and background are all
            // non-empty; if any one is blank, that tag is skipped with no error.
            if (!TextUtils.isEmpty(tag.name) && !TextUtils.isEmpty(tag.wireframe) &&
                    !TextUtils.isEmpty(tag.colorFont) && !TextUtils.isEmpty(tag.background)){
                // In highlight mode every complete tag is skipped, so the layout stays empty and
                // is hidden below.
                if (highlight) {
                    continue;
                }
                binding.tagLayout.addView(TagTextViewFactory.createTag(binding.getRoot().getContext(), tag.name,
                        tag.wireframe,
                        tag.colorFont,
                        tag.background,
                        0, 5, 5, 4, 5, 4, 0, 11, false));
            }
        }
        // Visibility follows the child count, so a row with no drawn tags gives the strip no
        // space.
        if (binding.tagLayout.getChildCount() > 0) {
            binding.tagLayout.setVisibility(View.VISIBLE);
        } else {
            binding.tagLayout.setVisibility(View.GONE);
        }
    }
}
