/*
 * Same empty-handler base for pull-to-refresh callbacks as the non-view variant, but as a
 * RelativeLayout so a header or footer can sit in the view hierarchy and receive events at once;
 * onInit keeps the layout and indicator, onRemove releases them, and the two-argument onComplete
 * reduces to the one-argument form.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base implements of {@link PtrUICallback}, and subclass of {@link android.view.View} <br/>
 * You can override any functions to do your specified things you want.
 */
public abstract class SimplePtrUICallbackView extends RelativeLayout implements PtrUICallback {
    protected PtrAbstractLayout mPtrLayout;
    protected PtrIndicator mIndicator;

    public SimplePtrUICallbackView(Context context) {
        super(context);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * RelativeLayout gained this four-argument constructor in API level 21, so calling it on older
     * platforms fails.
     */
    public SimplePtrUICallbackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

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
        onComplete(strMsg);
    }

    @Override
    public void onPositionChange(boolean inRefreshing, PtrAbstractLayout.PtrStatus status) {
    }

    @Override
    public void onRemove() {
        // Only these references are cleared; the view's own place in the hierarchy is unchanged
        // here.
        mIndicator = null;
        mPtrLayout = null;
    }

    @Override
    public void onNoMoreDataRefresh() {

    }
}
