/*
 * Turns each remote-playback or casting operation into a numeric action id plus an optional
 * parameter object and hands the pair to a QimoServiceActionProcessor bound to one package token.
 * Query methods call doQimoAction and check the runtime type of the returned QimoParcelable. They
 * unwrap a boolean, string, number, list or device from it, or fall back to false, 0 or null.
 * Command methods either fire doQimoAction and ignore its result, or call asyncDoQimoAction so the
 * outcome reaches the caller's IQimoResultListener. Apart from the processor, the only mutable
 * state is the plugin listener adapter and a flag that keeps the proxy's MessageEventBusManager
 * registration in step with whether an adapter is set.
 */
package org.teldetix.video.qimo;

import android.app.Activity;
import android.text.TextUtils;

import b.a_2;

import com.iqiyi.passportsdk.model.PassportExBean;

import dlanmanager.utils.DlanPlayerUtils;

import java.util.List;

import org.greenrobot.eventbus.m;
import org.teldetix.video.qimo.businessdata.AuthTokenData;
import org.teldetix.video.qimo.businessdata.QimoDevicesDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoListItem;
import org.teldetix.video.qimo.callbackresult.QimoActionBaseResult;
import org.teldetix.video.qimo.listener.IQimoResultListener;
import org.teldetix.video.qimo.listener.ITokenValidateFailedListener;
import org.teldetix.video.qimo.parameterdata.DlnaPushUrlData;
import org.teldetix.video.qimo.parameterdata.DlnaSeekData;
import org.teldetix.video.qimo.parameterdata.DlnaSetVolumeData;
import org.teldetix.video.qimo.parameterdata.KPGConfigData;
import org.teldetix.video.qimo.parameterdata.PluginVersionData;
import org.teldetix.video.qimo.parameterdata.QimoActionFlyData;
import org.teldetix.video.qimo.parameterdata.QimoActionScrollData;
import org.teldetix.video.qimo.parameterdata.QimoActionSeekData;
import org.teldetix.video.qimo.parameterdata.QimoActionVolumeData;
import org.teldetix.video.qimo.parameterdata.QimoConnectByUUIDData;
import org.teldetix.video.qimo.parameterdata.QimoGeneralData;
import org.teldetix.video.qimo.parameterdata.QimoGetConnectedDeviceData;
import org.teldetix.video.qimo.parameterdata.QimoGetDevicesData;
import org.teldetix.video.qimo.parameterdata.QimoGetVideoData;
import org.teldetix.video.qimo.parameterdata.QimoIsBoxData;
import org.teldetix.video.qimo.parameterdata.QimoIsDLNADeviceData;
import org.teldetix.video.qimo.parameterdata.QimoIsDongleData;
import org.teldetix.video.qimo.parameterdata.QimoIsNewDeviceData;
import org.teldetix.video.qimo.parameterdata.QimoIsOldDeviceData;
import org.teldetix.video.qimo.parameterdata.QimoIsTvData;
import org.teldetix.video.qimo.parameterdata.QimoParcelable;
import org.teldetix.video.qimo.parameterdata.QimoPingbackMoJing;
import org.teldetix.video.qimo.parameterdata.QimoPushData;
import org.teldetix.video.qimo.parameterdata.QimoPushVideoListData;
import org.teldetix.video.qimo.parameterdata.QimoRenameV2Data;
import org.teldetix.video.qimo.parameterdata.QimoSeekAccurateV2Data;
import org.teldetix.video.qimo.parameterdata.QimoSkipBegingEndingData;
import org.teldetix.video.qimo.parameterdata.QimoZoomInData;
import org.teldetix.video.qimo.parameterdata.QimoZoomOutData;
import org.teldetix.video.qimo.parameterdata.QimochangeResolutoinData;
import org.teldetix.video.qimo.parameterdata.QimosetVolumeData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.eventbus.MessageEventBusManager;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Every public operation funnels into ACTION_PROCESSOR, so the behaviour behind an action id lives
 * in the processor, not here. This class only chooses the id, builds the payload and interprets
 * the reply.
 */
public class QimoServiceProxy implements IQimoService {
    private static final String TAG = "QimoServiceProxy";
    /**
     * Holder idiom: the JVM initializes SingleHolder on the first getInstance call, so the shared
     * "player" proxy is created lazily and exactly once even when several threads race.
     */
    private static class SingleHolder {
        static QimoServiceProxy instance = new QimoServiceProxy("player");
    }

    /**
     * Adapter that receives event-bus results; null means incoming events are logged and dropped.
     * It is written by setQimoPluginListenerAdapter and read by onEventBackgroundThread, which may
     * run on another thread.
     */
    private QimoPluginEventListenerAdapter mEarphoneStateListener = null;

    /**
     * Created once from PACKAGE_TOKEN in the constructor; all sync and async actions of this proxy
     * go through it.
     */
    protected final QimoServiceActionProcessor ACTION_PROCESSOR;
    protected final String PACKAGE_TOKEN;
    private final String TAG_HOST;

    /**
     * Protected so subclasses can build proxies for other package tokens; the token also tags
     * logs, e.g. "player" gives TAG_HOST "QimoServiceProxy:player".
     */
    protected QimoServiceProxy(String packageToken) {
        this.PACKAGE_TOKEN = packageToken;
        this.TAG_HOST = TAG + ":" + PACKAGE_TOKEN;
        this.ACTION_PROCESSOR = new QimoServiceActionProcessor(PACKAGE_TOKEN);
    }

