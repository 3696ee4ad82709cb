/*
 * Callback contract for touch gestures: start and end of a touch, a scale factor, and
 * direction-tagged change or step events for seek, brightness, volume and progress.
 */
package com.iqiyi.videoview.control2;

public interface GestureCallback {

	void onTouchStart();

	void onScale(double factor);

	void onSeekTo(int progress);

	void onBrightnessChange(int direction, float distance);

	void onSeekStep(int direction, int steps);

	void onTouchEnd();

	void onVolumeChange(int direction, float distance);

	void onProgressChange(int direction, int shift);

	void onBrightnessStep(int direction, float distance);

	void onSeekEnd(int direction, int steps);

	void onVolumeStep(int direction, float distance);

}
