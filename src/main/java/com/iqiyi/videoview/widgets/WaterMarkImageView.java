/*
 * Places and rotates a watermark image over the player. The view alternates between the two
 * entries of a drawable array chosen by orientation and channel: even indexes show entry 0 at the
 * top right, odd ones a channel- or flag-specific image at the bottom right. The view's tag holds
 * the current index. A WatermarkHandler posts delayed messages that call setWatermarkIndex with
 * the next index, which fades out, swaps and fades back in through the two alpha animators.
 * setViewSize, setIsLandscape and setVideoModel supply the state that the margins and the image
 * choice read.
 */
package com.iqiyi.videoview.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.player.PlayerApi;

import java.lang.ref.WeakReference;

import org.teldetix.video.utils.ScreenUtils;
import org.velreren.context.mode.ModeContext;

public class WaterMarkImageView extends ImageView {

    /**
     * Delay before leaving each index, keyed by index % 2: 299,500 ms after entry 0 and 119,500 ms
     * after entry 1.
     */
    private static final int[] messageDelays = {1000 * 5 * 60 - 500, 1000 * 2 * 60 - 500};
    /**
     * Each array pairs the drawable for even indexes with the one for odd indexes; the Land arrays
     * serve landscape.
     */
    private static int[] watermarkZh = {PlayerResources.DrawableIds.player_watermark_zh, PlayerResources.DrawableIds.player_watermark_en};
    private static int[] watermarkZhLand = {PlayerResources.DrawableIds.player_watermark_zh_land, PlayerResources.DrawableIds.player_watermark_en_land};
    private static int[] watermarkChildren = {PlayerResources.DrawableIds.player_watermark_zh_children, PlayerResources.DrawableIds.player_watermark_en};
    private static int[] watermarkChildrenLand = {PlayerResources.DrawableIds.player_watermark_zh_land_children, PlayerResources.DrawableIds.player_watermark_en_land};
    private static int[] watermarkSport = {PlayerResources.DrawableIds.player_watermark_zh_sport, PlayerResources.DrawableIds.player_watermark_en};
    private static int[] watermarkSportLand = {PlayerResources.DrawableIds.player_watermark_zh_land_sport, PlayerResources.DrawableIds.player_watermark_en_land};

    /**
     * Equals 2; every index is reduced modulo this.
     */
    private static final int cycleLength = messageDelays.length;

    private int index = 0;
    private int viewWidth = 0, viewHeight = 0;
    private int videoHashCode = 0;
    private boolean isLandscape = false;
    private boolean isVR = false;
    private Context context;
    private WatermarkHandler handler;
    private PlayerApi videoModel;
    /**
     * The array the next image comes from; the mismatch checks compare it by identity.
     */
    private int[] currentWatermarks = watermarkZh;

    /**
     * Index most recently passed to displayIndex; its parity picks top or bottom placement in
     * updateLayout.
     */
    private int currentIndex = -1;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    public WaterMarkImageView(Context context) {
        super(context);
        this.context = context;
        handler = new WatermarkHandler(this);
    }

