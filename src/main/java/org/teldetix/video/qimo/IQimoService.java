/*
 * Declares the operations a casting-device service exposes, with no behaviour of its own. These
 * cover device discovery and connection, DLNA-style playback control, pushing videos and lists,
 * remote input gestures, earphone mode, auth tokens and APK upload. It also holds the shared
 * constants for broadcast intents, plugin result bundles, a config file and auth-token status
 * codes. Many operations report through an IQimoResultListener rather than a return value.
 */
package org.teldetix.video.qimo;

import android.app.Activity;

import push.PushVideoInfo;

import java.util.List;

import org.teldetix.video.qimo.businessdata.AuthTokenData;
import org.teldetix.video.qimo.businessdata.QimoDevicesDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoListItem;
import org.teldetix.video.qimo.listener.IQimoResultListener;

public interface IQimoService {
    /**
     * DEV_UPDATED_EXTRA_VALUE_DEVICES, _VIDEO and _NETWORKSTATUS are the distinct ints 1, 2 and 3.
     * VIDEO is 2 even though it is declared after NETWORKSTATUS at 3, so compare against the
     * names, not the declaration order.
     */
    public static final String DEV_UPDATED_ACTION = "org.velreren.video.QIMO_UPDATED";
    public static final String DEV_UPDATED_EXTRA_KEY = "type";
    public static final String DEV_UPDATED_EXTRA_NETWORK_KEY = "good";
    public static final int DEV_UPDATED_EXTRA_VALUE_DEVICES = 1;
    public static final int DEV_UPDATED_EXTRA_VALUE_NETWORKSTATUS = 3;
    public static final int DEV_UPDATED_EXTRA_VALUE_VIDEO = 2;
    public static final String KPG_RECEIVED_ACTION = "org.velreren.video.KPG";
    public static final String PLUGIN_EXBEAN_DATA_KEY = "data";
    public static final String PLUGIN_EXBEAN_PACKAGE_KEY = "package";
    public static final String PLUGIN_EXBEAN_RESULT_KEY = "result";
    public static final String QIMO_CONFIG_FILENAME = "QimoConfig";
    public static final String QIMO_CONFIG_KEY_QIYIID = "QimoConfig_QiyiID";
    /**
     * The auth-token result codes here and the capability codes below overlap.
     * QIMO_DLNA_AUTH_TOKEN_SUCCESS and QIMO_DLNA_CAN_AUTH_TOKEN are both 0, and AUTH_TOKEN_FAILED
     * and NOCAN_AUTH_TOKEN are both -1. A value therefore only has meaning when compared within
     * the group it came from.
     */
    public static final int QIMO_DLNA_AUTH_TOKEN_CLEAR_SUCCESS = 1;
    public static final int QIMO_DLNA_AUTH_TOKEN_FAILED = -1;
    public static final int QIMO_DLNA_AUTH_TOKEN_SUCCESS = 0;
    public static final int QIMO_DLNA_AUTH_TOKEN_UNKNOWN = -2;
    public static final int QIMO_DLNA_CAN_AUTH_TOKEN = 0;
    public static final int QIMO_DLNA_HAVE_AUTH_TOKEN = 1;
    public static final int QIMO_DLNA_NOCAN_AUTH_TOKEN = -1;

    void actionClick();

    void actionFly(float f, float f2);

    void actionLongPress();

    void actionScroll(float f, float f2);

    void actionSeek(float f, boolean z);

    void actionShowHomeScreen();

    void actionVolume(boolean z);

    void callMenu();

    boolean canEarphone();

    boolean canPlaySpeed();

    void cancelUploadApkToYunos(String str, String str2, IQimoResultListener iQimoResultListener);

    void changeAudioTrack(int i, IQimoResultListener iQimoResultListener);

    void changePlaySpeed(int i, IQimoResultListener iQimoResultListener);

    void changeResolution(String str, IQimoResultListener iQimoResultListener);

    AuthTokenData checkCurrentAuthToken(String str);

    void clearCmd4Player();

    void clearQimoLog();

    void closeQimoDebug();

