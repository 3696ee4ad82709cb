package com.iqiyi.pay.vip.statistics;

import com.iqiyi.basepay.pingback.PingbackManager2;

/** Pingbacks of the VIP products shared by the VIP and fun pages. */
public class VipStatistics {

    public static void sendAutoRenewClick(String pid, String requestId, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "auto_renew")
                .put("pid", pid)
                .put("requestId", requestId)
                .put("region", region).send();
    }

}
