package com.velreren.android.ticket.mecomponent.view

import android.animation.ValueAnimator
import android.view.View

/**
 * Revert background color from transparent black to the divider line color
 */
internal class RevertLineColorListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
  /**
   * The value is an Int ARGB color, since the popup feeds ArgbEvaluator over Int colors.
   */
  override fun onAnimationUpdate(animation: ValueAnimator) {
    animation.animatedValue.let { value ->
      view.setBackgroundColor(value as Int)
    }
  }
}
