/*
 * A horizontal bar holding the price, a detail text and the pay button, built once in init.
 * setPriceData formats a price in cents and builds the detail from the original price and four
 * optional texts. setExchangeData puts the points exchange text in place of the price. The pay
 * button calls OnPriceCallback, which is read at tap time.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.MoneyFormat;

import org.velreren.android.video.pay.R;

/** The price to pay for the selected product and pay type, and the pay button. */
public class VipPriceCard extends LinearLayout {

    public interface OnPriceCallback {
        void onPayClick();
    }

    private TextView priceView;
    private TextView detailView;
    private TextView payButton;
    private OnPriceCallback callback;

    public VipPriceCard(Context context) {
        super(context);
        init();
    }

    public VipPriceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Guarded by priceView, so an extra call adds no second set of views.
        if (priceView != null) {
            return;
        }
        priceView = new TextView(getContext());
        detailView = new TextView(getContext());
        payButton = new TextView(getContext());
        // The pay button gets a resource id so it can be found by id from outside this view.
        payButton.setId(R.id.do_pay_btn);
        payButton.setText(R.string.p_vip_pay_now);
        // the price, its details taking the room left, and the pay button at the end
        priceView.setTextColor(0xFFFF7E00);
        priceView.setTextSize(20);
        detailView.setPadding(12, 0, 12, 0);
        payButton.setTextColor(0xFFFFFFFF);
        payButton.setTextSize(16);
        payButton.setBackgroundColor(0xFFFF7E00);
        payButton.setPadding(32, 20, 32, 20);
        addView(priceView);
        // Width 0 with weight 1 gives the detail all the room left after the price and button,
        // which pushes the button to the end.
        addView(detailView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(payButton);
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPayClick();
                }
            }
        });
    }

    public void setOnPriceCallback(OnPriceCallback callback) {
        this.callback = callback;
    }

    /** Prices in cents; the pay type's promotion and discount are shown beside the price. */
    public void setPriceData(String payType, int price, int originalPrice, String promotion, String discount,
                             String discountText, String vipTypeName, String promotionText) {
        // Prices arrive in cents and are formatted by MoneyFormat.formatFee behind a yuan sign.
        priceView.setText("¥" + MoneyFormat.formatFee(price, 0));
        StringBuilder detail = new StringBuilder();
        // The original price is shown only when it is higher: 1500 against 1200 adds it, while
        // 1200 against 1200 does not.
        if (originalPrice > price) {
            detail.append(getContext().getString(R.string.p_vip_original_price, MoneyFormat.formatFee(originalPrice, 0)));
        }
        // The texts are added in a fixed order (discountText, promotion, discount, promotionText);
        // null or empty ones are skipped, and each of the rest is added with a leading space.
        for (String text : new String[]{discountText, promotion, discount, promotionText}) {
            if (!TextUtils.isEmpty(text)) {
                detail.append(' ').append(text);
            }
        }
        // trim removes the leading space left when there is no original price: only promotion "A"
        // gives " A", which becomes "A". With nothing at all, the detail is empty.
        detailView.setText(detail.toString().trim());
    }

    /** A product bought with points: the exchange text replaces the price. */
    public void setExchangeData(String payType, String exchangeInfo, String productTitle) {
        // The exchange text takes the price slot and the product title the detail slot, replacing
        // whatever setPriceData showed.
        priceView.setText(exchangeInfo);
        detailView.setText(productTitle);
    }
}
