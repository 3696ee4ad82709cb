/*
 * Shows product cards from a list holding only VipProduct or SellProduct objects, and keeps one
 * selected index. The selection starts at the constructor's index when it lies in the list,
 * otherwise at the first VipProduct flagged selected, otherwise at 0. A tap on an unselected card
 * moves the selection and reports it; a tap on the selected card reports pay. Each report goes
 * only to the listener for the tapped object's type: OnProductClickListener for VipProduct,
 * VipProductItemCallback for SellProduct.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.pay.vip.model.SellProduct;
import com.iqiyi.pay.vip.models.VipProduct;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product cards of the VIP page (VipProduct) or the fun page (SellProduct). A tap selects a
 * card; a tap on the selected card pays for it.
 */
public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.Holder> {

    /** The VIP page's listener. */
    public interface OnProductClickListener {
        void onProductSelected(VipProduct product, int position);

        void onProductPay(VipProduct product, int position);
    }

    /** The fun page's listener. */
    public interface VipProductItemCallback {
        void onItemSelected(SellProduct product, int position);

        void onPayClick(SellProduct product, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    /**
     * Typed List<?> so one adapter can hold either product class; bind and click tell them apart
     * with instanceof.
     */
    private List<?> products;
    /**
     * Set through setSelectedIndex or by a tap on a card; onBindViewHolder compares each position
     * against it.
     */
    private int selectedIndex;
    private String requestId;
    private OnProductClickListener productClickListener;
    private VipProductItemCallback itemCallback;

    /** A selected index outside the list picks the product the server marks as selected, or the first. */
    public VipProductAdapter(Context context, List<?> products, int selected, String productStyle, String appId,
                             String vipType, String region) {
        this.context = context;
        // A null list becomes empty, so the size and lookups below need no null check.
        this.products = products == null ? new ArrayList<>() : products;
        // Must come after products is set, because setSelectedIndex reads the list.
        setSelectedIndex(selected);
    }

    public void setProducts(List<SellProduct> products) {
        // Leaves selectedIndex and the RecyclerView untouched, so an index past the new list's end
        // is only corrected by a later setSelectedIndex call.
        this.products = products == null ? new ArrayList<>() : products;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSelectedIndex(int index) {
        // With three products, index 2 is kept. Index 5 or -1 scans for the first VipProduct with
        // selected set and falls back to 0 if none; SellProducts never match the scan.
        if (index >= 0 && index < products.size()) {
            selectedIndex = index;
            return;
        }
        // On an empty list this leaves 0, which is never bound because the count is 0.
        selectedIndex = 0;
        for (int i = 0; i < products.size(); i++) {
            Object product = products.get(i);
            if (product instanceof VipProduct && ((VipProduct) product).selected) {
                selectedIndex = i;
                break;
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        productClickListener = listener;
    }

    public void setCallback(VipProductItemCallback callback) {
        itemCallback = callback;
    }

    public boolean isExchangeAvailable(VipProduct product) {
        // True only for a non-null product in exchange mode with a non-empty exchange text.
        return product != null && product.exchangeMode && !TextUtils.isEmpty(product.exchangeInfo);
    }

    public String getExchangeText(VipProduct product) {
        // The product must be non-null; a null name or exchangeInfo is joined in as the text
        // "null".
        return product.name + " " + product.exchangeInfo;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(24, 16, 24, 16);
        view.setBackgroundResource(R.drawable.p_vip_product_card);
        RecyclerView.LayoutParams card = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        // The margins space the wrap-content cards apart inside the list.
        card.setMargins(0, 8, 16, 8);
        view.setLayoutParams(card);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final Object product = products.get(position);
        TextView view = (TextView) holder.itemView;
        String name;
        int price;
        // VipProduct is tested first, and anything else is cast to SellProduct.
        if (product instanceof VipProduct) {
            name = ((VipProduct) product).name;
            price = ((VipProduct) product).price;
        } else {
            name = ((SellProduct) product).name;
            price = ((SellProduct) product).price;
        }
        // The price, in cents, goes through MoneyFormat.formatFee on the line under the name.
        view.setText(name + "\n¥" + MoneyFormat.formatFee(price, 0));
        // Set from selectedIndex on each bind, so after a notify only the selected card carries
        // the selected state.
        view.setSelected(position == selectedIndex);
        // The listener captures this bind's product and position, and is replaced when the row is
        // rebound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick(product, position);
            }
        });
    }

    private void onCardClick(Object product, int position) {
        // Decided before selectedIndex changes: a tap on the card that is already selected means
        // pay.
        boolean pay = position == selectedIndex;
        int old = selectedIndex;
        selectedIndex = position;
        // Redraws the old and the new card so the selected state moves; on a pay tap both are the
        // same position.
        notifyItemChanged(old);
        notifyItemChanged(position);
        // A VipProduct with no OnProductClickListener, or a SellProduct with no callback, still
        // moves the selection but reports nothing.
        if (product instanceof VipProduct && productClickListener != null) {
            if (pay) {
                productClickListener.onProductPay((VipProduct) product, position);
            } else {
                productClickListener.onProductSelected((VipProduct) product, position);
            }
        } else if (product instanceof SellProduct && itemCallback != null) {
            if (pay) {
                itemCallback.onPayClick((SellProduct) product, position);
            } else {
                itemCallback.onItemSelected((SellProduct) product, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
