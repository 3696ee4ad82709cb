/*
 * Drives the live UGC mask layer. The constructor links the presenter to the layer view.
 * renderWithData pulls host info from the video view, keeps the host id in mUid and hands the info
 * to the expanded view. Click ids lead to a subscribe, a cancel with confirmation, or a forwarded
 * hide. Subscribing and unsubscribing both go through subscribeUser, which picks add or del from
 * the view's current subscribe status and sends a friendship request. Request callbacks are posted
 * to WorkHandler, which relays the success data or a status reset back to the view. renderWithData
 * should run before any subscribe click, because the request's target uid is read from mUid, which
 * starts empty.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.impl.IfacePlayerHandleFriendsTask;
import org.teldetix.video.playernetwork.response.responseImpl.IfacePlayerHandleFriendsResponse;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PlayerPingbackController;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.HandleFriendshipRequestParamWarp;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.basecore.widget.CustomDialog;

public class PlayerLiveUgcPresenter extends AbsPlayerMaskPresenter<PlayerLiveUgcContract.IPresenter> implements PlayerLiveUgcContract.IPresenter {
    private static final String TAG = "PlayerLiveUgcPresenter";

    private QYVideoView mQYVideoView;
    private PlayerLiveUgcContract.IView mExpandView;
    private IMaskLayerEventClickListener mClickListener;

    /**
     * Host id of the live stream, filled by renderWithData and sent as the request's uids. It
     * stays empty until host info has been read, and it keeps its old value when a later render
     * finds none.
     */
    private String mUid = "";

    /**
     * Message codes passed from the request callbacks in operateFriendshipTask to
     * WorkHandler.handleMessage.
     */
    private static final int EVENT_SUBSCRIBE_SUCCESS = 0;
    private static final int EVENT_SUBSCRIBE_FAIL = 1;
    /**
     * Created during construction with the no-argument Handler constructor. It therefore binds to
     * the looper of the thread that builds the presenter, and all subscribe results are handled on
     * that thread.
     */
    private WorkHandler mWorkHandler = new WorkHandler(this);

    /**
     * A static nested class that holds only a weak reference, so messages still queued after the
     * presenter is dropped do not keep it reachable. handleMessage simply discards them once the
     * reference is cleared.
     */
    private static class WorkHandler extends Handler {

        private WeakReference<PlayerLiveUgcPresenter> outRef = null;

        public WorkHandler(PlayerLiveUgcPresenter presenter) {
            outRef = new WeakReference<PlayerLiveUgcPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerLiveUgcPresenter presenter = null;
            if (outRef != null) {
                presenter = outRef.get();
            }
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case EVENT_SUBSCRIBE_SUCCESS:
                    presenter.onFriendshipTaskResponseUpdateUI(msg.obj);
                    break;
                case EVENT_SUBSCRIBE_FAIL:
                    // On failure the view's state is rolled back without a toast. The first
                    // argument is true when the view's current status is 0, which is the status
                    // that made subscribeUser send an add.
                    presenter.resetSubscribeStatus(presenter.getSubscribeStatus() == 0, false);
                    break;
            }
        }
    }


    public PlayerLiveUgcPresenter(AbsPlayerMaskLayer view, QYVideoView qyVideoView) {
        // mView is the inherited field. Both arguments go through PreconditionUtils before
        // anything else uses them, and setPresenter links the layer back to this presenter.
        mView = PreconditionUtils.requireNonNull(view, "LiveUGCView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        mView.setPresenter(this);

        // mExpandView is set only when the layer's view implements the live UGC contract.
        // Otherwise it stays null and the methods that check it do nothing.
        if (mView.getIView() instanceof PlayerLiveUgcContract.IView) {
            mExpandView = (PlayerLiveUgcContract.IView) mView.getIView();
        }
    }

    @Override
    public void renderWithData() {
        LiveHostInfo liveHostInf = null;
        // Host info is read fresh on every render, so calling this again after the host changes
        // updates mUid.
        if (mQYVideoView != null) {
            liveHostInf = mQYVideoView.getLiveHostInf();
        }
        if (liveHostInf != null) {
            mUid = liveHostInf.getHostId();
        }

        // Rendering is skipped when either the expanded view or the host info is missing.
        if (mExpandView != null && liveHostInf != null)
            mExpandView.renderWithData(liveHostInf);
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
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }

    @Override
    public void onClickEvent(int id) {
        // Only three ids are handled and any other id is ignored. Id 7 notifies the listener
        // before hiding the layer, so the listener runs while the layer is still showing.
        if (id == 6) {// 订阅
            subscribeVideo(id);
        } else if (id == 23) {//取消订阅
            cancelSubscribeVideo(id);
        } else if (id == 7) {
            if (mClickListener != null) {
                mClickListener.onClickEvent(id);
            }
            if (mView != null) {
                mView.hide();
            }
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener l) {
        mClickListener = l;
    }

    @Override
    public boolean isEnableImmersive(View v) {
        // All three conditions must hold. The && chain stops at a null view, so the player config
        // is not read in that case.
        return null != v &&
                mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() &&
                ImmersiveCompat.isEnableImmersive(v);
    }

    /**
     * The request, or the login redirect, starts before the click listener hears about it. The
     * listener is told even when there is no network and nothing is sent.
     */
    private void subscribeVideo(int id) {
        subscribeUser();

        if (mClickListener != null) {
            mClickListener.onClickEvent(id);
        }
    }

    /**
     * Shows a modal confirmation dialog. Nothing happens, not even the listener call, when the
     * activity is missing or finishing.
     */
    private void cancelSubscribeVideo(final int id) {
        final Activity activity = mExpandView.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CustomDialog.Builder(activity).setMessage(R.string.player_portrait_subscribe_msg).setModeDialog(true)
                .setPositiveButton(R.string.player_portrait_subscribe_ok_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                // Confirming reuses subscribeUser, which sends a del request as
                                // long as the view's status is still non-zero, and then records
                                // the cancel pingback.
                                subscribeUser();

                                onStatisticLandClickTabCancelSubscribe();
                            }
                        }
                ).setNegativeButton(R.string.player_portrait_subscribe_cancel_button,
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                }).showDialog();
        // The listener is notified right after the dialog is shown, before the user chooses and
        // whatever the user chooses.
        if (mClickListener != null) {
            mClickListener.onClickEvent(id);
        }
    }

    /**
     * 点击取消订阅
     */
    public void onStatisticLandClickTabCancelSubscribe() {
        // Builds a fixed parameter set and sends it as a pingback through the shared
        // PlayerPingbackController. The values are constant, so every call reports the same event.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", "20");
        params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        params.put("rseat", "507013_52");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    private int getSubscribeStatus() {
        return mExpandView.getSubscribeStatus();
    }

    @Override
    public void setSubscribeStatus(int status) {
        if (mClickListener != null) {
            mClickListener.setLiveSubscribeStatus(status);
        }
    }

    private void subscribeUser() {
        // Uses the global player context rather than an activity. With no active network the
        // method returns without a request, a failure message or any view update.
        Context context = PlayerGlobalStatus.playerGlobalContext;
        if (NetworkInfoUtils.getActiveNetworkInfo(context) != null) {
            if (!PlayerPassportUtils.isLogin()) {
                // A user who is not logged in is sent to the login screen, and no request is made
                // for this click.
                PlayerPassportUtils.toLoginActivity(context, "live_half_ply", "", "lhfpy_dy", PlayerInfoUtils.isLive(mQYVideoView.getNullablePlayerInfo()));
            } else {
                // myuid is the logged-in user and uids is the host id from mUid. An add sent
                // before renderWithData has stored a host id therefore targets the empty string.
                HandleFriendshipRequestParamWarp mParamWarp = new HandleFriendshipRequestParamWarp();
                mParamWarp.myuid = PlayerPassportUtils.getUserId();
                mParamWarp.uids = mUid;
                // The operation depends on the view's status at send time. A status of 0 gives an
                // add with extra position and show-type fields; any other value, negative ones
                // included, gives a del.
                int subscribeStatus = mExpandView.getSubscribeStatus();
                switch (subscribeStatus) {
                    case 0:
                        mParamWarp.op = "add";
                        mParamWarp.types = "1";
                        mParamWarp.pos = "player_tabs";
                        mParamWarp.show_type = 111;
                        mParamWarp.sub_showtype = 2;
                        mParamWarp.dsc_tp = "2";
                        DebugLog.log(TAG, "subscribeUser: type = add ");
                        break;
                    default:
                        mParamWarp.op = "del";
                        mParamWarp.ftype = "1";
                        mParamWarp.dsc_tp = "2";
                        DebugLog.log(TAG, "subscribeUser: type = del ");
                        break;
                }
                operateFriendshipTask(mParamWarp);
            }
        }
    }

    /**
     * 网络请求 直播 关注
     */
    private void operateFriendshipTask(HandleFriendshipRequestParamWarp mParamWarp) {
        // Both callbacks only post messages. The view updates in onFriendshipTaskResponseUpdateUI
        // and resetSubscribeStatus therefore run on mWorkHandler's thread, whatever thread the
        // request manager calls back on.
        IfacePlayerHandleFriendsTask httpTaskImpl = new IfacePlayerHandleFriendsTask();
        IPlayerRequestCallBack callBack = new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object object) {
                if (mWorkHandler != null) {
                    Message message = mWorkHandler.obtainMessage(EVENT_SUBSCRIBE_SUCCESS);
                    // The response object is passed through untouched; only the view interprets
                    // its type.
                    message.obj = object;
                    mWorkHandler.sendMessage(message);
                }

            }

            @Override
            public void onFail(int requestCode, Object object) {
                if (mWorkHandler != null)
                    mWorkHandler.sendEmptyMessage(EVENT_SUBSCRIBE_FAIL);
            }
        };
        PlayerRequestManager mRequestManager = PlayerRequestManager.getInstance();
        // A new task, callback and response adapter are created for each call, so overlapping
        // clicks send independent requests.
        mRequestManager.sendRequest(PlayerGlobalStatus.playerGlobalContext, httpTaskImpl, callBack, new IfacePlayerHandleFriendsResponse(), mParamWarp);
    }

    @Override
    public void onFriendshipTaskResponseUpdateUI(Object subscribeData) {
        // Both relays below are reached from WorkHandler and do nothing when the expanded view was
        // never set.
        if (mExpandView != null)
            mExpandView.onFriendshipTaskResponseUpdateUI(subscribeData);
    }

    @Override
    public void resetSubscribeStatus(boolean followOrNot, boolean showToast) {
        if (mExpandView != null)
            mExpandView.resetSubscribeStatus(followOrNot, showToast);
    }

    @Override
    public void release() {

    }

    @Override
    public PlayerLiveUgcContract.IPresenter getIPresenter() {
        // The presenter implements its own contract, so it returns itself.
        return this;
    }
}
