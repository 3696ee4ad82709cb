/*
 * Drives a discount-package detail screen. It fetches package details with the current coupon
 * code, binds one of three card layouts (not yet bound, bound and active, or bound but expired),
 * and then fills the item, FAQ and exchange lists. The buy button goes through login, then places
 * either a new order or a renewal order, opens the cashier, and handles the cashier's result in
 * onActivityResult. Field couponCode is sent with every request and refreshed from each detail
 * response, so a coupon picked in the coupon dialog carries into the next order. Purchase and
 * exchange events trigger a silent reload, a handler slides the bottom buy panel while the page
 * scrolls, and onDestroy undoes the event registration, the login tracker and all running
 * animations.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListSectionAdapter;
import com.velreren.android.ticket.base.binding.BaseDataItem;
import com.velreren.android.ticket.eventbean.GiftPacketBuySuccessBean;
import com.velreren.android.ticket.eventbean.GiftPacketExchangeSuccessBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.TicketDetailBinding;
import com.velreren.android.ticket.moviecomponent.item.DiscountPackageDetailItem;
import com.velreren.android.ticket.moviecomponent.item.ExchangeCouponItem;
import com.velreren.android.ticket.moviecomponent.item.ExclusiveEmptyPart;
import com.velreren.android.ticket.moviecomponent.item.PurchasedPackageItem;
import com.velreren.android.ticket.moviecomponent.item.SendingCouponPart;
import com.velreren.android.ticket.moviecomponent.ui.DiscountPackageResultActivity;
import com.velreren.android.ticket.moviecomponent.ui.fragment.FragmentDiscountPackageCounpon;
import com.velreren.android.ticket.moviecomponent.util.BounceInterpolator;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageCouponData;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageDetailData;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageOrder;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.DeviceUtils3;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.MapNavigator;
import com.velreren.android.ticket.utils.ParseUtils;
import com.velreren.android.ticket.utils.PayUtils;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.MyScrollView;
import com.velreren.android.ticket.view.SpaceItemDecoration;
import com.velreren.android.ticket.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every bind method writes straight into binding. Network callbacks therefore check isAttached
 * before touching it, because responses can arrive after the screen has gone.
 */
public class DiscountPackageDetailPresenter extends BasePresenter<TicketDetailBinding> {
    /**
     * Scroll offset in pixels, set to 30dp in initView, below which the title background is
     * hidden.
     */
    private int scrollThreshold;
    /**
     * Last successful detail response. It is null until the first load succeeds, and the buy
     * click, buyPackage and the order analytics all read it.
     */
    private DiscountPackageDetailData.DataBean detail;
    /**
     * Tracker created when a buy click finds the user logged out. It is kept so it can be stopped
     * on the next attempt or in onDestroy.
     */
    private UserStatusTracker loginListener;
    /**
     * Order id from the latest new or renewal order response. It is passed to the result screen
     * once payment succeeds.
     */
    private long orderId;
    /**
     * Set only after a renewal order is created. The next buy-success event consumes it to re-arm
     * the expiry dialog.
     */
    private boolean buySuccessPending;
    private FragmentDiscountPackageCounpon couponFragment;
    private SpaceItemDecoration itemDecoration;
    /**
     * Time of the last accepted buy click in epoch milliseconds, used by the one-second repeat
     * guard.
     */
    private long lastClickTime;
    /**
     * These codes are pushed onto pendingActions. The restore code is only sent as the message
     * what, and the handler never reads it.
     */
    private final int ACTION_SHOW_PANEL = 1;
    private final int ACTION_HIDE_PANEL = 2;
    private final int ACTION_RESTORE_PANEL = 3;

    /**
     * Scroll events push onto this stack and the handler only peeks, so the most recent push
     * decides the next slide. Nothing here pops it.
     */
    private Stack<Integer> pendingActions = new Stack<>();
    private Handler animHandler;
    /**
     * Coupon code sent with every detail, coupon and order request. "-1" means no coupon, and it
     * is restored whenever a detail response carries no coupon.
     */
    private String couponCode = "-1";
    /**
     * Holds one running pulse set per view, so a restart can cancel the old set and
     * stopPulseAnimation can find and cancel the current one.
     */
    private final HashMap<View, AnimatorSet> pulseAnimators = new HashMap<>();

