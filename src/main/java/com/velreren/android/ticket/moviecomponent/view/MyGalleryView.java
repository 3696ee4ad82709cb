/*
 * Cover-flow style gallery that sets each child's depth, fades and gap widths by its distance from
 * the horizontal center. getChildStaticTransformation turns that distance into a clamped angle.
 * applyTransform maps the angle to camera depth, alpha for the description and layer views, and
 * widths for two gap views taken from the adapter view holder. init sets the limits, margin,
 * spacing and the view's own click and selection listeners. A tapped position is remembered so
 * selection callbacks for positions passed on the way are held back, and touch handling halves
 * fling speed and returns vertical drags to the parent.
 */
package com.velreren.android.ticket.moviecomponent.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.moviecomponent.adapter.CinemaMovieGalleryAdapter;
import com.velreren.android.ticket.moviecomponent.adapter.QuickHotMovieGalleryAdapter;
import com.velreren.android.ticket.utils.UiUtils;

public class MyGalleryView extends Gallery implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    private Camera camera = new Camera();
    private int centerX;
    /**
     * With maxZoom equal to minus maxRotationAngle, as here and in init, the ratio zoomAmount /
     * maxZoom in applyTransform runs from 1 at the center to 0 at the limit angle.
     */
    private int maxRotationAngle = 250;
    private int maxZoom = -250;

    private int itemTranslateY = 0;
    private float x = 0;
    private float y = 0;

    /**
     * -1 means no click is pending; otherwise it is the position last tapped, which onItemSelected
     * waits for.
     */
    private int clickedPosition = -1;

    private int narrowWidth;
    private int wideWidth;

    private OnSingleItemSelectedListener singleItemSelectedListener;
    private OnGalleryItemClickListener itemClickListener;
    private OnGalleryScrollListener scrollListener;

    public MyGalleryView(Context context) {
        super(context);
        this.setStaticTransformationsEnabled(true);
    }

    public MyGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public MyGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

    public void setItemTranslateY(int translateY) {
        // Given in dp and stored in pixels; it is added to every child's vertical offset in
        // applyTransform.
        this.itemTranslateY = UiUtils.dpToPxFloat(getContext(), translateY);
    }

    public void setOnSingleItemSelectedListener(OnSingleItemSelectedListener listener) {
        this.singleItemSelectedListener = listener;
    }

    public void setOnItemClickesListener(OnGalleryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemSelected(this, adapterView, view, position, id);
        // Passes when no click is pending or when the selection reaches the clicked position,
        // which also clears it; positions passed while scrolling to a tapped item are dropped.
        if (singleItemSelectedListener != null && (clickedPosition == -1 || clickedPosition ==
                position)) {
            singleItemSelectedListener.onSingleItemSelected(position);
            clickedPosition = -1;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void init() {
        this.setMaxRotationAngle(166);
        this.setMaxZoom(-166);
        // Selection callbacks then fire only after a fling settles.
        this.setCallbackDuringFling(false);
        // The cast requires layout params that are MarginLayoutParams, so init must be called
        // after the view has been added to such a parent.
        MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.setMargins(-width + UiUtils.dpToPxFloat(getContext(), 116), 0, 0, 0);
        this.setOnItemClickListener(this);
        this.setOnItemSelectedListener(this);

        narrowWidth = UiUtils.dpToPxFloat(getContext(), 15);
        wideWidth = UiUtils.dpToPxFloat(getContext(), 28);

        // Extra spacing applies only on screens wider than 360 dp: at 1440 px and density 3, (1440
        // - 1080) / 4 = 90 and spacing becomes 93 px, while 1080 px at that density gives 0 and
        // keeps the default.
        int spacing = (width - UiUtils.dpToPxFloat(getContext(), 360)) / 4;
        if (spacing > 0) {
            this.setSpacing(spacing + UiUtils.dpToPxFloat(getContext(), 1));
        }
    }

    public int getMaxRotationAngle() {
        return maxRotationAngle;
    }

    public void setMaxRotationAngle(int maxRotationAngle) {
        this.maxRotationAngle = maxRotationAngle;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    private int getCenterOfCoverflow() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private static int getCenterOfView(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int childCenter = getCenterOfView(child);
        int childWidth = child.getWidth();
        int rotationAngle = 0;

        // offsetChildren returns 0, so the center is unchanged; its effect is invalidating every
        // child on SDK 16 and later.
        childCenter += this.offsetChildren();
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        ImageView image = null;
        TextView description = null;
        View layer = null;
        View gapLeft = null;
        View gapRight = null;
        if (child.getTag() instanceof QuickHotMovieGalleryAdapter.ViewHolder) {
            image = ((QuickHotMovieGalleryAdapter.ViewHolder) child.getTag()).getImage();
            description = ((QuickHotMovieGalleryAdapter.ViewHolder) child.getTag())
                    .getDescription();
            layer = ((QuickHotMovieGalleryAdapter.ViewHolder) child.getTag()).getLayer();
            gapLeft = ((QuickHotMovieGalleryAdapter.ViewHolder) child.getTag()).getGapLeft();
            gapRight = ((QuickHotMovieGalleryAdapter.ViewHolder) child.getTag()).getGapRight();
        } else if (child.getTag() instanceof CinemaMovieGalleryAdapter.ViewHolder) {
            image = ((CinemaMovieGalleryAdapter.ViewHolder) child.getTag()).getImage();
            description = ((CinemaMovieGalleryAdapter.ViewHolder) child.getTag()).getDescription();
            layer = ((CinemaMovieGalleryAdapter.ViewHolder) child.getTag()).getLayer();
            gapLeft = ((CinemaMovieGalleryAdapter.ViewHolder) child.getTag()).getGapLeft();
            gapRight = ((CinemaMovieGalleryAdapter.ViewHolder) child.getTag()).getGapRight();
        }

        // Children without one of the two holder tags keep a cleared matrix, since applyTransform
        // is skipped but true is still returned.
        if (childCenter == centerX) {
            if (child.getTag() != null
                    && (child.getTag() instanceof QuickHotMovieGalleryAdapter.ViewHolder ||
                    child.getTag() instanceof CinemaMovieGalleryAdapter.ViewHolder)) {
                applyTransform(image, t, rotationAngle, description, layer, gapLeft, gapRight);
            }
        } else {
            // The angle grows with distance from center measured in child widths and is then
            // clamped: with limit 166, a 300 px child 150 px off center gives 0.5 * 166 = 83, and
            // 600 px off gives 332, clamped to 166.
            int rotationAngle2 = (int) (((float) (centerX - childCenter) / childWidth) * this
                    .maxRotationAngle);
            if (Math.abs(rotationAngle2) > maxRotationAngle) {
                rotationAngle2 = (rotationAngle2 < 0) ? -maxRotationAngle : maxRotationAngle;
            }
            if (child.getTag() != null
                    && (child.getTag() instanceof QuickHotMovieGalleryAdapter.ViewHolder ||
                    child.getTag() instanceof CinemaMovieGalleryAdapter.ViewHolder)) {
                applyTransform(image, t, rotationAngle2, description, layer, gapLeft, gapRight);
            }
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // centerX changes only here, so transforms measure against the center from the last size
        // change.
        this.centerX = this.getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void applyTransform(ImageView child, Transformation t, int rotationAngle,
                                View description, View layer, View gapLeft,
                                View gapRight) {
        camera.save();
        Matrix imageMatrix = t.getMatrix();
        int imageHeight = child.getLayoutParams().width;
        int rotation = Math.abs(rotationAngle);
        camera.translate(0.0f, 0.0f, 100.0f);
        // As the angle of the view gets less, zoom in
        if (rotation <= maxRotationAngle) {
            // With limits 166 and -166, angle 0 gives ratio 1, so description and layer are
            // transparent and gaps are full width; angle 83 gives 0.5, and angle 166 gives 0,
            // fully opaque with zero-width gaps.
            float zoomAmount = (float) (maxZoom + (rotation * 1.0));
            camera.translate(0.0f, 0.0f, zoomAmount);
            description.setAlpha(1.0f - zoomAmount / maxZoom);
            layer.setAlpha(1.0f - zoomAmount / maxZoom);
            gapLeft.getLayoutParams().width = (int) (wideWidth * (zoomAmount / maxZoom));
            gapRight.getLayoutParams().width = (int) ((zoomAmount / maxZoom) * narrowWidth);
        }
        camera.getMatrix(imageMatrix);
        // Translating before and after the camera matrix moves its origin to (imageHeight / 2,
        // 10), with imageHeight read from the image's layout width, so depth changes scale around
        // that point.
        imageMatrix.preTranslate(-(imageHeight / 2), -10.0f);
        imageMatrix.postTranslate((imageHeight / 2), 10.0f);

        if (itemTranslateY != 0) {
            imageMatrix.postTranslate(0, itemTranslateY);
        }

        camera.restore();
        // Gap widths are written directly into layout params, so a layout request is needed before
        // they take effect.
        gapRight.requestLayout();
    }

    private int offsetChildren() {
        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            this.getChildAt(i).offsetLeftAndRight(0);
            if (Build.VERSION.SDK_INT >= 16) {
                this.getChildAt(i).invalidate();
            }
        }
        return 0;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Halved velocities make a fling travel a shorter distance.
        return super.onFling(e1, e2, velocityX / 2, velocityY / 2);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChanged(OnGalleryScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                y = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical only when vertical travel exceeds twice the horizontal: 10 px across
                // and 25 px down qualifies since 20 < 25, and the event is consumed without
                // reaching the gallery while the parent may take over.
                if (Math.abs(ev.getX() - x) * 2 < Math.abs(ev.getY() - y)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Set before notifying, so the selection callback that follows for this position is let
        // through. A tap on the already selected item brings no such callback, so none is pending.
        this.clickedPosition = position == getSelectedItemPosition() ? -1 : position;
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(position);
        }
    }

    public interface OnSingleItemSelectedListener {
        void onSingleItemSelected(int position);
    }

    public interface OnGalleryItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnGalleryScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
