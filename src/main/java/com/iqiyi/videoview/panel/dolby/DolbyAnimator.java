/*
 * Animates a logo view in two phases. start first flies the view in from mOriginX to the right
 * along three arcs of falling height while it rotates, and then bobs it up and down without end.
 * stop cancels the bobbing, lifts the view by mUpHeight, fades and enlarges it, and then hides it.
 * setOrigin, setArc, setUpHeight and setAtmos must be called before start, because start reads
 * those fields when it builds its animators. stop may only be called after start has run, since it
 * dereferences mAnimatorSet and mRealAnimator.
 */
package com.iqiyi.videoview.panel.dolby;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.iqiyi.videoview.PlayerResources;

import org.velreren.android.corejar.debug.DebugLog;

public class DolbyAnimator {

    /**
     * The endless bobbing animator, kept in a field so stop can cancel it.
     */
    private ValueAnimator mRealAnimator;
    /**
     * The whole sequence built by start; stop acts only while this set reports isStarted.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * logo进出的抛物线参数
     */
    private int mArcDuration = 400;
    /**
     * In start, mArcDuration serves as the horizontal pixel span of the first arc, mArcWidth as
     * the span of the second and mArcGap as the span of the third; none of them is a time.
     */
    private int mArcWidth = 100;
    private int mArcGap = 100;
    /**
     * Control-point offsets of the three arcs. A quadratic Bezier with equal end heights peaks at
     * half its offset, so the default peaks are 125, 50 and 25 px above mOriginY.
     */
    private int mArcHeight = 250;
    private int mArcHeightSecond = 100;
    private int mArcHeightThird = 50;

    /**
     * mRiseDistance is the bobbing amplitude in px; mUpHeight is how far stop lifts the view
     * before the fade.
     */
    private int mRiseDistance = 25;
    private int mUpHeight = 70;
    /**
     * Window coordinates set by setOrigin. Every arc starts and ends at mOriginY, and both the
     * bobbing and stop return to it.
     */
    private int mOriginX;
    private int mOriginY;
    private View mView;
    private ImageView wordImage;


    /**
     * The view must hold the dulby_word image. findViewById gives null when it is absent; setAtmos
     * allows that, but stop does not.
     */
    public DolbyAnimator(View rmvb) {
        mView = rmvb;
        wordImage = (ImageView) mView.findViewById(PlayerResources.IdRes.dulby_word);
    }

    public void setUpHeight(int upHeight) {
        this.mUpHeight = upHeight;
    }

    public void setOrigin(int x, int y) {
        this.mOriginX = x;
        this.mOriginY = y;
    }

    public void setArc(int arcDuration, int arcWidth, int arcGap) {
        this.mArcDuration = arcDuration;
        this.mArcWidth = arcWidth;
        this.mArcGap = arcGap;
    }

    public void setAtmos(boolean isAtmos) {
        if (wordImage != null) {
            if (isAtmos) {
                wordImage.setImageResource(PlayerResources.DrawableIds.player_dolby_animation_atmos);
            } else {
                wordImage.setImageResource(PlayerResources.DrawableIds.player_dolby_animation_word);
            }
        }
    }

