/*
 * Builds the list part of the interest screen for users without records. It inflates a layout that
 * holds a ViewContainer. bindItems then creates one HomeInterestCenterItemView per entry in
 * data.noRecordInfo.centerItems and adds it to the container. Each row gets a click handler that
 * opens the entry's jump URL as a web page through DeviceInfo.toWebPage.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.basefinance.common.model.HelpDialogParams;
import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.InterestCenterData;

public class HomeInterestNoRecordCenterView extends FrameLayout {
    public ViewContainer container;

    public HomeInterestNoRecordCenterView(Context context) {
        super(context);
        initViews();
    }

    public HomeInterestNoRecordCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeInterestNoRecordCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_view_interest_home_center_no_record, this);
        container = (ViewContainer) view.findViewById(R2.id.container);
    }

    public void bindItems(Context context, InterestCenterData data){
        // Null data returns without touching the container. Non-null data must carry non-null
        // noRecordInfo and centerItems, because both are read without checks.
        if(data == null){
            return;
        }

        // An empty list hides the whole container. Rows are only appended, never removed, so
        // calling bindItems twice shows each item twice.
        if (data.noRecordInfo.centerItems.size() == 0) {
            container.setVisibility(GONE);
        } else {
            container.setVisibility(VISIBLE);
        }

        for (int i = 0; i < data.noRecordInfo.centerItems.size(); i++) {
            // The item is declared final so the anonymous click listener can capture it. Each
            // listener therefore keeps its own row's item, not the last one from the loop.
            final InterestCenterData.InterestItem item = data.noRecordInfo.centerItems.get(i);
            HomeInterestCenterItemView itemView = new HomeInterestCenterItemView(context);
            itemView.bindItem(item);
            container.addView(itemView);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on rows without a jump URL do nothing, which matches the row view
                    // showing no arrow for them.
                    if (!TextUtils.isEmpty(item.jumpUrl)) {
                        HelpDialogParams params = new HelpDialogParams.Builder().setUrl(item.jumpUrl).setOption(false).build();
                        DeviceInfo.toWebPage(getContext(), params);
                    }
                }
            });
        }
    }
}
