/*
 * A holder view for one tab. It shows either a default layout inflated with a title text, or a
 * single custom child view. The name and colors are stored in fields and applied to the title view
 * only once it exists, so values set before inflation are applied by inflate2. setTabSelected
 * switches the title between the normal and selected colors. Each child is laid out to fill the
 * whole stub.
 */
package com.velreren.rntablayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.react.uimanager.MeasureSpecAssertions;

public class ReactTabStub extends ViewGroup {

  private String tabName;
  private TextView titleView;
  /**
   * Both color fields use 0 to mean unset.
   */
  private int normalTextColor;
  private int selectedTextColor;
  private View tabView;
  private boolean selected;

  public ReactTabStub(Context context) {
    super(context);
    setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * tabView acts as a guard, so the default layout is inflated at most once. If setCustomView
   * already set tabView, the default layout is never inflated and titleView stays null.
   */
  public void inflate2() {
    if (tabView == null) {
      tabView = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_view, null);
      titleView = (TextView) tabView.findViewById(R.id.tabText);
      // The setters skip the title while titleView is null, so stored values are applied here.
      if (tabName != null) {
        updateTitle();
      }
      if (normalTextColor != 0) {
        updateTextColor();
      }
      if (selectedTextColor != 0) {
        updateTextColor();
      }

      addView(tabView);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both specs must be explicit. The stub then sizes itself from the specs alone and ignores its
    // children's measured sizes.
    MeasureSpecAssertions.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);

    int width = 0;
    int height = 0;

    for (int i = 0, size = getChildCount(); i < size; i++) {
      View child = getChildAt(i);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }

    width = MeasureSpec.getSize(widthMeasureSpec);
    height = MeasureSpec.getSize(heightMeasureSpec);

    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0, size = getChildCount(); i < size; i++) {
      // Every child is placed at 0,0 with the stub's full size, so several children would overlap.
      getChildAt(i).layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
    }
  }

  public void setName(final String name) {
    this.tabName = name;
    updateTitle();
  }

  public void setNormalTextColor(final int color) {
    normalTextColor = color;
    updateTextColor();
  }

  public void setSelectedTextColor(final int color) {
    selectedTextColor = color;
    updateTextColor();
  }

  /**
   * This replaces the tabView reference. Once it is set, a later inflate2 skips the default
   * layout.
   */
  public void setCustomView(View view) {
    tabView = view;
    attachCustomView();
  }

  public void setAccessibilityLabel(String label) {
    setContentDescription(label);
  }

  private void updateTitle() {
    if (titleView != null) {
      titleView.setText(tabName);
    }
  }

  private void updateTextColor() {
    if (titleView != null) {
      // The selected color is used only when the tab is selected and that color is set. For
      // example, with selectedTextColor 0 a selected tab still shows normalTextColor.
      titleView.setTextColor(selected && selectedTextColor != 0 ? selectedTextColor : normalTextColor);
    }
  }

  public void attachCustomView() {
    addView(tabView);
  }

  /**
   * TabLayoutManager calls this when a tab is added at the current position and for every stub on
   * each selection.
   */
  public void setTabSelected(boolean selected) {
    this.selected = selected;
    updateTextColor();
  }
}
