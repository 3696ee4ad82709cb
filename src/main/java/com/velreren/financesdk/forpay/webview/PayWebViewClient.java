/*
 * Routes navigation and certificate errors for the pay WebView. Links with the custom app scheme
 * go to the system as a view intent, and every other URL is loaded back into the same view.
 * Certificate errors are put to the user in a dialog whose answer proceeds with or cancels the
 * load.
 */
package com.velreren.financesdk.forpay.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.log.ErrorLogger;

public class PayWebViewClient extends WebViewClient {
    /**
     * Stays null with the no-argument constructor; it is used only to start the external intent.
     */
    private Activity activity;

    public PayWebViewClient() {}

    public PayWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL returns false, leaving the WebView to handle it.
        if (url == null) return false;

        try {
            if (url.startsWith("iqiyi://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // If starting the intent throws, for example when no app handles the scheme, the error
            // is swallowed. Returning true still stops the WebView from loading the URL.
            return true;
        }

        // Loading explicitly and returning true keeps every other navigation inside this WebView.
        view.loadUrl(url);
        VdsAgent.loadUrl((View) view, url);
        return true;
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        ErrorLogger.log("PayWebViewClient", error.toString());
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(R.string.p_process_webview_ssl_dialog_title);
            builder.setMessage(R.string.p_process_webview_ssl_dialog_message);
            builder.setPositiveButton(R.string.p_process_webview_ssl_dialog_positive_btn, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // proceed continues the load despite the certificate error. The negative
                    // button and cancelling the dialog both call cancel instead.
                    handler.proceed();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.p_process_webview_ssl_dialog_negative_btn, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    handler.cancel();
                    dialog.dismiss();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.cancel();
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the error is only logged and neither proceed
            // nor cancel is called.
            ErrorLogger.log(e);
        }
    }
}
