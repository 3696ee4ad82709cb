/*
 * Replay layer variant that inflates the online replay layout and wires the same back and replay
 * click codes as its parent. On each show it also fills a cover image from the current album.
 * Player data comes through mExpandPresenter, which the parent's setPresenter sets. The cover is
 * therefore set only when the presenter implements the offline replay contract and the player has
 * album info with a non-empty image URL.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.teldetix.video.image.PlayerDraweView;

public class HotPlayReplayLayer extends OfflineReplayLayer {

    private PlayerDraweView mCoverImg;

    public HotPlayReplayLayer(ViewGroup parentView) {
        super(parentView);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            // Inflation happens only when a context is available.
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_online_replay, null);
            mBackImg = (ImageView) mViewContainer.findViewById(R.id.player_msg_layer_loading_info_back);
            View replayTv = mViewContainer.findViewById(R.id.tip);
            // Returning true consumes every touch on the overlay, so taps do not reach the views
            // beneath it.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A tap on back sends event code 1 to the presenter, and a tap on the replay
                    // tip sends 31; mPresenter must already be set when either is tapped.
                    mPresenter.onClickEvent(1);
                }
            });
            replayTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.onClickEvent(31);
                }
            });
            mCoverImg = (PlayerDraweView) mViewContainer.findViewById(R.id.img_cover);
        }
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            hide();
            // The getParent check keeps a container that is still attached somewhere from being
            // added again. In that case mIsShowing stays false, but the cover is still set.
            if (mParentView != null && mViewContainer.getParent() == null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsShowing = true;
            }
            // The cover is refreshed on every show, so a new album's image appears without
            // inflating again.
            setCoverImg();
        }
    }

    private void setCoverImg() {
        if (mExpandPresenter != null) {
            PlayerInfo playerInfo = mExpandPresenter.getNullablePlayerInfo();
            if (playerInfo != null) {
                PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
                if (albumInfo != null) {
                    String coverImg = albumInfo.getV2Img();
                    // A null or empty image URL leaves whatever cover the view already shows.
                    if (!TextUtils.isEmpty(coverImg)) {
                        mCoverImg.setImageURI(coverImg);
                    }
                }
            }
        }
    }
}
