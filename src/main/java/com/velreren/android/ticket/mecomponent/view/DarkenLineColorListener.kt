package com.velreren.android.ticket.mecomponent.view

import android.animation.ValueAnimator
import android.view.View

/**
 * Darken background color from the divider line color to transparent black
 */
internal class DarkenLineColorListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
  /**
   * The value is an Int ARGB color, because the popup uses ArgbEvaluator with Int endpoints.
   */
  override fun onAnimationUpdate(animation: ValueAnimator) {
    animation.animatedValue.let { value ->
      view.setBackgroundColor(value as Int)
    }
  }
}
