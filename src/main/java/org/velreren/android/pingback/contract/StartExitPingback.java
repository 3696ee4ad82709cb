/*
 * Declares the startup/exit pingback contract: name, endpoint, a retry count of 10 and default
 * parameter class. t is signature key 0, while os, re and tm are sent as plain parameters.
 */
package org.velreren.android.pingback.contract;

import org.velreren.android.pingback.annotations.KeyField;
import org.velreren.android.pingback.annotations.PingbackContract;
import org.velreren.android.pingback.parameters.StartExitCommonParameter;

/**
 * 启动退出pingback
 */
@PingbackContract(name = "startupexit_pbcldctr",
        retry = 10,
        url = "http://msg.qy.net/b",
        defaultParamClazz = StartExitCommonParameter.class)
public abstract class StartExitPingback extends BasePingbackModel {
    @KeyField(signature = 0)
    protected String t;
    protected String os;
    protected String re;
    protected String tm;
}
