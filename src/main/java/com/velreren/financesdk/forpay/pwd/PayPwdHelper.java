/*
 * Opens the payment-password activity through an explicit intent carrying an "actionId",
 * optionally with a title id, and keeps one static PayPwdCallback that can be set, read and
 * cleared.
 */
package com.velreren.financesdk.forpay.pwd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velreren.financesdk.forpay.callback.PayPwdCallback;
import com.velreren.financesdk.forpay.pwd.activity.WPayPwdControllerActivity;

/**
 * 支付密码相关操作
 */

public class PayPwdHelper {

    /**
     * Only the class name is stored; the component is resolved inside the calling context's own
     * package.
     */
    private static final String activityName = WPayPwdControllerActivity.class.getName();

    /**
     * A single static slot shared by all callers; setting it replaces any earlier callback until
     * clearCallback nulls it.
     */
    private static PayPwdCallback callback;

    public static PayPwdCallback getCallback() {
        return callback;
    }

    public static void setCallback(PayPwdCallback callback) {
        PayPwdHelper.callback = callback;
    }

    public static void clearCallback() {
        callback = null;
    }

    /**
     * 启动支付密码Activity
     *
     * @param context 上下文
     */
    public static void startPwdActivity(Context context, int actionId) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        // The intent adds no FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an
        // Activity.
        intent.setComponent(new ComponentName(context.getPackageName(), activityName));
        context.startActivity(intent);
    }

    /**
     *  启动支付密码Activity
     *
     * @param context  上下文
     * @param actionsId  操作类型
     * @param titleId 界面标题Id
     */
    public static void startPwdActivityWithTitle(Context context, int actionsId,
                                                 int titleId){
        Intent intent = new Intent();
        intent.putExtra("actionId",actionsId);
        // The title id travels under "from_for_title" alongside the same "actionId" extra that
        // startPwdActivity sets.
        intent.putExtra("from_for_title",titleId);
        intent.setComponent(new ComponentName(context.getPackageName(),activityName));
        context.startActivity(intent);
    }

}
