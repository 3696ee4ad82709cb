/*
 * An AlertDialog for the pay screens that runs in one of two modes fixed at construction: a
 * built-in layout with title, message and up to two buttons, or a caller-supplied view, in which
 * case every text and button setter does nothing. In built-in mode, chained setters record the
 * texts, and show() uses them to hide empty parts and restyle the buttons before displaying. The
 * loading methods instead inflate a fresh layout into contentView and display it directly;
 * showCommonLoadingWithSize can also close the dialog on a timer. In every show path the content
 * view is set after super.show(), so it replaces the layout AlertDialog installs when first shown.
 */
package com.iqiyi.basepay.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.PayResources;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ConfigHolder;

import java.util.Timer;
import java.util.TimerTask;

public class PayDialog extends AlertDialog {
    /**
     * Root view shown by each show path: the built-in layout, the caller's view, or the latest
     * loading layout, which each loading method overwrites.
     */
    private View contentView;

    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private View buttonDivider;
    private LinearLayout buttonLayout;

    /**
     * Kept so show() can hide the views whose text is empty.
     */
    private String titleText;
    private String messageText;
    private String positiveText;
    private String negativeText;

    /**
     * True only when createWithView got a non-null view; the built-in views then stay null and
     * every setter skips them.
     */
    private boolean customMode;
    private Context context;

    public static PayDialog create(Activity activity) {
        return new PayDialog(activity);
    }

    /**
     * A null customView falls back to the built-in layout.
     */
    public static PayDialog createWithView(Activity activity, View customView) {
        return new PayDialog(activity, customView);
    }

    private PayDialog(Context context) {
        super(context);
        this.context = context;
        configureWindow();
        this.customMode = false;
        initViews(context);
    }

    private PayDialog(Context context, View customView) {
        super(context);
        this.context = context;
        // Both constructors run configureWindow, so every dialog is centered, dimmed and not
        // closed by outside touches.
        configureWindow();
        if (customView != null) {
            this.customMode = true;
            contentView = customView;
        } else {
            this.customMode = false;
            initViews(context);
        }
    }

    public PayDialog setTitleText(String title) {
        if (!customMode) {
            // Storing the text matters: show() hides the title when it is null or empty.
            this.titleText = title;
            titleView.setText(titleText);
        }
        return this;
    }

    @SuppressWarnings("Deprecation")
    public PayDialog setTitleStyle(int resId) {
        if (!customMode) {
            titleView.setTextAppearance(context, resId);
        }
        return this;
    }

    public PayDialog setMessageText(String message) {
        if (!customMode) {
            this.messageText = message;
            this.messageView.setText(messageText);
        }
        return this;
    }

    @SuppressWarnings("Deprecation")
    public PayDialog setMessageStyle(int resId) {
        if (!customMode) {
            messageView.setTextAppearance(context, resId);
        }
        return this;
    }

    public PayDialog setMessageMaxLines(int lines) {
        if (!customMode) {
            messageView.setMaxLines(lines);
        }
        return this;
    }

