/*
 * Places a clickable icon near the right edge of a parent container and, when it is tapped, asks
 * the presenter to show the SDK debug info. The icon is created and attached in the constructor,
 * but taps have no effect until a presenter is supplied through setPresenter. show and hide only
 * toggle the icon's visibility and ignore their argument. release detaches the icon and drops the
 * presenter, so later taps and visibility calls do nothing.
 */
package com.iqiyi.video.qyplayersdk.debug.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts.IPresenter;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts.IView;
import com.velreren.baselib.util.ui.DimenUtils;

import org.teldetix.video.utils.PlayerResourcesTool;

/**
 * 视频区域右侧显示的图标入口
 *
 */
public class DebugInfoEntryView implements OnClickListener, IView {
    private ViewGroup mParent;
    private ImageView mEntryImg;

    private IPresenter mPresenter;

    public DebugInfoEntryView(ViewGroup parent){
        mParent = parent;
        initView();
    }

    private void initView(){
        if(mEntryImg != null){
            return;
        }

        Context context = mParent.getContext();
        mEntryImg = new ImageView(context);
        // The id and the background are looked up by resource name at run time through
        // PlayerResourcesTool.
        mEntryImg.setId(PlayerResourcesTool.getResourceIdForID("qiyi_sdk_debug_entry"));
        mEntryImg.setBackgroundResource(PlayerResourcesTool.getResourceIdForDrawable("qiyi_sdk_player_debug_info_entry"));
        mEntryImg.setOnClickListener(this);

        ViewGroup.MarginLayoutParams layoutParams = null;
        if(mParent instanceof RelativeLayout){
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams)layoutParams).rightMargin = DimenUtils.dip2px(10);

            // In a RelativeLayout the icon hangs from the top. The margin is 140dp if the parent
            // has not been laid out yet (height 0), else 60% of its height; for example, a parent
            // 500px tall gives a 300px top margin.
            int margin = DimenUtils.dip2px(140);
            if(mParent.getHeight() > 0){
                margin = mParent.getHeight() * 6 / 10;
            }
            layoutParams.topMargin = margin;

            ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else if(mParent instanceof FrameLayout){
            // In a FrameLayout the icon is instead centred vertically at the end edge, 10dp in,
            // with no top margin.
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams)layoutParams).rightMargin = DimenUtils.dip2px(10);
            ((FrameLayout.LayoutParams)layoutParams).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }

        if(layoutParams != null){
            mParent.addView(mEntryImg, layoutParams);
        }else{
            mParent.addView(mEntryImg);
        }
    }

    @Override
    public void setPresenter(IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void show(Object data) {
        if(mEntryImg != null){
            mEntryImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if(mEntryImg != null){
            mEntryImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        // The icon is removed from the parent and references are dropped; show and hide become
        // no-ops.
        if(mParent != null && mEntryImg != null){
            mParent.removeView(mEntryImg);
        }
        mParent = null;
        mEntryImg = null;
        mPresenter = null;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to VdsAgent first, then is handled only for this icon and only once a
        // presenter has been set.
        VdsAgent.onClick(this, v);
        if(v == mEntryImg && mPresenter != null){
            mPresenter.showSdkDebugInfos();
        }
    }

}
