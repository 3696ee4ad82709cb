/*
 * Draws a horizontal sign-in progress strip: a row of award labels on top, a thin track with one
 * marker circle per day, and an optional row of date labels below. Callers supply four parallel
 * lists (awards, gift flags, award flags, dates) whose indices refer to the same day. Every onDraw
 * recomputes positions from the current width through computeLayout, then paints labels, track,
 * circles and dates in that order. The day whose date matches a fixed label becomes todayIndex,
 * and startAnimation fills its track segment over one second before that day is drawn in its
 * signed style.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SignInView extends View {
	private List<String> dates = new ArrayList<>();
	private List<String> awards = new ArrayList<>();
	/**
	 * Per-day flags read by the same index as awards; a value of 1 selects the accent award paint,
	 * and with an award flag of 0 it also selects the gift icon.
	 */
	private List<Integer> giftFlags = new ArrayList<>();
	/**
	 * Per-day state read by index: 1 draws a filled circle with the day number, 2 a larger filled
	 * circle with a tick and the star, other values an empty circle; both flag lists need at least
	 * awards.size() entries.
	 */
	private List<Integer> awardFlags = new ArrayList<>();
	private Paint bgPaint;
	private Paint datePaint;
	private Paint circleTextPaint;
	private Paint awardTextPaint;
	private Paint dayNumberPaint;
	private Paint accentPaint;
	private Bitmap giftBitmap;
	private Bitmap starBitmap;
	private Bitmap tickBitmap;
	/**
	 * Layout points rebuilt by computeLayout, one entry per award (per date for dateTextPoints); x
	 * values are text or shape origins.
	 */
	private List<Point> awardTextPoints = new ArrayList<>();
	private List<Point> dateTextPoints = new ArrayList<>();
	private List<Point> circlePoints = new ArrayList<>();
	private List<Point> numberPoints = new ArrayList<>();
	private List<Point> trackPoints = new ArrayList<>();

	private ValueAnimator animator;
	/**
	 * Last animated fraction from 0 to 1, used to widen today's track segment while animating is
	 * true.
	 */
	private float animationFraction;
	private boolean animating = false;
	/**
	 * Set only when the fill animation ends; after that, today's segment, circle, tick and star
	 * are drawn in the signed style.
	 */
	private boolean animationFinished = false;

	private int dateTextY = 0;
	private int dateRowY = 0;
	private float numberTextHeight = 0F;
	private float dateTextHeight = 0F;
	private int trackTop = 0;
	private int circleY = 0;
	/**
	 * Horizontal distance between circle centres, computed as the view width divided by the award
	 * count plus one, so the last circle sits one step short of the right edge.
	 */
	private int stepWidth = 0;
	/**
	 * Index of the last award whose flag is 2, set during layout; -1 means none.
	 */
	private int awardTodayIndex = -1;
	private int todayIndex = -1;

	public SignInView(Context context) {
		super(context);
		initPaints();
	}

	public SignInView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public SignInView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	/**
	 * Clears the today markers and the animation state; awardTodayIndex is set again on the next
	 * layout if a flag of 2 is still present.
	 */
	public void reset() {
		awardTodayIndex = -1;
		todayIndex = -1;
		animationFinished = false;
		animating = false;
	}

	private void initPaints() {
		bgPaint = createPaint(Color.parseColor("#FFF8DA"), 0, Paint.Style.FILL, 0, false);
		datePaint = createPaint(Color.parseColor("#333333"), UiUtils.spToPx(getContext(), 12.0F), Paint.Style.FILL, 0, true);
		circleTextPaint = createPaint(Color.parseColor("#FFFFFF"), UiUtils.spToPx(getContext(), 10.0F), Paint.Style.FILL, 0, true);
		awardTextPaint = createPaint(Color.parseColor("#EF7D52"), UiUtils.spToPx(getContext(), 11.0F), Paint.Style.FILL, 0, true);
		dayNumberPaint = createPaint(Color.parseColor("#FFAD51"), UiUtils.spToPx(getContext(), 10.0F), Paint.Style.FILL, 0, true);
		accentPaint = createPaint(Color.parseColor("#FFAD51"), 0, Paint.Style.FILL, 0, false);
		// Text heights run from ascent to descent and are used to place the label rows and to
		// centre the day numbers vertically.
		Paint.FontMetrics dateFv = datePaint.getFontMetrics();
		dateTextHeight = dateFv.descent - dateFv.ascent;
		Paint.FontMetrics circleFv = circleTextPaint.getFontMetrics();
		numberTextHeight = circleFv.descent - circleFv.ascent;
		giftBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableRes.checkin_gift_icon);
		starBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableRes.checkin_star_icon);
		tickBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableRes.checkin_tick_icon);
		// One shared animator from 0 to 1 over 1000 ms with linear timing; each frame stores the
		// fraction and requests a redraw.
		animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(1000);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animationFraction = animation.getAnimatedFraction();
				// animating stays true until the final frame reports a fraction of 1, after which
				// drawTrack stops drawing the partial fill.
				if (animationFraction >= 1) {
					animating = false;
				} else {
					animating = true;
				}
				invalidate();
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The end of the animation switches today's day to its signed look on the
				// following draws.
				animationFinished = true;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	/**
	 * Builds a paint with antialiasing, dither and round caps and joins; paints used only for
	 * shapes are given a text size of 0.
	 */
	private Paint createPaint(int color, int textSize, Paint.Style style, int strokeWidth, boolean isBold) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setDither(true);
		paint.setTextSize(textSize);
		paint.setStyle(style);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setFakeBoldText(isBold);
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);

		canvas.save();
		canvas.restore();
		// Layout runs on every draw, so changes to the width or the lists take effect without a
		// separate measure step.
		computeLayout();
		drawAwardTexts(canvas);
		drawTrack(canvas);
		drawCircles(canvas);
		drawDates(canvas);
	}

	/**
	 * Does nothing when awards is null or empty, leaving stepWidth and the points from the
	 * previous layout. Example: a width of 800 with 7 awards gives 8 steps and a stepWidth of 100,
	 * with circles at x 100 to 700 and track segments starting at x 0 to 600.
	 */
	private void computeLayout() {
		if (awards != null && awards.size() > 0) {
			int stepCount = awards.size() + 1;
			stepWidth = getWidth() / stepCount;
			awardTextPoints.clear();
			circlePoints.clear();
			numberPoints.clear();
			dateTextPoints.clear();
			trackPoints.clear();
			// The award row baseline is one text height down; the 5 dp track starts 29 dp below
			// it, and circles are centred on the track's middle line.
			dateTextY = (int) dateTextHeight;
			trackTop = dateTextY + UiUtils.dpToPxFloat(getContext(), 29.0F);
			circleY = trackTop + UiUtils.dpToPxFloat(getContext(), 5.0F) / 2;
			for (int i = 0; i < awards.size(); i++) {
				// Award text is centred on its circle's x and measured with the paint it will be
				// drawn with: with a stepWidth of 100 and a label 40 px wide, day 0 starts at x
				// 80.
				Point pointA = new Point((int) ((i + 1) * stepWidth - (giftFlags.get(i) == 1 ? awardTextPaint : datePaint).measureText(awards.get(i)) / 2), (int) (dateTextHeight));
				awardTextPoints.add(pointA);
				Point pT = new Point(stepWidth * i, trackTop);
				trackPoints.add(pT);
				Point pointC = new Point((i + 1) * stepWidth, circleY);
				circlePoints.add(pointC);
				// Day numbers are centred horizontally and dropped a third of the text height
				// below the circle centre so they look vertically centred.
				Point pointN = new Point((int) ((i + 1) * stepWidth - dayNumberPaint.measureText(Integer.toString(i + 1)) / 2), (int) (circleY + numberTextHeight / 3));
				numberPoints.add(pointN);
				if (awardFlags.get(i) == 2 ) {
					awardTodayIndex = i;
				}
			}
			if (dates != null && dates.size() > 0) {
				// The date row baseline lies below the track plus a 21 dp gap plus one text
				// height; date i is centred under circle i.
				dateRowY = (int) (trackTop + UiUtils.dpToPxFloat(getContext(), 5.0F) + UiUtils.dpToPxFloat(getContext(), 21.0F) + dateTextHeight);
				for (int i = 0; i < dates.size(); i++) {
					Point pointT = new Point((int) ((i + 1) * stepWidth - datePaint.measureText(dates.get(i)) / 2), dateRowY);
					dateTextPoints.add(pointT);
				}
			}
		}
	}

	/**
	 * Gift days use the accent-coloured award paint and other days the dark date paint, matching
	 * the paint used for measuring in computeLayout.
	 */
	private void drawAwardTexts(Canvas canvas) {
		for (int i = 0; i < awards.size(); i++) {
			if (giftFlags.get(i) == 1) {
				canvas.drawText(awards.get(i), awardTextPoints.get(i).x, dateTextY, awardTextPaint);
			} else {
				canvas.drawText(awards.get(i), awardTextPoints.get(i).x, dateTextY, datePaint);
			}
		}
	}

	/**
	 * Segment i spans from i*stepWidth to the centre of circle i, so it is coloured by the state
	 * of the day it leads into. With no layout yet (stepWidth 0), a single background bar fills
	 * the width.
	 */
	private void drawTrack(Canvas canvas) {
		if (stepWidth != 0) {
			for (int i = 0; i <= trackPoints.size(); i++) {
				// After the last segment, the loop draws the stretch from the final circle to the
				// right edge and stops.
				if (i == trackPoints.size()) {
					// Remaining track after the last step
					RectF bgRect = new RectF(trackPoints.get(i - 1).x + stepWidth, trackTop, getWidth(), trackTop + UiUtils.dpToPxFloat(getContext(), 5.0F));
					canvas.drawRect(bgRect, bgPaint);
					break;
				}
				RectF bgRect = new RectF(trackPoints.get(i).x, trackTop, trackPoints.get(i).x + stepWidth, trackTop + UiUtils.dpToPxFloat(getContext(), 5.0F));
				if (awardFlags.get(i) == 1 || awardFlags.get(i) == 2) {
					canvas.drawRect(bgRect, accentPaint);
				} else if (awardFlags.get(i) == 0 && (todayIndex) == i && animationFinished) {
					canvas.drawRect(bgRect, accentPaint);
				} else {
					canvas.drawRect(bgRect, bgPaint);
				}

				// While animating, an accent bar grows over today's background segment; a fraction
				// of 0.5 with a stepWidth of 100 covers the first 50 px.
				if (i == todayIndex && animating) {
					bgRect = new RectF(trackPoints.get(i).x, trackTop, trackPoints.get(i).x + stepWidth * animationFraction,
							trackTop + UiUtils.dpToPxFloat(getContext(), 5.0F));
					canvas.drawRect(bgRect, accentPaint);
				}
			}
		} else {
			RectF bgRect = new RectF(0, trackTop, getWidth(), trackTop + UiUtils.dpToPxFloat(getContext(), 5.0F));
			canvas.drawRect(bgRect, bgPaint);
		}
	}

	/**
	 * Each day draws a circle, then one inner mark, then optionally the star; later bitmaps paint
	 * over earlier shapes, so this order matters.
	 */
	private void drawCircles(Canvas canvas) {
		for (int i = 0; i < circlePoints.size(); i++) {
			// Flag 1 gives a 9 dp accent circle with a white number; flag 2 or a finished today
			// gives an 11 dp accent circle with a tick; an unsigned gift day gives a background
			// circle with the gift icon; anything else gives a background circle with an accent
			// number.
			if (awardFlags.get(i) == 1) {
				canvas.drawCircle(circlePoints.get(i).x, circlePoints.get(i).y, UiUtils.dpToPxFloat(getContext(), 9.0F), accentPaint);
			} else if (awardFlags.get(i) == 2 || (animationFinished && todayIndex == i)) {
				canvas.drawCircle(circlePoints.get(i).x, circlePoints.get(i).y, UiUtils.dpToPxFloat(getContext(), 11.0F), accentPaint);
			} else {
				canvas.drawCircle(circlePoints.get(i).x, circlePoints.get(i).y, UiUtils.dpToPxFloat(getContext(), 9.0F), bgPaint);
			}
			if (awardFlags.get(i) == 1) {
				canvas.drawText(Integer.toString(i + 1), numberPoints.get(i).x, numberPoints.get(i).y, circleTextPaint);
			} else if (awardFlags.get(i) == 2 || (todayIndex == i && animationFinished)) {
				Rect rect = new Rect(circlePoints.get(i).x - UiUtils.dpToPxFloat(getContext(), 11.0F) / 2,
						circlePoints.get(i).y - UiUtils.dpToPxFloat(getContext(), 12.0F) / 2,
						circlePoints.get(i).x + UiUtils.dpToPxFloat(getContext(), 11.0F) / 2,
						circlePoints.get(i).y + UiUtils.dpToPxFloat(getContext(), 12.0F) / 2);
				canvas.drawBitmap(tickBitmap, null, rect, null);
			} else if (giftFlags.get(i) == 1 && awardFlags.get(i) == 0) {
				Rect rect = new Rect(circlePoints.get(i).x - UiUtils.dpToPxFloat(getContext(), 11.0F) / 2,
						circlePoints.get(i).y - UiUtils.dpToPxFloat(getContext(), 11.0F) / 2,
						circlePoints.get(i).x + UiUtils.dpToPxFloat(getContext(), 11.0F) / 2,
						circlePoints.get(i).y + UiUtils.dpToPxFloat(getContext(), 11.0F) / 2);
				canvas.drawBitmap(giftBitmap, null, rect, null);
			} else {
				canvas.drawText(Integer.toString(i + 1), numberPoints.get(i).x, numberPoints.get(i).y, dayNumberPaint);
			}

			// The star sits above the circle, from 16 dp left to 14 dp right of the centre and
			// from 26 dp to 7 dp above it.
			if ((awardTodayIndex==i ) || (todayIndex == i && animationFinished)) {
				Rect rect1 = new Rect(circlePoints.get(i).x - UiUtils.dpToPxFloat(getContext(), 16.0F), circlePoints.get(i).y - UiUtils.dpToPxFloat(getContext(), 26.0F),
						circlePoints.get(i).x + UiUtils.dpToPxFloat(getContext(), 14.0F), circlePoints.get(i).y - UiUtils.dpToPxFloat(getContext(), 7.0F));
				canvas.drawBitmap(starBitmap, null, rect1, null);
			}
		}
	}

	private void drawDates(Canvas canvas) {
		for (int i = 0; i < dates.size(); i++) {
			canvas.drawText(dates.get(i), dateTextPoints.get(i).x, dateRowY, datePaint);
		}
	}

	/**
	 * Sets todayIndex to the first entry equal to the fixed label; when no entry matches,
	 * todayIndex keeps its previous value.
	 */
	public void setDates(List<String> dates) {
		this.dates = dates;
		if (dates != null && dates.size() > 0) {
			for (int i = 0; i < dates.size(); i++) {
				if (TextUtils.equals(dates.get(i), "今天")) {
					todayIndex = i;
					break;
				}
			}
		}
	}

	/**
	 * None of these setters requests a redraw; new lists are laid out on the next draw.
	 */
	public void setAward(List<String> award) {
		this.awards = award;
	}

	public void setGiftFlags( List<Integer> gd){
		giftFlags =gd;
		
	}
	
	public void setAwardFlags(List<Integer> awardFlags){
		this.awardFlags= awardFlags;
		}

	/**
	 * Starts today's one-second fill; todayIndex must already be set through setDates for anything
	 * to show.
	 */
	public void startAnimation() {
		animator.start();
	}
}
