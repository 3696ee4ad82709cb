/*
 * A vertical popup menu built from a map. setItems replaces all rows with one inflated text row
 * for each entry whose value is non-empty, showing and tagging the key. Each row's click goes to
 * one shared listener.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.pay.finance.R;

import java.util.Iterator;
import java.util.Map;

public class PlusHomeRigtMorePopView extends LinearLayout{

    /**
     * Only this constructor sets the vertical orientation and the background drawable; the XML
     * constructors leave the LinearLayout defaults.
     */
    public PlusHomeRigtMorePopView(Context context) {
        super(context);
        initViews();
    }

    public PlusHomeRigtMorePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusHomeRigtMorePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.p_w_draw_5dp_black));
    }

    public void setItems(Map<String ,String>  items, final OnClickListener listener){
        // A null or empty map returns before removeAllViews, so the rows from an earlier call stay
        // on screen.
        if(items == null || items.size() == 0){
            return;
        }
        removeAllViews();
        Iterator <String> iterator = items.keySet().iterator();
        while (iterator.hasNext()){
            // Inflating with attachToRoot false gives the row its layout params without adding it.
            // That lets rows with empty values be skipped and lets the params be passed to
            // addView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_home_pop_item,this,false);
            TextView itemTextView = (TextView) view.findViewById(R.id.pop_item_tv);
            String key = iterator.next();
            String value = items.get(key);
            if(!TextUtils.isEmpty(value)){
                itemTextView.setText(key);
                itemTextView.setTag(key);
                itemTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        listener.onClick(v);
                    }
                });
                addView(view,(LinearLayout.LayoutParams)view.getLayoutParams());
            }
        }

    }

}
