/*
 * Binds the box office block of the movie detail page: yesterday's rank with a trend icon,
 * yesterday's box office, the total box office, an average figure, a forecast area and a link to a
 * full box list. The one variable is a BoxOfficeItem, and its movie box bean supplies the strings
 * for five views. No field callbacks are observed, so only setting the item or invalidating marks
 * the binding dirty. executeBindings pulls the values, hides the list link when its URL is blank,
 * and writes all five views together whenever the item or an invalidation is pending.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.BoxOfficeItem;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class MovieDetailBoxOfficeBinding
  extends ViewDataBinding
{
  /**
   * No layouts are included, so every slot holds a plain view.
   */
  private static final IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewIdMap;
  public final TicketBaseTextView boxListLink;
  public final LinearLayout boxOfficeInfoLayout;
  public final LinearLayout boxOfficeLayout;
  public final TextView boxOfficeTitle;
  public final RelativeLayout boxOfficeTitleLayout;
  public final CustomizedFontTextView averageBoxText;
  /**
   * Bit 1 means the item was set and bit 2 a full invalidation. Bits 4 and 8 are set only on the
   * local copy in executeBindings, to note which visibility branch was taken.
   */
  private long dirtyFlags = -1L;
  public final LinearLayout forecastBoxLayout;
  public final TextView forecastText;
  public final ConstraintLayout forecastLayout;
  public final LinearLayout totalBoxLayout;
  public final TextView totalBoxTitle;
  public final CustomizedFontTextView totalBoxText;
  public final TextView forecastTitle;
  public final View divider1;
  public final View divider2;
  public final View divider3;
  public final TextView forecastTitleText;
  public final LinearLayout yesterdayBoxLayout;
  public final LinearLayout yesterdayRankLayout;
  public final CustomizedFontTextView yesterdayBoxText;
  public final CustomizedFontTextView yesterdayRankText;
  public final ImageView trendImage;
  private BoxOfficeItem boxOffice;
  
  static
  {
    SparseIntArray ids = new SparseIntArray();
    viewIdMap = ids;
    ids.put(R.id.movie_detail_box_office_layout, 6);
    viewIdMap.put(R.id.movie_detail_box_office_title, 7);
    viewIdMap.put(R.id.movie_detail_box_office_lay, 8);
    viewIdMap.put(R.id.movie_detail_box_office_yestodayrank_lay, 9);
    viewIdMap.put(R.id.movie_detail_box_yesterday_rank_trend, 10);
    viewIdMap.put(R.id.movie_detail_box_divider1, 11);
    viewIdMap.put(R.id.movie_detail_box_office_yestodaybox_lay, 12);
    viewIdMap.put(R.id.movie_detail_box_divider2, 13);
    viewIdMap.put(R.id.movie_detail_box_office_totalbox_lay, 14);
    viewIdMap.put(R.id.phone_movie_detail_box_total_title, 15);
    viewIdMap.put(R.id.movie_detail_box_divider3, 16);
    viewIdMap.put(R.id.movie_detail_box_office_forecasebox_lay, 17);
    viewIdMap.put(R.id.phone_movie_detail_box_forecast_title_text, 18);
    viewIdMap.put(R.id.phone_movie_detail_box_forecast_lay, 19);
    viewIdMap.put(R.id.movie_detail_box_office_forecast_title, 20);
    viewIdMap.put(R.id.phone_movie_detail_box_forecast, 21);
  }
  
  public MovieDetailBoxOfficeBinding(DataBindingComponent bindingComponent, View root)
  {
    // There are zero observed fields, so the item is not registered for change callbacks. Edits
    // inside it appear only after the setter or invalidateAll runs again.
    super(bindingComponent, root, 0);
    // Slot 0 is the root. Slots 1 to 5 are the link and four value texts, which are not in the id
    // map. Slots 6 to 21 come from the id map.
    Object[] bindings = mapBindings(bindingComponent, root, 22, includedLayouts, viewIdMap);
    this.divider1 = ((View)bindings[11]);
    this.divider2 = ((View)bindings[13]);
    this.divider3 = ((View)bindings[16]);
    this.boxOfficeLayout = ((LinearLayout)bindings[0]);
    this.boxOfficeLayout.setTag(null);
    this.totalBoxText = ((CustomizedFontTextView)bindings[4]);
    this.totalBoxText.setTag(null);
    this.averageBoxText = ((CustomizedFontTextView)bindings[5]);
    this.averageBoxText.setTag(null);
    this.forecastBoxLayout = ((LinearLayout)bindings[17]);
    this.forecastTitle = ((TextView)bindings[20]);
    this.boxOfficeInfoLayout = ((LinearLayout)bindings[8]);
    this.boxOfficeTitleLayout = ((RelativeLayout)bindings[6]);
    this.boxListLink = ((TicketBaseTextView)bindings[1]);
    this.boxListLink.setTag(null);
    this.boxOfficeTitle = ((TextView)bindings[7]);
    this.totalBoxLayout = ((LinearLayout)bindings[14]);
    this.yesterdayBoxText = ((CustomizedFontTextView)bindings[3]);
    this.yesterdayBoxText.setTag(null);
    this.yesterdayBoxLayout = ((LinearLayout)bindings[12]);
    this.yesterdayRankLayout = ((LinearLayout)bindings[9]);
    this.yesterdayRankText = ((CustomizedFontTextView)bindings[2]);
    this.yesterdayRankText.setTag(null);
    this.trendImage = ((ImageView)bindings[10]);
    this.forecastText = ((TextView)bindings[21]);
    this.forecastLayout = ((ConstraintLayout)bindings[19]);
    this.forecastTitleText = ((TextView)bindings[18]);
    this.totalBoxTitle = ((TextView)bindings[15]);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public boolean setVariable(int variableId, Object value)
  {
    boolean handled = true;
    // Only variable id 56 is accepted; other ids return false.
    if (56 == variableId) {
      setMovieBoxOffice((BoxOfficeItem)value);
    } else {
      handled = false;
    }
    return handled;
  }
  
  public void setMovieBoxOffice(BoxOfficeItem boxOffice)
  {
    // The item is not passed to updateRegistration. The dirty bit and rebind request below are
    // what make a new item show.
    this.boxOffice = boxOffice;
    synchronized (this)
    {
      this.dirtyFlags |= 1L;
    }
    notifyPropertyChanged(56);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
  
  @Override
  protected void executeBindings()
  {
    long flags;
    synchronized (this)
    {
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    String yesterdayRank = null;
    String yesterdayBox = null;
    String averageBox = null;
    String boxListUrl = null;
    BoxOfficeItem boxOfficeItem = this.boxOffice;
    String totalBox = null;
    int linkVisibility;
    // Mask 3 covers bits 1 and 2, so either a new item or an invalidation refreshes every bound
    // view.
    if ((flags & 3L) != 0L)
    {
      MovieDetailData.DataBean.MovieBoxBean movieBox;
      // A null item, or an item without a movie box, leaves all five strings null.
      if (boxOfficeItem != null) {
        movieBox = boxOfficeItem.getMovieBox();
      } else {
        movieBox = null;
      }
      if (movieBox != null)
      {
        yesterdayRank = movieBox.getYrank();
        yesterdayBox = movieBox.getYbox();
        averageBox = movieBox.getBoxOfficeAverage();
        boxListUrl = movieBox.getBoxListUrl();
        totalBox = movieBox.getTbox();
      }
      // This line is also reached with a null URL when the item or its box bean is missing;
      // visibility then follows whatever StringUtils2.isBlank returns for null.
      boolean blankUrl = StringUtils2.isBlank(boxListUrl);
      if ((flags & 3L) != 0L)
      {
        if (blankUrl) {
          flags |= 8L;
        } else {
          flags |= 4L;
        }
      }
      // The box list link is hidden (GONE) when there is no URL to open.
      linkVisibility = blankUrl ? 8 : 0;
    }
    else
    {
      // This only gives the variable a value. The views below are written under the same mask 3
      // test as the branch above, so this value is never applied.
      linkVisibility = 0;
    }
    if ((flags & 3L) != 0L)
    {
      // All five views are written together, so a change to any one value rewrites the others from
      // the same item.
      TextViewBindingAdapter.setText(this.totalBoxText, totalBox);
      TextViewBindingAdapter.setText(this.averageBoxText, averageBox);
      this.boxListLink.setVisibility(linkVisibility);
      TextViewBindingAdapter.setText(this.yesterdayBoxText, yesterdayBox);
      TextViewBindingAdapter.setText(this.yesterdayRankText, yesterdayRank);
    }
  }
}
