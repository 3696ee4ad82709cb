/*
 * Hosts a finance web page in a full-screen web container. It starts user tracking and a local
 * broadcast listener for share results, and it sends a page pingback when created. Load progress
 * toggles the chrome: while the page cannot go back it stays immersive, with no navigation bar and
 * a top mask view, and once history exists the bar and progress bar return. Share results reach
 * the page as a bridge call, and the receiver and tracker are released in onDestroy before the
 * container tears down. Orientation changes also show or hide the navigation bars and the window's
 * fullscreen flag.
 */
package com.iqiyi.pay.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pay.finance.R;
import com.iqiyi.webcontainer.conf.WebViewConfig;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.video.PingbackTool;
import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.context.back.BackPopLayerManager;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap("iqiyi://router/finance_container")
public class FinanceWebView extends QYWebContainer {
    private final String TAG = "FinanceWebView";

    public UserTracker userTracker;
    private String pingbackPage;
    private boolean hasShownBackPop = false;
    private boolean backPopEnabled = true;

    private WXShareResultReceiver wxShareReceiver;

    /**
     * Read by handleBackPress; while true, the next back event is dropped and the flag is reset.
     */
    private boolean skipNextCallback;
    /**
     * The top mask is added to rootLayout and removed again when navigation begins; it is set back
     * to null so that addTopMask can create it anew.
     */
    private ImageView topMask, bottomMask;

