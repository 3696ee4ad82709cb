/*
 * Sends page events as pingbacks: record fills a PingbackBuilder with t, rpage, block and rseat
 * and sends it at once, while log and send only forward to record.
 */
package com.velreren.financesdk.forpay.statistics;

import com.velreren.financesdk.forpay.pingback.PingbackBuilder;

/**
 * Page events of the card-pay SDK: t (20 click, 21 show, 22 page), rpage, block and rseat.
 */
public class PayStatistics {

    /**
     * Starts a builder holding one pair, for callers that add more pairs and send it themselves.
     */
    public static PingbackBuilder create(String key, String value) {
        return new PingbackBuilder().put(key, value);
    }

    public static void record(String t, String rpage, String block, String rseat) {
        create("t", t).put("rpage", rpage).put("block", block).put("rseat", rseat).send();
    }

    public static void log(String t, String rpage, String block, String rseat) {
        record(t, rpage, block, rseat);
    }

    public static void send(String t, String rpage, String block, String rseat) {
        record(t, rpage, block, rseat);
    }
}
