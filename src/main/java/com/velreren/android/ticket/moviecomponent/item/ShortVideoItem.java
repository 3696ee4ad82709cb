/*
 * A feed row for one short video that shares a single player with every other row. The player's
 * source type records which row owns it. playVideo detaches the video view from wherever it was,
 * sets this row's position as the source type and attaches the view here. The row then registers
 * listener callbacks that switch the row's overlays between the cover, playing, paused and replay
 * states. Binding resets the views because rows are recycled. Like, share and the more menu each
 * send a network request or open a dialog, and each sends a block-click pingback.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.util.PlayTools;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieShortVideoItemBinding;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.me.AgreeCommentData;
import com.velreren.android.ticket.network.bean.movie.FreshVideosData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.player.listener.PlayerListener;
import com.velreren.android.ticket.player.utils.ShortVideoPlayer;
import com.velreren.android.ticket.utils.BottomDialog;
import com.velreren.android.ticket.utils.ReportDialog;
import com.velreren.android.ticket.utils.ShareHelper;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoItem extends BindingItem<MovieShortVideoItemBinding> {
    private FreshVideosData.DataBean.VideoListBean videoItem;
    /**
     * Updated by updatePlayPosition and read in onCompletion. It stays at zero until the player
     * reports a position.
     */
    private long playPosition;
    /**
     * Stays true while a report request is in flight, so repeated submits from the dialog are
     * dropped until a response arrives.
     */
    private boolean reporting = false;
    /**
     * Kept in a field so the success callback can dismiss the dialog it belongs to.
     */
    private ReportDialog reportDialog;
    /**
     * Used to read and change the screen orientation when the player finishes or asks for
     * landscape.
     */
    private Activity activity;
    /**
     * Optional. When it is blank at share time, a default page is stored here, and later shares
     * reuse it.
     */
    private String shareUrl;

    public ShortVideoItem(Activity activity) {
        this.activity = activity;
    }

    public void setVideoItem(FreshVideosData.DataBean.VideoListBean videoItem) {
        this.videoItem = videoItem;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_shor_video_item;
    }

    @Override
    protected void onBind(MovieShortVideoItemBinding binding) {
        // Order matters only in that the layout and cover come first. bindVideoInfo then resets
        // visibility and text for this video.
        setupLayout();
        setupClickListeners();
        bindVideoInfo();
    }

    private void setupLayout() {
        // 视频区域按屏幕宽度取 16:9
        int width = UiUtils.getScreenWidth(context);
        // Integer math truncates. For example, on a 1080 px wide screen the height is 1080 * 9 /
        // 16 = 607.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, width * 9 / 16);
        binding.contentLayout.setLayoutParams(params);

        // This one params object is shared by the video, cover and replay views, so all three sit
        // at the same size over each other.
        params = new RelativeLayout.LayoutParams(width, width * 9 / 16);
        binding.videoLayout.setLayoutParams(params);
        binding.coverImage.setLayoutParams(params);
        binding.replayLayout.setLayoutParams(params);
        TicketImageLoader.getInstance().loadImage(binding.coverImage, videoItem.getVideoInfo().getVideoCover());
    }

    private void setupClickListeners() {
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                playVideo();
            }
        });
        binding.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A different source type means another row, or none, owns the player, so a tap
                // here starts this row's video instead of toggling another row's video.
                if (ShortVideoPlayer.getInstance().getSourceType() != position) {
                    playVideo();
                } else {
                    int playState = ShortVideoPlayer.getInstance().getPlayState();
                    // State -1 is ignored. State 1 takes the pause branch, and any other state
                    // resumes.
                    if (playState != -1) {
                        if (playState == 1) {
                            ShortVideoPlayer.getInstance().pause();
                            binding.playIcon.setImageResource(LayoutIds.DrawableIds.tk_player_play_whitebg);
                            // The watch time is recorded on pause from the player's current
                            // position.
                            ShortVideoPlayer.getInstance().recordWatchTime(videoItem.getVideoInfo().getVideoId(),
                                    ShortVideoPlayer.getInstance().getCurrentPosition());
                        } else {
                            ShortVideoPlayer.getInstance().resume();
                            binding.playIcon.setImageResource(LayoutIds.DrawableIds.tk_video_pause);
                        }
                    }
                }
            }
        });
        binding.replayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                binding.replayLayout.setVisibility(View.GONE);
                playVideo();
                // After playVideo has attached the player, the video view is detached again and
                // then re-added directly to videoLayout. The overlays are then set to the playing
                // state by hand.
                ShortVideoPlayer.getInstance().removeVideo(true, false);
                binding.videoLayout.addView(ShortVideoPlayer.getInstance().getVideoView());
                binding.videoLayout.setVisibility(View.VISIBLE);
                binding.playIcon.setImageResource(LayoutIds.DrawableIds.tk_video_pause);
                binding.durationText.setVisibility(View.GONE);
            }
        });
        binding.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The like state flips at once, whatever the server answers. The pingback is sent
                // only when the player accepts this id as not seen before.
                toggleLike();
                if (ShortVideoPlayer.getInstance().addUniqueTvId(videoItem.getVideoInfo().getVideoId())) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getVideoFeedB2R1());
                }
            }
        });
        binding.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When the URL is blank, the fallback is assigned to the field, not a local, so it
                // persists for this item.
                if (StringUtils2.isBlank(shareUrl)) {
                    shareUrl = "https://app.example/ext/common/ticket/video_share/app.html";
                }
                FreshVideosData.DataBean.VideoListBean.VideoInfoBean videoInfo = videoItem.getVideoInfo();
                // The shared link is the base URL plus a videoId query parameter, for example
                // base?videoId=123. All three share callbacks do nothing, and the pingback below
                // is sent as soon as sharing starts, whatever its result.
                ShareHelper.shareWebpage(context, videoInfo.getVideoName(), "这个视频超有趣，赶紧点开看看吧~", videoInfo.getVideoCover(),
                        shareUrl + "?videoId=" + videoInfo.getVideoId(), new ShareHelper.ShareCallback() {

                            @Override
                            public void onSuccess(String resultString) {
                            }

                            @Override
                            public void onCancel(String resultString) {

                            }

                            @Override
                            public void onFailed(String resultString) {

                            }
                        });
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getVideoFeedB2R2());
            }
        });
        binding.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                List<String> names = new ArrayList<>();
                names.add("举报");
                // The menu has one entry, so index 0 is the only action. Inside this callback,
                // position is the menu index and shadows the item's position field. That is why
                // the row index is read through getPosition().
                BottomDialog.show(context, new BottomDialog.ItemCallback() {
                    @Override
                    public void onItemClick(Dialog dialog, int position) {
                        if (position == 0) {
                            if (PassportUtil2.isLogin()) {
                                reportVideo();
                            } else {
                                // Before login starts, the row index is handed to the player.
                                // reportVideo later clears it with -1.
                                ShortVideoPlayer.getInstance().setPlayerState(getPosition());
                                PassportUtil2.startLogin(context);
                            }
                        }
                    }
                }, names);
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getVideoFeedB2R3());
            }
        });
    }

    private void playVideo() {
        // Detaching first frees the shared video view from any row that held it, so addView in
        // attachPlayer does not hit a view that already has a parent.
        ShortVideoPlayer.getInstance().removeVideo(true, false);
        // Setting the source type to this row's position marks the row as the player's owner. The
        // play-icon handler, bindVideoInfo and pauseIfOffscreen all compare against it.
        ShortVideoPlayer.getInstance().initPlayer(context).setTitle(videoItem.getVideoInfo().getVideoId())
                .setIds(videoItem.getVideoInfo().getAlbumId(), videoItem.getVideoInfo().getTvId())
                .setSourceType(position);
        attachPlayer();
        // Playback starts from the position the player stored for this video id, so a video that
        // was left partway resumes.
        ShortVideoPlayer.getInstance().playShortVideo(
                ShortVideoPlayer.getInstance().getPlayPosition(videoItem.getVideoInfo().getVideoId()));
        // The overlays are hidden while playing. The player brings the title and icon back through
        // showComponent.
        binding.playIcon.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.GONE);
        binding.durationText.setVisibility(View.GONE);
        binding.playIcon.setImageResource(LayoutIds.DrawableIds.tk_video_pause);
        // The first-play pingback is sent only when addUniqueVideoId returns true.
        if (ShortVideoPlayer.getInstance().addUniqueVideoId(videoItem.getVideoInfo().getVideoId())) {
            PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getVideoFeedB1R1());
        }
    }

    public void attachPlayer() {
        TicketLogger.logTagged("ShortVideo", "===========add video=========");
        // When videoLayout is null, nothing is attached and no listener is registered.
        if (binding.videoLayout != null) {
            binding.videoLayout.addView(ShortVideoPlayer.getInstance().getVideoView());
            binding.videoLayout.setVisibility(View.VISIBLE);
            // The listener is set on the shared player, so it replaces whatever listener the
            // previous owning row registered. Callbacks after this point update only this row's
            // views.
            ShortVideoPlayer.getInstance().setPlayerListener(new PlayerListener() {
                @Override
                public void onCompletion() {
                    TicketLogger.logTagged("ShortVideo", "===========onCompletion=========");

                    // Leaves landscape before showing the replay overlay, so the row is shown in
                    // portrait.
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    ShortVideoPlayer.getInstance().removeVideo(false, false);
                    binding.replayLayout.setVisibility(View.VISIBLE);
                    binding.titleText.setVisibility(View.GONE);
                    binding.playIcon.setVisibility(View.GONE);
                    binding.durationText.setVisibility(View.GONE);
                    // The watch time is recorded only when a position was reported. For example,
                    // updatePlayPosition(42000) followed by completion records 42000. With no
                    // update, nothing is recorded.
                    if (playPosition > 0) {
                        ShortVideoPlayer.getInstance().recordWatchTime(videoItem.getVideoInfo().getVideoId(),
                                playPosition);
                    }
                }

                @Override
                public void showComponent(boolean show) {
                    TicketLogger.logTagged("ShortVideo", "===========showCompoment=========" + show);
                    binding.titleText.setVisibility(show ? View.VISIBLE : View.GONE);
                    binding.playIcon.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                @Override
                public void showPlayOrPause(boolean show) {
                    TicketLogger.logTagged("ShortVideo", "===========showPlayOrPause=========" + show);
                    binding.playIcon.setImageResource(show ? LayoutIds.DrawableIds.tk_player_play_whitebg
                            : LayoutIds.DrawableIds.tk_video_pause);
                }

                @Override
                public void showDuration(boolean show) {
                    TicketLogger.logTagged("ShortVideo", "===========showDuration=========" + show);
                    binding.durationText.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                @Override
                public void removeFromParent(boolean jump) {
                    TicketLogger.logTagged("ShortVideo", "===========removeFromParent=========");
                    binding.replayLayout.setVisibility(View.GONE);
                    binding.videoLayout.setVisibility(View.GONE);
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.playIcon.setVisibility(View.VISIBLE);
                    binding.durationText.setVisibility(View.VISIBLE);
                    binding.playIcon.setImageResource(LayoutIds.DrawableIds.tk_player_play_whitebg);
                    ShortVideoPlayer.getInstance().savePlayPosition(videoItem.getVideoInfo().getVideoId());
                    if (jump) {
                        ShortVideoPlayer.getInstance().recordWatchTime(videoItem.getVideoInfo().getVideoId(),
                                ShortVideoPlayer.getInstance().getCurrentPosition());
                    }
                }

                @Override
                public void toLandScape() {
                    TicketLogger.logTagged("ShortVideo", "===========toLandScape=========");
                    // Requests landscape only from portrait, so repeated calls while already in
                    // landscape do nothing.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        PlayTools.setLandscape(activity, true);
                    }
                }

                @Override
                public void updatePlayPosition(long position) {
                    playPosition = position;
                }
            });
        }
    }

    private void bindVideoInfo() {
        // Every overlay is reset because the view may be recycled from a row that was playing or
        // showing replay.
        binding.titleText.setVisibility(View.VISIBLE);
        binding.playIcon.setVisibility(View.VISIBLE);
        binding.durationText.setVisibility(View.VISIBLE);
        binding.coverImage.setVisibility(View.VISIBLE);
        binding.replayLayout.setVisibility(View.GONE);
        // Only the first row hides its divider.
        binding.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        binding.playIcon.setImageResource(LayoutIds.DrawableIds.tk_player_play_whitebg);
        binding.videoLayout.setTag(getPosition());
        // The tag holds this row's index. When it differs from the player's source type, the video
        // area is hidden. When this row owns the player, the video area's visibility is left as it
        // was.
        if (binding.videoLayout.getTag() != null
                && (int) binding.videoLayout.getTag() != ShortVideoPlayer.getInstance().getSourceType()) {
            binding.videoLayout.setVisibility(View.GONE);
        }
        binding.titleText.setText(videoItem.getVideoInfo().getVideoName());
        binding.nameText.setText(videoItem.getVideoInfo().getAuthorName());
        binding.durationText.setText(videoItem.getVideoInfo().getVideoDuration());
        TicketImageLoader.getInstance().loadImage(binding.avatarImage, videoItem.getVideoInfo().getAuthorAvatarUrl());
        bindLikeInfo();
    }

    private void bindLikeInfo() {
        // The selected state drives the liked look of the layout. The count is shown in its
        // formatted form.
        binding.likeLayout.setSelected(videoItem.getLikeInfo().isLiked());
        binding.likeCountText.setText(StringUtils2.formatCount(videoItem.getLikeInfo().getLikeCount()));
    }

    private void toggleLike() {
        // The request is chosen from the state before the flip. An unliked video sends likeVideo,
        // a liked one sends unlikeVideo, and the responses are ignored.
        if (videoItem.getLikeInfo().isLiked()) {
            RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().unlikeVideo(videoItem
                    .getVideoInfo().getVideoId())).subscribe(new BaseCallback<TkBaseData>() {

                @Override
                protected void handleData(TkBaseData data) {
                }

                @Override
                protected void handleError(String errorCode, String VM, String message) {
                }
            });
        } else {
            RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().likeVideo(videoItem
                    .getVideoInfo().getVideoId())).subscribe(new BaseCallback<TkBaseData>() {

                @Override
                protected void handleData(TkBaseData data) {
                }

                @Override
                protected void handleError(String errorCode, String VM, String message) {
                }
            });
        }
        // The count is adjusted before the flag flips, so it must read the old state. For example,
        // liked with 10 becomes 9 and unliked, while unliked with 10 becomes 11 and liked.
        videoItem.getLikeInfo().setLikeCount(
                videoItem.getLikeInfo().isLiked() ? videoItem.getLikeInfo().getLikeCount() - 1
                        : videoItem.getLikeInfo().getLikeCount() + 1);
        videoItem.getLikeInfo().setLiked(!videoItem.getLikeInfo().isLiked());
        bindLikeInfo();
    }

    public void pauseIfOffscreen() {
        // Acts only when this row owns the player. getLocalVisibleRect returns false when no part
        // of the content is on screen.
        if (binding.contentLayout != null && ShortVideoPlayer.getInstance().getSourceType() == position) {
            Rect localVisibleRect = new Rect();
            if (!binding.contentLayout.getLocalVisibleRect(localVisibleRect)) {
                // Setting the source type to -1 leaves the player with no owner, so no row's play
                // icon or bind treats it as its own.
                ShortVideoPlayer.getInstance().setSourceType(-1);
                ShortVideoPlayer.getInstance().pause();
                ShortVideoPlayer.getInstance().removeVideo(true, true);
            }
        }
    }

    public void reportVideo() {
        // Clears the row index stored before login, so the player no longer keeps that row's
        // state.
        ShortVideoPlayer.getInstance().setPlayerState(-1);
        // When context is null, nothing happens, not even the dialog.
        if (context != null) {
            reportDialog = new ReportDialog(context, new ReportDialog.ReportListener() {
                @Override
                public void onReport(String reportId, String reportText) {
                    if (!reporting) {
                        reporting = true;
                        RxNetwork.getInstance()
                                .applySchedulers(RxNetwork.getInstance().getApiService().reportComment(reportId,
                                        reportText, videoItem.getVideoInfo().getVideoId(), "video"))
                                .subscribe(new BaseCallback<AgreeCommentData>() {

                                    @Override
                                    protected void handleData(AgreeCommentData data) {
                                        // The flag is cleared on success and on error, so the user
                                        // can submit again after either outcome.
                                        reporting = false;
                                        if (reportDialog != null) {
                                            reportDialog.dismiss();
                                        }
                                        ToastUtils2.showShortToast(context, "举报成功~");
                                    }

                                    @Override
                                    protected void handleError(String errorCode,
                                                               String VM, String message) {
                                        reporting = false;
                                        // errorCode is dereferenced directly, so it must be
                                        // non-null. Only the unconnected-network code gets its own
                                        // message, and every other error gets the generic failure
                                        // toast.
                                        if (errorCode.equals("NET_ERROR_HTTP_UNCONNECTED")) {
                                            ToastUtils2.showShortToast(context, "无网络连接，请检查网络");
                                        } else {
                                            ToastUtils2.showShortToast(context, "提交失败，请稍后再试");
                                        }
                                    }
                                });
                    }
                }
            });
            reportDialog.show();
        }
    }
}
