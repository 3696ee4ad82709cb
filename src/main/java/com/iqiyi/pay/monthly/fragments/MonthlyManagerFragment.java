/*
 * Runs the auto-renew management page. onCreate turns the autorenewtype query parameter into
 * autoRenewType. onResume asks the presenter for monthly info when the user is logged in, and
 * onMonthlyInfoLoaded binds the user card, detail section, plan links and privilege sections,
 * choosing signed or unsigned content from detail.status. Button taps go through onRenewAction to
 * presenter requests, cashier launches or dialogs built here; presenter callbacks such as
 * showCancelDialog, showGotPrivilegeDialog and showCancelResult build PayDialog instances in the
 * shared dialog field. For cancel dialog type 14, a ViewPager carousel is driven by MessageHandler
 * message codes that advance, pause, resume, retitle and attach pages. isType5Plan and isType7Plan
 * are set while the detail section is bound, and later cancel taps read them to show the
 * three-step dialog instead of calling the presenter.
 */
package com.iqiyi.pay.monthly.fragments;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.action.launcher.WebLinkLauncher;
import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.imageloader.ImageCallbacks;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.ChannelUtil;
import com.iqiyi.basepay.user.LoginLauncher;
import com.iqiyi.basepay.user.LoginState;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.pay.common.handler.WeakHandler;
import com.iqiyi.pay.monthly.contract.MonthlyContract;
import com.iqiyi.pay.monthly.models.BindPayInfo;
import com.iqiyi.pay.monthly.models.CancelDialogModel;
import com.iqiyi.pay.monthly.models.MonthlyDetail;
import com.iqiyi.pay.monthly.models.MonthlyInfo;
import com.iqiyi.pay.monthly.presenter.MonthlyPresenter;
import com.iqiyi.pay.monthly.tracker.MonthlyTracker;
import com.iqiyi.pay.vip.fragments.VipBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.configuration.PayConfiguration;
import org.velreren.android.video.pay.router.QYPayTask;

/**
 * 开通自动续费管理
 */
public class MonthlyManagerFragment extends VipBaseFragment implements View.OnClickListener, MonthlyContract.MonthlyView {
    //type==1 会员自动续费，type==7 网球自动续费
    private String autoRenewType;//默认为vip自动续费
    /**
     * Set through setPresenter. Every load, cancel and keep request goes through it, so it has to
     * be set before onResume runs for a logged-in user, because onResume calls loadMonthlyInfo on
     * it without a null check.
     */
    private MonthlyContract.MonthlyPresenterContract presenter;
    /**
     * Set only by bindCancelContentDialog for a type-14 cancel dialog. Until then it stays null,
     * and the handler null-checks it before changing the carousel title.
     */
    private TextView titleView;
    /**
     * Like titleView, these views are assigned only when the carousel dialog is built.
     * updateIndicator returns early while any dot is still null, and the handler skips paging
     * while contentPager is null.
     */
    private ViewPager contentPager;
    private View dotView1, dotView2, dotView3;
    /**
     * Copied from the first plan's appleTip in bindDetailSection, and only when that plan's type
     * is 5 or 7. They are read only by showThreeStepDialog, which opens only for those same plan
     * types; when unset, that dialog shows empty text.
     */
    private String applePriceText, applePriceSubtext;
    /**
     * bindDetailSection sets both flags together from plans.get(0).plan.type, so at most one of
     * them is true. isType7Plan also switches formatPrice to a "$" prefix. cancelSubscription and
     * cancelAutoRenew check both flags to choose between the three-step dialog and a presenter
     * call.
     */
    private boolean isType5Plan = false;//续费计划5：ios
    private boolean isType7Plan = false;//续费计划7：applestore
    /**
     * Created in bindCancelContentDialog and set to null in onDestroy and by either button of the
     * cancel dialog. Once it is null the carousel stops, because MessageHandler reschedules its
     * advance message through fragment.handler, and it checks that field for null before doing so.
     */
    private MonthlyManagerFragment.MessageHandler handler;
    /**
     * Kept from the last load that passed the code check, so showFunCancelDialog can read
     * funCancelInfo later. A failed load does not clear it.
     */
    private MonthlyInfo monthlyInfo;

