package com.velreren.android.ticket.chatcomponent.item;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemCommentBinding;
import com.velreren.android.ticket.network.bean.chat.QitanCommentsData;
import com.velreren.android.ticket.utils.TicketImageLoader;

/**
 * Holds one comment and fills the name, content, date and avatar views from it on bind. setComment
 * has to be called before binding, because onBind dereferences the comment with no null check.
 */
public class CommentItem extends BindingItem<ChatItemCommentBinding> {
    private QitanCommentsData.DataBean.CommentListBean comment;

    public QitanCommentsData.DataBean.CommentListBean getComment() {
        return comment;
    }

    public void setComment(QitanCommentsData.DataBean.CommentListBean comment) {
        this.comment = comment;
    }

    @Override
    public int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_item_comment;
    }

    @Override
    protected void onBind(ChatItemCommentBinding binding) {
        binding.nameText.setText(comment.getAuthor());
        binding.contentText.setText(comment.getComment());
        binding.dateText.setText(comment.getCreateDate());

        // The avatar goes through the shared TicketImageLoader instance straight from the
        // comment's image URL.
        TicketImageLoader.getInstance().loadImage(binding.avatarView, comment.getAuthorImgUrl());
    }
}
