/*
 * Shows messages through one shared Toast with a custom centered layout, kept in static fields
 * between calls. A new message cancels and drops the old toast so a fresh one is built. Repeating
 * the last message reuses the toast and is suppressed within 2000 ms of its last display. Any
 * exception or error while showing resets the cached toast so the next call starts over.
 */
package com.velreren.android.ticket.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.common.AppResources;

public class ToastUtils2 {

    private static Toast toast;

    private static View toastView;

    private static TextView toastText;

    private static String lastMessage = "";

    /**
     * The value -1 marks that nothing has been shown since the last reset, so the 2000 ms window
     * cannot block the next display.
     */
    private static long lastShowTime = -1;

    public static void showToast(Context context, String message) {

        showToastInternal(context, message, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, String message) {

        showToastInternal(context, message, Toast.LENGTH_SHORT);
    }

    private static void showToastInternal(Context context, String message, int duration) {
        if (context == null) return;

        try {

            if (!isSameMessage(message)) {
                cancelToast();
                resetToast();
            }

            if (toast == null) {
                createToast(context, message, duration);
            } else {
                updateToastText(message);
            }

            displayToast(message);
        } catch (Exception | Error e) {
            resetToast();
        }

    }

    public static void showToastRes(Context context, int resId) {
        if (context == null) return;
        showShortToast(context, context.getString(resId));
    }

    public static void showErrorToast(Context context) {
        if (NetworkUtils2.isNetworkAvailable()) {
            showToastRes(context, AppResources.StringRes.tk_error_page_tip_load_fail);
        } else {
            showToastRes(context, AppResources.StringRes.tk_error_page_tip_netoff);
        }
    }

    @SuppressLint("ShowToast")
    private static void createToast(Context context, String message, int duration) {
        toast = Toast.makeText(context, message, duration);
        if (toastView == null) {
            toastView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.tk_toast_layout, null);
            toastText = (TextView) toastView.findViewById(AppResources.IdRes.toast_tv);
        }

        toastText.setText(message);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    private static boolean isSameMessage(String message) {
        return lastMessage.equals(message);
    }

    private static void displayToast(String message) {
        //相同toast 2s内不重复提示
        if (toast != null && (!(isSameMessage(message) && (System.currentTimeMillis() - lastShowTime < 2000)))) {
            lastShowTime = System.currentTimeMillis();
            toast.show();
            VdsAgent.showToast(toast);
        }
        // Recorded even when display was skipped, so the window is measured from the last show,
        // not the last request.
        lastMessage = message;
    }

    private static void cancelToast() {
        if (toast != null) toast.cancel();
    }

    public static void resetToast() {
        // The view and text are cleared only when a toast exists, while lastShowTime is reset in
        // every case.
        if (toast != null) {
            toast = null;
            toastView = null;
            toastText = null;
        }
        lastShowTime = -1;
    }

    private static void updateToastText(String message) {
        // Does nothing until createToast has inflated the view.
        if (toastText != null) {
            toastText.setText(message);
            toast.setView(toastView);
        }
    }
}
