/*
 * Overrides the result methods of the mcssdk base class b_2, and every override writes a line
 * through logResult. Only a successful a(int, String) also sends the register ID to the app as a
 * broadcast, using the context captured when OpPushController created this callback. A response
 * code of 0 is read as success throughout; the two status overrides also require status 0.
 */
package com.iqiyi.oppush.receiver;

import android.content.Context;
import android.content.Intent;

import com.coloros.mcssdk.d.b_2;
import com.coloros.mcssdk.e.e_2;
import com.iqiyi.oppush.control.OpPushController;
import com.iqiyi.pushsdk.log.PushLogger;
import com.iqiyi.pushservice.PushType;

import java.util.Arrays;
import java.util.List;

/**
 * OP推送结果回调
 */

public class OpPushCallback extends b_2 {

    /**
     * Held for the object's lifetime and used only on the registration success path to send the
     * token broadcast.
     */
    private Context context;

    public OpPushCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(int responseCode, String registerId) {
        // On success registerId is the ID to forward; on failure the same parameter is logged as
        // the error message, e.g. code 5 logs "code=5, msg=" followed by that text.
        if (responseCode == 0) {
            logResult("注册成功", "registerId:" + registerId);
            sendTokenBroadcast(context, registerId);    //  token回调到广播后统一处理
        } else {
            logResult("注册失败", "code=" + responseCode + ", msg=" + registerId);
        }
    }

    @Override
    public void a(int responseCode) {
        if (responseCode == 0) {
            logResult("注销成功", "code=" + responseCode);
        } else {
            logResult("注销失败", "code=" + responseCode);
        }
    }

    @Override
    public void a(int responseCode, List<e_2> appTags) {
        if (responseCode == 0) {
            // On success the list is printed with Arrays.toString, so two entries appear as "[t1,
            // t2]" built from each element's toString; failure logs only the code.
            logResult("获取别名成功", "code=" + responseCode + ", msg=" + Arrays.toString(appTags.toArray()));
        } else {
            logResult("获取别名失败", "code=" + responseCode);
        }

    }

    @Override
    public void b(int responseCode, List<e_2> appTags) {
        if (responseCode == 0) {
            logResult("设置别名成功", "code=" + responseCode + ", msg=" + Arrays.toString(appTags.toArray()));
        } else {
            logResult("设置别名失败", "code=" + responseCode);
        }

    }

    @Override
    public void c(int responseCode, List<e_2> appTags) {
        if (responseCode == 0) {
            logResult("取消别名成功", "code=" + responseCode + ", msg=" + Arrays.toString(appTags.toArray()));
        } else {
            logResult("取消别名失败", "code=" + responseCode);
        }
    }

    @Override
    public void g(int responseCode, List<e_2> appTags) {
        if (responseCode == 0) {
            logResult("设置标签成功", "code=" + responseCode + ", msg=" + Arrays.toString(appTags.toArray()));
        } else {
            logResult("设置标签失败", "code=" + responseCode);
        }

    }

    @Override
    public void h(int responseCode, List<e_2> appTags) {
        if (responseCode == 0) {
            logResult("取消标签成功", "code=" + responseCode + ", msg=" + Arrays.toString(appTags.toArray()));
        } else {
            logResult("取消标签失败", "code=" + responseCode);
        }

    }

    @Override
    public void i(int responseCode, List<e_2> appTags) {
        if (responseCode == 0) {
            logResult("获取标签成功", "code=" + responseCode + ", msg=" + Arrays.toString(appTags.toArray()));
        } else {
            logResult("获取标签失败", "code=" + responseCode);
        }

    }

    @Override
    public void a(int responseCode, int status) {
        // Both values must be 0 to count as normal; code 0 with status 1 is logged as an error.
        if (responseCode == 0 && status == 0) {
            logResult("Push状态正常", "code=" + responseCode + ", status=" + status);
        } else {
            logResult("Push状态错误", "code=" + responseCode + ", status=" + status);
        }
    }

    @Override
    public void b(int responseCode, int status) {
        if (responseCode == 0 && status == 0) {
            logResult("通知状态正常", "code=" + responseCode + ", status=" + status);
        } else {
            logResult("通知状态错误", "code=" + responseCode + ", status=" + status);
        }
    }

    @Override
    public void b(int responseCode, String result) {
        // No success check here: the code and result are logged exactly as they arrive.
        logResult("SetPushTime", "code=" + responseCode + ", result:" + result);
    }

    private void logResult(String action, String content) {
        // Every entry is tagged with OpPushController.class, the same tag the controller's own
        // start and stop logs use.
        PushLogger.log(OpPushController.class, "PushCallback, " + action + ": " + content);
    }

    public void sendTokenBroadcast(Context context, String token){
        PushLogger.logTag("OppoAdapter", "sendToken = "+ token);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        // Uses the same msg, type and package layout as the push message broadcasts, differing
        // only in the action.
        intent.putExtra("msg", token);
        intent.putExtra("type", String.valueOf(PushType.OP_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
