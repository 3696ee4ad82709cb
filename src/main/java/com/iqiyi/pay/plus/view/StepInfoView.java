/*
 * Three-step progress indicator made of numbered markers, two connectors and step labels.
 * initViews sizes both connectors from the screen width once, at construction. showStepOne,
 * showStepTwo and showStepThree each set the selected state of every number, both connector
 * backgrounds and all three label colors. Because each call sets every one of these, the three can
 * be called in any order and the last one fully decides the look.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.pay.plus.view.pop.PopDisplayUtils;
import com.iqiyi.pay.finance.R2;

public class StepInfoView extends RelativeLayout {

    private View rootView;
    private TextView number1Text;
    private TextView number2Text;
    private TextView number3Text;
    private View divider1;
    private View divider2;
    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;

    public StepInfoView(Context context) {
        super(context);
        initViews();
    }

    public StepInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StepInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StepInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R2.LayoutRes.p_plus_upgrade_step_info, this);
        number1Text = (TextView) rootView.findViewById(R2.IdRes.number1);
        number2Text = (TextView) rootView.findViewById(R2.IdRes.number2);
        number3Text = (TextView) rootView.findViewById(R2.IdRes.number3);
        divider1 = rootView.findViewById(R2.IdRes.divider1);
        divider2 = rootView.findViewById(R2.IdRes.divider2);
        step1Text = (TextView) rootView.findViewById(R2.IdRes.step1);
        step2Text = (TextView) rootView.findViewById(R2.IdRes.step2);
        step3Text = (TextView) rootView.findViewById(R2.IdRes.step3);

        // Each connector gets a third of the screen width minus 69dp: on a 1080px screen at
        // density 3, 69dp is about 207px, so each is 360 − 207 = 153px wide.
        int widthPixels = PopDisplayUtils.getScreenWidth(getContext());
        int perPadding = PopDisplayUtils.dipToPx(getContext(), 69.0F);
        int dividerWidth = widthPixels / 3 - perPadding;

        // The width is changed on the existing params and set back on the view, so a new layout is
        // requested.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) divider1.getLayoutParams();
        layoutParams1.width = dividerWidth;
        divider1.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) divider2.getLayoutParams();
        layoutParams2.width = dividerWidth;
        divider2.setLayoutParams(layoutParams2);
    }

    /**
     * Only the first number is selected and only the first label is blue; setBackgroundResource is
     * given color resource ids, so the connectors are painted as color drawables.
     */
    public void showStepOne() {
        number1Text.setSelected(true);
        number2Text.setSelected(false);
        number3Text.setSelected(false);
        divider1.setBackgroundResource(R2.ColorRes.f_plus_recharge_desc_color);
        divider2.setBackgroundResource(R2.ColorRes.f_plus_recharge_desc_color);
        step1Text.setTextColor(getResources().getColor(R2.ColorRes.f_plus_update_step_blue));
        step2Text.setTextColor(getResources().getColor(R2.ColorRes.f_plus_recharge_desc_color));
        step3Text.setTextColor(getResources().getColor(R2.ColorRes.f_plus_recharge_desc_color));
    }

    /**
     * Both connectors turn blue here, including the second one next to the still unselected third
     * step.
     */
    public void showStepTwo() {
        number1Text.setSelected(true);
        number2Text.setSelected(true);
        number3Text.setSelected(false);
        divider1.setBackgroundResource(R2.ColorRes.f_plus_update_step_blue);
        divider2.setBackgroundResource(R2.ColorRes.f_plus_update_step_blue);
        step1Text.setTextColor(getResources().getColor(R2.ColorRes.f_plus_update_step_blue));
        step2Text.setTextColor(getResources().getColor(R2.ColorRes.f_plus_update_step_blue));
        step3Text.setTextColor(getResources().getColor(R2.ColorRes.f_plus_recharge_desc_color));
    }

    /**
     * Differs from step two only in number3 and step3: every marker is selected and every label
     * blue.
     */
    public void showStepThree() {
        number1Text.setSelected(true);
        number2Text.setSelected(true);
        number3Text.setSelected(true);
        divider1.setBackgroundResource(R2.ColorRes.f_plus_update_step_blue);
        divider2.setBackgroundResource(R2.ColorRes.f_plus_update_step_blue);
        step1Text.setTextColor(getResources().getColor(R2.ColorRes.f_plus_update_step_blue));
        step2Text.setTextColor(getResources().getColor(R2.ColorRes.f_plus_update_step_blue));
        step3Text.setTextColor(getResources().getColor(R2.ColorRes.f_plus_update_step_blue));
    }
}
