package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.finance.R;

public class HomeHeaderNoUpgradeView extends FrameLayout {
	ImageView headIcon;
	TextView balanceText;

	/**
	 * Shows a header with an avatar image and a balance text. setData loads the image only when a
	 * URL is given and hides the balance when it is empty.
	 */
	public HomeHeaderNoUpgradeView(Context context) {
		super(context);
		initView();
	}

	public HomeHeaderNoUpgradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeHeaderNoUpgradeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_home_header_no_upgrade, this);
		headIcon = (ImageView) view.findViewById(R.id.iv_home_head_icon);
		balanceText = (TextView) view.findViewById(R.id.tv_balance);
	}

	public void setData(String url, String balance) {
		// An empty URL leaves the image the view already shows.
		if (!TextUtils.isEmpty(url)) {
			headIcon.setTag(url);
			ImageLoader.loadImage(headIcon);
		}
		// The balance is shown as given, and an empty or null balance hides the view instead of
		// showing blank text.
		if (TextUtils.isEmpty(balance)) {
			balanceText.setVisibility(View.GONE);
		} else {
			balanceText.setVisibility(View.VISIBLE);
			balanceText.setText(balance);
		}
	}
}
