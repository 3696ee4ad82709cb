/*
 * Shows an icon as a separate window over an Activity, placed near the lower left of a given
 * parent container, and removes it again on demand. The constructor prepares the icon only when
 * the parent's context is an Activity. Otherwise show logs and does nothing, and hide is a no-op.
 * show attaches the icon through the Activity's WindowManager, hide detaches it if it is attached,
 * and release hides it and drops all references.
 */
package com.iqiyi.video.qyplayersdk.debug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts;
import com.velreren.baselib.util.ui.DimenUtils;

import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 定时录屏结束，给出提醒
 *
 */
public class ScreenRecordEndView implements IDebugInfoContracts.IView {
    private static final String TAG = "ScreenRecordEndView";

    private ViewGroup mParent;
    private ImageView mRecordEndImg;
    private Activity mActivity;

    public ScreenRecordEndView(ViewGroup parent){
        mParent = parent;
        initView(mParent);
    }

    private void initView(ViewGroup parent){
        Context context = parent.getContext();
        // The Activity is needed for its WindowManager; a parent built on any other context leaves
        // both fields null.
        if(context instanceof Activity){
            mActivity = (Activity)context;

            mRecordEndImg = new ImageView(context);
            mRecordEndImg.setBackgroundResource(PlayerResourcesTool.getResourceIdForDrawable("qiyi_sdk_player_debug_alarm_clock"));
        }
    }

    @Override
    public void show(Object data) {
        if(mActivity != null && mRecordEndImg != null){
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                    0,
                    0,
                    PixelFormat.TRANSPARENT);

            // FLAG_NOT_FOCUSABLE keeps the icon from taking key focus away from the Activity's
            // window.
            layoutParams.flags          = LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.type           = LayoutParams.LAST_SUB_WINDOW;

            int[] location = new int[2];
            // The parent's on-screen position is read at show time, so each show follows where the
            // parent currently is.
            mParent.getLocationOnScreen(location);

            layoutParams.gravity        = Gravity.TOP | Gravity.LEFT;
            layoutParams.x              = 10;
            // Places the icon 32dp above the parent's bottom edge on screen. For
            // example, a parent at screen y 100 with height 500 gives 600px minus 32dp. x is 10
            // pixels from the left.
            layoutParams.y              = location[1] + mParent.getHeight() - DimenUtils.dip2px(32);

            // WindowManager.addView throws if the view is already attached, so an icon left
            // showing from an earlier call is removed first.
            if(mRecordEndImg.getParent() != null){
                hide();
            }

            mActivity.getWindowManager().addView(mRecordEndImg, layoutParams);
        }else{
            DebugLog.i("PLAY_SDK", TAG, "; couldn't show screen record end alarm clock view, reason: mActivity=", mActivity);
        }
    }

    @Override
    public void hide() {
        // The getParent check skips removal when the icon is not attached, so hide can be called
        // repeatedly.
        if(mActivity != null && mRecordEndImg != null && mRecordEndImg.getParent() != null){
            mActivity.getWindowManager().removeView(mRecordEndImg);
        }
    }

    @Override
    public void setPresenter(IDebugInfoContracts.IPresenter presenter) {

    }

    @Override
    public void release() {
        // An icon still shown is removed from the window before references are dropped.
        hide();
        mActivity = null;
        mRecordEndImg = null;
        mParent = null;
    }
}
