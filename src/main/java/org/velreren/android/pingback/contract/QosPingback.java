/*
 * Declares the QoS report contract: name, endpoint, a retry count of 3 and default parameter
 * class. t is signature key 0 and ct is key 1, matching the order QosPingbackModel returns them.
 */
package org.velreren.android.pingback.contract;

import org.velreren.android.pingback.annotations.KeyField;
import org.velreren.android.pingback.annotations.PingbackContract;
import org.velreren.android.pingback.parameters.QosCommonParameter;

/**
 * qos信息上报
 */
@PingbackContract(name = "qos_pbcldctr",
        retry = 3,
        url = "http://msg.qy.net/qos",
        defaultParamClazz = QosCommonParameter.class)
public abstract class QosPingback extends BasePingbackModel {
    @KeyField(signature = 1)
    protected String ct;
    @KeyField(signature = 0)
    protected String t;
}
