/*
 * Starts the movie test app: onCreate runs logging, location, networking, player and image-loader
 * setup in a fixed order on the main thread. Logging comes first because it turns on
 * AppConfig.debugMode, which the network setup reads.
 */
package com.velreren.android.ticket.movietest;

import android.content.Context;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.network.RxNetwork;

import org.teldetix.video.facede.QYAppFacede;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.video.module.icommunication.ModuleManager;

public class MovieApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initLog();
        initLocation();
        initNetWork();
        initPlayerConfig();
        initImageLoader(this);
    }

    private void initLocation() {
        LocationUtils.stopLocation();
    }

    private void initLog(){
        TicketLogger.initialize();
        // Must stay before initNetWork: applyDnsConfig and enableLogging only act when this flag
        // is true, so setting it later would silently skip both.
        com.velreren.android.ticket.AppConfig.debugMode = true;
    }

    private void initNetWork(){
        RxNetwork.init(this);
        // Configures the shared RxHttp singleton in one chain. Retry is off, so no retry or
        // cookie-date interceptors are added, and all three timeouts are 10 seconds.
        RxNetwork.getInstance().getRxHttp()
                .setBaseUrl(AppConfig.serverUrl)
                .enableCache()
                .addHeaderInterceptor()
                .enableRetry(false)
                .applyDnsConfig()
                .setConnectTimeout(10)
                .setReadTimeout(10)
                .setWriteTimeout(10)
                .enableLogging(com.velreren.android.ticket.AppConfig.debugMode);
    }

    private void initPlayerConfig(){
        ModuleManager.getInstance().setGlobalContext(this, true);
        QYAppFacede.getInstance().initAppForQiyi(this, 11);
    }

    private void initImageLoader(Context context) {
        ImageLoaderConfig imageConfig = new ImageLoaderConfig.ImageLoaderConfigBuilder(context)
        .build();
        ImageLoader.init(imageConfig);
    }
}
