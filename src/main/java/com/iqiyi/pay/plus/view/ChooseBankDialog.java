/*
 * Shows a pop-up list of bank cards, with a check mark on one of them and an add-bank row at the
 * end. showBanks rebuilds the rows from a list of PlusBankModel and plays the pop-in animation. A
 * row tap, the add-bank row and the back button each hide the panel with hidePopAnimation. A row
 * tap also reports the chosen card to the OnBankChosenListener, and the add-bank row calls
 * onAddBankClick and sends a statistics event. A listener has to be set before rows are tapped,
 * because the click handlers call it without a null check.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.models.PlusBankModel;
import com.iqiyi.pay.plus.statistics.PlusStatistics;

import java.util.List;

public class ChooseBankDialog extends BasePopDialog {

	public interface OnBankChosenListener {

		public void onBankChosen(String bankName, String bankCode, int index);

		public void onAddBankClick();
	}

	public void setOnChooseBankCallback(OnBankChosenListener cb) {
		this.bankCallback = cb;
	}

	private View rootView;
	private View transparentLayout;
	private LinearLayout bankPanel;
	private ImageView backButton;

	private OnBankChosenListener bankCallback;

	public ChooseBankDialog(Context context) {
		super(context);
		initView();
	}

	public ChooseBankDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChooseBankDialog(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChooseBankDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * inflate with this as the parent attaches the layout and returns this view itself, so
	 * rootView is the dialog and is what the pop animations move.
	 */
	public void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_plus_choose_bank_dialog, this);
		transparentLayout = rootView.findViewById(R.id.transparent_layout);
		backButton = (ImageView) rootView.findViewById(R.id.phoneTopBack);
		bankPanel = (LinearLayout) rootView.findViewById(R.id.bank_pannel);
	}

	/**
	 * selected is matched against each row position, so an index outside the list, such as -1,
	 * leaves every row unchecked. A null or empty list only clears the panel, and no add-bank row
	 * is added.
	 */
	public void showBanks(List<PlusBankModel> banks, int selected) {
		this.setVisibility(View.VISIBLE);
		showPopAnimation(transparentLayout, rootView);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
				hidePopAnimation(transparentLayout, rootView);
			}
		});

		RelativeLayout layout;
		// Clearing first lets showBanks be called again without stacking old rows under the new
		// ones.
		bankPanel.removeAllViews();
		if (!(banks == null || banks.size() <= 0)) {
			for (int i = 0; i < banks.size(); i++) {
				layout = (RelativeLayout) View
						.inflate(getContext(), R.layout.p_w_plus_choose_bank_card_unit, null);
				ImageView bankIcon = (ImageView) layout.findViewById(R.id.bankIcon);
				// The icon URL is stored as the view's tag before the view is handed to loadImage.
				bankIcon.setTag(banks.get(i).bankIconUrl);
				ImageLoader.loadImage(bankIcon);
				TextView bankName = (TextView) layout.findViewById(R.id.bankName);
				// For example, bankName "Bank A" and cardNumLast "1234" are shown as "Bank
				// A(1234)". The same label is later sent to onBankChosen.
				bankName.setText(banks.get(i).bankName + "(" + banks.get(i).cardNumLast + ")");

				ImageView select = (ImageView) layout.findViewById(R.id.select);
				if (i == selected) {
					select.setBackgroundResource(R.drawable.p_w_check_1);
				} else {
					select.setBackgroundResource(R.drawable.p_w_uncheck_1);
				}

				// Each row stores its position as a string tag, so the shared click code below can
				// find which row was tapped.
				layout.setTag(String.valueOf(i));
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = Integer.parseInt(v.getTag().toString());
						// Stays 0 unless the loop reaches the tapped row, so if the loop stops
						// early, the first card is reported.
						int selected = 0;

						if (bankPanel.getChildCount() > 0) {
							for (int k = 0; k < bankPanel.getChildCount(); k++) {
								View unit = bankPanel.getChildAt(k);
								View checkImage = unit.findViewById(R.id.select);
								// The loop stops at the first child that has no select view, and
								// rows after it are not restyled.
								if (checkImage == null) {
									break;
								}

								if (k == index) {
									checkImage.setBackgroundResource(R.drawable.p_w_check_1);
									selected = k;
								} else {
									checkImage.setBackgroundResource(R.drawable.p_w_uncheck_1);
								}
							}
						}
						// banks is the list captured from this showBanks call, so this check keeps
						// the lookup inside that list.
						if (selected < banks.size()) {
							String name = banks.get(selected).bankName;
							String number = banks.get(selected).cardNumLast;

							setVisibility(View.GONE);
							hidePopAnimation(transparentLayout, rootView);
							bankCallback.onBankChosen(name + "(" + number + ")", banks.get(selected).bankCode, selected);
						}
					}
				});
				bankPanel.addView(layout);
			}
			// The add-bank row is appended after all card rows and is built only when the list is
			// non-empty.
			View v = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_upgrade_add_bank_tv, bankPanel, false);
			bankPanel.addView(v);
			v.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					setVisibility(View.GONE);
					hidePopAnimation(transparentLayout, rootView);
					bankCallback.onAddBankClick();
					PlusStatistics.sendAddBankClick();
				}
			});
		}
	}
}
