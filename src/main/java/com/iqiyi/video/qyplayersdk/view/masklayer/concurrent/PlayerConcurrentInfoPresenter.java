/*
 * Presents the concurrent-info mask layer over a QYVideoView. The constructor registers itself
 * with the given layer and keeps a typed reference to the layer's view object when that object
 * implements the contract's IView, which renderWithData needs. Show, hide, size changes and
 * showing state go to the layer, and start, pause and stop go to the video view. Click codes from
 * the view are passed to the most recently set listener. The two launch methods open either a web
 * container with the user's auth cookie appended or an online-service activity selected by a
 * CommonUtils check.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.concurrent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.basecore.utils.CommonUtils;

public class PlayerConcurrentInfoPresenter extends AbsPlayerMaskPresenter<PlayerConcurrentInfoContract.IPresenter> implements PlayerConcurrentInfoContract.IPresenter {

    private static final String TAG = "PlayerConcurrentTag";

    public PlayerConcurrentInfoPresenter(AbsPlayerMaskLayer PlayerConcurrentInfoView,
                                         QYVideoView qyVideoView) {
        // requireNonNull results are stored first, so mView and mQYVideoView are both set before
        // setPresenter runs on the layer.
        mView = PreconditionUtils.requireNonNull(PlayerConcurrentInfoView, "PlayerConcurrentInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        mView.setPresenter(this);

        // mExpandView stays null when the layer's view object is not a
        // PlayerConcurrentInfoContract.IView, and renderWithData then returns without drawing
        // anything.
        if (mView.getIView() instanceof PlayerConcurrentInfoContract.IView) {
            mExpandView = (PlayerConcurrentInfoContract.IView) mView.getIView();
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
        if (mQYVideoView != null) {
            IMaskLayerDataSource dataSource = mQYVideoView.getMaskLayerDataSource();
            // Rendering needs both a data source from the video view and a typed view; if either
            // is missing the call does nothing.
            if (dataSource == null || mExpandView == null) {
                return;
            }
            // The first error data wins: when both kinds are present only renderWithData runs, and
            // when neither is present nothing is rendered.
            if (dataSource.getPlayerErrorData() != null) {
                mExpandView.renderWithData(dataSource.getPlayerErrorData());
            } else if (dataSource.getPlayerErrorV2Data() != null){
                mExpandView.renderWithDataV2(dataSource.getPlayerErrorV2Data());
            }
        }
    }

    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }


    @Override
    public void onClickEvent(int eventType) {
        // Clicks that arrive before a listener is set, or after it was set to null, are dropped.
        if (mClickListener != null) {
            mClickListener.onClickEvent(eventType);
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        mClickListener = clickListener;
    }


    @Override
    public void onScreenSizeChanged(boolean isFull, int width, int height) {
        if (mView != null) {
            mView.onScreenSizeChanged(isFull, width, height);
        }
    }

    /**
     * Has no body, so the click listener and the view references stay set after release.
     */
    @Override
    public void release() {

    }

    @Override
    public boolean isEnableImmersive(View view) {
        // All three conditions must hold: a non-null view, immersive mode enabled in the player's
        // function config, and ImmersiveCompat accepting the view; evaluation stops at the first
        // false.
        return view != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && ImmersiveCompat.isEnableImmersive(view);
    }

    @Override
    public void continuePlay() {
        if (mQYVideoView != null) {
            mQYVideoView.start();
        }
    }

    @Override
    public void pausePlay() {
        if (mQYVideoView != null) {
            mQYVideoView.pause();
        }
    }

    @Override
    public boolean isVipVideo() {

        if (mQYVideoView == null) {
            DebugLog.d(TAG, "mQYVideoView == null");
            return false;
        }
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        // A missing video view or missing player info gives false and is logged under TAG.
        if (playerInfo == null) {
            DebugLog.d(TAG, "playerInfo == null");
            return false;
        }

        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        if (albumInfo != null) {
            DebugLog.d(TAG, "albumInfo getPc() = " + albumInfo.getPc());
            // Only the album's pc value decides the result: pc 3 gives true, pc -1 gives true, and
            // pc 0 or -2 gives false. A missing album also gives false, without a log line.
            if (albumInfo.getPc() > 0 || albumInfo.getPc() == -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void stopPlayBack() {
        if (mQYVideoView != null) {
            mQYVideoView.stopPlayback(true);
        }
    }

    /**
     * 通过 Webview 打开广告活动链接
     */
    @Override
    public void launchAdActivity(Context context, String url) {
        // An empty or null url returns before playback is touched, so the video keeps playing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Playback stops whenever the url is non-empty, even if no user info follows and no page
        // opens.
        if (mQYVideoView != null) {
            mQYVideoView.stopPlayback(true);
        }

        UserInfo userInfo = PlayerPassportUtils.getUserInfo();
        // Without user info nothing is opened. Otherwise the user's auth value is appended as an
        // authcookie query parameter after any existing query, so a url ending in ?a=1 becomes
        // ?a=1&authcookie=<auth>. Any exception from parsing or opening is printed and swallowed.
        if (userInfo != null) {
            try {
                Uri.Builder uracBuilder = Uri.parse(url).buildUpon();
                uracBuilder.appendQueryParameter("authcookie", userInfo.getAuth());
                WebviewTool.openWebviewContainer(context, uracBuilder.build().toString(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void launchActivity(Context context, String url) {
        // The url is passed as the ONLINE_SERVICE_URL extra. The target screen is chosen by the
        // intent action, which CommonUtils selects from the application context.
        Intent intent = new Intent();
        intent.putExtra("ONLINE_SERVICE_URL", url);
        if (CommonUtils.isUseCommonOnLineServiceActivity(context.getApplicationContext())) {
            intent.setAction("com.velreren.video.CommonOnLineServiceActivity");
        } else {
            intent.setAction("com.velreren.video." + "OnLineCustomService");
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public PlayerConcurrentInfoContract.IPresenter getIPresenter() {
        // This object already implements the contract's IPresenter, so it returns itself as the
        // typed presenter.
        return this;
    }

    /**
     * Typed view used only for rendering error data; null when the layer's view object is not a
     * contract IView.
     */
    private PlayerConcurrentInfoContract.IView mExpandView;
    /**
     * Receiver of forwarded click codes; may be null.
     */
    private IMaskLayerEventClickListener mClickListener;
    /**
     * Player view that supplies the data source, player info and config, and takes playback
     * commands. It is set once in the constructor.
     */
    private QYVideoView mQYVideoView;
}
