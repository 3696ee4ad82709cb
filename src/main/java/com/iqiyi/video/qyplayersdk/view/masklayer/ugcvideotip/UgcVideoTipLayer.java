/*
 * Mask layer shown when a UGC video needs a password. It inflates a tip with a verify button and a
 * back button, and it blocks touches to the player underneath. Verify opens a UgcPwdPopupWindow
 * that is created once and reused. When a password is sent, the layer hands it to the extended
 * presenter to build verify params and continue playback, then dismisses the popup. renderWithData
 * and renderWithDataV2 set the error tip and raise a flag when the error text lacks 509; the flag
 * makes the next popup show its error background.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip;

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

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

/**
 * @des:ugc密码输入遮罩层
 */
public class UgcVideoTipLayer extends AbsPlayerMaskLayer<UgcVideoTipLayerContract.IView> implements UgcVideoTipLayerContract.IView {

    private TextView mPwdVerify;
    private TextView mUgcTip;
    private AbsPlayerMaskPresenter mPresenter;
    /**
     * Same object as mPresenter when that presenter implements the UGC contract. Otherwise it
     * stays null, and sendPassword then only dismisses the popup.
     */
    private UgcVideoTipLayerContract.IPresenter mExpandPresenter;
    /**
     * Raised by a render call and consumed by the next showPopWindow, so the error style is
     * applied once per error.
     */
    private boolean isPwdError;
    /**
     * Created on the first verify tap and kept for later taps.
     */
    private UgcPwdPopupWindow mUgcPwdPopupWindow;

    public UgcVideoTipLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_ugc_video_tip, null);
            mUgcTip = mViewContainer.findViewById(R.id.tips);
            mPwdVerify = mViewContainer.findViewById(R.id.verify);
            mBackImg = mViewContainer.findViewById(R.id.player_msg_layer_ugc_back);
            mPwdVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showPopWindow();
                }
            });
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // No null check, so setPresenter must run before the back button can be
                    // tapped.
                    mPresenter.onClickEvent(1);
                }
            });
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }


    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        this.mPresenter = presenter;
        // getIPresenter gives access to the UGC-specific methods, which the base presenter type
        // does not expose.
        if ((this.mPresenter != null) && (this.mPresenter.getIPresenter() instanceof UgcVideoTipLayerContract.IPresenter)) {
            this.mExpandPresenter = (UgcVideoTipLayerContract.IPresenter) this.mPresenter.getIPresenter();
        }
    }

    @Override
    public void show() {
        if (null != mViewContainer) {
            super.show();
            if (null != mParentView) {
                // Attached with the parent's default layout parameters.
                mParentView.addView(mViewContainer);
            }
        }
    }


    @Override
    public void hide() {
        if (null != mParentView) {
            // removeView ignores a view that is not a child, so hide does nothing harmful when the
            // layer is not attached.
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void renderWithData(PlayerError error) {
        // A server code that does not contain the text 509 switches the tip to the code-error
        // message; codes containing 509 leave the tip unchanged.
        if (!error.getServerCode().contains("509")) {
            isPwdError = true;
            if (mUgcTip != null) {
                mUgcTip.setText(R.string.ugc_code_error_tip);
            }
        }
    }

    @Override
    public void renderWithDataV2(PlayerErrorV2 error) {
        // Applies the same test as renderWithData, but to the error's details string instead of
        // the server code.
        if (!error.getDetails().contains("509")) {
            isPwdError = true;
            if (mUgcTip != null) {
                mUgcTip.setText(R.string.ugc_code_error_tip);
            }
        }
    }

    private void showPopWindow() {
        if (mUgcPwdPopupWindow == null) {
            mUgcPwdPopupWindow = new UgcPwdPopupWindow(mViewContainer, new UgcPassWordPanelListener());
        }
        // The error background is applied after showing, and the flag is cleared so a later open
        // without a new error does not apply it again; the background itself stays on the reused
        // popup.
        mUgcPwdPopupWindow.showUgcPwdPopupWindow();
        if (isPwdError) {
            mUgcPwdPopupWindow.onPwdError();
            isPwdError = false;
        }
    }

    @Override
    public UgcVideoTipLayerContract.IView getIView() {
        return this;
    }

    /**
     * 密码输入框回调事件
     */
    private class UgcPassWordPanelListener implements UgcPwdPopupWindow.UgcPasswordPopuListener {
        @Override
        public void sendPassword(String passWord) {
            if (mExpandPresenter != null) {
                // Params are built from the password first, then playback is resumed.
                mExpandPresenter.createUgcVerifyParams(passWord);
                mExpandPresenter.continuePlay();
            }
            if (mUgcPwdPopupWindow != null) {
                mUgcPwdPopupWindow.dismiss();
            }
        }

        @Override
        public void cancelVerify() {
            // Cancel only closes the popup; the layer stays shown, so the user can tap verify
            // again.
            if (mUgcPwdPopupWindow != null) {
                mUgcPwdPopupWindow.dismiss();
            }
        }
    }
}
