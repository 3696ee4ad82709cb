/*
 * Shows a paged row of alternative login entries under a login screen and sends a tap on one entry
 * to the matching login route. On construction it inflates the layout and resolves the host
 * account activity. It then builds the list of enabled entries from passport switches and device
 * checks, and splits that list into pages of four for a ViewPager with a row of page dots. A tap
 * sends a pingback and then either moves the host to another login page or starts a third-party
 * SDK login through ThirdLoginPresenter. As ThirdLoginContract.View and
 * IMultiAccountContract.IView it receives login results; a success leads to phone binding or to a
 * multi-account check, which may end in endLogin finishing the host. WX login also listens for two
 * local broadcasts, registered once per view and unregistered when the login finishes.
 */
package org.velreren.android.video.ui.account.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.MultiAccountDialog;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.XiaomiHandler;

/**
 * Implements OnClickListener so a single onClick dispatches on the tapped view's tag. The host
 * context must be an InterflowActivity, a LiteAccountActivity or an A_BaseUIPageActivity.
 */
public class OtherWayView extends RelativeLayout implements View.OnClickListener, IMultiAccountContract.IView, ThirdLoginContract.View {
    private final String TAG = "OtherWayView";

    /**
     * Page identifier read from LoginFlow at inflate time. It hides some entries, picks pingback
     * names in getRpage and changes navigation in doPwdLogin.
     */
    private String pageTag;
    private ViewPager viewPager;
    private TextView ptv_other_way;
    private AccountBaseActivity mActivity;

    /**
     * Number of ViewPager pages: the entry count divided by four, rounded up, so 9 entries give 3
     * pages.
     */
    private int page = 0;
    /**
     * Dot views for the page indicator. It stays empty when there is only one page, because the
     * single placeholder view is not added to it.
     */
    private List<View> mPoints;
    /**
     * Maps each page index to the up to four WayItems shown on that page.
     */
    private SparseArray<List<WayItem>> pageViewArray;
    /**
     * Set once initFbSdk has started the SDK; doFacebookLogin reads it to choose SDK login over
     * the SNS page.
     */
    private boolean isFbSdkInit;
    /**
     * WayItem.what value to leave out of the list, where -1 means none; it is set through exclude.
     */
    private int excludeWay = -1;

    /**
     * Fragment handed to thirdLoginPresenter.doFacebookLogin; it stays null unless setFragment was
     * called.
     */
    private Fragment mFragment;
    private MultiAccountDialog mMultiAccountDialog;
    /**
     * Created in isSatisfyMultiAccount and reused by the multi-account dialog and by
     * onSwitchLogin, so those paths rely on that method having run first.
     */
    private IMultiAccountContract.IPresenter mPresenter;
    /**
     * Registered lazily in doWeixinLogin and null until then. The null checks there keep each
     * receiver from being registered twice.
     */
    private WxLoginSuccessReceiver mReceiver;
    private WxLoginEndReceiver mEndReceiver;

    private ThirdLoginPresenter thirdLoginPresenter;
    private XiaomiHandler xiaomiHandler;

    public OtherWayView(Context context) {
        super(context);
        init(context);
    }

    public OtherWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * initView must run first, because it sets mActivity, pageTag and thirdLoginPresenter, and the
     * data source checks read all three.
     */
    private void init(Context context) {
        initView(context);
        initDataView(context);
    }

    /**
     * Builds the entries, installs a fresh adapter and rebuilds the dots. exclude calls this again
     * after changing excludeWay.
     */
    private void initDataView(Context context) {
        initDataSource();
        OtherWayPageAdapter adapter = new OtherWayPageAdapter(context, pageViewArray, this);
        viewPager.setAdapter(adapter);
        initPoint(context);
        OtherWayPageChangeListener listener = new OtherWayPageChangeListener(mPoints);
        viewPager.addOnPageChangeListener(listener);
    }

    private void initView(Context context) {
        inflate(context, R.layout.psdk_other_login_way, this);
        pageTag = LoginFlow.get().getPageTag();
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        ptv_other_way = (TextView) findViewById(R.id.ptv_other_way);
        // Resolves the host activity; a context of any other type fails the final cast with
        // ClassCastException.
        if (context instanceof InterflowActivity) {
            mActivity = (InterflowActivity) context;
        } else if (context instanceof LiteAccountActivity) {
            mActivity = (LiteAccountActivity) context;
        } else {
            mActivity = (A_BaseUIPageActivity) context;
        }
        // Created here, before initDataSource, because checkAddFb and the Huawei branch call into
        // it while the list is built.
        thirdLoginPresenter = new ThirdLoginPresenter(this);
    }

