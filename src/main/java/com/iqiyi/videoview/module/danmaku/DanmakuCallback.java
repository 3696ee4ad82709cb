/*
 * Reports danmaku panel changes, right-panel hiding and praise clicks.
 */
package com.iqiyi.videoview.module.danmaku;

public interface DanmakuCallback {
    void onPanelChanged(int panelType);

    void onRightPanelHidden();

    void onPraiseClicked();
}
