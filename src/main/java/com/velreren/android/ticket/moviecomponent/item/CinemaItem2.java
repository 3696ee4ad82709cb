/*
 * Fills one cinema row with a row of feature tags, a row of title tags beside the name and a
 * styled starting price. It also makes a tap open the cinema's sessions, picks an analytics tag by
 * list source and can highlight a keyword in the name. Both tag containers are cleared and
 * refilled on each bind. The measured width of the title tags sets the name's right padding so the
 * two don't overlap. setSource and setKeyword are read in onBind, so they affect the next bind.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaItemBinding3;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.moviecomponent.util.TagTextViewFactory;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;

public class CinemaItem2 extends BindingItem<CinemaItemBinding3> {

    private CinemasEntity cinema;
    private int source = 0;//列表来源 1为搜索列表  0为通常列表
    /**
     * A null, empty or blank keyword turns highlighting off.
     */
    private String keyword = "";

    /**
     * Stores the context on the inherited field that onBind uses for the padding conversion and
     * the keyword highlight.
     */
    public CinemaItem2(Context context, CinemasEntity cinema) {
        this.context = context;
        this.cinema = cinema;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_recyclev_cinema_item;
    }

    @Override
    protected void onBind(final CinemaItemBinding3 binding) {
        // A null cinema returns early and leaves the views as a previous bind left them.
        if (cinema == null) {
            return;
        }
        // Clearing first keeps tags from piling up when the same views are bound again.
        binding.reductionLayout.removeAllViews();
        if (cinema.tags != null && cinema.tags.size() != 0) {
            for (CinemasEntity.TagEntity tagEntity : cinema.tags) {
                // A tag is drawn only when name, wireframe, colorFont and background are all
                // non-empty; tags of type "common" get 4 instead of 3 in the third and fifth
                // numeric arguments.
                if (!TextUtils.isEmpty(tagEntity.name) && !TextUtils.isEmpty(tagEntity.wireframe) && !TextUtils.isEmpty(tagEntity.colorFont) && !TextUtils.isEmpty(tagEntity.background)) {
                    binding.reductionLayout.addView(TagTextViewFactory.createTag(binding.getRoot().getContext(),
                            tagEntity.name, tagEntity.wireframe, tagEntity.colorFont, tagEntity.background,
                            0, 5, TextUtils.equals("common", tagEntity.type)? 4 : 3, 3, TextUtils.equals("common", tagEntity.type)? 4 : 3, 3,
                            2, 9, false
                    ));
                }
            }
            // Tags can all be filtered out, so visibility follows the real child count rather than
            // the list size.
            if (binding.reductionLayout.getChildCount() > 0) {
                binding.reductionLayout.setVisibility(View.VISIBLE);
            } else {
                binding.reductionLayout.setVisibility(View.GONE);
            }
        } else {
            binding.reductionLayout.setVisibility(View.GONE);
        }
        binding.cinemaTagLayout.removeAllViews();
        if (cinema.titleTags != null && cinema.titleTags.size() != 0) {
            for (CinemasEntity.TagEntity tagEntity : cinema.titleTags) {
                if (!TextUtils.isEmpty(tagEntity.name) && !TextUtils.isEmpty(tagEntity.wireframe) && !TextUtils.isEmpty(tagEntity.colorFont) && !TextUtils.isEmpty(tagEntity.background)) {
                    binding.cinemaTagLayout.addView(TagTextViewFactory.createBoldTag(binding.getRoot().getContext(),
                            tagEntity.name, tagEntity.wireframe, tagEntity.colorFont, tagEntity.background,
                            0, 5, 4, 3, 4, 3,
                            0, 10, false, true
                    ));
                }
            }
            if (binding.cinemaTagLayout.getChildCount() > 0) {
                // Measuring with UNSPECIFIED specs gives the tags' natural width before layout.
                // For example, a 120 px tag row plus 10 dp converted to 30 px gives the name 150
                // px of right padding, keeping its text clear of the tags.
                binding.cinemaTagLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                binding.cinemaName.setPadding(0, 0, binding.cinemaTagLayout.getMeasuredWidth() +
                        UiUtils.dpToPxFloat(context, 10.0F),0);
                binding.cinemaTagLayout.setVisibility(View.VISIBLE);
            } else {
                binding.cinemaTagLayout.setVisibility(View.GONE);
                // Resetting the padding here and in the outer else keeps padding from an earlier
                // bind with tags from remaining.
                binding.cinemaName.setPadding(0, 0, 0,0);
            }
        } else {
            binding.cinemaTagLayout.setVisibility(View.GONE);
            binding.cinemaName.setPadding(0, 0, 0,0);
        }

        if (StringUtils2.isBlank(cinema.cinemaPriceString)) {
            // INVISIBLE keeps the price's space in the layout when there is no price.
            binding.cinemaPrice.setVisibility(View.INVISIBLE);
        } else {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#EF7D52"));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(UiUtils.dpToPx(binding.getRoot().getContext(), 17));
            String priceText = "¥" + cinema.cinemaPriceString + "起";
            SpannableString priceString = new SpannableString(priceText);
            // The spans run from 0 up to the first "起", so "¥" and the price are colored and
            // enlarged while "起" keeps the default style. For price "35" the text is "¥35起" and
            // the spans cover indices 0 to 3.
            priceString.setSpan(colorSpan, 0, priceText.indexOf("起"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceString.setSpan(sizeSpan, 0, priceText.indexOf("起"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            binding.cinemaPrice.setText(priceString);
            binding.cinemaPrice.setVisibility(View.VISIBLE);
        }


        binding.cinemaItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MovieIntentLauncher.openCinemaSessions(binding.getRoot().getContext(),
                        cinema.cinemaId, cinema.movieId, cinema.cinemaName, cinema.cinemaAddress, cinema.hasImx, "");
            }
        });

        // A source of 1 tags the row for the search list; any other value, including the default
        // 0, uses the cinema list tag.
        if (source == 1) {
            binding.cinemaItemLayout.setPingbackData(PageTagTable.INSTANCE.getSearchListB3R1());
        } else {
            binding.cinemaItemLayout.setPingbackData(PageTagTable.INSTANCE.getCinemaListB2R1());
        }

        if (!StringUtils2.isBlank(keyword)) {
            // Only the first occurrence is highlighted. If the name lacks the keyword, firstIndex
            // is -1 and colorSpan receives the range -1 to keyword.length() - 1.
            int firstIndex = cinema.cinemaName.indexOf(keyword);
            SpannableStringBuilder ssb = StringUtils2.colorSpan(cinema.cinemaName, context, firstIndex, firstIndex + keyword.length(), LayoutIds.MovieColorRes.color_red);
            binding.cinemaName.setText(ssb);
        } else {
            binding.cinemaName.setText(cinema.cinemaName);
        }
    }

    public CinemasEntity getCinema() {
        return cinema;
    }
}
