package com.velreren.financesdk.forpay.base.config.info;

/**
 * The device values the host app hands to the card-pay SDK's statistics (PayConfig.deviceInfo).
 */
public interface PingbackInfo {
    String getKey();

    String getQiyiIdV2();

    String getP1();

    String getDe();

    String getMode();

    String getHu();
}
