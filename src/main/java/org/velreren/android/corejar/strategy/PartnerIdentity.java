package org.velreren.android.corejar.strategy;

/** Which partner build the player runs in. */
public enum PartnerIdentity {
    XiaoMi_PLugin_SDK, SJ_BAIDU_PLAYER_APK
}
