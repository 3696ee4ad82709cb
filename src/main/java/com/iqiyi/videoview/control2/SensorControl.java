/*
 * Sensor-driven view contract: speed mode and sensor queries, display mode, orientation, full
 * screen, and view reset.
 */
package com.iqiyi.videoview.control2;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

public interface SensorControl {

	boolean isSpeedMode();

	void setDisplayMode(int mode);

	void setFullScreen(boolean full);

	boolean isSensorEnabled();

	void setOrientation(int value);

	void resetView();

	void onSensorChanged();

	PlayerInfo getPlayerInfo();

}
