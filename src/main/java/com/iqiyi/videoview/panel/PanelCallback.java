/*
 * Presenter-side callbacks for show, hide, and receiving the view to drive.
 */
package com.iqiyi.videoview.panel;

public interface PanelCallback<T> {
    void onShow();

    void onSelect(T view);

    void onHide();
}
