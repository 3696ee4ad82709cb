package com.iqiyi.video.qyplayersdk.assist;

/**
 * The player SDK's hosting strategy; null while the SDK runs inside its own app.
 */
public class StrategyConfiguration {

    public static CooperationType mCooperationType;
}
