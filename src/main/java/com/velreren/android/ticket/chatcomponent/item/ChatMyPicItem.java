/*
 * Shows one picture entry from the user's own chat list as a data-bound item and opens the detail
 * page when tapped. The owning fragment and a type flag are fixed in the constructor. setData must
 * supply the entry before binding, because the getters and the click handler dereference it. The
 * type flag picks the format string, whether the comment area shows, and whether the detail page
 * is started for a result.
 */
package com.velreren.android.ticket.chatcomponent.item;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemMyBinding;
import com.velreren.android.ticket.chatcomponent.ui.MyChatDetailsActivity;
import com.velreren.android.ticket.chatcomponent.ui.fragment.MyChatListFragment;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.utils.StringUtils2;

public class ChatMyPicItem extends BindingItem<ChatItemMyBinding> {
    MyQitanData.DataBean data;
    private int type;//0 点赞 1 评论
    private MyChatListFragment fragment;

    public ChatMyPicItem(MyChatListFragment fragment, int type) {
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
        return ChatComponentIds.ChatLayout.chat_item_my_pic;
    }

    @Override
    protected void onBind(ChatItemMyBinding binding) {
        setupClickListener();
    }

    /**
     * An author longer than six characters is cut to its first six plus an ellipsis, so "abcdefgh"
     * becomes "abcdef…", and a six-character name stays whole. Any type other than 0 or 1 returns
     * an empty string.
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
     * Uses the same cut at eight characters, so a nine-character topic keeps eight characters plus
     * "…".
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
     * Runs on every bind and replaces the earlier listener on the root layout, so data and
     * getPosition() are read at tap time.
     */
    private void setupClickListener() {
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                binding.rootLayout.setPingbackData(PageTagTable.PingbackKeys.getMyQitanListB1R1());
                // Pingback data is set even when the fragment is detached, but navigation needs an
                // attached fragment with an activity. Type 0 starts the page with request code 101
                // so the fragment can get a result, type 1 starts it plainly, and other types
                // start nothing.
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
