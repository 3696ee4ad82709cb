/*
 * Static entry points that forward to BaiduInfoUtils: init starts it, and configure binds the
 * result callback to it.
 */
package com.iqiyi.payment.facade;

import com.iqiyi.basepay.api.ResultCallback;
import com.iqiyi.basepay.api.info.BaiduInfoUtils;

public class PayFacade {

    public static void init() {
        BaiduInfoUtils.init();
    }

    public static void configure(ResultCallback callback) {
        BaiduInfoUtils.bind(callback);
    }
}
