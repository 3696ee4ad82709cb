/*
 * Builds click and show statistics for the offline-download flow and hands them to
 * MessageDelivery. Each event method turns an int page type into an rpage string through the
 * EVENT_* to KEY_* pairs. Where relevant, it also turns a rate or entry code into a block or rseat
 * string; a code with no case only logs and leaves that string empty. The filled
 * ClickPingbackStatistics, with t mostly set to "20" for clicks or "21" for shows, goes to
 * deliverClickPingback. The last four methods pass other statistics types straight to the
 * MessageDelivery singleton.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.deliver.exbean.DeliverDownloadStatistics;
import org.velreren.video.module.deliver.exbean.DeliverQosShareStatistics;

/**
 * 统计信息的帮助类
 */
public class PlayerDeliverHelper {
	
	public static final String TAG = "PlayerDeliverHelper";
	
	//list page
	public static final int EVENT_HALF_PLY = 1;//半屏
	public static final int EVENT_FULL_PLY = 2;//全屏
	public static final int EVENT_SEARCH_RST = 3;//精品列表
	public static final int EVENT_DOWNLOAD_VIEW =  4;//离线观看页
	//selection
	public static final int EVENT_LXGLRK_R = 18;//离线观看~r
	public static final int EVENT_LXGLRK_BAR = 19;//离线观看~bar
	//block添加lxglrk
	public static final int EVENT_LXGLRK_ZZHC = 20;//lxglrk_zzhc
	public static final int EVENT_LXGLRK_WJJ = 21;//lxglrk_wjj

	
	/**
	 * These strings end up in rpage, block or rseat. Each EVENT_* code above is switched to the
	 * KEY_* with the same suffix.
	 */
	public static final String KEY_HALF_PLY = "half_ply";
	public static final String KEY_FULL_PLY = "full_ply";
	public static final String KEY_SEARCH_RST = "search_rst";
	public static final String KEY_DOWNLOAD_VIEW =  "download_view";
	public static final String KEY_LXGLRK_R = "lxglrk_r";
	public static final String KEY_LXGLRK_BAR = "lxglrk_bar";
	public static final String KEY_LXGLRK_ZZHC = "lxglrk_zzhc";
	public static final String KEY_LXGLRK_WJJ = "lxglrk_wjj";
	//缓存多级联动的块
	//流畅
	public static final String KEY_DOWNLOAD_LC = "download_lc";
	/**
	 * The _dsp keys are used by deliverDownloadSingleRateEventForClick; KEY_DOWNLOAD_SELECT_DSP is
	 * also the show event's block for rate -1.
	 */
	public static final String KEY_DOWNLOAD_LC_DSP = "download_lc_dsp";
	//高清
	public static final String KEY_DOWNLOAD_GQ = "download_gq";
	public static final String KEY_DOWNLOAD_GQ_DSP = "download_gq_dsp";
	//超清
	public static final String KEY_DOWNLOAD_JS = "download_js";
	public static final String KEY_DOWNLOAD_JS_DSP = "download_js_dsp";
	//720p
	public static final String KEY_DOWNLOAD_720P = "download_720P";
	public static final String KEY_DOWNLOAD_720P_DSP = "download_720P_dsp";
	//1080p
	public static final String KEY_DOWNLOAD_1080P = "download_1080P";
	public static final String KEY_DOWNLOAD_1080P_DSP = "download_1080P_dsp";
	//流媒体
	public static final String KEY_DOWNLOAD_STREAM = "download_stream";
	//选集
	public static final String KEY_DOWNLOAD_SELECT = "download_select";
	public static final String KEY_DOWNLOAD_SELECT_DSP = "download_select_dsp";
	
