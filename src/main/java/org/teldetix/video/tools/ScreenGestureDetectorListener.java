/*
 * Turns gestures on the player surface into numbered Handler messages for the owning player panel.
 * GestureDetector callbacks handle taps, a hand-rolled 350 ms double-tap check and one-finger
 * drags, and each drag becomes either a seek (horizontal) or one of two vertical actions chosen by
 * screen side. onTouch, which the owner feeds every raw event, handles two-finger pinches and the
 * end of a gesture. The doWhat field holds the code of the gesture in progress between these
 * callbacks, so each method reads and overwrites it, and ACTION_UP uses it to send final messages
 * and statistics.
 */
package org.teldetix.video.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;
import org.velreren.basecore.utils.FloatUtils;

import java.lang.ref.WeakReference;

import org.teldetix.video.constants.PlayerPanelMSG;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.player.CommonStatus;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.velreren.context.property.QYProperties;

/**
 * The GestureDetector callbacks and onTouch must receive the same event stream. mHandler receives
 * every gesture code, while mSingleHandler only delays the single-tap decision.
 */
public class ScreenGestureDetectorListener extends GestureDetector.SimpleOnGestureListener implements PlayerPanelMSG{
    private Handler mHandler;
    /**
     * Portrait thresholds in pixels: [0] is the minimum horizontal move per seek step, [1] the
     * minimum vertical move per vertical step, and [2] the full width used to split the left and
     * right sides. landParams uses the same layout.
     */
    private int porParams[] = new int[3];
    private int landParams[] = new int[3];
    private boolean mIsland;//方向值是否为横屏状态
    private boolean inMultiWindow;//多窗模式
    /**
     * Points at porParams, landParams or the fetcher's array rather than a copy. Until
     * setScreenOrientation or an ACTION_DOWN in onTouch runs, it is all zeros, so onScroll treats
     * every horizontal move as a warm-up move.
     */
    private int mParams[] = new int[3];
    /**
     * Set to 1 by onDown and to 0 after the first seek message, and sent as msg.obj so the
     * receiver can tell the first seek step of a drag.
     */
    private int isFirstMove = 0;
    /**
     * Used as the double-tap window and the single-tap delay, but the single-tap message code is
     * the separate literal 350.
     */
    private final static int ONDOUBLE_SPACE = 350;
    /**
     * Time of the last down that started a new tap sequence. It is set to 0 after a detected
     * double tap, so a third quick press starts over.
     */
    private long mCountTimer;//时间戳
    private int onStartX=0;
    private int onScroll;//滑动次数，达到3次后才处理
    /**
     * Holds e1 Y minus e2 Y from the previous handled vertical step; a positive value means the
     * finger is above where it started.
     */
    private float mDistance;//上下移动的距离
    /**
     * Raw Y of the last handled vertical step, reset to 0 in onDown. The horizontal branch
     * compares raw X against it but never updates it.
     */
    public float onScrollDistance;
    /**
     * Raw X and event time of the seek anchor. Each seek message measures its distance and speed
     * from here, and ACTION_UP clears both.
     */
    private float mLastSeekTo;
    private long mLastSeekTime;
    private boolean enable = true;
    private Double oldDist = 0.0;
    /**
     * Distance change in pixels from the first accepted pinch step; it is kept once set and sent
     * on ACTION_UP with code 579. It is positive when the fingers moved closer.
     */
    private double mDoubleFingerDiff;
    private int mSeekTo;
    /**
     * Copy made with MotionEvent.obtain because the detector may reuse the event after the
     * callback returns; onDown clears it.
     */
    private MotionEvent mLastSingleTapUpEvent;
    private int hashCode = 0;
    /**
     * Code of the gesture in progress: 0 after a fresh down, 3 while a single tap is pending, 5
     * for a double tap, or else the code last sent by a drag or pinch.
     */
    private int doWhat;
    private final IVideoStatsProxy mCallback;

    private MyHandler mSingleHandler;
    /**
     * The weak reference lets a pending delayed tap message outlive the listener without keeping
     * it reachable. The implicit Handler() binds to the creating thread's Looper, so the listener
     * must be built on a Looper thread.
     */
    private static class MyHandler extends Handler {
        int hashCode;
        private WeakReference<ScreenGestureDetectorListener> mScreenGestureDetectorListenerWeakReference;

