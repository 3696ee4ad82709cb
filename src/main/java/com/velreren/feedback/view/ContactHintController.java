/*
 * Shows the contact-hint popup on request and hides it again, keeping one ContactHintPopupWindow
 * at a time. A new window is built with the stored activity and callback only when none is
 * currently showing.
 */
package com.velreren.feedback.view;

import android.app.Activity;
import android.view.View;

class ContactHintController
{
    private ContactHintPopupWindow popupWindow;
    private Activity activity;
    private ContactHintPopupWindow.OnHintSelectedListener callback;

    ContactHintController(Activity activity, ContactHintPopupWindow.OnHintSelectedListener callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A call while a popup is already visible does nothing, so the hints keep the text from the
     * earlier email until the popup closes.
     */
    void show(View anchorView, String email)
    {
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new ContactHintPopupWindow(activity, callback);
            popupWindow.show(anchorView, email);
        }
    }

    void hide()
    {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
