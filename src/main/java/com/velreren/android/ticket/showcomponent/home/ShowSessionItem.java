/*
 * Renders one show session as a selectable list row in one of two layouts, chosen at construction,
 * and reports taps with the row's position through an ItemClickListener. Selection changes only
 * the background drawable, and setSelected takes effect on the next bind. In the compact layout
 * the show type chooses between name and note or start time. In the full layout the visible texts
 * depend on the show type and on which date strings are blank.
 */
package com.velreren.android.ticket.showcomponent.home;

import android.text.TextUtils;
import android.view.View;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.network.bean.show.ShowSessionData;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.databinding.SessionItemBinding;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;

public class ShowSessionItem extends BindingItem<SessionItemBinding> {

    private ShowSessionData.DataBean.ShowSessionItemBean showSessionItem;
    private boolean selected = false;
    /**
     * Position handed back to the listener; it is fixed at construction.
     */
    private int itemPosition = 0;
    /**
     * Chooses the compact container in onBind; the two layouts never show together.
     */
    private boolean compactLayout;
    /**
     * Optional listener; taps do nothing while it is null.
     */
    private ItemClickListener itemClickListener;

    public ShowSessionItem(ShowSessionData.DataBean.ShowSessionItemBean purchaseItemBean,
            boolean selected, int position, boolean compactLayout) {
        this.showSessionItem = purchaseItemBean;
        this.selected = selected;
        this.itemPosition = position;
        this.compactLayout = compactLayout;
    }

    public ShowSessionData.DataBean.ShowSessionItemBean getShowSessionItem() {
        return showSessionItem;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return ShowComponentResources.Layout.show_session_item;
    }

    @Override
    protected void onBind(SessionItemBinding binding) {
        // Compact layout: only the second container shows. Show type 2 displays name and note,
        // each hidden when empty. Any other type displays just the start time, and the note stays
        // hidden.
        if (compactLayout) {
            binding.itemLayout.setVisibility(View.GONE);
            binding.maoyanLayout.setVisibility(View.VISIBLE);
            binding.maoyanLayout.setPingbackData(PageTagTable.PingbackKeys.getShowTicketSelectionB2R1());
            binding.maoyanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, itemPosition);
                    }
                }
            });

            if (selected) {
                UiUtils.setBackgroundCompat(binding.maoyanLayout,
                        context.getResources().getDrawable(ShowComponentResources.Drawable.shape_city_item_bg_selected));
            } else {
                UiUtils.setBackgroundCompat(binding.maoyanLayout,
                        context.getResources().getDrawable(ShowComponentResources.Drawable.show_session_item_bg));
            }

            if (showSessionItem.getShowType() == 2) {
                binding.nameText.setText(showSessionItem.getShowName());
                binding.noteText.setText(showSessionItem.getShowNote());
                binding.nameText.setVisibility(TextUtils.isEmpty(showSessionItem.getShowName()) ? View.GONE : View.VISIBLE);
                binding.noteText.setVisibility(TextUtils.isEmpty(showSessionItem.getShowNote()) ? View.GONE : View.VISIBLE);
            } else {
                binding.nameText.setText(showSessionItem.getStartTime());
                binding.noteText.setVisibility(View.GONE);
                binding.nameText.setVisibility(TextUtils.isEmpty(showSessionItem.getStartTime()) ? View.GONE : View.VISIBLE);
            }
            // The return keeps the full-layout steps below from running for compact rows.
            return;
        }

        // Full layout: the compact container is hidden and this row container gets the same tap
        // handling and selection background.
        binding.itemLayout.setVisibility(View.VISIBLE);
        binding.maoyanLayout.setVisibility(View.GONE);
        binding.itemLayout.setPingbackData(PageTagTable.PingbackKeys.getShowTicketSelectionB2R1());
        binding.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, itemPosition);
                }
            }
        });

        if (selected) {
            UiUtils.setBackgroundCompat(binding.itemLayout,
                    context.getResources().getDrawable(ShowComponentResources.Drawable.shape_city_item_bg_selected));
        } else {
            UiUtils.setBackgroundCompat(binding.itemLayout,
                    context.getResources().getDrawable(ShowComponentResources.Drawable.show_session_item_bg));
        }
        // The date, end and start-time texts and the divider all share one color, reset to black
        // on each bind.
        tintTexts(context.getResources().getColor(ShowComponentResources.Color.color_black));
        // Type 1 shows the date and start-time views, each hidden when its name is blank, with no
        // divider and no end view.
        if (showSessionItem.getShowType() == 1) {
            binding.dateText.setVisibility(View.VISIBLE);
            binding.startTimeText.setVisibility(View.VISIBLE);
            binding.centerLine.setVisibility(View.GONE);
            binding.tongEnameText.setVisibility(View.GONE);
            if (StringUtils2.isBlank(showSessionItem.getStartDateName())) {
                binding.dateText.setVisibility(View.GONE);
            }
            if (StringUtils2.isBlank(showSessionItem.getStartTimeName())) {
                binding.startTimeText.setVisibility(View.GONE);
            }

        } else {
            // Other types show a start–end range. If both ends are present and equal after
            // trimming, only the date view stays (for example, start "Mon" and end " Mon "). If
            // they differ, the divider shows between them. If either end is blank, the divider
            // hides along with each blank end's view.
            binding.dateText.setVisibility(View.VISIBLE);
            binding.tongEnameText.setVisibility(View.VISIBLE);
            binding.startTimeText.setVisibility(View.GONE);
            if (!StringUtils2.isBlank(showSessionItem.getTongSname()) && !StringUtils2
                    .isBlank(showSessionItem.getTongEname())) {
                if (showSessionItem.getTongSname().trim().equals(showSessionItem.getTongEname().trim())) {
                    binding.centerLine.setVisibility(View.GONE);
                    binding.tongEnameText.setVisibility(View.GONE);
                } else {
                    binding.centerLine.setVisibility(View.VISIBLE);
                }
            } else {
                binding.centerLine.setVisibility(View.GONE);
                if (StringUtils2.isBlank(showSessionItem.getTongSname())) {
                    binding.dateText.setVisibility(View.GONE);
                }
                if (StringUtils2.isBlank(showSessionItem.getTongEname())) {
                    binding.tongEnameText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies one color to the three text views and to the divider's background.
     */
    private void tintTexts(int color) {
        binding.dateText.setTextColor(color);
        binding.centerLine.setBackgroundColor(color);
        binding.tongEnameText.setTextColor(color);
        binding.startTimeText.setTextColor(color);
    }

    /**
     * Receives the tapped view and the position given at construction, from either layout.
     */
    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
