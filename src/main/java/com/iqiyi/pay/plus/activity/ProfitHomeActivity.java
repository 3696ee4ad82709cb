/*
 * Fetches the profit home data for the current fcCode and shows one of two home fragments, picked
 * by the returned status. handleIntentUri takes fcCode from an "iqiyi" URI whose page is "profit".
 * loadData sends the request, and its callback replaces profitInfo on success. showFragment,
 * updateTitle and onMoreClick then read profitInfo. A successful load reports the page-show
 * statistic once; the `reported` flag, cleared in onResume, lets the next resume report again. A
 * failed load or a non-success code shows a toast and the failure state, and keeps the previous
 * profitInfo.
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
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.ProfitData;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.request.InterestApi;
import com.iqiyi.pay.plus.fragment.home.BaseHomeFragment;
import com.iqiyi.pay.plus.fragment.home.HomeProfitNoRecordFragment;
import com.iqiyi.pay.plus.fragment.home.HomeProfitRecordedFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfitHomeActivity extends PlusBaseHomeActivity {
    private ProfitData profitInfo = new ProfitData();
    /**
     * True once the show statistic has been sent for the current resume. It is set by the first
     * successful load and cleared in onResume.
     */
    boolean reported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets the first successful load after each resume report the page show
        // again.
        reported = false;
    }

    @Override
    public void handleIntentUri(Uri data) {
        // Only an "iqiyi" scheme with page=profit sets fcCode. Any other URI leaves fcCode at its
        // previous value.
        if (data != null && "iqiyi".equals(data.getScheme())) {
            if ("profit".equals(data.getQueryParameter("page"))) {
                this.fcCode = data.getQueryParameter("v_fc");
            }
        }
    }

    @Override
    public void loadData(boolean showLoading) {
        if (showLoading) {
            showLoadingState();
        } else {
            showContent();
        }
        InterestApi.requestProfitHomeInfo(fcCode).enqueue(new ApiCallback<ProfitData>() {
            @Override
            public void onSuccess(ProfitData data) {
                // Success means a non-null response whose code is exactly "SUC00000". Every other
                // response falls through to the toast and failure branch.
                if (data != null && "SUC00000".equals(data.code)) {
                    profitInfo = data;
                    if (!reported) {
                        reported = true;
                        PlusStatistics.reportProfitHomeShow(fcCode, data.status);
                    }
                    // When a refresh is requested and a fragment is on the back stack, that entry
                    // is popped before the new fragment is added. This keeps repeated loads from
                    // stacking copies of the home page.
                    if (needRefresh && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }

                    // The status must be a decimal integer string for parseInt. For example, "1"
                    // maps to position 1, the recorded fragment, while "0" or any other number
                    // maps to the no-record fragment.
                    showFragment(Integer.parseInt(profitInfo.status));
                    showContent();

                } else {
                    if (data == null) {
                        ToastUtils2.showToast(ProfitHomeActivity.this, getString(R2.StringRes.p_try_again));
                    } else {
                        ToastUtils2.showToast(ProfitHomeActivity.this, data.msg);
                    }
                    showContent();
                    // The error toast is either the server's msg or the generic try-again text
                    // when there is no response body.
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils2.showToast(ProfitHomeActivity.this, getString(R2.StringRes.p_try_again));
                showContent();
                showLoadFailed();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // fcCode is saved under the same "v_fc" key the URI uses, before the base class adds its
        // own state.
        outState.putString("v_fc", fcCode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the title from profitInfo, then builds a fresh fragment for the position. The fragment
     * gets the current fcCode and profitInfo before it replaces the one in the container.
     */
    private void showFragment(int position) {
        updateTitle();
        BaseHomeFragment fragment;
        switch (position) {
            case 0:
                fragment = new HomeProfitNoRecordFragment();
                break;
            case 1:
                fragment = new HomeProfitRecordedFragment();
                break;
            default:
                fragment = new HomeProfitNoRecordFragment();
                break;
        }
        fragment.putHomeArgs(fcCode, profitInfo);
        replaceFragment(fragment, true, false);
    }

    public void updateTitle() {
        titleText.setText(profitInfo.title);
    }

    @Override
    public void onMoreClick() {
        // The LinkedHashMap keeps the popup in the order one, three, four. Each key is a localized
        // label and each value is the help text; entries with empty content are left out, so the
        // popup can have fewer items or none.
        final Map<String, String> items = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(profitInfo.popItemOneContent)) {
            items.put(getString(R2.StringRes.f_plus_more_right_pop_item_one), profitInfo.popItemOneContent);
        }
        if (!TextUtils.isEmpty(profitInfo.popItemThreeContent)) {
            items.put(getString(R2.StringRes.f_plus_more_right_pop_item_three), profitInfo.popItemThreeContent);
        }
        if (!TextUtils.isEmpty(profitInfo.popItemFourContent)) {
            items.put(getString(R2.StringRes.f_plus_more_right_pop_item_foure), profitInfo.popItemFourContent);
        }

        showMorePopup(items, rightIcon, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissMorePopup();
                // The clicked view's tag is used as the key into items. The dialog therefore shows
                // the help text that belongs to that label, and the label itself becomes the
                // dialog tag.
                final String tag = (String) v.getTag();
                HelpDialogParams params = new HelpDialogParams.Builder()
                        .setContent(items.get(tag))
                        .setTag(tag)
                        .setCancelable(false)
                        .build();
                DeviceInfo.showHelpDialog(ProfitHomeActivity.this, params);
            }
        });
    }
}
