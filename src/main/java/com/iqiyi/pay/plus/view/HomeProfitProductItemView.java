/*
 * Shows one product row in the profit intro. The constructors inflate a row with a text and an
 * icon, and setData sets the text and loads the icon from a URL. HomeProfitNoRecordCenterView
 * creates one row per product entry.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.finance.R2;

public class HomeProfitProductItemView extends FrameLayout{
    public TextView content;
    public ImageView icon;

    public HomeProfitProductItemView(Context context) {
        super(context);
        initViews();
    }

    public HomeProfitProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeProfitProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_intro_product_item, this);
        content = (TextView) view.findViewById(R2.id.tv_content);
        icon = (ImageView) view.findViewById(R2.id.iv_icon);
    }

    public void setData(String contentStr, String iconUrl){
        content.setText(contentStr);
        // As in the header view, the URL is set as the tag before ImageLoader.loadImage, which is
        // given only the ImageView.
        icon.setTag(iconUrl);
        ImageLoader.loadImage(icon);
    }
}
