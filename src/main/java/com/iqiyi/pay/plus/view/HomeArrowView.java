/*
 * Inflates a single arrow layout into this frame and exposes its image view.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.pay.finance.R;

public class HomeArrowView extends FrameLayout {
	/**
	 * Public, so an owning view can change or hide the arrow directly.
	 */
	public ImageView arrowIcon;

	public HomeArrowView(Context context) {
		super(context);
		initView();
	}

	public HomeArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_arrow_item, this);
		arrowIcon = (ImageView) view.findViewById(R.id.iv_right);
	}
}
