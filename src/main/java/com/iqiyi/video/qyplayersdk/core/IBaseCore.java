package com.iqiyi.video.qyplayersdk.core;

import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.data.model.BigCoreBitRate;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

/**
 * This is the control surface of a player core. Mute state uses the codes defined below.
 */
public interface IBaseCore {
    
    void buildPlayer(PlayerSetting playerSetting, MctoPlayerUserInfo userInfo);
    
    void setVideoPath(QYPlayerMovie player);
    
    void start();
    
    /**
     * 影片停止播放
     */
    void stop();
    
    /**
     * 设置分辨率
     * @param bitRate
     */
    void changeRate(BigCoreBitRate bitRate);
    void pause();
    
    /**
     * 声音大小设置接口
     * @param left
     * @param right
     */
    void setVolume(int left, int right);
    /**
     * 播放器内静音
     * @param tag 静音状态
     * 取值解释：
     * 	0 不静音
     *  1 静音广告
     *  2 静音影片
     *  3 影片和广告都静音
     */
    void setMute(int tag);
    
    /**
     * Its mute argument is separate from setMute's tag parameter. No codes are documented for it
     * here.
     */
    void setMuteWithIntercept(int mute);

    
    /**
     * 静音状态取值
     */
    int VOLUME = 0;
    int MUTE_AD = 1;
    int MUTE_MOVIE = 2;
    int MUTE_ALL = 3;

    void setSurface(Surface surface);
    
    /**
     * 视频尺寸变化
     * @param width
     * @param height
     */
    void videoSizeChanged(int width, int height);
    
    /**
     * @param cutx
     * @param cuty
     * @param cutw
     * @param cuth
     */
    void setVideoSize(final int cutx, final int cuty, final int cutw, final int cuth, boolean isFinalVideoSize);
    
    void seekTo(long position);
    
    
    /**
     * After release, the player must be built again with buildPlayer before further use.
     */
    void release();
    
    long getCurrentPosition();
    
    long getDuration();
    
    int getBufferLength();
    
    QYVideoInfo getVideoInfo();

}
