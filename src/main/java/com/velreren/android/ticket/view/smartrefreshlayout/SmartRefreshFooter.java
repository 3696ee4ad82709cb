/*
 * A load-more footer for SmartRefreshLayout, built from an inflated layout with a loading row and
 * a no-more text row, showing one row at a time. Drag, colour and animation callbacks do nothing;
 * rows switch only through setNoMoreData, showNoMoreView and setNoMoreText. The views are looked
 * up in the constructor, so the other methods can rely on them.
 */
package com.velreren.android.ticket.view.smartrefreshlayout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.res.AppResources;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 *
 * 加载更多的footer View
 *
 */
public class SmartRefreshFooter extends LinearLayout implements RefreshFooter {

    protected LinearLayout totalLayout;
    protected LinearLayout loadingLayout;
    protected TextView noMoreText;

    public SmartRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        // Inflating with this as the root attaches the layout to the footer itself, so the
        // returned view is this footer and the lookups search its children.
        View view = View.inflate(context, AppResources.LayoutRes.smart_refresh_footer, this);
        totalLayout = (LinearLayout) view.findViewById(AppResources.IdRes.refresh_footer_layout_total);
        loadingLayout = (LinearLayout) view.findViewById(AppResources.IdRes.refresh_footer_loading);
        noMoreText = (TextView) view.findViewById(AppResources.IdRes.refresh_footer_no_more);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide in with the content rather than stay fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returning 0 asks the layout for no extra time to show a result before the footer goes.
        return 0;
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    /**
     * 显示没有更多数据的布局
     *
     * @param noMoreData
     * @return
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // True hides the loading row and shows the text; false shows the loading row and hides the
        // text. The flag comes back unchanged.
        if (noMoreData) {
            loadingLayout.setVisibility(GONE);
            showNoMoreView();
        } else {
            loadingLayout.setVisibility(VISIBLE);
            noMoreText.setVisibility(GONE);
        }
        return noMoreData;
    }


    /**
     * 获取TextView
     *
     * @return
     */
    public TextView getTextView() {
        // Text set through this view is not made visible; setNoMoreText both sets it and shows the
        // row.
        return noMoreText;
    }

    public void showNoMoreView() {
        noMoreText.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
    }

    /**
     * 设置无更多内容文案
     *
     * @param text
     */
    public void setNoMoreText(String text) {
        noMoreText.setText(text);
        showNoMoreView();
    }

    /**
     * 设置背景色
     *
     * @param colorBg
     */
    public void setBackBroundColor(int colorBg) {
        // Only the inner layout gets the colour, not the footer view itself.
        totalLayout.setBackgroundColor(colorBg);
    }
}
