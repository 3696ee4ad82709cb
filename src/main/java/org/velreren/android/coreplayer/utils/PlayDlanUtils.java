/*
 * Forwards player events and queries to the dlan module. Each static method obtains a DlanExBean
 * with its own numeric action code, stamps it with the caller's hashCode, packs any arguments into
 * a Bundle and hands it to the module returned by ModuleManager. Setters and lifecycle calls use
 * sendDataToModule and return nothing. Queries use getDataFromModule and cast the reply to
 * Boolean, String or Integer. The class keeps no state of its own; whatever a caller sets, such as
 * anchor views, flags or the current video, is held by the module.
 */
package org.velreren.android.coreplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import b.a_2;

import org.velreren.video.dlanmodule.DlanExBean;
import org.velreren.video.dlanmodule.IDlanCallBack;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayDlanUtils {
	/**
	 * Bundle key under which onPushDlan stores the caller's origin; the VALUE_FROM_WHERE_*
	 * constants below are the origin values this class offers.
	 */
	public static final String KEY_FROM_WHERE = "fromWhere";
	public static final String VALUE_FROM_WHERE_SEARCH_VOICE = "searchVoice";
	public static final String VALUE_FROM_WHERE_PUSH_ASISTANT = "pushAssistant";
	public static final String VALUE_FROM_WHERE_QIMO_ICON = "qimoIcon";
	public static final String VALUE_FROM_WHERE_VIP_MASK = "vipMask";
	public static final String VALUE_FROM_WHERE_AD_MASK = "adMask";
	public static final String VALUE_FROM_WHERE_VIDEO_NEXT = "videoNext";
	public static final String VALUE_FROM_WHERE_VIDEO = "video";
	/**
	 * Bundle keys used by onActivityResult; they are public so code reading that Bundle can use
	 * the same names.
	 */
	public static final String KEY_REQUEST_CODE = "requestCode";
	public static final String KEY_RESULT_CODE = "resultCode";
	public static final String KEY_INTENT_DATA = "intentData";

	/** 初始化投屏播控的对象 */
	public static void initDlanPlayController(Activity activity,
			ViewGroup portraitAnchorView, ViewGroup landAnchorView,
			IDlanCallBack playDlabCallback, int hashCode) {
		// The module is fetched anew on every call rather than cached, so each call goes to
		// whatever getDlanModule returns at that moment.
		ICommunication classImpl = ModuleManager.getInstance().getDlanModule();
		DlanExBean exBean = DlanExBean.obtain(100);
		// Unlike the other methods, the context, callback and anchor views are set as fields on
		// the bean rather than packed into a Bundle.
		exBean.setContext(activity);
		exBean.setmPlayDlabCallback(playDlabCallback);
		exBean.setmHashCode(hashCode);
		// Anchors are registered under two fixed names, one for portrait and one for landscape;
		// both are added without a null check.
		exBean.addAnchorView("portraitAnchorView", portraitAnchorView);
		exBean.addAnchorView("landAnchorView", landAnchorView);
		classImpl.sendDataToModule(exBean);
	}

	/** 是否在投屏播放 */
	public static boolean isPushing(int hashCode) {
		boolean isPushing1 = false;
		DlanExBean bean500 = null;
		ICommunication classImpl500 = ModuleManager.getInstance()
				.getDlanModule();
		bean500 = DlanExBean.obtain(500);
		bean500.setmHashCode(hashCode);
		// The reply is unboxed straight away, so this relies on the module answering with a
		// non-null Boolean; isDlanModel and hasQimoDevices instead fall back to false.
		isPushing1 = (Boolean) classImpl500.getDataFromModule(bean500);
		return isPushing1;
	}

	/** 将触摸事件交给投屏模块处理 */
	public static boolean onTouchEvent(int hashCode, MotionEvent event) {
		boolean isTouched = false;
		ICommunication classImpl101 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean101 = null;
		bean101 = DlanExBean.obtain(101);
		bean101.setmHashCode(hashCode);
		Bundle b = new Bundle();
		// MotionEvent is Parcelable, so it can travel inside the Bundle; the returned Boolean is
		// the module's answer on whether it handled the touch.
		b.putParcelable("MotionEvent", event);
		bean101.setBundle(b);
		isTouched = (Boolean) classImpl101.getDataFromModule(bean101);
		return isTouched;
	}

	/** 更新当前播放在模块里面要投屏的对象 */
	public static void setCurrentVideo(a_2 qimovideo, int hashCode) {
		ICommunication classImpl = ModuleManager.getInstance().getDlanModule();
		DlanExBean bean = null;
		bean = DlanExBean.obtain(102);
		bean.setmHashCode(hashCode);
		Bundle b = new Bundle();
		// The video object is stored as a Serializable under the key "qimo", so its type must
		// implement Serializable for this call to compile.
		b.putSerializable("qimo", qimovideo);
		bean.setBundle(b);
		classImpl.sendDataToModule(bean);
	}

	/** 设置投屏标志为推送投屏类型 */
	public static void setIsPushAsistant(boolean isPushAsistent, int hashCode) {
		ICommunication classImpl = ModuleManager.getInstance().getDlanModule();
		DlanExBean bean = null;
		bean = DlanExBean.obtain(103);
		bean.setmHashCode(hashCode);
		Bundle b = new Bundle();
		// Each flag setter uses its own Bundle key (here "isPushAsistant"), and that spelling must
		// match what the module reads.
		b.putBoolean("isPushAsistant", isPushAsistent);
		bean.setBundle(b);
		classImpl.sendDataToModule(bean);
	}

	/** 设置投屏标志为浮标投屏类型 */
	public static void setIconPlay(boolean iconPlay, int hashCode) {
		ICommunication classImpl = ModuleManager.getInstance().getDlanModule();
		DlanExBean bean = null;
		bean = DlanExBean.obtain(104);
		bean.setmHashCode(hashCode);
		Bundle b = new Bundle();
		b.putBoolean("iconPlay", iconPlay);
		bean.setBundle(b);
		classImpl.sendDataToModule(bean);
	}

	/** 设置是否从投屏按钮进入 */
	public static void setmIsFromDlanButton(boolean fromDlanButton,
			int hashCode) {
		ICommunication classImpl = ModuleManager.getInstance().getDlanModule();
		DlanExBean bean = null;
		bean = DlanExBean.obtain(105);
		bean.setmHashCode(hashCode);
		Bundle b = new Bundle();
		b.putBoolean("IsFromDlanButton", fromDlanButton);
		bean.setBundle(b);
		classImpl.sendDataToModule(bean);
	}

	public static boolean isDlanModel(int hashCode) {
		/**
		 * 是否在投屏模式
		 */
		boolean dlanModel = false;
		ICommunication comminication = ModuleManager.getInstance().getDlanModule();
		DlanExBean bean = DlanExBean.obtain(502);
		bean.setmHashCode(hashCode);
		// Unlike the other queries, this one checks for a missing module and for a null reply,
		// answering false in both cases.
		if (comminication != null) {
			Boolean isDlanModel = (Boolean) comminication
					.getDataFromModule(bean);
			if (isDlanModel != null) {
				dlanModel = isDlanModel;
			}
		}
		return dlanModel;
	}

	/** 获取正在投屏的tvid */
	public static String getPlayingTvid(int hashCode) {
		String playingid = "";
		ICommunication classImpl2 = ModuleManager.getInstance().getDlanModule();
		DlanExBean bean2 = null;
		bean2 = DlanExBean.obtain(504);
		bean2.setmHashCode(hashCode);
		// The empty-string initial value is always replaced by the cast reply, so a null reply
		// comes back as null.
		playingid = (String) classImpl2.getDataFromModule(bean2);
		return playingid;
	}

	/** 获取正在投屏的albumId */
	public static String getPlayingAlbumId(int hashCode) {
		String getPlayingAlbumId = "";
		ICommunication classImpl3 = ModuleManager.getInstance().getDlanModule();
		DlanExBean bean3 = null;
		bean3 = DlanExBean.obtain(503);
		bean3.setmHashCode(hashCode);
		getPlayingAlbumId = (String) classImpl3.getDataFromModule(bean3);
		return getPlayingAlbumId;
	}

	/** 广播发送Event */
	public static void broadcastEvent(int eEvent, int hashCode) {
		ICommunication classImpl106 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean106 = null;
		bean106 = DlanExBean.obtain(106);
		bean106.setmHashCode(hashCode);
		Bundle b = new Bundle();
		// The event id is passed through as an int under "eEvent"; this class gives it no meaning
		// of its own.
		b.putInt("eEvent", eEvent);
		bean106.setBundle(b);
		classImpl106.sendDataToModule(bean106);
	}

	/** 将年份、剧集顺序和下一集tvid交给投屏播控模块 */
	public static void setDatacenterData(String tvYear, int videoOrder,
			String nextTvId, int hashCode) {
		ICommunication dlanModule = ModuleManager.getInstance().getDlanModule();
		DlanExBean bean107 = DlanExBean.obtain(107);
		bean107.setmHashCode(hashCode);
		Bundle b = new Bundle();
		// Year, episode order and next tvid travel in one bean, so all three reach the module in a
		// single call.
		b.putString("mTvYear", tvYear);
		b.putInt("mVideoOrder", videoOrder);
		b.putString("mNextTvId", nextTvId);
		bean107.setBundle(b);
		dlanModule.sendDataToModule(bean107);
	}

	/** 设置是否需要更新UI */
	public static void setmIsNeedUpdateUI(boolean mIsNeedUpdateUI, int hashCode) {
		ICommunication classImpl505 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bea505 = null;
		bea505 = DlanExBean.obtain(505);
		bea505.setmHashCode(hashCode);
		Bundle b = new Bundle();
		// The flag travels under the key "needUpdateUI"; the module decides what to do with it.
		b.putBoolean("needUpdateUI", mIsNeedUpdateUI);
		bea505.setBundle(b);
		classImpl505.sendDataToModule(bea505);
	}

	/** 是否显示投屏界面 */
	public static void showDlan(boolean isShowDlanUI, int hashCode) {
		ICommunication classImpl506 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean506 = null;
		bean506 = DlanExBean.obtain(506);
		bean506.setmHashCode(hashCode);
		Bundle b = new Bundle();
		b.putBoolean("showDlan", isShowDlanUI);
		bean506.setBundle(b);
		classImpl506.sendDataToModule(bean506);
	}

	/** 响应Key Back事件 */
	public static boolean onKeyBackEvent(int hashcode) {
		boolean onKeyBackEvent = false;
		ICommunication classImpl507 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean507 = null;
		bean507 = DlanExBean.obtain(507);
		bean507.setmHashCode(hashcode);
		// Unboxed directly like isPushing; the Boolean is the module's answer to the back press.
		onKeyBackEvent = (Boolean) classImpl507.getDataFromModule(bean507);
		return onKeyBackEvent;
	}

	/** 响应Key Volumn Change事件 */
	public static void onKeyVolumeChange(boolean isup, int hashcode) {
		ICommunication classImp508 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean508 = null;
		bean508 = DlanExBean.obtain(508);
		bean508.setmHashCode(hashcode);
		Bundle b = new Bundle();
		// The direction goes as a boolean under "isup"; the volume amount itself is not passed.
		b.putBoolean("isup", isup);
		bean508.setBundle(b);
		classImp508.sendDataToModule(bean508);
	}

	/** OnResume */
	public static void onActivityResume(int hashcode) {
		ICommunication dlanModule = ModuleManager.getInstance().getDlanModule();
		DlanExBean bean509 = null;
		bean509 = DlanExBean.obtain(509);
		bean509.setmHashCode(hashcode);
		// The lifecycle hooks (resume, pause, stop, destroy) send only the hashCode, with no
		// Bundle, and expect no reply.
		dlanModule.sendDataToModule(bean509);
	}

	/** OnPause */
	public static void onActivityPause(int hashcode) {
		ICommunication classImp510 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean510 = null;
		bean510 = DlanExBean.obtain(510);
		bean510.setmHashCode(hashcode);
		classImp510.sendDataToModule(bean510);
	}

	/** onStop */
	public static void onActivityStop(int hashcode) {
		ICommunication classImp511 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean511 = null;
		bean511 = DlanExBean.obtain(511);
		bean511.setmHashCode(hashcode);
		classImp511.sendDataToModule(bean511);
	}

	/** onDestroy */
	public static void onActivityDestroy(int hashcode) {
		ICommunication classImp512 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean512 = null;
		bean512 = DlanExBean.obtain(512);
		bean512.setmHashCode(hashcode);
		classImp512.sendDataToModule(bean512);
	}

	/** push dlan 推送投屏的逻辑 */
	public static void onPushDlan(int hashCode, String FROM_WHERE) {
		ICommunication classImpl513 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean513 = null;
		bean513 = DlanExBean.obtain(513);
		Bundle b = new Bundle();
		// The origin string is stored under KEY_FROM_WHERE, normally one of the VALUE_FROM_WHERE_*
		// constants. Here the Bundle is attached before the hashCode, which changes nothing
		// because both are set before sending.
		b.putString(KEY_FROM_WHERE, FROM_WHERE);
		bean513.setBundle(b);
		bean513.setmHashCode(hashCode);
		classImpl513.sendDataToModule(bean513);
	}

	/** 退出投屏播放 */
	public static void onExitQimoPlay(int hashCode) {

		ICommunication classImpl514 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean514 = null;
		bean514 = DlanExBean.obtain(514);
		bean514.setmHashCode(hashCode);
		classImpl514.sendDataToModule(bean514);
	}

	/** 是否有dlan设备 */
	public static boolean hasDlanDevices(int hashCode) {
		boolean dlanDevices = false;
		ICommunication classImpl514 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean515 = null;
		bean515 = DlanExBean.obtain(515);
		bean515.setmHashCode(hashCode);

		// The reply is unboxed without a null check, unlike hasQimoDevices just below.
		dlanDevices = (Boolean) classImpl514.getDataFromModule(bean515);
		return dlanDevices;
	}

	/** 是否有讯广的设备 */
	public static boolean hasQimoDevices(int hashCode) {
		boolean qimoDevices = false;
		ICommunication classImpl514 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean515 = null;
		bean515 = DlanExBean.obtain(522);
		bean515.setmHashCode(hashCode);

		Boolean dataFromModule = (Boolean) classImpl514.getDataFromModule(bean515);
		// A null reply leaves the answer at false.
		if (null != dataFromModule)
			qimoDevices = dataFromModule;
		return qimoDevices;
	}

	// 是否为dongle设备
	public static boolean isDongle(int hashCode) {
		boolean isDongle = false;
		ICommunication classImpl518 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean518 = null;
		bean518 = DlanExBean.obtain(521);
		bean518.setmHashCode(hashCode);

		isDongle = (Boolean) classImpl518.getDataFromModule(bean518);
		return isDongle;
	}

	/* 申请global的token */
	public static int requestCastToken(int hashCode) {
		// -1 is only the initial value; it is replaced by the module's Integer reply, which is
		// unboxed and so must not be null.
		int token = -1;
		ICommunication classImpl516 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean516 = null;
		bean516 = DlanExBean.obtain(516);
		bean516.setmHashCode(hashCode);
		token = (Integer) classImpl516.getDataFromModule(bean516);

		return token;
	}

	/** 释放token */
	public static void releaseToken(int hashCode) {
		ICommunication classImpl517 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean517 = null;
		bean517 = DlanExBean.obtain(517);
		bean517.setmHashCode(hashCode);
		// Sends no payload; per its doc comment it releases the token obtained through
		// requestCastToken for the same hashCode.
		classImpl517.sendDataToModule(bean517);
	}

	/** 如果有广告播放周期变化，通知一下 */
	public static void notifyAdPlayStatusChanged(int hashCode) {
		ICommunication classImpl523 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean523 = null;
		bean523 = DlanExBean.obtain(523);
		bean523.setmHashCode(hashCode);
		// Carries no payload; it only signals that the ad playback state changed.
		classImpl523.sendDataToModule(bean523);
	}

	/** 是否有vip投屏设备 */
	public static boolean hasVipCastDevices(int hashCode) {
		boolean hasVipCastDevices = false;
		ICommunication classImpl518 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean518 = null;
		bean518 = DlanExBean.obtain(518);
		bean518.setmHashCode(hashCode);

		hasVipCastDevices = (Boolean) classImpl518.getDataFromModule(bean518);
		return hasVipCastDevices;
	}

	/** 将onActivityResult的结果转交给投屏模块 */
	public static void onActivityResult(int hashCode, int requestCode,
			int resultCode, Intent intentData) {
		ICommunication classImpl520 = ModuleManager.getInstance()
				.getDlanModule();
		DlanExBean bean520 = null;
		bean520 = DlanExBean.obtain(520);
		Bundle b = new Bundle();
		// The three activity-result values go under the public KEY_* constants, with the Intent
		// stored as a Parcelable, null included.
		b.putInt(KEY_REQUEST_CODE, requestCode);
		b.putInt(KEY_RESULT_CODE, resultCode);
		b.putParcelable(KEY_INTENT_DATA, intentData);
		bean520.setBundle(b);
		bean520.setmHashCode(hashCode);
		classImpl520.sendDataToModule(bean520);
	}
}
