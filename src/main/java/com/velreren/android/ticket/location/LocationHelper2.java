/*
 * Runs the app's Baidu location client as a lazily created singleton and turns each fix into a
 * TKLocData record that is stored as JSON through SpUtils. A fix goes from the listener to
 * handleLocation, which merges the coordinates into the stored record and posts it as a sticky
 * EventBus event. It then either reuses the stored city or asks the server for one. A caller
 * waiting through requestLocationWithCallback gets at most one onLocationChanged or onSkip. A
 * user-selected city is kept in a separate record, and a bound BaiduMap is fed each valid fix.
 */
package com.velreren.android.ticket.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.city.CityInfoByLocData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.DeviceUtils2;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

class LocationHelper2 {
    /**
     * Loc type matched in the listener; on phones whose model contains "oppo" it yields status 3,
     * which isLocationAvailable treats as unavailable.
     */
    private final int noGpsCode = 62;
    private LocationClient locationClient = null;
    private BaiduMap baiduMap;
    /**
     * Becomes true once the server city lookup has returned data. Until then every valid fix
     * triggers a lookup; afterwards only fixes whose city no longer matches the stored one do.
     */
    private boolean cityResolved = false;
    /**
     * One-shot listener, cleared right after onLocationChanged or onSkip, so each
     * requestLocationWithCallback gets at most one answer.
     */
    private LocationUtils.CityChangeCallback callback;
    /**
     * Periodic scan interval of 60 000 ms; setMap sets it back when fast mode is off.
     */
    private final int scanSpan = 1000 * 60;
    /**
     * Status-only record used while no stored JSON exists; cleared on each valid fix.
     */
    private TKLocData lastLocation;
    private static LocationHelper2 instance;
    public static LocationHelper2 getInstance() {
        // Creation is serialized on the class lock, so concurrent first calls share one instance.
        synchronized(LocationHelper2.class) {
            if (instance == null) {
                instance = new LocationHelper2();
            }
            return instance;
        }
    }

    LocationHelper2() {

    }

    /**
     * Each call advances one step. The first call creates and configures the client and registers
     * the listener without starting it, a later call starts it, and once it is running a call asks
     * for an immediate fix.
     */
    protected void startLocating() {

        synchronized(LocationHelper2.class) {
            if (locationClient == null) {
                TicketLogger.logTagged("location", "init");
                locationClient = new LocationClient(BaseApplication.sApplicationContext);
                locationClient.setLocOption(createLocationOption());
                locationClient.registerLocationListener(locationListener);
            }else if (!locationClient.isStarted()) {
                locationClient.start();
            }else {
                locationClient.requestLocation();
            }
        }

    }

    private LocationClientOption createLocationOption() {
        // High-accuracy mode with GPS on, bd09ll coordinates and addresses requested, so
        // handleLocation gets city and street fields; simulated GPS fixes are excluded and the
        // Wi-Fi cache expires after 5 minutes.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        option.setIsNeedAddress(true);
        return option;
    }

    /**
     * Only starts an existing, stopped client; before startLocating has created one, this does
     * nothing.
     */
    public void start() {
        TicketLogger.logTagged("location", "start");
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * Falls back to startLocating when no client is running, and on the very first call that only
     * creates the client.
     */
    public void requestLocation() {
        TicketLogger.logTagged("location", "requestLocation");

        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        }else {
            startLocating();
        }
    }

