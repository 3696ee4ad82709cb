/*
 * Builds toasts from a shared layout and shows them at the bottom center, with createToast
 * choosing CompatToast on API 25. showToastSafely puts a debug-only gate and exception logging in
 * front of showToast.
 */
package com.iqiyi.basepay.toast;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.basepay.PayResources;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.CommonUtil;

public class ToastUtil {

    /**
     * 安全显示Toast，防止后台线程中显示Toast崩溃，以及NPE
     * @param context
     * @param msg
     */
    public static void showToastSafely(final Context context, final String msg) {
        // Shows nothing unless PayLog.isDebug() is true, the message is neither empty nor the text
        // "null", and context is non-null; any exception from inflating or showing is logged and
        // swallowed.
        try {
            if (PayLog.isDebug()) {
                if (!CommonUtil.isEmpty(msg)) {
                    PayLog.log("PayToastLogUtils", " ",  msg);
                    if (null != context) {
                        showToast(context, msg);
                    }
                }
            }
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }

    /**
     *  弹出一个普通的Toast,使用系统的Toast机制  （bottom-center）
     * @param context
     * @param msg
     */
    public static void showToast(final Context context, final String msg) {
        // Returns without a toast for a null context or for an empty or "null" message.
        if (context == null || CommonUtil.isEmpty(msg)) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = inflater.inflate(PayResources.ResLayout.p_base_toast_layout, null);
        // 在配置文件中取控件对象
        TextView tv = (TextView) view.findViewById(PayResources.ResId.p_common_toast_tv);
        tv.setText(msg);
        // The 75 dp bottom offset below is converted by dpToPx, e.g. 75 × 2.0 density + 0.5 gives
        // 150 px.
        Toast toast = createToast(context);
        // 设置窗口为底部居中
        toast.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, CommonUtil.dpToPx(context,75f));
        toast.setView(view);
        //使用系统级别toast，展示结束后会自动触发下个Toast的展示，
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * Only SDK_INT 25 gets CompatToast, and that class further limits its hiding logic to apps
     * targeting SDK 26 or higher.
     */
    public static Toast createToast(Context context) {
        if (Build.VERSION.SDK_INT == 25) {
            return new CompatToast(context);
        }

        return new Toast(context);
    }

}
