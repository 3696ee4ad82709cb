/*
 * Binds one message into the message list and opens it on tap. A message without a link opens its
 * detail page through MeService, and one with a link opens the link through MeUtils.openUrl.
 * Either way the row's unread dot is hidden and the bean is marked read locally; no request is
 * sent here.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.binding.MessageItemBinding;
import com.velreren.android.ticket.network.bean.me.MessageListData;

public class MessageItem extends BindingItem<MessageItemBinding>
        implements View.OnClickListener {
    private MessageListData.DataBeanX.DataBean message;
    private TkBaseActivity activity;

    public MessageItem(TkBaseActivity activity, MessageListData.DataBeanX.DataBean message) {
        this.activity = activity;
        this.message = message;
    }

    public MessageListData.DataBeanX.DataBean getMessage() {
        return message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_list_item;
    }

    @Override
    protected void onBind(MessageItemBinding binding) {
        binding.setClickHandler(this);
        binding.rootLayout.setPingbackData(PageTagTable.PingbackKeys.getMessageListB1R1());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.message_list_item_layout_total) {
            // MeRouterImpl's openMessageDetail starts MessageActivity with this bean as an extra.
            if (TextUtils.isEmpty(message.getLink())) {
                MeUtils.getMeService().openMessageDetail(activity, message);
                binding.unreadDot.setVisibility(View.GONE);
            } else {
                MeUtils.openUrl(activity, message.getLink());
            }
            // This runs on both paths, so the dot ends up INVISIBLE, keeping its space, even after
            // the GONE above.
            binding.unreadDot.setVisibility(View.INVISIBLE);
            message.setIsRead(1);
        }
    }
}
