/*
 * Reads the device location as a comma-separated string from the GPS location singleton, either
 * freshly or from its cache, and splits it into parts. The log string is passed straight through
 * to the singleton. The two combine methods return "" unless the split gave exactly two parts with
 * a non-null first part.
 */
package org.velreren.android.coreplayer.utils;

import android.text.TextUtils;

import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.context.QyContext;

public class PlayerGpsLocationUtils {

	/**
	 * A null or empty location string leaves a two-element array of nulls, which the combine
	 * methods turn into "".
	 */
	public static String[] getGPSInfoByBaidu(String logString) {
		String[] info = new String[2];
		String strings = GpsLocByBaiduSDK.getInstance(QyContext.sAppContext)
				.getGPSLocationStr(logString);
		if (!TextUtils.isEmpty(strings)) {
			info = strings.split(",");
		}
		return info;
	}
	
	public static String[] getGPSInfoCache(String logString){
		String[] info = new String[2];
		String locationStr = GpsLocByBaiduSDK.getInstance(QyContext.sAppContext)
				.getGPSLocationCache(logString);
		if (!TextUtils.isEmpty(locationStr)) {
			info = locationStr.split(",");
		}
		return info;
	}
	/**
	 * For example, "121.5,31.2" splits and rejoins unchanged, while "1,2,3" has three parts and
	 * returns "". A null first element also returns "".
	 */
	public static String getLongitudeAndLatitudeByBaidu(String logString) {
		String[] gpsInfo = getGPSInfoByBaidu(logString);
		if (null == gpsInfo || gpsInfo.length != 2 || null == gpsInfo[0]) {
			return "";
		} else {
			return gpsInfo[0] + "," + gpsInfo[1];
		}
	}

	public static String getLongitudeAndLatitudeCache(String logString) {
		String[] gpsInfo = getGPSInfoCache(logString);
		if (null == gpsInfo || gpsInfo.length != 2 || null == gpsInfo[0]) {
			return "";
		} else {
			return gpsInfo[0] + "," + gpsInfo[1];
		}
	}
}
