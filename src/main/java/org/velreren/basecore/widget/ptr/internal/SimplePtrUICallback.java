/*
 * Gives pull-to-refresh callbacks a base with empty event handlers: onInit stores the layout and
 * indicator for subclasses, onRemove drops both, and the two-argument onComplete forwards to the
 * one-argument form.
 */
package org.velreren.basecore.widget.ptr.internal;

/**
 * Base implements of {@link PtrUICallback} <br/>
 * You can override any functions to do your specified things you want.
 */
public abstract class SimplePtrUICallback implements PtrUICallback {
    protected PtrAbstractLayout mPtrLayout;
    protected PtrIndicator mIndicator;

    @Override
    public void onInit(PtrAbstractLayout layout, PtrIndicator indicator) {
        mPtrLayout = layout;
        mIndicator = indicator;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onBeginRefresh() {
    }

    @Override
    public void onComplete(String strMsg) {
    }

    @Override
    public void onComplete(String strMsg, int state) {
        // The state is dropped here, so subclasses that need it must override this overload rather
        // than the one-argument one.
        onComplete(strMsg);
    }

    @Override
    public void onPositionChange(boolean inRefreshing, PtrAbstractLayout.PtrStatus status) {
    }

    @Override
    public void onRemove() {
        mIndicator = null;
        mPtrLayout = null;
    }

    @Override
    public void onNoMoreDataRefresh() {
    }
}
