/*
 * Shows one card's picture content. setArguments captures the card data and a resource type, and
 * these go to a ChatPicPresenter when the base class calls createPresenter. The presenter is kept
 * in a field and returned from both getPicPresenter and getPresenter.
 */
package com.velreren.android.ticket.chatcomponent.ui.fragment;

import android.os.Bundle;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.presenter.ChatPicPresenter;
import com.velreren.android.ticket.network.bean.chat.QitanCard;

public class ChatPicFragment extends TkBaseFragment {
    @Override
    protected int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_fragment_pic;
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
     * Must run before createPresenter, or the presenter gets a null card and type 0; a bundle
     * without the type key also gives 0.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if(args != null){
            cardData = (QitanCard.DataBean) args.getSerializable("QITANCARDDATA");
            resourceType = args.getInt("CHATRESOUCETYPE");
        }
    }

    private  ChatPicPresenter picPresenter;

    /**
     * Stores the new presenter as well as returning it, so getPicPresenter returns null until the
     * base class has called createPresenter.
     */
    protected ChatPicPresenter initTitleBar() {
        picPresenter = new  ChatPicPresenter(getActivity(),this,cardData,resourceType);
        return picPresenter;
    }

    public ChatPicPresenter getPicPresenter() {
        return picPresenter;
    }

    /**
     * Returns the same field as getPicPresenter, typed as BasePresenter for the base class.
     */
    @Override
    public BasePresenter getPresenter() {
        return getPicPresenter();
    }
}
