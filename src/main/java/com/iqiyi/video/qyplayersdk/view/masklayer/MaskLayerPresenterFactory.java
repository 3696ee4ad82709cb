/*
 * Creates mask-layer presenters on demand and caches each one in a SparseArray, so repeated
 * requests return the same instance instead of building new views. createPresenter builds a layer
 * view over the given parent, wraps it in a presenter bound to the shared QYVideoView, and stores
 * it. VIP buying layers are chosen and keyed by getVipType, which reads the video view's buy info.
 * onScreenChanged, hideMaskLayer and release all walk the same cache, and release empties it and
 * clears the last parent. A custom view can be queued before any VIP presenter exists and is
 * attached when one is built.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo.AdBlockInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo.AdBlockInfoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload.BigCoreDownloadContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload.BigCoreDownloadLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload.BigCoreDownloadPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.concurrent.PlayerConcurrentInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.concurrent.PlayerConcurrentInfoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.customlayer.CustomMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay.HotPlayReplayLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay.OfflineReplayContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay.OfflineReplayLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay.OfflineReplayPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel.PlayerFunBuyInfoContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel.PlayerFunBuyInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel.PlayerFunBuyInforPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc.PlayerLiveUgcLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc.PlayerLiveUgcPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip.PlayerLivingTipLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip.PlayerLivingTipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerloading.PlayerLoadingLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerloading.PlayerLoadingPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerror.PlayErrorLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerror.PlayErrorPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock.PlayerUnlockContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock.PlayerUnlockLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock.PlayerUnlockPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerCommonVipLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerCommonVipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipCouponLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipCouponPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipDianboAllLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipDianboAllPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipDianboLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipDianboPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipPackageLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipPackagePresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.qimoadblock.QimoAdBlockLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.qimoadblock.QimoAdBlockPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.simpletip.PlayerSimpleLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.simpletip.PlayerSimpleTipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo.PlayerSportBuyInfoContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo.PlayerSportBuyInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo.PlayerSportBuyInfoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.tennisbuyinfo.PlayerTennisInfoContract;
import com.iqiyi.video.qyplayersdk.view.masklayer.tennisbuyinfo.PlayerTennisInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.tennisbuyinfo.PlayerTennisInfoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip.UgcVideoTipLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip.UgcVideoTipPresenter;

import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;

public class MaskLayerPresenterFactory {

    /**
     * Cache of created presenters. Most are keyed by their MaskLayerType constant, VIP buying
     * presenters by vip type 1, 2, 3, 4 or 6, and custom presenters by whatever type the caller
     * passes. The VIP keys fall outside the MaskLayerType values (100 to 117, 200 and -99), so the
     * two sets do not clash.
     */
    private SparseArray<IMaskLayerPresenter> mMaskArray;
    /**
     * Custom view and layout params queued by addCustomViewOnMaskLayer when no usable VIP
     * presenter exists yet. release drops the view but keeps the params.
     */
    private View mCustomView;
    private RelativeLayout.LayoutParams mLayoutParams;
    /**
     * Parent from the latest createPresenter call that got past the null check; release removes
     * all of its child views. createCustomPresenter never changes it.
     */
    private ViewGroup mParentView;
    private QYVideoView mQYVideoView;
    /**
     * Cast icon flag for the VIP templates under keys 2 and 4. createPresenter ANDs it with the
     * config's setting and stores the result, so once it becomes false it stays false through
     * later createPresenter calls until updateCastIconInMask(true) is called directly.
     */
    private boolean mCastIconIsShownInVipMask = true;

    public MaskLayerPresenterFactory(QYVideoView qyVideoView) {
        mMaskArray = new SparseArray<>();
        // The same video view is handed to every presenter built here and is the source of buy
        // info for getVipType.
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
    }

    /**
     * Returns the presenter for layerType, creating and caching it on the first request. It
     * returns null when parentView is null or the type has no case, such as LAYER_AUDIO_MODE or
     * LAYER_NATIVE_VIDEO_AD. config is read only by the loading, network, offline replay and VIP
     * cases.
     */
    public IMaskLayerPresenter createPresenter(int layerType, ViewGroup parentView, AbsPlayerVipMaskLayer.ILandScapePolicy landScapePolicy, QYPlayerMaskLayerConfig config) {
        if (parentView == null) {
            return null;
        }
        // Recorded before the cache check, so even a cache hit changes which parent release will
        // clear.
        this.mParentView = parentView;
        // A hit re-parents the presenter onto parentView with no portrait parent. VIP requests
        // never hit here, because their presenters are stored under vip-type keys rather than
        // LAYER_VIP_BUYING. They go through the switch and get the cached presenter back without
        // updateParentView.
        IMaskLayerPresenter presenter = mMaskArray.get(layerType);
        if (presenter != null) {
            presenter.updateParentView(mParentView, null);
            return presenter;
        }
        switch (layerType) {
            case MaskLayerType.LAYER_LOADING: {
                if (mMaskArray.get(MaskLayerType.LAYER_LOADING) == null) {
                    PlayerLoadingLayer loadingLayer = new PlayerLoadingLayer(parentView, config);
                    loadingLayer.setLandScapePolicy(landScapePolicy);
                    presenter = new PlayerLoadingPresenter(loadingLayer, mQYVideoView);
                    mMaskArray.put(MaskLayerType.LAYER_LOADING, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_VIP_BUYING: {
                // VIP presenters are stored under their vip type rather than the layer type
                if (getVipType() == 2) {
                    if (mMaskArray.get(2) == null) {
                        PlayerCommonVipLayer vipLayer = new PlayerCommonVipLayer(parentView, landScapePolicy);
                        PlayerCommonVipPresenter vipPresenter = new PlayerCommonVipPresenter(vipLayer, mQYVideoView);
                        presenter = vipPresenter;
                        mMaskArray.put(2, presenter);
                        // The queued custom view is attached only at creation, and to each VIP
                        // presenter created later, whatever its vip type; a cached presenter keeps
                        // whatever it got when it was built.
                        if (mCustomView != null) {
                            vipPresenter.addCustomView(mCustomView, mLayoutParams);
                        }
                    }
                    // Read back from the array so that a cached presenter is returned when the
                    // creation block above was skipped.
                    presenter = mMaskArray.get(2);
                    // Only the templates under keys 2 and 4 get this cast icon update. With config
                    // null the stored flag is re-applied unchanged. Otherwise, for example, a
                    // stored true and isEnableCastIcon() false give false, which is then stored.
                    if (config != null) {
                        updateCastIconInMask(mCastIconIsShownInVipMask && config.isEnableCastIcon());
                    } else {
                        updateCastIconInMask(mCastIconIsShownInVipMask);
                    }
                } else if (getVipType() == 4) {
                    if (mMaskArray.get(4) == null) {
                        PlayerVipDianboLayer vipDianboLayer = new PlayerVipDianboLayer(parentView, landScapePolicy);
                        PlayerVipDianboPresenter vipDianboPresenter = new PlayerVipDianboPresenter(vipDianboLayer, mQYVideoView);
                        presenter = vipDianboPresenter;
                        mMaskArray.put(4, presenter);
                        if (mCustomView != null) {
                            vipDianboPresenter.addCustomView(mCustomView, mLayoutParams);
                        }
                    }
                    if (config != null) {
                        updateCastIconInMask(mCastIconIsShownInVipMask && config.isEnableCastIcon());
                    } else {
                        updateCastIconInMask(mCastIconIsShownInVipMask);
                    }
                    presenter = mMaskArray.get(4);
                } else if (getVipType() == 3) {
                    if (mMaskArray.get(3) == null) {
                        PlayerVipCouponLayer vipDianboLayer = new PlayerVipCouponLayer(parentView, landScapePolicy);
                        PlayerVipCouponPresenter vipDianboPresenter = new PlayerVipCouponPresenter(vipDianboLayer, mQYVideoView);
                        presenter = vipDianboPresenter;
                        mMaskArray.put(3, presenter);
                        if (mCustomView != null) {
                            vipDianboPresenter.addCustomView(mCustomView, mLayoutParams);
                        }
                    }
                    presenter = mMaskArray.get(3);
                } else if (getVipType() == 1) {
                    if (mMaskArray.get(1) == null) {
                        PlayerVipDianboAllLayer vipDianboLayer = new PlayerVipDianboAllLayer(parentView, landScapePolicy);
                        PlayerVipDianboAllPresenter vipDianboPresenter = new PlayerVipDianboAllPresenter(vipDianboLayer, mQYVideoView);
                        presenter = vipDianboPresenter;
                        mMaskArray.put(1, presenter);
                        if (mCustomView != null) {
                            vipDianboPresenter.addCustomView(mCustomView, mLayoutParams);
                        }
                    }
                    presenter = mMaskArray.get(1);
                } else if (getVipType() == 6) {
                    if (mMaskArray.get(6) == null) {
                        PlayerVipPackageLayer vipPackageLayer = new PlayerVipPackageLayer(parentView, landScapePolicy);
                        PlayerVipPackagePresenter vipPackagePresenter = new PlayerVipPackagePresenter(vipPackageLayer, mQYVideoView);
                        presenter = vipPackagePresenter;
                        mMaskArray.put(6, presenter);
                        if (mCustomView != null) {
                            vipPackagePresenter.addCustomView(mCustomView, mLayoutParams);
                        }
                    }
                    presenter = mMaskArray.get(6);
                }
                break;
            }
            case MaskLayerType.LAYER_NETWORK_TIP: {
                if(mMaskArray.get(MaskLayerType.LAYER_NETWORK_TIP)==null){
                    MaskLayerNetworkManager manager = new MaskLayerNetworkManager();
                    // Building the network presenter is handed to MaskLayerNetworkManager, which
                    // also receives config and landScapePolicy; whatever it returns is cached.
                    presenter = manager.getNetworkPresenter(parentView, config, mQYVideoView, landScapePolicy);
                    mMaskArray.put(MaskLayerType.LAYER_NETWORK_TIP, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_TEXT_TIP: {
                if (mMaskArray.get(MaskLayerType.LAYER_TEXT_TIP) == null) {
                    PlayerSimpleLayer simpleTipLayer = new PlayerSimpleLayer(parentView);
                    presenter = new PlayerSimpleTipPresenter(simpleTipLayer, mQYVideoView);
                    simpleTipLayer.setLandScapePolicy(landScapePolicy);
                    mMaskArray.put(MaskLayerType.LAYER_TEXT_TIP, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_UGC_VIDEO_TIP: {
                if (mMaskArray.get(MaskLayerType.LAYER_UGC_VIDEO_TIP) == null) {
                    UgcVideoTipLayer ugcLayer = new UgcVideoTipLayer(parentView);
                    ugcLayer.setLandScapePolicy(landScapePolicy);
                    presenter = new UgcVideoTipPresenter(ugcLayer, mQYVideoView);
                    mMaskArray.put(MaskLayerType.LAYER_UGC_VIDEO_TIP, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_UGC_SUBSCRIPTION: {
                if (mMaskArray.get(MaskLayerType.LAYER_UGC_SUBSCRIPTION) == null) {
                    PlayerLiveUgcLayer ugcLayer = new PlayerLiveUgcLayer(parentView);
                    ugcLayer.setLandScapePolicy(landScapePolicy);
                    presenter = new PlayerLiveUgcPresenter(ugcLayer, mQYVideoView);
                    mMaskArray.put(MaskLayerType.LAYER_UGC_SUBSCRIPTION, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_LIVING: {
                if (mMaskArray.get(MaskLayerType.LAYER_LIVING) == null) {
                    PlayerLivingTipLayer tipLayer = new PlayerLivingTipLayer(parentView);
                    tipLayer.setLandScapePolicy(landScapePolicy);
                    presenter = new PlayerLivingTipPresenter(tipLayer, mQYVideoView);
                    mMaskArray.put(MaskLayerType.LAYER_LIVING, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_ONERROR: {
                if (mMaskArray.get(MaskLayerType.LAYER_ONERROR) == null) {
                   PlayErrorLayer playErrorLayer = new PlayErrorLayer(parentView);
                   playErrorLayer.setLandScapePolicy(landScapePolicy);
                   presenter = new PlayErrorPresenter(playErrorLayer, mQYVideoView);
                   mMaskArray.put(MaskLayerType.LAYER_ONERROR, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_ON_CONCURRENT: {
                if (mMaskArray.get(MaskLayerType.LAYER_ON_CONCURRENT) == null) {
                   PlayerConcurrentInfoLayer maskLayer = new PlayerConcurrentInfoLayer(parentView);
                   maskLayer.setLandScapePolicy(landScapePolicy);
                   presenter = new PlayerConcurrentInfoPresenter(maskLayer, mQYVideoView);
                   mMaskArray.put(MaskLayerType.LAYER_ON_CONCURRENT, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_AD_BLOCKED: {
                if (mMaskArray.get(MaskLayerType.LAYER_AD_BLOCKED) == null) {
                   AdBlockInfoLayer maskLayer = new AdBlockInfoLayer(parentView);
                   maskLayer.setLandScapePolicy(landScapePolicy);
                   presenter = new AdBlockInfoPresenter(maskLayer, mQYVideoView);
                   mMaskArray.put(MaskLayerType.LAYER_AD_BLOCKED, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_OFFLINE_REPLAY_TIP: {
                if (mMaskArray.get(MaskLayerType.LAYER_OFFLINE_REPLAY_TIP) == null) {
                    AbsPlayerMaskLayer<OfflineReplayContract.IView> maskLayer;
                    // A hot-page config picks HotPlayReplayLayer, while a null config or a non-hot
                    // page picks OfflineReplayLayer. The choice is made once, so a cached
                    // presenter keeps its layer even if later configs differ.
                    if (config != null && config.isHotPage()) {
                        maskLayer = new HotPlayReplayLayer(parentView);
                    } else {
                        maskLayer = new OfflineReplayLayer(parentView);
                    }
                    maskLayer.setLandScapePolicy(landScapePolicy);
                    presenter = new OfflineReplayPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(MaskLayerType.LAYER_OFFLINE_REPLAY_TIP, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_BIGCORE_DOWNLOADING: {
                if (mMaskArray.get(MaskLayerType.LAYER_BIGCORE_DOWNLOADING) == null) {
                   AbsPlayerMaskLayer<BigCoreDownloadContract.IView> maskLayer = new BigCoreDownloadLayer(parentView);
                   maskLayer.setLandScapePolicy(landScapePolicy);
                   presenter = new BigCoreDownloadPresenter(maskLayer, mQYVideoView);
                   mMaskArray.put(MaskLayerType.LAYER_BIGCORE_DOWNLOADING, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_TENNIS_BUY_INFO: {
                if (mMaskArray.get(MaskLayerType.LAYER_TENNIS_BUY_INFO) == null) {
                   AbsPlayerMaskLayer<PlayerTennisInfoContract.IView> maskLayer = new PlayerTennisInfoLayer(parentView);
                   maskLayer.setLandScapePolicy(landScapePolicy);
                   presenter = new PlayerTennisInfoPresenter(maskLayer, mQYVideoView);
                   mMaskArray.put(MaskLayerType.LAYER_TENNIS_BUY_INFO, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_FUN_BUY_INFO: {
                if (mMaskArray.get(MaskLayerType.LAYER_FUN_BUY_INFO) == null) {
                   AbsPlayerMaskLayer<PlayerFunBuyInfoContract.IView> maskLayer = new PlayerFunBuyInfoLayer(parentView);
                   maskLayer.setLandScapePolicy(landScapePolicy);
                   presenter = new PlayerFunBuyInforPresenter(maskLayer, mQYVideoView);
                   mMaskArray.put(MaskLayerType.LAYER_FUN_BUY_INFO, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_SPORT_BUY_INFO: {
                if (mMaskArray.get(MaskLayerType.LAYER_SPORT_BUY_INFO) == null) {
                   AbsPlayerMaskLayer<PlayerSportBuyInfoContract.IView> maskLayer = new PlayerSportBuyInfoLayer(parentView);
                   maskLayer.setLandScapePolicy(landScapePolicy);
                   presenter = new PlayerSportBuyInfoPresenter(maskLayer, mQYVideoView);
                   mMaskArray.put(MaskLayerType.LAYER_SPORT_BUY_INFO, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_QIMO_AD_BLOCK: {
                if (mMaskArray.get(MaskLayerType.LAYER_QIMO_AD_BLOCK) == null) {
                    // The only layer in this switch that is not given landScapePolicy.
                    QimoAdBlockLayer qimoAdBlockLayer = new QimoAdBlockLayer(parentView);
                    presenter = new QimoAdBlockPresenter(qimoAdBlockLayer, mQYVideoView);
                   mMaskArray.put(MaskLayerType.LAYER_QIMO_AD_BLOCK, presenter);
                }
                break;
            }
            case MaskLayerType.LAYER_UNLOCK: {
                if (mMaskArray.get(MaskLayerType.LAYER_UNLOCK) == null) {
                    AbsPlayerMaskLayer<PlayerUnlockContract.IView> unlockLayer = new PlayerUnlockLayer(parentView);
                    unlockLayer.setLandScapePolicy(landScapePolicy);
                    presenter = new PlayerUnlockPresenter(unlockLayer, mQYVideoView);
                    mMaskArray.put(MaskLayerType.LAYER_UNLOCK, presenter);
                }
                break;
            }
            default:
                break;
        }
        // For unhandled types this is still null from the failed cache lookup.
        return presenter;
    }

    /**
     * Releases every cached presenter, empties the cache and removes every child view from the
     * last createPresenter parent, not only the mask views. The factory stays usable afterwards
     * because the array is cleared rather than dropped. mLayoutParams and the cast icon flag are
     * kept.
     */
    public void release() {
        for (int i = 0; i < mMaskArray.size(); i++) {
            mMaskArray.valueAt(i).release();
        }
        mMaskArray.clear();
        if (mParentView != null) {
            mParentView.removeAllViews();
        }
        mCustomView = null;
    }

    /**
     * 根据购买信息决定付费模板类型，默认为2
     */
    private int getVipType() {
        BuyData buyData;
        int vipType = 2;
        if (mQYVideoView != null) {
            BuyInfo buyInfo = mQYVideoView.getBuyInfo();
            if (buyInfo != null) {
                int contentCategory = buyInfo.contentCategory;
                // Buy data fetched with type 2 takes priority over the content category: if it
                // exists and its type is 2, the result is 6, which createPresenter maps to
                // PlayerVipPackagePresenter. Otherwise contentCategory 1, 3 or 4 maps to the same
                // number, and any other category or missing buy info keeps 2. For example,
                // contentCategory 4 with no such buy data gives 4.
                buyData = BuyInfoUtils.getBuyDataByType(2, buyInfo);
                if(buyData != null && buyData.type == 2) {
                    vipType = 6;
                } else if (contentCategory == 1) {
                    vipType = 1;
                } else if (contentCategory == 4) {
                    vipType = 4;
                } else if (contentCategory == 3) {
                    vipType = 3;
                }
            }
        }
        return vipType;
    }

    /**
     * Forwards orientation and size to every cached presenter, custom ones included, with no
     * visibility check here.
     */
    public void onScreenChanged(boolean isPortrait, int width, int height) {
        for (int i = 0; i < mMaskArray.size(); i++) {
            mMaskArray.valueAt(i).onScreenSizeChanged(isPortrait, width, height);
        }
    }

    /**
     * Stores the flag and pushes it to the presenters already cached under keys 2 and 4. The class
     * checks skip anything else stored under those keys, such as a presenter from
     * createCustomPresenter.
     */
    void updateCastIconInMask(boolean enable) {
        mCastIconIsShownInVipMask = enable;
        //PlayerCommonVip模板投屏icon是否显示
        IMaskLayerPresenter presenter = mMaskArray.get(2);
        if (presenter != null && presenter instanceof PlayerCommonVipPresenter) {
            PlayerCommonVipPresenter p = (PlayerCommonVipPresenter) presenter;
            p.updateCastIcon(enable);
        }
        //PlayerVipDianbo模板投屏icon是否显示
        presenter = mMaskArray.get(4);
        if (presenter != null && presenter instanceof PlayerVipDianboPresenter) {
            PlayerVipDianboPresenter p = (PlayerVipDianboPresenter) presenter;
            p.updateCastIcon(enable);
        }
    }

    /**
     * 给付费模板添加图层，定制化的时候用
     * @param layerType 目前只支持付费图层添加
     * @param view 要添加的自定义view
     * @param lp layout params
     */
    public void addCustomViewOnMaskLayer(int layerType, View view, RelativeLayout.LayoutParams lp) {
        // Only the VIP buying type is handled; any other type is ignored without effect.
        if (layerType != MaskLayerType.LAYER_VIP_BUYING) {
            return;
        }
        // Looks up the presenter for the current vip type. If it exists and supports custom views,
        // the view is added at once; otherwise it is queued for VIP presenters that
        // createPresenter builds later. A direct add leaves any view queued earlier in place.
        IMaskLayerPresenter presenter = mMaskArray.get(getVipType());
        if (presenter != null && presenter instanceof AbsPlayerVipMaskContract.IPresenter) {
            ((AbsPlayerVipMaskContract.IPresenter) presenter).addCustomView(view, lp);
        } else {
            mCustomView = view;
            mLayoutParams = lp;
        }
    }

    /**
     * 获取图层Presenter
     * @param maskLayerType 图层类型{@link MaskLayerType}
     * @return maskLayerType对应的接口
     */
    public IMaskLayerPresenter getMaskLayerPresenter(int maskLayerType) {
        // VIP presenters must be requested by vip type (1, 2, 3, 4 or 6). Passing LAYER_VIP_BUYING
        // returns null unless createCustomPresenter stored something under it.
        return mMaskArray != null ? mMaskArray.get(maskLayerType) : null;
    }

    /**
     * 一键隐藏弹层（网络提示和并发图层除外）
     */
    public void hideMaskLayer() {
        // Custom and VIP presenters are included. The two exceptions are matched by key, so a
        // custom presenter stored under either key is also left shown.
        for(int index = 0; index < mMaskArray.size(); index++) {
            if (mMaskArray.keyAt(index) == MaskLayerType.LAYER_NETWORK_TIP || mMaskArray.keyAt(index) == MaskLayerType.LAYER_ON_CONCURRENT) {
                continue;
            }
            mMaskArray.valueAt(index).hide();
        }
    }

    /**
     * Builds a CustomMaskLayer from config with separate landscape and portrait parents, drives it
     * with PlayerSportBuyInfoPresenter, and caches it under the caller's layerType in the same
     * array createPresenter uses. Both parents must be non-null, or null is returned. A type
     * already cached, whether built-in or custom, is re-parented onto both parents and returned as
     * is. mParentView is not updated, so release does not clear these parents.
     */
    public IMaskLayerPresenter createCustomPresenter(int layerType, ViewGroup parentLayout,
                                                     RelativeLayout portraitParentLayout,
                                                     QYPlayerMaskLayerConfig config) {
        if (parentLayout == null || portraitParentLayout == null) {
            return null;
        }
        IMaskLayerPresenter presenter = mMaskArray.get(layerType);
        if (presenter != null) {
            presenter.updateParentView(parentLayout, portraitParentLayout);
            return presenter;
        }

        final CustomMaskLayer maskLayer
                = new CustomMaskLayer(config, parentLayout, portraitParentLayout);
        presenter = new PlayerSportBuyInfoPresenter(maskLayer, mQYVideoView);
        mMaskArray.put(layerType, presenter);
        return presenter;
    }
}
