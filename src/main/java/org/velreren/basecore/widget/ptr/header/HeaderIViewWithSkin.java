/*
 * Pull-to-refresh header that adds a skinnable background image and a caption to the base header's
 * loading circle, and switches between two refresh thresholds during a pull. Below the first
 * threshold (57dp), the circle and background fade as they follow the pull. Between the first and
 * second (90dp) thresholds the first message shows and refresh triggers at the first offset. Past
 * the second threshold the refresh offset moves deeper, and the second message shows once the
 * timer has fired. The timer is posted when the pull leaves its start position and, after
 * mDefineTime ms, marks the wait as elapsed. onBeginRefresh calls onRefreshIView only if that time
 * passed and the pull was past the second threshold, while onPrepare resets every flag for the
 * next pull.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.baselib.util.ui.DimenUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.KeepRatioImageView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class HeaderIViewWithSkin extends HeaderView {
    private static final String TAG = HeaderIViewWithSkin.class.getSimpleName();
    /**
     * One handler is shared by all instances and uses the looper of the thread that initialises
     * this class; callbacks are removed per runnable, not per instance.
     */
    private static final Handler HANDLER = new Handler();
    /**
     * 第一消息刷新触发临界值
     */
    private int mFirstCriticalValue;
    /**
     * 第二消息刷新触发临界值
     */
    private int mSecondCriticalValue;
    private TextView mTextView;
    protected IRefreshIViewListener mRefreshIViewListener;
    /**
     * Recomputed on each position change; it is true only while the pull is at or past the second
     * threshold.
     */
    private boolean mIsIViewRefresh;
    private KeepRatioImageView mBackground;
    private String mUrl;
    private String mFirstMessage;
    private String mSecondMessage;
    // 是否在挂起时间内
    private boolean mIsIViewRefreshTime = false;
    /**
     * These flags make each message's listener callback fire once per pull; onPrepare clears both.
     */
    private boolean mHasSendFirst = false;
    private boolean mHasSendSecond = false;
    // 设定多少毫秒后，显示第二消息
    private long mDefineTime = 100;
    /**
     * The runnable holds the header weakly, so a post still pending on the static handler does not
     * keep the view reachable.
     */
    private TimeRunnable mTimeRunnable = new TimeRunnable(this);

    public HeaderIViewWithSkin(Context context) {
        super(context);
        // 57dp and 90dp are converted to pixels; the band between them drives the alpha ramps in
        // onPositionChange.
        mFirstCriticalValue = DimenUtils.dip2px(context, 57f);
        mSecondCriticalValue = DimenUtils.dip2px(context, 90f);
    }

    public HeaderIViewWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFirstCriticalValue = DimenUtils.dip2px(context, 57f);
        mSecondCriticalValue = DimenUtils.dip2px(context, 90f);
    }

    public HeaderIViewWithSkin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFirstCriticalValue = DimenUtils.dip2px(context, 57f);
        mSecondCriticalValue = DimenUtils.dip2px(context, 90f);
    }

    public void setFirstMessage(String message) {
        mFirstMessage = message;
    }

    public void setSecondMessage(String message) {
        mSecondMessage = message;
    }
    
    public void setDefineTime(long defineTime) {
        mDefineTime = defineTime;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // The background is added before the caption, so the caption draws above it.
        mBackground = new KeepRatioImageView(context);
        mBackground.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mBackground, params);

        mTextView = new TextView(context);

        mTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mTextView.setTextColor(0xff999999);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mTextView.setPadding(0, 0, 0, DimenUtils.dip2px(context, 10f));
        mTextView.setVisibility(View.INVISIBLE);
        addView(mTextView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The circle is raised after both new children are added, so the circle created by
        // super.initView stays on top of them.
        mCircleLoadingView.bringToFront();
    }

    public void setRefreshIViewListener(IRefreshIViewListener listener) {
        mRefreshIViewListener = listener;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Cancels any timer left from the previous pull, so the new pull starts with
        // mIsIViewRefreshTime false.
        HANDLER.removeCallbacks(mTimeRunnable);
        // Every pull starts with refresh triggered at the first threshold; onPositionChange may
        // move it to the second.
        mIndicator.setOffsetToRefresh(mFirstCriticalValue);
        mCircleLoadingView.setTranslationY(0);
        mCircleLoadingView.setAlpha(1f);
        mCircleLoadingView.startAnimation();
        mBackground.setAlpha(0.3f);
        mIsIViewRefreshTime = false;
        mHasSendFirst = false;
        mHasSendSecond = false;
    }

    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
        HANDLER.removeCallbacks(mTimeRunnable);
        mCircleLoadingView.setVisibility(View.VISIBLE);
        // Centres the circle within the refresh offset; for example, an offset of 270px and a
        // circle of 90px give 90px plus getMoreTranslation().
        mCircleLoadingView.setTranslationY(getMoreTranslation() + (mIndicator.getOffsetToRefresh() - mCircleLoadingView.getHeight()) / 2f);
        mCircleLoadingView.startAnimation();
        mCircleLoadingView.setAlpha(1f);
        // The listener fires only when the timer had elapsed and the last recorded position was
        // past the second threshold.
        if (mIsIViewRefreshTime && mIsIViewRefresh && mRefreshIViewListener != null) {
            mRefreshIViewListener.onRefreshIView();
        }
    }

    @Override
    public void onPositionChange(boolean isInTouching, PtrAbstractLayout.PtrStatus status) {
        // The timer is posted when the content first leaves its resting position.
        if (mIndicator.justLeftStartPosition()) {
            HANDLER.postDelayed(mTimeRunnable, mDefineTime);
        }
        int currentPosY = mIndicator.getCurrentPosY();
        if (currentPosY < mFirstCriticalValue) {
            mCircleLoadingView.setVisibility(View.VISIBLE);
            mCircleLoadingView.startAnimation();
            mCircleLoadingView.setVisibleHeight(currentPosY);
            // Across this band, circle alpha falls from 1 to 0.6 and background alpha rises from
            // 0.3 to 0.6; at half the threshold the circle is 0.8 and the background 0.45.
            mCircleLoadingView.setAlpha(1f - (float) (currentPosY * 0.4) / mFirstCriticalValue);
            mTextView.setAlpha(1f);
            mTextView.setText("");
            mTextView.setVisibility(View.VISIBLE);
            mBackground.setVisibility(View.VISIBLE);
            mBackground.setAlpha(0.3f + (float) (currentPosY * 0.3) / mFirstCriticalValue);
            // The caption and background are placed so their bottoms sit at the pulled edge:
            // translation = pull - own height + getMoreTranslation().
            mTextView.setTranslationY(currentPosY - mTextView.getHeight() + getMoreTranslation());
            mBackground.setTranslationY(currentPosY - mBackground.getHeight() + getMoreTranslation());
            mIsIViewRefresh = false;
        } else if (currentPosY < mSecondCriticalValue) {
            mIndicator.setOffsetToRefresh(mFirstCriticalValue);
            mBackground.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mFirstMessage);
            sengFirstMsgPv();
            mTextView.setTranslationY(currentPosY - mTextView.getHeight() + getMoreTranslation());
            mBackground.setTranslationY(currentPosY - mBackground.getHeight() + getMoreTranslation());
            if (isInTouching) {
                // While touching, circle alpha falls linearly from 0.6 at the first threshold to 0
                // at the second; after release it holds at 0.6.
                mCircleLoadingView.setAlpha((float) (0.6 * (mSecondCriticalValue - currentPosY)) / (mSecondCriticalValue - mFirstCriticalValue));
            } else {
                mCircleLoadingView.setAlpha(0.6f);
            }
            // Background alpha rises from 0.6 to 1.0 across the band; midway it is 0.8.
            mBackground.setAlpha(0.6f + (float) (0.4 * (currentPosY - mFirstCriticalValue)) / (mSecondCriticalValue - mFirstCriticalValue));
            mIsIViewRefresh = false;
        } else {
            // Past the second threshold, refresh triggers at the deeper offset.
            mIndicator.setOffsetToRefresh(mSecondCriticalValue);
            mTextView.setVisibility(View.VISIBLE);
            // Until the timer fires, the first message still shows here; the runnable swaps in the
            // second message if the pull is still this deep.
            if (mIsIViewRefreshTime) {
                mTextView.setText(mSecondMessage);
                sengSecondMsgPv();
            } else {
                mTextView.setText(mFirstMessage);
                sengFirstMsgPv();
            }
            mTextView.setAlpha(1f);
            if (isInTouching) {
                mCircleLoadingView.setAlpha(0f);
            } else {
                mCircleLoadingView.setAlpha(0.6f);
            }
            mBackground.setAlpha(1f);
            mBackground.setVisibility(View.VISIBLE);
            mTextView.setTranslationY(currentPosY - mTextView.getHeight() + getMoreTranslation());
            translationY(mBackground, currentPosY - mBackground.getHeight() + getMoreTranslation());
            mIsIViewRefresh = true;
        }
        // Once the gap is taller than the circle, the circle is centred in it; for example, a
        // 200px pull and an 80px circle give 60px plus getMoreTranslation().
        if (currentPosY > mCircleLoadingView.getHeight()) {
            mCircleLoadingView.setTranslationY(getMoreTranslation() + (currentPosY - mCircleLoadingView.getHeight()) / 2f);
        } else {
            mCircleLoadingView.setTranslationY(0);
        }
        invalidate();
    }

    public void sengFirstMsgPv() {
        // The event is sent only when a listener is set; otherwise the flag stays false, so a
        // listener set mid-pull can still receive it.
        if (mRefreshIViewListener != null && !mHasSendFirst) {
            mRefreshIViewListener.onSendFirstMsgPv();
            mHasSendFirst = true;
        }
    }

    public void sengSecondMsgPv() {
        if (mRefreshIViewListener != null && !mHasSendSecond) {
            mRefreshIViewListener.onSendSecondMsgPv();
            mHasSendSecond = true;
        }
    }

    private void translationY(View view, float translation) {
        if (view != null) {
            view.setTranslationY(translation);
        }
    }

    public void setBackgroundUrl(String url) {
        // A null url, or the url already loaded, is ignored, so the image is not fetched again.
        if (url == null || TextUtils.equals(url, mUrl)) {
            return;
        }
        mUrl = url;
        mBackground.setImageURI(Uri.parse(mUrl), new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // The height ratio is set only from a valid size; for example, 750x300 gives 0.4,
                // and otherwise the view keeps its previous ratio.
                if (imageInfo != null && imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                    float heightRatio = imageInfo.getHeight() / (float) imageInfo.getWidth();
                    mBackground.setHeightRatio(heightRatio);
                }
                // After the new ratio is laid out, the background is repositioned against the
                // current pull using its new height. The listener then removes itself so it runs
                // only once.
                mBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        translationY(mBackground, mIndicator.getCurrentPosY() - mBackground.getHeight() + getMoreTranslation());
                        // removeOnGlobalLayoutListener exists from API 16; older versions use the
                        // earlier-named method.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * iView刷新触发接口
     */
    public interface IRefreshIViewListener {
        void onSendFirstMsgPv();
        void onSendSecondMsgPv();
        void onRefreshIView();
    }
    
    static class TimeRunnable implements Runnable {
        private final WeakReference<HeaderIViewWithSkin> view;

        TimeRunnable(HeaderIViewWithSkin headerIViewWithSkin) {
            this.view = new WeakReference<HeaderIViewWithSkin>(headerIViewWithSkin);
        }

        @Override
        public void run() {
            HeaderIViewWithSkin headerIViewWithSkin = view.get();
            if (headerIViewWithSkin != null) {
                // Marks the wait as elapsed; if the pull is already past the second threshold, the
                // caption switches now instead of on the next move.
                headerIViewWithSkin.mIsIViewRefreshTime = true;
                if (headerIViewWithSkin.mIsIViewRefresh) {
                    headerIViewWithSkin.mTextView.setText(headerIViewWithSkin.mSecondMessage);
                    headerIViewWithSkin.sengSecondMsgPv();
                }
            }
        }
    }
}
