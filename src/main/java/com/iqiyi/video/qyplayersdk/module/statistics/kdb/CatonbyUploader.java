/*
 * Wraps a PingBackQueue that is created with the uploader. init() starts the queue, and
 * addPingbackTask passes each task to it unchanged.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

import org.velreren.android.corejar.pingback.PingBackQueue;
import org.velreren.android.corejar.pingback.PingBackTask;

class CatonbyUploader {
  private final PingBackQueue mPingBackQueue;
  
  public CatonbyUploader() {
    mPingBackQueue = new PingBackQueue();
  }
  
  public void init() {
    mPingBackQueue.start();
  }
  
  public void addPingbackTask(PingBackTask pingBackTask) {
    mPingBackQueue.addTask(pingBackTask);
  }
}
