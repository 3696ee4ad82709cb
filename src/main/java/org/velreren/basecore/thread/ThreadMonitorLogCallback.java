/*
 * Logs a changed monitor's per-thread info, its diff, the unknown info and the thread track, in
 * that order, under the ThreadMonitor tag.
 */
package org.velreren.basecore.thread;

import com.iqiyi.video.download.filedownload.utils.DlLog;

final class ThreadMonitorLogCallback implements ThreadMonitor.ThreadChangedCallback {
    @Override
    public void onChanged(IThreadMonitor debugger) {
        DlLog.log(ThreadMonitorManager.TAG, debugger.drawUpEachThreadInfo());
        DlLog.log(ThreadMonitorManager.TAG, debugger.drawUpEachThreadInfoDiff());
        DlLog.log(ThreadMonitorManager.TAG, debugger.drawUpUnknownInfo());
        DlLog.log(ThreadMonitorManager.TAG, debugger.drawThreadTrack());
    }
}
