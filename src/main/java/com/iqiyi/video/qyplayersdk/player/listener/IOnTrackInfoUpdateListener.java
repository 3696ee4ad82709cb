/*
 * Callback contract the player uses to report rate, audio-track and subtitle changes, subtitle
 * text and audio data; it keeps no state and sets no order among the calls.
 */
package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import org.teldetix.video.mode.PlayerRate;

/**
 * Told of rate, audio-track and subtitle changes, subtitles and audio data.
 */
public interface IOnTrackInfoUpdateListener {

    void onRateChange(boolean isChanged, PlayerRate from, PlayerRate to);

    void onAudioTrackChange(boolean changeFinish, AudioTrack from, AudioTrack to);

    void onSubtitleChanged(Subtitle subtitle);

    void onShowSubtitle(String headerText);

    /**
     * The two ints and the byte array are passed through as the core gives them; this interface
     * gives num and num1 no fixed meaning.
     */
    void onGetAudioData(int num, byte[] data, int num1, double volume, double peek);
}
