/*
 * Turns over-scroll at the top of a web page into a damped pull-down: the whole view is translated
 * down, an optional head TextView is shown and kept vertically centred in the gap, and on release
 * the view animates back to rest. overScrollBy spots the start of a pull through redrawHead while
 * the page scrolls. onTouchEvent then drives the drag itself, consuming moves so the page stays
 * put. Both share the flags mShowHead, mIsFinished and mShouldReset and the running
 * mScrollDistance, all reset on each ACTION_DOWN.
 */
package org.velreren.basecore.widget.commonwebview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import org.velreren.android.corejar.debug.DebugLog;

public class ScrollWebView extends WebView
{
    private static final String TAG = "ScrollWebView";
    // 阻尼系数
    private final double mDamping = 3.5;
    /**
     * Sum of deltaY while the head is shown; negative while pulling down, and once it rises above
     * zero the next move hides the head.
     */
    private int mScrollDistance = 0;
    /**
     * Last touch Y, refreshed on every event so each move delta covers only one event.
     */
    private int mLastMotionY;
    // 是否可滚动（即是否可以overScroll）
    private boolean mScrollEnable = true;

    // 当前是否显示HeadView,默认为false
    private boolean mShowHead = false;

    /**
     * Created on the first release and reused for every later bounce.
     */
    private ValueAnimator mFinishAnimator;

    /**
     * Set on ACTION_UP or ACTION_CANCEL so over-scroll that arrives after release no longer drives
     * the head; cleared on ACTION_DOWN.
     */
    private boolean mIsFinished = false;
    // 标记HeadView 是否显示过,是就回去复位
    private boolean mShouldReset = false;
    private TextView mHeadView;
    //head 的高度
    private int mHeadHeight = 0;

    /**
     * Never changed in this class, so head centring always runs whenever a head view is set.
     */
    private boolean mHeadVerticalCenter = true;

    /**
     * Cleared at the start of every touch event; nothing in this class sets it to true.
     */
    public boolean maybeRedirect = false;


