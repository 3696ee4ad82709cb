/*
 * Starts the player and pay SDKs on demand and holds the flags that tell whether they are ready.
 * initPlayer and initPay each run their setup at most once, guarded by playerReady and payReady.
 * Both read BaseApplication's static context, so they must run after attach(). initPay also uses
 * QyContext.sAppContext, which BaseApplication assigns earlier in the same syncTask. sdkReady is
 * set from outside by BaseApplication's syncTask once its steps are done.
 */
package com.velreren.android.ticket.base.app;

import android.app.Application;

import com.iqiyi.basepay.api.PayConfig;
import com.iqiyi.basepay.api.PayManager;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.pay.PayAppConfig;
import com.velreren.android.ticket.pay.PayDeviceInfo;
import com.velreren.android.ticket.pay.PayEmptyListener;
import com.velreren.android.ticket.pay.PayFinanceInfo;
import com.velreren.financesdk.forpay.base.config.SdkManager;

import org.teldetix.video.facade.IQPlayerInitConfig;
import org.teldetix.video.facede.QYAppFacede;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.property.QYProperties;
import org.velreren.video.module.ModuleRegistervideoview;
import org.velreren.video.module.download.DownloadModule;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.PlayRecordModule;

/**
 * 控制第三方sdk初始化
 * 比如player等，控制类初始化时序
 */
public class SdkInitializer {

    /**
     * Volatile because it is written on a pool thread and may be read on other threads.
     */
    private static volatile boolean sdkReady;

    /**
     * Becomes true only at the end of initPlayer, after all player modules and the facade are set
     * up.
     */
    private static boolean playerReady;

    /**
     * Becomes true only at the end of initPay, after both pay SDKs have been initialized.
     */
    private static boolean payReady;

    public static boolean isPlayerReady() {
        return playerReady;
    }


    public static boolean isSdkReady() {
        return sdkReady;
    }


    public static void setSdkReady(boolean sdkReady) {
        SdkInitializer.sdkReady = sdkReady;
    }


    public static void initPlayer(){
        // Later calls do nothing once the first call has finished.
        if(!playerReady){
            ModuleManager.getInstance().setGlobalContext(BaseApplication.sApplicationContext, true);
            // The modules the player asks for: itself under "player", its watch records and the
            // offline-video list.
            ModuleRegistervideoview.registerModules(BaseApplication.sApplicationContext);
            // The record controller is initialized before the module is registered.
            PlayRecordModule.getInstance().initController(BaseApplication.sApplicationContext);
            ModuleManager.getInstance().registerModule("playrecord", PlayRecordModule.getInstance());
            // Each module is registered with both the ModuleManager singleton and the static v2
            // registry.
            org.velreren.video.module.v2.ModuleManager.registerModule("playrecord", PlayRecordModule.getInstance());
            ModuleManager.getInstance().registerModule("download", DownloadModule.getInstance());
            org.velreren.video.module.v2.ModuleManager.registerModule("download", DownloadModule.getInstance());
            // The same download module also answers to the name "download_service" in the v2
            // registry.
            org.velreren.video.module.v2.ModuleManager.registerModule("download_service", DownloadModule.getInstance());
            IQPlayerInitConfig config = new IQPlayerInitConfig.Builder()
                    .forWho(17)
                    .initPingbackManager(true)
                    .initHttpManager(true)
                    .mKey(QYProperties.getExportKey())
                    .build();
            // The cast relies on attach() having stored the Application itself in
            // sApplicationContext.
            QYAppFacede.getInstance().initAppForQiyi((Application) BaseApplication.sApplicationContext, null, config);
            SharedPreferencesFactory.set(QyContext.sAppContext, "cellular_data_tip", 0);
            SharedPreferencesFactory.set(QyContext.sAppContext, "PLAYER_SDK_NET_WORK_LAYER_TYPE", 0);
            QYAppFacede.getInstance().setIsDebug(AppConfig.debugMode, BaseApplication.sApplicationContext);
            // Set last, so a step that throws above leaves the flag false and a later call runs
            // the whole setup again.
            playerReady = true;
        }

    }

    public static void initPay(){

        // Later calls do nothing once the first call has finished.
        if(!payReady){
            PayConfig config = new PayConfig.Builder()
            //账号/Device所需信息
            .setAccountProvider(new PayAppConfig(BaseApplication.sApplicationContext))
            //Pingback
            .setPingbackProvider(new PayDeviceInfo())
            //初始化回调
            .setInitCallback(new PayEmptyListener())
            .build();

            // Gets QyContext.sAppContext, not BaseApplication's static field.
            PayManager.getInstance().init(QyContext.sAppContext, config);
            // The card-pay SDK (bank cards, pay password, balance pay) takes its own config.
            com.velreren.financesdk.forpay.base.config.PayConfig financeConfig = new com.velreren.financesdk.forpay.base.config.PayConfig();
            financeConfig.setAppInfo(new PayFinanceInfo(BaseApplication.sApplicationContext));
            financeConfig.setDeviceInfo(new PayDeviceInfo());
            // The card-pay SDK is initialized only after PayManager, and payReady is set after
            // both.
            SdkManager.getInstance().init(QyContext.sAppContext, financeConfig);
            payReady = true;
        }
    }


}
