/*
 * Drives the trial-watch tip and the purchase flows behind it. onTipResult stores the tip model
 * and maps its tip type, together with the user's login and VIP state, to a content type that the
 * view shows. The purchase callbacks read playerInfo, which only onTipResult sets and only while a
 * view is attached. Purchase actions dismiss the buy UI through the listener and hand off to
 * PayBridge. onCoupon loads buy info and chooses between a buy dialog and a coupon dialog, and
 * onClose sends VodCouponRequest and reacts to its JSON response.
 */
package com.iqiyi.videoview.tips.trywatch;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PassportAdapter;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.tips.model.TipModel;
import com.iqiyi.videoview.trysee.pay.PayBridge;
import com.iqiyi.videoview.trysee.pay.VodCouponRequest;
import com.iqiyi.videoview.tips.TipViewHolder;
import com.velreren.baselib.util.res.ResourceUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.basecore.widget.ToastUtils;

public class TrySeePresenter implements TrySeeTipCallbacks.ConsumeCallback {

    /**
     * Receives tip changes. While it is null, onTipResult ignores results entirely, including
     * storing the tip model, and refreshTrySee does nothing.
     */
    private TrySeeTipCallbacks.BuyInfoCallback view;

    /**
     * Both dialogs are created on first use and then reused, with this presenter as their
     * callback.
     */
    private BuyInfoDialog buyDialog;
    private ConsumeConfigDialog couponDialog;

    private Activity activity;

    /**
     * Told when the buy UI should close, and asked to handle VIP clicks, load buy info and retry.
     */
    private TipViewHolder.Callback2 buyListener;

    /**
     * Last tip model from onTipResult; it supplies the album id, fr, fc and title used by the pay,
     * dialog and coupon paths.
     */
    private TipModel.TryWatchTip playerInfo;

    public TrySeePresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setBuyListener(TipViewHolder.Callback2 listener) {
        this.buyListener = listener;
    }

    @Override
    public void setView(TrySeeTipCallbacks.BuyInfoCallback callback) {
        view = callback;
    }

    @Override
    public void onTipResult(boolean rst, TipModel.TryWatchTip info) {
        if (view != null) {
            // Stored before branching, so a failed result still replaces the previous tip model.
            playerInfo = info;

            if (rst) {
                int type = resolveTipType();
                DebugLog.i("TrySeeTipDefaultPresent", "contentType: " + TipType.getTypeName(type));

                TrialWatchingData data = playerInfo.getTrialWatchingData();
                // A tip is shown only when trial data exists and the type mapped. onTipChanged
                // gets the content type and the trial end time, then onHide follows. For example,
                // a VIP user with tip type 1 maps to -1 and the view is left unchanged.
                if (data != null && type != -1) {
                    view.onTipChanged(type, data.trysee_endtime);
                    view.onHide();
                }
            } else {
                // On a failed result the tip is dismissed and the view is refreshed.
                view.onDismiss();
                view.onRefresh();
            }
        }
    }

