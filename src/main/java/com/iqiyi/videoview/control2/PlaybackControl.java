/*
 * Playback-side contract for gesture controls: state queries (speed mode, ads, pause, touching,
 * live, playing), setters for volume, brightness, progress and locking, and lifecycle hooks.
 */
package com.iqiyi.videoview.control2;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

public interface PlaybackControl {

	boolean isSpeedMode();

	boolean isAdPlaying();

	boolean isPaused();

	void setVolume(int volume);

	void setFullScreen(boolean value);

	void setBrightness(int brightness);

	void setLocked(boolean value);

	void setProgressValue(int progress);

	void setAnimating(boolean value);

	void onRelease();

	void onResume2();

	boolean isTouching();

	PlayerInfo getPlayerInfo();

	boolean isLive();

	boolean isPlayingVideo();

}
