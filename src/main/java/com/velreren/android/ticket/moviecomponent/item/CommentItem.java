/*
 * Handles clicks on one comment row: liking or unliking it, and reporting it through a bottom menu
 * and a confirmation dialog, each sent to the server through RxNetwork. Both actions need a
 * logged-in user; otherwise the login screen is started from activity. A successful like or unlike
 * updates the comment's agree flag and count in place, and the feed info is then posted on the
 * default EventBus. A like also pulses the praise button. comment and commentId must be set before
 * a click arrives.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.CommentFeedItemBinding;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.me.AgreeCommentData;
import com.velreren.android.ticket.network.bean.movie.AllCommentsData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.utils.BottomDialog;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentItem extends BindingItem<CommentFeedItemBinding> implements View.OnClickListener {
    public AllCommentsData.DataBean comment;
    private String commentId;
    private Activity activity;
    /**
     * Limits the like pingback to once per item instance, however often the user likes and
     * unlikes.
     */
    private boolean hasShownLikeTip = false;

    public CommentItem(Activity activity) {
        this.activity = activity;
    }

    public void setComment(AllCommentsData.DataBean comment) {
        this.comment = comment;
    }

    public AllCommentsData.DataBean getComment() {
        return comment;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_comment_item;
    }

    @Override
    protected void onBind(CommentFeedItemBinding binding) {
        // Hands this item to the binding as its click listener, so the row's clicks can reach
        // onClick below.
        binding.setClickListener((View.OnClickListener) this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Views are told apart by id; a click on any other id does nothing beyond the VdsAgent
        // call.
        if (v.getId() == R.id.movie_comment_item_like_linear) {
            if (PassportUtil2.isLogin()) {
                // 1 = like, 2 = cancel like
                likeComment(comment.getFeedInfo().getAgree() == 0 ? 1 : 2);
            } else if (activity != null) {
                PassportUtil2.startLogin(activity);
            }
        } else if (v.getId() == R.id.movie_comment_item_more_imgv && activity != null) {
            // The menu has a single entry, so only position 0 is handled.
            List<String> btnTextArray = new ArrayList<>();
            btnTextArray.add("\u4e3e\u62a5");
            BottomDialog.show(activity, new BottomDialog.ItemCallback() {
                @Override
                public void onItemClick(Dialog dialog, int position) {
                    if (position == 0) {
                        if (PassportUtil2.isLogin()) {
                            reportComment();
                        } else {
                            PassportUtil2.startLogin(activity);
                        }
                    }
                }
            }, btnTextArray);
            // This pingback fires when the menu opens, whatever is chosen afterwards.
            PingbackSender.getInstance().reportPageView(activity, PageTagTable.PingbackKeys.commentMoreClick());
        }
    }

    private void reportComment() {
        // Confirmation dialog; submitReport runs only from the confirm listener.
        DialogUtils.showDoubleButtonDialog(activity, "", "\u786e\u5b9a\u8981\u4e3e\u62a5\u8be5\u5185\u5bb9\u5417\uff1f", "\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                submitReport();
                PingbackSender.getInstance().reportPageView(activity, PageTagTable.PingbackKeys.commentReportConfirm());
            }
        }, "\u53d6\u6d88", null, null, true);
    }

    /**
     * action is 1 to like and 2 to unlike. Local state changes only in the success callback, so a
     * failed request leaves the flag and count untouched. The pingbacks below fire when the
     * request is sent, not when it succeeds.
     */
    private void likeComment(final int action) {
        RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().agreeMovieComment(comment.getFeedInfo().getFeedId(), commentId, action, comment.getCommentScoreType()))
                .subscribe(new BaseCallback<AgreeCommentData>() {
                    @Override
                    protected void handleData(AgreeCommentData response) {
                        // Worked example: agree 0 with count 4 and action 1 becomes agree 1 and
                        // count 5; unliking again gives agree 0 and count 4.
                        comment.getFeedInfo().setAgree((action == 1) ? 1 : 0);
                        comment.getFeedInfo().setAgreeCount((action == 1) ? comment.getFeedInfo().getAgreeCount() + 1 : comment.getFeedInfo().getAgreeCount() - 1);
                        // Posts the same FeedInfo object, so subscribers read the already updated
                        // flag and count.
                        EventBus.getDefault().post(comment.getFeedInfo());
                        if (action == 1){
                            animateLike(binding.praiseButton);
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String exception) {
                    }
                });
        if (activity != null) {
            if (action == 1) {
                if (!hasShownLikeTip) {
                    PingbackSender.getInstance().reportPageView(activity, PageTagTable.PingbackKeys.commentLike());
                    hasShownLikeTip = true;
                }
            } else if (action == 2){
                PingbackSender.getInstance().reportPageView(activity, PageTagTable.PingbackKeys.commentUnlike());
            }
        }
    }

    private void submitReport() {
        // Every argument except the feed id is a fixed value.
        RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().reportComment("\u5176\u4ed6", "100", comment.getFeedInfo().getFeedId(), "movieComment"))
                .subscribe(new BaseCallback<AgreeCommentData>() {
                    @Override
                    protected void handleData(AgreeCommentData response) {
                        if (activity != null) {
                            ToastUtils2.showShortToast(activity, "\u63d0\u4ea4\u6210\u529f\uff0c\u6211\u4eec\u5c06\u5c3d\u5feb\u6838\u5b9e\u5904\u7406");
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String exception) {
                        if (activity != null) {
                            // One error code gets its own message; every other failure shares a
                            // second one.
                            if (code.equals("NET_ERROR_HTTP_UNCONNECTED")) {
                                ToastUtils2.showShortToast(activity, "\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            } else {
                                ToastUtils2.showShortToast(activity, "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            }
                        }
                    }
                });
    }

    /**
     * Scales the view up by half and back on both axes together over 500 ms.
     */
    private void animateLike(ImageView view){
        ObjectAnimator likeAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator likeAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(likeAnimatorX).with(likeAnimatorY);
        animatorSet.setDuration(500);
        animatorSet.start();
    }
}
