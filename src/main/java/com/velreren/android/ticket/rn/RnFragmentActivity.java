/*
 * Native activity that shows a React Native page inside a fragment under its own title bar, with
 * isRNEnable returning false for the activity itself. The page type comes from the intent under
 * RnLauncher.pageTypeKey. Only AllCommentList is handled: it sets up the title bar and, if
 * QYReactChecker accepts the host parameters, adds an RnCommentsFragment. Title bar clicks close
 * the activity or open another route, and activity results are passed on to the fragment.
 */
package com.velreren.android.ticket.rn;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.base.binding.ObservableViewState;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.databinding.ActivityRnBinding;
import com.velreren.android.ticket.databinding.TicketCardBinding;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.utils.QYReactChecker;

import org.velreren.basecore.utils.ColorUtil;

public class RnFragmentActivity extends TkRnBaseActivity {

    private ActivityRnBinding binding;
    private String pageType = "";
    private RnCommentsFragment commentsFragment;

    @Override
    public void handleEvent(String eventName, ReadableMap params, Promise promise) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, AppResources.LayoutRes.activity_rn_fragment);
        // The intent must carry this extra, because initTitleBar and the click listener call
        // equals on pageType.
        pageType = getIntent().getStringExtra(RnLauncher.pageTypeKey);

        initTitleBar();

        addCommentsFragment();
    }

    @Override
    protected boolean isRNEnable() {
        return false;
    }

    private void initTitleBar() {
        TicketCardBinding titleBar = binding.titleBar;
        titleBar.setClickListener(titleClickListener);
        // For any other page type, the title bar keeps its layout defaults and the click listener
        // stays attached.
        if (pageType.equals("AllCommentList")) {
            titleBar.cardArrowImage.setImageResource(AppResources.DrawableRes.tk_seat_edit_icon);
            ObservableViewState viewState = new ObservableViewState();
            viewState.setQuery("全部短评");
            viewState.setLoading(true);
            titleBar.setCardItem(viewState);
        }
    }

    private void addCommentsFragment() {
        HostParamsParcel hostParamsParcel = HostParamsParcel.create(
                RnLauncher.bizName,
                RnLauncher.bundleUrl,
                RnLauncher.debugEnabled
        );
        // The host parameters reuse RnLauncher's shared name, bundle location and debug flag. If
        // the check fails or the page type differs, the frame stays empty and commentsFragment
        // stays null.
        if (QYReactChecker.isEnable(this, hostParamsParcel) && pageType.equals("AllCommentList")) {
            binding.rnFragmentFrame.setBackgroundColor(ColorUtil.parseColor("#ffffff"));
            commentsFragment = new RnCommentsFragment();
            commentsFragment.initReactParams(hostParamsParcel);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The add itself is the inner transaction.add call; VdsAgent receives its result
            // together with the same container id and fragment.
            VdsAgent.onFragmentTransactionAdd(transaction, AppResources.IdRes.activity_rn_fragment_frame, commentsFragment, transaction.add(AppResources.IdRes.activity_rn_fragment_frame, commentsFragment));
            transaction.commit();
        }
    }

    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Clicks on any other view in the title bar do nothing.
            if (view.getId() == AppResources.IdRes.iv_tk_title_left) {
                finish();
            } else if (view.getId() == AppResources.IdRes.iv_tk_title_right) {
                if (pageType.equals("AllCommentList")) {
                    RouterHolder
                            .getInstance()
                            .buildRoute("/movie/MovieServiceImpl")
                            .navigation();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // commentsFragment is set only when addCommentsFragment added it; otherwise results stop
        // at the base class.
        if (commentsFragment != null) {
            commentsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
