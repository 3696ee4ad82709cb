/*
 * Builds a debug panel from an inflated layout, with a block of text, a close button and two check
 * boxes that switch static flags in DebugSetting. The constructor inflates the panel and attaches
 * it to the parent. show puts the given text in the panel and makes it visible, the close button
 * and hide collapse it, and release detaches it. Ticking or clearing a box writes the matching
 * flag at once and shows a short toast. The presenter is stored but never called from this class.
 */
package com.iqiyi.video.qyplayersdk.debug.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.debug.DebugSetting;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts.IPresenter;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts.IView;
import com.velreren.baselib.util.ui.DimenUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.widget.ToastUtils;

/**
 * 点击DebugInfoEntryView的入口图标后，在视频区域右侧显示可用的调试项列表
 *
 */
public class DebugInfosListView implements OnClickListener, OnCheckedChangeListener, IView<String> {
    private ViewGroup mParent;
    private RelativeLayout mInfosLayout;
    private TextView mInfosText;
    private ImageView mCloseImg;

    // 选择框
    private CheckBox mUseSystemCoreChk;
    private CheckBox mShowScreenRecordEndIconChk;

    private IPresenter mPresenter;

    public DebugInfosListView(ViewGroup parent){
        mParent = parent;
        initView();
    }

    private void initView(){
        if(mInfosLayout == null){
            // Inflation uses the player's global context rather than the parent's and passes no
            // root, so the layout's own root params are not applied; the params built below decide
            // the panel's size.
            Context context = PlayerGlobalStatus.playerGlobalContext;
            int selectDebugInfoResId = PlayerResourcesTool.getResourceIdForLayout("qiyi_sdk_player_module_debug_info_list");
            mInfosLayout = (RelativeLayout)LayoutInflater.from(context).inflate(selectDebugInfoResId, null);
            mInfosText = (TextView)mInfosLayout.findViewById(PlayerResourcesTool.getResourceIdForID("debug_infos"));
            mCloseImg = (ImageView)mInfosLayout.findViewById(PlayerResourcesTool.getResourceIdForID("close"));
            // Only the close image gets a click listener, and onClick ignores any other view.
            mCloseImg.setOnClickListener(this);

            mUseSystemCoreChk = (CheckBox)mInfosLayout.findViewById(PlayerResourcesTool.getResourceIdForID("select_system_core"));
            mUseSystemCoreChk.setOnCheckedChangeListener(this);
            // Each box starts from the current value of its static flag, so the panel reflects
            // settings made earlier in the process.
            mUseSystemCoreChk.setChecked(DebugSetting.sIsUseringSystemCore);

            mShowScreenRecordEndIconChk = (CheckBox)mInfosLayout.findViewById(PlayerResourcesTool.getResourceIdForID("select_show_screen_record_end_icon"));
            mShowScreenRecordEndIconChk.setOnCheckedChangeListener(this);
            mShowScreenRecordEndIconChk.setChecked(DebugSetting.sIsShowScreenRecordEndIcon);

            // Only a RelativeLayout parent gets sized params; any other parent receives the panel
            // with addView's default params.
            LayoutParams layoutParams = null;
            if(mParent instanceof RelativeLayout){
                // Before the parent is laid out, the size falls back to 100dp by 112dp. Otherwise
                // it is 40% of the parent's width and 70% of its height; for example, a 1000 by
                // 500 parent gives a 400 by 350 panel, centred vertically against the right edge
                // with a 5dp margin.
                int w = DimenUtils.dip2px(100);
                if(mParent.getWidth() > 0){
                    w = mParent.getWidth() * 4 / 10;
                }
                int h = DimenUtils.dip2px(112);
                if(mParent.getHeight() > 0){
                    h = mParent.getHeight() * 7 / 10;
                }

                layoutParams = new RelativeLayout.LayoutParams(w, h);
                ((RelativeLayout.LayoutParams)layoutParams).rightMargin = DimenUtils.dip2px(5);

                ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.CENTER_VERTICAL);
                ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            if(layoutParams != null){
                mParent.addView(mInfosLayout, layoutParams);
            }else{
                mParent.addView(mInfosLayout);
            }
        }
    }

    @Override
    public void setPresenter(IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void show(String data) {
        // After release the layout is null and this does nothing; otherwise each call replaces the
        // text.
        if(mInfosLayout != null){
            mInfosText.setText(data);
            mInfosLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if(mInfosLayout != null){
            mInfosLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        // The inflated panel is removed from the parent and references are dropped.
        if(mParent != null && mInfosLayout != null){
            mParent.removeView(mInfosLayout);
        }
        mParent = null;
        mInfosLayout = null;
        mPresenter = null;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v == mCloseImg){
            // Closing only hides the panel; it stays attached and can be shown again.
            hide();
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Boxes are matched by identity, so the handlers run only for the two boxes found in
        // initView.
        if(buttonView == mUseSystemCoreChk){
            handleUseSystemCoreChecked(isChecked);
        }else if(buttonView == mShowScreenRecordEndIconChk){
            handleShowRecordEndChecked(isChecked);
        }
    }

    /**
     * Copies the box's state into DebugSetting.sIsUseringSystemCore and confirms with a short
     * toast; the change takes effect wherever that static flag is next read.
     */
    private void handleUseSystemCoreChecked(boolean isChecked){
        Context context = PlayerGlobalStatus.playerGlobalContext;

        if(isChecked){
            DebugSetting.sIsUseringSystemCore = true;
            ToastUtils.defaultToast(context, "下次播放将强制使用系统内核", Toast.LENGTH_SHORT);
        }else{
            DebugSetting.sIsUseringSystemCore = false;
            ToastUtils.defaultToast(context, "下次播放将不再强制使用系统内核", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Follows the same pattern for sIsShowScreenRecordEndIcon, and writes a log line for each
     * state in addition to the toast.
     */
    private void handleShowRecordEndChecked(boolean isChecked){
        Context context = PlayerGlobalStatus.playerGlobalContext;

        if(isChecked){
            DebugSetting.sIsShowScreenRecordEndIcon = true;
            DebugLog.i("zs1216", "show record end icon. ");
            ToastUtils.defaultToast(context, "后续播放将显示开播Icon", Toast.LENGTH_SHORT);
        }else{
            DebugSetting.sIsShowScreenRecordEndIcon = false;
            DebugLog.i("zs1216", "hide record end icon. ");
            ToastUtils.defaultToast(context, "后续播放将隐藏开播Icon", Toast.LENGTH_SHORT);
        }
    }
}
