/*
 * Binds one cinema entry into a list row. It builds tag chips from cinema.tags and
 * cinema.titleTags, then shows either a horizontal row of session cards or a single text line. It
 * also sets a styled starting price and click handlers that open seat selection or the cinema's
 * session listing. Each bind clears and refills the tag containers, while session card views
 * already in the card container are reused and only the extra ones are removed. The Activity and
 * source given to the constructor are only read later, inside click handlers.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaSessionCardBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.moviecomponent.util.TagTextViewFactory;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.utils.UiUtils;

/**
 * 影院列表item
 */
public class CinemaItem3 extends BindingItem<CinemaItemBinding> {

    /**
     * Launch context for the session-card and "more" card clicks; the whole-row click uses the
     * binding root's context instead.
     */
    private Activity activity;

    /**
     * The data this row renders; the click listeners read it when tapped, so replacing it after a
     * bind changes what a later click opens.
     */
    public CinemasEntity cinema;
    /**
     * Passed unchanged to openCinemaSessions from both the "more" card and the row click.
     */
    private String source;

    /**
     * Only stores the arguments; no view work happens until onBind.
     */
    public CinemaItem3(Activity activity, CinemasEntity cinema, String source) {
        this.activity = activity;
        this.cinema = cinema;
        this.source = source;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_cinema_item_layout;
    }

    @Override
    protected void onBind(final CinemaItemBinding binding) {

        // Cleared on every bind so tags from a cinema shown earlier in this reused row do not
        // remain.
        binding.itemTipLayout.removeAllViews();
        if (cinema != null && cinema.tags != null && cinema.tags.size() != 0) {
            TextView tipTextView;
            for (CinemasEntity.TagEntity item : cinema.tags) {
                // A tag is drawn only when name, wireframe, colorFont and background are all
                // non-empty; any other tag is skipped without notice.
                if (!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.wireframe)
                        && !TextUtils.isEmpty(item.colorFont) && !TextUtils.isEmpty(item.background)) {
                    // Tags of type "common" pass 4 instead of 3 in two of the numeric arguments;
                    // every other argument is fixed.
                    tipTextView = TagTextViewFactory.createTag(binding.getRoot().getContext(), item.name, item.wireframe,
                            item.colorFont, item.background, 0, 5,
                            TextUtils.equals(item.type, "common") ? 4 : 3, 3,
                            TextUtils.equals(item.type, "common") ? 4 : 3, 3, 2, 9, false);
                    binding.itemTipLayout.addView(tipTextView);
                }
            }
            // Visibility follows the number of chips actually added, not the list size: two tags
            // that both lack a background leave zero children, so the layout is hidden.
            if (binding.itemTipLayout.getChildCount() > 0) {
                binding.itemTipLayout.setVisibility(View.VISIBLE);
            } else {
                binding.itemTipLayout.setVisibility(View.GONE);
            }
        } else {
            binding.itemTipLayout.setVisibility(View.GONE);
        }

