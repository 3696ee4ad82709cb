package com.velreren.android.ticket.utils;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Soft keyboard, click-rate and city-history helpers of the input screens.
 */
public final class InputUtils {

    /** clicks closer together than this count as one */
    private static final long FAST_CLICK_MS = 500L;
    /** the history row of the city picker shows this many cities */
    private static final int HISTORY_SIZE = 3;

    private static long lastClickTime;
    private static int lastClickId;

    private InputUtils() {
    }

    /** Shows the keyboard for view (focusing it) or hides it. */
    public static void toggleKeyboard(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // asked from another thread (a timer): the focus and keyboard change on the view's own thread
            view.post(() -> toggleKeyboard(context, view, show));
            return;
        }
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        toggleKeyboard(context, view, false);
    }

    /** True when the click on id follows the last click on the same id within FAST_CLICK_MS. */
    public static boolean isFastClick(int id) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = id == lastClickId && now - lastClickTime < FAST_CLICK_MS;
        lastClickId = id;
        lastClickTime = now;
        return fast;
    }

    /**
     * Puts the city first in the picker's history ("id:name;id:name", read back by the city list),
     * dropping an older entry of the same city and keeping the newest HISTORY_SIZE.
     */
    public static void saveHistoryCity(String cityId, String cityName) {
        List<String> items = new ArrayList<>();
        items.add(cityId + ":" + cityName);
        String saved = SpUtils.getString("HISTORY_CITIES", "");
        if (!TextUtils.isEmpty(saved)) {
            for (String item : saved.split(";")) {
                if (items.size() < HISTORY_SIZE && !item.split(":")[0].equals(cityId)) {
                    items.add(item);
                }
            }
        }
        SpUtils.putString("HISTORY_CITIES", TextUtils.join(";", items));
    }
}
