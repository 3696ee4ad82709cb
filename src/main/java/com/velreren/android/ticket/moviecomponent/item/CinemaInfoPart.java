/*
 * Binds a cinema's header block: name, address, a map-navigation row, tag chips and a collapsible
 * notice. The constructor stores the cinema data, and onBind copies it into the views on each
 * bind. Name, address, the nearby button and the tag row share one listener that opens the cinema
 * details and reports a click. The notice is filled only on the first bind with non-empty text,
 * tracked by the bound flag. Its collapse state is decided after layout, once the text's real line
 * count is known.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaNoticeBinding;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaSessionPresenter;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.moviecomponent.util.TagTextViewFactory;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionDetailData;
import com.velreren.android.ticket.utils.InputUtils;
import com.velreren.android.ticket.utils.MapNavigator;
import com.velreren.android.ticket.utils.UiUtils;

public class CinemaInfoPart extends BindingItem<CinemaNoticeBinding> {
    private CinemaSessionPresenter callback;
    /**
     * Cinema whose fields fill every view; the click handlers read it at tap time rather than
     * copying values at bind time.
     */
    private CinemaSessionDetailData.Data.CinemaInfo cinema;

    public CinemaInfoPart(CinemaSessionPresenter callback, CinemaSessionDetailData.Data.CinemaInfo cinema) {
        this.cinema = cinema;
        this.callback = callback;
    }

    @Override
    protected void onBind(final CinemaNoticeBinding binding) {
        binding.cinemaName.setText(cinema.name);
        binding.cinemaName.setOnClickListener(infoClickListener);
        binding.cinemaAddress.setText(cinema.address);
        binding.cinemaAddress.setOnClickListener(infoClickListener);
        binding.gotoAround.setOnClickListener(infoClickListener);
        binding.detailLabelLayout.setOnClickListener(infoClickListener);

        // The navigation row is offered only when both first-pair coordinates are nonzero; a zero
        // in either one hides it, so a cinema with no coordinates set shows no map row.
        if (cinema.baiduLat != 0.0d && cinema.baiduLng != 0.0d) {
            binding.addressLocLayout.setVisibility(View.VISIBLE);
        } else {
            binding.addressLocLayout.setVisibility(View.GONE);
        }

        binding.addressLocLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // isFastClick suppresses rapid repeated taps; only a tap that passes it reports
                // the click and starts navigation.
                if (!InputUtils.isFastClick(-1)) {
                    // 定位点击量
                    PingbackSender.getInstance()
                            .reportBlockClick(binding.getRoot().getContext(),
                                    PageTagTable.PingbackKeys.getCinemaScheduleB2R2());
                    // Both coordinate pairs go to the navigator, although only the first pair
                    // decided whether the row is visible.
                    MapNavigator.navigate(context,
                            cinema.name,
                            cinema.address,
                            cinema.baiduLat,
                            cinema.baiduLng,
                            cinema.gaodeLat,
                            cinema.gaodeLng);
                }
            }
        });

        // Clearing first keeps a rebind from stacking duplicate chips on top of the ones added by
        // an earlier bind.
        binding.detailLabelLayout.removeAllViews();
        if (cinema.tags != null && cinema.tags.size() > 0) {
            for (CinemaSessionDetailData.Data.CinemaInfo.Tags tag : cinema.tags) {
                // A tag becomes a chip only when name, frame colour, font colour and background
                // are all non-empty; e.g. three tags with one missing its font colour yield two
                // chips.
                if (!TextUtils.isEmpty(tag.name)
                        && !TextUtils.isEmpty(tag.wireframe)
                        && !TextUtils.isEmpty(tag.colorFont)
                        && !TextUtils.isEmpty(tag.background)) {
                    View layout = TagTextViewFactory.createTag(
                            binding.getRoot().getContext(), tag.name,
                            tag.wireframe, tag.colorFont, tag.background,
                            0, 5, 4, 2, 4, 2, 2.0F, 9, false);
                    binding.detailLabelLayout.addView(layout);
                }
            }
            // Visibility follows the chips actually added, so a non-empty tag list whose entries
            // all fail the check still hides the row.
            if (binding.detailLabelLayout.getChildCount() > 0) {
                binding.detailLabelLayout.setVisibility(View.VISIBLE);
            } else {
                binding.detailLabelLayout.setVisibility(View.GONE);
            }
        } else {
            binding.detailLabelLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(cinema.notice)) {
            binding.noticeLayout.setVisibility(View.GONE);
        } else if(!bound){
            bound = true;
            binding.noticeLayout.setVisibility(View.VISIBLE);
            binding.noticeText.setText(cinema.notice);
            // The line count is only known after layout, so the collapse decision waits for the
            // next global layout pass.
            binding.noticeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Unregistering first makes this run once; otherwise each later layout pass,
                    // including the one caused by setMaxLines below, would run it again.
                    binding.noticeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // More than two lines: clamp to two, show the down arrow, remove the padding
                    // and make the notice layout tappable.
                    if (hasMultipleLines(binding.noticeText)) {
                        binding.noticeText.setPadding(0, 0, 0, 0);
                        binding.noticeArrow.setVisibility(View.VISIBLE);
                        binding.noticeText.setMaxLines(2);
                        binding.noticeArrow.setImageResource(LayoutIds.DrawableIds.tk_arrow_down);
                        binding.noticeLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The layout's tag holds the expand state: null or 0 means
                                // collapsed, so the first tap expands and stores 1, and the next
                                // collapses and stores 0.
                                if (v.getTag() == null || (Integer) v.getTag() == 0) {
                                    binding.noticeText.setMaxLines(Integer.MAX_VALUE);
                                    binding.noticeArrow.setImageResource(LayoutIds.DrawableIds.tk_arrow_up);
                                    binding.noticeLayout.setTag(1);
                                } else {
                                    binding.noticeText.setMaxLines(2);
                                    binding.noticeArrow.setImageResource(LayoutIds.DrawableIds.tk_arrow_down);
                                    binding.noticeLayout.setTag(0);
                                }
                            }
                        });
                    } else {
                        // Two lines or fewer: no arrow, no line limit and 8dp of right padding;
                        // the layout gets no click handler in this branch.
                        binding.noticeArrow.setVisibility(View.GONE);
                        binding.noticeText.setMaxLines(Integer.MAX_VALUE);
                        binding.noticeText
                                .setPadding(0, 0, UiUtils.dpToPxFloat(context, 8.0F), 0);
                    }
                }
            });
        }
    }

    /**
     * Checks the laid-out text, not the raw string; e.g. 3 lines gives 3 - 2 = 1 > 0 and true,
     * while 2 lines gives false. Returns false while no layout exists yet.
     */
    private boolean hasMultipleLines(TextView noticeText) {
        Layout layout = noticeText.getLayout();
        return layout != null && layout.getLineCount() - 2 > 0;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_cinema_session_info_part;
    }

    /**
     * Shared by name, address, the nearby button and the tag row: opens the cinema details with
     * id, name, address, phone and stored flag, then reports the click.
     */
    private View.OnClickListener infoClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            MovieIntentLauncher
                    .openCinemaDetails(binding.getRoot().getContext(),
                            String.valueOf(cinema.cinemaId),
                            cinema.name, cinema.address,
                            cinema.cinemaPhone, cinema.isStored);
            PingbackSender.getInstance()
                    .reportBlockClick(binding.getRoot().getContext(),PageTagTable.PingbackKeys.getCinemaScheduleB2R1());
        }
    };

    /**
     * Set on the first bind that shows a notice and never reset in this class.
     */
    private boolean bound;

}