        public MyHandler(ScreenGestureDetectorListener listener, int hashCode) {
            this.hashCode = hashCode;
            this.mScreenGestureDetectorListenerWeakReference = new WeakReference<>(listener);
        }

        /**
         * When the 350 message fires, the tap counts as a single tap only if the listener is
         * alive, the danmaku callback did not take it and doWhat is still 3. In that case any
         * queued 515 is dropped and one 515 is sent at once.
         */
        public void handleMessage(Message msg) {
            ScreenGestureDetectorListener screenGestureDetectorListener;
            if (this.mScreenGestureDetectorListenerWeakReference == null || (screenGestureDetectorListener = this.mScreenGestureDetectorListenerWeakReference.get()) == null) {
                return;
            }
            switch (msg.what) {
                case 350:
                    if (isDanmakuIgnoreTap(screenGestureDetectorListener) && screenGestureDetectorListener.mHandler != null && screenGestureDetectorListener.doWhat == 3) {
                        screenGestureDetectorListener.setOnTryseeing(false);
                        screenGestureDetectorListener.mHandler.removeMessages(515);
                        screenGestureDetectorListener.mHandler.sendEmptyMessage(515);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * True only when a stored tap copy exists and onDanmakuClick returns false for it.
         */
        private boolean isDanmakuIgnoreTap(ScreenGestureDetectorListener listener) {
            return (listener.mLastSingleTapUpEvent == null || listener.mCallback.onDanmakuClick(listener.mLastSingleTapUpEvent)) ? false : true;
        }
    }

    private final IGestureDetectorParamsFetcher mGestureDetectorParamsFetcher;

    /**
     * initParams reads CommonStatus here, so its dimensions must be ready before construction.
     */
    public ScreenGestureDetectorListener(Handler handler, int hashCode, IGestureDetectorParamsFetcher iGestureDetectorParamsFetcher, IVideoStatsProxy callback) {
        this.mHandler = handler;
        this.hashCode = hashCode;
        this.mSingleHandler = new MyHandler(this, hashCode);
        this.mGestureDetectorParamsFetcher = iGestureDetectorParamsFetcher;
        this.mCallback = callback;
        initParams();
    }

    private boolean isVRSource() {
        return this.mCallback != null ? this.mCallback.isVRSource() : false;
    }

    /**
     * Any value other than 1 selects landscape. On a pad, mIsland then comes from the pad
     * orientation helper, while mParams still follows o.
     */
    public void setScreenOrientation(int o) {
        switch (o) {
            case 1:
                mParams = porParams;
                mIsland = false;
                break;
            default:
                mIsland = true;
                mParams = landParams;
                break;
        }
        if (QYProperties.isClientPad()) {
            mIsland = ScreenOrienUtils.isLandscapeForPad();
        }
    }

    /**
     * Ignored on pads. The flag takes effect at the next ACTION_DOWN in onTouch, through
     * checkMultiWindow.
     */
    public void onMultiWindowChanged(boolean multiWindow) {
        if (!QYProperties.isClientPad()) {
            inMultiWindow = multiWindow;
        }
    }

    /**
     * Sends 551 for the detector's own double tap. The manual 350 ms check in onDown also sends
     * 551.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!enable) {
            return false;
        }
        doWhat = 5;
        mHandler.sendEmptyMessage(551);
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!enable) {
            return false;
        }
        isFirstMove = 1;
        onScrollDistance = 0;
        mDistance = 0;
        onScroll = 0;
        // A second down within 350 ms of the last fresh down counts as a double tap unless one was
        // already reported. Example: downs at 1000 and 1200 ms give 200 < 350, so 551 is sent, a
        // pending single tap is cancelled and the timer resets to 0.
        if (mCountTimer > 0 && doWhat != 5 && System.currentTimeMillis() - mCountTimer < ONDOUBLE_SPACE) {
            if (doWhat == 3) {
                mSingleHandler.removeMessages(350);
            }
            doWhat = 5;
            mHandler.sendEmptyMessage(551);
            mCountTimer = 0;
        } else {
            // For a fresh sequence, the danmaku layer sees the down first and any stored tap is
            // dropped. The start X recorded here later decides which screen side a vertical drag
            // belongs to.
            this.mCallback.onDanmakuClick(e);
            this.mLastSingleTapUpEvent = null;
            mCountTimer = System.currentTimeMillis();
            doWhat = 0;
            // 记录坐标判断是左侧、右侧上下滑动
            onStartX = (int) e.getRawX();
        }
        return super.onDown(e);
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Only the first tap after a fresh down is scheduled. The delayed 350 message lets a
        // second down within the window cancel it.
        if (mSingleHandler != null && doWhat == 0) {
            doWhat = 3;
            mSingleHandler.removeMessages(350);
            mSingleHandler.sendEmptyMessageDelayed(350, ONDOUBLE_SPACE);
            this.mLastSingleTapUpEvent = MotionEvent.obtain(e);
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!enable) {
            return;
        }
        doWhat = 0;
        super.onLongPress(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Returns false while disabled or while the lock button is active, and true when the drag
        // began with more than one pointer. Otherwise it returns the default result after any
        // message is sent.
        if (enable && !isClickScreenLockBtn()) {
            if (e1 != null && e2 != null) {
                if (e1.getPointerCount() <= 1) {
                    int fingerCount = e2.getPointerCount();
                    // For VR sources, 529 is sent for any pointer count except 2, with arg1 from
                    // the vertical delta and arg2 from the horizontal one. Each delta is cast to
                    // int and then divided by 14, so a 30.5 px step gives -30/14 = -2 and any step
                    // under 14 px gives 0.
                    if (isVRSource()) {
                        if (fingerCount != 2) {
                            doWhat = 529;
                            mHandler.obtainMessage(doWhat, -(int) distanceY / 14, -(int) distanceX / 14).sendToTarget();
                        }
                    } else if (fingerCount != 2) {
                        //判断滑动的时候是上下操作音量还是前后快进
                        if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())) {//上下
                            // A move counts only if it passes mParams[1] from the last handled Y
                            // and no seek has started. The first two such moves only raise the
                            // counter, which the horizontal branch shares.
                            if (Math.abs(e2.getRawY() - onScrollDistance) > mParams[1] && doWhat != 532 && doWhat != 531) {//超过阈值才处理，避免坐标抖动
                                onScroll++;
                                if (onScroll < 3) {
                                    return false;
                                }
                                // Phones split the screen at half the width; pads split at half in
                                // landscape and at one third in portrait. With mParams[2] = 1080,
                                // a phone drag starting at x 600 is on the right (1200 > 1080); on
                                // a portrait pad, x 400 is enough (1200 > 1080).
                                if ((onStartX * 2 > mParams[2] && QYProperties.isClientNotPad()) ||
                                        (QYProperties.isClientPad() && ((onStartX * 2 > mParams[2] && mIsland) || (onStartX * 3 > mParams[2] && !mIsland)))) {
                                    // If the upward offset shrank since the last step, the finger
                                    // moved down: 522 on the right, 525 on the left; otherwise 523
                                    // or 524. Example: a previous offset of 100 and a current one
                                    // of 80 give a downward step, and arg1 carries the previous
                                    // value, 100.
                                    if (mDistance > e1.getRawY() - e2.getRawY()) {
                                        doWhat = 522;
                                    } else {
                                        doWhat = 523;
                                    }
                                    mHandler.obtainMessage(doWhat, (int) mDistance, 0).sendToTarget();
                                } else {
                                    if (mDistance > e1.getRawY() - e2.getRawY()) {
                                        doWhat = 525;
                                    } else {
                                        doWhat = 524;
                                    }
                                    mHandler.obtainMessage(doWhat, (int) mDistance, 0).sendToTarget();

                                }
                                // Updated after sending, so the next step's threshold and
                                // direction are measured from this event.
                                onScrollDistance = e2.getRawY();
                                mDistance = e1.getRawY() - e2.getRawY();
                            }
                        } else {
                            // A horizontal step needs more than mParams[0] of raw X change from
                            // onScrollDistance, and it is refused once a vertical action has
                            // started.
                            if (Math.abs(e2.getRawX() - onScrollDistance) > mParams[0]
                                    && doWhat != 523 && doWhat != 522 && doWhat != 524 && doWhat != 525) {//超过阈值才处理，避免坐标抖动
                                onScroll++;
                                // Warm-up moves, or a zero threshold, only set the anchor, so the
                                // first seek message already has a real distance and time base.
                                if (onScroll < 3 || mParams[0] == 0) {
                                    mLastSeekTo = e2.getRawX();
                                    mLastSeekTime = e2.getEventTime();
                                    return false;
                                }
                                mSeekTo = (int) Math.abs(mLastSeekTo - e2.getRawX());
                                // arg1 is the pixel distance since the anchor; arg2 and what hold
                                // the direction (531 for left, 532 for right). Velocity is in px
                                // per second: 30 px over 15 ms gives 30/15*1000 = 2000, and
                                // because this is float division, a zero interval yields Infinity
                                // instead of throwing.
                                Message msg = new Message();
                                msg.arg1 = mSeekTo;
                                msg.arg2 = e2.getRawX() < mLastSeekTo ? 531 : 532;
                                msg.obj = isFirstMove;
                                Bundle bundle = new Bundle();
                                bundle.putFloat("velocity", (Math.abs(mLastSeekTo - e2.getRawX()) / ((e2.getEventTime() - mLastSeekTime)) * 1000));
                                msg.setData(bundle);
                                if (mLastSeekTo > e2.getRawX()) {
                                    msg.what = 531;
                                    doWhat = 531;
                                } else {
                                    msg.what = 532;
                                    doWhat = 532;
                                }
                                // Called directly rather than posted, so the owner's handler runs
                                // it on this thread before the anchor moves.
                                mHandler.handleMessage(msg);
                                mLastSeekTo = e2.getRawX();
                                mLastSeekTime = e2.getEventTime();
                                isFirstMove = 0;
                            }
                        }
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    private boolean isClickScreenLockBtn() {
        return this.mCallback != null ? this.mCallback.isClickScreenLockBtn() : false;
    }


    @Override
    public void onShowPress(MotionEvent e) {
        if (!enable) {
            return;
        }
        super.onShowPress(e);

    }

    /**
     * Must receive every raw event, because the GestureDetector callbacks do not report ACTION_UP
     * or pinch distances. It always returns true.
     */
    public boolean onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the pinch state and picks thresholds again for the current
                // window mode.
                mDoubleFingerDiff = 0;
                checkMultiWindow();
                oldDist = 0.0;
                break;
            case MotionEvent.ACTION_UP:
                mLastSeekTo = 0;
                mLastSeekTime = 0;
                // A seek ends with a final message whose arg2 is 1 instead of a direction code,
                // followed by 533 after 1 s. Vertical actions get 521 after 1 s, and a pinch sends
                // its first recorded change. doWhat is left unchanged, so the statistics call
                // reports the same gesture.
                if (doWhat == 531 || doWhat == 532) {
                    mHandler.obtainMessage(doWhat, mSeekTo, 1).sendToTarget();
                    mHandler.sendEmptyMessageDelayed(533, 1000);
                } else if (doWhat == 524 || doWhat == 525 || doWhat == 523 || doWhat == 522) {
                    mHandler.sendEmptyMessageDelayed(521, 1000);
                } else if (doWhat == 579 && !FloatUtils.floatsEqual((float) mDoubleFingerDiff, 0.0f)) {
                    mHandler.obtainMessage(doWhat, (int) mDoubleFingerDiff, 0).sendToTarget();
                }
                sendBaiduDataGesture(doWhat);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isClickScreenLockBtn()) {
                    int count = event.getPointerCount();
                    if (count == 2) {
                        Double newDist = calculateTwoFingerDistance(event);
                        // The first two-finger move sets the baseline. Each accepted step then
                        // moves it, so each step is measured from the last accepted distance
                        // rather than from the start of the pinch.
                        if (oldDist == 0) {
                            oldDist = newDist;
                        }
                        double diff = oldDist - newDist;
                        // Example: fingers going from 300 to 250 px apart give a diff of 50, past
                        // the 40 px limit; for a VR source this sends 530 with (int)50/30 = 1.
                        if (Math.abs(diff) > 40) {//避免震动
                            if (isVRSource()) {
                                doWhat = 530;
                                mHandler.obtainMessage(doWhat, (int) diff / 30, 0).sendToTarget();
                            } else {
                                doWhat = 579;
                                // Only the first accepted step's change is kept; ACTION_UP sends
                                // it.
                                if (FloatUtils.floatsEqual((float) this.mDoubleFingerDiff, 0.0f)) {
                                    this.mDoubleFingerDiff = diff;
                                }
                            }
                            oldDist = newDist;
                        }
                    }
                    break;
                } else {
                    break;
                }
        }
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1 in view coordinates; the event must have at
     * least two pointers.
     */
    private double calculateTwoFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt((double)((x * x) + (y * y)));
    }

