/*
 * Holds the agent's global settings and device details as static fields that the delivery classes
 * read through static getters. It also keeps the current network code up to date through a
 * broadcast receiver. All state is class-wide and shared by every thread. The pattern lists are
 * copy-on-write lists, so one thread can iterate them while another edits them, and two of the
 * getters lock on the class.
 */
package com.velreren.qyapm.agent.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class QyApm {

	/**
	 * Deliverers append "://" and a host to this value to build report URLs, so it must be a bare
	 * scheme name such as the default "http".
	 */
	public static String getScheme() {
		return scheme;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * FeedbackDeliver.sendFeedback posts when this flag is set on its own, or when initialized,
	 * qosEnabled and feedbackEnabled are all true; QosDeliver.sendQos checks none of these flags.
	 */
	public static boolean isReportEnabled() {
		return reportEnabled;
	}

	public static boolean isQosEnabled() {
		return qosEnabled;
	}

	public static boolean isFeedbackEnabled() {
		return feedbackEnabled;
	}

	public static boolean isMemEnabled() {
		return memEnabled;
	}
	
	
	/**
	 * Returns the shared list itself, not a copy, so a change made by any caller is seen by every
	 * other reader; each iteration of the copy-on-write list works on a stable snapshot.
	 */
	public static List<Pattern> getIgnorePatterns() {
		return ignorePatterns;
	}

	public static String getUid() {
		return uid;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static String getPluginName() {
		return pluginName;
	}

	public static String getPluginVersion() {
		return pluginVersion;
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static String getOsVersion() {
		return osVersion;
	}
	public static String getBrand() {
		return brand;
	}
	/**
	 * Returns the string code last stored by NetworkReceiver; it starts as "0", the same code the
	 * receiver writes when no network is available.
	 */
	public static String getNetworkType() {
		return networkType;
	}
	public static  String getUaModel() {  
		return uaModel;
	}
	public static  String  getMemInfo() {
		return memInfo;
	}
	public static  String getNetKind() {
		return netKind;
	}
	
    /**
     * Unlike the other getters, these two lock on the QyApm class, so they wait while any other
     * synchronized static method of the class is running.
     */
    public static synchronized String getProcessName(){
    	return processName;
    }
    public static synchronized String getPackageName(){
    	return packageName;
    }

	
	private static Context context = null;
	private static NetworkReceiver networkReceiver = null;
	
	private static String scheme = "http";
	private static boolean initialized = false;
	private static boolean reportEnabled = false;
	private static boolean qosEnabled = true;
	private static boolean debugMode = false;
	private static int mainSampleRate = 100;
	private static int subSampleRate = 100;
	private static boolean feedbackFlag = false;
	private static boolean memEnabled = false;
	private static int traceSampleRate = 100;
	private static int netSampleRate = 100;
	/**
	 * A copy-on-write list makes each add or remove copy the whole array, which suits lists that
	 * are read often and changed rarely.
	 */
	private static List<Pattern> allowPatterns = new CopyOnWriteArrayList<Pattern>();
	private static long sessionTimeout = 1800000L; // 30 minute
	private static List<Pattern> ignorePatterns = new CopyOnWriteArrayList<Pattern>();
	private static boolean cacheEnabled = false;
	private static int logLevel = 1;
	private static int connectTimeout = 10000;
	private static int retryCount = 1;
	private static int maxRecords = 100;
	private static boolean crashEnabled = false;
	private static int netRetryCount = 1;
	private static int uploadTimeout = 10000;
	private static int batchCount = 1;
	private static int batchSize = 100;
	private static boolean strictMode = false;
	private static int errorCount = 0;
	private static int maxCacheSize = 100;
	private static int dayLimit = 26;
	private static int hourLimit = 28;
	private static float sampleRatio = 0.9f;
	private static boolean gzipEnabled = false;
	private static int priority = 1;
	
	private static int limit = 100;
	private static boolean feedbackEnabled = false;
	private static boolean nativeEnabled = false;
	private static boolean anrEnabled = false;
	private static int intervalSec = 1200;
	
	private static String uid = "";
	private static String appVersion = "";
	private static String pluginName = "";
	private static String pluginVersion = "";
	private static String deviceId = "";
	private static String osVersion = "";
	private static String brand = "";
	private static String uaModel = "";
	private static String memInfo = "";
	/**
	 * A numeric code kept as a string: "1" for Wi-Fi, "0" for no network, "-1" for an unlisted
	 * mobile radio type, and other values for specific mobile radio types.
	 */
	private static String networkType ="0";
	private static  String netKind = "0";
	private static  String processName = "";
	private static  String packageName = "";
	private static boolean started = false;

	/**
	 * Code elsewhere must register this receiver for connectivity broadcasts; each broadcast
	 * recomputes networkType from the active network at that moment.
	 */
	public static class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs before the try block, so the hook sees every broadcast even when the network
			// lookup below fails.
			VdsAgent.onBroadcastReceiver(this, context, intent);
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				// A null or unavailable active network gives code "0". An available type that is
				// neither Wi-Fi nor mobile, such as TYPE_ETHERNET, matches no branch and leaves
				// the previous code unchanged.
				if ((networkInfo != null) && networkInfo.isAvailable()) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
						networkType = "1"; // WIFI
					else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						// Map the mobile radio technology to the reported network code
						switch (tm.getNetworkType()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
							networkType = "2";
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							networkType = "3";
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							networkType = "4";
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							networkType = "5";
							break;
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							networkType = "6";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							networkType = "7";
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							networkType = "8";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							networkType = "9";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							networkType = "10";
							break;
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							networkType = "11";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							networkType = "14";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							networkType = "12";
							break;
						// Radio types not listed above, including NETWORK_TYPE_UNKNOWN, all share
						// "-1". Note that the codes do not follow case order: LTE gives "14" and
						// HSPAP gives "12".
						default:
							networkType = "-1";
							break;
						}
					}
				} else {
					networkType = "0";
				}
			} catch (Exception e) {
				// A failed lookup, such as a missing permission or a null service, falls back to
				// "0" instead of being thrown out of onReceive.
				networkType = "0";
			}
		}
	}

}
