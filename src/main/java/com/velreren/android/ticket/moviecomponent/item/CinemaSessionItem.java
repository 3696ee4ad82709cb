/*
 * Renders one date tab of a cinema's session strip from a CinemaSessionBean. The first two
 * characters of the bean's key become the weekday label, and the rest is read as MM-dd and
 * reformatted for the date label. A parent sets the selected flag through setSelected before
 * binding, and onBind picks the bold text, colors and indicator from that flag. Taps go to the
 * OnSessionClickListener given at construction.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCinemaSessionBinding;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionBean;
import com.velreren.android.ticket.analytics.PageTagTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CinemaSessionItem extends BindingItem<MovieCinemaSessionBinding> {
    private boolean selected;
    /**
     * Output pattern for the date label. It pairs with dateFormat below, so "03-05" is shown as
     * "03月05日".
     */
    private SimpleDateFormat chineseDateFormat = new SimpleDateFormat("MM月dd日");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    public interface OnSessionClickListener {
        void onSessionClick(View v, CinemaSessionBean bean);
    }

    private CinemaSessionBean session;
    private String displayDate;

    private OnSessionClickListener listener;

    public CinemaSessionItem(CinemaSessionBean session, OnSessionClickListener listener) {
        this.session = session;
        this.listener = listener;
        try {
            // Drops the two weekday characters and reformats the remainder: for a key "XX03-05"
            // the parse reads "03-05" and displayDate becomes "03月05日". The key needs at least two
            // characters, because substring throws otherwise and the catch only covers
            // ParseException.
            displayDate = chineseDateFormat.format(dateFormat.parse(session.key.substring(2)));
        } catch (ParseException e) {
            // A remainder that is not an MM-dd date leaves the date label empty instead of failing
            // construction.
            displayDate = "";
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_cinema_session_time_item;
    }

    @Override
    protected void onBind(final MovieCinemaSessionBinding binding) {
        binding.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onSessionClick(v, session);
                    // Bolds the tapped tab at once. The selected flag only changes through
                    // setSelected, so the full selected look, with colors and indicator, appears
                    // on the next bind.
                    binding.weekDesc.setTypeface(null, Typeface.BOLD);
                    binding.date.setTypeface(null, Typeface.BOLD);
                }
            }
        });
        binding.root.setPingbackData(PageTagTable.instance.sessionDatePingback());
        // Both branches set every property, so neither state depends on what the view showed
        // before.
        if (selected) {
            binding.weekDesc.setTypeface(null, Typeface.BOLD);
            binding.date.setTypeface(null, Typeface.BOLD);
            binding.weekDesc.setTextColor(Color.parseColor("#333333"));
            binding.date.setTextColor(Color.parseColor("#666666"));
            binding.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            binding.weekDesc.setTypeface(null, Typeface.NORMAL);
            binding.date.setTypeface(null, Typeface.NORMAL);
            binding.weekDesc.setTextColor(Color.parseColor("#666666"));
            binding.date.setTextColor(Color.parseColor("#666666"));
            binding.selectedIndicator.setVisibility(View.INVISIBLE);
        }

        binding.weekDesc.setText(session.key.substring(0, 2));
        binding.date.setText(displayDate);
        // The promotion flag adds a discount icon after the weekday text, and the else branch
        // removes any such icon.
        if (session.promotionDisplay) {
            binding.weekDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, binding.getRoot().getContext().getResources().getDrawable(LayoutIds.DrawableIds.tk_seat_selected_discount), null);
        } else {
            binding.weekDesc.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Takes effect at the next onBind; a view that is already bound is not restyled here.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
