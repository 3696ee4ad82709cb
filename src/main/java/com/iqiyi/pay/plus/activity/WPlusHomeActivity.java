/*
 * Loads the Plus home info for fcCode and shows one of three home fragments. resolveStatus derives
 * the page state 0, 1 or 2 from openStatus and upgradeStatus, and both the fragment choice and the
 * "more" popup content depend on it. While the upgrade status is "2", a successful load schedules
 * another load after five seconds through RefreshHandler, up to five times per activity instance.
 * Pending reloads are dropped in onPause. retryPending makes the next successful load pop the
 * fragment added by the previous one. The page-show statistic is sent once per resume.
 */
package com.iqiyi.pay.plus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.common.model.HelpDialogParams;
import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.iqiyi.basefinance.net.callback.ApiCallback;
import com.iqiyi.basefinance.net.exception.ApiError;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.PlusHomeInfo;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.request.InterestApi;
import com.iqiyi.pay.plus.fragment.home.BaseHomeFragment;
import com.iqiyi.pay.plus.fragment.home.HomeNoLoginNoUpgradeFragment;
import com.iqiyi.pay.plus.fragment.home.HomeNoUpgradeFragment;
import com.iqiyi.pay.plus.fragment.home.HomeUpgradedFragment;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class WPlusHomeActivity extends PlusBaseHomeActivity {

    /**
     * Starts as an empty PlusHomeInfo and is replaced only by a successful response, so a failed
     * load keeps the last good data.
     */
    private PlusHomeInfo homeInfo = new PlusHomeInfo();
    /**
     * Assigned in readArguments. loadData and onPause use it without a null check, so
     * readArguments must have run before either is called.
     */
    private Handler handler;
    /**
     * Counts scheduled automatic reloads. It is never reset in this class, so an activity instance
     * schedules at most five.
     */
    private int refreshCount = 0;
    /**
     * Set when a delayed reload is scheduled. The next successful load pops the back-stack entry
     * added by the load that scheduled it, then clears the flag.
     */
    private boolean retryPending = false;
    boolean reported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // Created here, the handler posts to the main looper and holds the activity only weakly.
        handler = new RefreshHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        reported = false;
    }

    @Override
    public void onMoreClick() {
        final Map<String, String> items = new LinkedHashMap<>();
        // State 0 offers item one from nonOpenedInfo. State 1 offers items one and two from
        // upgradableInfo. State 2 offers items one, three and four from upgradedInfo. Each
        // non-empty item except four also sends its own popup-show statistic every time the menu
        // opens.
        switch (resolveStatus(homeInfo)) {
            case 0:
                if (homeInfo != null && homeInfo.nonOpenedInfo != null) {
                    if (!TextUtils.isEmpty(homeInfo.nonOpenedInfo.popItemOneContent)) {
                        PlusStatistics.reportPopItemOneShow(homeInfo.upgradeStatus);
                        items.put(getString(R2.StringRes.f_plus_more_right_pop_item_one), homeInfo.nonOpenedInfo.popItemOneContent);
                    }
                }
                break;
            case 1:
                if (homeInfo != null && homeInfo.upgradableInfo != null) {
                    if (!TextUtils.isEmpty(homeInfo.upgradableInfo.popItemOneContent)) {
                        PlusStatistics.reportPopItemOneShow(homeInfo.upgradeStatus);
                        items.put(getString(R2.StringRes.f_plus_more_right_pop_item_one), homeInfo.upgradableInfo.popItemOneContent);
                    }
                    if (!TextUtils.isEmpty(homeInfo.upgradableInfo.popItemTwoContent)) {
                        PlusStatistics.reportPopItemTwoShow(homeInfo.upgradeStatus);
                        items.put(getString(R2.StringRes.f_plus_more_right_pop_item_two), homeInfo.upgradableInfo.popItemTwoContent);
                    }
                }
                break;
            case 2:
                if (homeInfo != null && homeInfo.upgradedInfo != null) {
                    if (!TextUtils.isEmpty(homeInfo.upgradedInfo.popItemOneContent)) {
                        PlusStatistics.reportPopItemOneShow(homeInfo.upgradeStatus);
                        items.put(getString(R2.StringRes.f_plus_more_right_pop_item_one), homeInfo.upgradedInfo.popItemOneContent);
                    }
                    if (!TextUtils.isEmpty(homeInfo.upgradedInfo.popItemThreeContent)) {
                        PlusStatistics.reportPopItemThreeShow(homeInfo.upgradeStatus);
                        items.put(getString(R2.StringRes.f_plus_more_right_pop_item_three), homeInfo.upgradedInfo.popItemThreeContent);
                    }
                    if (!TextUtils.isEmpty(homeInfo.upgradedInfo.popItemFourContent)) {
                        items.put(getString(R2.StringRes.f_plus_more_right_pop_item_foure), homeInfo.upgradedInfo.popItemFourContent);
                    }
                }
                break;
        }

        showMorePopup(items, rightIcon, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissMorePopup();
                final String tag = (String) v.getTag();
                HelpDialogParams params = new HelpDialogParams.Builder()
                        .setContent(items.get(tag))
                        .setTag(tag)
                        .setCancelable(false)
                        .build();
                DeviceInfo.showHelpDialog(WPlusHomeActivity.this, params);
            }
        });
    }

    @Override
    public void handleIntentUri(Uri data) {

    }

    @Override
    public void loadData(boolean showLoading) {
        if (showLoading) {
            showLoadingState();
        } else {
            showContent();
        }
        InterestApi.requestPlusHomeInfo(fcCode).enqueue(new ApiCallback<PlusHomeInfo>() {
            @Override
            public void onSuccess(PlusHomeInfo data) {
                if (data != null && "SUC00000".equals(data.code)) {
                    homeInfo = data;
                    if (!reported) {
                        reported = true;
                        // State 0 sends the non-opened show event, and every other state sends the
                        // event carrying upgradeStatus. Both events say whether validInfo is
                        // non-empty.
                        if (resolveStatus(homeInfo) == 0) {
                            PlusStatistics.reportNonOpenedHomeShow(fcCode, hasValidInfo());
                        } else {
                            PlusStatistics.reportHomeShow(fcCode, data.upgradeStatus, hasValidInfo());
                        }
                    }
                    if (retryPending) {
                        // This removes the fragment shown by the load that scheduled this reload,
                        // so polling does not grow the back stack.
                        getSupportFragmentManager().popBackStack();
                        retryPending = false;
                    }

                    if (needRefresh && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        // When needRefresh is also set, this is a second pop in the same callback,
                        // so up to two entries can be removed.
                        getSupportFragmentManager().popBackStack();
                    }

                    // Reload again, at most five times, while the upgrade status is "2"
                    if ("2".equals(data.upgradeStatus) && refreshCount < 5) {
                        // Message 0 makes RefreshHandler call loadData(false), so the reload keeps
                        // the current content visible instead of showing the loading state. For
                        // example, if the status stays "2", loads run at 0, 5, 10, 15, 20 and 25
                        // seconds; at the sixth response refreshCount is already 5, so no more are
                        // scheduled.
                        refreshCount++;
                        handler.sendEmptyMessageDelayed(0, 5000);
                        // The flag is set before showFragment, so the fragment added just below is
                        // the one the scheduled reload will pop.
                        retryPending = true;
                    }
                    showFragment(resolveStatus(homeInfo));
                    showContent();

                } else {
                    if (data == null) {
                        ToastUtils2.showToast(WPlusHomeActivity.this, getString(R2.StringRes.p_try_again));
                    } else {
                        ToastUtils2.showToast(WPlusHomeActivity.this, data.msg);
                    }
                    showContent();
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils2.showToast(WPlusHomeActivity.this, getString(R2.StringRes.p_try_again));
                showContent();
                showLoadFailed();
            }
        });
    }

    private boolean hasValidInfo() {
        // True only when homeInfo exists and its validInfo string is non-empty. Null and "" both
        // give false.
        return homeInfo != null && !TextUtils.isEmpty(homeInfo.validInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending message, which cancels a scheduled reload. refreshCount keeps the
        // attempt it used, and retryPending stays set, so the next successful load still pops one
        // entry.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves fcCode under "v_fc", the same key createIntent uses for the extra.
        outState.putString("v_fc", fcCode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Positions 0 and any unknown value show the not-opened fragment, 1 the not-upgraded one and 2
     * the upgraded one. Each fragment is new and gets the current fcCode and homeInfo.
     */
    private void showFragment(int position) {
        updateTitle();
        BaseHomeFragment fragment;
        switch (position) {
            case 0:
                fragment = new HomeNoLoginNoUpgradeFragment();
                break;
            case 1:
                fragment = new HomeNoUpgradeFragment();
                break;
            case 2:
                fragment = new HomeUpgradedFragment();
                break;
            default:
                fragment = new HomeNoLoginNoUpgradeFragment();
                break;
        }
        fragment.putHomeArgs(fcCode, homeInfo);
        replaceFragment(fragment, true, false);
    }

    public void updateTitle() {
        titleText.setText(homeInfo.title);
    }

    // Maps the open status and upgrade status to the home page state (0, 1 or 2)
    private int resolveStatus(PlusHomeInfo homeInfo) {
        // openStatus must be non-null, and upgradeStatus must be non-null whenever openStatus is
        // not "0". For example, "1" with "2" gives 1, "1" with "3" gives 2, and "1" with "4" falls
        // through to 0.
        if (homeInfo.openStatus.equals("0")) {
            return 0;
        } else if (homeInfo.openStatus.equals("1") && (homeInfo.upgradeStatus.equals("1") || homeInfo.upgradeStatus.equals("2"))) {
            return 1;
        } else if (homeInfo.openStatus.equals("1") && (homeInfo.upgradeStatus.equals("0") || homeInfo.upgradeStatus.equals("3"))) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * The class is static, so it holds no implicit reference to the activity. The weak reference
     * keeps a delayed message from holding the activity alive, and the main looper makes loadData
     * run on the UI thread.
     */
    private static class RefreshHandler extends Handler {

        WeakReference<WPlusHomeActivity> activity;

        private RefreshHandler(WPlusHomeActivity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WPlusHomeActivity wPlusHomeActivity = activity.get();
            // If the activity has already been collected, the reload message is dropped.
            if (wPlusHomeActivity == null) {
                return;
            }
            wPlusHomeActivity.loadData(false);
        }
    }

    public static Intent createIntent(Context context, String fcCode) {

        Intent intent = new Intent(context, WPlusHomeActivity.class);
        intent.putExtra("v_fc", fcCode);

        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as a service or
            // the application context, requires FLAG_ACTIVITY_NEW_TASK on Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
