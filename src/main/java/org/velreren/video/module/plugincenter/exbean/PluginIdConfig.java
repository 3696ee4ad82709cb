package org.velreren.video.module.plugincenter.exbean;

/**
 * Holds string constants that address plugins: each *_ID is a plugin package name, and the
 * DEFAULT_ACTIVITY, SERVICE and similar values are fully qualified component class names. No logic
 * lives here, only values that other code compares with or passes along.
 */
public class PluginIdConfig {
    /***cluster plugin Falcon's **/
    public static final String FALCON_ID = "com.iqiyi.falcon.webview";

    //////////////////////////////Qiyi Plugins//////////////////////////////////////
    public static final String QIYIPAY_DEFAULT_SERVICE    = "org.velreren.android.pay.qywallet.service.QYWalletService";
    /**
     * The pay service and activity form a pair with no ID constant of their own; both classes
     * share one package prefix.
     */
    public static final String QIYIPAY_DEFAULT_ACTIVIYT   = "org.velreren.android.pay.qywallet.QYWalletMainActivity";

    //////////////////////////////other Plugins//////////////////////////////////////
    //appstore
    public static final String APPSTORE_ID               = "tv.pps.appstore";
    /**
     * Fully qualified activity class whose package starts with APPSTORE_ID.
     */
    public static final String APPSTORE_DEFAULT_ACTIVITY = "tv.pps.appstore.software.activity.AppStoreTransferActivity";

    //baiduwallet
    public static final String BAIDUWALLET_ID               = "com.velreren.plugin.wallet";
    /**
     * Transparent activity class under the BAIDUWALLET_ID package.
     */
    public static final String BAIDUWALLET_DEFAULT_ACTIVITY = "com.velreren.plugin.wallet.activity.TransparentActivity";

    //debugcenter
    public static final String DEBUG_ONLINE_CENTER_ID               = "com.velreren.debugcenter";
    /**
     * Entry activity for the debug center, under DEBUG_ONLINE_CENTER_ID's package.
     */
    public static final String DEBUG_CENTER_DEFAULT_ACTIVITY        = "com.velreren.debugcenter.DebugCenterMainActivity";

    //gamecenter
    public static final String GAMECENTER_ID                 = "com.velreren.gamecenter";
    /**
     * This plugin is entered through a service class rather than an activity.
     */
    public static final String GAMECENTER_DEFAULT_SERVICE    = "com.velreren.gamecenter.TransferService";

    //branch_tickets
    public static final String TICKETS_ID                  = "org.velreren.android.tickets";
    /**
     * The tickets plugin defines two components: this default activity and TICKET_INDEX_ACTIVITY
     * below.
     */
    public static final String TICKET_DEFAULT_ACTIVITY     = "org.velreren.android.tickets.TicketsMainActivity";
    public static final String TICKET_INDEX_ACTIVITY       = "org.velreren.android.tickets.activitys.TKInvokeService";

    //paopao
    public static final String PAOPAO_DEFAULT_ACTIVITY    = "com.iqiyi.paopao.ui.activity.PaopaoTransferActivity";

    //video_transfer
    public static final String VIDEO_TRANSFER_ID             = "org.velreren.videotransfer";
    /**
     * Activity class under the VIDEO_TRANSFER_ID package.
     */
    public static final String VIDEO_TRANSFER_DEFAULT_ACTIVITY  = "org.velreren.videotransfer.activity.TransferVideoActivity";

    //route
    public static final String ROUTER_ID                 = "com.velreren.routerplugin";
    /**
     * Service for the router plugin's startup, under ROUTER_ID's package.
     */
    public static final String ROUTER_DEFAULT_STARTUP_SERVICE   = "com.velreren.routerplugin.RouterStartupService";

    //video_editer
    public static final String VIDEO_EDITOR_DEFAULT_ACTIVITY  = "com.iqiyi.share.sdk.videoedit.ui.MediaSelectedActivity";


    //iShowPlugin
    public static final String ISHOW_ID          = "com.iqiyi.ishow";
    /**
     * Main page activity, under ISHOW_ID's package.
     */
    public static final String ISHOW_DEFAULT_ACTIVITY  = "com.iqiyi.ishow.activity.MainPageActivity";

    //QyImallPlugin
    public static final String QIYIMALL_ID          = "com.iqiyi.imall";
    public static final String QIYIMALL_DEFAULT_ACTIVITY  = "com.iqiyi.imall.activity.TransferPageActivity";

    //QiyiLivePlugin
    public static final String GAME_LIVE_ID                 = "com.velreren.game.live.plugin";
    /**
     * Activity class nested below GAME_LIVE_ID's package.
     */
    public static final String GAME_LIVE_DEFAULT_ACTIVITY   = "com.velreren.game.live.plugin.livegames.GameHomeActivity";

