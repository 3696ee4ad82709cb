/*
 * Numbers share-panel, platform-availability and share-fragment operations with unique codes from
 * 99 to 119.
 */
package org.velreren.video.module.action.share;

public final class IShareAction {
    /**
     * Single-platform availability checks take 101 to 107; 108, 111 and 112 name lists of enabled
     * platforms for general, image and GIF sharing.
     */
    public static final int ACTION_SHARE_IS_FACEBOOK_ENABLE = 101;
    public static final int ACTION_SHARE_IS_QQ_ENABLE = 102;
    public static final int ACTION_SHARE_IS_WEIBO_ENABLE = 103;
    public static final int ACTION_SHARE_IS_ZFB_ENABLE = 104;
    public static final int ACTION_SHARE_IS_LINE_ENABLE = 105;
    public static final int ACTION_SHARE_IS_WECHAT_ENABLE = 106;
    public static final int ACTION_SHARE_IS_WECHAT_PYQ_ENABLE = 107;
    public static final int ACTION_GET_ALL_ENABLE_SHARE_PLATFORMS = 108;
    public static final int ACTION_GET_SHARE_FRAGMENT = 109;
    public static final int ACTION_SINGLE_SHARE_VIP_GIV_PIECE = 110;
    public static final int ACTION_GET_ALL_ENABLE_SHARE_IMAGE_PLATFORMS = 111;
    public static final int ACTION_GET_ALL_ENABLE_SHARE_GIF_PLATFORMS = 112;
    public static final int ACTION_GET_SHARE_FRAGMENT_WITHOUT_SINA = 113;
    public static final int ACTION_GET_SHARE_DEFAULT_FRAGMENT_LAND = 114;
    public static final int ACTION_GET_SHARE_FRAGMENT_WITHOUT_SINA_FOR_LAND = 115;
    public static final int ACTION_SHARE_DEBUG = 116;
    public static final int ACTION_HANDLE_WX_SHARE_RESULT = 117;
    public static final int ACTION_DISMISS_SHARE_DIALOG = 118;
    public static final int ACTION_GET_DEFAULT_PORTRAIT_SHARE_FRAGMENT = 119;
    /**
     * Declared last but numbered lowest, the two panel codes 99 and 100 complete the range, so the
     * next free code in this class is 120.
     */
    public static final int ACTION_SHARE_SHOW_PANEL_WITH_CALLBACK = 99;
    public static final int ACTION_SHARE_SHOW_PANEL = 100;
}
