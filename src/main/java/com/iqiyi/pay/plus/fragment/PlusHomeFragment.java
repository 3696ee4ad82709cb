/*
 * Drives an account home screen with two layouts. onResume asks the presenter for data, and
 * showData receives a PlusInfo and picks a layout from its status code. The show methods then bind
 * texts, images, button actions and pop-up menus into one of two root views. Statuses "1", "2" and
 * "3" render the before-up root, the last two with the main button disabled, while "0" renders the
 * upped root. Widget fields are looked up again each time a state is shown, and one main-thread
 * Handler is shared by the icon animation and the tip pop-up's timed dismissal.
 */
package com.iqiyi.pay.plus.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.IntProperty;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.image.ImageLoader;
import com.iqiyi.basefinance.user.AccountSettingNavigator;
import com.iqiyi.basefinance.user.UserInfoHelper;
import com.iqiyi.basefinance.utils.DensityUtils;
import com.iqiyi.basefinance.view.RoundedBackground;
import com.iqiyi.basefinance.webview.helper.DeviceInfo;
import com.iqiyi.basefinance.webview.params.HelpDialogParams;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.contract.PlusContract;
import com.iqiyi.pay.plus.model.PlusInfo;
import com.iqiyi.pay.plus.model.PlusProfitItem;
import com.iqiyi.pay.plus.navigation.PlusNavigator;
import com.iqiyi.pay.plus.presenter.PlusHomeController;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.wallet.balance.helper.BalanceSwitchHelper;

import java.text.DecimalFormat;
import java.util.List;

public class PlusHomeFragment extends PayBaseFragment implements PlusContract.PlusView
{
    private TextView titleText;
    private TextView titleRightText;
    private View titleLayout;
    /**
     * Created lazily on the first showMenuPopup and reused afterwards.
     */
    private PopupWindow menuPopup;
    private View menuBottomView;
    /**
     * Created lazily on the first showRecordPopup; recordBalanceItem and recordProfitItem are only
     * assigned then, so they stay null until that first call.
     */
    private PopupWindow recordPopup;
    private TextView recordBalanceItem;
    private TextView recordProfitItem;

    /**
     * Only assigned in setPresenter; onResume and onPause call it without a null check, so it must
     * be set before the fragment resumes.
     */
    private PlusContract.PlusPresenter presenter;

    /**
     * Latest data accepted by showData; it outlives view re-creation, so onViewCreated can redraw
     * it at once, and several click handlers read this field at click time.
     */
    private PlusInfo plusInfo;

    /**
     * A show method makes one of these two roots visible and hides the other; hideAllRoots and
     * showEmptyState hide both.
     */
    private View beforeUpRoot;
    private View uppedRoot;

    // before up page data item
    private View beforeUpBar;
    private ImageView beforeUpLogo;
    private TextView beforeUpBalanceText;
    private ViewGroup beforeUpDetailLayout;
    private TextView detailTitleText;
    private ViewGroup detailItemsContainer;

    // upped page data item
    private View uppedBar;
    private ImageView uppedBalanceIcon;
    private TextView uppedBalanceText;
    private TextView uppedBalanceInfoText;
    private TextView activityInfoText;

    private ViewGroup uppedDetailLayout;

    private ImageView goldIcon;
    private TextView goldInfoText;
    private TextView goldSubTitle;
    private ImageView goldInfoIcon;
    private TextView sharedText;

    private ImageView animIcon;

    private ImageView profitIcon;
    private TextView profitInfoText;
    private ImageView profitInfoIcon;
    private TextView profitSubTitle;

    /**
     * Bound by initButtons from whichever root was initialised last, so these point at the
     * before-up or the upped root's buttons depending on the state shown most recently.
     */
    private TextView btnTipsText;
    private TextView posButton;
    private TextView getButton;

    private TextView introduceText;

    /**
     * Built once on the first tip request; productTipText and productTipTag come from its content
     * view.
     */
    private PopupWindow productTipPopup;
    private TextView productTipText;
    private ImageView productTipTag;

    /**
     * Main-looper handler shared by playIconAnimation and the tip pop-up's auto-dismiss; the
     * pop-up's dismiss listener clears every pending message on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Value of the "v_fc" argument, passed on to statistics and navigation; stays null when the
     * fragment has no arguments.
     */
    private String fromCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_plus_layout_index, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are optional; without them fromCode stays null.
        if (getArguments()!=null)
        {
            fromCode = getArguments().getString("v_fc");
        }

        initRootViews(view);

