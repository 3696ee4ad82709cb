/*
 * Reports player traffic events as pingbacks. Both deliver methods queue a Runnable with
 * JobManagerUtils under the class tag. When the Runnable runs, it builds a delayed, guaranteed
 * POST pingback and sends it. The pingback carries the source module, the action, the current flow
 * type, the player core version, the tv id, a millisecond timestamp and the network type. The flow
 * type comes from getTrafficeDeliverFlowTyep, which reports "0" unless the network is mobile.
 */
package org.velreren.android.coreplayer.utils;

import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.util.NetworkUtils;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * 统计视频播放业务流量的工具
 * 
 */

public class PlayerTrafficeTool {

	private static final String TAG = "PlayerTrafficeTool";
	public static final String FLOW_TYPE_NO = "0";
	public static final String SRC_MODULE = "AndroidQYPlayer";
	
	//android post 上来的用户行为 
	public static final String ACTION_PLAY = "pl_continue_play";
	public static final String ACTION_NETWORK_LAYER_SHOW_MOBILE = "pl_network_layer_mobile";
	public static final String ACTION_NETWORK_LAYER_SHOW_WIFI = "pl_network_layer_wifi";
	public static final String ACTION_NETWORK_LAYER_SHOW_NO = "pl_network_layer_no";
	public static final String ACTION_SETTING_NOTICE = "pl_setting";
	public static final String ACTION_NETWORK_CHANGE = "pl_network_change";
	public static final String ACTION_HOME_IN = "pl_home_in";  //切回前台 
    public static final String ACTION_HOME_OUT = "pl_home_out";//切到后台  
    
    //mcto 回调 jni 上来的行为
    public static final String JNI_ACTION_STARTLOAD = "startLoad";
    public static final String JNI_ACTION_STOPLOAD = "stopLoad";
    public static final String JNI_ACTION_WAKE_UP = "wakeup";
    public static final String JNI_ACTION_SLEEP = "sleep";
    public static final String JNI_ACTION_PAUSE = "pause";
    public static final String JNI_ACTION_RESUME = "resume";

    
    public static final String JNI_ACTION_SET_FLOW_STATE = "set_flow_state:";
    
	
	
	/**
	 * 获取播放过程中下发的流量统计type，主要做细分流量统计
	 */
	public static String getTrafficeDeliverFlowTyep() {
		//如果不是移动网络，则默认不做流量统计
		if (NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext))) {
			return CorePlayerVideoTrafficUtil.getInstance().getDeliverTrafficType();
		}
		return FLOW_TYPE_NO;
	}
	
	/**
	 * 统计用户在播放器的行为
	 */
	public static void deliverUserActionTrafficeStatistics(String tvid,final String action) {
		// The tv id is copied into a final local so that the anonymous Runnable can capture it.
		final String finalTvId = tvid;
		JobManagerUtils.postRunnable(new Runnable() {
			@Override
			public void run() {
				// The flow type, timestamp and network type are evaluated when the job runs, not
				// when the method is called. A network change in between therefore shows up in the
				// report.
				Pingback requestBuilder = Pingback.delayPingback(10000L).initUrl("http://msg.pingback.example/v5/ypt/flux_manager?").usePostMethod()
						.setGuaranteed(true)
						.addParam("req_src", SRC_MODULE)
						.addParam("play_notice", "1")
						.addParam("action", action)
						.addParam("flow_type", getTrafficeDeliverFlowTyep())
						.addParam("pumav", PumaPlayer.GetMctoPlayerVersion())
						.addParam("tvid", finalTvId)
						.addParam("tickcnt", StringUtils2.toStr(Long.valueOf(System.currentTimeMillis()), ""))
						.addParam("net_type", NetworkInfoUtils.getNetworkType(PlayerGlobalStatus.playerGlobalContext));
				requestBuilder.send();
			}
		}, TAG);	
	}
	
	/**
	 * 统计播放内核jni的行为
	 */
	public static void deliverJniActionTrafficeStatistics(String tvid,final String jniAct) {
		final String finalTvId = tvid;
		JobManagerUtils.postRunnable(new Runnable() {
			@Override
			public void run() {
				String tempAction = jniAct;
				// Every '&' is removed from the JNI action before it is sent; for example, "a&b"
				// becomes "ab".
				tempAction = tempAction.replace("&", "");
				// Builds the same request as the user-action report, except that the value goes in
				// jni_act instead of action.
				Pingback requestBuilder = Pingback.delayPingback(10000L).initUrl("http://msg.pingback.example/v5/ypt/flux_manager?").usePostMethod()
						.setGuaranteed(true)
						.addParam("req_src", SRC_MODULE)
						.addParam("play_notice", "1")
						.addParam("jni_act", tempAction)
						.addParam("flow_type", getTrafficeDeliverFlowTyep())
						.addParam("pumav", PumaPlayer.GetMctoPlayerVersion())
						.addParam("tvid", finalTvId)
						.addParam("tickcnt", StringUtils2.toStr( Long.valueOf(System.currentTimeMillis()), ""))
						.addParam("net_type", NetworkInfoUtils.getNetworkType(PlayerGlobalStatus.playerGlobalContext));
				requestBuilder.send();
			}
		}, TAG);
		
	}
	
}