    public static QimoServiceProxy getInstance() {
        return SingleHolder.instance;
    }

    /**
     * The listener is stored by the processor, not by this proxy, so the processor is what can
     * invoke it.
     */
    public void setTokenValidateFailedListener(ITokenValidateFailedListener l) {
        ACTION_PROCESSOR.setTokenValidateFailedListener(l);
    }

    /**
     * Tracks whether this proxy is currently registered with MessageEventBusManager, so register
     * and unregister are each called only on a real state change.
     */
    private boolean isEventBusRegistered = false;

    /**
     * State transitions: registered plus null adapter unregisters; unregistered plus non-null
     * adapter registers. Any other case only swaps the adapter. For example, setting adapter A,
     * then B, then null registers once, replaces A with B, and unregisters once. The field is
     * assigned after the bus call in every case.
     */
    public void setQimoPluginListenerAdapter(QimoPluginEventListenerAdapter l){
        if (isEventBusRegistered && l == null) {
            MessageEventBusManager.getInstance().unregister(this);
            isEventBusRegistered = false;
        } else if (!isEventBusRegistered && l != null) {
            MessageEventBusManager.getInstance().register(this);
            isEventBusRegistered = true;
        }
        mEarphoneStateListener = l;
    }

    /**
     * Marked with the event bus package's m annotation, so while registered this receives posted
     * QimoActionBaseResult objects.
     */
    @m
    public void onEventBackgroundThread(QimoActionBaseResult result) {
        // Reading the field once into a local means a concurrent
        // setQimoPluginListenerAdapter(null) between the null check and the call cannot make the
        // call hit null.
        QimoPluginEventListenerAdapter listener = mEarphoneStateListener;
        if (null == result || listener == null){
            DebugLog.i(TAG_HOST,"earphoneState # got null parameter or mEarphoneStateListener is null!" );
            return;
        }
        DebugLog.i(TAG_HOST, "earphoneState # " + result.isSuccess());
        // The result's success flag is reported directly as the new earphone state.
        listener.onEarphoneStateChange(result.isSuccess());
    }

    @Override
    public void disconnect() {
        DebugLog.i(TAG_HOST, "disconnect # ");
        // Fire-and-forget: a null payload is sent and the QimoParcelable returned by doQimoAction
        // is ignored, as in the other no-argument commands below.
        ACTION_PROCESSOR.doQimoAction(8452, null);
    }

    @Override
    public void goBack() {
        DebugLog.i(TAG_HOST, "goBack # ");
        ACTION_PROCESSOR.doQimoAction(8466, null);
    }

    @Override
    public void callMenu() {
        DebugLog.i(TAG_HOST, "callMenu # ");
        ACTION_PROCESSOR.doQimoAction(8467, null);
    }

    @Override
    public void actionShowHomeScreen() {
        DebugLog.log(TAG_HOST, "actionShowHomeScreen # ");
        ACTION_PROCESSOR.doQimoAction(8501, null);
    }

    @Override
    public void actionClick() {
        DebugLog.log(TAG_HOST, "actionClick # ");
        ACTION_PROCESSOR.doQimoAction(8473, null);
    }

    @Override
    public void actionLongPress() {
        DebugLog.log(TAG_HOST, "actionLongPress # ");
        ACTION_PROCESSOR.doQimoAction(8480, null);
    }

