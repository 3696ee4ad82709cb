/*
 * Holds the string keys and fixed values used to build pingback requests: the common parameter
 * names, the codes carried in the T parameter, and the request URLs. The class only holds
 * constants; it extends PingbackParamConstants, so callers can reach both sets of constants
 * through this one name.
 */
package org.velreren.android.pingback.constants;

/**
 * 龙猿协议
 */
public final class LongyuanConstants extends PingbackParamConstants {

    //common params
    public static final String T = "t";
    public static final String BSTP = "bstp";
    public static final String RPAGE = "rpage";
    public static final String BLOCK = "block";
    public static final String RSEAT = "rseat";
    public static final String RTIME = "rtime";
    public static final String EXT = "ext";

    //value for T
    public static final String T_CLICK = "20";
    public static final String T_PAGE_SHOW = "22";
    public static final String T_BLOCK_SHOW = "21";
    public static final String T_PAGE_DURATION = "30";
    public static final String T_PAGE_DURATION_PAOPAO = "23";

    public static final String EID = "eid";
    public static final String TARGET_URL = "target_url";

    /**
     * The plain-http host is the prefix for the three action URLs below, so a change here moves
     * all of them; the https host is not used by any of them.
     */
    public static final String PINGBACK_HOST = "http://pingback.example";
    public static final String PINGBACK_HOST_HTTPS = "https://pingback.example";

    public static final String URL_ACT = PINGBACK_HOST + "/act";

    public static final String URL_MBD_ACT = PINGBACK_HOST + "/v5/mbd/act";

    public static final String URL_ALT_ACT = PINGBACK_HOST + "/v5/alt/act";

    /**
     * This URL is a full literal rather than being built from a host constant, so changing the
     * hosts above does not change it.
     */
    public static final String YXZB_URL = "https://pingback.example/v5/yxzb/livetab";

    /**
     * These codes are separate from T_BLOCK_SHOW and T_CLICK, which hold different values.
     */
    public static final String YXZB_T_BLOCK_SHOW = "900";

    public static final String YXZB_T_CLICK = "901";

    /**
     * With the class final and its only constructor private, it can be neither instantiated nor
     * subclassed.
     */
    private LongyuanConstants() {
    }


}
