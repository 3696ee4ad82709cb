/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.iqiyi.basepay.base2;

public abstract class PayBase {
}
