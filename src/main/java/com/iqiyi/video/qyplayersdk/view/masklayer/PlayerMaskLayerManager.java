/*
 * Tracks which player mask layers are shown and drives their presenters. A
 * MaskLayerPresenterFactory, built from the video view, supplies a presenter for each layer id.
 * showPlayerMaskLayer and addCustomMaskLayerOnPlayer keep the last one in mMaskLayerPresenter and
 * call its show/hide methods or their picture-in-picture variants, depending on isPipMode.
 * mLayerShowList records shown ids newest first, so getCurrentMaskLayerType reads its head.
 * configureMaskLayer must run before a presenter is created for that config to reach it, and
 * onPipModeChanged decides which methods later shows and hides use.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskLayer;

import java.util.LinkedList;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 遮罩层管理者
 */
public class PlayerMaskLayerManager
{
    private Context mContext;
    private QYVideoView mQYVideoView;

    private MaskLayerPresenterFactory mMaskLayerPresenterFactory;
    /**
     * Ids of shown layers, most recent at the head. Showing pushes to the front and hiding removes
     * only the first match, so an id pushed twice stays once after one hide, e.g. [7, 7] becomes
     * [7].
     */
    private LinkedList<Integer> mLayerShowList;

    /**
     * Presenter from the latest show or custom-layer call, including calls that hide;
     * isMakerLayerShow, updatePlayerMaskLayer and onPipModeChanged act on it.
     */
    private IMaskLayerPresenter mMaskLayerPresenter;
    /**
     * Set only by onPipModeChanged; while true, show and hide requests use the presenter's PiP
     * methods instead of show, hide and renderWithData.
     */
    private boolean isPipMode;

    /**
     * Null until configureMaskLayer is called; passed to the factory on each presenter creation.
     */
    private QYPlayerMaskLayerConfig mQYPlayerMaskLayerConfig;

    public PlayerMaskLayerManager(Context context, QYVideoView qyVideoView) {
        this.mContext = context;
        this.mQYVideoView = qyVideoView;

        mMaskLayerPresenterFactory = new MaskLayerPresenterFactory(mQYVideoView);
        mLayerShowList = new LinkedList<Integer>();
    }

    /**
     * 遮罩层对外显示
     * 
     * @param maskLayerId
     * @param parentView 遮罩层容器
     * @param isShowSystemSettingContainer
     * @param eventClickListener
     * @param landScapePolicy 横屏处理逻辑
     */
    public void showPlayerMaskLayer(int maskLayerId, ViewGroup parentView, boolean isShowSystemSettingContainer, IMaskLayerEventClickListener eventClickListener,
            AbsPlayerVipMaskLayer.ILandScapePolicy landScapePolicy) {
        // The factory result replaces the current presenter even when this call hides; a null
        // result leaves the list untouched.
        mMaskLayerPresenter = mMaskLayerPresenterFactory.createPresenter(maskLayerId, parentView, landScapePolicy, mQYPlayerMaskLayerConfig);

        if (null != mMaskLayerPresenter) {
            mMaskLayerPresenter.setClickListener(eventClickListener);
            // Id 101 is never pushed while it already heads the list: in that case the layer is
            // only re-rendered, otherwise it is pushed and shown without rendering data.
            if (maskLayerId == 101) {
                if (isShowSystemSettingContainer) {
                    // Compares the head with 101 after unboxing, and an empty list goes to the
                    // push branch. Example: list [101] leads to renderWithData only; list [3]
                    // becomes [101, 3] followed by show().
                    if (mLayerShowList.size() > 0 && mLayerShowList.getFirst() == 101) {
                        if (isPipMode) {
                            mMaskLayerPresenter.renderPipView();
                        } else {
                            DebugLog.d("VideoPlayerPresenter", "  PlayerMaskLayerManager showPlayerMaskLayer  renderWithData " + System.currentTimeMillis());
                            mMaskLayerPresenter.renderWithData();
                        }
                    } else {
                        mLayerShowList.addFirst(maskLayerId);
                        if (isPipMode) {
                            mMaskLayerPresenter.onInPipShow();
                        } else {
                            DebugLog.d("VideoPlayerPresenter", "  PlayerMaskLayerManager showPlayerMaskLayer  show() " + System.currentTimeMillis());
                            mMaskLayerPresenter.show();
                        }
                    }
                } else {
                    mLayerShowList.removeFirstOccurrence(maskLayerId);
                    if (isPipMode) {
                        mMaskLayerPresenter.hidenPipView();
                    } else {
                        mMaskLayerPresenter.hide();
                        DebugLog.d("VideoPlayerPresenter", "  PlayerMaskLayerManager showPlayerMaskLayer  hide() " + System.currentTimeMillis());
                    }
                }
            } else {
                // Other ids are pushed on every show, so repeated shows add duplicates, and show
                // then render run in that order.
                if (isShowSystemSettingContainer) {
                    mLayerShowList.addFirst(maskLayerId);
                    if (isPipMode) {
                        mMaskLayerPresenter.onInPipShow();
                        mMaskLayerPresenter.renderPipView();
                    } else {
                        mMaskLayerPresenter.show();
                        mMaskLayerPresenter.renderWithData();
                    }
                } else {
                    mLayerShowList.removeFirstOccurrence(maskLayerId);
                    if (isPipMode) {
                        mMaskLayerPresenter.hidenPipView();
                    } else {
                        mMaskLayerPresenter.hide();
                    }
                }
            }
        }
    }

