/*
 * Shows transient feedback from static methods: modal tip and loading dialogs, plus custom toasts
 * built from layouts. All dialog methods share the static mDialog field, so at most one dialog is
 * tracked at a time. showTipsDialog dismisses any current dialog before building a new one, while
 * showProgressDialog returns early if one is already showing. updateMessage and dismissDialog act
 * on whatever mDialog holds. The toast methods inflate the same tips layout that TipsDialog uses,
 * always hide its progress bar, center the toast and report it to VdsAgent after showing it.
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.res.ResourcesTool;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.widget.tips.LoadingDialog;
import org.velreren.widget.R;

public class QYTips {

    /**
     * The dialog this class last created. A tips-path dismiss listener or dismissDialog sets it
     * back to null once it is no longer showing.
     */
    private static Dialog mDialog = null;
    private static final String TAG = "QYTips";

    /**
     * Type codes that select which Dialog subclass the private showTipsDialog builds.
     */
    private static final int DIALOG_TYPE_VERT_ICON = 0;
    private static final int DIALOG_TYPE_VERT_LOADING = 1;
    private static final int DIALOG_TYPE_HORI_LOADING = 2;

    /**
     * Resolves the message from the Activity's resources. An exception from that lookup or from
     * showing is logged, and a null activity shows nothing.
     */
    public static void showTipsDialog(Activity activity, int imgResId, int msgResId) {
        if (activity != null) {
            try {
                showTipsDialog(activity, imgResId, activity.getString(msgResId), DIALOG_TYPE_VERT_ICON);
            } catch (Exception e) {
                DebugLog.e(TAG, "showTipsDialog error:", e);
            }
        }
    }

    /**
     * 显示竖直加载动画对话框
     */
    public static void showVertLoadingDialog(Activity activity, String message) {
        // The image id is 0 because loading dialogs show no icon.
        showTipsDialog(activity, 0, message, DIALOG_TYPE_VERT_LOADING);
    }

    public static void showHoriLoadingDialog(Activity activity, String message) { showTipsDialog(activity, 0, message, DIALOG_TYPE_HORI_LOADING); }

    /**
     * Dismissing first keeps only one dialog on screen. An unknown type returns right after that
     * dismissal, so nothing new is shown.
     */
    private static void showTipsDialog(Activity activity, int imgResId, String message, int type) {
        try {
            dismissDialog();

            switch (type) {
                case DIALOG_TYPE_VERT_ICON:
                    mDialog = new TipsDialog(activity, imgResId, message, false);
                    break;
                case DIALOG_TYPE_VERT_LOADING:
                    mDialog = new LoadingDialog(activity, message);
                    break;
                case DIALOG_TYPE_HORI_LOADING:
                    mDialog = new CircleLoadingDialog(activity, message);
                    break;
                default:
                    return;
            }

            // The listeners are attached after show(), and both refer to the static field rather
            // than to a captured instance.
            mDialog.show();
            VdsAgent.showDialog(mDialog);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This callback may fire after mDialog already points to a newer dialog. The
                    // isShowing check keeps that visible replacement instead of clearing it.
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog = null;
                    }
                }
            });

            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back goes through dismissDialog, so it is consumed only when a showing
                    // dialog was actually closed. Every other key gets default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return dismissDialog();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            DebugLog.e(TAG, "showTipsDialog error:", e);
        }
    }

    /**
     * Builds its content in onCreate from the constructor's fields. The hint text is set only when
     * non-empty, so otherwise the layout's own text remains. The icon is visible unless loading
     * and the progress bar only when loading; showTipsDialog always passes isLoading as false.
     */
    private static class TipsDialog extends Dialog {

        private String mText = null;
        private int mImageId;
        private boolean mIsLoading = false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                View layout = DimenUtils.inflateView(getContext(), R.layout.dialog_tips_layout, null);

                TextView txtHint = (TextView) layout.findViewById(R.id.tips_hint);
                ImageView imageView = (ImageView) layout.findViewById(R.id.tips_img);
                ProgressBar loadingBar = (ProgressBar) layout.findViewById(R.id.tips_loading);

                if (loadingBar != null) {
                    loadingBar.setVisibility(mIsLoading ? View.VISIBLE : View.GONE);
                }

                if (txtHint != null && !TextUtils.isEmpty(mText)) {
                    txtHint.setText(mText);
                }

                if (imageView != null) {
                    imageView.setVisibility(mIsLoading ? View.GONE : View.VISIBLE);
                }

                if (imageView != null && mImageId != 0 && !mIsLoading) {
                    imageView.setImageResource(mImageId);
                }

                setContentView(layout);
            } catch (Exception e) {
                DebugLog.e(TAG, "TipsDialog onCreate error:", e);
            }
        }

        TipsDialog(Context context, int imgResId, String text, boolean isLoading) {
            // The dialog style is looked up by name at runtime rather than through a generated R
            // id.
            super(context, ResourcesTool.getResourceIdForStyle("TipsDialogStyle"));
            mText = text;
            mImageId = imgResId;
            mIsLoading = isLoading;
        }
    }

    /**
     * A ProgressDialog that replaces the standard content with its own layout and message view.
     */
    private static class CircleLoadingDialog extends ProgressDialog {
        private String message;
        private Context context;
        private TextView mTextView;
        CircleLoadingDialog(Context context, String message) {
            super(context);
            this.context = context;
            this.message = message;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
            Window dialogWindow = getWindow();

            if (dialogWindow != null)
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.tips_progress_dialog, null);
            mTextView = (TextView) v.findViewById(R.id.message);

            if (!StringUtils2.isEmpty(message)) {
                mTextView.setText(message);
            }

            // When shown through showTipsDialog, show() runs onCreate after mDialog was assigned
            // this instance. These calls therefore set the content on, and make non-cancelable,
            // this same dialog.
            mDialog.setContentView(v);
            mDialog.setCancelable(false);
            setContentView(v);
        }

        @Override
        public void setMessage(CharSequence msg) {
            super.setMessage(msg);
            if (mTextView != null) {
                mTextView.setText(msg);
            }
        }
    }

    /**
     * Unlike showTipsDialog, this never replaces a showing dialog; it returns without changes.
     * With a listener, the dialog is cancelable and Back cancels it and calls the listener.
     * Without one, it cannot be cancelled. No dismiss listener is set, so the field keeps the
     * dismissed dialog until the next call sees it is not showing.
     */
    public static void showProgressDialog(Context ctx, String message, DialogInterface.OnCancelListener listener) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        try {
            mDialog = new ProgressDialog(ctx);
            ProgressDialog dialog = (ProgressDialog) mDialog;
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
            dialog.setMessage(message);
            dialog.setIndeterminate(false);
            if (listener != null) {
                mDialog.setCancelable(true);
                mDialog.setOnCancelListener(listener);
            } else {
                mDialog.setCancelable(false);
            }
            mDialog.setCanceledOnTouchOutside(false);
            // A final copy so the anonymous key listener can read the listener argument.
            final DialogInterface.OnCancelListener cancelListener = listener;
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Menu is always consumed while this dialog has focus; Back is consumed only
                    // when no cancel listener was given.
                    if (keyCode == KeyEvent.KEYCODE_MENU
                            || (keyCode == KeyEvent.KEYCODE_BACK && cancelListener == null)) {
                        // Consuming the event blocks default handling, so Menu never reaches the
                        // activity while this dialog has focus.
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
            VdsAgent.showDialog(mDialog);
        } catch (Exception e) {
            DebugLog.e(TAG, "showSystemDialog error:", e);
        }

    }
    /**
     * The instanceof check limits updates to ProgressDialog types, which covers this method's
     * dialog and CircleLoadingDialog. A non-showing dialog is left unchanged.
     */
    public static void updateMessage(String msg) {
        if (mDialog != null && mDialog.isShowing() && mDialog instanceof ProgressDialog) {
            ((ProgressDialog) mDialog).setMessage(msg);
        }
    }

    /**
     * Returns true only when a showing dialog was dismissed, and the Back key handler returns that
     * same value. A reference to a dialog that is not showing is simply dropped. A dismissed one
     * is cleared later by its dismiss listener, if it has one.
     */
    public static boolean dismissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                return true;
            } else {
                mDialog = null;
                return false;
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "dismissDialog error:", e);
        }
        return false;
    }

    /**
     * 提示toast
     */
    public static void showToast(Context context, int imgResId, int resStrId) {
        // If the string id cannot be resolved, the method returns silently and no toast appears.
        if (context != null) {
            String tips;
            try {
                tips = context.getString(resStrId);
            } catch (Exception e) {
                return;
            }
            showToast(context, imgResId, tips);
        }
    }

    public static void showFailedToast(Context context, String tips) {
        // Uses the fixed failure icon together with the caller's text.
        showToast(context, R.drawable.toast_fail, tips);
    }

    public static void showSuccessToast(Context context, String tips) {
        // Uses the fixed success icon together with the caller's text.
        showToast(context, R.drawable.toast_success, tips);
    }

    public static void showToast(Context context, int resStrId) {
        if (context != null) {
            // Text-only and centered: isAlignCenter hides the icon. Unlike the int-id overload
            // with an icon, a failing getString here is not caught.
            showToast(context, 0, context.getString(resStrId), false, true);
        }
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            showToast(context, 0, message, false, true);
        }
    }

    public static void showToast(Context context, int imgResId, String message) {
        showToast(context, imgResId, message, false, false);
    }

    @Deprecated
    public static void showToast(Context context, String strImgName, String strResName) {
        int imgId;
        int strId;
        try {
            imgId = ResourcesTool.getResourceIdForDrawable(strImgName);
            strId = ResourcesTool.getResourceIdForString(strResName);
        } catch (Exception e) {
            return;
        }
        showToast(context, imgId, strId);
    }

    /**
     * For example, imgResId nonzero with isAlignCenter false sets and shows the icon, while
     * isAlignCenter true hides the icon whatever the id. An empty message leaves the text view as
     * the layout defines it. Every caller passes isLongDuration as false, so these toasts are
     * short.
     */
    private static void showToast(Context context, int imgResId, String message, boolean isLongDuration, boolean isAlignCenter) {
        if (context != null) {
            try {
                View view = DimenUtils.inflateView(context, R.layout.dialog_tips_layout, null);
                TextView msg = (TextView) view.findViewById(R.id.tips_hint);
                ImageView imageView = (ImageView) view.findViewById(R.id.tips_img);
                ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.tips_loading);
                if (imageView != null && imgResId != 0  &&!isAlignCenter) {
                    imageView.setImageResource(imgResId);
                    imageView.setVisibility(View.VISIBLE);
                }

                if (imageView != null && isAlignCenter) {
                    imageView.setVisibility(View.GONE);
                }

                if (msg != null && !TextUtils.isEmpty(message)) {
                    msg.setVisibility(View.VISIBLE);
                    msg.setText(message);
                }
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }

                int duration = isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                Toast toast = ToastUtils.newToast(context);
                toast.setView(view);
                toast.setDuration(duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                VdsAgent.showToast(toast);
            } catch (Exception e) {
                DebugLog.e(TAG, "showToast error:", e);
            }
        }
    }
    /**
     * Delegates to ToastUtils.defaultToast with a short duration. A null context shows nothing.
     */
    public static void showLongRectToast(Context context, String message) {
        if (context != null) {
            ToastUtils.defaultToast(context, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * An image-only toast, long and centered. A null context or drawable returns at once, and a
     * null inflated view skips the toast entirely.
     */
    public static void showToast(Context context, Drawable drawable) {
        if (context == null || drawable == null) {
            return;
        }

        View toastView = DimenUtils.inflateView(context, R.layout.custom_one_image_toast, null);
        if (toastView != null) {
            ImageView img = (ImageView) toastView.findViewById(R.id.custom_toast_image);
            if (img != null) {
                img.setImageDrawable(drawable);
            }

            Toast toast = ToastUtils.newToast(context);
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }
}
