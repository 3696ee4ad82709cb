/*
 * Plays one qitan card's video in a fragment page through the PlayerManager singleton, switching
 * between the cover image, the loading view and the play icon as playback changes. initView
 * registers with EventBus and sets the starting state, with the cover shown and the loading view
 * and play icon hidden. loadData sizes the video from screen metrics, loads the cover, starts
 * playback if the page is visible and creates the ChatShareHelper bottom panel. Visibility changes
 * start playback or reset the page. Comment and like events whose qitan id matches this card
 * update its counts, and onCleanup unregisters from EventBus.
 */
package com.velreren.android.ticket.chatcomponent.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.chatcomponent.databinding.ChatFragmentVideoBinding;
import com.velreren.android.ticket.chatcomponent.helper.ChatGuideLayer;
import com.velreren.android.ticket.chatcomponent.helper.ChatShareHelper;
import com.velreren.android.ticket.eventbean.ChatCommentChangedBean;
import com.velreren.android.ticket.eventbean.ChatLikeChangedBean;
import com.velreren.android.ticket.network.bean.chat.QitanCard;
import com.velreren.android.ticket.player.utils.PlayerListener;
import com.velreren.android.ticket.player.utils.PlayerManager;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.baselib.util.color.ColorUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.utils.PlayerAudioUtils;

public class ChatVideoPresenter extends BasePresenter<ChatFragmentVideoBinding> {

    /**
     * Card passed in by the fragment; onChatCommentChanged writes the new comment count into it.
     */
    private QitanCard.DataBean cardData;
    private ChatShareHelper commentPanel;
    private int margin;//偏移量
    private int screenWidth;//屏幕的宽度，控制video的宽度
    private int videoHeight;//控制video的高度
    /**
     * Passed on to ChatShareHelper; like events are applied only when it is 0.
     */
    private int position;

    public ChatVideoPresenter(Fragment fragment, QitanCard.DataBean data, int position) {
        super(fragment);
        cardData = data;
        this.position = position;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The guide layer is offered only when the fragment is both added and visible to the user.
        if (fragment != null && fragment.isAdded() && fragment.getUserVisibleHint()) {
            ChatGuideLayer.getInstance().showGuideLayerIfNeeded(getActivity(), 1);
        }
        // Starting with the cover visible makes playVideo show the loading view until the first
        // frame renders.
        binding.videoImgv.setVisibility(View.VISIBLE);
        binding.playImgv.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        bindClickListeners();
    }

    @Override
    protected void loadData() {
        // margin is 10dp in pixels and the height is the screen height minus five margins; with a
        // 1920px screen at density 3, margin is 30 and videoHeight is 1920 - 150 = 1770.
        margin = UiUtils.dpToPxFloat(getActivity(), 10.0F);
        screenWidth = UiUtils.getScreenWidth((Context) getActivity());
        videoHeight = UiUtils.getScreenHeight(getActivity()) - margin * 5;
        QitanCard.DataBean.VideoBean videoData = cardData.getVideo();
        // Horizontal video keeps two thirds of that height (1770 * 2 / 3 = 1180 with integer
        // division) and is fitted on black; vertical video is center-cropped on dark grey.
        if (videoData.isHorizontal()) {
            videoHeight = videoHeight * 2 / 3;
            binding.videoImgv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            binding.root.setBackgroundColor(ColorUtils.parseColor("#FF000000"));
        } else {
            binding.videoImgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.root.setBackgroundColor(ColorUtils.parseColor("#FF333333"));
        }
        TicketImageLoader.getInstance().loadImage(binding.videoImgv, videoData.getPicUrl());
        // The singleton is initialised before playVideo, which uses it.
        PlayerManager.getInstance().init(getActivity());
        if (fragment != null && fragment.getUserVisibleHint()) {
            playVideo();
        }
        binding.content.topicTv.setText(cardData.getTopic());
        binding.content.contentTv.setText(cardData.getText());
        binding.content.contentTv.setMaxLines(4);
        // The panel is created after playback may already have started, which is why the other
        // callers check commentPanel for null.
        commentPanel = new ChatShareHelper(getActivity(), null, this, binding.cardBottom, null, cardData, position);
    }

