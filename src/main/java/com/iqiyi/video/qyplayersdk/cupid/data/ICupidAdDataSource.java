/*
 * Declares one entry point for each ad kind (pre-roll, overlay, whole-corner, pause, corner, view
 * point, render, rate and banner ads), each taking the ad data as a string. onAdReady is the
 * exception: it takes an ad id instead. Each method hands its parsed result to an
 * ILoadCupidADCallback, which receives a QYAdDataSource.
 */
package com.iqiyi.video.qyplayersdk.cupid.data;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;

/**
 * Turns the ad engine's slot data of each kind of ad into ads for the views.
 */
public interface ICupidAdDataSource {

    void onPreAdDataSourceReady(String adJson, ILoadCupidADCallback callback);

    void onAdReady(int cupidPrerAdId, ILoadCupidADCallback callback);

    void onCommonOverlayerAdDataSourceReady(String adJson, ILoadCupidADCallback callback);

    void onWholeCornerAdDataSourceReady(String adJson, ILoadCupidADCallback callback);

    void onPauseAdDataSourceReady(String adJson, ILoadCupidADCallback callback);

    void onCornerAdDataSourceReady(String adJson, ILoadCupidADCallback callback);

    void onViewPointAdDataSourceReady(String adJson, ILoadCupidADCallback callback);

    void onRenderAdDataSourceReady(String adJson, ILoadCupidADCallback callback);

    void onRateAdDataSourceReady(String ads, ILoadCupidADCallback callback);

    void onBannerCacheAdDataSourceReady(String ads, ILoadCupidADCallback callback);

    void onBannerEpisodeAdDataSourceReady(String ads, ILoadCupidADCallback callback);

    /**
     * Gets the ads once they are parsed.
     */
    interface ILoadCupidADCallback<T> {

        void onCupidADLoaded(QYAdDataSource dataSource);
    }
}
