/*
 * Backs a list of QiDou pay options, one inflated cell per option, and keeps one selected option
 * whose cell gets the pressed background. A fixed cell is selected by a click, which redraws the
 * list and tells the listener. The custom cell is selected only by typing a count into its field,
 * checked against minAmount and maxAmount before the listener hears of it. A unit price change
 * redraws the cells.
 */
package com.iqiyi.pay.qidou.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.basepay.util.PayAmountFormatter;
import com.iqiyi.commoncashier.model.PayOption;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;

/**
 * The QiDou amounts of the older recharge pages, one cell each: a fixed amount (cents) shows its
 * QiDou count and price; the custom cell takes a typed count, kept only inside the amount range.
 */
public class ProductAdapter extends BaseAdapter {

    /**
     * Only onProductSelected must be implemented; the two default methods do nothing unless
     * overridden.
     */
    public interface OnProductSelectedListener {
        void onProductSelected(PayOption product);

        default void onAmountOutOfRange() {
        }

        default void onSelectionCleared() {
        }
    }

    private final Context context;
    private final ArrayList<PayOption> products = new ArrayList<>();
    private OnProductSelectedListener listener;
    private PayOption selected;
    private String type = "";
    private String extraInfo = "";
    /**
     * Inclusive bounds, in whole QiDou, for a typed custom count.
     */
    private int minAmount = 1;
    private int maxAmount = 1000000;
    /** the price of one QiDou in cents */
    private double unitPrice = 100d;
    private boolean inputActive;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOnProductSelectedListener(OnProductSelectedListener listener) {
        this.listener = listener;
    }

    public void setAmountRange(int min, int max) {
        minAmount = min;
        maxAmount = max;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen.
     */
    public void setProducts(ArrayList<PayOption> list) {
        products.clear();
        products.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedProduct(PayOption product) {
        selected = product;
        notifyDataSetChanged();
    }

    public void setInputActive(boolean active) {
        inputActive = active;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public PayOption getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PayOption product = getItem(position);
        View view = View.inflate(context, R.layout.p_qd_order_product, null);
        final EditText count = view.findViewById(R.id.num_tv);
        TextView name = view.findViewById(R.id.name_tv);
        // Selection is by reference, so only the very PayOption object held in selected gets the
        // pressed background.
        view.setBackgroundResource(product == selected ? R.drawable.p_draw_qidou_unit_pressed
                : R.drawable.p_draw_qidou_unit_normal);
        // The custom cell is made editable and watched; every text change goes to onCustomCount.
        if (product.custom) {
            count.setFocusable(true);
            count.setFocusableInTouchMode(true);
            count.setHint(context.getString(R.string.p_qd_otherqd_rmb));
            count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onCustomCount(product, s.toString());
                }
            });
        } else {
            // The price line is formatted with 10000 / unitPrice, which is 100 at the default of
            // 100 cents a QiDou.
            count.setText(PayAmountFormatter.format(product.amount, 10000d / unitPrice));
            name.setText(product.amount + context.getString(R.string.p_qd_qd));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the custom cell does nothing; it is chosen only by what is typed.
                if (!product.custom) {
                    select(product);
                }
            }
        });
        return view;
    }

    /** A typed count (whole QiDou) selects the custom cell with that amount in cents. */
    private void onCustomCount(PayOption product, String text) {
        int count;
        try {
            count = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            count = -1;
        }
        // Empty, non-numeric or negative text gives a count below zero and clears the selection; a
        // count outside the range, such as 0 with the default minimum of 1, clears it and also
        // reports the range.
        if (count < 0) {
            selected = null;
            if (listener != null) {
                listener.onSelectionCleared();
            }
        } else if (count < minAmount || count > maxAmount) {
            selected = null;
            if (listener != null) {
                listener.onSelectionCleared();
                listener.onAmountOutOfRange();
            }
        } else {
            // The count becomes cents on the shared PayOption: 25 QiDou become "2500". Unlike
            // select, no notifyDataSetChanged follows, so the cells, including the field being
            // typed in, are not rebuilt.
            product.amount = String.valueOf(count * 100);
            selected = product;
            if (listener != null) {
                listener.onProductSelected(product);
            }
        }
    }

    /**
     * Redraws so the backgrounds follow the new selection, then tells the listener.
     */
    private void select(PayOption product) {
        selected = product;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onProductSelected(product);
        }
    }
}
