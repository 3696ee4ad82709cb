// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): what a header or footer gets from its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
