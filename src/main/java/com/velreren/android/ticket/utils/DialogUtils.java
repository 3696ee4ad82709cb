/*
 * Holds dialog helpers and a static queue that shows queued dialogs one at a time. enqueue shows a
 * request at once only when the queue is empty, and adds it to the queue either way. The head
 * request stays queued while it is on screen, and later requests wait behind it. Each request ends
 * when dequeue is called with it, which removes it and dispatches the new head. A request opens
 * either a CustomView's dialog or an activity that receives the request's tag as the extra
 * "DIALOG_FLAG". The remaining methods build and show single dialogs: alerts with one or two
 * buttons, an edit box, a custom view, a phone-number list and a gift popup.
 */
package com.velreren.android.ticket.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.view.CustomDialog2;
import com.velreren.android.ticket.view.CustomView;
import com.velreren.android.ticket.view.GiftDialog;

import java.util.ArrayList;

/**
 * 弹窗回调辅助类，通过当前弹窗关闭时回调下一个弹窗
 */
public class DialogUtils {

    /**
     * The request at index 0 is the one currently shown. Every later request is waiting for its
     * turn.
     */
    private static ArrayList<DialogRequest> dialogQueue = new ArrayList<>();

    /**
     * Example: on an empty queue, enqueue(A) shows A and the queue becomes [A]. enqueue(B) then
     * only adds B, giving [A, B]. dequeue(A) leaves [B] and shows B.
     */
    public static DialogRequest enqueue(DialogRequest request) {
        return dispatch(request, true);
    }

    /**
     * Removing a request that is not in the queue still dispatches the current head, which would
     * show it again.
     */
    public static void dequeue(DialogRequest dialogRequest) {
        dialogQueue.remove(dialogRequest);
        if (dialogQueue.size() > 0) {
            DialogRequest request = dialogQueue.get(0);
            dispatch(request, false);
        }
    }

    /**
     * Returns the first queued request with this tag, or null. A request's tag is replaced each
     * time it is dispatched, so it matches only the tag passed with its latest showing.
     */
    public static DialogRequest findByTag(String tag) {
        for (DialogRequest request : dialogQueue) {
            if (request.tag.equals(tag)) {
                return request;
            }
        }
        return null;
    }

    private static DialogRequest dispatch(DialogRequest request, boolean enqueue) {
        // A throw while showing skips the add below, so a failed request is never queued. A
        // queued request that fails when its turn comes is dequeued, so the next one shows.
        try {
            // The tag is the current time in milliseconds. Two dispatches in the same millisecond
            // receive the same tag, and findByTag then returns the earlier of the two.
            String tag = String.valueOf(System.currentTimeMillis());
            request.tag = tag;
            // When enqueue is true and the queue is not empty, neither branch runs, so the request
            // is only added and waits.
            if (enqueue && dialogQueue.size() == 0) { // queue is empty, show at once
                if (request.view != null) {
                    request.view.showDialog(request);
                } else if (request.intent != null && request.context != null) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    if (!(request.context instanceof Activity)) {
                        request.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The started activity receives the same tag that findByTag matches, so it can
                    // find its own request.
                    request.intent.putExtra("DIALOG_FLAG", tag);
                    request.context.startActivity(request.intent);
                }
            } else if (enqueue == false) { // show the next queued request
                if (request.view != null) {
                    request.view.showDialog(request);
                } else if (request.intent != null && request.context != null) {
                    if (!(request.context instanceof Activity)) {
                        request.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    request.intent.putExtra("DIALOG_FLAG", tag);
                    request.context.startActivity(request.intent);
                }
            }
            // The request is added after it is shown, so while the first request is showing it is
            // already at index 0 for a later dequeue.
            if (enqueue) {
                dialogQueue.add(request);
            }
        } catch (Throwable e) {
            if (!enqueue) {
                dequeue(request);
            }
        }
        return request;
    }

    /**
     * 展示拨打电话的号码列表弹窗
     */
    public static void showItemsDialog(final Activity context, final String[] items) {
        // Nothing is shown for a finishing activity. Tapping a number opens the dialer with that
        // number filled in, and the dialog then closes.
        if (!context.isFinishing()) {
            AlertDialog.Builder listDialog = new AlertDialog.Builder(context);
            listDialog.setTitle(AppResources.StringRes.phone_dialog);
            listDialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // which is the tapped position in items, so items[which] is the chosen number.
                    dialPhone(context, items[which]);
                }
            });
            AlertDialog dialog = listDialog.create();
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 展示自定义EditText的弹窗
     *
     * @param title                 标题
     * @param editText              自定义的edittext
     * @param confirmListener       确认事件
     * @param cancelListener        取消的事件
     * @param cancelableOnTouchMenu 是否点击外边可以消失
     */
    public static Dialog showEditDialog(final Activity context, String title, EditText editText, final DialogInterface.OnClickListener confirmListener, final DialogInterface.OnClickListener cancelListener, boolean cancelableOnTouchMenu) {
        // The edit dialog shows a caller-supplied EditText between a title and two buttons. It
        // returns the Dialog, or null when no EditText is given.
        View view = LayoutInflater.from(context).inflate(AppResources.Layout.dialog_edit_double_button, null);
        TextView title_textView = view.findViewById(AppResources.Id.dialog_edit_title);
        RelativeLayout editLayout = view.findViewById(AppResources.Id.dialog_edit_message_layout);
        TextView confirmTextView = view.findViewById(AppResources.Id.dialog_edit_confirm);
        TextView cancelTextView = view.findViewById(AppResources.Id.dialog_edit_cancel);


        // An empty or null title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            title_textView.setVisibility(View.GONE);
        } else {
            title_textView.setVisibility(View.VISIBLE);
            title_textView.setText(title);
        }

