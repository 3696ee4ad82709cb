/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served by the
 * registry): only the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.constant;

/** The layout's states, with what each means for the header and the footer. */
public enum RefreshState {
    None(false, false, false),
    PullDownToRefresh(true, false, true),
    PullUpToLoad(false, true, true),
    ReleaseToRefresh(true, false, true),
    ReleaseToLoad(false, true, true),
    RefreshReleased(true, false, false),
    LoadReleased(false, true, false),
    Refreshing(true, false, false),
    Loading(false, true, false),
    RefreshFinish(true, false, false),
    LoadFinish(false, true, false);

    public final boolean isHeader;
    public final boolean isFooter;
    public final boolean isDragging;

    RefreshState(boolean isHeader, boolean isFooter, boolean isDragging) {
        this.isHeader = isHeader;
        this.isFooter = isFooter;
        this.isDragging = isDragging;
    }
}
