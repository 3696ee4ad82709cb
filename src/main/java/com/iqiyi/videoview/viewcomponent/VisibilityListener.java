/*
 * Visibility callbacks: one with the new state, and one with the old and new states for animation.
 */
package com.iqiyi.videoview.viewcomponent;

public interface VisibilityListener {

    void onVisibilityChanged(boolean visibility);

    void onVisibilityChangedAnimated(boolean from, boolean to);
}
