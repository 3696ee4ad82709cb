/*
 * Shows a header cell with a title and an optional subtitle. The constructors inflate its layout
 * and store both text views, and setData fills them, collapsing the subtitle when it has no text.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.pay.finance.R2;

public class HomeInterestHeaderItemView extends FrameLayout {
    public TextView title;
    public TextView subTitle;

    public HomeInterestHeaderItemView(Context context) {
        super(context);
        initViews();
    }

    public HomeInterestHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeInterestHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_intro_interest_header_item, this);
        title = (TextView) view.findViewById(R2.id.tv_title);
        subTitle = (TextView) view.findViewById(R2.id.tv_sub_title);
    }

    public void setData(String titleStr, String subTitleStr){
        // A null or empty subtitle is set to GONE rather than INVISIBLE, so it takes no space, and
        // its old text is kept but not shown. The other branch sets VISIBLE again, so a reused
        // cell recovers after an earlier empty call.
        if(TextUtils.isEmpty(subTitleStr)){
            subTitle.setVisibility(GONE);
        }else {
            subTitle.setVisibility(VISIBLE);
            subTitle.setText(subTitleStr);
        }
        title.setText(titleStr);
    }
}
