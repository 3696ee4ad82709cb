/*
 * Shows a dialog, 70% of the screen height, that lists the discounts an order can use:
 * price-change activities, a plus-card offer, an exchangeable gift package, and valid and invalid
 * coupons. bindView starts loadCoupons, which requests the list from the network API; on success
 * renderCoupons rebuilds each section from couponsData, and the create methods inflate the rows
 * and wire their taps. Taps go through selectCoupon and removeSelection, which keep selectedItems
 * in step with the beans' selected flags. The submit button passes the first entry's type and the
 * comma-joined ids to OrderPayPresenter.selectDiscount and dismisses; adding a code or exchanging
 * the gift package reloads the list with loadCoupons(false).
 */
package com.velreren.android.ticket.mecomponent.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.binding.OrderPayCouponsBinding;
import com.velreren.android.ticket.mecomponent.presenter.OrderPayPresenter;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.BindCouponData;
import com.velreren.android.ticket.network.bean.me.CouponTypeEnum;
import com.velreren.android.ticket.network.bean.me.OrderPayCouponsListData;
import com.velreren.android.ticket.network.bean.me.OrderPayData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.BindingDialog;
import com.velreren.android.ticket.view.ExchangeDialog;
import com.velreren.android.ticket.view.ExpandableTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers must pass a TkBaseActivity as the context, because the constructor, loadCoupons and the
 * add-coupon dialog all cast it. setStartTime should be called before the popup is shown: the
 * dismiss listener reports stay time as now minus startTime, so left at 0 the reported duration is
 * the whole current epoch time in milliseconds.
 */
public class OrderPayCouponsPopup extends BindingDialog<OrderPayCouponsBinding> {
    /**
     * Order being paid. It supplies the order id for both requests and the current discount id and
     * use type for the list request. Its getCount caps how many exchange coupons can be selected
     * at once.
     */
    private OrderPayData.DataBean orderData;
    private OrderPayPresenter presenter;
    /**
     * Last body received from getCouponAndPriceChange, null until the first success. Taps and
     * clearSelection change the beans' selected flags in place, and the create methods read those
     * flags back, so this object is both the list model and the stored selection state.
     */
    private OrderPayCouponsListData.DataBean couponsData;
    /**
     * Shared by the expand listeners of every row, so the tips-click pingback is sent once per
     * showing; the dismiss listener resets it.
     */
    private boolean tipsExposed = false;
    /**
     * Current selection in tap order. Index 0 is the oldest entry: selectCoupon evicts it when the
     * exchange limit is reached, and getSelectedType reports its type for the whole list. Each
     * entry keeps its check view, so a deselection can hide the check without rebuilding rows.
     */
    private List<CouponSelection> selectedItems = new ArrayList<>();
    /**
     * Epoch millis from setStartTime; read only by the stay-time report on dismiss.
     */
    private long startTime;

    public OrderPayCouponsPopup(Context context, OrderPayData.DataBean orderData, OrderPayPresenter presenter) {
        super(context);
        this.orderData = orderData;
        this.presenter = presenter;
        // Content height is 70% of the screen height, truncated to int; a 2340 px screen gives
        // 1638 px. The cast throws ClassCastException if the context is not a TkBaseActivity.
        setContentHeight((int)(UiUtils.getScreenHeight((TkBaseActivity) context) * 0.7));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_order_pay_coupons;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // All sections are built only from the response, so the list is fetched each time the view
        // is bound, with the full-page loading state.
        loadCoupons(true);
    }