    public void stopLocation() {
        TicketLogger.logTagged("location", "stop");
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * Below API 23 (M), location permission is granted at install, so the runtime check is
     * skipped.
     */
    private boolean hasLocationPermission() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M
                || BaseApplication.sApplicationContext.checkSelfPermission(Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Permission alone is not enough. Status 3 in either the stored record or lastLocation makes
     * location unavailable; both are checked because getLocationInfo prefers stored JSON over
     * lastLocation.
     */
    public boolean isLocationAvailable() {
        return (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M
                || BaseApplication.sApplicationContext.checkSelfPermission(Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (getLocationInfo().getStatus() != 3)
                && (lastLocation == null || lastLocation.getStatus() != 3);
    }

    /**
     * Returns the stored JSON when there is any, otherwise lastLocation, otherwise a fresh
     * status-2 record with empty fields.
     */
    public TKLocData getLocationInfo() {
        String locStr = SpUtils.getString("KEY_LOCATION_INFO", "");
        if (StringUtils2.isBlank(locStr)) {
            return getLastLocationOrDefault();
        } else {
            return new Gson().fromJson(locStr, TKLocData.class);
        }
    }

    /**
     * With nothing saved, returns a fixed default city with status 4. requestCityFromServer treats
     * status 4 as not yet chosen and replaces it with the located city.
     */
    public TKLocData getSelectCityInfo() {
        String locStr = SpUtils.getString("KEY_SELECT_CITY_INFO_VESION_2", "");
        if (StringUtils2.isBlank(locStr)) {
            return buildLocData(4, 0, 0, "",
                    "1400254893", "上海");
        } else {
            return new Gson().fromJson(locStr, TKLocData.class);
        }
    }

    /**
     * Stores the choice with status 2 and zero coordinates, so the status-4 default is overwritten
     * and later server lookups no longer replace it.
     */
    public void saveSelectCity(String cityId, String cityName) {
        TKLocData data = buildLocData(2, 0, 0, "", cityId, cityName);
        String serInfoStr = new Gson().toJson(data);
        TicketLogger.logTagged("location-select-info", serInfoStr);
        SpUtils.putString("KEY_SELECT_CITY_INFO_VESION_2", serInfoStr);
    }

    /**
     * Without location permission nothing starts, and the callback is neither stored nor called.
     * With permission, the callback is answered by whichever success or failure path runs next.
     */
    public void requestLocationWithCallback(LocationUtils.CityChangeCallback callback) {
        if (hasLocationPermission()) {
            startLocating();
            this.callback = callback;
        }
    }

    /**
     * Runs on each Baidu fix. It maps the loc type to a status (1 usable, 2 failed, 3 location off
     * on an oppo-model phone), stops the client on error types, stores and reports the fix, and
     * updates the bound map.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        @Instrumented
        public void onReceiveLocation(BDLocation bdLocation) {
            VdsAgent.onReceiveLocation(this, bdLocation);
            if (bdLocation != null) {
                // Starts at 2, so loc type 62 on other phones stays a failure.
                int locStatus = 2;
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    TicketLogger.logTagged("location", "gps定位成功");
                    locStatus = 1;
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    TicketLogger.logTagged("location", "网络定位成功");
                    locStatus = 1;
                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    TicketLogger.logTagged("location", "离线定位成功，离线定位结果也是有效的");
                    locStatus = 1;
                } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    // Stopping ends the 60 s periodic scans; requestLocation or start is needed to
                    // resume them.
                    stopLocation();
                    TicketLogger.logTagged("location", "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    locStatus = 2;
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    stopLocation();
                    TicketLogger.logTagged("location", "网络不同导致定位失败，请检查网络是否通畅");
                    locStatus = 2;
                } else if (bdLocation.getLocType() == noGpsCode) {
                    if (DeviceUtils2.getPhoneModel().toLowerCase().contains("oppo")) {
                        locStatus = 3;
                    }
                    stopLocation();
                    TicketLogger.logTagged("location", "未开启定位，oppo手机未开启定位仅用权限检测不出来，利用百度返回的状态码62做判断");
                } else if (bdLocation.getLocType() == 67) {
                    stopLocation();
                    TicketLogger.logTagged("location", "离线定位失败");
                    locStatus = 2;
                } else {
                    // Any other loc type counts as usable; handleLocation still rejects zero
                    // coordinates.
                    locStatus = 1;
                }
                handleLocation(bdLocation, locStatus);
                PingbackSender.getInstance().reportLocation(null, String.valueOf(locStatus),
                        bdLocation.getLongitude() + "," + bdLocation.getLatitude(), "1", "",
                        bdLocation.getLocTypeDescription(), String.valueOf(bdLocation.getLocType()),
                        bdLocation.getCity());
                // Limits the user log to one entry per 300 000 ms (5 minutes). With lastCheckTime
                // at 0 the first fix logs, and a fix 4 minutes later does not.
                if (LocationUtils.lastCheckTime == 0 || System.currentTimeMillis() - LocationUtils.lastCheckTime >= 300000L)
                {
                    String locStatusDetail = "[location] onReceiveLocation-" + bdLocation.getLongitude() + "," + bdLocation.getLatitude();
                    UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "",
                            "",
                            "",
                            UserLogData.LogType.BIZLOG, locStatusDetail);
                    LocationUtils.lastCheckTime = System.currentTimeMillis();
                }
                // The map marker gets the accuracy radius and direction as well as the position.
                if (baiduMap != null && isValidCoordinate(bdLocation.getLatitude(), bdLocation.getLongitude())) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                            .direction(bdLocation.getDirection())
                            .latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude())
                            .build();
                    baiduMap.setMyLocationData(locData);
                }
            } else {
                TicketLogger.logTagged("location", "bdLocation is null");
                // A null fix still answers a pending callback with onSkip and posts the last known
                // data again.
                notifyCallbackFailure();
                UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "",
                        "",
                        "",
                        UserLogData.LogType.BIZLOG, "[location] onReceiveLocation-bdLocation is null");
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            // Diagnostics are reported as status 2, with the diagnostic type and message joined by
            // " - ".
            PingbackSender.getInstance().reportLocation(null, "2", "",
                    "1", "", String.valueOf(diagnosticType) + " - " + diagnosticMessage, String.valueOf(locType), "");
            UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "",
                    "",
                    "",
                    UserLogData.LogType.BIZLOG, "[location] onLocDiagnosticMessage-" + diagnosticMessage);
        }
    };


    /**
     * With valid coordinates, the stored record is updated and posted before the city is resolved.
     * For example, with stored city name "Paris" and Baidu city "Paris City", once cityResolved is
     * true the stored record is returned without a server call; a blank Baidu city also skips the
     * call.
     */
    private void handleLocation(BDLocation bdLocation, int locStatus) {
        final double longitude = bdLocation.getLongitude();
        final double latitude = bdLocation.getLatitude();
        if (isValidCoordinate(longitude, latitude)) {
            final String city = bdLocation.getCity();
            Address address = bdLocation.getAddress();
            // Address parts are joined with no separators.
            final String visibleName = (address != null ? address.province + address.district +
                    address.street + address.streetNumber : "");
            // Clearing lastLocation means getLocationInfo and isLocationAvailable see only the
            // stored record from here on.
            lastLocation = null;
            updateLocation(locStatus, longitude, latitude, visibleName);

            if (cityResolved && (StringUtils2.isBlank(city) || (!StringUtils2.isBlank(getLocationInfo()
                    .getCityname()) && city.contains(getLocationInfo().getCityname())))) {
                notifyCallbackSuccess(getLocationInfo());
            } else {
                requestCityFromServer();
            }
        } else {
            // Invalid coordinates leave the stored record untouched and record only the status in
            // lastLocation.
            setLocationStatus(locStatus);
            notifyCallbackFailure();
        }
    }

    /**
     * getLocationInfo reads this only while no stored JSON exists; isLocationAvailable also checks it.
     */
    private void setLocationStatus(int locStatus) {
        lastLocation = buildLocData(locStatus, 0, 0, "", "", "");
    }

    private TKLocData getLastLocationOrDefault() {
        // The fallback record has status 2 and empty fields.
        return lastLocation != null ? lastLocation : buildLocData(2, 0, 0, "", "", "");
    }

    private TKLocData buildLocData(int status, double longitude, double latitude, String address, String cityId,
                                   String cityName) {
        TKLocData data = new TKLocData();
        data.setStatus(status);
        // If either coordinate is exactly 0, locationStr stays empty; (121.5, 31.2) gives
        // "121.5,31.2".
        data.setLocationStr(longitude == 0 || latitude == 0 ? "" : longitude + "," + latitude);
        data.setAddress(address);
        data.setCityid(cityId);
        data.setCityname(cityName);
        data.setLongitude(longitude);
        data.setLatitude(latitude);
        return data;
    }

    /**
     * Loads the current record so its city fields survive, overwrites status, coordinates and
     * address, then saves and posts it.
     */
    private void updateLocation(int locStatus, double longitude, double latitude, String address) {
        TKLocData data = getLocationInfo();

        data.setStatus(locStatus);
        data.setLocationStr(longitude + "," + latitude);
        data.setAddress(address);
        data.setLongitude(longitude);
        data.setLatitude(latitude);
        saveLocationInfo(data);
        postLocationEvent(data);
    }

    /**
     * Keeps the coordinates of the stored record and replaces only the city, then answers any
     * pending callback.
     */
    public void updateCity(String cityId, String cityName) {
        TKLocData data = getLocationInfo();

        data.setCityid(cityId);
        data.setCityname(cityName);
        saveLocationInfo(data);
        notifyCallbackSuccess(data);
    }

    private void saveLocationInfo(TKLocData data) {
        String serInfoStr = new Gson().toJson(data);
        TicketLogger.logTagged("location-gps-info", serInfoStr);
        SpUtils.putString("KEY_LOCATION_INFO", serInfoStr);
    }


    private void postLocationEvent(TKLocData data) {
        // Sticky posting keeps the latest record, so subscribers that register later still receive
        // it.
        EventBus.getDefault().postSticky(data);
    }

    /**
     * The lookup runs asynchronously. cityResolved is set on any data response, even one with no
     * payload, but not on an error.
     */
    private void requestCityFromServer() {
        RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().getCurrentCityInfo()).subscribe(new BaseCallback<CityInfoByLocData>() {
            @Override
            protected void handleData(CityInfoByLocData data) {
                cityResolved = true;
                if (data != null && data.getData() != null) {

                    TKLocData selectCityInfo = getSelectCityInfo();
                    // Status 4 is only the built-in default, so the located city becomes the
                    // selection; a city chosen by the user (status 2) is kept.
                    if (selectCityInfo.getStatus() == 4) {
                        saveSelectCity(data.getData().getLocationCityId(), data.getData().getLocationCityName());
                    }
                    updateCity(data.getData().getLocationCityId(), data.getData().getLocationCityName());
                } else {
                    notifyCallbackFailure();
                }

            }

            @Override
            protected void handleError(String code, String msg, String exception) {
                notifyCallbackFailure();
            }
        });
    }

    /**
     * Posts the record for EventBus subscribers, then answers and clears the one-shot callback.
     */
    private void notifyCallbackSuccess(TKLocData loc) {
        postLocationEvent(loc);
        if (callback != null) {
            callback.onLocationChanged(loc);
            callback = null;
        }
    }

    private void notifyCallbackFailure() {
        // Posts lastLocation or the status-2 default instead of the stored record.
        postLocationEvent(getLastLocationOrDefault());
        if (callback != null) {
            callback.onSkip();
            callback = null;
        }
    }

    /**
     * Rejects a coordinate equal to 0 or Double.MIN_VALUE, compared exactly through BigDecimal.
     */
    public boolean isValidCoordinate(double latitude, double longitude) {
        return isDifferent(latitude, 0d) && isDifferent(longitude, 0d) && isDifferent(latitude, Double
                .MIN_VALUE) && isDifferent(longitude, Double.MIN_VALUE);
    }
    @SuppressLint("PrintStackTraceDetector")
    private boolean isDifferent(double value1, double value2) {
        // If NoSuchFieldError is thrown, the values count as different.
        try {
            return 0 != BigDecimal.valueOf(value1).compareTo(BigDecimal.valueOf(value2));
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Needs locationClient to have been created by startLocating. Fast mode sets a 2000 ms scan
     * span on the client's option and forces a fix; otherwise the 60 s span is set back.
     */
    public void setMap(BaiduMap map, boolean fast) {
        this.baiduMap = map;
        if (fast) {
            locationClient.getLocOption().setScanSpan(2000);
            requestLocation();
            start();
        } else {
            locationClient.getLocOption().setScanSpan(scanSpan);
        }
    }

}