    @Override
    public void search() {
        DebugLog.log(TAG_HOST, "search # ");
        ACTION_PROCESSOR.doQimoAction(8481, null);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#actionScroll(float, float)
     */
    @Override
    public void actionScroll(float offsetX, float offsetY) {
        DebugLog.log(TAG_HOST, "actionScroll # offsetX=", offsetX, ", offsetY=", offsetY);
        // The two offsets travel inside the payload object; actionFly below sends the same pair
        // under a different action id.
        QimoActionScrollData data = new QimoActionScrollData(offsetX, offsetY);

        ACTION_PROCESSOR.doQimoAction(8468, data);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#actionFly(float, float)
     */
    @Override
    public void actionFly(float offsetX, float offsetY) {
        DebugLog.log(TAG_HOST, "actionFly # offsetX=", offsetX, ", offsetY=", offsetY);
        QimoActionFlyData data = new QimoActionFlyData(offsetX, offsetY);

        ACTION_PROCESSOR.doQimoAction(8469, data);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#actionSeek(float, boolean)
     */
    @Override
    public void actionSeek(float value, boolean forward) {
        DebugLog.log(TAG_HOST, "actionSeek # value=", value, ", forward=", forward);
        // The magnitude and the direction flag are sent together; the sign of value is not
        // interpreted here.
        QimoActionSeekData data = new QimoActionSeekData(value, forward);

        ACTION_PROCESSOR.doQimoAction(8470, data);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#actionVolume(boolean)
     */
    @Override
    public void actionVolume(boolean up) {
        DebugLog.log(TAG_HOST, "actionVolume # up=", up);
        QimoActionVolumeData data = new QimoActionVolumeData(up);

        ACTION_PROCESSOR.doQimoAction(8471, data);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#setPushSource(java.lang.String)
     */
    @Override
    public void setPushSource(String pushSource) {
        DebugLog.log(TAG_HOST, "setPushSource # pushSource=", pushSource);
        // The push source is wrapped in a QimoPingbackMoJing. getQimoPushId later reads a value
        // back out of the same payload type.
        QimoPingbackMoJing pingbackData = new QimoPingbackMoJing(pushSource);
        ACTION_PROCESSOR.doQimoAction(9112, pingbackData);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#wakeup(android.app.Activity)
     */
    @Override
    public void wakeup(Activity activity) {
        // Only logs; no action is dispatched and the activity is not touched. The same holds for
        // sleep.
        DebugLog.log(TAG_HOST, "wakeup # be careful ...");
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#sleep(android.app.Activity)
     */
    @Override
    public void sleep(Activity activity) {
        DebugLog.log(TAG_HOST, "sleep # be careful ...");
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#stopPlayingForNewTV()
     */
    @Override
    public void stopPlayingForNewTV() {
        DebugLog.log(TAG_HOST, "stopPlayingForNewTV #");
        // Synchronous dispatch with no payload; any reply is discarded.
        ACTION_PROCESSOR.doQimoAction(8503, null);
    }

    @Override
    public void setSkipHeadTailEnable(boolean enable) {
        // The payload template comes from the factory under key 4141, which differs from the
        // action id 8513 sent below. If the factory returns null, nothing is dispatched.
        QimoGeneralData data =QimoGeneralDataFactory.getData(4141);
            if (data == null) {
            return;
        }
        JSONObject jsonData = new JSONObject();
        // If put throws, the trace is printed and the object, possibly without "enable", is still
        // serialized and sent.
        try {
            jsonData.put("enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is filled by parsing a JSON string, e.g. {"enable":true}, rather than by
        // setters.
        data.parseData(jsonData.toString());

        ACTION_PROCESSOR.doQimoAction(8513, data);
    }

    public boolean isPluginReady() {
        // QimoZoomInData serves here only as the carrier of a boolean reply. A null reply or any
        // other type reads as not ready.
        final int ACTOION_ID = 9031;
        DebugLog.i(TAG_HOST, "isPluginReady?");
        boolean result = false;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof QimoZoomInData)) {
            DebugLog.i(TAG_HOST, "isPluginReady  # Got Invalid resultData");
            return false;
        }
        QimoZoomInData actualResultData = (QimoZoomInData) resultData;

        // The result is whatever the carrier's isResult holds, so this is a live query to the
        // processor each time and nothing is cached.
        result = actualResultData.isResult();

        DebugLog.log(TAG_HOST, "isPluginReady?", result);

        return result;
    }

    public boolean isQimoServiceRunning() {
        // Same pattern as isPluginReady with action 9013: a QimoZoomInData reply carries the flag,
        // and anything else yields false.
        final int ACTOION_ID = 9013;
        DebugLog.i(TAG_HOST, "isQimoServiceRunning?");
        boolean result = false;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof QimoZoomInData)) {
            DebugLog.i(TAG_HOST, "isQimoServiceRunning  # Got Invalid resultData");
            return false;
        }
        QimoZoomInData actualResultData = (QimoZoomInData) resultData;

        result = actualResultData.isResult();

        DebugLog.log(TAG_HOST, "isQimoServiceRunning?", result);

        return result;
    }

    @Override
    public List<QimoDevicesDesc> getDeviceList() {
        // Returns null, not an empty list, when the reply is missing or of the wrong type, so
        // callers must handle both null and empty.
        DebugLog.i(TAG_HOST, "updateDLP qpaGDL start");
        final int ACTOION_ID = 8345;
        QimoGetDevicesData actualResultData = null;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof QimoGetDevicesData)) {
            DebugLog.i(TAG_HOST, "updateDLP qpaGDL nn end,Got Invalid resultData.");
            return null;
        }
        actualResultData = (QimoGetDevicesData) resultData;

        List<QimoDevicesDesc> result = actualResultData.getDevicesList();

        // A null list inside a valid reply is logged as size 0 but still returned as null.
        DebugLog.i(TAG_HOST, "getDevices method call return size:", (result != null ? result.size() : 0),
                "");
        DebugLog.i(TAG_HOST, "updateDLP qpaGDL nn end");
        return result;
    }

    @Override
    public QimoVideoDesc getVideoOfDevices() {
        // The device's current video description is read from a QimoGetVideoData reply; any other
        // reply gives null.
        final int ACTOION_ID = 8502;
        QimoGetVideoData actualResultData = null;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof QimoGetVideoData)) {
            DebugLog.i(TAG_HOST, "getVideoOfDevices  # Got Invalid resultData");
            return null;
        }
        actualResultData = (QimoGetVideoData) resultData;

        QimoVideoDesc result = actualResultData.getVideoOfDevice();

        // toString is called on the description before it is returned.
        DebugLog.log(TAG_HOST, "getVideoOfDevices # return ", result.toString());
        return result;
    }

    @Override
    public boolean hasConnectedDevice() {
        // True only when a device is reported, connected (getConnectedDevice filters that) and has
        // a non-empty uuid; an empty or null uuid counts as no device.
        QimoDevicesDesc result = getConnectedDevice();
        if(result != null) {
            return !TextUtils.isEmpty(result.uuid);
        }
        return false;
    }

    @Override
    public String getConnectedDeviceUUID() {
        String uuid = null;
        // Returns null both when no device is connected and when the connected device has a null
        // uuid.
        QimoDevicesDesc device = getConnectedDevice();
        if (device != null) {
            uuid = device.uuid;
        }
        return uuid;
    }

    @Override
    public QimoDevicesDesc getConnectedDevice() {
        // A device is returned only if its connected flag is set. A reply that describes a
        // disconnected device yields null, just like an invalid reply.
        final int ACTOION_ID = 8450;
        QimoGetConnectedDeviceData actualResultData = null;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof QimoGetConnectedDeviceData)) {
            DebugLog.i(TAG_HOST, "getConnectedDevice # Got Invalid resultData.");
            return null;
        }
        actualResultData = (QimoGetConnectedDeviceData) resultData;

        QimoDevicesDesc result = actualResultData.getDevicesDesc();

        DebugLog.log(TAG_HOST, "getConnectedDevice # ", result.toString());
        return result.connected ? result : null;
    }

