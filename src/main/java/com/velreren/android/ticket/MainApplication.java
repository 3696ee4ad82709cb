/*
 * Sets up the main process and counts started and stopped activities to tell when the app comes to
 * front or goes to back. The remote and push-service processes return early, skipping module setup
 * and the callbacks. On each front transition it posts an AppFrontBackBean, reports a launch
 * pingback and starts locating; on the back transition it posts the opposite event, reports a
 * heartbeat and clears the location. It also requests pop-up resources once the first screen past
 * the splash, guide, privacy and permission screens starts, and queues dialogs from the reply.
 */
package com.velreren.android.ticket;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.iqiyi.mipush.PermissionActivity;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.eventbean.AppFrontBackBean;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.PopResourceData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.ui.CouponPopDialog;
import com.velreren.android.ticket.ui.RemainderActivity;
import com.velreren.android.ticket.ui.SignPopDialog;
import com.velreren.android.ticket.utils.ActivityStack;
import com.velreren.android.ticket.utils.ChannelUtils;
import com.velreren.android.ticket.utils.DeviceUtils3;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.FloatingLayerManager;
import com.velreren.android.ticket.utils.ProcessNameReader;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.SystemInfoUtils2;
import com.velreren.android.ticket.view.BigPicView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.velreren.annotation.module.Modules;
import org.velreren.annotation.module.SubscriberWhiteList;
import org.velreren.video.module.EventIndex_passport;
import org.velreren.video.module.ModuleRegisterpassport;
import org.velreren.video.module.SubscriberRegister_passport;
import org.velreren.video.module.v2.MMInitializer;

@Modules(value = {"passport"})
@SubscriberWhiteList(value = "passport")
public class MainApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {
	// Started but not yet stopped activities; 0 means the app is in the background.
	private int foregroundActivityCount = 0;
	// Time of the last front transition, used for the heartbeat length.
	private long mStartAppTime = 0;
	// True while a front transition began on one of the four entry screens and its pop-up request
	// is still waiting for a later screen.
	private boolean isSplashActivity;
	private static final Object lock = new Object();

	@Override
	public void onCreate() {
		super.onCreate();

		// Other processes stop here, so they get no lifecycle callbacks and no module setup.
		String curProcessName = ProcessNameReader.getProcessName();
		if (TextUtils.equals("com.velreren.android.ticket:remote", curProcessName)
				|| TextUtils.equals("com.velreren.android.ticket:pushservice", curProcessName)) {
			return;
		}

		if (sApplication != null) {
			// sApplication comes from BaseApplication; the callbacks are registered only when it
			// is set.
			sApplication.registerActivityLifecycleCallbacks(this);
		}

		initModuleManager(curProcessName);
	}

