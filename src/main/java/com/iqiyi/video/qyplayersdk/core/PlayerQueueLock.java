package com.iqiyi.video.qyplayersdk.core;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock of the core's message queue, with one condition: the worker awaits it while the queue
 * is empty, and adding a message (or terminating) signals it.
 */
class PlayerQueueLock {

    private final ReentrantLock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();

    void lock() {
        mLock.lock();
    }

    void unlock() {
        mLock.unlock();
    }

    void await() throws InterruptedException {
        mCondition.await();
    }

    void signal() {
        mCondition.signal();
    }
}
