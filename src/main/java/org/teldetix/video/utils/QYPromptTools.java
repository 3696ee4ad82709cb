/*
 * Wraps a pluggable IPrompt to show toasts and dialogs. The static prompt is created lazily as the
 * default implementation on first use and can be swapped with setPrompt, so every later call goes
 * to the new implementation. Each alertDialog overload copies its arguments into a new
 * QYPromptParams, resolving resource ids through the activity, and funnels into showDialog, which
 * makes the dialog non-cancelable. alertDialogLoading goes through showLoadingDialog, which makes
 * it cancelable. Every dialog path skips a null or finishing activity: overloads returning
 * AlertDialog yield null, and the void ones do nothing.
 */
package org.teldetix.video.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iqiyi.video.qyplayersdk.util.IPrompt;
import com.iqiyi.video.qyplayersdk.util.QYPromptDefaultImpl;
import com.iqiyi.video.qyplayersdk.util.QYPromptParams;

public class QYPromptTools {
    /**
     * Shared by all calls, and null until getmIPrompt first runs or setPrompt is called.
     */
    private static IPrompt mIPrompt;

    /**
     * Lazily installs the default implementation. After setPrompt(null), the next call installs a
     * fresh default again.
     */
    private static IPrompt getmIPrompt() {
        if (mIPrompt == null) {
            mIPrompt = new QYPromptDefaultImpl();
        }
        return mIPrompt;
    }

    public static void setPrompt(IPrompt iPrompt) {
        mIPrompt = iPrompt;
    }