	private void initModuleManager(String curProcessName){
		// Initializes the module framework with SplashActivity as splash and TicketMainActivity as
		// the screen after it, then registers the passport modules, event index and subscribers
		// for this process.
		new MMInitializer.Builder()
				.context(this)
				.processName(curProcessName)
				.enableEventMetro(true)
				.enableCable(true)
				.isDebug(true)
				.splashActivity(SplashActivity.class.getName())
				.postSplashActivity(TicketMainActivity.class.getName())
				.build().init();
		ModuleRegisterpassport.registerModules(this, curProcessName);
		EventIndex_passport.addEventIndex();
		SubscriberRegister_passport.registerSubscriber(this, curProcessName);
	}
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so shared preferences are ready for anything
		// onCreate calls.
		initSharePref();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Sends the waiting pop-up request from a front transition that began on an entry screen,
		// using the splash variant since the flag is true here; screens are matched by simple
		// class name.
		if (isSplashActivity && !activity.getClass().getSimpleName().equals(SplashActivity.class.getSimpleName()) && !activity.getClass().getSimpleName().equals(UserGuideActivity.class.getSimpleName()) && !activity.getClass().getSimpleName().equals(UserPrivacyProtocolActivity.class.getSimpleName()) && !activity.getClass().getSimpleName().equals(PermissionActivity.class.getSimpleName())) {
			getRemaindData(isSplashActivity);
			isSplashActivity = false;
		}
		// Only a start from a count of zero counts as coming to front; later starts just raise the
		// count.
		if (foregroundActivityCount == 0) {
			mIsBackground = false;
			AppFrontBackBean appFrontBackBean = new AppFrontBackBean();
			appFrontBackBean.setBackground(mIsBackground);
			EventBus.getDefault().post(appFrontBackBean);
			mStartAppTime = System.currentTimeMillis();
			// The first front transition with lastLocationTime at zero stores the start time and
			// reports 0; later ones report the gap, e.g. stored 1000 and now 61000 reports 60000.
			if (AppConfig.lastLocationTime == 0) {
				AppConfig.lastLocationTime = mStartAppTime;
				PingbackSender.getInstance().reportAppLaunch(this, 0);
			} else {
				PingbackSender.getInstance().reportAppLaunch(this, (mStartAppTime - AppConfig.lastLocationTime));
			}
			Log.i("ticketlog", "app first page start and channel is: "+ChannelUtils.getChannelKey());
			LocationUtils.startLocating();

			// When a normal screen starts first, the check above has already cleared the flag, so
			// this request uses the non-splash type 1.
			if (!activity.getClass().getSimpleName().equals(SplashActivity.class.getSimpleName()) && !activity.getClass().getSimpleName().equals(UserGuideActivity.class.getSimpleName()) && !activity.getClass().getSimpleName().equals(UserPrivacyProtocolActivity.class.getSimpleName()) && !activity.getClass().getSimpleName().equals(PermissionActivity.class.getSimpleName())) {
				getRemaindData(isSplashActivity);
				isSplashActivity = false;
			} else {
				// Defers the request to the next start of a non-entry screen.
				isSplashActivity = true;
			}
		}