    private void bindClickListeners() {
        binding.videoRela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 1: playing, 2: paused
                int state = PlayerManager.getInstance().getState();
                // Any other state neither pauses nor resumes, but the click is still reported.
                if (state == 1) {
                    PlayerManager.getInstance().pause();
                    binding.playImgv.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    PlayerManager.getInstance().resume();
                    binding.playImgv.setVisibility(View.GONE);
                }
                PingbackSender.getInstance().reportBlockClick(getActivity(),
                    PageTagTable.PingbackKeys.chatVideoClick());
            }
        });
        // Returning true consumes the long press, so the click listener does not also fire after
        // it.
        binding.videoRela.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // On becoming visible, the player is marked visible and given this page's video again; on
        // hiding, the page returns to the cover state and the panel's comment content is cleared.
        if (visible) {
            PlayerManager.getInstance().setUserVisible(true);
            playVideo();
        } else {
            binding.loadingView.setVisibility(View.GONE);
            PlayerManager.getInstance().setUserVisible(false);
            binding.videoImgv.setVisibility(View.VISIBLE);
            binding.playImgv.setVisibility(View.GONE);
            if (commentPanel != null) {
                commentPanel.setCommentContent(null);
            }
        }
    }

    private void playVideo() {
        // The loading view is shown only while the cover is still up; once rendering has started
        // the cover is gone and no spinner appears.
        if (binding.videoImgv.getVisibility() == View.VISIBLE) {
            binding.loadingView.setVisibility(View.VISIBLE);
        }
        QitanCard.DataBean.VideoBean videoData = cardData.getVideo();
        // The player is configured again on every call with this card's size, ids, orientation and
        // container; only the buffering and render-start callbacks change the UI.
        PlayerManager.getInstance().prepare().
            setSize(screenWidth, videoHeight).
            setVideo(videoData.getAid(), videoData.getTvId()).
            setHorizontal(videoData.isHorizontal()).
            setContainer(binding.videoRela).
            setListener(new PlayerListener() {
                @Override
                public void onPlaying() {

                }

                @Override
                public void onPaused() {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onBufferingChanged(boolean isBuffering) {
                    binding.loadingView.setVisibility(isBuffering ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onRenderStart() {
                    // The first rendered frame replaces the cover and ends the loading state.
                    binding.videoImgv.setVisibility(View.GONE);
                    binding.loadingView.setVisibility(View.GONE);
                }
            }).
            play();
    }

    /**
     * Pauses unconditionally and gives up audio focus; pauseIfVisible does the same only while the
     * fragment is visible, and it leaves the loading view as it is.
     */
    public void pausePlayer() {
        binding.loadingView.setVisibility(View.GONE);
        PlayerManager.getInstance().pause().prepare();
        PlayerAudioUtils.abandonAudioFocus();
    }

    public void pauseIfVisible() {
        if (fragment != null && fragment.getUserVisibleHint()) {
            PlayerManager.getInstance().pause().prepare();
            PlayerAudioUtils.abandonAudioFocus();
        }
    }

    /**
     * The container is set back to this page's view before resuming, because the player is the
     * shared singleton; audio focus is requested again.
     */
    public void resumePlayer() {
        if (binding.videoImgv.getVisibility() == View.VISIBLE) {
            binding.loadingView.setVisibility(View.VISIBLE);
        }
        binding.playImgv.setVisibility(View.GONE);
        PlayerManager.getInstance().prepare().setContainer(binding.videoRela).resume();
        PlayerAudioUtils.requestAudioFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        EventBus.getDefault().unregister(this);
        // Stops the loading animation so it does not keep running after cleanup.
        if (binding.loadingView != null) {
            binding.loadingView.stopAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatCommentChanged(ChatCommentChangedBean bean) {
        // Both ids must be non-blank and equal; the count is written only when the panel exists,
        // so an event arriving before loadData leaves cardData unchanged.
        if (cardData != null && !StringUtils2.isBlank(cardData.getQitanId())
            && !StringUtils2.isBlank(bean.getQitanId()) && cardData.getQitanId().equals(bean.getQitanId())) {
            if (commentPanel != null) {
                cardData.setComment(bean.getCommentCount());
                commentPanel.updateCommentCount();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatLikeChanged(ChatLikeChangedBean bean) {
        // Applied only at position 0; the selected state comes from the card's own like flag, not
        // from the event.
        if (cardData != null && position == 0 && !StringUtils2.isBlank(cardData.getQitanId())
                && !StringUtils2.isBlank(bean.getQitanId()) && cardData.getQitanId().equals(bean.getQitanId())) {
            binding.cardBottom.likeImgv.setSelected(cardData.isLikeByMyself());
            if (commentPanel != null) {
                commentPanel.updateLikeCount();
            }
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the panel can handle the screens it started.
        if (commentPanel != null) {
            commentPanel.onActivityResult(requestCode, resultCode, data);
        }
    }
}