    /**
     * Requests the coupon and price-change list for the order and, on success, stores it in
     * couponsData and rebuilds the dialog. showPageLoading is true for the first load and for
     * retries from the error page. Refreshes after adding or exchanging a coupon pass false, so
     * the current list stays on screen until the new one arrives.
     */
    private void loadCoupons(boolean showPageLoading) {
        if (showPageLoading) {
            showLoadingPage(binding.tkTipPage);
        }

        // Set again on every load; setOnClickListener replaces the earlier listener, so one tap
        // still runs one dismiss.
        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TkBaseActivity activity = (TkBaseActivity) context;
        // Stays empty when there is no discount info or its id is empty, so neither request
        // argument is ever null.
        String discountId = "";
        if (orderData.getDiscountInfo() != null && !TextUtils.isEmpty(orderData.getDiscountInfo().getDiscountId())) {
            discountId = orderData.getDiscountInfo().getDiscountId();
        }

        // The current discount id goes into exactly one of the two id arguments, chosen by its use
        // type: the first for ACTIVITY, the second for COUPONS or EXCHANGE. Both are empty for any
        // other type and when there is no discount info. For example, a discount with use type
        // EXCHANGE and id "d1" sends ("", "d1"). The order id is turned into a string by
        // concatenation.
        activity.subscribe(activity.getNetworkApi().getCouponAndPriceChange("" + orderData.getOrderId(),
            orderData.getDiscountInfo() == null
                ? "" : orderData.getDiscountInfo().getUseType() == CouponTypeEnum.ACTIVITY.getKey() ? discountId : "",
            orderData.getDiscountInfo() == null ? "" : (orderData.getDiscountInfo().getUseType() == CouponTypeEnum.COUPONS.getKey()
                || orderData.getDiscountInfo().getUseType() == CouponTypeEnum.EXCHANGE.getKey()) ? discountId : ""), new BaseCallback<OrderPayCouponsListData>() {
            @Override
            protected void handleData(OrderPayCouponsListData data) {
                // Hidden before the body is checked, so both outcomes replace the loading page.
                hideLoadingPage(binding.tkTipPage);
                // A response with no data body is handled like a network error and offers a full
                // reload.
                if (data == null || data.getData() == null) {
                    showLoadErrorPage(binding.tkTipPage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCoupons(true);
                        }
                    });
                    return;
                }
                // Replacing couponsData drops every selection flag set by earlier taps; the new
                // response's flags decide which rows renderCoupons shows as checked.
                couponsData = data.getData();
                renderCoupons();
            }

            @Override
            protected void handleError(String code, String msg, String requestId) {
                // Retry always reloads with the full-page loading state, even when the failed call
                // was a silent refresh.
                showLoadErrorPage(binding.tkTipPage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCoupons(true);
                    }
                });
                // Records the failure through the presenter as a NETERROR log entry carrying the
                // error code, message and request id.
                presenter.logEvent("无法正常购票", activity.getClass().getSimpleName(),
                    UserLogData.LogType.NETERROR,
                    "[getCouponAndPriceChange]onError-code:" + code + ",msg:" + msg +",requestId:"+requestId);
            }
        });
    }

    /**
     * Rebuilds every section from couponsData and wires the footer buttons. It dereferences
     * couponsData without a null check, so it runs only after a successful load. Each visible
     * section clears its container before adding rows, so the repeated calls that follow refreshes
     * do not stack rows.
     */
    private void renderCoupons() {
        // On dismiss it restores full window alpha, reports how long the popup was open, and
        // resets tipsExposed so the next showing can report the tips click again.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                PingbackSender.getInstance().reportStayTime(context, System.currentTimeMillis() - startTime, PageTagTable.instance.getActivityAndCouponSelectRoot());
                tipsExposed = false;
            }
        });

        // Must run before any row is created: each create method appends an entry for every bean
        // already flagged selected. Without this step a refresh would duplicate entries and keep
        // check views from rows that were removed.
        selectedItems.clear();

        // Both activity sections start hidden and empty; the checks below show only those that
        // have content.
        binding.activityValidText.setVisibility(View.GONE);
        binding.activityValidLayout.setVisibility(View.GONE);
        binding.activityValidLayout.removeAllViews();
        binding.activityInvalidText.setVisibility(View.GONE);
        binding.activityInvalidLayout.setVisibility(View.GONE);
        binding.activityInvalidLayout.removeAllViews();

        // The valid activity section opens if the price change has an id, or if the plus card has
        // an id and is valid. Inside it, a price-change row is added whenever that bean exists,
        // even with an empty id, as long as the plus-card condition opened the section.
        if ((couponsData.getPriceChange() != null && !TextUtils.isEmpty(couponsData.getPriceChange().getPriceChangeId()))
            || (couponsData.getPlusCardPriceChange() != null && !TextUtils.isEmpty(couponsData.getPlusCardPriceChange().getPriceChangeId()) && couponsData.getPlusCardPriceChange().isValid())) {
            binding.activityValidText.setVisibility(View.VISIBLE);
            binding.activityValidLayout.setVisibility(View.VISIBLE);
            if (couponsData.getPriceChange() != null) {
                binding.activityValidLayout.addView(createPriceChangeView(couponsData.getPriceChange()));
            }

            if (couponsData.getPlusCardPriceChange() != null && couponsData.getPlusCardPriceChange().isValid()) {
                binding.activityValidLayout.addView(createPlusCardView(couponsData.getPlusCardPriceChange()));
            }
        }

        // An invalid plus card goes to its own section with no selection, and it needs no id to be
        // shown.
        if (couponsData.getPlusCardPriceChange() != null && !couponsData.getPlusCardPriceChange().isValid()) {
            binding.activityInvalidText.setVisibility(View.VISIBLE);
            binding.activityInvalidLayout.setVisibility(View.VISIBLE);
            binding.activityInvalidLayout.addView(createInvalidPlusCardView(couponsData.getPlusCardPriceChange()));
        }

        // The outer activity block shows when either offer has an id; unlike the valid check
        // above, plus-card validity is ignored here.
        if ((couponsData.getPriceChange() != null && !TextUtils.isEmpty(couponsData.getPriceChange().getPriceChangeId()))
            || (couponsData.getPlusCardPriceChange() != null && !TextUtils.isEmpty(couponsData.getPlusCardPriceChange().getPriceChangeId()))) {
            binding.activityLayout.setVisibility(View.VISIBLE);
        } else {
            binding.activityLayout.setVisibility(View.GONE);
        }

        // Only the first gift package in the list gets a row; the rest are ignored.
        if (couponsData.getGiftPackageToExchange() != null && couponsData.getGiftPackageToExchange().size() > 0) {
            // Cleared in both branches, so a refresh that no longer has a gift package removes the
            // old row.
            binding.bigGiftLayout.removeAllViews();
            binding.bigGiftLayout.setVisibility(View.VISIBLE);
            binding.bigGiftText.setVisibility(View.VISIBLE);
            binding.bigGiftLayout.addView(createGiftView(couponsData.getGiftPackageToExchange().get(0)));
        } else {
            binding.bigGiftLayout.removeAllViews();
            binding.bigGiftLayout.setVisibility(View.GONE);
            binding.bigGiftText.setVisibility(View.GONE);
        }

        // Tracked so that the empty state below appears only when both coupon lists are missing or
        // empty.
        boolean showValidCoupons = false;
        // A null coupon block, a null list and an empty list all hide the valid section.
        if (couponsData.getCoupon() == null || couponsData.getCoupon().getValid() == null || couponsData.getCoupon().getValid().size() <= 0) {
            binding.couponsValidTitleLayout.setVisibility(View.GONE);
            binding.couponsValidLayout.setVisibility(View.GONE);
        } else {
            showValidCoupons = true;
            binding.couponsValidTitleLayout.setVisibility(View.VISIBLE);
            binding.couponsValidLayout.setVisibility(View.VISIBLE);
            // The count badge is the size of the whole valid list, exchange coupons included.
            binding.couponsValidText.setText(String.valueOf(couponsData.getCoupon().getValid().size()));

            // removeAllViews runs only when the section is shown; a hidden section keeps its old
            // rows until it is shown again and rebuilt.
            binding.couponsValidLayout.removeAllViews();
            // Each item picks its layout: type COUPON_LIST_EXCHANGE gets the exchange row, any
            // other type the normal row. The list index is passed so the click handlers re-read
            // the bean from couponsData at tap time.
            for (int i = 0; i < couponsData.getCoupon().getValid().size(); i++) {
                if (couponsData.getCoupon().getValid().get(i).getCouponType() == CouponTypeEnum.COUPON_LIST_EXCHANGE.getKey()) {
                    binding.couponsValidLayout.addView(createExchangeValidView(couponsData.getCoupon().getValid().get(i), i));
                } else {
                    binding.couponsValidLayout.addView(createValidCouponView(couponsData.getCoupon().getValid().get(i), i));
                }
            }
        }

        boolean showInvalidCoupons = false;
        if (couponsData.getCoupon() == null || couponsData.getCoupon().getInvalid() == null || couponsData.getCoupon().getInvalid().size() <= 0) {
            binding.couponsInvalidLayout.setVisibility(View.GONE);
            binding.couponsInvalidTitleLayout.setVisibility(View.GONE);
        } else {
            showInvalidCoupons = true;
            binding.couponsInvalidLayout.setVisibility(View.VISIBLE);
            binding.couponsInvalidTitleLayout.setVisibility(View.VISIBLE);
            binding.couponsInvalidText.setText(String.valueOf(couponsData.getCoupon().getInvalid().size()));

            binding.couponsInvalidLayout.removeAllViews();
            // Same split as the valid list, but these rows cannot be selected.
            for (int i = 0; i < couponsData.getCoupon().getInvalid().size(); i++) {
                if (couponsData.getCoupon().getInvalid().get(i).getCouponType() == CouponTypeEnum.COUPON_LIST_EXCHANGE.getKey()) {
                    binding.couponsInvalidLayout.addView(createExchangeInvalidView(couponsData.getCoupon().getInvalid().get(i), i));
                } else {
                    binding.couponsInvalidLayout.addView(createInvalidCouponView(couponsData.getCoupon().getInvalid().get(i), i));
                }
            }
        }

        // Activity and gift sections are not counted here, so with only an activity offer and no
        // coupons the empty image still shows.
        if (!showValidCoupons && !showInvalidCoupons) {
            binding.emptyImage.setVisibility(View.VISIBLE);
            binding.emptyText.setVisibility(View.VISIBLE);
        } else {
            binding.emptyImage.setVisibility(View.GONE);
            binding.emptyText.setVisibility(View.GONE);
        }

        // The add button carries its pingback tag and, when tapped, also reports an explicit
        // click.
        binding.addText.setPingbackData(PageTagTable.instance.getActivityAndCouponSelectB2R1());
        // Opens an edit dialog to add a coupon by code. The code is bound to this order on the
        // server. A response counts as success only if its data carries a non-empty bossTicket;
        // then the list reloads without the loading page and the dialog closes.
        binding.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB4R2());
                // A fresh EditText is inflated on each tap, so text typed into an earlier dialog
                // is not kept.
                final EditText editText = (EditText) LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null);
                editText.setHint(R.string.add_coupons_tip);
                DialogUtils.showEditDialog((TkBaseActivity) context, context.getResources().getString(R.string.add_coupons), editText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        //绑定操作
                        TkBaseActivity activity = (TkBaseActivity) context;
                        activity.subscribe(activity.getNetworkApi().bindCoupon(editText.getText().toString(), "" + orderData.getOrderId()), new BaseCallback<BindCouponData>() {
                            @Override
                            protected void handleData(BindCouponData data) {
                                // A success response without data or without a bossTicket is shown
                                // as a failure, and the dialog stays open so the code can be
                                // corrected.
                                if (data.getData() == null || TextUtils.isEmpty(data.getData().getBossTicket())) {
                                    ToastUtils2.showToastRes(context, R.string.coupons_add_fail);
                                } else {
                                    ToastUtils2.showShortToast(context, data.getMsg());
                                    loadCoupons(false); //刷新数据
                                    // Closed only on success, so a rejected code can be edited and
                                    // sent again.
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            protected void handleError(String code, String msg, String requestId) {
                                // An empty error message falls back to the default failure text.
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtils2.showToastRes(context, R.string.coupons_add_fail);
                                } else {
                                    ToastUtils2.showShortToast(context, msg);
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only reports a pingback; no request is made.
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB4R1());
                    }
                }, false);
            }
        });
        // The add-coupon block exposure is reported on every render, including each silent
        // refresh.
        PingbackSender.getInstance().reportBlockExposure(context, PageTagTable.instance.getActivityAndCouponSelectB4());

        binding.notUseCouponsText.setPingbackData(PageTagTable.instance.getActivityAndCouponSelectB3R1());
        // Submits the current selection. getSelectedType gives the first entry's type, or the
        // NOT_USE key when nothing is selected; joinSelectedIds gives the comma list, or "" when
        // nothing is selected. The popup dismisses at once and does not wait for the presenter,
        // and both callback branches do nothing here.
        binding.notUseCouponsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectDiscount(getSelectedType(), joinSelectedIds(), new CouponActionListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dismiss();
            }
        });

    }

    /**
     * Builds the row for the order's price-change activity, using the shared activity layout with
     * the plus-card label hidden. A bean already flagged selected gets its check shown and an
     * ACTIVITY entry in selectedItems. A tap toggles the row; selecting goes through selectCoupon,
     * which clears every other choice because ACTIVITY is not EXCHANGE.
     */
    private View createPriceChangeView(OrderPayCouponsListData.DataBean.PriceChangeBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_order_pay_coupons_activity_valid_item, binding.activityValidLayout, false);
        final TicketsBaseRelativeLayout contentLayout = view.findViewById(R.id.order_pay_coupons_activity_valid_layout_content);
        TextView activityNameText = view.findViewById(R.id.order_pay_coupons_activity_valid_tv_activity_name);
        TextView plusCardText = view.findViewById(R.id.order_pay_coupons_activity_valid_tv_plus_card);
        TextView activityDescText = view.findViewById(R.id.order_pay_coupons_activity_valid_tv_activity_desc);
        final ImageView activityCheck = view.findViewById(R.id.order_pay_coupons_activity_valid_iv_activity_check);
        final RelativeLayout tipsLayout = view.findViewById(R.id.order_pay_coupons_activity_valid_layout_tips);
        final ExpandableTextView activityTipsText = view.findViewById(R.id.order_pay_coupons_activity_valid_tv_activity_tips);
        final ImageView arrow = view.findViewById(R.id.order_pay_coupons_activity_valid_layout_arrow);

        activityNameText.setText(bean.getDisplayName());
        plusCardText.setVisibility(View.GONE);
        // Description and tips go through highlightHashtags with black as the highlight color; the
        // invalid plus-card row uses gray.
        activityDescText.setText(StringUtils2.highlightHashtags(bean.getDisplaySubName(), context.getResources().getColor(R.color.color_black), true));
        activityTipsText.setText(StringUtils2.highlightHashtags(bean.getDisCountDesc(), context.getResources().getColor(R.color.color_black), true));

        if (bean.isSelected()) {
            activityCheck.setVisibility(View.VISIBLE);
            selectedItems.add(new CouponSelection(CouponTypeEnum.ACTIVITY, bean.getPriceChangeId(), activityCheck));
        } else {
            activityCheck.setVisibility(View.GONE);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean flag is set after selectCoupon, because selectCoupon calls
                // clearSelection, which resets this bean as well. Setting it first would undo it.
                if (!bean.isSelected()) {
                    //使用优惠活动
                    selectCoupon(CouponTypeEnum.ACTIVITY, bean.getPriceChangeId(), activityCheck);
                    bean.setSelected(true);
                } else {
                    //取消使用优惠
                    removeSelection(bean.getPriceChangeId());
                    bean.setSelected(false);
                }
            }
        });

        // With no tips text the arrow stays hidden. Otherwise its visibility is decided by the
        // line-count callback once the text has been measured.
        if (TextUtils.isEmpty(bean.getDisCountDesc())) {
            arrow.setVisibility(View.GONE);
        } else {
            activityTipsText.setMyCaculateLinesListener(new ExpandableTextView.LinesCalculatedListener() {
                @Override
                public void onLinesCalculated(boolean isOverflow, int lines) {
                    if (isOverflow) {
                        arrow.setVisibility(View.GONE);
                    } else {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The whole tips area toggles the expandable text by forwarding a click to it.
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityTipsText.onClick(activityTipsText);
            }
        });
        // The first expand or collapse on any row during this showing sends the tips pingback; the
        // arrow drawable then follows the new state.
        activityTipsText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!tipsExposed) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB2R4());
                    tipsExposed = true;
                }

                if (isExpanded) {
                    arrow.setBackgroundResource(R.drawable.market_mark_takeup);
                } else {
                    arrow.setBackgroundResource(R.drawable.market_mark_unfold);
                }
            }
        });

        return view;
    }

    /**
     * Same row as createPriceChangeView, but for a valid plus card: the label text is shown and
     * the selection is recorded as PLUS_CARD. Selecting it through selectCoupon clears every other
     * choice, so tapping cannot leave both the price change and the plus card selected.
     */
    private View createPlusCardView(OrderPayCouponsListData.DataBean.PlusCardPriceChangeBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_order_pay_coupons_activity_valid_item, binding.activityValidLayout, false);
        final TicketsBaseRelativeLayout contentLayout = view.findViewById(R.id.order_pay_coupons_activity_valid_layout_content);
        TextView activityNameText = view.findViewById(R.id.order_pay_coupons_activity_valid_tv_activity_name);
        TextView plusCardText = view.findViewById(R.id.order_pay_coupons_activity_valid_tv_plus_card);
        TextView activityDescText = view.findViewById(R.id.order_pay_coupons_activity_valid_tv_activity_desc);
        final ImageView activityCheck = view.findViewById(R.id.order_pay_coupons_activity_valid_iv_activity_check);
        final RelativeLayout tipsLayout = view.findViewById(R.id.order_pay_coupons_activity_valid_layout_tips);
        final ExpandableTextView activityTipsText = view.findViewById(R.id.order_pay_coupons_activity_valid_tv_activity_tips);
        final ImageView arrow = view.findViewById(R.id.order_pay_coupons_activity_valid_layout_arrow);

        activityNameText.setText(bean.getDisplayName());
        plusCardText.setText(bean.getDisplayLabel());
        plusCardText.setVisibility(View.VISIBLE);
        activityDescText.setText(StringUtils2.highlightHashtags(bean.getDisplaySubName(), context.getResources().getColor(R.color.color_black), true));
        activityTipsText.setText(StringUtils2.highlightHashtags(bean.getDisCountDesc(), context.getResources().getColor(R.color.color_black), true));

        if (bean.isSelected()) {
            activityCheck.setVisibility(View.VISIBLE);
            selectedItems.add(new CouponSelection(CouponTypeEnum.PLUS_CARD, bean.getPriceChangeId(), activityCheck));
        } else {
            activityCheck.setVisibility(View.GONE);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the price change, the flag is set after selectCoupon so that
                // clearSelection does not reset it.
                if (!bean.isSelected()) {
                    selectCoupon(CouponTypeEnum.PLUS_CARD, bean.getPriceChangeId(), activityCheck);
                    bean.setSelected(true);
                } else {
                    //取消使用优惠
                    removeSelection(bean.getPriceChangeId());
                    bean.setSelected(false);
                }
            }
        });

        if (TextUtils.isEmpty(bean.getDisCountDesc())) {
            arrow.setVisibility(View.GONE);
        } else {
            activityTipsText.setMyCaculateLinesListener(new ExpandableTextView.LinesCalculatedListener() {
                @Override
                public void onLinesCalculated(boolean isOverflow, int lines) {
                    if (isOverflow) {
                        arrow.setVisibility(View.GONE);
                    } else {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityTipsText.onClick(activityTipsText);
            }
        });
        activityTipsText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!tipsExposed) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB2R4());
                    tipsExposed = true;
                }

                if (isExpanded) {
                    arrow.setBackgroundResource(R.drawable.market_mark_takeup);
                } else {
                    arrow.setBackgroundResource(R.drawable.market_mark_unfold);
                }
            }
        });

        return view;
    }

    /**
     * Display-only row for an invalid plus card: it has no check view and no tap handler on its
     * content, so it never enters selectedItems. Only the tips area reacts, with the same expand
     * and pingback behaviour as the valid rows.
     */
    private View createInvalidPlusCardView(OrderPayCouponsListData.DataBean.PlusCardPriceChangeBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_order_pay_coupons_activity_invalid_item, binding.activityInvalidLayout, false);
        final TicketsBaseRelativeLayout contentLayout = view.findViewById(R.id.order_pay_coupons_activity_invalid_layout_content);
        TextView activityNameText = view.findViewById(R.id.order_pay_coupons_activity_invalid_tv_activity_name);
        TextView plusCardText = view.findViewById(R.id.order_pay_coupons_activity_invalid_tv_plus_card);
        TextView activityDescText = view.findViewById(R.id.order_pay_coupons_activity_invalid_tv_activity_desc);
        final RelativeLayout tipsLayout = view.findViewById(R.id.order_pay_coupons_activity_invalid_layout_tips);
        final ExpandableTextView activityTipsText = view.findViewById(R.id.order_pay_coupons_activity_invalid_tv_activity_tips);
        final ImageView arrow = view.findViewById(R.id.order_pay_coupons_activity_invalid_layout_arrow);

        activityNameText.setText(bean.getDisplayName());
        plusCardText.setText(bean.getDisplayLabel());
        plusCardText.setVisibility(View.VISIBLE);
        activityDescText.setText(StringUtils2.highlightHashtags(bean.getDisplaySubName(), context.getResources().getColor(R.color.color_gray), true));
        activityTipsText.setText(StringUtils2.highlightHashtags(bean.getDisCountDesc(), context.getResources().getColor(R.color.color_gray), true));

        if (TextUtils.isEmpty(bean.getDisCountDesc())) {
            arrow.setVisibility(View.GONE);
        } else {
            activityTipsText.setMyCaculateLinesListener(new ExpandableTextView.LinesCalculatedListener() {
                @Override
                public void onLinesCalculated(boolean isOverflow, int lines) {
                    if (isOverflow) {
                        arrow.setVisibility(View.GONE);
                    } else {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityTipsText.onClick(activityTipsText);
            }
        });
        activityTipsText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!tipsExposed) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB2R4());
                    tipsExposed = true;
                }

                if (isExpanded) {
                    arrow.setBackgroundResource(R.drawable.market_mark_takeup);
                } else {
                    arrow.setBackgroundResource(R.drawable.market_mark_unfold);
                }
            }
        });

        return view;
    }

    /**
     * Builds a selectable row for a normal coupon at the given index of the valid list. The
     * selection is keyed by the coupon's bossTicket and recorded as COUPONS, so picking it clears
     * any activity, plus-card or exchange choice. The bean argument fills the texts, and the click
     * handler reads the selection flag from couponsData by index, which is the same element
     * renderCoupons passed in.
     */
    private View createValidCouponView(OrderPayCouponsListData.DataBean.CouponBean.ValidBean bean, final int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_order_pay_coupons_valid_item, binding.couponsValidLayout, false);
        final TicketsBaseRelativeLayout contentLayout = view.findViewById(R.id.order_pay_coupons_coupons_valid_layout_content);
        TextView couponsPriceText = view.findViewById(R.id.order_pay_coupons_valid_tv_coupon_price);
        LinearLayout couponsLabelLayout = view.findViewById(R.id.order_pay_coupons_valid_layout_label);
        TextView couponsLabel1Text = view.findViewById(R.id.order_pay_coupons_valid_tv_label1);
        TextView couponsLabel2Text = view.findViewById(R.id.order_pay_coupons_valid_tv_label2);
        TextView couponsNameText = view.findViewById(R.id.order_pay_coupons_valid_tv_coupon_name);
        TextView couponsRemainDateText = view.findViewById(R.id.order_pay_coupons_valid_tv_coupon_time);
        final ImageView couponsCheck = view.findViewById(R.id.order_pay_coupons_valid_iv_coupons_valid_check);
        final ExpandableTextView couponsTipsText = view.findViewById(R.id.order_pay_coupons_tv_coupons_valid_tips);
        final ImageView arrow = view.findViewById(R.id.order_pay_coupons_layout_coupons_valid_arrow);
        RelativeLayout arrowClickLayout = view.findViewById(R.id.order_pay_coupons_layout_valid_tips);
        TextView exchangeText = view.findViewById(R.id.expandable_text);
        ImageView giftIcon = view.findViewById(R.id.order_pay_coupons_valid_item_iv_gift);

        // Price, name, availability and tips are shown as the bean gives them, with no formatting.
        couponsPriceText.setText(bean.getDisCountStr());
        couponsNameText.setText(bean.getDisplayName());
        couponsRemainDateText.setText(bean.getAvailableTips());
        couponsTipsText.setText(bean.getDesc());
        giftIcon.setVisibility(bean.isGiftPackage() ? View.VISIBLE : View.GONE);

        // Valid rows, including gift and exchange rows, use pingback tag B2R2; invalid rows use
        // B2R3.
        contentLayout.setPingbackData(PageTagTable.instance.getActivityAndCouponSelectB2R2());

        // The label box is hidden only when both sub-name and sub-type are empty; otherwise each
        // label shows only if its own text is present. Sub-type fills label1 and sub-name fills
        // label2.
        if (TextUtils.isEmpty(bean.getDisplaySubName()) && TextUtils.isEmpty(bean.getDisplaySubType())) {
            couponsLabelLayout.setVisibility(View.GONE);
        } else {
            couponsLabelLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getDisplaySubName())) {
                couponsLabel2Text.setVisibility(View.VISIBLE);
                couponsLabel2Text.setText(bean.getDisplaySubName());
            } else {
                couponsLabel2Text.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getDisplaySubType())) {
                couponsLabel1Text.setVisibility(View.VISIBLE);
                couponsLabel1Text.setText(bean.getDisplaySubType());
            } else {
                couponsLabel1Text.setVisibility(View.GONE);
            }
        }

        if (bean.isSelected()) {
            couponsCheck.setVisibility(View.VISIBLE);
            // Recorded without a bean, because only exchange entries need one for eviction.
            selectedItems.add(new CouponSelection(CouponTypeEnum.COUPONS, couponsData.getCoupon().getValid().get(index).getBossTicket(), couponsCheck));
        } else {
            couponsCheck.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.getDesc())) {
            arrow.setVisibility(View.GONE);
        } else {
            couponsTipsText.setMyCaculateLinesListener(new ExpandableTextView.LinesCalculatedListener() {
                @Override
                public void onLinesCalculated(boolean isOverflow, int lines) {
                    if (isOverflow) {
                        arrow.setVisibility(View.GONE);
                    } else {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from couponsData at tap time, so a selection that another row's
                // tap cleared is seen here.
                if (!couponsData.getCoupon().getValid().get(index).isSelected()) {
                    //使用优惠券
                    selectCoupon(CouponTypeEnum.COUPONS, couponsData.getCoupon().getValid().get(index).getBossTicket(), couponsCheck);
                    // Set after selectCoupon, because its clearSelection would otherwise reset
                    // this flag.
                    couponsData.getCoupon().getValid().get(index).setSelected(true);
                } else {
                    removeSelection(couponsData.getCoupon().getValid().get(index).getBossTicket());
                    couponsData.getCoupon().getValid().get(index).setSelected(false);
                }
            }
        });

        arrowClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsTipsText.onClick(couponsTipsText);
            }
        });
        couponsTipsText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!tipsExposed) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB2R4());
                    tipsExposed = true;
                }

                if (isExpanded) {
                    arrow.setBackgroundResource(R.drawable.market_mark_takeup);
                } else {
                    arrow.setBackgroundResource(R.drawable.market_mark_unfold);
                }
            }
        });

        return view;
    }

    /**
     * Display-only row for a coupon in the invalid list: it has no check view, a tap on its
     * content changes no selection, and nothing is added to selectedItems. Labels, tips and the
     * gift icon follow the same rules as the valid row.
     */
    private View createInvalidCouponView(OrderPayCouponsListData.DataBean.CouponBean.InvalidBean bean, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_order_pay_coupons_invalid_item, binding.couponsInvalidLayout, false);
        final TicketsBaseRelativeLayout contentLayout = view.findViewById(R.id.order_pay_coupons_coupons_invalid_layout_content);
        TextView couponsPriceText = view.findViewById(R.id.order_pay_coupons_invalid_tv_coupon_price);
        LinearLayout couponsLabelLayout = view.findViewById(R.id.order_pay_coupons_invalid_layout_label);
        TextView couponsLabel1Text = view.findViewById(R.id.order_pay_coupons_invalid_tv_label1);
        TextView couponsLabel2Text = view.findViewById(R.id.order_pay_coupons_invalid_tv_label2);
        TextView couponsNameText = view.findViewById(R.id.order_pay_coupons_invalid_tv_coupon_name);
        TextView couponsRemainDateText = view.findViewById(R.id.order_pay_coupons_invalid_tv_coupon_time);
        final ExpandableTextView couponsTipsText = view.findViewById(R.id.order_pay_coupons_tv_coupons_invalid_tips);
        final ImageView arrow = view.findViewById(R.id.order_pay_coupons_layout_coupons_invalid_arrow);
        RelativeLayout arrowClickLayout = view.findViewById(R.id.order_pay_coupons_layout_invalid_tips);
        TextView exchangeText = view.findViewById(R.id.expandable_text);
        ImageView giftIcon = view.findViewById(R.id.order_pay_coupons_invalid_item_iv_gift);

        couponsPriceText.setText(bean.getDisCountStr());
        couponsNameText.setText(bean.getDisplayName());
        couponsRemainDateText.setText(bean.getAvailableTips());
        couponsTipsText.setText(bean.getDesc());
        giftIcon.setVisibility(bean.isGiftPackage() ? View.VISIBLE : View.GONE);

        contentLayout.setPingbackData(PageTagTable.instance.getActivityAndCouponSelectB2R3());

        if (TextUtils.isEmpty(bean.getDisplaySubName()) && TextUtils.isEmpty(bean.getDisplaySubType())) {
            couponsLabelLayout.setVisibility(View.GONE);
        } else {
            couponsLabelLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getDisplaySubName())) {
                couponsLabel2Text.setVisibility(View.VISIBLE);
                couponsLabel2Text.setText(bean.getDisplaySubName());
            } else {
                couponsLabel2Text.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getDisplaySubType())) {
                couponsLabel1Text.setVisibility(View.VISIBLE);
                couponsLabel1Text.setText(bean.getDisplaySubType());
            } else {
                couponsLabel1Text.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(bean.getDesc())) {
            arrow.setVisibility(View.GONE);
        } else {
            couponsTipsText.setMyCaculateLinesListener(new ExpandableTextView.LinesCalculatedListener() {
                @Override
                public void onLinesCalculated(boolean isOverflow, int lines) {
                    if (isOverflow) {
                        arrow.setVisibility(View.GONE);
                    } else {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        arrowClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsTipsText.onClick(couponsTipsText);
            }
        });

        couponsTipsText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!tipsExposed) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB2R4());
                    tipsExposed = true;
                }

                if (isExpanded) {
                    arrow.setBackgroundResource(R.drawable.market_mark_takeup);
                } else {
                    arrow.setBackgroundResource(R.drawable.market_mark_unfold);
                }
            }
        });

        return view;
    }

    /**
     * Builds the row for the first exchangeable gift package. The row has no selection state. Its
     * exchange button opens ExchangeDialog, and each outcome of that dialog reloads the list
     * without the loading page, so the new state comes from the server.
     */
    private View createGiftView(OrderPayCouponsListData.DataBean.GiftPackageToExchangeBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_order_pay_coupons_big_gift_item, binding.bigGiftLayout, false);
        TicketsBaseRelativeLayout contentLayout = view.findViewById(R.id.order_pay_coupons_coupons_big_gift_layout_content);
        TextView couponsPriceText = view.findViewById(R.id.order_pay_coupons_big_gift_tv_coupon_price);
        LinearLayout couponsLabelLayout = view.findViewById(R.id.order_pay_coupons_big_gift_layout_label);
        TextView couponsLabel1Text = view.findViewById(R.id.order_pay_coupons_big_gift_tv_label1);
        TextView couponsLabel2Text = view.findViewById(R.id.order_pay_coupons_big_gift_tv_label2);
        TextView couponsNameText = view.findViewById(R.id.order_pay_coupons_big_gift_tv_coupon_name);
        TextView couponsRemainDateText = view.findViewById(R.id.order_pay_coupons_big_gift_tv_coupon_time);
        final ExpandableTextView couponsTipsText = view.findViewById(R.id.order_pay_coupons_tv_coupons_big_gift_tips);
        TextView exchangeText = view.findViewById(R.id.order_pay_coupons_tv_coupons_big_gift_exchange);
        RelativeLayout tipsLayout = view.findViewById(R.id.order_pay_coupons_layout_big_gift_tips);
        TextView expandableText = view.findViewById(R.id.expandable_text);

        // couponValue is cast to int, which drops any fraction: 12.9 is shown as 12.
        couponsPriceText.setText("" + (int) bean.getCouponValue());
        couponsNameText.setText(bean.getDisplayName());
        couponsRemainDateText.setText(bean.getAvailableTips());
        couponsTipsText.setText(bean.getDesc());

        contentLayout.setPingbackData(PageTagTable.instance.getActivityAndCouponSelectB2R2());

        if (TextUtils.isEmpty(bean.getDisplaySubName()) && TextUtils.isEmpty(bean.getDisplaySubType())) {
            couponsLabelLayout.setVisibility(View.GONE);
        } else {
            couponsLabelLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getDisplaySubName())) {
                couponsLabel2Text.setVisibility(View.VISIBLE);
                couponsLabel2Text.setText(bean.getDisplaySubName());
            } else {
                couponsLabel2Text.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getDisplaySubType())) {
                couponsLabel1Text.setVisibility(View.VISIBLE);
                couponsLabel1Text.setText(bean.getDisplaySubType());
            } else {
                couponsLabel1Text.setVisibility(View.GONE);
            }
        }

        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsTipsText.onClick(couponsTipsText);
            }
        });
        // This row has no arrow, so the listener only sends the once-per-showing tips pingback.
        couponsTipsText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!tipsExposed) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB2R4());
                    tipsExposed = true;
                }
            }
        });

        exchangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source price and value are passed cast to int, like the displayed price,
                // together with the destination id and the tip text for the exchange.
                ExchangeDialog exchangeDialog = new ExchangeDialog(context, (int) bean.getCouponPriceSrc(), (int) bean.getCouponValue(),
                    bean.getExchangedDestId(), bean.getExchangeTip(), new ExchangeDialog.ExchangeListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        loadCoupons(false);
                    }

                    @Override
                    public void onSuccess(Dialog dialog, String discountId) {
                        dialog.dismiss();
                        ToastUtils2.showShortToast(context, "兑换成功");
                        // After a successful exchange the new discount id is submitted at once
                        // with type key 2. The list reloads only when the presenter confirms; if
                        // it cancels, the list stays as it was.
                        presenter.selectDiscount(2, discountId, new CouponActionListener() {
                            @Override
                            public void onConfirm() {
                                loadCoupons(false);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }

                    @Override
                    public void onError(Dialog dialog, String error, String msg, String requestId) {
                        // Only msg is shown in the toast; the error code and request id are not
                        // displayed.
                        ToastUtils2.showShortToast(context, msg);
                        dialog.dismiss();
                        loadCoupons(false);
                    }
                });
                exchangeDialog.show();
            }
        });

        return view;
    }

    /**
     * Builds a selectable row for an exchange coupon from the valid list. Unlike the normal coupon
     * row it has no price text, and it records selections as EXCHANGE with the bean attached, so
     * selectCoupon can clear that bean's flag when it evicts the oldest exchange entry. Several
     * exchange coupons can be selected together, up to orderData.getCount().
     */
    private View createExchangeValidView(OrderPayCouponsListData.DataBean.CouponBean.ValidBean bean, final int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_order_pay_exchange_coupons_valid_item, binding.couponsValidLayout, false);
        TicketsBaseRelativeLayout contentLayout = view.findViewById(R.id.order_pay_exchange_coupons_valid_layout_content);
        LinearLayout couponsLabelLayout = view.findViewById(R.id.order_pay_exchange_coupons_valid_layout_label);
        TextView couponsLabel1Text = view.findViewById(R.id.order_pay_exchange_coupons_valid_tv_label1);
        TextView couponsLabel2Text = view.findViewById(R.id.order_pay_exchange_coupons_valid_tv_label2);
        TextView couponsNameText = view.findViewById(R.id.order_pay_exchange_coupons_valid_tv_coupon_name);
        TextView couponsRemainDateText = view.findViewById(R.id.order_pay_exchange_coupons_valid_tv_coupon_time);
        ImageView giftIcon = view.findViewById(R.id.order_pay_exchange_coupons_valid_item_iv_gift);
        final ExpandableTextView couponsTipsText = view.findViewById(R.id.order_pay_exchange_coupons_tv_coupons_valid_tips);
        final ImageView arrow = view.findViewById(R.id.order_pay_exchange_coupons_layout_coupons_valid_arrow);
        RelativeLayout arrowClickLayout = view.findViewById(R.id.order_pay_exchange_coupons_layout_valid_tips);
        final ImageView couponsCheck = view.findViewById(R.id.order_pay_exchange_coupons_valid_iv_coupons_valid_check);

        couponsNameText.setText(bean.getDisplayName());
        couponsRemainDateText.setText(bean.getAvailableTips());
        couponsCheck.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        giftIcon.setVisibility(bean.isGiftPackage() ? View.VISIBLE : View.GONE);
        couponsTipsText.setText(bean.getDesc());

        contentLayout.setPingbackData(PageTagTable.instance.getActivityAndCouponSelectB2R2());

        if (TextUtils.isEmpty(bean.getDisplaySubName()) && TextUtils.isEmpty(bean.getDisplaySubType())) {
            couponsLabelLayout.setVisibility(View.GONE);
        } else {
            couponsLabelLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getDisplaySubName())) {
                couponsLabel2Text.setVisibility(View.VISIBLE);
                couponsLabel2Text.setText(bean.getDisplaySubName());
            } else {
                couponsLabel2Text.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getDisplaySubType())) {
                couponsLabel1Text.setVisibility(View.VISIBLE);
                couponsLabel1Text.setText(bean.getDisplaySubType());
            } else {
                couponsLabel1Text.setVisibility(View.GONE);
            }
        }

        if (bean.isSelected()) {
            couponsCheck.setVisibility(View.VISIBLE);
            // The bean is attached so that eviction in selectCoupon can reset its selected flag.
            selectedItems.add(new CouponSelection(CouponTypeEnum.EXCHANGE, couponsData.getCoupon().getValid().get(index).getBossTicket(), couponsCheck, bean));
        } else {
            couponsCheck.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.getDesc())) {
            arrow.setVisibility(View.GONE);
        } else {
            couponsTipsText.setMyCaculateLinesListener(new ExpandableTextView.LinesCalculatedListener() {
                @Override
                public void onLinesCalculated(boolean isOverflow, int lines) {
                    if (isOverflow) {
                        arrow.setVisibility(View.GONE);
                    } else {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live flag by index. Selecting adds this coupon next to other exchange
                // picks instead of replacing them.
                if (!couponsData.getCoupon().getValid().get(index).isSelected()) {
                    //使用兑换券
                    selectCoupon(CouponTypeEnum.EXCHANGE, couponsData.getCoupon().getValid().get(index).getBossTicket(), couponsCheck, bean);
                    couponsData.getCoupon().getValid().get(index).setSelected(true);
                } else {
                    removeSelection(couponsData.getCoupon().getValid().get(index).getBossTicket());
                    couponsData.getCoupon().getValid().get(index).setSelected(false);
                }
            }
        });

        arrowClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsTipsText.onClick(couponsTipsText);
            }
        });
        couponsTipsText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!tipsExposed) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB2R4());
                    tipsExposed = true;
                }

                if (isExpanded) {
                    arrow.setBackgroundResource(R.drawable.market_mark_takeup);
                } else {
                    arrow.setBackgroundResource(R.drawable.market_mark_unfold);
                }
            }
        });

        return view;
    }

    /**
     * Display-only row for an invalid exchange coupon: it has no check view and no content click
     * handler, so it never enters selectedItems.
     */
    private View createExchangeInvalidView(OrderPayCouponsListData.DataBean.CouponBean.InvalidBean bean, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_order_pay_exchange_coupons_invalid_item, binding.couponsInvalidLayout, false);
        TicketsBaseRelativeLayout contentLayout = view.findViewById(R.id.order_pay_exchange_coupons_invalid_layout_content);
        LinearLayout couponsLabelLayout = view.findViewById(R.id.order_pay_exchange_coupons_invalid_layout_label);
        TextView couponsLabel1Text = view.findViewById(R.id.order_pay_exchange_coupons_invalid_tv_label1);
        TextView couponsLabel2Text = view.findViewById(R.id.order_pay_exchange_coupons_invalid_tv_label2);
        TextView couponsNameText = view.findViewById(R.id.order_pay_exchange_coupons_invalid_tv_coupon_name);
        TextView couponsRemainDateText = view.findViewById(R.id.order_pay_exchange_coupons_invalid_tv_coupon_time);
        ImageView giftIcon = view.findViewById(R.id.order_pay_exchange_coupons_invalid_item_iv_gift);
        final ExpandableTextView couponsTipsText = view.findViewById(R.id.order_pay_exchange_coupons_tv_coupons_invalid_tips);
        final ImageView arrow = view.findViewById(R.id.order_pay_exchange_coupons_layout_coupons_invalid_arrow);
        RelativeLayout arrowClickLayout = view.findViewById(R.id.order_pay_exchange_coupons_layout_invalid_tips);

        couponsNameText.setText(bean.getDisplayName());
        couponsRemainDateText.setText(bean.getAvailableTips());
        couponsTipsText.setText(bean.getDesc());
        giftIcon.setVisibility(bean.isGiftPackage() ? View.VISIBLE : View.GONE);

        contentLayout.setPingbackData(PageTagTable.instance.getActivityAndCouponSelectB2R3());

        if (TextUtils.isEmpty(bean.getDisplaySubName()) && TextUtils.isEmpty(bean.getDisplaySubType())) {
            couponsLabelLayout.setVisibility(View.GONE);
        } else {
            couponsLabelLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getDisplaySubName())) {
                couponsLabel2Text.setVisibility(View.VISIBLE);
                couponsLabel2Text.setText(bean.getDisplaySubName());
            } else {
                couponsLabel2Text.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getDisplaySubType())) {
                couponsLabel1Text.setVisibility(View.VISIBLE);
                couponsLabel1Text.setText(bean.getDisplaySubType());
            } else {
                couponsLabel1Text.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(bean.getDesc())) {
            arrow.setVisibility(View.GONE);
        } else {
            couponsTipsText.setMyCaculateLinesListener(new ExpandableTextView.LinesCalculatedListener() {
                @Override
                public void onLinesCalculated(boolean isOverflow, int lines) {
                    if (isOverflow) {
                        arrow.setVisibility(View.GONE);
                    } else {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        arrowClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsTipsText.onClick(couponsTipsText);
            }
        });

        couponsTipsText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!tipsExposed) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getActivityAndCouponSelectB2R4());
                    tipsExposed = true;
                }

                if (isExpanded) {
                    arrow.setBackgroundResource(R.drawable.market_mark_takeup);
                } else {
                    arrow.setBackgroundResource(R.drawable.market_mark_unfold);
                }
            }
        });

        return view;
    }

    /**
     * Undoes one selection by id: hides that entry's check and drops the entry from the list. The
     * loop stops at the first match, so only one entry is removed; an id not in the list changes
     * nothing. Bean flags are not touched here, because each caller resets its own bean's flag.
     */
    private void removeSelection(String couponId) {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).couponId.equals(couponId)) {
                if (selectedItems.get(i).checkView != null) {
                    selectedItems.get(i).checkView.setVisibility(View.GONE);
                }
                selectedItems.remove(i);
                break;
            }
        }
    }

    /**
     * Adds one choice and enforces the mixing rules. A non-exchange choice is exclusive: all model
     * flags are reset, every shown check is hidden and the list is emptied before it is added. An
     * exchange choice first drops everything if any non-exchange entry is present; then, if the
     * list already holds orderData.getCount() entries, it evicts the oldest. Example: with count 2
     * and exchanges [A, B] selected, tapping C unchecks A and leaves [B, C]; tapping an activity
     * next leaves [activity].
     */
    private void selectCoupon(CouponTypeEnum type, String couponId, ImageView checkView, OrderPayCouponsListData.DataBean.CouponBean.ValidBean couponBean) {
        if (type == CouponTypeEnum.EXCHANGE) {
            // 如果是兑换类，检测是否有普通类已选
            boolean containExchange = false;
            for (CouponSelection selectedCoupon : selectedItems) {
                if (selectedCoupon.type != CouponTypeEnum.EXCHANGE) {
                    containExchange = true;
                    break;
                }
            }
            if (containExchange) {
                // clearSelection resets only the beans' flags; the loop below hides the checks
                // those entries still show.
                clearSelection();
                // 清除显示的选择
                for (CouponSelection selection : selectedItems) {
                    if (selection.checkView != null)
                        selection.checkView.setVisibility(View.GONE);
                }

                // Emptied only after the checks are hidden, because the loop needs the entries to
                // reach their views.
                selectedItems.clear();
            }
            // 已选兑换券数量达到订单数量时，取消最早的选择
            if (selectedItems.size() >= orderData.getCount()) {
                // 取消第1个
                if (selectedItems.get(0) != null)
                    selectedItems.get(0).couponBean.setSelected(false);
                if (selectedItems.get(0).checkView != null)
                    selectedItems.get(0).checkView.setVisibility(View.GONE);
                // Removing index 0 keeps the list in tap order, so the next eviction takes the
                // next oldest.
                selectedItems.remove(0);
            }
        } else {
            // A non-exchange choice replaces every current choice, exchange coupons included.
            clearSelection();
            // 清除显示的选择
            for (CouponSelection selection : selectedItems) {
                if (selection.checkView != null)
                    selection.checkView.setVisibility(View.GONE);
            }

            selectedItems.clear();
        }

        // The check for the new entry is shown here; the callers then set the bean's flag.
        if (checkView != null)
            checkView.setVisibility(View.VISIBLE);
        selectedItems.add(new CouponSelection(type, couponId, checkView, couponBean));
    }

    /**
     * Overload for choices that need no bean: activity, plus card and normal coupons.
     */
    private void selectCoupon(CouponTypeEnum type, String couponId, ImageView checkView) {
        selectCoupon(type, couponId, checkView, null);
    }

    /**
     * Resets the selected flag on the price change, the plus card and every valid coupon in
     * couponsData, without touching views or selectedItems. Invalid coupons are not reset. Each
     * step checks for null, so before the first load the method does nothing.
     */
    private void clearSelection() {
        //清除已存在的所有选择优惠
        if (couponsData != null && couponsData.getPlusCardPriceChange() != null) {
            couponsData.getPlusCardPriceChange().setSelected(false);
        }
        if (couponsData != null && couponsData.getPriceChange() != null) {
            couponsData.getPriceChange().setSelected(false);
        }
        if (couponsData != null && couponsData.getCoupon() != null && couponsData.getCoupon().getValid() != null) {
            for (OrderPayCouponsListData.DataBean.CouponBean.ValidBean bean : couponsData.getCoupon().getValid()) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * Joins the selected ids with commas in tap order, then removes the trailing comma. The ids
     * "t1" and "t2" give "t1,t2", and an empty selection returns "" before any character is
     * deleted.
     */
    private String joinSelectedIds() {
        StringBuilder builder = new StringBuilder();
        for (CouponSelection couponSelection : selectedItems) {
            builder.append(couponSelection.couponId);
            builder.append(",");
        }

        if (builder.length() == 0) {
            return "";
        }

        builder.deleteCharAt(builder.length() - 1);

        return builder.toString();
    }

    /**
     * Reports the first entry's type key as the type of the whole selection. After any tap,
     * selectCoupon leaves the list holding a single type, so the first entry stands for all of
     * them. With nothing selected it returns the NOT_USE key.
     */
    private int getSelectedType() {
        if (selectedItems.size() == 0) {
            return CouponTypeEnum.NOT_USE.getKey();
        } else {
            return selectedItems.get(0).type.getKey();
        }
    }

    /**
     * One entry of selectedItems: the discount kind, the id sent on submit, the row's check view
     * to hide on deselection, and, for exchange coupons, the bean whose flag eviction resets.
     */
    class CouponSelection {
        public CouponTypeEnum type;
        public String couponId;
        public ImageView checkView;
        public OrderPayCouponsListData.DataBean.CouponBean.ValidBean couponBean; // 针对兑换券的细则，其他类型不用传

        /**
         * Leaves couponBean null. Used for activity, plus-card and normal coupon entries, which
         * are never evicted by count.
         */
        public CouponSelection(CouponTypeEnum type, String couponId, ImageView checkView) {
            this.type = type;
            this.couponId = couponId;
            this.checkView = checkView;
        }

        public CouponSelection(CouponTypeEnum type, String couponId, ImageView checkView, OrderPayCouponsListData.DataBean.CouponBean.ValidBean couponBean) {
            this.type = type;
            this.couponId = couponId;
            this.checkView = checkView;
            this.couponBean = couponBean;
        }
    }

    /**
     * Callback passed to OrderPayPresenter.selectDiscount. In this popup only the gift-exchange
     * path acts on onConfirm, where it triggers a silent reload.
     */
    public interface CouponActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Should be called when the popup is shown, because the dismiss listener subtracts this value
     * from the current time for the stay-time report.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