    /**
     * The listener gets this dialog and BUTTON_POSITIVE; a click does not close the dialog, so the
     * listener must dismiss it when needed.
     */
    public PayDialog setPositiveAction(String text, final DialogInterface.OnClickListener listener) {
        if (!customMode) {
            this.positiveText = text;
            this.positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onClick(PayDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
        return this;
    }

    public PayDialog setPositiveTextColor(int color) {
        if (!customMode) {
            positiveButton.setTextColor(color);
        }
        return this;
    }

    /**
     * A null drawable is ignored; updateButtonLayout in show() replaces this background when only
     * the positive button has text.
     */
    public PayDialog setPositiveBackground(Drawable draw) {
        if (!customMode && draw != null) {
            positiveButton.setBackgroundDrawable(draw);
        }
        return this;
    }

    public PayDialog setNegativeAction(String text, final DialogInterface.OnClickListener listener) {
        if (!customMode) {
            this.negativeText = text;
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onClick(PayDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }
        return this;
    }

    public PayDialog setNegativeTextColor(int color) {
        if (!customMode) {
            negativeButton.setTextColor(color);
        }
        return this;
    }

    @SuppressWarnings("Deprecation")
    public PayDialog setNegativeTextStyle(int resId) {
        if (!customMode) {
            negativeButton.setTextAppearance(context, resId);
        }
        return this;
    }

    /**
     * Cases: positive text only shows the positive button with the orange drawable and hides the
     * negative; both empty hide the divider and the button row; both set show both with their own
     * backgrounds; custom mode skips all of it.
     */
    @Override
    public void show() {
        setTextVisibility(titleView, titleText);
        setTextVisibility(messageView, messageText);
        setTextVisibility(positiveButton, positiveText);
        setTextVisibility(negativeButton, negativeText);
        updateButtonLayout();
        super.show();
        VdsAgent.showDialog(this);
        if (contentView != null) {
            setContentView(contentView);
        }
    }

    public void showSafeLoading(String loadingMessage) {
        contentView = View.inflate(context, PayResources.layouts.p_base_safe_loading_layout, null);
        if (contentView != null) {
            // An empty message keeps the layout's own text.
            if (!CommonUtil.isEmpty(loadingMessage)) {
                TextView tvLoading = (TextView) contentView.findViewById(PayResources.ResId.notice_tv);
                tvLoading.setText(loadingMessage);
            }
            super.show();
            VdsAgent.showDialog(this);
            setContentView(contentView);
        }
    }

    public void showLoading() {
        // The empty message makes showLoadingMessage fall back to the configured p_loading text.
        showLoadingMessage("");
    }

    public void showLoadingMessage(String loadingMessage) {
        contentView = View.inflate(context, PayResources.layouts.p_base_default_loading, null);
        if (contentView != null) {
            TextView tvLoading = (TextView) contentView.findViewById(PayResources.ResId.textView1);
            if (!CommonUtil.isEmpty(loadingMessage)) {
                tvLoading.setText(loadingMessage);
            } else {
                tvLoading.setText(ConfigHolder.getInstance().getParam("p_loading"));
            }
            // super.show() is called directly, skipping the text and button handling in show(),
            // which the loading layout does not use.
            super.show();
            VdsAgent.showDialog(this);
            setContentView(contentView);
        }
    }

    public void showCommonLoading(String message, int icon, int showDuration, int style) {
        // Default box size is 150 by 140, passed to layoutDialogRoot as width and height.
        showCommonLoadingWithSize(message, icon, showDuration, style, 150, 140);
    }

    public void showCommonLoadingWithSize(String message, int icon, int showDuration, int style, int width, int height) {
        int textColor = 0;
        int background = 0;
        // Style 0 gives grey text on the white box, style 1 white text on the black box, any other
        // value white text on the white box.
        if (style == 0) {
            textColor = context.getResources().getColor(PayResources.colors.p_color_999999);
            background = PayResources.drawables.p_draw_15dp_white;
        } else if (style == 1) {
            textColor = context.getResources().getColor(PayResources.colors.white);
            background = PayResources.drawables.p_draw_15dp_black;
        } else {
            textColor = context.getResources().getColor(PayResources.colors.white);
            background = PayResources.drawables.p_draw_15dp_white;
        }
        contentView = View.inflate(context, PayResources.layouts.p_base_common_dialog_loading, null);
        layoutDialogRoot(contentView, width, height, background);
        // The text color is applied only with a message; with none the layout's text is left as
        // is.
        if (!CommonUtil.isEmpty(message)) {
            TextView tvLoading = (TextView) contentView.findViewById(PayResources.ResId.loadingtext);
            tvLoading.setText(message);
            tvLoading.setTextColor(textColor);
        }
        // A positive icon id replaces the progress bar's indeterminate drawable; 0 keeps the
        // layout's default.
        if (icon > 0) {
            ProgressBar progressBar = (ProgressBar) contentView.findViewById(PayResources.ResId.progressbar);
            Drawable drawable = context.getResources().getDrawable(icon);
            progressBar.setIndeterminateDrawable(drawable);
        }
        super.show();
        VdsAgent.showDialog(this);
        if (contentView != null) {
            setContentView(contentView);
        }
        // Timer runs the task once on its own background thread after showDuration ms, so 2000
        // closes the box two seconds after showing; Dialog.dismiss can be called off the main
        // thread, and cancel then ends the timer thread.
        if (showDuration > 0) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PayDialog.this.dismiss();
                    timer.cancel();
                }
            }, showDuration);
        }
        // Back calls dismiss directly rather than the default cancel, so cancel listeners do not
        // run; any other key returns false and is handled normally.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyEvent) {
                boolean result = false;
                //返回键关闭弹窗，屏蔽菜单键
                if (keycode == KeyEvent.KEYCODE_BACK) {
                    result = true;
                    PayDialog.this.dismiss();
                }
                if (keycode == KeyEvent.KEYCODE_MENU) {
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Sizes pass through CommonUtil.dpToPx before being set on the root's existing layout params;
     * imageId is the root's background drawable.
     */
    private void layoutDialogRoot(View view, int width, int height, int imageId) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            View root = view.findViewById(PayResources.ResId.root);
            root.getLayoutParams().width = CommonUtil.dpToPx(context, width);
            root.getLayoutParams().height = CommonUtil.dpToPx(context, height);
            root.setBackgroundResource(imageId);
        }
    }

    /**
     * Null or empty text hides the view with GONE; skipped in custom mode, where the views are
     * null.
     */
    private void setTextVisibility(TextView textView, String text) {
        if (!customMode) {
            if (!CommonUtil.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void updateButtonLayout() {
        if (!customMode) {
            if (!CommonUtil.isEmpty(positiveText) && CommonUtil.isEmpty(negativeText)) {
                positiveButton.setBackgroundDrawable(context.getResources().getDrawable(PayResources.drawables.p_draw_10dp_ff7e00));
            } else if (CommonUtil.isEmpty(positiveText) && CommonUtil.isEmpty(negativeText)) {
                buttonDivider.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initViews(Context context) {
        // The orange button is bound as the positive action and the white one as the negative, a
        // mapping the rest of the class relies on.
        contentView = View.inflate(context, PayResources.layouts.p_base_pay_dialog, null);
        titleView = (TextView) contentView.findViewById(PayResources.ResId.p_view_dialog_msg);
        messageView = (TextView) contentView.findViewById(PayResources.ResId.p_view_dialog_msgsub);
        positiveButton = (TextView) contentView.findViewById(PayResources.ResId.qy_dialog_orange_btn);
        negativeButton = (TextView) contentView.findViewById(PayResources.ResId.qy_dialog_white_btn);
        buttonDivider = contentView.findViewById(PayResources.ResId.qy_dialog_line);
        buttonLayout = (LinearLayout) contentView.findViewById(PayResources.ResId.qy_dialog_btn_layout);
    }

    private void configureWindow() {
        // Outside touches never close the dialog; back still does by default unless a key listener
        // takes it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layouts' own backgrounds define what is
            // seen; the 0.3 dim lightly darkens the page behind, and FLAG_FULLSCREEN hides the
            // status bar while the dialog shows.
            window.setBackgroundDrawableResource(PayResources.colors.transparent);
            window.setDimAmount(0.3f);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
