/*
 * Lottery check-in popup that inflates its layout in the constructor and installs it full screen
 * and centered in onCreate. Close only dismisses; OK opens the stored url in WebViewActivity,
 * tagged "signchoujiang", when PassportUtil2 reports a login, or starts the login flow from the
 * activity otherwise, and dismisses in both cases.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.SigninPopBinding;
import com.velreren.android.ticket.webview.WebViewActivity;

/**
 * 抽奖签到弹层
 *
 */
public class LotteryCheckinDialog extends Dialog {
    private Activity activity;
    /**
     * Self reference for the anonymous listeners, where this is the listener.
     */
    private LotteryCheckinDialog dialog;
    private SigninPopBinding binding;
    /**
     * Target page for the OK button, kept as passed to the constructor.
     */
    private String url;

    public LotteryCheckinDialog(Activity activity, String url) {
        super(activity, ResourceIds.StyleIds.me_dialog_transparent80_style);
        this.activity = activity;
        dialog = this;
        this.url = url;
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenContent(binding.getRoot());
    }

    private void setupViews() {
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(),
                ResourceIds.LayoutIds.me_checkin_chou_jiang_pop_dialog, null, false);
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PassportUtil2.isLogin()) {
                    // Uses the root view's context rather than the activity field to launch the
                    // page.
                    WebViewActivity.openUrl(binding.getRoot().getContext(), url, "signchoujiang");
                }else{
                    PassportUtil2.startLogin(activity);
                }
                // Runs on both branches, so the popup closes whether the page opened or login
                // started.
                dialog.dismiss();
            }
        });
    }


    public void setFullScreenContent(View view) {
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // As in the other dialogs, setAttributes is called only when the view already reports
        // attachment to a window.
        if(ViewCompat.isAttachedToWindow(view)) {
            dialogWindow.setAttributes(lp);
        }

    }


}
