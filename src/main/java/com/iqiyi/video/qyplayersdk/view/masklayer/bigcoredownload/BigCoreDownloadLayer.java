/*
 * Full-screen mask shown while the player's big core libraries are fetched. The presenter pushes
 * error data through renderWithData or renderWithDataV2, which shows the loading views, builds a
 * download callback and asks DLController to check and update the libraries. That callback writes
 * progress, failure or completion text into the percentage TextView. On completion in any style
 * other than SIMPLE, it also reloads the libraries and sends event 13 to the presenter. Clicks on
 * the back image send event 1 to the same presenter, so setPresenter must run before any click,
 * and release unregisters the latest callback.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.PlayerExceptionTools;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.bigcore.update.DLDownloadManager;
import org.velreren.android.coreplayer.bigcore.update.LibraryItem;

public class BigCoreDownloadLayer extends AbsPlayerMaskLayer<BigCoreDownloadContract.IView> implements BigCoreDownloadContract.IView {

    private static final String TAG = "BigCoreDownloadLayer";

    private TextView mBufferPercentageTxt;
    private PlayerDraweView mLogoLoadingImg;
    private LinearLayout mLoadingLayout;
    private AbsPlayerMaskPresenter mPresenter;
    private PlayerError mPlayerError;
    private PlayerErrorV2 mPlayerErrorV2;
    /**
     * Rebuilt on each render by initBigCoreBack. The same instance is handed to DLController and
     * later removed in release.
     */
    private DLDownloadManager.IPlayCoreDownloadCallback mDownloadCallback;

    /**
     * Set only when the presenter's getIPresenter result implements the download contract. It is
     * read to pick the player style once the download succeeds.
     */
    private BigCoreDownloadContract.IPresenter mExpandPresenter;

    public BigCoreDownloadLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            // showUiType uses mLoadingLayout and mLogoLoadingImg directly, so it relies on this
            // method having run with a non-null context.
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_bigcore_download, null);
            mLoadingLayout = (LinearLayout) mViewContainer.findViewById(R.id.loading_layout);
            mBackImg = (ImageView) mViewContainer.findViewById(R.id.player_bigcore_down_back);
            mLogoLoadingImg = (PlayerDraweView) mViewContainer.findViewById(R.id.qiyi_logo);
            mBufferPercentageTxt = (TextView) mViewContainer.findViewById(R.id.mainPlayLoadingTxt2);
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch on the mask, so gestures do not reach
                    // the player views beneath it.
                    return true;
                }
            });
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Goes through the presenter, which hides this layer before forwarding event 1
                    // to its click listener.
                    mPresenter.onClickEvent(1);
                }
            });
        }
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        mPresenter = presenter;
        // The cast is guarded. A presenter for another contract leaves mExpandPresenter null, and
        // downloadCoreSuccess then takes the non-SIMPLE branch.
        if (mPresenter != null && mPresenter.getIPresenter() instanceof BigCoreDownloadContract.IPresenter) {
            mExpandPresenter = (BigCoreDownloadContract.IPresenter) mPresenter.getIPresenter();
        }
    }

    @Override
    public void show() {
        if (mViewContainer == null) return;
        // Removing first keeps the container from being added to the parent twice, since addView
        // rejects a view that already has a parent.
        hide();
        super.show();
        if (mParentView != null) {
            mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The flag is set only once the view is attached, so hide stays a no-op when there is
            // no parent.
            mIsShowing = true;
        }
    }

    @Override
    public void hide() {
        if (mParentView == null || !mIsShowing) return;
        mParentView.removeView(mViewContainer);
        mIsShowing = false;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void renderWithData(PlayerError playerError) {
        // Null input is ignored, which leaves any earlier error and the UI untouched.
        if (playerError != null) {
            mPlayerError = playerError;
            showUiType();
        }
    }

    @Override
    public void renderWithDataV2(PlayerErrorV2 playerErrorV2) {
        if (playerErrorV2 != null) {
            mPlayerErrorV2 = playerErrorV2;
            showUiType();
        }
    }

    private void showUiType() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLogoLoadingImg.setVisibility(View.VISIBLE);
        refreshLoadImg();
        // The callback must exist before the update request below. Otherwise DLController would
        // get null, or the callback from a previous render.
        initBigCoreBack();
        DLController.getInstance().checkAndUpdateLibs(new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int tag200, Object response) {

            }

            @Override
            public void onFail(int tag, Object response) {
                // A failed request shows the same text as a failed download.
                requestLibsFailed();
            }
        }, mDownloadCallback, false);
    }

    private void refreshLoadImg() {

    }

    private void requestLibsFailed() {
        if (mBufferPercentageTxt != null) {
            // The string is looked up by name at runtime through PlayerResourcesTool and resolved
            // with the global player context.
            mBufferPercentageTxt.setText(PlayerGlobalStatus.playerGlobalContext.getString(PlayerResourcesTool
                    .getResourceIdForString("player_request_kenel_faile")));
        }
    }

    //whether the need so module is drm
    private boolean isDrmError() {
        boolean isDrmError = false;
        // The V1 error wins: when mPlayerError is set, mPlayerErrorV2 is not consulted, even if
        // both were rendered.
        if (mPlayerError != null) {
            isDrmError = mPlayerError.getErrorCode() == 800 && mPlayerError.getResponseCode() == 401;
        } else if (mPlayerErrorV2 != null) {
            int errorType = mPlayerErrorV2.getBusiness();
            String errorCode = mPlayerErrorV2.getDetails();
            // Example: business 33 with details "401" counts as DRM, while business 33 with "403"
            // or business 31 with "401" does not.
            boolean isDrmErrorType = errorType == 32 ||
                    errorType == 33 ||
                    errorType == 34;
            if (isDrmErrorType && TextUtils.equals("401", errorCode)) {
                isDrmError = true;
            }
        }
        return isDrmError;
    }

    private void initBigCoreBack() {
        mDownloadCallback = new DLDownloadManager.IPlayCoreDownloadCallback() {

            @Override
            public void downloadCoreFailure() {
                DebugLog.i(TAG, "downloadCoreFailure");
                requestLibsFailed();
                if (isDrmError()) {
                    PlayerExceptionTools.report(0, 1f, "drm_download_bigcore_failure", "drm had exception, and download bigcore failure.");
                }
            }

            @Override
            public void downloadCoreSuccess() {
                // SIMPLE style only shows a message. Any other style, including a null style or a
                // missing expanded presenter, reloads the libraries and sends event 13, which also
                // hides this layer through the presenter.
                if (mExpandPresenter != null && mExpandPresenter.getPlayerStyle() == PlayerStyle.SIMPLE) {
                    // Passing an int makes setText treat it as a string resource id.
                    mBufferPercentageTxt.setText(PlayerResourcesTool.getResourceIdForString("player_bigcore_need_exit"));
                } else {
                    mBufferPercentageTxt.setText(PlayerResourcesTool.getResourceIdForString("player_bigcore_partiaload"));
                    BigCoreModuleManager.getInstance().reloadSo(PlayerGlobalStatus.playerGlobalContext);
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(13);
                    }
                }
                //download successfully, but the drm module had exception.
                if (isDrmError()) {
                    PlayerExceptionTools.report(0, 1f, "drm_download_bigcore_success", "drm had exception, and download bigcore successful.");
                }
            }

            @Override
            public void onPartCoreDownloadSuccess(LibraryItem libraryitem) {

            }

            @Override
            public void onDownloadProgressChange(float progress) {
                mBufferPercentageTxt.setText(PlayerGlobalStatus.playerGlobalContext.getString(PlayerResourcesTool
                        .getResourceIdForString("player_download_bigcore"), (int) (progress * 100) + "%"));
            }
        };
    }

    @Override
    public BigCoreDownloadContract.IView getIView() {
        return this;
    }

    @Override
    public void release() {
        if (mDownloadCallback != null) {
            // Removes the callback built by the most recent showUiType call.
            DLController.getInstance().removeDownloadCallback(mDownloadCallback);
        }
    }

}