    public void start() {
        DebugLog.v("view location", "InWindow x = ", mOriginX, " ; y = ", mOriginY, " ；" +
                " mUpHeight = ", mUpHeight);
        // All four points share mOriginY. With the defaults and mOriginX = 0, their x values are
        // 0, 400, 500 and 600.
        Point point1 = new Point(mOriginX, mOriginY);
        Point point2 = new Point(mOriginX + mArcDuration, mOriginY);
        Point point3 = new Point(mOriginX + mArcDuration + mArcWidth, mOriginY);
        Point point4 = new Point(mOriginX + mArcDuration + mArcWidth + mArcGap, mOriginY);

        ValueAnimator enterAnimator1 = ValueAnimator.ofObject(new ArcEvaluator(mArcHeight), point1, point2);
        enterAnimator1.setInterpolator(new LinearInterpolator());
        enterAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point p = (Point) animation.getAnimatedValue();
                mView.setX(p.x);
                mView.setY(p.y);
                // The rotation runs across the three arcs from 180 to 330, then 330 to 390, then
                // 390 to 360, so the view ends one full turn from where it started.
                mView.setRotation(180 + animation.getAnimatedFraction() * 150);
                DebugLog.v("position", "x = ", p.x, " ;y = ", p.y);
            }
        });
        enterAnimator1.setDuration(500);

        ValueAnimator enterAnimator2 = ValueAnimator.ofObject(new ArcEvaluator(mArcHeightSecond), point2, point3);
        enterAnimator2.setInterpolator(new LinearInterpolator());
        enterAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point p = (Point) animation.getAnimatedValue();
                mView.setX(p.x);
                mView.setY(p.y);
                mView.setRotation(330 + animation.getAnimatedFraction() * 60);
                DebugLog.v("position", "x = ", p.x, " ;y = ", p.y);
            }
        });
        enterAnimator2.setDuration(500);

        ValueAnimator enterAnimator3 = ValueAnimator.ofObject(new ArcEvaluator(mArcHeightThird), point3, point4);
        enterAnimator3.setInterpolator(new LinearInterpolator());
        enterAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point p = (Point) animation.getAnimatedValue();
                mView.setX(p.x);
                mView.setY(p.y);
                mView.setRotation(390 - animation.getAnimatedFraction() * 30);
                DebugLog.v("position", "x = ", p.x, " ;y = ", p.y);
            }
        });
        enterAnimator3.setDuration(500);

        // Chains the three 500ms arcs one after another after a 500ms delay, so the entry ends
        // about 2000ms after start.
        AnimatorSet enterAnimatorSet = new AnimatorSet();
        enterAnimatorSet.play(enterAnimator1);
        enterAnimatorSet.play(enterAnimator2).after(enterAnimator1);
        enterAnimatorSet.play(enterAnimator3).after(enterAnimator2);
        enterAnimatorSet.setStartDelay(500);


        // IntEvaluator holds mOriginY until the fraction passes 0.6 and then moves linearly to
        // mOriginY - 25. REVERSE plays this back, which gives a cycle of rest, rise, fall and
        // rest, every pass lasting 1500ms.
        mRealAnimator = ValueAnimator.ofInt(mOriginY, mOriginY - mRiseDistance);
        mRealAnimator.setEvaluator(new IntEvaluator());
        mRealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int point = (Integer) animation.getAnimatedValue();
                mView.setY(point);
            }
        });
        mRealAnimator.setDuration(1500);
        mRealAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRealAnimator.setRepeatMode(ValueAnimator.REVERSE);

        mAnimatorSet = new AnimatorSet();
        // onAnimationStart runs resetView. This undoes the alpha, scale, rotation and GONE
        // visibility that an earlier stop left on the view, so start can be called again.
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                resetView();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.play(enterAnimatorSet);
        // The bobbing starts only after the whole entry set has finished. Because it repeats
        // without end, mAnimatorSet stays started until it is cancelled.
        mAnimatorSet.play(mRealAnimator).after(enterAnimatorSet);
        mAnimatorSet.start();

    }

    public void stop() {
        if (mAnimatorSet.isStarted()) {
            // Cancels the bobbing so that it no longer writes Y while flyOut runs.
            mRealAnimator.cancel();
            // The previous fade-out left the word image GONE, and resetView does not restore it,
            // so it is shown again here.
            wordImage.setVisibility(View.VISIBLE);

            // Snaps to the resting height, because the bobbing may have been cancelled partway up.
            mView.setY(mOriginY);
            // Lifts the view mUpHeight px in 2000ms after a 500ms delay. With the default 70 and
            // mOriginY = 300, it moves from 300 to 230.
            final ValueAnimator flyOut = ValueAnimator.ofInt(mOriginY, mOriginY - mUpHeight);
            flyOut.setInterpolator(new LinearInterpolator());
            flyOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int point = (Integer) animation.getAnimatedValue();
                    mView.setY(point);
                }
            });
            flyOut.setDuration(2000);
            flyOut.setStartDelay(500);

            final ValueAnimator alphaOut = ValueAnimator.ofFloat(1f, 0f);
            alphaOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float point = (Float) animation.getAnimatedValue();
                    mView.setAlpha(point);
                    // As alpha falls from 1 to 0, the scale grows from 1 to 4/3 at the end.
                    mView.setScaleX(1.0f + animation.getAnimatedFraction() / 3.0f);
                    mView.setScaleY(1.0f + animation.getAnimatedFraction() / 3.0f);
                }
            });
            alphaOut.setDuration(2000);
            alphaOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end of the fade both views are made GONE; the next start makes mView
                    // visible again through resetView.
                    if (wordImage != null) {
                        wordImage.setVisibility(View.GONE);
                    }
                    if (mView != null) {
                        mView.setVisibility(View.GONE);
                    }
                    DebugLog.v("dolbyAnimation", "dolby animation is finish!");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(flyOut);
            // The fade starts only after the lift has ended, so stop takes about 4500ms in total
            // (500 + 2000 + 2000).
            animatorSet.play(alphaOut).after(flyOut);
            animatorSet.start();
        }
    }

    /**
     * Parks the view at x = -100 with rotation 180, which is the angle at which the first arc's
     * rotation begins; the first arc then sets x and y once the 500ms entry delay has passed.
     */
    private void resetView() {
        if (mView != null) {
            mView.setX(-100);
            mView.setAlpha(1f);
            mView.setScaleX(1.0f);
            mView.setScaleY(1.0f);
            mView.setVisibility(View.VISIBLE);
            mView.setRotation(180);
        }
    }


    /**
     * Holds the start value for t < 0.6 and then moves linearly. With s = 300, e = 275 and t =
     * 0.8, it gives 300 + 0.2 * (-25) / 0.4 = 287.5, and the int cast makes that 287.
     */
    private class IntEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (Integer) startValue, (Integer) endValue);
        }

        public Integer interpolate(float t, Integer startValue, Integer endValue) {
            int s = startValue;
            int e = endValue;
            if (t < 0.6) {
                return s;
            }
            return (int) (s + (t - 0.6) * (e - s) / 0.4);
        }
    }

    /**
     * Moves a point along a quadratic Bezier curve whose control point sits at the horizontal
     * midpoint and offset px above the start y.
     */
    private class ArcEvaluator implements TypeEvaluator {
        private int offset;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (Point) startValue, (Point) endValue);
        }

        public ArcEvaluator(int mArcHeight) {
            this.offset = mArcHeight;
        }

        public Point interpolate(float t, Point startValue, Point endValue) {
            Point point = new Point(0, 0);

            int Xs = startValue.x + (endValue.x - startValue.x) / 2;
            int Xh = startValue.y - offset;

            // B(t) = (1-t)²·start + 2t(1-t)·control + t²·end. For start (0,300), end (400,300) and
            // offset 250, the control point is (200,50); at t = 0.5 this gives x = 200 and y = 75
            // + 25 + 75 = 175, which is 125 above the ends.
            point.x = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * Xs + t * t * endValue.x);
            point.y = (int) (Xh * (2 * t * (1 - t)) + (1 - t) * (1 - t) * startValue.y + t * t * endValue.y);
            DebugLog.v("evaluate", "x = " + point.x + " ;y = " + point.y
                    + " ; Xs = " + Xs
                    + " ; startX = " + startValue.x + " ; endX = " + endValue.x
                    + " ; startY = " + startValue.y + " ; endY = " + endValue.y);
            return point;
        }
    }

    /**
     * A mutable pair of int coordinates. As a non-static inner class, each Point is tied to its
     * DolbyAnimator instance.
     */
    public class Point {
        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int x = 0;
        public int y = 0;
    }
}
