/*
 * Drives a screen where a logged-in user rates a movie and writes, edits or deletes a comment on
 * it. The movie id comes from the launching intent, and the user's existing rating and comment are
 * fetched for it. The score is on a 1–10 scale, picked by tapping or dragging across the five star
 * views in hintContainer, where each star is two points. Text is limited by a weighted length
 * count, and the title-bar button is restyled whenever the input changes. The shared fields
 * selectedScore, savedScore, pendingScore, isNewComment, scoreEdited and commentData tie these
 * steps together. Score rendering writes into commentData, so it expects loadUserComment to have
 * filled that field first. Publishing or deleting posts a ChangeUserCommentBean on the default
 * EventBus and then finishes the activity.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.eventbean.ChangeUserCommentBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentPublishBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.MovieCommentPublishData;
import com.velreren.android.ticket.network.bean.movie.MyMovieCommentData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.InputUtils;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 发表电影评论
 */
public class MovieCommentPresenter3 extends BasePresenter<MovieCommentPublishBinding> implements View.OnClickListener {
    /**
     * Measured in countCommentLength units, not in chars.
     */
    private final int maxLength = 200;
    /**
     * Stays true until fillExistingComment finds stored content or a positive stored score. Submit
     * rules, the exit check and the share launch all branch on it.
     */
    private boolean isNewComment = true;
    private MyMovieCommentData commentData;//我的评论
    /**
     * Half-star units from 1 to 10, where 0 means nothing is selected yet. It is only assigned in
     * renderScore, and only while logged in.
     */
    private double selectedScore = 0;//当前选择的分数
    /**
     * Set when renderScore runs while logged out. After login, loadUserComment prefers this value
     * over the stored score.
     */
    private double pendingScore = 0;//由于用户未登录缓存的分数
    private String movieId = "";
    private String orderId = "";
    /**
     * Taken from the loaded comment and used as the key for the delete request.
     */
    private String feedId = "";
    /**
     * Server score captured at load, compared against selectedScore to decide whether anything
     * changed.
     */
    private double savedScore = 0;//已保存的评分
    /**
     * Set by every logged-in renderScore, including the one loadUserComment triggers to show a
     * stored score.
     */
    boolean scoreEdited;
    /**
     * Guards submitComment against a second request while one is in flight. Both callbacks clear
     * it.
     */
    boolean isSubmitting;
    /**
     * Created in loadData and stopped in onDestroy.
     */
    private UserStatusTracker loginListener;