    public DiscountPackageDetailPresenter(Activity context) {
        super(context);
        // The handler ignores msg.what and acts on the top of pendingActions. Its two animators
        // and lastAction are fields of the handler, so they persist across messages. The
        // no-argument Handler binds to the Looper of the thread that constructs the presenter.
        animHandler = new Handler() {
            ValueAnimator showAnimator;
            ValueAnimator hideAnimator;
            int lastAction;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Messages are delayed by up to 500 ms, so the view may be gone by the time one is
                // handled.
                if (binding == null || binding.bottomBuyLayout == null) { return; }
                if (pendingActions.isEmpty()) { return; }

                switch (pendingActions.peek()) {
                    case ACTION_SHOW_PANEL:
                        // Skips when a slide in the same direction is running or was the last one
                        // started, so a burst of scroll-start events gives one slide. lastAction
                        // is what makes the two branches alternate.
                        if ((showAnimator != null && showAnimator.isRunning()) || lastAction == ACTION_SHOW_PANEL) {
                            return;
                        }
                        // Animates translationY from 0 up to the panel's own height, moving the
                        // panel down by that much. For example, a 120px panel ends at translationY
                        // 120.
                        showAnimator = ValueAnimator.ofInt(0, binding.bottomBuyLayout.getHeight());
                        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animator) {
                                int value = (int) animator.getAnimatedValue();
                                binding.bottomBuyLayout.setTranslationY(value);
                            }
                        });
                        showAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });

                        // Both slides last 300 ms, shorter than the 500 ms delay before the
                        // scroll-stop slide is handled.
                        showAnimator.setDuration(300);
                        showAnimator.start();
                        lastAction = ACTION_SHOW_PANEL;
                        break;

                    case ACTION_HIDE_PANEL:
                        if ((hideAnimator != null && hideAnimator.isRunning()) || lastAction == ACTION_HIDE_PANEL) {
                            return;
                        }
                        // Reverses the scroll-start slide: translationY goes from the panel height
                        // back to 0, its laid-out position.
                        hideAnimator = ValueAnimator.ofInt(binding.bottomBuyLayout.getHeight(), 0);
                        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animator) {
                                int value = (int) animator.getAnimatedValue();
                                binding.bottomBuyLayout.setTranslationY(value);
                            }
                        });
                        hideAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });

                        hideAnimator.setDuration(300);
                        hideAnimator.start();
                        lastAction = ACTION_HIDE_PANEL;
                        break;
                }
            }
        };
    }

    @Override
    protected void initView() {
        // 状态栏适配
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.titleLayout.getLayoutParams();
        // Pushes the title bar below the status bar. The background behind the title and the card
        // below it both use status bar height plus the 47dp title height. Example: a 72px status
        // bar plus 47dp at density 3 (141px) gives 213px for both the background height and the
        // card top margin.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight((Context) getActivity());
        binding.titleLayout.requestLayout();

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) binding.titleLayoutBgView.getLayoutParams();
        imageParams.height = StatusBarUtils.getStatusBarHeight((Context) getActivity()) + UiUtils.dpToPxFloat(getActivity(), 47);
        binding.titleLayoutBgView.requestLayout();

        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) binding.cardLl.getLayoutParams();
        cardParams.topMargin = UiUtils.dpToPxFloat(getActivity(), 47) + StatusBarUtils.getStatusBarHeight((Context) getActivity());
        binding.cardLl.requestLayout();

        binding.setPresenter(this);

        // At density 2 the threshold is 60px, so a scroll y of 59 hides the title background and
        // 60 shows it.
        scrollThreshold = UiUtils.dpToPxFloat(getActivity(), 30);

        binding.scrollView.setMyScrollViewListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y < scrollThreshold) {
                    binding.titleLayoutBgView.setVisibility(View.INVISIBLE);
                } else {
                    binding.titleLayoutBgView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Loads first with the pulsing tip page, then registers for the purchase and exchange
        // events that trigger later reloads.
        loadDetail(true);

        EventBusUtils.register(this);
        binding.scrollView.setMyScrollViewStateListener(new MyScrollView.ScrollStateListener() {
            @Override
            public void onScrollStart() {
                // Scroll start schedules a slide after 100 ms and scroll stop schedules the return
                // after 500 ms. Both messages only wake the handler, which reads whatever is on
                // top of the stack at that moment.
                pendingActions.add(ACTION_SHOW_PANEL);
                animHandler.sendEmptyMessageDelayed(ACTION_RESTORE_PANEL, 100);
            }

            @Override
            public void onScrollStop() {
                pendingActions.add(ACTION_HIDE_PANEL);
                animHandler.sendEmptyMessageDelayed(ACTION_RESTORE_PANEL, 500);
            }
        });
    }

    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == LayoutIds.DiscountPackageIds.card_normal_sell_btn || id == LayoutIds.DiscountPackageIds.ll_buy) {
            // 防重复点击
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                // Example: a click at 5000 ms followed by one at 5600 ms is dropped because 600 <
                // 1000. Only accepted clicks reset lastClickTime.
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // Logged-in users order at once. Otherwise login starts and a fresh tracker replaces
            // any earlier one; once the user is logged in, the tracker reloads details and scrolls
            // to the top, but it does not place the order.
            if (PassportUtil2.isLogin()) {
                buyPackage();
            } else {
                PassportUtil2.startLogin(getActivity());
                if (loginListener != null) {
                    loginListener.stopTracking();
                }
                loginListener = new UserStatusTracker(getActivity()) {
                    @Override
                    protected void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {
                        if (PassportUtil2.isLogin()) {
                            loadDetail(true);
                            if (loginListener != null) {
                                loginListener.stopTracking();
                                loginListener = null;
                                binding.scrollView.scrollTo(0, 0);
                            }
                        }
                    }
                };
            }

            // The block-click report runs whether or not the user was logged in, and it reads
            // detail, so it expects a detail response to have arrived already.
            if (id == LayoutIds.DiscountPackageIds.ll_buy) {
                if (TextUtils.isEmpty(detail.getCardId())) {
                    PingbackSender.getInstance().reportBlockClick(getActivity(),
                            PageTagTable.PingbackKeys.unboundPackageBlock());
                } else if (detail.isExpire()) {
                    PingbackSender.getInstance().reportBlockClick(getActivity(),
                            PageTagTable.PingbackKeys.expiredPackageBlock());
                }
            }
        } else if (id == LayoutIds.DiscountPackageIds.back_view) {
            getActivity().finish();
        } else if (id == LayoutIds.DiscountPackageIds.feed_back) {
            RnLauncher.getInstance().openProblemFeedback(getActivity());
        } else if (id == LayoutIds.DiscountPackageIds.quesetion_more) {
            WebViewActivity.openPage(getActivity(), "https://app.ticket.example/ext/common/ticket/huiyuan_libao/app.html", "常见问题", "qymweb");
            PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.PingbackKeys.questionMoreBlock());
        } else if (id == LayoutIds.DiscountPackageIds.iv_coupon_prompt) {
            showCouponDialog();
        }
    }

    /**
     * Fetches coupons for the current couponCode and shows them in a dialog. Choosing one stores
     * its code and reloads details without the tip-page pulse; that reload then takes couponCode
     * from the response.
     */
    private void showCouponDialog() {
        LoadingManager.getInstance().showLoading(getActivity());
        request(getRequestBuilder().getDiscountPackageCoupons(couponCode),
                new BaseCallback<DiscountPackageCouponData>() {
                    @Override
                    protected void handleData(final DiscountPackageCouponData data) {
                        LoadingManager.getInstance().dismissLoading();
                        if (!isAttached()) {
                            return;
                        }
                        if (data != null && data.getData() != null) {
                            ArrayList<DiscountPackageCouponData.DataBean.CouponBean> couponList = data.getData().getCoupon();
                            // No dialog is built when the list is null or one is already visible,
                            // so a second tap while the dialog is open only repeats the request.
                            if (couponList != null && (couponFragment == null || !couponFragment.isVisible())) {
                                couponFragment = new FragmentDiscountPackageCounpon();
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("extra_data_id", couponList);
                                couponFragment.setArguments(bundle);
                                couponFragment.setListener(new CouponDialogFragment.OnCouponClickListener() {
                                    @Override
                                    public void onClick(String couponStr) {
                                        couponCode = couponStr;
                                        // The loading shown here is dismissed by loadDetail's
                                        // callbacks. The field is cleared so the next tap builds a
                                        // new dialog.
                                        LoadingManager.getInstance().showLoading(getActivity());
                                        loadDetail(false);
                                        couponFragment = null;
                                    }
                                });
                                // Any Throwable raised while showing the dialog is swallowed, and
                                // the screen then simply shows no dialog.
                                try {
                                    if (isAttached()) {
                                        FragmentDiscountPackageCounpon dialogFragment = couponFragment;
                                        FragmentManager supportFragmentManager = getFragmentActivity().getSupportFragmentManager();
                                        dialogFragment.show(supportFragmentManager, "FragmentDiscountPackageCounpon");
                                        VdsAgent.showDialogFragment(dialogFragment, supportFragmentManager, "FragmentDiscountPackageCounpon");
                                    }
                                } catch (Throwable t) {
                                    // ignore
                                }
                            }
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String vipMsg) {
                        // Errors clear the spinner and show the server message as a short toast.
                        LoadingManager.getInstance().dismissLoading();
                        ToastUtils2.showShortToast(getActivity(), msg);
                    }
                });
    }

    /**
     * 加载超值礼包详情数据
     * @param isTrunLoading 是否展示加载菊花
     */
    private void loadDetail(final boolean isTrunLoading) {
        // With the full loading state, the title background is forced visible and the tip page
        // pulses until the response arrives. Silent reloads rely on a spinner shown by their
        // caller, or on no indicator at all.
        if (isTrunLoading) {
            binding.titleLayoutBgView.setVisibility(View.VISIBLE);
            startPulseAnimation(binding.tkTipPage.getRoot());
        }

        request(getRequestBuilder().getDiscountPackageDetail(couponCode),
                new BaseCallback<DiscountPackageDetailData>() {
                    @Override
                    protected void handleData(final DiscountPackageDetailData data) {
                        if (!isAttached()) {
                            // Still dismisses any spinner a caller showed, so it does not outlive
                            // the screen.
                            LoadingManager.getInstance().dismissLoading();
                            return;
                        }

                        if (isTrunLoading) {
                            binding.titleLayoutBgView.setVisibility(View.INVISIBLE);
                            stopPulseAnimation(binding.tkTipPage.getRoot());
                            hideLoadingPage(binding.tkTipPage);
                        }

                        DiscountPackageDetailData.DataBean resultData = data.getData();
                        detail = resultData;
                        // The response's coupon becomes the current one. A coupon chosen
                        // server-side replaces the local code, and a missing coupon resets it to
                        // "-1".
                        couponCode = resultData.getCoupon() == null ? "-1" : resultData.getCoupon().getCode();

                        // Stops any earlier prompt pulse before binding. bindCardDesc restarts the
                        // pulse only on the unbound and expired paths; the active path leaves the
                        // prompt hidden and still.
                        binding.tvPrompt.clearAnimation();
                        stopPulseAnimation(binding.tvPrompt);

                        // 根据是否已绑定电子卡，展示两种详情界面
                        if (TextUtils.isEmpty(resultData.getCardId())) {
                            bindUnsignedView(resultData);
                        } else {
                            bindCardInfo(resultData);
                        }

                        // Runs after the card bind because it may override the bottomEmptyView and
                        // bottomBuyLayout visibility set there.
                        renderDetail(resultData);
                        LoadingManager.getInstance().dismissLoading();
                    }

                    @Override
                    protected void handleError(final String code, final String msg, final String vipMsg) {
                        LoadingManager.getInstance().dismissLoading();
                        logNetError("无法正常购票", "DiscountPackageDetailActivity", "", "getGpInfo", code, msg, vipMsg, "");

                        // On failure the pulse stops and the error page offers a retry that calls
                        // loadDetail(true), which brings back the full loading state.
                        binding.titleLayoutBgView.setVisibility(View.VISIBLE);
                        stopPulseAnimation(binding.tkTipPage.getRoot());

                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadDetail(true);
                            }
                        }, binding.tkTipPage);
                    }
        });
    }

    /**
     * 展示已绑定电子卡的超值礼包详情
     */
    private void bindCardInfo(DiscountPackageDetailData.DataBean resultData) {
        // Expired cards reuse the purchase layout with a renew button and prices. Active cards
        // instead show the remaining count and savings, and hide the buy panel.
        if (resultData.isExpire()) {
            bindCardDesc(resultData, true);
            binding.dpDescStart.setVisibility(View.GONE);
            binding.dpDesc.setVisibility(View.GONE);
            binding.dpDescEnd.setText("专享券有效期同礼包");
            bindPriceInfo(resultData, true);

            binding.bottomEmptyView.setVisibility(View.VISIBLE);

            // The expiry dialog shows once, because the flag is cleared right after. Only a
            // renewal success in onGiftPacketBuySuccess sets it back to true.
            if (SpUtils.getBoolean("discount_package_expire_prompt", true)) {
                DialogUtils.showSingleButtonDialog(
                        getActivity(),
                        "",
                        "您的超值礼包已过期，续费后可继续获得优惠",
                        "我知道了",
                        null,
                        null,
                        false);
                SpUtils.putBoolean("discount_package_expire_prompt", false);
            }

            PingbackSender.getInstance().reportBlockExposure(getActivity(),
                    PageTagTable.PingbackKeys.expiredPackageBlock());

        } else {
            // 设置剩余值
            binding.dpDescStart.setText("剩余 ");
            // Example: 3 remaining out of 10 gives "3/10", with "3" passed to highlightText.
            String value = resultData.getRemainCount() + "/" + resultData.getTotal();
            StringUtils2.highlightText(binding.dpDesc, value, resultData.getRemainCount() + "");
            binding.dpDescEnd.setText(" 张");

            binding.dpDescStart.setVisibility(View.VISIBLE);
            binding.dpDesc.setVisibility(View.VISIBLE);

            binding.bottomBuyLayout.setVisibility(View.GONE);

            binding.bottomEmptyView.setVisibility(View.GONE);

            // 累计已为您节省
            binding.cardSaveDes.setText("累计已为您节省 " + resultData.getSaveInfoStr() + " 元");
            // The savings text is set even when the amount is zero. INVISIBLE then keeps the
            // line's space in the layout.
            if (resultData.getSaveInfo() > 0) {
                binding.cardSaveDes.setVisibility(View.VISIBLE);
            } else {
                binding.cardSaveDes.setVisibility(View.INVISIBLE);
            }

            binding.tvPrompt.setVisibility(View.GONE);
            binding.cardExpireSellDes.setVisibility(View.GONE);

            PingbackSender.getInstance().reportBlockExposure(getActivity(),
                    PageTagTable.PingbackKeys.boundPackageBlock());
        }
    }

    /**
     * Shared by the unbound and expired layouts. isExpire only switches the button label between
     * open and renew.
     */
    private void bindPriceInfo(DiscountPackageDetailData.DataBean resultData, boolean isExpire) {
        binding.bottomBuyLayout.setVisibility(View.VISIBLE);
        // Example: an origin price of 99 and a sales price of 69 show a struck-through ¥99 next to
        // ¥69. When the origin is not higher, the struck price is hidden and a short label is
        // shown instead.
        if (resultData.getOriginPrice() > resultData.getSalesPrice()) {
            binding.originPrice.setText("¥" + resultData.getOriginPriceStr());
            binding.originPrice.setVisibility(View.VISIBLE);
            binding.originPrice.getPaint().setFlags(binding.originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            binding.originPriceDes.setText("仅需");
            binding.originPrice.setVisibility(View.GONE);
        }
        // The time-limited promotion badge follows the response flag on every bind.
        binding.timeLimitedPromotionView.setVisibility(resultData.isPromotionFlag() ? View.VISIBLE : View.GONE);
        binding.currentPrice.setText("¥" + resultData.getSalesPriceStr());

        if (isExpire) {
            binding.buyBtn.setText("立即续费");
        } else {
            binding.buyBtn.setText("立即开通");
        }

        // A coupon title replaces the spacer view. Without a coupon, the spacer is shown in its
        // place.
        if (resultData.getCoupon() != null) {
            binding.tvOnlineService.setText(resultData.getCoupon().getTitle());
            binding.tvOnlineService.setVisibility(View.VISIBLE);
            binding.vEmpty.setVisibility(View.GONE);
        } else {
            binding.tvOnlineService.setVisibility(View.GONE);
            binding.vEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示未绑定电子卡的超值礼包详情
     */
    private void bindUnsignedView(DiscountPackageDetailData.DataBean resultData) {
        // Unbound cards always show the purchase panel with the open button, and the prompt sits
        // below the card description.
        bindCardDesc(resultData, false);

        binding.dpDescStart.setVisibility(View.GONE);
        binding.dpDesc.setVisibility(View.GONE);
        binding.dpDescEnd.setText("专享券有效期同礼包");
        bindPriceInfo(resultData, false);

        binding.bottomEmptyView.setVisibility(View.VISIBLE);

        PingbackSender.getInstance().reportBlockExposure(getActivity(),
                PageTagTable.PingbackKeys.unboundPackageBlock());
    }

    /**
     * 渲染超值礼包详情内容
     */
    private void renderDetail(final DiscountPackageDetailData.DataBean resultData) {
        // isBind here only checks for a card. Combined with !isExpire it gives the same result as
        // isBoundAndActive below.
        final boolean isBind = !TextUtils.isEmpty(resultData.getCardId());
        final boolean isExpire = resultData.isExpire();

        // 温馨提示
        binding.rlNotificationLayout.setOnClickListener(null);
        // Together with the listener reset just above, this ensures a reload without a notice URL
        // does not keep an earlier click target.
        if (TextUtils.isEmpty(resultData.getNoticeTips())) {
            binding.rlNotificationLayout.setVisibility(View.GONE);
        } else {
            binding.rlNotificationLayout.setVisibility(View.VISIBLE);
            binding.tvNotificationMessage.setText(resultData.getNoticeTips());
            if (TextUtils.isEmpty(resultData.getNoticeUrl())) {
                binding.ivNotificationArrow.setVisibility(View.GONE);
            } else {
                binding.ivNotificationArrow.setVisibility(View.VISIBLE);
                binding.rlNotificationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        MapNavigator.navigate(view.getContext(), resultData.getNoticeUrl());
                    }
                });
            }
        }

        binding.cardTitle.setText(resultData.getTitle());
        binding.cardDes.setText(resultData.getSubTitle());

        // 常见问题
        binding.useQuestion.setText(resultData.getUseInstruction());
        // Cleared before refilling, so each reload rebuilds the FAQ list instead of appending to
        // it. One inflated row is added per question.
        binding.askQuestionLayout.removeAllViews();
        List<DiscountPackageDetailData.DataBean.UseQuestionsBean> questionList = resultData.getUseQuestions();
        // Expects getUseQuestions to return a list; an empty list adds no rows.
        for (int i = 0, size = questionList.size(); i < size; i++) {
            DiscountPackageDetailData.DataBean.UseQuestionsBean questionBean = questionList.get(i);
            View view = View.inflate(getActivity(), LayoutIds.DiscountPackageLayouts.movie_pd_detail_qustion_item, null);
            TextView questionTv = (TextView) view.findViewById(LayoutIds.DiscountPackageIds.qestion_title);
            TextView answerTv = (TextView) view.findViewById(LayoutIds.DiscountPackageIds.qestion_answer);
            questionTv.setText(questionBean.getQ());
            answerTv.setText(questionBean.getA());
            binding.askQuestionLayout.addView(view);
        }

        if (!TextUtils.isEmpty(resultData.getItemTitle())) {
            binding.giftPackageContentTitle.setText(resultData.getItemTitle());
        }

        // 礼包内容
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(
                getActivity());
        List<BaseDataItem> list = new ArrayList<>();
        List<DiscountPackageDetailData.DataBean.ItemsBean> itemList = resultData.getItems();
        int dataSize = itemList == null ? 0 : itemList.size();
        // Bound and active cards show PurchasedPackageItem rows in a horizontal list with a 7dp
        // decoration in mode 1. All other cases show DiscountPackageDetailItem rows vertically
        // with 8dp in mode 0.
        if (dataSize > 0) {
            boolean isBoundAndActive = !TextUtils.isEmpty(resultData.getCardId()) && !resultData.isExpire();
            for (int i = 0; i < dataSize; i++) {
                DiscountPackageDetailData.DataBean.ItemsBean detailBean = itemList.get(i);
                BaseDataItem dataItem;
                if (isBoundAndActive) {
                    dataItem = new PurchasedPackageItem();
                } else {
                    dataItem = new DiscountPackageDetailItem();
                }
                dataItem.setData(detailBean);
                list.add(dataItem);
            }

            if (isBoundAndActive) {
                recyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                binding.recyclerViewDes.setVisibility(View.VISIBLE);
                binding.bottomEmptyView.setVisibility(View.GONE);
                updateItemDecoration(7, 1);
            } else {
                binding.recyclerViewDes.setVisibility(View.GONE);
                binding.bottomEmptyView.setVisibility(View.VISIBLE);
                updateItemDecoration(8, 0);
            }
            binding.recyclerViewLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(resultData.getCardId()) && !resultData.isFinish()) {
            binding.recyclerViewDes.setVisibility(View.GONE);
            binding.bottomEmptyView.setVisibility(View.GONE);
            binding.recyclerViewLayout.setVisibility(View.GONE);
            binding.bottomBuyLayout.setVisibility(View.GONE);
            list.add(new SendingCouponPart());
            updateItemDecoration(0, 0);
        }

        // The list sits inside the scroll view, so nested scrolling is off and the outer view does
        // the scrolling. Each render replaces the adapter.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setLayoutManager(recyclerLayoutManager);
        ListSectionAdapter adapter = new ListSectionAdapter(
                list);
        binding.recyclerView.setAdapter(adapter);

        // The exchange section shows only when its coupon list is present. An empty list shows one
        // ExclusiveEmptyPart row.
        if (resultData.getGiftPackageToExchange() != null
                && resultData.getGiftPackageToExchange().getCoupons() != null) {
            binding.exclusiveActivityLayout.setVisibility(View.VISIBLE);
            List<BaseDataItem> exchangeList = new ArrayList<>();
            List exchangeCouponList
                    = resultData.getGiftPackageToExchange().getCoupons();
            // Rows are built from the raw list elements and each row receives the card state flag.
            int exchangeDataSize = exchangeCouponList.size();
            if (exchangeDataSize == 0) {
                exchangeList.add(new ExclusiveEmptyPart());
            } else {
                for (int i = 0; i < exchangeDataSize; i++) {
                    Object data
                            = exchangeCouponList.get(i);
                    BaseDataItem detailItem = new ExchangeCouponItem(!isExpire && isBind);
                    detailItem.setData(data);
                    exchangeList.add(detailItem);
                }

            }

            binding.exclusiveActivityRecyclerView.setNestedScrollingEnabled(false);
            binding.exclusiveActivityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            ListSectionAdapter exclusiveAdapter = new ListSectionAdapter(
                    exchangeList);
            binding.exclusiveActivityRecyclerView.setAdapter(exclusiveAdapter);

            binding.exclusiveActivityTitle.setText(resultData.getGiftPackageToExchange().getTitle());
            binding.exclusiveActivityDes.setText(resultData.getGiftPackageToExchange().getSubTitle());
            binding.exclusiveActivityTip.setText(resultData.getGiftPackageToExchange().getTip());
        } else {
            binding.exclusiveActivityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新礼包列表的边框样式
     * @param space 边框尺寸，单位：dp
     * @param mode 边框模式
     */
    private void updateItemDecoration(int space, int mode) {
        // The previous decoration is removed before the new one is added, so repeated renders do
        // not stack spacing. space is converted from dp; for example, 7dp at density 3 is 21px.
        binding.recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new SpaceItemDecoration(
                context,
                mode,
                UiUtils.dpToPxFloat(getActivity(), space),
                Color.parseColor("#d71527"),
                false,
                false
        );
        binding.recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 购买全新超值礼包或为已有的礼包续费
     */
    private void buyPackage() {
        // Device identifiers go only into the new-order request. Renewals send the card id
        // instead.
        HashMap<String, String> deviceParams = new HashMap<>();
        ApiParams
                .putParam(deviceParams, "imei", DeviceUtils3.getImei(getActivity()));
        ApiParams.putParam(deviceParams, "androidid",
                DeviceUtils3.getAndroidId(getActivity()));
        ApiParams.putParam(deviceParams, "mac",
                DeviceUtils3.getMacAddress(getActivity()));

        // An empty card id means a first purchase; otherwise the card is renewed. Only the renewal
        // sets buySuccessPending, which later re-arms the expiry dialog.
        if (TextUtils.isEmpty(detail.getCardId())) {
            // 购买全新超值礼包

            request(getRequestBuilder().getDiscountPackageOrder(detail.getBatchNo(),
                    PassportUtil2.getPhoneNumber(),
                    deviceParams, couponCode),
                    new BaseCallback<DiscountPackageOrder>() {
                        @Override
                        protected void handleData(final DiscountPackageOrder data) {
                            if (!isAttached()) {
                                return;
                            }

                            // Keeps the parsed id for the result screen and passes the raw string
                            // to the cashier.
                            orderId = ParseUtils.parseLong(data.data.orderId);
                            PayUtils.startCashier(getActivity(), data.data.orderId);

                            // The coupon flag is true only for a non-empty code other than "-1".
                            // For example, "-1" reports false.
                            AnalyticsTracker.trackOrderPlaced(String.valueOf(orderId), "", "", "4",
                                    false, false,
                                    !TextUtils.isEmpty(couponCode) && !"-1".equals(couponCode),
                                    detail == null || detail.getCoupon() == null ? null :
                                            detail.getCoupon().getDisplayName()
                            );
                        }

                        @Override
                        protected void handleError(final String code, final String msg, final String vipMsg) {
                            ToastUtils2.showShortToast(getActivity(), msg);
                            logNetError("无法正常购票", "DiscountPackageDetailActivity", "", "makeOrderForDp", code, msg, vipMsg, "");
                        }
                    });
        } else {
            // 为已有的超值礼包续费

            request(getRequestBuilder().renewDiscountPackage(detail.getBatchNo(),
                    PassportUtil2.getPhoneNumber(), detail.getCardId(), couponCode),
                    new BaseCallback<DiscountPackageOrder>() {
                        @Override
                        protected void handleData(final DiscountPackageOrder data) {
                            if (!isAttached()) {
                                return;
                            }

                            orderId = ParseUtils.parseLong(data.data.orderId);
                            PayUtils.startCashier(getActivity(), data.data.orderId);

                            // Read by onGiftPacketBuySuccess after the cashier's success event
                            // arrives.
                            buySuccessPending = true;
                        }

                        @Override
                        protected void handleError(final String code, final String msg, final String vipMsg) {
                            ToastUtils2.showShortToast(getActivity(), msg);
                            logNetError("无法正常购票", "DiscountPackageDetailActivity", "", "makeReOrderForDp", code, msg, vipMsg, "");
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with this request code is handled. Any other state value does
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 16897) {
            int stateCode = data.getIntExtra("PAY_RESULT_STATE", 0);
            if (stateCode == 610001) {
                 // 支付成功
                DiscountPackageResultActivity.start(
                        getActivity(),
                        orderId
                );

                AnalyticsTracker.setGiftPacketUser(null, true);
                // Uses the same coupon rule as at order time, written in negated form: both "" and
                // "-1" report false.
                AnalyticsTracker.trackOrderPurchased(String.valueOf(orderId), "", "", "4",
                        false, false,
                        !(TextUtils.isEmpty(couponCode) || "-1".equals(couponCode)),
                        detail == null || detail.getCoupon() == null ? null :
                                detail.getCoupon().getDisplayName()
                );
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the event registration from loadData, stops the pending login tracker, drops
        // queued panel messages and cancels every pulse still running.
        EventBusUtils.unregister(this);
        if (loginListener != null) {
            loginListener.stopTracking();
        }

        if (animHandler != null) {
            // Passing null removes all queued messages, so no panel slide fires after destroy.
            animHandler.removeCallbacksAndMessages(null);
        }
        for (AnimatorSet pulse : pulseAnimators.values()) {
            pulse.cancel();
        }
        pulseAnimators.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftPacketBuySuccess(GiftPacketBuySuccessBean bean) {
        // 购买或续费超值礼包成功后，更新界面展示
        loadDetail(false);
        // Only a renewal order sets this flag, so a first purchase reloads without re-arming the
        // expiry dialog.
        if (buySuccessPending) {
            buySuccessPending = false;
            // 重新启用过期提示
            SpUtils.putBoolean("discount_package_expire_prompt", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftPacketExchangeSuccess(GiftPacketExchangeSuccessBean bean) {
        // 兑换超值礼包赠品成功后，更新界面展示
        loadDetail(false);
    }

    /**
     * 对指定View播放脉冲动画效果
     * @param view 指定要播放动画的view
     */
    private void startPulseAnimation(View view) {
        // Scales the view from 90% to full size on both axes, repeating endlessly at 850 ms per
        // cycle until stopPulseAnimation or onDestroy cancels it.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view,
                "scaleX", 0.9f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view,
                "scaleY", 0.9f, 1.0f);

        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(850l);
        animatorSet.setInterpolator(new BounceInterpolator());
        // The new set replaces any earlier set for the same view, and the earlier one is cancelled
        // so two sets never drive one view.
        AnimatorSet previous = pulseAnimators.put(view, animatorSet);
        if (previous != null) {
            previous.cancel();
        }
        animatorSet.start();
    }

    private void stopPulseAnimation(View view) {
        AnimatorSet animatorSet = pulseAnimators.remove(view);
        if (animatorSet != null) {
            animatorSet.cancel();
            // Resets the scale because a cancelled cycle can leave the view part-way, for example
            // at 0.95.
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
    }

    /**
     * Sizes the prompt to 212dp wide and centres it; its placement depends on whether the card is
     * expired.
     */
    private void bindCardDesc(DiscountPackageDetailData.DataBean resultData, boolean isExpire) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(UiUtils.dpToPxFloat(context, 212), RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        if (isExpire) {
            // Expired: the negative 8dp margin pulls the prompt 8dp over the savings line it sits
            // above. That savings line is shown only when savings are above zero.
            params.bottomMargin = UiUtils.dpToPxFloat(context, -8);
            params.addRule(RelativeLayout.ABOVE, LayoutIds.DiscountPackageIds.card_expire_sell_des);

            binding.tvPrompt.setPingbackData(PageTagTable.PingbackKeys.expiredPackageBlock());
            binding.cardExpireSellDes.setText("累计已为您节省 " + resultData.getSaveInfoStr() + " 元");
            if (resultData.getSaveInfo() > 0) {
                binding.cardExpireSellDes.setVisibility(View.VISIBLE);
            } else {
                binding.cardExpireSellDes.setVisibility(View.INVISIBLE);
            }
        } else {
            // Unbound: the prompt sits 9dp below the card description, and both savings lines are
            // hidden.
            params.topMargin = UiUtils.dpToPxFloat(context, 9);
            params.addRule(RelativeLayout.BELOW, LayoutIds.DiscountPackageIds.card_des);
            binding.tvPrompt.setPingbackData(PageTagTable.PingbackKeys.unboundPackageBlock());

            binding.cardSaveDes.setVisibility(View.GONE);
            binding.cardExpireSellDes.setVisibility(View.GONE);
        }

        binding.tvPrompt.setText(resultData.getDesc());
        binding.tvPrompt.setLayoutParams(params);
        // Starts after the new layout params are applied. loadDetail stops this pulse before each
        // rebind.
        startPulseAnimation(binding.tvPrompt);
    }
}
