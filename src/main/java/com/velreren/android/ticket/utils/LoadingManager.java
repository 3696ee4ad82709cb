/*
 * Keeps a single loading dialog in a lazily made singleton. showLoading creates the dialog the
 * first time and reuses it, so the context matters only at creation. dismissLoading closes and
 * drops it, so the next showLoading builds a fresh one.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;

import org.velreren.basecore.widget.tips.LoadingDialog;

public class LoadingManager {

    private static LoadingManager instance;
    private LoadingDialog loadingDialog;
    private LoadingDialog progressDialog;

    public static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public void showLoading(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * This affects only a dialog that already exists, so call it after showLoading. A dialog
     * created later starts with its default setting.
     */
    public void setCancelable(boolean flag) {
        if (loadingDialog != null)
            loadingDialog.setCancelable(flag);
    }
}