    public MovieCommentPresenter3(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        binding.deleteText.setPingbackData(PageTagTable.PingbackKeys.getMovieCommentEditB2R1());
        setupTitleButton();
        // The button starts in the disabled style; updateSubmitButton switches it once the input
        // qualifies.
        setTitleButtonStyle(R.drawable.shape_btn_unable, R.color.color_gray);
        binding.commentInput.addTextChangedListener(new CommentTextWatcher());
        binding.deleteText.setOnClickListener(this);
        // The detector turns touch x positions into scores. Scrolling between stars leaves the
        // score unchanged.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A tap region runs from a star's left edge to the midpoint of the gap before the
                // next star, and star five ends at its own right edge. Each region yields an even
                // score with ifDown true, so selectScore can toggle it between half and whole.
                if (isInRange(e.getX(), binding.starOne.getLeft(), (binding.starOne.getRight() + binding.starTwo.getLeft()) / 2)) {
                    selectScore(2, true);
                } else if (isInRange(e.getX(), binding.starTwo.getLeft(), (binding.starTwo.getRight() + binding.starThree.getLeft()) / 2)) {
                    selectScore(4, true);
                } else if (isInRange(e.getX(), binding.starThree.getLeft(), (binding.starThree.getRight() + binding.starFour.getLeft()) / 2)) {
                    selectScore(6, true);
                } else if (isInRange(e.getX(), binding.starFour.getLeft(), (binding.starFour.getRight() + binding.starFive.getLeft()) / 2)) {
                    selectScore(8, true);
                } else if (isInRange(e.getX(), binding.starFive.getLeft(), binding.starFive.getRight())) {
                    selectScore(10, true);
                }
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
                // While dragging, each star is split at its centre: the left half gives the odd
                // score and the right half the even one. For example, x in the right half of star
                // three gives 6. Points in the gaps match no branch.
                if (isInRange(currentEvent.getX(), binding.starOne.getLeft(), (binding.starOne.getLeft() + binding.starOne.getRight()) / 2)) {
                    selectScore(1, false);
                } else if (isInRange(currentEvent.getX(), (binding.starOne.getLeft() + binding.starOne.getRight()) / 2, binding.starOne.getRight())) {
                    selectScore(2, false);
                } else if (isInRange(currentEvent.getX(), binding.starTwo.getLeft(), (binding.starTwo.getLeft() + binding.starTwo.getRight()) / 2)) {
                    selectScore(3, false);
                } else if (isInRange(currentEvent.getX(), (binding.starTwo.getLeft() + binding.starTwo.getRight()) / 2, binding.starTwo.getRight())) {
                    selectScore(4, false);
                } else if (isInRange(currentEvent.getX(), binding.starThree.getLeft(), (binding.starThree.getLeft() + binding.starThree.getRight()) / 2)) {
                    selectScore(5, false);
                } else if (isInRange(currentEvent.getX(), (binding.starThree.getLeft() + binding.starThree.getRight()) / 2, binding.starThree.getRight())) {
                    selectScore(6, false);
                } else if (isInRange(currentEvent.getX(), binding.starFour.getLeft(), (binding.starFour.getLeft() + binding.starFour.getRight()) / 2)) {
                    selectScore(7, false);
                } else if (isInRange(currentEvent.getX(), (binding.starFour.getLeft() + binding.starFour.getRight()) / 2, binding.starFour.getRight())) {
                    selectScore(8, false);
                } else if (isInRange(currentEvent.getX(), binding.starFive.getLeft(), (binding.starFive.getLeft() + binding.starFive.getRight()) / 2)) {
                    selectScore(9, false);
                } else if (isInRange(currentEvent.getX(), (binding.starFive.getLeft() + binding.starFive.getRight()) / 2, binding.starFive.getRight())) {
                    selectScore(10, false);
                }
                return super.onScroll(downEvent, currentEvent, distanceX, distanceY);
            }

