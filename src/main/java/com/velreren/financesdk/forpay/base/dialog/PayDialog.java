/*
 * Payment-style alert dialog built in one of two modes: a built-in layout with a message, a
 * sub-message and up to two text buttons, or a caller-supplied content view. Callers create it
 * through the static factories and configure it with chained setters that record texts in fields.
 * show() then hides empty parts, styles the buttons, shows the window and installs contentView. In
 * custom-view mode the built-in views are never inflated, so most setters check customView and do
 * nothing; showLoading swaps in a loading layout instead.
 */
package com.velreren.financesdk.forpay.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.ResourceIds;

public class PayDialog extends AlertDialog {
    private Context context;
    private TextView messageView;
    /**
     * Texts are kept apart from the views because show() decides each view's visibility from these
     * strings.
     */
    private String messageText;
    private String subMessageText;
    private TextView subMessageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private LinearLayout buttonLayout;
    private View line;
    private String positiveText;

    private String negativeText;

    /**
     * The view installed by show(): the inflated built-in layout, the caller's view, or the
     * loading layout after showLoading.
     */
    private View contentView;
    private LinearLayout dialogLayout;
    /**
     * True when a caller-supplied view is used; most text and button setters check it and become
     * no-ops, since the built-in views are then null.
     */
    private boolean customView;
    private View divider;

    /**
     * Defaults to true, so a lone positive button gets the orange background in updateButtons.
     */
    private boolean useOrangeStyle = true;

    private PayDialog(Context context) {
        super(context);
        this.context = context;
        initWindow();
        customView = false;
        initViews(context);

    }

    /**
     * Window setup shared by both constructors: outside touches do not cancel, with a transparent
     * background, 0.3 dimming, centered gravity and the fullscreen flag.
     */
    private void initWindow() {
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(ResourceIds.ColorRes.transparent);
            window.setDimAmount(0.3f);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private PayDialog(Context context, View contentView) {
        super(context);
        this.context = context;
        initWindow();
        // A null view falls back to the built-in layout, so create(activity, null) behaves like
        // create(activity).
        if (contentView != null) {
            customView = true;
            this.contentView = contentView;
        } else {
            customView = false;
            initViews(context);
        }
    }

    public static PayDialog create(Activity context) {
        return new PayDialog(context);
    }

    public static PayDialog create(Activity context, View contentView) {
        return new PayDialog(context, contentView);
    }

    public void setUseOrangeStyle(boolean useOrangeStyle) {
        this.useOrangeStyle = useOrangeStyle;
    }

    /**
     * Ignored when the dialog was created with a custom view.
     *
     * @param message dialog message
     * @return PayDialog
     */
    public PayDialog setMessage(String message) {
        if (!customView) {
            messageText = message;
            messageView.setText(message);
        }
        return this;
    }

    /**
     * The amount of dimming to apply.
     * <p/>
     * Float value from 0.0 (no dimming) to 1.0 (completely opaque).
     * <p/>
     * Only applies to the normal application UI model.
     */
    public PayDialog setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
        return this;
    }

    public PayDialog setSubMessage(String message) {
        if (!customView) {
            subMessageText = message;
            subMessageView.setText(message);
        }
        return this;
    }

    /**
     * Guards on a null view instead of customView, which has the same effect because custom mode
     * leaves subMessageView null.
     */
    public PayDialog setSubMessageSize(float messageSize) {
        if (subMessageView != null) {
            subMessageView.setTextSize(messageSize);
        }
        return this;
    }

    public PayDialog setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        if (!customView) {
            positiveText = text;
            positiveButton.setText(text);
            // The handler forwards to listener with BUTTON_POSITIVE and does not dismiss the
            // dialog itself, so the listener must do that if needed.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    listener.onClick(PayDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
        return this;
    }

    public PayDialog setPositiveButtonSize(float size) {
        // Sizes of zero or less are ignored, unlike setNegativeButtonSize, which applies any
        // value.
        if (!customView && size > 0) {
            positiveButton.setTextSize(size);
        }
        return this;
    }

    public PayDialog setPositiveButtonColor(int color) {
        if (!customView) {
            positiveButton.setTextColor(color);
        }
        return this;
    }

    public PayDialog setPositiveButtonBackground(Drawable background) {
        // A null drawable keeps the current background.
        if (!customView && background != null) {
            positiveButton.setBackgroundDrawable(background);
        }
        return this;
    }

    /**
     * Sets only the label; no click listener is attached, unlike setNegativeButton.
     */
    public PayDialog setNegativeText(String text) {
        if (!customView) {
            negativeText = text;
            negativeButton.setText(text);
        }
        return this;
    }

