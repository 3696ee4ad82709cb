/*
 * Shows a text message in a toast built from a custom layout and placed at the bottom centre of
 * the screen. The resource overload resolves the string and hands it to the text overload. That
 * overload inflates the layout, fills its text view, gets a toast from createToast, shows it, and
 * then reports it to VdsAgent.
 */
package com.velreren.financesdk.forpay.base.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import org.velreren.basecore.widget.NougatToast;

public class ToastUtils2 {
    /**
     * Shows nothing when the activity is null or the string resource resolves to empty text.
     */
    public static void showToast(Activity act, int res){
        if(act == null){
            return;
        }
        String string = act.getString(res);
        if(!TextUtils.isEmpty(string))
            showToast(act,string);
    }

    /**
     * Shows the message in a custom-layout toast near the bottom of the screen.
     * @param context
     * @param strMsg
     */
    public static void showToast(Context context, String strMsg) {
        if (context == null || CommonUtils2.isEmptyString(strMsg)){
            return ;
        }
        LayoutInflater toastInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = toastInflater.inflate(ResourceIds.LayoutRes.p_base_toast_layout, null);
        TextView tvToast = (TextView)toastView.findViewById(ResourceIds.IdRes.p_common_toast_tv);
        tvToast.setText(strMsg);
        // Goes through createToast so that on API 25 the NougatToast subclass is used.
        Toast toast = createToast(context);
        // A y offset of dp2px(context, 75) lifts the toast 75 dp above the bottom edge.
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, CommonUtils2.dp2px(context, 75));
        toast.setView(toastView);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * Only API 25 (N_MR1) gets NougatToast, and every other SDK level gets a plain Toast.
     */
    public static Toast createToast(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return new NougatToast(context);
        } else {
            return new Toast(context);
        }
    }
}
