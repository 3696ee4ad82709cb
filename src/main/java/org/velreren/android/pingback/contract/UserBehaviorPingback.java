/*
 * Declares the fields shared by the user-behavior pingback contract and decides which of them form
 * its signature. The annotation binds the contract name, endpoint and default parameter class.
 * UserBehaviorPingbackModel fills these package-private fields through its setters and sends them
 * as parameters.
 */
package org.velreren.android.pingback.contract;

import android.text.TextUtils;

import org.velreren.android.pingback.annotations.PingbackContract;
import org.velreren.android.pingback.parameters.UserBehaviorCommonParameter;

@PingbackContract(name = "act_pbcldctr",
        url = "http://msg.pingback.example/v5/alt/act", defaultParamClazz = UserBehaviorCommonParameter.class)
abstract class UserBehaviorPingback extends BasePingbackModel {
    /**
     * Event code; getSignatureValues reads it to choose how many of the fields after it join the
     * signature.
     */
    String t;
    String rpage;
    String block;
    String rseat;

    String bstp;
    String position;
    String purl;

    String s2;
    String s3;
    String s4;
    String p2;
    String qpid;

    String mcnt;

    String c1;
    String aid;

    @Override
    protected String[] getSignatureValues() {
        // The signature grows by one field per code: "22" gives {t, rpage}, "21" adds block and
        // "20" adds rseat. For example, t="21", rpage="home" and block="b1" yield {"21", "home",
        // "b1"}. A null, empty or unknown t gives an empty array.
        if (TextUtils.isEmpty(t)) {
            return new String[0];
        } else if ("20".equals(t)) {
            return new String[]{t, rpage, block, rseat};
        } else if ("21".equals(t)) {
            return new String[]{t, rpage, block};
        } else if ("22".equals(t)) {
            return new String[]{t, rpage};
        } else {
            return new String[0];
        }
    }
}
