/*
 * A result-page row showing an offer's title. When tapped, it opens the offer's url in the web
 * view, using that same title as the page title.
 */
package com.iqiyi.pay.vip.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.pay.result.models.ResultData;
import com.iqiyi.pay.vip.model.SellTitleData;

/** A product offered on the result page; a tap opens its page. */
public class SellProductView extends LinearLayout {

    private final TextView titleView;
    private ResultData.ShareInfo shareInfo;
    private String vipType;

    public SellProductView(Context context) {
        this(context, null);
    }

    public SellProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setWXData(ResultData.ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /** section 0 is the first offer list, 1 the second. */
    public void setSellData(int section, final SellTitleData data, final Activity activity) {
        titleView.setText(data.title);
        // The section number is kept as the view's tag, so a caller can tell the two offer lists
        // apart from the view alone.
        setTag(section);
        // Each call replaces the previous click listener, so a tap always opens the data passed
        // last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap do nothing instead of opening the web view.
                if (data.url != null && !data.url.isEmpty()) {
                    BaseInfoUtils.toWebview(activity, new WebParams.Builder().url(data.url).title(data.title).build());
                }
            }
        });
    }
}