		// Raised after the checks so the zero test above sees the count before this start.
		foregroundActivityCount++;
	}

	// Requests pop-up resources with type 2 after a launch that began on an entry screen and 1
	// otherwise, sending device identifiers. Each kind of pop-up in the reply is checked on its
	// own, so one reply can queue several dialogs through DialogUtils.
	private void getRemaindData(boolean isSplash) {
		HashMap<String, String> map = new HashMap<>();
		ApiParams.putParam(map, "imei", DeviceUtils3.getImei(sApplicationContext));
		ApiParams.putParam(map, "androidid", DeviceUtils3.getAndroidId(sApplicationContext));
		ApiParams.putParam(map, "mac", DeviceUtils3.getMacAddress(sApplicationContext));
		RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getPopResource(isSplash ? 2 : 1, map)).subscribe(new BaseCallback<PopResourceData>() {
			@Override
			protected void handleData(PopResourceData data) {
				try {
					if (data != null && data.getData() != null) {
						// The ticket reminder goes only to logged-in users and only when its
						// session id differs from the stored one; the id is stored after queueing
						// so the same session is not shown again.
						String oldSessionId = SpUtils.getString("KEY_MOVIE_SHOW_REMAINDER", "");
						if (data.getData().getTicketPop() != null && !oldSessionId.equals(data.getData().getTicketPop().getSessionId()) && PassportUtil2.isLogin()) {
							Intent intent = new Intent(ActivityStack.getInstance().getActivityAt(0), RemainderActivity.class);
							intent.putExtra("REMAINDER_DATA", new Gson().toJson(data));
							DialogUtils.enqueue(new DialogUtils.DialogRequest(MainApplication.this, intent));
							SpUtils.putString("KEY_MOVIE_SHOW_REMAINDER", data.getData().getTicketPop().getSessionId());
						}
						if (data.getData().getCouponPop() != null) {
							Activity activity = ActivityStack.getInstance().findActivityByPage(TicketMainActivity.class.getSimpleName());
							if (activity != null) {
								// Needs TicketMainActivity on the stack; logged-out users without
								// the other app get the coupon at most once per date, while
								// logged-in users get it on every reply with no date stored.
								if (!PassportUtil2.isLogin() && !SystemInfoUtils2.isQiyiInstalled() && !SpUtils.getString("KEY_ORDER_SEND_COUPONS", "").equals(StringUtils2.currentDate())) {
									DialogUtils.enqueue(new DialogUtils.DialogRequest(new CouponPopDialog(activity, data.getData().getCouponPop())));
									SpUtils.putString("KEY_ORDER_SEND_COUPONS", StringUtils2.currentDate());
								} else if (PassportUtil2.isLogin()) {
									DialogUtils.enqueue(new DialogUtils.DialogRequest(new CouponPopDialog(activity, data.getData().getCouponPop())));
								}
							}
						}
						if (data.getData().getSignPop() != null) {
							Activity activity = ActivityStack.getInstance().getActivityAt(0);
							// Needs TicketMainActivity at stack index 0, isPlaying true and no
							// KEY_SIGN_POP entry for today; this code reads that key but does not
							// write it.
							if (activity != null && activity instanceof TicketMainActivity) {
								TicketMainActivity ticketMainActivity = (TicketMainActivity) activity;
								if (ticketMainActivity.isPlaying() && !TextUtils.equals(SpUtils.getString("KEY_SIGN_POP", ""), StringUtils2.currentDate())) {
									DialogUtils.enqueue(new DialogUtils.DialogRequest(new SignPopDialog(ticketMainActivity, data.getData().getSignPop())));
								}
							}
						}
						// Needs a picture URL, no showing recorded for today and an activity at
						// index 0; today's date is stored right after queueing.
						if (data.getData().getResourcePop() != null && !TextUtils.isEmpty(data.getData().getResourcePop().getPicUrl()) && !SpUtils.getString("KEY_ORDER_BIG_PIC", "").equals(StringUtils2.currentDate()) && ActivityStack.getInstance().getActivityAt(0) != null) {
							DialogUtils.enqueue(new DialogUtils.DialogRequest(new BigPicView(ActivityStack.getInstance().getActivityAt(0), data.getData().getResourcePop().getPicUrl(), data.getData().getResourcePop().getHref())));
							SpUtils.putString("KEY_ORDER_BIG_PIC", StringUtils2.currentDate());
						}
						// Gift-packet analytics are set only on the splash-variant request and for
						// a logged-in user.
						if (isSplash) {
							if (data.getData().getGioInfo() != null && PassportUtil2.isLogin()) {
								AnalyticsTracker.setGiftPacketUser(data.getData().getGioInfo().getSecureUid(), data.getData().getGioInfo().isIsGiftPackage());
							}
						}
						// Floating layers are set from every reply whose data is present, even
						// when no pop-up was queued.
						FloatingLayerManager.setFloatingLayers(data.getData().getFloatingLayers());
					}
				} catch (Exception e) {
					// Any exception is logged and ends the handling, so pop-ups queued before it
					// stay queued and later steps are skipped.
					Log.e("ticketlog", "handle pop resource data failed", e);
				}
			}

			@Override
			protected void handleError(String status, String statusText, String errorResponse) {
			}
		});
	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {
		foregroundActivityCount--;
		// Uses <= 0 so a count driven below zero still reports the back transition; the heartbeat
		// is time since the last front transition, e.g. front at 1000 and back at 31000 gives
		// 30000.
		if (foregroundActivityCount <= 0) {
			mIsBackground = true;
			AppFrontBackBean appFrontBackBean = new AppFrontBackBean();
			appFrontBackBean.setBackground(mIsBackground);
			EventBus.getDefault().post(appFrontBackBean);
			PingbackSender.getInstance().reportHeartbeat(this, (System.currentTimeMillis() - mStartAppTime));
			LocationUtils.clearLocation();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}
}
