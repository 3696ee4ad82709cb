package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

/**
 * Stall (catonby) reporting: posts the collected stall data.
 */
public interface ICatonby {
    void doPostForKDB(String content);
}