        // Constructed with this view and not kept here, so the fragment reaches it only through
        // the presenter handed to setPresenter.
        new PlusHomeController(this);

        // plusInfo survives when only the view is destroyed, so earlier data is drawn at once
        // while onResume requests fresh data.
        if (plusInfo == null) {
            hideAllRoots();
        } else {
            showData(plusInfo);
        }
    }

    @Override public void onStart() {
        super.onStart();
        // The top bar's back action pops this fragment through popBackFragment.
        setTopBackListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                popBackFragment();
            }
        });
    }


    @Override public void onResume() {
        super.onResume();
        // Resetting the flag lets showData send the page-show event once per resume, on the first
        // data delivered after it.
        loaded = false;
        presenter.requestData();
    }

    /**
     * Package-private flag guarding the once-per-resume page-show statistic.
     */
    boolean loaded = false;

    @Override public void onPause() {
        super.onPause();
        // Cancelling here stops a pending request while the fragment is paused; onResume starts a
        // new one.
        presenter.cancelRequest();
    }

    /////////////////////////////////////////////////////////////////////////////////////    ////
    //
    // init views
    //
    //////////////////////////////////////////////////////////////////////////////////// ////////

    /**
     * init before uppedMode and uppedMode layout
     */
    private void initRootViews(View view) {

        // Only the title bar and the two roots are looked up here; each root's children are found
        // when its state is shown.
        initTitleBar(view);

        beforeUpRoot = view.findViewById(R.id.before_up_root);
        uppedRoot = view.findViewById(R.id.upped_root);

    }

    /**
     * init buttons of bottom
     */
    private void initButtons(View view) {

        // Looks up the buttons inside the given root and overwrites the fields each time, so they
        // follow the last shown state.
        btnTipsText = (TextView) view.findViewById(R.id.btn_tips_tv);
        posButton = (TextView) view.findViewById(R.id.pos_btn);
        getButton = (TextView) view.findViewById(R.id.get_btn);
        introduceText = (TextView) view.findViewById(R.id.introduce_tv);
    }

    /**
     * init bar at top area
     */
    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.p_w_title_layout);
        titleText = (TextView) titleLayout.findViewById(R.id.phoneTitle);
        // Cleared so no layout text shows before data arrives.
        titleText.setText("");
        titleRightText = (TextView) titleLayout.findViewById(R.id.phoneRightTxt);


    }

    /**
     * init views in before uppedMode layout
     */
    private void initBeforeUpViews(View view) {
        // Called on every showBeforeUpState, so views are found again and the rounded background
        // rebuilt each time.
        beforeUpBar = view.findViewById(R.id.before_up_bar);
        beforeUpLogo = (ImageView) beforeUpBar.findViewById(R.id.before_up_logo_img);
        beforeUpBalanceText = (TextView) beforeUpBar.findViewById(R.id.before_up_balance_tv);

        beforeUpDetailLayout = (ViewGroup) view.findViewById(R.id.before_up_detail_layout);
        detailTitleText = (TextView) beforeUpDetailLayout.findViewById(R.id.detail_title_tv);
        detailItemsContainer = (ViewGroup) beforeUpDetailLayout.findViewById(R.id.before_up_detail_items_container);

        applyRoundedShadow(beforeUpDetailLayout);

        initButtons(view);
    }


    /**
     * Builds a white rounded background with a grey drop shadow, all sizes converted from dp; at
     * density 3 that is a 12px offset, 30px blur and 9px corner radius.
     */
    private void applyRoundedShadow(View targetView) {
        int shadowOffset = DensityUtils.dip2px(getContext(), 4);
        int blur = DensityUtils.dip2px(getContext(), 10);
        int radius = DensityUtils.dip2px(getContext(), 3);

        RoundedBackground background = new RoundedBackground();
        background.setBgColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), radius);
        background.setShadow(Color.parseColor("#99d7d7d7"), shadowOffset, blur);
        background.build();

        targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(targetView, background);
        targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * init views in uppedMode layout
     */
    private void initUppedViews(View view) {
        // Same pattern as initBeforeUpViews for the upped root; animIcon is searched in the whole
        // root rather than the detail card, and its layout params are later cast to
        // FrameLayout.LayoutParams.
        uppedBar = view.findViewById(R.id.upped_bar);
        uppedBalanceText = (TextView) uppedBar.findViewById(R.id.upped_balance_tv);
        uppedBalanceInfoText = (TextView) uppedBar.findViewById(R.id.upped_balance_info_tv);
        uppedBalanceIcon = (ImageView) uppedBar.findViewById(R.id.upped_balance_icon);
        activityInfoText = (TextView) view.findViewById(R.id.activity_info);

        uppedDetailLayout = (ViewGroup) view.findViewById(R.id.upped_detail_layout);

        goldIcon = (ImageView) uppedDetailLayout.findViewById(R.id.gold_icon_iv);
        goldInfoText = (TextView) uppedDetailLayout.findViewById(R.id.gold_info_tv);
        goldSubTitle = (TextView) uppedDetailLayout.findViewById(R.id.gold_sub_titls);
        goldInfoIcon = (ImageView) uppedDetailLayout.findViewById(R.id.gold_info_iv);
        sharedText = (TextView) uppedDetailLayout.findViewById(R.id.shared_tv);

        animIcon = (ImageView) view.findViewById(R.id.anim_tv);

        profitIcon = (ImageView) uppedDetailLayout.findViewById(R.id.profit_icon_iv);
        profitInfoText = (TextView) uppedDetailLayout.findViewById(R.id.profit_info_tv);
        profitInfoIcon = (ImageView) uppedDetailLayout.findViewById(R.id.profit_info_iv);
        profitSubTitle = (TextView) uppedDetailLayout.findViewById(R.id.profit_sub_titls);

        applyRoundedShadow(uppedDetailLayout);

        initButtons(view);

    }


    /////////////////////////////////////////////////////////////////////////////////////    ////
    //
    // view interfaces
    //
    //////////////////////////////////////////////////////////////////////////////////// ////////

    @Override public void onRetry() {
        // A retry only shows the loading indicator; this method issues no request itself.
        showLoading();
    }

    @Override public void showData(PlusInfo info) {
        // Ignored once the activity is gone or when no data arrives, leaving the current screen as
        // it is.
        if (!isActivityAlive() || info == null) {
            return;
        }
        this.plusInfo = info;

        // The first data after each resume sends the page-show event, with the status and the
        // hasShareUrl result.
        if (!loaded) {
            loaded = true;
            PlusStatistics.sendPageShow(fromCode, info.status, hasShareUrl());
        }
        // choose the page state by status code
        if ("1".equals(info.status)) {
            showBeforeUpState(info);
        } else if ("3".equals(info.status)) {
            showTypeThreeState(info);
        } else if ("2".equals(info.status)) {
            showTypeTwoState(info);
        } else if ("0".equals(info.status)) {
            showUppedState(info);
        }

    }



    public void showBeforeUpState(final PlusInfo info) {
        // Needs beforeUpData; without it nothing is switched, so the previous screen stays.
        if (!isActivityAlive() || info.beforeUpData == null) {
            return;
        }
        beforeUpRoot.setVisibility(View.VISIBLE);
        uppedRoot.setVisibility(View.GONE);
        hideEmptyView();
        // Must follow the visibility switch and precede every binding below, because it assigns
        // the widget fields those lines use.
        initBeforeUpViews(beforeUpRoot);

        titleText.setText(info.productName);
        introduceText.setText(getString(R.string.w_plus_introduce, info.productName));
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(R.string.p_w_balance_record);
        titleRightText.setBackgroundColor(0);
        // Here the right title text is a balance-record link; showUppedState turns the same view
        // into a settings icon that opens the menu.
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlusStatistics.sendBalanceRecordClick(getPlusType());
                openDetailPage(getString(R.string.p_w_balance_record), info.beforeUpRecordUrl, false);
            }
        });


        // The upgrade goes through openPage, which sends users without an id to the account page
        // first.
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlusStatistics.sendBeforeUpPosClick(fromCode, getPlusType(), hasShareUrl());
                openPage(info.beforeUpData.upgradeUrl);
            }
        });
        beforeUpLogo.setTag(info.beforeUpData.logoUrl);
        ImageLoader.loadImage(beforeUpLogo);
        // Balance is in hundredths; formatMoney turns 1050 into "10.50" for the string template.
        beforeUpBalanceText.setText(getString(R.string.w_plus_balance_str, formatMoney(info.balance)));
        detailTitleText.setText(info.beforeUpData.detailTitle);

        posButton.setBackgroundResource(R.drawable.p_w_draw_45dp_ff7539);
        posButton.setText(info.buttonText);
        getButton.setText(R.string.p_w_withdraw);
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlusStatistics.sendBeforeUpWithdrawClick(getPlusType());
                // Reads the plusInfo field at click time, so withdraw data from a newer response
                // is used.
                BalanceSwitchHelper.toWithdraw(attachedActivity, plusInfo.withdrawData);
            }
        });

        setBtnTips(info.buttonTips);
        bindIntroduce(info.productName, info.introduceUrl);

        // The three lists are read at the same index, so the bottom texts and icon URLs must hold
        // at least as many entries as the rows shown.
        bindDetailItems(info.beforeUpData.detailInfos, info.beforeUpData.detailSubInfos, info.beforeUpData.detailIconUrls);
    }

    /**
     * re-new views in before uppedMode for items in middle position
     */
    private void bindDetailItems(List<String> infos, List<String> bottomInfos, List<String> iconUrls) {

        // Old rows are removed first so repeated binds don't stack; at most three rows are built,
        // so five infos give three rows and a null or empty list gives none.
        detailItemsContainer.removeAllViews();
        if (infos == null || infos.isEmpty()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(attachedActivity);
        int size = Math.min(infos.size(), 3);
        for (int i = 0; i < size; i++) {
            View itemView = inflater.inflate(R.layout.p_w_plus_item_index_detail, detailItemsContainer, false);

            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            TextView infoView= (TextView) itemView.findViewById(R.id.item_info);
            TextView subInfoView = (TextView) itemView.findViewById(R.id.item_sub_info);

            // The icon URL is put in the view tag before ImageLoader.loadImage is called with only
            // the view.
            icon.setTag(iconUrls.get(i));
            ImageLoader.loadImage(icon);
            // Info text may carry {} and [] markers, rendered by buildHighlightText.
            infoView.setText(buildHighlightText(infos.get(i)));
            subInfoView.setText(bottomInfos.get(i));

            detailItemsContainer.addView(itemView);
        }

    }

    private void openPage(String url) {
        // An empty user id routes to the account page instead of the upgrade page.
        if (TextUtils.isEmpty(UserInfoHelper.getUserId())) {
            AccountSettingNavigator.navigate(attachedActivity);
        } else {
            PlusNavigator.toUpgradePage(payActivity, fromCode, url);
        }
    }

    public void showTypeTwoState(final PlusInfo info) {
        if (!isActivityAlive() || info.beforeUpData == null) {
            return;
        }
        // before up state is basically fit enough for this state
        showBeforeUpState(info);
        // Order matters: showBeforeUpState sets a click listener, which makes the view clickable
        // again, so setClickable(false) has to run after it.
        posButton.setBackgroundResource(R.drawable.p_w_draw_45dp_ffc39e);
        posButton.setClickable(false);
    }

    public void showTypeThreeState(PlusInfo plusInfo) {
        if (!isActivityAlive() || plusInfo.beforeUpData == null) {
            return;
        }
        // before up state is basically fit enough for this case
        showBeforeUpState(plusInfo);

        // Same treatment as status "2": a lighter background and a disabled button, applied after
        // the binding so the listener doesn't re-enable it.
        posButton.setBackgroundResource(R.drawable.p_w_draw_45dp_ffc39e);

        posButton.setClickable(false);
    }

    /**
     * show 'upped' page layout and bind its data
     */
    public void showUppedState(final PlusInfo info) {
        // Needs uppedData; otherwise the current screen stays unchanged.
        if (!isActivityAlive() || info.uppedData == null) {
            return;
        }

        uppedRoot.setVisibility(View.VISIBLE);
        beforeUpRoot.setVisibility(View.GONE);
        hideEmptyView();
        initUppedViews(uppedRoot);
        // The floating icon starts hidden; playIconAnimation shows it only for the length of its
        // run.
        animIcon.setVisibility(View.GONE);

        titleText.setText(info.productName);
        introduceText.setText(getString(R.string.w_plus_introduce, info.productName));
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("");
        titleRightText.setBackgroundResource(R.drawable.p_w_phone_title_setting);
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showMenuPopup();
            }
        });

        // The activity line is hidden when empty and otherwise rendered with the same markup as
        // the detail items.
        if (TextUtils.isEmpty(info.uppedData.activityInfo)) {
            activityInfoText.setVisibility(View.GONE);
        } else {
            activityInfoText.setVisibility(View.VISIBLE);
            activityInfoText.setText(buildHighlightText(info.uppedData.activityInfo));
        }

        // The upped balance shows the bare formatted number, unlike the before-up string template.
        uppedBalanceText.setText(formatMoney(info.balance));
        // Gold uses profitItems[0] and profit uses profitItems[1]; each returns early when its
        // item is absent, leaving that card's old content.
        bindGoldItem(info);
        bindProfitItem(info);
        bindIntroduce(info.productName, info.introduceUrl);
        setBtnTips(info.buttonTips);

        posButton.setBackgroundResource(R.drawable.p_w_draw_45dp_ff7539);
        posButton.setText(info.buttonText);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlusStatistics.sendUppedPosClick(fromCode, getPlusType(), hasShareUrl());
                // Both buttons open the transfer page and differ only in the int argument, 1 for
                // the main button and 2 for withdraw.
                PlusNavigator.toTransferPage(payActivity, 1, fromCode);
            }
        });
        getButton.setText(R.string.p_withdraw);
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlusStatistics.sendUppedWithdrawClick(fromCode, getPlusType(), hasShareUrl());
                PlusNavigator.toTransferPage(payActivity, 2, fromCode);
            }
        });

        uppedBalanceIcon.setTag(info.uppedData.balanceIconUrl);
        ImageLoader.loadImage(uppedBalanceIcon);
    }

    @Override public void playIconAnimation() {
        // Checked again inside the posted runnable, since the activity can go away before the
        // message runs.
        if (!isActivityAlive()) {
            return;
        }
        handler.post(new Runnable() {
            @Override public void run() {
                if (!isActivityAlive()) {
                    return;
                }
                animIcon.setVisibility(View.VISIBLE);
                final int[] location = new int[2];
                goldSubTitle.getLocationOnScreen(location);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) animIcon.getLayoutParams();
                // The icon is placed 180px below its end point, then translationY moves it up
                // 180px; with goldSubTitle at y=600 and 44dp=132px at density 3, topMargin is 648
                // and the icon ends at 468.
                params.topMargin = location[1] - DensityUtils.dip2px(attachedActivity, 44) + 180;
                // Example: the subtitle at x=60 with width 300 and 50dp=150px at density 3 gives a
                // left margin of 210.
                params.leftMargin = location[0] + goldSubTitle.getWidth() - DensityUtils.dip2px(attachedActivity, 50);
                ObjectAnimator moveAnim = ObjectAnimator.ofFloat(animIcon, "translationY", 0, -180);
                // Six evenly spaced keyframes: the icon fades in over the first fifth, stays
                // opaque, then fades out over the last fifth.
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(animIcon, "alpha", 0.1f, 1, 1, 1, 1, 0.1f);
                int bottomPadding = DensityUtils.dip2px(attachedActivity, 22);
                // Bottom padding stays 0 until 60% of the run, then steps to half and then full;
                // with 22dp=66px at density 3 that is 33 and then 66.
                final ObjectAnimator paddingAnim = ObjectAnimator.ofInt(animIcon,
                        new IntProperty("padding") {
                            @Override public Object get(Object object) {
                                return getPaddingBottom((ImageView) object);
                            }

                            @Override public void setValue(Object object, int value) {
                                setPaddingBottom((ImageView) object, value);
                            }

                            void setPaddingBottom(ImageView view, int value) {
                                view.setPadding(0, 0, 0, value);
                            }

                            Integer getPaddingBottom(ImageView view) {
                                return view.getPaddingBottom();
                            }
                        },
                        0, 0, 0, 0, bottomPadding / 2, bottomPadding);
                // All three animators share one 1000ms duration and one accelerating curve, set on
                // the AnimatorSet.
                int duration = 1000;
                AnimatorSet set = new AnimatorSet();
                set.playTogether(moveAnim, alphaAnim, paddingAnim);
                set.setDuration(duration);
                set.setInterpolator(new AccelerateInterpolator());
                set.start();
                // Both end and cancel hide the icon again, so it does not stay on screen if the
                // set stops early.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animIcon.setVisibility(View.GONE);
                    }

                    @Override public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        animIcon.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    private String getPlusType() {
        // The status code serves as the plus type for statistics; it is an empty string before any
        // data.
        return plusInfo == null ? "" : plusInfo.status;
    }

    private boolean hasShareUrl() {
        // True only when data exists and its buttonTips text is non-empty.
        return plusInfo != null && !TextUtils.isEmpty(plusInfo.buttonTips);
    }

    private void bindGoldItem(final PlusInfo plusInfo) {
        // A null or empty list leaves the gold card untouched.
        if (plusInfo.uppedData.profitItems == null || plusInfo.uppedData.profitItems.isEmpty()) {
            return;
        }

        final PlusProfitItem item = plusInfo.uppedData.profitItems.get(0);
        goldIcon.setTag(item.iconUrl);
        ImageLoader.loadImage(goldIcon);

        goldInfoText.setText(item.title);

        String titleStart = getString(R.string.w_plus_user_get_profit);
        String nums = item.profitAmount;
        String titleEnd = item.profitSuffix;
        // The amount is wrapped in braces so buildHighlightText colours it; start "A", amount
        // "8.88" and suffix "B" give "A {8.88} B", shown as "A 8.88 B" with 8.88 in #ff7539.
        String title = titleStart + " {" + nums + "} " + titleEnd;
        goldSubTitle.setText(buildHighlightText(title));
        // The share badge changes only for states 0 and 1; other values keep its previous look.
        updateShareState(item.sharedState);

        goldInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlusStatistics.sendGoldInfoClick(getPlusType());
                // Passing true places the tip text on the left side.
                showTipPopup(goldInfoIcon, true, item);
            }
        });
    }

    private void updateShareState(int sharedState) {
        if (sharedState == 1) {
            sharedText.setBackgroundResource(R.drawable.p_w_draw_half_45dp_e1fff0);
            sharedText.setTextColor(Color.parseColor("#7ad873"));
            sharedText.setText(R.string.w_plus_user_shared);
        } else if (sharedState == 0) {
            sharedText.setBackgroundResource(R.drawable.p_w_draw_half_45dp_f6f6f6);
            sharedText.setTextColor(Color.parseColor("#999999"));
            sharedText.setText(R.string.w_plus_user_un_shared);
        }
    }

    private void bindProfitItem(final PlusInfo plusInfo) {
        // Needs at least two items; with only one, just the gold card is bound.
        if (plusInfo.uppedData.profitItems == null || plusInfo.uppedData.profitItems.size() < 2) {
            return;
        }
        final PlusProfitItem profitItem = plusInfo.uppedData.profitItems.get(1);

        profitIcon.setTag(profitItem.iconUrl);
        ImageLoader.loadImage(profitIcon);
        profitInfoText.setText(profitItem.title);

        String profitStart = getString(R.string.w_plus_user_get_profit);
        String nums = profitItem.profitAmount;
        String profitEnd = profitItem.profitSuffix;

        String title = profitStart + " {" + nums + "} " + profitEnd;
        profitSubTitle.setText(buildHighlightText(title));

        profitInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlusStatistics.sendProfitInfoClick(getPlusType());
                showTipPopup(profitInfoIcon, false, profitItem);
            }
        });
    }

    /**
     * @param alignLeft true代表气泡左对其goldInfoIcon
     */
    private void showTipPopup(View anchor, boolean alignLeft, PlusProfitItem profitItem) {
        // Nothing shows without tip text or a live activity.
        if (!isActivityAlive() || TextUtils.isEmpty(profitItem.tips)) {
            return;
        }
        // The pop-up and its child views are built once and reused for both info icons.
        if (productTipPopup == null) {
            View popupView = LayoutInflater.from(attachedActivity).inflate(R.layout.p_w_plus_index_product_tip, null);
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismissTipPopup();
                }
            });
            // A focusable pop-up of full width; tapping its content also dismisses it.
            productTipPopup = new PopupWindow(popupView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
            productTipText = (TextView) popupView.findViewById(R.id.product_tips_tv);
            productTipTag = (ImageView) popupView.findViewById(R.id.tip_tag_iv);

            productTipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override public void onDismiss() {
                    // Clears all pending messages of the shared handler, including the timed
                    // dismissal and any icon animation not yet run.
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }

        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        final int xPos = location[0];
        // The arrow tag is moved to the anchor's screen x; margins change only when the parent
        // uses LinearLayout params.
        if (productTipTag.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams tipTag = (LinearLayout.LayoutParams) productTipTag.getLayoutParams();
            tipTag.leftMargin = xPos;
            productTipTag.setLayoutParams(tipTag);
        }

        if (productTipText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams alignParams = (LinearLayout.LayoutParams) productTipText.getLayoutParams();
            if (alignLeft) {
                alignParams.leftMargin = DensityUtils.dip2px(attachedActivity, 20);
                alignParams.rightMargin = 0;
                alignParams.gravity = Gravity.LEFT;
            } else {
                alignParams.rightMargin = DensityUtils.dip2px(attachedActivity, 10);
                alignParams.leftMargin = 0;
                alignParams.gravity = Gravity.RIGHT;
            }
            productTipText.setLayoutParams(alignParams);
        }

        productTipText.setText(profitItem.tips);
        // Shown 5px below the anchor.
        productTipPopup.showAsDropDown(anchor, 0, 5);
        // Auto-dismiss after 5000ms; any dismissal also removes this pending runnable through the
        // dismiss listener.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                dismissTipPopup();
            }
        }, 5000);
    }

    private void dismissTipPopup() {
        // Skipped when the pop-up was never built or the activity is gone.
        if (productTipPopup == null || !isActivityAlive()) {
            return;
        }
        productTipPopup.dismiss();
    }

    private void initMenuPopup() {
        View menuView = LayoutInflater.from(attachedActivity).inflate(R.layout.p_w_plus_index_menu, null);
        // Focusable and outside-touchable, with a background drawable set, so a touch outside
        // closes it.
        menuPopup = new PopupWindow(menuView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuBottomView = menuView.findViewById(R.id.p_w_wallet_pop_bottom);

        // Top item opens the account info web page, reading plusInfo at click time.
        menuView.findViewById(R.id.p_w_wallet_pop_top).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissMenuPopup();
                PlusStatistics.sendAccountInfoClick(getPlusType());
                openDetailPage(getString(R.string.w_plus_account_info), plusInfo.accountInfoUrl, false);
            }
        });

        // Bottom item swaps this menu for the record pop-up.
        menuBottomView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissMenuPopup();
                showRecordPopup();
            }
        });
    }


    private void showMenuPopup() {
        if (!isActivityAlive()) {
            return;
        }
        if (menuPopup == null) {
            initMenuPopup();
        }

        // The x offset places the menu 135dp left of the bar's right end; a width of 1080px at
        // density 3 gives 1080-405=675.
        int offsetX = DensityUtils.dip2px(attachedActivity, 135);
        int xPos = titleLayout.getWidth() - offsetX;

        menuPopup.showAsDropDown(titleLayout, xPos, 0);

        // show the bottom menu item only when a record url exists
        if (plusInfo == null || (TextUtils.isEmpty(plusInfo.balanceRecordUrl) && TextUtils.isEmpty(plusInfo.profitRecordUrl))) {
            menuBottomView.setVisibility(View.GONE);
        } else {
            menuBottomView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissMenuPopup() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    private void showRecordPopup() {
        // Needs at least one record URL, the same rule that hides the menu's bottom item.
        if (!isActivityAlive() || plusInfo == null || (TextUtils.isEmpty(plusInfo.profitRecordUrl) && TextUtils.isEmpty(plusInfo.balanceRecordUrl))) {
            return;
        }
        // Built once; its click handlers check plusInfo again at click time because it may have
        // been replaced since.
        if (recordPopup == null) {
            View recordView = LayoutInflater.from(attachedActivity).inflate(R.layout.p_w_plus_index_account_record_menu, null);
            recordPopup = new PopupWindow(recordView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
            recordPopup.setOutsideTouchable(true);
            // Full-screen transparent window; a tap that misses both items lands on recordView and
            // closes it.
            recordPopup.setBackgroundDrawable(new ColorDrawable(0));
            recordBalanceItem = (TextView) recordView.findViewById(R.id.balance_record_item);
            recordBalanceItem.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismissRecordPopup();
                    if (plusInfo == null || TextUtils.isEmpty(plusInfo.balanceRecordUrl)) {
                        return;
                    }
                    PlusStatistics.sendBalanceRecordClick(getPlusType());
                    openDetailPage(getString(R.string.w_plus_balance_record),
                        plusInfo.balanceRecordUrl, true);
                }
            });

            recordProfitItem = (TextView) recordView.findViewById(R.id.profit_record_item);
            recordProfitItem.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismissRecordPopup();
                    PlusStatistics.sendProfitRecordClick(getPlusType());
                    if (plusInfo == null || TextUtils.isEmpty(plusInfo.profitRecordUrl)) {
                        return;
                    }
                    openDetailPage(getString(R.string.w_plus_profit_record),
                        plusInfo.profitRecordUrl, true);
                }
            });

            recordView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismissRecordPopup();
                }
            });
        }

        recordPopup.showAsDropDown(titleLayout);
        // Each item appears only when its URL is non-empty; the balance item also puts the product
        // name into its text.
        if (TextUtils.isEmpty(plusInfo.balanceRecordUrl)) {
            recordBalanceItem.setVisibility(View.GONE);
        } else {
            recordBalanceItem.setVisibility(View.VISIBLE);
            recordBalanceItem.setText(getString(R.string.w_plus_record, plusInfo.productName));
        }

        if (TextUtils.isEmpty(plusInfo.profitRecordUrl)) {
            recordProfitItem.setVisibility(View.GONE);
        } else {
            recordProfitItem.setVisibility(View.VISIBLE);
        }
    }

    private void dismissRecordPopup() {
        if (recordPopup != null) {
            recordPopup.dismiss();
        }
    }

    private void setBtnTips(String btnTips) {
        if (!isActivityAlive()) {
            return;
        }
        if (TextUtils.isEmpty(btnTips)) {
            // INVISIBLE rather than GONE keeps the space the tip takes in the layout.
            btnTipsText.setVisibility(View.INVISIBLE);
        } else {
            btnTipsText.setVisibility(View.VISIBLE);
            btnTipsText.setText(btnTips);
        }
    }

    private void bindIntroduce(final String title, final String url) {
        // Without a URL the introduce link is hidden.
        if (TextUtils.isEmpty(url)) {
            introduceText.setVisibility(View.GONE);
        } else {
            introduceText.setVisibility(View.VISIBLE);
            introduceText.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    PlusStatistics.sendIntroduceClick(getPlusType());
                    openDetailPage(getString(R.string.w_plus_introduce, title), url, false);
                }
            });
        }
    }

    public void hideAllRoots() {
        // Used before any data exists: both roots and the empty view are hidden.
        if (!isActivityAlive()) {
            return;
        }
        beforeUpRoot.setVisibility(View.GONE);
        uppedRoot.setVisibility(View.GONE);
        hideEmptyView();
    }

    @Override public void showEmptyState(boolean reset) {
        if (!isActivityAlive()) {
            return;
        }
        // Without reset, loaded data keeps the current screen; the empty state replaces content
        // only when reset is true or nothing was loaded.
        if (!reset && plusInfo != null) {
            return;
        }
        beforeUpRoot.setVisibility(View.GONE);
        uppedRoot.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
        // The empty view's retry asks the presenter for data again.
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (presenter != null) {
                    presenter.requestData();
                }
            }
        });

    }

    /*
    打开网页功能
     */
    private void openDetailPage(String title, String url, boolean showLoading) {
        if (!isActivityAlive()) {
            return;
        }
        // showLoading is true for record pages opened from the record pop-up and false everywhere
        // else.
        HelpDialogParams params = new HelpDialogParams.Builder()
            .setUrl(url)
            .setTitle(title)
            .setShowLoading(showLoading)
            .build();
        DeviceInfo.openWebView(attachedActivity, params);
    }

    private CharSequence formatMoney(long balance) {
        // Balance counts hundredths: 12345 becomes "123.45" and 5 becomes "0.05"; the pattern
        // always prints two decimals.
        double money = balance / 100.0;
        DecimalFormat fm = new DecimalFormat("0.00");
        return fm.format(money);
    }

    @Override public void setPresenter(PlusContract.PlusPresenter presenter) {
        this.presenter = presenter;
    }
    /**
     * 被[]包裹的元素需要带划线和颜色值为#999999
     * 被{}包裹的元素的颜色值为#ff7539
     */
    private CharSequence buildHighlightText(String text) {
        // Null or empty input yields an empty string, never null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        char[] chars = text.toCharArray();
        int i = 0;
        int len = text.length();
        int firstIndex = 0;
        Spannable span = null;
        int endIndex = 0;
        // Scans left to right: plain characters are copied, and a '{' or '[' starts a marked run
        // that ends at the next matching closer, with the markers dropped; "a{5}b[9]" gives a, an
        // orange 5, b, and a grey struck-through 9.
        while (true) {
            if (i >= len) {
                break;
            }
            char ch = chars[i];
            if (ch == '{') {
                // Each opener needs a closer later in the text, since indexOf searches from the
                // opener; a marked run cannot hold another marker.
                endIndex = text.indexOf('}', i);
                firstIndex = i + 1;
                span = new SpannableString(text.substring(firstIndex, endIndex));
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7539")), 0, span.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(span);
                // Scanning resumes just past the closer.
                i = endIndex + 1;

            } else if (ch == '[') {
                endIndex = text.indexOf(']', i);
                firstIndex = i + 1;
                span = new SpannableString(text.substring(firstIndex, endIndex));
                span.setSpan(new StrikethroughSpan(), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, span.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(span);
                i = endIndex + 1;
            } else {
                ssb.append(String.valueOf(ch));
                i++;
            }
        }

        return ssb;
    }
}
