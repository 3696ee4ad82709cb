/*
 * Declares the two callback contracts of the try-watch tip: BuyInfoCallback, which
 * TrySeeTipViewHolder implements to change its tip text and buttons, and ConsumeCallback, through
 * which the holder and both dialogs report login, purchase, coupon and close choices.
 */
package com.iqiyi.videoview.tips.trywatch;

import com.iqiyi.videoview.tips.TipViewHolder;
import com.iqiyi.videoview.tips.model.TipModel;

import org.velreren.android.corejar.model.BuyData;

public interface TrySeeTipCallbacks {

    interface BuyInfoCallback {
        void onTipChanged(int type, int count);

        void onHide();

        void onRefresh();

        void onDismiss();
    }

    interface ConsumeCallback {
        void setBuyListener(TipViewHolder.Callback2 callback);

        void setView(BuyInfoCallback callback);

        void onLogin();

        void onVipBuy();

        void onCoupon();

        void onBuyData(BuyData data);

        void onTipResult(boolean showB, TipModel.TryWatchTip tip);

        void onClose();
    }
}
