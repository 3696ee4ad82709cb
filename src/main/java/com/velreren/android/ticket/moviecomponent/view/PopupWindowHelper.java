/*
 * Wraps a PopupWindow built from a content view and size; on SDK versions below 14 it replaces the
 * window's private scroll-changed listener with one that checks the anchor first. The wrapper
 * reads the private anchor field again on every scroll, so it uses whatever anchor the window
 * holds at that moment. It forwards to the listener that was in the field when the wrapper was
 * made. Callers reach the window through getPopupWindow.
 */
package com.velreren.android.ticket.moviecomponent.view;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class PopupWindowHelper {
    private PopupWindow popupWindow;

    public PopupWindowHelper(View contentView, int width, int height) {
        popupWindow = new PopupWindow(contentView, width, height);
        // With INPUT_METHOD_NEEDED the popup can always interact with an input method, so text
        // fields in its content can raise the keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        fixScrollListener(popupWindow);
    }

    /**
     * 在 SDK < 14 时包装 PopupWindow 的滚动监听，仅在锚点 View 仍存在时才回调原监听。
     */
    private void fixScrollListener(final PopupWindow popup) {
        if (android.os.Build.VERSION.SDK_INT < 14) {
            try {
                final Field mAnchor = PopupWindow.class
                        .getDeclaredField("mAnchor");
                mAnchor.setAccessible(true);

                final Field mOnScrollChangedListener = PopupWindow.class
                        .getDeclaredField("mOnScrollChangedListener");
                mOnScrollChangedListener.setAccessible(true);
                // Captured once here; the wrapper always forwards to this instance.
                final ViewTreeObserver.OnScrollChangedListener originalListener =
                        (ViewTreeObserver.OnScrollChangedListener) mOnScrollChangedListener
                                .get(popup);
                ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver
                        .OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            WeakReference<View> mAnchorView = (WeakReference<View>) mAnchor.get
                                    (popup);
                            if (mAnchorView != null) {
                                if (mAnchorView.get() != null) {
                                    originalListener.onScrollChanged();
                                }
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Any failure before or during this write, such as a missing field, is printed
                // below and leaves the window's own listener in place.
                mOnScrollChangedListener.set(popup, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

}
