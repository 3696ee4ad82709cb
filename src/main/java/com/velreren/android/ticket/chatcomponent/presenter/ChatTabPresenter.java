/*
 * Drives a two-tab header whose two text views switch between two lazily created
 * MyChatListFragment instances in one container. loadData wires the click listeners, takes the
 * support FragmentManager from the host and shows position 0. Each later tab click updates the
 * selected state and typeface of both views and then calls switchTab. Fragments are added once and
 * afterwards only hidden or shown, so each keeps its loaded list while the other tab is visible.
 * The selected state of commentTv and likeTv is the only record of which tab is open.
 */
package com.velreren.android.ticket.chatcomponent.presenter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatMyLikeBinding;
import com.velreren.android.ticket.chatcomponent.ui.fragment.MyChatListFragment;

public class ChatTabPresenter extends BasePresenter<ChatMyLikeBinding> {
    /**
     * Both listeners use these two faces: the selected tab's text is set bold and the other
     * normal.
     */
    private Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    private Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
    private MyChatListFragment commentFragment;
    private MyChatListFragment likeFragment;
    /**
     * Stays null when the host is not a FragmentActivity; switchTab then does nothing and no list
     * is ever shown.
     */
    private FragmentManager fragmentManager;
    private Activity hostActivity;

    public ChatTabPresenter(Activity activity) {
        super(activity);
        hostActivity = activity;
    }

    @Override
    protected void initView() {
        // Marks the first tab selected to match the switchTab(0) call in loadData, so the
        // listener's guard ignores a first click on it.
        binding.commentTv.setSelected(true);
    }

    @Override
    protected void loadData() {
        initTabListeners();
        if (hostActivity instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) hostActivity).getSupportFragmentManager();
        }
        // Must run after the manager is fetched, else the first tab is never shown.
        switchTab(0);
    }


    private void initTabListeners() {
        binding.commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicking the tab that is already selected returns without touching fragments or
                // typefaces.
                if (!binding.commentTv.isSelected()) {
                    binding.commentTv.setSelected(true);
                    binding.likeTv.setSelected(false);
                    binding.commentTv.setTypeface(boldTypeface);
                    binding.likeTv.setTypeface(normalTypeface);
                    switchTab(0);
                }
            }
        });

        binding.likeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!binding.likeTv.isSelected()) {
                    binding.commentTv.setSelected(false);
                    binding.likeTv.setSelected(true);
                    binding.likeTv.setTypeface(boldTypeface);
                    binding.commentTv.setTypeface(normalTypeface);
                    switchTab(1);
                }
            }
        });

    }


    private void switchTab(int position) {
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            switch (position) {
                case 0:
                    // Position 0 uses the likeFragment field, whose arguments carry type 0; it is
                    // built and added only the first time this tab opens.
                    if (likeFragment == null) {
                        likeFragment = new MyChatListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("chatmychattype", 0);
                        likeFragment.setArguments(bundle);
                        // transaction.add runs as an argument of this call, so the VdsAgent call
                        // cannot be dropped without moving the add out of it.
                        VdsAgent.onFragmentTransactionAdd(transaction, ChatComponentIds.ChatId.chat_my_chat_frame, likeFragment,
                                transaction.add(ChatComponentIds.ChatId.chat_my_chat_frame, likeFragment));
                    }
                    if (commentFragment != null) {
                        transaction.hide(commentFragment);
                    }
                    // show is also evaluated as an argument here and takes effect only with the
                    // commit below.
                    VdsAgent.onFragmentShow(transaction, likeFragment, transaction.show(likeFragment));
                    break;
                case 1:
                    if (commentFragment == null) {
                        commentFragment = new MyChatListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("chatmychattype", 1);
                        commentFragment.setArguments(bundle);
                        VdsAgent.onFragmentTransactionAdd(transaction, ChatComponentIds.ChatId.chat_my_chat_frame, commentFragment,
                                transaction.add(ChatComponentIds.ChatId.chat_my_chat_frame, commentFragment));
                    }
                    if (likeFragment != null) {
                        transaction.hide(likeFragment);
                    }
                    VdsAgent.onFragmentShow(transaction, commentFragment, transaction.show(commentFragment));
                    break;
                default:
                    break;
            }
            // Positions other than 0 and 1 commit an empty transaction.
            transaction.commit();
        }
    }
}
