package com.iqiyi.payment.billing;

import java.util.UUID;

/**
 * The developer payload sent with a purchase; the purchase that comes back must carry it.
 */
class PayloadGenerator {

    static String generate() {
        return UUID.randomUUID().toString();
    }
}
