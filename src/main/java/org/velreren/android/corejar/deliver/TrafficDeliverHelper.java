/*
 * Builds download-traffic statistics events and hands them to the MessageDelivery singleton with
 * the application context. The constants are the string values callers pass for the notice, tip,
 * allow, flow type, JNI action and action fields. The shorter overloads fill the omitted
 * flow_type, tvid and vid with empty strings and delegate to the full overload, which copies each
 * argument into a new DeliverTrafficStatistics with a fixed req_src.
 */
package org.velreren.android.corejar.deliver;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.QyContext;
import org.velreren.video.module.deliver.exbean.DeliverTrafficStatistics;

public class TrafficDeliverHelper {

    public static final String DW_NOTICE_ON = "1"; //alertTip（提示窗口）
    public static final String DW_NOTICE_OFF = "0";

    public static final String DW_TIP_ON = "1"; //playTip(播放器内提示)
    public static final String DW_TIP_OFF = "0";

    public static final String DW_ALLOW_ON = "1"; //isAllow(允许开启)
    public static final String DW_ALLOW_OFF = "0";

    public static final String FLOW_TYPE_NO = "0"; //flow_type(无)
    public static final String FLOW_TYPE_CMCC = "1";//中国移动
    public static final String FLOW_TYPE_TELECOM = "2";//中国电信
    public static final String FLOW_TYPE_UNICOM_PACK = "3";//中国联通流量包
    public static final String FLOW_TYPE_UNICOM_SHENG_CARD = "4";//中国联通省贴卡

    public static final String JNI_ACT_NO = ""; //默认值
    public static final String JNI_ACT_START = "Call start";
    public static final String JNI_ACT_STOP = "Call stop";

    public static final String ACTION_DL_NETCHANGE = "dl_netchange";
    public static final String ACTION_DL_CLICK = "dl_click";
    public static final String ACTION_DL_CLICK_ALL = "dl_click_all";
    public static final String ACTION_DL_SETTING = "dl_setting";
    public static final String ACTION_DL_SETTING_CLOSE = "dl_setting_close";
    public static final String ACTION_DL_ADD = "dl_add";
    public static final String ACTION_DL_FLOW_ADD = "dl_flow_add";
    public static final String ACTION_DL_FLOW_NETCHANGE = "dl_flow_netchange";
    public static final String ACTION_DL_FLOW_CLICK = "dl_flow_click";
    public static final String ACTION_DL_FLOW_CLICK_ALL = "dl_flow_click_all";
    public static final String ACTION_DL_CMCC_CLICK = "dl_cmcc_click";
    public static final String ACTION_DL_CMCC_CLICK_ALL = "dl_cmcc_click_all";

    private static final String TAG = "TrafficDeliverHelper";

    public static void deliverTrafficStatistics(String dw_notice, String dw_tip, String dw_allow, String action,String jni_act){
       // Passes empty strings for flow_type, tvid and vid.
       deliverTrafficStatistics(dw_notice, dw_tip, dw_allow, action, jni_act, "", "", "");
    }

    public static void deliverTrafficStatistics(String dw_notice, String dw_tip, String dw_allow, String action,String jni_act, String flow_type) {
        // Same as the full overload but with empty tvid and vid.
        deliverTrafficStatistics(dw_notice, dw_tip, dw_allow, action, jni_act, flow_type, "", "");
    }

    public static void deliverTrafficStatistics(String dw_notice, String dw_tip, String dw_allow,String action,String jni_act, String flow_type,String tvid,String vid)
    {
        DeliverTrafficStatistics message = new DeliverTrafficStatistics();
        // Fixed source tag; the one field callers of this overload cannot set.
        message.req_src = "AndroidQYDownload";
        message.dw_notice = dw_notice;
        message.dw_tip = dw_tip;
        message.dw_allow = dw_allow;
        message.action = action;
        message.jni_act = jni_act;
        message.flow_type = flow_type;
        message.tvid = tvid;
        message.vid = vid;


        // The toString output is only logged through DebugLog and plays no part in sending.
        DebugLog.log(TAG, "statistics:", message.toString());
        // Goes through the object-based deliver, so DeliverHelper builds the URL from this object
        // and the guaranteed and MBD rules of MessageDelivery apply.
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, message);
    }

    /**
     * For callers that fill the bean themselves; req_src is not set here, so it keeps whatever
     * value the caller gave it.
     */
    public static void deliverTrafficeStatistics(DeliverTrafficStatistics msg) {
        DebugLog.log(TAG, "statistics:", msg.toString());
        MessageDelivery.getInstance().deliver(QyContext.sAppContext, msg);
    }
}
