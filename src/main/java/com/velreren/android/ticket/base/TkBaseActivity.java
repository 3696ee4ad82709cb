/*
 * Base for the app's activities, tying lifecycle callbacks to shared app services. onCreate styles
 * the status bar, registers the activity in ActivityStack and sets the content view; it may also
 * show a back-to-source-app dialog, set up swipe-back and attach a floating layer. onDestroy
 * removes the registration and clears shared network and toast state. onResume stamps resumeTime
 * and onPause reports the stay time since that stamp, so the two work as a pair. Subclasses tune
 * behaviour by overriding the small boolean and layout hooks.
 */
package com.velreren.android.ticket.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.TicketApi;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.ActivityStack;
import com.velreren.android.ticket.utils.DeviceUtils3;
import com.velreren.android.ticket.utils.FloatingLayerManager;
import com.velreren.android.ticket.utils.InputMethodLeakFixer;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.BackToAppDialog;
import com.velreren.android.ticket.view.FloatingLayer;
import com.velreren.android.ticket.view.swipeback.SwipeBackHelper;

import org.velreren.basecore.widget.CircleImageView;

public abstract class TkBaseActivity extends FragmentActivity {
    /**
     * Only one dialog is kept. Each time showBackToOtherApp builds a new dialog, it dismisses the
     * old one and replaces it here.
     */
    private BackToAppDialog backToAppDialog;

    /**
     * Wall-clock time of the last onResume, used by onPause to compute stay time.
     */
    private long resumeTime;
    protected String activityName;
    protected SwipeBackHelper swipeBackHelper;

    /**
     * Layout inflated in onCreate; a value of 0 or less sets no content view.
     */
    protected abstract int getLayoutId();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent with light styling before any content is set.
        if (isImmersiveEnabled()) {
            StatusBarUtils.makeStatusBarTransparent(this);
            StatusBarUtils.setLightStatusBar(this);
        }

