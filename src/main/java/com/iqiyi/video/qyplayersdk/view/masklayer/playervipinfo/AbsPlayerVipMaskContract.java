/*
 * Contract for the VIP buy masks: the view draws a BuyInfo, accepts extra views with
 * RelativeLayout params and shows or removes the cast button guide, while the presenter exposes
 * buy info and the video view, hears when the cast button appears and passes custom views on.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.view.View;
import android.widget.RelativeLayout;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * The VIP buy layers and their presenters.
 */
public interface AbsPlayerVipMaskContract {

    interface IView {

        void renderWithData(BuyInfo buyInfo);

        void addCustomView(View view, RelativeLayout.LayoutParams params);

        void showCastBtnFirstShowGuide();

        void directRemoveCastBtnFirstShowGuide();
    }

    interface IPresenter {

        BuyInfo getBuyInfo();

        QYVideoView getVideoView();

        void onCastBtnShow();

        void addCustomView(View view, RelativeLayout.LayoutParams layoutParams);
    }
}
