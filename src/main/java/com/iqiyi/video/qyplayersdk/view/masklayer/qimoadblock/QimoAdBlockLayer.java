/*
 * Inflates a full-screen mask layer with two tappable texts and reports each tap to its presenter
 * as an integer event id. The background tap and the "know" text both send 32, and the cast detail
 * text sends 33. show() attaches the inflated container to the parent view and sends a display
 * pingback on every call, while hide() detaches it. initView must run before show(), and
 * setPresenter before taps can reach anything.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qimoadblock;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.velreren.baselib.util.ui.ActivityUtils;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PlayerPingbackController;

public class QimoAdBlockLayer extends AbsPlayerMaskLayer<QimoAdBlockContract.IView> implements QimoAdBlockContract.IView {
    /**
     * Set through setPresenter and null until then, so every listener below checks it before
     * forwarding a tap.
     */
    private AbsPlayerMaskPresenter mPresenter;
    private TextView mTvCastDetailText;
    private TextView mKnowText;

    public QimoAdBlockLayer(ViewGroup rootView) {
        super(rootView, null);
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initView() {
        // Without a context nothing is inflated, mViewContainer stays as it was, and show()
        // returns early if it is still null.
        if (mContext != null) {
            // Inflated with a null parent so the view starts detached; show() attaches it later
            // with match-parent layout params.
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_qimo_ad, null);
            mKnowText = mViewContainer.findViewById(R.id.player_msg_layer_qimo_ad_blocked_know);
            mTvCastDetailText = mViewContainer.findViewById(R.id.player_msg_player_qimo_ad_block_tv_cast);

            // Returning true consumes every touch, so nothing under the mask receives it. The
            // event fires only on ACTION_UP, so one tap gives one event rather than one per down
            // or move.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mPresenter != null && event.getActionMasked() == MotionEvent.ACTION_UP){
                        mPresenter.onClickEvent(32);
                    }
                    return true;
                }
            });
            // Sends the same id as a background tap, so both ways of dismissing reach the
            // presenter identically.
            mKnowText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Hands the click to the GrowingIO instrumentation agent before the presenter
                    // sees it.
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null){
                        mPresenter.onClickEvent(32);
                    }
                }
            });
            mTvCastDetailText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPresenter != null){
                        mPresenter.onClickEvent(33);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // Detaches any earlier attachment first, because addView on a view that already has a
            // parent throws IllegalStateException.
            hide();
            super.show();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Set only after a real attach; with no parent the flag stays false, yet the
                // pingback below is still sent.
                mIsShowing = true;
            }
            sendDisplaykPingback();
        }
    }

    @Override
    public void hide() {
        // The flag guard makes hide() a no-op on a hidden layer, so show() can call it
        // unconditionally.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public void renderWithData() {
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public QimoAdBlockContract.IView getIView() {
        return this;
    }

    /**
     * Builds the display pingback parameters: rpage depends on the current orientation, and t is
     * always "21". For example, in landscape the map is {block=cast_ad, rpage=full_ply, t=21}. It
     * is sent through the controller singleton with the LONGYUAN URL type.
     */
    private void sendDisplaykPingback(){
        HashMap<String, String> params = new HashMap<>();
        params.put("block", "cast_ad");
        if (ActivityUtils.isLandscape(mContext)) {
            params.put("rpage", "full_ply");
        } else {
            params.put("rpage", "half_ply");
        }
        params.put("t", String.valueOf(21));
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, params);
    }
}
