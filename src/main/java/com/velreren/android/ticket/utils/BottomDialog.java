/*
 * Shows a full-screen bottom sheet built from a list of strings and reports which row was picked.
 * show inflates the layout, adds one bold, centred row per string with a thin divider after each,
 * slides the content up and stores the dialog and callback in static fields. A row tap, a tap on
 * the background area or a tap on cancel runs dismissWithAnimation. That method slides the content
 * down and then reports the row index, or -1 for the two close actions, before cancelling the
 * dialog. A back-key cancel reports -1 straight from the cancel listener.
 */
package com.velreren.android.ticket.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.res.AppResources;

import java.util.List;

public class BottomDialog {

    /**
     * Both fields are static, so only one sheet is tracked at a time. A second show call replaces
     * the dialog and callback of the first.
     */
    private static ItemCallback callback;

    private static Dialog dialog;

    public static void show(final Context context, ItemCallback callback, List<String> items) {

        BottomDialog.callback = callback;

        final View view = LayoutInflater.from(context).inflate(AppResources.Layout.dialog_bottom, null);
        RelativeLayout dialog_delete_rela = view.findViewById(AppResources.Id.dialog_delete_rela);
        TextView tv_cancel = view.findViewById(AppResources.Id.dialog_bottom_cancel_tv);
        LinearLayout linearLayout = view.findViewById(AppResources.Id.dialog_bottom_linear);

        dialog_delete_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissWithAnimation(context, view, -1);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissWithAnimation(context, view, -1);
            }
        });

        // A null list yields a sheet with only the cancel action. Each row is followed by its own
        // divider, so the last row also has a line under it.
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                TextView textView = new TextView(context);
                textView.setText(items.get(index));
                textView.setTextSize(16);
                textView.setTextColor(Color.parseColor("#FF333333"));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setGravity(Gravity.CENTER);
                // Copied into a final local so each click listener reports its own index, for
                // example 2 for the third string.
                final int position = index;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dismissWithAnimation(context, view, position);
                    }
                });
                // Each row is one screen width wide and 47 dp tall. The divider below it is 1 dp
                // tall with 20 dp margins on the left and right.
                textView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenWidth(context), UiUtils.dpToPxFloat(context, 47)));
                linearLayout.addView(textView);

                ImageView line = new ImageView(context);
                line.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPxFloat(context, 1));
                layoutParams.setMargins(UiUtils.dpToPxFloat(context, 20), 0, UiUtils.dpToPxFloat(context, 20), 0);
                line.setLayoutParams(layoutParams);
                linearLayout.addView(line);
            }
        }

        dialog = new Dialog(context, AppResources.Style.Dialog_Fullscreen);
        dialog.setContentView(view);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Moves the content from one full screen height below its place up to its place
                // over 200 ms, so it slides up from the bottom edge.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, UiUtils.getDisplayMetrics(context).heightPixels, 0);
                translateAnimation.setDuration(200);
                view.startAnimation(translateAnimation);
            }
        });

        // Cancelling, for example with the back key, reports -1 at once, since the window is
        // already gone and a slide-out could not run.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The identity check ignores cancels from a dialog that a later show has replaced.
                // It also ignores the cancel that follows an animated dismiss, because the field
                // is cleared by then.
                if (BottomDialog.dialog == dialog) {
                    // Here callback is the parameter captured from this show call, not the static
                    // field that dismissWithAnimation reads.
                    if (callback != null) {
                        callback.onItemClick(BottomDialog.dialog, -1);
                    }
                    BottomDialog.dialog = null;
                }
            }
        });

        // If show throws, the error is only printed. The static fields still point at the dialog
        // that failed to show.
        try {
            Dialog shownDialog = dialog;
            shownDialog.show();
            VdsAgent.showDialog(shownDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse of the opening slide: the view moves down by the screen height in 200 ms. The
     * result is reported only when the animation ends, so a caller sees the index after the sheet
     * has left the screen.
     */
    private static void dismissWithAnimation(final Context context, View view, final int position) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, UiUtils.getDisplayMetrics(context).heightPixels);
        translateAnimation.setDuration(200);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The null check makes repeated taps during the 200 ms slide report only once. The
                // first end of animation clears the field, and any later ends find it null.
                if (dialog != null) {
                    if (callback != null) {
                        callback.onItemClick(dialog, position);
                    }
                    // cancel() re-enters the cancel listener. Because dialog is null by then, that
                    // listener reports nothing.
                    dialog.cancel();
                    dialog = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translateAnimation);
    }

    public interface ItemCallback {
        void onItemClick(Dialog dialog, int position);
    }
}
