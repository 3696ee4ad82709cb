/*
 * Extends React Native's view pager manager so that children whose class carries
 * ViewPager.DecorView are added straight to the pager as decor views, while all other children
 * become adapter pages. React counts both kinds in one index sequence. A per-pager set of the
 * React indexes that hold decor views is used to turn a React index into an adapter index on add
 * and remove. Once a tab layout has been added, set-page commands also move the tab layout's
 * selection.
 */
package com.velreren.rntablayout;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.views.viewpager.ReactViewPager;
import com.facebook.react.views.viewpager.ReactViewPagerManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TabViewPagerManager extends ReactViewPagerManager {
  protected static final String REACT_CLASS = "TabViewPager";
  /**
   * The map is keyed by pager view id. Each set holds the React indexes that were added as decor
   * views.
   */
  private Map<Integer, Set<Integer>> lastDecorViewIndexesMap = new HashMap<>();
  /**
   * This flag belongs to the manager, not to a pager, so once any pager gains a tab layout, every
   * pager's set-page commands search for one.
   */
  private boolean hasTabLayout = false;

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  private Set<Integer> getLastDecorViewIndexes(ReactViewPager viewPager) {
    int id = viewPager.getId();
    Set<Integer> lastDecorViewIndexes = lastDecorViewIndexesMap.get(id);
    if (lastDecorViewIndexes == null) {
      lastDecorViewIndexes = new HashSet<>();
      lastDecorViewIndexesMap.put(id, lastDecorViewIndexes);
    }
    return lastDecorViewIndexes;
  }

  /**
   * The base manager counts only adapter pages.
   */
  int getAdapterViewCount(ReactViewPager parent) {
    return super.getChildCount(parent);
  }

  @Override
  public int getChildCount(ReactViewPager parent) {
    int adapterViewCount = getAdapterViewCount(parent);
    int extraCount = getLastDecorViewIndexes(parent).size();
    // React sees adapter pages plus decor views as children.
    return adapterViewCount + extraCount;
  }

  @Override
  public View getChildAt(ReactViewPager parent, int index) {
    int adapterCount = getAdapterViewCount(parent);
    // Indexes below the page count are answered by the adapter; higher indexes fall through to the
    // pager's own child list.
    if (index < adapterCount) {
      return super.getChildAt(parent, index);
    }

    return parent.getChildAt(index);
  }

  @Override
  public void addView(ReactViewPager parent, View child, int index) {
    Set<Integer> lastDecorViewIndexes = getLastDecorViewIndexes(parent);
    if (isDecorView(child)) {
      // child is decor view, add the view but don't add to adapter
      lastDecorViewIndexes.add(index);
      final ViewGroup.LayoutParams originParams = child.getLayoutParams();
      ViewPager.LayoutParams params = new ViewPager.LayoutParams();
      // An explicit positive height is kept. Otherwise the decor view wraps its content.
      if (originParams != null && originParams.height > 0) {
        params.height = originParams.height;
      } else {
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
      }

      // A decor view at index 0 goes on top, any other at the bottom
      if (index == 0) {
        params.gravity = Gravity.TOP;
      } else {
        params.gravity = Gravity.BOTTOM;
      }

      // Passing ViewPager.LayoutParams with a gravity lets the pager place the view as a decor
      // view.
      parent.addView(child, index, params);

      if (child instanceof ReactTabLayout) {
        ((ReactTabLayout) child).setViewPager(parent);
        hasTabLayout = true;
      }
    } else {
      // Each decor index below this one is subtracted. For example, with a decor view at 0, a page
      // at React index 1 goes to adapter index 0.
      int lastActualIndex = index;
      for (Integer lastDecorViewIndex : lastDecorViewIndexes) {
        if (lastDecorViewIndex < index) {
          lastActualIndex--;
        }
      }
      super.addView(parent, child, lastActualIndex);
    }
  }

  @Override
  public void removeViewAt(ReactViewPager parent, int index) {
    Set<Integer> lastDecorViewIndexes = getLastDecorViewIndexes(parent);
    int actualIndex = index;
    for (Integer lastDecorViewIndex : lastDecorViewIndexes) {
      if (lastDecorViewIndex < index) {
        actualIndex--;
      }
    }
    // For a decor index, index - actualIndex is the number of decor views before it, which is its
    // order among decor views. For example, with decor views at {0, 3}, removing 3 gives
    // actualIndex 2 and decorIndex 1, the second decor view.
    View view = lastDecorViewIndexes.contains(index)
        ? getDecorViewAt(parent, index - actualIndex)
        : super.getChildAt(parent, actualIndex);
    if (isDecorView(view)) {
      int i = index;
      parent.removeView(view);
      lastDecorViewIndexes.remove(i);
    } else {
      super.removeViewAt(parent, actualIndex);
    }
  }

  /**
   * The decor views keep their React order among the pager's own children, but the adapter adds
   * each page at child 0, so a decor view's child index is not its React index.
   */
  private View getDecorViewAt(ReactViewPager parent, int decorIndex) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      // The post-decrement counts down once per decor child, and the child seen when the counter
      // reaches zero is returned.
      if (isDecorView(child) && decorIndex-- == 0) {
        return child;
      }
    }
    return null;
  }

  public static boolean isDecorView(View view) {
    ViewPager.DecorView annotation = view.getClass().getAnnotation(ViewPager.DecorView.class);
    return annotation != null;
  }

  @Override
  public void receiveCommand(ReactViewPager root, int commandId, ReadableArray args) {
    // The base manager changes the page first. The rest only syncs the tab strip.
    super.receiveCommand(root, commandId, args);

    if (!hasTabLayout) {
      return;
    }

    switch (commandId) {
      case COMMAND_SET_PAGE:
      case COMMAND_SET_PAGE_WITHOUT_ANIMATION:
        final int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
          final View child = root.getChildAt(i);
          if (child instanceof ReactTabLayout) {
            ((ReactTabLayout) child).setCurrentPosition(args.getInt(0));
            child.requestLayout();
            break;
          }
        }
        break;
    }
  }
}
