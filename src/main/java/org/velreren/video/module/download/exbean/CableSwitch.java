/*
 * Keeps a delivery on/off switch in shared preferences under two keys, so a new value only takes
 * effect one step later. setLastDispatchProvider stores the pending value,
 * initCurrentSwitchForDispatcherProvider copies that pending value into the current slot, and
 * enableCable reads only the current slot. Until both a set and an init have run, the default of 1
 * applies.
 */
package org.velreren.video.module.download.exbean;

import android.content.Context;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * 投放切量开关
 */
public class CableSwitch
{
	private static final String TAG = "CableSwitch";
	//上一次存储的值
	private static final String SWITCH_DISPATCHER_PROVIDER_LAST = "SWITCH_DISPATCHER_PROVIDER_LAST";
	//当前使用的值
	private static final String SWITCH_DISPATCHER_PROVIDER_CURRENT = "SWITCH_DISPATCHER_PROVIDER_CURRENT";
	
	//默认值 默认启用
	public final static int DEFAULT_DISPATCHER_PROVIDER = 1;
	
	/**
	 * 取上一次的值作为当前值
	 */
	public static void initCurrentSwitchForDispatcherProvider(Context context)
	{
		int value = SharedPreferencesFactory.get(context, SWITCH_DISPATCHER_PROVIDER_LAST, DEFAULT_DISPATCHER_PROVIDER); 
		DebugLog.log(TAG, "initCurrentSwitchForDispatcherProvider last:", value);

		SharedPreferencesFactory.set(context, SWITCH_DISPATCHER_PROVIDER_CURRENT, value);
	}
	
	/**
	 * 设置上一次的值
	 */
	public static void setLastDispatchProvider(Context context, int status)
	{
		DebugLog.log(TAG, "setLastDispatchProvider:", status);
		SharedPreferencesFactory.set(context, SWITCH_DISPATCHER_PROVIDER_LAST, status);
	}
	
	/**
	 * 读取当前控制开关 true：启用 false 未启用
	 */
	public static boolean enableCable(Context context)
	{
		int value = SharedPreferencesFactory.get(context, SWITCH_DISPATCHER_PROVIDER_CURRENT, DEFAULT_DISPATCHER_PROVIDER); 
		// Only the stored value 1 enables the switch; 0, 2 or any other number disables it.
		return value == 1;
	}
}
