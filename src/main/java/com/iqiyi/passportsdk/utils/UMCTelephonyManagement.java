/*
 * Collects SIM and network details into a cached TelephonyInfo snapshot, and maps the operator
 * code of the default data SIM to a small integer. Callers go through the lazily created
 * singleton: getTelephonyInfo runs updateTelephonyInfo, which refreshes only when five seconds
 * have passed since the last refresh. A refresh builds a fresh TelephonyInfo and fills the per-SIM
 * fields, either from the active subscription list (API 22 and up) or from fixed slots 0 and 1
 * (older releases), then sets the default data slot and the network state. Per-SIM values come
 * from TelephonyManager methods called by name through reflection, trying a plain name, then a
 * Gemini-suffixed name, then, for the first SIM, the no-argument public call. Every reflective
 * failure surfaces as GeminiMethodNotFoundException and drives those fallbacks, while
 * getNetwrokType and isMobileEnabled are static helpers that never touch the snapshot.
 */
package com.iqiyi.passportsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 获取Telephony(SIM卡)相关的资料
 */
public class UMCTelephonyManagement {
	private static final String TAG = "UMCTelephonyManagement";
	/**
	 * Snapshot shared by all readers; each refresh replaces it with a new object, so a reference
	 * obtained earlier keeps its old values instead of updating.
	 */
	private TelephonyInfo mTelephonyInfo = null;
	/**
	 * Time in milliseconds of the last full refresh; starting at 0 makes the first
	 * updateTelephonyInfo call always refresh.
	 */
	private long updateTime = 0;
	private static UMCTelephonyManagement mInstance = null;
	
	public static final int TYPE_SIM_EMPTY = -1;
	public static final int TYPE_SIM_MAIN = 0;// 主卡
	public static final int TYPE_SIM_ASSISTANT = 1;// 副卡

	/**
	 * Values stored in TelephonyInfo.networkState by readNetWorkState; DISCONNECTING is also the
	 * snapshot's initial value.
	 */
	public static final int TYPE_NETWORK_DISCONNECTING = -1;
	public static final int TYPE_NETWORK_DATACONNECTING = 0;
	public static final int TYPE_NETWORK_WIFI = 1;

	/**
	 *
	 * @return 1（移动）、2（联通）、3（电信）、-1（未插卡或未知）
	 * */
	public static int getSimOperator(Context context) {
		// Returns -1 right away when airplane mode is on, reading the global airplane flag through
		// Settings.System with 0 as the default. Otherwise the operator code comes from the SIM in
		// the default data slot, or from TelephonyManager.getSimOperator() when that lookup yields
		// an empty string. For example, a default data slot 1 whose operator code is 46001 gives
		// 2. Codes outside the three groups, empty codes and any exception all end at -1.
		if (1 == android.provider.Settings.System.getInt(context.getApplicationContext().getContentResolver(),
				android.provider.Settings.Global.AIRPLANE_MODE_ON, 0)) {// 飞行模式已开启
			return -1;
		} else {
			try {
				TelephonyInfo simInfo = UMCTelephonyManagement.getInstance().getTelephonyInfo(context);
				// getDefaultDataSlotId is -1 on releases before API 22 and whenever the default
				// subscription could not be read. getOperatorBySlotId then matches only a SIM
				// whose slot id is also -1 and otherwise returns an empty string, so the fallback
				// below runs.
				String simOperator = simInfo.getOperatorBySlotId(simInfo.getDefaultDataSlotId());
				if (TextUtils.isEmpty(simOperator)) {
					// This fallback asks the system for the SIM operator without naming a slot or
					// subscription.
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					simOperator = telephonyManager.getSimOperator();
				}
				if (!TextUtils.isEmpty(simOperator)) {
					switch (simOperator) {
						case "46000":
						case "46002":
						case "46004":
						case "46007":
							return 1;

						case "46001":
						case "46006":
						case "46009":
							return 2;

						case "46003":
						case "46005":
						case "46011":
							return 3;
					}
				}
			} catch (Exception e) {
				// Any failure, including a null TelephonyManager, is logged here and the method
				// falls through to -1.
				PassportLog.d(TAG, e.getMessage());
			}
		}
		return -1;
	}
	
	public static UMCTelephonyManagement getInstance()
	{
		if(mInstance==null)
		{
			mInstance = new UMCTelephonyManagement();
		}
		return mInstance;
	}
	
	/**
	 * Refreshes first, subject to the five-second window in updateTelephonyInfo, so the returned
	 * object is the one built by the latest refresh.
	 */
	public TelephonyInfo getTelephonyInfo(Context context)
	{
		updateTelephonyInfo(context);
		return mTelephonyInfo;
	}
	
