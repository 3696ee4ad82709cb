/*
 * Draws a movable, resizable crop frame over an image and edits that frame from touch input. The
 * frame is mRealCropRect: the host sets it with initCropRect and reads it back with getCropRect,
 * and setImageRect supplies the image bounds that limit every edit. onTouchEvent uses computeMode
 * to turn a press into a mode, then passes each move's deltas to translateCropView. That method
 * either offsets the whole frame, insets it evenly for a two-finger pinch, or moves single edges
 * once checkMoveValidity approves them, and then invalidates. onDraw masks everything outside the
 * frame, then draws the grid and the corner marks.
 */
package org.velreren.basecore.widget.cropview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 主要用于显示和移动裁剪框，当手势滑动裁剪框时，就更改裁剪框相关属性
 *
 */
public class CropHighLightView extends View {

    /**
     * 当前的触摸模式：移动（FLAG_MOVE），或缩放（FLAG_SCALE 以及各边、各角的缩放标志）
     */
    private int mPrivateFlags = 0;

    private static final String TAG = "CropHighLightView";

    /**
     * The mode lives in the bits covered by FLAG_MODE_MASK, and each constant here fits inside
     * that mask. So masking a field that holds exactly one of them gives back that constant, which
     * is what the switch in translateCropView compares against.
     */
    private static final int FLAG_MOVE = 0x100;
    private static final int FLAG_SCALE = 0x1000;
    private static final int FLAG_SCALE_LEFT = 0x1100;
    private static final int FLAG_SCALE_RIGHT = 0x1200;
    private static final int FLAG_SCALE_TOP = 0x1300;
    private static final int FLAG_SCALE_BOTTOM = 0x1400;
    private static final int FLAG_SCALE_LEFT_TOP = 0x1500;
    private static final int FLAG_SCALE_LEFT_BOTTOM = 0x1600;
    private static final int FLAG_SCALE_RIGHT_TOP = 0x1700;
    private static final int FLAG_SCALE_RIGHT_BOTTOM = 0x1800;
    private static final int FLAG_MODE_MASK = 0x1f00;

    /**
     * 裁剪框每边分成的格数（3*3格）
     */
    private int mFenceSize = 3;

    /**
     * 裁剪框边框的宽度
     */
    private int mCropStrokeWidth = 1;

    /**
     * 判断触摸点是否落在裁剪框的边或角上时允许的误差范围
     */
    private int mHysteresis = 30;


    /**
     * 裁剪框允许的最小宽度
     */
    private float mMinCropWidth = 80;

    /**
     * 裁剪框允许的最小高度
     */
    private float mMinCropHeight = 80;

    /**
     * 上次触摸的x轴坐标
     */
    private float mLastX;
    /**
     * 上次触摸的y轴坐标
     */
    private float mLastY;

    /**
     *
     * 两个触摸点的距离，如果两个点同时滑动产生的距离超过此距离，则进行缩放
     * 目的：防止两个点同时滑动产生输出缩放距离很小时也进行缩放(太过敏感)
     */
    private float mScaleSlop = 2;

    /**
     * 上次拖拽时，两根手指之间的距离。
     */
    private float mLastDistance = 0;

    /**
     * 用于绘制裁剪框网格线的画笔
     */
    private Paint mFencePaint;

    /**
     * 用于绘制裁剪框四角的画笔
     */
    private Paint mAnglePaint;

    /**
     * 掩模，图片未选中部分被掩模覆盖
     */
    private Paint mMaskPaint;

    /**
     * 图片显示区域，裁剪框只能在此区域内移动
     */
    private RectF mImageRect;

    /**
     * 掩模部分
     */
    private RectF mMaskRect;

    /**
     * 裁剪框实际的区域（不能超过图片的壁）
     */
    private RectF mRealCropRect;

    /**
     * 用于绘制的裁剪框区域(在实际区域基础上向里缩进{@link #mAngleHeight})
     */
    private RectF mCropRect;

    /**
     * Reset and refilled with the inset frame on every draw, then used as the clip for the mask.
     */
    private Path mPath;

