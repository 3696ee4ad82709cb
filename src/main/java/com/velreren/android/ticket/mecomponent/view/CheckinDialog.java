/*
 * Check-in popup that inflates its data-bound layout at construction, installs it as a
 * full-screen, centered window content in onCreate, and lets callers fill four optional text slots
 * before or after showing. Cancel only dismisses; OK calls openHelp on the service from MeUtils
 * with the owning activity and then dismisses.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.SignInPopBinding;

/**
 * 签到弹层
 *
 */
public class CheckinDialog extends Dialog {
    private Activity activity;
    /**
     * Holds this dialog so the anonymous click listeners, where this means the listener, can
     * dismiss it.
     */
    private CheckinDialog dialog;
    private SignInPopBinding binding;

    public CheckinDialog(Activity activity) {
        super(activity, ResourceIds.StyleIds.me_dialog_transparent80_style);
        this.activity = activity;
        dialog = this;
        // Inflation happens here rather than in onCreate, so the text setters can run before
        // show(); they would hit a null binding otherwise.
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root inflated in the constructor becomes the window content only now, on the first
        // show.
        setFullScreenContent(binding.getRoot());
    }

    private void setupViews() {
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(),
                ResourceIds.LayoutIds.me_checkin_pop_dialog, null, false);
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeUtils.getMeService().openHelp(activity);
                dialog.dismiss();
            }
        });
    }


    /**
     * Sets the content, then widens the window to match parent in both directions and centers it;
     * the changed attributes are passed to setAttributes only when the view already reports being
     * attached to a window.
     */
    public void setFullScreenContent(View view) {
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        if(ViewCompat.isAttachedToWindow(view)) {
            dialogWindow.setAttributes(lp);
        }

    }

    public void setTitleText(String text) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the price together with
        // its unit; any other text shows both.
        if (!TextUtils.isEmpty(text)) {
            binding.price.setText(text);
            binding.price.setVisibility(View.VISIBLE);
            binding.priceUnit.setVisibility(View.VISIBLE);
        } else {
            binding.price.setVisibility(View.GONE);
            binding.priceUnit.setVisibility(View.GONE);
        }
    }

    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            binding.displayName.setText(text);
            binding.displayName.setVisibility(View.VISIBLE);
        } else {
            binding.displayName.setVisibility(View.GONE);
        }
    }

    public void setFooterText(String text) {
        if (!TextUtils.isEmpty(text)) {
            binding.subDisplayName.setText(text);
            binding.subDisplayName.setVisibility(View.VISIBLE);
        } else {
            binding.subDisplayName.setVisibility(View.GONE);
        }
    }

    public void setNoteText(String text) {
        if (!TextUtils.isEmpty(text)) {
            binding.tips.setText(text);
            binding.tips.setVisibility(View.VISIBLE);
        } else {
            binding.tips.setVisibility(View.GONE);
        }
    }
}