    /**
     * In multi-window mode, the fetcher's array must have three entries in the same order, because
     * onScroll reads indexes 0 to 2.
     */
    private void checkMultiWindow() {
        if (this.inMultiWindow) {
            this.mParams = this.mGestureDetectorParamsFetcher.fetchGestureDetectorParams();
        } else if (this.mIsland) {
            this.mParams = this.landParams;
        } else {
            this.mParams = this.porParams;
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Example: a portrait width of 1080 px and height of 1920 px give porParams {9, 19, 1080}. The
     * values are read only when this runs, and the arrays are filled in place, so mParams sees the
     * new values when it points at one of them.
     */
    public void initParams() {
        porParams[0] = CommonStatus.getInstance().getPortWidth() / 120;
        porParams[1] = CommonStatus.getInstance().getPortHeight() / 100;
        porParams[2] = CommonStatus.getInstance().getPortWidth();
        landParams[0] = CommonStatus.getInstance().getLandHeight() / 120;
        landParams[1] = CommonStatus.getInstance().getLandWidth() / 100;
        landParams[2] = CommonStatus.getInstance().getLandWidth();
    }

    /**
     * Reports only the vertical and seek codes, with the current orientation and, for seeks, the
     * last seek distance. Other codes send nothing, and nothing is sent when the global context is
     * null.
     */
    public void sendBaiduDataGesture(int type) {
        if (PlayerGlobalStatus.playerGlobalContext != null) {
            switch (type) {
                case 522:
                    QYPlayerSDKPingBackTool.onStatisticSlipScreenDownVolumeVideoPlay(mIsland);
                    break;
                case 523:
                    QYPlayerSDKPingBackTool.onStatisticSlipScreenUpVolumeVideoPlay(mIsland);
                    break;
                case 524:
                    QYPlayerSDKPingBackTool.onStatisticSlipScreenUpBrightVideoPlay(mIsland);
                    break;
                case 525:
                    QYPlayerSDKPingBackTool.onStatisticSlipScreenDownBrightVideoPlay(mIsland);
                    break;
                case 531:
                    QYPlayerSDKPingBackTool.onStatisticSlipScreenBackwardVideoPlay(mIsland, mSeekTo);
                    break;
                case 532:
                    QYPlayerSDKPingBackTool.onStatisticSlipScreenForwardVideoPlay(mIsland, mSeekTo);
                    break;
                default:
                    break;
            }
        }
    }

    private void setOnTryseeing(boolean isTryseeing) {
        if (this.mCallback != null) {
            this.mCallback.setOnTryseeing(isTryseeing);
        }
    }

    /**
     * Callbacks into the player. If onDanmakuClick returns true for the stored tap, the delayed
     * single tap does not send 515, and isClickScreenLockBtn returning true blocks drags and
     * pinches.
     */
    public interface IVideoStatsProxy {
        boolean isClickScreenLockBtn();

        boolean isVRSource();

        boolean onDanmakuClick(MotionEvent motionEvent);

        void setOnTryseeing(boolean isTryseeing);
    }
}
