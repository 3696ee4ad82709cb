/*
 * Shows a section title row with an arrow icon. setTitle sets the text and hides the arrow for
 * sections that cannot expand. showUpArrow and showDownArrow swap the arrow drawable to match the
 * expanded or folded state. HomeProfitNoRecordCenterView uses three of these as titles for its
 * product, rule and question sections.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.pay.finance.R2;

public class HomeProfitItemTitleView extends FrameLayout {
    public TextView content;
    public ImageView arrowIcon;

    public HomeProfitItemTitleView(Context context) {
        super(context);
        initViews();
    }

    public HomeProfitItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeProfitItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_intro_item, this);
        content = (TextView) view.findViewById(R2.id.tv_content);
        arrowIcon = (ImageView) view.findViewById(R2.id.iv_right);
    }

    public void setTitle(String title, boolean expandable){
        // The arrow is only ever hidden here. Passing true leaves its current visibility
        // unchanged.
        if(!expandable){
            arrowIcon.setVisibility(GONE);
        }
        content.setText(title);
    }

    public void showUpArrow(){
        arrowIcon.setImageResource(R2.drawable.f_plus_ic_up_arrow);
    }

    public void showDownArrow(){
        arrowIcon.setImageResource(R2.drawable.f_plus_ic_down_arrow);
    }
}
