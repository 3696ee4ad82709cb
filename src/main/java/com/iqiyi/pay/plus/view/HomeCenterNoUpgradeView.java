/*
 * Fills a home-page center block with a feature line, a security reminder and up to two product
 * items. setData sets both texts first and then walks the item list. Only items at positions 0 and
 * 1 are shown, each in its own fixed set of views. An item is skipped when its title is empty or
 * shorter than three characters. A shown item's round icon is made visible and its highlight is
 * colored blue.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.HomeCenterModel;
import com.iqiyi.pay.plus.util.TextColorUtil;

public class HomeCenterNoUpgradeView extends FrameLayout {
	TextView featureText, securityText;
	TextView titleOneFront, titleOne, contentOne;
	TextView titleTwoFront, titleTwo, contentTwo;
	ImageView roundOne, roundTwo;

	public HomeCenterNoUpgradeView(Context context) {
		super(context);
		initView();
	}

	public HomeCenterNoUpgradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeCenterNoUpgradeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_home_center_no_upgrade, this);
		featureText = (TextView) view.findViewById(R.id.tv_product_feature);
		securityText = (TextView) view.findViewById(R.id.tv_security_reminding);

		titleOneFront = (TextView) view.findViewById(R.id.tv_product_title_one_front);
		titleOne = (TextView) view.findViewById(R.id.tv_product_title_one);
		contentOne = (TextView) view.findViewById(R.id.tv_product_content_one);

		titleTwoFront = (TextView) view.findViewById(R.id.tv_product_title_two_front);
		titleTwo = (TextView) view.findViewById(R.id.tv_product_title_two);
		contentTwo = (TextView) view.findViewById(R.id.tv_product_content_two);

		roundOne = (ImageView) view.findViewById(R.id.iv_round_one);
		roundTwo = (ImageView) view.findViewById(R.id.iv_round_two);
	}

	public void setData(HomeCenterModel data) {
		featureText.setText(data.getFeature());
		securityText.setText(data.getSecurityReminding());
		// With no items, only the two top texts are updated and the item views keep what they
		// already showed.
		if (data.getItems() == null || data.getItems().size() <= 0) {
			return;
		}
		for (int i = 0; i < data.getItems().size(); i++) {
			// A skipped item leaves its views and round icon as they were, so with only item 0
			// skipped, the first slot stays in its inflated state.
			if (TextUtils.isEmpty(data.getItems().get(i).title) || data.getItems().get(i).title.length() < 3) {
				continue;
			}

			// the last three characters of the title are shown in their own view
			String titleFront = data.getItems().get(i).title.substring(0, data.getItems().get(i).title.length() - 3);
			// For example, the title "ABCDEFG" gives titleFront "ABCD" and title "EFG". A
			// three-character title gives an empty titleFront.
			String title = data.getItems().get(i).title.substring(data.getItems().get(i).title.length() - 3, data.getItems().get(i).title.length());
			String content = data.getItems().get(i).highlightOne;
			// Slots are tied to list positions, not to the count of shown items, so items past
			// index 1 are ignored.
			if (i == 0) {
				roundOne.setVisibility(View.VISIBLE);
				titleOne.setText(title);
				titleOneFront.setText(titleFront);
				contentOne.setText(
						TextColorUtil.colorize(content, getContext().getResources().getColor(R.color.f_plus_item_blue)));
			} else if (i == 1) {
				titleTwo.setText(title);
				roundTwo.setVisibility(View.VISIBLE);
				titleTwoFront.setText(titleFront);
				contentTwo.setText(
						TextColorUtil.colorize(content, getContext().getResources().getColor(R.color.f_plus_item_blue)));
			}
		}
	}
}
