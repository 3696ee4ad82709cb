/*
 * Shows the home page's bottom bar: an optional colored activity line, one or two action texts and
 * a mask layer. setData sets all three from its arguments. Taps on the two action texts reach a
 * BottomClickListener through this view's own onClick. The listener is looked up on each tap, so
 * it can be set or replaced at any time after construction.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.util.TextColorUtil;

import java.util.List;

public class HomeFooterView extends FrameLayout implements View.OnClickListener {
	TextView firstText, secondText;
	TextView activityText;
	FrameLayout firstContainer;
	FrameLayout maskLayout;

	public HomeFooterView(Context context) {
		super(context);
		initView();
	}

	public HomeFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_home_bottom_bar, this);
		activityText = (TextView) view.findViewById(R.id.tv_bottom_activity);
		firstText = (TextView) view.findViewById(R.id.tv_first);
		secondText = (TextView) view.findViewById(R.id.tv_second);
		maskLayout = (FrameLayout) view.findViewById(R.id.fl_mask);
		firstContainer = (FrameLayout) view.findViewById(R.id.fl_first);
		// This view listens to both texts itself and routes taps by view id in onClick.
		firstText.setOnClickListener(this);
		secondText.setOnClickListener(this);
	}

	/**
	 * isMask only shows or hides the mask layer. An empty activity hides its line.
	 */
	public void setData(String activity, List<String> list, boolean isMask) {
		if (isMask) {
			maskLayout.setVisibility(VISIBLE);
		} else {
			maskLayout.setVisibility(GONE);
		}
		if (!TextUtils.isEmpty(activity)) {
			activityText.setVisibility(VISIBLE);
			activityText.setText(
					TextColorUtil.colorize(activity, getContext().getResources().getColor(R.color.f_plus_rw_enable_start_color)));
		} else {
			activityText.setVisibility(GONE);
		}
		if (list != null) {
			// With one entry, the first container is hidden and that entry goes in the second
			// text. For example, ["Pay"] shows only "Pay" in the second slot. A null list, or a
			// size other than 1 or 2, leaves both texts as they were.
			if (list.size() == 1) {
				firstContainer.setVisibility(GONE);
				secondText.setText(list.get(0));
			} else if (list.size() == 2) {
				firstContainer.setVisibility(VISIBLE);
				firstText.setText(list.get(0));
				secondText.setText(list.get(1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps before a listener is set are dropped.
		if (null == bottomListener) {
			return;
		}
		if (v.getId() == R.id.tv_first) {
			bottomListener.onFirstClick();
		} else if (v.getId() == R.id.tv_second) {
			bottomListener.onSecondClick();
		}
	}

	BottomClickListener bottomListener;

	public void setBottomClickListener(BottomClickListener l) {
		bottomListener = l;
	}

	public interface BottomClickListener {
		void onFirstClick();

		void onSecondClick();
	}
}