    /**
     * 裁剪框4个角的绿色部分的宽高
     */
    private int mAngleWidth;
    private int mAngleHeight;

    /**
     * 图片是否正在保存
     */
    private boolean mSaving = false;


    public CropHighLightView(Context context) {
        super(context);
        init();
    }


    public CropHighLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropHighLightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化画笔及相应数据参数
     */
    private void init() {

        mFencePaint = new Paint();
        mFencePaint.setAntiAlias(true);

        mFencePaint.setColor(Color.parseColor("#ffffff"));
        mFencePaint.setStyle(Paint.Style.FILL);

        mAnglePaint = new Paint();
        mAnglePaint.setAntiAlias(true);
        mAnglePaint.setColor(Color.parseColor("#0bbe06"));
        mAnglePaint.setStyle(Paint.Style.FILL);


        mMaskPaint = new Paint();
        mMaskPaint.setARGB(125, 0, 0, 0);


        mPath = new Path();
        mCropRect = new RectF();

        // These replace the fields' declared defaults with values scaled to screen density; at
        // density 2, for example, mHysteresis becomes 30 px and the minimum frame size becomes 80
        // px.
        mScaleSlop = dp2px(2);
        mHysteresis = dp2px(15);
        mMinCropWidth = dp2px(40);
        mMinCropHeight = dp2px(40);
        mCropStrokeWidth = dp2px(1);

        mAngleWidth = dp2px(20);
        mAngleHeight = dp2px(2);

        // Before API 18, Canvas.clipPath is not supported on hardware-accelerated canvases, so the
        // view falls back to a software layer for the clipped mask drawn in onDraw.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            setLayerType(LAYER_TYPE_SOFTWARE,null);
        }

    }

    /**
     * Sets the frame to cover a right-by-bottom area from the origin; the host passes the bitmap's
     * pixel size and later maps this same rect into view coordinates in place.
     */
    public void initCropRect(float right, float bottom) {
        mRealCropRect = new RectF(0, 0, right, bottom);
    }

    /**
     * Mask area and movement bounds share the caller's rect object, so later changes to that rect
     * change both.
     */
    public void setImageRect(RectF rect){
        mMaskRect = rect;
        mImageRect = rect;
    }

    /**
     * 返回裁剪相框的位置和大小
     */
    public RectF getCropRect() {
        // Returns the live rect rather than a copy: the host maps it in place and reads it when
        // cropping, and every touch edit here changes the rect the host holds.
        return mRealCropRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until initCropRect has supplied a frame.
        if(mPath == null || mRealCropRect == null) return;

        // Rebuilt from the real frame on each draw and shrunk on every side by the corner-mark
        // thickness, so the grid and the mask's hole sit inside the corner marks.
        mCropRect.set(mRealCropRect);
        /** 向里缩进角标的厚度 */
        mCropRect.inset(mAngleHeight, mAngleHeight);


        // Saving and restoring around the mask keeps the clip from also cutting the grid and
        // corners drawn afterwards.
        canvas.save();
        mPath.reset();

        mPath.addRect(mCropRect, Path.Direction.CW);
        // DIFFERENCE removes the inset frame from the clip, so the semi-transparent mask covers
        // the image area everywhere except inside the frame.
        canvas.clipPath(mPath, Region.Op.DIFFERENCE);
        canvas.drawRect(mMaskRect, mMaskPaint);
        canvas.restore();


        drawFence(canvas);  // 画网格
        drawAngle(canvas);

    }

    /**
     * Draws mFenceSize + 1 vertical and horizontal bars, each mCropStrokeWidth thick, at equal
     * steps across mCropRect, which onDraw must have set first.
     */
    private void drawFence(Canvas canvas) {
        float left = mCropRect.left;
        float right = mCropRect.right;
        float top = mCropRect.top;
        float bottom = mCropRect.bottom;

        float xWidth = (right - left) / mFenceSize;
        float yHeight = (bottom - top) / mFenceSize;

        float halfCS = mCropStrokeWidth;

        // For a frame 300 px wide starting at 0 with three cells, bars start at x = 0, 100, 200
        // and 300. The last one would lie outside the frame, so it is pulled back by one stroke
        // width to end exactly on the right edge; the same applies at the bottom.
        for (int i = 0; i <= mFenceSize; i++) {
            float x = left + i * xWidth;
            float x1 = x + halfCS;
            float y = top + i * yHeight;
            float y1 = y + halfCS;

            if (i == mFenceSize) {
                x -= halfCS;
                x1 -= halfCS;
                y -= halfCS;
                y1 -= halfCS;
            }

            canvas.drawRect(x, top, x1, bottom, mFencePaint);
            canvas.drawRect(left, y, right, y1, mFencePaint);
        }
    }

    /**
     * Draws two bars at each corner of the real, uninset frame, forming an L. One runs mAngleWidth
     * horizontally and one mAngleWidth vertically, both mAngleHeight thick, so they cover the band
     * that onDraw's inset leaves outside the grid.
     */
    private void drawAngle(Canvas canvas) {
        float left = mRealCropRect.left;
        float right = mRealCropRect.right;
        float top = mRealCropRect.top;
        float bottom = mRealCropRect.bottom;

        canvas.drawRect(left, top, left+ mAngleWidth, top + mAngleHeight, mAnglePaint);
        canvas.drawRect(left, top, left + mAngleHeight, top + mAngleWidth, mAnglePaint);

        canvas.drawRect(right - mAngleWidth, top, right, top + mAngleHeight, mAnglePaint);
        canvas.drawRect(right - mAngleHeight, top, right, top + mAngleWidth, mAnglePaint);

        canvas.drawRect(left, bottom - mAngleHeight, left + mAngleWidth, bottom, mAnglePaint);
        canvas.drawRect(left, bottom - mAngleWidth, left + mAngleHeight , bottom, mAnglePaint);

        canvas.drawRect(right - mAngleWidth, bottom - mAngleHeight, right, bottom, mAnglePaint);
        canvas.drawRect(right - mAngleHeight, bottom - mAngleWidth, right, bottom, mAnglePaint);

    }


    /**
     * Returns true for every event while not saving, so the view keeps receiving the rest of the
     * gesture after ACTION_DOWN; while mSaving is set it declines the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /** 如果图片正在保存，则不响应触摸事件 */
        if (mSaving) return false;

        boolean handled = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();

                // computeMode ORs its flag into mPrivateFlags, so it relies on the mode bits
                // having been cleared by the previous ACTION_UP or ACTION_CANCEL.
                computeMode(mLastX,mLastY);

                DebugLog.v(TAG, "mode = ", " = ", mPrivateFlags);
                DebugLog.v(TAG,"ACTION_DOWN id"," = ",event.getPointerId((event.getActionIndex())));
                break;
            case MotionEvent.ACTION_MOVE:
                // With one finger, the delta since the last event goes to translateCropView, whose
                // effect depends on the mode chosen at ACTION_DOWN or at the last pointer change.
                if(event.getPointerCount() == 1) {
                    float moveX = event.getX() - mLastX;
                    float moveY = event.getY() - mLastY;

                    translateCropView(moveX, moveY);

                    mLastX = event.getX();
                    mLastY = event.getY();
                } else if(event.getPointerCount() > 1){
                    /** 两根手指滑动时缩放浮游框 */
                    float tempDistance = computeDistance(event);
                    // Positive when the fingers close and negative when they spread. A distance
                    // falling from 300 to 290 gives 10, which FLAG_SCALE mode applies to both axes
                    // to shrink the frame. Changes below mScaleSlop are skipped without updating
                    // mLastDistance, so small steps add up until they pass it.
                    float moveDistance = mLastDistance - tempDistance;
                    if(Math.abs(moveDistance) < mScaleSlop) break;
                    translateCropView(moveDistance, moveDistance);

                    mLastDistance = tempDistance;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears only the mode bits, leaving the field ready for the next computeMode.
                mPrivateFlags &= ~FLAG_MODE_MASK;     // 设置为不缩放状态
                DebugLog.v(TAG,"ACTION_UP id"," = ",event.getPointerId((event.getActionIndex())));
                mLastDistance = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                DebugLog.v(TAG,"ACTION_POINTER_DOWN id"," = ",event.getPointerId((event.getActionIndex())));

                // A second finger switches to symmetric scaling and records the starting finger
                // distance; any edge or move mode chosen for the first finger is dropped.
                mLastDistance = computeDistance(event);

                mPrivateFlags &= ~FLAG_MODE_MASK;
                mPrivateFlags |= FLAG_SCALE;    // 设置为缩放状态

                break;
            case MotionEvent.ACTION_POINTER_UP:
                DebugLog.v(TAG,"ACTION_POINTER_UP id"," = ",event.getPointerId((event.getActionIndex())),"count = ",event.getPointerCount());

                mLastDistance = computeDistance(event);

                // getPointerCount still counts the finger being lifted, so 2 means one finger
                // remains. The remaining pointer's index is 1 if index 0 lifted and 0 otherwise,
                // and its position becomes the new origin for move deltas.
                if(event.getPointerCount() == 2){
                    // 两根手指中抬起一根后，切换为移动状态，以剩下的手指为起点
                    mPrivateFlags &= ~FLAG_MODE_MASK;
                    mPrivateFlags |= FLAG_MOVE;

                    int index = event.getActionIndex();
                    index = index == 0 ? 1 : 0;
                    mLastX = event.getX(index);
                    mLastY = event.getY(index);
                    break;
                }

                // 剩下的两根手指的索引
                int firstIndex, secondIndex;
                // With three or more fingers, the distance is measured between the first two
                // pointers other than the lifted one; lifting index 1, for example, measures
                // between 0 and 2. The mode stays FLAG_SCALE.
                if(event.getActionIndex() == 0){
                    firstIndex = 1;
                    secondIndex = 2;
                } else {
                    if(event.getActionIndex() == 1){
                        firstIndex = 0;
                        secondIndex = 2;
                    } else {
                        firstIndex = 0;
                        secondIndex = 1;
                    }
                }
                float currentX = event.getX(firstIndex) - event.getX(secondIndex);
                float currentY = event.getY(firstIndex) - event.getY(secondIndex);

                mLastDistance = (float) Math.sqrt(Math.pow(currentX,2) + Math.pow(currentY,2));

                break;
            default:
                DebugLog.v(TAG,"ACTION"," = ",event.getAction());
                break;
        }
        return handled;
    }

    /**
     * 计算两根手指之间的距离
     */
    private float computeDistance(MotionEvent event) {
        // Measures only between pointers at indices 0 and 1; with a single pointer it returns 0.
        float distance = 0;
        if(event.getPointerCount() > 1){
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(Math.pow(x,2) + Math.pow(y,2));
        }
        return distance;
    }

    /**
     * 根据触摸点确定模式：靠近某条边或某个角时缩放该边或该角，否则移动裁剪框
     */
    private void computeMode(float x, float y) {

        // The touch point is tested against the real frame using containPoint's tolerance; the
        // left edge is tested before the right, and corners are tested before plain edges.
        float left = mRealCropRect.left;
        float right = mRealCropRect.right;
        float top = mRealCropRect.top;
        float bottom = mRealCropRect.bottom;

        // Near the left edge, the result is a corner if y is also near top or bottom, the left
        // edge if y lies strictly between them, and a plain move otherwise.
        if (containPoint(x, left)) {

            if (containPoint(y, top))
                mPrivateFlags |= FLAG_SCALE_LEFT_TOP;
            else {
                if (containPoint(y, bottom))
                    mPrivateFlags |= FLAG_SCALE_LEFT_BOTTOM;
                else {
                    if(top < y && y < bottom)
                        mPrivateFlags |= FLAG_SCALE_LEFT;
                    else
                        mPrivateFlags |= FLAG_MOVE;
                }
            }
        } else {

            if (containPoint(x, right)) {

                if (containPoint(y, top))
                    mPrivateFlags |= FLAG_SCALE_RIGHT_TOP;
                else {
                    if (containPoint(y, bottom))
                        mPrivateFlags |= FLAG_SCALE_RIGHT_BOTTOM;
                    else {
                        if(top < y && y < bottom)
                            mPrivateFlags |= FLAG_SCALE_RIGHT;
                        else
                            mPrivateFlags |= FLAG_MOVE;
                    }
                }

            } else {

                // Away from both side edges, being near top or bottom selects that edge only if x
                // lies strictly inside the frame; every other point, inside or outside the frame,
                // moves the whole frame.
                if (containPoint(y, top)) {
                    if(left < x && x < right)
                    mPrivateFlags |= FLAG_SCALE_TOP;
                else
                    mPrivateFlags |= FLAG_MOVE;
                }
                else {
                    if (containPoint(y, bottom)) {
                        if(left < x && x < right)
                        mPrivateFlags |= FLAG_SCALE_BOTTOM;
                        else
                            mPrivateFlags |= FLAG_MOVE;
                    } else {
                        mPrivateFlags |= FLAG_MOVE;
                    }
                }
            }
        }
    }


    /**
     * 判断数轴上某个点是否在指定范围内
     */
    private boolean containPoint(float a, float b) {
        // True when a lies within mHysteresis of b, both ends inclusive; with mHysteresis at 30
        // and b at 100, any a from 70 to 130 counts.
        return b - mHysteresis <= a && a <= b + mHysteresis;
    }

    /**
     * 判断按手指的方向移动，如果移动后该区域不在图片显示区域内，则不移动该区域
     *
     * @param moveUnit            移动的距离
     * @param currentEdge         当前边缘（可以指定某个边框）
     * @param imageReverseEdge    相应到的图片的最外边缘
     * @param currentReverseEdge    当前边缘相对应的另一边缘
     * @param minCropRect         限制裁剪框的大小
     * @param checkUnit           检查方向，1表示当前边缘须不小于图片边缘，2表示当前边缘须不大于图片边缘
     * @return 是否允许移动
     */
    private boolean checkMoveValidity(float moveUnit, float currentEdge, float imageReverseEdge,
                                      float currentReverseEdge,
                                      float minCropRect,
                                      int checkUnit) {
        // Case 1 serves left and top edges: the moved edge must stay at or past the image edge and
        // leave at least the minimum size before the opposite edge. For example, left 100 moved by
        // -10, with image left 50, right 300 and minimum 80, gives 90, and 90 + 80 = 170 ≤ 300, so
        // the move is allowed. Case 2 mirrors this for right and bottom; any other checkUnit gives
        // false.
        boolean isValidity = false;
        // The move is judged whole: if it would cross a limit, the caller leaves the edge where it
        // was instead of clamping it to the limit.
        currentEdge += moveUnit;
        switch (checkUnit) {
            case 1:
                /** 和图片左边比较。如果图片边缘移动moveUnit后，在图片的范围内，允许移动  */
                isValidity = currentEdge >= imageReverseEdge && currentEdge + minCropRect <= currentReverseEdge;
                break;
            case 2:
                isValidity = currentEdge <= imageReverseEdge && currentEdge - minCropRect >= currentReverseEdge;
                break;
            default:
                break;
        }
        return isValidity;
    }

    /**
     * 移动裁剪框
     */
    private void translateCropView(float moveX, float moveY) {

        // Only the mode bits pick the branch; with no mode set, as after ACTION_UP, nothing
        // changes but the view is still invalidated.
        switch (mPrivateFlags & FLAG_MODE_MASK) {
            case FLAG_MOVE:
                /** 在之前显示区域的基础上移动一下，如果移动后不在图片区域，则宽度、高度保持和原来一样。只移动某个方向 */
                if(mRealCropRect.left + moveX < mImageRect.left || mRealCropRect.right + moveX > mImageRect.right) moveX = 0;
                if(mRealCropRect.top + moveY < mImageRect.top || mRealCropRect.bottom + moveY > mImageRect.bottom) moveY = 0;

                mRealCropRect.offset(moveX,moveY);
                break;

            case FLAG_SCALE:
                /** 两侧总的变化量 */
                moveX = 2 * moveX;
                moveY = 2 * moveY;

                /** 不小于最小尺寸，缩放后取和图片区域重叠的部分 */
                moveX = mRealCropRect.width() - moveX > mMinCropWidth ? moveX : mRealCropRect.width() - mMinCropWidth;
                moveY = mRealCropRect.height() - moveY > mMinCropHeight ? moveY : mRealCropRect.height() - mMinCropHeight;

                mRealCropRect.inset(moveX / 2, moveY / 2);
                // Growing may push the frame past the image; intersect trims it to the overlapping
                // part and leaves it unchanged if the two do not overlap.
                mRealCropRect.intersect(mImageRect);
                break;

            /** 分别只移动壁，为了缩放而做的实质性移动，会因为边缘的最小范围限制而改变缩放大小*/
            case FLAG_SCALE_LEFT:
                // Single-edge modes move only the touched edge by the finger's delta on its own
                // axis; the other axis's delta is ignored.
                if (checkMoveValidity(moveX, mRealCropRect.left,mImageRect.left, mRealCropRect.right, mMinCropWidth, 1)) {
                    mRealCropRect.left += moveX;
                }
                break;
            case FLAG_SCALE_RIGHT:
                if (checkMoveValidity(moveX, mRealCropRect.right, mImageRect.right, mRealCropRect.left, mMinCropWidth, 2)) {
                    mRealCropRect.right += moveX;
                }
                break;
            case FLAG_SCALE_TOP:
                if (checkMoveValidity(moveY, mRealCropRect.top, mImageRect.top, mRealCropRect.bottom, mMinCropHeight, 1)) {
                    mRealCropRect.top += moveY;
                }
                break;
            case FLAG_SCALE_BOTTOM:
                if (checkMoveValidity(moveY, mRealCropRect.bottom, mImageRect.bottom, mRealCropRect.top,mMinCropHeight, 2)) {
                    mRealCropRect.bottom += moveY;
                }
                break;
            // Corner modes check and move their two edges independently, so one edge may move
            // while the other is stopped by a limit.
            case FLAG_SCALE_LEFT_TOP:

                if (checkMoveValidity(moveX, mRealCropRect.left,mImageRect.left,
                        mRealCropRect.right, mMinCropWidth, 1))
                    mRealCropRect.left += moveX;

                if (checkMoveValidity(moveY, mRealCropRect.top, mImageRect.top, mRealCropRect.bottom,mMinCropHeight, 1))
                    mRealCropRect.top += moveY;

                break;
            case FLAG_SCALE_LEFT_BOTTOM:
                if (checkMoveValidity(moveX, mRealCropRect.left, mImageRect.left, mRealCropRect.right, mMinCropWidth, 1)) {
                    mRealCropRect.left += moveX;
                }

                if (checkMoveValidity(moveY, mRealCropRect.bottom, mImageRect.bottom, mRealCropRect.top, mMinCropHeight, 2)) {
                    mRealCropRect.bottom += moveY;
                }
                break;
            case FLAG_SCALE_RIGHT_TOP:
                if (checkMoveValidity(moveX, mRealCropRect.right, mImageRect.right, mRealCropRect.left, mMinCropWidth, 2))
                    mRealCropRect.right += moveX;

                if (checkMoveValidity(moveY, mRealCropRect.top, mImageRect.top, mRealCropRect.bottom, mMinCropHeight, 1))
                    mRealCropRect.top += moveY;
                break;
            case FLAG_SCALE_RIGHT_BOTTOM:
                if (checkMoveValidity(moveX, mRealCropRect.right, mImageRect.right, mRealCropRect.left, mMinCropWidth, 2)) {
                    mRealCropRect.right += moveX;
                }

                if (checkMoveValidity(moveY, mRealCropRect.bottom, mImageRect.bottom, mRealCropRect.top, mMinCropHeight, 2)) {
                    mRealCropRect.bottom += moveY;
                }
                break;
            default:
                break;
        }

        // Requests a redraw after every call, whichever branch ran.
        invalidate();
    }


    /**
     * dp转px
     */
    private int dp2px(int dp){
        // Uses the system display density rather than this view's context; 15 dp at density 3
        // gives 15 * 3 + 0.5 = 45.5, truncated to 45 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
