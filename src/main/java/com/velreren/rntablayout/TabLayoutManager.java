/*
 * A React Native view manager for the "TabLayout" view. It creates ReactTabLayout instances and
 * accepts only ReactTabStub children, which it keeps in step with both the tabs container and the
 * layout's tabStubs list. Props are forwarded to layout setters, with dp values converted to
 * pixels. On each tab selection, the selection listener updates every stub's selected state and
 * dispatches a tabSelected event to both the selected tab's view and the layout.
 */
package com.velreren.rntablayout;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabLayoutManager extends ViewGroupManager<ReactTabLayout>  {
  public static final String REACT_CLASS = "TabLayout";
  /**
   * This is set in addEventEmitters and read by TabSelectedListener when a tab is selected.
   */
  private EventDispatcher mEventDispatcher;

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected ReactTabLayout createViewInstance(ThemedReactContext reactContext) {
    ReactTabLayout view = new ReactTabLayout(reactContext);
    view.setOnTabSelectedListener(new TabSelectedListener(view));
    return view;
  }

  @Override
  public void addView(ReactTabLayout parent, View child, int index) {
    if (!(child instanceof ReactTabStub)) {
      throw new JSApplicationIllegalArgumentException("The TabLayout can only have Tab children");
    }

    final ReactTabStub tab = ((ReactTabStub) child);
    // The tab at the layout's current position is marked selected before inflation, so inflate2
    // applies the selected text color straight away.
    if (parent.getCurrentPosition() == index) {
      tab.setTabSelected(true);
    }

    // Inflating before addTab means a stub without a custom child already has its default title
    // view when it joins the strip.
    tab.inflate2();

    parent.addTab(index, child);

    // tabStubs is inserted at the same index as the tab, so list index equals tab position for the
    // selection listener.
    parent.tabStubs.add(index, tab);
  }

  @Override
  public int getChildCount(ReactTabLayout parent) {
    // The tabs live inside the tabs container, not directly in the layout, so child count and
    // lookup go through the container.
    return parent.getTabsContainer().getChildCount();
  }

  @Override
  public View getChildAt(ReactTabLayout parent, int index) {
    return parent.getTabsContainer().getChildAt(index);
  }

  @Override
  public void removeViewAt(ReactTabLayout parent, int index) {
    parent.removeTab(parent.getTabsContainer().getChildAt(index));
    parent.tabStubs.remove(index);
  }

  @Override
  public void removeAllViews(ReactTabLayout parent) {
    parent.getTabsContainer().removeAllViews();
    // This empties the container directly rather than through removeTab, then empties tabStubs to
    // keep both lists the same length.
    parent.tabStubs.clear();
  }

  @Override
  public void removeView(ReactTabLayout parent, View child) {
    parent.removeTab(child);
    // This is List.remove(Object), which removes the first entry equal to the child.
    parent.tabStubs.remove(child);
  }

  @ReactProp(name = "selectedTab", defaultInt = 0)
  public void setSelectedTab(ReactTabLayout root, int selectedTabIndex) {
    // When the prop is removed, React resets it to its default of 0, selecting the first tab.
    root.setCurrentPosition(selectedTabIndex);
  }

  @ReactProp(name = "indicatorColor")
  public void setIndicatorColor(ReactTabLayout root, int indicatorColor) {
    root.setIndicatorColor(indicatorColor);
  }

  @ReactProp(name = "indicatorWidth")
  public void setIndicatorWidth(ReactTabLayout root, int indicatorWidth) {
    // dp values are rounded to the nearest pixel. For example, 3 dp at density 2.625 is 7.875,
    // which becomes 8 px.
    root.setIndicatorWidth(Math.round(PixelUtil.toPixelFromDIP(indicatorWidth)));
  }

  @ReactProp(name = "indicatorHeight")
  public void setIndicatorHeight(ReactTabLayout root, int indicatorHeight) {
    root.setIndicatorHeight(Math.round(PixelUtil.toPixelFromDIP(indicatorHeight)));
  }

  @ReactProp(name = "indicatorBottom")
  public void setIndicatorBottom(ReactTabLayout root, int indicatorBottom) {
    root.setmIndicatorBottom(Math.round(PixelUtil.toPixelFromDIP(indicatorBottom)));
  }

  @ReactProp(name = "height")
  public void setHeight(ReactTabLayout root, int height) {
    ViewGroup.LayoutParams param = root.getLayoutParams();
    int h = Math.round(PixelUtil.toPixelFromDIP(height));
    // Nothing happens when there are no layout params yet or the height is unchanged, which avoids
    // a needless setLayoutParams.
    if (param != null && param.height != h) {
      param.height = h;
      root.setLayoutParams(param);
    }
  }

  @ReactProp(name = "titleTexts")
  public void setTitleTexts(ReactTabLayout root, ReadableArray titles) {
    // A null array leaves the current tabs as they are.
    if (titles == null) {
      return;
    }
    List<String> tabTitles = new ArrayList<>(titles.size());
    for (int i = 0, size = titles.size(); i < size; i++) {
      // The list is always new, so setTabTitleTexts sees a different reference and rebuilds the
      // tabs.
      tabTitles.add(i, titles.getString(i));
    }
    root.setTabTitleTexts(tabTitles);
  }

  @ReactProp(name = "titleTextColor")
  public void setTitleTextColor(ReactTabLayout root, int color) {
    root.setTitleTextColor(color);
  }

  @ReactProp(name = "selectedTitleTextColor")
  public void setSelectedTitleTextColor(ReactTabLayout root, int color) {
    root.setSelectedTitleTextColor(color);
  }

  @ReactProp(name = "indicatorGradientStartColor")
  public void setIndicatorGradientStartColor(ReactTabLayout root, int color) {
    root.setIndicatorGradientStartColor(color);
  }

  @ReactProp(name = "indicatorGradientStopColor")
  public void setIndicatorGradientStopColor(ReactTabLayout root, int color) {
    root.setIndicatorGradientStopColor(color);
  }

  @ReactProp(name = "selectedTitleTextGradientStartColor")
  public void setTabSelectedGradientStartColor(ReactTabLayout root, int color) {
    root.setTabSelectedGradientStartColor(color);
  }

  @ReactProp(name = "selectedTitleTextGradientStopColor")
  public void setTabSelectedGradientStopColor(ReactTabLayout root, int color) {
    root.setTabSelectedGradientStopColor(color);
  }

  @ReactProp(name = "scrollToCenter")
  public void setScrollToCenter(ReactTabLayout root, boolean scrollToCenter) {
    root.setSelectTabToCenter(scrollToCenter);
  }

  @ReactProp(name = "shouldExpand")
  public void setShouldExpand(ReactTabLayout root, boolean shouldExpand) {
    root.setShouldExpand(shouldExpand);
  }

  @ReactProp(name = "shouldBold")
  public void setShouldBold(ReactTabLayout root, boolean shouldBold) {
    root.setShouldBold(shouldBold);
  }

  @Override
  public boolean needsCustomLayoutForChildren() {
    // Returning true tells React Native not to position this view's children; the tab strip places
    // the tabs itself.
    return true;
  }

  @Override
  protected void addEventEmitters(ThemedReactContext reactContext, ReactTabLayout view) {
    mEventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
  }

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    // Native tabSelected events reach JavaScript through the onTabSelected prop.
    return MapBuilder.<String, Object>of(
        "tabSelected",
        MapBuilder.of("registrationName", "onTabSelected"));
  }

  class TabSelectedListener implements PagerSlidingTabStrip.OnTabSelectedListener {
    private final ReactTabLayout tabLayout;

    TabSelectedListener(ReactTabLayout tabLayout) {
      this.tabLayout = tabLayout;
    }

    @Override
    public void onTabSelected(View view, int position) {
      // A null view produces no selection change and no event.
      if (view != null) {
        final List<ReactTabStub> tabStubs = tabLayout.tabStubs;
        for (int i = 0; i < tabStubs.size(); i++) {
          ReactTabStub stub = tabStubs.get(i);
          // Exactly the stub whose index equals position is marked selected; all others are
          // cleared.
          stub.setTabSelected(i == position);
        }

        // The first event targets the view passed in for the selected tab, by its React tag.
        mEventDispatcher.dispatchEvent(new TabSelectedEvent(view.getId(), position));
        // Send the event to the tab layout as well
        mEventDispatcher.dispatchEvent(new TabSelectedEvent(tabLayout.getId(), position));
      }
    }
  }
}
