/*
 * Gives the player one entry point for reading traffic-module state: the operator, whether mobile
 * data may be used, toast texts, order-page URLs and pingback values. A lazily created singleton
 * holds one ICommunication handle, which initTrafficModule picks according to whether the process
 * is the host process. Each query method follows the same path. It first retries the lookup if the
 * handle is still null, and returns a neutral default (UNKNOWN, false, 0 or an empty string) if
 * the handle is still missing. Otherwise it sends a TrafficExBean with a request code to
 * getDataFromModule and maps a missing reply to that same default.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.text.TextUtils;

import org.velreren.context.utils.OperatorUtil;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

/**
 * Traffic Utils.
 * Queries the traffic module for the current traffic usage status.
 * Uses the host traffic module in the host process and the plugin one elsewhere.
 */
public class VideoTrafficUtil {

    /**
     * Singleton
     */
    private static class VideoTrafficUtilHolder {
        /**
         * Created on the first getInstance call, because the JVM initializes the holder class only
         * when it is first used; class initialization runs this once.
         */
        private static final VideoTrafficUtil instance = new VideoTrafficUtil();
    }

    public static VideoTrafficUtil getInstance() {
        return VideoTrafficUtilHolder.instance;
    }

    private VideoTrafficUtil() {
        initTrafficModule();
    }

    /**
     * The host process gets getTrafficModule and any other process gets getTrafficForPluginModule.
     * The null checks keep a handle that already exists, so repeated calls only retry while the
     * lookup has returned nothing.
     */
    private void initTrafficModule() {
        if(ModuleManager.getInstance().isHostProcess()) {
            if(mTrafficModule == null){
                mTrafficModule = ModuleManager.getInstance().getTrafficModule();
            }
        }else {
            if(mTrafficModule == null) {
                mTrafficModule = ModuleManager.getInstance().getTrafficForPluginModule();
            }
        }
    }

