/*
 * Empty generic base type for callbacks passed to BaiduProvider.bind.
 */
package com.iqiyi.basepay.api;

public abstract class ResultCallback<T> {
}
