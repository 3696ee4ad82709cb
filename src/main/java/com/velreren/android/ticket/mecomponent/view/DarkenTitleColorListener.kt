/*
 * Copies each animated Int value onto the view's background colour, so the animator must yield Int
 * colours, as ArgbEvaluator does.
 */
package com.velreren.android.ticket.mecomponent.view

import android.animation.ValueAnimator
import android.view.View

/**
 * Darken background color from white to transparent black
 */
internal class DarkenTitleColorListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    animation.animatedValue.let { value ->
      view.setBackgroundColor(value as Int)
    }
  }
}
