/*
 * Declares the two sides of the network-tip mask layer: IView is what the presenter can ask the
 * layer to redraw, and IPresenter supplies the playback control, album and video info, and
 * data-size strings that the layer shows.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.velreren.baselib.net.NetworkType;

public interface PlayerNetworkTipContract {

    /**
     * Implemented by the base layer: renderWithData redraws without the show-only steps, and
     * updateAudioSizeUI toggles the audio-size row.
     */
    interface IView{

        void renderWithData(NetworkType networkType);
        /**
         * 显示音频大小
         */
        void updateAudioSizeUI(boolean isAudioMode);
    }

    /**
     * Several layer methods call this without a null check, so a layer whose presenter lacks it
     * can fail while rendering.
     */
    interface IPresenter{
        /**
         * 停止播放
         */
        void stopLoad();
        /**
         * 获取当前码率
         */
        int getCurrentCodeRate();

        /**
         * 获取码率大小
         * @param rate
         */
        String getDataSize(int rate);

        /**
         * 视频的码率大小
         */
        String getVideoPlayDataSize();

        /**
         * 获取专辑信息
         *
         */
        PlayerAlbumInfo getPlayerAlbumInfo();

        /**
         * 获取视频信息
         */
        PlayerVideoInfo getPlayerVideoInfo();

        int getSaveCodeRate(Context context);

        String getPlayerLessDataSizeInfo();

        /**
         * 强制忽略省流量
         */
        boolean isForceIgnoreFlow();

        /**
         * 是否直播视频
         */
        boolean isLiveVideo();

        /**
         * 音频码率
         */
        String getAudioPlayDataSize();

        void updateAudioSizeUI();

        void startLoad();

    }
}
