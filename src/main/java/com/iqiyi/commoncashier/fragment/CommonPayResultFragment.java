/*
 * Shows the cashier's payment-result screen. It reads a pay result parcel and a URI from its
 * arguments and builds a presenter. It fills in the paid and discounted amounts, a themed complete
 * button and a success icon. On resume it asks the presenter to load, fades in a dimmed backdrop
 * and refreshes the views. The presenter answers through updateAdInfo, which either lists ads or
 * centers the result block and closes the screen after two seconds. The complete tap, the back
 * press and the auto-close each call finishWithState with the same result and code 610001.
 */
package com.iqiyi.commoncashier.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.util.AnimationUtil;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ChannelUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.MoneyFormatter;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.ResourceUtil;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.adapter.AdSpaceAdapter;
import com.iqiyi.commoncashier.contract.PayResultContract;
import com.iqiyi.commoncashier.model.AdInfo;
import com.iqiyi.commoncashier.model.BasicTheme;
import com.iqiyi.commoncashier.tracker.PayEventTracker;
import com.iqiyi.commoncashier.presenter.CashierInfoPresenter;
import com.iqiyi.commoncashier.service.ThemeLoader;
import com.iqiyi.payment.model2.PayResultParcel;

public class CommonPayResultFragment extends CommonBaseFragment implements PayResultContract.View2{

    /**
     * Set by initStyle in onViewCreated, so it is ready before onResume reads mainColor and
     * successPicName.
     */
    private BasicTheme theme;
    /**
     * Belongs to the activity, not this fragment's view. It is looked up lazily and shared by the
     * backdrop fade and the exit animation.
     */
    private LinearLayout topTransparentLayout;
    private PayResultParcel payResult;
    /**
     * Created only when arguments exist. onResume calls loadInfo without a null check, so the
     * fragment must be built through newInstance.
     */
    private PayResultContract.PayResultPresenter presenter;
    private Uri uri;
    private AdSpaceAdapter adAdapter;
    /**
     * The keys written here must match the ones read in onViewCreated. The URI string is stored
     * under uri_data and later recovered through BundleUtil.
     */
    public static CommonPayResultFragment newInstance(PayResultParcel payResult,  String uriData) {
        CommonPayResultFragment fragment = new CommonPayResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg.common.pay.result", payResult);
        args.putString("uri_data", uriData);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_common_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because updateResultViews and the ad branch read theme fields.
        initStyle();
        Bundle args = getArguments();
        if(args != null) {
            payResult = (PayResultParcel)args.getParcelable("arg.common.pay.result");
            uri = BundleUtil.getUriFromBundle(args);
            presenter = new CashierInfoPresenter(getActivity(), this, uri);

        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtil.createEnterAnimation();
        } else {
            // The exit animation can run before startBackgroundFade has found the backdrop, so it
            // is looked up here as well.
            if(topTransparentLayout == null) {
                topTransparentLayout = (LinearLayout)getActivity().findViewById(R.id.p_top_transparent_layout);
            }
            // Clears the dim backdrop so it does not stay on screen while the fragment slides out.
            topTransparentLayout.setBackgroundColor(Color.TRANSPARENT);
            return AnimationUtil.createExitAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load is started before the views are filled. Its answer arrives later through
        // updateAdInfo.
        presenter.loadInfo();
        startBackgroundFade();
        updateResultViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payResult != null) {
            // Skipped when no result was passed. The channel falls back to an empty string.
            PayEventTracker.trackStay(String.valueOf(visibleDuration), ChannelUtil.getChannelOrDefault(""), payResult.getPartner());
        }
    }

    private void initStyle() {
        theme = ThemeLoader.loadBasicTheme();
    }