	//半全屏操作栏位
	public static final String PINGBACK_HALF_CAOZUOLAN = "half_caozuolan";
	//半全屏缓存入口
	public static final String PINGBACK_DOWNLOAD_ENTRANCE = "download_entrance";
	//缓存任务数
	public static final String PINGBACK_DOWNLOAD_VIDEONUMBER = "download_VideoNumber";
	/**
	 * <b>缓存入口vip开通点击的rseat</b>
	 */
	public static final String RSEAT_DOWNLOAD_ENTRANCE_VIP = "download_entrance_vip";

	
	/**
	 * 缓存浮层展现
	 * PlayerDeliverHelper
	 * @param rate 1080:512 720:16 高清:8/2 超清:128/1 流畅:32/4 选集:-2 选集单剧集:-1
	 */
	public static void deliverDownloadRateEventForShow(final Context mContext,int requestPageType,int rate){
		// A null context returns before anything is logged or delivered.
		if (mContext == null) return;
		DebugLog.log(TAG, "*****展现pingback--离线添加页面多剧集和单剧集码流展现事件");
		//block展现的码流内容块
		String rpage = "";
		String block = "";
		DebugLog.log(TAG, "rate = ",rate);
		//事件对应的rpage
		switch (requestPageType) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;
			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;
			break;
	    case EVENT_SEARCH_RST:
	    	rpage = KEY_SEARCH_RST;
	    	break;
	    case EVENT_DOWNLOAD_VIEW:
	    	rpage = KEY_DOWNLOAD_VIEW;
	    	break;
		default:
			DebugLog.log(TAG, "rpage error");
			break;
		}
		//事件对应的block
		switch (rate) {
		case -2:
			block = KEY_DOWNLOAD_SELECT;
			break;
		case -1:
			block = KEY_DOWNLOAD_SELECT_DSP;
			break;
		case 1:
		case 128:
			block = KEY_DOWNLOAD_JS;
			break;
		case 2:
		case 8:
			block = KEY_DOWNLOAD_GQ;
			break;
		case 4:
		case 32:
			block = KEY_DOWNLOAD_LC;
			break;
		case 16:
			block = KEY_DOWNLOAD_720P;
			break;
		case 512:
			block = KEY_DOWNLOAD_1080P;
			break;
		default:
			DebugLog.log(TAG, "block error");
			break;
		}
		DebugLog.log(TAG, "rpage = ",rpage);
		DebugLog.log(TAG, "block = ",block);
		
