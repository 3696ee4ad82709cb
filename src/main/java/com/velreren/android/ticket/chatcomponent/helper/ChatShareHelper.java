/*
 * Drives the like, comment, comment-input and share controls in a chat card's bottom bar, keeping
 * the card data model and the bound count labels in step. The constructor wires the click
 * listeners and then fills the initial state, so data must be non-null by then. Likes are applied
 * to the UI at once and rolled back if the request fails. Sharing goes either through a web page
 * share or by rendering the card's pictures plus a QR code bar into a container, waiting for every
 * image load, then capturing and sharing a saved bitmap. Comment input is launched from a
 * fragment, so the host must forward its activity result to onActivityResult.
 */
package com.velreren.android.ticket.chatcomponent.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.chatcomponent.ChatCommentLauncher;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatCardBottomBinding;
import com.velreren.android.ticket.chatcomponent.databinding.ChatShareBottomBinding;
import com.velreren.android.ticket.chatcomponent.presenter.ChatPicPresenter;
import com.velreren.android.ticket.chatcomponent.presenter.ChatVideoPresenter;
import com.velreren.android.ticket.chatcomponent.ui.ChatInputActivity;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatPicFragment;
import com.velreren.android.ticket.eventbean.ChatLikeChangedBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.chat.QitanCard;
import com.velreren.android.ticket.network.bean.chat.QitanShare;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.ImageUtils2;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.ChatPicUtils;
import com.velreren.android.ticket.utils.QrCodeUtils;
import com.velreren.android.ticket.utils.ShareHelper;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 聊天卡片底部操作栏（点赞、评论、分享）辅助类
 */
public class ChatShareHelper {
    private Activity activity;                   // 上下文
    private ChatPicPresenter picController;            // 图片控制器（可为null）
    private ChatVideoPresenter fragmentHost;        // Fragment宿主（可为null）
    private ChatCardBottomBinding binding;          // 视图绑定对象
    private LinearLayout container;              // 分享图片容器
    private QitanCard.DataBean data;               // 卡片数据模型

    /**
     * The host fragment's result must arrive with this same code for onActivityResult to accept
     * it.
     */
    private final int requestCode = 100;        // 启动评论输入的请求码
    /**
     * Reset on every picture share tap; checkImagesLoaded compares their sum with the picture
     * count.
     */
    private int loadedImageCount = 0;           // 加载完成的图片计数
    private int failedImageCount = 0;           // 加载失败的图片计数
    /**
     * Path of the saved share bitmap; the file is deleted in every share callback.
     */
    private String shareImagePath = null;

    /**
     * Draft text passed to the input screen and restored from its result; cleared only after a
     * successful send.
     */
    private String commentContent = null;       // 评论内容
    /**
     * Only value 1 makes like results post a ChatLikeChangedBean on the EventBus.
     */
    private int sourceType;



    /**
     * 构造函数
     *
     * @param activity         上下文
     * @param picController    图片控制器
     * @param fragmentHost     Fragment宿主（备选）
     * @param binding          视图绑定
     * @param container        分享图片容器
     * @param data             卡片数据
     * @param sourceType       来源，为1时点赞结果通过事件通知
     */
    public ChatShareHelper(Activity activity,ChatPicPresenter picController,ChatVideoPresenter fragmentHost,
                           ChatCardBottomBinding binding,LinearLayout container, QitanCard.DataBean data,int sourceType) {
        this.activity = activity;
        this.picController = picController;
        this.fragmentHost = fragmentHost;
        this.binding = binding;
        this.container = container;
        this.data = data;
        this.sourceType=sourceType;

        // Listeners are bound before initViews; initViews reads data without a null check, so a
        // null card fails here.
        bindClickListeners();
        initViews();
    }

