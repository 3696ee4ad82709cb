/*
 * Declares the extended operations a player core offers beyond the base contract: user login and
 * logout, queries for bit rates, audio tracks, subtitles, watermark, VIP types and live Dolby
 * support, switches for subtitle, audio track, audio mode and playback speed, raw integer-keyed
 * command calls, live messaging and server time, chaining a next movie, load control and cleanup.
 */
package com.iqiyi.video.qyplayersdk.core;

import com.iqiyi.video.qyplayersdk.core.data.model.BigCoreBitRate;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

import java.util.List;

import org.teldetix.video.mode.PlayerRate;

public interface IBigCore {

    void login(MctoPlayerUserInfo userInfo);

    void logout();

    boolean isSupportAudioMode();

    boolean isHdcpLimit();

    void clearSavePosition();

    String getMovieJSON();

    List<PlayerRate> getAllBitRates();

    BigCoreBitRate getCurrentBitRate();

    VideoWaterMarkInfo getWaterMarkInfo();

    AudioTrack getCurrentAudioTrack();

    AudioTrackInfo getAudioTrackInfo();

    List<PlayerRate> getLiveDolbyList();

    boolean isSupportDolbyForLive();

    SubtitleInfo getSubtitleInfo();

    int[] getVipTypes();

    void capturePicture();

    void changeVideoSpeed(int speed);

    /**
     * Takes an integer key with a string value and returns a string; the ad variant below has the
     * same shape.
     */
    String invokeQYPlayerCommand(int key, String val);

    String invokeQYPlayerAdCommand(int key, String val);

    void changeSubtitle(Subtitle subtitle);

    void changeAudioTrack(AudioTrack audioTrack);

    /**
     * Unlike changeAudioTrack, this returns an AudioTrack for the given mode.
     */
    AudioTrack switchAudioMode(int mode);

    long getEPGServerTime();

    void setLiveMessage(int msgType, String params);

    void setNextMovieInfo(QYPlayerMovie movie);

    boolean startNextMovie();

    void startLoad();

    void stopLoad();

    int getAdsTimeLength();

    void skipSlide(boolean skip);

    void releaseCoreCallback();

    void releaseCacheData();

}
