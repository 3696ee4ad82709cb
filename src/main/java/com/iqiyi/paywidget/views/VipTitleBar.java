/*
 * Title bar built in code rather than from a layout: initView adds a left LinearTextView centred
 * vertically, and a right panel that wraps a second LinearTextView, pinned to the right edge and
 * centred vertically. setLeftText and setRightText ignore empty text, and getRightPannelVisible
 * reports the panel's visibility.
 */
package com.iqiyi.paywidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.view.LinearTextView;

/**
 * VIP TitleBar
 */

public class VipTitleBar extends RelativeLayout{

    private LinearTextView leftText;
    private RelativeLayout rightPannel;
    private LinearTextView rightText;
    // 回调接口
    private ClickCallback clickCallback;

    public VipTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 左边文本，右边文本区域
    private void initView() {
        leftText = new LinearTextView(getContext());
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left.addRule(CENTER_VERTICAL);
        addView(leftText, left);
        rightPannel = new RelativeLayout(getContext());
        rightText = new LinearTextView(getContext());
        // The right text sits inside its own panel, and getRightPannelVisible checks the panel's
        // visibility, not the text's.
        rightPannel.addView(rightText);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(rightPannel, right);
    }

    /**
     * 注册回调接口
     */
    public void setOnClickListener(ClickCallback listener) {
        this.clickCallback = listener;
    }

    /**
     * 回调
     */
    public interface ClickCallback {
    }

    /************************************** 外部接口*****************************************/

    /**
     * 设置左边文本
     */
    public void setLeftText(String text) {
        // Text that CommonUtil.isEmpty reports as empty is ignored and the old text stays, so
        // setLeftText("") after setLeftText("VIP") still shows VIP.
        if (!CommonUtil.isEmpty(text)){
            leftText.setText(text);
        }
    }

    /**
     * 设置右边文本
     */
    public void setRightText(String text) {
        // Same rule as the left side: empty input never clears the right text.
        if (!CommonUtil.isEmpty(text)){
            rightText.setText(text);
        }
    }

    /**
     * 获取右边文本区域是否可见
     */
    public boolean getRightPannelVisible(){
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        if (rightPannel!=null && rightPannel.getVisibility()==VISIBLE){
            return true;
        }
        return false;
    }
}
