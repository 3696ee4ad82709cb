package org.velreren.basecore.widget.ptr.internal;

/**
 * One scroll listener for every list type: the list's own listener is converted to it.
 */
public abstract class WrapScrollListener<V> {
    public abstract void onScrollStateChanged(V view, int scrollState);

    public abstract void onScroll(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
