/*
 * Builds the unlock-task mask over the player, with a back button, an unlock text button and a
 * description. Clicks become integer codes for the injected presenter: 1 for back and 36 for the
 * unlock task. A show pingback is sent once when the view is built, if the context is an Activity,
 * and again on each screen size change, so each screen mode reports its own block. Show and hide
 * attach and detach the container, and mIsShowing records the current state.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

import java.util.HashMap;

import org.teldetix.video.data.PlayErrorMessageMgr;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PlayerPingbackController;

public class PlayerUnlockLayer extends AbsPlayerMaskLayer<PlayerUnlockContract.IView>
        implements PlayerUnlockContract.IView {

    /**
     * Target of both click codes; it must be set through setPresenter before any click.
     */
    private AbsPlayerMaskPresenter mPresenter;

    public PlayerUnlockLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public void initView() {
        if(null != mContext){
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.qiyi_sdk_player_mask_layer_unlock, null);

            mBackImg = (ImageView) mViewContainer.findViewById(R.id.player_msg_layer_buy_info_back);
            TextView unlockTask = (TextView)mViewContainer.findViewById(R.id.unlock_text);
            TextView descText = (TextView)mViewContainer.findViewById(R.id.unlock_tips);
            // Looks up a configured message for this fixed V2 error code.
            String text = PlayErrorMessageMgr.getInstance().getErrorMsgByV2ErrCode("1-3-A00000-512");
            // fall back to the built-in description when no server message is configured
            if (TextUtils.isEmpty(text)) {
                // Reached when the lookup returns null or an empty string, since TextUtils.isEmpty
                // covers both.
                descText.setText(mContext.getString(R.string.player_unlock_desc));
            } else {
                descText.setText(text);
            }

            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // 1: back event
                    mPresenter.onClickEvent(1);
                }
            });
            unlockTask.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // 36: unlock task event
                    mPresenter.onClickEvent(36);
                }
            });
            // consume all touches so they don't reach the views below
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            if (mContext instanceof Activity) {
                // Only an Activity can report orientation, so with any other context no pingback
                // is sent at build time; landscape is passed as the full-screen flag.
                sendShowPingback(ScreenOrienUtils.isLandscape((Activity)mContext));
            }
        }
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public PlayerUnlockContract.IView getIView() {
        return this;
    }

    @Override
    public void show() {
        if (null != mViewContainer) {
            // Detaches any attached container first so addView never receives a view that still
            // has a parent.
            hide();
            super.show();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Set true only once the container is actually attached.
                mIsShowing = true;
            }
        }
    }

    @Override
    public void hide() {
        // Does nothing unless the layer is currently attached.
        if (null != mParentView && mIsShowing){
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }


    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int wid, int hei) {
        super.onScreenSizeChanged(isFullScreen, wid, hei);
        // Every size change re-sends the show pingback, whether or not the mask is currently
        // showing.
        sendShowPingback(isFullScreen);

    }

    /**
     * Builds a fresh map on each call with a fixed t value and a block chosen by screen mode, then
     * sends it with the LONGYUAN_ALT URL type. For example, isFullScreen true gives block
     * 911071_Player_UnlockTask2 and false gives 911071_Player_UnlockTask1.
     */
    private void sendShowPingback(boolean isFullScreen) {
        HashMap<String, String> pingbackContent = new HashMap<>();
        pingbackContent.put("t", "21");
        pingbackContent.put("block", isFullScreen ? "911071_Player_UnlockTask2" : "911071_Player_UnlockTask1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, pingbackContent);
    }

    @Override
    public void onInPipShow() {
        // Adds nothing to the base picture-in-picture behaviour.
        super.onInPipShow();
    }
}
