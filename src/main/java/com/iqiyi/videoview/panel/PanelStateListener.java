/*
 * Callbacks a panel uses to report a selected panel type or a hide.
 */
package com.iqiyi.videoview.panel;

public interface PanelStateListener {
    void onPanelSelected(int type, boolean showArea);

    void onPanelHidden(boolean fromTouch);
}
