/*
 * Second screen of the profile flow. Tapping the boy or girl row shows that row's check mark,
 * hides the other, and at once sends the gender as the third argument of updateInfo ("1" or "0");
 * there is no separate save button. onSaved clears the need-gender flag and pushes the birthday
 * screen. The top bar's left text closes the activity instead.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.core.PsdkScreenTopBar;

public class MultiEditInfoGenderUI extends MultiEditinfoFragment {
    /**
     * Check-mark views; each tap makes exactly one of them visible and hides the other.
     */
    private View boy_choice;
    private View girl_choice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_gender, container, false);

        PsdkScreenTopBar titleLayout = (PsdkScreenTopBar) view.findViewById(R.id.phoneTitleLayout);
        View rl_boy = view.findViewById(R.id.rl_boy);
        View rl_girl = view.findViewById(R.id.rl_girl);
        boy_choice = view.findViewById(R.id.boy_choice);
        girl_choice = view.findViewById(R.id.girl_choice);

        rl_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickBoy();
            }
        });

        rl_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickGirl();
            }
        });

        titleLayout.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Skipping here shows the success toast and finishes the activity, so the birthday
                // screen is never reached.
                Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_reg_success);
                mActivity.finish();
            }
        });

        return view;
    }

    private void onClickBoy() {
        boy_choice.setVisibility(View.VISIBLE);
        girl_choice.setVisibility(View.GONE);
        // Gender goes in the third slot, while name and birthday stay empty; every tap sends a new
        // update.
        updateInfo("", "", "1");
    }

    private void onClickGirl() {
        girl_choice.setVisibility(View.VISIBLE);
        boy_choice.setVisibility(View.GONE);
        updateInfo("", "", "0");
    }

    @Override
    protected void onSaved() {
        PassportSpUtils.setNeedGender(false);
        // Pushes the birthday screen under the tag MultiEditInfoBirthdayUI, the same way the name
        // screen pushes this one.
        mActivity.addFragment(new MultiEditInfoBirthdayUI(), "MultiEditInfoBirthdayUI", true);
    }
}
