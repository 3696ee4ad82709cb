package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * The ListView that {@link PtrSimpleListView} shows as its content.
 */
public class PinnedSectionListView extends ListView {
    public PinnedSectionListView(Context context) {
        super(context);
    }
}
