/*
 * A tab strip that turns a list of title strings into text tabs and colors each title by whether
 * its tab is selected. setTabTitleTexts swaps in a new list and calls addLayoutListener, which
 * rebuilds the tabs, resets the selection to the first tab, and then waits for a global layout
 * with a view pager attached before it syncs the selected tab. tabStubs is not filled here:
 * TabLayoutManager keeps it in the same order as the React children. Every requestLayout also
 * posts a measure and layout pass at the view's current size.
 */
package com.velreren.rntablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * TabViewPagerManager.isDecorView checks for this annotation, so a view pager adds this view as a
 * decor view instead of as an adapter page.
 */
@ViewPager.DecorView
public class ReactTabLayout extends PagerSlidingTabStrip {
  private int titleTextColor;
  private int selectedTitleTextColor;

  /**
   * TabLayoutManager inserts and removes entries at the same indexes as the tab views, and its
   * selection listener matches entries to tab positions by list index.
   */
  List<ReactTabStub> tabStubs = new ArrayList<>();

  List<String> tabTitleTexts = new ArrayList<>();

  public ReactTabLayout(Context context) {
    super(context);
    setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  @Override
  public void addLayoutListener() {
    // A null or empty title list leaves the current tabs untouched, and the pager listener below
    // is still registered.
    if (tabTitleTexts != null && tabTitleTexts.size() > 0) {
      tabsContainer.removeAllViews();

      int N = tabTitleTexts.size();
      for (int index = 0; index < N; index++) {
        addTextTab(index, tabTitleTexts.get(index));
      }
      // Each rebuild resets the selection to the first tab, whatever was selected before.
      setCurrentPosition(0);
      updateTabColors();
    }

    // The listener stays registered through every layout until viewPager is set, so the sync waits
    // until the strip is linked to a pager.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (viewPager != null) {
          // Below API 16 the method had the older removeGlobalOnLayoutListener name.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
          } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
          updateSelectedTab();
        }
      }
    });
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
    // The posted pass measures with EXACTLY specs at the current width and height and lays out at
    // the current bounds, so changed content is applied even if no parent layout pass follows.
    post(new Runnable() {
      @Override
      public void run() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        invalidate();
      }
    });
  }

  public List<String> getTabTitleTexts() {
    return tabTitleTexts;
  }

  public void setTabTitleTexts(List<String> tabTexts) {
    // The check compares references, not contents. TabLayoutManager builds a fresh list for every
    // titleTexts update, so each update rebuilds the tabs.
    if (tabTitleTexts != tabTexts) {
      tabTitleTexts = tabTexts;
      addLayoutListener();
    }
  }

  public void setTitleTextColor(int color) {
    titleTextColor = color;
    updateTabTextStyles();
  }

  public void setSelectedTitleTextColor(int color) {
    selectedTitleTextColor = color;
    updateTabTextStyles();
  }

  protected void updateTabTextStyles() {
    // A color of 0 counts as unset. If titleTextColor is unset, the tab text color is left alone.
    if (titleTextColor != 0) {
      // ColorStateList uses the first state set that matches, so the empty default set must come
      // last. If no selected color is set, both states use titleTextColor.
      setTabTextColor(new ColorStateList(new int[][] { SELECTED_STATE_SET, new int[0] },
          new int[] { selectedTitleTextColor != 0 ? selectedTitleTextColor : titleTextColor, titleTextColor }));
    }
  }
}