    /**
     * Must be non-null with fullScreen set for any of the progress-driven chrome changes to
     * happen.
     */
    public WebViewConfig webViewConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The container must finish onCreate first, because tracking, the back listener and the
        // pingback all use the activity it sets up.
        super.onCreate(savedInstanceState);
        initTracking();
        setBackClickListener();
        initContentLayout();
    }

    /**
     * Sends the page-view pingback with type "22". When no pingback page name is set it sends a
     * generic click statistic with rpage "webview"; otherwise it sends the vip-pages pingback
     * carrying that name.
     */
    public void initContentLayout() {
        if (TextUtils.isEmpty(pingbackPage)) {
            ClickPingbackNewStatistics cu = new ClickPingbackNewStatistics();
            cu.t = "22";
            cu.rpage = "webview";
            MessageDelivery.getInstance().deliver(this, cu);
        } else {
            PingbackTool.sendPingbackVipsPages(this, "", "webview", "", pingbackPage, "22");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        // Dismisses any back pop layer before the container pauses, so it is not still showing
        // when the activity comes back.
        initUrl();
        super.onPause();
        DebugLog.d(TAG, "onPause");
    }

    protected void initUrl() {
        BackPopLayerManager.getInstance().dismissBackPopLayer(false);
    }

    @Override
    protected void onDestroy() {
        DebugLog.d(TAG, "onDestroy begin");
        // Unregisters the share receiver and stops user tracking before the container is
        // destroyed, so neither calls into a dead activity.
        stopWxShareListening();
        if (userTracker != null)
            userTracker.stopTracking();
        super.onDestroy();
        DebugLog.d(TAG, "onDestroy end");
    }

    /**
     * Chooses the chrome from history state on each progress tick. For example, on the first page
     * canGoBackNow is false, so onLoadFinished hides the bar and goes immersive; after a link is
     * followed it is true, so onLoadStarted restores the bar.
     */
    public void refreshProgress() {
        if (null != webViewConfig && webViewConfig.fullScreen && null != contentLayout && null != getWebviewPanel()) {
            if (getWebviewPanel().canGoBackNow()) {
                onLoadStarted(getWebviewPanel());
            } else {
                onLoadFinished(getWebviewPanel());
            }
        }
    }

    @Override
    public void onProgressChange(QYWebviewCorePanel webviewCorePanel, int progress) {
        super.onProgressChange(webviewCorePanel, progress);
        refreshProgress();
    }

    /**
     * Puts the first page into immersive mode: it hides the progress bar and navigation bar,
     * disables web scrolling and adds the top mask.
     */
    public void onLoadFinished(QYWebviewCorePanel webviewCorePanel) {
        setFullScreen(true);
        if (null != webviewCorePanel)
            webviewCorePanel.getProgressBar().setVisibility(View.GONE);
        setWebScrollEnabled(false);
        getNavBar().setVisibility(View.GONE);
        addTopMask();
    }

    public void onLoadStarted(QYWebviewCorePanel webviewCorePanel) {
        // Acts only once the panel can go back. On the first page, a progress tick therefore never
        // undoes the immersive layout.
        if (null != webViewConfig && webViewConfig.fullScreen && null != webviewCorePanel && webviewCorePanel.canGoBackNow()) {
            if (null != topMask) {
                rootLayout.removeView(topMask);
                topMask = null;
            }
            if (null != bottomMask) {
                contentLayout.removeView(bottomMask);
            }
            getNavBar().setVisibility(View.VISIBLE);
            setFullScreen(false);
            webviewCorePanel.getProgressBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Immersive flags are applied only on KitKat and later, so a full-screen request on older
     * systems changes nothing. Passing false sets SYSTEM_UI_FLAG_VISIBLE, which clears every flag.
     */
    public void setFullScreen(boolean isFull) {
        if (isFull) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOption = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(uiOption);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void addTopMask() {
        // The mask is created only while none exists, which keeps repeated load-finished calls
        // from stacking masks.
        if (topMask == null) {
            topMask = new ImageView(this.getApplicationContext());
            FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(50f));
            frameLayout.gravity = Gravity.TOP;
            rootLayout.removeView(topMask);
            // Index 1 places the mask just above rootLayout's first child. Its height is 50dp
            // converted to pixels, and TOP gravity anchors it to the top.
            rootLayout.addView(topMask, 1, frameLayout);
        }
    }

    @SuppressLint("WrongConstant")
    public void initTracking() {
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo currentUserInfo) {
                // Passport module query 100 is cast to boolean as the login flag. When it says
                // logged in but the new user info is not in LOGIN status, the change is passed on
                // as an activity result with request code 6428 and RESULT_OK.
                boolean isLogin = (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
                if (isLogin && currentUserInfo != null && currentUserInfo.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
                    FinanceWebView.this.onActivityResult(6428, Activity.RESULT_OK, null);
                }
            }
        };
        // Registered here so the receiver lives from onCreate to onDestroy.
        listenWxShareResult();
    }

    public void listenWxShareResult() {
        wxShareReceiver = new WXShareResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxShareReceiver, filter);
    }

    public void stopWxShareListening() {
        if (wxShareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxShareReceiver);
        }
    }

    private void setBackClickListener() {
        setBackClickListener(new WebViewCallBack.IBackClickListener() {

            @Override
            public boolean onBackClick(boolean isBackKey) {
                // Returns false for both hardware back keys and other back clicks.
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.log(TAG, "=====<<<  onConfigurationChanged  >>>=====");
        // Landscape hides both navigation bars and sets the window fullscreen flag, while portrait
        // restores them. Any other orientation value leaves the window as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DebugLog.log(TAG, "现在是横屏1");
            if (getNavBar() != null)
                getNavBar().setVisibility(View.GONE);
            if (getCustomNavigationBar() != null)
                getCustomNavigationBar().setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DebugLog.log(TAG, "现在是竖屏1");
            if (getNavBar() != null)
                getNavBar().setVisibility(View.VISIBLE);
            if (getCustomNavigationBar() != null)
                getCustomNavigationBar().setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void handleBackPress(Boolean flag) {
        // Swallows a single back event when requested
        if (skipNextCallback) {
            skipNextCallback = false;
            return;
        }
        super.handleBackPress(flag);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish for the slide-out animation to apply to
        // this exit.
        super.finish();
        applyExitAnimation();
    }

    protected void applyExitAnimation() {
        overridePendingTransition(R.anim.slide_in_front_global, R.anim.slide_out_right_global);
    }

    class WXShareResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // A missing extra yields -1, which is ignored. For example, a result of 0 becomes
            // javascript:jsBridgeInterface('status:share',0), sent through the panel's
            // notifyH5Action.
            int shareResult = intent.getIntExtra("wx_share_res", -1);
            DebugLog.log(TAG, "WXShareResultReceiver:", shareResult);
            if (shareResult != -1) {
                String js = "javascript:jsBridgeInterface('status:share'," + shareResult + ")";
                if (null != getWebview2()) {
                    getWebviewPanel().notifyH5Action(js);
                }
            }
        }
    }
}
