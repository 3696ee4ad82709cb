/*
 * Loads the interest-center data for the current fc code and picks a home fragment from the
 * returned interestType. It also builds the "more" popup from the returned help texts. The base
 * activity calls handleIntentUri and loadData from onCreate, and loadData again on later resumes;
 * hasReported limits the entry statistic to one report per resume.
 */
package com.iqiyi.pay.plus.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.common.model.HelpDialogParams;
import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.iqiyi.basefinance.net.callback.ApiCallback;
import com.iqiyi.basefinance.net.exception.ApiError;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.InterestCenterData;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.request.InterestApi;
import com.iqiyi.pay.plus.fragment.home.BaseHomeFragment;
import com.iqiyi.pay.plus.fragment.home.HomeInterestNoRecordFragment;
import com.iqiyi.pay.plus.fragment.home.HomeInterestRecordedFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class InterestHomeActivity extends PlusBaseHomeActivity {
    /**
     * Starts as an empty object, so updateTitle and onMoreClick have an object to read before the
     * first successful load.
     */
    private InterestCenterData interestInfo = new InterestCenterData();
    /**
     * Set by the first successful load after the latest onResume.
     */
    boolean hasReported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset after super.onResume, which may already have started a reload; the flag is checked
        // only when a response arrives.
        hasReported = false;
    }

    @Override
    public void handleIntentUri(Uri uri) {
        // Only iqiyi-scheme links with page=interest override the fc code set by readArguments;
        // for such a link, a missing v_fc parameter sets it to null.
        if (uri != null && "iqiyi".equals(uri.getScheme()) && "interest".equals(uri.getQueryParameter("page"))) {
            fcCode = uri.getQueryParameter("v_fc");
        }
    }

    @Override
    public void loadData(boolean showLoading) {
        // Without the loading state, showContent dismisses dialogs and shows the footer straight
        // away.
        if (showLoading)
            showLoadingState();
        else
            showContent();
        InterestApi.fetchInterestInfo(fcCode).enqueue(new ApiCallback<InterestCenterData>() {
            @Override
            public void onSuccess(InterestCenterData result) {
                // Only "SUC00000" counts as success. Any other code shows the server message, a
                // null result shows the generic retry text, and both end on the failure view.
                if (result == null || !"SUC00000".equals(result.code)) {
                    if (result == null) {
                        ToastUtils2.showToast(InterestHomeActivity.this, getString(R.string.p_try_again));
                    } else {
                        ToastUtils2.showToast(InterestHomeActivity.this, result.message);
                    }
                    // showContent runs first so the loading view is hidden; showLoadFailed then
                    // hides the footer again and shows the retry layout.
                    showContent();
                    showLoadFailed();
                } else {
                    interestInfo = result;
                    if (!hasReported) {
                        hasReported = true;
                        PlusStatistics.reportEntry(fcCode, result.interestType);
                    }

                    // On a refresh the previous home fragment is popped, so the new one replaces
                    // it instead of stacking.
                    if (needRefresh && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }
                    // interestType must be a decimal string; 1 picks the recorded page, while 0
                    // and any other number pick the no-record page.
                    showFragmentForType(Integer.parseInt(interestInfo.interestType));
                    showContent();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils2.showToast(InterestHomeActivity.this, getString(R.string.p_try_again));
                showContent();
                showLoadFailed();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("v_fc", fcCode);
        super.onSaveInstanceState(outState);
    }

    private void showFragmentForType(int type) {
        // The title is updated from the data just stored, before the fragment is built.
        updateTitle();
        BaseHomeFragment fragment = null;
        switch (type) {
            case 0:
                fragment = new HomeInterestNoRecordFragment();
                break;
            case 1:
                fragment = new HomeInterestRecordedFragment();
                break;
            default:
                fragment = new HomeInterestNoRecordFragment();
                break;
        }

        fragment.putHomeArgs(fcCode, interestInfo);

        replaceFragment(fragment, true, false);
    }

    public void updateTitle() {
        titleText.setText(interestInfo.title);
    }

    @Override
    public void onMoreClick() {
        // LinkedHashMap keeps the popup labels in insertion order. Items with empty content are
        // left out, so the popup has zero to three entries.
        final Map<String, String> items = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(interestInfo.moreItemOne)) {
            items.put(getString(R.string.f_plus_more_right_pop_item_one), interestInfo.moreItemOne);
        }

        if (!TextUtils.isEmpty(interestInfo.moreItemThree)) {
            items.put(getString(R.string.f_plus_more_right_pop_item_three), interestInfo.moreItemThree);
        }

        if (!TextUtils.isEmpty(interestInfo.moreItemFour)) {
            items.put(getString(R.string.f_plus_more_right_pop_item_foure), interestInfo.moreItemFour);
        }

        showMorePopup(items, rightIcon, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissMorePopup();

                // The clicked row's tag is its label; it is used both to look up the content and
                // as the dialog's tag, and the dialog cannot be cancelled.
                String type = (String) v.getTag();
                String content = items.get(type);
                HelpDialogParams params = new HelpDialogParams.Builder().setContent(content).
                        setTag(type).setCancelable(false).build();

                DeviceInfo.showHelpDialog(InterestHomeActivity.this, params);
            }
        });
    }
}
