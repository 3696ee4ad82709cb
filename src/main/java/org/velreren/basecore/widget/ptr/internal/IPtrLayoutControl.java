package org.velreren.basecore.widget.ptr.internal;

import android.view.View;

/**
 * Lets an {@link IPtrLayout} put extra views into the pull-to-refresh layout, pinned at its top.
 */
public interface IPtrLayoutControl {
    void addToLayoutList(View view, PtrAbstractLayout.LayoutParams layoutParams);

    void addSpecialToLayoutList(View view, int index, PtrAbstractLayout.LayoutParams layoutParams);

    void removeFromLayoutList(View view);
}
