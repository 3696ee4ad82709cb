/*
 * Extends the base view contract for corner ads: the ad model can be set and read back, and
 * completion, close, shake and show-or-hide events are delivered to the view.
 */
package com.iqiyi.video.qyplayersdk.cupid.view;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

/**
 * 贴片角标广告接口
 */

public interface ICornerAdView extends IBaseView {

    CupidAD<CornerAD> getCupidAd();

    void updateAdModel(CupidAD<CornerAD> data);

    void onAdCompletion();

    void onAdClose();

    void onShakeEvent();

    /**
     *  显示或隐藏views
     * @param showOrHiden true 展示角标，否则，隐藏角标
     */
    void showAdView(boolean showOrHiden);
}