    /**
     * Gets the current Operator
     */
    public OperatorUtil.OPERATOR getCurrentOperatorFlowAvailable() {
        // The lookup is retried here because the one done in the constructor may have returned
        // null; every query below repeats this pattern.
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return OperatorUtil.OPERATOR.UNKNOWN;
        }
        // The reply is cast straight to OPERATOR, so the module must answer this request with an
        // OPERATOR or null; a null answer falls back to UNKNOWN.
        OperatorUtil.OPERATOR operator = (OperatorUtil.OPERATOR) mTrafficModule
                .getDataFromModule(new TrafficExBean(116));
        if(operator == null) {
            operator = OperatorUtil.OPERATOR.UNKNOWN;
        }
        return operator;
    }

    /**
     * Whether the traffic module reports mobile flow as available.
     */
    public boolean isMobileFlowAvailable() {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return false;
        }

        // Only the module handle is cached here, so every call sends a new request and asks the
        // module again.
        Boolean supportFlow = (Boolean) mTrafficModule
                .getDataFromModule(new TrafficExBean(1003));

        // A null reply counts as false, so a missing answer is reported as not available.
        return supportFlow == null ? false : supportFlow.booleanValue();
    }

    /**
     * Whether mobile free net data is open.
     */
    public boolean isOpenMobileFreeNetData() {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return false;
        }

        Boolean isOpen = (Boolean) mTrafficModule
                .getDataFromModule(new TrafficExBean(1001));

        return isOpen == null ? false : isOpen.booleanValue();
    }

    /**
     * Support live or not
     */
    public boolean supportLivePlay() {

        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return false;
        }

        Boolean support = (Boolean) mTrafficModule
                .getDataFromModule(new TrafficExBean(1014));

        return support == null ? false : support.booleanValue();
    }

    /**
     * Network Traffic Package Order Page link
     */
    public String getFlowOrderPageUrlForPlayer(String ctype) {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return "";
        }

        // Unlike the other queries, this one sends an argument: ctype is carried in sValue1 of the
        // request bean.
        TrafficExBean bean = new TrafficExBean(172);
        bean.sValue1 = ctype;

        String url = (String) mTrafficModule.getDataFromModule(bean);

        // TextUtils.isEmpty is true for both null and a zero-length string, so either comes back
        // as an empty string, never null.
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * Network Traffic Toast
     */
    public String getPlayNotSupportToast() {
         if (mTrafficModule == null) {
            initTrafficModule();
         }

        if (mTrafficModule == null) {
            return "";
        }

        String toast = (String) mTrafficModule
                .getDataFromModule(new TrafficExBean(1017));

        return TextUtils.isEmpty(toast) ? "" : toast;
    }

    /**
     * Traffic Toast Display
     */
    public String getPlayNormalToast() {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return "";
        }

        String toast = (String) mTrafficModule
                .getDataFromModule(new TrafficExBean(1016));

        return TextUtils.isEmpty(toast) ? "" : toast;
    }
    
    /**
     * Same shape as the two toast getters above, with its own request code.
     */
    public String getPlayErrorToast() {
    	if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return "";
        }

        String toast = (String) mTrafficModule
                .getDataFromModule(new TrafficExBean(1018));

        return TextUtils.isEmpty(toast) ? "" : toast;
    }

    /**
     * Gets the ABTest value for the traffic player UI
     */
    public String getTrafficPlayerUIABTest() {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return "";
        }

        String toast = (String) mTrafficModule
                .getDataFromModule(new TrafficExBean(2021));

        return TextUtils.isEmpty(toast) ? "" : toast;
    }

    /**
     * Whether the flow available function is open
     */
    public boolean isFlowAvailableFuntionOpen() {
        
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return false;
        }

        Boolean supoort = (Boolean) mTrafficModule
                .getDataFromModule(new TrafficExBean(115));

        return supoort == null ? false : supoort.booleanValue();
    }

    /**
     * Whether the full screen player shows the free net button
     */
    public boolean isFullScreenShowFreeNetButtonView() {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return false;
        }

        Boolean support = (Boolean) mTrafficModule
                .getDataFromModule(new TrafficExBean(153));

        return support == null ? false : support.booleanValue();
       
    }

    /**
     * URL of the traffic switch flow promotion text
     */
    public String getTrafficSwitchFlowPromotionTextUrl(){

        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return "";
        }
        String url = (String) mTrafficModule
                .getDataFromModule(new TrafficExBean(143));
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * pingback : player vv stat value, 0 if unavailable
     */
    public int getPlayerVVStat() {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return 0;
        }

        Integer stat = (Integer) mTrafficModule
                .getDataFromModule(new TrafficExBean(2020));

        // Returns 0 both when the module is missing and when it gives no value, so callers cannot
        // tell those cases from a real 0.
        return stat == null ? 0 : stat.intValue();
    }

    /**
     * pingback : init login value, 0 if unavailable
     */
    public int getInitLoginPingbackValue() {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return 0;
        }

        Integer login = (Integer) mTrafficModule
                .getDataFromModule(new TrafficExBean(157));

        return login == null ? 0 : login.intValue();
    }

    /**
     * pingback： Traffic free netflow id
     */
    public String getFakeIdPingbackValue() {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return "";
        }
        String modulePing = "";
        // Checked with instanceof instead of a cast, so a null reply or a reply of any other type
        // gives an empty string rather than a ClassCastException.
        Object object = mTrafficModule.getDataFromModule(new TrafficExBean(2025));
        if(object instanceof  String) {
            modulePing = (String) object;
        }
        return modulePing;
    }

    /**
     * pingback: Operator
     */
    public String getOpratorPingbackValue() {
        if (mTrafficModule == null) {
            initTrafficModule();
        }

        if (mTrafficModule == null) {
            return "";
        }

        // Same instanceof guard as getFakeIdPingbackValue: a reply that is not a String gives an
        // empty string.
        TrafficExBean bean = new TrafficExBean(2024);
        String modulePing = "";
        Object object = mTrafficModule.getDataFromModule(bean);
        if(object instanceof  String){
            modulePing = (String) object;
        }
        return modulePing;
    }

    /**
     * Traffic module
     */
    private ICommunication<TrafficExBean> mTrafficModule;
}
