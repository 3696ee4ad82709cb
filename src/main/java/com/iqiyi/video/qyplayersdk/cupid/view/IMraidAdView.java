package com.iqiyi.video.qyplayersdk.cupid.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

/**
 * The view of an MRAID (rich media) ad; it is also told what its ad page does.
 */
public interface IMraidAdView extends IBaseView {

    void setAdInvoker(IAdInvoker invoker);

    void showMraidView(int adId, String url, int duration);

    void showCloseAdButton();

    void onMraidAdEnd();

    void updateAdCountDownTime();

    void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams lp);

    void adjustTranslucentStatusBarUI();

    void closeMraidAd(int adId);

    void onTouchMraidAd(int adId, String fv);

    void showWebView(String url, int adId);

    void onMraidAdLoadFailed(int adId, String url);

    void onMraidAdLoadCompletion(int adId, String url);
}
