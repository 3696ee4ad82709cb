/*
 * Declares what a pause-ad view must do: take its presenter and its CupidAD<CommonPauseAD> model,
 * report whether it is showing, react to becoming visible or invisible, and switch into or out of
 * picture-in-picture.
 */
package com.iqiyi.video.qyplayersdk.cupid.view;

import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

/**
 * The view of a pause ad.
 */
public interface IPauseAdView extends IBaseView {

    void setAdPresent(IQYAdContract.IQYAdPresenter presenter);

    void updateAdModel(CupidAD<CommonPauseAD> cupidAdModel);

    boolean isShow();

    void notifyPauseAdViewVisible();

    void notifyPauseAdViewInvisible();

    void switchToPip(boolean pip);
}