    @Override
    public void setPresenter(MonthlyContract.MonthlyPresenterContract monthlyPresenterContract) {
        // A null argument is not an error: the fragment then builds its own MonthlyPresenter bound
        // to itself.
        if (null != monthlyPresenterContract) {
            this.presenter = monthlyPresenterContract;
        } else {
            this.presenter = new MonthlyPresenter(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the renewal type from the Uri carried in the fragment arguments. Types 7, 16, 4
        // and 13 are kept as given; any other value, an empty value or a missing value becomes
        // "1". Example: autorenewtype=16 gives "16", and autorenewtype=2 gives "1". Later branches
        // compare only against these five strings.
        final Uri params = BundleUtil.getUriFromBundle(getArguments());
        String tempAutoRenewType = params.getQueryParameter("autorenewtype");
        if (!TextUtils.isEmpty(tempAutoRenewType)) {
            if (tempAutoRenewType.equals("7")) {
                autoRenewType = "7";
            } else if (tempAutoRenewType.equals("16")) {
                autoRenewType = "16";
            } else if (tempAutoRenewType.equals("4")) {
                autoRenewType = "4";
            }else if("13".equals(tempAutoRenewType)){
                autoRenewType = "13";
            }else {
                autoRenewType = "1";
            }
        } else {
            autoRenewType = "1";
        }
        // The tracker is given the type here, before any showPage or click event is reported from
        // this page.
        MonthlyTracker.setAutoRenewType(autoRenewType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.p_monthly_manager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Despite its name, the helper only recolours the activity's phone_pay_title bar.
        showPaySuccessToast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is cleared here and set again in onMonthlyInfoLoaded once the result arrives.
        setTopTitle("");
        // The login prompt lives in the activity layout, not in the fragment view, so it is looked
        // up on the activity. This runs on every resume, so coming back from the login screen or a
        // cashier reloads the page with the new state.
        RelativeLayout notLoginLayout = getActivity().findViewById(R.id.not_login_layout);
        if (BaseInfoUtils.isLogin()) {
            // The reload happens on every resume while logged in, so the sign state shown always
            // comes from a fresh presenter answer.
            presenter.loadMonthlyInfo(autoRenewType);
            notLoginLayout.setVisibility(View.GONE);
        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
            TextView loginTxt = getActivity().findViewById(R.id.loginBtn);
            // The fragment itself is the listener; onClick reacts only to loginBtn.
            loginTxt.setOnClickListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != handler) {
            // The handler has no case for 2, but every message it handles first removes a pending
            // message 1. Sending 2 therefore only stops the carousel's auto-advance while the
            // fragment is stopped. Dragging the pager uses the same message for the same effect.
            final Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Drops the fragment's reference. A message still queued will reach MessageHandler,
            // which returns early once the fragment is no longer added, and cannot reschedule
            // through a null field.
            handler = null;
        }
    }

    @Override
    public void retry() {
        // retry only shows the empty view; the reload itself starts when the user taps that view.
        showEmptyView();
    }

    @Override
    public void onClick(View view) {
        // loginBtn is the only view registered with this listener, in onResume.
        if (view.getId() == R.id.loginBtn) {
            LoginLauncher.toLogin(getActivity());
        }
    }

    private void showPaySuccessToast() {
        View title = getActivity().findViewById(R.id.phone_pay_title);
        title.setBackgroundColor(getResources().getColor(R.color.p_color_3d3d40));
    }

    private void showEmptyView() {
        // Hides the scrolling content and shows the empty layout. A tap on it reloads and shows
        // loading only when the network is available; without network the tap does nothing.
        setViewVisible(R.id.sview, false);
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isNetworkAvailable(getActivity())) {
                    presenter.loadMonthlyInfo(autoRenewType);
                    showLoading();
                }
            }
        });
    }

    @Override
    public void onMonthlyInfoLoaded(MonthlyInfo info) {
        // Called first on every result, success or failure, before the page content is bound.
        dismissDialogs();
        // Only a non-null detail whose code equals the literal "A00000" counts as loaded. A null
        // info, a null detail or any other code shows the empty view under the default page title.
        if (null != info && null != info.detail && "A00000".equals(info.detail.code)) {
            this.monthlyInfo = info;
            setViewVisible(R.id.sview, true);
            // Status 1 takes the signed branch: page title, cancel-style button, a detail section
            // filled from info.detail, and a tracker page name that depends on whether the type is
            // 7. Any other status takes the unsigned branch.
            if (info.detail.status == 1) {//已经签约的用户
                setTopTitle(getString(R.string.p_monthly_page_title));
                bindUserCard(true);
                bindDetailSection(info.detail, info.serviceItem);
                if (autoRenewType.equals("7")) {
                    MonthlyTracker.showPage("tennis_guanliauto");
                } else {
                    MonthlyTracker.showPage("IDcard");
                }
                // signStatus is passed on so the help link text matches the branch; for type 13
                // the server links may replace both texts.
                bindPlanLinks(true, info);
            } else {//没有签约
                setTopTitle(getString(R.string.p_vip_autorenew_tips_default));
                bindUserCard(false);
                // Passing null makes bindDetailSection hide the detail row and its divider,
                // because an unsigned user has no plan to show.
                bindDetailSection(null, null);
                if (autoRenewType.equals("7")) {
                    MonthlyTracker.showPage("tennis_ktauto");
                } else {
                    MonthlyTracker.showPage("IDcard_0");
                }
                bindPlanLinks(false, info);
            }
            // Privileges, welfare and services are bound in both branches, so an unsigned user
            // also sees what signing would give.
            bindPrivilegeSections(info);
            MonthlyTracker.showPrivileges();
        } else {
            setTopTitle(getString(R.string.p_monthly_page_title));
            showEmptyView();
        }
    }

    /**
     * signStatus picks the status text, the button text and colours, and the action the button
     * starts through onRenewAction.
     */
    private void bindUserCard(final boolean signStatus) {
        View userLayout = getActivity().findViewById(R.id.user_layout);
        final ImageView userIcon = userLayout.findViewById(R.id.userIcon);
        // The avatar is requested only when a URL exists. A null bitmap leaves the current image
        // in place; otherwise the image is rounded by DimenUtils.toRoundBitmap before it is set.
        if (!TextUtils.isEmpty(BaseInfoUtils.getUserIcon())) {
            ImageLoader.loadImage(getContext(), BaseInfoUtils.getUserIcon(), true, new ImageCallbacks.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String requestUrl) {
                    if (null == bitmap) {
                        return;
                    }
                    bitmap = DimenUtils.toRoundBitmap(bitmap);
                    userIcon.setImageBitmap(bitmap);
                }
            });
        }
        TextView userName = userLayout.findViewById(R.id.userName);
        userName.setText(BaseInfoUtils.getUserName());
        // The name is measured unconstrained, then its width is capped at one third of the screen.
        // Example: on a 1080 px wide screen the name can take at most 360 px.
        userName.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        userName.setMaxWidth(DimenUtils.getScreenWidth(getContext()) / 3);//限制控件最长显示宽度为屏宽的1/3
        loadUserLevelIcon((ImageView) userLayout.findViewById(R.id.userLevel));
        TextView userStatus = userLayout.findViewById(R.id.userStatus);
        TextView openBtn = userLayout.findViewById(R.id.openButton);
        if (signStatus) {//显示签约信息
            userStatus.setText(R.string.p_vip_item_month_status_msg);
            openBtn.setText(R.string.p_vip_item_month_cancle);
            openBtn.setTextColor(getResources().getColor(R.color.p_color_e2b987));
            openBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.p_draw_15dp_4b4b4b));
        } else {//显示没签
            userStatus.setText(R.string.p_monthly_not_open);
            openBtn.setText(R.string.p_vip_autorenew_tips_default);
            openBtn.setTextColor(getResources().getColor(R.color.p_color_68400b));
            openBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.p_draw_15dp_e7bb78_f0d19e));
        }
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signStatus is captured when the card is bound. After a reload, bindUserCard sets
                // a new listener, so the button always acts on the latest state.
                onRenewAction(signStatus);
            }
        });
    }

    /**
     * 加载用户等级图标
     */
    private void loadUserLevelIcon(ImageView userLevelView) {

        // The level icon URL is the base path, then a name chosen by type, then ".png". Example:
        // type "1" with VIP level "5" appends p_vip_rank_g_5; type "16" while the VIP is suspended
        // with level "3" appends p_youth_rank_s_3. Type "7" ignores the level. Type "13" appends
        // no name, and its tag is replaced below.
        final StringBuilder sb = new StringBuilder("http://pic0.cdn.example/common/");
        //网球
        if (autoRenewType.equals("7")) {
            sb.append("p_tennis_rank_g");
        } else {
            String level = LoginState.getVipLevel();
            if (autoRenewType.equals("1")) {
                sb.append("p_vip_rank_g_").append(level);
            } else if (autoRenewType.equals("16")) {
                if (LoginState.isVipSuspended()) {
                    sb.append("p_youth_rank_s_");
                } else {
                    sb.append("p_youth_rank_");
                }
                sb.append(level);
            } else if (autoRenewType.equals("4")) {
                if (LoginState.isVipSuspended()) {
                    sb.append("p_diamond_rank_s_");
                } else {
                    sb.append("p_diamond_rank_");
                }
                sb.append(level);
            }
        }
        sb.append(".png");
        // ImageLoader.loadImage(view) takes the URL from the view's tag, so the tag has to be
        // final before the call. For type 13 it is overwritten with a fixed image.
        userLevelView.setTag(sb.toString());
        if("13".equals(autoRenewType)){
            userLevelView.setTag("http://m.cdn.example/common/lego/20180921/c48c53683eb84806ac6ecbd1651f7880.png");
        }
        ImageLoader.loadImage(userLevelView);
    }

    /**
     * 签约操作
     */
    private void onRenewAction(boolean signStatus) {
        // For a signed user: type 7 shows the local simple dialog, and type 13 shows the fun
        // dialog built from the stored monthlyInfo. Every other type shows loading and asks the
        // presenter for the cancel dialog content, whose answer comes back through the view
        // contract. The cancel click is tracked in every case.
        if (signStatus) {//显示签约信息
            if (autoRenewType.equals("7")) {
                showSimpleCancelDialog();
            } else if("13".equals(autoRenewType)){
                showFunCancelDialog();
            }else {
                showLoading();
                presenter.loadCancelDialog(autoRenewType);
            }
            //DOCUMENT-点击解除绑定（绑定状态）
            MonthlyTracker.clickCancelSign();
        } else {//显示没签
            // For an unsigned user: types 1 and 7 load the bindable pay types, whose answer
            // arrives in showPayTypeDialog. Type 13 opens the cashier as "fun" with the channel as
            // platform. The remaining types, 16 and 4, open the cashier as "vip". clickSign is
            // tracked for all of them.
            if (autoRenewType.equals("1") || autoRenewType.equals("7")) {
                showLoading();
                presenter.loadBindPayTypes(autoRenewType);
            } else if("13".equals(autoRenewType)){
                PayConfiguration configuration = new PayConfiguration.Builder()
                        .setVipCashierType("fun")
                        .setPlatform(ChannelUtil.getChannelOrDefault(""))
                        .build();
                QYPayTask.toVipCashier(getActivity(),configuration);
            } else {
                PayConfiguration configuration = new PayConfiguration.Builder()
                        .setVipCashierType("vip")
                        .build();
                QYPayTask.toVipCashier(getActivity(),configuration);
            }
            //DOCUMENT-点击签约
            MonthlyTracker.clickSign();
        }
    }

    /**
     * Shows no dialog, and gives no feedback, when the activity is gone or the last loaded info
     * carries no funCancelInfo. Each of the four notice rows is hidden when its text is empty.
     */
    private void showFunCancelDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        View contentView = View.inflate(activity, R.layout.p_monthly_cancel_fun_dialog, null);
        // contentView is checked together with the data, so one flag covers both the inflated
        // layout and the loaded info.
        final boolean funDialog = null != contentView && null != monthlyInfo && null != monthlyInfo.funCancelInfo;
        if (funDialog) {
            final ImageView img1 = contentView.findViewById(R.id.img1);
            img1.setTag(monthlyInfo.funCancelInfo.firstImage);
            ImageLoader.loadImage(img1);

            final ImageView img2 = contentView.findViewById(R.id.img2);
            img2.setTag(monthlyInfo.funCancelInfo.secondImage);
            ImageLoader.loadImage(img2);
            //文本
            LinearLayout notice1 = contentView.findViewById(R.id.notice1);
            TextView content1 = notice1.findViewById(R.id.content);
            if(!TextUtils.isEmpty(monthlyInfo.funCancelInfo.notice1)){
                content1.setText(monthlyInfo.funCancelInfo.notice1);
            }else{
                notice1.setVisibility(View.GONE);
            }

            LinearLayout notice2 = contentView.findViewById(R.id.notice2);
            TextView content2 = notice2.findViewById(R.id.content);
            if(!TextUtils.isEmpty(monthlyInfo.funCancelInfo.notice2)){
                content2.setText(monthlyInfo.funCancelInfo.notice2);
            }else{
                notice2.setVisibility(View.GONE);
            }

            LinearLayout notice3 = contentView.findViewById(R.id.notice3);
            TextView content3 = notice3.findViewById(R.id.content);
            if(!TextUtils.isEmpty(monthlyInfo.funCancelInfo.notice3)){
                content3.setText(monthlyInfo.funCancelInfo.notice3);
            }else{
                notice3.setVisibility(View.GONE);
            }

            LinearLayout notice4 = contentView.findViewById(R.id.notice4);
            TextView content4 = notice4.findViewById(R.id.content);
            if(!TextUtils.isEmpty(monthlyInfo.funCancelInfo.notice4)){
                content4.setText(monthlyInfo.funCancelInfo.notice4);
            }else{
                notice4.setVisibility(View.GONE);
            }
            //按钮
            TextView okBtn = contentView.findViewById(R.id.ok_button);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog field is read when the button is tapped, and by then it has been
                    // assigned further down. Confirming calls cancelAutoRenew with an empty
                    // number, and for plan types 5 and 7 that shows the three-step dialog instead
                    // of a presenter request.
                    dialog.dismiss();
                    cancelAutoRenew("");
                }
            });

            TextView noBtn = contentView.findViewById(R.id.no_button);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is created only after the listeners are set, and it is stored in the
            // shared field that dismissDialogs and the other dialogs also use.
            dialog = PayDialog.createWithView(getActivity(), contentView);
            dialog.show();
        }
    }

    /**
     * Fills three blocks. Privileges need at least two entries and use at most three. Welfare
     * needs at least one entry and uses only the first. Services need at least three entries and
     * use exactly three. Example: with four privileges, one welfare and two services, the first
     * three privileges and the welfare are shown, and the services block is hidden.
     */
    private void bindPrivilegeSections(MonthlyInfo info) {
        if (null == getActivity()) {
            return;
        }
        TextView rightTitle1 = getActivity().findViewById(R.id.right_title1),//权益框标题
                rightTitle2 = getActivity().findViewById(R.id.right_title2),
                rightTitle3 = getActivity().findViewById(R.id.right_title3);
        LinearLayout line4 = getActivity().findViewById(R.id.line4),//权益内容
                line6 = getActivity().findViewById(R.id.line6),
                line8 = getActivity().findViewById(R.id.line8);
        View div2 = getActivity().findViewById(R.id.div2),
                div3 = getActivity().findViewById(R.id.div3);
        // onMonthlyInfoLoaded passes only a non-null info, so this branch is a guard. It hides
        // every block, but only if the first title and row were found.
        if (null == info) {//如果没有任何权益，隐藏所有标题和内容
            if (null == rightTitle1 || null == line4) {
                return;
            }
            rightTitle1.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            rightTitle2.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            rightTitle3.setVisibility(View.GONE);
            line8.setVisibility(View.GONE);
            div2.setVisibility(View.GONE);
            div3.setVisibility(View.GONE);
            return;
        }
        // With fewer than two privileges the whole box and its divider are hidden, and the third
        // slot is left untouched.
        if (null == info.privileges || info.privileges.size() < 2) {//要求至少两个权益，否则权益框隐藏
            rightTitle1.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            div2.setVisibility(View.GONE);
        } else {
            rightTitle1.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
            div2.setVisibility(View.VISIBLE);

            final ImageView priIcon1 = getActivity().findViewById(R.id.pri_icon_1);
            priIcon1.setTag(info.privileges.get(0).icon);
            ImageLoader.loadImage(priIcon1);
            TextView priFirstTitle1 = getActivity().findViewById(R.id.pri_first_title_1),//权益名称
                    priSecondTitle1 = getActivity().findViewById(R.id.pri_second_title_1);//权益详情
            priFirstTitle1.setText(info.privileges.get(0).name);
            priSecondTitle1.setText(info.privileges.get(0).description);

            final ImageView priIcon2 = getActivity().findViewById(R.id.pri_icon_2);
            priIcon2.setTag(info.privileges.get(1).icon);
            ImageLoader.loadImage(priIcon2);
            TextView priFirstTitle2 = getActivity().findViewById(R.id.pri_first_title_2);
            TextView priSecondTitle2 = getActivity().findViewById(R.id.pri_second_title_2);
            priFirstTitle2.setText(info.privileges.get(1).name);
            priSecondTitle2.setText(info.privileges.get(1).description);

            final LinearLayout right3Linear = getActivity().findViewById(R.id.right3Linear);
            if (info.privileges.size() == 2) {//只有两个权益的时候，第三个权益隐藏
                // INVISIBLE rather than GONE keeps the third slot's space, so two privileges stay
                // in the same positions as when three are shown.
                right3Linear.setVisibility(View.INVISIBLE);
            } else {
                right3Linear.setVisibility(View.VISIBLE);

                final ImageView priIcon3 = getActivity().findViewById(R.id.pri_icon_3);
                priIcon3.setTag(info.privileges.get(2).icon);
                ImageLoader.loadImage(priIcon3);
                TextView priFirstTitle3 = getActivity().findViewById(R.id.pri_first_title_3);
                TextView priSecondTitle3 = getActivity().findViewById(R.id.pri_second_title_3);
                priFirstTitle3.setText(info.privileges.get(2).name);
                priSecondTitle3.setText(info.privileges.get(2).description);
            }
        }
        //关于福利
        if (null == info.welfares || info.welfares.size() < 1) {//要求至少一个福利

            rightTitle2.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);

        } else {
            // An empty label hides only the section title; the welfare row itself is still shown.
            if (!CommonUtil.isEmpty(info.welfares.get(0).label)) {
                rightTitle2.setText(info.welfares.get(0).label);
                rightTitle2.setVisibility(View.VISIBLE);
            } else {
                rightTitle2.setVisibility(View.GONE);
            }
            line6.setVisibility(View.VISIBLE);
            //只取第一个福利
            final ImageView welfareIcon = getActivity().findViewById(R.id.welfare_icon);
            // Rounds the corners by drawing a 6 dp rounded rectangle and then drawing the bitmap
            // with SRC_IN, which keeps bitmap pixels only where the rectangle was painted. A null
            // bitmap leaves the icon unchanged.
            ImageLoader.loadImage(getContext(), info.welfares.get(0).icon, true, new ImageCallbacks.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String requestUrl) {
                    if (null == bitmap) {
                        return;
                    }
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    //创建一个and bitmap相同大小的bitmap
                    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(output);
                    //绘制圆角图
                    canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), CommonUtil.dpToPx(getContext(), 6), CommonUtil.dpToPx(getContext(), 6), paint);
                    paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    //绘制图片
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    welfareIcon.setImageBitmap(output);
                }
            });
            TextView welfareTitle = getActivity().findViewById(R.id.welfare_title);
            welfareTitle.setText(info.welfares.get(0).title);

            // The click reads the first welfare's url from the captured info, and it opens under a
            // fixed welfare title rather than the welfare's own title.
            line6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebParams actionInfo = new WebParams.Builder()
                            .url(info.welfares.get(0).url)
                            .title(getString(R.string.p_monthly_welfare_title))
                            .build();
                    BaseInfoUtils.toWebview(getActivity(), actionInfo);
                }
            });
        }
        //关于服务
        if (null == info.services || info.services.size() < 3) {
            rightTitle3.setVisibility(View.GONE);
            line8.setVisibility(View.GONE);
            div3.setVisibility(View.GONE);
        } else {
            rightTitle3.setVisibility(View.VISIBLE);
            line8.setVisibility(View.VISIBLE);

            final ImageView serviceIcon1 = getActivity().findViewById(R.id.service_icon_1);
            serviceIcon1.setTag(info.services.get(0).icon);
            ImageLoader.loadImage(serviceIcon1);
            TextView serviceFirstTitle1 = getActivity().findViewById(R.id.service_first_title_1),
                    serviceSecondTitle1 = getActivity().findViewById(R.id.service_second_title_1);
            serviceFirstTitle1.setText(info.services.get(0).name);
            serviceSecondTitle1.setText(info.services.get(0).description);

            final ImageView serviceIcon2 = getActivity().findViewById(R.id.service_icon_2);
            serviceIcon2.setTag(info.services.get(1).icon);
            ImageLoader.loadImage(serviceIcon2);
            TextView serviceFirstTitle2 = getActivity().findViewById(R.id.service_first_title_2),
                    serviceSecondTitle2 = getActivity().findViewById(R.id.service_second_title_2);
            serviceFirstTitle2.setText(info.services.get(1).name);
            serviceSecondTitle2.setText(info.services.get(1).description);

            final ImageView serviceIcon3 = getActivity().findViewById(R.id.service_icon_3);
            serviceIcon3.setTag(info.services.get(2).icon);
            ImageLoader.loadImage(serviceIcon3);
            TextView serviceFirstTitle3 = getActivity().findViewById(R.id.service_first_title_3),
                    serviceSecondTitle3 = getActivity().findViewById(R.id.service_second_title_3);
            serviceFirstTitle3.setText(info.services.get(2).name);
            serviceSecondTitle3.setText(info.services.get(2).description);
        }

    }

    /**
     * Sets the agreement link and the help link. Either view may be missing from the layout, so
     * each is null-checked. The help text depends on signStatus. For type 13, bindPlanButtons can
     * then replace the texts and listeners with links sent by the server.
     */
    private void bindPlanLinks(boolean signStatus, MonthlyInfo info) {
        //自动续费协议
        TextView renewPlay = getActivity().findViewById(R.id.auto_renew_plan);
        if (null != renewPlay) {
            renewPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final WebParams params = new WebParams.Builder().title(getString(R.string.p_vip_lxbyfwxy_tw)).url("https://vip.video.example/autorenewagreement-ipad.html").build();
                    BaseInfoUtils.toWebview(getActivity(), params);
                }
            });
        }
        //帮助连接
        TextView helpPlay = getActivity().findViewById(R.id.help_plan);
        if (null != helpPlay) {
            if (signStatus) {
                helpPlay.setText(getString(R.string.p_monthly_pay_help));
            } else {
                helpPlay.setText(getString(R.string.p_common_questions));
            }
            helpPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseInfoUtils.toWebview(getActivity(), new WebParams.Builder().url("https://help.video.example/m/?entry=vip-autorenew").build());
                    MonthlyTracker.clickHelp();
                }
            });
        }
        if("13".equals(autoRenewType)){
            bindPlanButtons(info, renewPlay, helpPlay);
        }
    }

    /** 两个链接按钮 */
    private void bindPlanButtons(MonthlyInfo info, TextView renewPlay, TextView helpPlay) {
        // Server links are used only when there are exactly two of them. Example: with three links
        // nothing is replaced, and the fixed links stay.
        final boolean openPlanLink =  null != info && null != info.webLinks && !info.webLinks.isEmpty() && 2 == info.webLinks.size();
        if (!openPlanLink) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final MonthlyInfo.WebLink first = info.webLinks.get(0);
        // A null first entry ends the method before the second link is checked.
        if (first == null) {return;}
        // A link replaces the default only when it has both a title and a URL. Otherwise the
        // default text and listener from bindPlanLinks remain.
        if (!TextUtils.isEmpty(first.title) && !TextUtils.isEmpty(first.url) && renewPlay != null) {
            renewPlay.setText(first.title);
            renewPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebLink(first, activity);
                }
            });
        }

        // The second server link takes the help link's place and keeps the help click tracking.
        final MonthlyInfo.WebLink second = info.webLinks.get(1);
        if (second == null) {return;}
        if (!TextUtils.isEmpty(second.title) && !TextUtils.isEmpty(second.url) && helpPlay != null) {
            helpPlay.setText(second.title);
            helpPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebLink(second, activity);
                    MonthlyTracker.clickHelp();
                }
            });
        }
    }

    /**
     * Opens the link in the web view, using the link's own title as the page title.
     */
    private void openWebLink(MonthlyInfo.WebLink first, Activity activity) {
        final WebParams params = new WebParams.Builder()
                .title(first.title)
                .url(first.url)
                .build();
        BaseInfoUtils.toWebview(activity, params);
    }

    /**
     * Depends on isType7Plan, so it has to run after bindDetailSection sets the flags. Example:
     * price "15" gives "$15" for a type-7 plan, and "15" followed by the yuan string for any other
     * plan.
     */
    private String formatPrice(String price) {
        return isType7Plan ? "$" + price : price + getString(R.string.p_rmb_yuan);
    }

    private void bindDetailSection(MonthlyDetail monthlyDetail, final MonthlyInfo.ServiceItem serviceItem) {
        final RelativeLayout detailLine = getActivity().findViewById(R.id.detail_line);
        final TextView monthDetailTitle5 = getActivity().findViewById(R.id.month_detail_title_5);
        final ImageView monthDetailTitleIcon5 = getActivity().findViewById(R.id.month_detail_title_icon5);
        View div4 = getActivity().findViewById(R.id.div4);
        // Only the first plan is used. A null detail, a null or empty plan list, or a null plan
        // object in the first entry hides the detail row and divider and skips the rest.
        if (null == monthlyDetail || null == monthlyDetail.plans || monthlyDetail.plans.size() < 1 || monthlyDetail.plans.get(0).plan == null) {
            detailLine.setVisibility(View.GONE);
            div4.setVisibility(View.GONE);
            return;
        }
        detailLine.setVisibility(View.VISIBLE);
        div4.setVisibility(View.VISIBLE);
        // The flags are recomputed on every bind, so a reload that returns a different plan type
        // does not keep the old cancel behaviour.
        if (5 == monthlyDetail.plans.get(0).plan.type) {
            isType5Plan = true;//续费计划5，需要显示通知内容
            isType7Plan = false;
        } else if (7 == monthlyDetail.plans.get(0).plan.type) {
            isType5Plan = false;
            isType7Plan = true;//为IOS自动续费
        } else {
            isType5Plan = false;
            isType7Plan = false;
        }

        // appleTip is read only for types 5 and 7; other plans leave the two text fields as they
        // were, and the three-step dialog that reads them is only reachable for these types.
        if(isType7Plan || isType5Plan){
            applePriceText = monthlyDetail.plans.get(0).appleTip.firstLine;
            applePriceSubtext = monthlyDetail.plans.get(0).appleTip.secondLine;
        }

        final TextView monthDetailSubtitle4 = getActivity().findViewById(R.id.month_detail_subtitle_4),
                monthDetailSubtitle41 = getActivity().findViewById(R.id.month_detail_subtitle_4_1);
        monthDetailSubtitle4.setText(monthlyDetail.fourthSubtitle);
        if (!CommonUtil.isEmpty(monthlyDetail.fourthSubtitleDesc)) {//添加描述
            monthDetailSubtitle41.setText(monthlyDetail.fourthSubtitleDesc);
            monthDetailSubtitle41.setVisibility(View.VISIBLE);
        } else {
            monthDetailSubtitle41.setVisibility(View.GONE);
        }

        final TextView monthDetailSubtitle1 = getActivity().findViewById(R.id.month_detail_subtitle_1);
        // Uses formatPrice, which is correct here because the plan-type flags were set just above.
        monthDetailSubtitle1.setText(formatPrice(monthlyDetail.price));
        final TextView monthDetailSubtitle5 = getActivity().findViewById(R.id.month_detail_subtitle_5);
        // The original price is shown in brackets with a strike-through only when it is non-empty.
        if(!TextUtils.isEmpty(monthlyDetail.originalPrice)){
            monthDetailSubtitle5.setText("(原价"+formatPrice(monthlyDetail.originalPrice)+")");
            monthDetailSubtitle5.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
            monthDetailSubtitle5.getPaint().setAntiAlias(true);
        }

        final TextView monthDetailSubtitle2 = getActivity().findViewById(R.id.month_detail_subtitle_2),
                monthDetailTitle21 = getActivity().findViewById(R.id.month_detail_title_2_1);
        final TextView monthDetailInfo = getActivity().findViewById(R.id.month_detail_title_2_info);

        monthDetailSubtitle2.setText(monthlyDetail.secondSubtitle);

        // amountText from the first plan takes priority; nextDeductTime is shown only when
        // amountText is empty, and the row is hidden when both are empty.
        if (!CommonUtil.isEmpty(monthlyDetail.plans.get(0).amountText)) {
            monthDetailTitle21.setText(monthlyDetail.plans.get(0).amountText);
            monthDetailTitle21.setVisibility(View.VISIBLE);
        } else {
            if (!CommonUtil.isEmpty(monthlyDetail.nextDeductTime)) {//当下次扣费时间不为空时才显示
                monthDetailTitle21.setText(monthlyDetail.nextDeductTime);
                monthDetailTitle21.setVisibility(View.VISIBLE);
            } else {
                monthDetailTitle21.setVisibility(View.GONE);
            }
        }

        // 下期扣费信息 不为空 全部展示
        if (!CommonUtil.isEmpty(monthlyDetail.nextDeductInfo)) {
            monthDetailInfo.setVisibility(View.VISIBLE);
            monthDetailInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View contentView = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_result, null);
                    if (null != contentView) {
                        dialog = PayDialog.createWithView(getActivity(), contentView);
                        dialog.show();
                        TextView dialogTitle = contentView.findViewById(R.id.dialog_title);
                        TextView contentText1 = contentView.findViewById(R.id.content_txt_1);
                        dialogTitle.setText(getString(R.string.p_next_deduct_date));
                        // The click reads nextDeductInfo from the detail captured at bind time,
                        // not from a later reload.
                        contentText1.setText(monthlyDetail.nextDeductInfo);
                        TextView closeTxt = contentView.findViewById(R.id.close_button);
                        closeTxt.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialogs();
                            }
                        });
                    }
                }
            });
        } else {// 下期扣费信息为空 则不展示
            monthDetailInfo.setVisibility(View.GONE);
        }

        final TextView monthDetailSubtitle3 = getActivity().findViewById(R.id.month_detail_subtitle_3);
        //协议 一直展示
        monthDetailSubtitle3.setText(monthlyDetail.plans.get(0).plan.name);
        // Only plans that are neither type 5 nor type 7 get the arrow and a link to the deduction
        // rules. Type 13 then removes the arrow again and installs an empty listener, which
        // replaces the first one, so a tap there does nothing.
        if (!isType5Plan && !isType7Plan) {//不是5或7类型，显示协议的箭头和链接
            Drawable arrow = getResources().getDrawable(R.drawable.p_arrow_14);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            monthDetailSubtitle3.setCompoundDrawables(null, null, arrow, null);
            monthDetailSubtitle3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDeductRule();
                    MonthlyTracker.clickDeductRule();
                }
            });
           if("13".equals(autoRenewType)){
                monthDetailSubtitle3.setCompoundDrawables(null,null,null,null);
                monthDetailSubtitle3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
        // The subscription notice needs all three: a type-5 plan, a serviceItem whose icon goes
        // into the tag, and a non-empty notice, which is formatted into a string resource.
        // Otherwise the notice text and icon are hidden.
        if (isType5Plan && null != serviceItem && !CommonUtil.isEmpty(monthlyDetail.subscriptionNotice)) {//类型5且有通知
            monthDetailTitle5.setVisibility(View.VISIBLE);
            monthDetailTitleIcon5.setVisibility(View.VISIBLE);
            monthDetailTitleIcon5.setTag(serviceItem.icon);
            ImageLoader.loadImage(monthDetailTitleIcon5);
            monthDetailTitle5.setText(getString(R.string.p_monthly_ios_sub_notice, monthlyDetail.subscriptionNotice));//不为空的时候设置
        } else {
            monthDetailTitle5.setVisibility(View.GONE);
            monthDetailTitleIcon5.setVisibility(View.GONE);
        }

    }

    /**
     * 跳转到扣费规则页面
     */
    private void openDeductRule() {
        // The deduction-rule fragment receives the renewal type under the key "vipType" and is
        // shown through the base class's showFragment.
        final PayBaseFragment fragment = new MonthlyDeductRuleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vipType", autoRenewType);
        fragment.setArguments(bundle);
        showFragment(fragment, true, false);
    }

    @Override
    public void showPayTypeDialog(List<BindPayInfo.PayType> payTypeList) {
        // Each option view carries the id of its matching pay type in its tag, and that id is
        // passed to bindPhoneNumber together with the code 3 or 2. If the list has no entry for an
        // option, its tag stays null and a tap passes null.
        View contentView = View.inflate(getActivity(), R.layout.p_monthly_choose_bind_pay_type_dialog, null);
        if (null != contentView) {
            dialog = PayDialog.createWithView(getActivity(), contentView);
            dialog.show();
            TextView closeButton = contentView.findViewById(R.id.close_button);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                }
            });
            TextView zhiFuBaoPayTxt = contentView.findViewById(R.id.pay_type_zhifubao);
            zhiFuBaoPayTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dismissDialogs();
                    bindPhoneNumber((String) v.getTag(), 3);
                    //DOCUMENT-绑定证件 选择支付宝 点击
                    MonthlyTracker.clickPayType(3);
                }
            });
            TextView weixinPayTxt = contentView.findViewById(R.id.pay_type_weixin);
            weixinPayTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dismissDialogs();
                    bindPhoneNumber((String) v.getTag(), 2);
                    //DOCUMENT-绑定证件 选择微信 点击
                    MonthlyTracker.clickPayType(2);
                }
            });
            if (payTypeList != null && payTypeList.size() > 0) {
                for (int i = 0; i < payTypeList.size(); i++) {
                    // Matching is on the exact payType literals. If a literal appears more than
                    // once, the later entry's id wins.
                    if ("WECHATAPPV3DUT".equals(payTypeList.get(i).payType)) {
                        weixinPayTxt.setTag(payTypeList.get(i).id);
                    } else if ("ALIDUTBIND".equals(payTypeList.get(i).payType)) {
                        zhiFuBaoPayTxt.setTag(payTypeList.get(i).id);
                    }
                }
            }
        }
    }

    /**
     * Used for type 7. Confirming dismisses the dialog and calls cancelAutoRenew with an empty
     * number.
     */
    private void showSimpleCancelDialog() {
        View contentView = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_simple, null);
        if (null != contentView) {
            dialog = PayDialog.createWithView(getActivity(), contentView);
            dialog.show();
            TextView noVipButton = contentView.findViewById(R.id.no_button);
            noVipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                    MonthlyTracker.clickSimpleCancelNo();
                }
            });
            TextView yesVipButton = contentView.findViewById(R.id.ok_button);
            yesVipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                    cancelAutoRenew("");
                    MonthlyTracker.clickSimpleCancelOk();
                }
            });
        }
    }

    @Override
    public void showCancelDialog(final CancelDialogModel cancelDialogModel) {
        // The layout depends on data.type: 3 shows one line of text, 13 shows six texts and three
        // images, and 14 shows the carousel. Any other type leaves contentView null, so no dialog
        // appears, while the loading shown by onRenewAction is left to the base class.
        View contentView = null;
        if (cancelDialogModel.data.type == 3) {//展示确认解约的内容
            contentView = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_price, null);
            TextView content1Txt = contentView.findViewById(R.id.content);
            content1Txt.setText(cancelDialogModel.data.content.text1);
        } else if(cancelDialogModel.data.type == 13){
            contentView = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_privilege, null);

            final TextView title1Txt = contentView.findViewById(R.id.title1);
            final TextView title2Txt = contentView.findViewById(R.id.title2);
            final TextView title3Txt = contentView.findViewById(R.id.title3);
            final TextView title4Txt = contentView.findViewById(R.id.title4);
            final TextView title5Txt = contentView.findViewById(R.id.title5);
            final TextView title6Txt = contentView.findViewById(R.id.title6);
            title1Txt.setText(cancelDialogModel.data.content.text1);
            title2Txt.setText(cancelDialogModel.data.content.text2);
            title3Txt.setText(cancelDialogModel.data.content.text3);
            title4Txt.setText(cancelDialogModel.data.content.text4);
            title5Txt.setText(cancelDialogModel.data.content.text5);
            title6Txt.setText(cancelDialogModel.data.content.text6);

            final ImageView img1 = contentView.findViewById(R.id.img1);
            final ImageView img2 = contentView.findViewById(R.id.img2);
            final ImageView img3 = contentView.findViewById(R.id.img3);
            img1.setTag(cancelDialogModel.data.content.image1);
            ImageLoader.loadImage(img1);
            img2.setTag(cancelDialogModel.data.content.image2);
            ImageLoader.loadImage(img2);
            img3.setTag(cancelDialogModel.data.content.image3);
            ImageLoader.loadImage(img3);
        } else if (cancelDialogModel.data.type == 14) {//展示多种权益供用户决策
            contentView = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_content, null);
            bindCancelContentDialog(contentView, cancelDialogModel);
        }
        // Both buttons set handler to null, which ends the type-14 carousel because MessageHandler
        // cannot reschedule through a null field.
        if (null != contentView) {
            dialog = PayDialog.createWithView(getActivity(), contentView);
            dialog.show();
            // Despite its variable name, no_button here keeps the subscription; only ok_button
            // goes on to cancel.
            TextView yesVipButton = contentView.findViewById(R.id.no_button);
            yesVipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                    MonthlyTracker.clickKeepSign(cancelDialogModel.data.id);
                    if (null != handler) {
                        handler = null;
                    }
                }
            });
            TextView noVipButton = contentView.findViewById(R.id.ok_button);
            noVipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                    // Confirming goes through cancelSubscription, not cancelAutoRenew, so the
                    // presenter's requestCancel is used for the non-5/7 plans.
                    cancelSubscription();//额外处理苹果解约
                    MonthlyTracker.clickConfirmCancel(cancelDialogModel.data.id);
                    if (null != handler) {
                        handler = null;
                    }
                }
            });
        }
    }

    @Override
    public void cancelSubscription() {//特殊处理苹果解约
        // Plan types 5 and 7 cannot be cancelled from here, so the user is shown the three-step
        // instructions instead.
        if (isType7Plan || isType5Plan) {
            showThreeStepDialog();
        } else {
            presenter.requestCancel(autoRenewType);
        }
    }

    @Override
    public void showGotPrivilegeDialog(final CancelDialogModel model) {
        // Each of the two benefit blocks is shown only when all four of its texts are non-empty.
        // One empty text hides the whole block.
        View contentView = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_got_privilege, null);
        if (null != contentView) {
            //标题
            TextView contentTitleTxt = contentView.findViewById(R.id.content_title);
            contentTitleTxt.setText(model.data.content.text1);
            //权益1
            RelativeLayout content1 = contentView.findViewById(R.id.content1);
            if(!TextUtils.isEmpty(model.data.content.text2)
                    && !TextUtils.isEmpty(model.data.content.text3)
                    && !TextUtils.isEmpty(model.data.content.text4)
                    && !TextUtils.isEmpty(model.data.content.text5)){
                content1.setVisibility(View.VISIBLE);
                final TextView title1Txt = contentView.findViewById(R.id.title1);
                final TextView title2Txt = contentView.findViewById(R.id.title2);
                final TextView title3Txt = contentView.findViewById(R.id.title3);
                final TextView title4Txt = contentView.findViewById(R.id.title4);
                title1Txt.setText(model.data.content.text2);
                title2Txt.setText(model.data.content.text3);
                title3Txt.setText(model.data.content.text4);
                title4Txt.setText(model.data.content.text5);
            }else{
                content1.setVisibility(View.GONE);
            }
            //权益2
            RelativeLayout content2 = contentView.findViewById(R.id.content2);
            if(!TextUtils.isEmpty(model.data.content.text6)
                    && !TextUtils.isEmpty(model.data.content.text7)
                    && !TextUtils.isEmpty(model.data.content.text8)
                    && !TextUtils.isEmpty(model.data.content.text9)){
                content2.setVisibility(View.VISIBLE);
                final TextView title5Txt = contentView.findViewById(R.id.title5);
                final TextView title6Txt = contentView.findViewById(R.id.title6);
                final TextView title7Txt = contentView.findViewById(R.id.title7);
                final TextView title8Txt = contentView.findViewById(R.id.title8);
                title5Txt.setText(model.data.content.text6);
                title6Txt.setText(model.data.content.text7);
                title7Txt.setText(model.data.content.text8);
                title8Txt.setText(model.data.content.text9);
            }else{
                content2.setVisibility(View.GONE);
            }
            //显示对话框
            dialog = PayDialog.createWithView(getActivity(), contentView);
            dialog.show();
            TextView yesVipButton = contentView.findViewById(R.id.no_button);
            yesVipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                    // Keeping the subscription is reported to the presenter with keepAutoRenew;
                    // the other dialogs only dismiss on keep.
                    presenter.keepAutoRenew(autoRenewType);
                    MonthlyTracker.clickKeepSign(model.data.id);
                }
            });
            TextView noVipButton = contentView.findViewById(R.id.ok_button);
            noVipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                    // Confirming passes data.id as the number, so the presenter's cancel request
                    // carries this dialog's id.
                    cancelAutoRenew(model.data.id);
                    MonthlyTracker.clickConfirmCancel(model.data.id);
                }
            });
        }
    }

    @Override
    public void cancelAutoRenew(String no) {
        // Same plan-type rule as cancelSubscription, but the other plans go to
        // presenter.cancelAutoRenew with the number, not requestCancel.
        if (isType7Plan || isType5Plan) {
            showThreeStepDialog();
        } else {
            presenter.cancelAutoRenew(autoRenewType, no);
        }
    }

    /**
     * 解约三步骤
     */
    private void showThreeStepDialog() {
        // Shows the two tip lines copied in bindDetailSection; a null or empty value is shown as
        // empty text.
        View contentView = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_three, null);
        if (null != contentView) {
            dialog = PayDialog.createWithView(getActivity(), contentView);
            dialog.show();
            TextView applePriceTxt = contentView.findViewById(R.id.apple_content_1);
            applePriceTxt.setText(!TextUtils.isEmpty(applePriceText) ? applePriceText : "");
            TextView applePriceSubtext1 = contentView.findViewById(R.id.apple_content_2);
            applePriceSubtext1.setText(!TextUtils.isEmpty(applePriceSubtext) ? applePriceSubtext : "");
            TextView toCloseTxt = contentView.findViewById(R.id.to_close_btn);
            toCloseTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                }
            });
        }
    }

    @Override
    public void showCancelResult(final String no) {
        // The result can arrive after the page is closed, so nothing is shown for a missing or
        // finishing activity.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        View contentView = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_result, null);
        if (null != contentView) {
            dialog = PayDialog.createWithView(getActivity(), contentView);
            dialog.show();
            // Not cancelable, so the close button is the only way out, and that button reloads the
            // page to show the new sign state.
            dialog.setCancelable(false);
            TextView closeTxt = contentView.findViewById(R.id.close_button);
            closeTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                    presenter.loadMonthlyInfo(autoRenewType);//重新刷新页面
                    MonthlyTracker.closeCancelResult(no);
                }
            });
        }
    }

    /**
     * Builds the type-14 carousel: the content title comes from text4, and three pages share one
     * unit layout, each opening its own link. The handler is created before the pager listener and
     * adapter because both post messages to it. The first auto-advance is then scheduled three
     * seconds after binding.
     */
    private void bindCancelContentDialog(View contentView, final CancelDialogModel model) {

        TextView contentTitleTxt = contentView.findViewById(R.id.content_title);
        contentTitleTxt.setText(model.data.content.text4);
        titleView = contentView.findViewById(R.id.title);
        handler = new MonthlyManagerFragment.MessageHandler(this);
        contentPager = contentView.findViewById(R.id.content_pager);
        dotView1 = contentView.findViewById(R.id.dot1);
        dotView2 = contentView.findViewById(R.id.dot2);
        dotView3 = contentView.findViewById(R.id.dot3);
        final View page1 = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_content_unit, null);
        final View page2 = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_content_unit, null);
        final View page3 = View.inflate(getActivity(), R.layout.p_monthly_cancel_dialog_content_unit, null);

        page1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialogs();
                // Each page dismisses the dialog before opening its link type and URL, so the link
                // does not open behind the dialog.
                WebLinkLauncher.open(getContext(), model.data.content.firstLinkType, model.data.content.firstLinkUrl);
            }
        });
        page2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialogs();
                WebLinkLauncher.open(getContext(), model.data.content.secondLinkType, model.data.content.secondLinkUrl);
            }
        });
        page3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialogs();
                WebLinkLauncher.open(getContext(), model.data.content.thirdLinkType, model.data.content.thirdLinkUrl);
            }
        });

        final ImageView img1 = page1.findViewById(R.id.img);
        final ImageView img2 = page2.findViewById(R.id.img);
        final ImageView img3 = page3.findViewById(R.id.img);
        // Same rounding as the welfare icon, with 4 dp corners, applied separately to each of the
        // three page images. A null bitmap leaves that image empty.
        ImageLoader.loadImage(getContext(), model.data.content.image1, true, new ImageCallbacks.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String requestUrl) {
                if (null == bitmap) {
                    return;
                }
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                //创建一个and bitmap相同大小的bitmap
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                //绘制圆角图
                canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), CommonUtil.dpToPx(getContext(), 4), CommonUtil.dpToPx(getContext(), 4), paint);
                paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                //绘制图片
                canvas.drawBitmap(bitmap, 0, 0, paint);
                img1.setImageBitmap(output);
            }
        });
        ImageLoader.loadImage(getContext(), model.data.content.image2, true, new ImageCallbacks.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String requestUrl) {
                if (null == bitmap) {
                    return;
                }
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                //创建一个and bitmap相同大小的bitmap
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                //绘制圆角图
                canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), CommonUtil.dpToPx(getContext(), 4), CommonUtil.dpToPx(getContext(), 4), paint);
                paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                //绘制图片
                canvas.drawBitmap(bitmap, 0, 0, paint);
                img2.setImageBitmap(output);
            }
        });
        ImageLoader.loadImage(getContext(), model.data.content.image3, true, new ImageCallbacks.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String requestUrl) {
                if (null == bitmap) {
                    return;
                }
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                //创建一个and bitmap相同大小的bitmap
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                //绘制圆角图
                canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), CommonUtil.dpToPx(getContext(), 4), CommonUtil.dpToPx(getContext(), 4), paint);
                paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                //绘制图片
                canvas.drawBitmap(bitmap, 0, 0, paint);
                img3.setImageBitmap(output);
            }
        });

        final List<View> list = new ArrayList<View>();
        list.add(page1);
        list.add(page2);
        list.add(page3);
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int currentItem) {
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = currentItem;
                // The pager position can be any value up to Integer.MAX_VALUE, so it is reduced to
                // a page index. Example: position 7 gives 7 % 3 = 1, which selects text2. The
                // negative branch would map -1 to 2.
                int count = currentItem % list.size();
                if (count < 0) {
                    count = count + list.size();
                }

                String title = "";
                if (count == 0) {
                    title = model.data.content.text1;
                } else if (count == 1) {
                    title = model.data.content.text2;
                } else if (count == 2) {
                    title = model.data.content.text3;
                }

                // With an empty title, msg.obj stays null and the handler keeps the current title
                // but still moves the indicator.
                if (!TextUtils.isEmpty(title)) {
                    msg.obj = title;
                }

                if (null != handler) {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动时不轮播，也不重启轮播
                Message msg = new Message();
                // Dragging sends 2, which only cancels the pending advance. Settling sends 3,
                // which schedules the next advance three seconds later. Idle sends nothing, so a
                // drag that ends without settling leaves the carousel paused.
                switch (state) {
                    //无滑动状态
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    //正在滑动状态
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        msg.what = 2;
                        if (null != handler) {
                            handler.sendMessage(msg);
                        }
                        break;
                    //自动滑动至初始位置的状态
                    case ViewPager.SCROLL_STATE_SETTLING:
                        msg.what = 3;
                        if (null != handler) {
                            handler.sendMessage(msg);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        ContentPagerAdapter adapter = new MonthlyManagerFragment.ContentPagerAdapter(list);
        contentPager.setAdapter(adapter);
        // Starts at position 0, and auto-advance counts up from there through the handler's
        // currentPage.
        contentPager.setCurrentItem(0);
        final Message msg = new Message();
        msg.what = 1;
        // First auto-advance after 3000 ms. Each advance then reschedules itself with the same
        // delay.
        handler.sendMessageDelayed(msg, 3000);

        // Set directly because selecting page 0 at start does not go through onPageSelected.
        titleView.setText(model.data.content.text1);
    }

    private void updateIndicator(int currentItem, int totalCount) {
        if (null == dotView1 || null == dotView2 || null == dotView3) {
            return;
        }
        // Same reduction as in onPageSelected. Example: currentItem 4 with 3 pages gives 1, so the
        // second dot is the active one.
        int count = currentItem % totalCount;
        if (count < 0) {
            count = count + totalCount;
        }

        // The active dot is 10 dp wide with the line drawable; every other dot is 5 dp wide with
        // the point drawable.
        int point = R.drawable.p_draw_5dp_cccccc;
        int line = R.drawable.p_draw_5dp_dab176;

        RelativeLayout.LayoutParams dotParams1 = (RelativeLayout.LayoutParams) dotView1.getLayoutParams();
        if (count == 0) {
            dotParams1.width = CommonUtil.dpToPx(getContext(), 10);
            dotView1.setLayoutParams(dotParams1);
            dotView1.setBackgroundResource(line);
        } else {
            dotParams1.width = CommonUtil.dpToPx(getContext(), 5);
            dotView1.setLayoutParams(dotParams1);
            dotView1.setBackgroundResource(point);
        }

        RelativeLayout.LayoutParams dotParams2 = (RelativeLayout.LayoutParams) dotView2.getLayoutParams();
        if (count == 1) {
            dotParams2.width = CommonUtil.dpToPx(getContext(), 10);
            dotView2.setLayoutParams(dotParams2);
            dotView2.setBackgroundResource(line);
        } else {
            dotParams2.width = CommonUtil.dpToPx(getContext(), 5);
            dotView2.setLayoutParams(dotParams2);
            dotView2.setBackgroundResource(point);
        }

        RelativeLayout.LayoutParams dotParams3 = (RelativeLayout.LayoutParams) dotView3.getLayoutParams();
        if (count == 2) {
            dotParams3.width = CommonUtil.dpToPx(getContext(), 10);
            dotView3.setLayoutParams(dotParams3);
            dotView3.setBackgroundResource(line);
        } else {
            dotParams3.width = CommonUtil.dpToPx(getContext(), 5);
            dotView3.setLayoutParams(dotParams3);
            dotView3.setBackgroundResource(point);
        }
    }

    @Override
    public boolean interceptsBackPress() {
        return true;
    }

    /**
     * Reports Integer.MAX_VALUE pages so the user can keep swiping forward, and maps every
     * position onto the same three views. destroyItem does nothing, so views are never removed by
     * the adapter; they are moved instead.
     */
    private class ContentPagerAdapter extends PagerAdapter {

        private List<View> items = new ArrayList<View>();

        public ContentPagerAdapter(List<View> list) {
            items = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // With fewer than two items, instantiateItem returns null and posts nothing.
            if (null != items && items.size() > 1) {
                int count = position % items.size();
                if (count < 0) {
                    count = count + items.size();
                }
                // Always true after the reduction above.
                if (count < items.size()) {
                    view = items.get(count);

                    // The view is attached through message 5 instead of here. The handler removes
                    // it from any previous parent first, because the same three views are reused
                    // for every position.
                    if (null != handler) {
                        Message message = new Message();
                        message.what = 5;
                        message.obj = view;
                        handler.sendMessage(message);
                    }
                }
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }
    }

    /**
     * Runs the carousel. Message 1 advances and reschedules, 2 only pauses, 3 reschedules, 4
     * records the selected page and updates title and dots, and 5 attaches a page view. getOwner
     * can return null, and then the message is ignored.
     */
    protected static class MessageHandler extends WeakHandler<MonthlyManagerFragment> {

        /**
         * Advanced by one on message 1 and overwritten with the selected position on message 4, so
         * swipes and auto-advance share one counter.
         */
        private int currentPage;

        private MessageHandler(final MonthlyManagerFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            MonthlyManagerFragment fragment = getOwner();
            if (null == fragment || !fragment.isAdded()) {
                return;
            }
            try {
                if (null == fragment.getActivity() || fragment.getActivity().isFinishing()) {
                    return;
                }
                // Every message first cancels a pending advance. At most one message 1 is
                // therefore pending at any time, and a message that schedules nothing, such as 2,
                // acts as a pause.
                if (null != fragment.handler && fragment.handler.hasMessages(1)) {
                    fragment.handler.removeMessages(1);
                }
                switch (msg.what) {
                    case 1:
                        currentPage++;
                        if (null != fragment.contentPager) {
                            // setCurrentItem triggers onPageSelected, which posts message 4 with
                            // the same position, so the title and dots follow the auto-advance.
                            fragment.contentPager.setCurrentItem(currentPage);
                        }

                        if (null != fragment.handler) {
                            fragment.handler.sendEmptyMessageDelayed(1, 3000);
                        }
                        break;
                    case 3:
                        if (null != fragment.handler) {
                            fragment.handler.sendEmptyMessageDelayed(1, 3000);
                        }
                        break;
                    case 4:
                        currentPage = msg.arg1;
                        if (null != fragment.titleView) {
                            if (msg.obj instanceof String) {
                                String content = String.valueOf(msg.obj);
                                fragment.titleView.setText(content);
                            }
                        }
                        // The page count is fixed at 3, matching the three pages built in
                        // bindCancelContentDialog.
                        fragment.updateIndicator(currentPage, 3);
                        break;
                    case 5:
                        if (null != fragment.contentPager && msg.obj instanceof View) {
                            View view = (View) msg.obj;
                            // A view can have only one parent, so it is detached from the old one
                            // before being added to the pager.
                            ViewParent viewParent = view.getParent();
                            if (null != viewParent) {
                                ViewGroup viewGroup = (ViewGroup) viewParent;
                                viewGroup.removeView(view);
                            }
                            fragment.contentPager.addView(view);
                        }
                    default:
                        break;
                }
            } catch (Exception e) {
                // Exceptions in any message are logged and not rethrown, so one failing page
                // update cannot stop the message loop.
                PayLog.logException(e);
            }
        }
    }

}
