/*
 * Renders one selectable date in a date strip. The constructor builds both labels once from dStr
 * and dVal, and onBind shows them. onBind highlights the item when its dVal equals the presenter's
 * selected date, and clicks pass dVal to the listener. The selection lives in the presenter, so
 * the highlight changes only when the item is bound again.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaDateBinding;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaListPresenter;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReleaseDateItem extends BindingItem<CinemaDateBinding> {

    /**
     * Parses dVal as an 8-digit year-month-day string.
     */
    private SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Formats the parsed date as month and day followed by the characters 月 and 日.
     */
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM月dd日");
    private MovieCinemaDataBean.ReleaseDates releaseDate;
    private String dayText;
    private String displayDate;
    private CinemaListPresenter dateProvider;
    private DateSelectListener listener;

    public ReleaseDateItem(MovieCinemaDataBean.ReleaseDates releaseDate, CinemaListPresenter dateProvider, DateSelectListener callback) {
        this.releaseDate = releaseDate;
        // Takes the first two characters of dStr; a shorter dStr makes substring throw.
        this.dayText = releaseDate.dStr.substring(0, 2);
        try {
            Date date;
            // If parsing fails, the error is printed and displayDate stays null, so the second
            // text view shows nothing.
            date = sourceDateFormat.parse(releaseDate.dVal);
            this.displayDate = displayDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.dateProvider = dateProvider;
        this.listener = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_cinema_item_time_item;
    }

    @Override
    protected void onBind(CinemaDateBinding binding) {
        binding.dateText.setText(dayText);
        binding.weekDescText.setText(displayDate);
        binding.rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the raw dVal, not the formatted label.
                listener.onDateSelected(releaseDate.dVal);
            }
        });
        // TextUtils.equals allows null on either side and counts two nulls as equal. A match gets
        // bold black text and a visible indicator, any other date gets normal dark-gray text and
        // no indicator.
        if (TextUtils.equals(releaseDate.dVal, dateProvider.getSelectedDate())) {
            binding.dateText.setTypeface(null, Typeface.BOLD);
            binding.dateText.setTextColor(context.getResources().getColor(R.color.color_black));
            binding.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            binding.dateText.setTypeface(null, Typeface.NORMAL);
            binding.dateText.setTextColor(context.getResources().getColor(R.color.color_gray_dark));
            binding.selectedIndicator.setVisibility(View.GONE);
        }
        binding.rootLayout.setPingbackData(PageTagTable.PingbackKeys.cinemaDateItem());
    }

    /**
     * Callback that receives the dVal of the tapped date.
     */
    public interface DateSelectListener {
        void onDateSelected(String date);
    }
}
