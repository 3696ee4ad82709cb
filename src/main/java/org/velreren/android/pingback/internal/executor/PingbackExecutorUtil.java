/*
 * Public entry points that route work onto the factory's pools: general tasks go to the single
 * scheduler thread or the two misc threads, sends go to the sender pool, and saves go to the
 * database pool. Send and save tasks are wrapped as PingbackRunnable so that the factory's
 * rejection handlers can recover the pingbacks. A rejected send therefore falls back to a save.
 */
package org.velreren.android.pingback.internal.executor;

import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.sender.SenderCallback;
import org.velreren.android.pingback.internal.sender.SenderFactory;

public class PingbackExecutorUtil {

    private static final String TAG = "PingbackManager.PingbackExecutorUtil";

    private PingbackExecutorUtil() {

    }

    /**
     * Must be called before rejected sends can be saved, because the factory's handler passes this
     * data source to savePingbacks.
     */
    public static void setDataSource(PingbackDataSource dataSource) {
        PingbackExecutorFactory.setDataSource(dataSource);
    }

    /**
     * The scheduler pool has one thread, so posted tasks run one after another in order.
     */
    public static void post(Runnable runnable) {
        PingbackExecutorFactory.schedulerExecutor().execute(runnable);
    }

    public static void executeMiscTasks(Runnable runnable) {
        PingbackExecutorFactory.miscExecutor().execute(runnable);
    }

    public static void sendPingbacks(final List<Pingback> pingbacks,
                                     final SenderCallback sendCallback) {
        // A null or empty list submits nothing, so no queue slot or thread is used.
        if (pingbacks != null && !pingbacks.isEmpty()) {
            PingbackExecutorFactory.senderExecutor().execute(
                    new PingbackRunnable(pingbacks) {
                        @Override
                        public void run() {
                            PingbackMonitor.getInstance().beforeSend(mPingbackList);
                            int size = mPingbackList.size();
                            // One timestamp tags both the start and done log lines so they can be
                            // paired. The size is read once before sending and reused in the done
                            // line.
                            long timeStamp = System.currentTimeMillis();
                            if (PingbackLog.isDebug()) {
                                PingbackLog.v(TAG, "[senderExecutor][", timeStamp,
                                              "] Start sending pingbacks count: ",
                                              size, " - ", mPingbackList);
                            }
                            SenderFactory.send(mPingbackList, sendCallback);
                            if (PingbackLog.isDebug()) {
                                PingbackLog.v(TAG, "[senderExecutor][", timeStamp,
                                              "] Done sending pingbacks count: ", size);
                            }
                        }
                    });
        }
    }

    public static void savePingbacks(final List<Pingback> pingbacks,
                                     final PingbackDataSource dataSource) {
        // Nothing is queued when the data source or list is null or the list is empty, and the
        // pingbacks are then not saved.
        if (dataSource != null && pingbacks != null && !pingbacks.isEmpty()) {
            PingbackExecutorFactory.databaseExecutor().execute(
                    new PingbackRunnable(pingbacks) {
                        @Override public void run() {
                            int rows = dataSource.saveOrUpdateAll(mPingbackList);
                            // Each pingback is recycled only after saveOrUpdateAll has returned.
                            for (Pingback pb : mPingbackList) {
                                pb.recycle();
                            }
                            // Logs the row count returned by saveOrUpdateAll, not the list size.
                            PingbackLog.v(TAG, "[databaseExecutor] Saved pingback count ", String.valueOf(rows));
                        }
                    });
        }
    }
}
