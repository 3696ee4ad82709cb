package com.velreren.android.ticket.mecomponent.view

import android.view.View

/**
 * Stateless and shared; it swallows the click so it stops at this view.
 */
internal object NoOpClickListener : View.OnClickListener {
  override fun onClick(v: View?) {
    // Noop, intercept click event.
  }
}
