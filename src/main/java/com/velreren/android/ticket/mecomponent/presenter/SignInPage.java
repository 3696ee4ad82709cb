/*
 * Runs a daily check-in screen. On every resume it fetches the user's check-in status and binds
 * the balance, streak count, award calendar, explanation text and reminder switch into the
 * binding. A check-in request shows a blocking loading overlay. On success it may pop a coupon or
 * lottery dialog, bumps the streak counter, and updates the button and balance from the response.
 * The reminder switch sends its state to the server and rolls back on a non-silent failure.
 * Callbacks share the last loaded SignInData and the signable flag, and the EventBus registration
 * made in initView is undone in onDestroy.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.service.ServiceFactory;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.SignInBinding;
import com.velreren.android.ticket.mecomponent.view.CheckinDialog;
import com.velreren.android.ticket.mecomponent.view.LotteryCheckinDialog;
import com.velreren.android.ticket.mecomponent.view.SwitchButton;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.me.DoSignData;
import com.velreren.android.ticket.network.bean.me.SignInData;
import com.velreren.android.ticket.network.bean.me.SigninSwitchPush;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.NotificationDialogUtils;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.MyScrollView;
import com.velreren.android.ticket.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInPage extends BasePresenter<SignInBinding> implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    /**
     * These four lists are parallel and rebuilt together from the award list, so index i in each
     * refers to the same award entry; they are handed to signInView as a set.
     */
    private List<String> awardDates = new ArrayList<>();
    private List<String> awardNames = new ArrayList<>();
    private List<Integer> giftFlags = new ArrayList<>();
    private List<Integer> awardFlags = new ArrayList<>();
    /**
     * Last successfully loaded status. onClick reads it to decide whether today is already checked
     * in, and adds its balance to the amount earned by a check-in.
     */
    private SignInData signInData;
    private CheckinDialog couponDialog;
    private LotteryCheckinDialog lotteryDialog;
    /**
     * Cleared when a check-in request starts and set again in both the success and error
     * callbacks, so taps while a request is pending are ignored.
     */
    private boolean signable = true;

    public SignInPage(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        // The divider is pushed down by the status bar height, and the two top layouts below grow
        // by the same amount, so content sits under the status bar area.
        ConstraintLayout.LayoutParams layoutParams = (android.support.constraint.ConstraintLayout.LayoutParams) binding.titleDivider.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getActivity());
        binding.titleDivider.requestLayout();

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) binding.titleTopLayout.getLayoutParams();
        // Uses += on the height from the layout, so running initView a second time would add the
        // status bar height again.
        layoutParams2.height += StatusBarUtils.getStatusBarHeight(getActivity());
        binding.titleTopLayout.requestLayout();

        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) binding.topLayout.getLayoutParams();
        topLayoutParams.height += StatusBarUtils.getStatusBarHeight(getActivity());
        binding.topLayout.requestLayout();

        // A 47dp threshold in pixels. Scrolling past it gives the title bar its opaque background;
        // at or above the top it is cleared so the header shows through.
        final int scrollThreshold = UiUtils.dpToPx(getActivity(), 47);
        binding.scrollLayout.setMyScrollViewListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(MyScrollView myScrollView, int l, int t, int oldl, int oldt) {
                if (t > scrollThreshold) {
                    binding.titleTopLayout.setBackground(
                            getActivity().getResources().getDrawable(ResourceIds.DrawableRes.checkin_bar_bg));
                } else {
                    binding.titleTopLayout.setBackground(null);
                }
            }
        });

        binding.titleBackTopView.setOnClickListener(this);
        binding.userScore.setOnClickListener(this);

        binding.includedSignInLoading.rootLayout.setOnClickListener(null);//防止重复点击
        binding.signinButton.setOnClickListener(this);
        binding.chouJiangButton.setOnClickListener(this);

        // The presenter itself handles both clicks and switch changes; onClick tells the views
        // apart by comparing references.
        binding.notifySwitch.setOnCheckedChangeListener(this);
        // Needed for onReceiveNotificationDialogClosed to receive SigninSwitchPush events.
        EventBusUtils.register(this);
    }

    /**
     * Intentionally empty; loading happens in onResume.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Reloads on every resume, so status that changed while the page was hidden is picked up when
     * it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSignInData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == binding.signinButton) {
            //未签到才可以签到
            if (!isSignedToday(signInData) && signable) {
                // Cleared before the request so repeated taps do nothing until a callback resets
                // it; the overlay shown next also swallows clicks.
                signable = false;
                binding.includedSignInLoading.rootLayout.setVisibility(View.VISIBLE);
                TicketImageLoader.getInstance().loadResourceImage(binding.includedSignInLoading.loadingImage,
                        AppResources.DrawableRes.tk_loading_all_screen);
                request(getRequestBuilder().doSign(), new BaseCallback<DoSignData>() {
                    @Override
                    protected void handleData(DoSignData data) {
                        // The overlay is hidden first. A coupon dialog is shown if the response
                        // has couponInfo, otherwise a lottery dialog if lotteryUrl is non-empty,
                        // otherwise no dialog.
                        binding.includedSignInLoading.rootLayout.setVisibility(View.GONE);
                        //显示获得的优惠券信息
                        if (data != null && data.data != null && data.data.couponInfo != null) {
                            couponDialog = new CheckinDialog(getActivity());
                            // A dim amount of 0 leaves the page behind the dialog undimmed.
                            couponDialog.getWindow().setDimAmount(0);
                            couponDialog.setContentText(data.data.couponInfo.displayName);
                            couponDialog.setFooterText(data.data.couponInfo.displaySubName);
                            couponDialog.setTitleText(data.data.couponInfo.disCountStr);
                            couponDialog.setNoteText(data.data.couponInfo.availableTips);
                            // The dialog is built either way but only shown while the activity is
                            // not finishing.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                couponDialog.show();
                                // Reports the dialog show to the GrowingIO tracking agent, like
                                // the VdsAgent.onClick calls do for clicks.
                                VdsAgent.showDialog((Dialog) couponDialog);
                            }
                        } else if (data != null && data.data != null && !TextUtils.isEmpty(data.data.lotteryUrl)) {
                            lotteryDialog = new LotteryCheckinDialog(getActivity(), data.data.lotteryUrl);
                            lotteryDialog.getWindow().setDimAmount(0);
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                lotteryDialog.show();
                                VdsAgent.showDialog((Dialog) lotteryDialog);
                            }
                        }

                        binding.signInView.startAnimation();
                        // The streak is read back from the displayed text and incremented locally
                        // instead of refetched, e.g. "6" becomes "7" with animation.
                        binding.rollingDayNum.setNumber(Integer.toString(Integer.parseInt(binding.rollingDayNum.getText()) + 1),
                                true);
                        binding.signinButton.setBackground(getActivity().getResources().getDrawable(ResourceIds.DrawableRes.me_siginin_button_sigin_bg, null));
                        binding.signinButton.setTextColor(Color.parseColor("#999999"));//设置button字体颜色
                        if (data != null && data.data != null) {
                            // Shows the amount earned by this check-in, with the fraction dropped
                            // by the int cast.
                            binding.signinButton.setText("已签到，" + (int) data.data.balanceCount + "观影豆收入囊中");//设置button文字
                        }
                        if (data != null && data.data != null) {
                            // The displayed balance is the last loaded balance plus the amount
                            // just earned, e.g. 120 + 5 shows 125.
                            binding.userScore.setText(Integer.toString((int) (signInData.data.balanceCount + data.data.balanceCount)));
                        }
                        binding.signInView.startAnimation();
                        signable = true;
                    }

                    @Override
                    protected void handleError(String localCode, final String resultMsg, String resultDesc) {
                        binding.includedSignInLoading.rootLayout.setVisibility(View.GONE);
                        // The toast depends on the code. A lost connection gets a fixed message.
                        // Code A00001 with a non-empty server message shows that message. Anything
                        // else shows a generic retry text.
                        if (TextUtils.equals(localCode, "NET_ERROR_HTTP_UNCONNECTED")) {
                            ToastUtils2.showToast(getActivity(), "没有网络连接，请联网后重试");
                        } else if (TextUtils.equals(localCode, "A00001") &&
                                !TextUtils.isEmpty(resultMsg)) {
                            ToastUtils2.showToast(getActivity(), resultMsg);
                        } else {
                            ToastUtils2.showToast(getActivity(), "签到失败，请稍后重试");
                        }
                        // Reset so the user can tap again after a failure.
                        signable = true;
                    }
                });
            }
        } else if (v == binding.titleBackTopView) {
            getActivity().finish();
        } else if (v == binding.userScore) {
            // Tapping the balance opens a page through the me service.
            ServiceFactory.getMeService().openAbout(getActivity());

        } else if (v == binding.chouJiangButton) {
            // The lottery page is opened only for a logged-in user; otherwise login is started
            // instead.
            if (PassportUtil2.isLogin()) {
                WebViewActivity.openUrl(binding.getRoot().getContext(),
                        signInData.data.lotteryUrl, "signchoujiang");
            } else {
                PassportUtil2.startLogin(getActivity());
            }
        }
    }

    /**
     * Null data is ignored and leaves the current UI as it is. Otherwise the data is stored and
     * every section is rebound; data.data must be non-null here.
     */
    private void bindSignInData(SignInData data) {
        if (data != null) {
            signInData = data;
            // Clears the calendar view before the new awards are handed to it.
            binding.signInView.reset();
            AnalyticsTracker.setPageName(getActivity(), "签到页");
            // A zero or negative balance shows "0". A positive one is cast to int, so any
            // fractional part is dropped.
            if (data.data.balanceCount <= 0) {
                binding.userScore.setText("0");
            } else {
                binding.userScore.setText(Integer.toString((int) data.data.balanceCount));
            }
            binding.rollingDayNum.setNumber(Integer.toString(data.data.continueCount), false);
            bindAwardList(data.data.awardList);

            if (!TextUtils.isEmpty(data.data.signUpExplain)) {
                binding.signinDescLayout.setVisibility(View.VISIBLE);
                // Each line of the explanation becomes its own TextView. Earlier views are removed
                // first so repeated resumes don't stack duplicates.
                String[] lines = data.data.signUpExplain.split("\n");
                binding.signinDescLayout.removeAllViews();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // One span and one params object are shared by all lines. The span keeps the first
                // line at 0 and indents wrapped lines by 15dp.
                LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(
                        0, UiUtils.dpToPxFloat(getActivity(), 15f));

                params.bottomMargin = UiUtils.dpToPxFloat(getActivity(), 16f);
                for (int i = 0; i < lines.length; i++) {
                    TextView textView = new TextView(getActivity());
                    textView.setTextColor(Color.parseColor("#333333"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setLineSpacing(
                            UiUtils.dpToPxFloat(getActivity(), 8f), 1f);
                    SpannableString spannableString = new SpannableString(lines[i]);
                    // The span covers the whole line's text.
                    spannableString.setSpan(span, 0, spannableString.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(spannableString);
                    binding.signinDescLayout.addView(textView, params);
                }
            } else {
                binding.signinDescLayout.setVisibility(View.GONE);
            }
            // Button state comes from the award list, not a separate flag: any entry with
            // awardFlag 2 counts as checked in.
            if (isSignedToday(data)) {
                binding.signinButton.setBackground(
                        getActivity().getResources().getDrawable(ResourceIds.DrawableRes.me_siginin_button_sigin_bg, null));//设置button背景
                binding.signinButton.setTextColor(Color.parseColor("#999999"));//设置button字体颜色
                // When loaded from status, the earned amount is todayGetCount, unlike the check-in
                // response path.
                binding.signinButton.setText("已签到，" + data.data.todayGetCount + "观影豆收入囊中");//设置button文字
            } else {
                binding.signinButton.setBackground(
                        getActivity().getResources().getDrawable(ResourceIds.DrawableRes.me_signin_button_unsign_bg, null));//设置button背景
                binding.signinButton.setTextColor(Color.parseColor("#333333"));//设置button字体颜色
                binding.signinButton.setText("签到");//设置button文字
            }

            // The lottery button is visible only when the server supplies a URL.
            if (!TextUtils.isEmpty(data.data.lotteryUrl)) {
                binding.chouJiangButton.setVisibility(View.VISIBLE);
            } else {
                binding.chouJiangButton.setVisibility(View.GONE);
            }
            // The switch shows open only when the server flag is on and the system reports
            // notifications enabled; otherwise it shows closed.
            if (data.data.signNotifySwitch && NotificationDialogUtils.isNotificationEnabled(getActivity())) {
                binding.notifySwitch.setState(SwitchButton.SwitchState.OPEN, false);
                binding.notifyContent.setText("签到提醒已开启");
            } else {
                binding.notifySwitch.setState(SwitchButton.SwitchState.CLOSE, false);
                binding.notifyContent.
                        setText("开启签到提醒，不错过每日福利哦~");
            }
        }
    }

    /**
     * A null or empty list returns early, leaving the previous lists and calendar untouched.
     */
    private void bindAwardList(List<SignInData.DataBean.Award> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        awardDates.clear();
        awardNames.clear();
        giftFlags.clear();
        awardFlags.clear();

        for (int i = 0; i < list.size(); i++) {
            SignInData.DataBean.Award award = list.get(i);
            awardDates.add(award.date);
            awardNames.add(award.award);
            giftFlags.add(award.giftFlag);
            awardFlags.add(award.awardFlag);
        }
        // After all four lists are set, invalidate redraws the calendar.
        binding.signInView.setAward(awardNames);
        binding.signInView.setAwardFlags(awardFlags);
        binding.signInView.setGiftFlags(giftFlags);
        binding.signInView.setDates(awardDates);
        binding.signInView.invalidate();
    }

    /**
     * Shows the loading state, then binds on success. On error it shows an error page whose click
     * clears the state and calls this method again, with no retry limit.
     */
    private void loadSignInData() {
        showLoadingPage(binding.includedTkTipPage);
        request(getRequestBuilder().signIn(), new BaseCallback<SignInData>() {
            @Override
            protected void handleData(SignInData data) {
                hideLoadingPage(binding.includedTkTipPage);
                bindSignInData(data);
            }

            @Override
            protected void handleError(String localCode, final String resultMsg, String resultDesc) {
                hideLoadingPage(binding.includedTkTipPage);
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        hidePageState(binding.includedTkTipPage);
                        loadSignInData();
                    }
                }, binding.includedTkTipPage);
            }
        });
    }

    // awardFlag 为 2 表示当天已签到
    private boolean isSignedToday(SignInData data) {
        // Returns true if any award entry has awardFlag 2. Null data, a null list or an empty list
        // all give false.
        if (data != null && data.data != null && data.data.awardList != null && data.data.awardList.size() > 0) {
            for (int i = 0; i < data.data.awardList.size(); i++) {
                if (data.data.awardList.get(i).awardFlag == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turning the switch on while system notifications are off only shows the prompt; no request
     * is sent from here.
     */
    @Override
    public void onCheckedChanged(boolean checked) {
        if (checked) {
            if (NotificationDialogUtils.isNotificationEnabled(getActivity())) {
                setNotificationSwitch(true, false);
            } else {
                NotificationDialogUtils.showNotificationPrompt(getActivity());
            }
        } else {
            setNotificationSwitch(false, false);
        }
    }

    /**
     * enable is the state sent to the server, and silent suppresses rollback and toasts on
     * failure. Success only updates the caption, because the switch already shows the new state.
     */
    private void setNotificationSwitch(final boolean enable, final boolean silent) {
        request(getRequestBuilder().setSignNotifySwitch(enable), new BaseCallback<TkBaseData>() {
            @Override
            protected void handleData(TkBaseData data) {
                if (enable) {
                    binding.notifyContent.setText("签到提醒已开启");
                } else {
                    binding.notifyContent.
                            setText("开启签到提醒，不错过每日福利哦~");
                }
            }

            @Override
            protected void handleError(String localCode, final String resultMsg, String resultDesc) {
                // A non-silent failure puts the switch and caption back to the opposite state,
                // then toasts.
                if (!silent) {
                    if (enable) {
                        binding.notifySwitch.setState(SwitchButton.SwitchState.CLOSE, true);
                        binding.notifyContent.
                                setText("开启签到提醒，不错过每日福利哦~");
                        ToastUtils2.showShortToast(getActivity(), "开启失败");
                    } else {
                        binding.notifySwitch.setState(SwitchButton.SwitchState.OPEN, true);
                        binding.notifyContent.setText("签到提醒已开启");
                        ToastUtils2.showShortToast(getActivity(), "关闭失败");
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 110 it re-checks whether notifications are enabled. If they are not,
        // the switch and caption go back to closed. Either way, the result is sent to the server
        // silently.
        if (requestCode == 110) {
            boolean opened = NotificationDialogUtils.isNotificationEnabled(getActivity());
            if (!opened) {
                binding.notifySwitch.setState(SwitchButton.SwitchState.CLOSE, true);
                binding.notifyContent.
                        setText("开启签到提醒，不错过每日福利哦~");
            }
            setNotificationSwitch(opened, true);
        }
    }

    /**
     * Delivered on the main thread because it touches views. It forces the switch off and silently
     * tells the server reminders are disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationDialogClosed(SigninSwitchPush push) {
        binding.notifySwitch.setState(SwitchButton.SwitchState.CLOSE, true);
        binding.notifyContent.
                setText("开启签到提醒，不错过每日福利哦~");
        setNotificationSwitch(false, true);
    }
}
