/*
 * Consumes, one after another, the in-app purchases that the billing query reports with purchase
 * state 0, using the shared BillingHelper for both the query and each consume. The running flag
 * covers the whole pass, so callers can check isRunning before starting another one.
 */
package com.iqiyi.payment.billing;

import com.iqiyi.basepay.log.PayLog;

import java.util.List;

/**
 * Consumes the in-app purchases that are owned but were never consumed, one after another.
 */
class ConsumeOwnedTask implements Runnable {
    private final BillingHelper helper;
    /**
     * Volatile, so a thread other than the one running the task sees the current value.
     */
    private volatile boolean running;

    ConsumeOwnedTask(BillingHelper helper) {
        this.helper = helper;
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        running = true;
        try {
            QueryResult<List<PayRecord>> owned = helper.queryPurchases("inapp", new PurchaseFilter<PayRecord>() {
                @Override
                public boolean accept(PayRecord item) {
                    // Null entries are skipped, as are records whose state is not 0, including
                    // those with no state field (read as -1).
                    return item != null && item.getPurchaseState() == 0;
                }
            });
            // A failed query, or one with no data, consumes nothing.
            if (owned.isSuccess() && owned.getData() != null) {
                for (PayRecord record : owned.getData()) {
                    helper.consume(record);
                }
            }
        } catch (Exception e) {
            // Any exception, from the query or from a consume, ends the pass early and is only
            // logged.
            PayLog.logException(e);
        } finally {
            running = false;
        }
    }
}
