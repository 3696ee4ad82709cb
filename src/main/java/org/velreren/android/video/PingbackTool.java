package org.velreren.android.video;

import android.content.Context;

import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;

/**
 * Pingbacks of the VIP and finance pages, sent through MessageDelivery like the other click pingbacks.
 */
public class PingbackTool {
    /** A page show: type t on page rpage, with the block and seat when given and the page it came from as rseat otherwise. */
    public static void sendPingbackVipsPages(Context context, String block, String rpage, String rseat, String fromPage, String t) {
        ClickPingbackNewStatistics statistics = new ClickPingbackNewStatistics();
        statistics.t = t;
        statistics.rpage = rpage;
        statistics.block = block;
        statistics.rseat = rseat == null || rseat.length() == 0 ? fromPage : rseat;
        MessageDelivery.getInstance().deliver(context, statistics);
    }
}
