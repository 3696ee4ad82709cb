/*
 * Renders one row of an interest list. The constructors inflate a row layout and store its parts.
 * bindItem fills the title and two content lines from an InterestItem, then shows either an arrow
 * or an empty-state text depending on whether the item has a jump URL. The center views create
 * these rows and attach their own click handling.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.InterestCenterData;

public class HomeInterestCenterItemView extends FrameLayout {
    public TextView title;
    public TextView content;
    public TextView content2;
    public ImageView arrow;
    public RelativeLayout itemLayout;
    public TextView emptyText;

    public HomeInterestCenterItemView(Context context) {
        super(context);
        initViews();
    }

    public HomeInterestCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeInterestCenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate returns the root it attached to, which is this view, so view.findViewById
        // searches the same subtree as this view's own findViewById.
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_interest_center_item, this);
        title = (TextView) view.findViewById(R2.id.tv_title);
        content = (TextView) view.findViewById(R2.id.tv_content);
        content2 = (TextView) view.findViewById(R2.id.tv_content2);
        arrow = (ImageView) view.findViewById(R2.id.iv_arrow);
        itemLayout = (RelativeLayout) view.findViewById(R2.id.rl_item);
        emptyText = (TextView) view.findViewById(R2.id.tv_empty);
    }

    public void bindItem(InterestCenterData.InterestItem item){
        this.title.setText(item.title);
        this.content.setText(item.content);
        this.content2.setText(item.subContent);
        // TextUtils.isEmpty treats null and zero length the same way, so either one hides the
        // arrow and shows the empty text. Any other URL shows the arrow instead. After each call
        // exactly one of the two is visible, so a reused row never shows both.
        if (TextUtils.isEmpty(item.jumpUrl)) {
            arrow.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);
        } else {
            arrow.setVisibility(VISIBLE);
            emptyText.setVisibility(GONE);
        }
    }
}
