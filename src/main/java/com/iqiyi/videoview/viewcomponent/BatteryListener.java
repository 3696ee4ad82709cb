/*
 * Callbacks for the battery level as a percentage and for charging changes, fed by
 * BatteryChangedReceiver.
 */
package com.iqiyi.videoview.viewcomponent;

public interface BatteryListener {

    void onBatteryLevel(int level);

    void onChargingChanged(boolean charging);
}
