/*
 * Draws each ExplosionAnimator it holds on every onDraw. Each animator paints only while started
 * and requests its own redraws.
 */
package com.velreren.animation.explosion;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExplosionField extends View {
  private Animator.AnimatorListener animationListener;
  private List<ExplosionAnimator> particles = new ArrayList<ExplosionAnimator>();
  private int[] location = new int[2];

  public ExplosionField(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLocation();
  }

  public ExplosionField(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initLocation();
  }

  private void initLocation() {
    // Both location entries get the same value, toPixels(32).
    Arrays.fill(location, ExplosionUtils.toPixels(32));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (ExplosionAnimator particle : particles) {
      // The return value is ignored. An animator that is not started draws nothing.
      particle.drawParticles(canvas);
    }
  }

  public void setAnimationListener(Animator.AnimatorListener listener) {
    animationListener = listener;
  }
}