    public ScrollWebView(Context context)
    {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 设置一个textView，当下拉生效时显示
     * @param headView
     */
    public void setHeadView(TextView headView)
    {
        mHeadView = headView;
    }

    /**
     * 设置依赖手势滚动
     * @param enable
     */
    public void setScrollEnable(boolean enable)
    {
        mScrollEnable = enable;
    }

    /**
     * View重载方法，用传入的移动距离[deltaY]重绘HeadView
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        // With gestures disabled the platform over-scroll runs unchanged and no head logic
        // applies.
        if(!mScrollEnable)
        {
            return super.overScrollBy(deltaX,deltaY,scrollX,scrollY,scrollRangeX,scrollRangeY,maxOverScrollX,maxOverScrollY,isTouchEvent);
        }

        // Only before release, so fling over-scroll after ACTION_UP cannot reopen the head.
        if(!mIsFinished)
        {
            redrawHead(deltaY);
            //show head view时，webview不需要滚动
            if(mShowHead)
            {
                // scrollY plus -scrollY is 0, so the page is pinned at its top while the view is
                // translated instead.
                deltaY = -1 * scrollY;
            }
        }
        //抬手回弹时，webview的view不需要滚动
        if(mShouldReset)
        {
            // One-shot snap back to the top after the head was hidden mid-drag; clearing the flag
            // lets later scrolls run normally.
            deltaY = -1 * scrollY;
            mShouldReset = false;
        }

        return super.overScrollBy(deltaX,deltaY,scrollX,scrollY,scrollRangeX,scrollRangeY,maxOverScrollX,maxOverScrollY,isTouchEvent);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable from the platform call is printed and swallowed, so a failed mode change
        // never reaches the caller.
        try {
            super.setOverScrollMode(mode);
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        maybeRedirect = false;
        if(!mScrollEnable)
        {
            return super.onTouchEvent(event);
        }

        // A new gesture resets all pull state so nothing from the previous pull carries over.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            mShowHead = false;
            mScrollDistance = 0;
            mIsFinished = false;
            mLastMotionY = (int) event.getY();
        }
        else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )
        {
            if(mShowHead)
            {
                // Starts the bounce from the same damped distance redrawHead last applied, so the
                // view does not jump before animating to 0.
                finishAnimation(Math.abs((int) (mScrollDistance / mDamping + 0.5)), 0);
                if(mHeadVerticalCenter && mHeadView != null)
                {
                    // The head is recentred at once rather than animated along with the view.
                    mHeadView.setTranslationY(0);
                }
            }
            // Set even when no head was shown, so later over-scroll from this gesture is ignored.
            mIsFinished = true;
        }

        if(!mIsFinished && event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if(mShowHead)
            {
                // Positive when the finger moves up, the same sign over-scroll deltas use.
                int deltaY = mLastMotionY - (int) event.getY();
                mLastMotionY  = (int) event.getY();
                redrawHead(deltaY);
                //show head view 时，事件消费掉
                if(mShowHead)
                {
                    // Consumed so the WebView does not also scroll the page during the pull.
                    return true;
                }
                else
                {
                    //head view已隐藏，下次overScrollBy时复位
                    mShouldReset = true;
                }
            }
        }
        // Kept current for events passed to the WebView, so the next move delta starts from here.
        mLastMotionY  = (int) event.getY();
        return super.onTouchEvent(event);
    }

    /**
     * 根据移动距离重绘HeadView
     */
    private void redrawHead(int deltaY){
        // The pull starts once scroll plus delta would go above the content top (0).
        if (getScrollY() + deltaY < 0) {
            if(!mShowHead)
            {
                showHeadView();
                DebugLog.v(TAG,"show head view");
            }
            mShowHead = true;
        } else {
            // Hides only after the drag has come back past its start, that is after the summed
            // delta went above zero; a single upward move while still pulled keeps the head.
            if(mScrollDistance > 0){
                if(mShowHead)
                {
                    hideHeadView();
                    DebugLog.v(TAG,"hide head view");
                }
                mShowHead = false;
            }
        }
        // 判断是否构成了下拉事件
        if (mShowHead)
        {
            mScrollDistance += deltaY;
            // Above zero the head is about to be hidden, so the translation is left unchanged for
            // this event.
            if(mScrollDistance <= 0)
            {
                //整个webview沿y轴平移
                int dis = Math.abs((int) (mScrollDistance / mDamping + 0.5));
                setTranslationY(dis);

                //HeadView沿Y轴居中
                if (mHeadVerticalCenter && mHeadView != null)
                {
                    //平移距离不足文字高度时不移动HeadView
                    if (dis >= getHeadTextHeight())
                    {
                        // Centres the head in the gap left beyond its own height: dis 100 with a
                        // head height of 58 moves it (100 - 58) / 2 = 21 px down.
                        mHeadView.setTranslationY((dis - getHeadTextHeight()) / 2.0F);
                    }
                }
            }
        }
        else
        {
            // Not pulling: both the view and the head return to rest.
            setTranslationY(0);
            if (mHeadVerticalCenter && mHeadView != null)
            {
                mHeadView.setTranslationY(0);
            }
        }
    }

    /**
     * 显示HeadView
     */
    private void showHeadView()
    {
        if(mHeadView != null)
        {
            mHeadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏HeadView
     */
    private void hideHeadView()
    {
        if(mHeadView != null)
        {
            mHeadView.setVisibility(View.GONE);
        }
    }

    private int getHeadTextHeight()
    {
        // Computed once from the head's text size, typeface and padding, then cached, so later
        // font changes on the head are not picked up; callers check mHeadView for null first.
        if (mHeadHeight <= 0)
        {
            Paint p = new Paint();
            p.setTextSize(mHeadView.getTextSize());
            p.setTypeface(mHeadView.getTypeface());
            Paint.FontMetricsInt fm = p.getFontMetricsInt();
            //padding上下各加一次
            mHeadHeight = mHeadView.getPaddingTop() * 2 + fm.descent - fm.ascent;
        }
        return mHeadHeight;
    }

    /**
     * 回弹动画
     * @param start
     * @param end
     */
    private void finishAnimation(int start, int end)
    {
        // Animator and listener are built only once; each call just resets range, duration and
        // interpolator before starting.
        if(mFinishAnimator == null)
        {
            mFinishAnimator = new ValueAnimator();
            mFinishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int absDis = (Integer) animation.getAnimatedValue();
                    // Moves only this view; the head's offset was already reset on release.
                    setTranslationY(absDis);
                }
            });
        }
        mFinishAnimator.setIntValues(start, end);
        mFinishAnimator.setDuration(200);
        mFinishAnimator.setInterpolator(new DecelerateInterpolator());
        mFinishAnimator.start();
    }

    /**
     * 重载isPrivateBrowsingEnabled，捕获空指针异常
     */
    @Override
    public boolean isPrivateBrowsingEnabled() {
        // A NullPointerException from the platform is logged and reported as false.
        try {
            return super.isPrivateBrowsingEnabled();
        } catch (NullPointerException e) {
            DebugLog.e(TAG, "isPrivateBrowsingEnabled null ptr");
            return false;
        }
    }
}
