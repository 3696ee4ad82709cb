/*
 * Declares the view side of a roll ad. The view is set up once, wired to an IAdInvoker, and given
 * and asked for its CupidAD<PreAD> model. It is then told about countdown ticks, mute changes,
 * download status, embedded views and the ad's end.
 */
package com.iqiyi.video.qyplayersdk.cupid.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

/**
 * The view of a pre-, mid- or post-roll ad.
 */
public interface IPreAdView extends IBaseView {

    void initAdView();

    void setAdInvoker(IAdInvoker adInvoker);

    CupidAD<PreAD> getCupidAd();

    void updateAdModel(CupidAD<PreAD> cupidAD);

    void updateAdCountTime();

    void setAdMute(boolean mute, boolean isClick);

    void notifyPreAdDownloadStatus(String response);

    void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams params);

    void onPreAdEnd();
}
