/*
 * Connects a BigCoreDownloadLayer to a QYVideoView. The constructor links the layer back to this
 * presenter, and renderWithData pulls error data from the video view's mask data source into the
 * layer. Click events coming up from the layer first hide it, then go to the listener set through
 * setClickListener. release hides the layer and lets it drop its download callback.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import org.teldetix.video.constants.PlayerStyle;

public class BigCoreDownloadPresenter extends AbsPlayerMaskPresenter<BigCoreDownloadContract.IPresenter> implements BigCoreDownloadContract.IPresenter {

    private BigCoreDownloadContract.IView mExpandView;
    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public BigCoreDownloadPresenter(AbsPlayerMaskLayer layer, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(layer, "BigCoreDownloadView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        // Gives the layer its route for click events and for player style lookups.
        mView.setPresenter(this);
        // The cast is guarded. A layer with another view contract leaves mExpandView null, so
        // renderWithData and the expanded release do nothing.
        if (mView.getIView() instanceof BigCoreDownloadContract.IView) {
            mExpandView = (BigCoreDownloadContract.IView) mView.getIView();
        }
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
        IMaskLayerDataSource dataSource = mQYVideoView.getMaskLayerDataSource();
        if (mExpandView != null) {
            // V1 error data takes precedence. V2 is rendered only when there is no V1 data, and
            // nothing is rendered when both are null.
            if (dataSource.getPlayerErrorData() != null) {
                mExpandView.renderWithData(dataSource.getPlayerErrorData());
            } else if (dataSource.getPlayerErrorV2Data() != null) {
                mExpandView.renderWithDataV2(dataSource.getPlayerErrorV2Data());
            }
        }
    }

    @Override
    public boolean isShowing() {
        return mView != null ? mView.isShowing() : false;
    }

    @Override
    public void onClickEvent(int event) {
        // Hides before notifying, so the listener acts after this layer is already removed.
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        if (mClickListener != null) {
            mClickListener.onClickEvent(event);
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean isEnableImmersive(View view) {
        // Three conditions must all hold: a non-null view, immersive mode enabled in the player's
        // function config, and ImmersiveCompat agreeing for that view.
        return view != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && ImmersiveCompat.isEnableImmersive(view);
    }

    @Override
    public void release() {
        if (mView != null) {
            mView.hide();
        }
        if (mExpandView != null) {
            mExpandView.release();
        }
    }

    @Override
    public PlayerStyle getPlayerStyle() {
        if (mQYVideoView != null) {
            return mQYVideoView.getPlayStyle();
        }
        return null;
    }

    @Override
    public BigCoreDownloadContract.IPresenter getIPresenter() {
        return this;
    }
}
