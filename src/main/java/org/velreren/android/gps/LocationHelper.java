/*
 * Static helpers around device location. The requestLocation variants wrap a caller's
 * ILocationCallBack in an adapter, register it on the GpsLocByBaiduSDK singleton and start a
 * request whose result comes back through that adapter. getGPSLocationStr instead reads a string
 * synchronously. The other methods use LocationManager and runtime permissions to tell whether GPS
 * or network location is on, classify a location string with getGpsState, or open the system
 * location screen or an app details settings screen. Most methods catch and print exceptions and
 * then return false or do nothing, so callers do not see errors.
 */
package org.velreren.android.gps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import org.velreren.android.corejar.debug.DebugLog;
import com.velreren.baselib.util.permission.PermissionUtil;
import org.velreren.basecore.utils.ExceptionUtils;

public class LocationHelper {
    private static final String TAG = "LocationHelper";

    /**
     * Receives whatever varargs the locator passes, or no arguments at all when requestLocation
     * stops early for lack of fine-location permission.
     */
    public interface ILocationCallBack {
        void onPostExecuteCallBack(Object... objs);
    }

    /**
     * Values returned by getGpsState, which checks in order: location off gives 1, location on
     * with an empty or "0.0,0.0" result gives 2, and anything else gives 3.
     */
    private static final int GPS_STATUS_CLOSE = 1;
    private static final int GPS_STATUS_OPEN_FAIL = 2;
    private static final int GPS_STATUS_OPEN_SUCCESS = 3;

    /**
     * The constructor throws, so the class can only be used through its static methods.
     */
    private LocationHelper() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Synchronous read from the singleton; filter is passed through unchanged.
     */
    public static String getGPSLocationStr(Context context, String filter) {
        return GpsLocByBaiduSDK.getInstance(context).getGPSLocationStr(filter);
    }

