/*
 * Gives a RecyclerView ListView-style position queries and selection by using its
 * LinearLayoutManager, which GridLayoutManager extends. A null view or any other layout manager
 * makes the queries return NO_POSITION. Selection then falls back to a plain scrollToPosition.
 */
package org.velreren.basecore.widget.ptr.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * ListView-like position queries for a RecyclerView with a LinearLayoutManager (or a grid one);
 * any other layout manager answers {@link RecyclerView#NO_POSITION}.
 */
public class RecyclerViewUtils {

    private static LinearLayoutManager linear(RecyclerView recyclerView) {
        // instanceof is false for a null layout manager, so a RecyclerView without a manager also
        // counts as unsupported.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        return null;
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        LinearLayoutManager manager = linear(recyclerView);
        // A partly shown item counts as visible here, while the "completely" variants below skip
        // items cut off at an edge.
        return manager == null ? RecyclerView.NO_POSITION : manager.findFirstVisibleItemPosition();
    }

    public static int getFirstCompletelyVisiblePosition(RecyclerView recyclerView) {
        LinearLayoutManager manager = linear(recyclerView);
        return manager == null ? RecyclerView.NO_POSITION : manager.findFirstCompletelyVisibleItemPosition();
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        LinearLayoutManager manager = linear(recyclerView);
        return manager == null ? RecyclerView.NO_POSITION : manager.findLastVisibleItemPosition();
    }

    public static int getLastCompletelyVisiblePosition(RecyclerView recyclerView) {
        LinearLayoutManager manager = linear(recyclerView);
        return manager == null ? RecyclerView.NO_POSITION : manager.findLastCompletelyVisibleItemPosition();
    }

    public static void setSelection(RecyclerView recyclerView, int position) {
        // An offset of 0 puts the item's top at the top of the list, as ListView.setSelection
        // does.
        setSelectionFromTop(recyclerView, position, 0);
    }

    public static void setSelectionFromTop(RecyclerView recyclerView, int position, int y) {
        LinearLayoutManager manager = linear(recyclerView);
        if (manager != null) {
            // y is the distance in pixels from the list's top edge to the item's top.
            manager.scrollToPositionWithOffset(position, y);
        } else if (recyclerView != null) {
            // This fallback only brings the item into view, so y is lost for layout managers other
            // than linear ones.
            recyclerView.scrollToPosition(position);
        }
    }
}