    protected void updateResultViews() {
        TextView payTv;
        if (payResult != null) {
            PayEventTracker.trackShow(ChannelUtil.getChannelOrDefault(""), payResult.getPayType(), payResult.getPartner());
            payTv = (TextView) findView(R.id.p_pay_money_tv);
            String price = payResult.getFee();
            if (!CommonUtil.isEmpty(price)) {
                // The fee string goes to MoneyFormatter with 100.0 as the unit factor, and the
                // yuan suffix is appended. An empty fee hides the view instead.
                payTv.setText(MoneyFormatter.formatAmount(price, 100.0)+ getString(R.string.p_rmb_yuan));
                payTv.setVisibility(View.VISIBLE);
            }else{
                payTv.setVisibility(View.GONE);
            }
            payTv = (TextView) findView(R.id.p_off_money_tv);
            price = payResult.getOffPrice();
            if (!CommonUtil.isEmpty(price)) {
                // The formatted discount is inserted into an HTML string resource, so the markup
                // in that resource is rendered.
                payTv.setText(Html.fromHtml(getString(R.string.p_pay_off_price,MoneyFormatter.formatAmount(price, 100.0))));
                payTv.setVisibility(View.VISIBLE);
            }else{
                payTv.setVisibility(View.GONE);
            }
        }

        // Runs even without a result. In that case the click passes null to finishWithState and
        // skips the click tracking.
        payTv = (TextView) findView(R.id.p_complete_tv);
        payTv.setTextColor(ParseUtil.parseColor(theme.mainColor));
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (payResult != null) {
                    PayEventTracker.trackCompleteClick(payResult.getPayType(), ChannelUtil.getChannelOrDefault("") , payResult.getPartner());
                }
                finishWithState(payResult, 610001);
            }
        });

        ImageView successImg = (ImageView) getActivity().findViewById(R.id.success_icon);
        if(successImg != null) {

            // A positive id means the theme's picture name resolved to a drawable. Otherwise
            // p_loading_3 is used.
            int resDrawableId = ResourceUtil.getDrawableId(theme.successPicName);
            if(resDrawableId > 0) {
                successImg.setImageResource(resDrawableId);
            }else{
                successImg.setImageResource(R.drawable.p_loading_3);
            }


        }
    }

    @Override
    public void updateAdInfo(AdInfo ad) {

        // An ad with an empty item list counts as no ad.
        boolean hasAd = (ad != null && !ad.items.isEmpty());

        if(hasAd) {
            RelativeLayout mid_rel_layout = (RelativeLayout) findView(R.id.notice_Rel);
            mid_rel_layout.setVisibility(View.VISIBLE);
            showAdSpace(ad);
        }else{
            RelativeLayout mid_rel_layout = (RelativeLayout) findView(R.id.mid_rel);
            if(mid_rel_layout != null) {
                // Copies the current layout params and only adds a centering rule, so the other
                // size settings are kept.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mid_rel_layout.getLayoutParams());
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mid_rel_layout.setLayoutParams(params);
                // The Handler binds to the calling thread's looper. The screen then closes on its
                // own 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithState(payResult, 610001);
                    }
                }, 2000);

            }
        }
    }

    @Override
    public String getOrderCode() {
        // Returns an empty string rather than null when no result exists.
        return (payResult != null) ? payResult.getOrderCode(): "";
    }

    @Override
    public void setPresenter(PayResultContract.PayResultPresenter presenter) {
        // A null presenter is ignored, so the one built in onViewCreated stays in place.
        if(presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public boolean interceptsBackPress() {
        // Back is always consumed and routed to onBackIntercepted, so it finishes with the result
        // code instead of a plain pop.
        return true;
    }

    @Override
    public void onBackIntercepted() {
        finishWithState(payResult, 610001);
    }

    private void showAdSpace(AdInfo ad) {
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.ad_space_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is kept across calls. Each call gives it the new ad and pay info, then sets
        // it on the list again.
        if (adAdapter == null) {
            adAdapter = new AdSpaceAdapter(getActivity());
        }
        adAdapter.setResult(ad);
        adAdapter.setCommonStyle(true);
        adAdapter.setPayInfo(payResult);
        recyclerView.setAdapter(adAdapter);

    }

    private void startBackgroundFade() {
        // Runs only while the backdrop is not yet cached. Later resumes, or a resume after the
        // exit animation cached it, skip the fade.
        if(topTransparentLayout == null) {
            topTransparentLayout = (LinearLayout)getActivity().findViewById(R.id.p_top_transparent_layout);
            topTransparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback fires 500 ms later, by which time the fragment may be gone, so
                    // it checks that the view is still alive. It then applies the dim color and
                    // fades it in from alpha 0 to 1 over 500 ms.
                    if(isViewAlive()) {
                        topTransparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
                        alpha.setDuration(500);
                        topTransparentLayout.startAnimation(alpha);
                    }
                }
            },500);

        }
    }

}
