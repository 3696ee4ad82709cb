package com.iqiyi.webcontainer.wndclass;

import android.content.Context;

import com.iqiyi.webcontainer.interactive.ContainerDelegate;

/**
 * Base of the window classes that businesses plug into the web container as its delegate.
 */
public abstract class WebWndClassBase extends ContainerDelegate {
    public Context getContext() {
        return mContext;
    }
}
