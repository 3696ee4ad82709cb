/*
 * Base class for a player overlay view. The constructor stores the parent and config, resolves the
 * context and calls the subclass's initView. It then records the immersive flag, the status bar
 * height and whether the screen has a cutout, and these later set the back button's padding. show
 * and onScreenSizeChanged re-pad the back image once a subclass has assigned it. On entering
 * picture-in-picture, one reusable tip view is added to the parent, and mIsShowing tracks whether
 * that tip is attached until it is removed again.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.util.CutoutCompat;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskLayer;

import org.teldetix.video.tools.PlayerTools;
import org.velreren.pluginlibrary.utils.ContextUtils;

public abstract class AbsPlayerMaskLayer<T> implements IMaskLayerView<AbsPlayerMaskPresenter> {
    protected ViewGroup mParentView;
    protected RelativeLayout mViewContainer;
    protected Context mContext;
    protected boolean mIsShowing;
    protected ImageView mBackImg;
    protected View mPipViewContainer;
    protected TextView mPipViewContextTxt;
    protected QYPlayerMaskLayerConfig mQYPlayerMaskLayerConfig;
    protected AbsPlayerVipMaskLayer.ILandScapePolicy mLandScapePolicy;

    private int mStatusHeight = 0;
    /**
     * Default back-button offsets, converted from 13dp (top) and 10dp (left) to pixels.
     */
    private int mTopDefault = PlayerTools.dpTopx(13);
    private int mLeftDefault = PlayerTools.dpTopx(10);
    private boolean mHasCutout = false;
    private boolean mIsImmersive = false;


    public AbsPlayerMaskLayer(ViewGroup parentView, QYPlayerMaskLayerConfig qYPlayerMaskLayerConfig) {
        this.mParentView = parentView;
        this.mQYPlayerMaskLayerConfig = qYPlayerMaskLayerConfig;
        if (mParentView != null) {
            this.mContext = ContextUtils.getOriginalContext(mParentView.getContext());
            // initView runs before the immersive, status-height and cutout fields below are set,
            // so code inside it still sees false and 0 for them.
            initView();

            // forceOff is true only when a config exists and disables immersive mode; with a null
            // config, ImmersiveCompat alone decides.
            boolean forceOff = qYPlayerMaskLayerConfig != null && !qYPlayerMaskLayerConfig.isEnableImmersive();
            mIsImmersive = ImmersiveCompat.isEnableImmersive(mParentView) && !forceOff; //是否支持沉浸式
            mStatusHeight = PlayerTools.getStatusBarHeight(mContext);
            mHasCutout = CutoutCompat.hasCutout(mParentView); //刘海屏
        }
    }

    /**
     * T is the view interface handed to the presenter, for example PlayerNetworkTipContract.IView
     * in MaskLayerNetworkManager.
     */
    public abstract T getIView();

    @Override
    public void setPresenter(AbsPlayerMaskPresenter iPresenter) {

    }

    @Override
    public void show() {
        // If the subclass has not set mBackImg, show does nothing here.
        if (mBackImg != null) {
            resetViewPadding();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    /**
     * 进入画中画时显示通用提示
     */
    public void onInPipShow() {
        // hide runs first, and the tip view is inflated only once and reused on later calls.
        hide();
        if (mPipViewContainer == null) {
            mPipViewContainer = LayoutInflater.from(mContext)
                    .inflate(R.layout.pip_mask_layer_common_layout, null);
        }
        mPipViewContextTxt = mPipViewContainer.findViewById(R.id.tv_info_content);
        mPipViewContextTxt.setText(R.string.player_pip_player_error_tips);

        if (mParentView != null) {
            // A View can have only one parent, so the tip is detached from any earlier parent
            // before addView, which would otherwise throw. mIsShowing is set only when there is a
            // parent to add to.
            if (mPipViewContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPipViewContainer.getParent()).removeView(mPipViewContainer);
            }
            mParentView.addView(mPipViewContainer,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            mIsShowing = true;
        }


    }

    public void renderPipView() {

    }

    /**
     * 从画中画返回时恢复显示
     */
    public void onOutPipShow() {
        // Here mIsShowing means the picture-in-picture tip is attached; if it is not, nothing is
        // restored and show is not called.
        if (mIsShowing) {
            hidePipView();
            show();
        }
    }

    public void hidePipView() {
        // Because of the mIsShowing check, a second call is a no-op, and so is a call before
        // onInPipShow.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mPipViewContainer);
            mIsShowing = false;
        }
    }


    /**
     * 切换父容器
     *
     * @param parentView
     * @param viewContainer
     */
    public void updateParentView(ViewGroup parentView, RelativeLayout viewContainer) {
        // A null parent or the same parent is ignored. The old parent loses the current
        // mViewContainer before it may be replaced, and a null viewContainer keeps the existing
        // one. Nothing is added to the new parent here.
        if (parentView != this.mParentView) {
            if (parentView != null) {
                if (mParentView != null) {
                    mParentView.removeView(mViewContainer);
                }
                if (viewContainer != null) {
                    this.mViewContainer = viewContainer;
                }

                this.mParentView = parentView;
            }
        }
    }

    public abstract void initView();

    @Override
    public void onScreenSizeChanged(boolean isLandscape, int topMargin, int bottomMargin) {
        if (mBackImg != null) {
            resetViewPadding();
        }
    }

    /**
     * Only left and top padding are set; right and bottom are reset to 0. Example with a 60px
     * status bar, a left default of 30 and a top default of 39: immersive portrait gives (30, 90).
     * Non-immersive landscape with a cutout gives (90, 39). Every other case gives (30, 39).
     */
    private void resetViewPadding() {
        if (mIsImmersive) {
            if (mLandScapePolicy != null && mLandScapePolicy.isScreenLandscape()) {
                mBackImg.setPadding(mLeftDefault, mTopDefault, 0, 0);
            } else {
                mBackImg.setPadding(mLeftDefault, mStatusHeight+mLeftDefault, 0, 0);
            }
        } else {
            if (mHasCutout) {
                if (mLandScapePolicy != null && mLandScapePolicy.isScreenLandscape()) {
                    mBackImg.setPadding(mStatusHeight + mLeftDefault, mTopDefault, 0, 0);
                } else {
                    mBackImg.setPadding(mLeftDefault, mTopDefault, 0, 0);
                }
            } else {
                mBackImg.setPadding(mLeftDefault, mTopDefault, 0, 0);
            }
        }
    }

    /**
     * Until this is called, the policy is null and resetViewPadding uses its non-landscape
     * branches.
     */
    public void setLandScapePolicy(AbsPlayerVipMaskLayer.ILandScapePolicy landScapePolicy) {
        mLandScapePolicy = landScapePolicy;
    }

}
