package com.iqiyi.pay.plus.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Keeps the amount field of the recharge and withdraw pages above the soft keyboard: when the
 * window's visible part shrinks by more than a quarter the keyboard is up, and the page scrolls by
 * what the callback adds plus the padding; when it grows back the keyboard is down.
 */
public class KeyboardHelper {

    public interface Callback {
        /** The keyboard came up; returns the height of what the page shows above it. */
        int onKeyboardShow();

        void onKeyboardHide();

        int getOffset();
    }

    public static void adjust(final View root, final ScrollView scroll, final View bottom, final int padding, final Callback callback) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screen = root.getRootView().getHeight();
                boolean keyboard = screen > 0 && screen - visible.bottom > screen / 4;
                if (keyboard && !shown) {
                    shown = true;
                    int extra = callback.onKeyboardShow();
                    scroll.smoothScrollBy(0, extra + padding + bottom.getHeight() + callback.getOffset());
                } else if (!keyboard && shown) {
                    shown = false;
                    callback.onKeyboardHide();
                }
            }
        });
    }
}
