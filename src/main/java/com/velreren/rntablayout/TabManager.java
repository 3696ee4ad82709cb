/*
 * A React Native view manager for the "Tab" view. It creates ReactTabStub instances and passes
 * name, colors, size and accessibility label to them. At most one child is accepted, and it
 * becomes the tab's custom view. A tab's onTabSelected prop receives the tabSelected events that
 * TabLayoutManager dispatches to the tab's view.
 */
package com.velreren.rntablayout;

import android.view.View;
import android.widget.RadioGroup;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class TabManager extends ViewGroupManager<ReactTabStub> {
  public static final String REACT_CLASS = "Tab";

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected ReactTabStub createViewInstance(ThemedReactContext reactContext) {
    return new ReactTabStub(reactContext);
  }

  @ReactProp(name = "name")
  public void setName(final ReactTabStub view, final String name) {
    view.setName(name);
  }

  @ReactProp(name = "textColor")
  public void setTextColor(final ReactTabStub view, final int color) {
    // The textColor prop sets the unselected color; selectedTextColor covers the selected state.
    view.setNormalTextColor(color);
  }

  @ReactProp(name = "selectedTextColor")
  public void setSelectedTextColor(final ReactTabStub view, final int color) {
    view.setSelectedTextColor(color);
  }

  @ReactProp(name = "width")
  public void setWidth(ReactTabStub view, int width) {
    // Unlike TabLayoutManager, this truncates instead of rounding. For example, 10 dp at density
    // 2.625 is 26.25, which becomes 26 px.
    int desireWidth = (int) PixelUtil.toPixelFromDIP(width);
    // This relies on the RadioGroup.LayoutParams set in the ReactTabStub constructor.
    RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) view.getLayoutParams();
    params.width = desireWidth;
    // Setting the params again makes the new size take effect.
    view.setLayoutParams(params);
  }

  @ReactProp(name = "height")
  public void setHeight(ReactTabStub view, int height) {
    int desireHeight = (int) PixelUtil.toPixelFromDIP(height);
    RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) view.getLayoutParams();
    params.height = desireHeight;
    view.setLayoutParams(params);
  }

  @Override
  public void addView(ReactTabStub parent, View child, int index) {
    // Only index 0 is allowed, so a tab has at most one React child.
    if (index != 0) {
      throw new JSApplicationIllegalArgumentException("The Tab can only have a single child view");
    }
    parent.setCustomView(child);

  }

  @Override
  public void setAccessibilityLabel(final ReactTabStub view, final String label) {
    view.setAccessibilityLabel(label);
  }

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return MapBuilder.<String, Object>of(
        "tabSelected",
        MapBuilder.of("registrationName", "onTabSelected"));
  }
}
