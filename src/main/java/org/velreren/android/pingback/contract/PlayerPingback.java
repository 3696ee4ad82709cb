/*
 * Declares the player pingback contract: name, endpoint, a retry count of 10 and the default
 * parameter class. Its single field t is signature key 0.
 */
package org.velreren.android.pingback.contract;

import org.velreren.android.pingback.annotations.KeyField;
import org.velreren.android.pingback.annotations.PingbackContract;
import org.velreren.android.pingback.parameters.PlayerCommonParameter;

/**
 * 播放器pingback
 */
@PingbackContract(name = "player_pbcldctr",
        retry = 10,
        url = "http://msg.qy.net/b",
        defaultParamClazz = PlayerCommonParameter.class)
public abstract class PlayerPingback extends BasePingbackModel {
    @KeyField(signature = 0)
    protected String t;
}
