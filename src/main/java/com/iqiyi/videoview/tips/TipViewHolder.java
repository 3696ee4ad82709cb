/*
 * Base for tip holders: the constructor stores itemView and calls bindViews at once. After that,
 * refresh shows a tip, reset clears it, and setListener2 wires a Callback2.
 */
package com.iqiyi.videoview.tips;

import android.view.View;

import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.model.BuyInfo;

import com.iqiyi.videoview.tips.model.TipModel.Tip;

public abstract class TipViewHolder<B> {
    public interface Callback2 {
        void onRetryClick();

        void onDismiss();

        void onRateSelected(Tip model);

        void onCloseClick();

        void onVipClick();

        void onBuyInfoLoaded(IPlayerRequestCallBack<BuyInfo> callback);
    }

    protected View itemView;

    protected abstract void bindViews(View itemView);

    public TipViewHolder(View itemView) {
        this.itemView = itemView;
        // bindViews runs before subclass field initializers, so any initializer would overwrite
        // the view fields it set.
        bindViews(itemView);
    }

    public abstract void reset(B data);

    public abstract void refresh(B data);

    public void setListener2(Callback2 callback2) {
    }

}
