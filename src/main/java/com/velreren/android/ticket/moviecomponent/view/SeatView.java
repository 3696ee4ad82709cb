/*
 * Draws a cinema seat map on a Canvas that the user can zoom and pan, plus a small thumbnail
 * bitmap and a "screen" banner. One Matrix holds the content scale and translation, and every
 * draw, hit test and animation works out seat positions from it, together with seatWidth, seatGap
 * and topPadding. setSeatLayout and setSeatIcons must run before seats are drawn; setSeats then
 * supplies the grid. On its first frame onDraw paints the center line, seats, row labels, logo and
 * banner, then centers the content. Touches go through onTouchEvent to a tap detector that selects
 * seats through SeatListener and auto-zooms, and to a pinch detector, while settling animations
 * pull the grid back into view; the thumbnail and its viewport are sent to the listener and hidden
 * two seconds after the last touch-up.
 */
package com.velreren.android.ticket.moviecomponent.view;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SeatView extends View {
    private Context context;
    /**
     * Base seat width in px at scale 1, produced by integer division of the screen width. Row
     * height is 5/6 of it, and most seat positions and the pinch limits are derived from it.
     */
    private float seatWidth;
    /**
     * Unscaled grid width: columnCount seats plus columnCount - 1 gaps. settleAfterDrag and the
     * drag limits multiply it by the current matrix scale.
     */
    private int totalSeatWidth;
    /**
     * Unscaled grid height, with each row 5/6 of seatWidth tall, plus the gaps between rows.
     */
    private int totalSeatHeight;
    /**
     * Screen x of the grid's center line, recomputed by drawCenterLine on every frame and by
     * centerView. The logo and the screen banner are centered on it.
     */
    private int centerX;
    private int centerBottomY;
    /**
     * A quarter of seatSize, truncated to int. It is stored unscaled and multiplied by the matrix
     * scale wherever a screen position is needed.
     */
    private int seatGap;
    /**
     * Equal to seatWidth once setSeatLayout has run. Tap hit-testing, scrollToSelected and the
     * compact-zoom target use this field rather than seatWidth.
     */
    private float seatSize;
    /**
     * Seat size targeted after a selection: one twelfth of the screen width, reached by animating
     * the scale to compactSeatSize / seatSize.
     */
    private float compactSeatSize;
    private int screenWidth;
    private int columnCount;
    private int rowCount;
    /**
     * Reference column count. Layouts with at least this many columns size their seats from it
     * rather than from their own column count.
     */
    private int seatBaseCount = 14;
    private int defaultMargin = 18;
    private int defaultTextSize = 20;
    /**
     * One flag per row: whether the latest drawSeats pass found a couple seat in that row.
     * scrollToSelected gives flagged rows 1.6 times the normal height.
     */
    private boolean[] rowSelected;
    /**
     * Ten icon slots filled by setSeatIcons. drawSeats and both icon getters index this array
     * directly, so it must be set before any seat is drawn.
     */
    private Bitmap[] seatIcons = null;
    /**
     * Area bitmaps keyed by area key, rebuilt by setAreaIcons. Single seats use this map and
     * couple seats use loverIcons.
     */
    private HashMap<String, Bitmap> soldIcons = new HashMap<>();
    private HashMap<String, Bitmap> loverIcons = new HashMap<>();
    private Paint seatPaint;
    private Canvas seatCanvas;
    private int colorRed;
    private int colorYellow;
    private int colorWhite;
    private RectF seatRect;
    public int zoomDuration = 400;
    /**
     * Column of the partner found for the most recent couple seat, so drawSeats can reuse the
     * first half's bitmap and position when it reaches the second half.
     */
    private int loveSeatIndex = -1;
    private int headerHeight;
    /**
     * Set by drawCenterLine on every frame. Seat rows start at translateY + 2 * topPadding, so
     * code that runs before the first draw sees 0 here.
     */
    private int topPadding;
    /**
     * Scaled banner height, stored by drawScreen and read by the tap handler.
     */
    private int screenLayoutHeight = 0;
    private int intelligentOffset = 0;
    /**
     * 100 dp. On a first selection, a tapped row whose bottom lies closer than this to the view
     * bottom is moved up to exactly this distance.
     */
    private int bottomLimit = 0;
    private String screenText = "银幕方向";
    /**
     * Changed only through setSelectSeatCount. The tap handler compares its value before and after
     * onSeatSelected.
     */
    private int selectedCount = 0;
    /**
     * Width of the left strip (22 dp) that holds the row labels. It is also the left inset used
     * when the grid settles after a drag.
     */
    private int sideMargin;

    public SeatView(Context context) {
        super(context);
        init(context);
    }

    public SeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after every field initializer and both instance initializer blocks, because those
     * execute right after super(...) and before the constructor body. The gesture detectors,
     * matrix and edgePadding therefore already exist here.
     */
    private void init(Context context) {
        // 获取屏幕显示参数
        this.context = context;
        screenWidth = UiUtils.getScreenWidth(context);
        sideMargin = UiUtils.dpToPxFloat(context, 22);

        // 默认一行排满
        seatWidth = screenWidth / (seatBaseCount + 1 + (seatBaseCount + 1) / 4);
        compactSeatSize = screenWidth / 12;
        // 默认10个
        maxSeatSize = screenWidth / 10;
        // Only setSeatLayout's branch for 14 or more columns replaces this. For smaller layouts
        // the pinch minimum stays at screenWidth / 18 while seatWidth changes.
        minSeatSize = seatWidth;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
        // Measured once at the base text size. drawRowNumbers extends the label strip by half of
        // it above the first row and below the last.
        digitWidth = textPaint.measureText("5");
        // Captured at the base text size and used by drawRowNumbers to center each label
        // vertically.
        fontMetrics = textPaint.getFontMetrics();

        textPaint.setTextAlign(Paint.Align.CENTER);
        numberRect = new RectF();

        colorRed = Color.parseColor("#FF3333");
        colorYellow = Color.parseColor("#FFE351");
        colorWhite = Color.parseColor("#ffffff");
        seatPaint = new Paint();
        seatPaint.setAntiAlias(true);
        seatPaint.setStyle(Paint.Style.FILL);
        seatCanvas = new Canvas();
        seatRect = new RectF();
        bottomLimit = UiUtils.dpToPxFloat(getContext(), 100);
    }

    /**
     * 重置scroll到默认状态
     */
    public void reset() {
        centerView();
        scaleBy(0.1f);
        animateZoom(1100);
    }

    public void setSelectSeatCount(int selectSeatCount) {
        // Negative counts are ignored. A count of zero also clears nearEdge, so the next selection
        // is treated as the first one.
        if (selectSeatCount >= 0) {
            if (selectSeatCount == 0) {
                nearEdge = false;
            }
            selectedCount = selectSeatCount;
        }
    }

    public int getSelectSeatCount() {
        return selectedCount;
    }

    /**
     * Slot order matters. drawSeats reads slots 1 to 3 by status for single seats, and slots 5 and
     * 6 for couple seats with status 1 and 2. Slots 0 and 3 are the fallbacks of getSoldIcon and
     * getLoverIcon.
     */
    public void setSeatIcons(Bitmap normalIcon, Bitmap selectedIcon, Bitmap soldIcon, Bitmap loverNormalIcon, Bitmap loverDownIcon, Bitmap loverSoldDown, Bitmap net_down,
                             Bitmap net_sold, Bitmap net_loverDown, Bitmap net_loverSold) {
        seatIcons = new Bitmap[10];
        seatIcons[0] = normalIcon;
        seatIcons[1] = selectedIcon;
        seatIcons[2] = soldIcon;
        seatIcons[3] = loverNormalIcon;
        seatIcons[4] = loverDownIcon;
        seatIcons[5] = loverSoldDown;
        seatIcons[6] = net_down;
        seatIcons[7] = net_sold;
        seatIcons[8] = net_loverDown;
        seatIcons[9] = net_loverSold;
    }

    /**
     * Both maps are cleared first, so each call replaces the previous set. An entry is used only
     * if its value is one of the ten color codes below; it then gets a single and a couple bitmap
     * decoded from resources. Unknown codes and a null map leave keys absent, so those seats fall
     * back to the default icons.
     */
    public void setAreaIcons(HashMap<String, String> areaColors) {
        soldIcons.clear();
        loverIcons.clear();
        if (areaColors != null) {
            for (Map.Entry<String, String> item : areaColors.entrySet()) {
                if (TextUtils.equals(item.getValue(), "FF2092")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_ff2092));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_ff2092));
                } else if (TextUtils.equals(item.getValue(), "08BF8B")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_08bf8b));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_08bf8b));
                } else if (TextUtils.equals(item.getValue(), "FFD527")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_ffd527));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_ffd527));
                } else if (TextUtils.equals(item.getValue(), "934BC1")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_934bc1));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_934bc1));
                } else if (TextUtils.equals(item.getValue(), "98E1FF")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_98e1ff));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_98e1ff));
                } else if (TextUtils.equals(item.getValue(), "6388FF")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_6388ff));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_6388ff));
                } else if (TextUtils.equals(item.getValue(), "FF6A26")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_ff6a26));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_ff6a26));
                } else if (TextUtils.equals(item.getValue(), "CE6492")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_ce6492));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_ce6492));
                } else if (TextUtils.equals(item.getValue(), "FFAEBE")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_ffaebe));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_ffaebe));
                } else if (TextUtils.equals(item.getValue(), "7ED321")) {
                    soldIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_7ed321));
                    loverIcons.put(item.getKey(), BitmapFactory.decodeResource(getResources(), R.drawable.tk_seat_lover_7ed321));
                }
            }
        }
    }

    /**
     * drawSeats calls this for single seats with status 0. It returns the area bitmap stored for
     * iconKey, or slot 0 when the key is empty or unknown.
     */
    public Bitmap getSoldIcon(String color) {
        if (!TextUtils.isEmpty(color) && soldIcons != null && soldIcons.size() > 0 && soldIcons.containsKey(color)) {
            return soldIcons.get(color);
        } else {
            return seatIcons[0] ;
        }
    }

    /**
     * Used for couple seats whose status is neither 1 nor 2. It falls back to slot 3 when the key
     * is empty or unknown.
     */
    private Bitmap getLoverIcon(String color) {
        if (!TextUtils.isEmpty(color) && loverIcons != null && loverIcons.size() > 0 && loverIcons.containsKey(color)) {
            return loverIcons.get(color);
        } else {
            return seatIcons[3];
        }
    }

    public void setLogoIcon(Bitmap logoIcon) {
        this.logoIcon = logoIcon;
    }

    public void setScreenText(String screenText) {
        // Blank input restores the default label; otherwise the default label is appended to the
        // given text. Nothing is invalidated here, so the change appears on the next frame.
        this.screenText = StringUtils2.isBlank(screenText) ? "银幕方向" : screenText + "银幕方向";
    }

    /**
     * Fixes grid size, seat geometry, pinch minimum and thumbnail bitmap, so it must precede
     * setSeats. Each call allocates a new thumbnail and row-flag array and adds one more seatGap
     * to the matrix translation.
     */
    public void setSeatLayout(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        rowSelected = new boolean[rowCount];
        // 设置默认大小
        if (columnCount >= seatBaseCount) {
            if (columnCount % 2 == 0) {
                seatWidth = screenWidth / (seatBaseCount + seatBaseCount / 4);
            } else {
                seatWidth = screenWidth / (seatBaseCount + 1 + (seatBaseCount + 1) / 4);
            }
            minSeatSize = screenWidth / (columnCount + (columnCount) / 4);
        } else if (columnCount < seatBaseCount && columnCount > 8) {
            seatWidth = screenWidth / (columnCount + columnCount / 4);
        } else {
            seatWidth = screenWidth / 10;
        }
        seatSize = seatWidth;
        // Thumbnail scale per seat; the factor falls as the column count grows. With 20 columns
        // and seat size 63 it is 0.16, so each thumbnail seat is about 10 px wide and 8.4 px tall.
        if (columnCount >= 40) {
            seatScaleFactor = 0.12f;
        } else if (columnCount >= 30) {
            seatScaleFactor = 0.14f;
        } else if (columnCount >= 20) {
            seatScaleFactor = 0.16f;
        } else if (columnCount >= 10) {
            seatScaleFactor = 0.25f;
        } else {
            seatScaleFactor = 0.4f;
        }
        seatDrawWidth = seatSize * seatScaleFactor;
        seatDrawHeight = seatSize * seatScaleFactor * 5.0F / 6.0F;
        // 默认点间距是座位宽的1/4
        seatGap = (int) (seatSize / 4f);
        // Example: 20 columns give 20 × 63 + 19 × 15 = 1545 px.
        totalSeatWidth = (int) (columnCount * seatWidth + (columnCount - 1) * seatGap);
        totalSeatHeight = (int) (rowCount * seatWidth * 5.0F / 6.0F + (rowCount - 1) * seatGap);
        // postTranslate adds to the existing translation instead of setting it, so this shifts the
        // content right by one gap per call. centerView moves it again on the first draw.
        matrix.postTranslate(seatGap, 0);

        // 缩略图
        seatDrawGap = seatGap * seatScaleFactor;
        // Padding on both sides plus scaled seats and gaps. With 20 columns of 10.08 px and 2.4 px
        // gaps, that is 2 × edgePadding + 201.6 + 45.6.
        bitmapWidth = edgePadding * 2 + columnCount * seatDrawWidth + (columnCount - 1) * seatDrawGap;
        // The two 4 dp terms and the 2 dp term add up to 10 dp, the same offset at which
        // drawSeatBitmap starts its first row below the 4–6 dp screen bar.
        bitmapHeight = rowCount * seatDrawHeight + (rowCount - 1) * seatDrawGap + edgePadding + UiUtils.dpToPxFloat(getContext(), 4) * 2 + UiUtils.dpToPxFloat(getContext(), 2);
        // ARGB_4444 stores 2 bytes per pixel.
        seatBitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_4444);
        // From here on, seatCanvas draws into this bitmap.
        seatCanvas.setBitmap(seatBitmap);
    }

    /**
     * 设置其他选择座位的icon
     */
    public void setNetSelectedSeatIcon(Bitmap bitmap) {
        seatIcons[1] = bitmap;
        seatIcons[8] = bitmap;
        invalidate();
    }

    /**
     * 设置其他售出座位的icon
     */
    public void setNetSoldSeatIcon(Bitmap bitmap) {
        // Replaces slot 2, drawn for single seats with status 2, and slot 9, then requests a
        // redraw.
        seatIcons[2] = bitmap;
        seatIcons[9] = bitmap;
        invalidate();
    }

    public void setRowNum(ArrayList<String> rowNames) {
        // Labels are drawn one per row, in list order, by drawRowNumbers.
        this.rowNumbers = rowNames;
        invalidate();
    }

    /**
     * The array needs at least rowCount rows of columnCount cells, since drawSeats and the tap
     * handler index it by those counts. This call shows the thumbnail, marks it for repaint and
     * restarts the timer that hides it after hideDelay ms.
     */
    public void setSeats(Seat[][] seats) {
        this.seats = seats;
        controlsVisible = true;
        needsRedraw = true;
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, hideDelay);
        invalidate();
    }

    /**
     * status picks the icon and thumbnail color: 0 and 3 are white, 1 red and 2 yellow in the
     * thumbnail, and 4 or above is not drawn. A non-blank loveId pairs the seat with an adjacent
     * seat that has the same loveId. iconKey selects the area icon.
     */
    public static class Seat {
        public short status = 0;
        public String seatNo = "";
        public String rowName = "";
        public String loveId = "";
        public String seatType = "";
        public String iconKey ="";
    }

    public void setSelectedRowEnter(int rowEnter) {
        // Row of a seat to bring into view. When this row, the column below and showSelectedSeats
        // are all set, onDraw calls scrollToSelected once.
        selectedRow = rowEnter;
    }

    public void setSelectedColumnEnter(int columnEnter) {
        selectedColumn = columnEnter;
    }

    public int getSelectedRowEnter() {
        return selectedRow;
    }

    public int getSelectedColumnEnter() {
        return selectedColumn;
    }

    public void setShowSelectedSeats(boolean flag) {
        // Arms the one-time scroll in onDraw, which clears the flag after using it.
        showSelectedSeats = flag;
    }

    /**
     * 判断是否是情侣座，情侣座的loveId相同，并且相邻
     *
     * @return 情侣座另一座位的位置（左或右）, 单人座返回-1
     */
    public int findLovePartner(Seat[][] seats, int row, int column) {
        if (seats != null && seats[row] != null) {
            Seat seat = null;
            try {
                seat = seats[row][column];
            } catch (Exception e) {
                TicketLogger.logObject("seat", "seat position error:" + row + ":" + column);
            }
            if (seat != null && !StringUtils2.isBlank(seat.loveId)) {  // 找到情侣组
                // 先找左边
                int left = column - 1;
                Seat leftSeat = null;
                try {
                    leftSeat = seats[row][left];
                } catch (Exception e) {
                    left = -1;
                    TicketLogger.logObject("seat", "seat position before:" + row + ":" + column);
                }
                if (leftSeat != null && leftSeat.loveId.equals(seat.loveId)) {
                    return left;
                }
                // 再找右边
                int right = column + 1;
                Seat rightSeat = null;
                try {
                    rightSeat = seats[row][right];
                } catch (Exception e) {
                    right = -1;
                    TicketLogger.logObject("seat", "seat position after:" + row + ":" + column);
                }
                if (rightSeat != null && rightSeat.loveId.equals(seat.loveId)) {
                    return right;
                }
                TicketLogger.logObject("seat", "seat loveSeats error:" + row + ":" + column);
            }
        }
        return -1;
    }

    /**
     * Reads the current scale before centerView moves the content, then animates to scale 1. The
     * pivot is the horizontal middle and y = 2 × topPadding, which is where the first row sits
     * once centerView has zeroed the vertical offset.
     */
    public void animateZoom(int duration) {
        float scale = getMatrixScaleY();
        // 默认是居中显示
        centerView();
        // Before layout getWidth returns 0, so the screen width is used instead.
        if (getWidth() != 0) {
            focusX = getWidth() / 2;
        } else {
            focusX = screenWidth / 2;
        }
        focusY = topPadding * 2;
        animateScale(scale, 1, duration);
    }

    /**
     * Rounding means sub-pixel drift after an animation does not count as zoomed. For example,
     * scale 1.004 on a 60 px seat gives 60.24, which rounds to 60.
     */
    public boolean isZoomed() {
        return Math.round(seatSize * getMatrixScaleX()) != Math.round(seatWidth);
    }

    /**
     * Converts row and column indexes to screen coordinates the same way drawSeats does: 5/6 row
     * height, gaps, scale, translation and 2 × topPadding. A range above the top moves down to 8
     * dp plus one row below it; a range ending within 63 dp plus one row of the bottom puts its
     * end row at the vertical middle. A horizontal overflow brings the range back by one seat plus
     * sideMargin on the left, or one seat on the right. The shift is animated, and nothing happens
     * when both shifts are zero.
     */
    public void adjustIntoView(int startRow, int endRow, int startColumn, int endColumn) {
        float startY = startRow * seatWidth * 5.0F / 6.0F * getMatrixScaleX() + seatGap * startRow * getMatrixScaleX() + getTranslateY() + topPadding * 2;
        float endY = endRow * seatWidth * 5.0F / 6.0F * getMatrixScaleX() + seatGap * endRow * getMatrixScaleX() + getTranslateY() + topPadding * 2;
        float startX = startColumn * seatWidth * getMatrixScaleX() + seatGap * startColumn * getMatrixScaleX() + getTranslateX();
        float endX = endColumn * seatWidth * getMatrixScaleX() + seatGap * endColumn * getMatrixScaleX() + getTranslateX();
        int width = getWidth();
        int height = getHeight();
        float translateY = 0;
        float translateX = 0;
        if (startY < 0) {
            // 上偏出屏幕，往下移动
            translateY = -startY + UiUtils.dpToPx(context, 8) + seatWidth * 5.0F / 6.0F * getMatrixScaleX();

        } else if (endY > height - UiUtils.dpToPx(context, 63) - seatWidth * 5.0F / 6.0F * getMatrixScaleX()) {
            // 下方出屏幕，点居中移动
            translateY = height / 2 - endY;
        }
        if (startX < 0) {
            // 左偏出屏幕，往右移动
            translateX = -startX + seatWidth * getMatrixScaleX() + sideMargin;
        } else if (endX > width) {
            // 右偏出屏幕,往左移
            translateX = width - endX - seatWidth * getMatrixScaleX();
        }
        if (translateX != 0 || translateY != 0) {
            // Point holds ints, so fractional positions are truncated here.
            Point start = new Point();
            start.x = (int) getTranslateX();
            start.y = (int) getTranslateY();
            Point end = new Point();
            end.x = (int) (translateX + start.x);
            end.y = (int) (translateY + start.y);
            animateTranslate(start, end);
        }
    }

    public void setIntelligentSelectVisibility(boolean flag) {
        // The flag also blocks the upward shift that the tap handler applies on a first selection.
        intelligentSelect = flag;
        if (intelligentSelect) {
            intelligentOffset = UiUtils.dpToPxFloat(getContext(), 90);
        } else {
            intelligentOffset = 0;
        }
    }

    /**
     * canSelectSeat is asked before a tap selects, and onSeatSelected follows only when it returns
     * true. onBoundsChanged receives the viewport rectangle in thumbnail coordinates.
     * onSeatBitmapUpdated receives the thumbnail, or null when hideRunnable hides it.
     */
    public interface SeatListener {
        void onSeatSelected(Seat[][] seats, Seat seat, int rowIndex, int columnIndex);

        void onBoundsChanged(int left, int top, int right, int bottom);

        void onSeatBitmapUpdated(Bitmap seatBitmap);

        boolean canSelectSeat(Seat[][] seats, Seat seat, int rowIndex, int columnIndex);
    }

    /**
     * Linear interpolation truncated to int. From (0, 0) to (100, -40) at fraction 0.25 it gives
     * (25, -10). A new Point is returned on every frame.
     */
    class PointEvaluator implements TypeEvaluator {
        // fraction 为动画进度
        @Override
        public Object evaluate(float fraction, Object startValue,
                               Object endValue) {
            // 获取开始点坐标
            Point startPoint = (Point) startValue;

            // 获取结束点坐标
            Point endPoint = (Point) endValue;

            // 根据fraction来计算 x y 的值(初始点 + 总数*已进行时间占总时间的百分比)
            int x = (int) (startPoint.x + fraction * (endPoint.x - startPoint.x));
            int y = (int) (startPoint.y + fraction * (endPoint.y - startPoint.y));
            return new Point(x, y); // 生成新的点
        }
    }

    /**
     * Each frame moves to an absolute target through translateTo, so the translation matches the
     * animated point on every frame even if a drag moved it in between.
     */
    class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // 获取动画改变的值
            Point point = (Point) valueAnimator.getAnimatedValue();
            translateTo(point);
        }
    }

    /**
     * Only the update callback does anything: each animated value is applied as an absolute scale
     * through scaleBy, so the end value is reached whatever the scale was before.
     */
    class ScaleAnimListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // drawSeats overwrites currentScale with the matrix scale on each frame.
            currentScale = (Float) animation.getAnimatedValue();
            scaleBy(currentScale);
        }
    }

    /**
     * Maps the visible part of the grid into thumbnail coordinates. Content hidden past an edge is
     * divided by the current scale, multiplied by seatScaleFactor, and trimmed from that side of
     * the thumbnail. Example: translateX −300 at scale 1.5 with factor 0.16 hides 300 px, giving
     * 300 × 0.16 / 1.5 = 32, so the left bound is edgePadding + 32.
     */
    private void notifyBounds() {
        // 计算缩略图上可视区域的边界
        float xLeftBounds = -getTranslateX();
        if (xLeftBounds < 0) {
            xLeftBounds = 0;
        }
        xLeftBounds = xLeftBounds * seatScaleFactor / getMatrixScaleX();
        float leftBounds = edgePadding + xLeftBounds;

        // Screen x of the grid's right edge. Whatever extends past the view width is converted the
        // same way and subtracted from bitmapWidth − edgePadding.
        float xRightBounds = (columnCount * seatWidth + seatGap * (columnCount - 1)) * getMatrixScaleX() + getTranslateX();
        if (xRightBounds > getWidth()) {
            xRightBounds = xRightBounds - getWidth();
        } else {
            xRightBounds = 0;
        }
        xRightBounds = xRightBounds * seatScaleFactor / getMatrixScaleX();
        float rightBounds = bitmapWidth - xRightBounds - edgePadding;

        float yTopBounds = -getTranslateY() - topPadding * 2;
        if (yTopBounds < 0) {
            yTopBounds = 0;
        }
        // The 10 dp matches the offset of the first thumbnail row in drawSeatBitmap.
        yTopBounds = yTopBounds * seatScaleFactor / getMatrixScaleY() + UiUtils.dpToPxFloat(getContext(), 10);
        float topBounds = yTopBounds;

        float yBottomBounds = (rowCount * seatWidth * 5.0F / 6.0F + seatGap * (rowCount - 1)) * getMatrixScaleY() + getTranslateY();
        // Bottom overflow is measured against the view height minus 2 × topPadding.
        if (yBottomBounds > getHeight() - topPadding * 2) {
            yBottomBounds = yBottomBounds - getHeight() + topPadding * 2;
        } else {
            yBottomBounds = 0;
        }

        yBottomBounds = yBottomBounds * seatScaleFactor / getMatrixScaleY();
        float bottomBounds = bitmapHeight - yBottomBounds - edgePadding;

        if (changeListener != null) {
            changeListener.onBoundsChanged((int) leftBounds, (int) topBounds, (int) rightBounds, (int) bottomBounds);
        }
    }

    /**
     * Sums row heights from row 0 through rowEnter, then scales and translates the result to get a
     * screen y. Rows flagged in rowSelected count 1.6 times the usual 5/6 height: with seatSize 60
     * and gap 15, a normal row adds 65 and a flagged row 95. If rowEnter is not below
     * rowSelected.length the loop does not run and y stays 0.
     */
    private void scrollToSelected(int rowEnter, int columnEnter) {
        float y = 0;
        float lastScale = 0;
        if (rowEnter != -1 && columnEnter != -1) {
            lastScale = getMatrixScaleY();
            // Once nearEdge is set, the tap handler's next single-seat or couple check fails, and
            // that tap clears the flag.
            nearEdge = true;
            for (int i = 0; i <= rowEnter && rowEnter < rowSelected.length; i++) {
                if (rowSelected[i]) {
                    y += seatSize * 1.6 * 5.0 / 6.0 + seatGap;
                } else {
                    y += seatSize * 5.0F / 6.0F + seatGap;
                }
            }
            y = y * getMatrixScaleY() + getTranslateY();
            if (columnCount > 8) {
                // Starts an animated zoom toward the compact seat size. Its later frames pivot on
                // the focus assigned just below.
                animateScale(lastScale, compactSeatSize / seatSize, zoomDuration);
            }
            float xLeft = columnEnter * seatSize * getMatrixScaleX() + seatGap * columnEnter * getMatrixScaleX(); //左边宽度
            float x = getTranslateX() + xLeft; //移动后
            focusX = x;
            focusY = y;
            float translateY = 0;
            float translateX = 0;
            // Band kept clear at the top and bottom: the banner dimension times the current
            // vertical scale.
            int buttonHeight = (int) (context.getResources().getDimension(R.dimen.tk_margin_44px) * getMatrixScaleY());
            // A seat too close to the bottom is raised so it sits one seat plus buttonHeight above
            // the bottom edge. A seat inside the top band, or above the view, is lowered to
            // buttonHeight.
            if (y > 0 && y > getHeight() - seatSize * getMatrixScaleX() - buttonHeight) {
                translateY = getHeight() - seatSize * getMatrixScaleX() - buttonHeight - y;
            } else if (y > 0 && y < buttonHeight) {
                translateY = buttonHeight - y;
            } else if (y < 0) {
                translateY = -y + buttonHeight;
            }
            // Past the right edge, the seat comes back to one gap plus one seat from it. Left of
            // the view, it moves to x = seatGap.
            if (x > 0 && x > getWidth() - seatGap - seatSize * getMatrixScaleX()) {
                translateX = getWidth() - seatGap - seatSize * getMatrixScaleX() - x;
            } else if (x < 0) { //左偏出屏幕，往右移动
                translateX = seatGap - x;
            }
            // Applied at once, not animated, while the zoom above keeps running.
            matrix.postTranslate(translateX, translateY);
        }
    }


    /**
     * Takes an absolute target scale and turns it into a relative step around focusX and focusY.
     * From 1.5 to 1.2 the step is 0.8. Only the X scale is read, since scaling here is uniform.
     */
    private void scaleBy(float scale) {
        float stepScale = scale / getMatrixScaleX();
        matrix.postScale(stepScale, stepScale, focusX, focusY);
        invalidate();
    }

    private float getTranslateX() {
        // All four getters refill the shared matrixValues array on each call, so they return the
        // matrix as it is at call time.
        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X];
        return x;
    }

    /**
     * y的偏移（从第一行顶端到view的顶端位置）
     */
    private float getTranslateY() {
        matrix.getValues(matrixValues);
        float y = matrixValues[Matrix.MTRANS_Y];
        return y;
    }

    private float getMatrixScaleY() {
        matrix.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_Y];
        return scale;
    }

    private float getMatrixScaleX() {
        matrix.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        return scale;
    }

    /**
     * 根据手指离开屏幕后的位置，进行自动归位
     */
    private void settleAfterDrag() {
        float translateY = 0;
        float translateX = 0;
        float totalWidth = totalSeatWidth * getMatrixScaleX();
        float totalHeight = totalSeatHeight * getMatrixScaleY() + topPadding * 2;
        int screenHeight = getHeight();
        float gap = seatGap * getMatrixScaleY();
        // Room kept below the rows for the logo: 60 px plus the logo height, both scaled. This
        // matches where drawLogo places it.
        float legendHeight = 60 * getMatrixScaleY() + (logoIcon != null ? logoIcon.getHeight() : 0) * getMatrixScaleY();

        if (totalWidth < getWidth()) {
            // 横向内容小于屏幕宽度
            if (getTranslateX() < 0 || getMatrixScaleX() < seatGap) {  // 向左右移
                // Narrow grid: the left edge returns to initialTranslateX when that is positive,
                // otherwise to sideMargin. Example: width 800 in a 1080 view, translateX −50,
                // initialTranslateX 140 gives a shift of 190, ending at 140.
                if (initialTranslateX > 0) {
                    float halfSpace = initialTranslateX;
                    if (getTranslateX() < 0) {
                        translateX = -getTranslateX() + halfSpace;
                    } else {
                        translateX = halfSpace - getTranslateX();
                    }
                } else {
                    if (getTranslateX() < 0) {
                        translateX = -getTranslateX() + sideMargin;  //屏幕左边留有行号间隙
                    } else {
                        translateX = sideMargin - getTranslateX();
                    }
                }
            }
        } else {
            // 横向超长
            if ((getTranslateX() < 0 && getTranslateX() + totalWidth > getWidth())) {  // 左右都超出屏幕时，不调整
                translateX = 0;
            } else if ((getTranslateX() + totalWidth) < getWidth()) {        // 右边留白时，向右对齐
                translateX = getWidth() - (totalWidth + getTranslateX());
            } else {  // 左边留白时，向左对齐
                translateX = -getTranslateX() + sideMargin + seatGap;
            }
        }
        // 判定不能大于下边界
        if (totalHeight + legendHeight < screenHeight) {
            // 纵向内容可全部显示
            if (getTranslateY() < gap) {
                translateY = gap - getTranslateY();
            } else {
                translateY = -(getTranslateY() - gap);
            }
        } else if (getTranslateY() < 0 && getTranslateY() + totalHeight + legendHeight > screenHeight) {  // 纵向超长且上下都超出屏幕的情况
            translateY = 0;
        } else if ((getTranslateY() + totalHeight + legendHeight) < screenHeight) {
            // 向下校准
            translateY = getHeight() - (totalHeight + getTranslateY() + legendHeight);
        } else {
            // 向上校准
            translateY = -(getTranslateY() - gap);
        }
        Point start = new Point();
        start.x = (int) getTranslateX();
        start.y = (int) getTranslateY();
        Point end = new Point();
        end.x = (int) (translateX + start.x);
        end.y = (int) (translateY + start.y);
        animateTranslate(start, end);
    }

    private void animateTranslate(Point start, Point end) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), start, end);
        // Fixed 400 ms with deceleration, whatever zoomDuration is.
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new PointUpdateListener());
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }


    private void translateTo(Point point) {
        // Matrix.postTranslate is relative, so the absolute target becomes a delta from the
        // current translation. Scale is not touched.
        float translateX = point.x - getTranslateX();
        float translateY = point.y - getTranslateY();
        matrix.postTranslate(translateX, translateY);
        invalidate();
    }

    /**
     * Values are absolute scales consumed by ScaleAnimListener. Callers pass the current scale as
     * start, so the first frame changes nothing.
     */
    private void animateScale(float start, float end, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        ScaleAnimListener scaleAnimListener = new ScaleAnimListener();
        valueAnimator.addUpdateListener(scaleAnimListener);
        valueAnimator.addListener(scaleAnimListener);
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public void setChangeListener(SeatListener changeListener) {
        // Only one listener is held; every callback site checks for null first.
        this.changeListener = changeListener;
    }

    Paint textPaint;
    float digitWidth;
    Paint.FontMetrics fontMetrics;
    RectF numberRect;
    /**
     * Padding around the thumbnail grid. As a field initializer it is computed right after
     * super(...), before init runs.
     */
    private float edgePadding = UiUtils.dpToPxFloat(getContext(), 5.0F);
    float seatScaleFactor;
    float seatDrawWidth;             // 在图片上显示座位图片的大小
    float seatDrawHeight;            // 在图片上显示座位图片的大小
    float seatDrawGap;               //座位间的间距
    RelativeLayout screenLayout;
    TextView screenTextView;
    ArrayList<String> rowNumbers;
    float bitmapWidth;
    float bitmapHeight;
    Bitmap seatBitmap;
    Bitmap logoIcon;
    /**
     * onScaleEnd multiplies this last detector factor by the current scale to predict the final
     * scale.
     */
    float scaleFactor;                                 //每次缩放比例(相对上一次)
    /**
     * Pivot for scaleBy and pinch scaling. Taps, the start of a pinch, animateZoom and
     * scrollToSelected set it.
     */
    float focusX;
    float focusY;

    // 画行列
    private void drawSeats(Canvas canvas) {
        if (seats == null || seats.length == 0) {
            return;
        }
        currentScale = getMatrixScaleX();
        long seatTime1 = System.currentTimeMillis();
        float translateX = getTranslateX();
        float translateY = getTranslateY();
        float x = 0, y = 0;
        float scale = 0;
        float scaleX = currentScale;
        float scaleY = currentScale;
        loveSeatIndex = -1;
        Bitmap drawBitmap = null;
        boolean isLover = false;
        for (int i = 0; i < rowCount; i++) {
            // A null or empty row ends the pass, so neither it nor any later row is drawn, and
            // their rowSelected flags keep their old values.
            if (seats[i] == null || seats[i].length == 0) {
                return;
            }
            for (int j = 0; j < columnCount; j++) {
                short seatStatus = seats[i][j].status;
                if (seatStatus >= 4) {
                    continue;
                }
                if (StringUtils2.isBlank(seats[i][j].loveId)) { // 非情侣座
                    if (seatStatus == 0) {
                        drawBitmap = getSoldIcon(seats[i][j].iconKey);
                    } else {
                        drawBitmap = seatIcons[seats[i][j].status];
                    }
                    // The scale comes from the width of the slot icon for this status, even when
                    // status 0 draws an area icon instead. That slot icon must therefore exist.
                    float bitmapX = seatIcons[seats[i][j].status].getWidth();
                    scale = seatWidth / bitmapX;
                    float yStart = i * seatWidth * 5.0F / 6.0F * scaleY + seatGap * i * scaleY + translateY;
                    y = topPadding * 2 + yStart;
                    x = j * seatWidth * scaleX + seatGap * j * scaleX + translateX;
                } else { // 情侣座
                    if (loveSeatIndex != j) { // 另一半已处理过时沿用上次的位置和图标
                        // First half of a pair: picks the couple icon by status and places a
                        // bitmap 1.6 seats wide. Its x is half a seat to the right of column j's
                        // normal x, less one scaled gap.
                        loveSeatIndex = findLovePartner(seats, i, j);
                        if (seatStatus == 1) {  //选中情侣座图标不一样
                            drawBitmap = seatIcons[5];
                        } else if (seatStatus == 2) {
                            drawBitmap = seatIcons[6];
                        } else {
                            drawBitmap = getLoverIcon(seats[i][j].iconKey);
                        }
                        y = i * seatWidth * 5.0F / 6.0F * scaleY + seatGap * i * scaleY + translateY + topPadding * 2;
                        x = j * seatWidth * scaleX + (j - 1) * seatGap * scaleX + seatWidth * scaleX / 2 + translateX;
                        int bitmapX = drawBitmap.getWidth();
                        scale = (seatWidth * 1.6f) / bitmapX;
                    }
                    isLover = true;
                }
                // setTranslate resets tempMatrix, so nothing carries over from the previous seat.
                tempMatrix.setTranslate(x, y);
                tempMatrix.postScale(scale, scale, x, y);
                tempMatrix.postScale(scaleX, scaleY, x, y);
                if (drawBitmap != null) {
                    canvas.drawBitmap(drawBitmap, tempMatrix, bitmapPaint);
                }

            }

            // A row is flagged as soon as any couple seat was met in it, and the flag is reset for
            // the next row.
            if (isLover) {
                isLover = false;
                rowSelected[i] = true;
            } else {
                rowSelected[i] = false;
            }
        }

        long duration = System.currentTimeMillis() - seatTime1;
        TicketLogger.logTagged("drawTime", "seatDrawTime:" + duration);
    }

    /**
     * Repaints the thumbnail only when needsRedraw is set, which setSeats and selection taps do.
     * The listener receives the bitmap on every call, repainted or not.
     */
    private void drawSeatBitmap() {
        if (seatBitmap == null) {
            return;
        }
        if (needsRedraw && seats != null) {
            needsRedraw = false;
            seatBitmap.eraseColor(Color.TRANSPARENT);
            // Translucent black background with 6 px corners, then a screen bar from 4 dp to 6 dp
            // below the top.
            seatPaint.setColor(Color.parseColor("#99000000"));
            seatRect.set(0, 0, bitmapWidth, bitmapHeight);
            seatCanvas.drawRoundRect(seatRect, 6, 6, seatPaint);

            // 画银幕
            seatPaint.setColor(Color.parseColor("#8c94a2"));
            seatRect.set(edgePadding, UiUtils.dpToPxFloat(getContext(), 4), bitmapWidth - edgePadding, UiUtils.dpToPxFloat(getContext(), 6));
            seatCanvas.drawRoundRect(seatRect, 2, 2, seatPaint);

            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {

                    // Unlike drawSeats, null rows and cells are skipped one by one here.
                    if (seats[i] == null || seats[i][j] == null) {
                        continue;
                    }
                    short seatStatus = seats[i][j].status;
                    if (seatStatus >= 4) {
                        continue;
                    }
                    if (seatStatus == 0 || seatStatus == 3) {
                        seatPaint.setColor(colorWhite);
                    } else if (seatStatus == 1) {
                        seatPaint.setColor(colorRed);
                    } else if (seatStatus == 2) {
                        seatPaint.setColor(colorYellow);
                    }
                    // Thumbnail slot for seat (i, j). With j = 2, seatDrawWidth 10.08, seatDrawGap
                    // 2.4 and edgePadding 5, it runs from 29.96 to 40.04. Rows start 10 dp down.
                    seatRect.set(j * seatDrawWidth + j * seatDrawGap + edgePadding, i * seatDrawHeight + i * seatDrawGap + UiUtils.dpToPxFloat(getContext(), 10), (j + 1) * seatDrawWidth + j * seatDrawGap + edgePadding, (i + 1) * seatDrawHeight + i * seatDrawGap + UiUtils.dpToPxFloat(getContext(), 10));
                    seatCanvas.drawRoundRect(seatRect, 2, 2, seatPaint);
                }
            }
        }
        if (changeListener != null) {
            changeListener.onSeatBitmapUpdated(seatBitmap);
        }

    }

    /**
     * 画左侧行号
     */
    private void drawRowNumbers(Canvas canvas) {
        if (rowNumbers == null || rowNumbers.size() == 0) {
            return;
        }
        long seatTime1 = System.currentTimeMillis();
        int translateY = (int) getTranslateY();
        float scaleY = getMatrixScaleY();
        textPaint.setColor(Color.parseColor("#30000000"));
        // Label size follows the vertical scale.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().density * scaleY);
        numberRect.top = translateY - digitWidth / 2 + topPadding * 2;
        numberRect.bottom = translateY + totalSeatHeight * scaleY + digitWidth / 2 + topPadding * 2;
        numberRect.left = 0;
        numberRect.right = sideMargin;
        canvas.drawRoundRect(numberRect, sideMargin / 2, sideMargin / 2, textPaint);
        textPaint.setColor(Color.WHITE);
        for (int i = 0; i < rowNumbers.size(); i++) {
            float baseY = (i * seatWidth * 5.0F / 6.0F + seatGap * i) * scaleY + translateY + topPadding * 2;
            // centerY holds the sum of the row's top and bottom y, and the next line halves it
            // together with the font metrics. Example: top 200, bottom 250, metrics top −40,
            // bottom 10 give a baseline of (450 + 30) / 2 = 240, so the text spans 200 to 250.
            float centerY = baseY + ((i * seatWidth * 5.0F / 6.0F + seatGap * i + seatWidth * 5.0F / 6.0F) * scaleY +
                    translateY + topPadding * 2);
            float offsetY = (centerY - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(rowNumbers.get(i), sideMargin / 2, offsetY, textPaint);
        }

        long duration = System.currentTimeMillis() - seatTime1;
        TicketLogger.logTagged("drawTime", "drawNumberTime:" + duration);
    }

    SeatListener changeListener;

    private float currentScale;
    private Seat[][] seats = null;

    /**
     * Also recomputes headerHeight and topPadding, which is why onDraw calls it first. With
     * seatWidth 60, headerHeight is 6 + 35 = 41 and topPadding 91, so rows start 182 px below the
     * vertical translation.
     */
    private void drawCenterLine(Canvas canvas) {
        // 记录顶部高度
        headerHeight = (int) (seatWidth / 10) + 35;
        topPadding = headerHeight + 50;
        // 计算屏幕上此时的中点位置
        if (columnCount % 2 == 0) {
            centerX = (int) (columnCount / 2 * seatWidth * getMatrixScaleX() + columnCount / 2 * seatGap * getMatrixScaleX() + getTranslateX() - seatGap / 2);
        } else {
            centerX = (int) (columnCount / 2 * seatWidth * getMatrixScaleX() + columnCount / 2 * seatGap * getMatrixScaleX() + getTranslateX() + seatWidth / 2);
        }
        centerBottomY = (int) (totalSeatHeight * getMatrixScaleY() + getTranslateY());
        // 画中间虚线
        Paint centerPaint = new Paint();

        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setColor(Color.parseColor("#cfcfcf"));
        centerPaint.setStrokeWidth(2);
        // Dashes are 8 px on and 4 px off, with a phase of 1.
        PathEffect effects = new DashPathEffect(new float[]{8, 4}, 1);
        centerPaint.setPathEffect(effects);
        Path path = new Path();
        // The line runs from the first row's top to the grid's bottom, both offset by 2 ×
        // topPadding.
        path.moveTo(centerX, getTranslateY() + topPadding * 2);
        path.lineTo(centerX, centerBottomY + topPadding * 2);
        canvas.drawPath(path, centerPaint);
    }

    /**
     * Places the logo 60 px (scaled) below the last row, centered on centerX and scaled with the
     * content. The local matrix hides the field of the same name.
     */
    private void drawLogo(Canvas canvas) {
        if (logoIcon != null) {
            int top = (int) (getTranslateY() + totalSeatHeight * getMatrixScaleY() + topPadding * 2 + 60 * getMatrixScaleY());
            int left = (int) (centerX - logoIcon.getWidth() / 2 * getMatrixScaleX());
            Matrix matrix = new Matrix();
            matrix.postTranslate(left, top);
            matrix.postScale(getMatrixScaleX(), getMatrixScaleY(), left, top);
            canvas.drawBitmap(logoIcon, matrix, null);
        }
    }

    /**
     * Builds the banner as a RelativeLayout holding a TextView, both reused across frames and
     * sized from dimension resources times the current scale. It is never attached to a window; it
     * is drawn at y = 0, centered on centerX, so it follows horizontal pan and zoom but stays at
     * the top.
     */
    private void drawScreen(Canvas canvas, String line) {
        int textSize = (int) context.getResources().getDimension(R.dimen.text_font_small_20px);
        screenLayoutHeight = (int) (context.getResources().getDimension(R.dimen.tk_margin_44px) * getMatrixScaleY());
        int screenLayoutWidth = (int) (context.getResources().getDimension(R.dimen.tk_margin_600px) * getMatrixScaleX());
        if (screenLayout == null) {
            screenLayout = new RelativeLayout(context);
        }
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(screenLayoutWidth, screenLayoutHeight);
        screenLayout.setLayoutParams(p);
        screenLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        screenLayout.setBackgroundResource(R.drawable.movie_seat_screen);
        if (screenTextView == null) {
            screenTextView = new TextView(context);
        }
        // 去掉字体上下留白
        screenTextView.setIncludeFontPadding(false);
        screenTextView.setSingleLine(true);
        screenTextView.setEllipsize(TextUtils.TruncateAt.END);

        // Leaves room on each side of the text; longer text is cut with an ellipsis at the end.
        screenTextView.setMaxWidth(screenLayoutWidth - (int) context.getResources().getDimension(R.dimen.tk_margin_80px) * 2);
        // Top padding = (banner height − text size) / 2 minus the 2 px dimension, which centers
        // the text vertically.
        screenTextView.setPadding(0, (int) (((screenLayoutHeight - textSize) / 2 - context.getResources().getDimension(R.dimen.tk_margin_2px))), 0, 0);
        screenTextView.setText(line);
        int textcolor = context.getResources().getColor(R.color.color_gray_dark);
        screenTextView.setTextColor(textcolor);
        screenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        screenLayout.removeAllViews();
        screenLayout.addView(screenTextView);
        // Without a parent nothing measures or lays out the view, so both happen here before draw.
        screenLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        screenLayout.layout(0, 0, screenLayoutWidth, screenLayoutHeight);
        canvas.save();
        canvas.translate(centerX - screenLayout.getWidth() / 2, 0);
        screenLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * 定位到居中效果
     */
    private void centerView() {
        // Same parity rule as drawCenterLine, but the half gap or half seat is scaled here.
        if (columnCount % 2 == 0) {
            centerX = (int) (columnCount / 2 * seatWidth * getMatrixScaleX() + columnCount / 2 * seatGap * getMatrixScaleX() + getTranslateX() - (seatGap * getMatrixScaleX()) / 2);
        } else {
            centerX = (int) (columnCount / 2 * seatWidth * getMatrixScaleX() + columnCount / 2 * seatGap * getMatrixScaleX() + getTranslateX() + (seatWidth * getMatrixScaleX()) / 2);
        }
        // This shifts the layout so the centre line lands on the view's middle and the first row's
        // offset returns to 0. Before the first layout the view's width is the screen's, as
        // animateZoom takes it for its focus.
        float translateX = centerX - (getWidth() != 0 ? getWidth() : screenWidth) / 2;
        float scaleY = getTranslateY();
        matrix.postTranslate(-translateX, -scaleY);
        if (!initialized) {
            //初始获取默认位置距离中间偏移坐标
            initialized = true;
            // Recorded once. settleAfterDrag returns narrow grids to this x.
            initialTranslateX = getTranslateX();
        }
        invalidate();
    }

    /**
     * 停止隐藏延时
     */
    public void stopHideTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * −1 means no row was given.
     */
    private int selectedRow = -1; // 选中的行
    private int selectedColumn = -1; // 选中的列
    private ScaleGestureDetector scaleDetector;
    GestureDetector tapDetector;
    /**
     * Reused for every seat in drawSeats.
     */
    Matrix tempMatrix = new Matrix();
    /**
     * Content transform: uniform scale plus translation. Translation x is the screen x of the
     * grid's left edge; translation y is the first row's offset before 2 × topPadding is added.
     */
    Matrix matrix = new Matrix();
    Paint bitmapPaint = new Paint();
    float[] matrixValues = new float[9];
    private int lastTouchX; // 最后响应的touch event 坐标
    private int lastTouchY; // 最后响应的touch event 坐标
    private int downX; // 点击下的坐标
    private int downY; // 点击下的坐标
    /**
     * Starts true, so a seat given through the selected row and column is scrolled to on the first
     * frame that has both.
     */
    private boolean showSelectedSeats = true;
    private float initialTranslateX = 0; // 初始状态下的横向偏移
    private boolean initialized = false;
    /**
     * True while the 50 dp shift for more than four seats is in effect. It is undone once the
     * count drops to four or fewer.
     */
    private boolean extraOffsetApplied = false; // 已经执行过额外的偏移

    /**
     * Screen bottom of the last tapped row, used for the first-selection upward shift.
     */
    float lastRowY = 0;


    {
        // Hit-tests a confirmed single tap by walking every row and column in grid order. Each
        // seat's horizontal span is built cumulatively, so a couple pair counts as one
        // double-width span.
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent then ignores the next move for dragging, and clears the flag after
                // handling that event.
                singleTapHandled = true;
                int x = (int) e.getX();
                int y = (int) e.getY();
                boolean handled = false;
                for (int i = 0; i < rowCount; i++) {
                    float xEnd = 0;
                    float xStart = 0;
                    int lastLoverId = -1;
                    for (int j = 0; j < columnCount; j++) {
                        // Every cell must be non-null here. A single seat ends one scaled seat
                        // plus gap further right. The first half of a couple adds two seats and
                        // two gaps, and the partner column keeps the same span.
                        if (TextUtils.isEmpty(seats[i][j].loveId)) {
                            xEnd += (seatSize + seatGap) * getMatrixScaleX();
                            xStart = xEnd - seatSize * getMatrixScaleX();
                        } else {
                            if (lastLoverId != j) {
                                lastLoverId = findLovePartner(seats, i, j);
                                xEnd += (seatSize * 2 + seatGap * 2) * getMatrixScaleX();
                                xStart = xEnd - (seatSize * 2 + seatGap * 2) * getMatrixScaleX();
                            }
                        }
                        // Row top and bottom on screen, using the same formula as drawing but with
                        // seatSize.
                        int top = (int) ((i * seatSize * 5.0F / 6.0F + seatGap * i) * getMatrixScaleY() + getTranslateY()) + topPadding * 2;
                        int bottom = (int) (top + seatSize * 5.0F / 6.0F * getMatrixScaleY());
                        // 点击落在座位范围内且状态可选
                        if (x >= getTranslateX() + xStart - seatGap / 2 * getMatrixScaleX()
                                && x <= getTranslateX() + xEnd + seatGap / 2 * getMatrixScaleX()
                                && y >= top - seatGap / 2 * getMatrixScaleY()
                                && y <= bottom + seatGap / 2 * getMatrixScaleY()
                                && changeListener != null && changeListener.canSelectSeat(seats, seats[i][j], i, j)) {
                            // The thumbnail is repainted on the next frame.
                            needsRedraw = true;
                            int lastCount = selectedCount;
                            // selectedCount is read again after this call, so a count set through
                            // setSelectSeatCount during it is taken into account.
                            changeListener.onSeatSelected(seats, seats[i][j], i, j);
                            if (!TextUtils.isEmpty(seats[i][j].loveId)) {
                                // nearEdge becomes true only when this tap leaves exactly one
                                // single seat (or two for a couple), the count did not fall, and
                                // the flag was false; any other outcome clears it. Example: going
                                // from 0 to 1 single seat sets it, and the next seat clears it.
                                if (selectedCount == 2 && !nearEdge && lastCount <= selectedCount) {
                                    nearEdge = true;
                                } else {
                                    nearEdge = false;
                                }
                            } else {
                                if (selectedCount == 1 && !nearEdge && lastCount <= selectedCount) {
                                    nearEdge = true;
                                } else {
                                    nearEdge = false;
                                }
                            }
                            if (selectedCount == 0) {
                                nearEdge = false;
                            }
                            if (lastCount == 0) { // 记录是否为首次选座
                                atTop = true;
                            } else {
                                atTop = false;
                            }
                            // Pivot for the zoom animations that follow.
                            focusX = x;
                            focusY = y;
                            // Grids of 8 or fewer columns are neither zoomed nor moved. handled
                            // then stays false, so the row loop keeps scanning.
                            if (columnCount > 8) {
                                float currentScale = getMatrixScaleY();
                                if (selectedCount != 0) {
                                    // Zooms toward the compact size. The translation below is
                                    // applied at once while the zoom is still running.
                                    animateScale(currentScale, compactSeatSize / seatSize, zoomDuration);
                                    lastRowY = (int) (((i + 1) * seatSize * 5.0F / 6.0F + seatGap * i) * getMatrixScaleY() + getTranslateY()) + topPadding * 2;
                                    int height = getHeight() - screenLayoutHeight;
                                    float xLeft = (j + 1) * seatSize * getMatrixScaleX() + (j + 1) * seatGap * getMatrixScaleX(); //左边屏幕尽头
                                    float xRight = (columnCount) * seatSize * getMatrixScaleX() + (columnCount - 1) * seatGap * getMatrixScaleX(); // 右边屏幕尽头

                                    float translateX = 0;
                                    float translateY = 0;
                                    // While nearEdge is set, the content shifts horizontally
                                    // toward the view's middle. The first branch applies when the
                                    // tapped column lies left of the middle and the columns up to
                                    // it span at least half the view at compact size; the second
                                    // is its mirror for the columns to the right.
                                    if (nearEdge && getTranslateX() + xLeft < getWidth() / 2 && (xLeft / getMatrixScaleX() * compactSeatSize / seatSize) >= getWidth() / 2) {
                                        translateX = (getWidth() / 2 - xLeft - getTranslateX() + seatSize) * getMatrixScaleX() - sideMargin;

                                    } else if (nearEdge && getTranslateX() + xLeft > getWidth() / 2 + seatSize * getMatrixScaleX() && ((xRight - xLeft) / getMatrixScaleX() * compactSeatSize / seatSize) >= getWidth() / 2) {
                                        translateX = (getWidth() / 2 - xLeft - getTranslateX() + seatSize + sideMargin) * getMatrixScaleX();
                                    }
                                    // Example: view height 1800, bottomLimit 300, lastRowY 1750.
                                    // The distance 50 is below 300, so the shift is −250 and the
                                    // row bottom ends at 1500.
                                    if (atTop && !intelligentSelect && (getHeight() - lastRowY) < (bottomLimit)) {  //首次选座时座位靠近底部则上移
                                        translateY = -(bottomLimit - getHeight() + lastRowY);
                                    }
                                    //选中超过4个座位时额外上移
                                    if (selectedCount > 4 && !extraOffsetApplied) {
                                        // Shifts up by 50 dp times the scale, only once. It is
                                        // reversed here, or in onDraw, when the count falls back
                                        // to four or fewer.
                                        translateY -= UiUtils.dpToPxFloat(getContext(), 50) * getMatrixScaleX();
                                        extraOffsetApplied = true;
                                    } else if (extraOffsetApplied && selectedCount <= 4) {
                                        translateY += UiUtils.dpToPxFloat(getContext(), 50) * getMatrixScaleX();
                                        extraOffsetApplied = false;
                                    }
                                    matrix.postTranslate(translateX, translateY);
                                } else {
                                    // Clearing the last seat animates back toward scale 1 and also
                                    // starts animateZoom, which recenters and targets the same
                                    // scale.
                                    animateScale(currentScale, seatWidth / seatSize, zoomDuration);
                                    animateZoom(zoomDuration);
                                }
                                handled = true;
                            }
                            // Only the first matching seat in the row is handled.
                            break;
                        }
                    }
                    if (handled) {
                        break;
                    }
                }

                return super.onSingleTapConfirmed(e);
            }
        });
    }

    boolean singleTapHandled;
    boolean nearEdge = false;
    // 是否为首次选座
    boolean atTop = false;
    // 是否智能选开启
    boolean intelligentSelect = false;

    //是否需要居中初始化
    private boolean needsInit = true;

    boolean firstScale = true;
    boolean atMinScale = false;
    boolean atMaxScale = false;
    float maxSeatSize;
    float minSeatSize;
    {

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaling = true;
                // Limits as scale factors. On a 1080 px screen with 20 columns they are 108 / 63 ≈
                // 1.71 and 43 / 63 ≈ 0.68.
                float scaleBy = maxSeatSize / seatWidth;
                float minScaleBy = minSeatSize / seatWidth;
                scaleFactor = detector.getScaleFactor();
                // 强制不能比最大值大
                if (getMatrixScaleY() * scaleFactor > scaleBy) {
                    atMaxScale = true;
                }
                // The focus is fixed at the first focal point of the gesture and reset in onScaleEnd, so
                // the pivot does not drift during one pinch.
                if (firstScale) {
                    focusX = detector.getFocusX();
                    focusY = detector.getFocusY();
                    firstScale = false;
                }
                if (getMatrixScaleY() * scaleFactor < minScaleBy) {
                    atMinScale = true;
                }
                if (columnCount > 8) { //列数少于9个不允许缩放
                    matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
                firstScale = true;
                // Overshoot correction: below the minimum the scale animates to minSeatSize /
                // seatWidth, above the maximum to maxSeatSize / seatSize. Grids of 8 or fewer
                // columns return early and skip the recentering below.
                if (atMinScale) {
                    atMinScale = false;
                    if (columnCount <= 8) {
                        return;
                    }
                    float currentScale = getMatrixScaleX();
                    animateScale(currentScale, minSeatSize / seatWidth, zoomDuration);
                }
                if (atMaxScale) {
                    atMaxScale = false;
                    if (columnCount <= 8) {
                        return;
                    }
                    float currentScale = getMatrixScaleX();
                    animateScale(currentScale, maxSeatSize / seatSize, zoomDuration);
                }
                // 缩小至1.0后就要和初始的时候做比较，是否要做位移

                if (getMatrixScaleY() * scaleFactor <= 1.0) {
                    float translateTotalHeight = totalSeatHeight * getMatrixScaleY() + topPadding * 2;
                    float gap = seatGap;
                    gap = gap * getMatrixScaleY();
                    float offsetX = 0;
                    float offsetY = 0;

                    if (getMatrixScaleY() * scaleFactor <= minSeatSize / seatWidth) {
                        //强制到最小值
                        if (columnCount % 2 == 0) {
                            // offsetX is how far the center line lies right of the view's middle
                            // at the predicted scale, using drawCenterLine's parity rule. end.x
                            // subtracts it.
                            offsetX = (int) (columnCount / 2 * seatWidth * minSeatSize / seatWidth + columnCount / 2 * seatGap * minSeatSize / seatWidth + getTranslateX() - seatGap / 2) - getWidth() / 2;
                        } else {
                            offsetX = (int) (columnCount / 2 * seatWidth * minSeatSize / seatWidth + columnCount / 2 * seatGap * minSeatSize / seatWidth + getTranslateX() + seatWidth / 2) - getWidth() / 2;
                        }
                    } else {
                        if (columnCount % 2 == 0) {   //偶数列
                            offsetX = (int) (columnCount / 2 * seatWidth * getMatrixScaleY() * scaleFactor + columnCount / 2 * seatGap * getMatrixScaleY() * scaleFactor + getTranslateX() - seatGap / 2) - getWidth() / 2;
                        } else {
                            offsetX = (int) (columnCount / 2 * seatWidth * getMatrixScaleY() * scaleFactor + columnCount / 2 * seatGap * getMatrixScaleY() * scaleFactor + getTranslateX() + seatWidth / 2) - getWidth() / 2;
                        }
                    }


                    // Same vertical rule as settleAfterDrag, without the legend height.
                    if (translateTotalHeight < getHeight()) {  //可以全部显示
                        if (getTranslateY() < gap) {  //向下位移gap距离停靠
                            offsetY = gap - getTranslateY();
                        } else {
                            offsetY = -(getTranslateY() - gap);
                        }
                    } else if (getTranslateY() < 0 && getTranslateY() + translateTotalHeight > getHeight()) {   //上下都超出屏幕
                        offsetY = 0;
                    } else if ((getTranslateY() + translateTotalHeight) < getHeight()) {//到达底部 向下校准
                        offsetY = getHeight() - (translateTotalHeight + getTranslateY());
                    } else {  //向上移，点到顶部为gap停
                        offsetY = -(getTranslateY() - gap);
                    }
                    Point start = new Point();
                    start.x = (int) getTranslateX();
                    start.y = (int) getTranslateY();
                    Point end = new Point();
                    end.x = (int) (start.x - offsetX);
                    end.y = (int) (start.y + offsetY);
                    animateTranslate(start, end);
                }
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    //缩略图是否需要重绘
    private boolean needsRedraw = true;

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setSeatLayout gives both dimensions a nonzero value.
        if (rowCount == 0 || columnCount == 0) {
            return;
        }
        long startTime = System.currentTimeMillis();
        // Runs first because it sets topPadding and centerX, which the later draws read in this
        // same frame.
        drawCenterLine(canvas);
        drawSeats(canvas);
        drawRowNumbers(canvas);
        drawLogo(canvas);
        drawScreen(canvas, screenText);
        // The thumbnail and its bounds are only updated while it is visible.
        if (controlsVisible) {
            drawSeatBitmap();
            notifyBounds();
        }

        //init
        if (needsInit && columnCount != 0) {
            centerView();
            needsInit = false;
        }
        if (showSelectedSeats && selectedRow != -1 && selectedColumn != -1) {
            scrollToSelected(selectedRow, selectedColumn);
            showSelectedSeats = false;
        }
        // Undoes the 50 dp shift when the count dropped to four or fewer outside the tap handler,
        // for example through setSelectSeatCount.
        if (extraOffsetApplied && selectedCount <= 4) {
            matrix.postTranslate(0, UiUtils.dpToPxFloat(getContext(), 50) * getMatrixScaleX());
            extraOffsetApplied = false;
        }

        long duration = System.currentTimeMillis() - startTime;
    }

    /**
     * 是否正在缩放
     */
    boolean scaling;

    /**
     * scroll事件处理
     */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Both detectors receive every event before the action switch, so taps and pinches are
        // recognized alongside dragging. Returning true keeps the rest of the gesture coming to
        // this view.
        int y = (int) event.getY();
        int x = (int) event.getX();
        // Any event with two or more pointers marks the gesture, and only the next ACTION_DOWN
        // clears it. A pinch therefore never turns into a drag or a settle.
        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // getAction is not masked, so the pointer-down and pointer-up actions of extra fingers
        // match no case.
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                multiTouch = false;
                downX = x;
                downY = y;
                // Touching cancels the pending hide and shows the thumbnail again.
                handler.removeCallbacks(hideRunnable);
                controlsVisible = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling || singleTapHandled) {
                } else {
                    int moveF = Math.abs(x - downX);
                    int moveS = Math.abs(y - downY);
                    // A 10 px slop from the down point separates drags from taps.
                    if (moveF > 10 || moveS > 10) { // 移动误差
                        if (multiTouch) {
                        } else {
                            int moveX = 0;
                            int moveY = 0;
                            // Movement is the delta since the previous event. Horizontal movement
                            // is dropped while the grid's right edge is left of the view's middle
                            // (with the left edge off-screen), or its left edge is right of the
                            // middle. Vertical movement is likewise dropped around 40% of the
                            // height.
                            if (getTranslateX() < 0 && totalSeatWidth * getMatrixScaleX() + getTranslateX() < getWidth() * 0.5f) { // 右边界已越过屏幕中线时不能左移
                            } else if (getTranslateX() > getWidth() * 0.5f) { // 左边界已越过屏幕中线时不能右移
                            } else {
                                moveX = x - lastTouchX;
                            }
                            if (getTranslateY() > getHeight() * 0.4f) {
                            } else if (getTranslateY() < 0 && totalSeatHeight * getMatrixScaleY() + getTranslateY() < getHeight() * 0.4f) {
                            } else {
                                moveY = y - lastTouchY;
                            }
                            matrix.postTranslate(moveX, moveY);
                            invalidate();
                        }

                    }
                }

                break;
            case android.view.MotionEvent.ACTION_UP:
                int moveF = Math.abs(x - downX);
                int moveS = Math.abs(y - downY);
                //判定不在点击区内才排除单击

                if (moveF > 10 || moveS > 10) { // 移动误差
                    if (multiTouch) {
                    } else {
                        // Settling happens only after a one-finger drag past the slop.
                        settleAfterDrag();
                    }
                }
                // The hide timer restarts after every touch-up.
                handler.postDelayed(hideRunnable, hideDelay);
                break;
        }
        // Reset on every event, so a confirmed tap blocks dragging for one move at most.
        singleTapHandled = false;
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    boolean multiTouch;

    /**
     * 缩略图显隐
     */
    private boolean controlsVisible = true;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler handler = new Handler();
    private long hideDelay = 2000;

    /**
     * Hides the thumbnail, sends null to the listener, and redraws without it.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            controlsVisible = false;
            if (changeListener != null) {
                changeListener.onSeatBitmapUpdated(null);
            }
            invalidate();
        }
    };
}