        // Same reset as the tip layout, for the title tags drawn beside the name.
        binding.tagLayout.removeAllViews();
        if (cinema.titleTags != null && cinema.titleTags.size() != 0) {
            TextView tagTxt;
            for (CinemasEntity.TagEntity item : cinema.titleTags) {
                if (!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.wireframe)
                        && !TextUtils.isEmpty(item.colorFont) && !TextUtils.isEmpty(item.background)) {
                    // Every title tag uses the bold factory with the same fixed numbers; the tag
                    // type makes no difference here.
                    tagTxt = TagTextViewFactory.createBoldTag(binding.getRoot().getContext(), item.name, item.wireframe,
                            item.colorFont, item.background, 0, 5, 4, 3, 4, 3, 0, 10, false, true);
                    binding.tagLayout.addView(tagTxt);
                }
            }
            if (binding.tagLayout.getChildCount() > 0) {
                // Measuring with UNSPECIFIED specs gives the chips' natural width before layout.
                // The name then gets that width plus 10 dp as right padding so it does not run
                // under the chips. Example: 120 px of chips plus 30 px for 10 dp at 3x density
                // gives 150 px of padding.
                binding.tagLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                binding.nameTextView.setPadding(0, 0,
                        binding.tagLayout.getMeasuredWidth() + UiUtils.dpToPxFloat(context, 10), 0);
                binding.tagLayout.setVisibility(View.VISIBLE);
            } else {
                binding.tagLayout.setVisibility(View.GONE);
                // The padding must be reset in both empty branches, otherwise a reused row keeps
                // the previous cinema's tag width.
                binding.nameTextView.setPadding(0, 0, 0, 0);
            }
        } else {
            binding.tagLayout.setVisibility(View.GONE);
            binding.nameTextView.setPadding(0, 0, 0, 0);
        }

        // sessionCards.sessionCardType 为true时显示卡列表，false时展示文案.
        if (cinema.sessionCards.sessionCardType) {
            binding.itemCardScrollLayout.setVisibility(View.VISIBLE);
            binding.itemTipText.setVisibility(View.GONE);
            // Reused card views keep their old scroll offset, so the strip is scrolled back to the
            // start before it is refilled.
            if (binding.itemCardDetailLayout.getChildCount() > 0) {
                binding.itemCardScrollLayout.fullScroll(View.FOCUS_LEFT);
            }
            // Each card is 79 dp wide with a 12 dp right margin. One params object is shared by
            // every card added during this bind.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPxFloat(context, 79), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, UiUtils.dpToPxFloat(binding.itemCardScrollLayout.getContext(), 12), 0);

            // Drops the surplus card views from the end. Example: 5 existing children and 3 cards
            // gives removeViews(3, 2), which leaves 3 views to reuse.
            if (binding.itemCardDetailLayout.getChildCount() > cinema.sessionCards.cardList.size()) {
                binding.itemCardDetailLayout.removeViews(cinema.sessionCards.cardList.size(), binding.itemCardDetailLayout.getChildCount() - cinema.sessionCards.cardList.size());
            }

            // An index past the last existing child inflates a new card, and a lower index reuses
            // that child's binding. Example: 2 children and 4 cards means i=0 and 1 are reused and
            // i=2 and 3 are inflated.
            for (int i = 0; i < cinema.sessionCards.cardList.size(); i++) {
                final CinemasEntity.SessionCardsEntity.CardListEntity cardEntity = cinema.sessionCards.cardList.get(i);
                CinemaSessionCardBinding cardBinding;
                if (i > binding.itemCardDetailLayout.getChildCount() - 1) {
                    cardBinding = DataBindingUtil.inflate(LayoutInflater.from(binding.getRoot().getContext()), R.layout.movie_cinema_item_session_card, null, false);
                    binding.itemCardDetailLayout.addView(cardBinding.cardLayout, params);
                } else {
                    // getBinding finds a binding here because every child in this container was
                    // added from a DataBindingUtil.inflate result.
                    cardBinding = (CinemaSessionCardBinding) DataBindingUtil.getBinding(binding.itemCardDetailLayout.getChildAt(i));
                }
                cardBinding.setCardItem(cardEntity);
                // Set explicitly because a reused view may have been the "more" card on an earlier
                // bind.
                cardBinding.setShowMore(false);
                cardBinding.cardLayout.setPingbackData(PageTagTable.PingbackKeys.cinemaSessionCard());
                // The listener is replaced on every bind. cardEntity is a final per-iteration
                // local, so each card opens its own sessionId; the trailing 102 and empty string
                // are fixed arguments.
                cardBinding.cardLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MovieIntentLauncher.openSeatSelection(activity,
                                cinema.cinemaId, cinema.movieId, cardEntity.sessionId, cinema.cinemaName, "", 102);
                    }
                });
            }
            // The "more" card is always freshly inflated and appended after the session cards. On
            // the next bind it is trimmed or reused like any other child.
            if (cinema.sessionCards.hasMore) {
                CinemaSessionCardBinding cardBinding = DataBindingUtil.inflate(LayoutInflater.from(binding.getRoot().getContext()), R.layout.movie_cinema_item_session_card, null, false);
                cardBinding.setShowMore(true);
                binding.itemCardDetailLayout.addView(cardBinding.cardLayout, params);
                cardBinding.cardLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MovieIntentLauncher.openCinemaSessions(activity, cinema.cinemaId, cinema.movieId, cinema.cinemaName, cinema.cinemaAddress, cinema.hasImx, source);
                    }
                });
                cardBinding.cardLayout.setPingbackData(PageTagTable.PingbackKeys.cinemaSessionCard());
            }
        } else {
            // The text line is shown in place of the cards, but hidden as well when cardString is
            // empty.
            binding.itemCardScrollLayout.setVisibility(View.GONE);
            binding.itemTipText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(cinema.sessionCards.cardString)) {
                binding.itemTipText.setVisibility(View.GONE);
            } else {
                binding.itemTipText.setText(cinema.sessionCards.cardString);
            }
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#EF7D52"));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(UiUtils.dpToPx(binding.getRoot().getContext(), 17));
        // Styles from index 0 up to, but not including, the first "起", so the ¥ sign and price are
        // colored and enlarged. Example: price "35" gives "¥35起", spans 0–3. A null price shows
        // no text.
        String priceText = "¥" + cinema.cinemaPriceString + "起";
        SpannableString sp = new SpannableString(priceText);
        sp.setSpan(colorSpan, 0, priceText.indexOf("起"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(sizeSpan, 0, priceText.indexOf("起"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.priceTextView.setText(cinema.cinemaPriceString == null ? null : sp);

        // Opens the same session listing as the "more" card, but uses the binding root's context
        // instead of the stored Activity.
        binding.itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MovieIntentLauncher.openCinemaSessions(binding.getRoot().getContext(), cinema.cinemaId,
                        cinema.movieId, cinema.cinemaName, cinema.cinemaAddress, cinema.hasImx, source);
            }
        });
        // Tags the row view with the cinema-item pingback key, as the cards were tagged with the
        // session-card key.
        binding.itemLayout.setPingbackData(PageTagTable.PingbackKeys.cinemaItem());
    }
}
