/*
 * Draws a scanning overlay on top of a camera preview. The area outside the camera manager's
 * framing rect is dimmed with maskPaint, and four L-shaped corner marks are filled with boxPaint
 * at the rect's corners. Each edge flagged in the latest AlignResult is drawn as a line along that
 * side of the rect. setCameraManager must be called before anything is drawn. setBoxes stores a
 * new result and schedules a redraw, and onDraw reads both fields on every pass.
 */
package com.velreren.financesdk.forpay.scan.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.scan.camera.CameraManager;

public class BoxDetectorView extends View {
    private static final String TAG = BoxDetectorView.class.getSimpleName();

    public BoxDetectorView(Context context) {
        super(context);
        init(context);
    }

    public BoxDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoxDetectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private Paint boxPaint = new Paint();
    private Paint maskPaint = new Paint();
    /**
     * Arm length and thickness of each corner mark, in pixels, read from dimension resources in
     * init. strokeWidth is also the line width boxPaint uses for the border lines.
     */
    private int cornerLength;
    private int strokeWidth;
    /**
     * Built on the first draw that has a framing rect and then reused, so it keeps the coordinates
     * of that first rect.
     */
    private Path cornerPath;
    /**
     * Null means no border lines are drawn. Elements 0 to 3 flag the left, top, right and bottom
     * edges.
     */
    private BoxAlignUtils.AlignResult detectedBoxes = null;
    private Rect borderRect = new Rect();

    private CameraManager cameraManager;

    private void init(Context context) {
        Resources resources = context.getResources();

        cornerLength = resources.getDimensionPixelSize(ResourceIds.DimenRes.p_dimen_16);
        strokeWidth = resources.getDimensionPixelSize(ResourceIds.DimenRes.p_dimen_2);

        boxPaint.setColor(resources.getColor(ResourceIds.ColorRes.p_color_FF7E00));
        boxPaint.setStrokeWidth(strokeWidth);

        maskPaint.setColor(resources.getColor(ResourceIds.ColorRes.q_color_7f000000));
        cornerPath = null;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setBoxes(BoxAlignUtils.AlignResult boxes) {
        detectedBoxes = boxes;
        // postInvalidate queues the redraw on the UI thread, so this can be called from another
        // thread. Passing null clears the lines on the next draw.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a camera manager or a framing rect nothing is drawn at all, not even the mask.
        if(cameraManager == null)
            return;

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect previewingRect = cameraManager.getFramingRect();
        if(previewingRect == null)
            return;

        float left = previewingRect.left;
        float top = previewingRect.top;
        // Right and bottom are pushed out by one pixel, so the mask bands and the outer edges of
        // the corner marks sit one pixel past the rect's right and bottom values.
        float bottom = previewingRect.bottom + 1.0F;
        float right = previewingRect.right + 1.0F;

        // mask out the rest of the area, make the corner box more visible
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, bottom, width, height, maskPaint);
        // The side bands span only from top to bottom, so the four mask bands never overlap.
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, width, bottom, maskPaint);

        // draw corner
        if(cornerPath == null) {
            // A Paint's default style is fill, so each corner is drawn as two filled rects. One is
            // a horizontal arm cornerLength wide and strokeWidth tall, and the other a vertical
            // arm strokeWidth wide and cornerLength tall. With left 100, top 200, cornerLength 48
            // and strokeWidth 6, the top-left arms are (100,200)-(148,206) and
            // (100,200)-(106,248).
            cornerPath = new Path();
            // top left
            cornerPath.addRect(left, top, left + cornerLength, top + strokeWidth,
                    Path.Direction.CW);
            cornerPath.addRect(left, top, left + strokeWidth, top + cornerLength,
                    Path.Direction.CW);

            // top right
            cornerPath.addRect(right - cornerLength, top, right, top + strokeWidth,
                    Path.Direction.CW);
            cornerPath.addRect(right - strokeWidth, top, right, top + cornerLength,
                    Path.Direction.CW);

            // bottom right
            cornerPath.addRect(right - strokeWidth, bottom - cornerLength, right, bottom,
                    Path.Direction.CW);
            cornerPath.addRect(right - cornerLength, bottom - strokeWidth, right, bottom,
                    Path.Direction.CW);

            // bottom left
            cornerPath.addRect(left, bottom - cornerLength, left + strokeWidth, bottom,
                    Path.Direction.CW);
            cornerPath.addRect(left, bottom - strokeWidth, left + cornerLength, bottom,
                    Path.Direction.CW);
        }
        canvas.drawPath(cornerPath, boxPaint);

        // display detected borders
        if(detectedBoxes != null) {
            borderRect.set(previewingRect);
            // Each line is centred on its coordinate, so insetting by half the stroke keeps it
            // inside the framing rect. With strokeWidth 6 the lines run 3 px in and cover 0 to 6
            // px from the edge. Integer division means an odd width such as 5 insets by 2.
            borderRect.inset(strokeWidth/2, strokeWidth/2);

            // aligned must hold at least four entries. The line coordinates show the index order
            // is left, top, right, bottom.
            if(detectedBoxes.aligned[0])
                canvas.drawLine(borderRect.left, borderRect.top, borderRect.left, borderRect.bottom,
                        boxPaint);
            if(detectedBoxes.aligned[1])
                canvas.drawLine(borderRect.left, borderRect.top, borderRect.right, borderRect.top,
                        boxPaint);
            if(detectedBoxes.aligned[2])
                canvas.drawLine(borderRect.right, borderRect.top, borderRect.right, borderRect.bottom,
                        boxPaint);
            if(detectedBoxes.aligned[3])
                canvas.drawLine(borderRect.right, borderRect.bottom, borderRect.left, borderRect.bottom,
                        boxPaint);
        }
    }
}
