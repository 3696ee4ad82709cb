/*
 * Draws a two-state toggle from three bitmaps: a background for each state and a ball that slides
 * between a left position 2 dp from the edge and a right position 21 dp short of the width. A
 * click flips the state, animates the ball over 200 ms and tells the listener, while setState
 * changes the state from code without notifying it. The view width comes from onSizeChanged, so
 * positions computed before the first layout use a width of 0. While the ball animates, the view
 * is not clickable.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.utils.UiUtils;

public class SwitchButton extends View implements View.OnClickListener {
	private Bitmap ballBitmap;
	private Bitmap openBackground;
	private Bitmap closeBackground;
	private int viewWidth;
	private int viewHeight;
	private SwitchState state;
	private OnCheckedChangeListener listener;
	private ValueAnimator animator;
	/**
	 * Left edge of the ball in pixels; drawBall adds 19 dp for its width, so an open position of
	 * width minus 21 dp leaves a 2 dp right margin. Example: a width of 150 px at density 2 gives
	 * an open x of 108.
	 */
	private float ballX;
	/**
	 * Used only to defer a state change that is requested while an animation runs.
	 */
	private Handler handler = new Handler();

	public SwitchButton(Context context) {
		super(context);
		initView();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		ballBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableRes.switch_ball);
		openBackground = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableRes.switch_open_bg);
		closeBackground = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableRes.switch_close_bg);
		state = SwitchState.CLOSE;
		ballX = UiUtils.dpToPx(getContext(), 2);
		setOnClickListener(this);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * With useAnim false the ball jumps and the view redraws at once; with it true the state is
	 * set before animating, so onDraw already picks the new background.
	 */
	public void setState(SwitchState state, boolean useAnim) {
		// A running animation defers the request by 500 ms; the deferred change always animates
		// and is skipped if the state already matches.
		if (animator != null && animator.isRunning()) {
			// Retry once the running animation has had time to finish
			final SwitchState newState = state;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (newState == SwitchState.CLOSE && SwitchButton.this.state != newState) {
						SwitchButton.this.state = newState;
						animateBall(viewWidth - UiUtils.dpToPxFloat(getContext(), 21.0F), UiUtils.dpToPx(getContext(), 2));
					} else if (newState == SwitchState.OPEN && SwitchButton.this.state != newState) {
						SwitchButton.this.state = newState;
						animateBall(UiUtils.dpToPx(getContext(), 2), viewWidth - UiUtils.dpToPxFloat(getContext(), 21.0F));
					}
				}
			}, 500);
		} else {
			if (useAnim) {
				this.state = state;
				if (state == SwitchState.CLOSE) {
					animateBall(viewWidth - UiUtils.dpToPxFloat(getContext(), 21.0F), UiUtils.dpToPx(getContext(), 2));
				} else if (state == SwitchState.OPEN) {
					animateBall(UiUtils.dpToPx(getContext(), 2), viewWidth - UiUtils.dpToPxFloat(getContext(), 21.0F));
				}
			} else {
				this.state = state;
				if (state == SwitchState.CLOSE) {
					ballX = UiUtils.dpToPx(getContext(), 2);
				} else if (state == SwitchState.OPEN) {
					ballX = viewWidth - UiUtils.dpToPxFloat(getContext(), 21.0F);
				}
				invalidate();
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The state is flipped before animating so the first animated frame draws the new
		// background.
		state = state == SwitchState.CLOSE ? SwitchState.OPEN : SwitchState.CLOSE;

		if (state == SwitchState.CLOSE) {
			animateBall(viewWidth - UiUtils.dpToPxFloat(getContext(), 21.0F), UiUtils.dpToPx(getContext(), 2));
		} else {
			animateBall(UiUtils.dpToPx(getContext(), 2), viewWidth - UiUtils.dpToPxFloat(getContext(), 21.0F));
		}

		// The listener receives true for OPEN and false for CLOSE.
		if (listener != null) {
			if (state == SwitchState.OPEN) {
				listener.onCheckedChanged(true);
			} else {
				listener.onCheckedChanged(false);
			}
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = h;
		viewWidth = w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == SwitchState.OPEN) {
			drawBackground(canvas, openBackground);
		} else {
			drawBackground(canvas, closeBackground);
		}
		drawBall(canvas);
	}

	private void drawBall(Canvas canvas) {
		// The ball keeps a 2 dp inset at top and bottom, so its height follows the view height
		// while its width stays fixed at 19 dp.
		RectF rectF = new RectF(ballX, UiUtils.dpToPxFloat(getContext(), 2.0F), ballX + UiUtils.dpToPxFloat(getContext(), 19.0F),
				this.viewHeight - UiUtils.dpToPxFloat(getContext(), 2.0F));
		canvas.drawBitmap(ballBitmap, null, rectF, null);
	}

	private void drawBackground(Canvas canvas, Bitmap bg) {
		// The background bitmap is stretched to fill the whole view.
		Rect rect = new Rect(0, 0, viewWidth, viewHeight);
		canvas.drawBitmap(bg, null, rect, null);
	}

	/**
	 * Each call replaces the animator field with a new animator, and that field is the one
	 * setState checks with isRunning.
	 */
	private void animateBall(float startX, float endX) {
		animator = ValueAnimator.ofFloat(startX, endX);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ballX = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Clicks are blocked for the 200 ms slide, so clicks during the slide are ignored.
				SwitchButton.this.setClickable(false);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				SwitchButton.this.setClickable(true);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.setDuration(200);
		animator.start();
	}

	/**
	 * Receives the new state after each user click, with true meaning OPEN; setState does not call
	 * it.
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean isChecked);
	}

	public enum SwitchState {
		OPEN, CLOSE
	}
}
