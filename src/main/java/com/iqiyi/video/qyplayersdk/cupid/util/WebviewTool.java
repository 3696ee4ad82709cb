/*
 * Opens the webview container by sending a bundle to the player module instead of starting an
 * activity directly. The two public entry points share one internal method and differ only in the
 * isAd flag. The internal method fills the current time into the click-time placeholder in the URL
 * and copies CupidTransmitData fields into the bundle under fixed keys. It then sends the bundle
 * to the player module as a PlayerExBean with action 823.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * 启动 Webview Container
 */
public class WebviewTool {
    /**
     * @param context
     * @param url 传递给WebView展示的URL
     */
    public static void openWebviewContainer(Context context, String url, CupidTransmitData transmitData) {
        openWebViewContainerInternal(context , url , transmitData , false);
    }

  // 打开广告webview
    public static void openAdWebviewContainer(Context context, String url, CupidTransmitData transmitData) {
        openWebViewContainerInternal(context , url , transmitData , true);
    }

    /**
     * A null or empty URL sends nothing.
     */
    private static void openWebViewContainerInternal(Context context , String url, CupidTransmitData transmitData, boolean isAd) {
        if (!TextUtils.isEmpty(url)) {
            // Each occurrence of the placeholder is replaced with the current time in
            // milliseconds. For example, "a?t=[CUPID_CLTIME]" becomes "a?t=1700000000000" if
            // called at that instant.
            if (url.contains("[CUPID_CLTIME]")) {
                url = url.replace("[CUPID_CLTIME]", StringUtils2.toStr(Long.valueOf(System.currentTimeMillis()), ""));
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // Without transmit data the bundle holds only the URL, and is_ad is never set even for
            // openAdWebviewContainer.
            if (transmitData != null) {
                String title = transmitData.getTitle();
                bundle.putString("title", title);
                String appName = transmitData.getAppName();
                bundle.putString("app_name", appName);
                boolean showShare = transmitData.isShowShare();
                bundle.putBoolean("show_share", showShare);
                String playSource = transmitData.getPlaySource();
                bundle.putString("play_source", playSource);
                String adTunnel = transmitData.getAdTunnel();
                bundle.putString("ad_tunnel", adTunnel);
                String apkDownloadUrl = transmitData.getApkDownloadUrl();
                bundle.putString("apk_download_url", apkDownloadUrl);
                String appIconUrl = transmitData.getAppIconUrl();
                bundle.putString("app_icon_url", appIconUrl);
                int orderItemType = transmitData.getOrderItemType();
                bundle.putInt("order_item_type", orderItemType);
                // is_ad is added only when true; a non-ad open leaves the key absent rather than
                // false.
                if (isAd) {
                    bundle.putBoolean("is_ad", true);
                }
            }

            // Delivery goes through the module manager, so the player module receiving action 823
            // decides how the container opens.
            ICommunication iCommunication = ModuleManager.getInstance().getPlayerModule();
            PlayerExBean exBean = PlayerExBean.obtain(823, context);
            exBean.bundle = bundle;
            iCommunication.sendDataToModule(exBean);
        }
    }
}
