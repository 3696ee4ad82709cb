/*
 * A RelativeLayout with the same inset padding as FitWindowsLinearLayout. XML attributes or
 * setters pick the sides, and fitSystemWindows pads those sides with the insets unless a listener
 * takes over; the insets then go to the superclass. Unlike the linear variant, the sides can be
 * changed at runtime through setFitWindows and its single-side wrappers. These also ask the
 * framework to deliver insets again so the new choice takes effect.
 */
package com.iqiyi.video.qyplayersdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.FitWindowsViewGroup;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;

public class FitWindowsRelativeLayout extends RelativeLayout implements FitWindowsViewGroup {
    private static final boolean DEBUG = false;

    private static final String TAG = "{FitWindowsLayout}";

    private boolean mFitTop;
    private boolean mFitBottom;
    private boolean mFitLeft;
    private boolean mFitRight;
    private OnFitSystemWindowsListener mListener;

    public FitWindowsRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FitWindowsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){

        if(attrs != null){

            // Flags default to false and are read only from XML here; the one-argument constructor
            // leaves them false until a setter runs.
            TypedArray array=context.obtainStyledAttributes(attrs,R.styleable.FitWindowsRelativeLayout);

            mFitTop=array.getBoolean(R.styleable.FitWindowsRelativeLayout_fitTop,false);
            mFitBottom=array.getBoolean(R.styleable.FitWindowsRelativeLayout_fitBottom,false);
            mFitLeft=array.getBoolean(R.styleable.FitWindowsRelativeLayout_fitLeft,false);
            mFitRight=array.getBoolean(R.styleable.FitWindowsRelativeLayout_fitRight,false);

            array.recycle();
        }
    }

    @Override
    public void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener) {

        mListener = listener;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {

        if (mListener != null) {

            mListener.onFitSystemWindows(insets);
        } else {
            tryFitSides(insets.left,insets.top,insets.right,insets.bottom);
        }

        return super.fitSystemWindows(insets);
    }

    private boolean tryFitSides(int left, int top, int right, int bottom) {

        // Sides that are not flagged get 0, so padding set elsewhere on those sides is overwritten
        // whenever at least one side is flagged.
        final int ptop = mFitTop ? top : 0;
        final int pbottom = mFitBottom ? bottom : 0;
        final int pleft = mFitLeft ? left : 0;
        final int pright = mFitRight ? right : 0;

        boolean available=false;
        if(mFitLeft || mFitTop || mFitRight || mFitBottom){
            available=true;
        }
        if (available) {
            setPadding(pleft, ptop, pright, pbottom);
        }
        return available;
    }

    /**
     * 设置左侧适应状态栏
     * @param open
     */
    public void setFitLeftWindows(boolean open){

        // Each single-side setter clears the other three flags, so calling setFitLeftWindows(true)
        // and then setFitTopWindows(true) leaves only the top fitted.
        setFitWindows(open,false,false,false);
    }

    /**
     * 设置上侧适应状态栏
     * @param open
     */
    public void setFitTopWindows(boolean open){

        setFitWindows(false,open,false,false);
    }

    /**
     * 设置右侧适应状态栏
     * @param open
     */
    public void setFitRightWindows(boolean open){

        setFitWindows(false,false,open,false);
    }

    /**
     * 设置下侧适应状态栏
     * @param open
     */
    public void setFitBottomWindows(boolean open){
        setFitWindows(false,false,false,open);
    }

    /**
     * 设置左侧和右侧适应状态栏
     * @param open_left  左侧
     * @param open_right 右侧
     */
    public void setFitLeftAndRightWindows(boolean open_left,boolean open_right){

        // Top and bottom are cleared here as well.
        setFitWindows(open_left,false,open_right,false);
    }

    /**
     * 设置适应状态栏的四个方向
     * @param open_left  左侧
     * @param open_top   顶部
     * @param open_right 右侧
     * @param open_bottom 底部
     */
    public void setFitWindows(boolean open_left,boolean open_top,boolean open_right,boolean open_bottom){

        // The flags are stored before any request, so the next inset dispatch, which reaches
        // tryFitSides, reads the new values.
        mFitLeft = open_left;
        mFitTop = open_top;
        mFitRight = open_right;
        mFitBottom = open_bottom;

        // Nothing is requested when all four are false, and tryFitSides then leaves the padding
        // alone, so padding applied earlier stays until other code changes it.
        if(open_left || open_top || open_right || open_bottom) {
            // API 20 and above use requestApplyInsets and 16 to 19 use requestFitSystemWindows.
            // Below 16 no request is made, and the new flags apply whenever insets next arrive.
            if (Build.VERSION.SDK_INT >= 20) {

                requestApplyInsets();
            } else if (Build.VERSION.SDK_INT >= 16) {

                requestFitSystemWindows();
            }
        }
    }
}
