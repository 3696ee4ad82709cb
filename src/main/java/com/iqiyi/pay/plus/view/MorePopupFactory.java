/*
 * Builds the "more" PopupWindow from the item map and click listener, shows it under the anchor at
 * once and returns it to the caller.
 */
package com.iqiyi.pay.plus.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Map;

/** The plus home's "more" pop-up: one row a help item, dropped below the title bar. */
public class MorePopupFactory {

    public static PopupWindow create(Activity activity, Map<String, String> items, View anchor, int xOffset,
                                     View.OnClickListener listener) {
        PlusHomeRigtMorePopView content = new PlusHomeRigtMorePopView(activity);
        content.setItems(items, listener);
        // Focusable through the last argument, with outside touches allowed and a transparent
        // background, so a touch outside dismisses it.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAsDropDown(anchor, xOffset, 0);
        VdsAgent.showAsDropDown(popup, anchor, xOffset, 0);
        return popup;
    }
}
