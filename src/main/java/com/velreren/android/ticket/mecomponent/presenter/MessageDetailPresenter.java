/*
 * Shows one message: the constructor keeps the message item it is given and initView hands it to
 * the binding to render, so loadData has nothing to fetch.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.mecomponent.binding.MessageListItemBinding;
import com.velreren.android.ticket.network.bean.me.MessageListData;

public class MessageDetailPresenter extends BasePresenter<MessageListItemBinding> {
    private MessageListData.DataBeanX.DataBean message;

    public MessageDetailPresenter(TkBaseActivity activity, MessageListData.DataBeanX.DataBean message) {
        super(activity);
        this.message = message;
    }

    @Override
    protected void initView() {
        binding.setMessage(message);
    }

    @Override
    protected void loadData() {
    }

}
