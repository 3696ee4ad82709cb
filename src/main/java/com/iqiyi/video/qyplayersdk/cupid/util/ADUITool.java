/*
 * Opens ad landing pages in the in-app browser and shares web content, and also converts dp to px.
 * Each jump2ADActivity overload funnels into the CupidTransmitData version. That version builds
 * one WebViewConfiguration and picks the web container or the common web page from the URL and the
 * back-popup state. showShare copies a share item into a ShareBean, hands it to the share module
 * and then sends a click pingback.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.webcontainer.d.WebContainerLauncher;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.statistic.AbstractPingbackAdapter;
import org.teldetix.video.statistic.PlayerPingbackController;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.context.back.BackPopLayerManager;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 启动 Activity页面工具类
 */

public class ADUITool {

    /**
     * 跳转到内置浏览器
     * @param context
     * @param adLocation
     * @param title
     */
    public static void jump2ADActivity(Context context, String adLocation, String title)
    {
        // Fills every other legacy argument with a default: Integer.MIN_VALUE for time and deliver
        // type, false for the flags and an empty play source.
        jump2ADActivity(context, adLocation, title, Integer.MIN_VALUE, Integer.MIN_VALUE, false, false, "", false);
    }

    /**
     * 跳转到内置浏览器
     * @param context
     * @param adLocation
     * @param title
     * @param time
     * @param deliverType
     * @param isCarousel 是否轮播类型广告
     * @param isBottomApp 是否嵌入式下载（应用下载）广告
     * @param extra 播放来源
     * @param isFromPush 是否是通知栏Push广告
     */
    @Deprecated
    public static void jump2ADActivity(Context context, String adLocation, String title, int time, int deliverType, boolean isCarousel, boolean isBottomApp, String extra, boolean isFromPush)
    {
        // Of the legacy arguments, deliver type, title and play source are copied into the
        // transmit data, which is then routed through the data-based overload.
        CupidTransmitData cupidTransmitData = new CupidTransmitData();
        cupidTransmitData.setDeliverType(deliverType);
        cupidTransmitData.setTitle(title);
        cupidTransmitData.setPlaySource(extra);
        jump2ADActivity(context, adLocation, cupidTransmitData);
    }
    
    /**
     * 跳转到内置浏览器
     */
    public static void jump2ADActivity(Context context, String adLocation, CupidTransmitData cupidTransmitData){
    	// Null transmit data or an empty URL returns silently and opens nothing.
    	if(cupidTransmitData == null || TextUtils.isEmpty(adLocation)){
    		return;
    	}
        //路由跳向浏览器
        BackPopupInfo backPopupInfo = BackPopLayerManager.getInstance().getBackPopupInfo();
		// True only when the URL contains neither host substring and no back popup is pending. An
		// external URL opened while a back popup should show still goes to the common web page.
		boolean isOutSideUrl = !(adLocation.contains("iqiyi.com") || adLocation.contains("pps.tv"))
				&& (backPopupInfo == null || !backPopupInfo.shouldShow());
		// A null or empty title and ad tunnel become "", so the builder never receives null for
		// those two fields.
		WebViewConfiguration configuration = new WebViewConfiguration.Builder()
				.setTitle(StringUtils.isEmpty(cupidTransmitData.getTitle()) ? "" : cupidTransmitData.getTitle())
				.setTitleBarVisibility(View.VISIBLE)
				.setHaveMoreOperationView(cupidTransmitData.isShowShare())//设置是否有分享按钮
				.setDisableAutoAddParams(true)//设置是否自动拼接公参
				.setADAppName(cupidTransmitData.getAppName())
				.setLoadUrl(adLocation)
				.setPlaySource(cupidTransmitData.getPlaySource())
				.setTitle(StringUtils.isEmpty(cupidTransmitData.getTitle()) ? "" : cupidTransmitData.getTitle())
				.setADMonitorExtra(!StringUtils.isEmpty(cupidTransmitData.getAdTunnel()) ? cupidTransmitData.getAdTunnel() : "")
				.setServerId("webivew")
				.setIsCatchJSError(false)
				.build();
		// Outside URLs go to the web container and the rest go to the common web page; both
		// receive the same configuration.
		if (isOutSideUrl) {
			WebContainerLauncher.getInstance().openInWebContainer(context, configuration);
		} else {
			WebContainerLauncher.getInstance().openInCommonWebPage(context, configuration);
		}
    }

    /**
     * shareInfo must be non-null, because its getters are called without a check.
     */
    public static void showShare(Context context, WebViewShareItem shareInfo, String blockType) {
    	final ShareBean shareBean = new ShareBean();
    	shareBean.setTitle(shareInfo.getTitle());
    	shareBean.setUrl(shareInfo.getLink());
    	shareBean.setDes(shareInfo.getDesc());
    	shareBean.setPlatform(shareInfo.getPlatform());
    	shareBean.setShareType(shareInfo.getShareType());
    	shareBean.setShareResultListener(shareBean.getShareResultListener());
    	// Optional fields are set only when present, so the bean keeps its own defaults otherwise.
    	if(shareInfo.getLastSharePlatforms() != null){
    		shareBean.setCustomizedSharedItems(shareInfo.getLastSharePlatforms());
    	}
    	if(!StringUtils.isEmpty(shareInfo.getImgUrl())){
    		shareBean.setBitmapUrl(shareInfo.getImgUrl());
    	}
    	shareBean.context = context;
    	
    	// The bean goes to the share module before the pingback is sent, so the click is reported
    	// even if sharing later fails.
    	ModuleManager.getInstance().getShareModule().sendDataToHostProcessModule(shareBean);

    	//分享按钮point
    	HashMap<String, String> extra = new HashMap<String, String>();
		// The block value comes from the caller, and the other three values are fixed.
		extra.put("t", "20");
		extra.put("rpage", "webview");
		extra.put("block", blockType);
		extra.put("rseat", "share_click");
		
		PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extra);
    }

	/**
	 * Requires PlayerGlobalContext to be set. Adding 0.5 before the int cast rounds positive
	 * results half up: 10dp at density 2.75 gives 27.5 + 0.5 = 28. A negative result truncates
	 * toward zero: -3dp at density 1 gives (int)(-2.5) = -2.
	 */
	public static int dpTopx(int dp) {
		final float scale = PlayerGlobalStatus.playerGlobalContext.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
