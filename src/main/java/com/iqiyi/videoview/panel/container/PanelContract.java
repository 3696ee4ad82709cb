/*
 * Pairs the two roles: ViewContract receives PanelCallback lifecycle calls, and PresenterContract
 * is the Panel side handed to it.
 */
package com.iqiyi.videoview.panel.container;

import com.iqiyi.videoview.panel.Panel;
import com.iqiyi.videoview.panel.PanelCallback;

public interface PanelContract {
    interface ViewContract extends PanelCallback {
    }

    interface PresenterContract extends Panel {
    }
}
