/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served by the
 * registry): only the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.api;

/** The view shown below the content while more is loading, or that there is no more. */
public interface RefreshFooter extends RefreshInternal {

    boolean setNoMoreData(boolean noMoreData);
}
