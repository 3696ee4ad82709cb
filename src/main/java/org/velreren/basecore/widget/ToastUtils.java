/*
 * Builds and shows Android toasts whose content comes from inflated layouts, with text, optional
 * images and a background placed into them. The makeText and makeTextByLoaction builders inflate
 * toast_tips_default, put the message in its message TextView and set gravity, offset and
 * duration. The defaultToast overloads build through makeText or baseToast, then call show
 * followed by VdsAgent.showToast. The baseToast path checks whether the calling thread has a
 * Looper and, when it does not, reposts the work to the main thread before doBaseToast inflates
 * anything. Every toast is created through newToast.
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.baselib.util.res.ResourcesTool;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.widget.R;

public class ToastUtils {
    /**
     * 75 dp converted to pixels once, when the class loads. With bottom gravity this places
     * default toasts 75 dp above the bottom edge.
     */
    private final static int DEFAULT_Y_OFFSET = DimenUtils.dip2px(75);

    public static Toast newToast(Context context) {
        // Only API level 25 (N_MR1) gets a NougatToast; every other level gets a plain Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return new NougatToast(context);
        } else {
            return new Toast(context);
        }
    }

    /**
     * Returns the toast without showing it, so the caller must call show.
     */
    public static Toast makeText(Context context, CharSequence msg, int duration) {
        Toast toast = newToast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_tips_default, null);
        TextView txtMessage = (TextView) view.findViewById(R.id.message);
        txtMessage.setText(msg);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                DEFAULT_Y_OFFSET);
        return toast;
    }

    /**
     * Uses the same view as makeText, but with a gravity the caller chooses and the fixed
     * DEFAULT_Y_OFFSET.
     */
    public static Toast makeTextByLoaction(Context context, CharSequence msg,
                                           int duration, int gravity) {
        Toast toast = newToast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_tips_default, null);
        TextView txtMessage = (TextView) view.findViewById(R.id.message);
        txtMessage.setText(msg);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, 0, DEFAULT_Y_OFFSET);
        return toast;
    }

    public static Toast makeTextByLoaction(Context context, CharSequence msg,
                                           int duration, int gravity, int yOffest) {
        Toast toast = newToast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_tips_default, null);
        TextView txtMessage = (TextView) view.findViewById(R.id.message);
        txtMessage.setText(msg);
        toast.setView(view);
        toast.setDuration(duration);
        // The view has only just been inflated, so it is measured here to get its height before
        // any layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Subtracting half the measured height makes yOffest refer to the toast's vertical middle
        // rather than its edge. With yOffest 300 and a view 80 px tall, the offset passed is 300 -
        // 40 = 260.
        toast.setGravity(gravity, 0, yOffest - view.getMeasuredHeight() / 2);
        return toast;
    }

    /**
     * The resource is read with getText, so any styling spans in the string resource are kept.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId),
                duration);
    }

    /**
     * A null context returns quietly. Otherwise a short toast is built by makeText, shown, and
     * then passed to VdsAgent.showToast.
     */
    public static void defaultToast(final Context context, String info) {
        if (context == null) {
            return;
        }
        Toast toast = makeText(context, info, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void defaultToast(final Context context, int infoId) {
        if (context == null) {
            return;
        }
        Toast toast = makeText(context, context.getText(infoId),
                Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void defaultToast(Context context, CharSequence info,
                                    int duration) {
        Toast toast = makeText(context, info, duration);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * The gravity and offsets set here replace the bottom-centre placement that makeText applied.
     */
    public static void defaultToast(Context context, CharSequence info, int duration, int gravity, int x, int y) {
        Toast toast = makeText(context, info, duration);
        toast.setGravity(gravity, x, y);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void defaultToast(Context context, int infoId, int duration) {
        if (context == null) {
            return;
        }
        Toast toast = makeText(context, context.getText(infoId), duration);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * Works like the gravity overload of defaultToast, but returns the toast after it has been
     * shown, so the caller keeps a reference to it.
     */
    public static Toast defaultToastReturnInstance(Context context, String info, int duration, int gravity, int x, int y) {
        Toast toast = makeText(context, info, duration);
        toast.setGravity(gravity, x, y);
        toast.show();
        VdsAgent.showToast(toast);
        return toast;
    }

    /**
     * The layout and message view are given by name, and the deprecated baseToast turns those
     * names into ids with ResourcesTool. No background or centre image is set, and the toast sits
     * bottom-centre at DEFAULT_Y_OFFSET.
     */
    public static void defaultToast(Context context, Object messgeStr, int duration, String baseResId, String messageResId) {
        baseToast(context, baseResId, 0, 0, "", messgeStr, messageResId, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DEFAULT_Y_OFFSET);
    }

    /**
     * Uses the default tips layout and message id through the int-id baseToast. No images are set,
     * because their ids are 0.
     */
    public static void defaultToast(Context context, Object messgeStr, int duration, int gravity, int x, int y) {
        baseToast(context, R.layout.toast_tips_default, 0, 0, 0, messgeStr, R.id.message, duration, gravity, x, y);
    }

    /**
     * context.getString runs before any null check, so context must not be null here.
     */
    public static void toastWithBigBackground(final Context context, int dialogId) {
        toastWithBigBackground(context, context.getString(dialogId));
    }

    /**
     * A Toast cannot be built on a thread without a Looper. In that case the work moves to the UI
     * thread only when context is an Activity; with any other context, nothing is shown from such
     * a thread.
     */
    public static void toastWithBigBackground(final Context context, final String tipStr) {
        if (Looper.myLooper() == null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        doToastWithBigBackground(context, tipStr);
                    }
                });
            }
        } else {
            doToastWithBigBackground(context, tipStr);
        }
    }

    private static void doToastWithBigBackground(Context context, String tipStr) {
        // The layout is looked up by name through ResourcesTool, and its root is cast to TextView,
        // so the root of that layout must be a TextView.
        TextView tv = (TextView) View.inflate(context.getApplicationContext(), ResourcesTool.getResourceIdForLayout("phone_custom_view_toast_big_bg"), null);

        tv.setText(tipStr);

        Toast toast = newToast(context);
        // Centred with no offset, and always short.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(tv);
        toast.show();
        VdsAgent.showToast(toast);

    }

    public static void toastCustomView(Context context, int imgResId) {
        // The empty title is non-null, so the toast is still shown. doBaseToast skips setting
        // empty text, which leaves only the image.
        toastCustomView(context, imgResId, "", 0);
    }

    /**
     * A null title falls back to the text of txtResId. With neither, content is null and
     * doBaseToast shows nothing.
     */
    public static void toastCustomView(Context context, int imgResId, String title, int txtResId) {
        Object content = (title != null || txtResId <= 0 || context == null) ? title : context.getString(txtResId);
        // imgResId becomes the background of phone_custom_toast_img. With imgResId 0, no image is
        // applied.
        baseToast(context, R.layout.phone_custom_view_toast_template, 0, imgResId, R.id.phone_custom_toast_img, content, R.id.phone_custom_toast_text, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    public static void toastCustomViewVipDownload(Context context, int value, int width) {
        // Passes value as the x offset and width as the y offset, with bottom gravity and duration
        // 0 (Toast.LENGTH_SHORT). The empty-string content is non-null, so the toast shows, but no
        // text is set.
        baseToast(context, R.layout.qiyi_sdk_player_model_download_vip_toast_layout, 0, 0, 0, "", 0, 0, Gravity.BOTTOM, value, width);
    }

    /**
     * Handles threads the same way as the int-id baseToast. The names are turned into ids inside
     * whichever branch runs, so on a thread without a Looper the lookups happen on the main
     * thread.
     */
    @Deprecated
    public static void baseToast(final Context context, final String baseViewName, final int backGroundImageId, final int centerImageId, final String centerImageName, final Object content, final String contentResId, final int duration, final int gravity, final int xOffset, final int yOffset) {
        if (Looper.myLooper() == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doBaseToast(context, ResourcesTool.getResourceIdForLayout(baseViewName), backGroundImageId, centerImageId, ResourcesTool.getResourceIdForID(centerImageName), content, ResourcesTool.getResourceIdForID(contentResId), duration, gravity, xOffset, yOffset);
                }
            });
        } else {
            doBaseToast(context, ResourcesTool.getResourceIdForLayout(baseViewName), backGroundImageId, centerImageId, ResourcesTool.getResourceIdForID(centerImageName), content, ResourcesTool.getResourceIdForID(contentResId), duration, gravity, xOffset, yOffset);
        }
    }

    public static void baseToast(final Context context, final int baseViewResId, final int backGroundImageId, final int centerImageId, final int centerImageResId, final Object content, final int contentResId, final int duration, final int gravity, final int xOffset, final int yOffset) {
        // Looper.myLooper() is null on a plain background thread, and there the call is posted to
        // the main looper. Otherwise it runs at once on the current looper thread, which need not
        // be the main thread.
        if (Looper.myLooper() == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doBaseToast(context, baseViewResId, backGroundImageId, centerImageId, centerImageResId, content, contentResId, duration, gravity, xOffset, yOffset);
                }
            });
        } else {
            doBaseToast(context, baseViewResId, backGroundImageId, centerImageId, centerImageResId, content, contentResId, duration, gravity, xOffset, yOffset);
        }
    }

    private static void doBaseToast(Context context, int baseViewResId, int backGroundImageId, int centerImageId, int centerImageResId, Object content, int contentResId, int duration, int gravity, int xOffset, int yOffset) {
        // A null context or null content shows nothing, but an empty string still passes this
        // check.
        if (context != null && content != null) {
            // The application context is used for both the toast and the inflation, so the view is
            // not tied to an Activity.
            Context applicationContext = context.getApplicationContext();

            Toast toast = newToast(applicationContext);
            View toastView = LayoutInflater.from(applicationContext).inflate(baseViewResId, null);

            String contentString = "";

            // A SpannableStringBuilder is set as it is, which keeps its spans. contentString stays
            // empty, so the next block does not overwrite it. Any other non-String type leaves the
            // text view untouched.
            if (content instanceof SpannableStringBuilder) {
                if (contentResId > 0) {
                    SpannableStringBuilder contentSpann = (SpannableStringBuilder) content;
                    ((TextView) (toastView.findViewById(contentResId))).setText(contentSpann);
                }
            } else if (content instanceof String) {
                contentString = (String) content;
            }

            // Text is written only for a non-empty String and a positive view id.
            if (contentResId > 0 && !TextUtils.isEmpty(contentString)) {
                ((TextView) (toastView.findViewById(contentResId))).setText(contentString);
            }

            // centerImageId is a drawable applied as the background of the view found by
            // centerImageResId, and both ids must be positive.
            if (centerImageId > 0 && centerImageResId > 0) {
                toastView.findViewById(centerImageResId).setBackgroundResource(centerImageId);
            }

            // backGroundImageId replaces the background of the root view.
            if (backGroundImageId > 0) {
                toastView.setBackgroundResource(backGroundImageId);
            }


            toast.setView(toastView);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.setDuration(duration);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

}
