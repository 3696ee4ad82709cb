/*
 * A LinearLayout that can pad chosen sides by the system window insets it receives. The sides come
 * only from the fitTop, fitBottom, fitLeft and fitRight XML attributes, read once in init. A
 * listener set through setOnFitSystemWindowsListener replaces the padding step, and the insets are
 * passed on to the superclass in either case.
 */
package com.iqiyi.video.qyplayersdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.FitWindowsViewGroup;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iqiyi.video.qyplayersdk.R;

public class FitWindowsLinearLayout extends LinearLayout implements FitWindowsViewGroup{
    private static final boolean DEBUG = false;

    private static final String TAG = "{FitWindowsLinearLayout}";

    private boolean mFitTop;
    private boolean mFitBottom;
    private boolean mFitLeft;
    private boolean mFitRight;
    private OnFitSystemWindowsListener mListener;

    public FitWindowsLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FitWindowsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        if(attrs != null){
            // All four flags default to false, and the one-argument constructor skips this, so a
            // layout built in code pads nothing. recycle returns the TypedArray once the values
            // have been read.
            TypedArray array=context.obtainStyledAttributes(attrs,R.styleable.FitWindowsLinearLayout);
            mFitTop=array.getBoolean(R.styleable.FitWindowsLinearLayout_fitTop,false);
            mFitBottom=array.getBoolean(R.styleable.FitWindowsLinearLayout_fitBottom,false);
            mFitLeft=array.getBoolean(R.styleable.FitWindowsLinearLayout_fitLeft,false);
            mFitRight=array.getBoolean(R.styleable.FitWindowsLinearLayout_fitRight,false);
            array.recycle();
        }
    }

    @Override
    public void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // With a listener set, the layout does not pad itself; the listener receives the raw
        // insets instead.
        if (mListener != null) {
            mListener.onFitSystemWindows(insets);
        } else {
            tryFitSides(insets.left,insets.top,insets.right,insets.bottom);
        }

        return super.fitSystemWindows(insets);
    }

    private boolean tryFitSides(int left, int top, int right, int bottom) {

        // Sides that are not flagged get 0. For example, insets of left 0, top 72, right 0 and
        // bottom 48 with only fitTop set give padding (0, 72, 0, 0), replacing any earlier
        // padding.
        final int ptop = mFitTop ? top : 0;
        final int pbottom = mFitBottom ? bottom : 0;
        final int pleft = mFitLeft ? left : 0;
        final int pright = mFitRight ? right : 0;

        boolean available=false;
        if(mFitLeft || mFitTop || mFitRight || mFitBottom){
            available=true;
        }
        // With no side flagged, the current padding is left as it was.
        if (available) {
            setPadding(pleft, ptop, pright, pbottom);
        }
        return available;
    }
}
