/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served by the
 * registry): only the members the app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves with the content: Translate moves it along. */
public enum SpinnerStyle {
    Translate
}
