/*
 * Wraps ShareManager to open a share panel built with ShareParams.Builder and turns its string
 * result codes into ShareCallback calls. shareWebpage and shareImage go through shareWithDismiss,
 * and shareWebpageDetailed goes through shareWithAllOptions; both builders take their platform
 * list from getSharePlatforms for the share type. shareWithDismiss also uses the static
 * clickedItem: the item-click listener writes it and the dismiss listener reads and clears it, so
 * a dismiss after an item click is not reported as a cancel. That field is one value for the whole
 * class, not one per share.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.share.manager.ShareManager;

import org.velreren.share.bean.ShareParams;

public class ShareHelper {

    /**
     * Empty means no item has been clicked since the last dismiss; only shareWithDismiss's
     * listeners write it.
     */
    private static String clickedItem = "";

    /**
     * Each method receives the platform string reported with the share result; cancels raised by a
     * dismiss pass the empty string.
     */
    public interface ShareCallback {
        void onSuccess(String platform);

        void onCancel(String platform);

        void onFailed(String platform);
    }

    public static void shareWebpage(Context context, String title, String desc, String imgUrl, String url, ShareCallback callback) {
        shareWithDismiss(context, title, desc, imgUrl, url, "webpage", callback);
    }

    /**
     * description fills the generic description and both qqDes and qqZoneDes; only the remaining
     * platform texts take their own arguments.
     */
    public static void shareWebpageDetailed(Context context, String title, String description, String weChatDes, String weChatPYQTitle, String sinaDes, String imgUrl, String url, ShareCallback callback) {
        shareWithAllOptions(context,
                title,
                description,
                description,
                description,
                weChatDes,
                weChatPYQTitle,
                sinaDes,
                imgUrl,
                url,
                "webpage",
                callback
        );
    }

    /**
     * The title goes into the description slot and the title is left empty. imgUrl is used as both
     * the image and the link URL, and type "image" limits the panel to three platforms.
     */
    public static void shareImage(Context context, String title, String imgUrl, ShareCallback callback) {
        shareWithDismiss(context, "", title, imgUrl, imgUrl, "image", callback);
    }

    public static void shareWithDismiss(Context context, String title, String desc, String imgUrl, String url, String type, final ShareCallback callback) {
        ShareManager.share(context, new ShareParams.Builder()
                .title(title)
                .description(desc)
                .imgUrl(imgUrl)
                .url(url)
                .shareType(type)
                .orderPlatfroms(getSharePlatforms(type))
                .shareResultListener(new ShareParams.IOnShareResultListener() {
                    @Override
                    public void onShareResult(String resultCode, final String platform) {
                        if (callback != null) {
                            // Any code other than the three named ones reaches default and is
                            // reported through onFailed, the same way as "failed".
                            switch (resultCode) {
                                case "success":
                                    callback.onSuccess(platform);
                                    break;
                                case "cancel":
                                    callback.onCancel(platform);
                                    break;
                                case "failed":
                                    callback.onFailed(platform);
                                    break;
                                default:
                                    callback.onFailed(platform);
                                    break;
                            }
                        }
                    }
                })
                .dismissListener(new ShareParams.IOnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // A dismiss without a clicked item counts as a cancel
                        if (callback != null && TextUtils.isEmpty(clickedItem)) {
                            callback.onCancel("");
                        } else {
                            // Reached after an item click, or when there is no callback; the reset
                            // means the next dismiss, from any share, starts again from no click.
                            clickedItem = "";
                        }
                    }
                })
                .shareItemClickListener(new ShareParams.IOnShareItemClickListener() {
                    @Override
                    public void onShareItemClick(String platformText) {
                        // Only whether this text is empty is checked later; its content is never
                        // compared.
                        clickedItem = platformText;
                    }
                })
                .build());
    }

    public static void shareWithAllOptions(Context context, String title, String description,
                                           String qqDes, String qqZoneDes, String weChatDes,
                                           String weChatPYQTitle, String sinaDes, String imgUrl,
                                           String url, String shareType, final ShareCallback callback) {

        // Same result-code mapping as shareWithDismiss, plus per-platform description fields;
        // there is no item-click listener, so clickedItem is neither read nor written here.
        ShareManager.share(context, new ShareParams.Builder()
                .title(title)
                .description(description)
                .qqDes(qqDes)
                .qqZoneDes(qqZoneDes)
                .weChatDes(weChatDes)
                .weChatPYQTitle(weChatPYQTitle)
                .sinaDes(sinaDes)
                .imgUrl(imgUrl)
                .url(url)
                .shareType(shareType)
                .orderPlatfroms(getSharePlatforms(shareType))
                .shareResultListener(new ShareParams.IOnShareResultListener() {
                    @Override
                    public void onShareResult(String resultCode, final String platform) {
                        if (callback != null) {
                            switch (resultCode) {
                                case "success":
                                    callback.onSuccess(platform);
                                    break;
                                case "cancel":
                                    callback.onCancel(platform);
                                    break;
                                case "failed":
                                    callback.onFailed(platform);
                                    break;
                                default:
                                    callback.onFailed(platform);
                                    break;
                            }
                        }
                    }
                })
                .dismissListener(new ShareParams.IOnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // With no click tracking, every dismiss sends onCancel("") when a callback
                        // is given, whether or not an item was chosen.
                        if (callback != null) {
                            callback.onCancel("");
                        }
                    }
                })
                .build());
    }


    /**
     * Exact match on the type: "text" gives three keys ending with the copy-link entry, "image" or
     * "gif" gives three keys without copy-link, and any other type, such as "webpage", gives all
     * five. The array order is passed to the builder as the platform order.
     */
    private static String[] getSharePlatforms(String shareType) {
        String[] sharePlatforms;
        if (shareType.equals("text")) {
            sharePlatforms = new String[]{"wechat", "wechat_pyq", "copylink"};
        } else if (shareType.equals("image") || shareType.equals("gif")) {
            sharePlatforms = new String[]{"wechat", "wechat_pyq", "qq"};
        } else {
            sharePlatforms = new String[]{"wechat", "wechat_pyq", "qq", "qqzone", "copylink"};
        }
        return sharePlatforms;
    }

}