            // Both ends are inclusive, so a shared boundary goes to the earlier branch.
            private boolean isInRange(float x, int left, int right) {
                return left <= x && x <= right;
            }
        });
        // Returning true consumes the down event, which keeps the rest of the gesture coming to
        // this container and the detector.
        binding.hintContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
    }

    private void setupTitleButton() {
        // Casts the activity to TkFixedTitleBarBaseActivity, so this presenter only works inside
        // that activity type. It resizes the title view to 47×22 dp with a 12 dp right margin.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ((TkFixedTitleBarBaseActivity) getActivity()).getTitleView().getLayoutParams();
        params.width = UiUtils.dpToPxFloat(context, 47);
        params.height = UiUtils.dpToPxFloat(context, 22);
        params.rightMargin = UiUtils.dpToPxFloat(context, 12);
        ((TkFixedTitleBarBaseActivity) getActivity()).getTitleView().setLayoutParams(params);
    }

    /**
     * bg is a drawable resource id and textColor a color resource id.
     */
    private void setTitleButtonStyle(int bg, int textColor) {
        UiUtils.setBackgroundCompat(((TkFixedTitleBarBaseActivity) getActivity()).getTitleView(), context.getResources().getDrawable(bg));
        ((TkFixedTitleBarBaseActivity) getActivity()).getTitleView().setTextColor(context.getResources().getColor(textColor));
    }

    @Override
    protected void loadData() {
        // The tracker is created before the login screen opens below, so a login completed there
        // reaches onUserInfoChanged.
        initLoginListener();
        if (getActivity().getIntent() != null) {
            // getStringExtra returns null for a missing extra, which replaces the empty-string
            // defaults.
            movieId = getActivity().getIntent().getStringExtra("movieId");
            orderId = getActivity().getIntent().getStringExtra("orderId");
        }
        // When logged out, no request is made here; the tracker loads the comment once the login
        // succeeds.
        if (PassportUtil2.isLogin()) {
            loadUserComment(movieId);
        } else {
            PassportUtil2.startLogin(getActivity());
        }
    }

    /**
     * Skips the logout check on the first resume, which happens while the login screen may still
     * be opening.
     */
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen still logged out, for example after leaving the login screen,
        // leads to confirmExit.
        if (!PassportUtil2.isLogin() && !isFirstResume) {
            confirmExit();
        }
        isFirstResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginListener != null) {
            loginListener.stopTracking();
        }
    }

    /**
     * 加载用户对该电影的评论
     */
    private void loadUserComment(String movieId) {
        // handleData hides this loading page; a failed load shows the error page with a retry
        // instead.
        showLoadingPage(null);
        request(getRequestBuilder().getUserMovieComment(movieId), new BaseCallback<MyMovieCommentData>() {
            @Override
            protected void handleData(MyMovieCommentData data) {
                hideLoadingPage(null);
                // A response without data is handled like a failure: error page plus a retry that
                // reloads with the current movieId.
                if (data.getData() != null) {
                    commentData = data;
                    // Captured before the selectScore call below, so later comparisons are against
                    // the server value.
                    savedScore = commentData.getData().getScore();
                    feedId = String.valueOf(data.getData().getFeedId());
                    binding.setData(commentData);
                    // Only a positive stored score is broadcast, with an empty third argument.
                    if (commentData.getData().getScore() > 0)
                        EventBus.getDefault().post(new ChangeUserCommentBean(MovieCommentPresenter3.this.movieId, commentData.getData().getScore(), ""));
                    // Must run before selectScore: it fixes isNewComment and fills the text, and
                    // the text watcher then refreshes the button.
                    fillExistingComment();
                    // A score picked while logged out wins over the stored one. The stored score
                    // is cast to int, so a fractional value such as 7.5 becomes 7.
                    if (pendingScore != 0) {
                        selectScore(pendingScore, false);
                    } else {
                        selectScore((int) data.getData().getScore(), false);
                    }
                } else {
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            hidePageState(null);
                            loadUserComment(MovieCommentPresenter3.this.movieId);
                        }
                    }, null);
                }
                // Runs after both the data and the no-data branch.
                adjustSubmitButtonPosition();
            }

            @Override
            protected void handleError(String code, String msg, String requestId) {
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        hidePageState(null);
                        loadUserComment(MovieCommentPresenter3.this.movieId);
                    }
                }, null);
                // Logging needs the activity for its class name, so it is skipped once the
                // activity is gone.
                if (getActivity() != null) {
                    logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.NETERROR,
                            "[getUserCommentByMovie]onError-code:" + code
                                    + ",msg:" + msg + ",requestId:" + requestId);
                }
            }
        });
    }

    /**
     * Keeps the text within maxLength by reverting any edit that pushes the weighted length over
     * it, while keeping the cursor where the rejected edit began.
     */
    class CommentTextWatcher implements TextWatcher {
        private String lastText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the live editable rather than s, so the check sees the current content.
            Editable editable = binding.commentInput.getText();
            int len = countCommentLength(editable.toString());
            if (len > maxLength) {
                // The cursor position minus the length growth gives where the edit started.
                // Example: lastText has 190 chars and 20 are pasted at position 50. The text is
                // now 210 long, the cursor is at 70, the growth is 20, so delIndex is 50.
                int selEndIndex = Selection.getSelectionEnd(editable);
                int lengthDiff = editable.length() - lastText.length();//修改text前后长度差,可能为负数
                int delIndex = selEndIndex - lengthDiff;//得到删除的位置
                ToastUtils2.showShortToast(context, context.getResources().getString(R.string.movie_comment_exception_max));
                // setText re-enters this watcher with text that already passed the check, so the
                // nested call only updates lastText.
                binding.commentInput.setText(lastText);
                editable = binding.commentInput.getText();
                //插入文本框内容被截取,需要修正光标位置
                Selection.setSelection(editable, delIndex > editable.length() ? editable.length() : delIndex);
            }
            // Holds the last accepted text, which the next rejected edit reverts to.
            lastText = binding.commentInput.getEditableText().toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter turns red at 200 or more, gray at 0 and black otherwise.
            updateSubmitButton();
            binding.countText.setText(String.valueOf(countCommentLength(binding.commentInput.getText().toString())));
            if (countCommentLength(binding.commentInput.getText().toString()) >= 200) {
                binding.countText.setTextColor(context.getResources().getColor(R.color.color_red));
            } else if (countCommentLength(binding.commentInput.getText().toString()) == 0) {
                binding.countText.setTextColor(context.getResources().getColor(R.color.color_gray));
            } else {
                binding.countText.setTextColor(context.getResources().getColor(R.color.color_black));
            }
        }

    }

    /**
     * ASCII letters count as half a unit, rounded up across all letters; every other char counts
     * as one. Example: "abc中" gives 1 + (3+1)/2 = 3. An empty string gives 0 + 1/2 = 0.
     */
    private int countCommentLength(String comment) {
        char[] charArray = comment.toCharArray();//构造一个缓冲区
        int chineseCnt = 0;//非字母字符个数
        int englishCnt = 0;//字母个数
        for (char aCharArray : charArray) {
            if ((aCharArray >= 'a' && aCharArray <= 'z') || (aCharArray >= 'A' && aCharArray <= 'Z')) {
                englishCnt++;
            } else {
                chineseCnt++;
            }
        }
        int len = chineseCnt + (englishCnt + 1) / 2;
        //1个中文2个字母算1个字符
        return len;
    }

    /**
     * 判定是否可提交,必须是有效内容
     */
    private boolean isSubmitEnabled() {
        String commentStr = binding.commentInput.getText().toString();
        // Parsed as (A || B) ? (isNewComment ? true : isContentChanged()) : false. A is a
        // score-only entry: data loaded, score eligible, scoreEdited set and blank text. B is
        // trimmed text with a weighted length of at least 6. A new comment qualifies on A or B; an
        // existing one also needs a change.
        return (commentData != null && commentData.getData().isScoreEligible() && scoreEdited && StringUtils2.isBlank(commentStr.trim()))
                || (!StringUtils2.isBlank(commentStr.trim()) && countCommentLength(commentStr.trim()) >= 6) ? isNewComment ? true : isContentChanged() : false;
    }

    /**
     * 刷新提交按钮状态
     */
    private void updateSubmitButton() {
        // Only restyles the button; onSubmitClick checks the same conditions again and shows a
        // toast for each rejection.
        if (isSubmitEnabled()) {
            setTitleButtonStyle(R.drawable.shape_btn_yellow, R.color.color_black);
        } else {
            setTitleButtonStyle(R.drawable.shape_btn_unable, R.color.color_gray);
        }
    }


    /**
     * 检查已存储的输入数据是否已被更新
     */
    private boolean isContentChanged() {
        // Always false for a new comment or before data is loaded. Otherwise true when the score
        // differs from savedScore or the text differs from the stored content.
        return !isNewComment
                && commentData != null && commentData.getData() != null &&
                ((selectedScore != savedScore)
                        || !binding.commentInput.getText().toString().equals(commentData.getData().getContent()));
    }


    /**
     * 选择星星，按下时同一颗星在半星和整星之间切换
     */
    private void selectScore(double positionTwo, boolean ifDown) {
        // A tap on star n, which arrives as 2n, gives the half score 2n−1 unless the current score
        // is exactly 2n−1, in which case it gives 2n. Example for 4: a current score of 0 gives 3,
        // 3 gives 4, 4 gives 3, and 8 keeps 4 so the selection moves down to that star.
        if (ifDown) {
            if (positionTwo == 2) {
                if (selectedScore < 1 || selectedScore == 2) positionTwo = 1;
                else if (selectedScore == 1) positionTwo = 2;
            } else if (positionTwo == 4) {
                if (selectedScore < 3 || selectedScore == 4) positionTwo = 3;
                else if (selectedScore == 3) positionTwo = 4;
            } else if (positionTwo == 6) {
                if (selectedScore < 5 || selectedScore == 6) positionTwo = 5;
                else if (selectedScore == 5) positionTwo = 6;
            } else if (positionTwo == 8) {
                if (selectedScore < 7 || selectedScore == 8) positionTwo = 7;
                else if (selectedScore == 7) positionTwo = 8;
            } else if (positionTwo == 10) {
                if (selectedScore < 9 || selectedScore == 10) positionTwo = 9;
                else if (selectedScore == 9) positionTwo = 10;
            }
        }
        // Skipping equal scores means repeated scroll events inside the same half-star do not
        // re-render or re-animate.
        if (selectedScore != positionTwo) renderScore(positionTwo, ifDown);
    }

    /**
     * 填充历史评分和和评论
     */
    private void fillExistingComment() {
        // A comment counts as existing if it has stored text or a positive stored score.
        if (!TextUtils.isEmpty(commentData.getData().getContent()) || commentData.getData().getScore() > 0) {
            isNewComment = false;
            binding.commentInput.setText(commentData.getData().getContent());
            // Putting the cursor at the end lets the user keep typing after the stored text.
            binding.commentInput.setSelection(binding.commentInput.getText().length());
            // The delete button is only shown for an existing comment, and the title button
            // switches to its update label.
            binding.deleteText.setVisibility(View.VISIBLE);
            ((TkFixedTitleBarBaseActivity) getActivity()).getTitleView().setText(context.getString(R.string.movie_comment_update_btn));
        }
    }

    /**
     * 星星评分渲染
     */
    private void renderScore(double positionTwo, boolean inAnimation) {
        // While logged out, the stars and selectedScore stay unchanged; the score is kept in
        // pendingScore and applied after login by loadUserComment.
        if (!PassportUtil2.isLogin()) {
            pendingScore = positionTwo;
            PassportUtil2.startLogin(getActivity());
        } else {
            for (int i = 0; i < 5; i++) {
                // For p = 7, stars 0–2 are orange because 7/2 truncates to 3, star 3 is half
                // because (7−1)/2 = 3, and star 4 is gray. An even p has no half star.
                if (i < (int) (positionTwo / 2)) {
                    ((ImageView) binding.hintContainer.getChildAt(i))
                            .setImageDrawable(context.getResources().getDrawable(R.drawable.tk_star_orange));
                } else if ((positionTwo % 2 == 1 && i == (positionTwo - 1) / 2)) {
                    ((ImageView) binding.hintContainer.getChildAt(i))
                            .setImageDrawable(context.getResources().getDrawable(R.drawable.tk_star_half));
                } else {
                    ((ImageView) binding.hintContainer.getChildAt(i))
                            .setImageDrawable(context.getResources().getDrawable(R.drawable.tk_star_gray));
                }
                // Animates floor((p+1)/2) stars, which is 4 for p = 7 and so includes the half
                // star. It then hides the keyboard, records the score and refreshes the button.
                animateStars(Math.floor((positionTwo + 1) / 2));
                InputUtils.toggleKeyboard(context, binding.commentInput, false);
                selectedScore = positionTwo;
                scoreEdited = true;
                updateSubmitButton();
            }
            // Writes the score back into the loaded data, so commentData must already be set.
            commentData.getData().setScore(positionTwo);
        }
    }

    /**
     * 启动点击动画
     */
    private void animateStars(final double count) {
        // The shrink goes from 1.1×/1.2× back to 1.0 around each star's centre in 150 ms. It
        // starts only when the grow below ends.
        final ScaleAnimation outAnimation = new ScaleAnimation(1.1f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        outAnimation.setDuration(150);
        outAnimation.setInterpolator(new AccelerateInterpolator());

        ScaleAnimation inAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        inAnimation.setDuration(150);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        // fillAfter keeps the stars enlarged between the end of the grow and the start of the
        // shrink.
        inAnimation.setFillAfter(true);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // count is a double, so the loop runs ceil(count) times; the callers pass whole
                // numbers.
                for (int i = 0; i < count; i++) {
                    binding.hintContainer.getChildAt(i).startAnimation(outAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        for (int i = 0; i < count; i++) {
            binding.hintContainer.getChildAt(i).startAnimation(inAnimation);
        }
    }


    /**
     * 初始化登录、登出监听器
     */
    private void initLoginListener() {
        loginListener = new UserStatusTracker(getActivity()) {
            @Override
            protected void onUserInfoChanged(UserInfo lastUserInfo, UserInfo currentUserInfo) {
                // The comment is reloaded once the user is logged in with an account; a logout
                // goes to confirmExit.
                if (PassportUtil2.isLogin() && !StringUtils2.isBlank(currentUserInfo.getUserAccount())) {
                    loadUserComment(movieId);
                } else {
                    confirmExit();
                }
            }
        };
    }

    private void showDeleteDialog() {
        // Confirming deletes the comment by feedId. On success it posts the movie with score −1
        // and the flag true, shows a toast and finishes; on failure it shows a toast and logs the
        // error.
        DialogUtils.showDoubleButtonDialog(getActivity(), "", context.getString(R.string.movie_comment_delete_dialog_tip), "", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                request(getRequestBuilder().deleteMovieComment(feedId), new BaseCallback<TkBaseData>() {
                    @Override
                    protected void handleData(TkBaseData data) {

                        EventBus.getDefault().post(new ChangeUserCommentBean(movieId, -1, "", true));
                        ToastUtils2.showShortToast(context, "删除成功");
                        getActivity().finish();

                    }

                    @Override
                    protected void handleError(String code, String msg, String requestId) {
                        ToastUtils2.showShortToast(context, "删除失败");
                        if (getActivity() != null) {
                            logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.NETERROR,
                                    "[deleteComment]onError-code:" + code
                                            + ",msg:" + msg + ",requestId:" + requestId);
                        }
                    }
                });
            }
        }, "", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The negative button only closes the dialog, so the comment stays untouched.
                dialog.dismiss();
            }
        }, null, true);
    }

    /**
     * 调用评论接口发表影评
     */
    private void submitComment() {
        // The network is checked first, so an offline tap shows a toast and leaves isSubmitting
        // unset.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            ToastUtils2.showShortToast(context, context.getResources().getString(R.string.pulltorefresh_fail_network_down));
        } else if (!isSubmitting) {
            isSubmitting = true;
            LoadingManager.getInstance().showLoading(context);
            InputUtils.toggleKeyboard(context, binding.commentInput, false);
            // Sends the untrimmed text, even though validation uses the trimmed text.
            request(getRequestBuilder().publishMovieComment(movieId, selectedScore, binding.commentInput.getText().toString(), orderId), new BaseCallback<MovieCommentPublishData>() {

                @Override
                protected void handleData(MovieCommentPublishData data) {
                    LoadingManager.getInstance().dismissLoading();
                    isSubmitting = false;
                    // Stamps this screen's movieId onto the response, so the posted event and the
                    // share screen carry it.
                    data.getData().setMovieId(movieId);
                    EventBus.getDefault().post(new ChangeUserCommentBean(data.getData().getMovieId(), data.getData().getScore(), orderId, true));
                    if (!StringUtils2.isBlank(data.getData().getSuccessToast())) {
                        ToastUtils2.showShortToast(context, data.getData().getSuccessToast());
                    }
                    // Opens the share screen, which receives whether this was a new comment, then
                    // closes this one.
                    MovieIntentLauncher.openCommentShare(getActivity(), data, isNewComment,false);
                    getActivity().finish();
                }

                @Override
                protected void handleError(String code, String msg, String requestId) {
                    LoadingManager.getInstance().dismissLoading();
                    isSubmitting = false;
                    ToastUtils2.showShortToast(context, "发布失败");
                }
            });
        }
    }


    /**
     * 确认退出评论
     */
    public void confirmExit() {
        // Finishes directly when there is nothing to lose: either a new comment with no score and
        // no text, or an existing comment without changes. Example: a new comment with score 3
        // shows the dialog, while an unchanged existing comment just closes.
        InputUtils.hideKeyboard(context, binding.commentInput);
        if ((selectedScore == 0 && (countCommentLength(binding.commentInput.getText().toString())) == 0
                || !isNewComment) && !isContentChanged()) {
            getActivity().finish();
        } else {
            // The continue button only dismisses the dialog; the exit button finishes the
            // activity.
            DialogUtils.showDoubleButtonDialog(getActivity(), "", context.getResources().getString(R.string.movie_comment_exit_dialog_tip), context.getString(R.string.movie_comment_continue), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            }, context.getString(R.string.movie_comment_exit), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    getActivity().finish();
                }
            }, null, true);
        }
    }

    public void onSubmitClick() {
        // The blank-text path only allows a score-only submission, and only when the score is
        // eligible, edited and different from savedScore.
        if (TextUtils.isEmpty(binding.commentInput.getText().toString().trim())) {
            if (commentData != null && commentData.getData() != null && commentData.getData().isScoreEligible()) {
                if (scoreEdited && selectedScore != savedScore) {
                    submitComment();
                    if (isNewComment) {
                        // Reported whenever submitComment is called, whether or not it actually
                        // sends a request.
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getMovieCommentEditB1R2());
                    } else {
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getMovieCommentEditB1R3());
                    }
                } else if (scoreEdited && selectedScore == savedScore) {
                    // The score was touched but ended back on the saved value, so nothing is sent.
                    ToastUtils2.showShortToast(getActivity(), "评价内容未发生变化");
                } else {
                    ToastUtils2.showToastRes(getActivity(), R.string.movie_comment_exception_desc);
                }
            } else if (commentData != null && commentData.getData() != null && !commentData.getData().isScoreEligible()) {
                ToastUtils2.showToastRes(getActivity(), R.string.movie_comment_exception_text_length);
            }
        } else {
            //内容不少于6个字符
            if (countCommentLength(binding.commentInput.getText().toString().trim()) >= 6) {
                // New comments always pass; existing ones need a score or text change.
                if (isNewComment || isContentChanged()) {

                    submitComment();
                    if (isNewComment) {
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getMovieCommentEditB1R2());
                    } else {
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getMovieCommentEditB1R3());
                    }

                } else {
                    ToastUtils2.showShortToast(getActivity(), "评价内容未发生变化");
                }
            } else {
                ToastUtils2.showToastRes(getActivity(), R.string.movie_comment_exception_text_length);
            }
        }
    }

    /*
     * 根据屏幕高度调整删除按钮的位置，空间不足时缩小输入框高度
     */
    public void adjustSubmitButtonPosition() {
        // One-shot layout pass that measures where totalCountSizeText ended up and places
        // deleteText below it. The listener removes itself, so later layouts do not shrink the
        // input again.
        binding.deleteText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                binding.totalCountSizeText.getLocationInWindow(location);
                // location[1] is the y coordinate in the window, despite the variable's name.
                int textLeft = location[1];
                int totalHeight = UiUtils.getScreenHeight(getActivity());
                ConstraintLayout.LayoutParams editDeparam = (ConstraintLayout.LayoutParams) binding.deleteText.getLayoutParams();
                // topMargin is the screen height minus that y, 12 dp and 45 dp. Example at 3 px
                // per dp: 1920 − 1700 − 36 − 135 = 49 px.
                editDeparam.topMargin = (totalHeight - textLeft - UiUtils.dpToPxFloat(context, 12) - UiUtils.dpToPxFloat(context, 45));
                binding.deleteText.setLayoutParams(editDeparam);
                if (editDeparam.topMargin < UiUtils.dpToPxFloat(context, 60)) {
                    ConstraintLayout.LayoutParams commentParam = (ConstraintLayout.LayoutParams) binding.commentInput.getLayoutParams();
                    // The input shrinks by the shortfall below 60 dp. With the example above, that
                    // is 180 − 49 = 131 px.
                    commentParam.height = commentParam.height - (UiUtils.dpToPxFloat(context, 60) - editDeparam.topMargin);
                    binding.commentInput.setLayoutParams(commentParam);
                }
                binding.deleteText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The click listener is registered only on deleteText; an id other than this one does
        // nothing here.
        if (id == R.id.movie_comment_publish_tv_delete) {
            showDeleteDialog();
        }
    }

}
