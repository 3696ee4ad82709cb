/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served by the
 * registry): only the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.api;

/** The view shown above the content while it is pulled down and refreshing. */
public interface RefreshHeader extends RefreshInternal {
}
