/*
 * Chooses which network-tip mask layer to build. The style flag is read from shared preferences
 * into a static field. Style D is used when that flag equals DATA_TYPE_D or the config marks a hot
 * page, and style B otherwise. The chosen layer receives the landscape policy and is wrapped in a
 * presenter together with the video view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip.PlayerNetworkTipContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip.PlayerNetworkTipLayerB;
import com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip.PlayerNetworkTipLayerDNew;
import com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip.PlayerNetworkTipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskLayer;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class MaskLayerNetworkManager {
    public static final int DATA_TYPE_DEFAULT = 0;//默认
    public static final int DATA_TYPE_D = 4; //新样式

    /**
     * Static, so one cached value is shared by every instance of this manager.
     */
    private static int sDataType = DATA_TYPE_DEFAULT;


    public IMaskLayerPresenter getNetworkPresenter(ViewGroup parentView, QYPlayerMaskLayerConfig maskLayerConfig
            , QYVideoView qyVideoView, AbsPlayerVipMaskLayer.ILandScapePolicy landScapePolicy) {
        // Preferences are read only while the cached value still equals DATA_TYPE_DEFAULT, with 4
        // (DATA_TYPE_D) passed as the default. A stored 0 therefore causes a new lookup on each
        // call.
        if (sDataType == DATA_TYPE_DEFAULT) {
            sDataType = SharedPreferencesFactory.get(QyContext.sAppContext, "PLAYER_SDK_NET_WORK_LAYER_TYPE", 4);
        }
        AbsPlayerMaskLayer<PlayerNetworkTipContract.IView> iView;
        // Example: a stored value of 1 gives layer B, unless the config is a hot page, which
        // forces layer D.
        if (sDataType == DATA_TYPE_D || (maskLayerConfig != null && maskLayerConfig.isHotPage())) {
            iView = new PlayerNetworkTipLayerDNew(parentView, maskLayerConfig);
            iView.setLandScapePolicy(landScapePolicy);
        } else {
            iView = new PlayerNetworkTipLayerB(parentView, maskLayerConfig);
            iView.setLandScapePolicy(landScapePolicy);
        }
        return new PlayerNetworkTipPresenter(iView, qyVideoView);
    }

}
