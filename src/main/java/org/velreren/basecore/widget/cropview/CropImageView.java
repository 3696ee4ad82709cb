/*
 * Shows a bitmap scaled to fit and centred, lays a full-size CropHighLightView over it for
 * choosing the crop area, and cuts that area out of the bitmap. setImageBitmap sets the image and
 * resets the overlay's frame to the whole bitmap in pixel units. The first layout that has a
 * bitmap computes the scale and offset and maps both the image rect and the overlay's frame into
 * view coordinates. getCropImage reverses that mapping to get pixel coordinates in the bitmap.
 */
package org.velreren.basecore.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Multiple use for crop picture view
 *
 */
public class CropImageView extends ViewGroup {

    private static final String TAG = "CropImageView";
    private Context mContext; // 上下文
    private Paint mPaint; // 画笔
    private Bitmap mImage; // 裁剪的图片
    private Matrix mImageMatrix;

    // 图片显示区域
    private RectF mImageRect;

    /**
     * 裁剪框的位置，不能超过mImageRect的大小
     */
    private RectF mCropRect;


    // 是否正在生成裁剪后的图片
    private boolean mSaving = false;
    /**
     * Set once the first layout with a bitmap has computed the matrix; nothing here resets it, so
     * later layouts and later bitmaps keep that scale and offset.
     */
    private boolean mHaveMeasured = false;
    /**
     * View pixels per bitmap pixel; dividing a view distance by it gives bitmap pixels.
     */
    private float mScale = 1f; // 相对于裁剪的图片的，压缩比例


    // Rectangular border of clipping
    private CropHighLightView mCropHighLightView;

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // A ViewGroup skips its own onDraw by default; this one draws the image there.
        setWillNotDraw(false);

        mImageMatrix = new Matrix();

        mPaint = new Paint();

        mCropHighLightView = new CropHighLightView(mContext);
        addView(mCropHighLightView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置需要进行裁剪的bitmap，并对图片的大小和裁剪框初始化
     */
    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap must not be null, since its size is read; passing the same bitmap again keeps
        // the current frame.
        if (mImage != bitmap) {
            mImage = bitmap;
            mImageRect = new RectF(0, 0, mImage.getWidth(), mImage.getHeight());
            mCropHighLightView.initCropRect(mImage.getWidth(), mImage.getHeight());
        }
    }

    public boolean isSaving() {
        return mSaving;
    }

    /**
     * 获取裁剪的图片
     */
    public Bitmap getCropImage() {
        // 按裁剪框截取图片
        Bitmap croppedImage = mImage;
        // Until the first layout maps the frame, mCropRect is null and the whole bitmap is
        // returned.
        if (null != mCropRect) {
            int width;
            int height;
            mSaving = true;
            // With scale 0.5, image left at 20 and frame left at 120, x = (120 - 20) / 0.5 = 200
            // pixels into the bitmap.
            int x = (int) ((mCropRect.left - mImageRect.left) / mScale);
            int y = (int) ((mCropRect.top - mImageRect.top) / mScale);

            int imageW = (int) (mCropRect.width() / mScale);
            // A frame that truncates to zero pixels still yields a bitmap 1 pixel wide, since
            // createBitmap rejects a zero width.
            if (0 >= imageW) {
                width = 1;
            } else {
                width = imageW;
            }
            int imageH = (int) (mCropRect.height() / mScale);
            if (0 >= imageH) {
                height = 1;
            } else {
                height = imageH;
            }

            croppedImage = Bitmap.createBitmap(mImage, x, y, width, height);
            mSaving = false;
        }
        return croppedImage;

    }

    public void clear() {
        if (mImage != null) {
            // onDraw skips recycled bitmaps, so the image is no longer drawn after this.
            mImage.recycle();
        }
        mImageMatrix.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The overlay gets the same size specs as this view.
        mCropHighLightView.measure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Runs before the overlay is laid out, so the mapped image and frame rects are in place
        // before the overlay draws.
        computeImageMatrix();

        mCropHighLightView.layout(left,top,left + mCropHighLightView.getMeasuredWidth(),top + mCropHighLightView.getMeasuredHeight());
    }

    /**
     * 计算放大或者缩小的比例
     */
    private void computeImageMatrix() {
        if (null != mImage && !mHaveMeasured) {
            int imageWidth = mImage.getWidth();
            int imageHeight = mImage.getHeight();
            int viewWidth = CropImageView.this.getWidth();
            int viewHeight = CropImageView.this.getHeight();
            float deltaX;
            float deltaY;

            /** 先计算相较于原图的的比例，再计算y轴或者是x轴比例差 */
            mScale = Math.min((1.0f * viewWidth) / imageWidth,
                    (1.0f * viewHeight) / imageHeight);

            // The smaller ratio makes the whole image fit, and the space left over on the other
            // axis is split evenly. A 1080x1920 view and a 2160x1440 image give scale min(0.5,
            // 1.33) = 0.5, a 1080x720 image, deltaX 0 and deltaY (1920 - 720) / 2 = 600.
            deltaX = Math.max((viewWidth - imageWidth * mScale) / 2.0f, 0);
            deltaY = Math.max((viewHeight - imageHeight * mScale) / 2.0f, 0);

            DebugLog.v(TAG,"viewWidth = ",viewWidth,",viewHeight = ",viewHeight,",imageWidth = ",imageWidth,",imageHeight = ",imageHeight);

            mImageMatrix.reset();
            /** 图片先缩放，然后在偏移 */
            mImageMatrix.postScale(mScale, mScale);
            mImageMatrix.postTranslate(deltaX, deltaY);

            // mapRect rewrites mImageRect in place, from bitmap pixels to view coordinates; in the
            // example above it becomes (0, 600, 1080, 1320).
            mImageMatrix.mapRect(mImageRect);

            mHaveMeasured = true;

            // 将裁剪框映射到视图坐标
            if(mCropHighLightView != null && (mCropRect = mCropHighLightView.getCropRect()) != null){
                // The overlay's frame is the very object mapped here, so the overlay and
                // getCropImage then share one rect in view coordinates.
                mImageMatrix.mapRect(mCropRect);
                mCropHighLightView.setImageRect(mImageRect);
            }


            DebugLog.v(TAG,"scale = ",mScale,",deltaX = ", deltaX, ",deltaY = ", deltaY,"imageRect = ", mCropRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != mImage
                && !mImage.isRecycled()
                && null != mImageMatrix) {

            // The matrix draws the bitmap at the fitted scale and offset, matching mImageRect.
            canvas.drawBitmap(mImage, mImageMatrix, mPaint);

            DebugLog.v(TAG, "onDraw");
        }

    }

}
