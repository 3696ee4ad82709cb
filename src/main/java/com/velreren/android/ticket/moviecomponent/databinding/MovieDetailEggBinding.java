/*
 * Binds the movie egg block: a frame holding an icon and a text view whose text comes from the egg
 * bean of an EggItem. Setting the item raises dirty bit 1 and requests a rebind, and invalidateAll
 * raises bit 2. executeBindings clears the bits and, if either was set, writes the egg text. That
 * text is null when the item or its egg bean is missing.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.EggItem;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;

public class MovieDetailEggBinding
  extends ViewDataBinding
{
  private static final IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewIdMap;
  public final ImageView eggIcon;
  public final TextView eggText;
  private long dirtyFlags = -1L;
  private final FrameLayout rootLayout;
  private EggItem movieEgg;
  
  static
  {
    SparseIntArray ids = new SparseIntArray();
    viewIdMap = ids;
    // Only the icon is found by id; the text view at slot 1 and the root at slot 0 are not in this
    // map.
    ids.put(R.id.movie_detail_egg_icon, 2);
  }
  
  public MovieDetailEggBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
    this.rootLayout = ((FrameLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.eggIcon = ((ImageView)bindings[2]);
    this.eggText = ((TextView)bindings[1]);
    this.eggText.setTag(null);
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
      setMovieEgg((EggItem)value);
    } else {
      handled = false;
    }
    return handled;
  }
  
  public void setMovieEgg(EggItem movieEgg)
  {
    // The item is not registered for change callbacks, so later edits inside it show only after
    // this setter or invalidateAll runs again.
    this.movieEgg = movieEgg;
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
    String text = null;
    long flags;
    synchronized (this)
    {
      // Reads and clears the flags under the lock, so a bit set by another thread during the swap
      // is kept for the next pass.
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    EggItem eggItem = this.movieEgg;
    // For example, after setMovieEgg alone the flags are 1 and 1 & 3 = 1, so the text is
    // recomputed; with flags of 0 the view is left as it is.
    if ((flags & 3L) != 0L)
    {
      MovieDetailData.DataBean.EggBean eggBean = null;
      if (eggItem != null) {
        eggBean = eggItem.getEgg();
      }
      if (eggBean != null) {
        text = eggBean.getText();
      }
    }
    if ((flags & 3L) != 0L) {
      TextViewBindingAdapter.setText(this.eggText, text);
    }
  }
}
