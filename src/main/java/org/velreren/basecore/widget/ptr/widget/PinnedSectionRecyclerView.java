package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView that {@link PtrSimpleRecyclerView} shows as its content.
 */
public class PinnedSectionRecyclerView extends RecyclerView {
    public PinnedSectionRecyclerView(Context context) {
        super(context);
    }
}