		ClickPingbackStatistics s = new ClickPingbackStatistics();
		s.rpage = rpage;
		s.block = block;
		s.t = String.valueOf(21);
		PlayerDeliverHelper.deliverClickPingback(mContext, s);
	}
	
	/**
	 * 缓存浮层点击
	 * PlayerDeliverHelper
	 * @param rate 1080:512 720:16 高清:8/2 超清:128/1 流畅:32/4 流媒体:0
	 */
	public static void deliverDownloadRateEventForClick(final Context mContext,int requestPageType,int rate){
		if (mContext == null) return;
		DebugLog.log(TAG, "*****点击pingback--离线添加页面多剧集码流点击事件*****");
		DebugLog.log(TAG, "rate = ",rate);
		String rpage = "";
		String rseat = "";
		//事件对应的rpage
		switch (requestPageType) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;
			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;
			break;
	    case EVENT_SEARCH_RST:
	    	rpage = KEY_SEARCH_RST;
	    	break;
	    case EVENT_DOWNLOAD_VIEW:
	    	rpage = KEY_DOWNLOAD_VIEW;
	    	break;
		default:
			DebugLog.log(TAG, "rpage error");
			break;
		}
		//事件对应的rseat
		switch (rate) {
		case 1:
			rseat = KEY_DOWNLOAD_JS;
			break;
		case 2:
			rseat = KEY_DOWNLOAD_GQ;
			break;
		case 4: // 4,32
		case 32:
			rseat = KEY_DOWNLOAD_LC;
			break;
		case 0:
			rseat = KEY_DOWNLOAD_STREAM;
			break;
		case 16:
			rseat = KEY_DOWNLOAD_720P;
			break;
		case 512:
			rseat = KEY_DOWNLOAD_1080P;
			break;
		case 8:
			rseat = KEY_DOWNLOAD_GQ;
			break;
		case 128:
			rseat = KEY_DOWNLOAD_JS;
			break;
		default:
			DebugLog.log(TAG, "rseat error");
			break;
		}
		
		DebugLog.log(TAG, "rpage = ",rpage);
		DebugLog.log(TAG, "rseat = ",rseat);
		
		ClickPingbackStatistics s = new ClickPingbackStatistics();
		s.rpage = rpage;
		s.rseat = rseat;
		s.block = KEY_DOWNLOAD_SELECT;
		s.t = String.valueOf(20);
		PlayerDeliverHelper.deliverClickPingback(mContext, s);
	}
	/**
	 * 缓存浮层点击-选集
	 * @param rate 1080:512 720:16 高清:8/2 超清:128/1 流畅:32/4 选集:0
	 */
	public static void deliverDownloadSingleRateEventForClick(final Context mContext,int requestPageType,int rate){
		if (mContext == null) return;
		DebugLog.log(TAG, "*****点击pingback--离线添加页面单剧集码流点击事件*****");
		DebugLog.log(TAG, "rate = ",rate);
		String rpage = "";
		String rseat = "";
		//事件对应的rpage
		switch (requestPageType) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;
			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;
			break;
	    case EVENT_SEARCH_RST:
	    	rpage = KEY_SEARCH_RST;
	    	break;
	    case EVENT_DOWNLOAD_VIEW:
	    	rpage = KEY_DOWNLOAD_VIEW;
	    	break;
		default:
			DebugLog.log(TAG, "rpage error");
			break;
		}
		//事件对应的rseat
		switch (rate) {
		case 1:
			rseat = KEY_DOWNLOAD_JS_DSP;
			break;
		case 2:
			rseat = KEY_DOWNLOAD_GQ_DSP;
			break;
		case 4:
		case 32:
			rseat = KEY_DOWNLOAD_LC_DSP;
			break;
		case 16:
			rseat = KEY_DOWNLOAD_720P_DSP;
			break;
		case 512:
			rseat = KEY_DOWNLOAD_1080P_DSP;
			break;
		case 8:
			rseat = KEY_DOWNLOAD_GQ_DSP;
			break;
		case 128:
			rseat = KEY_DOWNLOAD_JS_DSP;
			break;
        case 0:
        	rseat = KEY_DOWNLOAD_SELECT_DSP;
        	break;
		default:
			DebugLog.log(TAG, "rseat error");
			break;
		}
		
		DebugLog.log(TAG, "rpage = ",rpage);
		DebugLog.log(TAG, "rseat = ",rseat);
		
		ClickPingbackStatistics s = new ClickPingbackStatistics();
		s.rpage = rpage;
		s.rseat = rseat;
		s.block = KEY_DOWNLOAD_SELECT_DSP;
		s.t = String.valueOf(20);
		PlayerDeliverHelper.deliverClickPingback(mContext, s);
	}
	
	
	/**
	 * 离线观看入口点击
	 * @param rseat 选中为lxglrk_r Tips为lxglrk_bar
	 * @param qpid 视频id
	 */
	public static void deliverDownloadEntranceEventForClick2(final Context mContext,int requestPageType,int rseat,String qpid) {
		if (mContext == null) return;
		DebugLog.log(TAG, "*****点击pingback--离线观看入口2 with qpid*****");
		String rpage = "";
		String rseatString = "";
		//事件对应的rpage
		switch (requestPageType) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;
			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;
			break;
	    case EVENT_SEARCH_RST:
	    	rpage = KEY_SEARCH_RST;
	    	break;
		default:
			DebugLog.log(TAG, "rpage error");
			break;
		}
		//事件对应的rseat
		switch (rseat) {
		case EVENT_LXGLRK_R:
			rseatString = KEY_LXGLRK_R;
			break;
		case EVENT_LXGLRK_BAR:
			rseatString = KEY_LXGLRK_BAR;
			break;
		case EVENT_LXGLRK_ZZHC:
			rseatString = KEY_LXGLRK_ZZHC;
			break;
		case EVENT_LXGLRK_WJJ:
			rseatString = KEY_LXGLRK_WJJ;
			break;
		default:
			DebugLog.log(TAG, "rseat error");
			break;
		}

		
		DebugLog.log(TAG, "rpage = ",rpage);
		DebugLog.log(TAG, "rseat = ",rseatString);
		DebugLog.log(TAG, "qpid = ",qpid);
		
		ClickPingbackStatistics s = new ClickPingbackStatistics();
		s.rpage = rpage;
		s.rseat = rseatString;
		s.qpid = qpid;
		s.t = String.valueOf(20);
		PlayerDeliverHelper.deliverClickPingback(mContext, s);
	}
	
	/**
	 * 离线添加页面的调起入口统计
	 * @param mContext
	 * @param requestPageType
	 * @param qpid 视频的id
	 * @param hasCzl 半屏是否有操作栏
	 */
	public static void deliverDownloadAddEvent(final Context mContext,int requestPageType,String qpid, boolean hasCzl) {
		if (mContext == null) return;
		DebugLog.log(TAG, "*****展现pingback--离线添加页面的调起入口统计*****");
		String rpage = "";
		String block = "";
		switch (requestPageType) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;
			if(hasCzl)
			   block = PINGBACK_HALF_CAOZUOLAN;
			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;
			block = PINGBACK_DOWNLOAD_ENTRANCE;
			break;
	    case EVENT_SEARCH_RST:
	    	rpage = KEY_SEARCH_RST;
			break;
	    case EVENT_DOWNLOAD_VIEW:
	    	rpage = KEY_DOWNLOAD_VIEW;
	    	break;
		default:
			DebugLog.log(TAG, "exception");
			break;
		}
		DebugLog.log(TAG, "rpage = ",rpage);
		ClickPingbackStatistics s = new ClickPingbackStatistics();
		s.t = "20";
		s.qpid = qpid;
		s.rseat = PINGBACK_DOWNLOAD_ENTRANCE;
		s.rpage = rpage;
		// An empty block is skipped, so the statistics object keeps the block it was created with.
		if(!StringUtils.isEmpty(block))
		s.block = block;
		PlayerDeliverHelper.deliverClickPingback(mContext, s);
	}
	
	/**
	 * 缓存添加离线任务个数
	 * @param mContext
	 * @param nums
	 * @param type
	 * @param c1
	 * @param block
	 */
	public static void deliverDownloadTaskNums(final Context mContext,int nums,int type,String c1,String block){
		if(mContext==null)return;
		DebugLog.log(TAG, "*********添加离线任务个数*********",nums);
		final ClickPingbackStatistics statistics = new ClickPingbackStatistics();
		int requestPageType = type;
		String rpage = "";
		
		DebugLog.log(TAG, "type = ",requestPageType);
		//事件对应的rpage
		switch (requestPageType) {
		case EVENT_HALF_PLY:
			rpage = KEY_HALF_PLY;
			break;
		case EVENT_FULL_PLY:
			rpage = KEY_FULL_PLY;
			break;
	    case EVENT_SEARCH_RST:
	    	rpage = KEY_SEARCH_RST;
	    	break;
	    case EVENT_DOWNLOAD_VIEW:
	    	rpage = KEY_DOWNLOAD_VIEW;
	    	break;
		default:
			DebugLog.log(TAG, "error");
			break;
		}
		DebugLog.log(TAG, "rpage = ",rpage);
		statistics.rpage = rpage;
		statistics.c1 = c1;
		statistics.block = block;
		statistics.setNet(NetWorkTypeUtils.getNetWorkType(mContext));
		statistics.setDownloadVideoNumberValue(PINGBACK_DOWNLOAD_VIDEONUMBER, nums + "");
		PlayerDeliverHelper.deliverClickPingback(mContext, statistics);
	}
	/**
	 * 缓存入口vip开通点击
	 * PlayerDeliverHelper
	 * @param model rpage
	 */
	public static void deliverDownloadEntranceVip(final Context mContext,String model){
		DebugLog.log(TAG, "缓存入口VIP开通点击投递");
		ClickPingbackStatistics s = new ClickPingbackStatistics();
		s.t = String.valueOf(20);
		s.rseat = RSEAT_DOWNLOAD_ENTRANCE_VIP;
		s.block = PINGBACK_DOWNLOAD_ENTRANCE;
		s.rpage = model;
		deliverClickPingback(mContext, s);
	}

	/**
	 * <b>可点击的缓存按钮展现时投递，包括点击引导开通vip和点击拉起离线添加页面</b>
	 * 
	 * @param context
	 * @param model PlayerDeliverHelper#KEY_HALF_PLY#KEY_FULL_PLY
	 */
	public static void delvierDownloadEntranceOrVipShow(Context context, String model){
		DebugLog.log(TAG, "可点击的缓存按钮展现时投递，包括点击引导开通vip和点击拉起离线添加页面");
		ClickPingbackStatistics s = new ClickPingbackStatistics();
		s.t = String.valueOf(21);
		s.block = PINGBACK_DOWNLOAD_ENTRANCE;
		s.rpage = model;
		deliverClickPingback(context, s);
	}

	/*
	 * 通用点击统计投递
	 */
	public static void deliverClickPingback(Context context,ClickPingbackStatistics s) {
		MessageDelivery.getInstance().deliver(context, s);
	}

	
	/*
	 * 新任务----通用点击统计投递
	 */
	public static void deliverClickPingbackNew(Context context,ClickPingbackNewStatistics s) {
		MessageDelivery.getInstance().deliver(context, s);
	}
	
	/*
	 * 离线Qos统计投递
	 */
	public static void deliverDownloadQos(Context context, DeliverDownloadStatistics statistics) {
		MessageDelivery.getInstance().deliver(context, statistics);
	}
	
	//Qos Share 统计
	public static void deliverQosShare(Context context, DeliverQosShareStatistics statistics) {
		
		MessageDelivery.getInstance().deliver(context, statistics);
	}
}
