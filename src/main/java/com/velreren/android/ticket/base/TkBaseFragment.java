/*
 * Base for presenter-driven, data-bound fragments with an optional shared title bar and page
 * tracking. onCreateView creates the presenter and inflates the content, either alone or inside a
 * fixed title bar layout. It then pads for the status bar, binds the view, and passes the host
 * activity's intent to the presenter. Lifecycle, visibility, key, result and permission events are
 * forwarded to the presenter. Page-enter and stay-time reports are paired through resumeTime,
 * which onResume, onHiddenChanged and setPageVisible all reset.
 */
package com.velreren.android.ticket.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.base.binding.ObservableViewState;
import com.velreren.android.ticket.databinding.ExceptionLayoutBinding;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.utils.FloatingLayerManager;
import com.velreren.android.ticket.utils.InputMethodLeakFixer;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.FloatingLayer;

@Instrumented
public abstract class TkBaseFragment<P extends BasePresenter, D extends ViewDataBinding> extends Fragment {
    protected D binding;
    protected P presenter;

    /**
     * Set only when usesFixedTitleBar() is true; it holds the title layout whose baseContainer
     * hosts the content binding.
     */
    private ExceptionLayoutBinding titleBinding;
    /**
     * Title bar state. It stays null unless initTitleBar ran, and it is passed to the presenter
     * either way.
     */
    private ObservableViewState titleBarPresenter;

