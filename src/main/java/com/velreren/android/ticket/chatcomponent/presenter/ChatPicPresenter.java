/*
 * Shows one picture card in a scrolling column. loadData adds one full-width ImageView per picture
 * to picLinear, then appends either a dark spacer (mode 0) or an inline copy of the topic and text
 * (mode 1), and builds a ChatShareHelper for the bottom bar. A scroll listener fades the overlaid
 * text and its background, and resets them at the top or when the page is hidden. Long-pressing a
 * picture offers to save it, asking for storage permission first where needed. EventBus comment
 * and like events for the same card id refresh the shown counts.
 */
package com.velreren.android.ticket.chatcomponent.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatContentBinding;
import com.velreren.android.ticket.chatcomponent.databinding.ChatFragmentPicBinding;
import com.velreren.android.ticket.chatcomponent.helper.ChatGuideLayer;
import com.velreren.android.ticket.chatcomponent.helper.ChatShareHelper;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatPicFragment;
import com.velreren.android.ticket.eventbean.ChatCommentChangedBean;
import com.velreren.android.ticket.eventbean.ChatLikeChangedBean;
import com.velreren.android.ticket.network.bean.chat.QitanCard;
import com.velreren.android.ticket.utils.ChatPicUtils;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.SystemInfoUtils;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.MyScrollView;
import com.velreren.baselib.util.color.ColorUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatPicPresenter extends BasePresenter<ChatFragmentPicBinding> {

    private QitanCard.DataBean cardData;

    private ChatPicFragment picFragment;

    /**
     * Display mode: 0 keeps the text overlaid on the pictures with a background view; 1 hides that
     * overlay and appends the topic and text inline below the pictures, and also stops like events
     * from refreshing the like icon.
     */
    private int displayMode;

    /**
     * Current opacity of the overlaid text and its background, kept within 0..1 by updateAlpha;
     * starts at 1 and returns to 1 whenever the scroll view is back at the top or the page is
     * hidden.
     */
    private float alpha;
    private int statusBarHeight;

    private int picWidth;
    /**
     * Ten dp in pixels, set in initView and used as the step for spacers, margins and the fade
     * rate, so initView must run before loadData and before any scroll event.
     */
    private int unitPx;

    /**
     * A third of the screen height in pixels; below this scroll offset, drag distance never
     * changes alpha.
     */
    private int thirdScreenHeight;

    private final int REQUEST_PIC = 100;

    /**
     * URL of the picture whose save waits on the storage permission request; read back in
     * onPermissionsResult.
     */
    private String pendingImageUrl;
    private ChatShareHelper interactionHandler;

    public ChatPicPresenter(Activity activity, ChatPicFragment fragment, QitanCard.DataBean dataBean, int displayMode) {
        super(activity);
        alpha = 1.0f;
        this.picFragment = fragment;
        this.cardData = dataBean;
        this.displayMode = displayMode;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onCleanup, so the two @Subscribe handlers receive
        // events only between those calls.
        EventBus.getDefault().register(this);
        // The guide layer is offered only when the fragment is attached and currently marked
        // visible to the user.
        if (picFragment != null && picFragment.isAdded() && picFragment.getUserVisibleHint()) {
            ChatGuideLayer.getInstance().showGuideLayerIfNeeded(getActivity(), 0);
        }
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        unitPx = UiUtils.dpToPxFloat(getActivity(), 10);
        // In mode 1 the overlaid content block and its background are hidden, because addPictures
        // inserts the text inline instead.
        if (displayMode == 1) {
            binding.content.getRoot().setVisibility(View.GONE);
            binding.picTextBgView.setVisibility(View.GONE);
        }
        setScrollListener();
    }

    @Override
    protected void loadData() {
        picWidth = UiUtils.getScreenWidth(getActivity());
        DisplayMetrics displayMetrics = UiUtils.getDisplayMetrics(getActivity());
        thirdScreenHeight = displayMetrics.heightPixels / 3;
        binding.content.topicTv.setText(cardData.getTopic());
        List<QitanCard.DataBean.PictureBean> pictures = cardData.getPicture();
        // A single picture in mode 0 is centred vertically in the space left after the status bar,
        // ten unit steps and 179 dp. Example: width 1080, picture 1000x800, screen 2160, status
        // bar 72, unitPx 30: picResultHeight 864, canSuitHeight 2160-72-300-537=1251, top
        // (1251-864)/2+72=265. Taller pictures get no padding.
        if (pictures.size() == 1) {
            QitanCard.DataBean.PictureBean picBean = pictures.get(0);
            if (displayMode == 0) {
                int picResultHeight = picWidth * picBean.getHeight() / picBean.getWidth();
                int canSuitHeight = UiUtils.getDisplayMetrics(getActivity()).heightPixels - statusBarHeight - 10*unitPx - UiUtils.dpToPxFloat(getActivity(), 179);
                if (picResultHeight<canSuitHeight) {
                    int top = (canSuitHeight - picResultHeight)/2+statusBarHeight;
                    binding.picLinear.setPadding(0,top,0,0);
                }
            }
        }
        binding.content.contentTv.setText(cardData.getText());
        // The overlaid text is capped at four lines; the inline block made by addContentView gets
        // no such cap here.
        binding.content.contentTv.setMaxLines(4);
        addPictures();
        // Built last, after the card's views exist; the event handlers, onVisibilityChanged and
        // onActivityResult check it for null since it is only set here.
        interactionHandler = new ChatShareHelper(getActivity(), this, null,binding.cardBottom,binding.picShareLinear, cardData,displayMode);
    }


    /**
     * 监听 scrollview 滑动的距离，并按照竖直方向上的距离设置内容的透明度
     */
    private void setScrollListener() {
        binding.picScrollView.setMyScrollViewListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Three cases by scroll offset y: at the top alpha snaps to 1; at the exact bottom
                // (y plus viewport height equals content height) it animates to 0; otherwise, once
                // past a third of the screen, alpha follows the scroll delta.
                if (y == 0) {
                    alpha = 1f;
                    updateAlpha(1);
                } else if ((y + scrollView.getHeight()) == binding.picLinear.getHeight()) {
                    if (alpha != 0f) {
                        // Starts from the current alpha, so a partly faded overlay finishes fading
                        // over 500 ms instead of jumping; skipped when alpha is already 0.
                        ValueAnimator animator = ValueAnimator.ofFloat(alpha, 0f);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                alpha = (Float) valueAnimator.getAnimatedValue();
                                updateAlpha(0);
                            }
                        });
                        animator.start();
                    }
                } else if (y >= thirdScreenHeight) {
                    if (y > oldy) {
                        // One full fade takes 5 unitPx of scrolling. Example: unitPx 30 gives 150
                        // px, so scrolling 30 px down drops alpha by 0.2, and scrolling back up
                        // raises it at the same rate.
                        alpha -= (y - oldy) / (unitPx * 5f);
                        updateAlpha(0);
                    } else if (y < oldy) {
                        alpha += (oldy - y) / (unitPx * 5f);
                        updateAlpha(1);
                    }
                }
            }
        });
    }

    /**
     * Clamps alpha to 0..1 and applies it to both the content block and its background, but only
     * while the background's alpha differs from flag, the end value the caller moves toward (0
     * fading out, 1 fading in); once the background already sits at that value, further calls in
     * that direction change nothing.
     */
    private void updateAlpha(int flag) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1;
        }
        if (binding.picTextBgView.getAlpha() !=flag) {
            binding.content.getRoot().setAlpha(alpha);
            binding.picTextBgView.setAlpha(alpha);
        }

    }
    /**
     * 向下面添加图片和内容
     */
    private void addPictures() {
        // Pictures are added to picLinear in list order, each before the trailing spacer or
        // content block.
        List<QitanCard.DataBean.PictureBean> pictures = cardData.getPicture();
        for (int i = 0; i < pictures.size(); i++) {
            QitanCard.DataBean.PictureBean picBean = pictures.get(i);
            ImageView imageView = createPictureView(binding.picLinear, picBean);
            loadPicture(imageView, picBean, picBean.getValue());
        }

        // Mode 0 ends the column with a #333333 spacer 5 unitPx tall; mode 1 ends it with the
        // inline topic and text block using the flag-0 margins.
        if (displayMode == 0) {
            View view = new View(getActivity());
            view.setLayoutParams(new LinearLayout.LayoutParams(picWidth, unitPx * 5));
            view.setBackgroundColor(ColorUtils.parseColor("#333333"));
            binding.picLinear.addView(view);
        } else if (displayMode == 1) {
            addContentView(binding.picLinear, 0);
        }
    }

    /**
     * 创建一个 imageView 被添加到 linearLayout中
     *
     * @param linearLayout   图片放到此容器中
     * @param pictureBean 图片对应的实体类
     * @return  放到容器中的 imageView
     */
    public ImageView createPictureView(LinearLayout linearLayout, final QitanCard.DataBean.PictureBean pictureBean) {
        ImageView imageView = new ImageView(getActivity());
        // Height keeps the picture's aspect ratio at full screen width with integer division; e.g.
        // a 1000x800 picture at width 1080 gives 864 px. The light grey background shows until the
        // image is drawn.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                picWidth,
                picWidth * pictureBean.getHeight() / pictureBean.getWidth());
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(ColorUtils.parseColor("#FFF1F1F1"));
        linearLayout.addView(imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Below Android M storage permission is granted at install, so the dialog opens
                // directly; on M and later it opens only if the permission is held, otherwise the
                // URL is kept and the fragment requests it with REQUEST_PIC.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (SystemInfoUtils.checkPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showSaveImageDialog(pictureBean.getValue());
                    } else {
                        pendingImageUrl = pictureBean.getValue();
                        if (picFragment != null && picFragment.isAdded()) {
                            picFragment.requestPermissions(
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_PIC
                            );
                        }
                    }
                } else {
                    showSaveImageDialog(pictureBean.getValue());
                }
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        return imageView;
    }

    /**
     * 加载图片到imageView中
     *
     * @param imageView     用于显示图片的 imageView
     * @param pictureBean   图片的实体类，可以获取加载图片所需要的部分参数
     * @param url           加载图片需要的URL
     */
    private void loadPicture(final ImageView imageView, final QitanCard.DataBean.PictureBean pictureBean, String url) {
        ChatPicUtils.loadImage(picFragment, imageView, url, pictureBean.getWidth(), pictureBean.getHeight());
    }

    /**
     * Inflates a fresh content block, adds it to linearLayout and fills topic and text from
     * cardData. flag 0 sets outer margins only; flag 1 also sets text size 16, extra line spacing
     * and a 16 dp top margin on the text; any other flag keeps the layout's defaults.
     */
    public void addContentView(LinearLayout linearLayout, int flag) {
        ChatContentBinding chatContentBinding = DataBindingUtil.inflate(
                LayoutInflater.from(getActivity()),
                ChatComponentIds.ChatLayout.chat_content,
                null, false);
        View contentView = chatContentBinding.getRoot();
        linearLayout.addView(contentView);
        if (flag == 0) {
            // Margins are changed after addView because the block was inflated without a parent,
            // so its LinearLayout params exist only once the parent has added it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.setMargins(unitPx * 2, UiUtils.dpToPxFloat(getActivity(), 38), unitPx * 2, unitPx * 6);
        } else if (flag == 1) {
            chatContentBinding.contentTv.setTextSize(16);
            chatContentBinding.contentTv.setLineSpacing(13.5f, 1f);
            ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) chatContentBinding.contentTv.getLayoutParams();
            contentParams.setMargins(0, UiUtils.dpToPxFloat(getActivity(), 16), 0, 0);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            linearParams.setMargins(unitPx * 2, UiUtils.dpToPxFloat(getActivity(), 25), unitPx * 2, UiUtils.dpToPxFloat(getActivity(), 22));
        }
        chatContentBinding.topicTv.setText(cardData.getTopic());
        chatContentBinding.contentTv.setText(cardData.getText());
    }

    @Override
    public void onCleanup() {
        // Pauses this fragment's Glide image requests before the base cleanup; unregistering from
        // EventBus last stops further card events.
        com.bumptech.glide.Glide.with(picFragment).pauseRequests();
        System.gc();
        super.onCleanup();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatCommentChanged(ChatCommentChangedBean chatCommentChangedBean) {
        // Acts only when both ids are non-blank and equal, so events for other cards are ignored;
        // the new count is written into cardData before the helper is told to refresh.
        if (cardData != null &&
                !StringUtils2.isBlank(cardData.getQitanId()) &&
                !StringUtils2.isBlank(chatCommentChangedBean.getQitanId()) &&
                cardData.getQitanId().equals(chatCommentChangedBean.getQitanId())) {
            if (interactionHandler != null) {
                cardData.setComment(chatCommentChangedBean.getCommentCount());
                interactionHandler.updateCommentCount();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatLikeChanged(ChatLikeChangedBean likeChangedBean) {
        if (cardData != null &&
                /*如果点赞发生在单独的关注流中，则不允许刷新点赞数*/
                displayMode == 0 &&
                !StringUtils2.isBlank(cardData.getQitanId()) &&
                !StringUtils2.isBlank(likeChangedBean.getQitanId()) &&
                cardData.getQitanId().equals(likeChangedBean.getQitanId())) {
            // The icon state is read from cardData, so it shows whatever like state that object
            // already holds; beyond the id, the event's fields are not used here.
            binding.cardBottom.likeImgv.setSelected(cardData.isLikeByMyself());
            if (interactionHandler != null) {
                interactionHandler.updateLikeCount();
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // When the page is hidden, the comment draft is cleared and the scroll position and
        // overlay opacity are reset, so the card reopens at the top with full-opacity text.
        if (!visibility) {
            if (interactionHandler != null) {
                interactionHandler.setCommentContent(null);
            }
            binding.picScrollView.scrollTo(0,0);
            alpha = 1f;
            updateAlpha(1);
        }
    }

    public ChatPicFragment getFragment() {
        return picFragment;
    }

    boolean isLikedByMe() {
        return cardData.isLikeByMyself();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (interactionHandler != null) {
            // Forwarded only once loadData has created the helper.
            interactionHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);
        // The pending URL is used only when the result is for REQUEST_PIC and the first permission
        // was granted; every other outcome shows a toast asking the user to enable storage
        // permission.
        if (requestCode == REQUEST_PIC && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showSaveImageDialog(pendingImageUrl);
        } else {
            ToastUtils2.showShortToast(context, "你需要开启读写存储卡的权限，我们才能为你下载图片!");
        }
    }

    private void showSaveImageDialog(final String url) {
        // Blank or null URLs show nothing; otherwise a two-button dialog asks whether to save, and
        // only the save button calls ChatPicUtils.saveChatPicture.
        if (!StringUtils2.isBlank(url)) {
            DialogUtils.showDoubleButtonDialog(getActivity(), null, "是否保存图片？",
                    "保存图片", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                ChatPicUtils.saveChatPicture(picFragment, url);
                            }
                    },"取消", null, null, true);
        }
    }
}
