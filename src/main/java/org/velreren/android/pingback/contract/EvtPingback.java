/*
 * Declares the event pingback contract with its name, endpoint and default parameter class. The ct
 * field is marked as signature key 0, and EvtPingbackModel returns it as its single signature
 * value.
 */
package org.velreren.android.pingback.contract;

import org.velreren.android.pingback.annotations.KeyField;
import org.velreren.android.pingback.annotations.PingbackContract;
import org.velreren.android.pingback.parameters.EvtCommonParameter;

/**
 * 事件pingback
 */
@PingbackContract(name = "evt_pbcldctr",
        url = "http://msg.qy.net/evt",
        defaultParamClazz = EvtCommonParameter.class)
public abstract class EvtPingback extends BasePingbackModel {
    @KeyField(signature = 0)
    protected String ct;
    protected String st;
}
