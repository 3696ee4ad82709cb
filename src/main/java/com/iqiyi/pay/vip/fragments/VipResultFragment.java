/*
 * Builds the payment result page from a ResultData passed in the fragment arguments, appending
 * rows one by one to a vertical container in the hosting activity. onCreate reads the data and
 * decides whether it describes a video purchase, which switches the price, title and deadline rows
 * to their video fields. onViewCreated then calls the row builders in a fixed order, so the page
 * reads top to bottom: account, price, product, gifts, deadline, two sell sections and a banner. A
 * share popup is built last and appears only after its background image loads.
 */
package com.iqiyi.pay.vip.fragments;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.util.CommonUtil;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.imageloader.ImageCallbacks;
import com.iqiyi.basepay.imageloader.ImageLoader;

import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.basepay.view.FocusView;
import com.iqiyi.pay.result.models.ResultData;
import com.iqiyi.pay.vip.model.SellTitleData;
import com.iqiyi.pay.vip.pingback.VipPingback;
import com.iqiyi.pay.vip.utils.ShareHelper;
import com.iqiyi.pay.vip.views.SellProductView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.pay.R;

/**
 * 支付结果页
 */
public class VipResultFragment extends VipBaseFragment {
    /**
     * Read from the "presult" argument in onCreate and left null when that key is absent; every
     * row builder reads its fields.
     */
    private ResultData result;
    /**
     * Parent that every builder appends to. It is looked up in the activity, not in this
     * fragment's view, and each builder skips adding its view when it is null.
     */
    private LinearLayout resultContainer;
    /**
     * Created at most once by showSharePopup, whose null check stops a second popup being built.
     */
    private PopupWindow sharePopup = null;
    /**
     * Chooses between the purchase fields and the video fields in the price, title and deadline
     * rows.
     */
    private boolean isVideo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("presult")) {
            result = (ResultData) bundle.getSerializable("presult");
            // True only when the result's pid equals this fixed id.
            isVideo = (result.pid.equals("ad283c876955473f"));
        } else {
            result = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on each resume, replacing the earlier one, so it always closes
        // over the current result.
        if(getView() != null) {
            View backView = getView().findViewById(R.id.phoneTopBack);
            if(backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Hands the result back through finishWithResult before closing the
                        // activity; the system back path further down does not do this.
                        finishWithResult(result);
                        getActivity().finish();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_vip_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stops the builders from touching the activity once the view is no longer alive.
        if(!isViewAlive()) {
            return;
        }

        // Rows are added in call order, so reordering the calls below reorders the page.
        resultContainer = (LinearLayout) getActivity().findViewById(R.id.result_page);
        showPaySuccessToast();
        showPassportName();
        showPriceInfo();
        showProductTitle();
        showSendProducts();
        showDeadline();
        addDivider();
        // A sell title is added only when it is non-empty, so a section can show its products
        // without a heading.
        addSellTitle(result.firstSellTitle);
        addFirstSellProducts();
        addSpacer();
        addSellTitle(result.secondSellTitle);
        addSecondSellProducts();
        addFocusBanner();
        showSharePopup();

        // Sent once, after every row has been added.
        VipPingback.sendResultPageShow();
    }

    @Override
    public boolean interceptsBackPress() {
        // Returning true routes the system back press to onBackIntercepted.
        return true;
    }

    @Override
    public void onBackIntercepted() {
        // Only closes the activity; unlike the top back button, it does not call finishWithResult
        // first.
        if(getActivity() != null) {
            getActivity().finish();
        }
    }
    private void showPaySuccessToast() {
        // head
        setTopTitle(getString(R.string.pay_vip_deal_success));

    }

    /**
     * The account name is cut to 8 characters and the nickname appended in parentheses. For
     * example, "abcdefghij" with nickname "Bo" gives "abcdefgh(Bo)". An empty account name adds no
     * row.
     */
    private void showPassportName() {
        String passportName = BaseInfoUtils.getUserName();
        if (!CommonUtil.isEmpty(passportName)) {
            if(passportName.length() > 8) {
                passportName = passportName.substring(0, 8);
            }
            if(!TextUtils.isEmpty(BaseInfoUtils.getNickname())) {
                passportName += "(" + BaseInfoUtils.getNickname() + ")";
            }
            addInfoRow(getString(R.string.p_pay_passport_name), passportName);
        }
    }

    private void showPriceInfo() {
        // price
        if (!isVideo) {
            String price = "";
            String prePrice = "";
            // With pay type "32" the fee is shown as its raw number. Other types format it with
            // formatFee and keep the original fee only when it is higher than the charged fee.
            if("32".equals(result.payType)) {
                price = String.valueOf(result.fee);
            } else {
                price = MoneyFormat.formatFee(result.fee, 1);
                if(result.fee < result.originalFee) {
                    prePrice = MoneyFormat.formatFee(result.originalFee, 1);
                }
            }

            String priceStr = MoneyFormat.getCurrencySymbol(getActivity(), result.currencyUnit) + price;
            // An empty prePrice yields an empty string, which makes addInfoRowWithStrike hide the
            // struck-through view.
            String prePriceStr = CommonUtil.isEmpty(prePrice) ? "" : MoneyFormat.getCurrencySymbol(getActivity(), result.currencyUnit) + prePrice;

            addInfoRowWithStrike(getString(R.string.p_pay_total_price), priceStr, prePriceStr);
        } else {
            // The video price row never shows an original price.
            String price = MoneyFormat.getCurrencySymbol(getActivity(), result.currencyUnit) + MoneyFormat.formatFee(result.videoPrice, 1);
            addInfoRowWithStrike(getString(R.string.p_video_price), price, "");
        }
    }

    private void showProductTitle() {
        // product title
        if (!isVideo) {
            // The parts are joined with no separator, for example name, then amount, then unit
            // name.
            String productTitle = result.productName + result.amount
                    + MoneyFormat.getUnitName(getActivity(), result.unit);
            addInfoRow(getString(R.string.p_pay_product_title), productTitle);
        } else {
            addInfoRow(getString(R.string.p_video_name), result.videoName);
        }
    }

    private void showSendProducts() {
        // send
        List<ResultData.ResultProductItem> sendProducts = result.giftProducts;
        // Each gift item gets its own row, and every one of them uses the same left label.
        if (sendProducts != null && !sendProducts.isEmpty()) {
            for(ResultData.ResultProductItem item : sendProducts) {
                addInfoRow(getString(R.string.p_pay_send_product_title), item.getDisplayText(getActivity()));
            }
        }
    }

    private void showDeadline() {
        // deadline
        if (!isVideo) {
            addInfoRow(getString(R.string.p_pay_product_deadline), result.deadline);
        } else {
            addInfoRow(getString(R.string.p_video_deadline), result.videoDeadline);
        }
    }

    /**
     * Inflates a label and value row. If the value is empty, the row is dropped entirely, and an
     * empty label hides only the left view.
     */
    private void addInfoRow(String left, String right) {
        RelativeLayout item = (RelativeLayout) View.inflate(getActivity(),
                R.layout.p_vip_result_first_unit, null);
        if (item == null) {
            return ;
        }

        TextView rightView = (TextView) item.findViewById(R.id.right_title);
        // Returning here discards the inflated row instead of showing it with a blank value.
        if (rightView == null || CommonUtil.isEmpty(right)) {
            return;
        }
        rightView.setText(right);
        rightView.setVisibility(View.VISIBLE);
        String string = left;
        TextView leftView = (TextView) item.findViewById(R.id.left_title);
        if (leftView != null) {
            if (!CommonUtil.isEmpty(string)) {
                leftView.setText(string);
                leftView.setVisibility(View.VISIBLE);
            } else {
                leftView.setVisibility(View.GONE);
            }
        }

        if(resultContainer != null) {
            resultContainer.addView(item);
        }
    }

    /**
     * Works like addInfoRow but adds a third view that shows hideRight with a strike-through line.
     */
    private void addInfoRowWithStrike(String left, String right,
                                      String hideRight) {
        // 带删除线
        RelativeLayout item = (RelativeLayout) View.inflate(getActivity(),
                R.layout.p_vip_result_second_unit, null);
        if (item == null) {
            return ;
        }
        TextView rightView = (TextView) item.findViewById(R.id.right_title1);
        if (rightView == null || CommonUtil.isEmpty(right)) {
            return;
        }
        rightView.setText(right);
        rightView.setVisibility(View.VISIBLE);
        String string = left;
        TextView leftView = (TextView) item.findViewById(R.id.left_title);
        if (leftView != null) {
            if (!CommonUtil.isEmpty(string)) {
                leftView.setText(string);
                leftView.setVisibility(View.VISIBLE);
            } else {
                leftView.setVisibility(View.GONE);
            }
        }
        String string2 = hideRight;
        TextView povitTV = (TextView) item.findViewById(R.id.right_title2);
        if (povitTV != null) {
            if (!CommonUtil.isEmpty(string2)) {
                povitTV.setText(string2);
                povitTV.setVisibility(View.VISIBLE);
                povitTV.getPaint().setAntiAlias(true);
                // setFlags replaces every paint flag, so ANTI_ALIAS_FLAG must be passed again
                // together with the strike flag.
                povitTV.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG
                                | Paint.ANTI_ALIAS_FLAG);
            } else {
                // INVISIBLE keeps the view's space, so the layout does not shift when there is no
                // original price.
                povitTV.setVisibility(View.INVISIBLE);
            }
        }

        if(resultContainer != null) {
            resultContainer.addView(item);
        }
    }

    private void addSellTitle(SellTitleData data) {
        // A null section or empty title adds nothing, including no icon request.
        if(data == null || CommonUtil.isEmpty(data.title)) {
            return;
        }

        RelativeLayout item = (RelativeLayout) View.inflate(getActivity(), R.layout.p_vip_result_sell_title, null);
        if(item == null) {
            return;
        }

        final TextView titleView = (TextView) item.findViewById(R.id.sellTitle);
        titleView.setText(data.title);

        if (!CommonUtil.isEmpty(data.iconUrl)) {
            // The icon loads asynchronously after the row is already added, so it appears later to
            // the left of the title.
            ImageLoader.loadImage(getContext(), data.iconUrl, true, new ImageCallbacks.SimpleBitmapCallback() {
                @Override
                public void onSuccess(Bitmap bm, String tag) {
                    if(bm == null) {
                        return;
                    }
                    // setCompoundDrawables draws with the drawable's own bounds, so they are fixed
                    // here to a 33dp square.
                    BitmapDrawable drawable = new BitmapDrawable(bm);
                    drawable.setBounds(0, 0, CommonUtil.dpToPx(getContext(), 33), CommonUtil.dpToPx(getContext(), 33));
                    titleView.setCompoundDrawables(drawable, null, null, null);
                }
            });
        }

        if(resultContainer != null) {
            resultContainer.addView(item);
        }
    }

    /**
     * Each product gets its own view carrying the shared share info and vip type; index 0 marks
     * the first section in setSellData.
     */
    private void addFirstSellProducts() {
        if(result.firstSellProducts == null || result.firstSellProducts.size() <= 0) {
            return;
        }

        for (int i = 0; i < result.firstSellProducts.size(); i ++) {
            SellProductView view = new SellProductView(getContext());
            view.setWXData(result.shareInfo);
            view.setVipType(result.vipType);
            view.setSellData(0, result.firstSellProducts.get(i), getActivity());

            if (resultContainer != null) {
                resultContainer.addView(view);
            }
        }
    }

    private void addSecondSellProducts() {
        if(result.secondSellProducts == null || result.secondSellProducts.size() <= 0) {
            return;
        }

        for (int i = 0; i < result.secondSellProducts.size(); i ++) {
            SellProductView view = new SellProductView(getContext());
            view.setWXData(result.shareInfo);
            view.setVipType(result.vipType);
            // Index 1 marks these views as the second sell section.
            view.setSellData(1, result.secondSellProducts.get(i), getActivity());

            if (resultContainer != null) {
                resultContainer.addView(view);
            }
        }
    }

    private void addFocusBanner() {
        if(result.focusList == null || result.focusList.size() <= 0) {
            return;
        }

        // Copies image, link and title from each focus entry into banner items, then sizes the
        // banner at 115dp high with 12dp side and 22dp vertical margins and starts it scrolling
        // before adding it.
        FocusView banner = new FocusView(getContext());
        List<FocusView.FocusItem> list = new ArrayList<>();
        for(int i = 0; i < result.focusList.size(); i ++) {
            FocusView.FocusItem imageImteView = new FocusView.FocusItem();
            imageImteView.imageUrl = result.focusList.get(i).imageUrl;
            imageImteView.linkUrl = result.focusList.get(i).linkUrl;
            imageImteView.title = result.focusList.get(i).title;
            list.add(imageImteView);
        }

        banner.setData(list);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = CommonUtil.dpToPx(getContext(), 115);
        lp.leftMargin = CommonUtil.dpToPx(getContext(), 12);
        lp.rightMargin = CommonUtil.dpToPx(getContext(), 12);
        lp.topMargin = CommonUtil.dpToPx(getContext(), 22);
        lp.bottomMargin = CommonUtil.dpToPx(getContext(), 22);
        banner.setLayoutParams(lp);
        banner.setIsScroll(true);
        banner.startScroll();
        if(resultContainer != null) {
            resultContainer.addView(banner);
        }
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.p_color_f0f0f0));
        // A 1dp line with 12dp top and side margins separates the order details from the first
        // sell section.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(getContext(), 1));
        lp.topMargin = CommonUtil.dpToPx(getContext(), 12);
        lp.leftMargin = CommonUtil.dpToPx(getContext(), 12);
        lp.rightMargin = CommonUtil.dpToPx(getContext(), 12);
        divider.setLayoutParams(lp);

        if(resultContainer != null) {
            resultContainer.addView(divider);
        }
    }

    private void addSpacer() {
        View spacer = new View(getContext());
        spacer.setBackgroundColor(getResources().getColor(R.color.white));
        // A 15dp white gap separates the first sell section from the second.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(getContext(), 15));
        spacer.setLayoutParams(lp);

        if(resultContainer != null) {
            resultContainer.addView(spacer);
        }
    }

    private void showSharePopup() {
        // Builds the popup only when share info exists and no popup was built before; otherwise
        // nothing happens.
        if(result.shareInfo != null && sharePopup == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View popupView = layoutInflater.inflate(R.layout.p_vip_share_red_layout, null);
            // The popup fills the screen and is focusable, so its root layout covers the whole
            // page.
            sharePopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());

            final TextView firstLine = (TextView) popupView.findViewById(R.id.p_vip_share_red_fisrt_line);
            final TextView secondLine = (TextView) popupView.findViewById(R.id.p_vip_share_red_second_line);
            final TextView sendView = (TextView) popupView.findViewById(R.id.p_vip_share_red_send_tv);
            final ImageView bgImage = (ImageView) popupView.findViewById(R.id.share_red_bg);
            final ImageView closeImage = (ImageView) popupView.findViewById(R.id.p_vip_share_red_close_img);
            final RelativeLayout contentLayout = (RelativeLayout) popupView.findViewById(R.id.p_vip_share_red_content);
            final RelativeLayout root = (RelativeLayout) popupView.findViewById(R.id.p_vip_share_red_layout);

            firstLine.setText(result.shareInfo.firstLine);
            secondLine.setText(result.shareInfo.secondLine);
            sendView.setText(result.shareInfo.buttonText);

            // The popup is shown only when this load succeeds with a non-null bitmap; onError does
            // nothing, so a failed image means no popup.
            ImageLoader.loadImage(getContext(), result.shareInfo.imageUrl, true, new ImageCallbacks.BitmapCallback() {
                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onSuccess(Bitmap bm, String tag) {
                    if(bm != null) {
                        bgImage.setImageBitmap(bm);

                        // The callback can arrive late, so the popup and the fragment view are
                        // checked again before showing.
                        if(sharePopup != null) {
                            View parent = getView();
                            if(parent != null) {
                                PopupWindow popup = sharePopup;
                                popup.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                                // Repeats the show call for the VdsAgent instrumentation, and the
                                // show pingback is sent only when the popup is actually shown.
                                VdsAgent.showAtLocation(popup, parent, Gravity.NO_GRAVITY, 0, 0);
                                VipPingback.sendSharePopupShow();
                            }
                        }
                    }
                }
            });

            // Tapping anywhere on the full-screen root closes the popup.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismissSharePopup();
                }
            });

            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The order is share, then close the popup, then send the click pingback.
                    ShareHelper.share(getActivity(), result.shareInfo);
                    dismissSharePopup();
                    VipPingback.sendShareClick();
                }
            });

            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismissSharePopup();
                }
            });
        }
    }

    private void dismissSharePopup() {
        // Dismissal happens only when the popup is showing, so repeat calls from the three
        // listeners do nothing.
        if(sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }
}
