/*
 * Animates a burst of particles. The animator's value drives every particle's position, size and
 * fade. While started, drawParticles updates each particle from the current animated value, draws
 * the visible ones as circles whose alpha is scaled by the particle's fade, and invalidates the
 * host view to request the next frame.
 */
package com.velreren.animation.explosion;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

public class ExplosionAnimator extends ValueAnimator {
  static long duration = 1024L;
  private View view;
  private Rect bounds;
  private Particle[] particles;
  private Paint paint;

  private static final Interpolator interpolator = new AccelerateInterpolator(0.6f);
  private static final float distanceMin = ExplosionUtils.toPixels(5);
  private static final float distanceMax = ExplosionUtils.toPixels(20);
  private static final float radiusMax = ExplosionUtils.toPixels(2);
  private static final float radiusMin = ExplosionUtils.toPixels(1);

  private class Particle {
    float alpha;
    int color;
    float x;
    float y;
    float radius;
    float endRadius;
    float startX;
    float startY;
    float velocityX;
    float velocityY;
    float gravity;
    float startFraction;
    float endFraction;

    public void update(float factor) {
      float f = 1.4F;
      // The animated factor is divided by 1.4. Each particle is then visible only between
      // startFraction and 1 - endFraction of that scaled progress.
      float progress = factor / f;

      if ((progress < this.startFraction) || (progress > 1.0F - this.endFraction)) {
        this.alpha = 0.0F;

        return;
      }
      // Remaps progress into the particle's own window. With startFraction 0.1, endFraction 0.1
      // and progress 0.5, the result is 0.4 / 0.8 = 0.5.
      progress = (progress - this.startFraction) / (1.0F - this.startFraction - this.endFraction);
      float time = f * progress;
      // Opacity fades linearly over the last 30% of the window. At progress 0.85 the fade is 0.5,
      // so alpha is 0.5.
      float alpha = progress >= 0.7F ? (progress - 0.7F) / 0.3F : 0.0F;
      this.alpha = (1.0F - alpha);

      this.x = (this.startX + this.velocityX * time);
      // y follows a parabola in the horizontal displacement velocityX * time, shaped by gravity
      // and velocityY.
      this.y = (float)(this.startY - this.gravity * Math.pow(this.velocityX * time, 2.0D)) - this.velocityY * (this.velocityX * time);

      // The radius moves from radiusMax toward endRadius as time runs from 0 to 1.4.
      this.radius = (radiusMax + (this.endRadius - radiusMax) * time);
    }
  }

  public boolean drawParticles(Canvas canvas) {
    if (isStarted()) {
      for (Particle particle : particles) {
        particle.update(((Float)getAnimatedValue()).floatValue());
        if (particle.alpha <= 0.0F) {
          continue;
        }
        paint.setColor(particle.color);
        // Scales the colour's own alpha by the particle's fade instead of replacing it.
        paint.setAlpha((int)(Color.alpha(particle.color) * particle.alpha));
        canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
      }

      view.invalidate();
      return true;
    }

    return false;
  }

  public void start() {
    super.start();
    // Invalidating the burst area on start triggers the first drawParticles call.
    view.invalidate(bounds);
  }
}
