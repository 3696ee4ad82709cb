/*
 * Broadcast receiver that turns ACTION_BATTERY_CHANGED intents into BatteryListener calls. It
 * reports the charge as a whole percentage, then maps the battery status to a charging flag. Any
 * other action, or a null listener, is ignored.
 */
package com.iqiyi.videoview.viewcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.velreren.android.corejar.debug.DebugLog;

public class BatteryChangedReceiver extends BroadcastReceiver {
    private BatteryListener batteryListener;

    public BatteryChangedReceiver(BatteryListener batteryListener) {
        super();
        this.batteryListener = batteryListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hands the broadcast to VdsAgent before any filtering, so it sees every intent, including
        // ones this receiver ignores.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if(batteryListener!=null && TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, intent.getAction())) {
            //获取充电状态
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            //获取电池电量百分比
            int level = (int)((intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0) / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE,1))*100);
            DebugLog.log("BatteryChangedReceiver", " status :",  status, "; level：" + level + "%");
            // level is EXTRA_LEVEL divided by EXTRA_SCALE, times 100, truncated to int; for
            // example, 1 of 3 gives 33. A missing level reads 0 and a missing scale reads 1. The
            // level is sent before any charging call.
            batteryListener.onBatteryLevel(level);
            // Only CHARGING reports true; DISCHARGING, NOT_CHARGING and FULL report false. UNKNOWN
            // or any other status makes no charging call.
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    DebugLog.log("BatteryChangedReceiver", "battery-status： charging");
                    batteryListener.onChargingChanged(true);
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    DebugLog.log("BatteryChangedReceiver", "battery-status： discharging");
                    batteryListener.onChargingChanged(false);
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    DebugLog.log("BatteryChangedReceiver", "battery-status： uncharged");
                    batteryListener.onChargingChanged(false);
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    DebugLog.log("BatteryChangedReceiver", "battery-status： charge complete");
                    batteryListener.onChargingChanged(false);
                    break;
                default:
                    break;
            }

        }
    }
}