    /**
     * Collects the enabled entries in display order, then slices them into consecutive pages of
     * four.
     */
    private void initDataSource() {
        List<WayItem> allItems = new ArrayList<>();
        // Taiwan mode uses a shorter list in a different order.
        if (Passport.client().isTaiwanMode()) {
            addItemNotMainland(allItems);
        } else {
            addItemMainland(allItems);
        }
        // Rounds up: 8 entries give 8/4 = 2 pages, and 9 entries give 9/4 + 1 = 3 pages.
        if (allItems.size() > 0) {//确定页数
            if (allItems.size() % 4 == 0)
                page = allItems.size() / 4;
            else
                page = allItems.size() / 4 + 1;
        }
        pageViewArray = new SparseArray<>();
        int start = 0;
        for (int i = 0; i < page; i++) {
            if (allItems.size() > 0) {
                List<WayItem> items;
                // The last page takes everything from start to the end. subList stops before the
                // final element, which is then appended; for example, 6 entries at start 4 give
                // items 4 and 5.
                if (start + 4 >= allItems.size()) {//当为最后一页时
                    List<WayItem> subList = allItems.subList(start, allItems.size() - 1);
                    items = new ArrayList<>(subList);
                    items.add(allItems.get(allItems.size() - 1));
                } else {
                    // Copies exactly four items, since the end index of subList is exclusive.
                    items = new ArrayList<>(allItems.subList(start, start + 4));
                }
                pageViewArray.put(i, items);
                start = start + 4;
            } else {
                pageViewArray.put(0, new ArrayList<WayItem>(0));
            }
        }
    }

    /**
     * The call order here is the on-screen order in mainland mode.
     */
    private void addItemMainland(List<WayItem> allItems) {
        // The IQIYI entry needs the SDK switch, InterflowSdk support, and a page other than
        // InterflowActivity, since tapping the entry opens that activity.
        if (Passport.client().sdkLogin().isIqiyiLoginEnable()
                && InterflowSdk.isIqiyiSupport(mActivity)
                && !"InterflowActivity".equals(pageTag)) {
            allItems.add(new WayItem(WayItem.IQIYI, R.string.psdk_sms_iqiyi, R.drawable.psdk_share_login_iqiyi));
        }
        checkAddFinger(allItems);
        checkAddPhone(allItems);
        checkAddFb(allItems);
        checkAddWeixin(allItems);
        checkAddQQ(allItems);
        checkAddQr(allItems);
        checkAddPwdOrMail(allItems);
        checkAddWeibo(allItems);
        if (Passport.client().sdkLogin().isBaiduSdkLoginEnable()) {
            allItems.add(new WayItem(WayItem.BD, R.string.psdk_sns_title_baidu, R.drawable.psdk_share_baidu));
        }
        // HW and XM are alternatives. When openHuaweiSdkLogin holds, Huawei login is prepared now
        // and XM is never added.
        if (PassportHelper.openHuaweiSdkLogin(getContext())) {
            thirdLoginPresenter.initHuaweiLogin(mActivity);
            allItems.add(new WayItem(WayItem.HW, R.string.psdk_sns_title_huawei, R.drawable.psdk_share_huawei));
        } else if (Passport.client().sdkLogin().isXiaomiSdkLoginEnable() && PsdkUtils.isMIUI()) {
            allItems.add(new WayItem(WayItem.XM, R.string.psdk_sns_title_xiaomi, R.drawable.psdk_share_xiaomi));
        }
        //过滤
        if (excludeWay != -1) {
            List<WayItem> excludeItems = new ArrayList<>();
            for (WayItem item : allItems) {
                if (excludeWay == item.what) {
                    excludeItems.add(item);
                }
            }
            allItems.removeAll(excludeItems);
        }
    }

