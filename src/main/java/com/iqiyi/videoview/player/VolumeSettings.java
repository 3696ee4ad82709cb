/*
 * Mutable holder for a level and its maximum, plus charging and low-battery flags. The defaults
 * are 0 of 100 with both flags false. The setters store values as given, with no clamping, so
 * currentValue may exceed maxValue or go negative.
 */
package com.iqiyi.videoview.player;

public class VolumeSettings {
    // 最大级别
    private int maxValue = 100;
    // 当前级别
    private int currentValue = 0;

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    //充电状态
    private boolean charging;
    //低电量
    private boolean lowBattery;

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public boolean isLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(boolean lowBattery) {
        this.lowBattery = lowBattery;
    }
}
