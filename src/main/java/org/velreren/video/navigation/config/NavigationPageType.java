/*
 * String keys that identify navigation page types, such as "hot", "video", "my" and "follow".
 * NAVI_TYPE_LOHAS holds "find", so that constant's name and its value differ.
 */
package org.velreren.video.navigation.config;

public interface NavigationPageType {
    public final static String NAVI_TYPE_HOT = "hot";

    public final static String NAVI_TYPE_VIDEO = "video";
    public final static String NAVI_TYPE_REC = "rec";

    public final static String NAVI_TYPE_NAV = "nav";
    public final static String NAVI_TYPE_PLAYER = "player";

    public final static String NAVI_TYPE_DISCOVERY = "discovery";
    public final static String NAVI_TYPE_FRIEND = "friend";
    public final static String NAVI_TYPE_MY = "my";
    public final static String NAVI_TYPE_VIP = "vip";
    public final static String NAVI_TYPE_LOHAS = "find";
    public final static String NAVI_TYPE_FOLLOW = "follow";

}
