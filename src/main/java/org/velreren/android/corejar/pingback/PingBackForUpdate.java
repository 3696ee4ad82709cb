/*
 * Sends click pingbacks for the upgrade popups on page qy_home, choosing between the smart and
 * general upgrade blocks. Callers set the static flags before sending. The four-argument
 * sendPingback picks the block from isSmartUpgrade alone; isGeneralUpgrade is only stored and read
 * back.
 */
package org.velreren.android.corejar.pingback;

import android.content.Context;

import org.velreren.android.corejar.deliver.PingbackSimplified;

/**
 * 描述更新点击按钮的pingback发送
 * 
 */
public class PingBackForUpdate {
    /**
     * 一般更新的block
     */
    public static final String BLOCK_GENERAL = "general_upgrade_popup";
    /**
     * 智能更新的block
     */
    public static final String BLOCK_SMART = "smart_upgrade_popup";

    /**
     * Process-wide flag shared by every caller, and not reset after sending.
     */
    private static boolean isSmartUpgrade = false;

    public static boolean isSmartUpgrade() {
        return isSmartUpgrade;
    }

    public static void setIsSmartUpgrade(boolean isSmartUpgrade) {
        PingBackForUpdate.isSmartUpgrade = isSmartUpgrade;
    }

    private static boolean isGeneralUpgrade = false;

    public static boolean isGeneralUpgrade() {
        return isGeneralUpgrade;
    }

    public static void setIsGeneralUpgrade(boolean isGeneralUpgrade) {
        PingBackForUpdate.isGeneralUpgrade = isGeneralUpgrade;
    }

    /**
     * 自动根据升级类型判断block并发送pingback
     */
    public static void sendPingback(Context context, String rseat, String t, String rclktp) {
        // Example: with isSmartUpgrade true the block is smart_upgrade_popup; otherwise it is
        // general_upgrade_popup, whatever isGeneralUpgrade holds.
        if (isSmartUpgrade) {
            sendPingback(context, BLOCK_SMART, rseat, t, rclktp);
        } else {
            sendPingback(context, BLOCK_GENERAL, rseat, t, rclktp);
        }
    }

    public static void sendPingback(Context context, String block, String rseat, String t, String rclktp) {
        // rclktp is sent as an extra parameter beside rpage, block, rseat and t.
        PingbackSimplified.obtain().setRpage("qy_home").setBlock(block).setRseat(rseat).setT(t)
                .addExtraParam("rclktp", rclktp).send();
    }
}
