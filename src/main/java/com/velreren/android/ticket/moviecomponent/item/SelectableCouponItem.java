/*
 * A single-choice coupon row: it shows its coupon's name, availability tips and a checkbox. A tap
 * moves the selection to this row through the shared model's selected item and then asks the model
 * to redraw every row. Row height and date visibility depend on whether the coupon has a boss
 * ticket.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.SelectableMovieItemBinding;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageCouponData;
import com.velreren.android.ticket.utils.UiUtils;

public class SelectableCouponItem extends BindingItem<SelectableMovieItemBinding> {
    /**
     * Must be set before onBind; this coupon's selected flag, not the model, decides the checkbox
     * image and bold text.
     */
    private DiscountPackageCouponData.DataBean.CouponBean selectedCoupon;

    public DiscountPackageCouponData.DataBean.CouponBean getSelectedCoupon() {
        return selectedCoupon;
    }

    public void setSelectedCoupon(DiscountPackageCouponData.DataBean.CouponBean selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.discount_package_coupon_item;
    }

    @Override
    protected void onBind(SelectableMovieItemBinding binding) {
        int itemHeight;
        // Rows with an empty boss ticket are 39 dp tall with no date line, the others 56 dp with
        // it; the dp value becomes pixels at the end of onBind.
        if (TextUtils.isEmpty(selectedCoupon.getBossTicket())) {
            itemHeight = 39;
            binding.dateText.setVisibility(View.GONE);
        } else {
            itemHeight = 56;
            binding.dateText.setVisibility(View.VISIBLE);
        }

        if (selectedCoupon.isSelected()) {
            binding.checkboxImage.setImageResource(LayoutIds.DrawableIds.mine_feedback_question_selected);
            binding.nameText.getPaint().setFakeBoldText(true);
            binding.dateText.getPaint().setFakeBoldText(true);
        } else {
            binding.checkboxImage.setImageResource(LayoutIds.DrawableIds.mine_feedback_question_normal);
            binding.nameText.getPaint().setFakeBoldText(false);
            binding.dateText.getPaint().setFakeBoldText(false);
        }

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Assumes the model's selected item is a SelectableCouponItem. Tapping the row
                // that is already selected clears and then sets its own flag, so it ends up
                // selected.
                SelectableCouponItem selectedItem = (SelectableCouponItem) getModel().getSelected();
                if (selectedItem != null) {
                    selectedItem.selectedCoupon.setSelected(false);
                }
                selectedCoupon.setSelected(true);
                getModel().setSelected(SelectableCouponItem.this);
                // Every row redraws from its own flag, so the previous row's checkbox and bold
                // text update too.
                getModel().notifyDataSetChanged();
            }
        });
        binding.nameText.setText(selectedCoupon.getDisplayName());
        binding.dateText.setText(selectedCoupon.getAvailableTips());
        // Fake bold was changed directly on the Paint, which the view is not told about, so
        // invalidate requests a redraw.
        binding.nameText.invalidate();
        binding.dateText.invalidate();
        binding.getRoot().getLayoutParams().height = UiUtils.dpToPxFloat(context, (float) itemHeight);
        binding.getRoot().requestLayout();
    }

}
