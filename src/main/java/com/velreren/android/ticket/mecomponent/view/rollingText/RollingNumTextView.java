/*
 * Draws one centered line of text whose changes can scroll upward: the previous string moves up by
 * the view's height while the new one rises from one height below into place. setNumber records
 * the old and new strings and, when asked to animate, runs a 300 ms ValueAnimator from 0 to 1 into
 * progress. Each animation frame invalidates the view, and onDraw turns progress into vertical
 * offsets for the two strings. onMeasure sizes the view for the wider of the two strings and one
 * line of text.
 */
package com.velreren.android.ticket.mecomponent.view.rollingText;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A number that rolls up to its new value: the old number slides out at the top while the new
 * one comes in from below. Used for the sign-in day count.
 */
public class RollingNumTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at "0" so the view has something to draw before setNumber is called.
     */
    private String text = "0";
    private String oldText = "";
    /**
     * A value of 1 means no roll is under way: onDraw skips oldText and draws text at its resting
     * baseline.
     */
    private float progress = 1f;
    /**
     * Kept so that a later setNumber can cancel a roll that is still running.
     */
    private ValueAnimator animator;

    public RollingNumTextView(Context context) {
        this(context, null);
    }

    public RollingNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFAD51"));
        // 24 sp converted to pixels with the current display density and font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        // Center alignment makes the x given to drawText the middle of the string, which is why
        // onDraw uses half the width.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    public String getText() {
        return text;
    }

    /**
     * Shows number; with animate the change rolls over 300 ms, otherwise it is shown at once.
     */
    public void setNumber(String number, boolean animate) {
        // Takes whatever text currently holds, even in the middle of a roll, so a quick second
        // call rolls from the latest target, not from what is on screen.
        oldText = text;
        text = number == null ? "" : number;
        if (animator != null) {
            // Stops the previous animator so two animators never write progress at once.
            animator.cancel();
        }
        if (!animate) {
            progress = 1f;
            // A relayout is needed because the new string may be wider or narrower than the old
            // one.
            requestLayout();
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Uses the wider of the two strings so that neither is cut off while both are visible
        // during a roll.
        int w = (int) Math.ceil(Math.max(paint.measureText(text), paint.measureText(oldText))) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        // ascent is negative, so this centers the text vertically. For example, height 60, ascent
        // -22 and descent 6 give a baseline of 38.
        float baseline = (getHeight() - fm.descent - fm.ascent) / 2f;
        // With height 60 and progress 0.5, shift is 30: the old string sits 30 px above its
        // baseline and the new one sits 30 px below it.
        float shift = getHeight() * progress;
        if (progress < 1f) {
            canvas.drawText(oldText, x, baseline - shift, paint);
        }
        // The new text is one full height below its baseline at progress 0 and reaches the
        // baseline at progress 1.
        canvas.drawText(text, x, baseline + getHeight() - shift, paint);
    }
}
