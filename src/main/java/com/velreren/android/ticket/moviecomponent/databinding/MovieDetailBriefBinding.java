/*
 * Holds references to the movie brief layout: a frame root wrapping an expandable text view, a
 * text view and an expand/collapse button. A MovieBriefItem can be supplied through setVariable or
 * setMovieBrief, but it is only stored. executeBindings binds nothing from it and only clears the
 * dirty flags.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.MovieBriefItem;
import com.velreren.android.ticket.view.ExpandableTextView;

public class MovieDetailBriefBinding
  extends ViewDataBinding
{
  private static final IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewIdMap;
  public final ImageButton expandCollapseButton;
  public final TextView expandableText;
  /**
   * Bit 2 is set by invalidateAll; no other bit is raised in this class.
   */
  private long dirtyFlags = -1L;
  public final ExpandableTextView briefText;
  private final FrameLayout briefLayout;
  private MovieBriefItem movieBrief;
  
  static
  {
    SparseIntArray ids = new SparseIntArray();
    viewIdMap = ids;
    ids.put(R.id.movie_detail_brief_part, 1);
    viewIdMap.put(R.id.expandable_text, 2);
    viewIdMap.put(R.id.expand_collapse, 3);
  }
  
  public MovieDetailBriefBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    // Slot 0 is the root frame, slot 1 the expandable view, slot 2 the text view and slot 3 the
    // button.
    Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
    this.expandCollapseButton = ((ImageButton)bindings[3]);
    this.expandableText = ((TextView)bindings[2]);
    this.briefLayout = ((FrameLayout)bindings[0]);
    this.briefLayout.setTag(null);
    this.briefText = ((ExpandableTextView)bindings[1]);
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
      setMovieBrief((MovieBriefItem)value);
    } else {
      handled = false;
    }
    return handled;
  }
  
  public void setMovieBrief(MovieBriefItem movieBrief)
  {
    // The item is only stored: no dirty bit is set, no notifyPropertyChanged is sent and no rebind
    // is requested, so the views stay as they are.
    this.movieBrief = movieBrief;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      // Reads and clears the flags under the lock, so hasPendingBindings reports false afterwards.
      long flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
      return;
    }
  }
}
