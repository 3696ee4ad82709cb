/*
 * Activity base that wraps each screen in a fixed outer layout with a title bar and a tip page. It
 * builds the presenter and the content binding in onCreate, and forwards lifecycle, result,
 * configuration, permission, intent and key callbacks to the presenter whenever one exists. The
 * order in onCreate is: createPresenter, then inflateContentBinding (which sets the outer layout,
 * configures the title bar and inflates the subclass layout into the base container), then the
 * title bar config and binding go to the presenter, and last come onCreated and handleIntent. The
 * loading, empty, error and net-off pages draw into a caller-supplied TipPageBinding or fall back
 * to the outer layout's titleBar binding.
 */
package com.velreren.android.ticket.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.base.binding.ObservableViewState;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.databinding.TitleTipPageBinding;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.UiUtils;

/**
 * 页面TitleBar固定
 */
public abstract class TkFixedTitleBarBaseActivity<P extends BasePresenter, D extends ViewDataBinding> extends TkBaseActivity {

    /**
     * May be null if createPresenter returns null; every forwarding call checks for this.
     */
    protected P presenter;
    protected D binding;
    /**
     * Binding of the outer layout, assigned in inflateContentBinding; setupTitleBar and the
     * tip-page methods depend on it.
     */
    private TitleTipPageBinding activityBinding;

    /**
     * Stays null when hasTitleBar returns false.
     */
    private ObservableViewState titleBarConfig;
    /**
     * The tip page most recently shown or hidden, either the caller's or the fallback.
     */
    private TipPageBinding pageStateViews;

    /**
     * showNoDataPage, showLoadErrorPage and showNetOffPage pass the last three values;
     * showPageState's switch also styles the two success values.
     */
    public enum PageState {
        LOAD_SUCCESS,
        LOAD_SUCCESS_DATA_ERROR,
        LOAD_SUCCESS_NO_DATA,
        LOAD_ERROR,
        NET_OFF
    }

