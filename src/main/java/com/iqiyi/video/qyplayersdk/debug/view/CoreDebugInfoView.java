/*
 * Adds a small green-on-translucent-black TextView to a parent container, centred vertically near
 * its start edge, and fills it with text built by a TabAlignHelpper. The constructor builds and
 * attaches the view at once. It then gives the helper the text size the view ended up with, so the
 * helper's output matches what is drawn. After that, show sets the built text and reveals the
 * view, hide collapses it, and release detaches it and recycles the helper. The presenter passed
 * to setPresenter is ignored.
 */
package com.iqiyi.video.qyplayersdk.debug.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts.IPresenter;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts.IView;
import com.iqiyi.video.qyplayersdk.debug.helpper.TabAlignHelpper;
import com.velreren.baselib.util.ui.DimenUtils;

/**
 * 在视频区域左侧显示播放内核信息
 *
 */
public class CoreDebugInfoView implements IView<String> {
    private ViewGroup mParent;
    private TextView mInfoText;
    private TabAlignHelpper mTabAlignHelpper;

    public CoreDebugInfoView(ViewGroup parent){
        mParent = parent;
        initView();

        // The helper is created after initView on purpose: the size read from the paint is the one
        // set there by setTextSize(6), and the helper needs it when it builds its spannable text.
        mTabAlignHelpper = new TabAlignHelpper();
        float textSize = mInfoText.getPaint().getTextSize();
        mTabAlignHelpper.setTextSize(textSize);
    }

    private void initView(){
        // This is always true when reached from the constructor; the guard keeps a second call
        // from adding another TextView.
        if(mInfoText == null) {
            Context context = mParent.getContext();
            mInfoText = new TextView(context);

            // These params stay null for parents other than RelativeLayout or FrameLayout, and
            // addView below then falls back to the parent's default layout params.
            ViewGroup.MarginLayoutParams layotuParams = null;
            if(mParent instanceof RelativeLayout){
                layotuParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams)layotuParams).leftMargin = DimenUtils.dip2px(20);
                ((RelativeLayout.LayoutParams)layotuParams).addRule(RelativeLayout.CENTER_VERTICAL);
            }else if(mParent instanceof FrameLayout){
                layotuParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ((FrameLayout.LayoutParams)layotuParams).rightMargin = DimenUtils.dip2px(10);
                ((FrameLayout.LayoutParams)layotuParams).gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            }

            mInfoText.setBackgroundColor(Color.parseColor("#77000000"));

            int hPadding = DimenUtils.dip2px(8);
            int vPadding = DimenUtils.dip2px(4);
            mInfoText.setPadding(hPadding, vPadding, hPadding, vPadding);

            mInfoText.setTextColor(Color.GREEN);
            // The plain setTextSize(float) overload takes scaled pixels, so this is 6sp.
            mInfoText.setTextSize(6);

            if(layotuParams != null){
                mParent.addView(mInfoText, layotuParams);
            }else{
                mParent.addView(mInfoText);
            }
        }
    }

    @Override
    public void setPresenter(IPresenter presenter) {
        //nothing to do
    }

    @Override
    public void show(String data) {
        if(mInfoText != null){
            // show replaces the text and makes the view visible again after hide().
            SpannableString spanString = mTabAlignHelpper.buildTabAlignSpannable(data);
            mInfoText.setText(spanString);
            mInfoText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if(mInfoText != null){
            mInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        // The TextView is removed from the parent and references are dropped; show and hide then do
        // nothing. The helper is recycled, so this instance must not be used again.
        if(mParent != null && mInfoText != null){
            mParent.removeView(mInfoText);
        }
        mParent = null;
        mInfoText = null;
        mTabAlignHelpper.recycle();
    }
}
