/*
 * Final screen of a multi-step profile flow. It shows a date picker for the birthday and a label
 * computed by EditInfoUtils.getAstro from the picked month and day. Saving rejects future dates,
 * formats the date as year-month-day, converts it to a timestamp and passes it as the second
 * argument of updateInfo. onSaved clears the need-birthday flag and finishes the activity. The top
 * bar's left text also finishes the activity, without saving anything.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import java.util.Calendar;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.CustomDatePicker;
import org.velreren.android.video.ui.account.view.core.PsdkScreenTopBar;

public class MultiEditInfoBirthdayUI extends MultiEditinfoFragment {

    /**
     * Inflated through a Holo Light themed inflater and placed into datePicker_holder; onClickSave
     * reads its year, month and day.
     */
    private CustomDatePicker mDatePicker;

    private TextView tv_astro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_birthday, container, false);

        PsdkScreenTopBar titleLayout = (PsdkScreenTopBar) view.findViewById(R.id.phoneTitleLayout);
        tv_astro = (TextView) view.findViewById(R.id.tv_astro);

        // 为DatePicker设置主题的方法
        ContextThemeWrapper theme2Thou = new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(mActivity);
        // Cloning the inflater with the wrapped context makes only the date picker layout take the
        // Holo Light theme, while the rest of the screen keeps the normal inflater.
        LayoutInflater themedInflater = localInflater.cloneInContext(theme2Thou);
        View datePickerView = themedInflater.inflate(R.layout.psdk_fragment_date, container, false);

        mDatePicker = (CustomDatePicker) datePickerView.findViewById(R.id.datePicker);
        // Descendants cannot take focus, so the picker's inner fields never grab input focus.
        mDatePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // 初始化生日为当前日期
        Calendar calendar = Calendar.getInstance();
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The month passed here is zero-based, as in Calendar. The listener fires only when the
        // selection changes, so the initial label is set separately right after.
        mDatePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                tv_astro.setText(EditInfoUtils.getAstro(mActivity, month, dayOfMonth));
            }
        });
        tv_astro.setText(EditInfoUtils.getAstro(mActivity, mDatePicker.getMonth(), mDatePicker.getDayOfMonth()));
        FrameLayout datePickerHolder = (FrameLayout) view.findViewById(R.id.datePicker_holder);
        datePickerHolder.addView(datePickerView);

        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickSave();
            }
        });

        titleLayout.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Leaving through the top bar shows the same toast as a successful save and closes
                // the activity without storing a birthday.
                Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_reg_success);
                mActivity.finish();
            }
        });

        return view;
    }

    /**
     * Rejects future dates field by field. A later year fails at once. In the current year, a
     * later month fails, and in the current month a later day fails, each with its own toast.
     * Example: with today on the 15th, picking the 16th of this month shows the day message, but
     * the 16th of last month passes.
     */
    private void onClickSave() {
        Calendar calendar = Calendar.getInstance();
        int mYear = mDatePicker.getYear();
        int mMonthOfYear = mDatePicker.getMonth();
        int mDayOfMonth = mDatePicker.getDayOfMonth();
        if (mYear > calendar.get(Calendar.YEAR)) {
            Passport.basecore().toast(mActivity, R.string.psdk_half_info_year_cant_set_future);
            return;
        }
        if (mYear == calendar.get(Calendar.YEAR)) {
            if (mMonthOfYear > calendar.get(Calendar.MONTH)) {
                Passport.basecore().toast(mActivity, R.string.psdk_half_info_month_cant_set_future);
                return;
            }
            if (mMonthOfYear == calendar.get(Calendar.MONTH) && mDayOfMonth > calendar.get(Calendar.DAY_OF_MONTH)) {
                Passport.basecore().toast(mActivity, R.string.psdk_half_info_day_cant_set_future);
                return;
            }
        }

        // Picker months are zero-based, so indices 0 to 8 become "01" to "09" and 9 to 11 become
        // "10" to "12". The day is not padded, so year Y, month index 2 and day 5 give "Y-03-5".
        String month = "";
        if (mMonthOfYear < 9) {
            month = "0" + (mMonthOfYear + 1);
        } else {
            month = "" + (mMonthOfYear + 1);
        }

        String birthday = mYear + "-" + month + "-" + (mDayOfMonth);
        String timestamp = String.valueOf(EditInfoUtils.convertDateToTimestamp(birthday));
        // Only the second slot is filled. The other screens likewise fill only their own slot: the
        // name first, the gender third.
        updateInfo("", timestamp, "");
    }


    @Override
    protected void onSaved() {
        // Marks the birthday step done, then closes the whole flow rather than pushing another
        // screen.
        PassportSpUtils.setNeedBirth(false);
        Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_reg_success);
        mActivity.finish();
    }
}
