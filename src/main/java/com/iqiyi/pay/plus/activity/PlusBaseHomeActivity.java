/*
 * Shared shell for the plus home screens. It binds the title bar, scroll view, footer and
 * empty/loading layouts, and drives loading through two abstract hooks. onCreate runs initViews,
 * readArguments, handleIntentUri and loadData(true) in that order, so the subclass sees the
 * restored fc code and may override it from the link before the first load. Later resumes reload
 * while needRefresh is set, and onClick dispatches taps on the title icons and the empty layout.
 */
package com.iqiyi.pay.plus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.base.PayBaseActivity;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.basefinance.widget.ptr.PtrUtils;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.view.HomeFooterView;
import com.iqiyi.pay.plus.view.HomeScrollView;
import com.iqiyi.pay.plus.view.MorePopupFactory;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;

import java.util.Map;

/**
 * 包含Title 和点击“更多”时的弹框
 */
public abstract class PlusBaseHomeActivity extends PayBaseActivity implements View.OnClickListener {
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView titleText;

    public View titleMask;
    public TextView emptyText;
    public View emptyLayout;
    public View loadingView;

    public HomeScrollView scrollView;
    public HomeFooterView footerView;
    public PopupWindow morePopup;

    /**
     * Scroll distance in pixels over which the title mask goes from transparent to opaque; set in
     * readArguments.
     */
    public float titleAlphaScale;
    public String fcCode = "";
    /**
     * False until the first onResume, so the load started in onCreate is not repeated straight
     * away.
     */
    public boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f_plus_activity_home);

        Intent intent = getIntent();
        // Without an intent there is nothing to read the fc code from, so the screen closes before
        // any view is bound.
        if (intent == null) {
            finish();
            return;
        }

        Uri data = intent.getData();
        initViews();
        readArguments(savedInstanceState);
        handleIntentUri(data);
        loadData(true);
    }


    public void initViews() {
        bindTitleViews();

        bindFooterView();
        bindScrollView();
        bindEmptyViews();
    }

    public void bindTitleViews() {
        titleMask = findViewById(R.id.title_mask);
        titleText = (TextView) findViewById(R.id.tv_plus_title);
        leftIcon = (ImageView) findViewById(R.id.iv_plus_title_left);
        leftIcon.setOnClickListener(this);
        rightIcon = (ImageView) findViewById(R.id.iv_plus_title_right);
        rightIcon.setOnClickListener(this);
    }

    public void bindFooterView() {
        footerView = (HomeFooterView) findViewById(R.id.home_footer);
    }

    public void bindEmptyViews() {
        emptyText = (TextView) findViewById(R.id.phoneEmptyText);
        emptyLayout = findViewById(R.id.rl_empty_layout);
        loadingView = findViewById(R.id.rl_empty_loading);
        emptyLayout.setOnClickListener(this);
    }

    public void showLoadingState() {
        showLoadingView();
        showLoadingDialog();
    }

    public void showMorePopup(Map<String, String> list, View arrowAnchor, View.OnClickListener listener) {
        // The x offset puts the popup's left edge 135dp in from the right edge of the title mask.
        // With a 1080px mask at 3x density, 135dp is 405px and the offset is 675.
        int centerX = CommonUtils2.dp2px(this, 135);
        int p_100dp = titleMask.getWidth() - centerX;
        // An existing popup is shown again as it is, so list and listener only take effect when it
        // is created; dismissMorePopup clears it so the next call builds a new one.
        if (morePopup != null) {
            morePopup.showAsDropDown(titleMask, p_100dp, 0);
            VdsAgent.showAsDropDown(morePopup, titleMask, p_100dp, 0);
        } else {
            morePopup = MorePopupFactory.create(this, list, titleMask, p_100dp, listener);
        }
    }

    public void dismissMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
            morePopup = null;
        }
    }

    public void showLoadFailed() {
        // The text tells whether the network is down or the load failed; the footer is hidden
        // either way.
        boolean isConnected = CommonUtils2.isNetworkAvailable(this);
        if (!isConnected) {
            emptyText.setText(getString(R.string.p_loading_data_not_network));
        } else {
            emptyText.setText(getString(R.string.p_loading_data_fail));
        }
        emptyLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        // Leaves the empty layout untouched; after a failure, showLoadFailed is called afterwards
        // to show it.
        dismissDialogs();
        loadingView.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
    }

    public boolean isEmptyShown() {
        return emptyLayout.getVisibility() == View.VISIBLE;
    }

    public HomeFooterView getFooterView() {

        return footerView;
    }

    public void bindScrollView() {
        scrollView = (HomeScrollView) findViewById(R.id.sv_home);

        scrollView.setOnScrollistener(new HomeScrollView.ScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                onScrollChanged(scrollY);
            }
        });
    }

    public void onScrollChanged(int scrollY) {
        // Alpha grows linearly with scroll: if 20dp is 60px, a 30px scroll gives 0.5 and a 60px
        // scroll gives full opacity.
        titleMask.setAlpha(scrollY / titleAlphaScale);
    }

    public abstract void handleIntentUri(Uri uri);

    public abstract void loadData(boolean showDialog);

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Hides the retry layout so the reload starts from the loading state.
            if (isEmptyShown()) {
                hideEmptyView();
            }
            loadData(true);
        }

        // The first resume after onCreate skips the reload, since onCreate already loaded, and
        // arms it for later; setNeedRefresh(false) likewise skips only the next resume's reload.
        if (!needRefresh) {
            needRefresh = true;
        }
    }

    public void readArguments(Bundle savedInstanceState) {
        titleAlphaScale = PtrUtils.dp2px(20);// dp
        // A saved state wins over the intent extra, so a recreated activity keeps the code stored
        // in onSaveInstanceState.
        if (savedInstanceState == null) {
            fcCode = getIntent().getStringExtra("v_fc");
        } else {
            fcCode = savedInstanceState.getString("v_fc");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("v_fc", fcCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FastClickGuard.reset();
        BankCardHelper.release();
    }

    /**
     * Reached by tapping the empty layout; the footer reappears, then the loading view hides it
     * again.
     */
    public void retryLoad() {
        hideEmptyView();
        loadData(true);
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public abstract void onMoreClick();

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Title-right taps open the subclass's more popup, title-left taps go to popFragment, and
        // taps on the empty layout retry the load.
        int id = v.getId();
        if (id == R.id.iv_plus_title_right) {
            onMoreClick();
        } else if (id == R.id.iv_plus_title_left) {
            popFragment();
        } else if (id == R.id.rl_empty_layout) {
            retryLoad();
        }
    }

    public void refreshScrollView() {
        scrollView.invalidate();
    }
}
