/*
 * Sends click statistics by filling a ClickPingbackStatistics bean and passing it to the message
 * delivery service; the variants differ only in which fields they set.
 */
package com.velreren.feedback.config;

import android.content.Context;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;

public class PingbackUtil {
    public static void sendPingback(Context context, String t, String rpage, String block, String rseat) {
        sendPingbackWithAid(context, t, rpage, block, rseat, "");
    }

    public static void sendPingbackWithAid(Context context, String t, String rpage, String block, String rseat, String aid) {
        // Only t, rpage, block and rseat are logged; aid is sent but not logged.
        DebugLog.d("PingbackUtil", "sendPingback,t=", t, ",rpage=", rpage, ",block = ", block, ",rseat = ", rseat);
        ClickPingbackStatistics bean = new ClickPingbackStatistics();
        bean.t = t;
        bean.rpage = rpage;
        bean.block = block;
        bean.rseat = rseat;
        bean.aid = aid;
        MessageDelivery.getInstance().deliver(context, bean);
    }

    public static void sendRseatPingback(Context context, String rseat, String rpage) {
        ClickPingbackStatistics bean = new ClickPingbackStatistics();
        // Uses a fixed t of 20 and leaves block and aid unset.
        bean.t = "20";
        bean.rpage = rpage;
        bean.rseat = rseat;
        MessageDelivery.getInstance().deliver(context, bean);
    }

    public static void sendCountPingback(Context context, String rseat, String rpage, int mcnt) {
        ClickPingbackStatistics bean = new ClickPingbackStatistics();
        bean.t = "20";
        bean.rpage = rpage;
        bean.rseat = rseat;
        // The count is sent as its decimal string, so 3 becomes "3".
        bean.mcnt = String.valueOf(mcnt);
        MessageDelivery.getInstance().deliver(context, bean);
    }
}
