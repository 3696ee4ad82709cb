/*
 * Plays one card's video. setArguments captures the card data and resource type, and
 * createPresenter hands them to a ChatVideoPresenter. Public pause, resume and release methods let
 * a host drive playback, and each one does nothing until the presenter exists.
 */
package com.velreren.android.ticket.chatcomponent.ui.fragment;

import android.os.Bundle;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.presenter.ChatVideoPresenter;
import com.velreren.android.ticket.network.bean.chat.QitanCard;

public class ChatVideoFragment extends TkBaseFragment {
    @Override
    protected int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_fragment_video;
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    private QitanCard.DataBean cardData;
    private int resourceType = 0;

    /**
     * Must run before createPresenter; a null bundle leaves cardData null and resourceType 0.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if(args != null){
            cardData = (QitanCard.DataBean) args.getSerializable("QITANCARDDATA");
            resourceType = args.getInt("CHATRESOUCETYPE");
        }
    }

    private ChatVideoPresenter videoPresenter;

    /**
     * Keeps the presenter in a field so the playback methods below can reach it after creation.
     */
    protected ChatVideoPresenter initTitleBar() {
        videoPresenter = new ChatVideoPresenter(this,cardData,resourceType);
        return videoPresenter;
    }


    public void pauseVideo(){
        if(videoPresenter != null){
            videoPresenter.pausePlayer();
        }
    }

    public void resumeVideo(){
        if(videoPresenter != null){
            videoPresenter.resumePlayer();
        }
    }

    /**
     * Ends in the presenter's pauseIfVisible, so what it does depends on that presenter's own
     * visibility test.
     */
    public void releaseVideo(){
        if(videoPresenter != null){
            videoPresenter.pauseIfVisible();
        }
    }
}
