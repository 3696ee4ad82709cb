/*
 * Builds the body of the interest screen for users with records. bindSummary fills two label and
 * value pairs from RecordedData and tints each value with f_plus_item_blue through
 * TextColorUtil.colorize. It sends clicks on both labels, the profit layout and both tip icons to
 * one listener supplied by the caller. bindItems fills a ViewContainer with one
 * HomeInterestCenterItemView per entry in data.recordedInfo.centerItems.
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
import com.iqiyi.pay.plus.model.RecordedData;
import com.iqiyi.pay.plus.util.TextColorUtil;

public class HomeInterestRecordedCenterView extends FrameLayout {
    public TextView content;
    public TextView content2;
    public TextView content4;
    public TextView content5;
    public ViewContainer container;
    public ImageView tips1;
    public ImageView tips2;
    public RelativeLayout profitLayout;

    public HomeInterestRecordedCenterView(Context context) {
        super(context);
        initViews();
    }

    public HomeInterestRecordedCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeInterestRecordedCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_interest_record_center, this);
        content = (TextView) view.findViewById(R2.id.tv_content);
        content2 = (TextView) view.findViewById(R2.id.tv_content2);
        content4 = (TextView) view.findViewById(R2.id.tv_content4);
        content5 = (TextView) view.findViewById(R2.id.tv_content5);
        tips1 = (ImageView) view.findViewById(R2.id.iv_tips1);
        tips2 = (ImageView) view.findViewById(R2.id.iv_tips2);
        profitLayout = (RelativeLayout) view.findViewById(R2.id.profit_rel);
        container = (ViewContainer) view.findViewById(R2.id.container);
    }

    /**
     * data must be non-null. One listener is attached to five views, so a caller that needs to
     * tell them apart can check the view passed to onClick. Passing null removes the listeners
     * from all five.
     */
    public void bindSummary(RecordedData data, OnClickListener clickListener){
        content.setText(data.firstLabel);
        // Each value is colorized with a freshly resolved color int, while the labels are set as
        // plain strings.
        content2.setText(TextColorUtil.colorize(data.firstValue, getContext().getResources().getColor(R2.color.f_plus_item_blue)));
        content4.setText(data.secondLabel);
        content5.setText(TextColorUtil.colorize(data.secondValue, getContext().getResources().getColor(R2.color.f_plus_item_blue)));
        content.setOnClickListener(clickListener);
        content4.setOnClickListener(clickListener);
        profitLayout.setOnClickListener(clickListener);
        tips1.setOnClickListener(clickListener);
        tips2.setOnClickListener(clickListener);
    }

    public void bindItems(Context context, InterestCenterData data){
        // Null data returns early. Otherwise recordedInfo and its centerItems must be non-null.
        if(data == null){
            return;
        }

        // An empty list hides the container. Rows are only appended, so repeated calls stack
        // duplicate rows.
        if (data.recordedInfo.centerItems.size() == 0) {
            container.setVisibility(GONE);
        } else {
            container.setVisibility(VISIBLE);
        }

        for (int i = 0; i < data.recordedInfo.centerItems.size(); i++) {
            // Each row is built from the Context argument rather than this view's own context, and
            // is bound before it is added.
            final InterestCenterData.InterestItem item = data.recordedInfo.centerItems.get(i);
            HomeInterestCenterItemView itemView = new HomeInterestCenterItemView(context);
            itemView.bindItem(item);
            container.addView(itemView);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.jumpUrl)) {
                    }
                }
            });
        }
    }

}
