/*
 * Implements PtrUIHandler with empty callbacks on a RelativeLayout, so header or load views
 * override only the hooks they need. init keeps the layout and the shared indicator for
 * subclasses, and onUIRefreshComplete passes the message to showMessage, which does nothing here.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class SimplePtrUICallbackView extends RelativeLayout implements PtrUIHandler {
    protected PtrAbstractLayout ptrLayout;
    protected PtrIndicator indicator;

    public SimplePtrUICallbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(PtrAbstractLayout ptrFrameLayout, PtrIndicator indicator) {
        this.ptrLayout = ptrFrameLayout;
        this.indicator = indicator;
    }

    @Override
    public void onUIRefreshComplete(String message,int resultCode) {
       // The resultCode is ignored; only the message is passed on.
       showMessage(message);
    }

    @Override
    public void onUIRefreshBegin() {

    }

    @Override
    public void onUIPositionChange(boolean wasAlreadyTop, PtrAbstractLayout.PtrStatus status) {

    }

    @Override
    public void onUIReset() {

    }

    @Override
    public void onUIRefreshPrepare() {

    }

    public void showMessage(String message){
    }
}
