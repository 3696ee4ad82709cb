/*
 * Builds the pingbacks of the fun membership cashier page. Each method fills a PingbackManager2
 * builder with rpage "fun_casher", fv, fc and requestId, then sends it. The page show uses t "22".
 * Clicks use t "20" with an rseat of "pay", "privilege" or "product", and the last two also carry
 * the clicked position.
 */
package com.iqiyi.pay.fun.statistics;

import com.iqiyi.basepay.pingback.PingbackManager2;

/** Pingbacks of the fun membership page. */
public class FunStatistics {

    public static void sendPageShow(String fv, String fc, String requestId) {
        PingbackManager2.getInstance().put("t", "22").put("rpage", "fun_casher")
                .put("fv", fv)
                .put("fc", fc)
                .put("requestId", requestId).send();
    }

    public static void sendPayClick(String fv, String fc, String requestId) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "fun_casher").put("rseat", "pay")
                .put("fv", fv)
                .put("fc", fc)
                .put("requestId", requestId).send();
    }

    /**
     * The position is sent as text, so 2 goes as "2".
     */
    public static void sendPrivilegeClick(String fv, String fc, String requestId, int position) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "fun_casher").put("rseat", "privilege")
                .put("fv", fv)
                .put("fc", fc)
                .put("requestId", requestId)
                .put("position", String.valueOf(position)).send();
    }

    public static void sendProductClick(String fv, String fc, String requestId, int position) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "fun_casher").put("rseat", "product")
                .put("fv", fv)
                .put("fc", fc)
                .put("requestId", requestId)
                .put("position", String.valueOf(position)).send();
    }

}
