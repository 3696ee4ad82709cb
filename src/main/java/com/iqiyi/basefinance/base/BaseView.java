package com.iqiyi.basefinance.base;

import com.velreren.financesdk.forpay.base.TitleBarAction;

/**
 * A finance page's presenter as its title bar uses it: the listener of its buttons.
 */
public interface BaseView extends TitleBarAction {
}
