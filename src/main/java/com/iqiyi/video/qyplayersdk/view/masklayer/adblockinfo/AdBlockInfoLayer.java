/*
 * Shows a full-size mask telling the user ads are blocked, with a text that counts down once per
 * second. initView reads the message template and duration from shared preferences. show and hide
 * add or remove the inflated container on the parent view. renderWithData fills in the text and
 * starts the countdown on a main-looper Handler, and refreshUI updates the text on each tick. When
 * the count runs out, or the back button is pressed, an event goes to the presenter given by
 * setPresenter, which must be set before either happens.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public class AdBlockInfoLayer extends AbsPlayerMaskLayer<AdBlockInfoContract.IView>
    implements AdBlockInfoContract.IView
{

    private TextView mAdBlockedInfoTx;
    private String mAppAdDoc = null;
    /**
     * Seconds left; read in initView, decremented on each tick and shown in place of %d.
     */
    private int mAppAdDuration = 0;
    /** 倒计时消息 */
    public static final int APP_TIME_COUNT_DOWN = 1;
    /**
     * Shared-preference key for the message template.
     */
    public static final String APP_AD_DOC = "app_ad_doc";
    public static final String APP_AD_DURATION = "app_ad_duration";
    private String appDoc;
    private AbsPlayerMaskPresenter mPresenter;

    public AdBlockInfoLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public void initView() {
        if (null != mContext) {
            mAppAdDoc = SharedPreferencesFactory.get(mContext, APP_AD_DOC,
                mContext.getString(R.string.player_ad_blocked_info));
            // The stored template must contain both %d and a literal backslash-n; if either is
            // missing, the bundled string is used instead.
            if (mAppAdDoc.indexOf("%d") == -1 || mAppAdDoc.indexOf("\\n") == -1) {
                mAppAdDoc = mContext.getString(R.string.player_ad_blocked_info);
            }
            mAppAdDuration = SharedPreferencesFactory.get(mContext, APP_AD_DURATION, 0);
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.qiyi_sdk_player_mask_layer_ad_blocked_info, null);
            mAdBlockedInfoTx = (TextView) this.mViewContainer.findViewById(R.id.player_msg_layer_ad_blocked_info_tip);
            mBackImg = (ImageView) this.mViewContainer.findViewById(R.id.player_msg_layer_ad_blocked_info_back);
            // Consumes every touch so it does not reach the views under the mask.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            this.mBackImg.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The presenter handles event type 1 by stopping playback.
                    mPresenter.onClickEvent(1);
                }
            });
        }
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // Removes the container first when it is marked as showing, so it is not added to the
            // parent twice; addView rejects a view that already has a parent.
            hide();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsShowing = true;
            }
        }
    }

    @Override
    public void hide() {
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int screenWidth, int screenHeight) {

    }

    @Override
    public void renderWithData() {
        if (null != mAppAdDoc) {
            // Fills %d with the seconds left and turns a literal backslash-n into the platform
            // line separator; e.g. a duration of 5 shows 5 before the first tick.
            appDoc = mAppAdDoc.replace("%d", String.valueOf(mAppAdDuration));
            mAdBlockedInfoTx.setText(appDoc.replace("\\n", System.getProperty("line.separator")));
        }
        Message blMsg = handler.obtainMessage(APP_TIME_COUNT_DOWN);
        // The first tick comes after one second.
        handler.sendMessageDelayed(blMsg, 1000);
    }

    /**
     * Bound to the main looper so text updates run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case APP_TIME_COUNT_DOWN:
                    refreshUI();
                    // Checked after refreshUI has decremented. E.g. starting from 3, the text
                    // shows 2, 1 and 0 a second apart, and at 0 type 12 goes to the presenter
                    // instead of another tick. A starting duration of 0 shows 0, then -1, before
                    // that event.
                    if (mAppAdDuration >= 1) {
                        Message bMsg = handler.obtainMessage(APP_TIME_COUNT_DOWN);
                        handler.sendMessageDelayed(bMsg, 1000);
                    } else {
                        mPresenter.onClickEvent(12);
                    }
                default:
                    break;
            }
        }
    };

    private void refreshUI() {
        mAppAdDuration--;
        if (null != mAppAdDoc) {
            appDoc = mAppAdDoc.replace("%d", String.valueOf(mAppAdDuration));
            mAdBlockedInfoTx.setText(appDoc.replace("\\n", System.getProperty("line.separator")));
            mAdBlockedInfoTx.invalidate();
        }
    }

    @Override
    public AdBlockInfoContract.IView getIView() {
        return this;
    }
}
