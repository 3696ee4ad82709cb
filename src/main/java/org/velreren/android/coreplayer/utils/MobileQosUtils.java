/*
 * Builds a URL query fragment describing the mobile network: cell id, area id, local IPv4 address,
 * the active network's extra info, a 2G/3G/4G label, and two GPS coordinates.
 * builderMobileQosParams calls each private getter in turn. It UTF-8-encodes every name and value
 * and puts "&" before every pair, so the result can be appended to an existing query. cellId and
 * lacId are always written, with "0" when there is no permission or location; the other pairs are
 * written only when non-empty.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.android.gps.LocationHelper;
import org.velreren.context.QyContext;

public class MobileQosUtils {

    private static final String TAG = "MobileQosUtils";
    private static final String UTF8 = "UTF-8";
    private static final String AND = "&";
    private static final String EQUAL = "=";

    public static String builderMobileQosParams() {
        StringBuilder mobileQosParmas = new StringBuilder();
        try {
            // No emptiness check is needed for cellId and lacId: both getters return
            // Integer.toString of a value that defaults to 0.
            mobileQosParmas.append(AND).append(URLEncoder.encode("cellId", UTF8)).append(EQUAL).append(
                    URLEncoder.encode(getCellId(QyContext.sAppContext),
                            UTF8));
            mobileQosParmas.append(AND).append(URLEncoder.encode("lacId", UTF8)).append(
                    EQUAL).append(
                            URLEncoder.encode(getLacId(QyContext.sAppContext),
                                    UTF8));
            String IpAddress = getLocalIpAddress();
            if (!TextUtils.isEmpty(IpAddress)) {
                mobileQosParmas.append(AND).append(URLEncoder.encode("ip", UTF8)).append(
                        EQUAL).append(URLEncoder.encode(IpAddress, UTF8));
            }
            // getExtraInfo may return null. TextUtils.isEmpty treats null as empty, so a null
            // result skips the pair without throwing.
            String apnName = getApnName(QyContext.sAppContext);
            if (!TextUtils.isEmpty(apnName)) {
                mobileQosParmas.append(AND).append(URLEncoder.encode("apn", UTF8)).append(
                        EQUAL).append(URLEncoder.encode(apnName, UTF8));
            }
            String networkType = getNetworkType();
            if (!TextUtils.isEmpty(networkType)) {
                mobileQosParmas.append(AND).append(URLEncoder.encode(
                        "networkType", UTF8)).append(EQUAL).append(
                        URLEncoder.encode(networkType, UTF8));
            }
            // The length check drops location strings that split into more or fewer than two
            // parts. The default two-element array has null entries, and the isEmpty checks skip
            // those.
            String[] gps = getGPSInfo();
            if (gps != null && gps.length == 2) {
                if (!TextUtils.isEmpty(gps[0])) {
                    mobileQosParmas.append(AND).append(URLEncoder.encode(
                            "longitude", UTF8)).append(EQUAL).append(
                            URLEncoder.encode(gps[0], UTF8));
                }
                if (!TextUtils.isEmpty(gps[1])) {
                    mobileQosParmas.append(AND).append(URLEncoder.encode(
                            "latitude", UTF8)).append(EQUAL).append(
                            URLEncoder.encode(gps[1], UTF8));
                }
            }
            DebugLog.d( TAG, "builderMobileQosParams = ",
                    mobileQosParmas.toString());
        } catch (Exception e) {
            // Reached for encoding failures and for runtime exceptions from any getter; the partly
            // built string is still returned below.
            DebugLog.d(TAG, "builderMobileQosParams", e.getMessage());
        }
        return mobileQosParmas.toString();
    }

    /**
     * Returns the first IPv4, non-loopback address in interface enumeration order, skipping IPv6
     * addresses. Returns "" when no address qualifies or on a SocketException.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                    .getNetworkInterfaces(); enNetI.hasMoreElements();) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address
                            && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            DebugLog.d(TAG, "getLocalIpAddress", e.getMessage());
        }
        return "";
    }

    /**
     * Only the three mobile generations are mapped. Every other NetworkType gives "", so the
     * builder leaves out the networkType pair.
     */
    private static String getNetworkType() {
        String networkTypeStr = "";
        NetworkType networkType = NetworkInfoUtils.getNetworkState(QyContext.sAppContext);
        switch (networkType) {
        case MOBILE_2G:
            networkTypeStr = "NT_2G";
            break;
        case MOBILE_3G:
            networkTypeStr = "NT_3G";
            break;
        case MOBILE_4G:
            networkTypeStr = "NT_4G";
            break;
        default:
            break;
        }
        return networkTypeStr;
    }

    /**
     * Returns "" when there is no active network, and passes through whatever getExtraInfo
     * returns, which can be null.
     */
    private static String getApnName(Context context) {
        String apnName = "";
        NetworkInfo activeNetInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetInfo != null) {
            apnName = activeNetInfo.getExtraInfo();
        }
        DebugLog.d( TAG, "getApnName", apnName);
        return apnName;
    }

    /**
     * CDMA phones report the base station id. Any other phone type casts the location to
     * GsmCellLocation and reports its cid. Without location permission, or with a null location,
     * the result is "0".
     */
    private static String getCellId(Context context) {
        int cellId = 0;
        if (LocationHelper.hasLocationPermission(context)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int nRadioType = tm.getPhoneType();
            if (TelephonyManager.PHONE_TYPE_CDMA == nRadioType) {
                CdmaCellLocation CT_location = (CdmaCellLocation) tm
                        .getCellLocation();
                if (CT_location != null) {
                    cellId = CT_location.getBaseStationId();
                }
            } else {
                GsmCellLocation CM_location = (GsmCellLocation) tm
                        .getCellLocation();
                if (CM_location != null) {
                    cellId = CM_location.getCid();
                }
            }
        }
        return Integer.toString(cellId);
    }

    /**
     * Uses the same branching as getCellId, but reports the CDMA network id or the GSM location
     * area code instead.
     */
    private static String getLacId(Context context) {
        int LacId = 0;
        if (LocationHelper.hasLocationPermission(context)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int nRadioType = tm.getPhoneType();
            if (TelephonyManager.PHONE_TYPE_CDMA == nRadioType) {
                CdmaCellLocation CT_location = (CdmaCellLocation) tm
                        .getCellLocation();
                if (CT_location != null) {
                    LacId = CT_location.getNetworkId();
                }
            } else {
                GsmCellLocation CM_location = (GsmCellLocation) tm
                        .getCellLocation();
                if (CM_location != null) {
                    LacId = CM_location.getLac();
                }
            }
        }
        return Integer.toString(LacId);
    }

    /**
     * Splits the location string on commas; the builder uses element 0 as longitude and element 1
     * as latitude. A null or empty string leaves two null entries.
     */
    private static String[] getGPSInfo() {
        String[] info = new String[2];
        String strings = GpsLocByBaiduSDK.getInstance(QyContext.sAppContext)
                .getGPSLocationStr(TAG);
        if (!TextUtils.isEmpty(strings)) {
            info = strings.split(",");
        }
        return info;
    }
}
