/*
 * Shows a full-screen report dialog that slides up from the bottom and lets the user choose one of
 * six reasons. On confirm it hands the chosen text and tag to ReportListener. show must run first,
 * because onClick, selectOption and the dismiss animation all use the binding it inflates. The
 * selection lives both in selectedText and selectedTag and in the selected/bold state of the
 * option views. selectOption clears the earlier choice before marking a new one. The dialog's
 * exposure and the confirm click are reported through PingbackSender.
 */
package com.velreren.android.ticket.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.R;
import com.velreren.android.ticket.databinding.DialogReportBinding;

/**
 * 描述：举报弹框
 */

public class ReportDialog implements View.OnClickListener{

    private Context context;
    private ReportListener listener;
    private Dialog dialog;
    private DialogReportBinding binding;
    /**
     * Stays null until an option is picked, and a blank value keeps confirm from doing anything.
     */
    private String selectedText = null;
    private String selectedTag;

    public interface ReportListener {
        void onReport(String text, String code);
    }

    public ReportDialog(Context context, ReportListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        // Each show inflates a fresh binding and replaces the previous one.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_report, null, false);
        // The title starts in the colour pair that selectOption restores when the chosen text is
        // blank.
        binding.reportTitleText.setBackgroundColor(Color.parseColor("#FFFFF3AD"));
        binding.reportTitleText.setTextColor(Color.parseColor("#FF666666"));
        binding.setClickListener(this);
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setContentView(binding.getRoot());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Starts one screen height below its place and slides up to it over 200 ms once
                // the window is shown.
                TranslateAnimation animation = new TranslateAnimation(0, 0, UiUtils.getDisplayMetrics(context).heightPixels, 0);
                animation.setDuration(200);
                binding.getRoot().startAnimation(animation);
            }
        });
        // Back or outside cancels go through dismiss, so the slide-down animation also plays for
        // those.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismiss();
            }
        });
        // A failure from show is printed and ignored; the exposure report after the try block is
        // still sent.
        try {
            dialog.show();
            VdsAgent.showDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PingbackSender.getInstance().reportBlockExposure(context, PageTagTable.PingbackKeys.getVideoFeedB3());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The view IDs do not map to items with matching numbers: linear2 selects reportItemThree
        // with reportTv2, and linear100 selects reportItemTwo with reportTv100.
        // resetOptionSelection must cover the same six pairs.
        if (v.getId() == R.id.dialog_report_linear1) {
            selectOption(binding.reportItemOne, binding.reportTv1);
        } else if (v.getId() == R.id.dialog_report_linear2) {
            selectOption(binding.reportItemThree, binding.reportTv2);
        } else if (v.getId() == R.id.dialog_report_linear3) {
            selectOption(binding.reportItemFour, binding.reportTv3);
        } else if (v.getId() == R.id.dialog_report_linear4) {
            selectOption(binding.reportItemFive, binding.reportTv4);
        } else if (v.getId() == R.id.dialog_report_linear5) {
            selectOption(binding.reportItemSix, binding.reportTv5);
        } else if (v.getId() == R.id.dialog_report_linear100) {
            selectOption(binding.reportItemTwo, binding.reportTv100);
        } else if (v.getId() == R.id.dialog_report_close_rela
                || v.getId() == R.id.dialog_report_cancel_view) {
            dismiss();
        } else if (v.getId() == R.id.dialog_report_ok_tv) {
            // Confirm does nothing until an option with non-blank text is chosen. It does not
            // close the dialog, and the click report is sent only when a listener exists.
            if (!StringUtils2.isBlank(selectedText)) {
                if (listener != null) {
                    listener.onReport(selectedText, selectedTag);
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getVideoFeedB3R1());
                }
            }
        }
    }
    private void selectOption(LinearLayout linear, TextView tv) {
        // Clearing first keeps at most one option selected and bold.
        resetOptionSelection();
        linear.setSelected(true);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        // The option's TextView needs a tag; a null tag throws here.
        selectedTag = tv.getTag().toString();
        selectedText = tv.getText().toString();
        // The title switches to the second colour pair only when the chosen option has visible
        // text.
        if (StringUtils2.isBlank(selectedText)) {
            binding.reportTitleText.setBackgroundColor(Color.parseColor("#FFFFF3AD"));
            binding.reportTitleText.setTextColor(Color.parseColor("#FF666666"));
        } else {
            binding.reportTitleText.setBackgroundColor(Color.parseColor("#FFFFE351"));
            binding.reportTitleText.setTextColor(Color.parseColor("#FF333333"));
        }
    }

    /**
     * Each of the six item and text pairs is cleared only if it is selected; this list must mirror
     * the mapping in onClick.
     */
    private void resetOptionSelection() {
        if (binding.reportItemOne.isSelected()) {
            binding.reportItemOne.setSelected(false);
            binding.reportTv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (binding.reportItemThree.isSelected()) {
            binding.reportItemThree.setSelected(false);
            binding.reportTv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (binding.reportItemFour.isSelected()) {
            binding.reportItemFour.setSelected(false);
            binding.reportTv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (binding.reportItemFive.isSelected()) {
            binding.reportItemFive.setSelected(false);
            binding.reportTv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (binding.reportItemSix.isSelected()) {
            binding.reportItemSix.setSelected(false);
            binding.reportTv5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (binding.reportItemTwo.isSelected()) {
            binding.reportItemTwo.setSelected(false);
            binding.reportTv100.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
    /**
     * Slides the content down by one screen height over 200 ms and cancels the dialog when the
     * animation ends. If building or starting the animation throws, for example because show never
     * ran and binding is null, the dialog is cancelled at once.
     */
    public void dismiss() {
        try {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, UiUtils.getDisplayMetrics(context).heightPixels);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the field after cancel means a later dismiss finds no dialog to
                    // cancel.
                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            binding.getRoot().startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        }
    }

}