    public WaterMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new WatermarkHandler(this);
    }

    public void setVRType(boolean isVR) {
        this.isVR = isVR;
    }

    public void setHashCode(int hashCode) {
        videoHashCode = hashCode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVideoModel(PlayerApi model) {
        videoModel = model;
    }

    /**
     * Created by setWatermarkVisibility(0). It runs a 500 ms linear fade to transparent, and its
     * end shows the index stored in the tag.
     */
    private void createHideAnimator() {
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.setDuration(500);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onHideAnimationEnd();
                }
            });
        }
    }

    /**
     * The matching 500 ms fade back to opaque, started after each swap.
     */
    private void createShowAnimator() {
        if (this.showAnimator == null) {
            this.showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0F, 1.0F);
            this.showAnimator.setInterpolator(new LinearInterpolator());
            this.showAnimator.setDuration(500);
        }
    }

    private void onHideAnimationEnd() {
        // The tag was set to the new index before the fade began, so this shows that index; a
        // missing tag means 0.
        int nextIndex = (getTag() == null) ? 0 : (Integer) getTag();
        showWatermarkAt(nextIndex);
    }

    private void showWatermarkAt(int index) {
        displayIndex(index, true);
        clearAnimation();
        if (this.showAnimator != null) {
            this.showAnimator.start();
        }
    }

    private void refreshWatermark() {
        int index = (getTag() == null) ? 0 : (Integer) getTag();
        displayIndex(index, true);
    }

    public void updateLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Odd indexes go to the bottom right. Java's remainder keeps the sign, so the initial -1
        // gives -1 and takes the top branch.
        if (currentIndex % cycleLength == cycleLength - 1) {
            if (!isExclusivePlay() && isQiyiPro()) {
            }

            if (getCurrentChannelId() == 15) {

            }
            if (!isLandscape) {
                // Centers a virtual video box across the screen, whose height is 9/16 of the
                // screen width, then adds fixed fractions of the view size. For example, screen
                // width 1080 and view 1080 x 607 give a right margin of 0 + 56 and a bottom margin
                // of 0 + 50.
                int margin = (ScreenUtils.getScreenWidth() - viewWidth) / 2 + viewWidth * 35 / 667;
                int marginBottom = (ScreenUtils.getScreenWidth() * 9 / 16 - viewHeight) / 2 + viewHeight * 29 / 350;
                // Views taller than wide use fixed dp margins instead of the ratio formulas.
                if (viewHeight > viewWidth) {
                    margin = 20;
                    // 高可视区域,margin.bottom = 0+30
                    layoutParams.setMargins(0, 0, ScreenUtils.dipToPx(margin), ScreenUtils.dipToPx(30));
                } else {
                    layoutParams.setMargins(0, 0, margin, marginBottom);
                }
            } else {
                // After this swap screenPortraitHeight holds the longer screen side and
                // screenPortraitWidth the shorter one, whatever the rotation.
                int screenPortraitHeight = ScreenUtils.getScreenWidth();
                int screenPortraitWidth = ScreenUtils.getScreenHeight();
                if (screenPortraitWidth > screenPortraitHeight) {
                    screenPortraitWidth = ScreenUtils.getScreenWidth();
                    screenPortraitHeight = ScreenUtils.getScreenHeight();
                }

                int margin = 0;
                int marginBottom = 0;
                // A view larger than that screen side would make the centering term negative, so
                // only the fraction of the screen side is used.
                if (viewWidth > screenPortraitHeight) {
                    margin = screenPortraitHeight * 35 / 667;
                } else {
                    margin = (screenPortraitHeight - viewWidth) / 2 + viewWidth * 35 / 667;
                }
                if (viewHeight > screenPortraitWidth) {
                    marginBottom = screenPortraitWidth * 29 / 350;
                } else {
                    marginBottom = (screenPortraitWidth - viewHeight) / 2 + viewHeight * 29 / 350;
                }
                if (viewHeight > viewWidth) {
                    margin = 35;
                    layoutParams.setMargins(0, 0, ScreenUtils.dipToPx(margin), ScreenUtils.dipToPx(30));
                } else {
                    layoutParams.setMargins(0, 0, margin, marginBottom);
                }
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            clearAnimation();
        } else {
            // Even indexes go to the top right, mirroring the bottom case with top margins.
            boolean isFullScreenSize = isFullScreenSize(viewWidth, viewHeight);

            if (!isLandscape) {
                int margin = (ScreenUtils.getScreenWidth() - viewWidth) / 2 + viewWidth * 35 / 667;
                int marginTop = (ScreenUtils.getScreenWidth() * 9 / 16 - viewHeight) / 2 + viewHeight * 29 / 350;

                if (viewHeight > viewWidth) {
                    margin = 20;
                    // 高可视区域,margin.top = 0+30
                    layoutParams.setMargins(0, ScreenUtils.dipToPx(30), ScreenUtils.dipToPx(margin), 0);
                } else {
                    // A view matching the full-width 16:9 size gets a fixed 30dp top margin
                    // instead.
                    if (isFullScreenSize) {
                        layoutParams.setMargins(0, ScreenUtils.dipToPx(30), margin, 0);
                    } else {
                        layoutParams.setMargins(0, marginTop, margin, 0);
                    }
                }
            } else {
                int screenPortraitHeight = ScreenUtils.getScreenWidth();
                int screenPortraitWidth = ScreenUtils.getScreenHeight();
                if (screenPortraitWidth > screenPortraitHeight) {
                    screenPortraitWidth = ScreenUtils.getScreenWidth();
                    screenPortraitHeight = ScreenUtils.getScreenHeight();
                }

                int margin = 0;
                int marginTop = 0;
                if (viewWidth > screenPortraitHeight) {
                    margin = screenPortraitHeight * 35 / 667;
                } else {
                    margin = (screenPortraitHeight - viewWidth) / 2 + viewWidth * 35 / 667;
                }
                if (viewHeight > screenPortraitWidth) {
                    marginTop = screenPortraitWidth * 29 / 350;
                } else {
                    marginTop = (screenPortraitWidth - viewHeight) / 2 + viewHeight * 29 / 350;
                }
                if (viewHeight > viewWidth) {
                    margin = 35;
                    layoutParams.setMargins(0, ScreenUtils.dipToPx(30), ScreenUtils.dipToPx(margin), 0);
                } else {
                    if (isFullScreenSize) {
                        layoutParams.setMargins(0, ScreenUtils.dipToPx(30), margin, 0);
                    } else {
                        layoutParams.setMargins(0, marginTop, margin, 0);
                    }
                }
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            clearAnimation();
        }

        // VR content moves the watermark left by half the view width.
        if (isVR) {
            layoutParams.rightMargin = layoutParams.rightMargin + viewWidth / 2;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * In landscape, true when both sides are within 5px of the screen size. In portrait the height
     * is compared with width * 9 / 16 instead; a width of 1080 needs a height within 5 of 607.5.
     */
    private boolean isFullScreenSize(int width, int height) {
        if (isLandscape) {
            return (Math.abs(width - ScreenUtils.getScreenWidth()) < 5)
                    && (Math.abs(height - ScreenUtils.getScreenHeight()) < 5);
        } else {
            return (Math.abs(width - ScreenUtils.getScreenWidth()) < 5)
                    && (Math.abs(height - ScreenUtils.getScreenWidth() / 16.0 * 9.0) < 5);
        }
    }

    private void displayIndex(int nextIndex, boolean schedule) {
        // An array from the other orientation hides the view rather than showing a mis-sized
        // image.
        if (isMismatchedLandscape() || isMismatchedPortrait()) {
            setVisibility(View.GONE);
            return;
        }
        // Set before updateLayout, because its parity picks the placement that the checks below
        // verify.
        currentIndex = nextIndex;
        updateLayout();

        try {
            // Refreshes the array from the channel before the image is chosen.
            updateWatermarkSet();
            if (nextIndex % cycleLength == 0) {
                // Even indexes need the ALIGN_PARENT_TOP rule that updateLayout just applied, and
                // odd ones need it absent. Otherwise the view is hidden and nothing further is
                // scheduled.
                if (!isTopRuleUnset()) {
                    setVisibility(View.GONE);
                    return;
                }
                setImageResource(currentWatermarks[nextIndex % cycleLength]);
            } else {
                if (isTopRuleUnset()) {
                    setVisibility(View.GONE);
                    return;
                }
                applyImage(nextIndex);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // With schedule false the view shows one image and the rotation stops.
        if (schedule) {
            scheduleNext(nextIndex);
        }
    }

    // 返回当前布局是否设置了ALIGN_PARENT_TOP规则
    private boolean isTopRuleUnset() {
        // The cast relies on updateLayout having installed RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        int[] rules = layoutParams.getRules();
        return rules[RelativeLayout.ALIGN_PARENT_TOP] == -1;
    }

    private boolean isMismatchedLandscape() {
        return isLandscape && (currentWatermarks == watermarkZh ||
                currentWatermarks == watermarkChildren ||
                currentWatermarks == watermarkSport);
    }

    private boolean isMismatchedPortrait() {
        return !isLandscape && (currentWatermarks == watermarkZhLand ||
                currentWatermarks == watermarkChildrenLand ||
                currentWatermarks == watermarkSportLand);
    }

    public void setWatermarkIndex(int index) {
        // The first index, or one whose entry in the current array is 0, is stored and displayed
        // at once without a fade.
        if (getTag() == null || currentWatermarks[index % cycleLength] == 0) {
            setTag(index);
            refreshWatermark();
        } else {
            // If the entry shown before was 0 there is nothing to fade out, so the new index is
            // displayed directly.
            if (currentWatermarks[(Integer) getTag() % cycleLength] == 0) {
                setTag(index);
                displayIndex(index, true);
            } else if (index != (Integer) getTag()) {
                // 更改当前tag
                setTag(index);
                // 隐藏当前index,承上启下
                if (hideAnimator != null) {
                    // The swap and the next schedule happen in onHideAnimationEnd. Until
                    // setWatermarkVisibility(0) creates the animator, this branch only changes the
                    // tag; an unchanged index does nothing.
                    clearAnimation();
                    if (hideAnimator != null) {
                        hideAnimator.start();
                    }
                }
            }
        }
    }

    private void resetIfEmpty(int index) {
        // Drops the tag back to 0 when the current array's entry for it is 0.
        if (currentWatermarks[index % cycleLength] == 0) {
            setTag(0);
        }
    }

    public void setWatermarkVisibility(int visibility) {
        // 0 is View.VISIBLE; showing creates the animators and resumes from the stored index.
        if (visibility == 0) {
            createShowAnimator();
            createHideAnimator();
            int index = (getTag() == null) ? 0 : (Integer) getTag();
            displayIndex(index, true);
        } else {
            clearAnimation();
            int index = (getTag() == null) ? 0 : (Integer) getTag();
            resetIfEmpty(index);
        }
    }

    private void scheduleNext(int index) {
        // Keeps at most one pending message per parity. For example, index 2 posts what 0 with a
        // 299,500 ms delay, and the handler then calls setWatermarkIndex(1).
        if (!handler.hasMessages(index % cycleLength)) {
            handler.sendEmptyMessageDelayed(
                    index % cycleLength, messageDelays[index % cycleLength]);
        }
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setIsLandscape(boolean bln) {
        // Picks the default array for the orientation; updateWatermarkSet may replace it by
        // channel at the next display.
        if (bln) {
            currentWatermarks = watermarkZhLand;
            isLandscape = true;
        } else {
            currentWatermarks = watermarkZh;
            isLandscape = false;
        }
    }

    private void updateWatermarkSet() {
        // When ModeContext.isTaiwanMode() is true, the channel is ignored and the default arrays
        // are used.
        if (ModeContext.isTaiwanMode()) {
            if (isLandscape) {
                currentWatermarks = watermarkZhLand;
            } else {
                currentWatermarks = watermarkZh;
            }
        } else {
            // Channel 15 selects the children arrays and 17 the sport arrays. Any other id,
            // including -1 for missing data, uses the defaults.
            switch (getCurrentChannelId()) {
                case 15:
                    if (isLandscape) {
                        currentWatermarks = watermarkChildrenLand;
                    } else {
                        currentWatermarks = watermarkChildren;
                    }
                    break;
                case 17:
                    if (isLandscape) {
                        currentWatermarks = watermarkSportLand;
                    } else {
                        currentWatermarks = watermarkSport;
                    }
                    break;
                default:
                    if (isLandscape) {
                        currentWatermarks = watermarkZhLand;
                    } else {
                        currentWatermarks = watermarkZh;
                    }
                    break;
            }
        }
    }

    public void cancelPending() {
        // Codes 0 and 1 are the only message codes scheduleNext posts.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public void reset() {
        cancelPending();
        // Clearing the tag makes the next setWatermarkIndex display directly, without a fade.
        setTag(null);
        displayIndex(0, true);
    }

    private void applyImage(int index) {
        // Channel 15 always uses the array. Otherwise isQiyiPro takes precedence over
        // isExclusivePlay, each with its own drawable per orientation, and the array is used only
        // if neither holds.
        switch (getCurrentChannelId()) {
            case 15:
                setImageResource(currentWatermarks[index % cycleLength]);
                break;
            default:
                if (isQiyiPro()) {
                    if (isLandscape) {
                        this.setImageResource(PlayerResources.DrawableIds.player_watermark_zh_homemade_land);
                    } else {
                        this.setImageResource(PlayerResources.DrawableIds.player_watermark_zh_homemade);
                    }
                } else if (isExclusivePlay()) {
                    if (isLandscape) {
                        this.setImageResource(PlayerResources.DrawableIds.player_watermark_zh_dubo_land);
                    } else {
                        this.setImageResource(PlayerResources.DrawableIds.player_watermark_zh_dubo);
                    }
                } else {
                    setImageResource(currentWatermarks[index % cycleLength]);
                }
                break;
        }
    }

    /**
     * Shows index 0 once, with pending steps cancelled and nothing rescheduled; the tag is left as
     * it is.
     */
    public void showFirstFrame() {
        cancelPending();
        currentIndex = 0;
        displayIndex(currentIndex, false);
    }

    public void showSecondFrame() {
        cancelPending();
        currentIndex = 1;
        displayIndex(currentIndex, false);
    }

    private int getCurrentChannelId() {
        // Returns -1 when the model, player info or album info is missing.
        if (videoModel == null || videoModel.getPlayerInfo() == null
                || videoModel.getPlayerInfo().getAlbumInfo() == null) {
            return -1;
        }

        return videoModel.getPlayerInfo().getAlbumInfo().getCid();
    }

    private boolean isExclusivePlay() {
        // Returns false without a model or player info; the album info is passed to
        // PlayerInfoUtils as it is.
        if (videoModel == null || videoModel.getPlayerInfo() == null) {
            return false;
        }

        return PlayerInfoUtils.isExclusivePlay(videoModel.getPlayerInfo().getAlbumInfo());
    }

    private boolean isQiyiPro() {
        if (videoModel == null || videoModel.getPlayerInfo() == null) {
            return false;
        }

        return PlayerInfoUtils.isQiyiPro(videoModel.getPlayerInfo().getAlbumInfo());
    }

    private static class WatermarkHandler extends Handler {

        /**
         * A weak reference, so queued delayed messages don't keep the view reachable.
         */
        private WeakReference<WaterMarkImageView> owner;

        /**
         * The implicit no-argument Handler constructor binds to the creating thread's Looper, so
         * messages run on the thread that built the view.
         */
        public WatermarkHandler(WaterMarkImageView view) {
            owner = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    if (owner.get() != null) {
                        // Advances to what + 1: message 0 leads to index 1 and message 1 to index
                        // 2, whose parity is 0 again, so the rotation alternates.
                        owner.get().setWatermarkIndex(msg.what + 1);
                    }
                    break;
                default:
                    // nothing to do
                    break;
            }
        }
    }
}
