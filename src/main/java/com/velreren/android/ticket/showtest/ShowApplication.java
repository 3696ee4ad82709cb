/*
 * Runs the app's one-time setup: after the base class starts, onCreate configures logging,
 * location, networking, the player module and the image loader, in that order. initLog sets
 * AppConfig.debugMode to true before initNetWork reads it, so HTTP logging ends up enabled. Moving
 * initNetWork ahead of initLog would make it read whatever debugMode held before.
 */
package com.velreren.android.ticket.showtest;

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

public class ShowApplication extends BaseApplication {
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
        // Location updates are stopped at startup, not started.
        LocationUtils.stopLocation();
    }

    private void initLog() {
        TicketLogger.initialize();
        AppConfig.debugMode = true;
    }

    private void initNetWork() {
        // RxNetwork is initialized with the application before getInstance() configures its HTTP
        // client. The settings are: the base URL from AppConfig.serverUrl, caching, a header
        // interceptor, retries off, the DNS config, and timeouts of 10 for connect, read and
        // write.
        RxNetwork.init(this);
        RxNetwork.getInstance().getRxHttp().setBaseUrl(AppConfig.serverUrl)
                .enableCache()
                .addHeaderInterceptor()
                .enableRetry(false).applyDnsConfig()
                .setConnectTimeout(10).setReadTimeout(10).setWriteTimeout(10)
                .enableLogging(AppConfig.debugMode);

    }

    private void initPlayerConfig() {
        // Gives ModuleManager the application context, then initializes the player facade with
        // this application and the value 11.
        ModuleManager.getInstance().setGlobalContext(this,true);
        QYAppFacede.getInstance().initAppForQiyi(this, 11);
    }

    private void initImageLoader(Context ctx) {
        // Only the context is passed to the builder, so every other image loader setting keeps the
        // builder's default.
        ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig.ImageLoaderConfigBuilder(ctx)
                .build();
        ImageLoader.init(imageLoaderConfig);
    }
}
