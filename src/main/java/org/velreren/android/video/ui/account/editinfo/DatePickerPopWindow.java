/*
 * Shows a full-screen popup that hosts a date picker inflated into the ll_picker container. OK
 * passes the picker's current year, month and day to the given listener and then closes the popup.
 * Cancel, or a tap on the root layout, closes the popup without reporting a date.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.CustomDatePicker;

public class DatePickerPopWindow extends PopupWindow {

    public DatePickerPopWindow(final Activity activity, final DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        super(activity.getLayoutInflater().inflate(
                R.layout.psdk_date_modify_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout ll_picker = (LinearLayout) getContentView().findViewById(
                R.id.ll_picker);
        TextView tv_cancel = (TextView) getContentView().findViewById(
                R.id.tv_cancel);
        TextView tv_ok = (TextView) getContentView().findViewById(R.id.tv_sexy_ok);

        Calendar c = Calendar.getInstance();
        // The picker layout is inflated through a clone of the inflater bound to a Holo Light
        // themed context, so the picker takes that style whatever the activity's theme is.
        ContextThemeWrapper ctw = new ContextThemeWrapper(activity,
                android.R.style.Theme_Holo_Light);
        //加载日期选择控件
        View rootWorkAroundView = LayoutInflater.from(activity)
                .cloneInContext(ctw)
                .inflate(R.layout.psdk_fragment_date, null, false);
        final CustomDatePicker mDatePicker = (CustomDatePicker) rootWorkAroundView
                .findViewById(R.id.datePicker);
        //解决日期选择控件出现闪动
        mDatePicker.setDescendantFocusability(CustomDatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The month follows DatePicker's zero-based convention, so (2000, 0, 15) shows 15 January
        // 2000.
        mDatePicker.updateDate(year, month, day);
        ll_picker.addView(rootWorkAroundView);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Values are read when OK is tapped, and the month passed on is again zero-based.
                listener.onDateSet(mDatePicker, mDatePicker.getYear(),
                        mDatePicker.getMonth(),
                        mDatePicker.getDayOfMonth());
                dismiss();
            }
        });
        // The root layout fills the screen, so a tap that lands on it rather than on an inner view
        // closes the popup without reporting a date.
        getContentView().findViewById(R.id.root_layout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dismiss();
                    }
                });
    }
}