    public static void requestLocation(Context context, final ILocationCallBack callback, boolean isForPlugin) {
        // The plugin path reads a plugin-specific string synchronously and invokes the callback at
        // once on the calling thread, with no permission check. The other path needs
        // ACCESS_FINE_LOCATION and answers asynchronously.
        if(isForPlugin) {
            String location = GpsLocByBaiduSDK.getInstance(context).getGPSLocationStrForPlugin();
            callback.onPostExecuteCallBack(location);
            DebugLog.d(TAG, "requestLocation, preferBI: ", location);
        } else {
            if (!PermissionUtil.hasSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                DebugLog.d(TAG, "requestLocation no location permission , return");
                // Without fine-location permission the callback still fires, with no arguments, so
                // the caller gets an answer instead of waiting.
                callback.onPostExecuteCallBack();    //提供默认的值
                return;
            }
            try {
                GpsLocByBaiduSDK gpsLoc = GpsLocByBaiduSDK.getInstance(context);
                // The adapter drops the result when callback is null. It is registered before
                // requestMyLoc is called so the request already has a receiver.
                gpsLoc.setmAbsOnAnyTimeCallBack(new GpsLocByBaiduSDK.Callback() {
                    @Override
                    public void onPostExecuteCallBack(Object... objs) {
                        if (callback != null) {
                            callback.onPostExecuteCallBack(objs);
                        }
                    }
                });
                gpsLoc.requestMyLoc(TAG + "_preferBI");
            } catch (Exception e) {
                // Exceptions from the locator are swallowed here and printed only when
                // DebugLog.isDebug() is true.
                if (DebugLog.isDebug()) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }

    }

    public static void requestLocation(Context context, final ILocationCallBack callback) {
        try {
            GpsLocByBaiduSDK gpsLoc = GpsLocByBaiduSDK.getInstance(context);
            // Registers through setBDLocationListener, whereas requestLocationForOnce uses
            // addBDLocationListener. The wrapper catches any Throwable from the caller's callback
            // so it is printed rather than thrown back into the locator.
            gpsLoc.setBDLocationListener(new GpsLocByBaiduSDK.BDLocationCallback() {
                @Override
                public void onPostExecuteCallBack(Object... objs) {
                    try {
                        if (callback != null) {
                            callback.onPostExecuteCallBack(objs);
                        }
                    } catch (Throwable e) {
                        ExceptionUtils.printStackTrace(e);
                    }
                }
            });
            gpsLoc.requestMyLoc(TAG + "_requestLocation");
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * 请求一次地理位置
     */
    public static void requestLocationForOnce(Context context, final ILocationCallBack callback) {
        try {
            GpsLocByBaiduSDK gpsLoc = GpsLocByBaiduSDK.getInstance(context);
            // Same flow as the two-argument requestLocation, except that the wrapper is registered
            // with addBDLocationListener.
            gpsLoc.addBDLocationListener(new GpsLocByBaiduSDK.BDLocationCallback() {
                @Override
                public void onPostExecuteCallBack(Object... objs) {
                    try {
                        if (callback != null) {
                            callback.onPostExecuteCallBack(objs);
                        }
                    } catch (Throwable e) {
                        ExceptionUtils.printStackTrace(e);
                    }
                }
            });
            gpsLoc.requestMyLoc(TAG + "_requestLocationForOnce");
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * 判断GPS是否打开
     */
    public static boolean isGPSOpenOnly(Context context) {
        // Checks only whether the GPS provider is enabled, without checking permissions. A null
        // context, a missing service or an exception gives false.
        if (context != null) {
            try {
                LocationManager locationManager = ((LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE));
                if (null != locationManager) {
                    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return false;
    }

    /**
     * 判断网络定位是否打开
     */
    public static boolean isAGPSOpen(Context context) {
        // Network-provider counterpart of isGPSOpenOnly, with the same false fallbacks.
        if (context != null) {
            try {
                LocationManager locationManager = ((LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE));
                if (null != locationManager) {
                    return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return false;
    }

    /**
     * 跳转到系统GPS设置页面
     */
    public static void jumpToSystemGpsSetting(Context context) {
        if (context != null) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {  //抛出异常都捕获
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * 跳转到系统GPS设置页面
     */
    public static void jumpToSystemGpsSettingForResult(Activity activity, int requestCode) {
        // Opens the same screen as jumpToSystemGpsSetting, but started for a result so the
        // activity's onActivityResult gets requestCode back.
        if (activity != null) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {    //抛出异常都捕获
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    public static void jumpToAppGpsSetting(Context context) {
        if (context != null) {
            // Uses the calling app's own package name, so this opens that app's details page.
            jumpToCustomAppGpsSetting(context, context.getPackageName());
        }
    }

    /**
     * 跳转到app设置页面
     *
     * @param appPackageName app 包名
     */
    public static void jumpToCustomAppGpsSetting(Context context, String appPackageName) {
        // A null or empty package name does nothing. For "com.example.app" the data URI is
        // "package:com.example.app", which ACTION_APPLICATION_DETAILS_SETTINGS uses to choose the
        // app.
        if (context != null && !TextUtils.isEmpty(appPackageName)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + appPackageName);
            intent.setData(uri);
            try {
                context.startActivity(intent);
            } catch (Exception e) { //抛出异常都捕获
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * 启动方式：获取Result
     */
    public static void jumpToAppGpsSettingForResult(Activity activity, int requestCode) {
        if (activity != null) {
            String appPackageName = activity.getPackageName();
            jumpToCustomAppGpsSettingForResult(activity, appPackageName, requestCode);
        }
    }

    /**
     * 启动方式：获取Result
     *
     * @param appPackageName app 包名
     */
    public static void jumpToCustomAppGpsSettingForResult(Activity activity, String appPackageName, int requestCode) {
        // Same as jumpToCustomAppGpsSetting but started for a result with requestCode; a null
        // activity or an empty name does nothing.
        if (activity != null && !TextUtils.isEmpty(appPackageName)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + appPackageName);
            intent.setData(uri);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {    //抛出异常都捕获
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * 是否开启了定位权限 <br/>
     * 不能保证定位最终能successful，因为gps未必申请成功.
     */
    public static boolean hasLocationPermission(Context context) {
        // Either permission is enough: fine only, coarse only, or both give true.
        // getApplicationContext is called outside any try, so context must not be null.
        boolean gpsPermission = PermissionUtil.hasSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean networkPermission = PermissionUtil.hasSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return gpsPermission || networkPermission;
    }

    /**
     * 获取定位状态
     *
     * @param gpsResult 定位结果字符串
     */
    public static int getGpsState(Context context, String gpsResult) {
        // Location being off returns 1 before the string is looked at, even if the string holds
        // coordinates. With location on, "0.0,0.0" gives 2 and "31.2,121.4" gives 3.
        if (!isGpsOPen(context)) //没有开启定位
            return GPS_STATUS_CLOSE;

        if (TextUtils.isEmpty(gpsResult) || "0.0,0.0".equals(gpsResult))    //有开启定位但是没有定位成功
            return GPS_STATUS_OPEN_FAIL; //Gps异常，有开启定位，未成功获取。

        return GPS_STATUS_OPEN_SUCCESS;
    }

    /**
     * 是否开启了定位（GPS定位或者网络定位）
     * 不能保证定位最终能successful，因为gps未必申请成功。
     */
    public static boolean isGpsOPen(Context context) {
        // Which providers count depends on permission. With fine location, both GPS and network
        // count; with only coarse, just network; with neither, nothing, so the result is false
        // even when providers are on. A null context throws NullPointerException, which is caught
        // as Throwable and gives false.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            //GPS定位的权限
            boolean hasGPsPermission = PermissionUtil.hasSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            //AGps定位的权限
            boolean hasAGpsPermission = PermissionUtil.hasSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean isGNetworkedPermission = false; //gps定位开启
            boolean isNetworkPermission = false;    //网络定位开启
            if (null != locationManager) {
                if (hasGPsPermission) {
                    isGNetworkedPermission = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    isNetworkPermission = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } else if (hasAGpsPermission) {
                    isNetworkPermission = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
            }
            if (isGNetworkedPermission || isNetworkPermission) {
                return true;
            }
        } catch (Throwable e) {
            ExceptionUtils.printStackTrace(e);
        }
        return false;
    }
}
