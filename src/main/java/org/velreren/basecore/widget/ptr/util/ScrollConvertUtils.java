/*
 * Adapts a WrapScrollListener to the native scroll listeners. For a ListView the calls are
 * forwarded with the given list. For a RecyclerView, the first, visible and total counts that
 * onScroll expects are worked out from the visible positions and the adapter's item count on each
 * onScrolled.
 */
package org.velreren.basecore.widget.ptr.util;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;

/**
 * Turns a {@link WrapScrollListener} into the scroll listener of a ListView or a RecyclerView.
 */
public class ScrollConvertUtils {

    public static AbsListView.OnScrollListener convertWrapToAbsScroll(final WrapScrollListener<ListView> listener, final ListView listView) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The captured listView is passed instead of view because the wrapped listener is
                // typed to ListView.
                listener.onScrollStateChanged(listView, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }

    public static RecyclerView.OnScrollListener convertWrapToRecyclerScroll(final WrapScrollListener<RecyclerView> listener) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Both positions are NO_POSITION (-1) when the list is empty or its layout manager
                // is not linear.
                int first = RecyclerViewUtils.getFirstVisiblePosition(recyclerView);
                int last = RecyclerViewUtils.getLastVisiblePosition(recyclerView);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                int total = adapter == null ? 0 : adapter.getItemCount();
                // First 3 and last 7 give 7 - 3 + 1 = 5 visible items, while first -1 gives 0
                // visible. Total is 0 when there is no adapter.
                listener.onScroll(recyclerView, first, first < 0 ? 0 : last - first + 1, total);
            }
        };
    }
}