    /**
     * Resolves the string resource first, so context must be non-null here.
     */
    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }

    public static void toast(Context context, String message) {
        getmIPrompt().toast(context, message);
    }

    /**
     * Title and one button. It returns nothing, so the caller keeps no handle to dismiss it later.
     */
    public static void alertDialog(Activity context, String title, String content, String positiveButtonText, DialogInterface.OnClickListener onPositiveClick) {
        if (context != null && !context.isFinishing()) {
            QYPromptParams qYPromptParams = new QYPromptParams();
            qYPromptParams.title = title;
            qYPromptParams.content = content;
            qYPromptParams.positiveBtnTx = positiveButtonText;
            qYPromptParams.positiveBtnListener = onPositiveClick;
            showDialog(context, qYPromptParams);
        }
    }

    /**
     * The returned dialog lets the caller dismiss it. Null means the activity was null or
     * finishing and nothing was shown.
     */
    public static AlertDialog alertDialog(Activity context, String content, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        QYPromptParams mPromptParams = new QYPromptParams();
        mPromptParams.content = content;
        mPromptParams.positiveBtnTx = positiveButtonText;
        mPromptParams.negativeBtnTx = negativeButtonText;
        mPromptParams.positiveBtnListener = onPositiveClick;
        mPromptParams.negativeBtnListener = onNegativeClick;
        return showDialog(context, mPromptParams);
    }

    public static AlertDialog alertDialog(Activity context, String title, String content, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        QYPromptParams mPromptParams = new QYPromptParams();
        mPromptParams.title = title;
        mPromptParams.content = content;
        mPromptParams.positiveBtnTx = positiveButtonText;
        mPromptParams.negativeBtnTx = negativeButtonText;
        mPromptParams.positiveBtnListener = onPositiveClick;
        mPromptParams.negativeBtnListener = onNegativeClick;
        return showDialog(context, mPromptParams);
    }

    /**
     * Sets only content and a cancel listener. The dialog comes back cancelable, unlike every
     * other dialog here.
     */
    public static AlertDialog alertDialogLoading(Activity context, String content, DialogInterface.OnCancelListener onDialogCancel) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        QYPromptParams mPromptParams = new QYPromptParams();
        mPromptParams.content = content;
        mPromptParams.onCancelListener = onDialogCancel;
        return showLoadingDialog(context, mPromptParams);
    }

    /**
     * Int overloads treat their arguments as string resource ids and resolve them with getString
     * after the activity check, so an unknown id throws Resources.NotFoundException.
     */
    public static AlertDialog alertDialog(Activity context, int content, int positiveButtonText, DialogInterface.OnClickListener onPositiveClick) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        QYPromptParams qYPromptParams = new QYPromptParams();
        qYPromptParams.content = context.getString(content);
        qYPromptParams.positiveBtnTx = context.getString(positiveButtonText);
        qYPromptParams.positiveBtnListener = onPositiveClick;
        return showDialog(context, qYPromptParams);
    }

    public static void alertDialog(Activity context, int title, int content, int positiveButtonText, DialogInterface.OnClickListener onPositiveClick) {
        if (context != null && !context.isFinishing()) {
            QYPromptParams mPromptParams = new QYPromptParams();
            mPromptParams.title = context.getString(title);
            mPromptParams.content = context.getString(content);
            mPromptParams.positiveBtnTx = context.getString(positiveButtonText);
            mPromptParams.positiveBtnListener = onPositiveClick;
            showDialog(context, mPromptParams);
        }
    }

    public static AlertDialog alertDialog(Activity context, int content, int positiveButtonText, int negativeButtonText, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        QYPromptParams mPromptParams = new QYPromptParams();
        mPromptParams.content = context.getString(content);
        mPromptParams.positiveBtnTx = context.getString(positiveButtonText);
        mPromptParams.negativeBtnTx = context.getString(negativeButtonText);
        mPromptParams.positiveBtnListener = onPositiveClick;
        mPromptParams.negativeBtnListener = onNegativeClick;
        return showDialog(context, mPromptParams);
    }

    public static AlertDialog alertDialog(Activity context, int title, int content, int positiveButtonText, int negativeButtonText, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        QYPromptParams mPromptParams = new QYPromptParams();
        mPromptParams.title = context.getString(title);
        mPromptParams.content = context.getString(content);
        mPromptParams.positiveBtnTx = context.getString(positiveButtonText);
        mPromptParams.negativeBtnTx = context.getString(negativeButtonText);
        mPromptParams.positiveBtnListener = onPositiveClick;
        mPromptParams.negativeBtnListener = onNegativeClick;
        return showDialog(context, mPromptParams);
    }

    /**
     * Mixed form: content is literal text while both button labels are resource ids.
     */
    public static void alertDialog(Activity context, String content, int positiveButtonText, int negativeButtonText, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
        if (context != null && !context.isFinishing()) {
            QYPromptParams mPromptParams = new QYPromptParams();
            mPromptParams.content = content;
            mPromptParams.positiveBtnTx = context.getString(positiveButtonText);
            mPromptParams.negativeBtnTx = context.getString(negativeButtonText);
            mPromptParams.positiveBtnListener = onPositiveClick;
            mPromptParams.negativeBtnListener = onNegativeClick;
            showDialog(context, mPromptParams);
        }
    }

    /**
     * A null dialog from the implementation becomes a NullPointerException rather than a null
     * return, so a usable activity always yields a dialog. setCancelable(false) stops the back key
     * and outside touches from dismissing it.
     */
    private static AlertDialog showDialog(Activity context, QYPromptParams params) {
        AlertDialog mAlertDialog = getmIPrompt().showDialogForPrompt(context, params);
        if (mAlertDialog == null) {
            throw new NullPointerException("dialog is null, did you correct implements the interface Iprompt?");
        }
        mAlertDialog.setCancelable(false);
        return mAlertDialog;
    }

    /**
     * Same null check, but cancelable, so the back key can dismiss the loading dialog.
     */
    private static AlertDialog showLoadingDialog(Activity context, QYPromptParams params) {
        AlertDialog mAlertDialog = getmIPrompt().showDialogForLoading(context, params);
        if (mAlertDialog == null) {
            throw new NullPointerException("dialog is null, did you correct implements the interface Iprompt?");
        }
        mAlertDialog.setCancelable(true);
        return mAlertDialog;
    }
}
