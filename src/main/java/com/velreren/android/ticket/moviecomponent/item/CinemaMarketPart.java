/*
 * Binds up to three promotional rows for a session: a plus row, a promotion row and a gift-package
 * row. Each row is shown only when its flags and data pass a check, and is otherwise set to GONE.
 * Visible rows get click handlers that open a web page, post a price change or start the package
 * detail screen, and each tap also reports a click. getContentHeight repeats the same three checks
 * to count visible rows, so changing a condition in onBind needs the matching change there.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaMarketBinding;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaSessionPresenter;
import com.velreren.android.ticket.moviecomponent.ui.DiscountPackageDetailActivity;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionBean;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.webview.WebViewActivity;

public class CinemaMarketPart extends BindingItem<CinemaMarketBinding> {

    /**
     * Read on every bind and tap; when null, onBind changes no views and getContentHeight returns
     * 0.
     */
    public CinemaSessionBean session;
    private CinemaSessionPresenter callback;

    public CinemaMarketPart(CinemaSessionBean session, CinemaSessionPresenter callback) {
        this.session = session;
        this.callback = callback;
    }


    @Override
    protected void onBind(final CinemaMarketBinding binding) {
        if (session != null) {
            // plusInfo is read without a null check once plusDisplay is true, so the data must
            // carry it whenever that flag is set.
            if (session.plusDisplay) {
                binding.plusLayout.setVisibility(View.VISIBLE);
                // The tip text passes through the hashtag highlighter with an accent colour; the
                // gift row below passes true as the last argument where this passes false.
                binding.plusDesc.setText(StringUtils2.highlightHashtags(session.plusInfo.plusDiscountTips,
                        Color.parseColor("#EF7D52"), false));
                binding.plusGo.setText(session.plusInfo.plusTips);
                binding.plusLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // An empty URL skips opening a page, but the click is still reported.
                        if (!TextUtils.isEmpty(session.plusInfo.plusUrl)) {
                            WebViewActivity.openUrl(binding.getRoot().getContext(), session.plusInfo.plusUrl, "cinemaschedule");
                        }

                        PingbackSender.getInstance()
                                .reportBlockClick(binding.getRoot().getContext(),
                                        PageTagTable.PingbackKeys.getCinemaScheduleB5R1());
                    }
                });
            } else {
                binding.plusLayout.setVisibility(View.GONE);
            }

            // The row needs the display flag plus both a display name and a price id; a missing
            // name or id hides it even when the flag is on.
            if (session.promotionDisplay && !TextUtils.isEmpty(session.promotionInfo.displayName) && !TextUtils
                    .isEmpty(session.promotionInfo.priceId)) {
                binding.promotionLayout.setVisibility(View.VISIBLE);
                binding.promotionDesc.setText(session.promotionInfo.displayName);
                binding.promotionLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        PingbackSender.getInstance()
                                .reportBlockClick(binding.getRoot().getContext(),
                                        PageTagTable.PingbackKeys.getCinemaScheduleB5R2());
                        if (!StringUtils2.isBlank(session.promotionInfo.priceId)) {
                            // The price id string is parsed to an int, with -1 given to parseIntOr
                            // as the fallback value.
                            MovieIntentLauncher.postPriceChange(context,
                                    StringUtils2.parseIntOr((Object) session.promotionInfo.priceId, -1));
                        }
                    }
                });
                // Uses the server's label text when present, otherwise a fixed default label.
                if (!TextUtils.isEmpty(session.promotionInfo.isJoinActivity)) {
                    binding.promotionLabel.setText(session.promotionInfo.isJoinActivity);
                } else {
                    binding.promotionLabel.setText("活动");
                }
            } else {
                binding.promotionLayout.setVisibility(View.GONE);
            }

            // Shown only when the gift flag is set and the package info is present; the info
            // object is null-checked here, unlike plusInfo and promotionInfo above.
            if (session.hasGiftPkg && session != null && session.giftPackageInfo != null) {
                binding.giftLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(session.giftPackageInfo.name)) {
                    binding.giftLabel.setText(session.giftPackageInfo.name);
                } else {
                    binding.giftLabel.setText("礼包");
                }
                binding.giftDesc.setText(StringUtils2.highlightHashtags(session.giftPackageInfo.displayNameHighlight,
                        Color.parseColor("#EF7D52"), true));
                if (!TextUtils.isEmpty(session.giftPackageInfo.priceMsg)) {
                    binding.giftGo.setText(session.giftPackageInfo.priceMsg);
                } else {
                    // Clearing the text explicitly keeps a rebound view from showing an earlier
                    // session's price message.
                    binding.giftGo.setText("");
                }
                // The tap opens the package detail screen without passing any session data, then
                // reports the click.
                binding.giftLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        DiscountPackageDetailActivity.start(binding.getRoot().getContext());
                        PingbackSender.getInstance().reportBlockClick(binding.getRoot().getContext(),
                                PageTagTable.PingbackKeys.getCinemaScheduleB5R3());
                    }
                });
            } else {
                binding.giftLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Counts visible rows with the same three conditions as onBind and allows 40 per row; e.g.
     * plus and gift shown with promotion hidden gives 2 * 40 = 80. No unit conversion is applied
     * here.
     */
    public int getContentHeight() {
        int count = 0;
        if (session != null) {
            if (session.plusDisplay) {
                count++;
            }
            if (session.promotionDisplay && !TextUtils.isEmpty(session.promotionInfo.displayName) && !TextUtils
                    .isEmpty(session.promotionInfo.priceId)) {
                count++;
            }
            if (session.hasGiftPkg && session != null && session.giftPackageInfo != null) {
                count++;
            }
        }
        return count * 40;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_cinema_session_market_layout;
    }
}
