/*
 * Runs a loading page inside the card pager: tapping its root shows a spinner and posts a
 * ChatPushBean over EventBus, which the card presenter answers by retrying the card detail load.
 * The spinner is cleared when the page pauses, is hidden or becomes invisible, and the owner can
 * set it with setLoadingVisible.
 */
package com.velreren.android.ticket.chatcomponent.presenter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.chatcomponent.databinding.ChatPushLoadingBinding;
import com.velreren.android.ticket.eventbean.ChatPushBean;
import com.velreren.android.ticket.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

public class ChatPushPresenter extends BasePresenter<ChatPushLoadingBinding> {

    public ChatPushPresenter(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void loadData() {
        //no loading data
    }

    @Override
    protected void initView() {
        binding.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.loadingView.getVisibility() == View.GONE) {   //加载中时不重复发送
                    binding.loadingView.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new ChatPushBean());
                }
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // Only becoming invisible hides the spinner; becoming visible leaves it as it was.
        if (!visibility) {
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    public void setLoadingVisible(boolean loading) {
        // Setting GONE also allows the next tap to post again, since the click handler posts only
        // while the spinner is GONE.
        binding.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);

        // The toast appears only when loading has ended and the fragment is attached and visible to the user.
        if (!loading && fragment != null && fragment.isAdded() && fragment.getUserVisibleHint()) {
            ToastUtils2.showShortToast(getActivity(), "加载失败，请稍后再试");
        }
    }
}
