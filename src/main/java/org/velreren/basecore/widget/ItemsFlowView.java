/*
 * Animates several scaled copies of one bitmap across a transparent SurfaceView drawn above its
 * window, fading each copy out near the far edge, and repeats the run a set number of times before
 * removing itself. Surface callbacks drive it: surfaceCreated starts a HandlerThread with a
 * DrawHandler, and surfaceChanged records the size and posts PREPARE_DRAW, which builds the item
 * models and posts the first START_DRAW. Each draw renders one frame, moves live items, drops dead
 * ones and reschedules itself at about 60 frames per second. When every item is gone and showTimes
 * is used up, the view quits its thread, reports its key to ItemsFlowViewUtils and removes itself
 * from its parent.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.velreren.baselib.util.ui.DimenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class ItemsFlowView extends SurfaceView implements SurfaceHolder.Callback {

    private static final float DISAPPEAR_RADIO = 0.9f;
    private static final float ALPHA_RADIO = 0.3f;
    private static final int FRAMES_PRE_SECOND = 60;//帧数
    /**
     * Speeds are pixels moved per frame, with integer division truncating: if dip2px(300) returns
     * 900, SPEED_FAST is 900 / 60 = 15 pixels per frame.
     */
    private static final int SPEED_FAST = DimenUtils.dip2px(300) / FRAMES_PRE_SECOND;//快
    private static final int SPEED_MID = DimenUtils.dip2px(200) / FRAMES_PRE_SECOND;//中
    private static final int SPEED_SLOW = DimenUtils.dip2px(150) / FRAMES_PRE_SECOND;//慢
    /**
     * Message codes handled by DrawHandler on the draw thread.
     */
    private static final int PREPARE_DRAW = 1;
    private static final int START_DRAW = 2;
    private static final String TAG = "ItemsFlowView";

    /**
     * Bounds checks use bitmapWidth and bitmapHeight from this unscaled bitmap, although each item
     * draws a copy scaled to 0.7 to 0.9.
     */
    private Bitmap bitmap;
    private SurfaceHolder mSurfaceHolder;
    private Paint paint;
    private int canvasWidth;
    private int canvasHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Inset kept between drifting items and the left and right edges in UP and DOWN mode.
     */
    private int padding = DimenUtils.dip2px(10);
    /**
     * Height of the band each item starts in, set in surfaceChanged as canvasHeight / itemCounts.
     */
    private int rowHeight;

    /**
     * Live items drawn each frame; delList gathers the dead ones during the loop so they are
     * removed only after the for-each, which cannot remove elements while it iterates.
     */
    private List<ItemModel> drawList = new ArrayList<>();
    private List<ItemModel> delList = new ArrayList<>();

    private int initSpeed = SPEED_MID;
    private int itemCounts = 10;

    /**
     * Number of full runs; each time drawList empties it is decremented, and the view finishes
     * when it reaches 0 or below.
     */
    private int showTimes = 1;//显示次数
    private HandlerThread drawThread;
    private DrawHandler drawHandler;
    private String key;

    public enum DIRECTION {
        UP, DOWN, LEFT, RIGHT
    }

    private DIRECTION direction = DIRECTION.DOWN;

    public ItemsFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ItemsFlowView(Context context) {
        this(context, null);
    }

    public ItemsFlowView(Context context, AttributeSet attrs) {
        // A defStyleAttr of -1 is passed through to the SurfaceView constructor.
        this(context, attrs, -1);
    }

    private void initViews() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // A translucent format with the surface on top lets pixels cleared to transparent show the
        // content underneath.
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        paint = new Paint();
    }

    /**
     * 设置Item
     */
    public void setBitmapItem(Bitmap bitmap) {
        // Reads the size at once, so a null bitmap throws here.
        this.bitmap = bitmap;
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
    }

    public void setDirection(DIRECTION direction) {
        this.direction = direction;
    }

    /**
     * The value is used as pixels per frame, because moveByStep adds it once per draw.
     */
    public void setSpeed(int speed) {
        this.initSpeed = speed;
    }

    /**
     * Any value other than "fast" or "slow", including null, selects the mid speed.
     */
    public void setSpeed(String speed) {
        if ("fast".equals(speed)) {
            this.initSpeed = SPEED_FAST;
        } else if ("slow".equals(speed)) {
            this.initSpeed = SPEED_SLOW;
        } else {
            this.initSpeed = SPEED_MID;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.log(TAG, "surfaceCreated:", holder);
        // A new draw thread is created each time the surface is created; destroy() quits it.
        drawThread = new HandlerThread(TAG);
        drawThread.start();
        drawHandler = new DrawHandler(drawThread.getLooper(), this);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.log(TAG, "surfaceChanged:", holder, width, height);
        canvasWidth = width;
        canvasHeight = height;
        // Example: a height of 1000 with 10 items gives rowHeight 100, so item 3 starts inside its
        // own 100-pixel band.
        rowHeight = canvasHeight / itemCounts;
        // drawHandler is null once destroy() has run, and then the resize is ignored.
        if (drawHandler != null) {
            drawHandler.sendEmptyMessage(PREPARE_DRAW);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.log(TAG, "surfaceDestroyed:", holder);
        // Losing the surface ends the animation for good and also removes the view from its
        // parent.
        destroy();
    }

    /**
     * Runs on the draw thread; removing pending START_DRAW messages first keeps a resize from
     * leaving two frame chains running at once.
     */
    public void prepareDraw() {
        stopDraw();
        initModels();
        drawFrame(0);
    }

    private void initModels() {

        drawList.clear();

        // One Random is shared by all models of this run.
        Random random = new Random();
        for (int i = 0; i < itemCounts; i++) {
            drawList.add(new ItemModel(i, direction, random, bitmap));
        }

    }

    /**
     * The delay is in milliseconds; 0 posts the next frame at once.
     */
    private void drawFrame(int delay) {
        if (drawHandler != null) {
            if (delay == 0) {
                drawHandler.sendEmptyMessage(START_DRAW);
            } else {
                drawHandler.sendEmptyMessageDelayed(START_DRAW, delay);
            }
        }
    }

    private void stopDraw() {
        if (drawHandler != null) {
            drawHandler.removeMessages(START_DRAW);
        }
    }

    /**
     * Called from both the UI thread (surfaceDestroyed) and the draw thread (draw); the parent is
     * changed through View.post so that it runs on the UI thread.
     */
    public void destroy() {
        if (drawHandler != null) {
            drawHandler.removeCallbacksAndMessages(null);
            drawHandler.getLooper().quit();
            drawHandler = null;
        }
        if (drawThread != null) {
            drawThread.quit();
            drawHandler = null;
        }
        this.post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ItemsFlowView.this);
                }
            }
        });
    }


    private void draw() {

        DebugLog.log(TAG, "draw: ", drawList.size());

        try {

            long start = System.currentTimeMillis();

            // Example with showTimes 2: the first empty list drops it to 1 and rebuilds the
            // models, and the second drops it to 0 and finishes.
            if (drawList.size() <= 0) {

                showTimes--;

                if (showTimes <= 0) {
                    stopDraw();
                    destroy();
                    // Recording the key stops addItemFlowToViewGroup from adding another view for
                    // it.
                    ItemsFlowViewUtils.complete(key);
                    return;
                }

                initModels();

            }

            if (bitmap != null) {
                Canvas canvas = mSurfaceHolder.lockCanvas();
                // When the canvas cannot be locked, no next frame is scheduled, and drawing
                // resumes only after a later PREPARE_DRAW.
                if (canvas != null) {
                    // Clears the whole surface to transparent so the previous frame leaves no
                    // trail.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                    delList.clear();

                    for (ItemModel item : drawList) {

                        // Alpha comes from the position before this frame's move, so what is drawn
                        // matches where the item is drawn.
                        paint.setAlpha(item.getAlpha());

                        canvas.drawBitmap(item.getBitmap(), item.x, item.y, paint);

                        // A dead item is drawn once more at its final position and is then removed
                        // instead of moved.
                        if (item.isDead()) {
                            delList.add(item);
                        } else {
                            item.moveByStep();
                        }
                    }

                    mSurfaceHolder.unlockCanvasAndPost(canvas);

                    for (ItemModel item : delList) {
                        drawList.remove(item);
                    }

                    //一个周期用时 ms
                    long time = System.currentTimeMillis() - start;
                    // 1000 / 60 is 16 in integer math: a frame that took 4 ms schedules the next
                    // one 12 ms later, while one that took 20 ms schedules it at once.
                    if (time < (1000 / FRAMES_PRE_SECOND)) {
                        drawFrame((int) (1000 / FRAMES_PRE_SECOND - time));
                    } else {
                        drawFrame(0);
                    }
                }
            }
        } catch (Exception e) {
            // After an exception the frame is only logged, and no next frame is scheduled.
            ExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * Runs on the draw thread's looper and holds the view weakly, so queued messages do not keep
     * it reachable; once the view is collected, messages are ignored.
     */
    private static class DrawHandler extends Handler {
        private WeakReference<ItemsFlowView> viewRef;

        private DrawHandler(Looper looper, ItemsFlowView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            DebugLog.log(TAG, "handleMessage:", msg);
            ItemsFlowView self = viewRef.get();
            if (self != null) {
                switch (msg.what) {
                    case PREPARE_DRAW:
                        self.prepareDraw();
                        break;
                    case START_DRAW:
                        self.draw();
                        break;
                }
            }
        }
    }


    /**
     * One moving copy of the bitmap; it reads the outer view's canvas size, bitmap size, padding
     * and speed, so it must be built after surfaceChanged has set them.
     */
    private class ItemModel {
        private float x;
        private float y;
        private float alphaX;//开始执行透明处理的X坐标
        private float disappearX;//开始消失的X坐标（永久消失）
        private float speed;
        private float alphaY;
        private float speed1;
        private float disappearY;
        private int position;
        private Random random;
        private DIRECTION direction;
        private Bitmap bitmap;

        private ItemModel(int position, DIRECTION direction, Random random, Bitmap bitmap) {
            this.position = position;
            this.direction = direction;
            this.random = random;
            // nextInt(3) gives 0, 1 or 2, so each copy is scaled to 0.7, 0.8 or 0.9.
            this.bitmap = ItemsFlowViewUtils.scaleBitmap(bitmap, 0.7f + random.nextInt(3) / 10f);
            reset();
        }

        /**
         * Returns a value in [0, max) when max is over 1, and otherwise returns 1; for example
         * randomInt(0) is 1.
         */
        private int randomInt(int max) {
            int value = 1;
            if (max > 1) {
                if (random == null) {
                    random = new Random();
                }
                value = random.nextInt(max);
            }
            return value;
        }


        /**
         * Places the item off screen on the side it enters from and sets the two fade thresholds
         * for its direction.
         */
        private void reset() {

            switch (direction) {
                case LEFT:
                    //开始在View的右侧边沿
                    x = canvasWidth + randomInt(canvasWidth);
                    y = randomInt(canvasHeight - bitmapHeight);

                    speed = -0.5f * initSpeed;

                    // Example width 1000: fading starts at x 700 and the item is fully clear below
                    // x 100.
                    alphaX = canvasWidth * (1 - ALPHA_RADIO);
                    disappearX = canvasWidth * (1 - DISAPPEAR_RADIO);
                    break;
                case RIGHT:
                    //开始在View的左侧边沿
                    x = -1 * randomInt(canvasWidth);
                    y = randomInt(canvasHeight - bitmapHeight);

                    speed = 0.5f * initSpeed;
                    alphaX = canvasWidth * ALPHA_RADIO;
                    disappearX = canvasWidth * DISAPPEAR_RADIO;
                    break;
                case UP:

                    //开始在View的下方边沿
                    x = randomInt(canvasWidth - bitmapWidth - padding * 2) + padding;
                    // Example rowHeight 100, position 3, canvasHeight 1000: y lies in 1300..1399,
                    // below the view.
                    y = rowHeight * position + randomInt(rowHeight) + canvasHeight;
                    speed = initSpeed * -1;
                    // x holds a whole number here, so its parity picks the drift direction; the
                    // drift size is below SPEED_SLOW / 2.
                    if (x % 2 == 0) {
                        speed1 = randomInt(SPEED_SLOW / 2);
                    } else {
                        speed1 = randomInt(SPEED_SLOW / 2) * -1;
                    }

                    // At height 1000, fading runs from y 700 up to 100.
                    alphaY = canvasHeight * (1 - ALPHA_RADIO);
                    disappearY = canvasHeight * (1 - DISAPPEAR_RADIO);
                    break;
                case DOWN:
                default:

                    //随机在0-canvasWidth的x轴
                    x = randomInt(canvasWidth - bitmapWidth - padding * 2) + padding;
                    //在第i个位置y轴初始值
                    y = rowHeight * position + randomInt(rowHeight) - canvasHeight;
                    //正值向下
                    speed = initSpeed;
                    if (x % 2 == 0) {
                        speed1 = randomInt(SPEED_SLOW / 2);
                    } else {
                        speed1 = randomInt(SPEED_SLOW / 2) * -1;
                    }

                    // At height 1000, fading runs from y 300 down to 900.
                    alphaY = canvasHeight * ALPHA_RADIO;
                    disappearY = canvasHeight * DISAPPEAR_RADIO;
                    break;
            }
        }

        /**
         * Dead means fully past the far edge; the LEFT and UP checks use the unscaled bitmap size.
         */
        private boolean isDead() {
            switch (direction) {
                case LEFT:
                    return x < -bitmapWidth;
                case RIGHT:
                    return x > canvasWidth;
                case UP:
                    return y < -bitmapHeight;
                case DOWN:
                default:
                    return y > canvasHeight;
            }
        }

        /**
         * Called once per frame for each live item; LEFT and RIGHT move along x only, while UP and
         * DOWN also drift sideways by speed1.
         */
        private void moveByStep() {
            switch (direction) {
                case LEFT:
                    x = x + speed;
                    break;
                case RIGHT:
                    x = x + speed;
                    break;
                case UP:
                    y = y + speed;
                    x = x + speed1;
                    // Once x passes padding on the left or canvasWidth - padding - bitmapWidth on
                    // the right, drift is set to 0 and stays 0.
                    if ((x < padding) || (x > (canvasWidth - padding - bitmapWidth))) {
                        speed1 = 0;
                    }
                    break;
                case DOWN:
                default:
                    y = y + speed;
                    x = x + speed1;
                    if ((x < padding) || (x > (canvasWidth - padding - bitmapWidth))) {
                        speed1 = 0;
                    }
                    break;
            }
        }

        /**
         * Alpha falls linearly from 255 at the alpha threshold to 0 at the disappear threshold and
         * stays 255 before the item reaches the first threshold.
         */
        private int getAlpha() {

            int alpha = 255;

            switch (direction) {
                case LEFT:

                    //moving to left
                    if (x <= alphaX) {
                        if (x < disappearX) {
                            //b.完全透明
                            alpha = 0;
                        } else {
                            // Example width 1000 (alphaX 700, disappearX 100): at x 400, (100 -
                            // 400) / (100 - 700) = 0.5, which gives 127.
                            alpha = (int) (255 * ((disappearX - x) / (disappearX - alphaX)));
                        }
                    }

                    break;
                case RIGHT:

                    //moving to right
                    if (x >= alphaX) {
                        if (x > disappearX) {
                            //b.完全透明
                            alpha = 0;
                        } else {
                            alpha = (int) (255 * ((disappearX - x) / (disappearX - alphaX)));
                        }
                    }

                    break;
                case UP:
                    if (y <= alphaY) {

                        if (y < disappearY) {
                            //b.完全透明
                            alpha = 0;
                        } else {
                            alpha = (int) (255 * ((disappearY - y) / (disappearY - alphaY)));
                        }
                    }
                    break;
                case DOWN:
                default:
                    if (y >= alphaY) {

                        //b.完全透明
                        if (y > disappearY) {
                            alpha = 0;
                        } else {
                            // Example height 1000 (alphaY 300, disappearY 900): at y 600, (900 -
                            // 600) / (900 - 300) = 0.5, which gives 127.
                            alpha = (int) (255 * ((disappearY - y) / (disappearY - alphaY)));
                        }
                    }
                    break;
            }

            return alpha;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Any value of 1 or less gives a single run.
     */
    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    /**
     * The key is passed to ItemsFlowViewUtils.complete when the last run finishes.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
