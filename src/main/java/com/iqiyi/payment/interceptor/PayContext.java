/*
 * Supplies a payment flow with its activity, progress view and typed extras.
 */
package com.iqiyi.payment.interceptor;

import android.app.Activity;

public interface PayContext {

    PayProgressView getProgressView();

    <T> T getExtra(Class<T> clazz);

    Activity getActivity();
}
