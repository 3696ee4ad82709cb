package com.velreren.financesdk.forpay.base;

import android.view.View;

/**
 * What a page's title bar buttons (back, cancel) do.
 */
public interface TitleBarAction {
    View.OnClickListener getClickListener();
}
