/*
 * Shows a dialog listing the share's platforms and, on a tap, sends the share to that platform.
 * The outcome goes both to the share's own listener and to the Config callback. Copy-link and the
 * app intents report at once. WeChat goes through its SDK, so the params are kept in the
 * singleton's pending fields and completed when onWeChatResult is called later. Logging, toasts,
 * image loading and the WeChat app id all come from the Config given to init; without it, each of
 * these is skipped or null.
 */
package com.velreren.share.manager;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velreren.share.Config;
import com.velreren.share.callback.ImageLoadCallback;

import org.velreren.share.bean.ShareParams;

/**
 * The share panel: lists the share's platforms, and shares to the one tapped. A link is copied to
 * the clipboard; WeChat and its moments get a web page message through the WeChat SDK, whose
 * answer comes back later (ShareResultDispatcher); QQ, QQ zone and Weibo get the text and link
 * through their app. A platform whose app is missing fails at once.
 */
public class ShareManager {

    /**
     * The one instance is shared by the static share method and the WeChat result path, so the
     * pending fields keep their values between sending a WeChat request and its answer arriving.
     */
    private static final ShareManager INSTANCE = new ShareManager();

    private Config config;
    /**
     * Set just before a WeChat request is sent and cleared by onWeChatResult. Only one share can
     * wait at a time; a newer send replaces it.
     */
    private ShareParams pending;
    private String pendingPlatform;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void init(Config config) {
        this.config = config;
    }

    /**
     * Static, but it routes through INSTANCE, so it runs before init too, only without config. The
     * label and platform arrays share indexes, so the tapped index picks both. The item-click
     * listener gets the display label, not the platform key.
     */
    public static void share(final Context context, final ShareParams params) {
        final String[] platforms = params.getPlatforms();
        final String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = label(platforms[i]);
        }
        new AlertDialog.Builder(context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (params.getShareItemClickListener() != null) {
                            params.getShareItemClickListener().onShareItemClick(labels[which]);
                        }
                        INSTANCE.shareTo(context, params, platforms[which]);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (params.getDismissListener() != null) {
                            params.getDismissListener().onDismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Unknown keys are shown as they are, so a new platform appears under its raw key.
     */
    private static String label(String platform) {
        switch (platform) {
            case "wechat":
                return "微信";
            case "wechat_pyq":
                return "朋友圈";
            case "qq":
                return "QQ";
            case "qqzone":
                return "QQ空间";
            case "sina":
                return "微博";
            case "copylink":
                return "复制链接";
            default:
                return platform;
        }
    }

    /**
     * Anything that is not copy-link or WeChat goes to the last branch. There, "sina" targets the
     * Weibo package, and every other key, "qq" and "qqzone" included, targets the QQ package. The
     * shared text is the platform's description, a space and the url.
     */
    private void shareTo(Context context, final ShareParams params, final String platform) {
        log("share to " + platform + ": " + params.getUrl());
        if ("copylink".equals(platform)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(params.getTitle(), params.getUrl()));
            result(params, platform, "success");
        } else if ("wechat".equals(platform) || "wechat_pyq".equals(platform)) {
            shareToWeChat(context, params, platform);
        } else {
            String pkg = "sina".equals(platform) ? "com.sina.weibo" : "com.tencent.mobileqq";
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg)
                    .putExtra(Intent.EXTRA_SUBJECT, params.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, params.getDescription(platform) + " " + params.getUrl())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty match list from the package manager is reported as not installed instead of
            // starting the activity. Success is reported as soon as the app is launched, not when
            // the user finishes.
            if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                notInstalled(params, platform);
            } else {
                context.startActivity(intent);
                result(params, platform, "success");
            }
        }
    }

    private void shareToWeChat(Context context, final ShareParams params, final String platform) {
        // With no config, the app id passed is null. The install check comes before any message or
        // image work.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, config == null ? null : config.wxAppId, true);
        if (!api.isWXAppInstalled()) {
            notInstalled(params, platform);
            return;
        }
        final WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(params.getUrl()));
        message.title = params.getTitle();
        message.description = params.getDescription(platform);
        final Runnable send = new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current milliseconds after "webpage" give each request its own transaction
                // string.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                req.scene = "wechat".equals(platform) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                // Pending is set before sendReq, so an answer arriving through onWeChatResult
                // finds it. If sendReq returns false, the failure is reported at once through that
                // same path, which also clears pending.
                pending = params;
                pendingPlatform = platform;
                if (!api.sendReq(req)) {
                    onWeChatResult("failed");
                }
            }
        };
        // Without a config, loader or image url, the message goes out with no thumbnail. Otherwise
        // sending waits for the load, and a failed load still sends, only without the picture.
        if (config == null || config.imageLoader == null || params.getImgUrl() == null) {
            send.run();
            return;
        }
        config.imageLoader.loadImage(context, params.getImgUrl(), new ImageLoadCallback() {
            @Override
            public void onImageLoaded(String url, Bitmap bitmap) {
                // Scales to 120 by 120 without keeping the aspect ratio, so a 400×200 image is
                // squashed to a square.
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
                send.run();
            }

            @Override
            public void onImageLoadFailed(String url) {
                send.run();
            }
        });
    }

    /** the answer of the WeChat app for the share sent last ("success", "cancel" or "failed") */
    public void onWeChatResult(String status) {
        // Reads and clears pending first, so a second answer for the same share finds null and is
        // ignored. pendingPlatform is not cleared, but it is only read when pending was set.
        ShareParams params = pending;
        pending = null;
        if (params != null) {
            result(params, pendingPlatform, status);
        }
    }

    /**
     * The toast is skipped when there is no toaster, but the failure result is reported either
     * way.
     */
    private void notInstalled(ShareParams params, String platform) {
        if (config != null && config.toaster != null) {
            config.toaster.showToast(label(platform) + "未安装");
        }
        result(params, platform, "failed");
    }

    private void result(ShareParams params, String platform, String status) {
        log("result " + platform + ": " + status);
        if (params.getShareResultListener() != null) {
            params.getShareResultListener().onShareResult(status, platform);
        }
        if (config != null && config.callback != null) {
            // Maps the status to the callback code: "success" is 0, "cancel" is 1, and anything
            // else, "failed" included, is 2. The share's own listener has already received the raw
            // status string.
            config.callback.onShareResult("success".equals(status) ? 0 : "cancel".equals(status) ? 1 : 2, platform);
        }
    }

    private void log(String msg) {
        if (config != null && config.logger != null && config.logger.isDebug()) {
            config.logger.log("ShareManager", msg);
        }
    }
}
