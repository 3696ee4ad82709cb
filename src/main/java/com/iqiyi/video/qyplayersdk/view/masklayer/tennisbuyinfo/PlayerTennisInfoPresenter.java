/*
 * Presenter for the tennis info layer. The constructor requires a non-null layer and video view
 * and registers itself on the layer, so layer clicks reach onClickEvent. onClickEvent passes the
 * event type on to the listener given by setClickListener. show, hide and isShowing delegate to
 * the layer. Immersive mode needs both the player's function config and ImmersiveCompat to allow
 * it. release hides the layer and drops the listener and the video view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.tennisbuyinfo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

 /*
 * Description:网球锦标赛info 浮层
 */
public class PlayerTennisInfoPresenter extends AbsPlayerMaskPresenter<PlayerTennisInfoContract.IPresenter>
        implements PlayerTennisInfoContract.IPresenter {

    private QYVideoView mQYVideoView;
    private IMaskLayerEventClickListener mClickListener;

    public PlayerTennisInfoPresenter(AbsPlayerMaskLayer viewLayer, QYVideoView qyVideoView) {
        this.mView = PreconditionUtils.requireNonNull(viewLayer, "TennisInfoView cannot be null");
        this.mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        // Registering back on the layer lets its buttons call onClickEvent from construction
        // onward.
        this.mView.setPresenter(this);
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }


    @Override
    public void renderWithData() {

    }

    @Override
    public boolean isShowing() {
        return mView != null ? mView.isShowing() : false;
    }


    @Override
    public void onClickEvent(int eventType) {
        // No null check, so setClickListener must run before the first click, and clicks must stop
        // once release has cleared the listener.
        mClickListener.onClickEvent(eventType);
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean isEnableImmersive(View view) {
        // The null check on view comes first, so a null view returns false without reading the
        // player config.
        return view != null
                && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()
                && ImmersiveCompat.isEnableImmersive(view);
    }

    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mClickListener = null;
        // Cleared on release, so isEnableImmersive must not be called afterwards with a non-null
        // view.
        mQYVideoView = null;
    }

    @Override
    public PlayerTennisInfoContract.IPresenter getIPresenter() {
        return this;
    }
}