        // Returning before the Dialog is created means the inflated layout and title work are
        // simply dropped.
        if (editText == null) {
            return null;
        } else {
            editLayout.addView(editText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final Dialog dialog = new Dialog(context, AppResources.Style.Dialog_Fullscreen);
            // Confirm reports 0 and leaves the dialog open, so the listener must dismiss it, for
            // example after checking the input.
            confirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, 0);
                    }
                }
            });

            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (cancelListener != null) {
                        // Cancel reports 1, then closes the dialog if it is still showing.
                        cancelListener.onClick(dialog, 1);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // Only a touch outside is controlled here. The back key can still cancel the dialog.
            dialog.setCanceledOnTouchOutside(cancelableOnTouchMenu);
            if (!context.isFinishing()) {
                dialog.show();
                VdsAgent.showDialog(dialog);
                // The content is set on the window after show(). A finishing activity skips show,
                // and the returned Dialog then has no content.
                dialog.getWindow().setContentView(view);
            }
            return dialog;
        }
    }

    /**
     * 展示一个具有取消和确认按钮的弹窗
     *
     * @param cancelableOnTouchMenu 弹窗是否可以取消
     */
    public static void showDoubleButtonDialog(final Activity context, String title, String message, String confirmButtonString, final DialogInterface.OnClickListener confirmListener, String cancelButtonString, final DialogInterface.OnClickListener cancelListener, final DialogInterface.OnKeyListener onKeyListener, boolean cancelableOnTouchMenu) {
        // Nothing is built or shown when message is empty. The title and button texts each fall
        // back when empty: the title is hidden, and the buttons use the confirm and cancel
        // strings.
        View view = LayoutInflater.from(context).inflate(AppResources.Layout.dialog_common_double_button, null);
        TextView title_textView = view.findViewById(AppResources.Id.dialog_single_title);
        TextView messageTextView = view.findViewById(AppResources.Id.dialog_single_message);
        TextView confirmTextView = view.findViewById(AppResources.Id.dialog_single_confirm);
        TextView cancelTextView = view.findViewById(AppResources.Id.dialog_single_cancel);


        if (!TextUtils.isEmpty(title)) {
            title_textView.setVisibility(View.VISIBLE);
            title_textView.setText(title);
        } else {
            title_textView.setVisibility(View.GONE);
            // Without a title, the message gets a 21 dp top padding so it is not flush with the
            // top edge.
            messageTextView.setPadding(messageTextView.getPaddingLeft(), UiUtils.dpToPxFloat(context, 21), messageTextView.getPaddingRight(), messageTextView.getPaddingBottom());
        }

        if (!TextUtils.isEmpty(message)) {

            messageTextView.setText(message);

            if (!TextUtils.isEmpty(confirmButtonString)) {
                confirmTextView.setText(confirmButtonString);
            } else {
                confirmTextView.setText(context.getString(AppResources.StringRes.confirm));
            }

            if (!TextUtils.isEmpty(cancelButtonString)) {
                cancelTextView.setText(cancelButtonString);
            } else {
                cancelTextView.setText(context.getString(AppResources.StringRes.cancle_dialog));
            }

            // Both buttons pass this dialog to their listener, confirm with 0 and cancel with 1,
            // and then dismiss it.
            final Dialog dialog = new Dialog(context, AppResources.Style.Dialog_Fullscreen);
            confirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, 0);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, 1);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            // Unlike the edit dialog, this flag goes to setCancelable, so false blocks both the
            // back key and touches outside.
            dialog.setCancelable(cancelableOnTouchMenu);
            if (!context.isFinishing()) {
                dialog.show();
                VdsAgent.showDialog(dialog);
                dialog.getWindow().setContentView(view);
            }
        }
    }

    /**
     * 仅有一个确认按钮的弹窗
     */
    public static Dialog showSingleButtonDialog(final Activity context, String title,
                                                String message, String confirmButtonString,
                                                final DialogInterface.OnClickListener confirmListener,
                                                final DialogInterface.OnKeyListener onKeyListener,
                                                boolean cancelable) {

        // Returns the shown Dialog, or null when message is empty. The title and button text fall
        // back as in the two-button dialog, and confirm reports 0 and then dismisses.
        View view = LayoutInflater.from(context).inflate(AppResources.Layout.dialog_common_single_button, null);
        TextView title_textView = view.findViewById(AppResources.Id.dialog_single_title);
        TextView messageTextView = view.findViewById(AppResources.Id.dialog_single_message);
        TextView confirmTextView = view.findViewById(AppResources.Id.dialog_single_confirm);

        if (!TextUtils.isEmpty(title)) {
            title_textView.setVisibility(View.VISIBLE);
            title_textView.setText(title);
        } else {
            title_textView.setVisibility(View.GONE);
            messageTextView.setPadding(messageTextView.getPaddingLeft(), UiUtils.dpToPxFloat(context, 21), messageTextView.getPaddingRight(), messageTextView.getPaddingBottom());
        }

        if (!TextUtils.isEmpty(message)) {

            messageTextView.setText(message);

            if (!TextUtils.isEmpty(confirmButtonString)) {
                confirmTextView.setText(confirmButtonString);
            } else {
                confirmTextView.setText(context.getString(AppResources.StringRes.confirm));
            }

            final Dialog dialog = new Dialog(context, AppResources.Style.Dialog_Fullscreen);
            confirmTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, 0);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            // cancelable governs only the back key. Touches outside never close this dialog.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            if (!context.isFinishing()) {
                dialog.show();
                VdsAgent.showDialog(dialog);
                dialog.getWindow().setContentView(view);
            }
            // The dialog is returned even when the activity is finishing and it was never shown.
            return dialog;
        }
        return null;
    }

    /**
     * 展示自定义view弹窗
     */
    public static CustomDialog2 showCustomDialog(final Activity context, View customView) {
        // Returns the dialog even when it is not shown. Both the back key and an outside tap close
        // it.
        CustomDialog2 dialog = new CustomDialog2(context);
        dialog.setCustomView(customView);
        dialog.setCancelable(true);
        if (!context.isFinishing()) {
            dialog.show();
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 弹窗排队请求
     */
    public static class DialogRequest {
        /**
         * Set by dispatch to the time of the latest showing. It is null until the request is first
         * dispatched.
         */
        public String tag;
        public Context context;
        public Intent intent;
        public CustomView view;

        /**
         * An activity request. Both fields must be non-null for dispatch to start the activity.
         * Otherwise the request is queued but shows nothing.
         */
        public DialogRequest(Context context, Intent intent) {
            this.intent = intent;
            this.context = context;
        }

        /**
         * A view request. dispatch calls view.showDialog with the request, so the view can pass it
         * back to dequeue when it closes.
         */
        public DialogRequest(CustomView view) {
            this.view = view;
        }
    }


    /**
     * 拨打电话
     */
    private static void dialPhone(final Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        activity.startActivity(intent);
    }


    /**
     * 新人礼包展示
     */
    public static void showNewUserGift(Context context, String giftName) {
        // Same as showNewUserGiftWithListener with no dismiss listener.
        showNewUserGiftWithListener(context, giftName, null);
    }

    public static void showNewUserGiftWithListener(Context context, String giftName, final DialogInterface.OnDismissListener listener) {
        // A null context shows nothing, and the listener is never called.
        if (context != null) {
            final GiftDialog dialog = new GiftDialog(context);
            View view = LayoutInflater.from(context).inflate(AppResources.Layout.dialog_new_user_gift, null);
            TextView nameText = view.findViewById(AppResources.Id.dialog_new_user_gift_name);

            nameText.setText(giftName);
            view.findViewById(AppResources.Id.dialog_new_user_gift_close_img).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Closing through the image runs the dismiss listener set below, as does the
                    // back key, since the dialog is cancelable.
                    dialog.dismiss();
                }
            });
            dialog.setCustomView(view);
            dialog.setCancelable(true);
            dialog.setOnDismissListener(listener);
            dialog.show();
            VdsAgent.showDialog(dialog);
            // Outside touches are disabled after show(), so the dialog closes only through the
            // close image or the back key.
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
