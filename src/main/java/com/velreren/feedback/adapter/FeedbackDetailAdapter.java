/*
 * A RecyclerView adapter that lists FAQ choices below one header row and tracks a single selected
 * item. Position 0 is the header, and adapter position p shows items[p - 1]. Clicking a row stores
 * its item index, sends a pingback and redraws every row. Binding the selected row then works out
 * its hint and reports it to the HintListener. isSubTypeMode decides whether the subtype title and
 * hint fields are used, or the plain ones.
 */
package com.velreren.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.config.PingbackUtil;
import com.velreren.feedback.data.FaqItem;
import com.velreren.feedback.view.FeedbackDetailFragment;

import java.util.ArrayList;

public class FeedbackDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FaqItem> items;

    private Context context;
    private int feedbackType;
    private boolean isSubTypeMode;
    /**
     * Holds an item index (adapter position minus one), not an adapter position. The value -1
     * means nothing is selected yet.
     */
    private int selectedPosition = -1;
    private boolean hasSelection = false;
    /**
     * Recomputed on every bind of the selected row, so it always reflects the current mode and
     * item.
     */
    private String selectedHint = "";
    /**
     * Called from binding rather than from the click handler, so it fires on every redraw of the
     * selected row, not only once per click.
     */
    private FeedbackDetailFragment.HintListener listener;

    public FeedbackDetailAdapter(Context context, int feedbackType, ArrayList<FaqItem> items, boolean isSubTypeMode, FeedbackDetailFragment.HintListener listener) {
        this.context = context;
        this.feedbackType = feedbackType;
        this.items = items;
        this.isSubTypeMode = isSubTypeMode;
        this.listener = listener;
    }

    public boolean isSelected() {
        return hasSelection;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the header. A null list yields zero rows, so not even the header
        // is shown.
        return (items != null) ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 is an FAQ row. onCreateViewHolder inflates a different
        // layout for each.
        return (position == 0) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == 1) ? new HeaderViewHolder(LayoutInflater.from(context).inflate(FeedbackResources.Layout2.feedback_detail_list_header, parent, false)) : new ItemViewHolder(LayoutInflater.from(context).inflate(FeedbackResources.Layout2.feedback_detail_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header row has nothing to bind.
        if (getItemViewType(position) == 2) {
            final ItemViewHolder itemViewholder = (ItemViewHolder) holder;

            int index = position - 1;

            FaqItem item = items.get(index);
            if (isSubTypeMode) {
                itemViewholder.title.setText(item.subTypeTitle);
            } else {
                itemViewholder.title.setText(item.title);
            }
            if (selectedPosition != index) {
                itemViewholder.checkbox.setImageResource(FeedbackResources.Drawable.help_check);
            } else {
                itemViewholder.checkbox.setImageResource(FeedbackResources.Drawable.help_checked);

                // type 22 uses a fixed hint instead of the item's own
                if (feedbackType == 22) {
                    if (isSubTypeMode) {
                        selectedHint = "提供以下詳細信息，有助於為您準確定位問題：\n" +
                                "·訂購手機號、具體套餐、訂購方式、是否已退訂\n" +
                                "·出現問題的詳細場景";
                    } else {
                        selectedHint = "提供以下详细信息，有助于为您准确定位问题：\n" +
                                "·订购手机号、具体套餐、订购方式、是否已退订\n" +
                                "·出现问题的详细场景";
                    }
                } else if (isSubTypeMode) {
                    selectedHint = item.subTypeHint;
                } else {
                    selectedHint = item.hint;
                }
                // The listener must be non-null once any row has been selected; it is called
                // without a check.
                listener.onHintChanged(feedbackType, selectedPosition, selectedHint);
            }

            int count = getItemCount();
            // Example: with 3 items, count is 4, and the last item has index 2, which equals count
            // - 2, so its divider is hidden. Every other row shows one.
            if (count > 0 && index == count - 2) {
                itemViewholder.divider.setVisibility(View.GONE);
            } else {
                itemViewholder.divider.setVisibility(View.VISIBLE);
            }

        }
    }

    private void trackScene(int position) {
        // Without a context, no pingback is sent.
        if (context == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("scene_");
        builder.append(feedbackType);
        builder.append("0");
        // Example: feedbackType 5 clicked at adapter position 2 gives the seat "scene_502" in
        // block "feedback_5". The position here still includes the header offset.
        builder.append(position);
        PingbackUtil.sendRseatPingback(context, builder.toString(), "feedback_" + feedbackType);
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView checkbox;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(FeedbackResources.Id.feedback_detail_list_item_title);
            checkbox = itemView.findViewById(FeedbackResources.Id.feedback_detail_list_item_checkbox);
            divider = itemView.findViewById(FeedbackResources.Id.feedback_detail_list_item_divider);
            itemView.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            hasSelection = true;
            // Subtracting one converts the adapter position to an item index, because the header
            // occupies position 0.
            selectedPosition = getAdapterPosition() - 1;
            trackScene(getAdapterPosition());
            // A full refresh is needed so the previous row's checkbox resets and the new row is
            // bound as selected, which also fires the hint callback.
            notifyDataSetChanged();
        }
    }
}
