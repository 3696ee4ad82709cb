/*
 * Drives a comment sheet for one chat item that slides up from the bottom of the screen. It reads
 * the item id and a comment-allowed flag from the launching intent, loads comments from the server
 * page by page into a list adapter, and lets the signed-in author delete their own rows. Writing a
 * comment is handed to a separate input screen started for a result. When that screen returns with
 * a send status, the text is posted and the new row is added at the top locally. The comment count
 * is updated from each server response. When the page closes, the count and the item id are posted
 * on the default EventBus, then the sheet slides down and the activity finishes.
 */
package com.velreren.android.ticket.chatcomponent.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatCommentBinding;
import com.velreren.android.ticket.chatcomponent.item.CommentItem;
import com.velreren.android.ticket.chatcomponent.ui.ChatInputActivity;
import com.velreren.android.ticket.eventbean.ChatCommentChangedBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.bean.chat.QitanCommentsData;
import com.velreren.android.ticket.network.bean.chat.QitanShare;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.ParseUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatCommentPresenter extends BasePresenter<ChatCommentBinding> {
    /**
     * Read from the intent in loadData. When it is blank, loadComments closes the page instead of
     * sending a request.
     */
    private String qitanId;
    /**
     * Tags the input-screen request so onActivityResult can recognise its reply.
     */
    private final int requestCode = 100;
    /**
     * Controls whether the comment field is shown and which empty-state text is used. It stays
     * false when the intent lacks the extra.
     */
    private boolean canComment = false;
    /**
     * Number of comments requested per page.
     */
    private int pageSize = 20;
    /**
     * Paging cursor. The value -1 means no cursor yet, so the first request sends no
     * lastCommentId. After each response it holds the server's value for the next page.
     */
    private long lastCommentId = -1;
    private ListTicketAdapter commentAdapter;
    /**
     * Latest total reported by the server after a list, post or delete request. It is sent out
     * when the page closes.
     */
    private int commentCount = 0;
    /**
     * Stays true until the first non-empty page arrives. It controls the loading page, the comment
     * field visibility and whether a failed request shows the error page.
     */
    private boolean firstLoad = true;

    public ChatCommentPresenter(Activity activity) {
        super(activity);
    }

    /**
     * Wires the layout clicks and makes a pull-up on the list fetch the next page through
     * loadComments.
     */
    @Override
    protected void initView() {
        // 评论页打开时置1，销毁时置0
        AppConfig.sessionCount = 1;
        UiUtils.setBackgroundCompat(binding.tipPage.tipRoot, null);
        binding.setClickListener(itemClickListener);
        // Turns load-more back on so the first pull can trigger a request.
        binding.refreshView.setNoMoreData(false);
        binding.refreshView.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadComments();
            }
        });
    }

    @Override
    protected void loadData() {
        // Order matters: the intent extras are read before loadComments runs, because that method
        // closes the page when qitanId is blank.
        showLoadingPage(binding.tipPage);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            qitanId = intent.getStringExtra("chatqitanId");
            canComment = intent.getBooleanExtra("chatcancomment", false);
            // Picks one of two empty-state strings depending on canComment.
            binding.noDataTv.setText(canComment ? getActivity().getResources().getString(
                    ChatComponentIds.ChatStrings.chat_comment_no_data_and_submit) : getActivity()
                    .getResources().getString(ChatComponentIds.ChatStrings.chat_comment_no_data));
        }

        // Only load-more is used. With pull-to-refresh off, the list grows only by appending pages
        // or by adding a locally posted row at the top.
        binding.refreshView.setEnableRefresh(false);
        List<CommentItem> commentItems = new ArrayList<>();
        commentAdapter = new ListTicketAdapter<CommentItem>(commentItems, new ViewClickListener<CommentItem>() {
            @Override
            public void onClick(View view, CommentItem item) {
                QitanCommentsData.DataBean.CommentListBean comment = item.getComment();
                // Compares the row's numeric user id, turned into a string, with the signed-in
                // user's id. Only the author's own rows open the delete dialog; clicks on other
                // rows do nothing.
                if (comment != null && String.valueOf(comment.getUserId()).equals(PassportUtil2.getUserId())) {
                    confirmDelete(item);
                }
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(commentAdapter);

        loadComments();

        // The sheet starts one screen height below its place and slides up over 200 ms. closePage
        // runs the reverse movement.
        DisplayMetrics dm = UiUtils.getDisplayMetrics(getActivity());
        slideAnimation(dm.heightPixels, 0);
    }

    /**
     * Requests pageSize comments for qitanId and sends lastCommentId only once a response has set
     * it. On success the rows are appended and the cursor advances. An empty page shows the empty
     * text on the first load, or a no-more-data message later. On failure a retry page appears
     * only on the first load; later load-more failures just stop the spinner.
     */
    private void loadComments() {
        if (StringUtils2.isBlank(qitanId)) {
            closePage();
        } else {
            Map<String, Object> query = new HashMap<>();
            if (lastCommentId != -1) {
                query.put("lastCommentId", lastCommentId);
            }
            schedule(getRequestBuilder().getQitanComments(qitanId, pageSize, query)).subscribe(
                    new BaseCallback<QitanCommentsData>(){
                        @Override
                        protected void handleData(QitanCommentsData qitanCommentsData) {
                            // Stops the load-more spinner whatever the page holds.
                            binding.refreshView.finishLoadMore();

                            QitanCommentsData.DataBean data = qitanCommentsData.getData();
                            // Advances the cursor so the next pull continues after this page.
                            lastCommentId = data.getLastCommentId();
                            commentCount = data.getCount();
                            List<QitanCommentsData.DataBean.CommentListBean> commentList = data.getCommentList();

                            // This runs on every response while firstLoad is true, so the field
                            // appears with the first answer rather than before it.
                            if (firstLoad) {
                                binding.commentEt.setVisibility(canComment ? View.VISIBLE : View.GONE);
                            }

                            if (commentList.size() > 0) {
                                binding.refreshView.setVisibility(View.VISIBLE);

                                // Wraps each server comment in a CommentItem and appends it after
                                // the rows already shown.
                                List<CommentItem> items = new ArrayList<>();
                                for (QitanCommentsData.DataBean.CommentListBean listBean: commentList) {
                                    CommentItem commentItem = new CommentItem();
                                    commentItem.setComment(listBean);
                                    items.add(commentItem);
                                }
                                commentAdapter.appendItems(items);

                                if (firstLoad) {
                                    firstLoad = false;
                                    hideLoadingPage(binding.tipPage);
                                }
                            } else {
                                if (firstLoad) {
                                    hideLoadingPage(binding.tipPage);
                                    // The empty text is shown only when no row exists yet. For
                                    // example, an empty first page leaves the item count at 0 and
                                    // shows it.
                                    if (commentAdapter.getItemCount() <= 0) {
                                        binding.noDataTv.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // After the first page, an empty response means paging has
                                    // reached the end.
                                    binding.refreshView.setNoMoreText(getString(ChatComponentIds.ChatStrings
                                            .chat_no_more_data));
                                }
                            }
                        }

                        @Override
                        protected void handleError(String code, String message, String data) {
                            binding.refreshView.finishLoadMore();

                            if (firstLoad) {
                                // Retry shows the loading page again and repeats the same request.
                                // The cursor has not changed, so it asks for the same page.
                                showLoadErrorPage(new View.OnClickListener(){
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        showLoadingPage(binding.tipPage);
                                        loadComments();
                                    }
                                }, binding.tipPage);
                            }
                        }
                    });
        }

    }

    /**
     * Shared click handler bound to the layout. Tapping the backdrop or the close icon closes the
     * page. Tapping the comment field opens the input screen with the field's current text if the
     * user is logged in, and starts login otherwise.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getId() == ChatComponentIds.ChatId.chat_comment_root_view
                    || v.getId() == ChatComponentIds.ChatId.chat_comment_close_imgv) {
                closePage();
            } else if (v.getId() == ChatComponentIds.ChatId.chat_comment_et) {
                if (PassportUtil2.isLogin()) {
                    Intent intent = new Intent(getActivity(), ChatInputActivity.class);
                    intent.putExtra("CONTENT", binding.commentEt.getText().toString());
                    // The reply comes back to onActivityResult under requestCode.
                    getActivity().startActivityForResult(intent, requestCode);
                } else {
                    PassportUtil2.startLogin(getActivity());
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that initView set.
        AppConfig.sessionCount = 0;
    }

    /**
     * Shows a two-button dialog. Only the first button deletes; the second just dismisses the
     * dialog.
     */
    private void confirmDelete(CommentItem item) {
        DialogUtils.showDoubleButtonDialog(getActivity(), "", getActivity().getResources().getString(
                ChatComponentIds.ChatStrings.chat_comment_will_delete),
                "是", new DialogInterface.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        deleteComment(item);
                    }
                }, "否", new DialogInterface.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                    }
                }, null, true);
    }

    private void deleteComment(CommentItem item) {
        // Takes the server comment id from the row and passes the row along so it can be removed
        // after success.
        long commentId = item.getComment().getCommentId();
        requestDelete(item, commentId);
    }

    /**
     * Asks the server to delete the comment. On success the new count is stored and the row is
     * removed at the position recorded on the item. The click report at the end is sent as soon as
     * the request is scheduled, without waiting for the result.
     */
    private void requestDelete(final CommentItem item, long commentId) {
        schedule(getRequestBuilder().deleteQitanComment(qitanId, commentId)).subscribe(
                new BaseCallback<QitanShare>() {
                    @Override
                    protected void handleData(QitanShare qitanShare) {
                        commentCount = qitanShare.getData().getCurrentCount();
                        if (commentAdapter != null) {
                            int position = item.getPosition();
                            List<CommentItem> items = commentAdapter.getItems();
                            // For example, removing position 2 of 5 rows leaves 4 rows, so
                            // positions 2 to 3 are rebound below to update their positions.
                            items.remove(position);
                            commentAdapter.notifyItemRemoved(position);
                            // When the removed row was the last one, nothing after it needs
                            // rebinding. The empty text appears only if the list is now empty.
                            if (position != items.size()) {
                                commentAdapter.notifyItemRangeChanged(position, items.size() - position);
                            } else if (items.isEmpty()) {
                                binding.noDataTv.setVisibility(View.VISIBLE);
                            }
                        }
                        ToastUtils2.showToastRes(getActivity(), ChatComponentIds.ChatStrings.chat_comment_delete_success);
                    }

                    @Override
                    protected void handleError(String code, String message, String data) {
                        // On failure the list is left unchanged.
                        ToastUtils2.showToastRes(getActivity(), ChatComponentIds.ChatStrings.chat_comment_delete_fail);
                    }
                });
        PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.PingbackKeys.getQitanCardListB3R2());
    }

    private void sendComment(String comment) {
        postComment(comment);
        // Hides the empty text right away, before the post finishes.
        binding.noDataTv.setVisibility(View.GONE);
    }

    /**
     * Posts the text. On success the field is cleared and a row is built locally from the
     * signed-in user's name and icon and the returned comment id. That row is put at the top of
     * the list instead of reloading.
     */
    private void postComment(final String comment) {
        schedule(getRequestBuilder().saveQitanComment(qitanId, comment)).subscribe(
                new BaseCallback<QitanShare>() {
                    @Override
                    protected void handleData(QitanShare qitanShare) {
                        binding.commentEt.setText(null);
                        commentCount = qitanShare.getData().getCurrentCount();
                        if (commentAdapter != null) {
                            List<CommentItem> items = commentAdapter.getItems();
                            CommentItem commentItem = new CommentItem();
                            QitanCommentsData.DataBean.CommentListBean listBean = new QitanCommentsData.DataBean.CommentListBean();
                            listBean.setAuthor(PassportUtil2.getUserName());
                            listBean.setAuthorImgUrl(PassportUtil2.getUserIcon());
                            listBean.setComment(comment);
                            listBean.setCommentId(qitanShare.getData().getCommentId());
                            // Fixed creation label shown for the local row.
                            listBean.setCreateDate("刚刚");

                            String userId = PassportUtil2.getUserId();
                            // userId is set only for a non-blank user id. It is what the item
                            // click compares against to allow deleting this new row.
                            if (!StringUtils2.isBlank(userId)) {
                                listBean.setUserId(ParseUtils.parseInt(userId));
                            }

                            commentItem.setComment(listBean);
                            items.add(0, commentItem);
                            commentAdapter.notifyItemInserted(0);
                            // Rebinds every row, since all positions moved down by one.
                            commentAdapter.notifyItemRangeChanged(0, items.size());

                            // Makes the list visible even if it was empty before, then scrolls to
                            // the new row.
                            binding.refreshView.setVisibility(View.VISIBLE);
                            binding.recyclerView.scrollToPosition(0);
                        }
                        ToastUtils2.showToastRes(getActivity(), ChatComponentIds.ChatStrings.chat_comment_send_success);
                    }

                    @Override
                    protected void handleError(String code, String message, String data) {
                        // Two cases get their own toast: no network connection, and the server
                        // code A00219, which shows the server's message text. Every other error
                        // shows a generic failure toast.
                        switch (code) {
                            case "NET_ERROR_HTTP_UNCONNECTED":
                                ToastUtils2.showShortToast(getActivity(), "无网络连接，请稍后重试");
                                break;
                            case "A00219":
                                ToastUtils2.showShortToast(getActivity(), message);
                                break;
                            default:
                                ToastUtils2.showToastRes(getActivity(), ChatComponentIds.ChatStrings.chat_comment_send_fail);
                                break;
                        }
                    }
                });
        PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.PingbackKeys.getQitanCardListB3R1());
    }

    /**
     * Handles only the input screen's reply. The returned text is always put back in the field, so
     * a cancel keeps the draft. The text is posted only when the status is send and the text is
     * not blank.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            String content = data.getStringExtra("CONTENT");
            String sendStatus = data.getStringExtra("SENDSTATUS");
            binding.commentEt.setText(content);

            if ("send".equals(sendStatus) && !StringUtils2.isBlank(content)) {
                sendComment(content);
            }
        }
    }

    /**
     * The back key is consumed and runs the animated close, so the count event is still posted.
     * Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keycCode, KeyEvent event) {
        boolean handle;
        if (keycCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            handle = true;
        } else {
            handle = super.onKeyDown(keycCode, event);
        }
        return handle;
    }

    /**
     * Posts the current id and count so listeners can refresh, then slides the sheet down by one
     * screen height. When the animation ends, the root view is hidden and the activity finishes.
     * When reached because qitanId is blank, that blank id is what gets posted.
     */
    private void closePage() {
        ChatCommentChangedBean changedBean = new ChatCommentChangedBean();
        changedBean.setQitanId(qitanId);
        changedBean.setCommentCount(commentCount);
        EventBus.getDefault().post(changedBean);

        TranslateAnimation animation = slideAnimation(0, UiUtils.getDisplayMetrics(getActivity()).heightPixels);
        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.root.setVisibility(View.GONE);
                getActivity().finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Moves the root view vertically from an offset of scrY to desY pixels over 200 ms and starts
     * the movement at once. The returned animation lets callers attach a listener.
     */
    private TranslateAnimation slideAnimation(int scrY, int desY) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, scrY, desY);
        animation.setDuration(200);
        binding.root.startAnimation(animation);
        return animation;
    }
}