    /**
     * Re-renders only when 101 is at the head and a presenter exists; other ids are ignored. It
     * uses the current presenter, which is whichever was created last.
     */
    public void updatePlayerMaskLayer(int maskLayerId) {
        if (maskLayerId == 101) {
            if (mLayerShowList.size() > 0 && mLayerShowList.getFirst() == 101 && mMaskLayerPresenter != null) {
                mMaskLayerPresenter.renderWithData();
            }
        }
    }

    public int getCurrentMaskLayerType() {
        // -99 is returned when no layer is recorded.
        int currMakerLayerType = -99;
        if (mLayerShowList != null && mLayerShowList.size() > 0) {
            currMakerLayerType = mLayerShowList.getFirst();
        }
        return currMakerLayerType;
    }

    /**
     * Reports only the current presenter, not every layer in the list.
     */
    public boolean isMakerLayerShow() {
        return null != mMaskLayerPresenter ? mMaskLayerPresenter.isShowing() : false;
    }

    /**
     * Clears the recorded ids and hands release to the factory; mMaskLayerPresenter keeps its
     * reference.
     */
    public void release() {
        mLayerShowList.clear();
        mMaskLayerPresenterFactory.release();
    }

    public void onScreenChanged(boolean isFullScreen, int screenWidth, int screenHeight) {
        mMaskLayerPresenterFactory.onScreenChanged(isFullScreen, screenWidth, screenHeight);
    }

    /**
     * 隐藏指定type的maskLayer，其他的maskLayer不过滤
     * 
     * @param maskLayerId mask的每种type对应的id
     */
    public void hideMaskLayer(int maskLayerId) {
        // Hides through the factory's presenter for that id without removing the id from
        // mLayerShowList, so getCurrentMaskLayerType may still report it.
        IMaskLayerPresenter iMaskLayerPresenter = mMaskLayerPresenterFactory.getMaskLayerPresenter(maskLayerId);
        if (iMaskLayerPresenter != null) {
            iMaskLayerPresenter.hide();
        }
    }

    /**
     * Delegates to the factory; the recorded id list is left as is.
     */
    public void hideMaskLayer() {
        if (mMaskLayerPresenterFactory != null) {
            mMaskLayerPresenterFactory.hideMaskLayer();
        }
    }

    /**
     * Forgets recorded ids without hiding any layer.
     */
    public void resetLayerTypeList() {
        if (mLayerShowList != null) {
            mLayerShowList.clear();
        }
    }

    public void updateCastIconInMask(boolean isConnected) {
        mMaskLayerPresenterFactory.updateCastIconInMask(isConnected);

    }

    /**
     * 添加自定义View到指定Mask中
     * 
     * @param maskLayerId 指定mask
     * @param view 自定义View
     * @param layoutparams 自定义View的layoutparams
     */
    public void addCustomViewOnMaskLayer(int maskLayerId, View view, RelativeLayout.LayoutParams layoutparams) {
        if (mMaskLayerPresenterFactory != null) {
            mMaskLayerPresenterFactory.addCustomViewOnMaskLayer(maskLayerId, view, layoutparams);
        }
    }

    public void configureMaskLayer(QYPlayerMaskLayerConfig qyPlayerMaskLayerConfig) {
        this.mQYPlayerMaskLayerConfig = qyPlayerMaskLayerConfig;
    }

    /**
     * Entering PiP only sets the flag; leaving it also tells the current presenter through
     * onOutPipShow.
     */
    public void onPipModeChanged(boolean isIn) {

        if (isIn) {
            isPipMode = true;
        } else {
            isPipMode = false;
            if (mMaskLayerPresenter != null) {
                mMaskLayerPresenter.onOutPipShow();
            }
        }
    }

    /**
     * Same show/hide flow as non-101 ids in showPlayerMaskLayer, but the presenter comes from
     * createCustomPresenter with the caller's layout, and no click listener is set.
     */
    public void addCustomMaskLayerOnPlayer(int maskLayerId, boolean isShow, ViewGroup parentView, RelativeLayout layout) {
        mMaskLayerPresenter = mMaskLayerPresenterFactory.createCustomPresenter(maskLayerId, parentView, layout,
                mQYPlayerMaskLayerConfig);
        if (null != mMaskLayerPresenter) {
            if (isShow) {
                mLayerShowList.addFirst(maskLayerId);
                if (isPipMode) {
                    mMaskLayerPresenter.onInPipShow();
                    mMaskLayerPresenter.renderPipView();
                } else {
                    mMaskLayerPresenter.show();
                    mMaskLayerPresenter.renderWithData();
                }
            } else {
                mLayerShowList.removeFirstOccurrence(maskLayerId);
                if (isPipMode) {
                    mMaskLayerPresenter.hidenPipView();
                } else {
                    mMaskLayerPresenter.hide();
                }
            }
        }
    }
}