	private UMCTelephonyManagement()
	{
	}
	
	
	public UMCTelephonyManagement updateTelephonyInfo(Context context) 
	{
		// Refreshes only when at least 5000 ms have passed since the last refresh; calls inside
		// that window return the cached snapshot unchanged, including its network state.
		if(System.currentTimeMillis() - updateTime >= 5*1000 ) {
			// A new object is built rather than cleared, so every field starts from the
			// TelephonyInfo defaults before the readers below run.
			mTelephonyInfo = new TelephonyInfo();
			// Subscription APIs exist from API 22 (LOLLIPOP_MR1); older releases use fixed slot
			// numbers instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				readSimInfo(context);
			}else{
				readSimInfoForLowVersion(context);
			}
			// Runs after the SIM readers, so its result wins: on releases before API 22 it
			// overwrites whatever default data slot readSimInfoForLowVersion chose with -1.
			readDefaultDataSubId(context);
			readNetWorkState(context);
			// The timestamp is taken after all reads, so the five-second window counts from the
			// end of this refresh.
			updateTime = System.currentTimeMillis();
		}
		return this;
	}
	
	public UMCTelephonyManagement updateNetWorkState(Context context) 
	{
		// Without a snapshot there is nothing to update, so a full refresh is done. Otherwise only
		// the network state is re-read, which bypasses the five-second window.
		if (mTelephonyInfo == null) {
			updateTelephonyInfo(context);
		}else{
			readNetWorkState(context);
		}
		return this;
	}
	
	
	/**
	 * Sets defaultDataSlotId to the slot index of the default data subscription, fetched by
	 * calling getDefaultDataSubscriptionInfo through reflection. If the call fails or returns
	 * null, the field keeps its fresh value of INVALID_SUBSCRIPTION_ID.
	 */
	@SuppressLint("NewApi")
	private void readDefaultDataSubId(Context context)
	{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
		    SubscriptionManager sm = SubscriptionManager.from(context.getApplicationContext());
		    if (sm != null) {
		    	try {
		    		// Passing null args makes eval look up and invoke the no-argument form of the
		    		// method.
		    		SubscriptionInfo info = getReflexSubscriptionInfo(sm, "getDefaultDataSubscriptionInfo", null);
		    		if (info != null) {
		    			mTelephonyInfo.defaultDataSlotId = info.getSimSlotIndex();
		    		}
		    	} catch (GeminiMethodNotFoundException e) {
		    	} 
		    }
		} else {
			mTelephonyInfo.defaultDataSlotId = -1;
		}
	}
	
	/**
	 * Wi-Fi and mobile count only when the active network is in the CONNECTED state; any other
	 * active network or state gives DISCONNECTING. With no ConnectivityManager or no active
	 * network the field is left as it was. After a full refresh that is the DISCONNECTING default,
	 * but after updateNetWorkState it may be an earlier value.
	 */
	private void readNetWorkState(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
						&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					mTelephonyInfo.setNetworkState(UMCTelephonyManagement.TYPE_NETWORK_WIFI);
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
						&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					mTelephonyInfo.setNetworkState(UMCTelephonyManagement.TYPE_NETWORK_DATACONNECTING);
				} else {
					mTelephonyInfo.setNetworkState(UMCTelephonyManagement.TYPE_NETWORK_DISCONNECTING);
				}
			}
		}
	}

	/**
	 * Fills SIM1 and SIM2 from the same active subscription list; when TelephonyManager is
	 * unavailable every per-SIM field keeps its default.
	 */
	@SuppressLint("NewApi")
	private void readSimInfo(Context context) {
		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE));
		if (telephonyManager != null) {
			List<SubscriptionInfo> sublist = getSubscriptionInfos(context);
			readSim1Info(sublist, telephonyManager);
			readSim2Info(sublist, telephonyManager);
		}
	}

	/**
	 * Used before API 22, where there is no subscription list. Slots are fixed at 0 and 1, and
	 * IMEI, IMSI, readiness and operator are each read per slot with the same three-step fallback.
	 * Only the final no-argument fallback fills SIM1, and SIM2 then keeps its defaults. The block
	 * at the end reshapes the result by which IMSIs are present.
	 */
	private void readSimInfoForLowVersion(Context context) {
		TelephonyManager telephonyManager = ((TelephonyManager) context.getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE));
		mTelephonyInfo.setSlotIdSIM1(0);
		mTelephonyInfo.setSlotIdSIM2(1);
		mTelephonyInfo.setDefaultDataSlotId(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
		// 获取 IMEI 信息
		try {
			// If the slot 0 call succeeds but the slot 1 call throws, the catch retries both slots
			// with the Gemini name, so SIM1 may be written twice.
			String imei1 = getReflexData(telephonyManager, "getDeviceId",
					0);
			mTelephonyInfo.setImeiSIM1(imei1);
			String imei2 = getReflexData(telephonyManager, "getDeviceId",
					1);
			mTelephonyInfo.setImeiSIM2(imei2);

		} catch (GeminiMethodNotFoundException e) {
			try {
				String imei1 = getReflexData(telephonyManager, "getDeviceIdGemini",
						0);
				mTelephonyInfo.setImeiSIM1(imei1);
				String imei2 = getReflexData(telephonyManager,
						"getDeviceIdGemini", 1);
				mTelephonyInfo.setImeiSIM2(imei2);

			} catch (GeminiMethodNotFoundException e1) {
				// Call here for next manufacturer's predicted method name if needed
				String imei1 = telephonyManager.getDeviceId();
				mTelephonyInfo.setImeiSIM1(imei1);
			}
		}

		// 获取 IMSI 信息
		try {
			String imsi1 = getReflexData(telephonyManager, "getSubscriberId",
					0);
			mTelephonyInfo.setImsiSIM1(imsi1);
			String imsi2 = getReflexData(telephonyManager, "getSubscriberId",
					1);
			mTelephonyInfo.setImsiSIM2(imsi2);
		}catch (GeminiMethodNotFoundException e) {
			try {
				String imsi1 = getReflexData(telephonyManager, "getSubscriberIdGemini",
						0);
				mTelephonyInfo.setImsiSIM1(imsi1);
				String imsi2 = getReflexData(telephonyManager,
						"getSubscriberIdGemini", 1);
				mTelephonyInfo.setImsiSIM2(imsi2);

			} catch (GeminiMethodNotFoundException ee) {
				// Call here for next manufacturer's predicted method name if needed
				String imsi1 = telephonyManager.getSubscriberId();
				mTelephonyInfo.setImsiSIM1(imsi1);
			}
		}
		// 获取 SIM1/SIM2 卡的状态
		try {
			// getReflexState gives true only when the returned state equals SIM_STATE_READY.
			boolean isSIM1Ready = getReflexState(telephonyManager, "getSimState",
					0);
			mTelephonyInfo.setSIM1Ready(isSIM1Ready);
			boolean isSIM2Ready = getReflexState(telephonyManager, "getSimState",
					1);
			mTelephonyInfo.setSIM2Ready(isSIM2Ready);
		}catch (GeminiMethodNotFoundException e) {
			try {
				boolean isSIM1Ready = getReflexState(telephonyManager, "getSimStateGemini",
						0);
				mTelephonyInfo.setSIM1Ready(isSIM1Ready);
				boolean isSIM2Ready = getReflexState(telephonyManager,
						"getSimStateGemini", 1);
				mTelephonyInfo.setSIM2Ready(isSIM2Ready);
			} catch (GeminiMethodNotFoundException ee) {
				// Call here for next manufacturer's predicted method name if needed
				boolean isSIM1Ready = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
				mTelephonyInfo.setSIM1Ready(isSIM1Ready);
			}
		}

		// 获取SIM1/SIM2运行商信息
		try {
			String simOperator1 = getReflexData(telephonyManager, "getSimOperator",
					0);
			mTelephonyInfo.setOperatorSIM1(simOperator1);
			String simOperator2 = getReflexData(telephonyManager, "getSimOperator",
					1);
			mTelephonyInfo.setOperatorSIM2(simOperator2);
		}catch (GeminiMethodNotFoundException e) {
			try {
				String simOperator1 = getReflexData(telephonyManager, "getSimOperatorGemini",
						0);
				mTelephonyInfo.setOperatorSIM1(simOperator1);
				String simOperator2 = getReflexData(telephonyManager,
						"getSimOperatorGemini", 1);
				mTelephonyInfo.setOperatorSIM2(simOperator2);

			} catch (GeminiMethodNotFoundException ee) {
				// Call here for next manufacturer's predicted method name if needed
				String simOperator1 = telephonyManager.getSimOperator();
				mTelephonyInfo.setOperatorSIM1(simOperator1);
			}
		}
		// 只识别到副卡时，将副卡信息作为主卡信息
		if(TextUtils.isEmpty(mTelephonyInfo.getImsiSIM1()) && !TextUtils.isEmpty(mTelephonyInfo.getImsiSIM2())){
			// Only SIM2 has an IMSI, so every SIM2 value, slot id included, moves into the SIM1
			// fields and SIM2 is blanked, leaving SIM1 as the single detected card. For example,
			// slot ids 0 and 1 become 1 and INVALID_SUBSCRIPTION_ID, and the default data slot
			// becomes 1.
			mTelephonyInfo.setImeiSIM1(mTelephonyInfo.getImeiSIM2());
			mTelephonyInfo.setImeiSIM2("");
			mTelephonyInfo.setImsiSIM1(mTelephonyInfo.getImsiSIM2());
			mTelephonyInfo.setImsiSIM2("");
			mTelephonyInfo.setSlotIdSIM1(mTelephonyInfo.getSlotIdSIM2());
			mTelephonyInfo.setSlotIdSIM2(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
			mTelephonyInfo.setSIM1Ready(mTelephonyInfo.isSIM2Ready());
			mTelephonyInfo.setSIM2Ready(false);
			mTelephonyInfo.setOperatorSIM1(mTelephonyInfo.getOperatorSIM2());
			mTelephonyInfo.setOperatorSIM2("");
			mTelephonyInfo.setDefaultDataSlotId(mTelephonyInfo.getSlotIdSIM1());
		} else if (!TextUtils.isEmpty(mTelephonyInfo.getImsiSIM1()) && TextUtils.isEmpty(mTelephonyInfo.getImsiSIM2())) {
			// Only SIM1 has an IMSI, so SIM2 is marked absent while its operator string is left as
			// read, and data defaults to SIM1's slot.
			mTelephonyInfo.setImeiSIM2("");
			mTelephonyInfo.setSIM2Ready(false);
			mTelephonyInfo.setSlotIdSIM2(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
			mTelephonyInfo.setDefaultDataSlotId(mTelephonyInfo.getSlotIdSIM1());
		} else if(TextUtils.isEmpty(mTelephonyInfo.getImsiSIM1()) && TextUtils.isEmpty(mTelephonyInfo.getImsiSIM2())){
			// 没有sim卡
			mTelephonyInfo.setImeiSIM1("");
			// Neither IMSI is set, so both cards are treated as absent. When both IMSIs are
			// present no branch runs and the default data slot stays INVALID_SUBSCRIPTION_ID.
			mTelephonyInfo.setImeiSIM2("");
			mTelephonyInfo.setSlotIdSIM1(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
			mTelephonyInfo.setSlotIdSIM2(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
			mTelephonyInfo.setSIM1Ready(false);
			mTelephonyInfo.setSIM2Ready(false);
			mTelephonyInfo.setDefaultDataSlotId(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
		}
	}

	/**
	 * Fills the SIM1 fields from one subscription: the only entry when the list has one, otherwise
	 * the entry in slot 0, or the first entry if none is in slot 0. A null or empty list returns
	 * before anything is written, leaving SIM1 at its defaults. For example, a lone subscription
	 * in slot 1 is still stored as SIM1, with slotIdSIM1 = 1.
	 */
	@SuppressLint("NewApi")
	private void readSim1Info(List<SubscriptionInfo> sublist, TelephonyManager telephonyManager) {
		int count = 0;
		if (sublist != null) {
			count = sublist.size();
		}
        SubscriptionInfo subinfoList = null;
		if (count == 1) {
            subinfoList = sublist.get(0);
        } else if (count > 1) {
            subinfoList = findSubInfo(sublist, 0);//按卡槽查找
        
        } else {
            return;
        }
        
       
        mTelephonyInfo.setSlotIdSIM1(subinfoList.getSimSlotIndex());
        mTelephonyInfo.setSubIdSIM1(subinfoList.getSubscriptionId());
	    
        // 获取IMEI信息
        try {
            // IMEI and SIM state are requested by slot index, while IMSI and operator below are
            // requested first by subscription id.
            String meid = getReflexData(telephonyManager, "getDeviceId", subinfoList.getSimSlotIndex());
            mTelephonyInfo.setImeiSIM1(meid);
        } catch (GeminiMethodNotFoundException e) {
        	try{
        		String meid = getReflexData(telephonyManager, "getDeviceIdGemini", subinfoList.getSimSlotIndex());
        		mTelephonyInfo.setImeiSIM1(meid);
        	}catch(GeminiMethodNotFoundException e1){
        		// Call here for next manufacturer's predicted method name if needed
        		 String meid = telephonyManager.getDeviceId();
        		 mTelephonyInfo.setImeiSIM1(meid);
        	}
        }
        // 获取SIM1/SIM2 卡的状态
		try{
			boolean issim = getReflexState(telephonyManager, "getSimState", subinfoList.getSimSlotIndex());
			mTelephonyInfo.setSIM1Ready(issim);
		}catch(GeminiMethodNotFoundException e1){
			try{
				boolean issim = getReflexState(telephonyManager, "getSimStateGemini", subinfoList.getSimSlotIndex());
				mTelephonyInfo.setSIM1Ready(issim);
			}catch(GeminiMethodNotFoundException e2){
				boolean issim = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
				mTelephonyInfo.setSIM1Ready(issim);
			}
		}

		// 获取IMSI信息
		int subId = (BrandUtil.classifyBrand() == 0)
				? subinfoList.getSimSlotIndex()
				: subinfoList.getSubscriptionId();
		// subId, chosen above, is used only by the Gemini-named fallbacks: the slot index when
		// BrandUtil.classifyBrand() returns 0, the subscription id otherwise. In this method the
		// plain-name attempt passes the subscription id.
		try {
            String imsi = getReflexData(telephonyManager, "getSubscriberId", subinfoList.getSubscriptionId());
            mTelephonyInfo.setImsiSIM1(imsi);
        } catch (GeminiMethodNotFoundException e) {
			try{
				String imsi = getReflexData(telephonyManager, "getSubscriberIdGemini", subId);
				mTelephonyInfo.setImsiSIM1(imsi);
			} catch(GeminiMethodNotFoundException e1){
				 // The last resort is the no-argument call, which takes no slot or subscription
				 // argument.
				 String imsi = telephonyManager.getSubscriberId();
				 mTelephonyInfo.setImsiSIM1(imsi);
			}
        }
       
        // 获取SIM1/SIM2运行商信息
        try {
            String simOperator = getReflexData(telephonyManager, "getSimOperator", subinfoList.getSubscriptionId());
            mTelephonyInfo.setOperatorSIM1(simOperator);
        } catch (GeminiMethodNotFoundException e) {
			try{
				String simOperator = getReflexData(telephonyManager, "getSimOperatorGemini", subId);
				mTelephonyInfo.setOperatorSIM1(simOperator);
			}catch(GeminiMethodNotFoundException e1){
				// Call here for next manufacturer's predicted method name if needed
				String simOperator = telephonyManager.getSimOperator();
				mTelephonyInfo.setOperatorSIM1(simOperator);
			}
        }
	}
    
    /**
     * Runs only when the list has more than one entry. IMEI and SIM state are read for literal
     * slot 1 before the subscription is chosen. Unlike SIM1 there is no no-argument fallback, so a
     * failed lookup leaves the SIM2 defaults in place.
     */
    @SuppressLint("NewApi")
    private void readSim2Info(List<SubscriptionInfo> sublist, TelephonyManager telephonyManager) {
    	int count = 0;
		if (sublist != null) {
			count = sublist.size();
		}
		if (count > 1) {
	        try {
	            String meid = getReflexData(telephonyManager, "getDeviceId", 1);
				mTelephonyInfo.setImeiSIM2(meid);
	        } catch (GeminiMethodNotFoundException e) {
				try{
					String meid = getReflexData(telephonyManager, "getDeviceIdGemini", 1);
					mTelephonyInfo.setImeiSIM2(meid);
				}catch(GeminiMethodNotFoundException ee){
					// Call here for next manufacturer's predicted method name if needed
				}
	        }
	        // 获取SIM1/SIM2 卡的状态
			try{
				boolean issim = getReflexState(telephonyManager, "getSimState", 1);
				mTelephonyInfo.setSIM2Ready(issim);
			}catch(GeminiMethodNotFoundException e1){
				try{
					boolean issim = getReflexState(telephonyManager, "getSimStateGemini", 1);
					mTelephonyInfo.setSIM2Ready(issim);
				}catch(GeminiMethodNotFoundException ee){
					// Call here for next manufacturer's predicted method name if needed
				}
			}
	        // findSubInfo falls back to the first entry when no subscription sits in slot 1. In
	        // that case the SIM2 slot and subscription ids equal those of that first entry.
	        SubscriptionInfo subinfoList = findSubInfo(sublist, 1);//按卡槽查找
	        mTelephonyInfo.setSlotIdSIM2(subinfoList.getSimSlotIndex());
			mTelephonyInfo.setSubIdSIM2(subinfoList.getSubscriptionId());
	    	
			// Used by the Gemini fallbacks: literal slot 1 when BrandUtil.classifyBrand() returns
			// 0, otherwise this subscription's id.
			int subId = (BrandUtil.classifyBrand() == 0)
					? 1
					: subinfoList.getSubscriptionId();
			// 获取IMSI信息
	        try {
	            String imsi = getReflexData(telephonyManager, "getSubscriberId", subinfoList.getSubscriptionId());
	            mTelephonyInfo.setImsiSIM2(imsi);
	        } catch (GeminiMethodNotFoundException e) {
				try{
					String imsi = getReflexData(telephonyManager, "getSubscriberIdGemini", subId);
					mTelephonyInfo.setImsiSIM2(imsi);
				}catch(GeminiMethodNotFoundException ee){
					// Call here for next manufacturer's predicted method name if needed
				}
	        }
	       
	        // 获取SIM1/SIM2运行商信息
	        try {
	            String simOperator = getReflexData(telephonyManager, "getSimOperator", subinfoList.getSubscriptionId());
				mTelephonyInfo.setOperatorSIM2(simOperator);
	        } catch (GeminiMethodNotFoundException e) {
				try{
					String simOperator = getReflexData(telephonyManager, "getSimOperatorGemini", subId);
					mTelephonyInfo.setOperatorSIM2(simOperator);
				}catch(GeminiMethodNotFoundException ee){
					// Call here for next manufacturer's predicted method name if needed
				}
	        }
        }
    }

	/**
	 * Scans the whole list and keeps the last entry whose slot index matches, defaulting to the
	 * first entry. The list must be non-empty because get(0) runs unconditionally; both callers
	 * ensure this by checking for more than one entry first.
	 */
	@SuppressLint("NewApi")
    private SubscriptionInfo findSubInfo(List<SubscriptionInfo> sublist, int slotIndex) {
		// 返回最后一个卡槽匹配的卡信息，没有匹配时返回第一个
		SubscriptionInfo subInfo = sublist.get(0);
		for(SubscriptionInfo info : sublist){
			if(info.getSimSlotIndex() == slotIndex) {
				subInfo = info;
			}
		}
		return subInfo;
	}

    
    /**
     * Returns the active subscriptions, or null when SubscriptionManager is unavailable; the SIM
     * readers treat null like an empty list.
     */
    @SuppressLint("NewApi")
	private List<SubscriptionInfo> getSubscriptionInfos(Context mContext) {
    	List<SubscriptionInfo> sublist = null;
    	SubscriptionManager sm = SubscriptionManager.from(mContext.getApplicationContext());
        if (sm != null) {
        	sublist = sm.getActiveSubscriptionInfoList();
        }
        return sublist;
	}
    
    /**
     * Invokes methodname(int) on the TelephonyManager and converts the result with toString. A
     * null result becomes null, which the TelephonyInfo string setters ignore, so the field keeps
     * its previous value.
     */
    private String getReflexData(TelephonyManager mTelephonyManager,
            String methodname, int slotID) throws GeminiMethodNotFoundException {
        Object result = eval(mTelephonyManager, methodname, new Object[]{slotID}, new Class[] { int.class });

      return result != null ? result.toString() : null;
}

/**
 * Parses the reflective result as an int and compares it to SIM_STATE_READY; a null result counts
 * as not ready.
 */
private boolean getReflexState(TelephonyManager mTelephonyManager,
		String methodname, int slotID) throws GeminiMethodNotFoundException {
	Object result = eval(mTelephonyManager, methodname, new Object[]{slotID}, new Class[] { int.class });

	return result != null && Integer.parseInt(result.toString()) == TelephonyManager.SIM_STATE_READY;
}

    /**
     * Below API 22 it returns null without any lookup; otherwise eval receives null classes and
     * makes a no-argument call.
     */
    private SubscriptionInfo getReflexSubscriptionInfo(Object obj, String methodname, Object[] args) throws GeminiMethodNotFoundException {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
    		return (SubscriptionInfo) eval(obj, methodname, args, null);
    	}
		return null;
    }
    
    /**
     * Looks up a public method on the object's runtime class and invokes it. It uses the given
     * parameter types when both args and classes are non-null, and no parameters otherwise. Every
     * failure (no such method, a wrong argument, an exception thrown by the target, a null obj) is
     * printed and rethrown as GeminiMethodNotFoundException carrying the method name. Callers
     * therefore cannot tell a missing method from one that failed.
     */
    private Object eval(Object obj, String methodname, Object[] args, Class[] classes) throws GeminiMethodNotFoundException {
    	  try {
    		  Class c =Class.forName(obj.getClass().getName());
    		  Method m = ((args != null) && (classes != null)) ? c.getMethod(methodname, classes) : c.getMethod(methodname);
    		  return ((args != null) && (classes != null)) ? m.invoke(obj, args) : m.invoke(obj);
		      } catch (Exception e) {
		            e.printStackTrace();
		            throw new GeminiMethodNotFoundException(methodname);
		        }
	}
    
    /**
     * Checked exception used as the single signal for any reflective failure; its message is the
     * method name that was attempted.
     */
    public static class GeminiMethodNotFoundException  extends Exception {
		private static final long serialVersionUID = -996812356902545308L;

		public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }
    
    /**
     * Returns -1 when the type is unknown or there is no connection, 1 for an active mobile
     * network, 2 for Wi-Fi with mobile data off and 3 for Wi-Fi with mobile data on. The early
     * return happens only when both permissions are reported as not granted (0 is
     * PERMISSION_GRANTED); holding either one is enough to continue. Networks of other types, an
     * unavailable network and any exception all give -1.
     */
    public static int getNetwrokType(Context mContext) {
    	int netType = -1;
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_NETWORK_STATE") != 0
                && ContextCompat.checkSelfPermission(mContext, "android.permission.CHANGE_NETWORK_STATE") != 0) {
            return netType;
        }
    	
		try {
			ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (netinfo != null && netinfo.isAvailable()) {
                int nType = netinfo.getType();
                if (nType == ConnectivityManager.TYPE_MOBILE) {//移动网络
                    netType = 1;
                } else if (nType == ConnectivityManager.TYPE_WIFI) {
                    // Mobile data state comes from a ConnectivityManager method reached through
                    // reflection in isMobileEnabled.
                    if (isMobileEnabled(cm)) {
                        netType = 3;//移动网络打开
                    } else {
                        netType = 2;
                    }

                }
            }
        } catch (Exception e) {
        }
        return netType;
    }
    
    
    /**
     * Calls the declared getMobileDataEnabled method through reflection after making it
     * accessible. Any failure, including the method not existing, yields false.
     */
    public static  boolean isMobileEnabled(ConnectivityManager connectivityManager){
        boolean mobile = false ;
        try {  
            Method getMobileDataEnabledMethod = ConnectivityManager.class
                    .getDeclaredMethod("getMobileDataEnabled");  
            getMobileDataEnabledMethod.setAccessible(true);   
            mobile = (Boolean) getMobileDataEnabledMethod.invoke(connectivityManager);  
        }   catch (Exception e) {
            e.printStackTrace();  
        }  
        return mobile;  
    }
    
    /**
     * Holder for one refresh; its protected setters are reachable from the enclosing class. String
     * setters drop null, and the string fields start as "", so the string getters never return
     * null.
     */
    public static class TelephonyInfo {
        
        private String imeiSIM1 = "";
        private String imeiSIM2 = "";
        private String imsiSIM1 = "";
        private String imsiSIM2 = "";
        private boolean isSIM1Ready = false;
        private boolean isSIM2Ready = false;
        /**
         * Slot and subscription ids start at INVALID_SUBSCRIPTION_ID and stay there for a SIM that
         * was never found.
         */
        private int slotIdSIM1 = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        private int slotIdSIM2 = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        private int subIdSIM1 = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        private int subIdSIM2 = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        private String operatorSIM1 = "";
        private String operatorSIM2 = "";
        
        private int defaultDataSlotId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;//用户设置的系统默认数据卡
        
        private int networkState = TYPE_NETWORK_DISCONNECTING;
            
        public String getImeiSIM1() {
            return imeiSIM1;
        }

        protected void setImeiSIM1(String imeiSIM1) {
        	// Null is ignored, so a failed reflective read cannot erase a value already stored.
        	if (imeiSIM1 != null) {
				this.imeiSIM1 = imeiSIM1;
			}
        }

        public String getImeiSIM2() {
            return imeiSIM2;
        }

        protected void setImeiSIM2(String imeiSIM2) {
        	if (imeiSIM2 != null) {
				this.imeiSIM2 = imeiSIM2;
			}
        }

        public String getImsiSIM1() {
            return imsiSIM1;
        }

        protected void setImsiSIM1(String imsiSIM1) {
        	if (imsiSIM1 != null) {
				this.imsiSIM1 = imsiSIM1;
			}
        }

        public String getImsiSIM2() {
            return imsiSIM2;
        }

        protected void setImsiSIM2(String imsiSIM2) {
        	if (imsiSIM2 != null) {
				this.imsiSIM2 = imsiSIM2;
			}
        }
        
        public String getOperatorSIM1() {
            return operatorSIM1;
        }

        protected void setOperatorSIM1(String operatorSIM1) {
        	if (operatorSIM1 != null) {
				this.operatorSIM1 = operatorSIM1;
			}
        }
        
        public String getOperatorSIM2() {
            return operatorSIM2;
        }

        protected void setOperatorSIM2(String operatorSIM2) {
        	if (operatorSIM2 != null) {
				this.operatorSIM2 = operatorSIM2;
			}
        }

        public boolean isSIM1Ready() {
            return isSIM1Ready;
        }

        protected void setSIM1Ready(boolean isSIM1Ready) {
            this.isSIM1Ready = isSIM1Ready;
        }

        public boolean isSIM2Ready() {
            return isSIM2Ready;
        }

        protected void setSIM2Ready(boolean isSIM2Ready) {
            this.isSIM2Ready = isSIM2Ready;
        }
        
        public int getNetworkState() {
            return networkState;
        }

        protected void setNetworkState(int networkState) {
            this.networkState = networkState;
        }
        
        public int getDefaultDataSlotId() {
            return defaultDataSlotId;
        }

        protected void setDefaultDataSlotId(int defaultDataSlotId) {
            this.defaultDataSlotId = defaultDataSlotId;
        }
        
        public int getSlotIdSIM1() {
            return slotIdSIM1;
        }

        protected void setSlotIdSIM1(int slotIdSIM1) {
            this.slotIdSIM1 = slotIdSIM1;
        }

        public int getSlotIdSIM2() {
            return slotIdSIM2;
        }

        protected void setSlotIdSIM2(int slotIdSIM2) {
            this.slotIdSIM2 = slotIdSIM2;
        }
        
        public int getSubIdSIM1() {
            return subIdSIM1;
        }

        protected void setSubIdSIM1(int subIdSIM1) {
            this.subIdSIM1 = subIdSIM1;
        }

        public int getSubIdSIM2() {
            return subIdSIM2;
        }

        protected void setSubIdSIM2(int subIdSIM2) {
            this.subIdSIM2 = subIdSIM2;
        }
        
        /**
         * Presence is judged by IMSI only; an IMEI or a ready flag alone does not count a SIM.
         */
        public boolean isDualSIM() {
        	return !TextUtils.isEmpty(imsiSIM2) && !TextUtils.isEmpty(imsiSIM1);
        }
        
        /**
         * Counts non-empty IMSIs: 2 when both are set, 0 when neither is, 1 otherwise. For
         * example, imsiSIM1 = "" with imsiSIM2 set gives 1.
         */
        public int getSIMCount() {
            return !TextUtils.isEmpty(imsiSIM2) && !TextUtils.isEmpty(imsiSIM1) ? 2
                    : TextUtils.isEmpty(imsiSIM1) && TextUtils.isEmpty(imsiSIM2) ? 0  : 1;
        }

        /**
         * SIM1 is checked first, so when both slot ids hold the same value, for instance both
         * INVALID_SUBSCRIPTION_ID, SIM1's value is returned. An unmatched slot gives an empty
         * string, and the two lookups below follow the same order.
         */
        public String getSubscriberIdBySlotId(int slotId) {
            if (slotIdSIM1 == slotId) {
                return imsiSIM1;
            } else if (slotIdSIM2 == slotId) {
                return imsiSIM2;
            }
            return "";
        }

        public String getDeviceIdBySlotId(int slotId) {
            if (slotIdSIM1 == slotId) {
                return imeiSIM1;
            } else if (slotIdSIM2 == slotId) {
                return imeiSIM2;
            }
            return "";
        }

        public String getOperatorBySlotId(int slotId) {
            if (slotIdSIM1 == slotId) {
                return operatorSIM1;
            } else if (slotIdSIM2 == slotId) {
                return operatorSIM2;
            }
			return "";
        }

		/**
		 * Same matching order as the lookups above, but an unmatched slot gives
		 * INVALID_SUBSCRIPTION_ID.
		 */
		public int getSubId(int slotId) {
			if (slotIdSIM1 == slotId) {
				return subIdSIM1;
			} else if (slotIdSIM2 == slotId) {
				return subIdSIM2;
			}
			return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
		}

		/**
		 * isDualSIM implies a count of 2, so the condition holds whenever at least one IMSI is
		 * set. The result is then SIM1's slot even if only SIM2 has an IMSI, and
		 * INVALID_SUBSCRIPTION_ID when neither is set.
		 */
		public int getConfigDefaultSlotId() {
			int slotId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;

			if (isDualSIM() || (getSIMCount() == 1)) {
				slotId = getSlotIdSIM1();
			}

			return slotId;
		}
    }
}
