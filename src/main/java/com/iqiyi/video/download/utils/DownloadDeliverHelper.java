/*
 * Sends statistics records through the MessageDelivery singleton: click pingbacks about the
 * download entrance, and download QoS records. Each public deliver method fills a fresh record
 * with fixed codes plus caller values, then hands it to deliverClickPingback or
 * deliverDownloadQos. The class also holds the page, seat, block and key strings for these events,
 * and isLegalErrorCode decides which error codes may reach a QoS record.
 */
package com.iqiyi.video.download.utils;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.deliver.exbean.DeliverDownloadStatistics;

public class DownloadDeliverHelper {
	public static final String TAG = "DownloadDeliverHelper";
	// rpage
	public final static String RPAGE_DOWNLOAD_OPTION = "download_option";
	public static final String RPAGE_DOWNLOAD_HCZT = "download_hczt";
	// rseat
	public static final String RSEAT_DOWNLOAD_ENTRANCE_VIP = "download_entrance_vip";
	public static final String RSEAT_KJBZ_HCZT_YHZS = "kjbz_hczt_yhzs";
	public static final String RSEAT_KJBZ_HCZT_LJQL = "kjbz_hczt_ljql";
	// block
	public final static String PINGBACK_DOWNLOAD_ENTRANCE = "download_entrance";
	public static final String BLOCK_HCZT_DIALOG = "kjbz_hczt_dialog";
	// key
	public static final String KEY_QY_HOME = "qy_home";
	public static final String KEY_PPS_HOME = "pps_home";
	public static final String KEY_WD = "WD";
	public static final String KEY_HALF_PLY = "half_ply";
	public static final String KEY_FULL_PLY = "full_ply";
	public static final String KEY_SEARCH_RST = "search_rst";
	public static final String KEY_LXGLRK_B = "lxglrk_b";
    public static final String KEY_504091_0 = "504091_0";


	/**
	 * Throwing here blocks instantiation even through reflection, so the class is used only
	 * through its static members.
	 */
	private DownloadDeliverHelper(){
		throw new IllegalStateException("Utility class");
	}
	
	public static void deliverClickPingback(Context context, ClickPingbackStatistics clickPingbackStatistics){
		MessageDelivery.getInstance().deliver(context, clickPingbackStatistics);
	}


	/**
	 * 缓存入口VIP开通按钮点击投递
	 * @param context
	 */
	public static void deliverDownloadEntranceVip(Context context, String rpage){
		DebugLog.v(TAG, "缓存入口VIP开通点击投递");
		ClickPingbackStatistics clickPingbackStatistics = new ClickPingbackStatistics();
		// This t value differs from the "21" that delvierDownloadEntranceOrVipShow sends, which
		// keeps the two events apart.
		clickPingbackStatistics.t = "20";
		clickPingbackStatistics.rseat = RSEAT_DOWNLOAD_ENTRANCE_VIP;
		clickPingbackStatistics.rpage = rpage;
		// The caller's page name is also used as the block, while the show event uses the fixed
		// download entrance block.
		clickPingbackStatistics.block = rpage;
		deliverClickPingback(context, clickPingbackStatistics);
	}

	/**
	 * 可点击的缓存按钮展现时投递，包括点击引导开通vip和点击拉起离线添加页面
	 *  @param context
	 */
	public static void delvierDownloadEntranceOrVipShow(Context context, String rpage){
		DebugLog.v(TAG, "可点击的缓存按钮展现时投递，" +
                "包括点击引导开通vip和点击拉起离线添加页面");
		ClickPingbackStatistics clickPingbackStatistics = new ClickPingbackStatistics();
		clickPingbackStatistics.t = "21";
		clickPingbackStatistics.block = PINGBACK_DOWNLOAD_ENTRANCE;
		clickPingbackStatistics.rpage = rpage;
		deliverClickPingback(context, clickPingbackStatistics);
	}

    /**
     * 缓存qos投递
     * @param context
     * @param deliverDownloadStatistics
     */
	public static void deliverDownloadQos(Context context, DeliverDownloadStatistics deliverDownloadStatistics){
        MessageDelivery.getInstance().deliver(context, deliverDownloadStatistics);
    }

    /**
     * Rejects null or empty codes and the literal strings "unknown" and "null". Matching is
     * case-sensitive, so "Unknown" passes as legal.
     */
    public static boolean isLegalErrorCode(String errorCode ){

        if (TextUtils.isEmpty(errorCode)) {
            DebugLog.log(TAG, "errorCode is empty");
            return false;
        }
        if (errorCode.equals("unknown") || errorCode.equals("null")) {
            DebugLog.log(TAG, "errorCode length:", errorCode);
            return false;
        }
        return true;
    }
    /**
     * 缓存qos投递
     */
	public static void deliverQosDownload(Context context,String errorCode){

        // A null context returns silently, before the error code is even checked.
        if(context == null){
            return ;
        }
        if(!isLegalErrorCode(errorCode)){
            return;
        }

        DebugLog.log(TAG, "errorCode:" , errorCode);

        // Only dlerr comes from the argument and every other field is a fixed constant, so records
        // sent from here differ only in their error code.
        DeliverDownloadStatistics deliverDownloadStatistics = new DeliverDownloadStatistics();
        //错误码
        deliverDownloadStatistics.dlerr = errorCode;
        deliverDownloadStatistics.dltype = "1";
        deliverDownloadStatistics.stat = "4";
        //专辑id
        deliverDownloadStatistics.qpid = "208235000";
        deliverDownloadStatistics.ra = "1";
        //文件大小
        deliverDownloadStatistics.filesz = "10000";
        //视频
        deliverDownloadStatistics.qpvid = "8e51d818396f3b1243f99cc1b7ba103c";
        // Goes through the same MessageDelivery singleton as the click pingbacks.
        deliverDownloadQos(context,deliverDownloadStatistics);
    }
}
