package org.velreren.basecore.widget.ptr.internal;

/**
 * The pull-to-refresh events a header, footer or added callback receives from
 * {@link PtrUICallbackHolder}.
 */
public interface PtrUICallback {
    void onInit(PtrAbstractLayout layout, PtrIndicator indicator);

    void onReset();

    void onPrepare();

    void onBeginRefresh();

    void onComplete(String strMsg);

    void onComplete(String strMsg, int state);

    void onPositionChange(boolean inRefreshing, PtrAbstractLayout.PtrStatus status);

    void onRemove();

    void onNoMoreDataRefresh();
}
