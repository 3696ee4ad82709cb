/*
 * Builds the tennis info mask layer. initView inflates the layout, chooses the button text from
 * the login state, and sends back and verify clicks to the presenter as event types 1 and 16.
 * setPresenter must be called before any click, because the listeners call mPresenter without a
 * null check. show first detaches any attached container through hide, then adds it to the parent
 * at full size. mIsShowing records whether the container is attached, so hide only removes what
 * show added.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.tennisbuyinfo;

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
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;

 /*
  * Description:网球锦标赛info 浮层
  */
 public class PlayerTennisInfoLayer extends AbsPlayerMaskLayer<PlayerTennisInfoContract.IView> implements PlayerTennisInfoContract.IView {

     /**
      * Set by setPresenter; both click listeners dereference it directly.
      */
     private AbsPlayerMaskPresenter mPresenter;

     public PlayerTennisInfoLayer(ViewGroup parentView) {
         super(parentView, null);
     }

     @Override
     public void initView() {
         if (mContext != null) {
             // Inflated with no parent, so show has to attach it; the findViewById helper below
             // searches only inside this container.
             mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_tennis_buyinfo, null);
             mBackImg = findViewById("player_msg_layer_buy_info_back");
             RelativeLayout verifyButton = findViewById("login_or_buy_tennis_vip");
             TextView loginOrBuy = findViewById("login_or_buy_tennis");
             boolean isLogin = PlayerPassportUtils.isLogin();
             // A logged-out user sees the login prompt and a logged-in user the buy prompt; the
             // text is chosen once, at inflation.
             loginOrBuy.setText(!isLogin ? R.string.player_login_tennis_vip : R.string.player_buy_tennis_vip);
             mBackImg.setOnClickListener(new View.OnClickListener() {
                 @Override
                 @Instrumented
                 public void onClick(View v) {
                     VdsAgent.onClick(this, v);
                     mPresenter.onClickEvent(1);
                 }
             });
             verifyButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 @Instrumented
                 public void onClick(View v) {
                     VdsAgent.onClick(this, v);
                     mPresenter.onClickEvent(16);
                 }
             });
             // Returning true consumes every touch on the layer, so the player views underneath
             // receive none.
             mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                 @Override
                 public boolean onTouch(View v, MotionEvent event) {
                     return true;
                 }
             });
         }
     }

     @SuppressWarnings("unchecked")
     private <T> T findViewById(String id) {
         // Resolves the id by name through PlayerResourcesTool at run time rather than R.id. It
         // returns null before initView has built the container, and the unchecked cast means a
         // wrong view type fails at the caller's assignment.
         return mViewContainer == null ? null : (T) mViewContainer.findViewById(PlayerResourcesTool.getResourceIdForID(id));
     }

     @Override
     public void setPresenter(AbsPlayerMaskPresenter presenter) {
         this.mPresenter = presenter;
     }

     @Override
     public void show() {
         super.show();
         if (null != mViewContainer) {
             // Detaching first keeps a repeated show from adding a container that already has a
             // parent, which ViewGroup.addView rejects.
             hide();
             super.show();
             if (mParentView != null) {
                 mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                 // Set only after the container is really attached, so hide never tries to remove
                 // a container that was never added.
                 mIsShowing = true;
             }
         }
     }

     @Override
     public void hide() {
         if (mParentView != null && mIsShowing) {
             mParentView.removeView(mViewContainer);
             mIsShowing = false;
         }
     }

     @Override
     public boolean isShowing() {
         return mIsShowing;
     }

     @Override
     public void onInPipShow() {
         super.onInPipShow();
         if (mPipViewContextTxt != null) {
             // In picture-in-picture mode the layer shows the VIP purchase tip, if the base class
             // created that text view.
             mPipViewContextTxt.setText(R.string.player_pip_vip_buy_tips);
         }
     }

     @Override
     public PlayerTennisInfoContract.IView getIView() {
         return this;
     }

 }
