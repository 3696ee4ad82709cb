/*
 * Declares the activity-page pingback contract: the annotation gives its name, endpoint and
 * default parameter class. The twelve protected string fields hold one event's values, which
 * ActPingbackModel sets through chained setters, sends as parameters and clears on reset.
 */
package org.velreren.android.pingback.contract;

import org.velreren.android.pingback.annotations.PingbackContract;
import org.velreren.android.pingback.parameters.ActCommonParameter;

/**
 * 活动页pingback
 */
@PingbackContract(name = "act_pbcldctr",
        url = "http://msg.qy.net/act",
        defaultParamClazz = ActCommonParameter.class)
public abstract class ActPingback extends BasePingbackModel {
    protected String ce;
    protected String t;
    protected String rpage;
    protected String block;
    protected String rseat;
    protected String position;
    protected String s2;
    protected String s3;
    protected String s4;
    protected String tm;
    protected String itemlist;
    protected String r;
}