    /**
     * 为底部操作栏添加点击事件
     */
    private void bindClickListeners() {

        /** 点赞按钮点击事件 */
        binding.likeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleLike(binding.likeLinear, binding.likeImgv);
            }
        });

        /** 分享按钮点击事件 */
        binding.shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The click is reported before the null check, so it is counted even when there is
                // no card data.
                PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.shareBlock());
                if (data == null) {
                    return;
                }

                // A card flagged for web sharing uses its share info; otherwise the share is built
                // as an image from the card's pictures.
                if (data.isShareByH5()) {
                    // H5分享逻辑
                    QitanCard.DataBean.ShareInfoBean shareInfo = data.getShareInfo();
                    if (shareInfo != null) {
                        // 构建并显示分享窗口
                        ShareHelper.shareWebpageDetailed(activity, shareInfo.getTitle(), shareInfo.getInfo(), shareInfo.getInfo(),
                                shareInfo.getInfo(), shareInfo.getInfo(), shareInfo.getImage(), shareInfo.getUrl(), new ShareHelper.ShareCallback() {

                                    @Override
                                    public void onSuccess(String platform) {
                                        refreshShareCount();
                                    }

                                    @Override
                                    public void onCancel(String platform) {}

                                    @Override
                                    public void onFailed(String platform) {}
                                });

                    }
                } else {
                    //图片分享
                    if (picController != null && container != null) {
                        // 显示加载动画
                        LoadingManager.getInstance().showLoading(activity);
                        // 清空容器内容
                        container.removeAllViews();
                        loadedImageCount = 0;
                        failedImageCount = 0;

                        // 初始化容器
                        picController.addContentView(container, 1);
                        // 加载图片内容
                        final List<QitanCard.DataBean.PictureBean> pictures = data.getPicture();
                        for (int i = 0; i < pictures.size(); i++) {
                            QitanCard.DataBean.PictureBean bean = pictures.get(i);
                            // Each picture view is created first and filled only when its
                            // asynchronous load reports back.
                            final ImageView imageView = picController.createPictureView(container, bean);
                            ChatPicUtils.loadImageWithCallback(picController.getFragment(), imageView, bean.getValue(),
                                    bean.getWidth(), bean.getHeight(), new ChatPicUtils.ImageLoadCallback() {
                                        @Override
                                        public void onResourceReady(Drawable resource) {
                                            imageView.setImageDrawable(resource);
                                            loadedImageCount++;
                                            // Every callback rechecks completion, so whichever
                                            // load finishes last triggers the capture or the
                                            // failure toast.
                                            checkImagesLoaded(pictures.size());
                                            System.gc();
                                        }

                                        @Override
                                        public void onLoadFailed() {
                                            failedImageCount++;
                                            checkImagesLoaded(pictures.size());
                                        }
                                    });
                        }
                        // The QR bar is added right away, after all picture views, so it ends up
                        // at the bottom of the captured image even though images finish later.
                        addShareBottomBar();
                    }
                }
            }
        });

        /** 评论按钮点击事件 */
        binding.commentLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.commentBlock());
                // canShowComment gates opening the comment list, while canAddComment is passed on
                // so the list knows whether posting is allowed.
                if(!data.isCanShowComment()){
                    ToastUtils2.showShortToast(activity, "当前评论已关闭");
                }else{
                    ChatCommentLauncher.start(activity, data.getQitanId(), data.isCanAddComment());
                }
            }
        });

        /** 评论输入框点击事件 */
        binding.commentInputBg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.commentInputBlock());
                // Input is gated on canAddComment first and login second; a logged-out user is
                // sent to login and the input screen is not opened afterwards.
                if(!data.isCanAddComment()){
                    ToastUtils2.showShortToast(activity, "当前评论已关闭");
                }else{
                    if (PassportUtil2.isLogin()){
                        // 检查控制器状态
                        if (picController != null) {
                            ChatPicFragment fragment = picController.getFragment();
                            if (fragment != null && fragment.isAdded()) {
                                Intent intent = new Intent(activity, ChatInputActivity.class);
                                // The saved draft goes along so the input screen can restore
                                // unsent text.
                                intent.putExtra("CONTENT", commentContent);
                                fragment.startActivityForResult(intent, requestCode);
                            }
                        } else if (fragmentHost != null) {
                            Fragment fragment = fragmentHost.getFragment();
                            if (fragment != null && fragment.isAdded()) {
                                Intent intent = new Intent(activity, ChatInputActivity.class);
                                intent.putExtra("CONTENT", commentContent);
                                fragment.startActivityForResult(intent, requestCode);
                            }
                        }

                    }else{
                        PassportUtil2.startLogin(activity);
                    }
                }
            }
        });
    }

    /**
     * 初始化视图显示
     */
    private void initViews() {
        // The selected state of the like button is the source of truth that toggleLike flips.
        binding.likeLinear.setSelected(data.isLikeByMyself());
        updateLikeCount();
        updateCommentCount();
        updateShareCount();
    }

    /**
     * 更新点赞数量显示
     */
    public void updateLikeCount() {
        if (data != null) {
            // The label is hidden when the count is zero or negative, and the formatted text is
            // still set.
            binding.likeTv.setVisibility(data.getLike() > 0 ? View.VISIBLE : View.GONE);
            String likeCount = StringUtils2.formatCount(data.getLike());
            binding.likeTv.setText(likeCount);
        }
    }

    /**
     * 更新评论数量显示
     */
    public void updateCommentCount() {
        if (data != null) {
            binding.commentTv.setVisibility(data.getComment() > 0 ? View.VISIBLE : View.GONE);
            String commentCount = StringUtils2.formatCount(data.getComment());
            binding.commentTv.setText(commentCount);
        }
    }

    /**
     * 更新分享数量显示
     */
    private void updateShareCount() {
        if (data != null) {
            binding.shareTv.setVisibility(data.getShare() > 0 ? View.VISIBLE : View.GONE);
            String shareCount = StringUtils2.formatCount(data.getShare());
            binding.shareTv.setText(shareCount);
        }
    }

    /**
     * 切换点赞状态
     *
     * @param likeBg   点赞背景布局
     * @param likeIcon 点赞图标
     */
    private void toggleLike(LinearLayout likeBg, ImageView likeIcon) {
        // The selection is flipped and read back, and the count is adjusted before any request.
        // For example, with like 5 and unselected, it becomes selected with 6 and likeQitan is
        // called; on error it returns to unselected with 5.
        likeBg.setSelected(!likeBg.isSelected());
        boolean isSelected = likeBg.isSelected();
        data.setLike(isSelected ? data.getLike() + 1 : data.getLike() - 1);
        data.setLikeByMyself(isSelected);
        updateLikeCount();

        // The scale animation plays only when liking, not when unliking.
        if (isSelected) {
            playLikeAnimation(likeIcon);
            // 网络请求：点赞行为
            RxNetwork.getInstance()
                    .applySchedulers(RxNetwork.getInstance().getApiService().likeQitan(data.getQitanId()))
                    .subscribe(new BaseCallback<TkBaseData>() {
                        @Override
                        protected void handleData(TkBaseData tkBaseData) {
                            // 发送事件通知点赞状态变更
                            if (data != null && sourceType==1) {
                                ChatLikeChangedBean eventBean = new ChatLikeChangedBean();
                                eventBean.setQitanId(data.getQitanId());
                                eventBean.setLike(true);
                                EventBus.getDefault().post(eventBean);
                            }
                        }

                        @Override
                        protected void handleError(String s, String s1, String error) {
                            // The rollback restores the selection, count and flag together, so the
                            // UI matches the data again.
                            binding.likeLinear.setSelected(false);
                            data.setLike(data.getLike() - 1);
                            data.setLikeByMyself(false);
                            updateLikeCount();
                        }
                    });

            // The click is reported at once, whatever the request outcome.
            PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.likeBlock());
        } else {
            // 网络请求：取消点赞
            RxNetwork.getInstance()
                    .applySchedulers(RxNetwork.getInstance().getApiService().unlikeQitan(data.getQitanId()))
                    .subscribe(new BaseCallback<TkBaseData>() {
                        @Override
                        protected void handleData(TkBaseData tkBaseData) {
                            // 发送事件通知点赞状态变更
                            if (data != null && sourceType==1) {
                                ChatLikeChangedBean eventBean = new ChatLikeChangedBean();
                                eventBean.setQitanId(data.getQitanId());
                                eventBean.setLike(false);
                                EventBus.getDefault().post(eventBean);
                            }
                        }

                        @Override
                        protected void handleError(String s, String s1, String error) {
                            // This undoes the optimistic unlike: the selection comes back on and
                            // the count goes up by one.
                            binding.likeLinear.setSelected(true);
                            data.setLike(data.getLike() + 1);
                            data.setLikeByMyself(true);
                            updateLikeCount();
                        }
                    });

            PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.unlikeBlock());
        }
    }

    /**
     * 刷新分享数量（网络请求）
     */
    private void refreshShareCount() {
        RxNetwork.getInstance()
                .applySchedulers(RxNetwork.getInstance().getApiService().recordQitanShare(data.getQitanId()))
                .subscribe(new BaseCallback<QitanShare>() {
                    @Override
                    protected void handleData(QitanShare qitanShare) {
                        // The server's current total replaces the local share count rather than
                        // adding one to it.
                        int count = qitanShare.getData().getCurrentCount();
                        data.setShare(count);
                        updateShareCount();
                    }

                    @Override
                    protected void handleError(String s, String s1, String error) {
                    }
                });
    }

    /**
     * 播放点赞动画
     *
     * @param likeIcon 点赞图标
     */
    private void playLikeAnimation(ImageView likeIcon) {
        // Both axes scale from 1 to 1.5 and back to 1 together over 500 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(likeIcon, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(likeIcon, "scaleY", 1f, 1.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * 检查图片加载状态
     *
     * @param totalCount 总图片数量
     */
    private void checkImagesLoaded(int totalCount) {
        // Completion means loaded plus failed equals the total. For example, with 3 pictures, 2
        // loaded and 1 failed, the sum 3 matches and the single failure aborts the whole share.
        if (loadedImageCount + failedImageCount == totalCount) {
            if (failedImageCount > 0) {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showShortToast(activity, "生成分享图片失败");
            } else {
                // 延迟生成分享图
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is dismissed before the storage check, so it closes even when
                        // external storage is not mounted and nothing is shared.
                        LoadingManager.getInstance().dismissLoading();
                        String sdState = Environment.getExternalStorageState();
                        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                            // 生成Bitmap并保存
                            Bitmap shareBitmap = ImageUtils2.captureView(container);
                            // The millisecond timestamp gives each share its own file name.
                            String filename = "TicketApp" + System.currentTimeMillis() + ".png";
                            shareImagePath = ImageUtils2.saveBitmap(activity, shareBitmap, filename, false);
                            // 调用分享窗口
                            ShareHelper.shareImage(activity, "", shareImagePath, new ShareHelper.ShareCallback() {
                                @Override
                                public void onSuccess(String platform) {
                                    refreshShareCount();
                                    // The temporary image is deleted after every outcome; only
                                    // success also records the share.
                                    ImageUtils2.deleteFile(activity, shareImagePath, true);
                                }

                                @Override
                                public void onCancel(String platform) {
                                    ImageUtils2.deleteFile(activity, shareImagePath, true);
                                }

                                @Override
                                public void onFailed(String platform) {
                                    ImageUtils2.deleteFile(activity, shareImagePath, true);
                                }});
                        }

                    }
                }, 1000);

            }
        }
    }


    /**
     * 添加分享图底部栏（二维码）
     */
    private void addShareBottomBar() {
        // The bar is inflated with no parent, so container.addView applies its default layout
        // params.
        ChatShareBottomBinding shareBinding =
                DataBindingUtil.inflate(LayoutInflater.from(activity),
                        ChatComponentIds.ChatLayout.chat_share_bottom, null, false);
        container.addView(shareBinding.getRoot());

        // 设置透明度
        shareBinding.shareTv.setAlpha(0.7f);
        // 生成并加载二维码
        int qrCodeSize = UiUtils.dpToPxFloat(activity, 65);
        // The QR code encodes the card's download URL.
        QrCodeUtils.loadQrCodeInto(shareBinding.qrcodeImageView, data.getDownloadUrl(), qrCodeSize, qrCodeSize);
    }

    /**
     * 处理评论输入返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Inside this method the parameter data is the result Intent and shadows the card field;
        // all three conditions must hold.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            String content = data.getStringExtra("CONTENT");
            String status = data.getStringExtra("SENDSTATUS");
            // The draft is kept even when not sending, and a send happens only for status send
            // with non-blank text.
            setCommentContent(content);
            if ("send".equals(status)) {
                if (!StringUtils2.isBlank(content)) {
                    sendComment(content);
                }
            }
        }
    }

    /**
     * 发送评论（网络请求）
     *
     * @param content 评论内容
     */
    private void sendComment(String content) {
        // This guard only checks activity; the card id still comes from the data field.
        if (activity == null) {
            return;
        }

        // 网络请求：发送评论
        RxNetwork.getInstance()
                .applySchedulers(RxNetwork.getInstance().getApiService().saveQitanComment(data.getQitanId(), content))
                .subscribe(new BaseCallback<QitanShare>() {
                    @Override
                    protected void handleData(QitanShare qitanShare) {
                        // The draft is cleared only on success, so a failed send keeps the text
                        // for the next input.
                        setCommentContent((String) null);
                        ToastUtils2.showToastRes(activity, ChatComponentIds.ChatStrings.chat_comment_send_success);
                    }

                    @Override
                    protected void handleError(String code, String msg, String error) {
                        // Code A00219 shows the server's own message, no connection gets a fixed
                        // hint, and every other code shows the generic failure string.
                        switch (code) {
                            case "A00219":
                                ToastUtils2.showShortToast(activity, msg);
                                break;
                            case "NET_ERROR_HTTP_UNCONNECTED":
                                ToastUtils2.showShortToast(activity, "无网络连接，请稍后重试");
                                break;
                            default:
                                ToastUtils2.showToastRes(activity, ChatComponentIds.ChatStrings.chat_comment_send_fail);
                                break;
                        }
                    }
                });

        // The send is reported when the request is issued, before any response.
        PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.sendCommentBlock());
    }

    /**
     * 设置评论内容
     *
     * @param content 评论内容
     */
    public void setCommentContent(String content) {
        // This is public so the host can also set or clear the draft directly.
        this.commentContent = content;
    }



}
