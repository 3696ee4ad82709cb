/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served by the
 * registry): only the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.api;

/** The layout handed to a header or footer when it is installed. */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