    /**
     * 是否显示微信登录
     */
    public boolean showWeixin(boolean isBindWx) {
        // Starts true, so without isBindWx only the two switches decide. checkAddWeixin passes
        // false, so building the list never touches the WX API.
        boolean isWxAppInstall = true;
        if (isBindWx) {
            String weixinAppid = Passport.client().sdkLogin().getWeixinAppid();
            // For binding, the WX API is created and registered with the configured app id only to
            // ask whether the app is installed.
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, weixinAppid, true);
            api.registerApp(weixinAppid);
            isWxAppInstall = api.isWXAppInstalled();
        }
        return Passport.client().sdkLogin().isWxLoginEnable() && ThirdLoginStrategy.showWxSdkLogin() && isWxAppInstall;
    }

    public boolean showQQ() {
        // Needs the QQ switch plus either the SDK strategy with a usable SDK, or the web strategy.
        // doQQLogin follows the same split.
        return Passport.client().sdkLogin().isQQLoginEnable() &&
                ((ThirdLoginStrategy.showQQSdkLogin() && Passport.client().sdkLogin().isQQSdkEnable(mActivity))
                        || ThirdLoginStrategy.showQQWebLogin());
    }

    public boolean showWeibo() {
        return Passport.client().sdkLogin().isWeiboLoginEnable() &&
                ((ThirdLoginStrategy.showWbSdkSdkLogin() && Passport.client().sdkLogin().isWeiboSdkEnable(mActivity))
                        || ThirdLoginStrategy.showWbWebLogin());
    }

    /**
     * The non-mainland order puts QR and PWD before WX and QQ and leaves out IQIYI, WB, BD, HW and
     * XM. The same exclude filter follows.
     */
    private void addItemNotMainland(List<WayItem> allItems) {
        checkAddFinger(allItems);
        checkAddPhone(allItems);
        checkAddFb(allItems);
        checkAddQr(allItems);
        checkAddPwdOrMail(allItems);
        checkAddWeixin(allItems);
        checkAddQQ(allItems);
        if (excludeWay != -1) {
            List<WayItem> excludeItems = new ArrayList<>();
            for (WayItem item : allItems) {
                if (excludeWay == item.what) {
                    excludeItems.add(item);
                }
            }
            allItems.removeAll(excludeItems);
        }
    }

    private void checkAddPhone(List<WayItem> allItems) {
        boolean mobileLoginEnable = Passport.client().sdkLogin().isMobileLoginEnable();
        boolean mobileSdkEnable = PassportHelper.isMobileSdkEnable(mActivity);
        boolean mobilePrefechSuccess = LoginFlow.get().isMobilePrefechSuccess();
        // MOBILE needs all three conditions: the switch on, the SDK usable and the prefetch done.
        // Otherwise the SMS entry takes the slot with the same label and icon, so only the tap
        // target differs.
        if (mobileLoginEnable && mobileSdkEnable && mobilePrefechSuccess) {
            allItems.add(new WayItem(WayItem.MOBILE, R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
        } else {
            checkAddSMS(allItems);
        }
    }

    private void checkAddPwdOrMail(List<WayItem> allItems) {
        // Added with no condition, so every list holds a PWD entry unless exclude(WayItem.PWD)
        // removed it.
        allItems.add(new WayItem(WayItem.PWD, R.string.psdk_title_my_account_pwd_login, R.drawable.psdk_share_login_pwd));
    }

    private void checkAddQr(List<WayItem> allItems) {
        if (Passport.client().sdkLogin().isQrLoginEnable()) {
            allItems.add(new WayItem(WayItem.QR, R.string.psdk_title_my_account_scan_login, R.drawable.psdk_share_login_qr));
        }
    }

    private void checkAddFb(List<WayItem> allItems) {
        // Runs only off a mainland IP and outside InterflowActivity. The FB entry is added even
        // when initFbSdk declines to start the SDK; doFacebookLogin then uses the SNS page
        // instead.
        if (!Passport.client().isMainlandIP() && !"InterflowActivity".equals(pageTag)) {
            initFbSdk(mActivity);
            allItems.add(new WayItem(WayItem.FB, R.string.psdk_sns_title_facebook, R.drawable.psdk_share_facebook));
        }
    }

    private void checkAddFinger(List<WayItem> allItems) {
        boolean isSupport = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
        boolean checkLastuserUidAndPhoneNum = FingerSDKLoginHelper.checkLastuserUidAndPhoneNum();
        boolean fingerLoginAvailableSign = FingerSDKLoginHelper.getFingerLoginAvailableSign();
        // The finger entry needs device support, the last-user check and the availability flag all
        // to hold.
        if(isSupport && checkLastuserUidAndPhoneNum && fingerLoginAvailableSign) {
            allItems.add(new WayItem(WayItem.FINGER, R.string.psdk_login_by_finger, R.drawable.psdk_share_login_finger));
        }
    }

    private void checkAddSMS(List<WayItem> allItems) {
        allItems.add(new WayItem(WayItem.SMS, R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
    }

    private void checkAddWeixin(List<WayItem> allItems) {
        if (showWeixin(false)){
            allItems.add(new WayItem(WayItem.WX, R.string.psdk_sns_title_weixin, R.drawable.psdk_share_login_wx));
        }
    }

    private void checkAddQQ(List<WayItem> allItems) {
        if (showQQ()) {
            allItems.add(new WayItem(WayItem.QQ, R.string.psdk_sns_title_qq, R.drawable.psdk_share_login_qq));
        }
    }

    private void checkAddWeibo(List<WayItem> allItems) {
        if (showWeibo()) {
            allItems.add(new WayItem(WayItem.WB, R.string.psdk_sns_title_weibo, R.drawable.psdk_share_login_sina));
        }
    }

    /**
     * Rebuilds the indicator row. removeAllViews runs first so that a rerun from exclude does not
     * stack extra dots.
     */
    private void initPoint(Context context) {
        LinearLayout ll_point = (LinearLayout) findViewById(R.id.ll_point);
        ll_point.removeAllViews();
        // With no pages the row is hidden and mPoints is left as it was.
        if (page == 0) {
            ll_point.setVisibility(GONE);
        } else {
            mPoints = new ArrayList<>(page);
            // A single page gets one invisible 14 by 14 view that keeps the row's height, with no
            // dot to switch.
            if (page == 1) {
                View view = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
                view.setLayoutParams(params);
                view.setVisibility(View.INVISIBLE);
                ll_point.addView(view);
            } else {
                for (int i = 0; i < page; i++) {
                    View view = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
                    // The first dot starts opaque; later dots get alpha 0.3 and a left margin of
                    // 16. The page change listener receives this list.
                    if (i != 0) {
                        params.leftMargin = 16;
                        view.setAlpha(0.3F);
                    }
                    view.setLayoutParams(params);
                    view.setBackgroundResource(R.drawable.psdk_shape_other_login_way_point);
                    ll_point.addView(view);
                    mPoints.add(view);
                }
            }
        }
    }

    public void initFbSdk(Context mContext) {
        // The isFbSdkInit guard makes initialization run at most once per view, and only when the
        // app is installed and the switch is on.
        if (!isFbSdkInit && PassportHelper.isFacebookInstalled(mContext) && Passport.client().sdkLogin().isFacebookSdkLoginEnable(mContext)) {
            thirdLoginPresenter.initFacebookSdk();
            isFbSdkInit = true;
        }
    }

    /**
     * Maps pageTag to the pingback page name, using other_loginpanel for any other tag. pageTag
     * must be non-null here, since a switch on a null String throws NullPointerException.
     */
    private String getRpage() {
        String rpage;
        switch (pageTag) {
            case "LoginByPhoneUI":
                rpage = "account_login";
                break;
            case "LoginBySMSUI":
                rpage = "sms_login";
                break;
            case "LoginByResmsUI":
                rpage = "re_sms_login";
                break;
            case "LoginByQRCodeUI":
                // The QR page reports a different name once LoginFlow records a QR success.
                rpage = LoginFlow.get().isQrCodeSuccess() ? "qr_login_ok" : "qr_login";
                break;
            case "InterflowActivity":
                rpage = "sso_login";
                break;
            default:
                rpage = "other_loginpanel";
                break;
        }
        return rpage;
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int what;
        // The tag is unboxed to int. A missing tag (NullPointerException) or a non-Integer tag
        // (ClassCastException) becomes -1 and falls to the default no-op.
        try {
            what = (int) v.getTag();
        } catch (Exception e) {
            PassportLog.d(TAG, e.getMessage());
            what = -1;
        }
        switch (what) {
            case WayItem.WX:
                // On LoginByMobileUI the mobile SDK pingback is sent with a per-entry code instead
                // of the click pingback: 3 here, 4 for QQ, 2 for SMS and 5 for PWD.
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(3);
                } else {
                    PassportPingback.click("ol_go_wx", getRpage());
                }
                doWeixinLogin(mActivity, false);
                break;
            case WayItem.QQ:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(4);
                } else {
                    PassportPingback.click("ol_go_qq", getRpage());
                }
                doQQLogin(mActivity);
                break;
            case WayItem.WB:
                PassportPingback.click("ol_go_wb", getRpage());
                doWeiboLogin(mActivity);
                break;
            case WayItem.XM:
                PassportPingback.click("ol_go_xm", getRpage());
                doXiaomiLogin(mActivity);
                break;
            case WayItem.BD:
                PassportPingback.click("ol_go_bd", getRpage());
                doBaiduLogin(mActivity);
                break;
            // ZFB and GG send their pingbacks inside doSNSLogin and FB inside doFacebookLogin,
            // while onClick sends none for FINGER.
            case WayItem.ZFB:
            case WayItem.GG:
                doSNSLogin(mActivity, what);
                break;
            case WayItem.FB:
                doFacebookLogin(mActivity, mFragment);
                break;
            case WayItem.HW:
                PassportPingback.click("ol_go_hw", getRpage());
                doHuaweiLogin();
                break;
            case WayItem.MAIL:
                PassportPingback.click("psprt_go2mil", getRpage());
                doMailLogin(mActivity);
                break;
            case WayItem.SMS:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(2);
                } else {
                    PassportPingback.click("psprt_go2sl", getRpage());
                }
                doSmsLogin(mActivity);
                break;
            case WayItem.QR:
                PassportPingback.click("psprt_go2qr", getRpage());
                doQrLogin(mActivity);
                break;
            case WayItem.PWD:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(5);
                } else {
                    PassportPingback.click("psprt_go2al", getRpage());
                }
                doPwdLogin(mActivity);
                break;
            case WayItem.IQIYI:
                PassportPingback.click("psprt_go2sso", getRpage());
                doInterFlowLogin();
                break;
            case WayItem.MOBILE:
                // The origin is recorded before navigation so the mobile login page can read it.
                LoginFlow.get().setMobileLoginOrigin(1);
                PassportPingback.click("psprt_qkln_btn", "psprt_qkln");
                doMobileLogin();
                break;
            case WayItem.FINGER:
                doFingerLogin();
                break;
            default:
                break;
        }

    }

    /**
     * Passes the user id and phone that PassportUtil stored at the last logout.
     */
    private void doFingerLogin() {
        String lastUserIdWhenLogout = PassportUtil.getLastUserIdWhenLogout();
        String userPhoneWhenLogout = PassportUtil.getUserPhoneWhenLogout();

        FingerLoginHelper.requestFingerLoginReal(mActivity, true, lastUserIdWhenLogout, userPhoneWhenLogout, true);
    }

    public void doWeiboLogin(AccountBaseActivity activity) {
        // Under the SDK strategy, an unusable SDK falls back to web login, but a failed
        // checkWbSdkLogin ends the attempt with no fallback.
        if (ThirdLoginStrategy.showWbSdkSdkLogin()) {
            if (Passport.client().sdkLogin().isWeiboSdkEnable(activity)) {
                if (ThirdLoginStrategy.checkWbSdkLogin(activity, activity.getString(R.string.psdk_wbsdk_cant_login))) {
                    thirdLoginPresenter.doSinaWeiboSdkLogin(activity);
                }
            } else {
                doWeiboWebLogin(activity);
            }
        }
        else if (ThirdLoginStrategy.showWbWebLogin()) {
            doWeiboWebLogin(activity);
        }
    }

    private void doWeiboWebLogin(Activity mActivity) {
        String notInstallMsg = mActivity.getString(R.string.psdk_wbsdk_cant_login);
        String notInstallTitle = mActivity.getString(R.string.psdk_login_shareplugin_not_installed_tips);
        String latterTips = mActivity.getString(R.string.psdk_wbweb_login_wb_not_installed_tips);
        // Web login goes ahead only when the check passes; it then opens the SNS page with WB.
        if (ThirdLoginStrategy.checkWbWebLogin(mActivity, notInstallMsg, notInstallTitle, latterTips)) {
            doSNSLogin(mActivity, WayItem.WB);
        }
    }

    public void doQQLogin(Activity activity) {
        PassportLog.d(TAG, "do doQQLogin");
        // Unlike Weibo, the check runs before the SDK test. When the SDK is unusable, web login is
        // used only if the web strategy also allows it.
        if (ThirdLoginStrategy.showQQSdkLogin()) {
            if (ThirdLoginStrategy.checkQQSdkLogin(activity, activity.getString(R.string.psdk_qqsdk_cant_login))) {
                if (Passport.client().sdkLogin().isQQSdkEnable(activity)) {
                    PassportLog.d(TAG, "do QQSDK login");
                    thirdLoginPresenter.doQQSdkLogin(activity);
                } else if (ThirdLoginStrategy.showQQWebLogin()) {
                    doQQWebLogin(activity);
                }
            }
        } else if (ThirdLoginStrategy.showQQWebLogin()) {
            doQQWebLogin(activity);
        }

    }

    private void doQQWebLogin(Activity activity) {
        String multiTips = activity.getString(R.string.psdk_qqweb_login_tips);
        String notInstallMsg = activity.getString(R.string.psdk_qqsdk_cant_login);
        String notInstallTitle = activity.getString(R.string.psdk_login_shareplugin_not_installed_tips);
        String latterTips = activity.getString(R.string.psdk_qqweb_login_qq_not_installed_tips);
        if (ThirdLoginStrategy.checkQQWebLogin(activity, notInstallMsg, notInstallTitle, latterTips)) {
            doSNSLogin(activity, WayItem.QQ);
            PassportLog.d(TAG, "do QQWeb login");
        }
    }

    /**
     * SDK-only variant with no web fallback; nothing happens if any condition fails.
     */
    public void doQQSDkLogin(Activity activity) {
        PassportLog.d(TAG, "do doQQSDK Login single");
        if (ThirdLoginStrategy.showQQSdkLogin() && Passport.client().sdkLogin().isQQSdkEnable(activity) &&
                ThirdLoginStrategy.checkQQSdkLogin(activity, activity.getString(R.string.psdk_qqsdk_cant_login))) {
            PassportLog.d(TAG, "do QQSDK login");
            thirdLoginPresenter.doQQSdkLogin(activity);
        }
    }

    /**
     * This pattern repeats below: InterflowActivity navigates with jumpToPage and its own numeric
     * page ids, and A_BaseUIPageActivity with PhoneAccountActivity.UiId ordinals. Any other
     * activity type does nothing.
     */
    public void doBaiduLogin(Activity activity) {
        if (activity instanceof InterflowActivity) {
            ((InterflowActivity) activity).jumpToPage(6, null);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) activity).openUIPage(PhoneAccountActivity.UiId.BAIDU_LOGIN.ordinal());
        }
    }

    /**
     * Each tap creates a new handler that replaces the field, so release clears only the most
     * recent one.
     */
    private void doXiaomiLogin(AccountBaseActivity activity) {
        xiaomiHandler = new XiaomiHandler(activity);
        xiaomiHandler.doXiaomiLogin(activity);
    }

    private void doMailLogin(Activity activity) {
        if (activity instanceof InterflowActivity) {
            ((InterflowActivity) activity).jumpToPage(23, null);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).replaceUIPage(PhoneAccountActivity.UiId.LOGIN_MAIL.ordinal(), null);
        }
    }

    private void doSmsLogin(Activity activity) {
        if (activity instanceof InterflowActivity) {
            ((InterflowActivity) activity).jumpToPage(10, null);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) activity).replaceUIPage(PhoneAccountActivity.UiId.LOGIN_SMS.ordinal(), null);
        }
    }

    private void doQrLogin(Activity activity) {
        // Sets the QR pingback page name before opening the QR page.
        LoginFlow.get().setQrloginRpage("qr_login");
        if (activity instanceof InterflowActivity) {
            ((InterflowActivity) activity).jumpToPage(11, null);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).replaceUIPage(PhoneAccountActivity.UiId.LOGIN_QR_CODE.ordinal(), null);
        }
    }

    public void doPwdLogin(Activity activity) {
        // Interflow picks one of two pages, depending on whether LoginFlow holds a login success
        // listener.
        if (activity instanceof InterflowActivity) {
            InterflowActivity interflowActivity = (InterflowActivity) activity;
            if (LoginFlow.get().getOnLoginSuccessListener() == null) {
                interflowActivity.jumpToPage(24, null);
            } else {
                interflowActivity.jumpToPage(30, null);
            }
        } else if (activity instanceof A_BaseUIPageActivity) {
            A_BaseUIPageActivity pageActivity = (A_BaseUIPageActivity) activity;
            // From the resend-SMS page the password entry opens LOGIN_REPWD; elsewhere it opens
            // LOGIN_PHONE.
            if ("LoginByResmsUI".equals(pageTag)) {
                pageActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_REPWD.ordinal(), null);
            } else {
                pageActivity.replaceUIPage(PhoneAccountActivity.UiId.LOGIN_PHONE.ordinal(), null);
            }
        }
    }

    private void doInterFlowLogin() {
        // Opens InterflowActivity, then finishes the current host through the two-argument finish
        // of AccountBaseActivity.
        Intent intent = new Intent(mActivity, InterflowActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish(0, 0);
    }

    public void doFacebookLogin(Activity activity, Fragment fragment) {
        PassportPingback.click("ol_go_fb", getRpage());
        // The SDK path needs initFbSdk to have succeeded and uses the fragment from setFragment;
        // otherwise the SNS page opens with FB.
        if (isFbSdkInit) {
            thirdLoginPresenter.doFacebookLogin(fragment);
        } else {
            doSNSLogin(activity, WayItem.FB);
        }
    }

    private void doMobileLogin() {
        if (mActivity instanceof InterflowActivity) {
            ((InterflowActivity) mActivity).jumpToPage(33, null);
        } else if (mActivity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).replaceUIPage(PhoneAccountActivity.UiId.LOGIN_MOBILE.ordinal(), null);
        }
    }

    private void doHuaweiLogin() {
        thirdLoginPresenter.doHuaweiLogin();
    }

    public void doWeixinLogin(Activity mActivity, boolean isBindWx) {
        // Without an available network, only a toast is shown and no login call is recorded.
        if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
            Passport.basecore().toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
        } else {
            // Records which flow started the WX login: 1 for binding and 0 otherwise, replaced by
            // 3 whenever the host is a PhoneAccountActivity.
            LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(isBindWx ? 1 : 0));
            if (mActivity instanceof PhoneAccountActivity) {
                LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(3));
            }
            if (ThirdLoginStrategy.checkWxSdkLogin(mActivity, mActivity.getString(R.string.psdk_wechat_cant_login))) {
                thirdLoginPresenter.doWeixinLogin(mActivity);
                // Receivers are registered only for plain login: success triggers
                // isSatisfyMultiAccount and end triggers endLogin. Both are unregistered in
                // endLogin and after an auth switch succeeds.
                if (!isBindWx) {
                    if (mReceiver == null) {
                        mReceiver = new WxLoginSuccessReceiver();
                        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).registerReceiver(mReceiver,
                                new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_SUCCESS"));
                    }
                    if (mEndReceiver == null) {
                        mEndReceiver = new WxLoginEndReceiver();
                        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).registerReceiver(mEndReceiver,
                                new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_END"));
                    }
                }
            }
        }
    }

    /**
     * Builds the SNSType that tells the SNS login page which service to use; any what value not
     * listed leaves type with its defaults.
     */
    private void doSNSLogin(Activity activity, int what) {
        SNSType type = new SNSType();
        switch (what) {
            case WayItem.QQ:
                PassportPingback.click("ol_go_QQ", getRpage());
                type.config_name = "qqWeb";
                type.bind_type = SNSType.SNSBIND_TYPE.QZONE.ordinal();
                type.login_type = 4;
                break;
            case WayItem.WB:
                type.config_name = "weibo";
                type.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
                type.login_type = 2;
                break;
            case WayItem.XM:
                type.config_name = "xiaomi";
                type.login_type = 30;
                break;
            case WayItem.ZFB:
                PassportPingback.click("ol_go_zfb", getRpage());
                type.config_name = "zhifubao";
                type.login_type = 5;
                break;
            case WayItem.FB:
                type.config_name = "facebook";
                // The same numbers are tested in onThirdLoginFailed and onThirdLoginSuccess; for
                // example, 28 triggers the Facebook logout there.
                type.login_type = 28;
                break;
            case WayItem.GG:
                PassportPingback.click("ol_go_gg", getRpage());
                type.config_name = "google";
                type.login_type = 32;
                break;
        }
        // Interflow receives the type as a Serializable under BUNDLEKEY, while the page activity
        // gets it directly as the page argument.
        if (activity instanceof InterflowActivity) {
            InterflowActivity interflowActivity = (InterflowActivity) activity;
            Bundle data = new Bundle();
            data.putSerializable("BUNDLEKEY", type);
            interflowActivity.jumpToPage(25, data);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) activity).openUIPage(PhoneAccountActivity.UiId.SNSLOGIN.ordinal(), type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the presenter's Facebook result handling; results that are
        // not forwarded here never reach it.
        thirdLoginPresenter.onFacebookLoginResult(requestCode, resultCode, data);
    }

    public void release() {
        // Call this when the view goes away so pending XiaomiHandler work is dropped; a null token
        // targets every pending callback and message.
        if (xiaomiHandler != null) {
            xiaomiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onThirdLoginFailed(int loginType) {
        // Type 28, the FB login type used in doSNSLogin, also logs out of the Facebook SDK.
        if (loginType == 28) {
            Passport.client().sdkLogin().logout_facebook();
        }
        // The toast fills the service name for the login type into the failure format.
        Passport.basecore().toast(
                mActivity,
                mActivity.getString(R.string.psdk_sns_login_fail, mActivity.getString(PassportHelper.getNameByLoginType(loginType)))
        );
        // When a QQ login started from the mobile page, the PhoneAccountActivity host is told
        // prePhone(false).
        if (LoginFlow.get().isQQFromMobilePage() && mActivity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) mActivity).prePhone(false);
        }

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onThirdLoginSuccess(int loginType) {
        // Stores the login type and last login way before any navigation.
        PassportUtil.setLoginType(loginType);
        UserBehavior.setLastLoginWay(String.valueOf(loginType));
        // Extra result pingbacks are sent only for types 22, 28 and 2; the page pingback follows
        // for every type.
        if (loginType == 22) {
            PassportPingback.show("mba3rdlgnok_hw");
        } else if (loginType == 28) {
            PassportPingback.show("mba3rdlgnok_fb");
        } else if (loginType == 2) {
            PassportPingback.show("mba3rdlgnok_wb");
        }
        PassportPingback.show(getRpage());
        Passport.basecore().toast(
                mActivity,
                mActivity.getString(R.string.psdk_sns_login_success, mActivity.getString(PassportHelper.getNameByLoginType(loginType)))
        );
        // Phone binding comes first. When the verification state is not 1 and binding is required,
        // the bind page replaces the current page and the multi-account check is skipped.
        if (PassportUtil.getVerificationState() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) {
            if (mActivity instanceof InterflowActivity) {
                ((InterflowActivity) mActivity).jumpToPage(3, null);
            } else if (mActivity instanceof A_BaseUIPageActivity) {
                ((A_BaseUIPageActivity) mActivity).replaceUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            }
        } else {
            isSatisfyMultiAccount();
        }
    }

    @Override
    public void onLoginNewDevice() {
        PassportHelper.hideSoftkeyboard(mActivity);
        Bundle bundle = new Bundle();
        // Tells the device verification page that this is not a primary-device setup.
        bundle.putBoolean("isSetPrimaryDevice", false);
        if (mActivity instanceof InterflowActivity) {
            ((InterflowActivity) mActivity).jumpToPage(9, bundle);
        } else if (mActivity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE.ordinal(), bundle);
        }
    }

    @Override
    public void onLoginNewDeviceH5() {
        PassportHelper.hideSoftkeyboard(mActivity);
        if (mActivity instanceof InterflowActivity) {
            ((InterflowActivity) mActivity).jumpToPage(29, null);
        } else if (mActivity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).openUIPage(PhoneAccountActivity.UiId.VERIFY_DEVICE_H5.ordinal(), null);
        }
    }

    @Override
    public void onLoginProtect(String tip) {
        PassportHelper.hideSoftkeyboard(mActivity);
        ConfirmDialog.showLoginProtectTipsDialog(mActivity, tip, getRpage());
    }

    @Override
    public void onLoginMustVerifyPhone() {
        PassportHelper.hideSoftkeyboard(mActivity);
        // The flags are set before navigating so the verification page treats this as a
        // third-party, non-password login.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        if (mActivity instanceof InterflowActivity) {
            ((InterflowActivity) mActivity).jumpToPage(16, null);
        } else if (mActivity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).openUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
        }
    }

    @Override
    public void onShowDialogWhenRemoteSwiterOff(String method, String msg) {
        PassportHelper.hideSoftkeyboard(mActivity);
        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, msg, null);
    }

    @Override
    public void onShowReigsterProtocol(String method, String msg) {
        PassportHelper.hideSoftkeyboard(mActivity);
        ConfirmDialog.showRegisterProtocolDialog(mActivity);
    }

    /**
     * Hides one entry by rebuilding the list, adapter and dots. Only one what can be excluded at a
     * time, and a new call replaces the previous one.
     */
    public void exclude(int what) {
        excludeWay = what;
        initDataView(getContext());
    }

    @Override
    public void popSelectBox(MultiAccountResult response) {
        // Dismisses the loading bar shown by isSatisfyMultiAccount.
        mActivity.dismissLoadingBar();
        // Only a recommended result opens the account picker. Otherwise, including a null
        // response, the login ends at once after the finger guide dialog.
        if(response != null && response.isRecommend){
            mMultiAccountDialog = new MultiAccountDialog();
            mMultiAccountDialog.setOnCanclClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Cancelling the picker ends the login the same way as having no
                    // recommendation.
                    FingerLoginHelper.showFingerGuideDialog(mActivity, false);
                    endLogin();
                }
            });
            // The dialog gets mPresenter, so this path depends on isSatisfyMultiAccount having
            // created it.
            mMultiAccountDialog.setData(mPresenter, response, mActivity);
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            mMultiAccountDialog.show(fragmentManager, "multiAccount");
            VdsAgent.showDialogFragment(mMultiAccountDialog, fragmentManager, "multiAccount");
        }else{
            FingerLoginHelper.showFingerGuideDialog(mActivity, false);
            endLogin();
        }
    }

    @Override
    public void onSwitchLogin(String code, String msg, String authcode) {
        // Requires popSelectBox to have shown the dialog earlier, since mMultiAccountDialog is
        // only assigned there.
        mMultiAccountDialog.dismiss();
        // Four outcomes, checked in order: an authcode logs in with it, code P00606 goes to phone
        // verification, a message shows a dialog, and anything else counts as a network failure.
        if (authcode != null) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            mPresenter.loginbyAuth(authcode, new RequestCallback() {
                @Override
                public void onSuccess() {
                    mActivity.dismissLoadingBar();
                    MultiAccountResult.MultiAccount multiAccount = LoginFlow.get().getMultiAccount();
                    // The account name falls back to an empty string when LoginFlow holds no
                    // account.
                    String useAccount = String.format(mActivity.getString(R.string.psdk_use_account_login), multiAccount != null ? multiAccount.name : "");
                    Passport.basecore().toast(mActivity, useAccount);
                    LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mReceiver);
                    LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mEndReceiver);
                    mActivity.finish();
                }

                @Override
                public void onFailed(String code, String msg) {
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.show(mActivity, msg, code, getRpage());
                }

                @Override
                public void onNetworkError() {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            });
        } else if ("P00606".equals(code)) {
            // Phone verification receives the chosen account's number, or an empty string when
            // none is stored.
            MdeviceCache.get().setVerifyPhone(4);
            Bundle b = new Bundle();
            b.putString("phoneNumber", LoginFlow.get().getMultiAccount() != null ? LoginFlow.get().getMultiAccount().phone : "");
            if (mActivity instanceof InterflowActivity) {
                ((InterflowActivity) mActivity).jumpToPage(16, b);
            } else if (mActivity instanceof A_BaseUIPageActivity) {
                ((A_BaseUIPageActivity) mActivity).replaceUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, b);
            }
        } else if (msg != null) {
            ConfirmDialog.show(mActivity, msg, code, getRpage());
        } else {
            PassportPingback.click("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    }


    protected void isSatisfyMultiAccount() {
        // The check runs only on a mainland IP outside Taiwan mode; elsewhere the login ends at
        // once after the finger guide dialog.
        if (Passport.client().isMainlandIP() && !Passport.client().isTaiwanMode()) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            // The presenter replies through this view's IView callbacks, such as popSelectBox.
            mPresenter = new MultiAccountPresenter(this);
            mPresenter.isMultiAccount();
        } else {
            FingerLoginHelper.showFingerGuideDialog(mActivity, false);
            endLogin();
        }
    }

    /**
     * Receives the WX success broadcast registered in doWeixinLogin and continues with the
     * multi-account check.
     */
    private class WxLoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            isSatisfyMultiAccount();
        }

    }

    /**
     * Receives the WX end broadcast and closes the host through endLogin.
     */
    private class WxLoginEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            endLogin();
        }
    }

    /**
     * Shared finish: unregisters both WX receivers, sets result code 1000 and finishes the host.
     */
    private void endLogin() {
        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mEndReceiver);
        mActivity.setResult(1000);
        mActivity.finish();
    }

    /**
     * One login entry. what identifies it for onClick and exclude, and nameId and iconId are its
     * label string and drawable resources.
     */
    public class WayItem {
        int what;
        int nameId;
        int iconId;
        /**
         * onClick matches the tapped view's tag against these values; doSNSLogin and the result
         * pingbacks use separate login_type numbers.
         */
        static final int WX = 0;
        static final int QQ = 1;
        static final int WB = 3;
        static final int XM = 4;
        static final int BD = 5;
        static final int ZFB = 6;
        static final int FB = 7;
        static final int GG = 8;
        static final int HW = 9;
        static final int MAIL = 10;
        static final int SMS = 11;
        static final int QR = 12;
        static final int PWD = 13;
        static final int IQIYI = 14;
        public static final int MOBILE = 15;
        static final int FINGER = 16;

        WayItem(int what, int nameId, int iconId) {
            this.what = what;
            this.nameId = nameId;
            this.iconId = iconId;
        }
    }

}