    protected P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Also runs setupTitleBar, so titleBarConfig exists before it is handed over below.
        binding = inflateContentBinding(getLayoutId());
        // bindView reads binding.getRoot(), so it is only called when both objects exist.
        if (presenter != null && binding != null) {
            presenter.setTitleBarConfig(titleBarConfig);
            presenter.bindView(binding);
        }
        // onCreated and handleIntent run even without a binding; handleIntent gets the launching
        // intent.
        if (presenter != null) {
            presenter.onCreated();
            presenter.handleIntent(getIntent());
        }
    }

    /**
     * The method's own type parameter D hides the class's D, so the caller's assignment decides
     * the result type.
     */
    protected <D extends ViewDataBinding> D inflateContentBinding(int layoutId) {
        activityBinding = DataBindingUtil.setContentView(this, AppResources.LayoutRes.activity_fix_title_base);
        // Needs activityBinding already set, because setupTitleBar reads its views.
        setupTitleBar();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (shouldFitSystemWindows()) {
            activityBinding.rootLayout.setFitsSystemWindows(true);
            // The window-inset area then shows the title bar colour behind the fitted content.
            activityBinding.rootLayout.setBackgroundColor(getTitleBarColor());
        }
        // attachToParent is true, so the screen layout is added inside baseContainer below the
        // title bar structure.
        return DataBindingUtil.inflate(inflater, layoutId, activityBinding.baseContainer, true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setupTitleBar() {
        // The ObservableViewState fields carry title bar settings under other names. query is the
        // title, visible is the back button, loading is the right icon, enabled is hasTitleBar,
        // hint is the "right title" (shown on the left), text the "left title" (shown on the right, where
        // onTitleRightClicked answers), and focusable is overlay.
        if (hasTitleBar()) {
            /**有TitleBar,对应的bar会显示，没有bar移除指定viewGroup层**/
            titleBarConfig = new ObservableViewState();
            titleBarConfig.setQuery(getTitleText());
            titleBarConfig.setVisible(isBackVisible());
            titleBarConfig.setLoading(isRightIconVisible());
            // Always true here, since this branch only runs when hasTitleBar returned true.
            titleBarConfig.setEnabled(hasTitleBar());
            titleBarConfig.setHint(getRightTitle());
            titleBarConfig.setText(getLeftTitle());
            titleBarConfig.setFocusable(isTitleBarOverlay());
            activityBinding.setViewModel(titleBarConfig);
            activityBinding.setClickHandler(titleBarClickListener);
            // A resource id of 0 (the default) keeps the layout's own icon; only positive ids
            // replace it.
            if (getLeftIconResId() > 0) {
                activityBinding.tipPage.cardArrowImage.setImageResource(getLeftIconResId());
            }
            if(getRightIconResId() > 0) {
                // This id is applied as a text appearance to cardSubtitleText, not as an image.
                UiUtils.setTextAppearanceCompat(activityBinding.tipPage.cardSubtitleText, this, getRightIconResId());
            }
            if(getCenterIconResId() > 0) {
                UiUtils.setTextAppearanceCompat(activityBinding.tipPage.cardActionText, this, getCenterIconResId());
            }
        }else{
            // Without a title bar, the tipPage root is detached from its parent, but
            // getTitleBarView and getTitleView still return views from that detached binding.
            View otherTitle = activityBinding.tipPage.getRoot();
            ViewGroup parent = (ViewGroup) otherTitle.getParent();
            if (parent != null) {
                parent.removeView(otherTitle);
            }
        }
    }

    /**
     * 是否显示返回按钮
     * @return
     */
    protected boolean isBackVisible(){return true;}

    /**
     * 是否显示右侧按钮
     */
    protected boolean isRightIconVisible() { return false;}

    /**
     * 根据hasTitleBar是否显示title
     * @return
     */
    protected boolean hasTitleBar(){return true;}

    public View getTitleBarView() {
        // Gives subclasses the bar's background view, for example to recolour it.
        return activityBinding.tipPage.cardBackground;
    }

    /** The title bar's button on the right (its text the "left title", its click onTitleRightClicked), as a screen styles it. */
    public TextView getTitleView() {
        return activityBinding.tipPage.cardActionText;
    }

    /**
     * 右侧title
     * @return
     */
    protected String getRightTitle(){ return "";};

    /**
     * 左侧title
     * @return
     */
    protected String getLeftTitle() {return "";}

    /**
     * 左侧定制，
     * 返回左侧定制icon
     * 0默认--返回
     * @return
     */
    protected int getLeftIconResId() {
        // 0 means no custom icon, since setupTitleBar only acts on ids above 0.
        return 0;
    }

    /**
     * 右侧定制，
     * 返回右侧文字样式资源
     * 0为默认
     * @return
     */
    protected int getRightIconResId() {
        // 0 leaves the right text's default style.
        return 0;
    }

    /**
     * 中间定制
     * @return
     */
    protected int getCenterIconResId() {
        // 0 leaves the centre text's default style.
        return 0;
    }

    /**
     * title是否悬浮于视图上方
     * @return
     */
    protected boolean isTitleBarOverlay() {
        // Stored in titleBarConfig's focusable field by setupTitleBar.
        return true;
    }

    /**
     * ui
     * title的bar背景色   ,没有定制背景色为白色，样式为通用样式
     * @return
     */
    protected int getTitleBarColor() {return getResources().getColor(AppResources.ColorRes.color_white);}

    /**
     * Called when the view with id iv_tk_title_right is clicked.
     */
    protected abstract void onRightIconClicked();

    protected abstract String getTitleText();

    /**
     * Field initialisers run before onCreate, so this listener is non-null when setupTitleBar
     * binds it.
     */
    private View.OnClickListener titleBarClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Dispatches on the clicked view's id; ids other than the four title bar ids are
            // ignored.
            final int id = v.getId();
            if (id == AppResources.IdRes.iv_tk_title_left) {
                // The default onBackClicked finishes the activity.
                onBackClicked();
            } else if (id == AppResources.IdRes.iv_tk_title_right) {
                onRightIconClicked();
            }else if(id == AppResources.IdRes.tv_tk_title_left) {
                onTitleLeftClicked();
            }else if(id == AppResources.IdRes.tv_tk_title_right){
                onTitleRightClicked();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    /**
     * May return null; the activity then runs without presenter callbacks.
     */
    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Runs after super.onDestroy; the presenter's default flushes pending bindings.
            presenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onRestart();
        }
    }

    @Override
    protected boolean isContentViewSkipped() {
        // Returns true; this activity's content view is set in inflateContentBinding.
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getPresenter() != null) {
            // Forwarded to the presenter's onPermissionsResult hook, which does nothing by
            // default.
            getPresenter().onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onTitleLeftClicked() {}

    protected void onBackClicked() {
        finish();
    }

    protected void onTitleRightClicked() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        if (presenter != null) {
            // The new intent replaces getIntent only when a presenter exists.
            setIntent(intent);
            // The presenter's onNewIntent passes the intent on to its handleIntent.
            presenter.onNewIntent(intent);
        }
    }

    protected void showLoadingPage(TipPageBinding pageViews) {
        if (pageViews != null) {
            // The caller's page becomes the remembered page; with null, the outer layout's
            // titleBar is used.
            pageStateViews = pageViews;
        } else {
            pageStateViews = activityBinding.titleBar;
        }

        // Image, text and button are made INVISIBLE rather than GONE, so the layout keeps their
        // space while only the loading animation shows.
        pageStateViews.tipShowImage.setVisibility(View.INVISIBLE);
        // Loads the full-screen loading drawable into tipLoadImage through TicketImageLoader.
        TicketImageLoader.getInstance().loadResourceImage(pageStateViews.tipLoadImage, AppResources.DrawableRes.tk_loading_all_screen);
        pageStateViews.tipLoadImage.setVisibility(View.VISIBLE);
        pageStateViews.tipText.setVisibility(View.INVISIBLE);
        pageStateViews.tipButton.setVisibility(View.INVISIBLE);
        pageStateViews.tipRoot.setVisibility(View.VISIBLE);
    }

    protected void showNoDataPage(TipPageBinding pageViews, String noDataTip, View.OnClickListener buttonClick, String btnText) {
        showPageState(pageViews, PageState.LOAD_SUCCESS_NO_DATA, noDataTip, buttonClick, btnText);
    }

    protected void showNetOffPage(TipPageBinding pageViews, View.OnClickListener buttonClick) {
        showPageState(pageViews, PageState.NET_OFF, "", buttonClick, "");
    }

    protected void showLoadErrorPage(TipPageBinding pageViews, View.OnClickListener buttonClick) {
        showPageState(pageViews, PageState.LOAD_ERROR, "", buttonClick, "");
    }

    private void showPageState(TipPageBinding pageState, PageState pageError, String errorTip, View.OnClickListener buttonClick, String btnText) {
        if (pageState != null) {
            pageStateViews = pageState;
        } else {
            pageStateViews = activityBinding.titleBar;
        }

        // Hides any loading animation left by showLoadingPage before drawing the state.
        pageStateViews.tipLoadImage.setVisibility(View.INVISIBLE);
        // The two success states use 24dp bold text; the other three use 14dp regular. LOAD_ERROR
        // and NET_OFF ignore errorTip and show fixed string resources instead.
        switch (pageError) {
            case LOAD_SUCCESS:
                pageStateViews.tipShowImage.setImageResource( AppResources.DrawableRes.app_page_success);
                pageStateViews.tipShowImage.setVisibility(View.VISIBLE);
                pageStateViews.tipText.setText(errorTip);
                pageStateViews.tipText.setTextColor(getResources().getColor(AppResources.ColorRes.color_black));
                pageStateViews.tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0F);
                pageStateViews.tipText.getPaint().setFakeBoldText(true);
                pageStateViews.tipText.setVisibility(View.VISIBLE);
                break;
            case LOAD_SUCCESS_DATA_ERROR:
                pageStateViews.tipShowImage.setImageResource( AppResources.DrawableRes.app_page_error);
                pageStateViews.tipShowImage.setVisibility(View.VISIBLE);
                pageStateViews.tipText.setText(errorTip);
                pageStateViews.tipText.setTextColor(getResources().getColor(AppResources.ColorRes.color_black));
                pageStateViews.tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0F);
                pageStateViews.tipText.getPaint().setFakeBoldText(true);
                pageStateViews.tipText.setVisibility(View.VISIBLE);
                break;
            case LOAD_SUCCESS_NO_DATA:
                pageStateViews.tipShowImage.setImageResource( AppResources.DrawableRes.app_page_nodata);
                pageStateViews.tipShowImage.setVisibility(View.VISIBLE);
                pageStateViews.tipText.setText(errorTip);
                pageStateViews.tipText.setTextColor(getResources().getColor(AppResources.ColorRes.color_black));
                pageStateViews.tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                pageStateViews.tipText.getPaint().setFakeBoldText(false);
                pageStateViews.tipText.setVisibility(View.VISIBLE);
                break;
            case LOAD_ERROR:
                pageStateViews.tipShowImage.setImageResource( AppResources.DrawableRes.app_page_error);
                pageStateViews.tipShowImage.setVisibility(View.VISIBLE);
                pageStateViews.tipText.setText(AppResources.StringRes.tk_error_page_tip_load_fail);
                pageStateViews.tipText.setTextColor(getResources().getColor(AppResources.ColorRes.color_black));
                pageStateViews.tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                pageStateViews.tipText.getPaint().setFakeBoldText(false);
                pageStateViews.tipText.setVisibility(View.VISIBLE);
                break;
            case NET_OFF:
                pageStateViews.tipShowImage.setImageResource( AppResources.DrawableRes.app_page_netoff);
                pageStateViews.tipShowImage.setVisibility(View.VISIBLE);
                pageStateViews.tipText.setText(AppResources.StringRes.tk_error_page_tip_netoff);
                pageStateViews.tipText.setTextColor(getResources().getColor(AppResources.ColorRes.color_black));
                pageStateViews.tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                pageStateViews.tipText.getPaint().setFakeBoldText(false);
                pageStateViews.tipText.setVisibility(View.VISIBLE);
                break;
        }
        pageStateViews.tipRoot.setVisibility(View.VISIBLE);
        // The button is shown only when a click listener is given; showNoDataPage from the
        // presenter passes null, so no button appears there.
        if (buttonClick != null) pageStateViews.tipButton.setVisibility(View.VISIBLE);
        else pageStateViews.tipButton.setVisibility(View.INVISIBLE);

        // Set even when null, which clears any listener left from an earlier state.
        pageStateViews.tipButton.setOnClickListener(buttonClick);
        // A blank label falls back to the reload string; e.g. showNetOffPage passes "", so its
        // button reads the reload text.
        if (!StringUtils2.isBlank(btnText)) pageStateViews.tipButton.setText(btnText);
        else pageStateViews.tipButton.setText(AppResources.StringRes.tk_error_page_tip_reload);

        // Runs after the switch, so when sessionCount is 1 these white colours and the stroked
        // background replace the black text set above.
        if(AppConfig.sessionCount == 1) {
            pageStateViews.tipText.setTextColor(getResources().getColor(AppResources.ColorRes.white));
            pageStateViews.tipButton.setTextColor(getResources().getColor(AppResources.ColorRes.white));
            pageStateViews.tipButton.setBackgroundResource(AppResources.DrawableRes.shape_btn_alpha_stroke);
        }
    }

    protected void hideLoadingPage(TipPageBinding pageViews) {
        if (pageViews != null) {
            pageStateViews = pageViews;
        } else {
            pageStateViews = activityBinding.titleBar;
        }
        // GONE hides the whole tip page, whatever state it shows, and frees its space.
        pageStateViews.tipRoot.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter gets the key first; only when it returns false does the default handling
        // run.
        if (presenter != null && presenter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
