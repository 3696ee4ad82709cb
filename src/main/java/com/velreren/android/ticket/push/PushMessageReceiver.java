/*
 * Opens the link carried by a tapped push notification, using an ACTION_VIEW intent.
 * onNotificationClicked tries two payload layouts in turn, both parsed with Gson. If the first
 * layout yields a non-empty link, it opens that link and returns. Otherwise it falls through to
 * the second, and any parse or lookup exception in either attempt is swallowed, so a click can end
 * with nothing opened. openJumpUrl appends the optional dynamic parameters to the link as query
 * parameters before starting the activity.
 */
package com.velreren.android.ticket.push;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iqiyi.pushsdk.UniPushMessageReceiver;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.push.PushData;
import com.velreren.android.ticket.network.bean.push.PushDataFromPlatform;
import com.velreren.android.ticket.network.bean.push.PushDataFromPlatform2;
import com.velreren.android.ticket.network.bean.push.PushDataFromPlatform3;
import com.velreren.android.ticket.network.bean.push.PushJumpData;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushMessageReceiver extends UniPushMessageReceiver {

    /**
     * Arrival does nothing here; only a click leads to a page.
     */
    @Override
    public void onNotificationArrived(Context context, String message, String exinfo) {

    }

    @Override
    public void onNotificationClicked(Context context, String message, String exinfo) {
        // In debug builds the raw payload is copied to the clipboard and shown in a toast, before
        // any parsing, so it can be inspected even when parsing fails.
        if (AppConfig.debugMode) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("msg", message);
            clipboard.setPrimaryClip(clip);
            ToastUtils2.showShortToast(context, "推送信息:" + message);
        }

        try {
            Gson gson = new Gson();
            // First layout: message.exinfo is itself a JSON string holding biz_params.biz_content.
            // Every level is null-checked because Gson leaves absent fields null.
            PushData pushData = gson.fromJson(message, PushData.class);
            if (pushData != null && pushData.getMessage() != null && !TextUtils.isEmpty(pushData.getMessage().getExinfo())) {
                // The Java literal "\\\\" is a regex matching one backslash, so every backslash is
                // dropped and escaped quotes such as \" become plain quotes that Gson can parse as
                // an object.
                PushJumpData jumpData = gson.fromJson(pushData.getMessage().getExinfo().replaceAll("\\\\", ""), PushJumpData.class);
                if (jumpData != null && jumpData.getBiz_params() != null && !TextUtils.isEmpty(jumpData.getBiz_params().getBiz_content())) {
                    // This layout carries no dynamic parameters. Returning here keeps the second
                    // attempt from running for the same click.
                    openJumpUrl(context, jumpData.getBiz_params().getBiz_content(), "");
                    return;
                }
            }
        } catch (Exception e) {

        }

        // Second layout: exinfo parses to an object whose biz_params.biz_params is another JSON
        // string, and that inner string holds biz_content.
        try {
            Gson gson = new Gson();
            PushDataFromPlatform pushData = gson.fromJson(message, PushDataFromPlatform.class);
            if (pushData != null && pushData.getMessage() != null && !TextUtils.isEmpty(pushData.getMessage().getExinfo())) {
                PushDataFromPlatform2 jumpData = gson.fromJson(pushData.getMessage().getExinfo(), PushDataFromPlatform2.class);
                if (jumpData != null && jumpData.getBiz_params() != null && jumpData.getBiz_params().getBiz_params() != null
                        && !TextUtils.isEmpty(jumpData.getBiz_params().getBiz_params())) {

                    // Only this innermost string has backslashes stripped; exinfo was parsed as it
                    // stands.
                    PushDataFromPlatform3 jumpData3 = gson.fromJson(jumpData.getBiz_params().getBiz_params().replaceAll("\\\\", ""), PushDataFromPlatform3.class);
                    if (jumpData3 != null && !TextUtils.isEmpty(jumpData3.getBiz_content())) {
                        // The dynamic parameters come from the middle level, not from the
                        // innermost object.
                        openJumpUrl(context, jumpData3.getBiz_content(), jumpData.getBiz_params().getBiz_dynamic_params());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Parses bizUrl and appends dynamicParams, an &-separated list of key=value pairs, as query
     * parameters. Any exception from building the URI or starting the activity is written as a
     * business log event instead of propagating.
     */
    private void openJumpUrl(Context context, String bizUrl, String dynamicParams) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 系统会在新的任务中启动此actiivty
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        Uri.Builder builder = Uri.parse(bizUrl).buildUpon();
        StringBuilder paramBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(dynamicParams)) {
            String params = "";
            if (dynamicParams.contains("url=")) {
                int index = dynamicParams.indexOf("url=");
                String paramPre = dynamicParams.substring(0, index + "url=".length());
                String paramHttp = dynamicParams.substring(index + "url=".length());
                try {
                    paramHttp = URLEncoder.encode(paramHttp, "UTF-8");
                    params = paramBuilder.append(paramPre).append(paramHttp).toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                params = dynamicParams;
            }
            String[] paramsList = params.split("&");
            if (paramsList != null) {
                for (int i = 0; i < paramsList.length; i++) {
                    // A pair is kept only if it splits into exactly two non-empty parts, so "a",
                    // "a=", "=b" and "a=b=c" are all skipped.
                    String[] paramItems = paramsList[i].split("=");
                    if (paramItems.length == 2) {
                        if (!TextUtils.isEmpty(paramItems[0]) && !TextUtils.isEmpty(paramItems[1])) {
                            builder.appendQueryParameter(paramItems[0], paramItems[1]);
                        }
                    }
                }
            }
        }
        try {
            uri = builder.build();
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception exception) {
            UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "", "", "", UserLogData.LogType.BIZLOG, exception.getMessage());
        }
    }
}
