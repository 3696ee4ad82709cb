/*
 * Binds one show list row from a ShowItemBean: a sale status badge, the show name with optional
 * highlighting, the time line's top margin based on whether the name fits on one line, and either
 * the price range or a no-price placeholder. setItem must be called before binding, because onBind
 * reads item without a null check. Status codes 1, 2 and 4 select both the badge text and
 * background in onBind and the color returned by getStatusColor. Any other code gets no badge.
 */
package com.velreren.android.ticket.showcomponent.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.network.bean.ShowItemBean;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.databinding.ShowItemBinding;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;

public class ShowItemPresenter extends BindingItem<ShowItemBinding> {
    private ShowItemBean item;
    private String keyword;
    private int titleMaxWidth;
    private String highlight;//用于高亮

    private final int saleSoonStatus = 1;
    private final int presaleStatus = 2;
    private final int soldOutStatus = 4;

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ShowItemBean getItem() {
        return item;
    }

    public void setItem(ShowItemBean showItem) {
        item = showItem;
    }

    @Override
    public int getLayoutId() {
        return ShowComponentResources.Layout2.show_list_item;
    }

    @Override
    protected void onBind(ShowItemBinding binding) {
        String status = "";
        int saleStatus = item.getSaleStatus();
        // A status outside 1, 2 and 4 leaves status empty and keeps the previous background, but
        // the badge is hidden below anyway.
        if (saleStatus == saleSoonStatus) {
            status = "即将开售";
            binding.statusText.setBackgroundResource(ShowComponentResources.Drawable2.tk_show_status_pink);
        } else if (saleStatus == presaleStatus) {
            status = "预售中";
            binding.statusText.setBackgroundResource(ShowComponentResources.Drawable2.tk_show_status_blue);
        } else if (saleStatus == soldOutStatus) {
            status = "已售罄";
            binding.statusText.setBackgroundResource(ShowComponentResources.Drawable2.tk_show_status_gray);
        }

        binding.statusText.setText(status);
        if (TextUtils.isEmpty(status)) {
            // INVISIBLE keeps the badge's space, so the rows stay aligned whether or not they have
            // a status.
            binding.statusText.setVisibility(View.INVISIBLE);
        } else {
            binding.statusText.setVisibility(View.VISIBLE);
        }

        //计算演出名宽度，判断是否换行，调整其他控件位置
        if (titleMaxWidth == 0) {
            titleMaxWidth = UiUtils.getScreenWidth(context) - UiUtils.dpToPxFloat(context, 134);
        }
        float lineWidth = binding.showNameText.getPaint().measureText(item.getProductName());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.timeText.getLayoutParams();
        // A name wider than the limit will wrap onto two lines, so the time line gets the smaller
        // 5dp margin instead of 7dp.
        if (lineWidth > titleMaxWidth) {
            lp.topMargin = UiUtils.dpToPxFloat(context, 5);
        } else {
            lp.topMargin = UiUtils.dpToPxFloat(context, 7);
        }
        binding.timeText.requestLayout();

        // An empty highlight sets the plain name. Otherwise StringUtils2 sets the text with the
        // highlight applied.
        if (TextUtils.isEmpty(highlight)) {
            binding.showNameText.setText(item.getProductName());
        } else {
            StringUtils2.highlightText(binding.showNameText, item.getProductName(), highlight);
        }

        // An empty or null price range shows the placeholder text and hides the price view. The
        // two views swap visibility in both branches.
        if (TextUtils.isEmpty(item.getPriceRange())) {
            binding.showPriceNothingText.setText("暂无报价");
            binding.showPriceNothingText.setVisibility(View.VISIBLE);
            binding.showPriceText.setVisibility(View.INVISIBLE);
        } else {
            binding.showPriceText.setText("¥ " + item.getPriceRange());
            binding.showPriceText.setVisibility(View.VISIBLE);
            binding.showPriceNothingText.setVisibility(View.INVISIBLE);
        }
    }

    public boolean hasKeyword() {
        return !TextUtils.isEmpty(keyword);
    }

    public boolean hasDiscount() {
        return !TextUtils.isEmpty(item.getDiscount());
    }

    /**
     * The default matches the code-1 color, so unknown statuses share that color.
     */
    public int getStatusColor() {
        String hexColor = "#CB78DC";
        int saleStatus = item.getSaleStatus();
        if (saleStatus == saleSoonStatus) {
            hexColor = "#CB78DC";
        } else if (saleStatus == presaleStatus) {
            hexColor = "#4A90E2";
        } else if (saleStatus == soldOutStatus) {
            hexColor = "#999999";
        }
        return Color.parseColor(hexColor);
    }
}