    /**
     * Start of the current visible period; 0 until the page is first resumed or shown.
     */
    private long resumeTime;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    /**
     * Used as the title bar state's query value in initTitleBar.
     */
    protected abstract String getPageName();

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter exists and has had onCreated before inflation, so setTitleBarConfig and
        // bindView below see a created presenter.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onCreated();
        }

        UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "", "", getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[Fragment onCreateView]");

        View returnView;

        int layoutId = getLayoutId();

        if (layoutId > 0) {
            if (usesFixedTitleBar()) {
                // initTitleBar must run between the two inflations. It needs titleBinding, and the
                // content is then inflated with attach set to true into its baseContainer.
                titleBinding = DataBindingUtil.inflate(inflater, AppResources.LayoutRes.fragment_fix_title_base, container, false);
                initTitleBar();
                binding = DataBindingUtil.inflate(inflater, layoutId, titleBinding.baseContainer, true);

            } else {
                binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
            }

            // When a title bar wraps the content, the padding goes to the outermost returned view.
            // Otherwise it goes to a fix_view inside the content if one exists, else to the
            // content root. Example: a status bar padding of 72 px puts 72 px of top padding on
            // exactly one of those views.
            if (isStatusBarPaddingEnabled() && StatusBarUtils.isStatusBarAvailable(getActivity())) {
                if (usesFixedTitleBar()) {
                    titleBinding.getRoot().setPadding(0, StatusBarUtils.getStatusBarPadding(getActivity()), 0, 0);
                } else {
                    View view = binding.getRoot().findViewById(AppResources.IdRes.fix_view);
                    if (view != null) {
                        view.setPadding(0, StatusBarUtils.getStatusBarPadding(getActivity()), 0, 0);
                    } else {
                        binding.getRoot().setPadding(0, StatusBarUtils.getStatusBarPadding(getActivity()), 0, 0);
                    }
                }
            }

            // The title config is set before bindView; titleBarPresenter is null here when no
            // fixed title bar was built.
            if (presenter != null && binding != null) {
                presenter.setTitleBarConfig(titleBarPresenter);
                presenter.bindView(binding);
            }

            // The presenter reads the host activity's launch intent once the view is bound; later
            // intents arrive through handleNewIntent.
            if (presenter != null) {
                if (getActivity() != null) {
                    presenter.handleIntent(getActivity().getIntent());
                }
            }
            if (FloatingLayerManager.hasPageLocation(getClass().getSimpleName())) {
                TicketLogger.logTagged(getClass().getSimpleName(), "FloatingLayer:true");
                if (getActivity() != null) {
                    new FloatingLayer(getActivity());
                }
            }

            // With a fixed title bar, the title root is returned, since the content is already
            // attached inside it.
            if (usesFixedTitleBar()) {
                returnView = titleBinding.getRoot();
            } else {
                returnView = binding.getRoot();
            }

        } else {
            returnView = super.onCreateView(inflater, container, savedInstanceState);
        }

        return returnView;
    }

    private void initTitleBar() {
        // Maps page settings onto the generic state fields. The page name becomes query,
        // shouldShowTitleBar becomes visible, and shouldExpandTitle becomes loading.
        // usesFixedTitleBar becomes enabled, the title becomes hint, and the right title becomes
        // text.
        titleBarPresenter = new ObservableViewState();
        titleBarPresenter.setQuery(getPageName());
        titleBarPresenter.setVisible(shouldShowTitleBar());
        titleBarPresenter.setLoading(shouldExpandTitle());
        titleBarPresenter.setEnabled(usesFixedTitleBar());
        titleBarPresenter.setHint(getTitleText());
        titleBarPresenter.setText(getRightTitleText());

        titleBinding.setViewModel(titleBarPresenter);
        titleBinding.setClickHandler(titleClickListener);

        // The resource hooks return 0 by default, which keeps the layout's own icon and text
        // styles; only positive ids are applied.
        if (getLeftIconRes() > 0) {
            titleBinding.tipPage.cardArrowImage.setImageResource(getLeftIconRes());
        }
        if (getRightIconRes() > 0) {
            UiUtils.setTextAppearanceCompat(titleBinding.tipPage.cardSubtitleText, getActivity(), getRightIconRes());
        }
        if (getRightTextRes() > 0) {
            UiUtils.setTextAppearanceCompat(titleBinding.tipPage.cardActionText, getActivity(), getRightTextRes());
        }

    }

    protected String getTitleText() {
        return "";
    }

    protected String getRightTitleText() {
        return "";
    }

    protected int getLeftIconRes() {
        return 0;
    }

    protected int getRightIconRes() {
        return 0;
    }

    protected int getRightTextRes() {
        return 0;
    }

    /**
     * The default left-icon action finishes the host activity.
     */
    protected void onLeftIconClick() {
        getActivity().finish();
    }

    protected abstract void onRightIconClick();

    protected void onRightTextClick() {
    }

    protected void onLeftTextClick() {
    }

    /**
     * One listener serves all four title views, dispatching by view id; clicks from any other id
     * are ignored.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == AppResources.IdRes.iv_tk_title_left) {
                onLeftIconClick();
            } else if (id == AppResources.IdRes.iv_tk_title_right) {
                onRightIconClick();
            } else if (id == AppResources.IdRes.tv_tk_title_left) {
                onLeftTextClick();
            } else if (id == AppResources.IdRes.tv_tk_title_right) {
                onRightTextClick();
            }

        }
    };

    protected boolean shouldShowTitleBar() {
        return true;
    }

    protected boolean shouldExpandTitle() {
        return false;
    }

    /**
     * Decides whether the title layout wraps the content, where status bar padding goes, and which
     * view onCreateView returns.
     */
    protected boolean usesFixedTitleBar() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the input method's last served view for this fragment's context before the
        // presenter's onDestroy.
        InputMethodLeakFixer.clearLastServedView(getContext());
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // Stamped after the presenter's onResume and before the enter report, which is skipped
        // when page tracking is off.
        resumeTime = System.currentTimeMillis();
        if(isPageTrackingEnabled()){
            recordPageEnter(getPageTags());
        }
    }


    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        if(isPageTrackingEnabled()) {
            // Stay time is reported before the presenter pauses. Example: resumed at 5000 ms and
            // paused at 8200 ms, this reports 3200 ms.
            recordPageLeave(getPageTags(), System.currentTimeMillis() - resumeTime);
        }
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onCleanup();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the host pass a later intent to the presenter; it is ignored when no presenter exists.
     */
    public void handleNewIntent(Intent intent) {
        if (presenter != null) {
            presenter.handleIntent(intent);
        }
    }

    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if(presenter != null){
            presenter.onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
        // Showing restarts the visible period and reports an enter. Hiding reports the stay time
        // only if resumeTime was ever set, so a fragment hidden before any resume or show reports
        // nothing.
        if(!hidden){
            if(isPageTrackingEnabled()) {
                recordPageEnter(getPageTags());
            }
            resumeTime = System.currentTimeMillis();
        }else{
            if(resumeTime != 0 && isPageTrackingEnabled()){
                recordPageLeave(getPageTags(), System.currentTimeMillis() - resumeTime);
            }
        }
        if(presenter != null){
            presenter.onHiddenChanged(hidden);
        }
    }

    /**
     * Manual enter and leave reporting. Unlike the lifecycle paths, it does not check
     * isPageTrackingEnabled().
     */
    public void setPageVisible(boolean visible){
        if(visible){
            resumeTime = System.currentTimeMillis();
            recordPageEnter(getPageTags());
        }else{
            recordPageLeave(getPageTags(), System.currentTimeMillis() - resumeTime);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null){
            presenter.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Enter reports go through the host TkBaseActivity and are dropped for any other host. Leave
     * reports call PingbackSender directly with the host activity.
     */
    protected void recordPageEnter(String[] tags){
        if (getActivity() instanceof  TkBaseActivity) {
            ((TkBaseActivity) getActivity()).recordPageEnter(tags);
        }
    }

    protected void recordPageLeave(String[] tags, long timeElpsed){
        PingbackSender.getInstance().reportStayTime(getActivity(), timeElpsed, tags);
    }

    protected String[] getPageTags() {
        return null;
    }

    /**
     * Returns the presenter's onKeyDown result, or false when there is no presenter.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event){
        if(presenter != null){
            return presenter.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * When false, onResume, onPause and onHiddenChanged send no page reports; setPageVisible still
     * does.
     */
    protected boolean isPageTrackingEnabled() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPresenter().onPermissionsResult(requestCode, permissions, grantResults);
    }

}
