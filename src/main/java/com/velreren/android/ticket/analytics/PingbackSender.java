/*
 * Builds analytics reports and sends them over the network: block clicks, block exposures, page
 * views, page stay time, app launch, heartbeat, location status and app info. Public report
 * methods check the argument count or replace a null Context with BaseApplication's, then fill a
 * parameter map from one of five builders, or build it inline for app info. They add event fields,
 * including a "t" code, and subscribe an RxNetwork-scheduled request whose callback ignores both
 * data and errors. The static lastPage, lastSeat, lastBlock and lastSendTime fields are read by
 * three builders into s2, s3, s4 and ce, and some senders update them after sending, so each
 * report carries values left by earlier ones.
 */
package com.velreren.android.ticket.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.utils.ChannelUtils;
import com.velreren.android.ticket.utils.DeviceUtils2;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.qyhotfix.PatchCallbacks;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.context.provider.QyContextProvider;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.video.DeviceId;

public class PingbackSender {

	/**
	 * Created on the first getInstance call; the tracking fields below are static, so they are
	 * shared no matter which instance is used.
	 */
	private static PingbackSender instance = null;

	/**
	 * Holds the literal text "null", so reports send s2 = "null" until the first page view records
	 * a real page.
	 */
	private static String lastPage = "null";
	/**
	 * Also starts as the text "null" and is only replaced by a block click.
	 */
	private static String lastSeat = "null";
	private static String lastBlock = "null";
	/**
	 * Set when the class loads, so ce hashes the load time until a page view, exposure, launch or
	 * heartbeat overwrites it.
	 */
	private static long lastSendTime = System.currentTimeMillis();

	/**
	 * Returns the same object on every call after the first.
	 */
	public static PingbackSender getInstance() {
		if (instance == null) {
			instance = new PingbackSender();
		}
		return instance;
	}

	/**
	 * Block 点击
	 *
	 * @param context 当前上下文
	 * @param params  rpage, block, rseat, t_expid, t_planid, t_appid
	 */
	public void reportBlockClick(Context context, String... params) {
		// The next line reads params[0] through params[5], so any array the guard lets through
		// must have six entries.
		if (StringUtils2.isArrayShorterThan(params, 6)) {
			return;
		}
		sendBlockClick(context, params[0], params[1], params[2], params[3], params[4], params[5]);
	}

	/**
	 * Block 曝光
	 *
	 * @param context 当前上下文
	 * @param params  rpage, block, 其余三个参数不上报
	 */
	public void reportBlockExposure(Context context, String... params) {
		// The next line reads params[0] to params[4], so five entries are needed.
		if (StringUtils2.isArrayShorterThan(params, 5)) {
			return;
		}
		sendBlockExposure(context, params[0], params[1], params[2], params[3], params[4]);
	}

	/**
	 * 页面跳转
	 *
	 * @param context 当前上下文
	 * @param params  rpage, t_expid, t_planid, t_appid
	 */
	public void reportPageView(Context context, String... params) {
		// Four entries are needed for params[0] to params[3].
		if (StringUtils2.isArrayShorterThan(params, 4)) {
			return;
		}
		sendPageView(context, params[0], params[1], params[2], params[3]);
	}

	/**
	 * 页面退出
	 *
	 * @param context 当前上下文
	 * @param time    停留时间
	 * @param params  rpage, 其余参数不上报
	 */
	public void reportStayTime(Context context, long time, String... params) {
		// Four entries are required even though only params[0] is read below.
		if (StringUtils2.isArrayShorterThan(params, 4)) {
			return;
		}
		sendStayTime(context, params[0], time);
	}

