/*
 * Wraps the LocationHelper2 singleton in static calls for starting, refreshing and stopping
 * location, for reading the located city and the selected city, and for storing a city the user
 * picked. It also runs two dialog flows. The first prompts the user to open the app's system
 * settings when location is not yet available. The second compares the located city with the
 * selected one after a location callback and offers to switch. The switch prompt is throttled by a
 * timestamp kept in SpUtils under "CHANGE_CITY_TIME".
 */
package com.velreren.android.ticket.location;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;

public class LocationUtils {
    public static void stopLocation() {
        LocationHelper2.getInstance().startLocating();
    }

    /**
     * Uses the application context, so no Activity is needed; only the GPS provider is checked, so
     * network-based location is not counted.
     */
    public static boolean isGpsEnabled() {
        LocationManager locMgr = (LocationManager) BaseApplication.sApplicationContext.getSystemService(Context.LOCATION_SERVICE);
        return locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isLocationReady() {
        // 定位是否已经可用
        return LocationHelper2.getInstance().isLocationAvailable();
    }

    // 获得当前城市的信息
    public static TKLocData getCurrentLocation() {
        // Returns the helper's selected city, which can differ from the located city that
        // getCachedLocation returns; checkCityChange compares the two.
        return LocationHelper2.getInstance().getSelectCityInfo();
    }

    // 获得当前缓存的城市的信息
    public static TKLocData getCachedLocation() {
        // Returns the city found by locating; checkCityChange offers this one as the city to
        // switch to.
        return LocationHelper2.getInstance().getLocationInfo();
    }

    // 启动自动定位服务
    public static void startLocating() {
        LocationHelper2.getInstance().start();
    }

    // 刷新地址定位信息
    public static void refreshLocation() {
        LocationHelper2.getInstance().requestLocation();
    }

    public static void clearLocation() {
        // Delegates to the helper's stopLocation.
        LocationHelper2.getInstance().stopLocation();
    }

    // 缓存用户手动选择的城市信息
    public static void setCityInfo(String cityId, String cityName) {
        // Goes through saveSelectCity, while setCityInfoStored goes through updateCity; the two
        // are separate helper paths.
        LocationHelper2.getInstance().saveSelectCity(cityId, cityName);
    }

    public static void registerLocationListener(CityChangeCallback callback) {
        // The callback goes to requestLocationWithCallback, so it is tied to a location request
        // rather than being a standing listener.
        LocationHelper2.getInstance().requestLocationWithCallback(callback);
    }

    public static void setCityInfoStored(String cityId, String cityName) {
        LocationHelper2.getInstance().updateCity(cityId, cityName);
    }

    public static long lastCheckTime = 0;

    public static void openAppSettings(Activity activity) {
        // Opens the system page for this app's own package; request code 202 is the value
        // CityPresenter.onActivityResult matches to request location again on return.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 202);
    }

    public static void checkLocationPermission(Activity activity, LocationPermissionCallback callback) {
        // When location is already ready, no dialog is shown and neither callback method runs.
        if (!LocationUtils.isLocationReady()) {
            DialogUtils.showDoubleButtonDialog(activity, "",
                    "您未允许示例应用获取定位权限，您可在系统设置中开启", "去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Settings are opened before onConfirm runs, and the dialog is
                            // dismissed only after the callback returns.
                            openAppSettings(activity);
                            if(callback != null) {
                                callback.onConfirm();
                            }
                            dialog.dismiss();
                        }
                    }, "暂不", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(callback != null) {
                                callback.onCancel();
                            }
                            dialog.dismiss();
                        }
                    }, null, true);
        }
    }

    /**
     * Nothing happens until the helper delivers a location to the callback; onSkip is ignored.
     */
    public static void checkCityChange(Activity activity, LocationPermissionCallback callback) {
        registerLocationListener(new CityChangeCallback() {
            @Override
            public void onLocationChanged(TKLocData city) {
                long lastChangeTime = SpUtils.getLong("CHANGE_CITY_TIME", 0L);
                // The window is 30 * 60 * 1000 = 1,800,000 ms; with no stored time (0) the check
                // always proceeds, and a prompt 20 minutes ago (1,200,000 ms) blocks it.
                if(lastChangeTime == 0 || System.currentTimeMillis() - lastChangeTime >= 30 * 60 * 1000){ // 限制一次超过半小时
                    final TKLocData locData = LocationUtils.getCachedLocation();
                    final String locCity = locData.getCityname();
                    final TKLocData currentCity = LocationUtils.getCurrentLocation();
                    final String cityStr = currentCity.getCityname();
                    // If either city name is blank, nothing is shown and no timestamp is written.
                    if(StringUtils2.isBlank(locCity) || StringUtils2.isBlank(cityStr)){
                        return;
                    }
                    // The prompt appears only when the names differ and the selected city's status
                    // is not 4.
                    if(!locCity.equals(cityStr) && currentCity.getStatus() != 4){
                            DialogUtils.showDoubleButtonDialog(activity,"","检测您所在的城市为：" + locCity + "，是否切换？", "确认切换", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming stores the located city's id and name as the
                                    // selected city.
                                    LocationUtils.setCityInfo(locData.getCityid(), locCity);
                                    if(callback != null){
                                        callback.onConfirm();
                                    }
                                    dialog.dismiss();
                                }
                            }, "暂不", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(callback != null){
                                        callback.onCancel();
                                    }
                                    dialog.dismiss();
                                }
                            }, null, true);
                            // The time is stored when the dialog is shown, not when it is
                            // answered, so "暂不" also starts the 30-minute window.
                            SpUtils.putLong("CHANGE_CITY_TIME", System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onSkip() {

            }
        });
    }

    public interface CityChangeCallback {
        void onLocationChanged(TKLocData locData);

        void onSkip();
    }

    /**
     * Used by both dialogs: onConfirm for the positive button, onCancel for the negative one; a
     * null callback is allowed.
     */
    public interface LocationPermissionCallback {
        // 用户点击确认按钮
        void onConfirm();
        // 用户点击取消按钮
        void onCancel();
    }
}