    // Maps the trial tip type and the user's login/VIP state to a content type, -1 if none
    private int resolveTipType() {
        // Starts at -1, so missing trial data or any unmatched combination yields no tip.
        int type = -1;

        TrialWatchingData data = playerInfo.getTrialWatchingData();
        if (data != null) {
            // Branches on account state. Logged out maps tip types 1, 2 and 3 to 1, 2 and 15;
            // logged in without VIP maps them to 3, 4 and 16; VIP maps only 2 and 3, to 5 and 6.
            // For example, a logged-in non-VIP user with tip type 2 gets 4.
            PassportAdapter passportAdapter = new PassportAdapter();
            if (!passportAdapter.isLogin()) {
                if (data.getTipType() == 1) {
                    type = 1;
                } else if (data.getTipType() == 2) {
                    type = 2;
                } else if (data.getTipType() == 3) {
                    type = 15;
                }
            } else {
                if (!passportAdapter.isVip()) {
                    if (data.getTipType() == 1) {
                        type = 3;
                    } else if (data.getTipType() == 2) {
                        type = 4;
                    } else if (data.getTipType() == 3) {
                        type = 16;
                    }
                } else {
                    if (data.getTipType() == 2) {
                        type = 5;
                    } else if (data.getTipType() == 3) {
                        type = 6;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Dismisses and hides the tip; onClose also calls it after a matching coupon response.
     */
    public void refreshTrySee() {
        if (view != null) {
            view.onDismiss();
            view.onHide();
        }
    }

    @Override
    public void onBuyData(BuyData data) {
        // A null BuyData is ignored. Otherwise the buy UI is dismissed before the pay module is
        // launched with the tip's album id, fr and fc.
        if (data != null) {
            notifyBuyDismiss();
            final String aid = playerInfo.getAlbumId();
            String fr = playerInfo.getFr();
            String fc = playerInfo.getFc();
            PayBridge.launchPay(data.pid, data.serviceCode, aid, fr, fc, new Object[]{});
        }
    }

    @Override
    public void onLogin() {
        notifyBuyDismiss();
        String fc = playerInfo.getFc();
        // An empty fc falls back to a fixed value, and fr is passed as an empty string.
        if (TextUtils.isEmpty(fc)) {
            fc = "9598a412ec1e16f9";
        }
        PayBridge.launchPayFromType("a0226bd958843452", "lyfeh7jy54ogokdz", playerInfo.getAlbumId(), "", fc);
    }

    @Override
    public void onVipBuy() {
        notifyBuyDismiss();
        buyListener.onVipClick();
    }

    private void notifyBuyDismiss() {
        if (buyListener != null) {
            buyListener.onDismiss();
        }
    }

    @Override
    public void onCoupon() {
        // The listener loads buy info and reports through this callback; a success casts the
        // response to BuyInfo and hands it to handleBuyInfo.
        buyListener.onBuyInfoLoaded(new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int i, Object o) {
                onResult(i, ((BuyInfo) o));
            }

            @Override
            public void onFail(int i, Object o) {

            }

            public void onResult(int responseCode, BuyInfo buyInfo) {
                handleBuyInfo(buyInfo);
            }
        });
    }

    private void handleBuyInfo(BuyInfo buyInfo) {
        // No dialog is shown when the buy info already lists a BuyData of type 2.
        if (!hasVipBuyData(buyInfo)) {
            // The type is recomputed here, so it reflects the login and VIP state at the moment
            // buy info arrives.
            int contentType = resolveTipType();

            // Content types 2 and 4 always get the buy dialog and 5 always gets the coupon dialog.
            // Types 6, 15 and 16 get the coupon dialog only when hasValidCoupon is set, and
            // otherwise the buy dialog; 1, 3 and -1 show nothing.
            if (contentType == 2
                    || contentType == 4) {
                showBuyDialog(contentType, buyInfo);
            } else {
                if (contentType == 5) {
                    showCouponDialog(contentType, buyInfo);
                }
                else if (contentType == 6
                        || contentType == 16
                        || contentType == 15) {
                    if (buyInfo.hasValidCoupon) {
                        showCouponDialog(contentType, buyInfo);
                    } else {
                        showBuyDialog(contentType, buyInfo);
                    }
                }
            }
        }
    }

    private boolean hasVipBuyData(BuyInfo buyInfo) {
        // Returns false for null buy info or a null list, so those cases go on to the dialog
        // choice.
        if (buyInfo != null
                && buyInfo.mBuyDataList != null) {
            int size = buyInfo.mBuyDataList.size();
            for (int i = 0; i < size; i++) {
                BuyData data = buyInfo.mBuyDataList.get(i);
                if (data.type == 2) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private void showBuyDialog(int contentType, BuyInfo info) {
        if (buyDialog == null) {
            buyDialog = new BuyInfoDialog(activity, this);
        }
        // Passes the tip's title along with the content type and the buy info.
        String albumId = playerInfo.getTitle();
        buyDialog.show(contentType, albumId, info);
    }

    private void showCouponDialog(int contentType, BuyInfo info) {
        if (couponDialog == null) {
            couponDialog = new ConsumeConfigDialog(activity, this);
        }
        String albumId = playerInfo.getTitle();
        couponDialog.show(contentType, albumId, info);
    }

    @Override
    public void onClose() {
        // Sends the coupon-use request for the current album; onSuccess expects a JSON string body
        // with code and msg fields.
        VodCouponRequest request = new VodCouponRequest();
        IPlayerRequestCallBack callBack = new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int what, Object response) {
                if (activity != null) {
                    if (response != null) {
                        try {
                            JSONObject json = new JSONObject((String) response);
                            String code = json.optString("code");
                            String msg = json.optString("msg");
                            // On the fixed code it shows a toast from a string resource, calls the
                            // listener's retry hook if a listener is set, and hides the tip
                            // through refreshTrySee. Any other code shows msg only when msg is
                            // non-empty, and a body that fails to parse is only printed.
                            if ("A00000".equals(code)) {
                                int resId = ResourceUtils.getResourceIdForString("player_use_tiket_success_tip");
                                String success = activity.getString(resId);
                                ToastUtils.defaultToast(activity, success, 1);
                                if (buyListener != null) {
                                    buyListener.onRetryClick();
                                }
                                refreshTrySee();
                            } else {
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.defaultToast(activity, msg, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFail(int what, Object response) {
                // A failed request shows a fixed error toast.
                ToastUtils.defaultToast(activity, PlayerResources.string.ticket_buy_error, 0);
            }
        };

        String aid = playerInfo.getAlbumId();
        // The album id and the version string become the two params that
        // VodCouponRequest.buildRequestUrl reads.
        PlayerRequestManager.getInstance().sendRequest(PlayerGlobalStatus.playerGlobalContext, request, callBack, aid, "1.0");
    }
}
