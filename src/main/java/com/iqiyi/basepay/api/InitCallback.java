/*
 * Callback the host app implements; PayManager.init calls onInit with its context.
 */
package com.iqiyi.basepay.api;

import android.content.Context;

public interface InitCallback {
     void onInit(Context context);
}
