/*
 * A ProgressDialog whose content is replaced, in onCreate, by one of two inflated layouts chosen
 * by isLoginStyle, with optional text. onCreate runs when the dialog is first created, so the
 * style and text setters must be called before the first show, and dismiss resets those fields.
 * show and dismiss log exceptions instead of throwing them.
 */
package org.velreren.basecore.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.widget.R;

public class MyLoadingDialog extends ProgressDialog {

    /**
     * In login style, this selects rsimg as the spinner drawable instead of the default one.
     */
    private boolean isQRlogin = false;
    private Context context;
    private boolean isLoginStyle;
    private String displayedText;
    private View loadingView;
    private int rsimg;

    public MyLoadingDialog(final Context context) {
        super(context);
        this.context = context;
    }

    public MyLoadingDialog(final Context context, boolean isQRlogin, int rsimg) {
        super(context);
        this.context = context;
        this.isQRlogin = isQRlogin;
        this.rsimg = rsimg;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if (getWindow() != null) {
            View pvTextView = null;
            if (isLoginStyle) {
                //修正系统的背景为透明
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                loadingView = DimenUtils.inflateView(context, R.layout.phone_custom_view_toast_template, null);
                pvTextView = loadingView.findViewById(R.id.phone_custom_toast_text);
                int imgId = isQRlogin ? rsimg : R.drawable.phone_toast_progress_img;
                ProgressBar image = (ProgressBar) loadingView.findViewById(R.id.phone_custom_toast_img);
                image.setIndeterminateDrawable(context.getResources().getDrawable(imgId));
            } else {
                //修正系统的背景为透明
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                loadingView = DimenUtils.inflateView(context, R.layout.lab_footer, null);
                pvTextView = loadingView.findViewById(R.id.textView1);
            }
            loadingView.setVisibility(View.VISIBLE);
            // The text is applied only when it was set and the found view is a TextView.
            if (pvTextView instanceof TextView) {
                if (displayedText != null) {
                    ((TextView) pvTextView).setText(displayedText);
                }
            }
            setContentView(loadingView);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            DebugLog.e("MyLoadingDialog", "dismiss:", e);
        }
        // Clears the per-show settings, so a reused instance must be configured again.
        loadingView = null;
        displayedText = null;
        isLoginStyle = false;
    }

    public void setDisplayedText(String text) {
        displayedText = text;
    }

    @Override
    public void show() {
        try {
            super.show();
            // Reached only when super.show() did not throw.
            VdsAgent.showDialog((Dialog) this);
        } catch (Exception e) {
            DebugLog.e("MyLoadingDialog", "show:", e);
        }
    }

    //设置dialog的style
    public void setIsLoginStyle(boolean isLoginStyle) {
        this.isLoginStyle = isLoginStyle;
    }
}