	private void sendBlockClick(Context context, String rpage, String block, String rseat,
	                            String t_expid, String t_planid, String t_appid) {
		if (context == null)
			context = BaseApplication.sApplicationContext;
		// buildPageParams already sets t to "20" and reads the last* fields, so s3 and s4 hold the
		// previous click's block and seat, not this one's.
		Map<String, String> baseParams = buildPageParams(context);
		ApiParams.putParam(baseParams, "rpage", rpage);
		ApiParams.putParam(baseParams, "block", block);
		ApiParams.putParam(baseParams, "rseat", rseat);
		ApiParams.putParam(baseParams, "t_expid", t_expid);
		ApiParams.putParam(baseParams, "t_planid", t_planid);
		ApiParams.putParam(baseParams, "t_appid", t_appid);

		BaseCallback<TicketDataBean> baseCallback = new BaseCallback<TicketDataBean>() {
			@Override
			protected void handleData(TicketDataBean data) {

			}

			@Override
			protected void handleError(String errCode, String msg, String rawMsg) {

			}
		};
		// Subscribing starts the request; handleData and handleError are both empty, so a failed
		// send is dropped without a retry.
		RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getMsgAct(baseParams))
				.subscribe(baseCallback);
		// Updated only after the map is built, so these values reach the next report. lastSendTime
		// is not touched by a click.
		lastSeat = rseat;
		lastBlock = block;
	}

	private void sendPageView(Context context, String rpage, String t_expid, String t_planid,
	                          String t_appid) {
		if (context == null)
			context = BaseApplication.sApplicationContext;
		// buildLocationParams sets no "t", so this method's "22" is the only event code in the
		// map.
		Map<String, String> baseParams = buildLocationParams(context);
		ApiParams.putParam(baseParams, "t", "22");
		ApiParams.putParam(baseParams, "rpage", rpage);
		ApiParams.putParam(baseParams, "t_expid", t_expid);
		ApiParams.putParam(baseParams, "t_planid", t_planid);
		ApiParams.putParam(baseParams, "t_appid", t_appid);
		BaseCallback<TicketDataBean> baseCallback = new BaseCallback<TicketDataBean>() {
			@Override
			protected void handleData(TicketDataBean data) {

			}

			@Override
			protected void handleError(String func, String status, String detailMsg) {

			}
		};
		RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getMsgAct(baseParams))
				.subscribe(baseCallback);
		// Recorded after building, so s2 in this page view names the page before it. The new time
		// then feeds the next ce hash.
		lastPage = rpage;
		lastSendTime = System.currentTimeMillis();
	}

	private void sendBlockExposure(Context context, String rpage, String block,
	                               String itemlist, String param3, String param4) {
		if (context == null)
			context = BaseApplication.sApplicationContext;
		Map<String, String> baseParams = buildLocationParams(context);
		// Exposures use the same builder as page views and differ only in the "t" code and the
		// block field.
		ApiParams.putParam(baseParams, "t", "21");
		ApiParams.putParam(baseParams, "rpage", rpage);
		ApiParams.putParam(baseParams, "block", block);
		ApiParams.putParam(baseParams, "itemlist", "");
		BaseCallback<TicketDataBean> baseCallback = new BaseCallback<TicketDataBean>() {
			@Override
			protected void handleData(TicketDataBean data) {

			}

			@Override
			protected void handleError(String errCode, String msg, String rawMsg) {

			}
		};
		RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getMsgAct(baseParams))
				.subscribe(baseCallback);
		// Resets lastSendTime but leaves lastPage, lastSeat and lastBlock unchanged.
		lastSendTime = System.currentTimeMillis();
	}

	/**
	 * 应用启动
	 */
	public void reportAppLaunch(Context context, long time) {
		if (context == null)
			context = BaseApplication.sApplicationContext;
		// true makes buildDeviceParams add the "rid" key; the heartbeat passes false.
		Map<String, String> baseParams = buildDeviceParams(context, true);
		ApiParams.putParam(baseParams, "t", "3");
		// Width, then "X", then height in pixels, for example 1080 and 2340 give "1080X2340".
		ApiParams.putParam(baseParams, "re", String.valueOf(UiUtils.getDisplayMetrics(context).widthPixels) +
				"X" + String.valueOf(UiUtils.getDisplayMetrics(context).heightPixels));
		// tm is the caller's value, not a timestamp taken here.
		ApiParams.putParam(baseParams, "tm", String.valueOf(time));
		BaseCallback<TicketDataBean> baseCallback = new BaseCallback<TicketDataBean>() {
			@Override
			protected void handleData(TicketDataBean data) {

			}

			@Override
			protected void handleError(String errCode, String msg, String rawMsg) {

			}
		};
		// Launch and heartbeat go to getMsgBeacon; the page and block events go to getMsgAct.
		RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getMsgBeacon(baseParams))
				.subscribe(baseCallback);
		lastSendTime = System.currentTimeMillis();
	}

	/**
	 * 心跳
	 */
	public void reportHeartbeat(Context context, long time) {
		if (context == null)
			context = BaseApplication.sApplicationContext;
		// No "rid" key is added for heartbeats.
		Map<String, String> baseParams = buildDeviceParams(context, false);
		ApiParams.putParam(baseParams, "t", "14");
		ApiParams.putParam(baseParams, "tm", String.valueOf(time));
		BaseCallback<TicketDataBean> baseCallback = new BaseCallback<TicketDataBean>() {
			@Override
			protected void handleData(TicketDataBean data) {

			}

			@Override
			protected void handleError(String errCode, String msg, String rawMsg) {

			}
		};
		RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getMsgBeacon(baseParams))
				.subscribe(baseCallback);
		lastSendTime = System.currentTimeMillis();
	}

	/**
	 * 页面离开时长
	 */
	private void sendStayTime(Context context, String rpage, long time) {
		if (context == null)
			context = BaseApplication.sApplicationContext;
		// buildStayParams supplies t = "30" and the s2/s3/s4 values; this method adds only the
		// duration and page.
		Map<String, String> baseParams = buildStayParams(context);
		ApiParams.putParam(baseParams, "tm", String.valueOf(time));
		ApiParams.putParam(baseParams, "rpage", rpage);
		BaseCallback<TicketDataBean> baseCallback = new BaseCallback<TicketDataBean>() {
			@Override
			protected void handleData(TicketDataBean data) {

			}

			@Override
			protected void handleError(String errCode, String msg, String rawMsg) {

			}
		};
		// Unlike the other event senders, stay reports update none of the static tracking fields.
		RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getMsgAct(baseParams))
				.subscribe(baseCallback);
	}

	/**
	 * 定位状态上报
	 */
	public void reportLocation(Context context, String status, String gps, String loctype,
	                           String time, String errmsg, String ec, String qg_type) {
		if (context == null)
			context = BaseApplication.sApplicationContext;
		// The builder fills the device and user fields and sets t = "0" and ertp = "dw". The eight
		// arguments add status, gps, loctype, time, errmsg and ec.
		Map<String, String> baseParams = buildBaseParams(context);
		ApiParams.putParam(baseParams, "status", status);
		ApiParams.putParam(baseParams, "gps", gps);
		ApiParams.putParam(baseParams, "loctype", loctype);
		ApiParams.putParam(baseParams, "time", time);
		ApiParams.putParam(baseParams, "errmsg", errmsg);
		ApiParams.putParam(baseParams, "ec", ec);
		BaseCallback<TicketDataBean> baseCallback = new BaseCallback<TicketDataBean>() {
			@Override
			protected void handleData(TicketDataBean data) {

			}

			@Override
			protected void handleError(String errCode, String msg, String rawMsg) {

			}
		};
		// Location status goes to getQosStatus, separate from the event endpoints.
		RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getQosStatus(baseParams))
				.subscribe(baseCallback);
	}

	/**
	 * Assembles the common fields for page views and exposures: identity, version, login state,
	 * the last page/block/seat, the cached location and network. Every identifier stays an empty
	 * string when context is null.
	 */
	private Map<String, String> buildLocationParams(Context context) {
		Map<String, String> baseParams = new HashMap<>();
		String u = "";
		String v = "";
		String dfp = "";
		String ntwk = "";
		String qyid = "";
		String iqid = "";
		String biqid = "";
		// One timestamp is read once and reused for rn and stime, so both carry the same value.
		long time = System.currentTimeMillis();
		if (context != null) {
			u = QyContext.getQiyiId(context);
			v = DeviceUtils2.getVersionName(context);
			dfp = PassportUtil2.getFingerPrintToken(context);
			ntwk = NetworkUtils2.getNetworkTypeCode(context);
			qyid = (String) QyContextProvider.obtain(context, "common/qyidv2");
			iqid = DeviceId.getIQID(context);
			DeviceId.getRID(context);
			biqid = DeviceId.getBaseIQID(context);
		}
		ApiParams.putParam(baseParams, "u", u);
		ApiParams.putParam(baseParams, "pu", PassportUtil2.isLogin() ? PassportUtil2.getUserId() : "");
		ApiParams.putParam(baseParams, "rn", String.valueOf(time));
		ApiParams.putParam(baseParams, "p1", "2_22_260");
		ApiParams.putParam(baseParams, "v", v);
		ApiParams.putParam(baseParams, "dfp", dfp);
		// Hashes the id concatenated with the last location time as decimal text. For example, u
		// "abc" and 42 hash "abc42".
		ApiParams.putParam(baseParams, "de", StringUtils2.md5(u + String.valueOf(AppConfig.lastLocationTime)));

		if (PassportUtil2.isLogin()) {
			if (PassportUtil2.isAutoLoginEnabled()) {
				ApiParams.putParam(baseParams, "hu", "1");
			} else
				ApiParams.putParam(baseParams, "hu", "-1");
		} else {
			// Stored with Map.put, so the key is present with an empty value whatever putParam
			// does with values.
			baseParams.put("hu", "");
		}
		ApiParams.putParam(baseParams, "stime", String.valueOf(time));
		ApiParams.putParam(baseParams, "s4", lastSeat);
		// Runs after rn is stored and reads it back. For example, u "abc", lastSendTime 1000 and
		// rn "2000" hash "abc10002000".
		ApiParams.putParam(baseParams, "ce", StringUtils2.md5(u + lastSendTime + baseParams.get("rn")));
		ApiParams.putParam(baseParams, "s2", lastPage);
		ApiParams.putParam(baseParams, "s3", lastBlock);
		// The cached location's coordinates are turned into text by concatenation, for example
		// 12.5 becomes "12.5".
		ApiParams.putParam(baseParams, "wsc_lgt", "" + LocationUtils.getCachedLocation().getLongitude());
		ApiParams.putParam(baseParams, "wsc_ltt", "" + LocationUtils.getCachedLocation().getLatitude());
		ApiParams.putParam(baseParams, "ntwk", ntwk);
		ApiParams.putParam(baseParams, "model", DeviceUtils2.getPhoneModel());
		ApiParams.putParam(baseParams, "qyidv2", qyid);
		ApiParams.putParam(baseParams, "mkey", ChannelUtils.getChannelKey());
		ApiParams.putParam(baseParams, "r", AppConfig.sessionToken);
		// is_wifi is "1" only when the network code is exactly "1"; any other code, including an
		// empty one, gives "0".
		ApiParams.putParam(baseParams, "is_wifi", "1".equals(ntwk) ? "1" : "0");
		ApiParams.putParam(baseParams, "iqid", iqid);
		ApiParams.putParam(baseParams, "biqid", biqid);
		return baseParams;
	}

	/**
	 * Gives click reports the same fields as buildLocationParams, except it also sets t = "20" and
	 * omits is_wifi. ce is computed before hu, but it depends only on u, lastSendTime and rn.
	 */
	private Map<String, String> buildPageParams(Context context) {
		Map<String, String> baseParams = new HashMap<>();
		String u = "";
		String v = "";
		String dfp = "";
		String ntwk = "";
		String qyid = "";
		String iqid = "";
		String biqid = "";
		long time = System.currentTimeMillis();
		if (context != null) {
			u = QyContext.getQiyiId(context);
			v = DeviceUtils2.getVersionName(context);
			dfp = PassportUtil2.getFingerPrintToken(context);
			ntwk = NetworkUtils2.getNetworkTypeCode(context);
			qyid = (String) QyContextProvider.obtain(context, "common/qyidv2");
			iqid = DeviceId.getIQID(context);
			DeviceId.getRID(context);
			biqid = DeviceId.getBaseIQID(context);
		}
		ApiParams.putParam(baseParams, "u", u);
		ApiParams.putParam(baseParams, "pu", PassportUtil2.isLogin() ? PassportUtil2.getUserId() : "");
		ApiParams.putParam(baseParams, "rn", String.valueOf(time));
		ApiParams.putParam(baseParams, "p1", "2_22_260");
		ApiParams.putParam(baseParams, "v", v);
		ApiParams.putParam(baseParams, "dfp", dfp);
		ApiParams.putParam(baseParams, "de", StringUtils2.md5(u + String.valueOf(AppConfig.lastLocationTime)));
		ApiParams.putParam(baseParams, "ce", StringUtils2.md5(u + lastSendTime + baseParams.get("rn")));
		ApiParams.putParam(baseParams, "t", "20");
		if (PassportUtil2.isLogin()) {
			if (PassportUtil2.isAutoLoginEnabled()) {
				ApiParams.putParam(baseParams, "hu", "1");
			} else
				ApiParams.putParam(baseParams, "hu", "-1");
		} else {
			baseParams.put("hu", "");
		}
		ApiParams.putParam(baseParams, "stime", String.valueOf(time));
		ApiParams.putParam(baseParams, "s4", lastSeat);
		ApiParams.putParam(baseParams, "s2", lastPage);
		ApiParams.putParam(baseParams, "s3", lastBlock);
		ApiParams.putParam(baseParams, "wsc_lgt", "" + LocationUtils.getCachedLocation().getLongitude());
		ApiParams.putParam(baseParams, "wsc_ltt", "" + LocationUtils.getCachedLocation().getLatitude());
		ApiParams.putParam(baseParams, "ntwk", ntwk);
		ApiParams.putParam(baseParams, "model", DeviceUtils2.getPhoneModel());
		ApiParams.putParam(baseParams, "qyidv2", qyid);
		ApiParams.putParam(baseParams, "mkey", ChannelUtils.getChannelKey());
		ApiParams.putParam(baseParams, "r", AppConfig.sessionToken);
		ApiParams.putParam(baseParams, "iqid", iqid);
		ApiParams.putParam(baseParams, "biqid", biqid);
		return baseParams;
	}

	/**
	 * Builds launch and heartbeat maps without the last* fields or ce, adding the OS release. The
	 * rid is always fetched when context is non-null but only added when needRid is true.
	 */
	private Map<String, String> buildDeviceParams(Context context, boolean needRid) {
		HashMap<String, String> baseParams = new HashMap<>();
		String u = "";
		String v = "";
		String dfp = "";
		String ntwk = "";
		String qyid = "";
		String iqid = "";
		String rid = "";
		String biqid = "";
		long time = System.currentTimeMillis();
		if (context != null) {
			u = QyContext.getQiyiId(context);
			v = DeviceUtils2.getVersionName(context);
			dfp = PassportUtil2.getFingerPrintToken(context);
			ntwk = NetworkUtils2.getNetworkTypeCode(context);
			qyid = (String) QyContextProvider.obtain(context, "common/qyidv2");
			iqid = DeviceId.getIQID(context);
			rid = DeviceId.getRID(context);
			biqid = DeviceId.getBaseIQID(context);
		}
		ApiParams.putParam(baseParams, "u", u);
		ApiParams.putParam(baseParams, "pu", PassportUtil2.isLogin() ? PassportUtil2.getUserId() : "");
		ApiParams.putParam(baseParams, "rn", String.valueOf(time));
		ApiParams.putParam(baseParams, "p1", "2_22_260");
		ApiParams.putParam(baseParams, "v", v);
		ApiParams.putParam(baseParams, "dfp", dfp);
		ApiParams.putParam(baseParams, "de", StringUtils2.md5(u + String.valueOf(AppConfig.lastLocationTime)));
		ApiParams.putParam(baseParams, "stime", String.valueOf(time));
		ApiParams.putParam(baseParams, "os", DeviceUtils2.getReleaseVersion());
		ApiParams.putParam(baseParams, "qyidv2", qyid);
		ApiParams.putParam(baseParams, "ntwk", ntwk);
		ApiParams.putParam(baseParams, "wsc_lgt", "" + LocationUtils.getCachedLocation().getLongitude());
		ApiParams.putParam(baseParams, "wsc_ltt", "" + LocationUtils.getCachedLocation().getLatitude());
		ApiParams.putParam(baseParams, "model", DeviceUtils2.getPhoneModel());
		ApiParams.putParam(baseParams, "mkey", ChannelUtils.getChannelKey());
		ApiParams.putParam(baseParams, "is_wifi", "1".equals(ntwk) ? "1" : "0");
		ApiParams.putParam(baseParams, "iqid", iqid);
		ApiParams.putParam(baseParams, "biqid", biqid);
		// With needRid false the map has no "rid" key at all, not an empty one.
		if (needRid)
			ApiParams.putParam(baseParams, "rid", rid);
		return baseParams;
	}

	/**
	 * Builds the stay-time map: the page-view fields plus t = "30" and ce, with s2/s3/s4
	 * reflecting the last recorded page, block and seat.
	 */
	private Map<String, String> buildStayParams(Context context) {
		Map<String, String> baseParams = new HashMap<>();
		String u = "";
		String v = "";
		String dfp = "";
		String ntwk = "";
		String qyid = "";
		String iqid = "";
		String biqid = "";
		long time = System.currentTimeMillis();
		if (context != null) {
			u = QyContext.getQiyiId(context);
			v = DeviceUtils2.getVersionName(context);
			dfp = PassportUtil2.getFingerPrintToken(context);
			ntwk = NetworkUtils2.getNetworkTypeCode(context);
			qyid = (String) QyContextProvider.obtain(context, "common/qyidv2");
			iqid = DeviceId.getIQID(context);
			DeviceId.getRID(context);
			biqid = DeviceId.getBaseIQID(context);
		}
		ApiParams.putParam(baseParams, "u", u);
		ApiParams.putParam(baseParams, "pu", PassportUtil2.isLogin() ? PassportUtil2.getUserId() : "");
		ApiParams.putParam(baseParams, "rn", String.valueOf(time));
		ApiParams.putParam(baseParams, "p1", "2_22_260");
		ApiParams.putParam(baseParams, "v", v);
		ApiParams.putParam(baseParams, "dfp", dfp);
		ApiParams.putParam(baseParams, "de", StringUtils2.md5(u + String.valueOf(AppConfig.lastLocationTime)));
		ApiParams.putParam(baseParams, "stime", String.valueOf(time));
		// Uses the same ce formula as the other builders, so a stay report sent right after a page
		// view hashes that view's send time.
		ApiParams.putParam(baseParams, "ce", StringUtils2.md5(u + lastSendTime + baseParams.get("rn")));
		ApiParams.putParam(baseParams, "t", "30");
		ApiParams.putParam(baseParams, "s4", lastSeat);
		ApiParams.putParam(baseParams, "s2", lastPage);
		ApiParams.putParam(baseParams, "s3", lastBlock);
		ApiParams.putParam(baseParams, "model", DeviceUtils2.getPhoneModel());
		ApiParams.putParam(baseParams, "mkey", ChannelUtils.getChannelKey());
		ApiParams.putParam(baseParams, "wsc_lgt", "" + LocationUtils.getCachedLocation().getLongitude());
		ApiParams.putParam(baseParams, "wsc_ltt", "" + LocationUtils.getCachedLocation().getLatitude());
		ApiParams.putParam(baseParams, "ntwk", ntwk);
		ApiParams.putParam(baseParams, "is_wifi", "1".equals(ntwk) ? "1" : "0");
		ApiParams.putParam(baseParams, "qyidv2", qyid);
		ApiParams.putParam(baseParams, "iqid", iqid);
		ApiParams.putParam(baseParams, "biqid", biqid);
		return baseParams;
	}

	/**
	 * Public and static, so other code can use it; it reads none of the last* fields. It tags the
	 * map with t = "0" and ertp = "dw", and adds brand and SIM operator.
	 */
	public static Map<String, String> buildBaseParams(Context context) {
		HashMap<String, String> baseParams = new HashMap<>();
		String u = "";
		String v = "";
		String iqid = "";
		String biqid = "";
		long time = System.currentTimeMillis();
		String dfp = "";
		if (context != null) {
			u = QyContext.getQiyiId(context);
			v = DeviceUtils2.getVersionName(context);
			dfp = PassportUtil2.getFingerPrintToken(context);
			iqid = DeviceId.getIQID(context);
			biqid = DeviceId.getBaseIQID(context);
		}
		ApiParams.putParam(baseParams, "u", u);
		ApiParams.putParam(baseParams, "pu", PassportUtil2.isLogin() ? PassportUtil2.getUserId() : "");
		ApiParams.putParam(baseParams, "rn", String.valueOf(time));
		ApiParams.putParam(baseParams, "v", v);
		// m repeats rn: both are the same millisecond timestamp.
		ApiParams.putParam(baseParams, "m", String.valueOf(time));
		ApiParams.putParam(baseParams, "p1", "2_22_260");
		ApiParams.putParam(baseParams, "dfp", dfp);
		ApiParams.putParam(baseParams, "de", StringUtils2.md5(u + String.valueOf(AppConfig.lastLocationTime)));
		// Unlike the other builders, stime here is in whole seconds, for example 1234567 ms gives
		// "1234".
		ApiParams.putParam(baseParams, "stime", String.valueOf(time / 1000));
		ApiParams.putParam(baseParams, "t", "0");
		ApiParams.putParam(baseParams, "brand", DeviceUtils2.getBrand());
		ApiParams.putParam(baseParams, "operators", DeviceUtils2.getSimOperatorName(context));
		ApiParams.putParam(baseParams, "ertp", "dw");
		ApiParams.putParam(baseParams, "iqid", iqid);
		ApiParams.putParam(baseParams, "biqid", biqid);
		ApiParams.putParam(baseParams, "ntwk", NetworkUtils2.getNetworkTypeCode(context));
		ApiParams.putParam(baseParams, "model", DeviceUtils2.getPhoneModel());
		return baseParams;
	}

	/**
	 * Builds its own map, with pf, p and p1 as separate fields instead of the combined p1 used
	 * elsewhere, and posts it to getQosReport.
	 */
	public void reportAppInfo(Context context) {
		if (context == null)
			context = BaseApplication.sApplicationContext;
		HashMap<String, String> params = new HashMap<>();
		String versionName = "";
		if (TextUtils.isEmpty(versionName)) {
			try {
				// Reads the installed package's versionName; if the package lookup throws
				// NameNotFoundException, falls back to DeviceUtils2.getVersionName.
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				versionName = DeviceUtils2.getVersionName(context);
			}
		}
		ApiParams.putParam(params, "pf", "2");
		ApiParams.putParam(params, "p", "22");
		ApiParams.putParam(params, "p1", "260");
		ApiParams.putParam(params, "u", QyContext.getQiyiId(context));
		ApiParams.putParam(params, "pu", PassportUtil2.isLogin() ? PassportUtil2.getUserId() : "");
		ApiParams.putParam(params, "mkey", ChannelUtils.getChannelKey());
		ApiParams.putParam(params, "v", versionName);
		ApiParams.putParam(params, "os", DeviceUtils2.getOsVersion());
		// brand, ua and net go through putEncodedParam while the other fields use putParam.
		ApiParams.putEncodedParam(params, "brand", DeviceUtils2.getBrand());
		ApiParams.putEncodedParam(params, "ua", DeviceUtils2.getDeviceModel());
		ApiParams.putEncodedParam(params, "net", NetworkUtils2.getNetworkTypeCode(context));
		ApiParams.putParam(params, "pchv", PatchCallbacks.getPatchVersion());
		ApiParams.putParam(params, "qyid", QyContext.getQiyiId(context));
		ApiParams.putParam(params, "qyidv2", DeviceUtils.getQyIdV2(context));
		ApiParams.putParam(params, "aqyid", DeviceUtils.getOriginIds(context));
		ApiParams.putParam(params, "rid", DeviceId.getRID(context));
		ApiParams.putParam(params, "iqid", DeviceId.getIQID(context));
		ApiParams.putParam(params, "biqid", DeviceId.getBaseIQID(context));
		ApiParams.putParam(params, "t", "50318_1");
		ApiParams.putParam(params, "crpo", "0");
		// Milliseconds since the last location time, for example 5000 − 2000 gives "3000".
		ApiParams.putParam(params, "tm3", String.valueOf(System.currentTimeMillis() - AppConfig.lastLocationTime));
		BaseCallback<TicketDataBean> baseCallback = new BaseCallback<TicketDataBean>() {
			@Override
			protected void handleData(TicketDataBean data) {

			}

			@Override
			protected void handleError(String errCode, String msg, String rawMsg) {

			}
		};
		// As with the other reports, the response and any error are discarded.
		RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getQosReport(params))
				.subscribe(baseCallback);
	}

}
