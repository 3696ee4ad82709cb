package com.iqiyi.payment.billing;

/**
 * Picks the purchases a query returns.
 */
public interface PurchaseFilter<T> {
    boolean accept(T item);
}
