/*
 * Reports soft-keyboard visibility and height by watching the activity content view's height on
 * each global layout. The first non-zero height becomes the keyboard-hidden baseline, and each
 * later change is compared with it. The listener can be set at any time, and
 * unregisterLayoutListener stops the callbacks.
 */
package com.velreren.feedback.config;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher
        implements
        ViewTreeObserver.OnGlobalLayoutListener {
    private View contentView;
    private OnKeyboardChangeListener listener;
    private int baseHeight;
    private int lastHeight;

    public void setKeyboardListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public KeyboardHeightWatcher(Activity activity) {
        if (activity != null) {
            contentView = findContentView(activity);
            if (contentView != null) {
                registerLayoutListener();
            }
        }
    }

    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private void registerLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public void onGlobalLayout() {
        boolean isHeightChange = false;
        boolean isKeyboardShow = false;
        // A zero height means layout has not happened yet and is ignored, so the baseline is never
        // zero.
        int currentHeight = contentView.getHeight();
        if (currentHeight != 0) {
            if (lastHeight == 0) {
                lastHeight = currentHeight;
                baseHeight = currentHeight;
            } else {
                if (lastHeight != currentHeight) {
                    lastHeight = currentHeight;
                    isHeightChange = true;
                }
            }
            if (isHeightChange) {
                int keyboardHeight = 0;
                // For example, a baseline of 1800 and a current height of 1100 reports shown with
                // height 700, and returning to 1800 reports hidden with 0; changes seen while no
                // listener is set still update lastHeight but are never reported later.
                if (baseHeight == currentHeight) {
                    isKeyboardShow = false;
                } else {
                    isKeyboardShow = true;
                    keyboardHeight = baseHeight - currentHeight;
                }
                if (listener != null) {
                    listener.onKeyboardChanged(isKeyboardShow, keyboardHeight);
                }
            }

        }
    }

    public void unregisterLayoutListener() {
        // removeOnGlobalLayoutListener exists only from API 16, so older versions keep the
        // listener registered.
        if (contentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean show, int keyboardHeight);
    }


}