        // Registered on the shared ActivityStack here and removed again in onDestroy.
        ActivityStack.getInstance().pushActivity(this);
        if (!this.isContentViewSkipped() && this.getLayoutId() > 0) {
            // Inflating by hand lets the root get an opaque white background and
            // fitsSystemWindows. Here -1 is 0xFFFFFFFF as an ARGB int. With the transparent status
            // bar, the content is then padded below the bar rather than drawn under it.
            if (this.shouldFitSystemWindows()) {
                View view = View.inflate(this, this.getLayoutId(), null);
                view.setBackgroundColor(-1);
                view.setFitsSystemWindows(true);
                this.setContentView(view);
            } else {
                this.setContentView(this.getLayoutId());
            }
        }
        activityName = getClass().getSimpleName();
        // AppConfig.lastVideoId is shared static state. While it holds a non-empty app id, each
        // onCreate and onNewIntent here builds the back dialog.
        showBackToOtherApp(AppConfig.lastVideoId);
        UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "", getClass().getSimpleName(), "", UserLogData.LogType.BIZLOG, "[Activity onCreate]");
        if (isSwipeBackEnabled()) {
            initSwipeBack();
        }
        // A floating layer is attached only when FloatingLayerManager has a location registered
        // for this class's simple name.
        if (FloatingLayerManager.hasPageLocation(getClass().getSimpleName())) {
            TicketLogger.logTagged(activityName, "FloatingLayer:true");
            new FloatingLayer(this);
        }
    }

    /**
     * The null check makes repeat calls do nothing. The helper is always created so that touch
     * events reach it. Swipe-back is switched on only when isSwipeBackOpen() returns true, which
     * it does not by default.
     */
    public void initSwipeBack() {
        if (swipeBackHelper == null) {
            swipeBackHelper = new SwipeBackHelper(this);
            if (isSwipeBackOpen()) {
                swipeBackHelper.enableSwipeBack();
            }
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        showBackToOtherApp(AppConfig.lastVideoId);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
        // Example: resumed at 10000 ms and paused at 13500 ms, onPause reports 3500 ms.
        resumeTime = System.currentTimeMillis();
        recordPageEnter(getPageTags());
    }

    public void recordPageEnter(String[] tags) {
        PingbackSender.getInstance().reportPageView(this, tags);
    }
    public void recordPageLeave(String[] tags, long timeElapsed) {
        PingbackSender.getInstance().reportStayTime(this, timeElapsed, tags);
    }

    protected void onPause() {
        // Reports the stay time since the matching onResume, with tags from getPageTags(), which
        // is null by default.
        recordPageLeave(getPageTags(), System.currentTimeMillis() - resumeTime);
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Tear-down runs after super.onDestroy. It clears the input method's last served view,
        // drops this activity from ActivityStack, and clears the disposables on the shared
        // RxNetwork instance.
        InputMethodLeakFixer.clearLastServedView(this);
        ActivityStack.getInstance().finishActivity(this);
        RxNetwork.getInstance().clearDisposables();
        ToastUtils2.resetToast();
    }


    public TicketApi getNetworkApi() {
        return RxHttp.getInstance().getApiService();
    }

    public <T> io.reactivex.Observable<T> applySchedulers(io.reactivex.Observable<T> originObservable) {
        return RxNetwork.getInstance().applySchedulers(originObservable);
    }

    /**
     * Applies the shared schedulers, then subscribes the callback as the observer. Nothing is
     * returned, so this method gives the caller no handle to cancel.
     */
    public <T extends TkBaseData> void subscribe(io.reactivex.Observable<T> originObservable, final BaseCallback<T> callback) {
        io.reactivex.Observable<T> observable = applySchedulers(originObservable);
        observable.subscribe(callback);
    }

    /**
     * Null by default; subclasses return tags to attach to the page-view and stay-time reports.
     */
    protected String[] getPageTags() {
        return null;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Returning true skips setContentView entirely.
     */
    protected boolean isContentViewSkipped() {
        return false;
    }

    /**
     * When false, the layout is set by id, without the white background and system-window fitting.
     */
    protected boolean shouldFitSystemWindows() {
        return true;
    }

    protected boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * Controls whether initSwipeBack runs in onCreate; isSwipeBackOpen then decides whether swipe
     * is actually enabled.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isSwipeBackOpen() {
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 202, the location check time is reset to 0 and location is stopped. The
        // log then records whether location is now ready.
        if (requestCode == 202) {
            LocationUtils.lastCheckTime = 0L;
            LocationUtils.stopLocation();
            UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "", "TKBaseActivity", "", UserLogData.LogType.BIZLOG, "[permission] ACCESS_FINE_LOCATION:" + LocationUtils.isLocationReady());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    protected void showBackToOtherApp(String appId) {
        // TextUtils.isEmpty covers both null and the empty string, so with no id no dialog is
        // built.
        if (!TextUtils.isEmpty(appId)) {

            // Dismissing first keeps at most one dialog from this activity when onNewIntent calls
            // in again.
            if (backToAppDialog != null) {
                backToAppDialog.dismiss();
            }

            View view = LayoutInflater.from(this).inflate(AppResources.LayoutRes.layout_back_to_other_app, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    try {
                        // Cleared first so that later onCreate and onNewIntent calls across the
                        // app stop offering the back dialog.
                        AppConfig.lastVideoId = "";

                        // Launches a view intent on the back URI carrying this app's package name.
                        // Whether or not that throws, the dialog is dismissed and the task's
                        // activities are finished.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("iqiyi://mobile/back?pkg=" + getPackageName()));
                        startActivity(intent);
                        if (backToAppDialog != null) {
                            backToAppDialog.dismiss();
                        }
                        ActivityStack.getInstance().finishTaskActivities();
                    } catch (Throwable throwable) {
                        if (backToAppDialog != null) {
                            backToAppDialog.dismiss();
                        }
                        ActivityStack.getInstance().finishTaskActivities();
                    }
                }
            });

            CircleImageView icon = (CircleImageView) view.findViewById(AppResources.IdRes.back_to_other_app_ic_app);
            // The icon is looked up by the source app's id.
            icon.setImageDrawable(DeviceUtils3.getAppIcon(this, appId));
            // Height is 70% of the screen height, truncated to int: a 1920 px screen gives 1344
            // px. The top and bottom margins are converted from 64 dp and 25 dp.
            backToAppDialog = new BackToAppDialog.Builder()
                    .setContext(this)
                    .setGravity(0)
                    .setMarginTop(UiUtils.dpToPxFloat(this, 64.0F))
                    .setMarginBottom(UiUtils.dpToPxFloat(this, 25.0F))
                    .setHeight((int) (UiUtils.getScreenHeight(this) * 0.7))
                    .setCancelable(true)
                    .setContentView(view)
                    .build();
        }
    }

    /**
     * Every finish of a subclass passes through here and resets the ActivityStack task flag after
     * the platform finish.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStack.getInstance().resetTaskFlag();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events reach the swipe-back helper first, but only once initSwipeBack has created
        // it. The normal dispatch result is still what is returned.
        if (swipeBackHelper != null) {
            swipeBackHelper.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

}
