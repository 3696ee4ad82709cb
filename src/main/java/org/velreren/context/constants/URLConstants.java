package org.velreren.context.constants;

/**
 * The app's interface servers. Each host is a setting: the system property named beside it, so a
 * run can point it at a server on this machine.
 */
public class URLConstants {
    private static final String IFACE_HOST = "qy.iface.host";
    private static final String IFACE2_HOST = "qy.iface2.host";
    private static final String PINGBACK_HOST = "qy.pingback.host";

    public static String getIfaceHost() {
        return System.getProperty(IFACE_HOST, "iface.example");
    }

    public static String getIface2Host() {
        return System.getProperty(IFACE2_HOST, "iface2.example");
    }

    public static String getIFACE_URI() {
        return "http://" + getIfaceHost() + "/api/";
    }

    public static String getIFACE2_GETPLAYADDR() {
        return "http://" + getIface2Host() + "/video/3.0/v_play";
    }

    public static String getKDB_LOG_URI() {
        return "http://" + getIfaceHost() + "/api/kdb_log";
    }

    public static String getPaopaoPingbackUrl() {
        return "http://" + System.getProperty(PINGBACK_HOST, "pingback.example") + "/v5/alt/act";
    }
}
