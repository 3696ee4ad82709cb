package org.velreren.context.constants;

/**
 * The app's interface servers. Requests reach them through the HTTP layer, whose host setting
 * ("net.hosts") points a run at servers on this machine.
 */
public class URLConstants {
    private static final String IFACE_HOST = "iface.example";
    private static final String IFACE2_HOST = "iface2.example";

    public static String getIfaceHost() {
        return IFACE_HOST;
    }

    public static String getIface2Host() {
        return IFACE2_HOST;
    }

    public static String getIFACE_URI() {
        return "http://" + IFACE_HOST + "/api/";
    }

    public static String getIFACE2_GETPLAYADDR() {
        return "http://" + IFACE2_HOST + "/video/3.0/v_play";
    }

    public static String getKDB_LOG_URI() {
        return "http://" + IFACE_HOST + "/api/kdb_log";
    }

    public static String getPaopaoPingbackUrl() {
        return "http://pingback.example/v5/alt/act";
    }
}
