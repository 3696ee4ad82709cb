/*
 * Lists integer codes for navigation operations: opening and exiting pages, key handling, instance
 * state, pingbacks and red-dot notices.
 */
package org.velreren.video.module.action.qynavigation;

/**
 * Action codes for navigation, with values from 101 to 127. As compile-time constants they are
 * inlined into callers, so a renumbered value only takes effect in code rebuilt against this
 * class.
 */
public final class INavigationAction {
    /**
     * 101 here equals IPluginCenterAction's ACTION_PLUGINCENTER_GET_PLUGIN_PACKAGE_SIZE, so
     * dispatch must also know which class a code belongs to.
     */
    public static final int ACTION_OPEN_PAGE = 101;
    public static final int ACTION_OPEN_PAGE_PARAM = 102;
    public static final int ACTION_POST_EVENT = 103;
    public static final int ACTION_GET_NAVI_TEXT = 104;
    public static final int ACTION_INIT_NAVIGATION = 105;
    public static final int ACTION_OPEN_PAGE_CONFIG = 106;
    public static final int ACTION_GET_CURRENT_PAGE = 107;
    public static final int ACTION_SET_CUSTOM_CLICK_PAGE = 108;
    public static final int ACTION_EXIT_PAGE = 109;
    public static final int ACTION_KEY_DOWN = 110;
    public static final int ACTION_SAVE_INSTANCE_STATE = 111;
    public static final int ACTION_RECOVER_INSTANCE_STATE = 112;
    public static final int ACTION_LOAD_BOTTOM_THEME = 113;
    public static final int ACTION_PINGBACK_SWITCH = 114;
    public static final int ACTION_PINGBACK_CLICK = 115;
    public static final int ACTION_PINGBACK_DOUBLE_CLICK = 116;
    /**
     * Red-dot codes form one block from 117 to 121, with ACTION_SHOW_MY_REDDOT (118) placed among
     * the notify codes rather than after them.
     */
    public static final int ACTION_NOTIFY_REDDOT = 117;
    public static final int ACTION_SHOW_MY_REDDOT = 118;
    public static final int ACTION_NOTIFY_REDDOT_FIND = 119;
    public static final int ACTION_NOTIFY_REDDOT_PAOPAO = 120;
    public static final int ACTION_NOTIFY_REDDOT_MY = 121;
    public static final int ACTION_TAB2_IS_HOT = 122;
    public static final int ACTION_TAB2_IS_SERVICE = 123;
    /**
     * Pingback codes are not contiguous: switch, click and double click are 114 to 116, while
     * refresh is 124.
     */
    public static final int ACTION_PINGBACK_REFRESH = 124;
    public static final int ACTION_GET_CONFIG_FACTORY = 125;
    public static final int ACTION_GET_NAVIGATION_BUTTON = 126;
    public static final int ACTION_SET_PARAM_INJECTOR = 127;
}
