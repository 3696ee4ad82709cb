/*
 * Extends the base view contract with overlay ad updates, picture-in-picture switching and a
 * presenter setter; CommonOverlayController implements it, and CommonOverlayAdViewManager forwards
 * each of its calls to such controllers.
 */
package com.iqiyi.video.qyplayersdk.cupid.view;

import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

/**
 * 贴台底广告View接口
 */

public interface ICommonOverAdView extends IBaseView {

    void updateAdModel(boolean isVr, boolean isFullScreen, CupidAD<CommonOverlay> mAd);

    void switchToPip(boolean isPip);

    void setAdPresenter(IQYAdContract.IQYAdPresenter mAdPresenter);

}