    boolean connectByUUID(String str, IQimoResultListener iQimoResultListener);

    boolean deleteLelinkCloudDevices(List<String> list);

    void disconnect();

    /**
     * Each dlna* control call returns a boolean and also takes a listener, unlike most commands
     * here, which return void.
     */
    boolean dlnaGetPosition(IQimoResultListener iQimoResultListener);

    boolean dlnaGetState(IQimoResultListener iQimoResultListener);

    boolean dlnaGetVolume(IQimoResultListener iQimoResultListener);

    boolean dlnaPause(IQimoResultListener iQimoResultListener);

    boolean dlnaPlay(IQimoResultListener iQimoResultListener);

    boolean dlnaPlayMedia(String str, String str2, int i, IQimoResultListener iQimoResultListener);

    boolean dlnaPushUrl(String str, String str2, String str3, String str4, int i, IQimoResultListener iQimoResultListener);

    boolean dlnaSeek(int i, IQimoResultListener iQimoResultListener);

    boolean dlnaSetVolume(int i, IQimoResultListener iQimoResultListener);

    boolean dlnaStop(IQimoResultListener iQimoResultListener);

    void earphoneRequestFocus();

    void earphoneStart(IQimoResultListener iQimoResultListener);

    void earphoneStop(IQimoResultListener iQimoResultListener);

    void earphoneSync();

    AuthTokenData getAuthToken(String str, boolean z);

    QimoDevicesDesc getConnectedDevice();

    String getConnectedDeviceUUID();

    List<QimoDevicesDesc> getDeviceList();

    List<QimoDevicesDesc> getDeviceListByCategory(int i);

    /**
     * The _V2 operations return void and report only through their listener.
     */
    void getPosition_V2(IQimoResultListener iQimoResultListener);

    String getQimoPushId();

    QimoVideoDesc getVideoOfDevices();

    float getYunosApkUploadPercent();

    void goBack();

    boolean hasConnectedDevice();

    /**
     * These device-kind checks take an int, while isYunosDevice takes a String, so callers pass a
     * different identifier to each.
     */
    boolean isBox(int i);

    boolean isDLNADevice(int i);

    boolean isDongle(int i);

    boolean isNewDevice(int i);

    boolean isOldDevice(int i);

    boolean isTV(int i);

    boolean isTVApp(int i);

    boolean isYunosDevice(String str);

    int pluginVersion();

    /**
     * push takes fifteen positional parameters, ten of them unnamed Strings, so argument order has
     * to match exactly. push_V2 carries its data in one PushVideoInfo instead.
     */
    boolean push(String str, String str2, long j, int i, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, int i2, long j2, IQimoResultListener iQimoResultListener);

    boolean pushLocalVideo(PushVideoInfo pushVideoInfo, String str, String str2, String str3, int i, IQimoResultListener iQimoResultListener);

    void pushVideoList(List<QimoVideoListItem> list, IQimoResultListener iQimoResultListener);

    boolean push_V2(PushVideoInfo pushVideoInfo, IQimoResultListener iQimoResultListener);

    void queryOfflineDetail(IQimoResultListener iQimoResultListener);

    void rename_V2(String str, IQimoResultListener iQimoResultListener);

    void search();

    void seekAccurate_V2(int i, IQimoResultListener iQimoResultListener);

    boolean setDanmaku(boolean z, IQimoResultListener iQimoResultListener);

    void setPushSource(String str);

    void setSkipHeadTailEnable(boolean z);

    void setVolume(int i, IQimoResultListener iQimoResultListener);

    void skipBeginingEnding_V2(boolean z, IQimoResultListener iQimoResultListener);

    void skipQuery_V2(IQimoResultListener iQimoResultListener);

    /**
     * sleep and wakeup take the calling Activity rather than a listener.
     */
    void sleep(Activity activity);

    void startQimoDebug();

    void stopPlayingForNewTV();

    void uploadApkToYunos(String str, String str2, IQimoResultListener iQimoResultListener);

    void wakeup(Activity activity);

    boolean zoomIn();

    boolean zoomOut();
}
