/*
 * A SmartRefreshLayout that installs its own header and footer when built, turns on automatic
 * load-more and halves the drag rate, then exposes a few footer helpers and the base class's
 * stored header and footer heights.
 */
package com.velreren.android.ticket.view.smartrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Description  封装了SmartRefreshLayout
 */
public class SmartRefreshLayoutNew extends SmartRefreshLayout {

    //top header
    private SmartRefreshHeader header;
    //bottom footer
    private SmartRefreshFooter footer;
    private Context context;


    public SmartRefreshLayoutNew(Context context) {
        // Both shorter constructors chain to the three-argument one, so every instance gets the
        // same header, footer and settings.
        this(context, null);
    }

    public SmartRefreshLayoutNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context) {
        header = new SmartRefreshHeader(context);
        setRefreshHeader(header);
        footer = new SmartRefreshFooter(context);
        setRefreshFooter(footer);

        setEnableAutoLoadMore(true);
        // 0.5 makes the content move half as far as the finger drags.
        setDragRate(0.5f);
    }

    /**
     * 提供给调用起获取TextView的接口，用来修改底部TextView中的文字
     *
     * @return
     */
    public TextView getFooterTextView() {
        // Changing text here leaves the footer's visibility alone; setNoMoreText also shows the
        // no-more row.
        return footer.getTextView();
    }

    /**
     * 设置无数据状态,显示没有更多
     *
     * @param text
     */
    public void setNoMoreText(String text) {
        // Sets the no-more flag before the footer is switched to its no-more row.
        mFooterNoMoreData = true;
        footer.setNoMoreText(text);
    }

    /**
     * 设置加载footer的背景色
     *
     * @param colorBg
     */
    public void setFooterBackGroundColor(int colorBg) {

        footer.setBackBroundColor(colorBg);
    }

    @Override
    public RefreshLayout finishRefresh() {

        return super.finishRefresh();
    }

    /**
     * 获取头部初次设置的高度
     *
     * @return
     */
    public int getHeaderHeight() {
        // Read straight from the base class field, so it reflects whatever height the library has
        // stored there.
        return mHeaderHeight;
    }

    /**
     * 获取尾部设置的高度
     *
     * @return
     */
    public int getFooterHeight() {
        return mFooterHeight;
    }
}
