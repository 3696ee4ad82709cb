/*
 * Drives a tip mask layer over the player by linking a mask view with a QYVideoView.
 * renderWithData pulls error data from the video view's mask layer data source and draws it in the
 * view. continuePlay hides the layer and replays the current video from its PlayerInfo, and
 * createUgcVerifyParams derives a random tm and an MD5-based auth value from a password and the
 * video id. Clicks pass through onClickEvent to a listener that must be set with setClickListener
 * first. release hides the layer and drops that listener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

public class UgcVideoTipPresenter extends AbsPlayerMaskPresenter<UgcVideoTipLayerContract.IPresenter>
        implements UgcVideoTipLayerContract.IPresenter {
    private static final String TAG = "UgcVideoTipPresenter";

    private QYVideoView mQYVideoView;
    /**
     * Set only when the mask layer's view implements the contract's IView; while it is null,
     * renderWithData draws nothing.
     */
    private UgcVideoTipLayerContract.IView mExpandView;

    /**
     * Gets every click after the presenter's own handling; release sets it back to null.
     */
    private IMaskLayerEventClickListener mClickListener;

    public UgcVideoTipPresenter(AbsPlayerMaskLayer maskView, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(maskView, "UgcTipView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView canonot be null");

        mView.setPresenter(this);

        if (mView.getIView() instanceof UgcVideoTipLayerContract.IView) {
            mExpandView = (UgcVideoTipLayerContract.IView) mView.getIView();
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

            // The first error data wins: V2 data is drawn only when getPlayerErrorData returns
            // null, and nothing is drawn when both are null.
            if (dataSource != null && mExpandView != null) {
                if (dataSource.getPlayerErrorData() != null) {
                    mExpandView.renderWithData(dataSource.getPlayerErrorData());
                } else if (dataSource.getPlayerErrorV2Data() != null) {
                    mExpandView.renderWithDataV2(dataSource.getPlayerErrorV2Data());
                }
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
    public void onClickEvent(int clickId) {
        // 事件 1：隐藏提示层并停止播放
        if (1 == clickId) {
            mView.hide();
            mQYVideoView.stopPlayback(true);
        }
        // Every click id, 1 included, is forwarded here, so a listener must be set and not yet
        // cleared by release.
        mClickListener.onClickEvent(clickId);
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int screenWidth, int screenHeight) {

    }

    @Override
    public UgcVideoTipLayerContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public boolean isEnableImmersive(View rootView) {
        // A null root view gives false at once; otherwise both the player's function config and
        // ImmersiveCompat must allow immersive mode.
        boolean isEnableImmersive = rootView != null
                && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()
                && ImmersiveCompat.isEnableImmersive(rootView);

        return isEnableImmersive;
    }

    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mClickListener = null;
    }

    /*
     * hides the tip layer and plays the current video again
     * */
    @Override
    public void continuePlay() {
        // Without player info there is nothing to replay, so even the visible layer stays up.
        if (mQYVideoView == null || mQYVideoView.getNullablePlayerInfo() == null) {
            return;
        }

        if (mView != null && mView.isShowing()) {
            mView.hide();
        }

        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        PlayData.Builder playDataBuilder = new PlayData.Builder();

        PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        // Rebuilds play data from the current PlayerInfo; with no extra info the address falls
        // back to "" and its type to 0.
        playDataBuilder.albumId(albumId)
                .tvId(PlayerInfoUtils.getTvId(playerInfo))
                .ctype(playerInfo.getAlbumInfo().getCtype())
                .playAddr(extraInfo == null ? "" : extraInfo.getPlayAddress())
                .playAddressType(extraInfo == null ? 0 : extraInfo.getPlayAddressType())
                .playerStatistics(playerInfo.getStatistics());
        mQYVideoView.doPlay(playDataBuilder.build());

    }

    /*
     * auth = md5 (md5(pwd) + tm + tvid)
     * */
    @Override
    public void createUgcVerifyParams(String pwd) {
        if (mQYVideoView == null) {
            return;
        }

        // tm is a random signed int as text, so it may carry a minus sign, e.g. "-1234567".
        String tm = "" + new SecureRandom().nextInt();

        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        if (playerInfo != null) {
            PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
            if (videoInfo != null) {
                String tvId = videoInfo.getId();
                String auth = "";
                // With an empty tvId no hash is made and auth stays "".
                if (!TextUtils.isEmpty(tvId)) {
                    // An empty pwd hashes to "", so the outer hash then covers only tm and tvId.
                    auth = md5Hash(md5Hash(pwd) + tm + tvId);
                }
                if (auth != null) {
                    PlayerExtraInfo playerExtraInfo = playerInfo.getExtraInfo();
                    // Copies the current extra info and sets tm and the auth key on the copy.
                    PlayerExtraInfo.Builder extraInfoBuilder = new PlayerExtraInfo.Builder().copyFrom(playerExtraInfo)
                            .tm(tm)
                            .authKey(auth);

                    playerExtraInfo = extraInfoBuilder.build();
                    DebugLog.d(TAG, "random num = ", tm, " tvid=", tvId);
                }
            }
        }
    }

    /**
     * Returns the lowercase hex MD5 of the input's UTF-8 bytes, 32 characters long; an empty or
     * null input, or a digest error that leaves buf null, yields "".
     */
    private String md5Hash(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        byte[] buf = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes("utf-8"));
            buf = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (int i = 0; buf != null && i < buf.length; i++) {
            // The mask turns a signed byte positive and adding 0x100 forces three hex digits, so
            // substring(1) keeps a leading zero: 0x0A gives 266, "10a", then "0a"; -1 gives 511,
            // "1ff", then "ff".
            builder.append(Integer.toString((buf[i] & 0xFF) + 0x100, 16).substring(1));
        }
        String result = builder.toString().toLowerCase();

        return result;
    }
}
