/*
 * Fills an upgraded home-page center block with an optional notice row, a footer and up to two
 * item cards. setData takes the data and one click listener, which is attached only to the notice
 * row. Each item card shows its title and two labels. It then shows either two blue highlights or,
 * when one is missing, a single blue text in their place. The item layouts are public and carry
 * each item's itemTag as their view tag.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.CenterInfo;
import com.iqiyi.pay.plus.util.TextColorUtil;

public class HomeCenterUpgradedView extends FrameLayout {

	TextView noticeText;
	TextView footerText;
	TextView title;
	TextView titleOneFront, contentOneFront;
	TextView titleOne, contentOne;
	TextView title2, title2Front, content2Front;
	TextView titleTwo, contentTwo;
	TextView singleText, singleText2;
	ImageView arrowIcon;

	RelativeLayout noticeLayout;
	/**
	 * Public so the owner can attach click handling, with the item's itemTag available from
	 * getTag.
	 */
	public RelativeLayout itemOneLayout;
	public RelativeLayout itemTwoLayout;

	public HomeCenterUpgradedView(Context context) {
		super(context);
		initView();
	}

	public HomeCenterUpgradedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeCenterUpgradedView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_home_center_upgraded, this);

		noticeLayout = (RelativeLayout) view.findViewById(R.id.rl_notice);
		noticeText = (TextView) view.findViewById(R.id.tv_notice);
		footerText = (TextView) view.findViewById(R.id.tv_product_footer);
		itemOneLayout = (RelativeLayout) view.findViewById(R.id.rl_center_item_one);
		itemTwoLayout = (RelativeLayout) view.findViewById(R.id.rl_center_item_two);

		title = (TextView) view.findViewById(R.id.tv_product_title);

		titleOneFront = (TextView) view.findViewById(R.id.tv_product_title_one_front);
		contentOneFront = (TextView) view.findViewById(R.id.tv_product_content_one_front);
		titleOne = (TextView) view.findViewById(R.id.tv_product_title_one);
		contentOne = (TextView) view.findViewById(R.id.tv_product_content_one);

		title2 = (TextView) view.findViewById(R.id.tv_product_title2);
		title2Front = (TextView) view.findViewById(R.id.tv_product_title_one_front2);
		content2Front = (TextView) view.findViewById(R.id.tv_product_content_two_front);
		titleTwo = (TextView) view.findViewById(R.id.tv_product_title_two);
		contentTwo = (TextView) view.findViewById(R.id.tv_product_content_two);
		arrowIcon = (ImageView) view.findViewById(R.id.iv_right);
		singleText = (TextView) view.findViewById(R.id.tv_single);
		singleText2 = (TextView) view.findViewById(R.id.tv_single_2);
	}

	/**
	 * Fields are only ever set and never reset, so on a repeat call, parts that the new data
	 * leaves empty keep their earlier state. This covers an empty notice, an empty footer and a
	 * missing item.
	 */
	public void setData(CenterInfo data, OnClickListener l) {
		if (!TextUtils.isEmpty(data.getNotice())) {
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setText(data.getNotice());
			if (!TextUtils.isEmpty(data.getNoticeUrl())) {
				arrowIcon.setVisibility(VISIBLE);
				// The arrow and the click listener appear only when the notice has a URL.
				noticeLayout.setOnClickListener(l);
			} else {
				arrowIcon.setVisibility(GONE);
				// setOnClickListener marks a view clickable even when given null, so clickable is
				// turned off again afterwards.
				noticeLayout.setOnClickListener(null);
				noticeLayout.setClickable(false);
			}
		}
		if (!TextUtils.isEmpty(data.getFooter())) {
			footerText.setText(data.getFooter());
		}
		// A null or empty item list leaves both item cards in their current state.
		if (data.getItems() == null || data.getItems().size() <= 0) {
			return;
		}
		for (int i = 0; i < data.getItems().size(); i++) {
			if (i == 0) {
				// The tag carries the item's itemTag for whoever handles clicks on this public
				// layout.
				itemOneLayout.setTag(data.getItems().get(i).itemTag);
				itemOneLayout.setVisibility(VISIBLE);
				title.setText(data.getItems().get(i).title);
				titleOneFront.setText(data.getItems().get(i).labelOne);
				contentOneFront.setText(data.getItems().get(i).labelTwo);

				// If either highlight is empty, the single text replaces the pair. INVISIBLE keeps
				// the hidden views' space so the card's layout doesn't shift.
				if (isAnyEmpty(data.getItems().get(i).highlightOne, data.getItems().get(i).highlightTwo)) {
					singleText.setVisibility(VISIBLE);
					titleOne.setVisibility(INVISIBLE);
					contentOne.setVisibility(INVISIBLE);

					// For example, highlightOne "" and highlightTwo "X" show "X". When both are
					// empty, both branches run and the second one sets the text last.
					if (TextUtils.isEmpty(data.getItems().get(i).highlightOne)) {
						singleText.setText(TextColorUtil.colorize(data.getItems().get(i).highlightTwo,
								getContext().getResources().getColor(R.color.f_plus_item_blue)));
					}
					if (TextUtils.isEmpty(data.getItems().get(i).highlightTwo)) {
						singleText.setText(TextColorUtil.colorize(data.getItems().get(i).highlightOne,
								getContext().getResources().getColor(R.color.f_plus_item_blue)));
					}
				} else {
					singleText.setVisibility(INVISIBLE);
					titleOne.setVisibility(VISIBLE);
					contentOne.setVisibility(VISIBLE);
					titleOne.setText(
							TextColorUtil.colorize(data.getItems().get(i).highlightOne, getContext().getResources().getColor(R.color.f_plus_item_blue)));
					contentOne
							.setText(TextColorUtil.colorize(data.getItems().get(i).highlightTwo, getContext().getResources().getColor(R.color.f_plus_item_blue)));
				}
			} else if (i == 1) {
				// Mirrors the first item using the second card's views. Items past index 1 are
				// ignored.
				itemTwoLayout.setTag(data.getItems().get(i).itemTag);
				itemTwoLayout.setVisibility(VISIBLE);
				title2.setText(data.getItems().get(i).title);
				title2Front.setText(data.getItems().get(i).labelOne);
				content2Front.setText(data.getItems().get(i).labelTwo);

				if (isAnyEmpty(data.getItems().get(i).highlightOne, data.getItems().get(i).highlightTwo)) {
					singleText2.setVisibility(VISIBLE);
					titleTwo.setVisibility(INVISIBLE);
					contentTwo.setVisibility(INVISIBLE);

					if (TextUtils.isEmpty(data.getItems().get(i).highlightOne)) {
						singleText2.setText(TextColorUtil.colorize(data.getItems().get(i).highlightTwo,
								getContext().getResources().getColor(R.color.f_plus_item_blue)));
					}
					if (TextUtils.isEmpty(data.getItems().get(i).highlightTwo)) {
						singleText2.setText(TextColorUtil.colorize(data.getItems().get(i).highlightOne,
								getContext().getResources().getColor(R.color.f_plus_item_blue)));
					}
				} else {
					singleText2.setVisibility(INVISIBLE);
					titleTwo.setVisibility(VISIBLE);
					contentTwo.setVisibility(VISIBLE);
					titleTwo.setText(
							TextColorUtil.colorize(data.getItems().get(i).highlightOne, getContext().getResources().getColor(R.color.f_plus_item_blue)));
					contentTwo
							.setText(TextColorUtil.colorize(data.getItems().get(i).highlightTwo, getContext().getResources().getColor(R.color.f_plus_item_blue)));
				}
			}
		}
	}

	/**
	 * True when either string is null or empty, as judged by TextUtils.isEmpty.
	 */
	private boolean isAnyEmpty(String first, String second) {
		return TextUtils.isEmpty(first) || TextUtils.isEmpty(second);
	}
}
