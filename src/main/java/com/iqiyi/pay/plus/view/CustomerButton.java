/*
 * Wraps a button in a RelativeLayout with a cover view laid on it, both using fixed drawables.
 * setButtonClickable only shows or hides the cover and does not change the button's own enabled
 * state, and click listeners go to the inner button.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.iqiyi.pay.finance.R;

public class CustomerButton extends RelativeLayout {

	private Button nextButton;
	private View nextButtonCover;

	public CustomerButton(Context context) {
		super(context);
		initView();
	}

	public CustomerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CustomerButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// The layout is inflated without attaching, its backgrounds are set, and only then is it
		// added as this layout's child.
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.f_plus_comon_button, this, false);
		nextButton = (Button) view.findViewById(R.id.next_btn);
		nextButtonCover = view.findViewById(R.id.next_btn_cover);
		updateBackground();

		addView(view);
	}

	/**
	 * Public so callers can reapply both drawables. The button gets the selected drawable and the
	 * cover gets the unselected one.
	 */
	public void updateBackground() {
		nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.f_plus_common_btn_selected));
		nextButtonCover.setBackgroundDrawable(getResources().getDrawable(R.drawable.f_plus_common_btn_unselected));
	}

	public void setButtonClickable(boolean clickable) {
		// false shows the cover and true hides it.
		nextButtonCover.setVisibility(clickable ? View.GONE : View.VISIBLE);
	}

	/**
	 * The listener is set on the inner button, not on this layout, so taps on other parts of the
	 * wrapper don't reach it.
	 */
	public void setButtonOnclickListener(OnClickListener listener) {
		nextButton.setOnClickListener(listener);
	}
}
