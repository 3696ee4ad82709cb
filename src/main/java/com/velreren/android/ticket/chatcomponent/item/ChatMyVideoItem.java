/*
 * Video entry in the user's own chat list, with the same author and topic text as the picture and
 * text items. A tap opens the entry's detail URL in a web view instead of the native detail page.
 * The type flag only affects the action wording and the comment visibility, and setData must run
 * before binding.
 */
package com.velreren.android.ticket.chatcomponent.item;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemMyVideoBinding;
import com.velreren.android.ticket.chatcomponent.ui.fragment.MyChatListFragment;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.webview.WebViewActivity;

public class ChatMyVideoItem extends BindingItem<ChatItemMyVideoBinding> {
    private int index;
    private MyQitanData.DataBean data;
    private int type;
    private MyChatListFragment fragment;

    public ChatMyVideoItem(int index, MyChatListFragment fragment, int type) {
        this.index = index;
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
        return ChatComponentIds.ChatLayout.chat_item_my_video;
    }

    @Override
    protected void onBind(ChatItemMyVideoBinding binding) {
        setupClickListener();
    }

    /**
     * Author truncation keeps six characters plus "…" when the name is longer, so "abcdefg"
     * becomes "abcdef…". An unknown type returns "".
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
     * Keeps at most eight characters of the topic, adding "…" only when something was cut.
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
     * Replaces the container's listener on every bind.
     */
    private void setupClickListener() {
        binding.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                binding.containerLayout.setPingbackData(PageTagTable.PingbackKeys.getMyQitanListB1R1());
                // The web view is opened with the fragment's activity only while the fragment is
                // attached. The type plays no part here, unlike the other two items.
                if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
                    WebViewActivity.openUrl(fragment.getActivity(), data.getDetailUrl(), "qymweb");
                }
            }
        });
    }
}
