/*
 * Declares one method that builds VV fields, keyed by int, from a single extend string.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.util.SparseArray;

public interface IVVCollector
{
    SparseArray<String> collectVV(String extend);
}
