/*
 * Builds the delivery-method section of a show order confirmation screen and tracks the user's
 * choice in it. The constructor inflates the layout into the given parent, wires text watchers and
 * touch handlers, then scans the order's delivery list to reveal one tab per offered kind and keep
 * its entry in one of four fields. refreshDeliveryViews picks the starting tab, and onClick
 * switches tabs and pick-up sub-options by toggling visibility, selected state and typeface. The
 * selected state of the title views is the shared state that the watchers, the click handler and
 * getSelectedDelivery all read to decide which entry to use.
 */
package com.velreren.android.ticket.showcomponent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.eventbean.ShowOrderConfirmationBean;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.network.bean.me.AddressBean;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData.DataBean;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData.DataBean.DeliveryInfoListBean;
import com.velreren.android.ticket.network.bean.show.ShowOrderDeliveryStatusEnum;
import com.velreren.android.ticket.showcomponent.R;
import com.velreren.android.ticket.showcomponent.databinding.DeliveryInfoBinding;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DeliveryDistributionView implements View.OnClickListener {

	private DeliveryInfoBinding binding;
	private Context context;
	private DataBean dataBean;
	/**
	 * One entry per delivery kind, assigned while scanning the delivery list; a later entry of the
	 * same kind replaces an earlier one, and kinds that were not offered stay null.
	 */
	private DeliveryInfoListBean expressDelivery;
	private DeliveryInfoListBean eticketDelivery;
	private DeliveryInfoListBean pointDelivery;
	private DeliveryInfoListBean siteDelivery;

	private Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);// 字体加粗
	private Typeface regularTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);// 不加粗

	/**
	 * The layout is inflated with attachToRoot false and then added to rootView explicitly;
	 * initDeliveryOptions must run after inflation because it reads and changes views held by
	 * binding.
	 */
	public DeliveryDistributionView(Context context, ViewGroup rootView, DataBean dataBean) {

		this.context = context;
		this.dataBean = dataBean;

		LayoutInflater inflater = LayoutInflater.from(context);
		binding = DataBindingUtil.inflate(inflater, R.layout.show_order_confirmation_distribution,
				rootView, false);
		binding.setClickListener(this);
		rootView.addView(binding.getRoot());

		bindTextWatchers();
		initDeliveryOptions();
	}

	/**
	 * The name and phone edits of the pick-up panel serve both the venue and the fixed-point
	 * option, so their watchers copy each change into whichever entry's radio is selected; the
	 * e-ticket phone edit is only reformatted here.
	 */
	private void bindTextWatchers() {

		binding.getByMyselfNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The venue radio is checked first; if neither radio is selected, the typed name
				// is not stored in any entry.
				if (binding.pickUpAddressTitleText.isSelected()) {
					siteDelivery.setPickUpPersonName(s.toString());
				} else if (binding.recipientTitleText.isSelected()) {
					pointDelivery.setPickUpPersonName(s.toString());
				}
			}
		});
		binding.getByMyselfPhoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// re-insert the separating spaces into the typed phone number
				String contact = StringUtils2.formatPhone(s.toString().replace(" ", ""), " ");
				// Only rewrites when formatting changed the text; setText re-enters this watcher,
				// and on that second pass the text already equals the formatted form, so the
				// recursion stops.
				if (!s.toString().equals(contact)) {
					binding.getByMyselfPhoneEdit.setText(contact);
					// After setText the caret is placed after the last character so typing
					// continues at the end.
					if (binding.getByMyselfPhoneEdit.isFocusable()) {
						binding.getByMyselfPhoneEdit.setSelection(contact.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (binding.pickUpAddressTitleText.isSelected()) {
					// The stored phone still contains the display spaces; getSelectedDelivery
					// overwrites it with the space-free form on submit.
					siteDelivery.setPickUpPersonPhone(s.toString());
				} else if (binding.recipientTitleText.isSelected()) {
					pointDelivery.setPickUpPersonPhone(s.toString());
				}

			}
		});
		binding.pickUpPersonPhoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The e-ticket phone is only reformatted, never stored while typing; its value is
				// read once, in getSelectedDelivery.
				String contact = StringUtils2.formatPhone(s.toString().replace(" ", ""), " ");
				if (!s.toString().equals(contact)) {
					binding.pickUpPersonPhoneEdit.setText(contact);
					if (binding.pickUpPersonPhoneEdit.isFocusable()) {
						binding.pickUpPersonPhoneEdit.setSelection(contact.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setupTouchCursor(binding.getByMyselfNameEdit);
		setupTouchCursor(binding.getByMyselfPhoneEdit);
		setupTouchCursor(binding.pickUpPersonNameEdit);
		setupTouchCursor(binding.pickUpPersonPhoneEdit);
	}

	/**
	 * Shows the caret again on touch-down; returning false leaves the touch to the EditText for
	 * focus and caret placement. onClick hides the caret in all four edits, and this listener
	 * brings it back when the user touches one.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupTouchCursor(final EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					editText.setCursorVisible(true);
				}
				return false;
			}
		});
	}

	/**
	 * Each entry posts its type on the EventBus and reveals its tab; both self-pick-up kinds share
	 * pickUpTitleText and each adds its own radio. Express fills the address card at once and
	 * e-ticket fills its person panel, while the venue and fixed-point panels are filled later,
	 * once a radio is chosen. Entries matching no known type are only posted.
	 */
	private void initDeliveryOptions() {

		List<DeliveryInfoListBean> deliveryInfoListBeanList = dataBean.getDeliveryInfoList();
		for (int i = 0; i < deliveryInfoListBeanList.size(); i++) {
			DeliveryInfoListBean deliveryInfoListBean = deliveryInfoListBeanList.get(i);
			int deliveryType = deliveryInfoListBean.getDeliveryType();
			postDeliveryType(deliveryType);

			if (deliveryType == ShowOrderDeliveryStatusEnum.EXPRESS.getKey()) {
				binding.expressTitleText.setVisibility(View.VISIBLE);
				// A blank description hides the line instead of showing an empty text.
				if (StringUtils2.isBlank(deliveryInfoListBean.getDescription())) {
					binding.recipientDescriptionText.setVisibility(View.GONE);
				} else {
					binding.recipientDescriptionText.setVisibility(View.VISIBLE);
					binding.recipientDescriptionText.setText(deliveryInfoListBean.getDescription());
				}
				expressDelivery = deliveryInfoListBean;
				showExpressInfo(expressDelivery);
				continue;
			}

			if (deliveryType == ShowOrderDeliveryStatusEnum.FETCH_FIXED_POSTION.getKey()) {
				binding.pickUpTitleText.setVisibility(View.VISIBLE);
				binding.recipientTitleText.setVisibility(View.VISIBLE);
				pointDelivery = deliveryInfoListBean;
				continue;
			}

			if (deliveryType == ShowOrderDeliveryStatusEnum.FETCH_VENUS.getKey()) {
				binding.pickUpTitleText.setVisibility(View.VISIBLE);
				binding.pickUpAddressTitleText.setVisibility(View.VISIBLE);
				siteDelivery = deliveryInfoListBean;
				continue;
			}

			if (deliveryType == ShowOrderDeliveryStatusEnum.ELESTIC.getKey()) {
				binding.eticketTitleText.setVisibility(View.VISIBLE);
				eticketDelivery = deliveryInfoListBean;
				showPickUpInfo(eticketDelivery);
				continue;
			}
		}

		// Runs after the loop because it chooses the starting tab from the visibility the loop has
		// just set.
		refreshDeliveryViews();
	}

	/**
	 * Leaves the card untouched when there is no entry or the recipient name is blank, so an
	 * address needs a name to be shown; the phone is displayed through formatPhone with spaces.
	 */
	private void showExpressInfo(DeliveryInfoListBean deliveryInfoListBean) {
		if (deliveryInfoListBean != null && !StringUtils2.isBlank(deliveryInfoListBean.getRecipientName())) {
			binding.setRecipientInfo(deliveryInfoListBean);
			binding.expressInfoLayout.setVisibility(View.VISIBLE);
			binding.expressPhoneTitleText.setVisibility(View.GONE);
			binding.expressPhoneText.setText(
					StringUtils2.formatPhone(deliveryInfoListBean.getRecipientPhone(), " "));
		}
	}

	/**
	 * Copies a chosen address into the express entry, building the district name with
	 * formatAddress, then redraws the card; expressDelivery must already be set, so an express
	 * entry must have been offered.
	 */
	public void fillRecipient(AddressBean addressBean) {
		expressDelivery.setRecipientName(addressBean.getName());
		expressDelivery.setRecipientPhone(addressBean.getPhoneNo());
		expressDelivery.setRecipientAddress(addressBean.getAddress());
		expressDelivery.setRecipientDistrictCode(addressBean.getArea());
		String fullName = StringUtils2.formatAddress(addressBean, "", " ", false);
		expressDelivery.setRecipientDistrictFullName(fullName);
		expressDelivery.setRecipientZipCode(addressBean.getZipCode());
		showExpressInfo(expressDelivery);
	}

	/**
	 * Binds the entry to the e-ticket panel and shows the pick-up description only when it is not
	 * blank.
	 */
	private void showPickUpInfo(DeliveryInfoListBean deliveryInfoListBean) {
		if (deliveryInfoListBean != null) {
			binding.setPickUpPersonInfo(deliveryInfoListBean);
			binding.pickUpDescriptionText
					.setVisibility(
							StringUtils2.isBlank(deliveryInfoListBean.getPickUpDescription())
									? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Each of the four info lines is hidden when its field is blank, and the divider and explain
	 * layout are hidden only when all four are. Example: only a pick-up time set shows the time
	 * line, hides the other three, and keeps the divider and layout visible.
	 */
	private void showFetchVenueInfo(DeliveryInfoListBean deliveryInfoListBean) {
		if (deliveryInfoListBean != null) {
			binding.setPickUpInfo(deliveryInfoListBean);

			binding.getByMyselfAddressText
					.setVisibility(
							StringUtils2.isBlank(deliveryInfoListBean.getPickUpAddress())
									? View.GONE : View.VISIBLE);
			binding.getByMyselfContactText
					.setVisibility(
							StringUtils2.isBlank(deliveryInfoListBean.getPickUpContactPhone())
									? View.GONE : View.VISIBLE);
			binding.getByMyselfTimeText
					.setVisibility(
							StringUtils2.isBlank(deliveryInfoListBean.getPickUpTime())
									? View.GONE : View.VISIBLE);
			binding.getByMyselfDescriptionText
					.setVisibility(
							StringUtils2.isBlank(deliveryInfoListBean.getPickUpDescription())
									? View.GONE : View.VISIBLE);

			boolean isAllEmpty = StringUtils2.isBlank(deliveryInfoListBean.getPickUpAddress())
					&& StringUtils2.isBlank(deliveryInfoListBean.getPickUpContactPhone())
					&& StringUtils2.isBlank(deliveryInfoListBean.getPickUpTime())
					&& StringUtils2.isBlank(deliveryInfoListBean.getPickUpDescription());

			binding.getByMyselfDividerImage.setVisibility(isAllEmpty ? View.GONE : View.VISIBLE);
			binding.getByMyselfExplainLayout.setVisibility(isAllEmpty ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * A new event bean is built for every post, so subscribers never share one instance.
	 */
	private void postDeliveryType(int deliveryType) {
		ShowOrderConfirmationBean bean = new ShowOrderConfirmationBean();
		bean.setDeliveryType(deliveryType);
		EventBus.getDefault().post(bean);
	}

	/**
	 * The starting tab is chosen by priority: pick-up, then express, then e-ticket. Inside pick-up
	 * the venue radio wins over the fixed-point one. If no tab was revealed, the e-ticket tab is
	 * shown and selected anyway, though eticketDelivery is then null, so getSelectedDelivery
	 * returns null for it.
	 */
	private void refreshDeliveryViews() {
		if (binding.pickUpTitleText.getVisibility() == View.VISIBLE) {
			binding.getByMyselfLayout.setVisibility(View.VISIBLE);
			binding.pickUpTitleText.setSelected(true);

			if (binding.pickUpAddressTitleText.getVisibility() == View.VISIBLE) {
				binding.pickUpAddressTitleText.setSelected(true);
				showFetchVenueInfo(siteDelivery);
			} else if (binding.recipientTitleText.getVisibility() == View.VISIBLE) {
				binding.recipientTitleText.setSelected(true);
				showFetchVenueInfo(pointDelivery);
			}
			// Only the pick-up tab is made bold here; the other two keep their layout typeface at
			// start.
			binding.pickUpTitleText.setTypeface(boldTypeface);

		} else if (binding.expressTitleText.getVisibility() == View.VISIBLE) {
			binding.expressLayout.setVisibility(View.VISIBLE);
			binding.expressTitleText.setSelected(true);

		} else if(binding.eticketTitleText.getVisibility() == View.VISIBLE){
			binding.eticketLayout.setVisibility(View.VISIBLE);
			binding.eticketTitleText.setSelected(true);
		} else {
			binding.eticketLayout.setVisibility(View.VISIBLE);
			binding.eticketTitleText.setVisibility(View.VISIBLE);
			binding.eticketTitleText.setSelected(true);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The three main tabs each show one panel, hide the other two, update selection and
		// boldness, and post a fixed type; the radio state under pick-up is kept, not reset.
		if (v.getId() == R.id.show_order_confirmation_distribution_getbymyself_tv) {
			binding.getByMyselfLayout.setVisibility(View.VISIBLE);
			binding.expressLayout.setVisibility(View.GONE);
			binding.eticketLayout.setVisibility(View.GONE);

			binding.pickUpTitleText.setSelected(true);
			binding.expressTitleText.setSelected(false);
			binding.eticketTitleText.setSelected(false);
			binding.pickUpTitleText.setTypeface(boldTypeface);
			binding.expressTitleText.setTypeface(regularTypeface);
			binding.eticketTitleText.setTypeface(regularTypeface);
			postDeliveryType(3);
			PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getDistributionSelect());
		} else if (v.getId() == R.id.show_order_confirmation_distribution_getbymyself_site_tv) {
			// Switching radios rebinds the shared panel from the chosen entry and posts no
			// delivery-type event.
			binding.pickUpAddressTitleText.setSelected(true);
			binding.recipientTitleText.setSelected(false);
			showFetchVenueInfo(siteDelivery);
			PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getDistributionSelect());
		} else if (v.getId() == R.id.show_order_confirmation_distribution_getbymyself_point_tv) {
			binding.pickUpAddressTitleText.setSelected(false);
			binding.recipientTitleText.setSelected(true);
			showFetchVenueInfo(pointDelivery);
			PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getDistributionSelect());
		} else if (v.getId() == R.id.show_order_confirmation_distribution_expressage_tv) {
			binding.getByMyselfLayout.setVisibility(View.GONE);
			binding.expressLayout.setVisibility(View.VISIBLE);
			binding.eticketLayout.setVisibility(View.GONE);

			binding.pickUpTitleText.setSelected(false);
			binding.expressTitleText.setSelected(true);
			binding.eticketTitleText.setSelected(false);
			binding.pickUpTitleText.setTypeface(regularTypeface);
			binding.expressTitleText.setTypeface(boldTypeface);
			binding.eticketTitleText.setTypeface(regularTypeface);
			postDeliveryType(1);
			PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getDistributionSelect());
		} else if (v.getId() == R.id.show_order_confirmation_distribution_expressage_add_tv) {
			// The add link and the card both open the same routed service with the same argument.
			MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
			meService.openTicketsByStatus(context, 1);
			PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getAddressAdd());
		} else if (v.getId() == R.id.show_order_confirmation_distribution_expressage_rela) {
			MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
			meService.openTicketsByStatus(context, 1);
			PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getAddressAdd());
		} else if (v.getId() == R.id.show_order_confirmation_distribution_eticket_tv) {
			binding.getByMyselfLayout.setVisibility(View.GONE);
			binding.expressLayout.setVisibility(View.GONE);
			binding.eticketLayout.setVisibility(View.VISIBLE);

			binding.pickUpTitleText.setSelected(false);
			binding.expressTitleText.setSelected(false);
			binding.eticketTitleText.setSelected(true);
			binding.pickUpTitleText.setTypeface(regularTypeface);
			binding.expressTitleText.setTypeface(regularTypeface);
			binding.eticketTitleText.setTypeface(boldTypeface);
			postDeliveryType(4);
			PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getDistributionSelect());
		}

		// Runs after every click, including ids that match no branch, so all carets are hidden
		// until the next touch.
		setCursorVisible(false);
	}

	private void setCursorVisible(boolean visible) {
		binding.getByMyselfNameEdit.setCursorVisible(visible);
		binding.getByMyselfPhoneEdit.setCursorVisible(visible);
		binding.pickUpPersonNameEdit.setCursorVisible(visible);
		binding.pickUpPersonPhoneEdit.setCursorVisible(visible);
	}

	/**
	 * Returns null when a check fails (a toast is shown) or when no tab or radio is selected or no
	 * e-ticket entry was offered (no toast). On success the trimmed name and the space-free phone
	 * are written into the returned bean itself.
	 */
	public DeliveryInfoListBean getSelectedDelivery() {

		DeliveryInfoListBean bean = null;

		// Checks run in order, and the first failing one shows a toast: empty name, special
		// characters in the name, then the phone without spaces.
		if (binding.pickUpTitleText.isSelected()) {
			String name = binding.getByMyselfNameEdit.getText().toString().trim();
			String phoneNum = binding.getByMyselfPhoneEdit.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(name)) {
				ToastUtils2.showShortToast(context, "请填写取票人姓名");
			} else if (StringUtils2.containsSpecialChars(name)) {
				ToastUtils2.showShortToast(context, "姓名含有非法字符，请重新输入");
			} else if (!StringUtils2.isPhoneNumber(phoneNum)) {
				ToastUtils2.showShortToast(context, "请填写11位手机号码");
			} else if (binding.pickUpAddressTitleText.isSelected()) {
				siteDelivery.setPickUpPersonName(name);
				siteDelivery.setPickUpPersonPhone(phoneNum);
				bean = siteDelivery;
			} else if (binding.recipientTitleText.isSelected()) {
				pointDelivery.setPickUpPersonName(name);
				pointDelivery.setPickUpPersonPhone(phoneNum);
				bean = pointDelivery;
			}
		} else if (binding.expressTitleText.isSelected()) {
			// Express is checked against the texts shown on the card, not the entry's fields, so
			// an address counts only after showExpressInfo has drawn it.
			if (TextUtils.isEmpty(binding.recipientNameText.getText())
					|| TextUtils.isEmpty(binding.expressPhoneText.getText())
					|| TextUtils.isEmpty(binding.recipientAddressText.getText())) {
				ToastUtils2.showShortToast(context, "请添加收货人地址");
			} else {
				bean = expressDelivery;
			}
		} else if(binding.eticketTitleText.isSelected()){
			// The e-ticket branch runs the same checks on its own pair of edits.
			String name = binding.pickUpPersonNameEdit.getText().toString().trim();
			String phoneNum = binding.pickUpPersonPhoneEdit.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(name)) {
				ToastUtils2.showShortToast(context, "请填写取票人姓名");
			} else if (StringUtils2.containsSpecialChars(name)) {
				ToastUtils2.showShortToast(context, "姓名含有非法字符，请重新输入");
			} else if (!StringUtils2.isPhoneNumber(phoneNum)) {
				ToastUtils2.showShortToast(context, "请填写11位手机号码");
			} else if (eticketDelivery != null) {
				eticketDelivery.setPickUpPersonName(name);
				eticketDelivery.setPickUpPersonPhone(phoneNum);
				bean = eticketDelivery;
			}
		}
		return bean;
	}
}
