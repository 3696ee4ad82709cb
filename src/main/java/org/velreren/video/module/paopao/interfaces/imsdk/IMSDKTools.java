/*
 * Forwards chat SDK requests to the PaoPao module by packing each one into a PaoPaoExBean built
 * with a distinct number per request (136 through 144). Strings go in sValue1, an int in iValue1,
 * a message in obj1, and long ids in a Bundle under the keys "sessionId" and "startDate". Every
 * call goes through one of two private helpers, which ask ModuleManager whether this is the host
 * process and then either call the module directly or route to the host-process module. Only
 * initIMSDK and getSessionList return a value, and loadMoreHistoryMessages delivers its results
 * through a callback; the others pass a null callback.
 */
package org.velreren.video.module.paopao.interfaces.imsdk;

import android.os.Bundle;

import java.util.List;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;
import org.velreren.video.module.paopao.exbean.imsdk.BusinessMessage;
import org.velreren.video.module.paopao.exbean.imsdk.BusinessSession;

/**
 * 通过SDK跟Server端Module传递数据IMSDKTools
 * 
 */
public class IMSDKTools {


	/**
	 * IMSDK的初始化
	 * 
	 * @return 泡泡模块返回的初始化结果
	 */
	public static int initIMSDK(String userName) {
		PaoPaoExBean bean = new PaoPaoExBean(136);
		bean.sValue1 = userName;
		// The int cast unboxes whatever the module returns, so a null result throws
		// NullPointerException and a non-Integer result throws ClassCastException here.
		return (int) getDataFromPaoPaoModule(bean);
	}

	/**
	 * IMSDK的clear
	 */
	public static void clearIMSDK(String userId) {
		PaoPaoExBean bean = new PaoPaoExBean(137);
		bean.sValue1 = userId;
		sendDataToPaoPaoModule(bean, null);
	}

	public static void sendMessage(BusinessMessage msg) {
		PaoPaoExBean bean = new PaoPaoExBean(138);
		bean.obj1 = msg;
		sendDataToPaoPaoModule(bean, null);
	}

	public static void resendMessage(BusinessMessage msg) {
		PaoPaoExBean bean = new PaoPaoExBean(139);
		bean.obj1 = msg;
		sendDataToPaoPaoModule(bean, null);
	}
	public static List<BusinessSession> getSessionList(String fromId) {
		PaoPaoExBean bean = new PaoPaoExBean(140);
		bean.sValue1 = fromId;
		// Unchecked cast, so the elements are not checked here; a null result is passed straight
		// back to the caller.
		return (List<BusinessSession>) getDataFromPaoPaoModule(bean);
	}
	
	/**
	 * 
	 * @param startDate 开始加载的时间
	 * @param num 加载的记录个数
	 * @param callback 异步获取数据
	 */
	public static void loadMoreHistoryMessages(String fromId, long sessionId,final long startDate,final int num,
			final Callback<List<BusinessMessage>> callback) {
		PaoPaoExBean bean = new PaoPaoExBean(141);
		bean.sValue1 = fromId;
		bean.iValue1 = num;
		// The receiving module must read sessionId and startDate under these exact key names, as
		// longs.
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bundle.putLong("startDate", startDate);
		bean.mExtras = bundle;
		// This is the only request here that supplies a callback; the messages arrive through it,
		// not as a return value.
		sendDataToPaoPaoModule(bean, callback);
	}

	/**
	 * 清除本session的红点
	 */
	public static void clearSessionRedDot(String fromId, long sessionId,int subType) {
		PaoPaoExBean bean = new PaoPaoExBean(142);
		bean.sValue1 = fromId;
		bean.iValue1 = subType;
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bean.mExtras = bundle;
		sendDataToPaoPaoModule(bean, null);
	}

	/**
	 * 添加对话
	 * 
	 * @param fromId
	 * @param sessionId
	 */

	public static void addSession(String fromId, long sessionId) {
		PaoPaoExBean bean = new PaoPaoExBean(143);
		bean.sValue1 = fromId;
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bean.mExtras = bundle;
		sendDataToPaoPaoModule(bean, null);
	}

	/**
	 * 删除对话
	 * @param fromId
	 * @param sessionId
	 * @param clear
	 */
	public static void deleteSession(String fromId, long sessionId,int clear) {
		PaoPaoExBean bean = new PaoPaoExBean(144);
		bean.sValue1 = fromId;
		bean.iValue1 = clear;
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bean.mExtras = bundle;
		sendDataToPaoPaoModule(bean, null);
	}


	private static void sendDataToPaoPaoModule(final PaoPaoExBean bean,
			final Callback<List<BusinessMessage>> callback) {
		// Inside the host process the module is called directly; elsewhere the same bean goes
		// through sendDataToHostProcessModule, so callers never need to know which process they
		// run in.
		if (ModuleManager.getInstance().isHostProcess()) {
			ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(bean, callback);
		} else {
			ModuleManager.getInstance().getPaoPaoModule().sendDataToHostProcessModule(bean, callback);
		}
	}

	/**
	 * Same host-process branch as sendDataToPaoPaoModule, but it returns the module's answer. V is
	 * inferred from the caller's cast, so a wrong type fails at the caller rather than here.
	 */
	private static <V> V getDataFromPaoPaoModule(final PaoPaoExBean bean) {
		return ModuleManager.getInstance().isHostProcess() ? ModuleManager
				.getInstance().getPaoPaoModule().getDataFromModule(bean)
				: ModuleManager.getInstance().getPaoPaoModule()
						.getDataFromHostProcessModule(bean);
	}
}
