/*
 * Feeds a RecyclerView from a flat list of LoanProductItem rows. Each row is drawn as one padded
 * TextView built in code. setItems replaces the rows and refreshes the list, and getItemViewType
 * reads each row's own viewType so that creation and binding can treat header (0), button (-1) and
 * product rows apart. Only product rows get a click handler, which passes the row and the
 * entryPoint of the info from setProductInfo (empty when none is set) to the current listener.
 */
package com.iqiyi.pay.finance.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.pay.finance.models.LoanProductItem;
import com.iqiyi.pay.finance.models.LoanProductListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The loan product list: its header (viewType 0), its button row (-1) and one row per product; a
 * product row hands its product to the click listener.
 */
public class LoanProductAdapter extends RecyclerView.Adapter<LoanProductAdapter.Holder> {

    /**
     * Receives a clicked product row; eventArgs is the current product info's entryPoint, or an
     * empty string when no info has been set.
     */
    public interface ItemClickListener {
        void onItemClick(String eventArgs, LoanProductItem item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    private final Activity activity;
    /**
     * setItems copies the caller's rows into this list, so later changes to the caller's list show
     * only after setItems is called again.
     */
    private final List<LoanProductItem> items = new ArrayList<>();
    private LoanProductListInfo productInfo;
    private Fragment fragment;
    private ItemClickListener listener;

    public LoanProductAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setProductInfo(LoanProductListInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setItems(List<LoanProductItem> list) {
        // A null list throws at addAll after the old rows are already cleared and before the view
        // is notified.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** Drops the page and the listener once the page is gone. */
    public void release() {
        fragment = null;
        listener = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Any viewType other than 0 or -1 is bound as a product row.
        return items.get(position).viewType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(activity);
        // 16dp in pixels: at density 2.0 this is 32 px at the sides and 16 px at the top and
        // bottom.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setTextSize(viewType == 0 ? 18 : 15);
        text.setTextColor(viewType == -1 ? 0xFFFF7E00 : 0xFF333333);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LoanProductItem item = items.get(position);
        if (item.viewType == 0) {
            holder.text.setText(join(item.headerTitle, item.headerSubtitle));
            // Holders are recycled, so the handler is cleared; a holder that once showed a product
            // would otherwise keep that product's click handler.
            holder.text.setOnClickListener(null);
        } else if (item.viewType == -1) {
            holder.text.setText(item.buttonText);
            holder.text.setOnClickListener(null);
        } else {
            holder.text.setText(join(item.name, item.description));
            // listener and productInfo are read at click time, so setting them after binding still
            // applies, and clicks after release() do nothing.
            holder.text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(productInfo == null ? "" : productInfo.entryPoint, item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static String join(String first, String second) {
        // Worked cases: ("Loan A", "") gives "Loan A", (null, null) gives "", and ("Loan A", "Low
        // rate") gives "Loan A\nLow rate".
        return TextUtils.isEmpty(second) ? (first == null ? "" : first) : first + "\n" + second;
    }
}
