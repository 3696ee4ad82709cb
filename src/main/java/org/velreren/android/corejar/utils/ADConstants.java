/*
 * Holds ad constants: slot name keys, player ad-position ids, request codes, and small enums and
 * value types passed through the ad delivery flow. getADPlayerId picks one position id from the
 * client type, the device class and the installed package. DeliverObj and CuePointStatus are
 * immutable carriers whose fields are all set once in their constructors.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.context.utils.ApkInfoUtil;

public class ADConstants
{
	public static final String AD_BEFORE_VIDEO = "ad_before_video"; 	//视频前贴/暂停贴片
	public static final String AD_FOCUS_PICTURE = "ad_focus_picture";		//九宫格右侧大图广告
	public static final String AD_INSERTED_VIDEO = "ad_inserted_video";		//插播广告
	public static final String AD_OUTSEARCH= "outsearch";			//网络内容
	public static final String AD_SUBSCRIPT = "ad_subscript";		//立即订阅广告
	public static final String AD_MIXAD = "mixad";		//comico前贴后贴
	public static final String AD_APK_TRANSFER = "exappop";		//apk 应用推广广告(服务协议弹窗 广告, 或者跳转应用广告)
	public static final String AD_PASUE = "ad_pasue";			//电视剧, 综艺业务(30分钟左右)
	public static final String AD_PLAYER_TAB = "ad_player_tab";
	//--------------------------------------------------------
	public static final String QY_AD_PLAYER_ID = "qc_100001_100086";// 手机普通播放器广告分类id
	public static final String PAD_QY_AD_PLAYER_ID = "qc_100001_100149";// pad普通播放器广告分类id
	public static final String TOUTIAO_PLAYER_ID = "qc_105174_100750";//今日头条广告id，区别于本身
	public static final String TOUTIAO_PAD_PLAYER_ID = "qc_105174_100752";//pad今日头条广告id，区别于本身
	public static final String PPS_AD_PLAYER_ID_L = "qc_100001_100134";// 分辨率为480p清晰度时对应的广告位
	public static final String PPS_AD_PLAYER_ID_H = "qc_105000_100299";// 分辨率不为480p清晰度时对应的广告位

	/**
	 * Checks run in a fixed order. The special client type wins over device class and always gets
	 * TOUTIAO_PLAYER_ID, even on a pad. Pads then get PAD_QY_AD_PLAYER_ID regardless of package.
	 * Phones get PPS_AD_PLAYER_ID_H unless ApkInfoUtil.isQiyiPackage reports true, in which case
	 * they get QY_AD_PLAYER_ID. For example, a phone with a non-matching package returns the _H
	 * id; the _L id is never returned by this method.
	 */
	public static String getADPlayerId(Context ctx) {
		if(PlayerStrategy.getInstance().getIQIYIClientType() == IQIYIClientType.CLIENT_TOUTIAO){
			return TOUTIAO_PLAYER_ID;
		}
		if (QYProperties.isClientPad()) {
			return PAD_QY_AD_PLAYER_ID;
		} else {
			if(!ApkInfoUtil.isQiyiPackage(ctx)){
				return PPS_AD_PLAYER_ID_H;
			} else {
				return QY_AD_PLAYER_ID;
			}
		}
	}

	/**
	 * Request codes are consecutive: ALL_AD is 0x2260 (8800), PRE_AD is 8801 and MID_AD is 8802. A
	 * new code would follow MID_AD in the same chain.
	 */
	public static final int ALL_AD = 0x2260; // [8800]
	public static final int PRE_AD = ALL_AD + 1; //[8801]
	public static final int MID_AD = PRE_AD + 1; //[8802]
	
	public static enum GET_AD_POSITION
	{
		//显示广告位的地方	
		GET_AD_GETALBUM, GET_AD_CUEPOINT, GET_AD_PAUSE, GET_AD_VIEW_POINT, GET_AD_ALL
	};
	
	public static enum AD_DELIVER_TYPE
	{
		SUCCESS, FAIL, ONERROR, ONCREATIVE, ONSTART, ONCLICK, SENDPINGBACK
	};
	/*
	 * vip类型，金单 陆单
	 */
	public static enum PlayVIPType{
		VIP_GOLDPACKAGE,
		VIP_SILVERPACKAGE
	}
	
	/**
	 * Immutable record of one ad delivery event. The constructor takes the creative event before
	 * reqIndex, which differs from the field order, so positional arguments must follow the
	 * constructor's order.
	 */
	public static class DeliverObj
	{
		public final GET_AD_POSITION mType;
		public final AD_DELIVER_TYPE mDeliverType;
		public final int adId;
		public final int reqIndex;
		public final CreativeEvent creativeEvent;
		public final String adUrl;
		public final AdEvent adEvent;

		public DeliverObj(GET_AD_POSITION mType, AD_DELIVER_TYPE mDeliverType, int adId, CreativeEvent event, int reqIndex, String adUrl,AdEvent adEvent)
		{
			this.mType = mType;
			this.mDeliverType = mDeliverType;
			this.adId = adId;
			this.creativeEvent = event;
			this.reqIndex = reqIndex;
			this.adUrl = adUrl;
			this.adEvent = adEvent;
		}
	}
	
	/**
	 * NO_ERROR is 0xFFFFFFFF, which is -1 as a Java int, so it cannot collide with the small
	 * positive failure codes.
	 */
	public static class FailureCode
	{
		public static final int NETWORK_TIME_OUT = 0x0004;
		public static final int URL_ERROR = 0x0003;
		public static final int NO_ERROR = 0xFFFFFFFF;
		public static final int PRESENT_ERROR = 0x0005;
	}
	
	public static enum CuePointShowStatus
	{
		CUE_DEFAUT, CUE_INIT, CUE_SHOW, CUE_HIDDEN_TIMING, CUE_HIDDEN_STOP_TIMING, CUE_DESTROY
	}
	
	public static enum CommonOverLayADShowStatus
	{
		COMMON_OVERLAY_DEFAULT, COMMON_OVERLAY_INIT, COMMON_OVERLAY_SHOW, COMMON_OVERLAY_HIDDEN_TIMING, COMMON_OVERLAY_HIDDEN_STOP_TIMING, COMMON_OVERLAY_DESTROY
	}
	
	/**
	 * Immutable snapshot of cue point flags; all three are fixed at construction.
	 */
	public static class CuePointStatus
	{
		public final boolean isShow;
		public final boolean isReset;
		public final boolean isPause;
		
		public CuePointStatus(boolean isShow, boolean isReset, boolean isPause)
		{
			this.isShow = isShow;
			this.isReset = isReset;
			this.isPause = isPause;
		}
	}
	
}