    public PayDialog setNegativeButton(String negativeText, final DialogInterface.OnClickListener listener) {
        if (!customView) {
            this.negativeText = negativeText;
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    listener.onClick(PayDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }
        return this;
    }

    public PayDialog setNegativeButtonSize(float size) {
        if (!customView) {
            negativeButton.setTextSize(size);
        }
        return this;
    }

    public PayDialog setNegativeButtonColor(int color) {
        if (!customView) {
            negativeButton.setTextColor(color);
        }
        return this;
    }

    public PayDialog setNegativeButtonBackground(Drawable background) {
        if (!customView) {
            negativeButton.setBackgroundDrawable(background);
        }
        return this;
    }

    @Override
    public void show() {

        // Each part with empty text is set to GONE and each part with text is shown; for example,
        // a messageText of "Pay failed" with no sub-message shows only the message line.
        setTextOrHide(messageView, messageText);
        setTextOrHide(subMessageView, subMessageText);
        setTextOrHide(positiveButton, positiveText);
        setTextOrHide(negativeButton, negativeText);

        updateButtons();
        super.show();
        VdsAgent.showDialog((Dialog) this);
        // contentView is set after super.show() has created the dialog, so it replaces the content
        // AlertDialog installs during creation.
        setContentView(contentView);
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String msg) {
        // Overwrites contentView with the loading layout, so a later show() also displays the
        // loading layout; the text and button steps of show() are skipped here.
        contentView = View.inflate(context, ResourceIds.LayoutRes.p_base_default_loading, null);
        if (contentView != null) {
            // An empty msg keeps the layout's own text in textView1.
            if (!TextUtils.isEmpty(msg)) {
                TextView message = (TextView) contentView.findViewById(ResourceIds.IdRes.textView1);
                message.setText(msg);
            }
            super.show();
            VdsAgent.showDialog((Dialog) this);
            setContentView(contentView);
        }
    }

    /**
     * Does nothing in custom mode; otherwise null or empty text hides the view with GONE, which
     * also removes its space.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (!customView) {
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * As with setSubMessageSize, a null view in custom mode makes this a no-op.
     */
    public PayDialog setMessageSize(int messageSize) {
        if (messageView != null) {
            messageView.setTextSize(messageSize);
        }
        return this;
    }

    /**
     * Three cases: a positive text alone, with the orange style on, gets the orange drawable; no
     * button text at all hides the separator line and the whole button row; any other combination
     * is left as laid out.
     */
    private void updateButtons() {
        if (!customView) {
            if (!TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText) && useOrangeStyle) {
                positiveButton.setBackgroundDrawable(context.getResources().getDrawable(ResourceIds.DrawableRes.p_draw_10dp_ff7e00));
            } else if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                line.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the built-in layout into contentView and caches each child view; it runs only in
     * built-in mode, so these fields stay null otherwise.
     */
    private void initViews(Context context) {
        contentView = View.inflate(context, ResourceIds.LayoutRes.p_base_pay_dialog, null);
        dialogLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.p_dialog_layout);
        messageView = (TextView) contentView.findViewById(ResourceIds.IdRes.p_view_dialog_msg);
        subMessageView = (TextView) contentView.findViewById(ResourceIds.IdRes.p_view_dialog_msgsub);
        positiveButton = (TextView) contentView.findViewById(ResourceIds.IdRes.qy_dialog_orange_btn);
        negativeButton = (TextView) contentView.findViewById(ResourceIds.IdRes.qy_dialog_white_btn);
        line = contentView.findViewById(ResourceIds.IdRes.qy_dialog_line);
        divider = contentView.findViewById(ResourceIds.IdRes.dialog_divider);
        buttonLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.qy_dialog_btn_layout);
    }

    /**
     * Edits dialogLayout's layout params in place, and a non-positive width or height keeps that
     * dimension; for example, setSize(600, 0) changes only the width. Does nothing in custom mode.
     */
    public PayDialog setSize(int width, int height) {
        if (dialogLayout != null) {
            ViewGroup.LayoutParams lp = dialogLayout.getLayoutParams();
            if (width > 0) {
                lp.width = width;
            }
            if (height > 0) {
                lp.height = height;
            }
        }
        return this;
    }

    /**
     * The button text is set on the view and also kept in positiveText, which show() reads.
     * A null listener makes clicks do nothing.
     */
    public PayDialog setSingleButton(String btnText, final int btnTextColor,
                                      final DialogInterface.OnClickListener listener) {
        // Works on the built-in views directly, so it applies only to dialogs made without a
        // custom view. If negativeText stays empty and useOrangeStyle is true, show() later also
        // gives this button the orange background.
        negativeButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        positiveText = btnText;
        positiveButton.setText(btnText);
        positiveButton.setTextColor(btnTextColor);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onClick(PayDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        return this;
    }
}
