/*
 * Binds one showtime row: a buy button styled by whether the session is still on sale, the online
 * price, an optional plus or struck-through price, and discount icons placed by the hall name's
 * line count. Tapping the row checks the sale state again at tap time and either shows a toast or
 * opens seat selection for this cinema, movie and session. The row's height is captured after its
 * first layout and exposed through getHeight2, so callers see 0 until the view has been laid out.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaSessionItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionBean;
import com.velreren.android.ticket.utils.ParseUtils;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CinemaSessionItemPart extends BindingItem<CinemaSessionItemBinding> {
    /**
     * Session data; movieButton is dereferenced without a check on both bind and tap, so it must
     * be present.
     */
    CinemaSessionBean.Value session;
    String movieId;
    String cinemaId;
    String cinemaName;
    Activity activity;
    /**
     * Returns the height captured by the global layout listener in onBind; 0 before the first
     * layout.
     */
    public int getHeight2() {
        return height;
    }

    int height;
    public CinemaSessionItemPart(Activity activity, CinemaSessionBean.Value session, String movieId, String cinemaId, String cinemaName) {
        this.activity = activity;
        this.session = session;
        this.movieId = movieId;
        this.cinemaId = cinemaId;
        this.cinemaName = cinemaName;
    }

    @Override
    protected void onBind(final CinemaSessionItemBinding binding) {
        // The time is formatted as fixed-width digits, so string comparison with rawOutDateTime
        // orders them by time as long as rawOutDateTime uses the same 14-digit pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentTime = sdf.format(new Date());


        // On sale means not disabled and now not later than the out time; the button then uses the
        // server text and colours, with a yellow default for either missing background colour.
        if (!session.disabled && currentTime.compareTo(session.rawOutDateTime) <= 0) {
            UiUtils.setTouchButtonStyle(binding.operateButton, session.movieButton.content,
                    session.movieButton.colorFont,
                    TextUtils.isEmpty(session.movieButton.colorBuBef) ? "#ffe351" : session.movieButton.colorBuBef,
                    TextUtils.isEmpty(session.movieButton.colorBuAft) ? "#ffe351" : session.movieButton.colorBuAft,
                    "#ffe351");
        } else {
            // Otherwise the button shows the stop-sale text on grey in all three colour slots.
            UiUtils.setTouchButtonStyle(binding.operateButton,
                    "停售",
                    session.movieButton.colorFont,
                    "#dfdfdf",
                    "#dfdfdf",
                    "#dfdfdf");
        }


        // An empty online price hides the price block with INVISIBLE rather than GONE, so the
        // block still takes up its space.
        if (!TextUtils.isEmpty(session.movieEnablePrice)) {
            binding.networkPriceLayout.setVisibility(View.VISIBLE);
            binding.networkPrice.setText("¥ " + session.movieEnablePrice);
            if (session.hasDiffAreaPrice) {
                binding.networkPriceTag.setVisibility(View.VISIBLE);
            } else {
                binding.networkPriceTag.setVisibility(View.GONE);
            }
        } else {
            binding.networkPriceLayout.setVisibility(View.INVISIBLE);

        }

        // First-order plus and plain plus use get the same styling and differ only in tag text;
        // the first-order case wins when both flags are set. With area-dependent pricing a suffix
        // is appended after the price.
        if (session.plusFirstOrder) {
            binding.discountPriceTag.setVisibility(View.VISIBLE);
            binding.discountPriceTag.setText("奇享卡首单");
            binding.discountPrice.setVisibility(View.VISIBLE);
            UiUtils.setBackgroundCompat(binding.discountPrice, binding.discountPrice.getContext()
                    .getResources().getDrawable(LayoutIds.DrawableIds.movie_session_item_plus_bg));
            if (session.hasDiffAreaPrice) {
                binding.discountPrice.setText("¥" + session.plusPromotionPrice + "起");
            } else {
                binding.discountPrice.setText("¥" + session.plusPromotionPrice);
            }
            binding.discountPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            binding.discountPrice.setTextColor(Color.parseColor("#d0333333"));
            // Strike-through is cleared explicitly because the no-plus branch sets it and the flag
            // stays on the view across binds.
            binding.discountPrice.setPaintFlags(binding.discountPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        } else if (session.plusUse) {
            binding.discountPriceTag.setVisibility(View.VISIBLE);
            binding.discountPriceTag.setText("奇享卡");
            binding.discountPrice.setVisibility(View.VISIBLE);
            UiUtils.setBackgroundCompat(binding.discountPrice, binding.discountPrice.getContext()
                    .getResources().getDrawable(LayoutIds.DrawableIds.movie_session_item_plus_bg));
            if (session.hasDiffAreaPrice) {
                binding.discountPrice.setText("¥" + session.plusPromotionPrice + "起");
            } else {
                binding.discountPrice.setText("¥" + session.plusPromotionPrice);
            }
            binding.discountPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            binding.discountPrice.setTextColor(Color.parseColor("#d0333333"));
            binding.discountPrice.setPaintFlags(binding.discountPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            binding.discountPriceTag.setVisibility(View.GONE);

            // Without plus, plusPromotionPrice appears as a struck-through reference price only
            // when it exceeds the online price; e.g. 45 against 39 shows it crossed out, while 39
            // against 39 hides it with INVISIBLE.
            if (ParseUtils.parseFloat(session.plusPromotionPrice) <= ParseUtils.parseFloat(session.movieEnablePrice)) {
                binding.discountPrice.setVisibility(View.INVISIBLE);
            } else {
                binding.discountPrice.setVisibility(View.VISIBLE);
                // The background is removed so a plus background from an earlier bind does not
                // remain.
                UiUtils.setBackgroundCompat(binding.discountPrice, null);
                binding.discountPrice.setText("¥" + session.plusPromotionPrice);
                binding.discountPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                binding.discountPrice.setTextColor(Color.parseColor("#666666"));
                binding.discountPrice.setPaintFlags(binding.discountPrice
                        .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // The tap reads the clock again, because the row may have been bound before the session's
        // out time passed.
        binding.cinemaSheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String currentTime = sdf.format(new Date());

                // A session that is disabled or past its out time restyles the button to
                // stop-sale, shows a toast and returns before the click is reported.
                if (session.disabled || currentTime.compareTo(session.rawOutDateTime) > 0) {
                    UiUtils.setTouchButtonStyle(binding.operateButton,
                            "停售",
                            session.movieButton.colorFont,
                            "#dfdfdf",
                            "#dfdfdf",
                            "#dfdfdf");
                    ToastUtils2.showToastRes(binding.getRoot().getContext(), LayoutIds.MovieStrings.session_is_disable_please_try_other);
                    return;
                }
                // A missing session id shows an error toast instead of opening seat selection; the
                // click is reported in both of these cases.
                if (TextUtils.isEmpty(session.sessionId)) {
                    ToastUtils2.showShortToast(binding.getRoot().getContext(), "数据加载错误，请刷新重试");
                } else {

                    // Seat selection is opened through the stored activity rather than the view's
                    // context.
                    MovieIntentLauncher.openSeatSelection(activity, cinemaId, cinemaName, session.sessionId,
                            movieId, "", 101);
                }
                PingbackSender.getInstance()
                        .reportBlockClick(binding.getRoot().getContext(), PageTagTable.PingbackKeys.getCinemaScheduleB6R1());
            }
        });

        // Posted so the hall text has been laid out and getLineCount reflects its wrapping before
        // the icons are chosen.
        binding.sessionHall.post(new Runnable() {
            @Override
            public void run() {
                // Discount icons appear only for promotion sessions: a two-line hall name uses the
                // second icon and a one-line name the first; more than two lines leaves both icons
                // as they were.
                if (session.promotionUse) {

                    if (binding.sessionHall.getLineCount() == 2) {
                        binding.discountIconOne.setVisibility(View.GONE);
                        binding.discountIconTwo.setVisibility(View.VISIBLE);
                    } else if (binding.sessionHall.getLineCount() == 1) {
                        binding.discountIconOne.setVisibility(View.VISIBLE);
                        binding.discountIconTwo.setVisibility(View.GONE);
                    } else if (binding.sessionHall.getLineCount() == 0) {
                        // A line count of 0 with non-empty hall text means layout has not happened
                        // yet, so the check is retried just before the row's next draw; an empty
                        // hall shows the first icon.
                        if (!TextUtils.isEmpty(session.hall)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    binding.cinemaSheLayout.getViewTreeObserver().addOnPreDrawListener(
                                            new ViewTreeObserver.OnPreDrawListener() {
                                                @Override
                                                public boolean onPreDraw() {
                                                    // The retried check treats any line count other than
                                                    // 2 as a single line.
                                                    binding.cinemaSheLayout.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (session.promotionUse) {

                                                                if (binding.sessionHall.getLineCount() == 2) {
                                                                    binding.discountIconOne.setVisibility(View.GONE);
                                                                    binding.discountIconTwo.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    binding.discountIconOne.setVisibility(View.VISIBLE);
                                                                    binding.discountIconTwo.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }
                                                    });
                                                    binding.sessionHall.getViewTreeObserver()
                                                            .removeOnPreDrawListener(this);
                                                    // Returning false cancels that draw pass.
                                                    return false;
                                                }
                                            }
                                    );
                                }
                            }).run();
                        } else {
                            binding.discountIconOne.setVisibility(View.VISIBLE);
                            binding.discountIconTwo.setVisibility(View.GONE);
                        }
                    }
                } else {
                    binding.discountIconOne.setVisibility(View.GONE);
                    binding.discountIconTwo.setVisibility(View.GONE);
                }
            }
        });

        // Captures the root's height once after its first layout; the listener removes itself so
        // later layouts do not overwrite the value.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getBinding().getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height = getBinding().getRoot().getHeight();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_cinema_session_item;
    }

    /**
     * getter method
     *
     * @return the session
     */
    public CinemaSessionBean.Value getSession() {
        return session;
    }
}
