package org.velreren.basecore.widget.ptr.internal;

/**
 * A callback that brings its own views into the layout when it is added, and takes them out again
 * when it is removed.
 */
public interface IPtrLayout {
    void addToLayout(IPtrLayoutControl layoutControl);

    void removeFromLayout(IPtrLayoutControl layoutControl);
}
