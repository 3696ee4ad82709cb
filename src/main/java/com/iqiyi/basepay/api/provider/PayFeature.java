/*
 * Empty type held by PayConfig and copied by PayManager during init.
 */
package com.iqiyi.basepay.api.provider;

public interface PayFeature {
}
