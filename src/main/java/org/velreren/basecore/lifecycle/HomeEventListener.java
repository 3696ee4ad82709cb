/*
 * Callbacks that HomeEventDispatcher calls on registered listeners for foreground and background
 * events.
 */
package org.velreren.basecore.lifecycle;

public interface HomeEventListener {
    void onForeground();

    void onbackground();
}
