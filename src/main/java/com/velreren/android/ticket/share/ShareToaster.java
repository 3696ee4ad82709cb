/*
 * Shows share-library toasts through the application context, with every toast gated by the static
 * toastEnabled flag. showShareResult shows a given string resource, substituting share_shared when
 * that resource's text equals share_success.
 */
package com.velreren.android.ticket.share;

import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.share.delegate.ShareToastDelegate;

public class ShareToaster implements ShareToastDelegate {

/**
 * Static, so turning it off silences toasts from every instance and from showShareResult.
 */
public static boolean toastEnabled = true;

    @Override
    public void showToast(String txt) {
        if (toastEnabled) {
            ToastUtils2.showShortToast(BaseApplication.sApplicationContext, txt);
        }
    }

    public static void showShareResult(int strId) {
        // Any exception, such as an unknown resource id, is swallowed and no toast appears.
        try {
            if (toastEnabled) {
                // Compares the resolved text rather than the ids, so any resource whose text
                // matches share_success is also swapped.
                if (BaseApplication.sApplicationContext.getResources().getString(AppResources.StringRes.share_success)
                        .equals(BaseApplication.sApplicationContext.getResources().getString(strId))) {
                    ToastUtils2.showToastRes(BaseApplication.sApplicationContext, AppResources.StringRes.share_shared);
                } else {
                    ToastUtils2.showToastRes(BaseApplication.sApplicationContext, strId);
                }
            }
        } catch (Exception e) {
        }
    }
}