    @Override
    public boolean zoomIn() {
        // The boolean outcome of zoom-in is read synchronously from a QimoZoomInData reply; any
        // other type gives false.
        final int ACTOION_ID = 8482;
        QimoZoomInData actualResultData = null;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof QimoZoomInData)) {
            DebugLog.i(TAG_HOST, "zoomIn  # Got Invalid resultData");
            return false;
        }
        actualResultData = (QimoZoomInData) resultData;

        boolean result = actualResultData.isResult();

        return result;
    }

    @Override
    public boolean zoomOut() {
        // Same shape as zoomIn, but the reply must be a QimoZoomOutData.
        final int ACTOION_ID = 8498;
        DebugLog.log(TAG_HOST, "zoomOut # ");
        QimoZoomOutData actualResultData = null;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof QimoZoomOutData)) {
            DebugLog.i(TAG_HOST, "zoomOut  # Got Invalid resultData");
            return false;
        }
        actualResultData = (QimoZoomOutData) resultData;

        boolean result = actualResultData.isResult();

        return result;
    }

    @Override
    public boolean canEarphone(){
        // The reply is a generic key-value carrier read through getBool.
        final int actionId = 9090;
        boolean result = false;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(actionId, null);
        if (resultData == null || !(resultData instanceof QimoGeneralData)) {
            DebugLog.i(TAG_HOST, "canEarphone  # Got Invalid resultData");
            return false;
        }
        QimoGeneralData actualResultData = (QimoGeneralData) resultData;
        // true is passed as getBool's second argument, whereas canPlaySpeed and isTVApp pass
        // false. The methods can therefore differ when the reply has no usable "result".
        result = actualResultData.getBool("result",true);
        return result;
    }

    @Override
    public boolean canPlaySpeed(){
        // Same query pattern as canEarphone with action 9107, but with false as getBool's second
        // argument.
        final int actionId = 9107;
        boolean result = false;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(actionId, null);
        if (resultData == null || !(resultData instanceof QimoGeneralData)) {
            DebugLog.i(TAG_HOST, "canPlaySpeed  # Got Invalid resultData");
            return false;
        }
        QimoGeneralData actualResultData = (QimoGeneralData) resultData;
        result = actualResultData.getBool("result",false);
        return result;
    }

    @Override
    public int pluginVersion() {
        // A missing or mistyped reply gives version 0, so callers cannot tell "no plugin reply"
        // from a real version 0.
        final int ACTOION_ID = 8544;
        DebugLog.i(TAG_HOST, "pluginVersion # ");
        int result = 0;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof PluginVersionData)) {
            DebugLog.i(TAG_HOST, "pluginVersion  # Got Invalid resultData");
            return 0;
        }
        PluginVersionData actualResultData = (PluginVersionData) resultData;

        result = actualResultData.getVersion();

        DebugLog.log(TAG_HOST, "pluginVersion # version=", result);

        return result;

    }

    @Override
    public String getQimoPushId() {
        // The id is read from the rseat field of a QimoPingbackMoJing reply; null is returned on a
        // missing or mistyped reply.
        final int ACTOION_ID = 9095;
        DebugLog.i(TAG_HOST, "getQimoPushId # ");
        String result = null;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof QimoPingbackMoJing)) {
            DebugLog.i(TAG_HOST, "getQimoPushId  # Got Invalid resultData");
            return null;
        }
        QimoPingbackMoJing actualResultData = (QimoPingbackMoJing) resultData;

        result = actualResultData.getRseat();

        DebugLog.log(TAG_HOST, "getQimoPushId # result=", result);

        return result;
    }

    /**
     * 获取yunos apk上传百分比
     * @return
     */
    @Override
    public float getYunosApkUploadPercent() {
        // The percentage is carried as the float value of a QimoActionSeekData reply. A null or
        // mistyped reply gives 0, which cannot be told apart from a real 0 percent.
        final int ACTOION_ID = 9104;
        DebugLog.log(TAG_HOST, "zoomOut # ");
        float actualResultData = 0;
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, null);
        if (resultData == null || !(resultData instanceof QimoActionSeekData)) {
            DebugLog.i(TAG_HOST, "zoomOut  # Got Invalid resultData");
            return 0;
        }
        actualResultData = ((QimoActionSeekData) resultData).getValue();
        return actualResultData;
    }

    @Override
    public boolean isDongle(int type) {
        // Device-type probes such as isDongle, isTV, isBox, isNewDevice, isOldDevice and
        // isDLNADevice each wrap the type in their own payload class. Each expects a reply of that
        // same class and returns false otherwise.
        final int ACTOION_ID = 8453;

        boolean result = false;

        QimoIsDongleData data = new QimoIsDongleData(type);

        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, data);
        if (resultData == null || !(resultData instanceof QimoIsDongleData)) {
            DebugLog.i(TAG_HOST, "isDongle  # Got Invalid resultData");
            return false;
        }
        QimoIsDongleData actualResultData = (QimoIsDongleData) resultData;

        result = actualResultData.isResult();

        return result;
    }

    @Override
    public boolean isTV(int type) {
        // Same probe shape as isDongle with action 8454 and QimoIsTvData.
        final int ACTOION_ID = 8454;

        boolean result = false;

        QimoIsTvData data = new QimoIsTvData(type);

        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, data);
        if (resultData == null || !(resultData instanceof QimoIsTvData)) {
            DebugLog.i(TAG_HOST, "isTV  # Got Invalid resultData");
            return false;
        }
        QimoIsTvData actualResultData = (QimoIsTvData) resultData;

        result = actualResultData.isResult();
        return result;
    }

    @Override
    public boolean isTVApp(int type) {
        // Unlike the other type probes, this one builds a generic payload: factory key 4384, JSON
        // {"type":type}, sent as action 9092. It reads "result" from the generic reply with false
        // as getBool's second argument.
        int actionId = 9092;
        QimoGeneralData data =QimoGeneralDataFactory.getData(4384);
        if (data == null) {
            return false;
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.parseData(jsonData.toString());
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(actionId, data);
        boolean result;
        if (resultData == null || !(resultData instanceof QimoGeneralData)) {
            DebugLog.i(TAG_HOST, "isTV  # Got Invalid resultData");
            return false;
        }
        QimoGeneralData actualResultData = (QimoGeneralData) resultData;
        result = actualResultData.getBool("result",false);
        return result;
    }

    @Override
    public boolean isBox(int type) {
        // Same probe shape with action 8455 and QimoIsBoxData.
        final int ACTOION_ID = 8455;

        boolean result = false;

        QimoIsBoxData data = new QimoIsBoxData(type);

        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, data);
        if (resultData == null || !(resultData instanceof QimoIsBoxData)) {
            DebugLog.i(TAG_HOST, "isBox  # Got Invalid resultData");
            return false;
        }
        QimoIsBoxData actualResultData = (QimoIsBoxData) resultData;

        result = actualResultData.isResult();
        return result;
    }

    @Override
    public boolean isNewDevice(int type) {
        // Same probe shape with action 8456 and QimoIsNewDeviceData.
        final int ACTOION_ID = 8456;

        boolean result = false;

        QimoIsNewDeviceData data = new QimoIsNewDeviceData(type);

        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, data);
        if (resultData == null || !(resultData instanceof QimoIsNewDeviceData)) {
            DebugLog.i(TAG_HOST, "isNewDevice  # Got Invalid resultData");
            return false;
        }
        QimoIsNewDeviceData actualResultData = (QimoIsNewDeviceData) resultData;

        result = actualResultData.isResult();
        return result;
    }

    @Override
    public boolean isOldDevice(int type) {
        // Same probe shape with action 8457 and QimoIsOldDeviceData.
        final int ACTOION_ID = 8457;
        boolean result = false;

        QimoIsOldDeviceData data = new QimoIsOldDeviceData(type);

        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, data);
        if (resultData == null || !(resultData instanceof QimoIsOldDeviceData)) {
            DebugLog.i(TAG_HOST, "isOldDevice  # Got Invalid resultData");
            return false;
        }
        QimoIsOldDeviceData actualResultData = (QimoIsOldDeviceData) resultData;

        result = actualResultData.isResult();
        return result;
    }

    @Override
    public boolean isDLNADevice(int type) {
        // Same probe shape with action 8504 and QimoIsDLNADeviceData.
        final int ACTOION_ID = 8504;

        boolean result = false;

        QimoIsDLNADeviceData data = new QimoIsDLNADeviceData(type);

        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, data);
        if (resultData == null || !(resultData instanceof QimoIsDLNADeviceData)) {
            DebugLog.i(TAG_HOST, "isDLNADevice  # Got Invalid resultData");
            return false;
        }
        QimoIsDLNADeviceData actualResultData = (QimoIsDLNADeviceData) resultData;

        result = actualResultData.isResult();
        return result;
    }

    @Override
    public boolean isYunosDevice(String uuid) {
        // A null or empty uuid returns false before any action is dispatched.
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        final int ACTOION_ID = 9096;
        boolean result = false;

        // The uuid travels in a QimochangeResolutoinData, the same payload class that
        // changeResolution uses for the definition string.
        QimochangeResolutoinData data = new QimochangeResolutoinData(uuid);

        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(ACTOION_ID, data);
        if (resultData == null || !(resultData instanceof QimochangeResolutoinData)) {
            DebugLog.i(TAG_HOST, "isYunosDevice  # Got Invalid resultData");
            return false;
        }
        QimochangeResolutoinData actualResultData = (QimochangeResolutoinData) resultData;

        // The answer is whether the reply holds a result value, not the value itself.
        result = actualResultData.hasResultValue();
        return result;
    }

    /**
     * 获取auth包token
     * @param pluginid  插件id
     * @param isNeedToken  是否需要token
     * @return
     */
    @Override
    public AuthTokenData getAuthToken(String pluginid, boolean isNeedToken) {
        // Unlike the other generic payloads, this one comes from NewQimoGeneralDataFactory keyed
        // by the action id itself (9093). A null template returns null without dispatch.
        int actionId = 9093;
        QimoGeneralData data = NewQimoGeneralDataFactory.getData(actionId);
        if ( data == null) {
            return null;
        }
        JSONObject jsonData = new JSONObject();
        // Both fields go into one JSON object, e.g. {"pluginid":"p","isNeedToken":true}. If put
        // throws, the trace is printed and a partial object is still sent.
        try {
            jsonData.put("pluginid", pluginid);
            jsonData.put("isNeedToken",isNeedToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.parseData(jsonData.toString());
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(actionId,data);
        if (resultData == null || !(resultData instanceof QimoGeneralData)) {
            DebugLog.i(TAG_HOST, "getAuthToken  # ", (resultData == null), (!(resultData instanceof QimoGeneralData)));
            DebugLog.i(TAG_HOST, "getAuthToken  # Got Invalid resultData");
            return null;
        }
        QimoGeneralData actualResultData = (QimoGeneralData) resultData;
        // The AuthTokenData combines the action id, the int "result" read with -1 as getInt's
        // second argument, and the "hasAuthTokenPlugin" string from the reply.
        AuthTokenData actuallyData = new AuthTokenData(actionId, actualResultData.getInt("result",-1),actualResultData.getString("hasAuthTokenPlugin"));
        DebugLog.i(TAG_HOST, "getAuthToken  # ", actuallyData.getActionid(), actuallyData.getResult(), actuallyData.getHasAuthTokenPlugin());
        return actuallyData;
    }

    /**
     * 获取当前auth包token
     * @param pluginid 插件id
     * @return
     */
    @Override
    public AuthTokenData checkCurrentAuthToken(String pluginid) {
        // Same flow as getAuthToken with action 9094 and only "pluginid" in the JSON payload.
        int actionId = 9094;
        QimoGeneralData data = NewQimoGeneralDataFactory.getData(actionId);
        if (data == null) {
            return null;
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("pluginid", pluginid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.parseData(jsonData.toString());
        QimoParcelable resultData = ACTION_PROCESSOR.doQimoAction(actionId,data);
        if (resultData == null || !(resultData instanceof QimoGeneralData)) {
            DebugLog.i(TAG_HOST, "checkCurrentAuthToken  # Got Invalid resultData");
            return null;
        }
        QimoGeneralData actualResultData = (QimoGeneralData) resultData;
        // Built the same way as in getAuthToken, so callers handle both replies alike and tell
        // them apart by getActionid.
        AuthTokenData actuallyData = new AuthTokenData(actionId, actualResultData.getInt("result",-1),actualResultData.getString("hasAuthTokenPlugin"));
        DebugLog.i(TAG_HOST, "checkCurrentAuthToken  # ", actuallyData.getActionid(), actuallyData.getResult(), actuallyData.getHasAuthTokenPlugin());
        return actuallyData;
    }

    @Override
    public void queryOfflineDetail(IQimoResultListener rl) {
        final int ACTOION_ID = 8512;
        DebugLog.log(TAG_HOST, "queryOfflineDetail # ");
        // Asynchronous: this returns at once and the outcome reaches rl through the processor; the
        // boolean from asyncDoQimoAction is dropped here.
        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    @Override
    public void getPosition_V2(IQimoResultListener rl) {
        final int ACTOION_ID = 8483;
        DebugLog.log(TAG_HOST, "getPosition_V2 # ");
        // Async query with no payload; the position arrives only through rl.
        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#skipQuery_V2(org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public void skipQuery_V2(IQimoResultListener rl) {
        final int ACTOION_ID = 8487;
        DebugLog.log(TAG_HOST, "skipQuery_V2 # ");
        // Async query with no payload; the answer arrives through rl.
        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    /**
     * 更改投屏播放的清晰度
     *
     * @param definition - 视频分辨率高标清
     * @param rl
     */
    @Override
    public void changeResolution(String definition, IQimoResultListener rl) {
        final int ACTOION_ID = 8465;
        // The definition string is carried in QimochangeResolutoinData and the outcome goes to rl.
        QimochangeResolutoinData data = new QimochangeResolutoinData(definition);
        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    @Override
    public void changePlaySpeed(int mode, IQimoResultListener rl) {
        final int actionId = 9106;
        DebugLog.log(TAG_HOST, "changePlaySpeed # speed ", mode);
        // The speed mode is packed into QimosetVolumeData, the same payload class setVolume uses,
        // and is told apart only by action id 9106.
        QimosetVolumeData data = new QimosetVolumeData(mode);
        ACTION_PROCESSOR.asyncDoQimoAction(actionId, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#seekAccurate_V2(int, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public void seekAccurate_V2(int ms, IQimoResultListener rl) {
        final int ACTOION_ID = 8484;
        DebugLog.log(TAG_HOST, "seekAccurate_V2 # ms=", ms);
        // The target position in milliseconds is sent with false as the first constructor
        // argument.
        QimoSeekAccurateV2Data data = new QimoSeekAccurateV2Data(false, ms);

        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#rename_V2(java.lang.String, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public void rename_V2(String name, IQimoResultListener rl) {
        final int ACTOION_ID = 8485;
        DebugLog.log(TAG_HOST, "rename_V2 # name=", name);

        // The new name is sent with false as the second constructor argument; the outcome goes to
        // rl.
        QimoRenameV2Data data = new QimoRenameV2Data(name, false);
        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#skipBeginingEnding_V2(boolean, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public void skipBeginingEnding_V2(boolean yes, IQimoResultListener rl) {
        final int ACTOION_ID = 8486;
        DebugLog.log(TAG_HOST, "skipBeginingEnding_V2 # yes=", yes);

        // The yes flag goes first and false second in the payload constructor.
        QimoSkipBegingEndingData data = new QimoSkipBegingEndingData(yes, false);
        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#pushVideoList(java.util.List, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public void pushVideoList(List<QimoVideoListItem> qimoVideoListItems, IQimoResultListener listener) {
        final int ACTOION_ID = 8342;
        // qimoVideoListItems must be non-null, because its size is logged before the payload is
        // built.
        DebugLog.log(TAG_HOST, "pushVideoList # total ", qimoVideoListItems.size());
        QimoPushVideoListData data = new QimoPushVideoListData(qimoVideoListItems);

        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, listener);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#setVolume(int, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public void setVolume(int volume, IQimoResultListener rl) {
        final int ACTOION_ID = 8489;
        DebugLog.log(TAG_HOST, "setVolume # volume ", volume);

        // The volume value is wrapped as is; no range check happens here.
        QimosetVolumeData data = new QimosetVolumeData(volume);
        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    @Override
    public void earphoneStart(IQimoResultListener resultListener) {
        final int actionId = 9079;
        DebugLog.e(TAG_HOST,"earphoneStart #");
        // Start and stop are async with a listener, while earphoneSync and earphoneRequestFocus
        // below dispatch synchronously and ignore the reply.
        ACTION_PROCESSOR.asyncDoQimoAction(actionId, null, resultListener);
    }

    @Override
    public void earphoneStop(IQimoResultListener resultListener) {
        final int actionId = 9080;
        DebugLog.d(TAG_HOST,"earphoneStop #");
        ACTION_PROCESSOR.asyncDoQimoAction(actionId, null, resultListener);
    }

    @Override
    public void earphoneSync() {
        final int actionId = 9081;
        DebugLog.d(TAG_HOST,"earphoneSync #");
        // Synchronous with no payload; the reply is discarded.
        ACTION_PROCESSOR.doQimoAction(actionId, null);
    }

    @Override
    public void earphoneRequestFocus() {
        final int actionId = 9088;
        DebugLog.d(TAG_HOST,"earphoneRequestFocus #");
        // Synchronous with no payload; the reply is discarded.
        ACTION_PROCESSOR.doQimoAction(actionId, null);
    }

    @Override
    public void startQimoDebug() {
        final int actionId = 9109;
        DebugLog.d(TAG_HOST, "startQimoDebug #");
        // The debug start, stop and log-clear commands are plain synchronous dispatches with no
        // payload and no reply handling.
        ACTION_PROCESSOR.doQimoAction(actionId, null);
    }

    @Override
    public void closeQimoDebug() {
        final int actionId = 9110;
        DebugLog.d(TAG_HOST, "closeQimoDebug #");
        ACTION_PROCESSOR.doQimoAction(actionId, null);
    }

    @Override
    public void clearQimoLog() {
        final int actionId = 9111;
        DebugLog.d(TAG_HOST, "clearQimoLog #");
        ACTION_PROCESSOR.doQimoAction(actionId, null);
    }

    @Override
    public void clearCmd4Player() {
    }

    public boolean bindQimoService(IQimoResultListener rl) {
        final int ACTOION_ID = 9014;
        DebugLog.i(TAG_HOST, "bindQimoService # ", rl);
        // Unlike the void async methods, this returns the processor's boolean from
        // asyncDoQimoAction to the caller.
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    public boolean unbindQimoService(IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "unbindQimoService # ", rl);
        final int ACTOION_ID = 9015;
        // Mirrors bindQimoService with action 9015 and also returns the processor's boolean.
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    @Override
    public boolean dlnaPlay(IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaPlay # ", rl);
        final int ACTOION_ID = 9044;
        // The DLNA transport and query methods below share one shape: log, pick an id, send with
        // no payload, and return asyncDoQimoAction's boolean.
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    @Override
    public boolean dlnaPause(IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaPause # ", rl);
        final int ACTOION_ID = 9045;
        // Async pause with no payload, returning the processor's boolean.
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    @Override
    public boolean dlnaStop(IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaStop # ", rl);
        final int ACTOION_ID = 9046;
        // Async stop with no payload, returning the processor's boolean.
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    @Override
    public boolean dlnaGetPosition(IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaGetPosition # ", rl);
        final int ACTOION_ID = 9056;
        // Async position query; the position arrives through rl.
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    @Override
    public boolean dlnaGetVolume(IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaGetVolume # ", rl);
        final int ACTOION_ID = 9048;
        // Async volume query; the volume arrives through rl.
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    @Override
    public boolean dlnaGetState(IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaGetState # ", rl);
        final int ACTOION_ID = 9057;
        // Async state query; the state arrives through rl.
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    public boolean dlnaIsNeedShowIcon(IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaIsNeedShowIcon #", rl);
        final int ACTOION_ID = 9058;
        // Same async shape as the other DLNA queries, with action 9058.
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, null, rl);
    }

    /**
     * yunOS上传apk
     * @param uuid 设备的UUid
     * @param apkPath apk在本地的路径
     * @param rl
     */
    @Override
    public void uploadApkToYunos(String uuid, String apkPath, IQimoResultListener rl){
        final int ACTOION_ID = 9097;
        DebugLog.log(TAG_HOST, "uploadApkToYunos # uuid:",uuid," apkPath:",apkPath);
        // The apk path occupies the second slot of QimoConnectByUUIDData, the slot that
        // connectByUUID fills with its generated origin id.
        QimoConnectByUUIDData data = new QimoConnectByUUIDData(uuid,apkPath);
        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /**
     * 取消推送到yunos
     * @param uuid
     * @param apkPath
     * @param rl
     */
    @Override
    public void cancelUploadApkToYunos(String uuid, String apkPath, IQimoResultListener rl){
        final int ACTOION_ID = 9108;
        DebugLog.log(TAG_HOST, "cancelUploadApkToYunos # uuid:",uuid," apkPath:",apkPath);
        // Same payload as uploadApkToYunos under action 9108, so the cancel names the same uuid
        // and path as the upload.
        QimoConnectByUUIDData data = new QimoConnectByUUIDData(uuid,apkPath);
        ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#connectByUUID(java.lang.String, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public boolean connectByUUID(String uuid, IQimoResultListener rl) {
        final int ACTOION_ID = 8451;
        // The origin id is rebuilt on every call, e.g. "from_4103_" followed by the current epoch
        // milliseconds. Repeated connects therefore carry distinct values.
        String fromWhere = genFromId(4103);
        QimoConnectByUUIDData data = new QimoConnectByUUIDData(uuid, fromWhere);
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#push(java.lang.String, java.lang.String, long, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, int, long, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public boolean push(String tvId, String aId, long duration, int definetion, String episodeTitle, String albumName, String coverUrl, String url, String rseat, String pluginMark, String uuid, String clxx, int payType, long startTime, IQimoResultListener rl) {
        // The passport module's answer to PassportExBean.obtain(107) is cast to Boolean and mapped
        // to 1 or 0. That value and the platform code are added to the caller's fields in the push
        // payload.
        int uid = ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107))).booleanValue() ? 1 : 0;
        String platform = DlanPlayerUtils.getPlaformCode();
        // The arguments are passed positionally, so their order must match the QimoPushData
        // constructor.
        QimoPushData data = new QimoPushData(tvId, aId, duration, definetion, episodeTitle, albumName, coverUrl,
                url, rseat, pluginMark, uuid, clxx, payType,uid,platform, startTime);
        final int ACTOION_ID = 8464;
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    @Override
    public boolean pushLocalVideo(a_2 localVideo, String albumName, String uuid, String clxx, int payType, IQimoResultListener rl) {
        // Computed exactly as in push, so both push paths send the same uid and platform values.
        int uid = ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107))).booleanValue() ? 1 : 0;
        String platform = DlanPlayerUtils.getPlaformCode();
        // The payload is filled from the a_2 object's fields and getters in constructor order.
        // This overload ends with two values from localVideo where push passes startTime. Both
        // push paths use action 8464.
        QimoPushData data = new QimoPushData(localVideo.a, localVideo.b_4, localVideo.f(), localVideo.g(), localVideo.e(),
                albumName, localVideo.h(), localVideo.i(), localVideo.j(), localVideo.k(), uuid, clxx, payType,uid,platform,
                localVideo.b(),localVideo.a());
        final int ACTOION_ID = 8464;
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#setDanmaku(boolean, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public boolean setDanmaku(boolean boo, IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "setDanmaku # boolean is ", boo);
        final int ACTOION_ID = 9105;
        // The flag is wrapped in a KPGConfigData and sent asynchronously.
        KPGConfigData data = new KPGConfigData(boo);
        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#dlnaPlayMedia(java.lang.String, java.lang.String, int, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public boolean dlnaPlayMedia(String tvId, String albumId, int quality, IQimoResultListener rl) {
        // Always returns false and dispatches nothing, so rl is never called.
        DebugLog.i(TAG_HOST, "dlnaPlayMedia # NOT SUPPORTTED !!!");
        return false;
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#dlnaPushUrl(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public boolean dlnaPushUrl(String tvId, String albumId, String url, String title, int quality, IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaPushUrl # tvid=", tvId, ", aid=", albumId, ", quality=", quality, ", title=", title, ", ", "url=", url);

        final int ACTOION_ID = 9043;

        // All five values go into one DlnaPushUrlData, and the processor's boolean is returned.
        DlnaPushUrlData data = new DlnaPushUrlData(tvId, albumId, url, title, quality);

        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#dlnaSeek(int, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public boolean dlnaSeek(int posTime, IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaSeek # ", posTime, ", ", rl);

        final int ACTOION_ID = 9049;

        // The target position is wrapped as given; its unit is whatever DlnaSeekData expects.
        DlnaSeekData data = new DlnaSeekData(posTime);

        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    /* (non-Javadoc)
     * @see org.teldetix.video.qimo.IQimoService#dlnaSetVolume(int, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    @Override
    public boolean dlnaSetVolume(int volume, IQimoResultListener rl) {
        DebugLog.i(TAG_HOST, "dlnaSetVolume # ", volume, ", ", rl);

        final int ACTOION_ID = 9047;

        // The volume is wrapped as given, with no range check.
        DlnaSetVolumeData data = new DlnaSetVolumeData(volume);

        return ACTION_PROCESSOR.asyncDoQimoAction(ACTOION_ID, data, rl);
    }

    //================ private helper methods =================

    private String genFromId(int fromActionId) {
        // Builds a per-call origin tag from the given id and the current time in milliseconds,
        // e.g. 4103 and 1000 give "from_4103_1000". Two calls in the same millisecond return equal
        // strings.
        return "from_" + fromActionId + "_" + System.currentTimeMillis();
    }

}
