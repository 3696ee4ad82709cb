/*
 * Text-entry counterpart of the picture item, with the same data, type rules and navigation but a
 * different layout and binding class. The fragment and type are set in the constructor and the
 * entry through setData, which has to happen before bind or any getter runs. A tap on the
 * container opens the detail activity with the entry's id and list position.
 */
package com.velreren.android.ticket.chatcomponent.item;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemMyBinding2;
import com.velreren.android.ticket.chatcomponent.ui.MyChatDetailsActivity;
import com.velreren.android.ticket.chatcomponent.ui.fragment.MyChatListFragment;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.utils.StringUtils2;

public class ChatMyTextItem extends BindingItem<ChatItemMyBinding2> {
    private MyChatListFragment fragment;
    /**
     * 0 selects the like wording, and 1 selects the comment wording plus a visible comment area.
     */
    private int type;
    MyQitanData.DataBean data;

    public ChatMyTextItem(MyChatListFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    public MyQitanData.DataBean getData() {
        return data;
    }

    public void setData(MyQitanData.DataBean data) {
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_item_my_text;
    }

    @Override
    protected void onBind(ChatItemMyBinding2 binding) {
        setupClickListener();
    }

    /**
     * Authors longer than six characters keep the first six plus "…", for example "abcdefghij" to
     * "abcdef…". Types other than 0 and 1 yield "".
     */
    public String getActionText() {
        String author = data.getAuthor();
        if (!StringUtils2.isBlank(author) && author.length() > 6) {
            author = author.substring(0, 6) + "…";
        }
        if (type == 0) {
            return context.getString(ChatComponentIds.ChatStrings.chat_my_like, author);
        } else if (type == 1) {
            return context.getString(ChatComponentIds.ChatStrings.chat_my_comment, author);
        }
        return "";
    }

    /**
     * Topics longer than eight characters are cut to eight plus "…", while shorter ones pass
     * through unchanged.
     */
    public String getTopicText() {
        String topic = data.getTopic();
        if (!StringUtils2.isBlank(topic) && topic.length() > 8) {
            topic = topic.substring(0, 8) + "…";
        }
        return topic;
    }

    public int getCommentVisibility() {
        return type == 1 ? View.VISIBLE : View.GONE;
    }

    /**
     * Reinstalled on each bind. The handler reads data and getPosition() only when tapped.
     */
    private void setupClickListener() {
        binding.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                binding.containerLayout.setPingbackData(PageTagTable.PingbackKeys.getMyQitanListB1R1());
                // Starting an activity from a detached fragment is avoided by this check. Only
                // type 0 uses startActivityForResult with request code 101. Type 1 uses
                // startActivity, and any other type does nothing after the pingback.
                if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
                    Intent intent = new Intent(context, MyChatDetailsActivity.class);
                    intent.putExtra("chatqitanId", data.getQitanId());
                    intent.putExtra("POSITION", getPosition());
                    if (type == 0) {
                        fragment.startActivityForResult(intent, 101);
                    } else if (type == 1) {
                        fragment.startActivity(intent);
                    }
                }
            }
        });
    }
}
