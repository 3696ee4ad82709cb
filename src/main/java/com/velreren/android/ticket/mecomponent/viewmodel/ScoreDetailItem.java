/*
 * Binds one score detail entry into a row and colors its count by sign.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.MeScoreDetailItemBinding;
import com.velreren.android.ticket.network.bean.me.MyScoreDetailListData;

public class ScoreDetailItem extends BindingItem<MeScoreDetailItemBinding> {

    /**
     * Entry kept for getItem and read when the row is bound.
     */
    private MyScoreDetailListData.DataBean.ItemBean item;

    public ScoreDetailItem(MyScoreDetailListData.DataBean.ItemBean item) {
        this.item = item;
    }

    public MyScoreDetailListData.DataBean.ItemBean getItem() {
        return item;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.me_score_detail_list_item;
    }

    @Override
    protected void onBind(MeScoreDetailItemBinding binding) {

        // Strictly greater than zero gets the highlight color; zero and negative both fall to
        // gray, so 5.0 is highlighted and 0.0 is gray.
        if (item.getCount() > 0.0) {
            binding.countText.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.color_F95862));
        } else {
            binding.countText.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.color_gray));
        }
    }
}
