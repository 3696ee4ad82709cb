/*
 * Declares what pinned-section logic needs from the list that hosts it: adapter queries for item
 * count, view types, ids and the section indexer, child lookup and view creation, list padding and
 * visible range, plus hooks for drawing a child, dispatching a pinned-item click and forwarding
 * touch events.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

public interface IPinnedSectionView {
    int getItemCount();

    SectionIndexer getSectionIndexer();

    boolean drawChild(Canvas canvas, View child, long drawingTime);

    boolean isAdapterHasPinned();

    boolean isItemViewTypePinned(int viewType);

    int getItemViewType(int position);

    View createViewAt(int position, View view);

    View getListChildAt(int index);

    boolean performPinnedItemClick(View view, int position, long id);

    long getItemId(int position);

    boolean adapterNull();

    int getListPaddingTop();

    int getListPaddingBottom();

    int getListPaddingLeft();

    int getListPaddingRight();

    void superDispatchTouchEvent(MotionEvent event);

    ViewGroup.LayoutParams generateDefaultLayoutParams();

    int getFirstVisiblePosition();

    int getLastVisiblePosition();
}