    //QiyiComicPlugin
    public static final String QYCOMIC_ID                 = "com.velreren.cartoon";
    /**
     * Entry point is a service under QYCOMIC_ID's package.
     */
    public static final String QYCOMIC_DEFAULT_SERVICE    = "com.velreren.cartoon.service.ComicsEnterService";

    //QiyiLightningPlugin
    public static final String LIGHTNING_ID                = "com.velreren.lightning";
    /**
     * Entry service for LIGHTNING_ID; its constant name is spelled differently from the ID's.
     */
    public static final String LIGHT_NING_DEFAULT_SERVICE  = "com.velreren.lightning.plugin.EntranceService";

    //QiyiQimoPlugin
    public static final String QIMO_ID                 = "com.velreren.plugin.qimo";
    /**
     * QIMO_ID comes with both a service and an activity, neither named DEFAULT.
     */
    public static final String QIMO_SERVICE    = "com.velreren.plugin.qimo.QimoService";
    public static final String QIMO_ACTIVITY   = "com.velreren.plugin.qimo.QimoActivity";

    //ShareSDKPlugin
    public static final String SHARE_ID                 = "com.iqiyi.share";
    public static final String SHARE_DEFAULT_ACTIVITY   = "com.iqiyi.share.ShareTransferActivity";

    //ReaderPlugin
    public static final String READER_ID                = "com.velreren.video.reader";
    /**
     * The reader plugin offers a default service and a default activity under READER_ID.
     */
    public static final String READER_DEFAULT_SERVICE   = "com.velreren.video.reader.service.StartQiyiReaderService";
    public static final String READER_DEFAULT_ACTIVITY  = "com.velreren.video.reader.activity.MainActivity";

    //Bi plugin
    public static final String BI_MODULE_ID = "tv.pps.bi.biplugin";
    /**
     * Its package differs from BI_MODULE_ID's, so one cannot be derived from the other.
     */
    public static final String BI_LISTENSERVICE = "tv.pps.bi.task.ListenService";

    //QiyiQYARPlugin
    public static final String QYAR_ID                 = "com.iqiyi.android.ar";
    /**
     * Activity class under QYAR_ID's package.
     */
    public static final String QYAR_DEFAULT_ACTIVITY   = "com.iqiyi.android.ar.activity.PermissionActivity";

    //QuReader plugin
    public static final String DEMENTOR_ID = "domain.qiyi.dementor";

    //AppFramework plugin
    public static final String APP_FRAMEWORK = "android.app.fw";
    /**
     * Its package does not start with APP_FRAMEWORK's value.
     */
    public static final String APP_FW_DOWNLOADSERVICE = "download.appstore.gamedownload.DownloadService";

    //LiveNet sos_plugin
    public static final String LIVENET_SO_ID = "com.velreren.live.base";

    //Sample_Plugin
    public static final String SAMPLE_PLUGIN_ID = "com.iqiyi.plugin.sample";
    /**
     * Sample plugin activity under SAMPLE_PLUGIN_ID's package.
     */
    public static final String SAMPLE_PLUGIN_DEFAULT_ACTIVITY  = "com.iqiyi.plugin.sample.MainActivity";
    public static final String KNOWLEDGE_ID = "com.iqiyi.knowledge";
    /**
     * Service class under KNOWLEDGE_ID's package.
     */
    public static final String KNOWLEDGE_DEFAULT_SERVICE = "com.iqiyi.knowledge.QYKnowledgeService";
    /**
     * Like TRAFFIC_ID, DEMENTOR_ID and LIVENET_SO_ID, this is a bare package name with no
     * component constant.
     */
    public static final String  QYBASE_FRAMEWORK= "com.iqiyi.plugin.qiyibase";
    public static final String TRAFFIC_ID = "com.velreren.traffic";

    //Passport_Plugin
    public static final String PASSPORT_THIRD_ID = "com.velreren.passport.plugin";
    /**
     * Activity under PASSPORT_THIRD_ID's package.
     */
    public static final String PASSPORT_THIRD_DEFAULT_ACTIVITY = "com.velreren.passport.plugin.MainActivity";

    public static final String LOAN_SDK_ID = "com.iqiyi.loan";
    /**
     * Activity class under LOAN_SDK_ID's package.
     */
    public static final String QIYIPAY_LOANSDK_ACTIVITY = "com.iqiyi.loan.MainActivity";

    //vi voice plugin
    public static final String VOICE_MODULE_ID = "com.velreren.module.voice";
    /**
     * Its package differs from VOICE_MODULE_ID's.
     */
    public static final String VOICE_MODULE_DEFAULT_ACTIVITY = "org.velreren.android.commonphonepad.BDVoiceEntryService";

    /**
     * Package name only; no component constant goes with it.
     */
    public static final String DYNAMIC_CARD_ID   = "org.velreren.dynamic.card";

}
