/*
 * A bottom-anchored popup that suggests a login method and reports the user's choice through a
 * listener. The constructor inflates the layout, sizes the window by login type and wires the
 * buttons. showAtLocation stores the tip text, fills the views through setPopupView and shows the
 * window. updateView swaps the type and bean and refills the views in place. Taps on either button
 * dismiss the popup and pass a login action and type to the listener. Links in the phone protocol
 * text pass their URL to the listener.
 */
package org.velreren.basecore.widget.bottomtips;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.ui.DimenUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.widget.R;

/**
 * Registers itself as the click handler on the tips view and both buttons, then routes taps by
 * view id in onClick.
 */
public class BottomLoginPopup implements OnClickListener {
    private static final String TAG = "BottomLoginPopup";

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private LoginType mLoginType;
    private TextView mLoginTipsView;
    private TextView mProtocolView;
    private TextView mQuicklyLoginBtn;
    private TextView mRightestBtn;
    private LoginBean mLoginBean;
    /**
     * Set only in showAtLocation. It is read by every branch of setPopupView except PHONE, which
     * builds its text from the bean's user name instead.
     */
    private String mTips;

    private BottomLoginPopupListener mListener;

    public BottomLoginPopup(Activity activity, LoginBean loginBean,
            LoginType loginType, BottomLoginPopupListener listener) {
        DebugLog.d(TAG, "BottomLoginPopup constructor");
        mActivity = activity;
        // Must run before the height branch below, because that branch reads mLoginType.
        updateData(loginType, loginBean);
        mListener = listener;
        View popupView = DimenUtils.inflateView(mActivity,
                R.layout.bottom_login_popup_layout, null);
        // PHONE gets a 68dp window and every other type gets 58dp. The height is fixed here;
        // updateView does not recompute it when the type changes.
        if (mLoginType == LoginType.PHONE) {
            mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                    DimenUtils.dip2px(activity, 68.0F));
        } else {
            mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                    DimenUtils.dip2px(activity, 58.0F));
        }
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);

        mLoginTipsView = (TextView) popupView.findViewById(R.id.login_tips);
        // onClick has no branch for this id, so a tap here only reaches VdsAgent.
        mLoginTipsView.setOnClickListener(this);

        // No click listener is set on this view; its links respond through the movement method set
        // in buildLinkText.
        mProtocolView = (TextView) popupView.findViewById(R.id.protocols_of_tips);
        mQuicklyLoginBtn = (TextView) popupView.findViewById(R.id.quickly_login_button_of_tips);
        mQuicklyLoginBtn.setOnClickListener(this);
        mRightestBtn = (TextView) popupView.findViewById(R.id.rightest_btn);
        mRightestBtn.setOnClickListener(this);
    }

    public interface BottomLoginPopupListener {
        public void onPopupClickListener(int loginAction, LoginType loginType);

        public void onProtocolClickListener(String url);
    }

    public void showAtLocation(View rootView, int x, int y, String tips) {

        // isDestroyed only exists from API 17, hence the version guard before calling it.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()) {
                DebugLog.d(TAG, "showAtLocation:mActivity.isDestroyed!");
                return;
            }
            DebugLog.d(TAG, "showAtLocation:", mLoginBean.toString());
            // Stored before setPopupView because the non-phone branches display it.
            mTips = tips;
            setPopupView();
            // Any exception from showing is logged and swallowed, so the caller gets no signal
            // that the popup failed to appear.
            try {
                mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, x, y);
                VdsAgent.showAtLocation(mPopupWindow, rootView, Gravity.BOTTOM, x, y);
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        } else {
            DebugLog.d(TAG, "showAtLocation:mActivity == null || mActivity.isFinishing()");
        }
    }

    private void setPopupView() {
        DebugLog.d(TAG, "setPopupView:mLoginType=", mLoginType);
        // PHONE shows the protocol line and two buttons. FINGERPRINT, WEIXIN and QQ hide it and
        // show two buttons. Any other type, NORMAL included, gets the single-button layout.
        if (mLoginType == LoginType.PHONE) {
            DebugLog.d(TAG, "show login tips: DO_MOBILE_LOGIN");
            mProtocolView.setVisibility(View.VISIBLE);
            // The string resource is formatted with the bean's user name as its argument.
            mLoginTipsView.setText(String.format(mActivity.getString(
                    R.string.bottom_tips_my_phone),
                    mLoginBean.getUserName()));
            buildLinkText(mProtocolView, mLoginBean.getProtocol(),
                    Color.parseColor("#ffffff"));
            resetUiForTwoBtn();
            mQuicklyLoginBtn.setText(R.string.bottom_tips_quickly_login_by_phone);
            mRightestBtn.setText(R.string.bottom_tips_change_login_type);
        } else if (mLoginType == LoginType.FINGERPRINT) {
            DebugLog.d(TAG, "show login tips: LOGIN_BY_FINGER");
            mProtocolView.setVisibility(View.GONE);
            resetUiForTwoBtn();
            mLoginTipsView.setText(mTips);
            mQuicklyLoginBtn.setText(R.string.bottom_tips_quickly_login_by_fingerprint);
            mRightestBtn.setText(R.string.bottom_tips_change_login_type);
        } else if (mLoginType == LoginType.WEIXIN) {
            DebugLog.d(TAG, "show login tips: SMS_LOGIN");
            mProtocolView.setVisibility(View.GONE);
            resetUiForTwoBtn();
            mLoginTipsView.setText(mTips);
            mQuicklyLoginBtn.setText(R.string.bottom_tips_quickly_login_by_weixin);
            mRightestBtn.setText(R.string.bottom_tips_change_login_type);
        } else if (mLoginType == LoginType.QQ) {
            DebugLog.d(TAG, "show login tips: QQ_LOGIN");
            mProtocolView.setVisibility(View.GONE);
            resetUiForTwoBtn();
            mLoginTipsView.setText(mTips);
            mQuicklyLoginBtn.setText(R.string.bottom_tips_quickly_login_by_qq);
            mRightestBtn.setText(R.string.bottom_tips_change_login_type);
        } else {
            DebugLog.d(TAG, "show login tips: SMS_LOGIN");
            mProtocolView.setVisibility(View.GONE);
            resetUiForSingleBtn();
            mLoginTipsView.setText(mTips);
            mRightestBtn.setText(R.string.phone_my_record_login);
        }
    }

    /**
     * The quick button sits on the left and the rightmost button on the right. Each pair edge gets
     * 16dp and the edge between them 12dp. The quick button is made visible again in case the
     * single-button layout hid it.
     */
    private void resetUiForTwoBtn() {
        mRightestBtn.setPadding(DimenUtils.dip2px(12.0F), 0, DimenUtils.dip2px(16.0F), 0);
        mRightestBtn
                .setBackgroundResource(R.drawable.bottom_login_popup_bg_for_right_btn);
        mQuicklyLoginBtn.setPadding(DimenUtils.dip2px(16.0F), 0, DimenUtils.dip2px(12.0F), 0);
        mQuicklyLoginBtn
                .setBackgroundResource(R.drawable.bottom_login_popup_bg_for_left_btn);
        mQuicklyLoginBtn.setVisibility(View.VISIBLE);
    }

    /**
     * With the left button gone, the remaining button gets equal 16dp padding and its own
     * background.
     */
    private void resetUiForSingleBtn() {
        mQuicklyLoginBtn.setVisibility(View.GONE);
        mRightestBtn.setPadding(DimenUtils.dip2px(16.0F), 0, DimenUtils.dip2px(16.0F), 0);
        mRightestBtn
                .setBackgroundResource(R.drawable.bottom_login_popup_bg_for_single_btn);
    }

    /**
     * Refreshes the views, for example while the popup is showing. It keeps the previous mTips and
     * the window height chosen in the constructor.
     */
    public void updateView(LoginType loginType, LoginBean loginBean) {
        DebugLog.d(TAG, "updateView:loginBean = ", loginBean.toString());
        updateData(loginType, loginBean);
        setPopupView();
    }

    /**
     * The parameters shadow the fields, so the this qualifier is what makes the assignments reach
     * the fields.
     */
    public void updateData(LoginType mLoginType, LoginBean mLoginBean) {
        this.mLoginType = mLoginType;
        this.mLoginBean = mLoginBean;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Failures while dismissing are logged and swallowed, like those in showAtLocation.
     */
    public void dismiss() {
        if (mActivity != null) {
            try {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * Parses the HTML text and replaces each anchor with a span that calls the listener with the
     * anchor's URL, instead of letting the system open it.
     */
    public void buildLinkText(TextView robotWebView, String protocol, int linkcolor) {
        if (robotWebView == null) {
            return;
        }
        final Spanned spanned = Html
                .fromHtml(protocol);
        // Copying into a SpannableString gives a mutable span set, so anchors can be removed and
        // replaced.
        SpannableString spannable = new SpannableString(spanned);
        URLSpan[] spans = spannable.getSpans(0,
                spannable.length(), URLSpan.class);
        if (spans != null) {
            for (URLSpan sp : spans) {
                // Start, end and flags are read before removeSpan, because a detached span no
                // longer reports its position.
                int st = spannable.getSpanStart(sp);
                int ed = spannable.getSpanEnd(sp);
                int flags = spannable.getSpanFlags(sp);
                // Captured as a final local so the anonymous span can use it after the loop moves
                // on.
                final String url = sp.getURL();
                spannable.removeSpan(sp);
                spannable.setSpan(new ClickableSpan() {

                    @Override
                    @Instrumented
                    public void onClick(View widget) {
                        VdsAgent.onClick(this, widget);
                        mListener.onProtocolClickListener(url);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The override does not call super, so the link only gains an underline
                        // and keeps the view's text color.
                        ds.setUnderlineText(true);
                    }

                }, st, ed, flags);
            }
        }
        robotWebView.setText(spannable);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan's
        // onClick.
        robotWebView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.quickly_login_button_of_tips) {
            // Each button dismisses the popup before notifying the listener.
            dismiss();
            mListener.onPopupClickListener(mLoginBean.getLoginAction(),
                    mLoginType);
        } else if (i == R.id.rightest_btn) {
            dismiss();
            // In the single-button NORMAL layout, this button runs the bean's main login action.
            // In every other layout it is the switch-method button and sends the bean's other
            // action with LoginType.OTHER.
            if (mLoginType == LoginType.NORMAL) {
                mListener.onPopupClickListener(mLoginBean.getLoginAction(),
                        LoginType.NORMAL);
            } else {
                mListener.onPopupClickListener(
                        mLoginBean.getOtherLoginAction(), LoginType.OTHER);
            }

        }
    }

}
