/*
 * Binds one of the user's movie comments into a list row: the stars, the score caption and the
 * like icon reflect the comment bean. The row handles like toggling and opening the movie. A like
 * tap updates the icon, the count and the bean at once and then sends the request. The reply and
 * any errors are ignored, so the local state is never rolled back.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.binding.MyCommentItemBinding;
import com.velreren.android.ticket.network.bean.me.AgreeCommentData;
import com.velreren.android.ticket.network.bean.me.MyCommentsData;
import com.velreren.android.ticket.network.callback.BaseCallback;

public class CommentItem extends BindingItem<MyCommentItemBinding>
        implements View.OnClickListener {
    private TkBaseActivity activity;
    private MyCommentsData.DataBean.CommentInfoBean comment;
    private boolean liked = false;
    public CommentItem(TkBaseActivity activity, MyCommentsData.DataBean.CommentInfoBean comment) {
        this.activity = activity;
        this.comment = comment;
    }

    public MyCommentsData.DataBean.CommentInfoBean getComment() {
        return comment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_comment_item;
    }

    @Override
    protected void onBind(MyCommentItemBinding binding) {
        binding.setClickListener(this);
        binding.itemLayout.setPingbackData(PageTagTable.PingbackKeys.getMyCommentB1R1());
        binding.contentLayout.setPingbackData(PageTagTable.PingbackKeys.getMyCommentB1R2());

        // The score is truncated to an int, so 7.9 is drawn as 7.
        setStars((int)comment.getScore());

        binding.scoreTipText.setText(MeUtils.getScoreCommentText(context, (int)comment.getScore()));

        // Only agree == 1 shows the selected icon; any other value shows the normal one.
        if (comment.getAgree() == 1) {
            binding.likeIcon.setBackgroundResource(R.drawable.mine_comment_list_praise_selected);
        } else {
            binding.likeIcon.setBackgroundResource(R.drawable.mine_comment_list_praise_normal);
        }
    }

    // The score is out of 10: each full star is 2 points, an odd score adds a half star
    private void setStars(int score) {
        // Negative scores leave every star untouched. For a score of 7, fullCount 3 fills children
        // 0 to 2, the odd remainder puts a half star at child 3, and normalCount 5 - 3 - 1 = 1
        // resets child 4. For scores 0 to 10 all five children are repainted, so a reused row
        // shows no stale stars. starLayout must hold five star children and the score must stay
        // within 0 to 10.
        if (score >= 0) {
            int fullCount = score / 2;
            for (int i = 0; i < fullCount; ++i) {
                binding.starLayout.getChildAt(i).setBackgroundResource(R.drawable.mine_comment_list_star_selected);
            }

            boolean hasHalf = score % 2 == 1;
            if (hasHalf) {
                binding.starLayout.getChildAt(fullCount).setBackgroundResource(R.drawable.mine_comment_list_star_half);
            }

            int normalCount = 5 - fullCount;
            if (hasHalf) {
                --normalCount;
            }

            for (int i = 0; i < normalCount; ++i) {
                binding.starLayout.getChildAt(5 - normalCount + i).setBackgroundResource(R.drawable.mine_comment_list_star_normal);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.my_comment_item_layout_like) {
            // Toggles by the bean's current state: 0 becomes a like with count + 1, and any other
            // value becomes an unlike with count - 1. The bean is updated too, so a rebind shows
            // the same state.
            if (comment.getAgree() == 0) {
                binding.likeIcon.setBackgroundResource(R.drawable.mine_comment_list_praise_selected);
                int count = comment.getAgreeCount() + 1;
                binding.agreeCountText.setText(String.valueOf(count));
                comment.setAgreeCount(count);
                comment.setAgree(1);
                sendAgreeRequest(1);
            } else {
                binding.likeIcon.setBackgroundResource(R.drawable.mine_comment_list_praise_normal);
                int count = comment.getAgreeCount() - 1;
                binding.agreeCountText.setText(String.valueOf(count));
                comment.setAgreeCount(count);
                comment.setAgree(0);
                sendAgreeRequest(0);
            }
        } else if (id == R.id.my_comment_item_layout_movie_info) {
            MeUtils.getMovieService().openCinema(activity, comment.getMovieId());
        }
    }

    private void sendAgreeRequest(int action) {
        // action is 1 to like and 0 to undo; the request also carries the feed id, the movie id
        // and the fixed type "SHORT_COMMENT".
        activity.subscribe(activity.getNetworkApi().agreeMovieComment(comment.getFeedId(), comment.getMovieId(), action, "SHORT_COMMENT"), new BaseCallback<AgreeCommentData>() {
            @Override
            protected void handleData(AgreeCommentData data) {
            }

            @Override
            protected void handleError(String code, String message, String exception) {

            }
        });
    }
}
