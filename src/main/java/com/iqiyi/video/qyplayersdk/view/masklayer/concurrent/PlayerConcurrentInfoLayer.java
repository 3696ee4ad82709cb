/*
 * Renders a full-screen mask over the player that explains a concurrent-use or account-restriction
 * error and offers up to two action buttons. A render call picks a branch from the error's jump
 * type or, failing that, from its server code string. Each branch asks ErrorCodeUtil for localized
 * texts and URLs and fills the views inside the callback. Button taps go through handleClick,
 * which routes by button label to a coupon page, a passport router page, a password page or a URL,
 * while plain navigation taps go to the mask presenter as numeric click codes. initView and
 * setPresenter must run before rendering, because the callbacks and listeners read the view
 * fields, mPresenter and mExpandPresenter.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.concurrent;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.util.ui.DimenUtils;
import com.velreren.baselib.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.android.coreplayer.utils.PlayerActivityRouterUtils;
import org.velreren.basecore.concurrentInfo.ErrorCodeInfoReturn;
import org.velreren.basecore.concurrentInfo.ErrorCodeUtil;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class PlayerConcurrentInfoLayer extends AbsPlayerMaskLayer<PlayerConcurrentInfoContract.IView> implements PlayerConcurrentInfoContract.IView {
    /**
     * Fallback URL for the primary button when the error-code lookup gives no title; it is paired
     * with the default tip text and the default button label.
     */
    private static final String DEFAULT_PWD_H5_URL = "http://passport.video-service.example/pages/secure/password/modify_pwd.action";
    /**
     * Passed with the context to PlayerPassportUtils.jumpToCouponNative when the coupon label is
     * tapped.
     */
    private static final int REBACKCODE = 2000;

    /**
     * Tip text; in the Q00312 and A10004 branch it becomes a SpannableString whose tail is a
     * clickable link.
     */
    private TextView mConcurrentInfoTx;
    /**
     * Primary button; each showConcurrentUI call hides it first, and the callbacks relabel it,
     * show it and replace its listener.
     */
    private TextView mAction;
    /**
     * Secondary button; initView wires it to click code 21, and the callbacks may relabel it and
     * replace that listener.
     */
    private TextView mAction1;

    private LinearLayout mButtonLinear;
    /**
     * Set only when the mask presenter's inner presenter implements the contract, so pausePlay,
     * stopPlayBack and the launch calls depend on it being non-null.
     */
    private PlayerConcurrentInfoContract.IPresenter mExpandPresenter;

    private AbsPlayerMaskPresenter mPresenter;
    /**
     * mH5Url, mButtonName, mButtonNewName and mUrlNew are written by the showConcurrentUI callback
     * and read when a button is tapped, so a tap uses the values from the latest callback, not
     * those present when the listener was created.
     */
    private String mH5Url;
    private String mButtonName = "";
    private String mButtonNewName = "";
    private String mUrlNew;
    /**
     * Last code handled by showConcurrentUI; the callback and handleClick check it for share-ban
     * codes, and pingbacks append "_share" or "_detail" to it.
     */
    private String mErrcode = "";

    public PlayerConcurrentInfoLayer(ViewGroup viewGroup) {
        super(viewGroup, null);
    }


    /**
     * Inflates the layout and binds the views only when a context exists; without one
     * mViewContainer stays null and show does nothing.
     */
    @Override
    public void initView() {
        if (mContext != null) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_concurrent_info, null);
            mConcurrentInfoTx = mViewContainer.findViewById(R.id.player_msg_layer_concurrent_info_tip);
            mAction = mViewContainer.findViewById(R.id.player_msg_layer_aciton);
            mAction1 = mViewContainer.findViewById(R.id.player_msg_layer_action1);
            mBackImg = mViewContainer.findViewById(R.id.player_msg_layer_concurrent_info_back);
            mButtonLinear = mViewContainer.findViewById(R.id.button_linear);

            // Consuming every touch keeps taps from reaching the player views beneath the mask.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    //拦截触摸事件，不向下传递
                    return true;
                }
            });
            // mPresenter is read at tap time, so setPresenter must have run before the user can
            // tap back or the secondary button.
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.onClickEvent(1);
                }
            });
            // Default handler for the secondary button; showDisUsseUI installs an equivalent code
            // 21 handler, while showConcurrentUI replaces it with a URL handler.
            mAction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onClickEvent(21);
                }
            });
        }
    }


    /**
     * The contract presenter is taken only through an instanceof check; a presenter of another
     * type leaves mExpandPresenter unchanged, and the null-guarded expanded calls are then
     * skipped.
     */
    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        this.mPresenter = presenter;
        if (mPresenter != null) {
            if (mPresenter.getIPresenter() instanceof PlayerConcurrentInfoContract.IPresenter) {
                this.mExpandPresenter = (PlayerConcurrentInfoContract.IPresenter) mPresenter.getIPresenter();
            }
        }
    }

    /**
     * hide runs first so a container that is already attached is removed before addView, which
     * throws if the child still has a parent; mIsShowing becomes true only when there is a parent
     * to attach to.
     */
    @Override
    public void show() {
        if (mViewContainer != null) {
            hide();
            super.show();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsShowing = true;
            }
        }
    }

    /**
     * Removes the container only when this layer marked itself showing, so a second hide call does
     * nothing.
     */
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

    /**
     * Margins depend on orientation, so they are recomputed after every size change.
     */
    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        super.onScreenSizeChanged(isFullScreen, width, height);
        updateContentPosition();
    }

    /**
     * Posting defers the update to the tip view's message queue, after pending layout, and reads
     * orientation when it runs. Portrait gives the tip a 30dp top margin and the buttons 8dp above
     * them; landscape gives the tip no top margin and the buttons 20dp, with 14dp side margins on
     * the tip in both.
     */
    private void updateContentPosition() {
        if (mConcurrentInfoTx != null && mButtonLinear != null) {
            mConcurrentInfoTx.post(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtils.isLandscape(mContext)) {
                        ((ViewGroup.MarginLayoutParams) mConcurrentInfoTx.getLayoutParams()).setMargins(DimenUtils.dip2px(14.0f), DimenUtils.dip2px(30.0f), DimenUtils.dip2px(14.0f), 0);
                        mConcurrentInfoTx.requestLayout();

                        ((ViewGroup.MarginLayoutParams) mButtonLinear.getLayoutParams()).setMargins(0, DimenUtils.dip2px(8.0f), 0, 0);
                        mButtonLinear.requestLayout();

                    } else {
                        ((ViewGroup.MarginLayoutParams) mConcurrentInfoTx.getLayoutParams()).setMargins(DimenUtils.dip2px(14.0f), 0, DimenUtils.dip2px(14.0f), 0);
                        mConcurrentInfoTx.requestLayout();

                        ((ViewGroup.MarginLayoutParams) mButtonLinear.getLayoutParams()).setMargins(0, DimenUtils.dip2px(20.0f), 0, 0);
                        mButtonLinear.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Null data shows the generic ban tip without the primary button. Otherwise the V2 error
     * code's jump type chooses the branch: 3 or 4 go by that type, and any other value falls back
     * to matching the server code string. For example, a jump type of 0 with server code A10004
     * reaches showDisUsseUI through processNormalCallbackConcurrent.
     */
    @Override
    public void renderWithData(PlayerError data) {
        if (data == null) {
            mConcurrentInfoTx.setText(R.string.player_ban1_tips);
            mAction.setVisibility(View.GONE);
        } else {
            String errorCode = data.getServerCode();
            if (errorCode == null) {
                String msg = data.getDesc();
                if (!TextUtils.isEmpty(msg)) {
                    mConcurrentInfoTx.setText(msg);
                    mAction.setVisibility(View.GONE);
                }
                // Early return: margins and buttons are not updated, and an empty description
                // leaves the previous text on screen.
                return;
            }
            int v2vLog = PlayErrorJumpUtils.getJumpType(data.getV2ErrorCode());
            if (3 == v2vLog || 4 == v2vLog) {
                processErrorCallbackConcurrent(errorCode, v2vLog);
            } else {
                processNormalCallbackConcurrent(errorCode);
            }
        }
        updateContentPosition();
    }

    /**
     * Same flow as renderWithData, but the code comes from getDetails and an empty string is
     * treated like null.
     */
    @Override
    public void renderWithDataV2(PlayerErrorV2 data) {
        if (data == null) {
            mConcurrentInfoTx.setText(R.string.player_ban1_tips);
            mAction.setVisibility(View.GONE);
        } else {
            String errorCode = data.getDetails();
            if (TextUtils.isEmpty(errorCode)) {
                String msg = data.getDesc();
                if (!TextUtils.isEmpty(msg)) {
                    mConcurrentInfoTx.setText(msg);
                    mAction.setVisibility(View.GONE);
                }
                return;
            }
            int realCode = PlayErrorJumpUtils.getJumpType(data.getVirtualErrorCode());
            if (3 == realCode || 4 == realCode) {
                processErrorCallbackConcurrent(errorCode, realCode);
            } else {
                processNormalCallbackConcurrent(errorCode);
            }
        }
        updateContentPosition();
    }

    /**
     * Jump type 3 goes to showConcurrentUI, which sets mErrcode synchronously, so the share
     * pingback right after it already carries the new code; jump type 4 goes to showDisUsseUI.
     */
    private void processErrorCallbackConcurrent(String errorCode, int realCode) {
        if (3 == realCode) {
            showConcurrentUI(errorCode);
            if (isShareBan(errorCode)) {
                QYPlayerSDKPingBackTool.onShareLimitVipShowPingback(mErrcode + "_share");
            }
        } else if (4 == realCode) {
            showDisUsseUI(errorCode);
        }
    }

    /**
     * Fallback routing by code: A10001, Q00501, A110004 and A110006 go to showConcurrentUI;
     * A10002, Q00311, A10004 and Q00312 go to showDisUsseUI. Any other code changes nothing on
     * screen, though the caller still updates the margins.
     */
    private void processNormalCallbackConcurrent(String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            if (errorCode.equals("A10001") || errorCode.equals("Q00501")
                    || errorCode.equals("A110004") || errorCode.equals("A110006")) {
                showConcurrentUI(errorCode);
                if (isShareBan(errorCode)) {
                    QYPlayerSDKPingBackTool.onShareLimitVipShowPingback(mErrcode + "_share");
                }
            } else if (errorCode.equals("A10002") || errorCode.equals("Q00311") || errorCode.equals("A10004") || errorCode.equals("Q00312")) {
                showDisUsseUI(errorCode);
            }
        }
    }

    /**
     * The two share-ban codes; TextUtils.equals accepts null, which yields false here.
     */
    private boolean isShareBan(String errorCode) {
        return TextUtils.equals("A110004", errorCode)
                || TextUtils.equals("A110006", errorCode);
    }


    /**
     * Hides both buttons up front so nothing from the previous render shows while the lookup runs.
     * Under the zh_TW system language the callback uses the traditional-script fields, otherwise
     * the simplified ones, with the same fallback rules in each branch.
     */
    private void showConcurrentUI(String errorCode) {
        mErrcode = errorCode;
        mAction.setVisibility(View.GONE);
        mAction1.setVisibility(View.GONE);
        ErrorCodeUtil.getCorrespondingErrorCodeInfo(errorCode, null, new ErrorCodeUtil.Callback<ErrorCodeInfoReturn.ErrorCodeInfo>() {
            @Override
            public void onCallback(ErrorCodeInfoReturn.ErrorCodeInfo data) {
                DebugLog.d("PanelMsgLayerImplConcurrentInfo, errorCode = ", mErrcode, ", showConcurrentUI data = " + (data != null ? data.toString() : "null"));
                if (ModeContext.getSysLangString().equals("zh_TW")) {
                    if (data != null && !StringUtils2.isEmpty(data.proper_title_traditional)) {
                        mConcurrentInfoTx.setText(data.proper_title_traditional);
                        // mH5Url takes entity_url even when it is empty; only a missing title
                        // selects the default URL.
                        mH5Url = data.entity_url;
                    } else {
                        mH5Url = PlayerConcurrentInfoLayer.DEFAULT_PWD_H5_URL;
                        mConcurrentInfoTx.setText(R.string.player_concurrent_tips);
                    }
                    // The server label is shown only when both the label and entity_url are
                    // present. Otherwise the default label is shown, but mButtonName keeps its
                    // earlier value (initially empty), so handleClick routes by that value rather
                    // than by the visible text.
                    if (data != null && !StringUtils2.isEmpty(data.button_name_traditional) && !StringUtils2.isEmpty(data.entity_url)) {
                        mButtonName = data.button_name_traditional;
                        mAction.setText(data.button_name_traditional);
                        mAction.setVisibility(View.VISIBLE);
                    } else {
                        mAction.setText(R.string.player_vip_change_password);//修改密码
                        mAction.setVisibility(View.VISIBLE);
                        // With the default button on a share-ban code, the date tag is stored as
                        // soon as the UI is built, before any tap.
                        if (isShareBan(mErrcode)) {
                            setLimitTag();
                        }
                    }

                    // The secondary button appears only when both a new label and url_new exist;
                    // otherwise it stays hidden from the reset above.
                    if (data != null && !StringUtils2.isEmpty(data.button_name_new_traditional) && !StringUtils2.isEmpty(data.url_new)) {
                        mButtonNewName = data.button_name_new_traditional;
                        mUrlNew = data.url_new;
                        mAction1.setText(data.button_name_new_traditional);
                        mAction1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (data != null && !StringUtils2.isEmpty(data.proper_title)) {
                        mConcurrentInfoTx.setText(data.proper_title);
                        mH5Url = data.entity_url;
                    } else {
                        mH5Url = PlayerConcurrentInfoLayer.DEFAULT_PWD_H5_URL;
                        mConcurrentInfoTx.setText(R.string.player_concurrent_tips);
                    }

                    // Same label rule as the traditional branch, using the simplified fields.
                    if (data != null && !StringUtils2.isEmpty(data.button_name) && !StringUtils2.isEmpty(data.entity_url)) {
                        mButtonName = data.button_name;
                        mAction.setText(data.button_name);
                        mAction.setVisibility(View.VISIBLE);
                    } else {
                        mAction.setText(R.string.player_vip_change_password);//修改密码
                        mAction.setVisibility(View.VISIBLE);
                        if (isShareBan(mErrcode)) {
                            setLimitTag();
                        }
                    }

                    if (data != null && !StringUtils2.isEmpty(data.button_name_new) && !StringUtils2.isEmpty(data.url_new)) {
                        mButtonNewName = data.button_name_new;
                        mUrlNew = data.url_new;
                        mAction1.setText(data.button_name_new);
                        mAction1.setVisibility(View.VISIBLE);
                    }
                }
                // The listeners read the fields at tap time and are replaced on every callback, so
                // the newest lookup decides the destination.
                mAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext != null) {
                            handleClick(mContext, mH5Url, mButtonName);
                        }
                    }
                });
                mAction1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext != null) {
                            handleClick(mContext, mUrlNew, mButtonNewName);
                        }
                    }
                });
                // Playback pauses only after the content is set, and only when the contract
                // presenter is present.
                if(mExpandPresenter != null) {
                    mExpandPresenter.pausePlay();
                }
            }
        });
    }

    /**
     * Requires a non-empty url, a context and a presenter. The destination is then chosen by the
     * button label, compared against fixed simplified and traditional strings, and the url itself
     * is opened through launchAdActivity only when no label matches. Example: an empty label with
     * a url on a share-ban code stores the date tag, sends the "_detail" pingback and launches the
     * url.
     */
    private void handleClick(Context context, String url, String buttonName) {
        // Share-ban taps that have a destination store the date tag before routing, whichever
        // button was tapped.
        if (isShareBan(mErrcode)
                && !TextUtils.isEmpty(url)) {
            setLimitTag();
        }

        if (!StringUtils2.isEmpty(url) && context != null && mPresenter != null) {
            // 领券处理逻辑
            if (TextUtils.equals("领代金券", buttonName) || TextUtils.equals("領代金券", buttonName)) {
                QYPlayerSDKPingBackTool.onShareLimitVipClickPingback("A110006_coupon");
                if (mExpandPresenter != null) {
                    mExpandPresenter.stopPlayBack();
                }
                PlayerPassportUtils.jumpToCouponNative(context, REBACKCODE);
            } else if (TextUtils.equals("设备管理", buttonName) || TextUtils.equals("設備管理", buttonName)) {
                QYPlayerSDKPingBackTool.onShareLimitVipClickPingback("A110004_devicecon");
                QYIntent intent = new QYIntent("iqiyi://router/passport");
                intent.withParams("actionid", 14);
                PlayerActivityRouterUtils.doStartActivityWithIntent(context, intent);
            } else if (TextUtils.equals("修改密码", buttonName) || TextUtils.equals("修改密碼", buttonName)) {
                //修改密码
                if (mPresenter != null) {
                    // Click code 34 is reported to the presenter before the password page opens.
                    mPresenter.onClickEvent(34);
                }
                jumpNativeModifyPassword();
            } else if (!TextUtils.isEmpty(url)) {
                // The pingback uses mErrcode, the last code from showConcurrentUI, even when the
                // tap came from a showDisUsseUI button.
                if (isShareBan(mErrcode)) {
                    QYPlayerSDKPingBackTool.onShareLimitVipClickPingback(mErrcode + "_detail");
                }
                if (mExpandPresenter != null) {
                    mExpandPresenter.launchAdActivity(context, url);
                }
            }
        }
    }

    /**
     * Opens the passport router with actionid 15 through ActivityRouter; nothing happens without a
     * context.
     */
    private void jumpNativeModifyPassword() {
        if (mContext != null) {
            QYIntent intent = new QYIntent("iqiyi://router/passport");
            intent.withParams("actionid", 15);
            ActivityRouter.getInstance().start(mContext, intent);
        }
    }

    /**
     * The code pairs get different layouts: A10002 and Q00311 put the server label on the primary
     * button, while Q00312 and A10004 turn the end of the title into a link and hide the primary
     * button. Any other code does nothing. In both branches a non-VIP video also gets a secondary
     * button with the continue-play string that reports click code 21.
     */
    private void showDisUsseUI(String errorCode) {
        if ("A10002".equals(errorCode) || "Q00311".equals(errorCode)) {
            ErrorCodeUtil.getCorrespondingErrorCodeInfo(errorCode, null, new ErrorCodeUtil.Callback<ErrorCodeInfoReturn.ErrorCodeInfo>() {
                @Override
                public void onCallback(ErrorCodeInfoReturn.ErrorCodeInfo data) {
                    // A null lookup result or a missing contract presenter leaves the screen
                    // unchanged and playback is not paused.
                    if (data != null && mExpandPresenter != null) {
                        DebugLog.v("PanelMsgLayerImplConcurrentInfo", "1 showDisUsseUI data = ", data.toString());
                        String actionUrl = data.entity_url;
                        String properTitle;
                        String buttonName;
                        if (ModeContext.getSysLangString().equals("zh_TW")) {
                            properTitle = data.proper_title_traditional;
                            buttonName = data.button_name_traditional;
                        } else {
                            properTitle = data.proper_title;
                            buttonName = data.button_name;
                        }
                        // An empty title keeps the previous text; an empty button name keeps
                        // mAction's previous label and visibility.
                        if (!StringUtils2.isEmpty(properTitle)) {
                            mConcurrentInfoTx.setText(properTitle);
                        }
                        if (mExpandPresenter.isVipVideo()) {
                            if (!StringUtils2.isEmpty(buttonName)) {
                                mAction.setText(buttonName);
                                mAction.setVisibility(View.VISIBLE);
                            }
                            mAction1.setVisibility(View.GONE);
                        } else {
                            if (!StringUtils2.isEmpty(buttonName)) {
                                mAction.setText(buttonName);
                                mAction.setVisibility(View.VISIBLE);
                            }
                            mAction1.setText(R.string.player_concurrent_continue_play);
                            mAction1.setVisibility(View.VISIBLE);
                            mAction1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.onClickEvent(21);
                                }
                            });
                        }
                        // The listener captures these locals, so this branch leaves mH5Url and
                        // mButtonName untouched; handleClick still tries the label first and uses
                        // the url only as a fallback.
                        final String action = buttonName;
                        mAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleClick(mContext, actionUrl, action);
                            }
                        });
                        mExpandPresenter.pausePlay();
                    }
                }
            });
        } else if ("Q00312".equals(errorCode) || "A10004".equals(errorCode)) {
            ErrorCodeUtil.getCorrespondingErrorCodeInfo(errorCode, null, new ErrorCodeUtil.Callback<ErrorCodeInfoReturn.ErrorCodeInfo>() {
                @Override
                public void onCallback(ErrorCodeInfoReturn.ErrorCodeInfo data) {
                    if (data != null) {
                        DebugLog.v("PanelMsgLayerImplConcurrentInfo", "2 showDisUsseUI data = ", data.toString());
                        final String actionUrl = data.entity_url;
                        String properTitle;
                        if (ModeContext.getSysLangString().equals("zh_TW")) {
                            properTitle = data.proper_title_traditional;
                        } else {
                            properTitle = data.proper_title;
                        }
                        // The span reports click code 29 and then opens entity_url through
                        // launchActivity; exceptions from the launch are caught and printed, so
                        // the tap handler does not propagate them.
                        ClickableSpan clickSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(actionUrl) && mContext != null) {
                                    mPresenter.onClickEvent(29);
                                    try {
                                        mExpandPresenter.launchActivity(mContext, actionUrl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false); // 去除超链接的下划线
                                ds.clearShadowLayer();
                                ds.setColor(0xff0bbe06);
                            }
                        };
                        if (!StringUtils2.isEmpty(properTitle)) {
                            SpannableString spannableString = new SpannableString(properTitle);
                            int size = spannableString.length();
                            int startKeyword;
                            int endKeyword;
                            // The linked range is chosen by the lookup's mbd_error_code, not by
                            // errorCode. For Q00312 it covers the four characters before the last
                            // one, otherwise the last four; a 12-character title gives [7, 11) or
                            // [8, 12).
                            if (TextUtils.equals("Q00312", data.mbd_error_code)) {
                                startKeyword = 5;
                                endKeyword = 1;
                            } else {
                                startKeyword = 4;
                                endKeyword = 0;
                            }
                            spannableString.setSpan(clickSpan, size - startKeyword, size - endKeyword, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mConcurrentInfoTx.setText(spannableString);
                            // A transparent highlight hides the press flash, and
                            // LinkMovementMethod is what makes the TextView send taps to the
                            // ClickableSpan.
                            mConcurrentInfoTx.setHighlightColor(Color.TRANSPARENT);
                            mConcurrentInfoTx.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // VIP videos hide both buttons, leaving the in-text link as the only
                        // action; other videos get the continue-play button.
                        if (mExpandPresenter.isVipVideo()) {
                            mAction.setVisibility(View.GONE);
                            mAction1.setVisibility(View.GONE);
                        } else {
                            mAction.setVisibility(View.GONE);
                            mAction1.setText(R.string.player_concurrent_continue_play);
                            mAction1.setVisibility(View.VISIBLE);
                            mAction1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.onClickEvent(21);
                                }
                            });
                        }
                        mExpandPresenter.pausePlay();
                    }
                }
            });
        }
    }

    /**
     * Writes the current date as an eight-digit yyyyMMdd string, formatted in the default locale
     * and time zone, to the SHARE_LIMIT_DATE key through the application context.
     */
    private void setLimitTag() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String appStartyyyymmdd = format.format(new Date());
        //存一下日期
        SharedPreferencesFactory.set(QyContext.sAppContext, "SHARE_LIMIT_DATE", appStartyyyymmdd);
        DebugLog.v("PLAY_VIEW_SHARELIMIT", "ShareLimitController", " setLimitTag ", appStartyyyymmdd);
    }

    /**
     * Sets the picture-in-picture text to the account-block tip when the base class has created
     * that view.
     */
    @Override
    public void onInPipShow() {
        super.onInPipShow();
        if (mPipViewContextTxt != null) {
            mPipViewContextTxt.setText(R.string.player_pip_account_block_tips);
        }
    }

    /**
     * The layer serves as its own contract view, so the presenter drives this same instance.
     */
    @Override
    public PlayerConcurrentInfoContract.IView getIView() {
        return this;
    }

}
