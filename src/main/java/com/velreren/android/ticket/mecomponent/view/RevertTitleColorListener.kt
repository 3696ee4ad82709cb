/*
 * Copies each animated Int value onto the view's background colour, so the animator must yield Int
 * colours, as ArgbEvaluator does.
 */
package com.velreren.android.ticket.mecomponent.view

import android.animation.ValueAnimator
import android.view.View

/**
 * Revert background color from transparent black to white
 */
internal class RevertTitleColorListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    animation.animatedValue.let { value ->
      view.setBackgroundColor(value as Int)
    }
  }
}
