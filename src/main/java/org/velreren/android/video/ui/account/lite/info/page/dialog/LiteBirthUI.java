/*
 * Shows a half-screen dialog for picking a birth date, starting on today, and saves the choice to
 * the user's profile. Picking a day in the calendar view enables or disables the save button
 * depending on whether it differs from today. Saving first checks the date against the current day
 * and builds mCurBirth, then sends it through PassportApi.updatePersonalInfo. A "success" reply
 * copies the birthday into the current user, clears the need-birth flag and closes the activity,
 * while other replies and network failures end in a toast or a confirm dialog.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import java.util.Calendar;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.view.CustomDatePicker;

public class LiteBirthUI extends LiteBaseFragment {
    public static final String TAG = "LiteBirthUI";

    private View mContentView;
    private CustomDatePicker mDatePicker;
    private ImageView mCloseImg;
    private TextView mTitleTex;
    private TextView mSaveTex;
    /**
     * Snapshot of the moment the dialog was built; the calendar listener compares each selection
     * against it.
     */
    private Calendar mCalendar;
    /**
     * Birthday value sent to the server and stored on the user; only checkDateAvaliable sets it,
     * and only for a date that passes its checks.
     */
    private String mCurBirth;

    /**
     * Shows the dialog through the activity's support fragment manager, using TAG as the fragment
     * tag.
     */
    public static void show(FragmentActivity activity) {
        new LiteBirthUI().show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        // Inflating through a Holo Light themed context gives the layout, including the date
        // picker, that theme whatever the activity's own theme is.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(mActivity).cloneInContext(contextThemeWrapper);
        return localInflater.inflate(R.layout.psdk_half_info_birth, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);
        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mDatePicker = (CustomDatePicker) mContentView.findViewById(R.id.psdk_half_info_datepicker);
        mSaveTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_save);

        mTitleTex.setText(R.string.psdk_half_info_select_birth_title);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Closing finishes the whole host activity, not just the dialog.
                mActivity.finish();
            }
        });
        // Blocking descendant focus keeps the picker's inner fields from taking focus.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mCalendar = Calendar.getInstance();
        mDatePicker.updateDate(mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        mDatePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
                // Save is disabled while the calendar view shows the same day as mCalendar and
                // enabled for any other day.
                if (year == mCalendar.get(Calendar.YEAR)
                        && month == mCalendar.get(Calendar.MONTH)
                        && dayOfMonth == mCalendar.get(Calendar.DAY_OF_MONTH)) {
                    mSaveTex.setEnabled(false);
                } else {
                    mSaveTex.setEnabled(true);
                }
            }
        });
        mSaveTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Validation also fills mCurBirth, so it must run before the request is sent.
                if (!checkDateAvaliable()) {
                    return;
                }
                showLoading();
                // The birthday goes in the fourth argument, and every other profile field is
                // passed as an empty string.
                PassportApi.updatePersonalInfo("", "", "", mCurBirth, "", "", "", "", "", "", "", new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Replies that arrive after the fragment is detached are ignored, so the
                        // activity and its resources are not used then.
                        if (isAdded()) {
                            dismissLoading();
                            if (!TextUtils.isEmpty(data) && data.equals("success")) {
                                // The birthday is written into a clone of the user info, and that
                                // clone is then set as the current user.
                                UserInfo userInfo = Passport.cloneUserInfo();
                                userInfo.getLoginResponse().birthday = mCurBirth;
                                Passport.setCurrentUser(userInfo);
                                Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_success);
                                jumpToNextPage();
                            } else if (data.startsWith("P00181")) {
                                // The message shown is the text after '#'; with no '#', indexOf
                                // returns -1 and the whole reply is shown.
                                int index = data.indexOf("#");
                                ConfirmDialog.showWhenRemoteSwiterOff(mActivity, data.substring(index + 1), null);
                            } else {
                                Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_failed);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        if (isAdded()) {
                            dismissLoading();
                            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                        }
                    }
                });
            }
        });

        return createDialog(mContentView);
    }

    /**
     * Rejects future dates level by level, each with its own toast: a later year, then a later
     * month in this year, then a later day in this month. Otherwise it builds a year-month-day
     * string and stores its converted timestamp in mCurBirth.
     */
    private boolean checkDateAvaliable() {
        boolean result = false;
        int year = mDatePicker.getYear();
        int month = mDatePicker.getMonth();
        int day = mDatePicker.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        if (year > calendar.get(Calendar.YEAR)) {
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_year_cant_set_future));
        } else if (year == calendar.get(Calendar.YEAR)
                && month > calendar.get(Calendar.MONTH)) {
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_month_cant_set_future));
        } else if (year == calendar.get(Calendar.YEAR)
                && month == calendar.get(Calendar.MONTH)
                && day > calendar.get(Calendar.DAY_OF_MONTH)) {
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_day_cant_set_future));
        } else {
            String monthSt;
            // DatePicker months are zero-based, so indexes below 9 become "01" to "09": index 2
            // gives "03" and index 10 gives "11". The day is not padded, so day 5 stays "5".
            if (month < 9) {
                monthSt = "0" + (month + 1);
            } else {
                monthSt = "" + (month + 1);
            }
            mCurBirth = String.valueOf(EditInfoUtils.convertDateToTimestamp(year + "-" + monthSt + "-" + day));
            result = true;
        }

        return result;
    }

    private void jumpToNextPage() {
        // Clears the stored need-birth flag first, then closes the activity.
        PassportSpUtils.setNeedBirth(false);
        finishActivity();
    }

    @Override
    public void showLoading() {
        // Loading is shown on the host activity's bar with a saving message.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        // Back ends through finishActivity, the same call a successful save makes.
        finishActivity();
    }
}
