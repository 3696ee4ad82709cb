package com.velreren.android.ticket.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The input method manager keeps the last focused views, and with them a closed page, alive.
 * These drop its references to views of the given page.
 */
public class InputMethodLeakFixer {
    private static final String[] SERVED_VIEW_FIELDS = {"mLastSrvView", "mServedView", "mNextServedView", "mCurRootView"};

    /** Drops the manager's references to views that belong to context. */
    public static void clearLastServedView(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : SERVED_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(manager);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(manager, null);
                }
            } catch (Throwable e) {
                // the field is absent or locked on this Android version: nothing to drop
            }
        }
    }

    /** Same as clearLastServedView, for pages that hold an input field. */
    public static void fixInputMethodLeak(Context context) {
        clearLastServedView(context);
    }
}
