/*
 * Turns an error code into an integer jump action, using the jump value that PlayErrorMessageMgr
 * holds for that code. The constants name the known actions, and ZONE_LIMIT_ERROR_CODE is the only
 * code for which PlayerErrorProcessor acts on the zone-limit action.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.text.TextUtils;

import org.teldetix.video.data.PlayErrorMessageMgr;
import org.velreren.basecore.utils.ExceptionUtils;

public class PlayErrorJumpUtils {

    /**
     * 默认值## 没有跳转动作
     */
    public static final int ERROR_NO_JUMP = 0;

    /**
     * 请求购买
     */
    public static final int ERROR_JUMP_REQUEST_BUY = 1;

    /**
     * 错区落层
     */
    public static final int ERROR_JUMP_ZONE_LIMIT = 2;

    /**
     * 跳转多终端面板
     */
    public static final int ERROR_JUMP_CONCURRENT = 3;

    /**
     * 跳转 直接封禁流程
     */
    public static final int ERROR_JUMP_BLOCK_VIP = 4;

    /**
     * 弹出 下载全功能内核 dialog
     */
    public static final int ERROR_JUMP_DOWNLOAD_FULL_KERNEL = 5;

    /**
     * 解锁面板
     */
    public static final int ERROR_JUMP_UNLOCK_PANEL = 6;

    /**
     * 错区错误码
     */
    public static final String ZONE_LIMIT_ERROR_CODE = "3-3-Q00508";

    public static int getJumpType(String errorV2Code) {
        // The lookup goes through getJumpValueByV4ErrorCode, whatever the parameter name suggests.
        String jumpValue = PlayErrorMessageMgr.getInstance().getJumpValueByV4ErrorCode(errorV2Code);
        int jumpType = ERROR_NO_JUMP;
        if (!TextUtils.isEmpty(jumpValue)) {
            try {
                // A non-numeric value such as "abc" is logged and yields ERROR_NO_JUMP; an
                // unlisted number such as "9" is returned as it is.
                jumpType = Integer.valueOf(jumpValue);
            } catch (NumberFormatException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }

        return jumpType;
    }

}
