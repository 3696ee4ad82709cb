package com.velreren.android.ticket.utils;

import android.content.Context;

import com.velreren.android.ticket.view.loading.LoadingDialog2;
import com.velreren.android.ticket.view.loading.LoadingProgressDialog2;

public class LoadingManager {

    private static LoadingManager instance;
    private LoadingDialog2 loadingDialog;
    private LoadingProgressDialog2 progressDialog;

    public static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public void showLoading(Context context) {
        // Reuses the existing dialog, so the context from the first showLoading stays in use until
        // dismissLoading.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so the next showLoading builds a dialog on that caller's context.
            loadingDialog = null;
        }
    }

    public void setCancelable(boolean flag) {
        if (progressDialog != null)
            progressDialog.setCancelable(flag);
    }
}
