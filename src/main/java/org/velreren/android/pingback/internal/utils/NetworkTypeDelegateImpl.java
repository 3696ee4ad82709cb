/*
 * Answers network questions from the platform's ConnectivityManager, TelephonyManager and
 * WifiManager. Each query first finds a NetworkInfo through getAvailableNetWorkInfo: the active
 * network when it is connected, otherwise the first connected network found by
 * getExtraNetworkInfo. getNetworkType maps that network's type, and for mobile the telephony
 * subtype, to a string code, and isNetAvailable only checks that a network was found. getWifiMac
 * reads the BSSID of the connected access point. The connectivity and wifi managers are fetched
 * once from the application context and shared by all instances.
 */
package org.velreren.android.pingback.internal.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.nettype.NetworkTypeDelegate;

@SuppressLint("MissingPermission")
class NetworkTypeDelegateImpl implements NetworkTypeDelegate {
    private static final String TAG = "PingbackManager.NetworkTypeDelegateImpl";

    /**
     * Volatile so the double-checked initialization below publishes a fully set reference to other
     * threads.
     */
    private static volatile ConnectivityManager sConnectivityManager;
    private static volatile WifiManager sWifiManager;

    @Override
    public boolean isNetAvailable(Context context) {
        // True for any connected network found, including one found by the fallback search.
        NetworkInfo netWorkInfo = getAvailableNetWorkInfo(context);
        return netWorkInfo != null;
    }

    // "-999", context is null
    // "-1000", unknown network type
    @Override
    public String getNetworkType(final Context context) {
        if (context == null) {
            return "-999";
        }

        // -1 : no network
        // 1 : wifi
        // 25 : bluetooth
        // 26 : VPN
        String ret = "-1000";// 未知的网络状态

        // Each call queries the system again; no network state is cached here.
        NetworkInfo netWorkInfo = getAvailableNetWorkInfo(context);
        if (netWorkInfo == null) {
            ret = "-1";
        } else {
            final int type = netWorkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                ret = "1";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int networkType = telephonyManager.getNetworkType();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        ret = "2";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        ret = "3";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        ret = "4";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        ret = "8";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        ret = "9";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        ret = "10";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        ret = "11";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        ret = "5";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        ret = "6";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        ret = "7";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        ret = "16";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        ret = "13";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        ret = "14";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        ret = "15";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        ret = "12";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        ret = "17";
                        break;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        ret = "18";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        ret = "19";
                        break;
                    default:
                        ret = "-1";// 无法识别的网络状态
                }
            } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
                ret = "25";
            } else if (type == ConnectivityManager.TYPE_VPN) {
                ret = "26";
            }
        }
        return ret;
    }

    /**
     * 获取wifi的mac地址
     */
    @Override
    public String getWifiMac(final Context context) {
        if (context == null) {
            return "";
        }

        NetworkInfo netWorkInfo = getAvailableNetWorkInfo(context);
        // Only a found non-wifi network returns early; when no network is found at all, the wifi
        // manager is still asked.
        if (netWorkInfo != null && netWorkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return "";
        }

        initWifiManager(context);
        String bssid = "";
        try {
            // A null BSSID becomes "". Any exception is logged at debug level and also gives "".
            WifiInfo info = sWifiManager.getConnectionInfo();
            if (info != null) {
                String mac = info.getBSSID();
                bssid = StringUtils.nonNullString(mac);
            }
        } catch (Exception ex) {
            PingbackLog.d(TAG, ex);
        }

        return bssid;
    }

    /**
     * Uses the application context, so the cached manager holds no reference to the caller's
     * context.
     */
    private static void initConnectivityManager(Context context) {
        if (sConnectivityManager == null) {
            synchronized (NetworkTypeDelegateImpl.class) {
                if (sConnectivityManager == null) {
                    sConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
    }

    private static void initWifiManager(Context context) {
        if (sWifiManager == null) {
            synchronized (NetworkTypeDelegateImpl.class) {
                if (sWifiManager == null) {
                    sWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                }
            }
        }
    }

    /**
     * 去除VPN获取其它的网络类型
     *
     * @return 有可用的网络类型返回正确值，否则返回null
     */
    private static android.net.NetworkInfo getExtraNetworkInfo() {
        // Relies on sConnectivityManager having been set by getAvailableNetWorkInfo, its only
        // caller.
        ConnectivityManager connectivityManager = sConnectivityManager;
        // Before Lollipop the first connected entry of getAllNetworkInfo is returned as is, with
        // no VPN check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            android.net.NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null && infos.length > 0) {
                for (android.net.NetworkInfo net : infos) {
                    if (net != null && net.isConnected()) {
                        return net;
                    }
                }
            }
        } else {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            if (allNetworks != null && allNetworks.length > 0) {
                for (Network network : allNetworks) {
                    boolean vpn = false;
                    NetworkCapabilities
                            networkCapabilities;
                    // When capabilities are null, the network is treated as not being a VPN.
                    networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    if (networkCapabilities != null) {
                        vpn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    }
                    //过滤Vpn网络
                    if (vpn) {
                        continue;
                    }
                    try {
                        android.net.NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        //获取网络信息
                        if (networkInfo != null) {
                            if (networkInfo.isConnected()) {
                                return networkInfo;
                            }
                        }
                    } catch (NullPointerException e) {
                        //ignore this
                    }
                }
            }
        }
        return null;
    }

    private static android.net.NetworkInfo getAvailableNetWorkInfo(Context context) {
        if (context == null) {
            return null;
        }
        android.net.NetworkInfo netinfo = null;
        try {
            initConnectivityManager(context);
            netinfo = sConnectivityManager.getActiveNetworkInfo();
            // A connected active network is preferred; one that is present but not connected falls
            // through to the search.
            if (netinfo != null && netinfo.isConnected()) {
                return netinfo;
            }
            // fall back to any other connected network
            netinfo = getExtraNetworkInfo();
        } catch (Exception e) {
            PingbackLog.e("PingbackNetworkUtils", e);
        }
        return netinfo;
    }
}
